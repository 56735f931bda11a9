/*
 * Shows a paged, pull-to-refresh list of handled violation records for the stored user, with the
 * license, a handled count and the total points in a header. onCreate requests page 0. Each
 * pull-down resets page to 0 and refetches, and each pull-up advances page and fetches the next
 * one. The single callback built in initApi merges every response into illegaHistories, which the
 * inner adapter reads directly. Tapping a row puts its record in DataBuffer and opens the detail
 * screen.
 */
package com.brirevel.car.steward.check;

import android.content.Intent;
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
import com.brirevel.car.steward.entity.IllegaHistory;
import com.brirevel.car.steward.entity.QueryIIllegalHistoryResult;
import com.brirevel.car.steward.util.DIOU;
import com.brirevel.car.steward.util.DataBuffer;
import com.brirevel.car.steward.util.MyHttpUtil;
import com.brirevel.car.steward.util.SPU;
import com.brirevel.car.steward.util.SkinUtil;

import ico.ico.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class IllegaHistoryListAct extends MyFragActivity implements PullToRefreshBase.OnRefreshListener2 {
    public ImageView iv_bg;
    public TextView tv_license;
    public TextView tv_count;
    public TextView tv_total;
    public PullToRefreshListView lv_illega;

    public MyAdapter mAdapter;
    /**
     * Backing list that MyAdapter reads directly. Pull-down clears it and the callback appends to
     * it, so the adapter must be notified after each change.
     */
    public List<IllegaHistory> illegaHistories = new ArrayList<IllegaHistory>();
    public QueryIIllegalHistoryResult queryIIllegalHistoryResult;
    /**
     * page is the zero-based index of the last page requested; every request asks for pageSize
     * rows.
     */
    public int page = 0, pageSize = 10;

    public MyHttpUtil.MyHttpCallback illegaHistoryCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	setContentView(R.layout.act_illega_history_list);
	setTitle("历史信息");
	// initApi runs first so the callback exists before the request below is sent. initView comes
	// before onSkinChanged because that method writes into iv_bg.
	initApi();
	initView();
	onSkinChanged(SPU.getSkin(mActivity));

	MyHttpUtil.queryHistoryIllegalList(mActivity, illegaHistoryCallback, SPU.getUserId(mActivity), page, pageSize);
    }

    public void initApi() {
	illegaHistoryCallback = new MyHttpUtil.MyHttpCallback() {
	    @Override
	    public boolean queryHistoryIllegalList(int statusCode, final QueryIIllegalHistoryResult _queryIIllegalHistoryResult) {
		if (statusCode == 200 && _queryIIllegalHistoryResult != null) {
		    // A pull-down response replaces the list; in any other mode pages are appended in the
		    // order they arrive.
		    if (lv_illega.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
			illegaHistories.clear();
		    }

		    // Kept so onPullUpToRefresh can compare its total page count with page.
		    queryIIllegalHistoryResult = _queryIIllegalHistoryResult;
		    if (_queryIIllegalHistoryResult.getIllegalHandleHistoryDTOs() != null) {
			illegaHistories.addAll(_queryIIllegalHistoryResult.getIllegalHandleHistoryDTOs());
		    }
		    // View changes, including the adapter refresh and stopping the refresh indicator,
		    // happen inside a Runnable posted to handler rather than directly in the callback.
		    handler.post(new Runnable() {
			@Override
			public void run() {
			    mAdapter.notifyDataSetChanged();

			    tv_license.setText(_queryIIllegalHistoryResult.getLicense());
			    // Counts the records in this response alone, falling back to 0 when the response
			    // carries no list.
			    tv_count.setText("已处理违章数：　" + (_queryIIllegalHistoryResult.getIllegalHandleHistoryDTOs() == null ? 0 : _queryIIllegalHistoryResult.getIllegalHandleHistoryDTOs().size()));
			    tv_total.setText(String.format("总计：　%s分", _queryIIllegalHistoryResult.getUserAllCostScore()));

			    lv_illega.onRefreshComplete();
			}
		    });
		    // Success returns false here; failures go on to the base callback's own handling
		    // below.
		    return false;
		}

		// Ends the refresh indicator on failure too, or the list would stay in its refreshing
		// state. A failed pull-up asks for the same page next time.
		if (lv_illega.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
		    page--;
		}
		lv_illega.onRefreshComplete();
		return super.queryHistoryIllegalList(statusCode, _queryIIllegalHistoryResult);
	    }
	};
    }

    public void initView() {
	iv_bg = (ImageView) findViewById(R.id.iv_bg);

	tv_license = (TextView) findViewById(R.id.tv_license);
	tv_count = (TextView) findViewById(R.id.tv_count);
	tv_total = (TextView) findViewById(R.id.tv_total);

	lv_illega = (PullToRefreshListView) findViewById(R.id.lv_illega);
	// The (true, false) proxy labels the top pull-down header, and the (false, true) proxy labels
	// the bottom pull-up footer.
	lv_illega.getLoadingLayoutProxy(true, false).setPullLabel(getResources().getString(R.string.ico_pull_down));
	lv_illega.getLoadingLayoutProxy(true, false).setReleaseLabel(getResources().getString(R.string.ico_pull_down_release));
	lv_illega.getLoadingLayoutProxy(true, false).setRefreshingLabel(getResources().getString(R.string.ico_pull_down_refreshing));
	lv_illega.getLoadingLayoutProxy(false, true).setPullLabel(getResources().getString(R.string.ico_pull_up));
	lv_illega.getLoadingLayoutProxy(false, true).setReleaseLabel(getResources().getString(R.string.ico_pull_up_release));
	lv_illega.getLoadingLayoutProxy(false, true).setRefreshingLabel(getResources().getString(R.string.ico_pull_up_refreshing));
	lv_illega.setOnRefreshListener(this);

	mAdapter = new MyAdapter();
	lv_illega.setAdapter(mAdapter);
    }

    @Override
    public void onSkinChanged(int _skin) {
	skin = _skin;

	// The background is picked from a per-skin resource array indexed by skin and loaded as a
	// drawable URI through the image loader.
	DIOU.imageLoader.displayImage("drawable://" + SkinUtil.Resource.bg_illega_body[skin], iv_bg);
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
	// Clearing and notifying before the request empties the list at once. The callback clears it
	// again because the mode is PULL_FROM_START.
	illegaHistories.clear();
	mAdapter.notifyDataSetChanged();
	page = 0;
	MyHttpUtil.queryHistoryIllegalList(mActivity, illegaHistoryCallback, SPU.getUserId(mActivity), page, pageSize);
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
	// Stops at the last page. With getTotalPage() 3 and page 3, a toast is shown and the indicator
	// closes without a request. With page 1, page becomes 2 and that page is fetched. Before any
	// response the result is null, so the next page is always requested.
	if (queryIIllegalHistoryResult != null && queryIIllegalHistoryResult.getTotalPage() == page) {
	    mActivity.showToast(getResources().getString(R.string.ico_pull_down_last));
	    refreshView.onRefreshComplete();
	} else {
	    page++;
	    MyHttpUtil.queryHistoryIllegalList(mActivity, illegaHistoryCallback, SPU.getUserId(mActivity), page, pageSize);
	}
    }

    public class MyAdapter extends BaseAdapter implements View.OnClickListener {

	@Override
	public int getCount() {
	    return (illegaHistories != null) ? illegaHistories.size() : 0;
	}

	@Override
	public Object getItem(int position) {
	    return illegaHistories.get(position);
	}

	@Override
	public long getItemId(int position) {
	    return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    ViewHolder holder;
	    View view;
	    // Each row's view and its three text views are looked up once. A recycled row gets its
	    // holder back from the tag.
	    if (convertView == null) {
		view = mInflater.inflate(R.layout.li_illega_history, null);
		holder = new ViewHolder();

		holder.tv_fen = (TextView) view.findViewById(R.id.tv_fen);
		holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
		holder.tv_date = (TextView) view.findViewById(R.id.tv_date);

		view.setOnClickListener(this);
		view.setTag(holder);
	    } else {
		view = convertView;
		holder = (ViewHolder) view.getTag();
	    }

	    // The holder keeps the bound record so the click handler can read it back through the
	    // view's tag.
	    holder.illegaHistory = (IllegaHistory) getItem(position);

	    holder.tv_title.setText(holder.illegaHistory.getInfo());
	    holder.tv_date.setText(DateUtil.fromTimestamp(holder.illegaHistory.getOccurDate().getTime(), "yyyy.MM.dd"));
	    // tv_fen shows the handle date including the time, down to minutes.
	    holder.tv_fen.setText(DateUtil.fromTimestamp(holder.illegaHistory.getHandleDate().getTime(), "yyyy.MM.dd.HH.mm"));
	    return view;
	}

	@Override
	public void onClick(View v) {
	    ViewHolder holder = (ViewHolder) v.getTag();
	    // Only a view with id container opens the detail screen. The record is passed through the
	    // static DataBuffer field, not through the Intent.
	    switch (v.getId()) {
		case R.id.container:
		    Intent intent = new Intent(mActivity, IllegaHistoryDetailAct.class);

		    DataBuffer.illegaHistory = holder.illegaHistory;
		    mActivity.startActivity(intent);
		    break;
	    }
	}

	public class ViewHolder {
	    public IllegaHistory illegaHistory;

	    public TextView tv_fen;
	    public TextView tv_title;
	    public TextView tv_date;
	}
    }
}
