/*
 * Checks the server for a newer app version and tells the user. checkUpdate shows a progress
 * dialog when isShow is set and sends the request. The handler hides that dialog, parses the
 * response into mUpdate and calls onFinshCheck, which compares the installed versionCode with the
 * server's. A newer version always opens the update-log dialog, whose button starts the download
 * service; the "latest" and failure dialogs appear only when isShow is true, so with isShow false
 * the check runs silently unless an update exists.
 */
package com.bririnex.spider.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;

import com.bririnex.spider.AppContext;
import com.bririnex.spider.R;
import com.bririnex.spider.api.remote.WangPanApi;
import com.bririnex.spider.bean.Update;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

public class UpdateManager {
	private Context mContext;
	private FragmentManager fragmentManager;
	private Update mUpdate;
	private boolean isShow=false;
	public UpdateManager(Context context,boolean isShow){
		this.mContext=context;
		this.isShow=isShow;
	}
	
	//判断是否有新版本
	public boolean haveNew(){
		// Stays false until a successful check fills mUpdate. After that, an installed code of 12
		// against a server code of 13 gives true, and 13 against 13 gives false.
		boolean hasNew=false;
		if(mUpdate==null) 
        	hasNew=false;
        else{
           int curVersionCode= TDevice.getVersionCode(AppContext.getInstance().getPackageName());
           if(curVersionCode<mUpdate.getVersionCode()){
        	   hasNew=true;
           }
        }
		return hasNew;
	}
	
	/**
	 * A single handler instance is reused for every check. Both paths hide the progress dialog
	 * first, so it is closed whatever the outcome.
	 */
	private TextHttpResponseHandler mCheckUpdateHandle=new TextHttpResponseHandler() {
		 @Override
	        public void onFailure(int code, Header[] headers, String responseString, Throwable throwable) {
	            hideCheckDialog();
	            if(isShow)
	            	showFaileDialog();
	        }

	        @Override
	        public void onSuccess(int code, Header[] headers, String responseString) {
	        	hideCheckDialog();
	        	Type type = new TypeToken<Update>(){}.getType();
	        	try {
	        		// JsonParseException also covers malformed-JSON syntax errors. An empty body
	        		// parses to null, which haveNew treats as no update.
	        		mUpdate= AppContext.createGson().fromJson(responseString, type);
	        	} catch (JsonParseException e) {
	        		if(isShow)
	        			showFaileDialog();
	        		return;
	        	}
	            
	            //检查是否有更新
	            onFinshCheck();
	        }
	};

	/**
	 * The progress dialog is shown before the request so it is already visible when the handler
	 * later hides it.
	 */
	public void checkUpdate() {
        if(isShow)
            showCheckDialog();
		WangPanApi.checkUpdate(mCheckUpdateHandle);
	}
	
    private void onFinshCheck(){
    	if(haveNew())
    		showUpdateInfo();
    	else
    	{
    		if(isShow)
    			showLatestDialog();
    	}
    }
	
    /**
     * Created on first use and reused afterwards; it stays null when isShow is false, which is why
     * hideCheckDialog checks for null.
     */
    private ProgressDialog _waitDialog;
    
    private void showCheckDialog() {
        if (_waitDialog == null) {
            _waitDialog = new ProgressDialog(mContext);
            _waitDialog.setMessage("正在获取新版本信息...");
        }
        _waitDialog.show();
    }

    private void hideCheckDialog() {
        if (_waitDialog != null)
            _waitDialog.dismiss();
    }
	
    private void showUpdateInfo(){
    	if(mUpdate!=null){
    		AlertDialog.Builder dialog=new AlertDialog.Builder(mContext,R.style.Base_AlertDialog);
    		dialog.setMessage(mUpdate.getUpdateLog());
    		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
                    // mUpdate is read when the button is pressed, so the download uses whatever
                    // the last check stored.
                    UIHelper.openDownLoadService(mContext,mUpdate.getDownloadUrl(),mUpdate.getVersionName());
				}
			});
    		// A null listener lets the cancel button simply dismiss the dialog.
    		dialog.setNegativeButton("取消", null);
    		dialog.setTitle("发现新版本");
    		dialog.show();
    	}
    }
    
    private void showLatestDialog(){
    	AlertDialog.Builder dialog=new AlertDialog.Builder(mContext,R.style.Base_AlertDialog);
		dialog.setMessage("已经是新版本了");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
		dialog.show();
    }
    
    private void showFaileDialog(){
    	AlertDialog.Builder dialog=new AlertDialog.Builder(mContext,R.style.Base_AlertDialog);
		dialog.setMessage("网络异常，无法获取新版本信息");
		dialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

            }
        });
		dialog.show();
    }
}
