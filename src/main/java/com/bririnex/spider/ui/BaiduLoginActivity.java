/*
 * Sign-in screen for a Baidu account. initData fills in the saved user name and password and
 * checks whether that saved login still works; if it does, the login button is swapped for logout.
 * handleLogin validates the input, copies it into the bean and starts the login; the result comes
 * back through the bean's callback. The callback then shows a captcha, closes the screen with a
 * result, or shows the error. action_type from the launching intent decides what happens on
 * success and on logout.
 */
package com.bririnex.spider.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.OnClick;

import com.bririnex.spider.AppContext;
import com.bririnex.spider.R;
import com.bririnex.spider.api.handler.BackResult;
import com.bririnex.spider.api.handler.baidu.LoginHandler;
import com.bririnex.spider.base.BaseActivity;
import com.bririnex.spider.bean.BaiduLoginBean;
import com.bririnex.spider.improve.bean.base.ResultBean;
import com.bririnex.spider.interf.ICallbackResult;
import com.bririnex.spider.util.StringUtils;
import com.bririnex.spider.util.TDevice;
import com.bririnex.spider.util.UIHelper;

/**
 *  百度登录
 */
public class BaiduLoginActivity extends BaseActivity
{

	@Bind(R.id.et_baidu_login_username)
	EditText mEtUserName;
	@Bind(R.id.et_baidu_login_password)
	EditText mEtPassword;
	@Bind(R.id.et_et_baidu_login_verifycode)
	EditText mEtVerifycode;
	@Bind(R.id.iv_baidu_login_imageView)
	ImageView mImageView;
	@Bind(R.id.lay_et_baidu_login_verifycode)
	LinearLayout lay_code;
	@Bind(R.id.btn_baidu_login)
	Button btn_baidu_login;
	@Bind(R.id.btn_baidu_logout)
	Button btn_baidu_logout;
	@Bind(R.id.cb_baidu_login_eye)
	CheckBox cbLoginEye;

	private Context context;
	/**
	 * Login request created in initData and reused for every attempt; codeRefresh reads its code
	 * string.
	 */
	private BaiduLoginBean data;
	/**
	 * Intent extra key that is read when the screen starts and also used as the key of the
	 * returned result extra.
	 */
	public static final String ACTION_TYPE = "action_type";//动作类型
	public String action_type;
	private LoginHandler baiduLoginHandle;
	private String mUserName = "";
	private String mPassword = "";
	private String mVerifycode = "";

	@Override
	protected int getLayoutId()
	{
		return R.layout.activity_baidu_login;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		context=this;
		super.onCreate(savedInstanceState);
		cbLoginEye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				//控制密码显示
				mEtPassword.setInputType((isChecked ? InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD : InputType.TYPE_TEXT_VARIATION_PASSWORD) | InputType.TYPE_CLASS_TEXT);
				// Changing the input type can move the cursor, so it is placed back at the end of
				// the text.
				mEtPassword.setSelection(mEtPassword.getText().length());
			}
		});
	}


	@Override public void initView() {

	}

	@Override
	public void initData()
	{
		setActionBarTitle(getActionBarTitle());
		action_type = getIntent().getStringExtra(ACTION_TYPE);


		// The saved login only fills in the fields and decides between login and logout; the
		// actual attempt uses the new bean created below.
		BaiduLoginBean initdt = LoginHandler.getCurrentBaiduLoginBean();

		if (initdt != null){
			//用户名
			mEtUserName.setText(initdt.getUserName());
			//密码
			mEtPassword.setText(initdt.getPassword());

			//测试登录状态
			LoginHandler.checkLogin(initdt, new ICallbackResult() {
				@Override
				public void OnBackResult(Object result) {
					ResultBean<String> resultBean = (ResultBean<String>)result;
					//如果登录成功
					if (resultBean.isSuccess()){
						btn_baidu_login.setVisibility(View.GONE);
						btn_baidu_logout.setVisibility(View.VISIBLE);
					}
				}
			});
		}

		//初始化登录对象
		data = new BaiduLoginBean();
		baiduLoginHandle = new LoginHandler(data,context);

	}

	protected boolean hasBackButton()
	{
		return true;
	}

	@Override protected int getActionBarTitle() {
		return R.string.str_baidu_login_title;
	}


	@OnClick({ R.id.iv_baidu_login_imageView,R.id.btn_baidu_login,R.id.btn_baidu_logout })
	@Override
	public void onClick(View v) {
		switch (v.getId())
		{
			case R.id.iv_baidu_login_imageView://刷新验证码
				showWaitDialog("正在刷新验证码");
				codeRefresh();
				break;
			case R.id.btn_baidu_login:
				handleLogin();
				break;
			case R.id.btn_baidu_logout:
				handleLogout();
				break;
		}
	}

	private void handleLogout(){
		LoginHandler.logout();
		// Only a screen launched from mineFragment returns RESULT_OK, with the extra set to "123";
		// any other caller just sees the screen close.
		if ("mineFragment".equals(action_type)) {
			Intent it  =  new Intent();
			it.putExtra(ACTION_TYPE,"123");
			setResult(RESULT_OK, it);
		}
		finish();
	}

	/**
	 * 刷新验证码
	 */
	private void codeRefresh() {

		// The captcha image address is built from the code string held in data, and the image
		// bytes go to the handler's verifycode_Handler.
		String code_url = "https://passport.baidu.com/cgi-bin/genimage?" + data.getCodestring();
		baiduLoginHandle.getClient().get(code_url, baiduLoginHandle.verifycode_Handler);
	}

	private void handleLogin() {
		// prepareForLogin returns true when the attempt must stop, so the fields are never read
		// after a failed check.
		if (prepareForLogin()) {
			return;
		}
		mUserName = mEtUserName.getText().toString();
		mPassword = mEtPassword.getText().toString();
		mVerifycode = mEtVerifycode.getText().toString();

		data.setCallback(new ICallbackResult() {
			@Override
			public void OnBackResult(Object result) {
				BackResult backResult = (BackResult)result;

				// Code 257 carries image bytes in arg2; they are decoded, the code row is shown,
				// and the user logs in again with the code. Code 0 closes the screen, first
				// opening the share submit screen or returning RESULT_OK, depending on
				// action_type. Any other code shows its message and the code.
				if (backResult.getCode() == 257) {
					Bitmap bitmap = BitmapFactory.decodeByteArray(backResult.getArg2(), 0, backResult.getArg2().length);
					lay_code.setVisibility(View.VISIBLE);
					mImageView.setImageBitmap(bitmap);
				}else if (backResult.getCode() == 0) {
					if (!StringUtils.isEmpty(action_type)){
						if (action_type.equals("shareSubmit")) {
							UIHelper.showShareSubmit(context);
						}else if (action_type.equals("mineFragment")) {
							Intent it  =  new Intent();
							it.putExtra(ACTION_TYPE,"baiduLoginActivity");
							setResult(RESULT_OK, it);
						}
					}
					finish();
				} else {
					AppContext.showToast(backResult.getMessage() + " " + backResult.getCode());
				}
				//隐藏等待
				hideWaitDialog();
			}
		});
		data.setUserName(mUserName);
		data.setPassword(mPassword);
		data.setVerifycode(mVerifycode);
		showWaitDialog("正在检测账号密码");
		baiduLoginHandle.login();
	}

	/**
	 * Checks the network, then the user name, then the password. The first failure shows a hint,
	 * focuses its field if one applies, and returns true. Returns false only when all three checks
	 * pass.
	 */
	private boolean prepareForLogin() {
		if (!TDevice.hasInternet()) {
			AppContext.showToastShort(R.string.tip_no_internet);
			return true;
		}
		if (mEtUserName.length() == 0) {
			mEtUserName.setError("请输入邮箱/用户名");
			mEtUserName.requestFocus();
			return true;
		} else if (mEtPassword.length() == 0) {
			mEtPassword.setError("请输入密码");
			mEtPassword.requestFocus();
			return true;
		} else {
			return false;
		}
	}
}
