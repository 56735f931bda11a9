/*
 * Collects the details needed to bind a hardware device and submits them through
 * MyHttpUtil.bindDevice1. onCreate wires the views, applies the saved skin, then builds
 * bindCallback. The confirm button reads every field into the public fields, checks them in a
 * fixed order, and sends the request only if all checks pass. The two choice rows open inline
 * ListViews backed by MyAdapter, and picking an entry writes it into the TextView that the submit
 * step later reads. A successful reply stores the bound id and device type and closes the
 * activity.
 */
package com.brirevel.car.steward;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevel.car.steward.entity.SimpleResult;
import com.brirevel.car.steward.util.DIOU;
import com.brirevel.car.steward.util.MyHttpUtil;
import com.brirevel.car.steward.util.SPU;
import com.brirevel.car.steward.util.SkinUtil;

/**
 * 硬件绑定
 */
public class DeviceBind1Act extends MyFragActivity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// setContentView must come before initView, and initView before onSkinChanged, which draws
		// into iv_bg; bindCallback stays null until initApi runs.
		setContentView(R.layout.act_device_bind_1);
		initView();
		onSkinChanged(SPU.getSkin(mActivity));
		initApi();
	}

	public ImageView iv_bg;

	public EditText et_id, et_imei, et_sim, et_models, et_num, et_fnum,
			et_price, et_mileage;
	public ImageButton ib_clear_id, ib_clear_imei, ib_clear_sim, ib_clear_models, ib_clear_num, ib_clear_fnum, ib_clear_price, ib_clear_mileage;

	public RelativeLayout layout_company, layout_steward;
	public TextView tv_choose_company, tv_choose_steward;
	public ListView lv_company, lv_steward;
	/**
	 * Fixed option lists for the two dropdown ListViews; the chosen string is copied as-is into
	 * the matching TextView and sent unchanged.
	 */
	public String[] items_company = { "太平洋保险", "人保财险", "平安保险", };
	public String[] items_steward = { "奥迪4S店", "丰田4S店", "宝马4S店", "大众4S店",};
	
	public ImageButton ib_ok, ib_cancel;

	
	public void initView() {
		
		iv_bg = (ImageView) findViewById(R.id.iv_bg);
		
		
		et_id = (EditText) findViewById(R.id.et_id);
		et_imei = (EditText) findViewById(R.id.et_imei);
		et_sim = (EditText) findViewById(R.id.et_sim);
		et_models = (EditText) findViewById(R.id.et_models);
		et_num = (EditText) findViewById(R.id.et_num);
		et_fnum = (EditText) findViewById(R.id.et_fnum);
		et_price = (EditText) findViewById(R.id.et_price);
		et_mileage = (EditText) findViewById(R.id.et_mileage);
		
		ib_clear_id = (ImageButton) findViewById(R.id.ib_clear_id);
		ib_clear_imei = (ImageButton) findViewById(R.id.ib_clear_imei);
		ib_clear_sim = (ImageButton) findViewById(R.id.ib_clear_sim);
		ib_clear_models = (ImageButton) findViewById(R.id.ib_clear_models);
		ib_clear_num = (ImageButton) findViewById(R.id.ib_clear_num);
		ib_clear_fnum = (ImageButton) findViewById(R.id.ib_clear_fnum);
		ib_clear_price = (ImageButton) findViewById(R.id.ib_clear_price);
		ib_clear_mileage = (ImageButton) findViewById(R.id.ib_clear_mileage);
		
		// Each MyTextWatcher is tied to one field and its clear button, and is registered as both
		// the field's text listener and the button's click listener, so one object serves both.
		MyTextWatcher o_id = new MyTextWatcher(et_id, ib_clear_id);
		MyTextWatcher o_imei = new MyTextWatcher(et_imei, ib_clear_imei);
		MyTextWatcher o_sim = new MyTextWatcher(et_sim, ib_clear_sim);
		MyTextWatcher o_models = new MyTextWatcher(et_models, ib_clear_models);
		MyTextWatcher o_num = new MyTextWatcher(et_num, ib_clear_num);
		MyTextWatcher o_fnum = new MyTextWatcher(et_fnum, ib_clear_fnum);
		MyTextWatcher o_price = new MyTextWatcher(et_price, ib_clear_price);
		MyTextWatcher o_mileage = new MyTextWatcher(et_mileage, ib_clear_mileage);
		
		et_id.addTextChangedListener(o_id);
		et_imei.addTextChangedListener(o_imei);
		et_sim.addTextChangedListener(o_sim);
		et_models.addTextChangedListener(o_models);
		et_num.addTextChangedListener(o_num);
		et_fnum.addTextChangedListener(o_fnum);
		et_price.addTextChangedListener(o_price);
		et_mileage.addTextChangedListener(o_mileage);
		
		ib_clear_id.setOnClickListener(o_id);
		ib_clear_imei.setOnClickListener(o_imei);
		ib_clear_sim.setOnClickListener(o_sim);
		ib_clear_models.setOnClickListener(o_models);
		ib_clear_num.setOnClickListener(o_num);
		ib_clear_fnum.setOnClickListener(o_fnum);
		ib_clear_price.setOnClickListener(o_price);
		ib_clear_mileage.setOnClickListener(o_mileage);
		
		
		layout_company = (RelativeLayout) findViewById(R.id.layout_company);
		layout_steward = (RelativeLayout) findViewById(R.id.layout_steward);
		
		tv_choose_company = (TextView) findViewById(R.id.tv_choose_company);
		tv_choose_steward= (TextView) findViewById(R.id.tv_choose_steward);

		lv_company = (ListView) findViewById(R.id.lv_company);
		lv_steward = (ListView) findViewById(R.id.lv_steward);
		
		// Each adapter gets the ListView it fills and the TextView that receives the picked item,
		// so one adapter class serves both dropdowns.
		companyAdapter = new MyAdapter(lv_company, items_company, tv_choose_company);
		stewardAdapter = new MyAdapter(lv_steward, items_steward, tv_choose_steward);
		lv_company.setAdapter(companyAdapter);
		lv_steward.setAdapter(stewardAdapter);
		
		layout_company.setOnClickListener(this);
		layout_steward.setOnClickListener(this);
		

		ib_ok = (ImageButton) findViewById(R.id.ib_ok);
		ib_cancel = (ImageButton) findViewById(R.id.ib_cancel);
		
		ib_ok.setOnClickListener(this);
		ib_cancel.setOnClickListener(this);
				
		// 创建特定格式的字符串
		SpannableStringBuilder ssb = new SpannableStringBuilder("智能硬件的绑定，请在安装人员的指导下进行。安装和绑定过程中遇到任何问题，致电：400-0000-000或关注“Example”公众号，详细了解绑定过程");
		// The spans colour fixed character offsets of the text above, with the end offset
		// exclusive, so any edit to that text shifts what they cover; setSpan throws if an end
		// offset passes the text length.
		ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bind_font_0)), 39, 51, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		ssb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.bind_font_0)), 54, 63, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		TextView tv_bind_font_1 = (TextView) findViewById(R.id.tv_bind_font_1);
		tv_bind_font_1.setText(ssb);
		
		
	}
	
	/**
	 * Adapter for a single-choice dropdown: it lists a string array, and tapping a row copies that
	 * row's string into mTextView and hides mListView.
	 */
	public class MyAdapter extends BaseAdapter implements View.OnClickListener{
		
		private String[] items;
		
		private ListView mListView;
		private TextView mTextView;
		
		public MyAdapter (ListView listView, String[] items, TextView textView){
			mListView = listView;
			this.items = items;
			mTextView = textView;
		}

		@Override
		public int getCount() {
			// A null or empty array yields zero rows instead of throwing.
			return items != null && items.length >0 ? items.length : 0;
		}

		@Override
		public Object getItem(int position) {
			return items[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			
			// Each row carries a ViewHolder tag holding the row's string, which onClick reads
			// back; the adapter itself is every row's click listener.
			View view = mInflater.inflate(R.layout.li_device_bind, null);
			ViewHolder holder = new ViewHolder();
			view.setTag(holder);
			holder.item = getItem(position).toString();
			holder.tv_item = (TextView) view.findViewById(R.id.tv_item);
			holder.tv_item.setText(holder.item);
			
			view.setOnClickListener(this);
			
			return view;
		}
		
		public class ViewHolder{
			public String item;
			public TextView tv_item;
		}

		@Override
		public void onClick(View v) {
			
			// The tag set in getView gives the tapped row's string, so the selection needs no
			// position lookup.
			ViewHolder holder = (ViewHolder) v.getTag();
			mTextView.setText(holder.item);
			mListView.setVisibility(View.GONE);
			
		}
		
	}
	
	
	
	
	
	public MyAdapter companyAdapter, stewardAdapter;
	
	@Override
	public void onSkinChanged(int _skin) {
		skin = _skin;

		DIOU.imageLoader.displayImage(
				"drawable://" + SkinUtil.Resource.bg_main_body[skin], iv_bg);
	}
	
	
	
	
	public void initApi(){
		// The callback reads the field id when the reply arrives, which holds the value captured
		// on the last confirm click. Only a 200 status with a non-null result is handled here. Its
		// message is always shown, and on success the id is saved with device type 1 and the
		// activity finishes. Everything else goes to the base bindDevice1.
		bindCallback = new MyHttpUtil.MyHttpCallback(){

			@Override
			public boolean bindDevice1(int statusCode, SimpleResult simpleResult) {

				if(statusCode == 200 && simpleResult != null){
					mActivity.showToast(simpleResult.getMsg());
					
					if(simpleResult.isSuccess()){
						
						SPU.setDeviceid(mActivity, id);
						SPU.setDeviceType(mActivity, 1);
						mActivity.finish();
					}
					return false;
				}else{
					return super.bindDevice1(statusCode, simpleResult);
				}
			}
			
		};
	}
	
	
	public MyHttpUtil.MyHttpCallback bindCallback;

	/**
	 * Values captured from the form when confirm is pressed; they keep their values between
	 * presses.
	 */
	public String id, imei, sim, models, num, fnum, company, steward;
	public Double price;
	public Integer mileage;
	
	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.layout_company:
			// The two dropdowns exclude each other: tapping one row toggles its own list and
			// always hides the other.
			if(lv_company.getVisibility() == View.GONE){
				lv_company.setVisibility(View.VISIBLE);
			}else{
				lv_company.setVisibility(View.GONE);
			}
			lv_steward.setVisibility(View.GONE);
			break;
			
		case R.id.layout_steward:
			lv_company.setVisibility(View.GONE);
			
			if(lv_steward.getVisibility() == View.GONE){
				lv_steward.setVisibility(View.VISIBLE);
			}else{
				lv_steward.setVisibility(View.GONE);
			}
			
			break;
			
			
			
		case R.id.ib_ok:			
			
			id = et_id.getText().toString().trim();
			imei = et_imei.getText().toString().trim();
			sim = et_sim.getText().toString().trim();
			models = et_models.getText().toString().trim();
			// The plate-number field is upper-cased before sending.
			num = et_num.getText().toString().trim().toUpperCase();
			fnum = et_fnum.getText().toString().trim();
			try {
				// Empty numeric fields become null, so validation can report them as missing,
				// while non-numeric text throws. Example: a price of "12.5" gives 12.5, but a
				// mileage of "12.5" fails Integer.valueOf. That shows the invalid-number toast,
				// and the break skips both validation and sending.
				price = TextUtils.isEmpty(et_price.getText().toString().trim()) ? null : Double.valueOf(et_price.getText().toString().trim());
				mileage = TextUtils.isEmpty(et_mileage.getText().toString().trim()) ? null : Integer.valueOf(et_mileage.getText().toString().trim());
			} catch (NumberFormatException e) {
				mActivity.showToast("购置价格或行驶里程不是有效数字");
				break;
			}
			company = tv_choose_company.getText().toString().trim();
			steward = tv_choose_steward.getText().toString().trim();
			
			
			// Checks run in order and only the first failure is shown. The steward choice is not
			// checked, and either the plate number or the frame number alone is enough.
			if(TextUtils.isEmpty(id)){
				mActivity.showToast("id不得为空");
			}else if(TextUtils.isEmpty(imei)){
				mActivity.showToast("imei不得为空");
			}else if(TextUtils.isEmpty(sim)){
				mActivity.showToast("sim卡不得为空");
			}else if(TextUtils.isEmpty(models)){
				mActivity.showToast("车型不得为空");
			}else if(price == null){
				mActivity.showToast("购置价格不得为空");
			}else if(mileage == null){
				mActivity.showToast("行驶里程不得为空");
			}else if(TextUtils.isEmpty(company)){
				mActivity.showToast("请选择保险公司");
			}else if(TextUtils.isEmpty(num) && TextUtils.isEmpty(fnum)){
				mActivity.showToast("车牌号、车架号必填一项");
			}else{
				
				// Sends the stored username together with all form values; the reply arrives in
				// bindCallback.
				MyHttpUtil.bindDevice1(mActivity, bindCallback, SPU.getUsername(mActivity), id, imei, sim, models, num, fnum, price, mileage, company, steward);
				
			}
			
			break;
			
		case R.id.ib_cancel:
			mActivity.onClickBack(v);
			break;

		default:
			break;
		}
		
	}

}
