/*
 * Shows a device-binding form for a plate number and a frame number as a full-screen overlay added
 * through the window manager above the activity, and sends both values with
 * MyHttpUtil.bindDevice0. The activity gets the one shared PopWindow in onCreate and onResume and
 * shows it, removes it in onPause, and calls destroy in onDestroy, which clears the shared
 * instance and finishes the activity. A layout-change listener on the root view moves the form by
 * 50dp when the keyboard appears to open or close, and the key handler passes delete to the
 * focused field. The form can be dragged by touch and snaps back when released, and a touch that
 * barely moves counts as a click.
 */
package com.brirevel.car.steward;

import android.graphics.PixelFormat;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.net.HttpURLConnection;

import com.brirevel.car.steward.entity.SimpleResult;
import com.brirevel.car.steward.util.DIOU;
import com.brirevel.car.steward.util.MyHttpUtil;
import com.brirevel.car.steward.util.SPU;
import com.brirevel.car.steward.util.SkinUtil;

import ico.ico.util.Common;
import ico.ico.util.LogI;
import ico.ico.view.MyAbsoluteLayout;

public class DeviceBind0Act extends MyFragActivity implements View.OnLayoutChangeListener {
	public PopWindow popWindow;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_device_bind_0);
		initView();
		// popWindow must be assigned before onSkinChanged, which loads into popWindow.iv_win_bg.
		popWindow = PopWindow.getInstance(mActivity);
		popWindow.show();
		onSkinChanged(SPU.getSkin(mActivity));
	}

	public ImageView iv_bg;
	public RelativeLayout activityRootView;
	private int screenHeight = 0;		//屏幕高度
	private int keyHeight = 0;			//软件盘弹起后所占高度阀值
	public void initView(){
		iv_bg = (ImageView) findViewById(R.id.iv_bg);
		activityRootView = (RelativeLayout) findViewById(R.id.activityRootView);
		screenHeight = mActivity.getWindowManager().getDefaultDisplay().getHeight();
		// Threshold for treating a layout change as the keyboard. With a 720px screen it is 240,
		// so only a height change of more than 240px counts.
		keyHeight = screenHeight/3;
		activityRootView.addOnLayoutChangeListener(this);
	}
	
	public void onSkinChanged(int skin){
		// skin is an index into the SkinUtil resource arrays, so both backgrounds change together.
		this.skin = skin;
		DIOU.imageLoader.displayImage("drawable://"+SkinUtil.Resource.bg_main_body[skin], iv_bg);
		DIOU.imageLoader.displayImage("drawable://"+SkinUtil.Resource.bg_device_bind_0_window[skin], popWindow.iv_win_bg);
	}
	
	protected void onDestroy() {
		// destroy also sets the static instance to null, so the next getInstance builds a window
		// for the new activity instead of reusing this one.
		super.onDestroy();
		if (popWindow != null) {
			popWindow.destroy();
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		// After onPause removed the overlay, show adds it again and runs initView again, which
		// also puts the form back at its start position.
		popWindow = PopWindow.getInstance(mActivity);
		popWindow.show();
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		if (popWindow != null) {
			popWindow.dismiss();
		}
	}
	
	//监听软键盘的状态
	@Override
	public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
		if (popWindow != null) {
			// A zero bottom on either side means a first layout pass and is ignored. Example with
			// keyHeight 240: bottom going from 720 to 400 is a 320 drop, so the form moves up.
			if ((oldBottom != 0 && bottom != 0 && (oldBottom - bottom) > keyHeight)) {
				//上弹
				AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) popWindow.container.getLayoutParams();
				// This shifts the live params but not location, so the next updateLocation call
				// places the form by location and drops this shift. There is no clamp here.
				lp.y += -Common.dip2px(mActivity, 50);
				popWindow.container.setLayoutParams(lp);
			}else if ((oldBottom != 0 && bottom != 0 && (bottom - oldBottom) > keyHeight)) {
				//下落
				AbsoluteLayout.LayoutParams lp = (AbsoluteLayout.LayoutParams) popWindow.container.getLayoutParams();
				lp.y += Common.dip2px(mActivity, 50);
				popWindow.container.setLayoutParams(lp);
			}
		}
	}
	
	//监听按键，当处于delete键按下时，把键值传递给edittext，否则没反应
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// If both fields report focus, the car frame number field wins because it is checked last;
		// with neither focused the key goes to the normal handling.
		if (keyCode == KeyEvent.KEYCODE_DEL) {
			EditText et = null;
			if (popWindow.et_license.isFocused()) {		//如果车牌号处于输入状态
				et = popWindow.et_license;
			}
			if (popWindow.et_carbodynum.isFocused()) {  //如果车架号处于输入状态
				et = popWindow.et_carbodynum;
			}
			if (et != null) {
				return et.onKeyDown(keyCode, event);
			}
		}
		
		return super.onKeyDown(keyCode, event);
	}
	
	public static class PopWindow implements View.OnClickListener, View.OnTouchListener{
		public boolean isShowing = false;
		/**
		 * A single static instance holds the activity it was built with until destroy clears it.
		 */
		private static PopWindow instance;
		protected MyFragActivity mActivity;
		public MyAbsoluteLayout layoutHelp;
		public WindowManager.LayoutParams winParams;
		public AbsoluteLayout.LayoutParams helpParams;
		public RelativeLayout container;
		public ImageButton ib_clear_license;  //车牌号的清除按钮
		public ImageButton ib_clear_carbodynum;  //车架号的清除按钮
		public EditText et_license;	  //车牌号
		public EditText et_carbodynum; //车架号
		public Button btn_next;		   //下一步
		public ImageView iv_win_bg;
		public ImageView tv_next;
		/**
		 * location holds the container's x and y in pixels inside layoutHelp. size holds its width
		 * and height from dimensions, used only to keep drags on screen.
		 */
		public float[] location = new float[2];
		public float[] size = new float[2];
		/**
		 * Touch slop in pixels. A gesture that stays within it on both axes is treated as a click.
		 */
		private float maxMoveSize = 10;
		private boolean isClickCall = false;
		public float[] touchDownPoint = new float[2];
		public float[] touchMovePoint = new float[2];
		public String license;			//车牌号
		public String carbodynum;		//车架号
		public MyTextWatcher o_license, o_carbodynum;
		
		/**
		 * Private constructor; callers go through getInstance. The overlay is as large as the
		 * screen, centred, and copies the activity window's flags so it shows the same way.
		 */
		private PopWindow(MyFragActivity mActivity) {
			this.mActivity = mActivity;
			layoutHelp = (MyAbsoluteLayout) mActivity.mInflater.inflate(R.layout.popwindow_bind_0, null);
			iv_win_bg = (ImageView) layoutHelp.findViewById(R.id.iv_win_bg);
			container = (RelativeLayout) layoutHelp.findViewById(R.id.container);
			layoutHelp.setOnClickListener(this);
			container.setOnClickListener(this);
			size[0] = mActivity.mRes.getDimension(R.dimen.help_width);
			size[1] = mActivity.mRes.getDimension(R.dimen.help_height);
			winParams = new WindowManager.LayoutParams();
			winParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
			winParams.flags = mActivity.getWindow().getAttributes().flags;
			winParams.format = PixelFormat.TRANSLUCENT;
			winParams.gravity = Gravity.CENTER;
			winParams.x = 0;
			winParams.y = 0;
			winParams.width = Common.getScreenWidth(mActivity);
			winParams.height = Common.getScreenHeight(mActivity);
			helpParams = (AbsoluteLayout.LayoutParams) container.getLayoutParams();
		}
		
		//实例化
		public static PopWindow getInstance(MyFragActivity mActivity) {
			// When an instance exists the argument is ignored and the old activity reference stays
			// in use.
			if (instance == null) {
				instance = new PopWindow(mActivity);
			}
			return instance;
		}
		
		public MyHttpUtil.MyHttpCallback bindCallback;
		public void initApi(){
			// Built again on each valid Next press, so each request gets a new callback object.
			bindCallback = new MyHttpUtil.MyHttpCallback(){
				@Override
				public boolean bindDevice0(int statusCode, SimpleResult simpleResult){
					boolean dataIsNull = false;
					// Only an HTTP 200 with a body is handled here, and it returns false. Any
					// other response goes to the default handling of MyHttpCallback.
					if (statusCode == HttpURLConnection.HTTP_OK && simpleResult != null) {
						mActivity.showToast(simpleResult.getMsg());
						if (simpleResult.isSuccess()) {
							// Device type 2 is stored on success. Finishing leads to the
							// activity's onDestroy, which tears the overlay down.
							SPU.setDeviceType(mActivity, 2);
							mActivity.finish();
						}
					} else {
						dataIsNull = super.bindDevice0(statusCode, simpleResult);
					}
					return dataIsNull;
				};
			};
		}
		
		//初始化控件信息
		public void initView() {
			tv_next = (ImageView) layoutHelp.findViewById(R.id.tv_next);
			btn_next = (Button) layoutHelp.findViewById(R.id.btn_next);	
			et_license = (EditText) layoutHelp.findViewById(R.id.et_license);
			et_carbodynum = (EditText) layoutHelp.findViewById(R.id.et_carbodynum);
			ib_clear_license = (ImageButton) layoutHelp.findViewById(R.id.ib_clear_license);
			ib_clear_carbodynum = (ImageButton) layoutHelp.findViewById(R.id.ib_clear_carbodynum);
			// show() runs this again, so the watchers of the last show are taken off first.
			if (o_license != null) {
				et_license.removeTextChangedListener(o_license);
				et_carbodynum.removeTextChangedListener(o_carbodynum);
			}
			o_license = new MyTextWatcher(et_license, ib_clear_license);
			o_carbodynum = new MyTextWatcher(et_carbodynum, ib_clear_carbodynum);
			et_license.addTextChangedListener(o_license);
			et_carbodynum.addTextChangedListener(o_carbodynum);
			tv_next.setOnClickListener(this);
			btn_next.setOnClickListener(this);	//下一步
			ib_clear_license.setOnClickListener(o_license);
			ib_clear_carbodynum.setOnClickListener(o_carbodynum);
			
			// Start position is 10dp plus a dimension on each axis. Only the dp part is cut to int
			// before the float dimension is added.
			location[0] = (int) Common.dip2px(mActivity, 10) + mActivity.getResources().getDimension(R.dimen.popwindow2);
			location[1] = (int) Common.dip2px(mActivity, 10) + mActivity.getResources().getDimension(R.dimen.popwindow1);
			updateLocation(1);
			layoutHelp.setOnTouchListener(this);
			container.setOnTouchListener(this);
			SpannableStringBuilder style= new SpannableStringBuilder("车架号请输入行驶证上的“车辆识别代号”最后7位");
			// Indices 11 to 23, end exclusive, colour from the opening quote to the last character
			// of this text, so changing the text means changing them as well.
			style.setSpan(new ForegroundColorSpan(layoutHelp.getResources().getColor(R.color.bind_font_0)), 11, 23, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			TextView textView = (TextView) layoutHelp.findViewById(R.id.tv_bindfont_0);
			textView.setText(style);
		}

		//界面显示
		public void show() {
			// The overlay is added only once while showing, so repeated calls from onCreate and
			// onResume do not add it twice.
			if (!isShowing()) {
				initView();
				mActivity.mWinMgr.addView(layoutHelp, winParams);
				isShowing = true;
			}
		}
		
		//界面隐藏
		public void dismiss() {
			if (isShowing()) {
				mActivity.mWinMgr.removeView(layoutHelp);
				isShowing = false;
			}
		}
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ib_cancel:
				mActivity.onClickBack(v);
				break;
				
			case R.id.layout_help:
				// A tap on the backdrop centres the form across the screen and keeps its current
				// y.
				location[0] = (Common.getScreenWidth(mActivity) - container.getWidth()) / 2;
				updateLocation(2);
				break;
			case R.id.tv_next:
				mActivity.finish();
				break;
			case R.id.btn_next:
				// The plate is upper-cased but the frame number is only trimmed. An empty field
				// shows a toast and sends nothing.
				license = et_license.getText().toString().trim().toUpperCase();
				carbodynum = et_carbodynum.getText().toString().trim();
				if (TextUtils.isEmpty(license)) {
					mActivity.showToast("车牌号不得为空");
					return;
				}
				if (TextUtils.isEmpty(carbodynum)) {
					mActivity.showToast("车架号不得为空");
					return;
				}
				initApi();
				// The username comes from stored preferences and is sent along with both fields.
				MyHttpUtil.bindDevice0(mActivity, bindCallback, SPU.getUsername(mActivity), license, carbodynum);
				break;
			default:
				break;
			}
		}
	    
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// The mask removes the pointer index bits, so extra-finger events match the POINTER
			// cases.
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				touchDownPoint = new float[] { event.getRawX(), event.getRawY() };
				isClickCall = true;	
				container.setPressed(true);
				// Returning true on down is what brings the rest of the gesture here. All other
				// cases return false.
				return true;
			case MotionEvent.ACTION_POINTER_DOWN:
				break;
			case MotionEvent.ACTION_MOVE:
				touchMovePoint = new float[] { event.getRawX(), event.getRawY() };
				LogI.w("touch==" + touchMovePoint[0] + "==" + touchMovePoint[1]);
				// Example: down at (100,100) and move to (115,102). dx is 15, more than 10, so
				// location moves by (15,2). touchDownPoint then becomes the move point, so later
				// moves add only the new distance.
				if (Math.abs(touchMovePoint[0] - touchDownPoint[0]) > maxMoveSize || Math.abs(touchMovePoint[1] - touchDownPoint[1]) > maxMoveSize) {
					isClickCall = false;
					location[0] += (touchMovePoint[0] - touchDownPoint[0]);
					location[1] += (touchMovePoint[1] - touchDownPoint[1]);
					// Clamping keeps the form on screen. With a window width of 1280 and a size[0]
					// of 600, x stays between 0 and 680.
					if (location[0] < 0) {
						location[0] = 0;
					} else if (location[0] > winParams.width - size[0]) {
						location[0] = winParams.width - size[0];
					}
					if (location[1] < 0) {
						location[1] = 0;
					} else if (location[1] > winParams.height - size[1]) {
						location[1] = winParams.height - size[1];
					}
					updateLocation(4);
					touchDownPoint = touchMovePoint;
				}
				break;
			case MotionEvent.ACTION_POINTER_UP:
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				container.setPressed(false);
				// A cancel that did not move far enough also performs a click, just as a lift
				// does.
				if (isClickCall) {
					container.performClick();
				} else {
					// After a drag the form snaps to the horizontal centre with its bottom on the
					// screen's bottom edge.
					location[0] = (Common.getScreenWidth(mActivity) - container.getWidth()) / 2;
					location[1] = Common.getScreenHeight(mActivity) - container.getHeight();
					updateLocation(5);
				}
				break;
			default:
				break;
			}
			return false;
		}
		
		public void updateLocation(int i) {
			LogI.w("location==" + location[0] + "==" + location[1] + "==" + i);
			// Floats are cut to ints here. postInvalidate asks for a redraw and can be called from
			// any thread.
			helpParams.x = (int) location[0];
			helpParams.y = (int) location[1];
			container.setLayoutParams(helpParams);
			container.postInvalidate();
		}

		public boolean isShowing() {
			return isShowing;
		}
		
		public void destroy() {
			// Removing the overlay first keeps a view from being left in the window manager after
			// the activity finishes.
			dismiss();
			instance = null;
			mActivity.finish();
		}
	}
}
