/*
 * Rewrites a name by replacing several fixed brand substrings, in Chinese and Latin letters, with
 * "Zj"; blank input yields "".
 */
package com.zj.zjsdkplug.util;

public class BrandNameSanitizer {
    public static String sanitize(String name) {
        if (StringHelper.isNotBlank(name)) {
            // Replacements are case-sensitive, so for example "Gdt" or "tt" stays unchanged.
            return replaceTtNames(replaceGdtNames(name));
        }
        return "";
    }

    private static String replaceTtNames(String gdtName) {
        return gdtName.replace("穿山甲", "Zj").replace("TT", "Zj");
    }

    private static String replaceGdtNames(String name) {
        return name.replace("广点通", "Zj")
                .replace("GDT", "Zj")
                .replace("gdt", "Zj")
                .replace("优量汇", "Zj")
                .replace("腾讯", "Zj");
    }
}
