/*
 * Splash screen that starts an update check allowed on any network. It then logs in with the
 * stored username and password, or waits one second if either is empty. Both paths open
 * WelcomeAnimAct and finish this activity, so the welcome sequence goes on whether login succeeds,
 * fails or is skipped. A successful login stores the user and device details and sets
 * MyApplication.isLogin to 1.
 */
package com.brirevel.car.steward;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.brirevel.car.steward.entity.LoginResult;
import com.brirevel.car.steward.util.MyHttpUtil;
import com.brirevel.car.steward.util.SPU;
import com.umeng.update.UmengDialogButtonListener;
import com.umeng.update.UmengUpdateAgent;

import ico.ico.util.LogI;

/**
 * 欢迎界面
 */
public class WelcomeAct extends MyFragActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.act_welcome);
		// false lets the update check run over mobile data as well as Wi-Fi.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setDialogListener(new UmengDialogButtonListener() {
			@Override
			public void onClick(int status) {
				LogI.w("====" + status);
			}
		});
		UmengUpdateAgent.update(this);
		this.initView();
		this.onSkinChanged(SPU.getSkin(mActivity));
		// initApi must run before the login call below because it creates loginCallback; calling
		// login first would pass null.
		this.initApi();
		if (!TextUtils.isEmpty(SPU.getUsername(mActivity))
				&& !TextUtils.isEmpty(SPU.getPassword(mActivity))) {
			MyHttpUtil.login(mActivity, this.loginCallback,
					SPU.getUsername(mActivity), SPU.getPassword(mActivity));
		} else {
			handler.postDelayed(new Runnable() {

				@Override
				public void run() {
					mActivity.startActivity(new Intent(mActivity, WelcomeAnimAct.class));
					mActivity.finish();
				}
			}, 1000);
		}
	}

	/**
	 * 初始化View
	 */
	public void initView() {

	}

	/**
	 * 皮肤改变
	 */
	@Override
	public void onSkinChanged(int _skin) {
		this.skin = _skin;

	}

	public MyHttpUtil.MyHttpCallback loginCallback;

	public void initApi() {
		this.loginCallback = new MyHttpUtil.MyHttpCallback() {

			// Overridden without calling super, so no base preparation runs before the login
			// request.
			@Override
			public void onReady(FragmentActivity context) {
			}

			@Override
			public boolean login(int statusCode, LoginResult loginResult) {
				if (loginResult != null && loginResult.isSuccess()) {
					// 保存用户和设备信息
					SPU.setUserId(mActivity, loginResult.getUserId());
					SPU.setDeviceid(mActivity, loginResult.getDeviceId());
					SPU.setDeviceType(mActivity, loginResult.getDeviceStyle());
					MyApplication.isLogin = 1;
				}
				handler.postDelayed(new Runnable() {
					@Override
					public void run() {
						mActivity.startActivity(new Intent(mActivity, WelcomeAnimAct.class));
						mActivity.finish();
					}
				}, 666);
				return false;
			}
		};
	}
}
