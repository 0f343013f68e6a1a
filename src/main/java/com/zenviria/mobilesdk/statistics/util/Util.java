/*
 * Static helpers for the statistics code, grouped by task. Some read values from the app's
 * manifest metadata; getDataFormXML also mirrors what it finds into a file under the external
 * Documents directory so the value can be read back when the metadata lacks it. Others cover
 * connectivity, screen size and dp/px conversion, string resources by name, the activation flag in
 * private shared preferences, MD5 hex hashing and click throttling. hexToBytes turns the expected
 * hash into bytes for isSSLCertOk, which pins a certificate by its SHA-256. The only mutable state
 * is the static last-click time used by isFastDoubleClick.
 */
package com.zenviria.mobilesdk.statistics.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.http.SslCertificate;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.view.WindowManager;

import com.zenviria.mobilesdk.net.status.TwBaseInfo;
import com.zenviria.mobilesdk.statistics.entity.Constants;
import com.zenviria.mobilesdk.utils.UtilCom;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

public class Util {
    private static final String TAG = "happyhour";
    public static boolean isNetworkConnected(Context context)
    {
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
        // A network that is still connecting counts as connected; with no active network
        // getActiveNetworkInfo returns null and the result is false.
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }
    /**
     * Reads key from manifest metadata, first as an int and then as a string, and keeps it in a
     * file named after the key. A found value overwrites that file, while an empty or "0" value
     * falls back to the file's contents. Example: metadata game_id=1234 gives "1234" and writes
     * it; with the entry absent, the saved "1234" is returned.
     */
    public static String getDataFormXML(Context context, String key){
        String appID  =null;
        ApplicationInfo appInfo;
        PackageManager packageManager = context.getPackageManager();
        try {
            appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle applicationData = appInfo.metaData;
            if (applicationData != null) {
                appID = applicationData.getInt(key)+"";
                // getInt gives 0 both for a missing key and for a non-int value, so "0" triggers
                // the string read. A missing string gives "", so the saved file is read.
                if(appID.equals("0")){
                    appID = applicationData.getString(key, "");
                }
            }
        }catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        String filePath = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath()+"/"+key;
        if(TextUtils.isEmpty(appID)||"0".equals(appID)) {
            File file = new File(filePath);
            if (file.exists()) {
                try {
                    InputStream instream = new FileInputStream(file);
                    // available() on a local file stream serves as the file size here, so the
                    // whole file is read into one buffer with a single read.
                    byte[] buffer = new byte[instream.available()];
                    instream.read(buffer);
                    instream.close();
                    // appID is null only when the metadata could not be read; in that case the
                    // file contents are not taken and the method returns null.
                    if (appID != null) {
                        appID = new String(buffer, "UTF-8");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        } else {
            try {
                FileOutputStream fout = new FileOutputStream(filePath);
                // getBytes() uses the default charset, which is UTF-8 on Android, so this matches
                // the UTF-8 decoding on the read side.
                fout.write(appID.getBytes());
                fout.flush();
                fout.close();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appID;
    }
    /**
     * Returns 0 when the key is absent, not an int, or the metadata bundle is missing (the
     * resulting NullPointerException is caught with everything else), so a real 0 looks the same
     * as a failure.
     */
    public static int getIntFromMateData(Context context, String key){
        int value = 0;
        ApplicationInfo appInfo;
        PackageManager packageManager = context.getPackageManager();
        try {
            appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle applicationData = appInfo.metaData;
            value = applicationData.getInt(key);
        } catch (Exception e) {
            value = 0;
        }
        return value;
    }
    public static String getStringFromMateData(Context context, String key){
        String appID = null;
        ApplicationInfo appInfo;
        PackageManager packageManager = context.getPackageManager();
        try {
            appInfo = packageManager.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle applicationData = appInfo.metaData;
            if (applicationData != null) {
                // Appending "" turns a missing or non-string key into the text "null"; the method
                // returns null only when there is no metadata bundle or the package lookup fails.
                appID = applicationData.getString(key)+"";
            }
        }catch(PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appID;
    }
    /**
     * Both sizes are in pixels and come from the default display of the WindowManager reached
     * through the given context.
     */
    public static class GetScreenParams {
        public static int getWidth(Context context) {
            return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getWidth();
        }

        public static int getHeight(Context context) {
            return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE))
                    .getDefaultDisplay().getHeight();
        }
    }

    // dp,px转换
    public static class DensityUtil {

        /**
         * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
         */
        public static int dip2px(Context context, float dpValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Adding 0.5 before the int cast rounds positive results to the nearest int: at
            // density 2.0, 10.3 dp gives 20.6 + 0.5 = 21.1, so 21 px.
            return (int) (dpValue * scale + 0.5f);
        }

        /**
         * 根据手机的分辨率从 px(像素) 的单位 转成为 dp
         */
        public static int px2dip(Context context, float pxValue) {
            final float scale = context.getResources().getDisplayMetrics().density;
            // Same rounding in reverse: 21 px at density 2.0 gives 10.5 + 0.5 = 11.0, so 11 dp.
            return (int) (pxValue / scale + 0.5f);
        }
    }
    /**
     * Finds a string resource by its name instead of by a compiled id; a null context gives ""
     * without a lookup.
     */
    public static String getString(Context context, String name) {
        if (context == null) {
            return "";
        }
        String string = "";
        try {
            string = context.getString(UtilCom.getIdByName(context, "string", name));
        } catch (Throwable e) {
            // 找不到资源时返回空串
        }
        return string;
    }
    /**
     * 保存激活标记
     */
    public static void setActivateFlag(String value, Context context) {
        SharedPreferences sp = context.getSharedPreferences(
                Constants.ACTIVATE_XML, context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // The key is FLAG followed by the current TwBaseInfo.gAppId, so each app id keeps its own
        // flag in the same file; commit() writes synchronously before returning.
        editor.putString(Constants.FLAG + TwBaseInfo.gAppId, value);
        editor.commit();
    }


    /**
     * Returns the 32-character lower-case hex MD5 of the UTF-8 bytes of s, or null if the digest
     * or the encoding cannot be obtained.
     */
    public final static String MD5Calc(String s) {
        try{
            MessageDigest digest = MessageDigest.getInstance("MD5");
            digest.update(s.getBytes("utf-8"));
            byte messageDigest[] = digest.digest();
            StringBuffer hexString = new StringBuffer("");
            for (int i = 0; i < messageDigest.length; i++) {
                // Java bytes are signed, so negative values get 256 added to fall in 0 to 255, and
                // values below 16 get a leading zero so each byte takes two chars: -1 becomes 255,
                // "ff"; 10 becomes "0a".
                int temp = messageDigest[i];
                if (temp < 0)
                    temp += 256;
                if (temp < 16)
                    hexString.append("0");
                hexString.append(Integer.toHexString(temp));
            }
            digest.reset();
            return hexString.toString().toLowerCase();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 两次点击按钮之间的点击间隔不能少于2000毫秒
     */
    private static final long mIntervalTime = 2000;
    /**
     * Time of the last accepted click, shared by all callers in the process; it starts at 0, so
     * the first call is never counted as fast.
     */
    private static long mLastClickTime;
    /**
     * Returns false and records the time once at least 2000 ms have passed since the last accepted
     * click; otherwise it returns true without updating, so the window runs from the last accepted
     * click. Example: accepted at 5000, a call at 6500 gives true and one at 7000 gives false.
     */
    public static boolean isFastDoubleClick(Context context) {
        long time = System.currentTimeMillis();
        if ( time - mLastClickTime >= mIntervalTime) {
            mLastClickTime = time;
            return false;
        }
        return true;
    }

    /**
     * Decodes the certificate bytes stored in the SslCertificate bundle as X.509, hashes its DER
     * encoding with SHA-256 and compares the hash with key parsed as hex. Missing bytes, any
     * exception, or a key that hexToBytes turns into null make the result false.
     */
    public static boolean isSSLCertOk(SslCertificate sslCertificate, String key) {

        byte[] temp = hexToBytes(key);
        Bundle bund = SslCertificate.saveState(sslCertificate);
        if (bund != null) {
            // 取出证书的字节
            byte[] bytes = bund.getByteArray("x509-certificate");
            if (bytes != null) {
                try {
                    CertificateFactory certFactory = CertificateFactory
                            .getInstance("X.509");
                    Certificate cert = certFactory
                            .generateCertificate(new ByteArrayInputStream(bytes));
                    // 将字节进行SHA-256散列
                    MessageDigest digest = MessageDigest.getInstance("SHA-256");
                    byte[] hashKey = digest
                            .digest(((X509Certificate) cert).getEncoded());
                    // 将HEX格式的字串转换成字节，进行匹配
                    return Arrays.equals(hashKey, temp);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }



    /**
     * Turns lower-case hex text into bytes, two chars per byte: "0a1f" gives {10, 31}. Null or
     * blank input, and any char outside 0-9a-f, including upper case, give null; with an odd
     * length the last char is ignored because the array holds length / 2 bytes.
     */
    public static byte[] hexToBytes(String hexString) {

        if (hexString == null || hexString.trim().length() == 0) {

            return null;

        }

        char[] hexChars = hexString.toCharArray();

        byte[] bytes = new byte[hexString.length() / 2];

        int j = 0;

        for (int i = 0; i < bytes.length; i++) {

            int a = "0123456789abcdef".indexOf(hexChars[j++]);

            int b = "0123456789abcdef".indexOf(hexChars[j++]);

            if (a == -1 || b == -1) {

                return null;

            }

            // The first char is the high nibble: "af" gives 10 << 4 | 15 = 175, stored as the byte
            // -81.
            bytes[i] = (byte) ((a << 4) | b);

        }

        return bytes;

    }
}
