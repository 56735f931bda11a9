/*
 * Lists the user's unfinished traffic violations and lets the user tick the open ones, totals
 * their fines, points and service fees, and submits them for handling. onCreate fetches the list,
 * and queryCallback loads it into MyAdapter and clears the selection. The submit button asks for
 * confirmation through a dialog. On confirmation, a selection with points is submitted directly,
 * while a points-free one is handed through DataBuffer to a payment detail screen. submitCallback
 * branches on the server's result code, and any screen started for RC_PAY that returns RESULT_OK
 * triggers a fresh fetch.
 */
package com.brirevel.car.steward.check;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevel.car.steward.MyDialogFragment;
import com.brirevel.car.steward.MyFragActivity;
import com.brirevel.car.steward.R;
import com.brirevel.car.steward.entity.Illega;
import com.brirevel.car.steward.entity.QueryINotFinalIllegalListResult;
import com.brirevel.car.steward.entity.SubmitIllegalHandleResult;
import com.brirevel.car.steward.util.DIOU;
import com.brirevel.car.steward.util.DataBuffer;
import com.brirevel.car.steward.util.MyHttpUtil;
import com.brirevel.car.steward.util.SPU;
import com.brirevel.car.steward.util.SkinUtil;

import ico.ico.util.DateUtil;
import ico.ico.util.IcoAsyncTask;

import java.util.ArrayList;
import java.util.List;

public class IllegaListAct extends MyFragActivity
    implements
    View.OnClickListener {
    /**
     * RC_SUBMIT identifies the confirm dialog. RC_PAY marks every started screen whose OK result
     * should reload the list.
     */
    public static final int RC_SUBMIT = 0x7FFF; /* 提交订单 */
    public static final int RC_PAY = RC_SUBMIT + 1; /* 支付金额和分数 */

    public ImageView iv_bg;

    public TextView tv_license;
    public TextView tv_info;

    public Button btn_submit;

    public ListView lv_illega;
    public MyAdapter mAdapter;

    public QueryINotFinalIllegalListResult queryINotFinalIllegalListResult;
    public SubmitIllegalHandleResult submitIllegalHandleResult;

    public MyHttpUtil.MyHttpCallback queryCallback;
    public MyHttpUtil.MyHttpCallback submitCallback;

    /**
     * Natural height of tv_info, measured in initView.
     */
    public int textViewHeight;

    @Override
    public void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);

	setContentView(R.layout.act_illega_list);
	setTitle("违章查询");
	initApi();
	initView();
	onSkinChanged(SPU.getSkin(mActivity));

	MyHttpUtil.queryNotFinalIllegalList(mActivity, queryCallback, SPU.getUserId(mActivity));
    }

    public void initApi() {
	queryCallback = new MyHttpUtil.MyHttpCallback() {
	    @Override
	    public boolean queryNotFinalIllegalList(int statusCode, final QueryINotFinalIllegalListResult _queryINotFinalIllegalListResult) {
		if (statusCode == 200 && _queryINotFinalIllegalListResult != null) {
		    queryINotFinalIllegalListResult = _queryINotFinalIllegalListResult;

		    handler.post(new Runnable() {
			@Override
			public void run() {
			    tv_license.setText(_queryINotFinalIllegalListResult.getLicense());
			    mAdapter.setIllegas(_queryINotFinalIllegalListResult.getIlleganHandleList());
			    // Passing null clears the selection. setSelectedIllegas also runs updateAllInfo,
			    // which zeros the three totals and hides tv_info.
			    mAdapter.setSelectedIllegas(null);
			    mAdapter.notifyDataSetChanged();

			    // Submitting becomes possible only after a list has loaded.
			    btn_submit.setEnabled(true);
			}
		    });
		    return false;
		}

		return super.queryNotFinalIllegalList(statusCode, _queryINotFinalIllegalListResult);
	    }
	};

	submitCallback = new MyHttpUtil.MyHttpCallback() {
	    @Override
	    public boolean submitIllegalHandle(int statusCode, final SubmitIllegalHandleResult _submitIllegalHandleResult, float _payPrice, int _payScore, List<Illega> _illegas) {
		if (statusCode == 200 && _submitIllegalHandleResult != null) {
		    submitIllegalHandleResult = _submitIllegalHandleResult;

		    // When isSuccess is false, the server's message is shown as-is.
		    if (!submitIllegalHandleResult.isSuccess()) {
			mActivity.showToast(submitIllegalHandleResult.getMsg());
		    } else {
			// Result code 1 is accepted only for a selection carrying points and reloads the list.
			// Code 2 is accepted only for a points-free selection with a fine and opens the
			// payment screen. Every other combination shows the generic order-error toast.
			switch (submitIllegalHandleResult.getResultCode()) {
			    case 1:
				if (mAdapter.getPayScore() > 0) {
				    mActivity.showToast(submitIllegalHandleResult.getMsg());
				    MyHttpUtil.queryNotFinalIllegalList(mActivity, queryCallback, SPU.getUserId(mActivity));
				} else {
				    mActivity.showToast("订单生成错误，请稍后再试");
				}
				break;
			    case 2:
				if (mAdapter.getPayScore() == 0 && mAdapter.getPayPrice() > 0) {
				    mActivity.startActivityForResult(new Intent(mActivity, IllegaPayAct.class), RC_PAY);
				} else {
				    mActivity.showToast("订单生成错误，请稍后再试");
				}
				break;
			    default:
				mActivity.showToast("订单生成错误，请稍后再试");
				break;
			}
		    }
		    return false;
		}

		return super.submitIllegalHandle(statusCode, _submitIllegalHandleResult, _payPrice, _payScore, _illegas);
	    }
	};
    }

    public void initView() {
	iv_bg = (ImageView) findViewById(R.id.iv_bg);

	tv_license = (TextView) findViewById(R.id.tv_license);
	tv_info = (TextView) findViewById(R.id.tv_info);

	btn_submit = (Button) findViewById(R.id.btn_submit);
	btn_submit.setOnClickListener(this);

	// measure(0, 0) passes MeasureSpec.UNSPECIFIED for both sides, so the height is the view's own
	// wanted height, known before layout.
	tv_info.measure(0, 0);
	textViewHeight = tv_info.getMeasuredHeight();

	lv_illega = (ListView) findViewById(R.id.lv_illega);
	mAdapter = new MyAdapter();
	lv_illega.setAdapter(mAdapter);
    }

    @Override
    public void onSkinChanged(int _skin) {
	skin = _skin;

	DIOU.imageLoader.displayImage("drawable://" + SkinUtil.Resource.bg_illega_body[skin], iv_bg);
	btn_submit.setBackgroundResource(SkinUtil.Resource.btn_submit[skin]);
    }

    @Override
    public void onClick(View v) {
	switch (v.getId()) {
	    case R.id.btn_submit:
		// Covers both a null selection and an empty one. selectedIllegas stays null until a box is
		// first toggled.
		if (mAdapter.getSelectedIllegas() == null || mAdapter.getSelectedIllegas().size() == 0) {
		    mActivity.showToast("请至少选择一项违章处理");
		} else {
		    MyDialogFragment dialogFragment = new MyDialogFragment();
		    dialogFragment.setDialogListener(this);
		    dialogFragment.setRequestCode(RC_SUBMIT);
		    dialogFragment.setMessage("是否提交违章处理");
		    // The dialog's request code doubles as its fragment tag.
		    mActivity.showDialogFrag(dialogFragment, "" + dialogFragment.getRequestCode());
		}
		break;
	}
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
	super.onPositiveButtonClicked(requestCode);
	switch (requestCode) {
	    case RC_SUBMIT:
		// A selection with points is submitted at once, with fines plus service fees as the price:
		// fines of 300 and fees of 20 send 320. Otherwise the license, the selection and the
		// totals go through static DataBuffer fields to the pay detail screen.
		if (mAdapter.getPayScore() > 0) {
		    MyHttpUtil.submitIllegalHandle(mActivity, submitCallback, SPU.getUserId(mActivity), mAdapter.getPayPrice() + mAdapter.getPoundage(), mAdapter.getPayScore(), mAdapter.getSelectedIllegas());
		} else {
		    // The result is non-null here, because items can only be shown and selected after a
		    // successful query has stored it.
		    DataBuffer.license = queryINotFinalIllegalListResult.getLicense();
		    DataBuffer.illegas = mAdapter.getSelectedIllegas();
		    DataBuffer.payPrice = mAdapter.getPayPrice();
		    DataBuffer.payScore = mAdapter.getPayScore();
		    DataBuffer.poundage = mAdapter.getPoundage();
		    mActivity.startActivityForResult(new Intent(mActivity, IllegePayDetailAct.class), RC_PAY);
		}
		break;
	}
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	super.onActivityResult(requestCode, resultCode, data);
	// Only RESULT_OK reloads the list; any other result leaves the list and the selection as they
	// are.
	if (resultCode == RESULT_OK) {
	    switch (requestCode) {
		case RC_PAY:
		    MyHttpUtil.queryNotFinalIllegalList(mActivity, queryCallback, SPU.getUserId(mActivity));
		    break;
	    }
	}
    }

    public class MyAdapter extends BaseAdapter implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * A null selectedIllegas means nothing has been chosen yet; the list is created on the first
	 * toggle.
	 */
	private List<Illega> illegas = null;
	private List<Illega> selectedIllegas = null;

	/**
	 * Totals derived from the selection by updateAllInfo. The setters overwrite them only until
	 * the next recompute.
	 */
	private int payPrice = 0;
	private int payScore = 0;
	private int poundage = 0;

	@Override
	public int getCount() {
	    return (illegas != null && illegas.size() > 0) ? illegas.size() : 0;
	}

	@Override
	public Object getItem(int position) {
	    return illegas.get(position);
	}

	@Override
	public long getItemId(int position) {
	    return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	    ViewHolder holder;
	    View view;
	    if (convertView == null) {
		view = mInflater.inflate(R.layout.li_illega, null);
		holder = new ViewHolder();

		holder.layout_left = (ViewGroup) view.findViewById(R.id.layout_left);
		holder.chk_illega = (CheckBox) view.findViewById(R.id.chk_illega);
		holder.tv_result = (TextView) view.findViewById(R.id.tv_result);
		holder.tv_title = (TextView) view.findViewById(R.id.tv_title);
		holder.tv_content = (TextView) view.findViewById(R.id.tv_content);

		// A click on container opens the detail screen, and a click on layout_left toggles the
		// checkbox. The holder is stored as the tag on the row, on layout_left and on the
		// checkbox, so each listener can find its row.
		view.findViewById(R.id.container).setOnClickListener(this);
		holder.layout_left.setOnClickListener(this);
		holder.chk_illega.setOnCheckedChangeListener(this);

		view.setTag(holder);
		holder.layout_left.setTag(holder);
		holder.chk_illega.setTag(holder);
	    } else {
		view = convertView;
		holder = (ViewHolder) view.getTag();
	    }

	    // holder.illega is set before setChecked. On a recycled row, setChecked fires
	    // onCheckedChanged, which reads holder.illega, so the change applies to the item now shown
	    // and not to the previous one.
	    holder.illega = (Illega) getItem(position);
	    if (selectedIllegas == null) {
		holder.chk_illega.setChecked(false);
	    } else {
		holder.chk_illega.setChecked(selectedIllegas.contains(holder.illega));
	    }
	    holder.tv_result.setText(holder.illega.getStateStr());
	    // State 0 rows show the checkbox area and use the first color. Other states hide it with
	    // INVISIBLE, which keeps its space so rows stay aligned, and use the second color.
	    if (holder.illega.getState() == 0) {
		holder.layout_left.setVisibility(View.VISIBLE);
		holder.tv_result.setTextColor(getResources().getColor(R.color.chk_illega_0));
	    } else {
		holder.layout_left.setVisibility(View.INVISIBLE);
		holder.tv_result.setTextColor(getResources().getColor(R.color.chk_illega_1));
	    }
	    holder.tv_title.setText(holder.illega.getInfo());

	    // One line made of month-day, area, fine and points, separated by full-width spaces.
	    String content = "";
	    content += DateUtil.fromTimestamp(holder.illega.getOccurDate().getTime(), "MM月dd日");
	    content += "　" + holder.illega.getOccurArea();
	    content += "　罚款：" + holder.illega.getIllegalMoney();
	    content += "　扣分：" + holder.illega.getFen();
	    holder.tv_content.setText(content);
	    return view;
	}

	public List<Illega> getIllegas() {
	    return illegas;
	}

	public MyAdapter setIllegas(List<Illega> illegas) {
	    this.illegas = illegas;
	    return this;
	}

	public List<Illega> getSelectedIllegas() {
	    return selectedIllegas;
	}

	public MyAdapter setSelectedIllegas(List<Illega> selectedIllegas) {
	    this.selectedIllegas = selectedIllegas;

	    updateAllInfo();

	    return this;
	}

	public MyAdapter setPayScore(int payScore) {
	    this.payScore = payScore;
	    return this;
	}

	public class ViewHolder {
	    public Illega illega;
	    public ViewGroup layout_left;
	    public CheckBox chk_illega;
	    public TextView tv_result;
	    public TextView tv_title;
	    public TextView tv_content;
	}

	public int getPayPrice() {
	    return payPrice;
	}

	public MyAdapter setPayPrice(int payPrice) {
	    this.payPrice = payPrice;
	    return this;
	}

	public Integer getPayScore() {
	    return payScore;
	}

	/**
	 * Overload taking an Integer. getPayScore returns Integer, which is auto-unboxed wherever it
	 * is compared with an int.
	 */
	public MyAdapter setPayScore(Integer payScore) {
	    this.payScore = payScore;
	    return this;
	}

	public int getPoundage() {
	    return poundage;
	}

	public MyAdapter setPoundage(int poundage) {
	    this.poundage = poundage;
	    return this;
	}

	@Override
	public void onClick(View v) {
	    ViewHolder holder = (ViewHolder) v.getTag();
	    switch (v.getId()) {
		case R.id.layout_left:
		    // Toggling the checkbox fires onCheckedChanged, which updates the selection and the
		    // totals.
		    holder.chk_illega.setChecked(!holder.chk_illega.isChecked());
		    break;
		case R.id.container:
		    Intent intent = new Intent(mActivity, IllegaDetailAct.class);

		    DataBuffer.illega = holder.illega;
		    // Started for RC_PAY so that an OK result from the detail screen reloads the list.
		    mActivity.startActivityForResult(intent, RC_PAY);
		    break;
	    }
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	    ViewHolder holder = (ViewHolder) buttonView.getTag();
	    if (selectedIllegas == null) {
		selectedIllegas = new ArrayList<Illega>();
	    }
	    if (isChecked) {
		// The contains check stops duplicates when a row is checked again, for example when a
		// recycled view is rebound. remove drops the first equal entry and does nothing if the
		// entry is absent.
		if (!selectedIllegas.contains(holder.illega)) {
		    selectedIllegas.add(holder.illega);
		}
	    } else {
		selectedIllegas.remove(holder.illega);
	    }

	    updateAllInfo();
	}

	public void updateAllInfo() {
	    // The chained assignment zeros all three totals so the loop recomputes them from scratch
	    // instead of adding to earlier sums. For example, fines of 200 and 100, points of 3 and 0,
	    // and fees of 10 and 10 give 300 yuan, 3 points and a 20 yuan fee.
	    payPrice = poundage = payScore = 0;
	    if (selectedIllegas == null || selectedIllegas.size() == 0) {
		tv_info.setVisibility(View.GONE);
	    } else {
		tv_info.setVisibility(View.VISIBLE);

		for (int i = 0; i < selectedIllegas.size(); i++) {
		    payPrice += selectedIllegas.get(i).getIllegalMoney();
		    payScore += selectedIllegas.get(i).getFen();
		    poundage += selectedIllegas.get(i).getPoundage();
		}

		tv_info.setText(String.format("罚款：%d元　　扣分：%d分　　服务费：%d元", payPrice, payScore, poundage));
	    }

	}
    }

    public class TextAsyncTask extends IcoAsyncTask<Integer, Integer, Integer> {

	@Override
	protected Integer doInBackground(Integer... params) {
	    return null;
	}
    }
}
