/*
 * Activity that takes the amount chosen on the recharge screen and pays it. initView reads the
 * amount from DataBuffer and shows it, and initApi prepares the server callback. A tap on the pay
 * button, once the payment row is checked, asks the server for an order. A successful order starts
 * PayUtil, whose results come back as messages to payHandler. That handler finishes the screen,
 * and sets RESULT_OK only for status "9000", so the calling screen can close itself too.
 */
package com.brirevel.car.steward.service;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.PayResult;
import com.alipay.sdk.pay.PayUtil;
import com.brirevel.car.steward.MyFragActivity;
import com.brirevel.car.steward.R;
import com.brirevel.car.steward.entity.IntegrationOrder;
import com.brirevel.car.steward.util.DIOU;
import com.brirevel.car.steward.util.DataBuffer;
import com.brirevel.car.steward.util.MyHttpUtil;
import com.brirevel.car.steward.util.SPU;
import com.brirevel.car.steward.util.SkinUtil;

/**
 * 支付订单
 */
public class PaymentOrderAct extends MyFragActivity implements View.OnClickListener {

    public TextView tv_orderprice;
    public TextView tv_needprice;
    public Button btn_pay;
    public CheckBox ck_chongzhi;
    public RelativeLayout rl_paydetail;
    public ImageView iv_bg;
    public int price;
    public int payPrice;
    public int addScore;
    public MyHttpUtil.MyHttpCallback payCallback;
    public IntegrationOrder integrationOrder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_paymentorder);
        setTitle("支付订单");
        initView();
        // Called after initView so iv_bg is already found; initApi only builds the callback, which
        // is first needed on a tap, so placing it last still has it ready before any tap.
        onSkinChanged(SPU.getSkin(mActivity));
        initApi();
    }

    @Override
    public void onSkinChanged(int _skin) {
        skin = _skin;
        DIOU.imageLoader.displayImage("drawable://" + SkinUtil.Resource.bg_main_body[skin], iv_bg);
    }

    public void initView() {
        tv_orderprice = (TextView) findViewById(R.id.tv_orderprice);
        tv_needprice = (TextView) findViewById(R.id.tv_needprice);
        btn_pay = (Button) findViewById(R.id.btn_pay);
        ck_chongzhi = (CheckBox) findViewById(R.id.ck_chongzhi);
        rl_paydetail = (RelativeLayout) findViewById(R.id.rl_paydetail);
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        btn_pay.setOnClickListener(this);
        // Swaps the button background on press and release; returning false leaves the event
        // unconsumed, so the click listener still receives the tap.
        btn_pay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundResource(R.drawable.btn_pay);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundResource(R.drawable.btn_surepay);
                }
                return false;
            }
        });
        rl_paydetail.setOnClickListener(this);
        // DataBuffer.payPrice holds the amount RechargeAct stored just before starting this
        // screen; it is copied here once and not read again.
        payPrice=DataBuffer.payPrice;
        addScore=DataBuffer.payPrice;
        tv_orderprice.setText("订单金额 ：￥" + payPrice);
        tv_needprice.setText("￥" + payPrice);
    }

    /**
     * 服务器反馈的订单信息
     */
    public void initApi() {
        payCallback = new MyHttpUtil.MyHttpCallback() {
            @Override
            public boolean integrationOrder(int statusCode, IntegrationOrder _integrationOrder) {
                // Only a 200 response with a body is handled here and answered with false, whether
                // or not isSuccess is true; anything else goes to the default handling in
                // MyHttpCallback.
                if (statusCode == 200 && _integrationOrder != null) {
                    if (_integrationOrder.isSuccess()) {
                        PayUtil payUtil = new PayUtil(mActivity, payHandler);
                        // The amount goes as a decimal string, e.g. payPrice 50 becomes "50",
                        // together with the order number and callback URL the server returned.
                        payUtil.pay("充值", "充值", payPrice + "", _integrationOrder.getOrderNo(), _integrationOrder.getCallBackUrl());
                    }
                    return false;
                }
                return super.integrationOrder(statusCode, _integrationOrder);
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_pay:
                // The order is only requested while the payment method checkbox is ticked; tapping
                // rl_paydetail ticks it.
                if (ck_chongzhi.isChecked()) {
                    MyHttpUtil.integrationOrder(mActivity, payCallback, SPU.getUserId(mActivity), payPrice, addScore);
                } else {
                    mActivity.showToast("请选择支付方式!");
                }
                break;
            case R.id.rl_paydetail:
                ck_chongzhi.setChecked(true);
                break;
            default:
                break;
        }
    }

    /**
     * 支付返回值解析
     */
    private Handler payHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Message what 1 carries the raw result string, which PayResult parses before
                    // its status is read.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // resultStatus 为“9000”代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
                        mActivity.setResult(Activity.RESULT_OK);
                        mActivity.finish();
                    } else if (TextUtils.equals(resultStatus, "8000")) {
                        Toast.makeText(mActivity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                        // Any other status finishes without RESULT_OK, so RechargeAct stays open
                        // for another attempt.
                        mActivity.finish();
                    }
                    break;
                case 2:
                    Toast.makeText(mActivity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
        }
    };
}
