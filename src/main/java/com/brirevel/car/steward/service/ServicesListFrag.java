/*
 * Shows a menu of four service entries whose icons follow the skin. onCreateView builds the view
 * when none exists or isSaveStateFlag() is false; otherwise it reuses contentView, calling onStart
 * and onResume itself. initView must run before onSkinChanged, which needs moudleAdapter.
 */
package com.brirevel.car.steward.service;

import android.os.Bundle;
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

import ico.ico.util.Common;

public class ServicesListFrag extends MyFragment {
	public int skin = SkinUtil.SKIN_MALE;

	public ListView lv_moudle;
	public MoudleAdapter moudleAdapter;
	/**
	 * Static, so icon changes made by onSkinChanged are shared by every instance; only the first
	 * entry names a target activity.
	 */
	public final static MoudleModel[] moudleModels = {
			new MoudleModel(R.drawable.s_1_icon_menu_list_2_1, "管家基金", Services1Act.class, 0.3f),
			new MoudleModel(R.drawable.s_1_icon_menu_list_2_3, "女司机专属", null, 1.0f),
			new MoudleModel(R.drawable.s_1_icon_menu_list_2_0, "私车管家", null, 0.3f),
			new MoudleModel(R.drawable.s_1_icon_menu_list_2_2, "VIP服务", null, 0.3f)
		};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (contentView == null || !isSaveStateFlag()) {
			contentView = inflater.inflate(R.layout.common_layout_list_menu, null);
			initView();
			onSkinChanged(SPU.getSkin(mActivity));
		} else {
			onStart();
			onResume();
		}
		return contentView;
	}
	

	public void initView() {
		lv_moudle = (ListView) findViewById(R.id.lv_moudle);
		// The list is 130 dp narrower than the screen, converted to pixels.
		lv_moudle.getLayoutParams().width=(int) (Common.getScreenWidth(mActivity)-Common.dip2px(mActivity, 130.0f));
		moudleAdapter = new MoudleAdapter(mActivity, moudleModels);
		lv_moudle.setAdapter(moudleAdapter);
	}

	@Override
	public void onSkinChanged(int _skin) {
		skin = _skin;
		// Entries 0 to 3 use the 2_1, 2_3, 2_0 and 2_2 tables, matching their starting drawables.
		moudleModels[0].setIcon(SkinUtil.Resource.icon_menu_list_2_1[skin]);
		moudleModels[1].setIcon(SkinUtil.Resource.icon_menu_list_2_3[skin]);
		moudleModels[2].setIcon(SkinUtil.Resource.icon_menu_list_2_0[skin]);
		moudleModels[3].setIcon(SkinUtil.Resource.icon_menu_list_2_2[skin]);
		moudleAdapter.setMoudleModels(moudleModels);
		moudleAdapter.notifyDataSetChanged();
	}
}
