/*
 * Dialog with either a custom view or a text message, OK and cancel image buttons, and a
 * background chosen by the stored skin. The chained setters return the fragment and must be called
 * before the view is first created, since initView reads them only once and contentView is kept
 * and reused on later shows. A button click goes to the listener with requestCode, or dismisses
 * the dialog when no listener is set; with a listener, closing the dialog is left to it.
 */
package com.brirevel.car.steward;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avast.android.dialogs.iface.ISimpleDialogListener;
import com.avast.android.dialogs.util.TypefaceHelper;
import com.brirevel.car.steward.util.DIOU;
import com.brirevel.car.steward.util.SPU;
import com.brirevel.car.steward.util.SkinUtil;

/**
 * 
 * 对应的布局dialog_frag_base.xml
 * 
 */
public class MyDialogFragment extends DialogFragment implements View.OnClickListener {
	public final static String TAG = "MyDialog";
	protected View contentView;
	/**
	 * Passed back to the listener on each click; -1 unless setRequestCode is called.
	 */
	private int requestCode = -1;
	private CharSequence message;
	private View customView;
	private ISimpleDialogListener dialogListener;


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		// The style is set before super.onCreate, so it is in place when the dialog is built.
		setStyle(DialogFragment.STYLE_NORMAL, R.style.FadeTheme);
		super.onCreate(savedInstanceState);
	}


	/**
	 *  onCreate后才会调用
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
							 @Nullable Bundle savedInstanceState) {
		// The layout is inflated and filled only the first time, so values set after that are not
		// shown.
		if (contentView == null) {
			contentView = inflater.inflate(R.layout.dialog_frag_base, null);
			initView();
		} else if (contentView.getParent() != null) {
			// Shown again: the view leaves the dialog it was in before.
			((ViewGroup) contentView.getParent()).removeView(contentView);
		}
		return contentView;
	}


	public void initView() {
		Typeface regularFont = TypefaceHelper.get(getActivity(), "Roboto-Regular");
		Typeface mediumFont = TypefaceHelper.get(getActivity(), "Roboto-Medium");
		LinearLayout contentLayout = (LinearLayout) contentView.findViewById(R.id.container);
		TextView tv_message = (TextView) contentView.findViewById(R.id.tv_message);

		// A custom view takes precedence and hides the message; it is added to the container once,
		// when the layout is first inflated.
		if (customView != null) {
			tv_message.setVisibility(View.GONE);
			contentLayout.addView(customView);
		} else {
			// A null or empty message hides the text view.
			if (TextUtils.isEmpty(message)) {
				tv_message.setVisibility(View.GONE);
			} else {
				tv_message.setVisibility(View.VISIBLE);
				set(tv_message, message, regularFont);
			}
		}
		// 对话框按钮，确定、取消二选一
		ImageButton ib_ok = (ImageButton) this.contentView.findViewById(R.id.ib_ok);
		ImageButton ib_cancel = (ImageButton) this.contentView.findViewById(R.id.ib_cancel);
		ib_ok.setOnClickListener(this);
		ib_cancel.setOnClickListener(this);

		ImageView iv_bg = (ImageView) contentView.findViewById(R.id.iv_bg);

		// The background follows the skin stored at the time of first inflation.
		DIOU.imageLoader.displayImage("drawable://" + SkinUtil.Resource.bg_main_body[SPU.getSkin(getActivity())],
				iv_bg);
	}

	private void set(TextView textView, CharSequence message, Typeface font) {
		// The caller has already rejected null and empty messages, so the else branch is reached
		// only by other callers.
		if (message != null) {
			textView.setText(message);
			textView.setTypeface(font);
		} else {
			textView.setVisibility(View.GONE);
		}
	}

	/**
	 * @return the requestCode
	 */
	public int getRequestCode() {
		return requestCode;
	}

	/**
	 * @param requestCode
	 *            the requestCode to set
	 */
	public MyDialogFragment setRequestCode(int requestCode) {
		this.requestCode = requestCode;
		return this;
	}

	/**
	 * @return the message
	 */
	public CharSequence getMessage() {
		return message;
	}

	public MyDialogFragment setMessage(CharSequence message) {
		this.message = message;
		return this;
	}

	/**
	 * @return the customView
	 */
	public View getCustomView() {
		return customView;
	}

	/**
	 * @param customView
	 *            the customView to set
	 */
	public MyDialogFragment setCustomView(View customView) {
		this.customView = customView;
		return this;
	}

	/**
	 * @return the dialogListener
	 */
	public ISimpleDialogListener getDialogListener() {
		return dialogListener;
	}

	/**
	 * @param dialogListener
	 *            the dialogListener to set
	 */
	public MyDialogFragment setDialogListener(ISimpleDialogListener dialogListener) {
		this.dialogListener = dialogListener;
		return this;
	}

	

	@Override
	public void onClick(View v) {
		// With a listener set, the dialog is not dismissed here.
		switch (v.getId()) {
			case R.id.ib_ok:
				if (dialogListener != null) {
					dialogListener.onPositiveButtonClicked(requestCode);
				} else {
					dismiss();
				}
				break;
			case R.id.ib_cancel:
				if (dialogListener != null) {
					dialogListener.onNegativeButtonClicked(requestCode);
				} else {
					dismiss();
				}
				break;
		}
	}



}
