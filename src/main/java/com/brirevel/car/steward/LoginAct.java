/*
 * Hosts the login and register fragments in a ViewPager, with a RadioGroup acting as the page
 * indicator. initView attaches the pager adapter and both listeners, and onSkinChanged then loads
 * the saved skin's background. Checking a radio button moves the pager to its page, and selecting
 * a page checks its radio button. The two therefore stay in step whichever one the user touches.
 */
package com.brirevel.car.steward;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.brirevel.car.steward.util.DIOU;
import com.brirevel.car.steward.util.SPU;
import com.brirevel.car.steward.util.SkinUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录注册
 */
public class LoginAct extends MyFragActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_login);
		initView();
		onSkinChanged(SPU.getSkin(mActivity));
	}
	
	public ImageView iv_bg;
	public ViewPager vp_frag;
	public MyPageAdapter myPageAdapter;
	public RadioGroup rdogp_point;
	
	@SuppressWarnings("deprecation")
	public void initView() {
		
		iv_bg = (ImageView) findViewById(R.id.iv_bg);
		
		vp_frag = (ViewPager) mActivity.findViewById(R.id.vp_frag);
		myPageAdapter = new MyPageAdapter();
		vp_frag.setAdapter(myPageAdapter);
		vp_frag.setOnPageChangeListener(this);
		
		rdogp_point = (RadioGroup) mActivity.findViewById(R.id.rdogp_point);
		rdogp_point.setOnCheckedChangeListener(this);
		
	}
	
	@Override
	public void onSkinChanged(int _skin) {
		skin = _skin;

		DIOU.imageLoader.displayImage("drawable://"
				+ SkinUtil.Resource.bg_main_body[skin], iv_bg);
	}
	
	/**
	 * The pages are the two fragments created with the adapter: login at index 0 and register at
	 * index 1. These indices must match the ones used in onCheckedChanged and onPageSelected.
	 */
	public class MyPageAdapter extends FragmentPagerAdapter {

		public List<Fragment> fragments = new ArrayList<Fragment>();
		public LoginFrag loginFrag = new LoginFrag();
		public RegisterFrag registerFrag = new RegisterFrag();

		public MyPageAdapter() {
			super(LoginAct.this.mFragMgr);
			fragments.add(loginFrag);
			fragments.add(registerFrag);
		}

		@Override
		public Fragment getItem(int position) {
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

	}


	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {

		switch (checkedId) {
		case R.id.rdo_login:
			vp_frag.setCurrentItem(0, true);
			break;

		case R.id.rdo_register:
			vp_frag.setCurrentItem(1, true);
			break;

		default:
			break;
		}

	}
	
	
	@Override
	public void onPageScrolled(int position, float positionOffset,
			int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		
		switch (position) {
		case 0:
			// Checking a button can fire onCheckedChanged, which then asks the pager for the page
			// it already shows.
			rdogp_point.check(R.id.rdo_login);
			break;

		case 1:
			rdogp_point.check(R.id.rdo_register);
			break;

		default:
			break;
		}
		
		
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
	
}
