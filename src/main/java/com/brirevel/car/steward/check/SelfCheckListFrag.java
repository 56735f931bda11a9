/*
 * Lists the check modules in a ListView, backed by a static array of MoudleModel entries, each
 * with an icon, title, target activity and a 0.3f value. The view is inflated once and reused when
 * the saved-state flag is set. Otherwise, initView sizes the list, attaches MoudleAdapter and
 * registers a local broadcast receiver, and then the stored skin is applied. Because moudleModels
 * is static, any icon or target change made here is seen by every instance and by the adapter
 * holding the array.
 */
package com.brirevel.car.steward.check;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.brirevel.car.steward.MyFragment;
import com.brirevel.car.steward.R;
import com.brirevel.car.steward.adapter.MoudleAdapter;
import com.brirevel.car.steward.model.MoudleModel;
import com.brirevel.car.steward.util.SPU;
import com.brirevel.car.steward.util.SkinUtil;
import com.brirevel.car.steward.util.SkinUtil.Resource;

import ico.ico.util.Common;

/**
 * 体检列表界面
 * 
 */
public class SelfCheckListFrag extends MyFragment {

	public ListView lv_moudle;
	
	// 这个界面有四项功能
	public static final MoudleModel moudleModels[] = { new MoudleModel(R.drawable.s_1_icon_menu_list_0_3,"违章托管", SelfCheck3Act.class, 0.3f),
			new MoudleModel(R.drawable.s_1_icon_menu_list_0_0,"即时车况", SelfCheck0Act.class, 0.3f),
			new MoudleModel(R.drawable.s_1_icon_menu_list_0_2,"Solo卫士", SelfCheck2Act.class, 0.3f),
			new MoudleModel(R.drawable.s_1_icon_menu_list_0_1,"车来车往", null, 0.3f), };
	
	public MoudleAdapter moudleAdapter;
	LocalBroadcastManager broadcastManager;

	/**
	 * Default index that initView uses before onSkinChanged replaces it with the stored skin.
	 */
	public int skin = SkinUtil.SKIN_MALE;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		broadcastManager = LocalBroadcastManager.getInstance(getActivity());
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// When a view already exists and the state flag is set, onStart and onResume are called
		// directly and the old view is returned without inflating or binding again.
		if (contentView != null && isSaveStateFlag()) {
			onStart();
			onResume();
		} else {
			contentView = inflater.inflate(R.layout.common_layout_list_menu, null);
			initView();
			onSkinChanged(SPU.getSkin(mActivity));
		}
		return contentView;
	}

	
	public void initView() {
		// Icons set here with the default skin are overwritten by onSkinChanged, which runs right
		// after initView.
		moudleModels[0].setIcon(Resource.icon_menu_list_0_3[skin]);
		moudleModels[1].setIcon(Resource.icon_menu_list_0_0[skin]);
		moudleModels[2].setIcon(Resource.icon_menu_list_0_2[skin]);
		moudleModels[3].setIcon(Resource.icon_menu_list_0_1[skin]);
		lv_moudle = (ListView) findViewById(R.id.lv_moudle);
		// The list width is the screen width less the amount Common.dip2px gives for 130.
		lv_moudle.getLayoutParams().width = (int) (Common.getScreenWidth(mActivity) - Common.dip2px(mActivity, 130));
		moudleAdapter = new MoudleAdapter(mActivity, moudleModels);
		lv_moudle.setAdapter(moudleAdapter);

		IntentFilter intentFilter = new IntentFilter();
		// Registered through LocalBroadcastManager, so only broadcasts sent inside this app with
		// this action reach the receiver.
		intentFilter.addAction("android.intent.action.CART_BROADCAST");
		// On each local CART_BROADCAST, item 2 opens SelfCheck2Act only while the stored flag is
		// set; otherwise its target is null. A view made again drops the receiver of the last one.
		if (mItemViewListClickReceiver != null) {
			broadcastManager.unregisterReceiver(mItemViewListClickReceiver);
		}
		mItemViewListClickReceiver = new BroadcastReceiver() {
			public void onReceive(Context context, Intent intent) {
				if (SPU.getSoloCarEnable(mActivity)) {
					moudleModels[2].setClazz(SelfCheck2Act.class);
				} else {
					moudleModels[2].setClazz(null);
				}
				moudleAdapter.notifyDataSetChanged();
			}
		};
		broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
	};

	@Override
	public void onSkinChanged(int _skin) {
		skin = _skin;
		moudleModels[0].setIcon(Resource.icon_menu_list_0_3[skin]);
		moudleModels[1].setIcon(Resource.icon_menu_list_0_0[skin]);
		moudleModels[2].setIcon(Resource.icon_menu_list_0_2[skin]);
		moudleModels[3].setIcon(Resource.icon_menu_list_0_1[skin]);
		// Passing the same array again and then notifying makes the list redraw with the new
		// icons.
		moudleAdapter.setMoudleModels(moudleModels);
		moudleAdapter.notifyDataSetChanged();
	}

	BroadcastReceiver mItemViewListClickReceiver;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Runs on destroy so the receiver registered in initView is no longer called for a
		// fragment that has gone.
		broadcastManager.unregisterReceiver(mItemViewListClickReceiver);
	}
}
