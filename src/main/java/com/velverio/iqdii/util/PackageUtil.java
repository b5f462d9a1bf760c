/*
 * Reads details of an installed package through the PackageManager taken at construction: icon,
 * version name, label, requested permissions and the first signing signature. Each lookup takes a
 * package name and asks the manager for ApplicationInfo or PackageInfo, passing only the flag its
 * field needs. When the package is not installed, the stack trace is printed and null is returned,
 * so callers must handle a null result.
 */
package com.velverio.iqdii.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.drawable.Drawable;

/**
 * 一旦软件打包后会在桌面生成对应的快捷方式，同理也会在手机上安装一个对应的应用，本文件主要用于操作这个应用的一些信息
 */
public class PackageUtil {
    Context context;
    PackageManager pm;

    public PackageUtil(Context context) {
        this.context = context;
        // Fetched once, so every lookup below reuses the same manager.
        pm = context.getPackageManager();
    }

    /**
     * 获取应用的图标
     */
    public Drawable getAppIcon(String packname) {
        Drawable icon = null;
        try {
            // Flags 0 are enough because loadIcon needs only the basic application entry.
            ApplicationInfo info = pm.getApplicationInfo(packname, 0);
            icon = info.loadIcon(pm);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return icon;
    }

    /**
     * 获取应用的版本号
     */
    public String getAppVersion(String packname) {
        String version = null;
        try {
            // Flags 0 suffice here since versionName is part of the basic PackageInfo.
            PackageInfo packinfo = pm.getPackageInfo(packname, 0);
            version = packinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    /**
     * 获取应用的程序名
     */
    public String getAppName(String packname) {
        String appName = null;
        try {
            ApplicationInfo info = pm.getApplicationInfo(packname, 0);
            // loadLabel yields a CharSequence, which is turned into a plain String here.
            appName = info.loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appName;
    }

    /**
     * 获取应用所申请的权限
     *
     * @return 其中每一个数组内容为: android.permission.ACCESS_COARSE_LOCATION
     */
    public String[] getAppPremission(String packname) {
        String[] permissions = null;
        try {
            // GET_PERMISSIONS is what makes requestedPermissions get filled in on the returned
            // PackageInfo.
            PackageInfo packinfo = pm.getPackageInfo(packname,
                    PackageManager.GET_PERMISSIONS);
            permissions = packinfo.requestedPermissions;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return permissions;
    }

    /**
     * 获取应用程序的签名文件
     */
    public String getAppSignature(String packname) {
        String signature = null;
        try {
            // GET_SIGNATURES makes the signatures array available; only entry 0 is converted to
            // its character form, so any further signers are ignored.
            PackageInfo packinfo = pm.getPackageInfo(packname,
                    PackageManager.GET_SIGNATURES);
            Signature[] signs = packinfo.signatures;
            signature = signs[0].toCharsString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return signature;
    }
}
