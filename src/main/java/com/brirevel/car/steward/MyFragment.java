/*
 * Gives fragments a shared base that follows the stored skin. onCreate keeps the host activity and
 * registers a skin-change receiver on it, and onDestroy unregisters it. Each broadcast rereads the
 * stored skin and passes it to the subclass's onSkinChanged once contentView exists.
 */
package com.brirevel.car.steward;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.brirevel.car.steward.util.SPU;
import com.brirevel.car.steward.util.SkinUtil;

import ico.ico.ico.BaseFragment;

public abstract class MyFragment extends BaseFragment {
	public MyFragment mFragment;
	public MyFragActivity mActivity;
	public int skin = SkinUtil.SKIN_MALE;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFragment = this;
		// The cast requires the host activity to be a MyFragActivity.
		mActivity = (MyFragActivity) mFragment.getActivity();
		mActivity.registerReceiver(skinReceiver,new IntentFilter(SkinUtil.ACTION_SKIN_CHANGE));
	}
	public void onDestroy() {
		super.onDestroy();
		mActivity.unregisterReceiver(skinReceiver);
	}
	public BroadcastReceiver skinReceiver = new BroadcastReceiver(){
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts arriving before the fragment's view exists are skipped.
			if(contentView!=null) {
				onSkinChanged(SPU.getSkin(context));			
			}
		}};
	public abstract void onSkinChanged(int _skin); 
}
