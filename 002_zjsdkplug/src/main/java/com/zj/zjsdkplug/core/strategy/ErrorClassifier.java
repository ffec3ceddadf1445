/*
 * Maps an ad platform key, a numeric error code and an error message to a handling mode from 0 to
 * 5, which ErrorFrequencyLimiter.applyErrorStrategy uses to pick its branch. classifyByPlatform
 * lowercases the key and hands off to one per-platform method. Each method switches on the code
 * first and, for some codes, tests the message by substring or exact match. Unknown keys, unlisted
 * codes and unmatched messages all give 0. No state is kept, so calls may come in any order.
 */
package com.zj.zjsdkplug.core.strategy;

import com.zj.zjsdkplug.util.StringHelper;

/**
 * 根据平台错误码和错误信息得出错误处理方式：
 * 0 不处理，1~5 对应 ErrorFrequencyLimiter 中的各个处理分支。
 */
public class ErrorClassifier {

    public static int classifyByPlatform(String platform, int errorCode, String errorMsg) {
        // Lowercasing makes "GDT" and "gdt" route alike; platform must be non-null because
        // toLowerCase is called on it.
        switch (platform.toLowerCase()) {
            case "tt":
                return classifyTt(errorCode, errorMsg);
            case "gdt":
            case "gdt2":
                return classifyGdt(errorCode, errorMsg);
            case "ks":
                return classifyKs(errorCode, errorMsg);
            case "bd":
                return classifyBd(errorCode, errorMsg);
            case "mtg":
                return classifyMtg(errorCode, errorMsg);
            case "sig":
                return classifySig(errorCode, errorMsg);
            case "zj":
                return classifyZj(errorCode, errorMsg);
            case "volice":
                return classifyVolce(errorCode, errorMsg);
            // These two keys fall through into default and give 0, the same as an unknown key.
            case "yuwan":
            case "news":
            default:
                return 0;
        }
    }

    /**
     * The code alone decides, except for 6000, where the message is searched for the listed
     * fragments in order; for example 6000 with a message containing "109507" returns 2.
     */
    private static int classifyGdt(int errorCode, String errorMsg) {
        switch (errorCode) {
            case 4004:
            case 4005:
                return 4;
            case 4007:
                return 3;
            case 5004:
                return 1;
            case 4011:
            case 5001:
            case 5002:
            case 5003:
            case 3001:
            case 3002:
            case 3003:
                return 5;
            case 5005:
                return 3;
            case 5009:
                return 2;
            case 6000:
                // If StringHelper.isNotBlank rejects the message, code 6000 gives 0.
                if (StringHelper.isNotBlank(errorMsg)) {
                    // The first matching fragment wins, so a message holding both "109511" and
                    // "109507" gives 3.
                    if (errorMsg.contains("109511"))
                        return 3;
                    if (errorMsg.contains("109507"))
                        return 2;
                    if (errorMsg.contains("109506"))
                        return 3;
                    if (errorMsg.contains("112001"))
                        return 1;
                    if (errorMsg.contains("107040"))
                        return 3;
                    if (errorMsg.contains("107041"))
                        return 3;
                    if (errorMsg.contains("102006"))
                        return 1;
                }
                return 0;
        }
        return 0;
    }

    /**
     * The message is ignored; note that codes 0, 1 and -1 are among those giving 5.
     */
    private static int classifyKs(int errorCode, String errorMsg) {
        switch (errorCode) {
            case 40003:
                return 1;
            case 310003:
            case 310005:
            case 330003:
                return 3;
            case 10000:
            case 40001:
            case 40004:
            case 40005:
            case 40007:
            case -2:
            case -5011:
            case -5012:
            case -5013:
            case -5101:
            case -5103:
            case -20001:
            case -20002:
            case -20012:
            case -20013:
            case -21301:
            case -23901:
            case -24118:
            case -24324:
            case 501:
            case 805:
            case -240007:
            case 1:
            case 100:
            case 200:
            case 804:
            case -1:
            case 0:
            case 602:
                return 5;
            default:
                return 0;
        }
    }

    private static int classifyTt(int errorCode, String errorMsg) {
        switch (errorCode) {
            case 40024:
            case 40042:
                return 3;
            case 4004:
                return 5;
            case -2:
            case 503:
            case 504:
            case 40026:
            case 601:
            case 107:
            case 502:
            case 602:
                return 5;
            case -8:
                return 2;
            // Gives 1 only if the message holds any of the six fragments, otherwise it leaves the
            // switch and returns 0; errorMsg must be non-null for this code because contains is
            // called on it directly.
            case 20001:
                if (errorMsg.contains("底价") || errorMsg.contains("请求量") || errorMsg.contains("屏蔽") ||
                        errorMsg.contains("没有合适的广告") || errorMsg.contains("减少广告返回") || errorMsg.contains("频率过高")) {
                    return 1;
                }
        }
        return 0;
    }

    /**
     * For 10000 the message is compared with equals, so any extra text around a listed message
     * gives 0.
     */
    private static int classifyBd(int errorCode, String errorMsg) {
        switch (errorCode) {
            case 1020001:
            case 1040003:
                return 5;
            case 200000:
                return 1;
            case 10000:
                if (StringHelper.isNotBlank(errorMsg)) {
                    if (errorMsg.equals("无广告返回") || errorMsg.equals("广告无填充"))
                        return 1;
                    if (errorMsg.equals("请求超时"))
                        return 5;
                    if (errorMsg.equals("缓存物料超时"))
                        return 5;
                    if (errorMsg.equals("缓存物料失败"))
                        return 5;
                    if (errorMsg.equals("缓存异常"))
                        return 5;
                }
                return 0;
        }
        return 0;
    }

    private static int classifyMtg(int errorCode, String errorMsg) {
        switch (errorCode) {
            case 1000:
            case 1001:
            case 1002:
                // The message is examined only when it starts with "errorCode"; empty-result
                // fragments give 1, timeout and network fragments give 5.
                if (StringHelper.isNotBlank(errorMsg) && errorMsg.startsWith("errorCode")) {
                    if (errorMsg.contains("EXCEPTION_RETURN_EMPTY") || errorMsg.contains("NO_ADS_SOURCE")) {
                        return 1;
                    }
                    // 超时或网络错误
                    if (errorMsg.contains("EXCEPTION_TIMEOUT") ||
                            errorMsg.contains("Network error") ||
                            errorMsg.contains("load timeout") ||
                            errorMsg.contains("v3 is timeout") ||
                            errorMsg.contains("REQUEST_TIMEOUT")) {
                        return 5;
                    }
                }
                // Without this break, codes 1000 to 1002 would fall into the exact-match test
                // meant for codes 1 and 2.
                break;
            case 1:
            case 2:
                // Codes 1 and 2 need the message to equal "EXCEPTION_RETURN_EMPTY" exactly.
                if (StringHelper.isNotBlank(errorMsg) && errorMsg.equals("EXCEPTION_RETURN_EMPTY"))
                    return 1;
        }
        return 0;
    }

    /**
     * Decided by the code only; the message is not read.
     */
    private static int classifySig(int errorCode, String errorMsg) {
        switch (errorCode) {
            case 200000:
                return 1;
            case 600100:
            case 600101:
            case 600105:
            case 602001:
                return 5;
        }
        return 0;
    }

    private static int classifyZj(int errorCode, String errorMsg) {
        switch (errorCode) {
            case 10002:
                return 5;
            case 400:
            case 10003:
                // Codes 400 and 10003 give 1 only when the message contains this fragment, and
                // otherwise break to 0; errorMsg must be non-null here.
                if (errorMsg.contains("没有广告"))
                    return 1;
                break;
            default:
                return 0;
        }
        return 0;
    }

    private static int classifyVolce(int errorCode, String errorMsg) {
        switch (errorCode) {
            case 8007:
            case 8008:
            case 1006:
            case 2017:
                // These four codes give 3 only when the message contains this fragment; 2001 gives
                // 5 whatever the message.
                if (errorMsg.contains("抢光"))
                    return 3;
                break;
            case 2001:
                return 5;
        }
        return 0;
    }

}
