/*
 * Static helpers for an SDK's views and local storage. They save, read and delete one JPEG in a
 * lazily resolved image directory, write and read one account text file, cache downloaded bitmaps,
 * and load bitmaps and nine-patch drawables from assets. Int, String and boolean values go to one
 * SharedPreferences file, and a Gson-encoded ResultOrder list goes to another. getImageFilePath
 * resolves and caches the directory used by the kf.jpg methods, and setImageFilePath can set it
 * first. setFileName must run before the account methods build their path. Many methods catch and
 * print errors, then return null, "" or a default instead of throwing.
 */
package com.zenviria.mobilesdk.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.NinePatchDrawable;
import android.os.Environment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenviria.mobilesdk.net.status.TwBaseInfo;
import com.zenviria.mobilesdk.netControl.DownUtil;
import com.zenviria.mobilesdk.orderSyn.ResultOrder;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("all")
public class ImageUtils {

    /**
     * Appended to the external Documents folder when getImageFilePath has no activity to build the
     * app-data path from.
     */
    static final String hh_DIR = "/Twimage";
    /**
     * Begins with a slash, so it is concatenated directly onto the directory path by the kf.jpg
     * methods.
     */
    static final String KFFILE_NAME = "/kf.jpg";
    /**
     * Empty until setFileName builds it from the package name; after that it is reused unchanged.
     */
    static String FILE_NAME = "";
    /**
     * Shared by the int, String and boolean setters and getters; the ResultOrder list is kept in
     * overssdkjson.xml instead.
     */
    static final String PREFS_NAME = "tplatformsdk.xml";
    static final String TAG = "happyhour";
    /**
     * Subdirectory of the activity's external Documents folder that holds the account file.
     */
    static final String FILE_DIR="/Twhw";
    /**
     * Cached image directory; empty means not yet resolved, and getImageFilePath only fills it
     * while it is empty.
     */
    static String imageFilePath="";

    /**
     * Returns a File for kf.jpg without checking that it exists, and creates the directory as a
     * side effect. Returns null when external storage isn't mounted or anything throws, so callers
     * must test both null and exists().
     */
    public static File readTWKFImg() {
        File file = null;
        try {
            // 首先判断是否有SD卡  
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                Log.e(TAG, "now to read kf to sdcard");
                String path = getImageFilePath();
                  
                /* 目录不存在创建 */
                File cropdirFile = new File(path); // 一定要构建目录
                file = new File(path + KFFILE_NAME);

                if (!cropdirFile.exists()) {
                    cropdirFile.mkdirs();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    /**
     * Because getImageFilePath only resolves while the field is empty, calling this first decides
     * the directory for all later kf.jpg calls.
     */
    public static void setImageFilePath(Activity act) {
        imageFilePath = "data/data/"+UtilCom.getPackageName(act)+"/img";
    }

    /**
     * Resolves once and caches. With an activity from UtilCom.getInfo() the result is
     * "data/data/<package>/img". Otherwise, if external storage is mounted, it is the external
     * Documents folder plus /Twimage. If neither applies or anything throws, the field stays
     * empty, "" is returned, and the next call tries again.
     */
    public static String getImageFilePath() {
        try {
            if (TextUtils.isEmpty(imageFilePath)) {
                // Both checks are needed because getInfo() itself may be null; in that case the
                // path comes from TwBaseInfo.gContext.
                if(UtilCom.getInfo() ==null||UtilCom.getInfo().getActivity()==null){
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){
                        imageFilePath =  TwBaseInfo.gContext.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath()+hh_DIR;
                    }
                }else{
                    imageFilePath="data/data/"+UtilCom.getPackageName(UtilCom.getInfo().getActivity())+"/img";
                }
            }
        }catch(Throwable e){

        }
          return imageFilePath;
    }

    /**
     * Deletes kf.jpg if present, creating the directory first when missing. It acts only while
     * external storage is mounted, even when the resolved path is under app data.
     */
    public static void delTWKFImg() {
        Log.e(TAG, "***delTWKFImg ");

        try {
            // 首先判断是否有SD卡  
            if (Environment.getExternalStorageState().equals(
                      Environment.MEDIA_MOUNTED)) {
                Log.e(TAG, "now to write err to sdcard");
                String path = getImageFilePath();
                  
                /* 目录不存在创建 */
                File cropdirFile = new File(path); // 一定要构建目录
                File bitFile = new File(path + KFFILE_NAME);

                if (!cropdirFile.exists()) {
                    cropdirFile.mkdirs();
                }
                // A failed delete is only logged; nothing is retried or reported to the caller.
                if (bitFile.exists() ) {
                    if(bitFile.delete()){
                        com.zenviria.mobilesdk.log.Log.i(TAG, "delTWKFImg del success");
                    }else{
                        com.zenviria.mobilesdk.log.Log.i(TAG, "delTWKFImg del fail");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Replaces kf.jpg with the bitmap as a JPEG at quality 60. Nothing happens when external
     * storage isn't mounted. Any exception, such as one from a null bitmap, is printed and
     * swallowed.
     */
    public static void writeTWKFImg(Bitmap bitmap) {
        Log.e(TAG, "***writeTWKFImg ");

        try {
            // 首先判断是否有SD卡  
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                Log.e(TAG, "now towrite TWKFImg to sdcard");
                String path = getImageFilePath();
                  
                /* 目录不存在创建 */
                File cropdirFile = new File(path); // 一定要构建目录
                // The leading slash in the child name is treated as relative to the parent, so
                // this is the same file as path + KFFILE_NAME elsewhere.
                File bitFile = new File(path, KFFILE_NAME);

                if (!cropdirFile.exists()) {
                    cropdirFile.mkdirs();
                }
                if (bitFile.exists() ) {
                    if(bitFile.delete()){
                        com.zenviria.mobilesdk.log.Log.i(TAG, "writeTWKFImg del success");
                    }else{
                        com.zenviria.mobilesdk.log.Log.i(TAG, "writeTWKFImg del fail");
                    }
                }
                // The old file was deleted above, so this creates a fresh empty file before the
                // stream opens it.
                bitFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(bitFile);

                bitmap.compress(Bitmap.CompressFormat.JPEG, 60, fos);

                fos.flush();
                fos.close();
                com.zenviria.mobilesdk.log.Log.i(TAG, "saveBitmap success");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
      
    /** 
     * 从assets 文件夹中获取图片
     */  
    public static Bitmap getImageFromAssetsFile(Context context, String fileName) {  
        // Null is returned both when the asset can't be opened and when BitmapFactory can't decode
        // its bytes.
        Bitmap image = null;  
          
        AssetManager am = context.getResources().getAssets();  
        try {  
            InputStream is = am.open(fileName);  
            image = BitmapFactory.decodeStream(is);  
            is.close();  
        } catch (IOException e) {  
            e.printStackTrace();  
        }  
        return image;  
    }

    /**
     * Wraps an asset bitmap as a NinePatchDrawable using the chunk stored inside the decoded
     * bitmap, with empty padding. Only compiled nine-patch images carry that chunk. Returns null
     * if the asset can't be opened.
     */
    public static NinePatchDrawable getNineImageFromAssetsFile(Context context, String fileName) {
        NinePatchDrawable ninePatch= null;
        AssetManager am = context.getResources().getAssets();
        try {
            InputStream is = am.open(fileName);
            Bitmap bitmap= BitmapFactory.decodeStream(is);
            byte[] chunk = bitmap.getNinePatchChunk();
            ninePatch = new NinePatchDrawable(bitmap, chunk,new Rect(), null);
            is.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return ninePatch;
    }
    /**
     * Underlines the whole string and colours it with the given ARGB value. Both spans cover 0 to
     * length with exclusive flags, so text later inserted at either edge gets no style.
     */
    public static SpannableString getUnderlinedText(String str, int color) {  
        SpannableString spanString = new SpannableString(str);  
        UnderlineSpan span = new UnderlineSpan();  
        spanString.setSpan(span, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ForegroundColorSpan span2 = new ForegroundColorSpan(color);  
        spanString.setSpan(span2, 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanString;  
    }

    /** 
     * dip->px 
     */  
    public static int dip2px(Context context, float dipValue) {  
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();  
        // Adding 0.5 before the cast rounds to the nearest pixel for positive input: 10 dp at
        // density 2.75 gives 27.5 + 0.5, cast to 28 px.
        return (int) (dipValue * metrics.density + 0.5f);  
    }

    /**
     * Inverse of dip2px with the same rounding: 100 px at density 3.0 gives 33.33 + 0.5, cast to
     * 33 dp.
     */
    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
    //将值保存在xml中
    public static void setSharePreferences(Context context, String key , int value) {
        // A null context makes this a no-op. commit writes synchronously, and its success flag is
        // ignored.
        if(context == null){
            return;
        }
        SharedPreferences sf = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sf.edit();
        editor.putInt(key, value);//保存到xml
        editor.commit();
    }
    //将值保存在xml中
    public static void setSharePreferences(Context context, String key , String value) {
        // Unlike the int overload, any Throwable during the write is swallowed silently.
        try{
            if(context == null){
                return;
            }
            SharedPreferences sf = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sf.edit();
            editor.putString(key, value);//保存到xml
            editor.commit();
        }catch (Throwable th){

        }
    }
    //在xml带取值
    public static String getStringKeyForValue(Context context,String key){
        // Returns "" for a null context, a missing key, or a stored non-String value, whose
        // ClassCastException is caught below.
        String value = "";
        try{
            if(context == null){
                return value;
            }
            SharedPreferences sf = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
            value = sf.getString(key,"");
        }catch (Throwable ex){
            ex.toString();
        }
        return value;
    }
    //将值保存在xml中
    public static void setSharePreferencesList(Context context, String key , List<ResultOrder> value) {
        // The whole list becomes one JSON string; getStringKeyForList reads it back with the same
        // key. A null list is stored as the text "null".
        if(context == null){
            return;
        }
        Gson gson = new Gson();
        //利用gson转成json形式的字符串
        String datasJsonStr = gson.toJson(value);

        SharedPreferences sf = context.getSharedPreferences("overssdkjson.xml",Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sf.edit();
        editor.putString(key, datasJsonStr);//保存到xml

        editor.commit();
    }

    public static int getIntKeyForValue(Context context,String key) {
        // A null context and a missing key both give 0, indistinguishable from a stored 0. A
        // stored non-int value throws, because nothing here catches it.
        if (context == null) {
            return 0;
        }
        SharedPreferences sf = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
        return sf.getInt(key, 0);
    }
    //将值保存在xml中
    public static void setSharePreferences(Context context, String key , boolean value) {
        // Same pattern as the int overload, storing a boolean.
        if(context == null){
            return;
        }
        SharedPreferences sf = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sf.edit();
        editor.putBoolean(key, value);//保存到xml

        editor.commit();
    }

    //在xml带取值
    public static Boolean getStringKeyForBoolValue(Context context,String key){
        // A null context throws inside the try and is caught, so false covers a missing key, a
        // null context and any other failure.
        Boolean value = false;
        try{

            SharedPreferences sf = context.getSharedPreferences(PREFS_NAME,Context.MODE_PRIVATE);
            value = sf.getBoolean(key,false);
        }catch (Throwable ex){
            ex.toString();
        }
        return value;
    }

    //在xml带取值
    public static List<ResultOrder> getStringKeyForList(Context context, String key){

        // Returns an empty list when nothing is stored. Stored text "null" parses to null.
        // Malformed JSON or a null context throws out of this method.
        List<ResultOrder> list =  new ArrayList<ResultOrder>();
        SharedPreferences sf = context.getSharedPreferences("overssdkjson.xml",Context.MODE_PRIVATE);
        String value = sf.getString(key,"");

        if(!TextUtils.isEmpty(value)){
            Gson gson = new Gson();
            //根据类型转成相应的数据集合
            list = gson.fromJson(value, new TypeToken<List<ResultOrder>>() {}.getType());

        }
        return list;
    }
    /**
     * Adds a fixed 450 in landscape and 290 in any other orientation, with no density scaling. For
     * example, 100 becomes 550 in landscape and 390 in portrait.
     */
    public static float getWidth(Context context, float width){
        float realWidth = width;
        //如果是横屏
        if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE){
            realWidth = realWidth + 450f;
        }
          else if(context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT){
            realWidth = realWidth + 290f;
        }else{
            realWidth = realWidth + 290f;
        }


        return realWidth;
    }
    //获取清单文件中的数据
    public static String getMetaData(Context context,String key){

        // Reads a manifest meta-data entry and returns it via toString, so numbers and booleans
        // come back as text. Returns null when the bundle or key is absent or the package lookup
        // fails.
        try {
            ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(),
                    PackageManager.GET_META_DATA);
            Object value = appInfo.metaData == null ? null : appInfo.metaData.get(key);
            return value == null ? null : value.toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    //存放Bitmap到缓存  
    public static void addImageToCache(Bitmap bmp, String key) {
        // Writes the bitmap as a quality-100 JPEG named by key, overwriting any same-named file.
        // mkdir creates only the last directory level, and the Documents folder above it comes
        // from getExternalFilesDir.
        File dir = new File(UtilCom.getInfo().getActivity().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)+"/OversDownload/");
        if (!dir.exists()) {
            dir.mkdir();
        }

        File saveFile = new File(dir, key);
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(saveFile));
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the name once from the current activity's package name. It needs
     * UtilCom.getInfo().getActivity() to be available on the first call.
     */
    private static void setFileName() {
        if(TextUtils.isEmpty(FILE_NAME)) {
            String pName = UtilCom.getPackageName(UtilCom.getInfo().getActivity());
            FILE_NAME ="/"+"twat" + pName + ".ini";
            com.zenviria.mobilesdk.log.Log.i("FILE_NAME","FILE_NAME="+FILE_NAME);
        }
    }

    /**
     * Reads the account file and joins its lines with no separator, so any line breaks are
     * dropped. Returns "" when there is no activity, storage isn't mounted, the file is missing,
     * or reading fails.
     */
    public static String readAccount() {
        String result = "";
        setFileName();
        try {
            Activity context = UtilCom.getInfo().getActivity();
            if(context == null) return result;
            // 首先判断是否有SD卡  
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                String path = null;
                Log.e(TAG, "now to write err to sdcard");
                path = context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath() + FILE_DIR;

                /* 目录不存在创建 */
                File dirFile = new File(path); // 一定要构建目录
                File infoFile = new File(path + FILE_NAME);

                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                if(infoFile.exists()){
                    BufferedReader reader = new BufferedReader(new FileReader(infoFile));
                    StringBuffer sb = new StringBuffer();
                    String line = "";
                    while ((line = reader.readLine()) != null) {
                        sb.append(line);
                    }
                    result = sb.toString();
                    Log.e(TAG, "***readAccount account read");
                    reader.close();
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Overwrites the account file with the string's bytes in the platform default charset. No
     * storage-mounted check is made here, unlike readAccount.
     */
    public static void writeAccount(String account) {
        setFileName();
        Log.e(TAG, "***writeAccount account");
        try {
            Activity context = UtilCom.getInfo().getActivity();
            if(context == null) return;
                String path = null;
                Log.e(TAG, "now to write info to sdcard");
                path =  context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).getAbsolutePath()+FILE_DIR;

                /* 目录不存在创建 */
                File dirFile = new File(path); // 一定要构建目录
                File infoFile = new File(path + FILE_NAME);

                if (!dirFile.exists()) {
                    dirFile.mkdirs();
                }
                infoFile.createNewFile();
                FileOutputStream fos = new FileOutputStream(infoFile);

                fos.write(account.getBytes());
                fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void downLoadAndSetBitmap(final int downType,final  ImageView img, final ViewGroup layout, final String fileName,final String iconUrl){
        // Tagging before the asynchronous download lets the callback detect that the view was
        // given another URL meanwhile, such as a reused row.
        img.setTag(iconUrl);
        DownUtil.down(DownUtil.TYPE_BITMAP, iconUrl, new DownUtil.OnDownCompelet() {

            @Override
            public void downCompelet(String tag, Object obj, int type, Context context) {
                // When obj is null, nothing is cached and the view keeps its current image.
                if (obj != null) {
                    Bitmap bp = (Bitmap) obj;
                    // The file is cached even when the view has since moved to another URL.
                    addImageToCache(bp, fileName);
                    String url = (String) img.getTag();
                    // 只有标签仍是该地址时才设置图片
                    if(iconUrl.equals(url)){
                        img.setImageBitmap(bp);
                    }
                }
            }

        }, layout.getContext(), null);

    }
    /**
     * Returns the width in pixels for the current configuration, so the value changes with
     * orientation.
     */
    public static float getScreenWidth(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.widthPixels;
    }

    public static float getScreenHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return dm.heightPixels;
    }
    /**
     * Dims the window to 30% alpha now and restores full alpha when the popup is dismissed.
     * Setting this listener replaces any dismiss listener already on popWindow.
     */
    public static void setBackGroundAlpha(PopupWindow popWindow, final Activity activity){
        final WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha=0.3f;
        activity.getWindow().setAttributes(lp);
        popWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                lp.alpha=1.0f;
                activity.getWindow().setAttributes(lp);
            }
        });

    }
}
