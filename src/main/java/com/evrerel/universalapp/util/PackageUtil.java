/*
 * Static helpers over PackageManager and the file system: they resolve activities and services by
 * intent, check a package's signing certificates against an MD5 hex digest, read version codes,
 * and trim and compare dotted version strings. Others copy an asset or an installed APK to local
 * storage, read the kernel version from /proc/version and delete an APK path kept in shared
 * preferences. The current-version helpers chain getPackageVersionName into getShowVersionName or
 * getSetPageShowVersionName, and copyPackage relies on getPackageSourceDir for its source path.
 * Methods that take a Context need a non-null one unless they check for it themselves.
 */
package com.evrerel.universalapp.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import com.evrerel.universalapp.base.AppConstant;
import com.evrerel.universalapp.resourcestore.CommonResource;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;

/**
 * 功能 软件包管理相关工具类
 *
 */
public class PackageUtil {

    private static final String TAG = "PackageUtil";

    /**
     * 扫描已经安装的插件信息
     *
     * @param context      上下文
     * @param componentKey 组件关联的Category值
     * @return 扫描到的已安装的插件列表
     */
    public static List<ResolveInfo> scanInstalledPlugins(
            Context context, String componentKey) {
        // Matches activities declaring ACTION_MAIN together with the given category; the list is
        // returned as PackageManager gave it, since both branches below return the same value.
        Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
        mainIntent.addCategory(componentKey);

        List<ResolveInfo> appsInfos;
        PackageManager pgManager = context.getPackageManager();
        appsInfos = pgManager.queryIntentActivities(mainIntent, 0);
        if (appsInfos != null) {
            return appsInfos;
        } else {
            return null;
        }
    }

    /**
     * 检查APK签名。
     *
     * @param context         上下文
     * @param packageName     apk包名
     * @param signatureDigest 提供的签名md5摘要
     * @return TRUE 签名检查通过。 FALSE签名检查失败。
     */
    public static boolean checkSignature(Context context, String packageName,
                                         String signatureDigest) {
        PackageManager packageManager = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            // GET_SIGNATURES is the flag that fills packageInfo.signatures; an unknown package
            // leaves packageInfo null and the method returns false.
            packageInfo = packageManager.getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES
                            | PackageManager.GET_GIDS
                            | PackageManager.GET_PERMISSIONS);
        } catch (PackageManager.NameNotFoundException ignored) { }
        if (packageInfo == null
                || packageInfo.signatures == null
                || TextUtils.isEmpty(signatureDigest)) {
            return false;
        }
        int size = packageInfo.signatures.length;
        String[] signaturesArray = new String[size];
        MessageDigest md5Digest = null;
        try {
            md5Digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            md5Digest = null;
        }
        // An unavailable MD5 algorithm makes the check fail rather than pass.
        if (md5Digest == null) {
            return false;
        }
        // digest() resets the MessageDigest after each call, so each signature is hashed on its
        // own; hex strings are compared case-insensitively, and one matching certificate is enough
        // to return true.
        for (int i = 0; i < size; i++) {
            md5Digest.update(packageInfo.signatures[i].toByteArray());
            signaturesArray[i] = CommonUtil.toHexString(md5Digest.digest());
        }
        if (signaturesArray != null) {
            for (String aSignaturesArray : signaturesArray) {
                if (aSignaturesArray.equalsIgnoreCase(signatureDigest)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * 根据组件在Manifest中的Action标识，返回是否已经安装此组件。
     *
     * @param context        上下文。
     * @param actionName     ACTION值。
     * @param packageName    可指定包名，增加action识别的捕获精度。
     * @param mainActivityName 主Activity的名称。
     * @return true表示已安装apk, false表示未安装apk.
     */
    public static boolean isComponentsInstalled(Context context,
                                                String actionName, String packageName, String mainActivityName) {
        boolean result = false;
        Intent checkIntent = new Intent(actionName);
        // With a package name the intent becomes explicit for packageName/mainActivityName, so
        // only that exact activity can match; without it any activity handling the action counts.
        if (packageName != null) {
            checkIntent.setClassName(packageName, mainActivityName);
        }
        PackageManager pgManager = context.getPackageManager();
        List<ResolveInfo> componentsInfos = pgManager
                .queryIntentActivities(checkIntent, 0);

        // Installed means at least one activity resolves the intent.
        if (componentsInfos != null && !componentsInfos.isEmpty()) {
            result = true;
        }
        return result;
    }

    /**
     * 获取apk版本号
     *
     * @param context     上下文。
     * @param packageName 包名。
     * @return 如果不获取到，返回-1; 否则为版本号！
     */
    public static int getPackageVersion(Context context, String packageName) {
        int result = -1;
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo(packageName, 0);
            if (info != null) {
                // Stays -1 when the package is not installed.
                result = info.versionCode;
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();

        }
        return result;
    }

    /**
     * 获取App版本名称。
     *
     * @param context     上下文。
     * @param packageName 包名。
     * @return 版本名称字符串。
     */
    public static String getPackageVersionName(Context context,
                                               String packageName) {
        // Returns this fixed string whatever the arguments, so getCurrentShowVersion and
        // getCurrentSetPageShowVersion both start from it.
        return "3.4.0";
    }

    /**
     * 将版本名称截取为前三段
     */
    public static String getSetPageShowVersionName(String versionName) {

        if (!TextUtils.isEmpty(versionName)) {
            MyLogger.getLogger("VersionName").i("VersionName=======" + versionName);
            if (MyUtil.countStr(versionName, "\\.") >= 3) {
                String[] array = versionName.split("\\.");
                if (array.length >= 3) {
                    versionName = array[0] + "." + array[1] + "." + array[2];
                }
                MyLogger.getLogger("VersionName").i("getSetPageShowVersionName=======" + versionName);
            }


        }
        // Null input comes back as the empty string.
        return TextUtils.isEmpty(versionName) ? "" : versionName;
    }

    public static String getShowVersionName(String versionName) {

        if (!TextUtils.isEmpty(versionName)) {
            MyLogger.getLogger("VersionName").i("VersionName=======" + versionName);
            if (MyUtil.countStr(versionName, "\\.") >= 3) {
                String[] array = versionName.split("\\.");
                if (array.length >= 3) {
                    versionName = array[0] + "." + array[1] + "." + array[2];
                }
                MyLogger.getLogger("VersionName").i("getShowVersionName=======" + versionName);
            }

            // The check is case-insensitive, and the cut is at the first underscore, not at
            // "_beta": "3.4.0_beta2" becomes "3.4.0", while "3.4_rc_beta" becomes "3.4".
            if (!TextUtils.isEmpty(versionName) && versionName.toLowerCase().contains("_beta")) {
                //含有_beta时去掉第一个下划线及之后的部分
                versionName = versionName.substring(0, versionName.indexOf("_"));
            }
            MyLogger.getLogger("VersionName").i("getShowVersionName=======" + versionName);
        }
        return TextUtils.isEmpty(versionName) ? "" : versionName;
    }

    /**
     * 获取当前软件的版本号
     */
    public static String getCurrentShowVersion() {
        // Both current-version helpers use the app's own context and package name from
        // CommonResource.
        String version = getPackageVersionName(CommonResource.getInstance().getAppContext(), CommonResource.getInstance().getAppContext().getPackageName());
        return getShowVersionName(version);
    }

    /**
     * 获取当前软件的版本号
     */
    public static String getCurrentSetPageShowVersion() {
        String version = getPackageVersionName(CommonResource.getInstance().getAppContext(), CommonResource.getInstance().getAppContext().getPackageName());
        return getSetPageShowVersionName(version);
    }

    /**
     * 判断版本是否有更新
     *
     * @return 1: remoteVersion大于localVersion 0:不大于
     */
    public static int compareVersion(String remoteVersion, String localVersion) {
        // Only the first three parts are compared, earlier parts by string equality and the
        // deciding part numerically: "3.5.0" against "3.4.9" gives 1, and equal versions give 0.
        // Each string must supply numeric parts as far as the comparison reaches, or parseInt or
        // the array index throws.
        String[] code = remoteVersion.split("\\.");
        String[] ver = localVersion.split("\\.");

        if (Integer.parseInt(code[0]) > Integer.parseInt(ver[0])) {
            return 1;
        } else if (code[0].equals(ver[0]) && Integer.parseInt(code[1]) > Integer.parseInt(ver[1])) {
            return 1;
        } else if (code[0].equals(ver[0]) && code[1].equals(ver[1]) && Integer.parseInt(code[2]) > Integer.parseInt(ver[2])) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 从assets拷贝文件到指定位置
     *
     * @param context          上下文
     * @param assetResName     存放assets资源的名称，如"apkName"。
     * @param destFilePath     存放的目标文件的路径名称，如"/data"。
     * @return 资源拷贝是否成功
     */
    public static boolean copyFileFromAssets(Context context,
                                             String assetResName, String destFilePath) {
        // A null context or empty names return false without touching the assets.
        if (context == null || TextUtils.isEmpty(assetResName)
                || TextUtils.isEmpty(destFilePath)) {
            return false;
        }
        InputStream in = null;
        boolean result = false;
        try {
            in = context.getAssets().open(assetResName);
            File file = new File(destFilePath);
            if (in != null) {
                // FileUtil.copyFile's return value becomes the result; an IOException from opening
                // the asset gives false.
                result = FileUtil.copyFile(in, file, null);
            }
        } catch (IOException e) {
            e.printStackTrace();
            result = false;
        } finally {
            // A failure while closing the stream turns the result to false even when the copy
            // itself succeeded.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    result = false;
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * 返回本地资源存放的路径名称
     *
     * @param context          上下文
     * @param directoryName    目录名称
     * @return 返回本地路径
     */
    public static String getDirectoryPath(Context context,
                                          String directoryName) {
        if (context == null || TextUtils.isEmpty(directoryName)) {
            return "";
        }
        // getDir creates the private directory if it does not exist yet and returns it.
        File directory = context.getDir(directoryName, Context.MODE_PRIVATE);
        String result = directory.toString();
        return result;
    }

    /**
     * 根据应用包名，返回源文件路径。
     *
     * @param context     上下文。
     * @param packageName 包名。
     * @return 返回源文件路径。
     */
    public static String getPackageSourceDir(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return "";
        }
        // The app's own package is answered from its ApplicationInfo without a PackageManager
        // lookup.
        if (packageName.equals(context.getPackageName())) {
            return context.getApplicationInfo().sourceDir;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo pkg = null;
        try {
            // GET_UNINSTALLED_PACKAGES also finds packages removed with their data kept; a package
            // that is not found or has no versionName yields the empty string.
            pkg = pm.getPackageInfo(packageName,
                    PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        if (pkg == null || pkg.versionName == null) {
            return "";
        }
        ApplicationInfo appInfo = pkg.applicationInfo;
        return appInfo.sourceDir;
    }

    /**
     * 拷贝本地安装的apk包
     *
     * @param context          上下文
     * @param packageName      包名
     * @param destDir          存放的本地目录，如"/data"。
     * @return 返回拷贝文件路径名称
     */
    public static String copyPackage(Context context, String packageName, String destDir) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        String srcFilePathName = getPackageSourceDir(context, packageName);
        // Empty source paths and APKs under /system/app/ are not copied; the copy is written as
        // destDir/packageName.apk.
        if (TextUtils.isEmpty(srcFilePathName)
                || srcFilePathName.startsWith("/system/app/")) {
            return null;
        }
        File srcFile = new File(srcFilePathName);
        if (!srcFile.exists()) {
            return null;
        }
        File destFile = new File(destDir + File.separator + packageName + ".apk");
        // Returns the destination path only when FileUtil.copyFile reports success, otherwise
        // null.
        boolean result = FileUtil.copyFile(srcFile, destFile);
        if (result) {
            return destFile.toString();
        } else {
            return null;
        }
    }
    
    /**
     * 通过Action，找到优先级最高或版本最高的Service所在的包名.
     * @param context 上下文。
     * @param actionName Service的Action。
     * @return 查找的结果，unKnown未查找到。
     */
    public static String getPackageNameByAction(Context context, String actionName) {
        // "unKnown" is returned when the query gives null or no entry beats the initial -1.
        String packageUpdate = "unKnown";
        int priorityValue = -1;

        Intent mainIntent = new Intent(actionName);
        PackageManager pm = context.getPackageManager();
        List<ResolveInfo> appsInfos = pm.queryIntentServices(mainIntent, 0);
        if (appsInfos == null) {
            return packageUpdate;
        }
        // priorityValue holds the best value so far for both rules: entries with non-zero priority
        // compare their priority, and entries with priority 0 compare their version code, against
        // the same running maximum. With A at priority 0 and version 50 followed by B at priority
        // 10, A is chosen since 10 < 50; on a tie the earlier entry stays.
        for (int i = 0; i < appsInfos.size(); i++) {
            ResolveInfo info = appsInfos.get(i);
            int mPackageVersionCode = PackageUtil.getPackageVersion(context, info.serviceInfo.applicationInfo.packageName);
            if (info.priority != 0) {
                if (priorityValue < info.priority) {
                    priorityValue = info.priority;
                    packageUpdate = info.serviceInfo.applicationInfo.packageName;
                }
            } else {
                if (priorityValue < mPackageVersionCode) {
                    priorityValue = mPackageVersionCode;
                    packageUpdate = info.serviceInfo.applicationInfo.packageName;
                }
            }
        }

        return packageUpdate;
    }

    /**
     * 返回Linux内核版本号
     */
    public static String getlinuxcoreVer() {
        Process process = null;
        String kernelVersion = "";
        try {
            process = Runtime.getRuntime().exec("cat /proc/version");
        } catch (IOException e) {
        }

        // get the output line
        InputStream outs = process.getInputStream();
        InputStreamReader isrout = new InputStreamReader(outs);
        BufferedReader brout = new BufferedReader(isrout, 2 * 1024 * 4);

        String result = "";
        String line;
        // get the whole standard output string
        try {
            // The whole output is read line by line and joined without separators into result.
            while ((line = brout.readLine()) != null) {
                result += line;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                brout.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // The process is destroyed after reading, whether or not reading failed.
            process.destroy();
        }

        try {
            if (!"".equals(result)) {
                //get kernel version
                String Keyword = "version ";
                // Takes the text after the first "version " up to the next space: "Linux version
                // 4.14.1 (gcc ...)" yields "4.14.1". If no space follows, substring throws and
                // kernelVersion stays empty.
                int index = result.indexOf(Keyword);
                line = result.substring(index + Keyword.length());
                index = line.indexOf(" ");
                kernelVersion = line.substring(0, index);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }

        return kernelVersion;
    }
    
    /**
     * 清除本地缓存apk
     */
    public static void deleteLoaclApk(){
        // Deletes the file at the path stored under AppConstant.SP_APK_LOCAL_PATH; the stored path
        // is left in place and a failed delete is ignored.
        String localPath = CommonResource.getInstance().getSp().getString(AppConstant.SP_APK_LOCAL_PATH,"");
        if (!TextUtils.isEmpty(localPath)) {
            File loaclApk = new File(localPath);
            if (loaclApk.exists()) {
                loaclApk.delete();
            }
        }
    }
}
