/*
 * Starts the Baidu login and group-sharing screens and hands update downloads to the system
 * download service.
 */
package com.bririnex.spider.util;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bririnex.spider.AppContext;
import com.bririnex.spider.api.handler.baidu.LoginHandler;
import com.bririnex.spider.ui.BaiduLoginActivity;
import com.bririnex.spider.ui.ShareSubmitActivity;

/**
 * 界面跳转
 */
public class UIHelper {

    public static void showBaiduLoginActivity(Context context) {
        context.startActivity(new Intent(context, BaiduLoginActivity.class));
    }

    /**
     * 分享群组；没有百度登录时先去登录，登录成功后再回到这里
     */
    public static void showShareSubmit(Context context) {
        // A null login bean means no Baidu login, so the login screen is opened with ACTION_TYPE
        // set to "shareSubmit" for BaiduLoginActivity to read.
        if (LoginHandler.getCurrentBaiduLoginBean() == null) {
            Intent intent = new Intent(context, BaiduLoginActivity.class);
            intent.putExtra(BaiduLoginActivity.ACTION_TYPE, "shareSubmit");
            context.startActivity(intent);
        } else {
            context.startActivity(new Intent(context, ShareSubmitActivity.class));
        }
    }

    /**
     * 交给系统下载服务下载新版本
     */
    public static void openDownLoadService(Context context, String downloadUrl, String versionName) {
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
        request.setTitle(versionName);
        // The notification shows progress and stays after the download completes, titled with the
        // version name.
        request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
        DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        manager.enqueue(request);
        AppContext.showToastShort("开始下载 " + versionName);
    }
}
