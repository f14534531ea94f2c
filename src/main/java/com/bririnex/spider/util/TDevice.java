/*
 * Reads installed version codes and whether a network connection is up, through the AppContext
 * instance.
 */
package com.bririnex.spider.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.bririnex.spider.AppContext;

/**
 * 设备信息
 */
public class TDevice {

    public static int getVersionCode() {
        // Version code of this app's own package.
        return getVersionCode(AppContext.getInstance().getPackageName());
    }

    /**
     * 已安装包的版本号，包不存在时为 -1
     */
    public static int getVersionCode(String packageName) {
        try {
            return AppContext.getInstance().getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package gives -1 rather than an exception.
            return -1;
        }
    }

    public static boolean hasInternet() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.getInstance()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network gives null, which counts as offline, as does a network that exists but
        // is not connected.
        return info != null && info.isConnected();
    }
}
