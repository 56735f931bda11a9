/*
 * Shows a vehicle self-check screen: a two-page ViewPager with filter scores and driving data,
 * filled from one vehicle-status request sent in onCreate. The status callback stores the result
 * in mVehicleStatusResult, picks a grade radio button and starts a background loop that raises the
 * shared progress counter and refreshes both pages. Each refresh rebinds the rows, which read
 * progress and mVehicleStatusResult at bind time. When the stored device type is 2, values show
 * placeholders and a blinking title leads to device binding.
 */
package com.brirevel.car.steward.check;

import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nineoldandroids.view.ViewHelper;
import com.brirevel.car.steward.DeviceBind1Act;
import com.brirevel.car.steward.MyFragActivity;
import com.brirevel.car.steward.R;
import com.brirevel.car.steward.adapter.MoudleAdapter;
import com.brirevel.car.steward.entity.VehicleStatusResult;
import com.brirevel.car.steward.model.MoudleModel;
import com.brirevel.car.steward.util.DIOU;
import com.brirevel.car.steward.util.MyHttpUtil;
import com.brirevel.car.steward.util.SPU;
import com.brirevel.car.steward.util.SkinUtil;

import ico.ico.util.Common;
import ico.ico.util.IcoThread;
import ico.ico.util.LogI;
import ico.ico.view.IcoListView;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class SelfCheck0Act extends MyFragActivity implements ViewPager.OnPageChangeListener {
	public ImageView iv_bg;
	public ViewPager viewPager;
	public MyPagerAdapter myPagerAdapter;

	/**
	 * Smallest alpha and scale of the next page when a scroll starts; it grows with the offset up
	 * to 1.
	 */
	public float minValue = 0.5f;
	public TextView tv_name, tv_license;
	public RadioGroup radioGroup;
	public RelativeLayout layout_middle;

	public VehicleStatusResult mVehicleStatusResult = new VehicleStatusResult();
	/**
	 * Shared animation counter; starts at -1 so the first refreshed frame shows 0 before any score
	 * is reached.
	 */
	public int progress = -1;
	public TextView tv_title;
	/**
	 * Blink phase of tv_title, flipped on each timer tick.
	 */
	private boolean change = false;
	private Timer timer;
	public MyHttpUtil.MyHttpCallback statusCallback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_self_check_0);
		initView();

		// Skin is applied after initView because onSkinChanged writes into iv_bg and
		// layout_middle.
		onSkinChanged(SPU.getSkin(mActivity));

		// The callback must exist before the request is sent with it.
		initApi();
		MyHttpUtil.vehicleStatus(mActivity, statusCallback, SPU.getDeviceid(mActivity));

	}

	public void initApi() {
		statusCallback = new MyHttpUtil.MyHttpCallback() {
			public boolean vehicleStatus(int statusCode, VehicleStatusResult model) {
				// Stored before any check, so rows bound later read this model even when the
				// request failed.
				mVehicleStatusResult = model;
				boolean result = false;
				if (statusCode == HttpURLConnection.HTTP_OK && model != null) {
					if (model.isSuccess()) {
						tv_license.setText(model.getLicense());

						// Grade by the highest score: 100 checks rdo_cha, 80 to 99 rdo_liang,
						// anything lower rdo_you; for example 90 checks rdo_liang.
						if (mVehicleStatusResult.getMax() == 100)
							radioGroup.check(R.id.rdo_cha);
						else if (mVehicleStatusResult.getMax() >= 80)
							radioGroup.check(R.id.rdo_liang);
						else
							radioGroup.check(R.id.rdo_you);
						viewPager.setVisibility(View.VISIBLE);
						// animate the scores from the current progress up to the result's maximum
						new IcoThread() {
							public void run() {
								// Stops once progress passes either 100 or the maximum; with max
								// 80 the last pass runs at progress 80 and leaves it at 81.
								while (progress <= 100 && progress <= mVehicleStatusResult.getMax()) {
									// The refresh is posted to the UI thread because the adapters
									// touch views.
									handler.post(new Runnable() {
										@Override
										public void run() {
											myPagerAdapter.notifyDataSetChanged();
										}
									});
									progress++;

									try {
										// Each step waits longer, easing the count: after the
										// increment, progress 1 waits 2 ms (2.3 truncated) and
										// progress 50 waits 115 ms.
										sleep((long) (progress * 2.3f));
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
								}
							};
						}.start();
					} else {
						mActivity.showToast(model.getMsg());
					}
					// Runs whether or not the model reported success, as long as the response
					// arrived.
					if (SPU.getDeviceType(mActivity) == 2) {
						tv_license.setText("未知");
						tv_title = (TextView) findViewById(R.id.tv_title);
						tv_title.setVisibility(View.VISIBLE);
						// A new timer toggles the title colour every 800 ms, starting at once;
						// onDestroy cancels it.
						timer = new Timer();
						TimerTask task = new TimerTask() {
							@Override
							public void run() {
								// TimerTask runs on a background thread, so the colour change is
								// moved to the UI thread.
								runOnUiThread(new Runnable() {

									@Override
									public void run() {
										if (change) {
											change = false;
											tv_title.setTextColor(Color.TRANSPARENT);
										} else {
											change = true;
											tv_title.setTextColor(getResources().getColor(R.color.gradient_stage_c_3));

										}
									}

								});
							}
						};
						timer.schedule(task, 0, 800);
						tv_title.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								mActivity.startActivity(DeviceBind1Act.class);
								mActivity.finish();

							}
						});
						viewPager.setVisibility(View.VISIBLE);
						myPagerAdapter.notifyDataSetChanged();
					}

					// False is returned for any response handled here; other codes or a null model
					// go to the superclass handler.
					result = false;
				} else
					result = super.vehicleStatus(statusCode, model);

				return result;
			}
		};

	}

	public void initView() {
		iv_bg = (ImageView) findViewById(R.id.iv_bg);

		tv_name = (TextView) findViewById(R.id.tv_name);
		tv_name.setText(SPU.getUsername(mActivity));
		tv_license = (TextView) findViewById(R.id.tv_license);
		radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
		layout_middle = (RelativeLayout) findViewById(R.id.layout_middle);

		viewPager = (ViewPager) findViewById(R.id.viewPager);
		myPagerAdapter = new MyPagerAdapter();
		viewPager.setAdapter(myPagerAdapter);
		// A limit of 2 keeps both pages attached, so onPageScrolled can always reach mLayout[0]
		// and mLayout[1].
		viewPager.setOffscreenPageLimit(2);
		// A negative margin of 130 dp makes the pages overlap, so the next page peeks in beside
		// the current one.
		viewPager.setPageMargin((int) Common.dip2px(mActivity, -130));
		viewPager.setOnPageChangeListener(this);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The blink ends with the screen.
		if (timer != null) {
			timer.cancel();
		}
	}

	@Override
	public void onSkinChanged(int skin) {
		this.skin = skin;
		DIOU.imageLoader.displayImage("drawable://" + SkinUtil.Resource.bg_main_body[skin], iv_bg);
		layout_middle.setBackgroundColor(getResources().getColor(SkinUtil.Resource.bg_check_0_layout_middle[skin]));

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		// With two pages the guard below lets only position 0 pass, so nextIndex is always 1 when
		// used.
		int nextIndex = position + 1;
		float alpha, scale;
		// Alpha is minValue plus the offset, capped at 1: offset 0.3 gives 0.8, offset 0.7 would
		// give 1.2 and is capped to 1.
		if (minValue + positionOffset > 1)
			alpha = 1;
		else
			alpha = minValue + positionOffset;
		scale = alpha;
		if (position < myPagerAdapter.getCount() - 1) {
			// The current page is restored to full size and opacity so it looks normal after a
			// scroll back.
			ViewHelper.setAlpha(myPagerAdapter.mLayout[position], 1.0f);
			ViewHelper.setScaleX(myPagerAdapter.mLayout[position], 1.0f);
			ViewHelper.setScaleY(myPagerAdapter.mLayout[position], 1.0f);
			myPagerAdapter.mLayout[position].setFocusable(true);
			myPagerAdapter.mLayout[position].setFocusableInTouchMode(true);
			if (position < myPagerAdapter.getCount() - 1) {
				ViewHelper.setAlpha(myPagerAdapter.mLayout[nextIndex], alpha);
				// Scaling pivots on the left edge at mid-height, so the next page shrinks toward
				// its side next to the current page.
				ViewHelper.setPivotX(myPagerAdapter.mLayout[nextIndex], 0);
				ViewHelper.setPivotY(myPagerAdapter.mLayout[nextIndex], myPagerAdapter.mLayout[nextIndex].getHeight() / 2);
				ViewHelper.setScaleX(myPagerAdapter.mLayout[nextIndex], scale);
				ViewHelper.setScaleY(myPagerAdapter.mLayout[nextIndex], scale);
				// The partly shown page takes no focus while the current one does.
				myPagerAdapter.mLayout[nextIndex].setFocusable(false);
				myPagerAdapter.mLayout[nextIndex].setFocusableInTouchMode(false);
			}

		}

	}

	@Override
	public void onPageSelected(int position) {

	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Serves two prebuilt pages, each a RelativeLayout holding one list, built once and reused for
	 * the life of the screen.
	 */
	public class MyPagerAdapter extends PagerAdapter {
		public IcoListView[] mListView = new IcoListView[2];
		public MyAdapter[] mAdapter = new MyAdapter[2];
		public RelativeLayout[] mLayout = new RelativeLayout[2];
		public List<MoudleModel[]> moudleModels = new ArrayList<MoudleModel[]>();

		public MyPagerAdapter() {
			// Page 0 holds four filter items; page 1 holds four templates whose %s is filled in
			// getView.
			MoudleModel[] page0Models = { new MoudleModel(R.drawable.icon_self_check_0_0_0, "机油滤清剂", null, 1.0f), new MoudleModel(R.drawable.icon_self_check_0_0_1, "空气滤清剂", null, 1.0f),
					new MoudleModel(R.drawable.icon_self_check_0_0_2, "汽油滤清剂", null, 1.0f), new MoudleModel(R.drawable.icon_self_check_0_0_3, "空调滤清剂", null, 1.0f) };
			MoudleModel[] page1Models = { new MoudleModel(R.drawable.icon_self_check_0_1_0, "ACC状态:%s", null, 1.0f), new MoudleModel(R.drawable.icon_self_check_0_1_1, "总里程:%skm", null, 1.0f),
					new MoudleModel(R.drawable.icon_self_check_0_1_2, "平均油耗:%sL/km", null, 1.0f), new MoudleModel(R.drawable.icon_self_check_0_1_3, "剩余油量:%sL", null, 1.0f) };
			moudleModels.add(page0Models);
			moudleModels.add(page1Models);
			mListView[0] = new IcoListView(mActivity);
			mListView[1] = new IcoListView(mActivity);
			mListView[0].setIsAutoAdaptive(true);
			mListView[1].setIsAutoAdaptive(true);
			// List width is the screen width less 130 dp, matching the negative page margin so the
			// next page shows beside it.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) (Common.getScreenWidth(mActivity) - Common.dip2px(mActivity, 130)), RelativeLayout.LayoutParams.WRAP_CONTENT);
			layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
			mListView[0].setLayoutParams(layoutParams);
			mListView[1].setLayoutParams(layoutParams);
			mAdapter[0] = new MyAdapter(mActivity, moudleModels.get(0), 0);
			mAdapter[1] = new MyAdapter(mActivity, moudleModels.get(1), 1);
			mListView[0].setAdapter(mAdapter[0]);
			mListView[1].setAdapter(mAdapter[1]);
			mLayout[0] = new RelativeLayout(mActivity);
			mLayout[1] = new RelativeLayout(mActivity);
			mLayout[0].addView(mListView[0]);
			mLayout[1].addView(mListView[1]);
		}

		@Override
		public int getCount() {
			return mLayout.length;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The same prebuilt layout is added each time rather than inflating a new page.
			container.addView(mLayout[position]);
			return mLayout[position];
		}

		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
			// Rebinds every row of both pages so they pick up the current progress and status
			// values.
			mAdapter[0].notifyDataSetChanged();
			mAdapter[1].notifyDataSetChanged();
		}

		public class MyAdapter extends MoudleAdapter {
			public int page = 0;

			public MyAdapter(MyFragActivity mContext, MoudleModel[] moudleModels, int page) {
				super(mContext, moudleModels);
				this.page = page;
			}

			@Override
			public int getCount() {
				// Fixed at four to match the four models given to each page.
				return 4;
			}

			@Override
			public Object getItem(int position) {
				// Reads the outer adapter's list by page number.
				return moudleModels.get(page)[position];
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = null;
				switch (page) {
				case 0:
					// Page 0 inflates a fresh row on every call and wraps the base holder in
					// MyViewHolder to reach the progress views.
					view = mInflater.inflate(R.layout.li_self_check_0_page_0, null);
					super.initView(view, null, position);
					MyViewHolder holder = new MyViewHolder((ViewHolder) view.getTag());
					holder.tv_progress = (TextView) view.findViewById(R.id.tv_progress);
					holder.progressBar = (ProgressBar) view.findViewById(R.id.pb_score);
					view.setTag(holder);

					// The animated value is capped at this row's own score: with progress 60 and a
					// score of 45 the row shows 45.
					int p = progress;
					switch (position) {
					case 0:
						if (p > mVehicleStatusResult.getJiyoulvScore())
							p = mVehicleStatusResult.getJiyoulvScore();
						break;
					case 1:
						if (p > mVehicleStatusResult.getKongqilvScore())
							p = mVehicleStatusResult.getKongqilvScore();
						break;
					case 2:
						if (p > mVehicleStatusResult.getQiyoulvScore())
							p = mVehicleStatusResult.getQiyoulvScore();

						break;
					case 3:
						if (p > mVehicleStatusResult.getKongtiaolvScore())
							p = mVehicleStatusResult.getKongtiaolvScore();
						break;
					default:
						break;
					}
					// For device type 2 the text shows a placeholder, while the bar still follows
					// p.
					if (SPU.getDeviceType(mActivity) == 2) {
						holder.tv_progress.setText("--%");
					}

					else
						holder.tv_progress.setText(p + "%");
					LayerDrawable layerDrawable;
					// A full score of 100 selects a separate progress drawable from every other
					// value.
					if (p == 100)
						layerDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.progress_self_check_0_1);
					else
						layerDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.progress_self_check_0_9);
					holder.progressBar.setProgressDrawable(layerDrawable);
					holder.progressBar.setProgress(p);
					break;
				case 1:
					// Page 1 reuses the base row, then fills the name template with a value or a
					// placeholder.
					view = super.getView(position, convertView, parent);
					ViewHolder vh = (ViewHolder) view.getTag();

					if (SPU.getDeviceType(mActivity) == 2) {
						LogI.w("=======1");

						String append = "";
						switch (position) {
						case 0:
							append = "---";
							break;
						case 1:
							append = "---";
							break;
						case 2:
							append = "---";
							break;
						case 3:
							append = "---";
							break;
						}
						vh.tv_name.setText(String.format(vh.moudleModel.getName(), append));
					} else {
						if (mVehicleStatusResult != null) {
							LogI.w("=======0");

							String append = "";
							switch (position) {
							case 0:
								// An ACC type of 1 shows 开, any other value 关.
								append = append + (mVehicleStatusResult.getAccType() == 1 ? "开" : "关");
								break;
							case 1:
								append = append + mVehicleStatusResult.getMileage();
								break;
							case 2:
								append = append + mVehicleStatusResult.getAverageoil();
								break;
							case 3:
								append = append + mVehicleStatusResult.getRylsr();
								break;
							}
							// The value replaces %s, for example mileage 12345 turns 总里程:%skm into
							// 总里程:12345km.
							vh.tv_name.setText(String.format(vh.moudleModel.getName(), append));

						}
					}
				default:
					break;
				}
				return view;
			}

			/**
			 * Holds the base holder fields plus the progress text and bar used only by page 0
			 * rows.
			 */
			public class MyViewHolder extends ViewHolder {
				public TextView tv_progress;
				public ProgressBar progressBar;

				public MyViewHolder(ViewHolder holder) {
					moudleModel = holder.moudleModel;
					tv_name = holder.tv_name;
					img_icon = holder.img_icon;
				}

			}
		}
	}

}
