/*
 * Shows the user's traffic-violation trusteeship status and lets them turn it on or off, request a
 * one-tap clearing, or open the related list, history and FAQ screens. onCreate builds the HTTP
 * callbacks, binds the views and applies the skin, then sends the main query. Its callback stores
 * the result in queryIllegalUserMainResult and posts the screen update to handler. Clicks open
 * confirmation dialogs tagged with request codes, and onPositiveButtonClicked maps each code to an
 * HTTP call or to the recharge screen. A successful open or close call runs ProgressTask, which
 * animates the ring and then flips the cached trusteeship flag, so the next click reads the new
 * state from that cached result.
 */
package com.brirevel.car.steward.check;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avast.android.dialogs.iface.ISimpleDialogListener;
import com.brirevel.car.steward.MyDialogFragment;
import com.brirevel.car.steward.MyFragActivity;
import com.brirevel.car.steward.R;
import com.brirevel.car.steward.entity.QueryIllegalUserMainResult;
import com.brirevel.car.steward.entity.SimpleResult;
import com.brirevel.car.steward.service.RechargeAct;
import com.brirevel.car.steward.util.DIOU;
import com.brirevel.car.steward.util.DataBuffer;
import com.brirevel.car.steward.util.MyHttpUtil;
import com.brirevel.car.steward.util.MyHttpUtil.MyHttpCallback;
import com.brirevel.car.steward.util.SPU;
import com.brirevel.car.steward.util.SkinUtil.Resource;

import ico.ico.util.IcoAsyncTask;
import ico.ico.util.LogI;
import ico.ico.view.ColorfulRingProgressView;

/**
 * 违章托管界面
 */
public class SelfCheck3Act extends MyFragActivity implements View.OnClickListener, ISimpleDialogListener {

	public ColorfulRingProgressView crpv_progress;
	/**
	 * Built in initApi, which onCreate runs before the first query, so queryCallback is already
	 * set when it is passed in.
	 */
	public MyHttpCallback queryCallback, openCallback, closeCallback, cleanCallback;
	public ImageView iv_bg;
	public TextView tv_faq, tv_nowei, tv_weizhang, tv_message, tv_new_illega, tv_score, tv_license, tv_see,
			tv_no_illega, tv_vip;
	public CheckBox btn_trusteeship;
	public EditText et_price;
	public Button btn_query_history, btn_clear;
	public LinearLayout ly_message, ly_history, ly_vip;
	public RelativeLayout layout_see;
	/**
	 * Null until the first successful query. While it is null, the clear and trusteeship clicks do
	 * nothing. The open and close callbacks and ProgressTask read and update its trusteeship flag.
	 */
	public QueryIllegalUserMainResult queryIllegalUserMainResult;

	/**
	 * Consecutive dialog request codes 32767, 32768, 32769 and 32770. Each is set on a dialog and
	 * matched again in onPositiveButtonClicked, so the four must stay distinct.
	 */
	public static final int RC_OPEN_TUOGUAN = 32767, RC_CLOSE_TUOGUAN = RC_OPEN_TUOGUAN + 1,
			RC_CLEAR = RC_CLOSE_TUOGUAN + 1, RC_BEVIP_TUOGUAN = RC_CLEAR + 1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_check_3);
		initApi();
		initView();
		// Needs the views bound by initView, so it must come after it.
		onSkinChanged(SPU.getSkin(mActivity));
		// Sent last because its callback writes into views that initView has bound.
		MyHttpUtil.queryIllegalUserMain(mActivity, queryCallback, SPU.getUserId(mActivity));
	}

	public void initView() {
		iv_bg = (ImageView) findViewById(R.id.iv_bg);
		tv_score = (TextView) findViewById(R.id.tv_score);
		tv_license = (TextView) findViewById(R.id.tv_license);
		tv_vip = (TextView) findViewById(R.id.tv_vip);
		tv_faq = (TextView) findViewById(R.id.tv_faq);
		tv_weizhang = (TextView) findViewById(R.id.tv_weizhang);
		tv_see = (TextView) findViewById(R.id.tv_see);
		tv_nowei = (TextView) findViewById(R.id.tv_nowei);
		tv_new_illega = (TextView) findViewById(R.id.tv_new_illega);
		tv_no_illega = (TextView) findViewById(R.id.tv_no_illega);
		tv_message = (TextView) findViewById(R.id.tv_message);
		btn_trusteeship = (CheckBox) findViewById(R.id.btn_trusteeship);
		btn_clear = (Button) findViewById(R.id.btn_clear);
		layout_see = (RelativeLayout) findViewById(R.id.layout_see);
		btn_query_history = (Button) findViewById(R.id.btn_query_history);
		crpv_progress = (ColorfulRingProgressView) findViewById(R.id.crpv_progress);
		et_price = (EditText) findViewById(R.id.et_price);
		ly_message = (LinearLayout) findViewById(R.id.ly_message);
		ly_history = (LinearLayout) findViewById(R.id.ly_history);
		ly_vip = (LinearLayout) findViewById(R.id.ly_vip);
		ly_message.setOnClickListener(this);
		btn_trusteeship.setOnClickListener(this);
		btn_clear.setOnClickListener(this);
		btn_query_history.setOnClickListener(this);
		layout_see.setOnClickListener(this);
		tv_faq.setOnClickListener(this);
	};

	@Override
	public void onSkinChanged(int _skin) {
		skin = _skin;
		// skin is used as the index into every Resource array, so it must be valid for all of
		// them.
		DIOU.imageLoader.displayImage("drawable://" + Resource.bg_illega_body[skin], iv_bg);
		btn_trusteeship.setBackgroundResource(Resource.bg_illega_btn[skin]);
		btn_trusteeship.setTextColor(getResources().getColor(Resource.bg_no[skin]));
		ly_vip.setBackgroundResource(Resource.bg_bgvip[skin]);
		btn_clear.setBackgroundResource(Resource.bg_clean[skin]);
		ly_message.setBackgroundResource(Resource.bg_message[skin]);
		ly_history.setBackgroundResource(Resource.bg_history[skin]);
		tv_faq.setBackgroundResource(Resource.bg_faq[skin]);
		crpv_progress.setFgColorStart(getResources().getColor(Resource.scricle[skin]));
		crpv_progress.setFgColorEnd(getResources().getColor(Resource.ecricle[skin]));
		tv_vip.setTextColor(getResources().getColor(Resource.bg_vip2[skin]));
		tv_new_illega.setTextColor(getResources().getColor(Resource.bg_font2[skin]));
	}

	public void initApi() {
		queryCallback = new MyHttpCallback() {

			public boolean queryIllegalUserMain(int statusCode, final QueryIllegalUserMainResult _queryIllegalUserMainResult) {
				if (200 == statusCode && _queryIllegalUserMainResult != null) {
					queryIllegalUserMainResult = _queryIllegalUserMainResult;
					// The result is stored before posting, so clicks can use it at once. The view
					// changes themselves run later, inside the posted Runnable.
					handler.post(new Runnable() {
						public void run() {
							tv_score.setText("" + _queryIllegalUserMainResult.getScore());
							//获取用户类型：1普通用户  2VIP用户
							if (_queryIllegalUserMainResult.getUserType() == 2) {
								// Both user types enable the toggle. Only the VIP label and the
								// ring background colours differ.
								tv_vip.setVisibility(View.VISIBLE);
								btn_trusteeship.setEnabled(true);
								crpv_progress.setBgColorStart(getResources().getColor(
										R.color.illega_progress_bg_start_1));
								crpv_progress.setBgColorEnd(getResources()
										.getColor(R.color.illega_progress_bg_end_1));
								crpv_progress.refreshTheLayout();
							} else {
								tv_vip.setVisibility(View.GONE);
								btn_trusteeship.setEnabled(true);
								crpv_progress.setBgColorStart(getResources().getColor(
										R.color.illega_progress_bg_start_0));
								crpv_progress.setBgColorEnd(getResources()
										.getColor(R.color.illega_progress_bg_end_0));
								crpv_progress.refreshTheLayout();
							}
							//0：未保护  1正在被保护
							if (_queryIllegalUserMainResult.getIllegalIsTuoGuan() == 1) {
								btn_trusteeship.setText("托管中");
								// The ring starts full when trusteeship is on and empty when it is
								// off. These are the same end points ProgressTask animates from.
								crpv_progress.setProgress(100);
							} else {
								btn_trusteeship.setText("启用托管");
								crpv_progress.setProgress(0);
							}
							tv_license.setText(_queryIllegalUserMainResult.getLicense().toUpperCase());
							tv_new_illega.setText("" + _queryIllegalUserMainResult.getNotCheckNotFinalIllegalCount());
							tv_no_illega.setText("" + _queryIllegalUserMainResult.getNotFinalIllegalCount());
							tv_message.setText("" + _queryIllegalUserMainResult.getNotCheckHistoryIllegalCount());

						}
					});
				} else {
					// On a non-200 status or a null body, the toggle is disabled and the base
					// callback's handling supplies the return value. A handled success returns
					// false.
					btn_trusteeship.setEnabled(false);
					return super.queryIllegalUserMain(statusCode, _queryIllegalUserMainResult);
				}
				return false;
			}
		};

		// 开启托管
		openCallback = new MyHttpCallback() {
			public boolean openTuoguan(int statusCode, SimpleResult simpleResult) {
				if (200 == statusCode && simpleResult != null) {
					if (simpleResult.isSuccess()) {
						// The flag before the change is passed in so ProgressTask knows which way
						// to animate. With flag 0, the ring fills from 0 to 100 and the flag then
						// becomes 1.
						new ProgressTask().execute(queryIllegalUserMainResult.getIllegalIsTuoGuan());
					} else {
						mActivity.showToast(simpleResult.getMsg());
					}
				} else {

					return super.openTuoguan(statusCode, simpleResult);
				}

				return false;
			};
		};

		// 关闭托管
		closeCallback = new MyHttpCallback() {
			public boolean closeTuoguan(int statusCode, SimpleResult simpleResult) {
				if (200 == statusCode && simpleResult != null) {
					if (simpleResult.isSuccess()) {
						// Mirrors opening: with flag 1, the ring empties from 100 to 0 and the
						// flag then becomes 0.
						new ProgressTask().execute(queryIllegalUserMainResult.getIllegalIsTuoGuan());
					} else {
						LogI.w("===========" + simpleResult.getMsg());
						mActivity.showToast(simpleResult.getMsg());
					}
				} else {
					return super.closeTuoguan(statusCode, simpleResult);
				}
				return false;
			};
		};

		// 开启一键清零
		cleanCallback = new MyHttpCallback() {
			public boolean openClean(int statusCode, SimpleResult simpleResult) {
				if (200 == statusCode && simpleResult != null) {
					// A 200 reply only shows the server message as a toast. Nothing on screen is
					// refreshed.
					mActivity.showToast(simpleResult.getMsg());
				} else {
					return super.openClean(statusCode, simpleResult);
				}
				return false;
			};

		};
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.layout_see:
			// 查看所有违章
			mActivity.startActivity(IllegaListAct.class);
			break;
		case R.id.btn_clear:
			// 一键清零
			if (queryIllegalUserMainResult != null) {
				IllegaDialogFragment clearDialog = new IllegaDialogFragment();
				clearDialog.setDialogListener(this);
				clearDialog.setRequestCode(RC_CLEAR);
				// With a not-final count of 3, the %d slot reads 3 and the license fills %s.
				clearDialog.setMessage(String.format("%s共有%d条违章确定要提交一键清零",
						queryIllegalUserMainResult.getLicense(),
						queryIllegalUserMainResult.getNotFinalIllegalCount()));
				// The request code, turned into a string, is used as the dialog fragment's tag.
				mActivity.showDialogFrag(clearDialog, clearDialog.getRequestCode() + "");
			}
			break;
		case R.id.ly_message:
			// 历史违章记录
			mActivity.startActivity(IllegaHistoryListAct.class);
			break;
		case R.id.btn_query_history:
			// 查询历史违章
			mActivity.startActivity(IllegaHistoryListAct.class);
			break;
		case R.id.tv_faq:
			// 违章托管常见问题
			mActivity.startActivity(IllegaFqaAct.class);
			break;
		case R.id.btn_trusteeship:
			// 开启关闭托管
			if (queryIllegalUserMainResult != null) {
				// 普通用户需先成为VIP
				if (queryIllegalUserMainResult.getUserType() == 1) {
					// userType 1 gets the become-VIP dialog. Any other type goes straight to the
					// open or close dialog.
					MyDialogFragment vipDialog = new MyDialogFragment();
					vipDialog.setMessage("确定成为Solo车管家VIP？");
					vipDialog.setRequestCode(RC_BEVIP_TUOGUAN);
					vipDialog.setDialogListener(this);
					mActivity.showDialogFrag(vipDialog, vipDialog.getRequestCode() + "");
				} else {

					MyDialogFragment tuoguanDialog = new MyDialogFragment();
					// The cached flag picks close or open, so the dialog follows the state last
					// set by the query or by ProgressTask.
					if (queryIllegalUserMainResult.getIllegalIsTuoGuan() == 1) {
						tuoguanDialog.setMessage("确定取消Solo车管家违章托管");
						tuoguanDialog.setRequestCode(RC_CLOSE_TUOGUAN);
					} else {
						tuoguanDialog.setMessage("即将为您开启Solo车管家违章托管服务");
						tuoguanDialog.setRequestCode(RC_OPEN_TUOGUAN);
					}
					tuoguanDialog.setDialogListener(this);
					mActivity.showDialogFrag(tuoguanDialog, tuoguanDialog.getRequestCode() + "");
				}
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onPositiveButtonClicked(int requestCode) {

		switch (requestCode) {
		case RC_OPEN_TUOGUAN:
			// 开启托管
			MyHttpUtil.openTuoguan(mActivity, openCallback, SPU.getUserId(mActivity));
			break;
		case RC_CLOSE_TUOGUAN:
			// 关闭托管

			MyHttpUtil.closeTuoguan(mActivity, closeCallback, SPU.getUserId(mActivity));
			break;
		case RC_CLEAR:
			MyHttpUtil.openClean(mActivity, cleanCallback, SPU.getUserId(mActivity));
			// 提交一键清零
			break;
		case RC_BEVIP_TUOGUAN:
			// 成为VIP需先支付
			DataBuffer.payPrice = 1000;

			// payPrice is written to the shared DataBuffer just before RechargeAct is started. No
			// trusteeship call is made on this path.
			mActivity.startActivity(RechargeAct.class);
			break;
		default:
			break;
		}
		// Every code, including an unknown one, ends by dismissing the dialog.
		mActivity.dismissDialogFrag();
	}

	@Override
	public void onNegativeButtonClicked(int requestCode) {
		mActivity.dismissDialogFrag();
	}

	/**
	 * 进度动画
	 * 
	 */
	public class ProgressTask extends IcoAsyncTask<Integer, Integer, Integer> {

		protected void onPreExecute() {
			super.onPreExecute();
			// 禁止开启托管按钮
			btn_trusteeship.setEnabled(false);
		};

		@Override
		protected Integer doInBackground(Integer... params) {
			// Publishes 101 steps, 0 through 100, with a 50 ms sleep after each, so the animation
			// lasts about 5 seconds.
			for (int i = 0; i <= 100; i++) {

				if (params[0] == 1) {
					publishProgress(100 - i);
				} else {
					publishProgress(i);
				}
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

			}
			// Returns the flag it was given unchanged, so onPostExecute can flip it.
			return params[0];
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			crpv_progress.setProgress(values[0]);
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Integer result) {
			// Result 1 means trusteeship was on, so the flag is set to 0 and the button offers to
			// enable. Any other result sets the flag to 1.
			if (result == 1) {
				btn_trusteeship.setText("启用托管");
				queryIllegalUserMainResult.setIllegalIsTuoGuan(0);
			} else {
				btn_trusteeship.setText("托管中");
				queryIllegalUserMainResult.setIllegalIsTuoGuan(1);
			}
			btn_trusteeship.setEnabled(true);
			super.onPostExecute(result);
		}

	}

}
