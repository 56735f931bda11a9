/*
 * Registration page hosted by LoginAct that collects a username, a password, the password again, a
 * phone number and an SMS code, each field with its own clear button, plus a tappable agreement
 * link. Tapping the code button checks the phone number and requests an SMS. Tapping OK checks
 * every field and sends a register request. Each request's callback disables its button until the
 * reply is handled, then shows the server message. After a successful registration the activity's
 * vp_frag is moved back to item 0, and Cancel hands back navigation to the activity.
 */
package com.brirevel.car.steward;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.brirevel.car.steward.entity.SimpleResult;
import com.brirevel.car.steward.util.MyHttpUtil;
import com.brirevel.car.steward.util.SPU;

import ico.ico.util.Common;
import ico.ico.util.LogI;

public class RegisterFrag extends MyFragment implements
		View.OnClickListener {

	/**
	 * Input fields in form order; et_pass holds the repeated password, which must equal
	 * et_password before a register request is sent.
	 */
	public EditText et_username, et_password, et_pass, et_phone, et_verifiy_code;

	public ImageButton ib_verifiy_code, ib_clear_user, ib_clear_password, ib_clear_pass,
			ib_clear_phone, ib_clear_verifiy_code, ib_cancel, ib_ok;

	/**
	 * Owning activity, cast from the base class's reference in onCreate; used for toasts, back
	 * navigation and paging after a successful registration.
	 */
	public LoginAct mActivity;
	/**
	 * Trimmed copies of the inputs, refreshed only when OK or the code button is tapped, not on
	 * every keystroke.
	 */
	public String username, password, pass, phone, verifiyCode;
	public CheckBox chk_protocal;
	public TextView tv_protocal;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The cast throws ClassCastException if this fragment is hosted by any activity other than
		// LoginAct.
		this.mActivity = (LoginAct) super.mActivity;
	}

	@SuppressLint("InflateParams")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// When a view is already kept and the save-state flag is set, the old view and its
		// filled-in fields are reused and only onStart and onResume are re-run; nothing is
		// inflated, bound or rebuilt.
		if (this.contentView != null && isSaveStateFlag()) {
			this.onStart();
			this.onResume();
		} else {
			this.contentView = inflater.inflate(R.layout.frag_register, null);
			this.initView();
			this.onSkinChanged(SPU.getSkin(mActivity));
			this.initApi();
		}
		return this.contentView;
	}

	public void initView() {
		this.et_username = (EditText) this.findViewById(R.id.et_username);
		this.et_password = (EditText) this.findViewById(R.id.et_password);
		this.et_pass = (EditText) this.findViewById(R.id.et_pass);
		this.et_phone = (EditText) this.findViewById(R.id.et_phone);
		this.et_verifiy_code = (EditText) this.findViewById(R.id.et_verifiy_code);
		this.ib_clear_user = (ImageButton) this.findViewById(R.id.ib_clear_user);
		this.ib_clear_password = (ImageButton) this.findViewById(R.id.ib_clear_password);
		this.ib_clear_pass = (ImageButton) this.findViewById(R.id.ib_clear_pass);
		this.ib_clear_phone = (ImageButton) this.findViewById(R.id.ib_clear_phone);
		this.ib_clear_verifiy_code = (ImageButton) this.findViewById(R.id.ib_clear_verifiy_code);
		this.ib_ok = (ImageButton)this.findViewById(R.id.ib_ok);
		this.ib_cancel = (ImageButton)this.findViewById(R.id.ib_cancel);
		this.ib_ok.setOnClickListener(this);
		this.ib_cancel.setOnClickListener(this);

		// One watcher per field, each paired with its clear button and registered both as that
		// button's click listener and as the field's text watcher.
		MyTextWatcher o_user = new MyTextWatcher(this.et_username,
				this.ib_clear_user);
		MyTextWatcher o_password = new MyTextWatcher(this.et_password,
				this.ib_clear_password);
		MyTextWatcher o_pass = new MyTextWatcher(this.et_pass,
				this.ib_clear_pass);
		MyTextWatcher o_phone = new MyTextWatcher(this.et_phone,
				this.ib_clear_phone);
		MyTextWatcher o_verifiy_code = new MyTextWatcher(this.et_verifiy_code,
				this.ib_clear_verifiy_code);
		this.ib_clear_user.setOnClickListener(o_user);
		this.ib_clear_password.setOnClickListener(o_password);
		this.ib_clear_pass.setOnClickListener(o_pass);
		this.ib_clear_phone.setOnClickListener(o_phone);
		this.ib_clear_verifiy_code.setOnClickListener(o_verifiy_code);
		this.et_username.addTextChangedListener(o_user);
		this.et_password.addTextChangedListener(o_password);
		this.et_pass.addTextChangedListener(o_pass);
		this.et_phone.addTextChangedListener(o_phone);
		this.et_verifiy_code.addTextChangedListener(o_verifiy_code);

		this.ib_verifiy_code = (ImageButton)this.findViewById(R.id.ib_verifiy_code);
		this.ib_verifiy_code.setOnClickListener(this);
		
		this.chk_protocal = (CheckBox)this.findViewById(R.id.chk_protocal);
		this.tv_protocal = (TextView)this.findViewById(R.id.tv_protocal);
		SpannableStringBuilder builder = new SpannableStringBuilder("我已经阅读，并同意《Solo车管家使用协议》"); 
		// Index 9 is the opening bracket of the agreement title, so the clickable span runs from
		// the bracket to the end of the text and the consent phrase before it stays plain.
		builder.setSpan(new ProtocalClickSpan(), 9, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		this.tv_protocal.setText(builder);
		// Without LinkMovementMethod the TextView does not pass taps on to the ClickableSpan.
		this.tv_protocal.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Draws the agreement title in the protocal colour with an underline, and opens the agreement
	 * page in an outside viewer when tapped.
	 */
	public class ProtocalClickSpan extends ClickableSpan {
		
		@Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(getResources().getColor(R.color.protocal)); 
            ds.setUnderlineText(true);
        }

		@Override
		public void onClick(View widget) {
			LogI.w("dasdasds");
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://app.example/app_html/agreement.html")); 
			// startActivity throws ActivityNotFoundException if no installed app handles
			// ACTION_VIEW for this URI.
			startActivity(intent);
		}
		
	}
	
	
	/**
	 * 皮肤改变
	 */
	@Override
	public void onSkinChanged(int _skin) {
		this.skin = _skin;
	}

	public MyHttpUtil.MyHttpCallback smsCallback;//短信验证码回调
	public MyHttpUtil.MyHttpCallback regCallback;//注册回调
	
	/**
	 * Api
	 */
	public void initApi() {
		// The code button is disabled in onReady and enabled again when getRegisterSms handles the
		// reply, whatever its status.
		this.smsCallback = new MyHttpUtil.MyHttpCallback() {
			
			@Override
			public void onReady(FragmentActivity context) {
				super.onReady(context);
				ib_verifiy_code.setEnabled(false);
			}
			
			@Override
			public boolean getRegisterSms(int statusCode, SimpleResult simpleResult) {
				ib_verifiy_code.setEnabled(true);
				boolean goOn = false;
				// Only a 200 with a parsed result shows the server message and returns false; any
				// other status, or a null result, goes to the base handler and its return value is
				// passed on.
				if (statusCode == 200 && simpleResult != null) {
					mActivity.showToast(simpleResult.getMsg());
				} else {
					goOn = super.getRegisterSms(statusCode, simpleResult);
				}
				return goOn;
			}
		};
		this.regCallback = new MyHttpUtil.MyHttpCallback() {
			
			@Override
			public void onReady(FragmentActivity context) {
				super.onReady(context);
				ib_ok.setEnabled(false);
			}
			
			@Override
			public boolean register(int statusCode, SimpleResult simpleResult) {
				boolean goOn = false;
				ib_ok.setEnabled(true);
				if (statusCode == 200 && simpleResult != null) {
					mActivity.showToast(simpleResult.getMsg());
					// The message is shown either way, but only a successful result moves vp_frag
					// to item 0 with smooth scrolling; on failure the form stays filled for
					// another try.
					if(simpleResult.isSuccess()){
						mActivity.vp_frag.setCurrentItem(0, true);
					}
				} else {
					goOn = super.register(statusCode, simpleResult);
				}
				return goOn;
			}
		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_ok:
			this.username = this.et_username.getText().toString().trim();
			this.password = this.et_password.getText().toString().trim();
			this.pass = this.et_pass.getText().toString().trim();
			this.phone = this.et_phone.getText().toString().trim();
			this.verifiyCode = this.et_verifiy_code.getText().toString().trim();
			// Checks stop at the first failure: any empty field, then a password mismatch, then
			// the phone format. Example: every field filled, password "abc" and repeat "abd" gives
			// the mismatch toast and sends nothing. Because values are trimmed, a field of only
			// spaces counts as empty.
			if (TextUtils.isEmpty(this.username)
					|| TextUtils.isEmpty(this.password) 
					|| TextUtils.isEmpty(this.pass)
					|| TextUtils.isEmpty(this.phone)
					|| TextUtils.isEmpty(this.verifiyCode)) {
				this.mActivity.showToast(this.mRes
						.getText(R.string.ico_all_is_not_null));
			} else if(!this.password.equals(this.pass)){
				this.mActivity.showToast(this.mRes
						.getText(R.string.ico_two_password_is_not_consistent));
			}else if (!this.phone.matches(Common.REG_PHONE)) {
				this.mActivity.showToast(this.mRes
						.getText(R.string.ico_phone_is_invaid));
			} else {
				MyHttpUtil.register(this.mActivity, this.regCallback, this.username, this.password,this.phone,this.verifiyCode);
			}
			break;
		case R.id.ib_cancel:
			this.mActivity.onClickBack(v);
			break;
		case R.id.ib_verifiy_code:
			// Only the phone is validated here, so a code can be requested while the other fields
			// are still empty.
			this.phone = this.et_phone.getText().toString().trim();
			if (TextUtils.isEmpty(this.phone)) {
				this.mActivity.showToast(this.mRes
						.getText(R.string.ico_phone_is_not_null));
			} else if (!this.phone.matches(Common.REG_PHONE)) {
				this.mActivity.showToast(this.mRes
						.getText(R.string.ico_phone_is_invaid));
			} else {
				MyHttpUtil.getRegisterSms(mActivity, this.smsCallback, this.phone);
			}
			break;
		}
	}

}
