/*
 * Shows a menu list of four entries backed by a static array of MoudleModel that the adapter
 * reads. Skin changes swap each entry's icon in place. A local broadcast sets or clears entry 1's
 * target class from a stored setting. Because the array is static, these changes persist across
 * fragment instances.
 */
package com.brirevel.car.steward.habit;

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

import ico.ico.util.Common;

public class HabitListFrag extends MyFragment {

    public ListView lv_moudle;

    public MoudleAdapter moudleAdapter;
    public int skin = SkinUtil.SKIN_MALE;
    LocalBroadcastManager broadcastManager;
    BroadcastReceiver mItemViewListClickReceiver;
    /**
     * Entries are reached by fixed index, so their order matters: 1 is the history track entry,
     * and 3 starts with no target class.
     */
    public static final MoudleModel[] moudleModels = {new MoudleModel(R.drawable.s_1_icon_menu_list_1_0,
            "驾驶习惯", HabitScoreAct.class, 0.3f),
            new MoudleModel(R.drawable.s_1_icon_menu_list_1_3,
                    "历史轨迹", Habit3Act.class, 0.3f),
            new MoudleModel(R.drawable.s_1_icon_menu_list_1_2,
                    "个性设置", Habit2Act.class, 0.3f),
            new MoudleModel(R.drawable.s_1_icon_menu_list_1_1,
                    "最牛排行", null, 0.3f),
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // A cached view is reused when the save-state flag is set, with onStart and onResume
        // called by hand instead of inflating again.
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
        lv_moudle = (ListView) findViewById(R.id.lv_moudle);
        // The list is as wide as the screen minus 130 dp.
        lv_moudle
                .getLayoutParams()
                .width = (int) (Common.getScreenWidth(mActivity) - Common
                .dip2px(mActivity, 130));

        moudleAdapter = new MoudleAdapter(mActivity, moudleModels);
        lv_moudle.setAdapter(moudleAdapter);

//      监听历史轨迹的开启与关闭
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.intent.action.CART_BROADCAST");
        // A view made again drops the receiver of the last one.
        if (mItemViewListClickReceiver != null) {
            broadcastManager.unregisterReceiver(mItemViewListClickReceiver);
        }
        mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // When the setting is on, entry 1 opens Habit3Act and entry 3 is cleared. When it
                // is off, only entry 1 is cleared, and entry 3 keeps its class.
                if (SPU.getHistoryTrackEnable(mActivity)) {
                    moudleModels[1].setClazz(Habit3Act.class);
                    moudleModels[3].setClazz(null);
                } else {
                    moudleModels[1].setClazz(null);
                }
                // The adapter holds the same array, so it only needs notifying to redraw.
                moudleAdapter.notifyDataSetChanged();
            }
        };
        broadcastManager.registerReceiver(mItemViewListClickReceiver, intentFilter);
    }

    @Override
    public void onSkinChanged(int _skin) {
        this.skin = _skin;
        // Each icon array is indexed by the skin value, so _skin must be a valid index for all
        // four.
        moudleModels[0].setIcon(SkinUtil.Resource.icon_menu_list_1_0[skin]);
        moudleModels[1].setIcon(SkinUtil.Resource.icon_menu_list_1_3[skin]);
        moudleModels[2].setIcon(SkinUtil.Resource.icon_menu_list_1_2[skin]);
        moudleModels[3].setIcon(SkinUtil.Resource.icon_menu_list_1_1[skin]);
        // The array is handed to the adapter again before notifying, so it draws the updated
        // icons.
        moudleAdapter.setMoudleModels(moudleModels);
        moudleAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the receiver so a broadcast cannot reach a destroyed fragment's adapter.
        broadcastManager.unregisterReceiver(mItemViewListClickReceiver);
    }
}
