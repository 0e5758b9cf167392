package com.evrerel.universalapp.util;

public class PatchUtils {

    static {
        // Runs when the class first initializes; a missing library throws UnsatisfiedLinkError.
        System.loadLibrary("ApkPatchLibrary");
    }

    /**
     * bsPatch.
     *
     * @param oldApk      旧版本 apk
     * @param newApk      合并后文件
     * @param patch       补丁文件
     */
    public native static int patch(String oldApk, String newApk, String patch);
    
    
    public native static void interrupt(int state);
    

}
