/*
 * Shows the social menu as a list. onCreateView inflates the layout, and initView sizes the
 * ListView and binds a MoudleAdapter to the static four-entry model array. onSkinChanged then
 * swaps each entry's icon for the skin's version and refreshes the list.
 */
package com.brirevel.car.steward.social;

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

public class SocialListFrag extends MyFragment {

	public static final MoudleModel[] moudleModels = {
			new MoudleModel(R.drawable.s_1_icon_menu_list_3_0, "我的车友圈",null,0.3F),
			new MoudleModel(R.drawable.s_1_icon_menu_list_3_1, "漂流瓶",null,0.3F),
			new MoudleModel(R.drawable.s_1_icon_menu_list_3_2, "积分活动",null,0.3F),
			new MoudleModel(R.drawable.s_1_icon_menu_list_3_3, "幸运抽奖",null,0.3F),
	};

	public int skin = SkinUtil.SKIN_MALE;

	public ListView lv_moudle;
	public MoudleAdapter moudleAdapter;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflates afresh when no view exists or saved state is off; otherwise it reuses the kept
		// view and reruns onStart and onResume by hand.
		if (contentView == null || !isSaveStateFlag()) {
			contentView = inflater.inflate(R.layout.common_layout_list_menu, null);

			initView();

			// Must follow initView, because onSkinChanged calls moudleAdapter, which is null
			// before initView runs.
			onSkinChanged(SPU.getSkin(mActivity));
		} else {
			onStart();
			onResume();
		}

		return contentView;
	}

	public void initView() {
		lv_moudle = (ListView) findViewById(R.id.lv_moudle);
		// The width is the screen width minus 130 dip as Common.dip2px converts it; with 130 dip
		// at 390 px, a 1080 px screen gives 690 px.
		lv_moudle.getLayoutParams().width = (int) (Common.getScreenWidth(mActivity) - Common.dip2px(mActivity, 130.0F));
		moudleAdapter = new MoudleAdapter(mActivity, moudleModels);
		lv_moudle.setAdapter(moudleAdapter);
	}

	@Override
	public void onSkinChanged(int _skin) {
		this.skin = _skin;

		// skin indexes two-element arrays, so it must be SKIN_FEMALE or SKIN_MALE. Entry n takes
		// icon_menu_list_3_n, and since the array is static, every user of it sees the new icons.
		moudleModels[0].setIcon(SkinUtil.Resource.icon_menu_list_3_0[skin]);
		moudleModels[1].setIcon(SkinUtil.Resource.icon_menu_list_3_1[skin]);
		moudleModels[2].setIcon(SkinUtil.Resource.icon_menu_list_3_2[skin]);
		moudleModels[3].setIcon(SkinUtil.Resource.icon_menu_list_3_3[skin]);
		moudleAdapter.setMoudleModels(moudleModels);
		moudleAdapter.notifyDataSetChanged();
	}

}
