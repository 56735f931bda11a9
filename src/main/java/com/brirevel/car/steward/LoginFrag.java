/*
 * Login form shown as a page of LoginAct's pager. The confirm button reads and trims the username
 * and password, rejects either one being empty, and calls MyHttpUtil.login with loginCallback. The
 * callback disables the confirm button while the request is pending and re-enables it on reply. On
 * success it stores the credentials and account data in SPU, marks the app as logged in, and
 * finishes the activity.
 */
package com.brirevel.car.steward;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.brirevel.car.steward.entity.LoginResult;
import com.brirevel.car.steward.util.MyHttpUtil;
import com.brirevel.car.steward.util.SPU;

/**
 * 登录
 */
public class LoginFrag extends MyFragment implements View.OnClickListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// A kept view with the save-state flag set is returned as-is after onStart and onResume
		// are called directly. Otherwise the layout is inflated and initView, onSkinChanged and
		// initApi run on it, in that order.
		if (contentView != null && isSaveStateFlag()) {
			onStart();
			onResume();
		} else {
			contentView = inflater.inflate(R.layout.frag_login, null);

			initView();
			onSkinChanged(SPU.getSkin(mActivity));
			initApi();
		}

		return contentView;
	}

	public EditText et_username, et_password;
	public ImageButton ib_clear_user, ib_clear_password, ib_ok, ib_cancel;

	public void initView() {

		et_username = (EditText) findViewById(R.id.et_username);
		et_password = (EditText) findViewById(R.id.et_password);

		ib_clear_user = (ImageButton) findViewById(R.id.ib_clear_user);
		ib_clear_password = (ImageButton) findViewById(R.id.ib_clear_password);

		ib_ok = (ImageButton) findViewById(R.id.ib_ok);
		ib_cancel = (ImageButton) findViewById(R.id.ib_cancel);

		ib_ok.setOnClickListener(this);
		ib_cancel.setOnClickListener(this);

		MyTextWatcher o_user = new MyTextWatcher(et_username, ib_clear_user);
		MyTextWatcher o_password = new MyTextWatcher(et_password,
				ib_clear_password);

		ib_clear_user.setOnClickListener(o_user);
		ib_clear_password.setOnClickListener(o_password);
		et_username.addTextChangedListener(o_user);
		et_password.addTextChangedListener(o_password);

		// Prefills the last saved username; the password field is left empty.
		et_username.setText(SPU.getUsername(mActivity));
		

	}

	@Override
	public void onSkinChanged(int _skin) {
		skin = _skin;

	}

	public void initApi() {
		loginCallback = new MyHttpUtil.MyHttpCallback() {
			
			@Override
			public void onReady(FragmentActivity context) {
				super.onReady(context);
				
				ib_ok.setEnabled(false);
			}

			@Override
			public boolean login(int statusCode, LoginResult loginResult) {

				// Re-enabled first, so the button works again whatever the outcome.
				ib_ok.setEnabled(true);

				if (statusCode == 200 && loginResult != null) {

					if (loginResult.isSuccess()) {
						
						// Saves the username and password taken at click time, not the current
						// field text.
						SPU.setUsername(mActivity, username);
						SPU.setPassword(mActivity, password);
						SPU.setUserId(mActivity, loginResult.getUserId());
						SPU.setDeviceid(mActivity, loginResult.getDeviceId());
						SPU.setDeviceType(mActivity, loginResult.getDeviceStyle());
						
						MyApplication.isLogin = 1;
						
						mActivity.finish();
					}else{
						mActivity.showToast(loginResult.getMsg());
					}
					// Handled 200 replies return false; other status codes or a null result go to
					// the base login handler.
					return false;
				} else {
					return super.login(statusCode, loginResult);
				}
			}
			
		};
	}

	public MyHttpUtil.MyHttpCallback loginCallback;
	
	public String username, password;

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.ib_ok:
			username = et_username.getText().toString().trim();
			password = et_password.getText().toString().trim();

			if (TextUtils.isEmpty(username) || TextUtils.isEmpty(password)) {
				mActivity.showToast(mRes.getText(R.string.ico_all_is_not_null));
			} else {
				MyHttpUtil.login(mActivity, loginCallback, username, password);
			}

			break;

		case R.id.ib_cancel:
			mActivity.onClickBack(v);
			break;

		default:
			break;
		}

	}

}
