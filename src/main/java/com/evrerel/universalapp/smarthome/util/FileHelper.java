/*
 * Stores smart-home data as UTF-8 text files in a "hardware" directory: each user's device order
 * and device list, plus shared device types and brand/hot-type data. Each save method serializes
 * with fastjson or Gson, gets a path from a static path helper, creates the file through FileUtil
 * and writes it with save2File. Each read method checks that the file exists, loads it with
 * readFromFile and parses it back, returning an empty collection (or null for brands) when the
 * file is absent. Per-user files are named by getIdentify, so saves use the current user while
 * reads take the identity as an argument.
 */
package com.evrerel.universalapp.smarthome.util;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evrerel.universalapp.login.model.PersonalInfo;
import com.evrerel.universalapp.resourcestore.CommonResource;
import com.evrerel.universalapp.sdk.model.SmartHomeDevice;
import com.evrerel.universalapp.sdk.model.SmartHomeDeviceBrand;
import com.evrerel.universalapp.sdk.model.SmartHomeDeviceType;
import com.evrerel.universalapp.util.FileUtil;
import com.evrerel.universalapp.util.MyLogger;
import com.evrerel.universalapp.util.PackageUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 用于数据存储的文件工具类
 */
public class FileHelper {

    /**
     * Subdirectory name that every path helper passes to getExternalBusinessDir; it is public and
     * not final, so reassigning it moves where all later files are read and written.
     */
    public static String HARDWARE = "hardware";
    private static final String TAG = "FileHelper";
    /**
     * volatile is what makes the double-checked locking in getInstance publish a fully constructed
     * object to other threads.
     */
    public static volatile FileHelper mInstance;

    /**
     * The second null check inside the lock keeps two threads that both passed the first check
     * from creating two instances.
     */
    public static FileHelper getInstance() {
        if (mInstance == null) {
            synchronized (FileHelper.class) {
                if (mInstance == null) {
                    mInstance = new FileHelper();
                }
            }
        }
        return mInstance;
    }
    /**
     * 即getPhoneNo + "_" + PersonalInfo.getInstance().getPassId()
     */
    public String getIdentify() {
        // Read from PersonalInfo on every call, so a phone "A" and pass id "B" give "A_B"; if the
        // logged-in user changes, later saves go to different files.
        String iden = PersonalInfo.getInstance().getPhoneNo() + "_" + PersonalInfo.getInstance().getPassId();
        return iden;
    }
    /**
     * 获取HARDWARE缓存路径
     */
    public String getHardwareDataDir(Context context) {
        String path = "";
        // The external lookup uses the app context from CommonResource; the passed context is used
        // only for the internal-storage fallback when that lookup returns null.
        File file =  DataFileUtil.getExternalBusinessDir(CommonResource.getInstance().getAppContext(), HARDWARE);
        if (file != null){
            path = file.getAbsolutePath();
        }else{
            path = context.getFilesDir().getAbsolutePath();
        }
        return path;
    }

    /**
     * 保存设备排序信息到本地
     */
    public void saveSortDeviceToFile(HashMap<String, Integer> dataMap){
        MyLogger.getLogger(TAG).d("saveSortDeviceToFile");
        // Each map entry becomes its own one-key object, so {"lamp":2} is written as [{"lamp":2}];
        // readSortDeviceFromFile merges those objects back into one map.
        JSONArray array = new JSONArray();
        Set<Map.Entry<String, Integer>> entrySet = dataMap.entrySet();
        for (Map.Entry<String, Integer> entry : entrySet){
            JSONObject object = new JSONObject();
            object.put(entry.getKey(), entry.getValue());
            array.add(object);
        }
        byte[] datas = array.toJSONString().getBytes(Charset.forName("UTF-8"));
        String sortFilePath = getSortFilePath(getIdentify());
        // save2File opens the file without append, so the whole previous order is replaced, not
        // merged.
        File sortFile = FileUtil.createFile(sortFilePath);
        save2File(sortFile, datas);
        MyLogger.getLogger(TAG).d("saveSortDeviceToFile over");
    }

    /**
     * 读取本地设备排序
     * @return 设备排序的Map
     */
    public HashMap<String, Integer> readSortDeviceFromFile(String iden){
        HashMap<String, Integer> result = new HashMap<>();
        MyLogger.getLogger(TAG).d("readSortDeviceFromFile start ");
        String sortFilePath = getSortFilePath(iden);
        File sortFile = new File(sortFilePath);
        // The parent directory is created even on a read; a missing file then yields an empty map.
        if (!sortFile.getParentFile().exists()){
            sortFile.getParentFile().mkdirs();
        }
        if (!sortFile.exists()){
           return result;
        }
        String resultStr = readFromFile(sortFile);

        JSONArray array = JSONArray.parseArray(resultStr);
        if (null != array){
            for (int i = 0; i < array.size(); i++){
                // Each element is cast to JSONObject and its values are read through getInteger;
                // if the same key appears in several objects, the later one wins in the HashMap.
                JSONObject object = (JSONObject) array.get(i);
                if (null != object && null != object.keySet()){
                    for (String key : object.keySet()){
                        result.put(key, object.getInteger(key));
                    }
                }
            }
        }
        return result;
    }

    /**
     * 获取设备类型信息文件路径
     */
    public static String getDeviceTypesFilePath(){
        // With no external directory the path stays empty and the result begins with the separator
        // alone.
        File file =  DataFileUtil.getExternalBusinessDir(CommonResource.getInstance().getAppContext(), HARDWARE);
        String path = "";
        if (file != null){
            path = file.getAbsolutePath();
        }
        String version = PackageUtil.getPackageVersionName(CommonResource.getInstance().getAppContext(),
                        CommonResource.getInstance().getAppContext().getPackageName());
        // The version name needs at least two dot-separated parts: "3.2.7" gives "3.2" and the
        // file gsonDeviceTypes3.2.txt, so patch releases share one cache while a minor bump reads
        // a new, initially absent file.
        String versionString[] = version.split("\\.");
        String versionA = versionString[0] + "." + versionString[1];
        String gsonDeviceTypePath = path  + File.separator +"gsonDeviceTypes" + versionA + ".txt";
        return  gsonDeviceTypePath;
    }

    /**
     * 获取热门设备类型及所有品牌信息文件路径
     */
    public static String getBrandsAndHotDeviceFilePath(){
        File file =  DataFileUtil.getExternalBusinessDir(CommonResource.getInstance().getAppContext(), HARDWARE);
        String path = "";
        if (file != null){
            path = file.getAbsolutePath();
        }
        // brands.txt has neither user nor version in its name, so all users share one file.
        String brandsPath = path  + File.separator +"brands.txt";
        return  brandsPath;
    }

    //设备排序存储路径
    public static String getSortFilePath(String iden){
        File file =  DataFileUtil.getExternalBusinessDir(CommonResource.getInstance().getAppContext(), HARDWARE);
        String path = "";
        if (file != null){
            path = file.getAbsolutePath();
        }
        // The identity is joined to the suffix with no separator, so "A_B" gives
        // ".../A_Bsort.txt".
        return path + File.separator + iden + "sort.txt";
    }

    //apk文件路径
    public static String generateApkLocalUrl(String packageName) {
        // This path is on the primary external storage root and does not use the hardware
        // directory.
        return Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/com.evrerel.universalapp/apk/" + packageName + ".apk";
    }

    /**
     * 保存智能家居设备列表到本地
     */
    public void saveDeviceListToFile(@NonNull List<SmartHomeDevice> deviceList) {
        MyLogger.getLogger(TAG).d("saveSortDeviceToFile" );
        Gson gson =new Gson();

        // Default Gson writes every non-transient field, unlike saveDeviceTypeToFile, which writes
        // only @Expose fields.
        String deviceListStr = new Gson().toJson(deviceList);
        byte[] datas = deviceListStr.getBytes(Charset.forName("UTF-8"));
        // Saved under the current identity; readDeviceListFromFile only finds it when the caller
        // passes the same string getIdentify returns.
        String sortFilePath = getDeviceListPath(getIdentify());
        File sortFile = FileUtil.createFile(sortFilePath);
        save2File(sortFile, datas);
    }

    /**
     * 加载本地缓存的家居设备列表
     */
    public List<SmartHomeDevice> readDeviceListFromFile(String iden) {
        MyLogger.getLogger(TAG).d("Strart- readDeviceListFromFile---:" + iden);
        List<SmartHomeDevice> result = new ArrayList<>();
        String sortFilePath = getDeviceListPath(iden);
        File sortFile = new File(sortFilePath);
        if (!sortFile.exists()) {
            return result;
        }
        String resultStr = readFromFile(sortFile);
        MyLogger.getLogger(TAG).d("Strart- readDeviceListFromFile---result str is:" + resultStr);
        // The anonymous TypeToken keeps the generic element type so Gson builds SmartHomeDevice
        // objects rather than maps.
        result = new Gson().fromJson(resultStr, new TypeToken<List<SmartHomeDevice>>() {}.getType());
        // 文件为空时Gson返回null
        if (result == null) {
            result = new ArrayList<>();
        }
        MyLogger.getLogger(TAG).d("readDeviceListFromFile result----:" + result.size());
        return result;
    }

    //设备列表存储路径
    public static String getDeviceListPath(String iden){
        File file =  DataFileUtil.getExternalBusinessDir(CommonResource.getInstance().getAppContext(), HARDWARE);
        String path = "";
        if (file != null){
            path = file.getAbsolutePath();
        }
        return path + File.separator + iden + "devices.txt";
    }

    public void saveBrandsAndHotDevice(String populars, List<SmartHomeDeviceBrand> brandList){
        MyLogger.getLogger(TAG).d("start to save brands and hot device to file");
        // When either input is empty nothing is written, so any earlier brands file stays in
        // place.
        if(TextUtils.isEmpty(populars) || brandList == null || brandList.size() <= 0){
            return;
        }
        JSONObject dataJson = new JSONObject();
        // The brand list goes through a JSON string so it is stored as a nested array, while
        // populars is stored as a plain string value.
        JSONArray brandArray = JSONArray.parseArray(JSON.toJSONString(brandList));
        dataJson.put("hotDeviceTypes", populars);
        dataJson.put("brands", brandArray);
        String sortFilePath = getBrandsAndHotDeviceFilePath();
        File sortFile = FileUtil.createFile(sortFilePath);
        save2File(sortFile, dataJson.toJSONString().getBytes(Charset.forName("UTF-8")));
    }

    /**
     * Returns the raw JSON text with keys "hotDeviceTypes" and "brands", or null when no file has
     * been saved yet.
     */
    public String readBrandsAndHotDevicesFromFile() {
        MyLogger.getLogger(TAG).d("readBrandsHotDeviceFromFile start ");
        String sortFilePath = getBrandsAndHotDeviceFilePath();
        File brandsAndHotDeviceFile = new File(sortFilePath);
        if (!brandsAndHotDeviceFile.exists()){
            return null;
        }
        String resultStr = readFromFile(brandsAndHotDeviceFile);
        return resultStr;
    }

    public void saveDeviceTypeToFile(@NonNull List<SmartHomeDeviceType> deviceTypes, String iden){
        MyLogger.getLogger(TAG).d("saveDeviceTypeToFile");
        // The iden argument does not affect the path, so device types are shared by all users and
        // split only by app version.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        String deviceListStr = gson.toJson(deviceTypes);
        byte[] datas = deviceListStr.getBytes(Charset.forName("UTF-8"));
        String sortFilePath = getDeviceTypesFilePath();
        File sortFile = FileUtil.createFile(sortFilePath);
        save2File(sortFile, datas);
    }

    public List<SmartHomeDeviceType> readDeviceTypeFromFile(String iden){
        MyLogger.getLogger(TAG).d("Strart- readDeviceTypeFromFile---:" + iden);
        List<SmartHomeDeviceType> result = new ArrayList<>();
        // The path is the same as in saveDeviceTypeToFile; plain Gson can read it back because the
        // file holds only the exposed fields that were written.
        String deviceTypesFilePath = getDeviceTypesFilePath();
        File sortFile = new File(deviceTypesFilePath);
        if(!sortFile.exists()){
            return result;
        }
        String resultStr = readFromFile(sortFile);
        MyLogger.getLogger(TAG).d("readDeviceTypeFromFile resultStr----:" + resultStr);
        // Gson returns null for an empty file, so that case falls back to an empty list.
        result = new Gson().fromJson(resultStr, new TypeToken<List<SmartHomeDeviceType>>(){}.getType());
        if (result == null) {
            result = new ArrayList<>();
        }
        return result;
    }

    private void save2File(@NonNull File file, byte[] datas){
        // A null array is logged as size -1.
        MyLogger.getLogger(TAG).d("saveToFile start - > size is :"+( datas == null ? -1 :datas.length));
        OutputStream outputStream = null;
        try {
            // Open and write failures are logged and swallowed, so callers cannot tell a failed
            // save from a good one.
            outputStream = new FileOutputStream(file);
            outputStream.write(datas);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            MyLogger.getLogger(TAG).e(" saveToFile");
        } catch (IOException e) {
            e.printStackTrace();
            MyLogger.getLogger(TAG).e(" saveToFile IOException");
        } finally {
            try {
                if (outputStream != null) {
                    outputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        MyLogger.getLogger(TAG).d("saveToFile over");
    }

    private String readFromFile(@NonNull File file){
        MyLogger.getLogger(TAG).d("readFromFile start---");
        InputStream inputStream = null;
        InputStreamReader reader = null;
        // Text is gathered in 1024-char chunks; on an error whatever was read so far, possibly an
        // empty string, is still returned.
        StringBuffer buffer = new StringBuffer();
        try {
            inputStream = new FileInputStream(file);
            reader = new InputStreamReader(inputStream, "UTF-8");
            char[] buf = new char[1024];
            int len = 0;
            while ((len = reader.read(buf)) != -1) {
                buffer.append(new String(buf, 0, len));
            }
            MyLogger.getLogger(TAG).d("readFromFile over---");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The reader is closed before the stream it wraps.
            if (reader != null){
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (inputStream != null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return buffer.toString();
    }


}
