/*
 * Builds absolute directory paths for the app's files under a YiDD folder, placing it on external
 * storage when that is mounted and otherwise under the application's internal files directory.
 * Every getter repeats the same mount check at call time, so the root can differ between calls if
 * storage state changes, and each returned string ends with a separator. The methods only build
 * strings; nothing here creates a directory.
 */
package com.solmefen.yiddcustomer.config;

import android.os.Environment;

import com.solmefen.yiddcustomer.base.CustomerApplication;

import java.io.File;

public class FilePath {

    public static final String ROOT_PATH = "YiDD";
    private static final String AUDIO_PATH = "Audio";
    private static final String VIDEO_PATH = "Video";
    private static final String PICTURE_PATH = "Picture";
    private static final String NETWORK_CACHE_PATH = "NetworkCache";

    /**
     * True only in the MEDIA_MOUNTED state; a read-only mount reports a different state and so
     * falls back to internal storage.
     */
    public static boolean hasSdcard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String getRootPath() {

        StringBuffer rootPath = new StringBuffer();
        if (hasSdcard()) {
            rootPath.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
            // getFilesDir() returns a File, and StringBuffer.append(Object) adds its toString(),
            // which is the directory path.
            rootPath.append(CustomerApplication.getInstance().getFilesDir());
        }

        // With external storage at /sdcard this yields "/sdcard/YiDD/"; the trailing separator
        // lets callers append a file name directly.
        rootPath.append(File.separator);
        rootPath.append(ROOT_PATH);
        rootPath.append(File.separator);
        return rootPath.toString();
    }

    public static String getAudioDir() {

        StringBuffer audioPath = new StringBuffer();
        if (hasSdcard()) {
            audioPath.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
            audioPath.append(CustomerApplication.getInstance().getFilesDir());
        }
        audioPath.append(File.separator);
        audioPath.append(ROOT_PATH);
        audioPath.append(File.separator);
        // Same prefix as getRootPath() with Audio added, e.g. "/sdcard/YiDD/Audio/".
        audioPath.append(AUDIO_PATH);
        audioPath.append(File.separator);
        return audioPath.toString();
    }

    public static String getVideoDir() {

        StringBuffer audioPath = new StringBuffer();
        if (hasSdcard()) {
            audioPath.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
            audioPath.append(CustomerApplication.getInstance().getFilesDir());
        }
        audioPath.append(File.separator);
        audioPath.append(ROOT_PATH);
        audioPath.append(File.separator);
        // Produces e.g. "/sdcard/YiDD/Video/".
        audioPath.append(VIDEO_PATH);
        audioPath.append(File.separator);
        return audioPath.toString();
    }

    public static String getPictureDir() {

        StringBuffer audioPath = new StringBuffer();
        if (hasSdcard()) {
            audioPath.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
            audioPath.append(CustomerApplication.getInstance().getFilesDir());
        }
        audioPath.append(File.separator);
        audioPath.append(ROOT_PATH);
        audioPath.append(File.separator);
        // Produces e.g. "/sdcard/YiDD/Picture/".
        audioPath.append(PICTURE_PATH);
        audioPath.append(File.separator);
        return audioPath.toString();
    }

    public static String getNetWorkCacheDir() {

        StringBuffer audioPath = new StringBuffer();
        if (hasSdcard()) {
            audioPath.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        } else {
            audioPath.append(CustomerApplication.getInstance().getFilesDir());
        }
        audioPath.append(File.separator);
        audioPath.append(ROOT_PATH);
        audioPath.append(File.separator);
        // Produces e.g. "/sdcard/YiDD/NetworkCache/".
        audioPath.append(NETWORK_CACHE_PATH);
        audioPath.append(File.separator);
        return audioPath.toString();
    }
}
