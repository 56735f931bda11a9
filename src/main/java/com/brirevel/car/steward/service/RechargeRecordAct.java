/*
 * Activity that lists the user's score change records page by page in a pull-to-refresh list, with
 * the user name and current score above it. onCreate builds the callback first, then the views,
 * then asks for page 0. Every response goes through recordCallBack, which fills
 * scoreChangeLogDtoses and refreshes the adapter through the handler. Pulling down clears the list
 * and restarts at page 0, and pulling up requests page + 1. The page field is shared by both paths
 * and by the callback that decides whether to clear the list or roll the page back.
 */
package com.brirevel.car.steward.service;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.brirevel.car.steward.MyFragActivity;
import com.brirevel.car.steward.R;
import com.brirevel.car.steward.entity.RechargeRecord;
import com.brirevel.car.steward.entity.ScoreChangeLogDtos;
import com.brirevel.car.steward.util.DIOU;
import com.brirevel.car.steward.util.MyHttpUtil;
import com.brirevel.car.steward.util.SPU;
import com.brirevel.car.steward.util.SkinUtil;

import ico.ico.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class RechargeRecordAct extends MyFragActivity implements PullToRefreshBase.OnRefreshListener2 {

    public ImageView iv_bg;
    public PullToRefreshListView lv_recharge_record;
    public MyAdapter mAdapter;
    /**
     * Index of the last page requested; starts at 0 and moves with the pull gestures.
     */
    public int page = 0;
    public int pageSize = 10;

    public TextView tv_id;
    public TextView tv_record;

    /**
     * Last successful response, kept so onPullUpToRefresh can compare its total page count with
     * page; null until the first response arrives.
     */
    public RechargeRecord rechargeRecord;

    /**
     * Backing list of the adapter; it is only cleared and appended to, never replaced, so the
     * adapter keeps the same reference.
     */
    public List<ScoreChangeLogDtos> scoreChangeLogDtoses = new ArrayList<ScoreChangeLogDtos>();

    public MyHttpUtil.MyHttpCallback recordCallBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_recharge_record);
        setTitle("积分消费记录");
        // initApi must run before the first request so recordCallBack is not null, and initView
        // must run before it so the callback finds the list and text views.
        initApi();
        initView();
        onSkinChanged(SPU.getSkin(mActivity));
        MyHttpUtil.rechargeRecord(mActivity, recordCallBack, SPU.getUserId(mActivity), page, pageSize);
    }

    @Override
    public void onSkinChanged(int _skin) {
        skin = _skin;
        DIOU.imageLoader.displayImage("drawable://" + SkinUtil.Resource.bg_illega_body[skin], iv_bg);
    }

    public void initView() {
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        lv_recharge_record = (PullToRefreshListView) findViewById(R.id.lv_recharge_record);

        // Labels for the top (pull down) and bottom (pull up) loading indicators, taken from
        // string resources.
        lv_recharge_record.getLoadingLayoutProxy(true, false).setPullLabel(getResources().getString(R.string.ico_pull_down));
        lv_recharge_record.getLoadingLayoutProxy(true, false).setReleaseLabel(getResources().getString(R.string.ico_pull_down_release));
        lv_recharge_record.getLoadingLayoutProxy(true, false).setRefreshingLabel(getResources().getString(R.string.ico_pull_down_refreshing));
        lv_recharge_record.getLoadingLayoutProxy(false, true).setPullLabel(getResources().getString(R.string.ico_pull_up));
        lv_recharge_record.getLoadingLayoutProxy(false, true).setReleaseLabel(getResources().getString(R.string.ico_pull_up_release));
        lv_recharge_record.getLoadingLayoutProxy(false, true).setRefreshingLabel(getResources().getString(R.string.ico_pull_up_refreshing));
        lv_recharge_record.setOnRefreshListener(this);

        tv_id = (TextView) findViewById(R.id.tv_id);
        tv_record = (TextView) findViewById(R.id.tv_scorce);

        mAdapter = new MyAdapter();
        lv_recharge_record.setAdapter(mAdapter);
    }

    public void initApi() {
        recordCallBack = new MyHttpUtil.MyHttpCallback() {
            @Override
            public boolean rechargeRecord(int statusCode, final RechargeRecord _rechargeRecord) {
                if (statusCode == 200 && _rechargeRecord != null) {
                    // The first page replaces the list; a pull-up appends the next page to it.
                    if (_rechargeRecord.isSuccess() && page == 0) {
                        scoreChangeLogDtoses.clear();
                    }
                    rechargeRecord = _rechargeRecord;
                    // Records are appended even when isSuccess is false; that flag only decides
                    // whether page 0 clears the list first.
                    scoreChangeLogDtoses.addAll(_rechargeRecord.getScoreChangeLogDTOs());
                    // The adapter, the texts and the refresh indicator are touched inside the
                    // posted Runnable, so these view updates run on the handler's thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mAdapter.notifyDataSetChanged();
                            tv_id.setText(SPU.getUsername(mActivity));
                            tv_record.setText(_rechargeRecord.getUserScore() + "");
                            lv_recharge_record.onRefreshComplete();
                        }
                    });
                    return false;
                }
                // The spinner is also stopped on a non-200 or empty response, so the list does not
                // stay in the refreshing state. A failed pull-up asks for the same page next time.
                if (lv_recharge_record.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                    page--;
                }
                lv_recharge_record.onRefreshComplete();
                return super.rechargeRecord(statusCode, _rechargeRecord);
            }
        };
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // Clearing here as well as in the callback empties the list at once, before the response
        // comes in.
        scoreChangeLogDtoses.clear();
        page = 0;
        MyHttpUtil.rechargeRecord(mActivity, recordCallBack, SPU.getUserId(mActivity), page, pageSize);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // With getTotalPage() 3, pulls up request pages 1, 2 and 3; once page equals 3 the next
        // pull only shows the last-page toast. Before any response, rechargeRecord is null and
        // every pull sends a request.
        if (rechargeRecord != null && rechargeRecord.getTotalPage() == page) {
            mActivity.showToast(getResources().getString(R.string.ico_pull_down_last));
            refreshView.onRefreshComplete();
        } else {
            // page is advanced before the request; the callback rolls it back if the request fails.
            page++;
            MyHttpUtil.rechargeRecord(mActivity, recordCallBack, SPU.getUserId(mActivity), page, pageSize);
        }
    }

    public class MyAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return scoreChangeLogDtoses != null ? scoreChangeLogDtoses.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return scoreChangeLogDtoses.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = convertView;
            ViewHolder holder = null;
            if (v == null) {
                // A new row is inflated only when no recycled view is offered; the holder stored
                // as its tag saves repeated findViewById calls on reuse.
                v = mInflater.inflate(R.layout.li_recharge_record, null);
                holder = new ViewHolder();
                holder.tv_times = (TextView) v.findViewById(R.id.tv_times);
                holder.tv_detail = (TextView) v.findViewById(R.id.tv_detail);
                holder.tv_score = (TextView) v.findViewById(R.id.tv_scores);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }

            holder.scoreChangeLogDtos = (ScoreChangeLogDtos) getItem(position);
            // getLogTime() is passed to DateUtil.fromTimestamp and shown with the pattern
            // yyyy.MM.dd.
            holder.tv_times.setText(DateUtil.fromTimestamp(holder.scoreChangeLogDtos.getLogTime(), "yyyy.MM.dd"));
            holder.tv_score.setText(holder.scoreChangeLogDtos.getScore() + "");
            holder.tv_detail.setText(holder.scoreChangeLogDtos.getLogMsg());

            return v;
        }

        public class ViewHolder {
            public ScoreChangeLogDtos scoreChangeLogDtos;
            public TextView tv_times, tv_score, tv_detail;
        }
    }

}
