/*
 * Picks at most one hotfix package from the init config JSON and downloads it in the background.
 * loadHotfix reads the "hotfix" array and keeps entries whose min/max range, compared through
 * parseVersion, contains the running SDK version. Among those it picks the entry with the highest
 * dex_ver above 2040700. downloadPlugin then streams that entry's URL on the SdkConfig2 executor
 * into a jar inside the directory from getExtDir, hashing it as it writes. Only when the hash
 * matches dex_md5 are the version and file name saved under plug_ver and plug_name; otherwise the
 * file is deleted.
 */
package com.zj.zjsdkplug.core.hotfix;

import android.content.Context;
import android.text.TextUtils;

import com.zj.zjsdk.ZjSdk;
import com.zj.zjsdkplug.SdkConfig2;
import com.zj.zjsdkplug.util.KeyValueStore;
import com.zj.zjsdkplug.util.Logger;
import com.zj.zjsdkplug.util.StringHelper;
import com.zj.zmmkv.ZMMKV;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.security.MessageDigest;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 {
 "hotfix" : [
 {
 "min" : "4.1.0",
 "max" : "4.2.1",
 "dex_ver" : "4000000",
 "dex_url" : "...",
 "dex_md5" : "..."
 }
 ]
 }
 */
public class HotfixLoader
{
    private static final String TAG = "UPH";

    /**
     * Maps "a.b.c" to a*1000000 + b*10000 + c*100, so "4.1.0" becomes 4010000 and "4.2.1" becomes
     * 4020100. Parts after the third are ignored. A blank string, fewer than three parts or a
     * non-numeric part all give 99999999.
     */
    private static int parseVersion(String versionName) {
        int version = 99999999; // returned when the version can't be parsed

        if (StringHelper.isNotBlank(versionName)) {
            // split takes a regex, so the dot is escaped to split on a literal period.
            String[] vs = versionName.split("\\.");
            if (vs.length > 2) {
                try {
                    version = Integer.parseInt(vs[0]) * 1000000 + Integer.parseInt(vs[1]) * 10000 + Integer.parseInt(vs[2]) * 100;
                } catch (Throwable e) {
                    Logger.logErrorWithTrace(TAG, "format error", e);
                }
            }
        }

        return version;
    }

    /**
     * Only queues the work and returns at once, so the caller gets no result and cannot tell
     * whether the download succeeded.
     */
    private static void downloadPlugin(final Context context,
                                       final int version, final String downloadUrl,
                                       final String md5) {
        // A missing expected hash stops here, before any network or file work, since checkMd5
        // would reject the file anyway.
        if (context == null || TextUtils.isEmpty(downloadUrl) || TextUtils.isEmpty(md5)) {
            return ;
        }

        //简单的开线程下载文件
        SdkConfig2.getExecutor().execute(new Runnable()
        {
            @Override
            public void run()
            {
                InputStream in = null;
                FileOutputStream out = null;

                String plugFileName = "";

                try
                {
                    // The jar name depends only on version: characters 8 to 23 of StringHelper.md5
                    // of the version's decimal string, lowercased, between "Z" and "J.jar". A
                    // second download of the same version therefore targets the same file.
                    plugFileName = "Z"
                            + StringHelper.md5(String.valueOf(version)).substring(8, 24).toLowerCase(Locale.getDefault())
                            + "J.jar";

                    long start = System.currentTimeMillis();
                    Logger.logChunked(TAG, "on start");
                    URL url = new URL(downloadUrl);
                    URLConnection conn = url.openConnection();
                    conn.connect();
                    in = conn.getInputStream();
                    if (in == null)
                    {
                        Logger.logChunked(TAG, "input stream is null");
                        return;
                    }
                    byte[] b = new byte[1024];
                    int len;
                    // The digest is fed chunk by chunk in the same loop that writes the file, so
                    // the data is hashed in one pass without being reread.
                    boolean md5Flag = StringHelper.isNotBlank(md5);
                    MessageDigest messageDigest = null;
                    StringBuilder sb = null;
                    if (md5Flag)
                    {
                        messageDigest = MessageDigest.getInstance("MD5");
                        sb = new StringBuilder();
                    }
                    // The stream is opened without append, so any existing file with this name is
                    // replaced from its first byte.
                    out = new FileOutputStream(getExtDir(context) + File.separator + plugFileName);
                    while ((len = in.read(b)) != -1)
                    {
                        out.write(b, 0, len);
                        if (md5Flag)
                        {
                            try
                            {
                                messageDigest.update(b, 0, len);
                            }
                            catch (Throwable ignore)
                            {
                            }
                        }
                    }

                    Logger.logChunked(TAG, "finish " + (System.currentTimeMillis() - start));

                    // The input is closed and nulled here so the finally block does not close it a
                    // second time.
                    in.close();
                    in = null;

                    if (md5Flag)//用来最终生成
                    {
                        try
                        {
                            // Each byte becomes two lowercase hex digits (0x0a gives "0a"), so a
                            // 16-byte MD5 yields 32 characters to compare.
                            for (byte temp : messageDigest.digest())
                            {
                                sb.append(String.format("%02x", temp & 0xff));
                            }
                        }
                        catch (Throwable ignore)
                        {
                        }
                    }

                    // On a mismatch the written jar is removed and the stored plug_ver and
                    // plug_name keep their old values, so the saved name never points at an
                    // unchecked file.
                    if (!md5Flag || !checkMd5(sb.toString(), md5))
                    {
                        File file = new File(getExtDir(context) + File.separator + plugFileName);
                        if (file.exists())
                        {
                            Logger.logChunked(TAG, "delete file "+file.delete());
                        }
                    }
                    else
                    {
                        // Both keys are written only after a successful check, so the version and
                        // the file name always describe the same verified jar.
                        if (KeyValueStore.isMmkvAvailable())
                        {
                            ZMMKV.defaultMMKV().encode("plug_ver", version);
                            ZMMKV.defaultMMKV().encode("plug_name", plugFileName);
                        }
                        else
                        {
                            // Without MMKV, SPUtil is located by name, and its static
                            // instance(Context), setIntValueWhitKey and setStringValue are called
                            // reflectively. A missing class or method ends in the catch below, and
                            // nothing is stored.
                            Class<?> spUtil = Class.forName("com.zj.zjsdk.utils.SPUtil");
                            Object spUtilInstance = spUtil.getDeclaredMethod("instance", Context.class).invoke(null,
                                    context);
                            spUtil.getDeclaredMethod("setIntValueWhitKey", String.class, int.class)
                                    .invoke(spUtilInstance, "plug_ver", version);
                            spUtil.getDeclaredMethod("setStringValue", String.class, String.class)
                                    .invoke(spUtilInstance, "plug_name", plugFileName);
                        }
                    }
                }
                catch (Throwable e)
                {
                    // Network, file and reflection failures are all only logged; there is no
                    // retry.
                    Logger.logWarningWithTraceIfDebug(TAG, "execute", e);
                }
                finally
                {
                    try
                    {
                        if (in != null)
                        {
                            in.close();
                        }
                        if (out != null)
                        {
                            out.close();
                        }
                    }
                    catch (Throwable ignore)
                    {
                    }
                }
            }

            // The comparison ignores case, so an uppercase expected hash still matches the
            // lowercase computed one.
            private boolean checkMd5(String realMd5, String exceptMd5)
            {
                Logger.logChunked(TAG, "md5-a:" + realMd5);
                if (TextUtils.isEmpty(exceptMd5))
                { //没有md5时不接受文件
                    return false;
                }
                else
                {
                    Logger.logChunked(TAG, "md5-b:" + exceptMd5);
                    return exceptMd5.equalsIgnoreCase(realMd5);
                }
            }
        });
    }


    /**
     * Keeps the entry with the largest dex_ver among those whose range holds the current version.
     * Ties keep the earlier entry because the test is strict. Example: current 4.1.5 gives
     * 4010500; the range 4.1.0–4.2.1 with dex_ver 4000000 qualifies, and 4.0.0–4.1.0 with 5000000
     * is skipped because its max is 4010000, so version 4000000 is downloaded. A null object, a
     * missing array or no qualifying entry does nothing.
     */
    public static void loadHotfix(Context context, JSONObject initObj) {
        JSONObject selected = null;
        int maxUpdateTag = 0;
        int max = 0;
        if (initObj != null) {

            JSONArray hotfixs = initObj.optJSONArray("hotfix");
            if (hotfixs != null) {
                int currentVersion = parseVersion(ZjSdk.getSdkVersion(null));
                for (int i = 0; i < hotfixs.length(); i++) {
                    if (!hotfixs.isNull(i)) {
                        JSONObject hotfix = hotfixs.optJSONObject(i);

                        int min = parseVersion(hotfix.optString("min"));
                        int max2 = parseVersion(hotfix.optString("max"));
                        if ((currentVersion >= min) && (currentVersion <= max2))
                        {//在SDK范围内
                            String dexVerStr = hotfix.optString("dex_ver");
                            if (StringHelper.isNotBlank(dexVerStr))
                            {
                                int dexVersion = 0;
                                try
                                {
                                    // A dex_ver that fails to parse stays 0 and so can never be
                                    // picked.
                                    dexVersion = Integer.parseInt(dexVerStr);
                                }
                                catch (NumberFormatException e)
                                {
                                    Logger.logErrorWithTrace(TAG, "parseInt error", e);
                                }
                                if (dexVersion > 2040700 && dexVersion > maxUpdateTag)
                                {//最大需要大于最初SDK的下发updatetag版本号
                                    maxUpdateTag = dexVersion;
                                    max = dexVersion;
                                    selected = hotfix;
                                }
                            }
                        }
                    }
                }

                // max only rises above 2040700 when an entry was chosen, so selected is set
                // whenever this branch runs.
                if (max > 2040700)
                {
                    String url = selected.optString("dex_url");
                    String md5 = selected.optString("dex_md5");
                    downloadPlugin(context, max, url, md5);
                }
            }
        }
    }

    /**
     * Returns <parent of filesDir>/ZjSdk_ext and creates the directory if needed. The cache-dir
     * variant is used only when mkdir throws SecurityException; if mkdir just returns false, the
     * first path is still returned.
     */
    private static String getExtDir(Context context)
    {
        File file = new File(context.getFilesDir().getParent() + File.separator + ZjSdk.class.getSimpleName() + "_ext");
        if (!file.exists())
        {
            try
            {
                file.mkdir();
            }
            catch (SecurityException ex)
            {
                File file2 = new File(
                        context.getCacheDir() + File.separator + ZjSdk.class.getSimpleName() + "_ext");
                if (!file2.exists())
                {
                    file2.mkdir();
                }
                return file2.getAbsolutePath();
            }
        }
        return file.getAbsolutePath();
    }
}
