/*
 * Builds a screen with a looping cover-flow of three fixed categories, an auto-scrolling advert
 * gallery filled by a server request, and three rows that open other activities. onCreate keeps a
 * set order: initApi creates the response callback, initView binds views and adapters,
 * onSkinChanged paints the background, and only then is the advert request sent. The callback
 * stores the reply in allImgScoreMallAdvertising, from which ImageAdapter takes its count and
 * images, so the gallery stays empty until a successful reply arrives.
 */
package com.brirevel.car.steward.service;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import at.technikum.mti.fancycoverflow.FancyCoverFlow;
import at.technikum.mti.fancycoverflow.FancyCoverFlowAdapter;

import com.brirevel.car.steward.MyFragActivity;
import com.brirevel.car.steward.R;
import com.brirevel.car.steward.entity.AllImgScoreMallAdvertising;
import com.brirevel.car.steward.util.DIOU;
import com.brirevel.car.steward.util.MyGallery;
import com.brirevel.car.steward.util.MyHttpUtil;
import com.brirevel.car.steward.util.SPU;
import com.brirevel.car.steward.util.SkinUtil;

import ico.ico.util.Common;

/**
 * 管家基金
 */
public class Services1Act extends MyFragActivity implements View.OnClickListener{
	
	public MyAdapter myAdapter;
	public ImageAdapter imageAdapter;
	public MyGallery gallery;
	public FancyCoverFlow fancyCoverFlow;
	public RadioGroup rdogp;
	/**
	 * Null until a successful advert reply is stored; ImageAdapter reports zero items while it or
	 * its advert list is null.
	 */
	public AllImgScoreMallAdvertising allImgScoreMallAdvertising;

	public ImageView iv_bg;
	public MyHttpUtil.MyHttpCallback advertisingScoreCallBack;
	public RelativeLayout rl_recharge,rl_record,rl_integral;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_services_1);
		setTitle("管家基金");
		// initApi must run before the request below, which is handed the callback it creates.
		initApi();
		initView();
		// Runs after initView because it draws into iv_bg.
		onSkinChanged(SPU.getSkin(mActivity));
		MyHttpUtil.getAllImgScoreMallAdvertising(mActivity, advertisingScoreCallBack);
	}
	
	public void initView(){
		iv_bg = (ImageView) findViewById(R.id.iv_bg);
		
		rl_recharge = (RelativeLayout) findViewById(R.id.rl_recharge);
		rl_record = (RelativeLayout) findViewById(R.id.rl_record);
		rl_integral = (RelativeLayout) findViewById(R.id.rl_integral);
		rl_recharge.setOnClickListener(this);
		rl_record.setOnClickListener(this);
		rl_integral.setOnClickListener(this);
		
		fancyCoverFlow = (FancyCoverFlow) findViewById(R.id.fancyCoverFlow);
		myAdapter = new MyAdapter();

        fancyCoverFlow.setAdapter(myAdapter);
        fancyCoverFlow.setUnselectedAlpha(1.0f);
        fancyCoverFlow.setUnselectedSaturation(0.0f);
        fancyCoverFlow.setUnselectedScale(0.5f);
        fancyCoverFlow.setSpacing(50);
        fancyCoverFlow.setMaxRotation(0);
        fancyCoverFlow.setScaleDownGravity(0.2f);
        // MyAdapter has 9 items (3 images × 3 copies), so this selects 9/2+3 = 7, an item of the
        // last copy.
        fancyCoverFlow.setSelection(myAdapter.getCount()/2+3);
        fancyCoverFlow.setActionDistance(Integer.MAX_VALUE);
        fancyCoverFlow.setCallbackDuringFling(false);
        fancyCoverFlow.setOnScrollStateChangedListener(new MyGallery.OnScrollStateChangedListener() {
			@Override
			public void onItemScrollStateChanged(int state) {
				// once scrolling stops, jump back into the middle copy of the items
				if (state == 0) {
					int p = fancyCoverFlow.getSelectedItemPosition();
					// With 9 items the middle copy is positions 3 to 5; a stop at 7 maps to 7 % 3
					// + 3 = 4, the same image in the middle copy, so scrolling can go on either
					// way. The false argument makes the jump without animation.
					if (p < myAdapter.getCount() / 3 || p >= myAdapter.getCount() / 3 * 2) {
						fancyCoverFlow.setSelection(p % (myAdapter.getCount() / 3)
								+ myAdapter.getCount() / 3, false);
					}
				}
			}
		});
		
		gallery = (MyGallery) findViewById(R.id.gallery);
		rdogp = (RadioGroup) findViewById(R.id.rdogp_point);
        
		imageAdapter = new ImageAdapter();
		gallery.setAdapter(imageAdapter);
		// The adapter is also the selection listener, so the radio indicator follows the gallery.
		gallery.setOnItemSelectedListener(imageAdapter);
		gallery.setSpeed(4000);
		gallery.startCycleScroll();
	}
	
	public void initApi(){
		advertisingScoreCallBack = new MyHttpUtil.MyHttpCallback(){
			@Override
			public boolean getAllImgScoreMallAdvertising(int statusCode,
					AllImgScoreMallAdvertising _allImgScoreMallAdvertising) {
				// Only a 200 reply with a body is handled here; if isSuccess is false the old data
				// stays but false is still returned. Any other reply goes to the base callback.
				if(statusCode==200&&_allImgScoreMallAdvertising!=null){
					if(_allImgScoreMallAdvertising.isSuccess()){
						allImgScoreMallAdvertising = _allImgScoreMallAdvertising;
						imageAdapter.notifyDataSetChanged();
					}
					return false;
				}
				return super.getAllImgScoreMallAdvertising(statusCode, _allImgScoreMallAdvertising);
			}
			
		};
	}
	
	/**
	 * Shows three images and names three times over; a position maps back with i % 3, so position
	 * 7 shows index 1.
	 */
	public class MyAdapter extends FancyCoverFlowAdapter {
		public int[] mImageResourceIds = { R.drawable.img_service1_car,R.drawable.img_service1_game, R.drawable.img_service1_life };
		public String[] mImageResourceNames = { "车辆", "游戏", "生活" };

		@Override
		public int getCount() {
			return mImageResourceIds.length*3;
		}

		@Override
		public Object getItem(int i) {
			return mImageResourceIds[i % mImageResourceIds.length];
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getCoverFlowItem(int i, View reuseableView, ViewGroup viewGroup) {
			// A recycled view keeps its ViewHolder in its tag, so only the image and name are
			// rebound.
			if (reuseableView != null) {
				ViewHolder holder = (ViewHolder) reuseableView.getTag();
				DIOU.imageLoader.displayImage("drawable://" + mImageResourceIds[i % mImageResourceIds.length], holder.imageView, DIOU.simpleImageOption);
				holder.tv_name.setText(mImageResourceNames[i % mImageResourceIds.length]);
				return reuseableView;
			}
			RelativeLayout customView = new RelativeLayout(mActivity);
			// Each item is the screen width divided by 2.4 wide, e.g. 1080 px gives 450 px, and
			// fills the height.
			customView.setLayoutParams(new Gallery.LayoutParams((int) (Common.getScreenWidth(mActivity) / 2.4f), ViewGroup.LayoutParams.MATCH_PARENT));
			customView.addView(mInflater.inflate(R.layout.li_integral, null));

			ViewHolder viewHolder = new ViewHolder();
			viewHolder.imageView = (ImageView) customView.findViewById(R.id.image);
			viewHolder.tv_name = (TextView) customView.findViewById(R.id.tv_name);
			viewHolder.tv_integral = (TextView) customView.findViewById(R.id.tv_integral);
			DIOU.imageLoader.displayImage("drawable://" + mImageResourceIds[i % mImageResourceIds.length], viewHolder.imageView, DIOU.simpleImageOption);
			viewHolder.tv_name.setText(mImageResourceNames[i % mImageResourceIds.length]);
			customView.setTag(viewHolder);
			return customView;
		}

		public class ViewHolder {
			public ImageView imageView;
			public TextView tv_name;
			public TextView tv_integral;
		}
	}
	
	public class ImageAdapter extends BaseAdapter implements AdapterView.OnItemSelectedListener{
		public int[] radioButtons={R.id.rdo_point_0,R.id.rdo_point_1,R.id.rdo_point_2};
		
		@Override
		public int getCount() {
			// Zero while no data is stored, so getItem and getView, which read the list directly,
			// are reached only after a successful reply.
			return (allImgScoreMallAdvertising!=null&&allImgScoreMallAdvertising.getTopAdDTOs()!=null)
					?allImgScoreMallAdvertising.getTopAdDTOs().size():0;
		}

		@Override
		public Object getItem(int position) {
			return allImgScoreMallAdvertising.getTopAdDTOs().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
	        ImageView iv_img = new ImageView(mActivity);
	        iv_img.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.MATCH_PARENT,Gallery.LayoutParams.MATCH_PARENT));
	        iv_img.setScaleType(ImageView.ScaleType.CENTER_CROP);
	        // The image URL is MyHttpUtil.HTTP followed by the advert's image path.
	        String imgUrl = MyHttpUtil.HTTP+allImgScoreMallAdvertising.getTopAdDTOs().get(position).getAdImg();
	        DIOU.imageLoader.displayImage(imgUrl, iv_img);
			return iv_img;
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			// There are only three indicator ids; adverts at position 3 or beyond leave the
			// indicator unchanged.
			if (position < radioButtons.length) {
				rdogp.check(radioButtons[position]);
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
	}

	@Override
	public void onSkinChanged(int _skin) {
		skin = _skin;
		// The background drawable is taken from a per-skin table indexed by the skin value.
		DIOU.imageLoader.displayImage("drawable://"+SkinUtil.Resource.bg_main_body[_skin],iv_bg);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_recharge:
			mActivity.startActivity(RechargeAct.class);
			break;
		case R.id.rl_record:
			mActivity.startActivity(RechargeRecordAct.class);
			break;
		case R.id.rl_integral:
			mActivity.startActivity(MyIntegral.class);
			break;
		}
	}

}
