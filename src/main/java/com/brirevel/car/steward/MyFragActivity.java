/*
 * Gives a shared base to activities that follow a stored skin setting and share a title bar, home,
 * login and "more" actions, plus two overlay windows. onCreate registers skinReceiver. Each
 * skin-change broadcast rereads the stored skin and passes it to the subclass's onSkinChanged and
 * to any AboutMore or AboutHelp in place. AboutMore is a full-screen popup added through the
 * window manager; its state moves off, turning on, on, turning off, and back to off as its fade
 * animations end. AboutHelp is a single shared floating button that can be expanded, dragged,
 * snapped to an edge and tapped to open a call dialog.
 */
package com.brirevel.car.steward;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.AbsoluteLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.avast.android.dialogs.iface.ISimpleDialogListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.brirevel.car.steward.util.DIOU;
import com.brirevel.car.steward.util.SPU;
import com.brirevel.car.steward.util.SkinUtil;

import ico.ico.ico.BaseFragActivity;
import ico.ico.util.Common;
import ico.ico.util.LogI;
import ico.ico.view.MyAbsoluteLayout;

public abstract class MyFragActivity extends BaseFragActivity implements ISimpleDialogListener {
	public MyFragActivity mActivity;
	public AboutHelp aboutHelp;
	public AboutMore aboutMore;
	public static final int RC_LOGOUT = 10;
	/**
	 * The same filter registers skinReceiver and, through getAction(0), names the broadcast
	 * AboutMore sends when the skin is toggled.
	 */
	public IntentFilter skinFilter = new IntentFilter(SkinUtil.ACTION_SKIN_CHANGE);
	/**
	 * Index into the SkinUtil.Resource arrays, written by AboutMore.onSkinChanged and
	 * AboutHelp.onSkinChanged.
	 */
	public int skin = SkinUtil.SKIN_MALE;
	public MyApplication mApp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mActivity = this;
		mApp = (MyApplication) mActivity.getApplication();
		// Must stay paired with the unregisterReceiver call in onDestroy.
		registerReceiver(skinReceiver,skinFilter);
	}
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(skinReceiver);
		// A "more" popup still open when the screen goes takes its window with it.
		if (aboutMore != null && aboutMore.comboboxStatus != AboutMore.AS_OFF) {
			mWinMgr.removeView(aboutMore.combobox);
			aboutMore.comboboxStatus = AboutMore.AS_OFF;
		}
	}
	public BroadcastReceiver skinReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			// The broadcast carries no skin value, so the new skin must be stored through SPU
			// before it is sent, as AboutMore.onClick does.
			onSkinChanged(SPU.getSkin(context));
			if (aboutMore!=null) {
				aboutMore.onSkinChanged(SPU.getSkin(context));
			}
			if (aboutHelp!=null) {
				aboutHelp.onSkinChanged(SPU.getSkin(context));
			}
		}};
	public abstract void onSkinChanged(int _skin); 
	public void setTitle(String title) {
		// The title text replaces the centre image, which is hidden.
		mActivity.findViewById(R.id.title_center_image).setVisibility(View.GONE);
		TextView title_center_text = (TextView)mActivity.findViewById(R.id.title_center_text);
		title_center_text.setVisibility(View.VISIBLE);
		if(title_center_text != null) {
			title_center_text.setText(title); 
		}
	}
	public void onClickHome(View v) {
		Intent intent = new Intent(mActivity,MainAct.class);
		// With CLEAR_TOP, activities above an existing MainAct in the task are closed, so Home
		// goes back down the stack rather than piling a new screen on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
		mActivity.startActivity(intent);
	}
	
	public void onClickLogin(View v) {
		LogI.w("das");
		// A value of 0 means logged out and opens the login screen. Otherwise a logout dialog is
		// shown, and its RC_LOGOUT request code routes a "yes" to onPositiveButtonClicked.
		if(MyApplication.isLogin==0) {
			Intent intent = new Intent(mActivity,LoginAct.class);
			mActivity.startActivity(intent);
		} else {
			SimpleDialogFragment.SimpleDialogBuilder dialogBuilder = 
					SimpleDialogFragment.createBuilder(mActivity, mFragMgr);
			dialogBuilder.useDarkTheme();
			dialogBuilder.setMessage("您已登录，是否立即退出登录");
			dialogBuilder.setNegativeButtonText("否");
			dialogBuilder.setPositiveButtonText("是");
			dialogBuilder.setRequestCode(RC_LOGOUT);
			mActivity.showDialogFrag(dialogBuilder.show(),null);			
		}
	}
	public void onClickMore(View v) {
		// Built once per activity and reused. show does nothing unless the popup is fully off.
		if (aboutMore==null) {
			aboutMore = new AboutMore();
		}
		aboutMore.show();
	}
	public class AboutMore implements View.OnClickListener,Animation.AnimationListener {
		public static final int AS_OFF = 0;
		public static final int AS_TURN_ON = 1;
		public static final int AS_ON = 2;
		public static final int AS_TURN_OFF = 3;

		/**
		 * show moves AS_OFF to AS_TURN_ON, and the end of the fade-in moves that to AS_ON. dismiss
		 * moves AS_ON to AS_TURN_OFF, and the end of the fade-out removes the window and sets
		 * AS_OFF. Calls made in any other state are ignored.
		 */
		public int comboboxStatus = AS_OFF;
		public WindowManager.LayoutParams winParams;
		public ImageButton[] ib_more = new ImageButton[5];
		public ImageView iv_more_bg;
		public LinearLayout layout_button;
		public AnimationSet fadeInAnim, fadeOutAnim, transInAnim, transOutAnim;
		/**
		 * Inflated as a field initializer, so it exists before the constructor looks up its
		 * children.
		 */
		public View combobox = mInflater.inflate(R.layout.layout_combobox_more,null);
		
		public AboutMore() {
			iv_more_bg = (ImageView)combobox.findViewById(R.id.iv_more_bg);
			iv_more_bg.setOnClickListener(this);
			// The root and the background have no case in onClick, so tapping them only dismisses
			// the popup.
			combobox.setOnClickListener(this);
			layout_button = (LinearLayout)combobox.findViewById(R.id.layout_button);

			combobox.findViewById(R.id.iv_more_bg).setOnClickListener(this);
			ib_more[0] = (ImageButton)combobox.findViewById(R.id.ib_more_0);
			ib_more[1] = (ImageButton)combobox.findViewById(R.id.ib_more_1);
			ib_more[2] = (ImageButton)combobox.findViewById(R.id.ib_more_2);
			ib_more[3] = (ImageButton)combobox.findViewById(R.id.ib_more_3);
			ib_more[4] = (ImageButton)combobox.findViewById(R.id.ib_more_4);
			for (int i = 0; i < ib_more.length; i++) {
				ib_more[i].setOnClickListener(this);
			}

			fadeInAnim = (AnimationSet) AnimationUtils.loadAnimation(
					mActivity, R.anim.combobox_fade_in);
			fadeOutAnim = (AnimationSet) AnimationUtils.loadAnimation(
					mActivity, R.anim.combobox_fade_out);
			// Only the fade animations carry the listener, so onAnimationEnd runs once per show or
			// dismiss. The slide animations run alongside them without being observed.
			fadeInAnim.setAnimationListener(this);
			fadeOutAnim.setAnimationListener(this);
			transInAnim = (AnimationSet) AnimationUtils.loadAnimation(
					mActivity, R.anim.combobox_slide_in);
			transOutAnim = (AnimationSet) AnimationUtils.loadAnimation(
					mActivity,R.anim.combobox_slide_out);

			// A full-screen, translucent window anchored at the top-left corner, carrying the
			// activity window's own flags.
			winParams = new WindowManager.LayoutParams();
			winParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
			winParams.flags = mActivity.getWindow().getAttributes().flags;
			winParams.format = PixelFormat.TRANSLUCENT;
			winParams.gravity = Gravity.LEFT | Gravity.TOP;
			winParams.x = 0;
			winParams.y = 0;
			winParams.width = Common.getScreenWidth(mActivity);
			winParams.height = Common.getScreenHeight(mActivity);
			onSkinChanged(SPU.getSkin(mActivity));
		}
		public void onSkinChanged(int _skin) {
			skin = _skin;
			DIOU.imageLoader.displayImage("drawable://" + SkinUtil.Resource.bg_more_body[skin], iv_more_bg);
			// The skin button shows the icon of the opposite skin, which is the one a tap switches
			// to. With SKIN_MALE it displays icon_more_2[SKIN_FEMALE].
			DIOU.imageLoader.displayImage("drawable://" + SkinUtil.Resource.icon_more_2[skin==SkinUtil.SKIN_MALE?SkinUtil.SKIN_FEMALE:SkinUtil.SKIN_MALE], ib_more[2]);
		}
		public void show() {
			if(comboboxStatus==AS_OFF) {
				comboboxStatus=AS_TURN_ON;
				mWinMgr.addView(combobox, winParams);
				iv_more_bg.startAnimation(fadeInAnim);
				layout_button.startAnimation(transInAnim);				
			}
		}
		
		public void dismiss() {
			LogI.w("dismiss=="+comboboxStatus);
			if(comboboxStatus==AS_ON) {
				comboboxStatus=AS_TURN_OFF;
				iv_more_bg.startAnimation(fadeOutAnim);
				layout_button.startAnimation(transOutAnim);
			}
		}
		/**
		 * The screen picked from the popup is held here until the closing animation ends;
		 * onAnimationEnd then starts it and clears this field.
		 */
		public Intent intent;
		@Override
		public void onClick(View view) {
			
			switch (view.getId()) {
			case R.id.ib_more_2:
				// toggle the skin, preload its backgrounds and notify listeners
				SPU.setSkin(mActivity, SPU.getSkin(mActivity)==SkinUtil.SKIN_MALE?SkinUtil.SKIN_FEMALE:SkinUtil.SKIN_MALE);
				// Reads back the value just stored, so the preloads below use the new skin.
				int _skin = SPU.getSkin(mApp);
				DIOU.imageLoader.loadImage("drawable://" + SkinUtil.Resource.bg_main_body[_skin],
						DIOU.simpleImageOption, new SimpleImageLoadingListener());
				DIOU.imageLoader.loadImage("drawable://" + SkinUtil.Resource.bg_illega_body[_skin],
						DIOU.simpleImageOption, new SimpleImageLoadingListener());
				DIOU.imageLoader.loadImage("drawable://" + SkinUtil.Resource.bg_device_bind_0_window[_skin],
						DIOU.simpleImageOption, new SimpleImageLoadingListener());
				DIOU.imageLoader.loadImage("drawable://" + SkinUtil.Resource.bg_more_body[_skin],
						DIOU.simpleImageOption, new SimpleImageLoadingListener());
				// Reaches skinReceiver in this activity and in any other activity or fragment
				// registered for the same action.
				sendBroadcast(new Intent(skinFilter.getAction(0)));
				break;
			case R.id.ib_more_3:
				intent = new Intent(mActivity,AboutUsAct.class);
				break;
			case R.id.ib_more_4:
				intent = new Intent(mActivity,VersionAct.class);
				break;
			}
			// Every click closes the popup, including clicks on the background and on ib_more_0
			// and ib_more_1, which have no case.
			dismiss();
		}
		@Override
		public void onAnimationStart(Animation animation) {
		}
		@Override
		public void onAnimationEnd(Animation animation) {
			LogI.w("==onAnimationEnd");
			if(comboboxStatus==AS_TURN_OFF) {
				// The popup window is removed before the chosen screen starts.
				mWinMgr.removeView(combobox);
				comboboxStatus = AS_OFF;
				if(intent!=null) {
					mActivity.startActivity(intent);
					intent=null;
					
				}
			}
			// Checked after the turning-off branch, which leaves the state at AS_OFF, so one
			// animation end never takes both branches.
			if(comboboxStatus==AS_TURN_ON) comboboxStatus=AS_ON;
		}
		@Override
		public void onAnimationRepeat(Animation animation) {
		}

	}
 	public void startActivity(Class clazz) {	
		// A user who is not logged in always gets LoginAct. When logged in, device type 0 goes to
		// DeviceBind0Act instead of clazz, types 1 and 2 open clazz, and any other value starts
		// nothing.
		if(MyApplication.isLogin>0) {
			switch (SPU.getDeviceType(mActivity)) {
			case 0:
				mActivity.startActivity(new Intent(mActivity,DeviceBind0Act.class));
				break;
			case 1:
				mActivity.startActivity(new Intent(mActivity,clazz));
				break;
			case 2:
				mActivity.startActivity(new Intent(mActivity,clazz));
				break;
			}
		} else {
			mActivity.startActivity(new Intent(mActivity,LoginAct.class));
		}
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onPositiveButtonClicked(int requestCode) {
		switch (requestCode) {
		case RC_LOGOUT:
			// Logout clears the static login flag and the stored password, and sets the self-check
			// score to -1. The dialog is dismissed for every request code, so "call" under RC_HELP
			// only closes the dialog.
			MyApplication.isLogin = 0;
			SPU.setPassword(mActivity, null);
			SPU.setCheckSelfScore(mActivity, -1);
			break;
		}
		mActivity.dismissDialogFrag();
	}

	@Override
	public void onNegativeButtonClicked(int requestCode) {
		mActivity.dismissDialogFrag();
	}

	@Override
	public void onNeutralButtonClicked(int requestCode) {
	}
	/**
	 * A floating help button on a full-screen overlay, shared through one static instance that
	 * keeps the first activity passed in until destroy. In HS_ARROW the button sits half off the
	 * screen edge; in HS_CALL it is fully visible, can be dragged, and a tap opens a call dialog.
	 */
	public static class AboutHelp implements View.OnClickListener, View.OnTouchListener {
		public static final int RC_HELP = 1000;
		protected MyFragActivity mActivity;
		public static final int HS_ARROW = 0;
		public static final int HS_TURN_ARROW = 1;
		public static final int HS_CALL = 2;
		public static final int HS_TURN_CALL = 1;
		public MyAbsoluteLayout layoutHelp;
		public ImageButton ib_help;
		public WindowManager.LayoutParams winParams;
		public boolean isShowing=false;
		public AbsoluteLayout.LayoutParams helpParams;
		public int helpState=HS_ARROW;
		/**
		 * location is the button's top-left corner in overlay pixels. size holds its width and
		 * height, taken from the help_width and help_height dimensions.
		 */
		public float[] location = new float[2];
		public float[] size = new float[2];
		public float[] touchDownPoint = new float[2];
		public float[] touchMovePoint = new float[2];
		/**
		 * Pixel threshold: moving more than this on either axis turns the touch into a drag
		 * instead of a tap.
		 */
		private float maxMoveSize = 10f;
		private boolean isClickCall = false;
		private AboutHelp(final MyFragActivity mActivity) {
			this.mActivity = mActivity;
			layoutHelp = (MyAbsoluteLayout) mActivity.mInflater.inflate(R.layout.layout_window_help, null);
			// Key events on the overlay are forwarded to the activity and consumed, so keys still
			// reach the screen while the overlay has focus.
			layoutHelp.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					LogI.w("onkey");
					mActivity.dispatchKeyEvent(event);
					return true;
				}

			});
			ib_help = (ImageButton) layoutHelp.findViewById(R.id.ib_help);

			layoutHelp.setOnClickListener(this);
			ib_help.setOnClickListener(this);

			size[0] = mActivity.mRes.getDimension(R.dimen.help_width);
			size[1] = mActivity.mRes.getDimension(R.dimen.help_height);
			winParams = new WindowManager.LayoutParams();
			winParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
			winParams.flags = mActivity.getWindow().getAttributes().flags;
			winParams.format = PixelFormat.TRANSLUCENT;
			winParams.gravity = Gravity.LEFT | Gravity.TOP;
			winParams.x = 0;
			winParams.y = 0;
			winParams.width = Common.getScreenWidth(mActivity);
			winParams.height = Common.getScreenHeight(mActivity);

			// These are the button's own AbsoluteLayout params; updateLocation writes x and y into
			// them and applies them again.
			helpParams = (AbsoluteLayout.LayoutParams)ib_help.getLayoutParams();
			
			
		}
		private static AboutHelp instance;
		public static AboutHelp getInstance(MyFragActivity mActivity) {
			// Later calls return the existing instance and ignore their argument until destroy
			// clears it.
			if(instance==null) {
				instance = new AboutHelp(mActivity);
			}
			return instance;
		}
		public void onSkinChanged(int _skin) {
			mActivity.skin = _skin;
			// The transitional state leaves the image as it is.
			if(getHelpState()==HS_ARROW) {
				ib_help.setImageResource(SkinUtil.Resource.img_help_arrow[_skin]);			
			} else if(getHelpState()==HS_CALL) {
				ib_help.setImageResource(SkinUtil.Resource.img_help_call[_skin]);
			}
		}
		public void initView() {
			helpState=HS_ARROW;
			ib_help.setImageResource(SkinUtil.Resource.img_help_arrow[mActivity.skin]);
			ib_help.setSelected(false);
			// Starts collapsed at the left edge with half the button hidden: a width of 80 px
			// gives x = -40. y is 10 dp below the title-bar height.
			location[0] = -size[0]/2;
			location[1] = (int) Common.dip2px(mActivity, 10)+mActivity.getResources().getDimension(R.dimen.title_height);
			updateLocation(1);
			layoutHelp.setOnTouchListener(this);
			ib_help.setOnTouchListener(this);
		}
		public void show() {
			LogI.w("==show");
			if(!isShowing()) {
				initView();
				// isShowing prevents the same view from being added to the window manager twice.
				mActivity.mWinMgr.addView(layoutHelp, winParams);
				isShowing = true;
			}
		}
		public void dismiss() {
			if(isShowing()) {
			mActivity.mWinMgr.removeView(layoutHelp);
			isShowing = false;
			}
		}

		@Override
		public void onClick(View v) {	
			switch (v.getId()) {
			case R.id.layout_help:
				// Tapping the overlay while expanded collapses the button to the nearer side,
				// judged by its centre. On a 1080 px screen with an 80 px button at x = 600, the
				// centre is 640, which is more than 540, so x becomes 1040 and the button is
				// marked selected.
				if(getHelpState()==HS_CALL) {
					setHelpState(HS_ARROW);
					if(location[0]+size[0]/2 <= Common.getScreenWidth(mActivity)/2) {
						location[0] = -size[0]/2;
						ib_help.setSelected(false);
					} else {
						location[0] = Common.getScreenWidth(mActivity)-size[0]/2;
						ib_help.setSelected(true);
					}
					updateLocation(2);
				}
				break;
			case R.id.ib_help:
				LogI.w("ib_help");
			switch (getHelpState()) {
				case HS_ARROW:
					setHelpState(HS_TURN_ARROW);
					// Expanding pulls the half-hidden button fully onto the screen on its current
					// side: a negative x becomes 0, and a positive x becomes screen width minus
					// button width.
					if (location[0] < 0) {
						location[0] = 0;
					} else if (location[0] > 0) {
						location[0] = Common.getScreenWidth(mActivity) -size[0];
					}
					updateLocation(3);
					// Each setHelpState call reapplies the image through onSkinChanged.
					setHelpState(HS_CALL);
					break;
				case HS_CALL:
					SimpleDialogFragment.SimpleDialogBuilder builder = 
							SimpleDialogFragment.createBuilder(mActivity, mActivity.mFragMgr);
					builder.setMessage("400-0000-000");
					builder.setNegativeButtonText("取消");
					builder.setPositiveButtonText("呼叫");
					builder.setRequestCode(RC_HELP);
					mActivity.showDialogFrag(builder.show(), null);
					break;

				}
				break;
			}
		}

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			boolean result = false;
			if(v.getId()== R.id.layout_help) {
				// while collapsed, touches on the overlay pass through to the activity
				if(getHelpState()==HS_ARROW) {
					mActivity.dispatchTouchEvent(event);
					result = true;
				}
			}else {
			// Dragging works only when expanded. In other states the listener returns false, so
			// normal click handling runs.
			if (getHelpState() != HS_CALL)
				return result;
			switch (event.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				// A new array is created on each touch-down, so the aliasing at the end of a move
				// never overwrites an older point.
				touchDownPoint = new float[]{event.getRawX(),event.getRawY()};
				isClickCall = true;
				ib_help.setPressed(true);
				result = true;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				ib_help.setPressed(false);
				if (isClickCall) {
					// A touch that never passed the threshold counts as a tap and is routed to
					// onClick, which opens the call dialog in HS_CALL.
					ib_help.performClick();
				} else {
					// After a drag, the button snaps fully onto the nearer horizontal edge by
					// comparing its centre with the middle of the screen.
					if (location[0] + size[0]/2 <= Common.getScreenWidth(mActivity)/2) {
						location[0] = 0;
					} else {
						location[0] = Common.getScreenWidth(mActivity) - size[0];
						ib_help.setSelected(true);
					}
					updateLocation(5);
				}
				break;
			case MotionEvent.ACTION_MOVE:
				touchMovePoint = new float[]{event.getRawX(),event.getRawY()};
				LogI.w("touch=="+touchMovePoint[0]+"=="+touchMovePoint[1]);
				// The move delta is added to location, then clamped so x stays in [0, width - w]
				// and y in [0, height - h]. With width 1080 and w 80, x = 1050 is clamped to 1000.
				// The down point then advances, so the next delta starts from this point.
				if (Math.abs(touchMovePoint[0] - touchDownPoint[0]) > maxMoveSize
						|| Math.abs(touchMovePoint[1] - touchDownPoint[1]) > maxMoveSize) {
					isClickCall = false;
					location[0] += (touchMovePoint[0] - touchDownPoint[0]);
					location[1] += (touchMovePoint[1] - touchDownPoint[1]);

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
			}
			}
			return result;
		}
		

		public void updateLocation(int i) {
			LogI.w("location=="+location[0]+"=="+location[1]+"=="+i);
			// Float positions are truncated to whole pixels.
			helpParams.x = (int) location[0];
			helpParams.y = (int) location[1];
			ib_help.setLayoutParams(helpParams);
			ib_help.postInvalidate();
		}

		public float[] getLocation() {
			return location;
		}

		public AboutHelp setLocation(float[] location) {
			this.location = location;
			return this;
		}

		public int getHelpState() {
			return helpState;
		}

		public AboutHelp setHelpState(int helpState) {
			this.helpState = helpState;
			onSkinChanged(mActivity.skin);
			return this;
		}

		public boolean isShowing() {
			return isShowing;
		}
		/**
		 * Removes the overlay and drops the shared instance, so the next getInstance builds a new
		 * one bound to the activity passed then.
		 */
		public void destroy() {
			dismiss();
			instance = null;
		}
	}
}
