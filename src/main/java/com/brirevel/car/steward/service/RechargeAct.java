/*
 * Activity where the user enters a recharge amount and is then sent on to PaymentOrderAct. A valid
 * amount is written to DataBuffer.payPrice and payScore before that screen starts, because
 * PaymentOrderAct reads it from there. When that screen comes back with RESULT_OK under CZ_PAY,
 * this screen finishes as well. An amount left in DataBuffer.payPrice by an earlier screen fills
 * the field in once.
 */
package com.brirevel.car.steward.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.brirevel.car.steward.MyFragActivity;
import com.brirevel.car.steward.MyTextWatcher;
import com.brirevel.car.steward.R;
import com.brirevel.car.steward.util.DIOU;
import com.brirevel.car.steward.util.DataBuffer;
import com.brirevel.car.steward.util.SPU;
import com.brirevel.car.steward.util.SkinUtil;

import ico.ico.util.LogI;

public class RechargeAct extends MyFragActivity implements View.OnClickListener {

    /**
     * Request code that ties the PaymentOrderAct result to this screen in onActivityResult.
     */
    public static final int CZ_PAY = 0x8002;

    public ImageView iv_bg;
    public EditText et_price;
    public Button btn_submit;
    public ImageButton btn_canncel;
    public int mInt;
    public Integer price;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_recharge);
        setTitle("充值");
        initView();
        onSkinChanged(SPU.getSkin(mActivity));
    }

    @Override
    public void onSkinChanged(int _skin) {
        skin = _skin;
        DIOU.imageLoader.displayImage("drawable://" + SkinUtil.Resource.bg_main_body[skin], iv_bg);
    }

    public void initView() {
        iv_bg = (ImageView) findViewById(R.id.iv_bg);
        et_price = (EditText) findViewById(R.id.et_price);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_canncel = (ImageButton) findViewById(R.id.btn_canncel);
        btn_submit.setOnClickListener(this);
        // Same press and release background swap as the pay button; returning false lets the click
        // through.
        btn_submit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    v.setBackgroundResource(R.drawable.btn_btnpress);
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    v.setBackgroundResource(R.drawable.bg_btn);
                }
                return false;
            }
        });
        // One MyTextWatcher object serves both as the text listener of et_price and as the click
        // listener of btn_canncel.
        MyTextWatcher myTextWatcher = new MyTextWatcher(et_price, btn_canncel);
        btn_canncel.setOnClickListener(myTextWatcher);
        et_price.addTextChangedListener(myTextWatcher);


        // DEFAULT_INT marks an empty slot. The value is reset to it after filling the field, so a
        // later opening of this screen starts blank unless something stores a new amount.
        if (DataBuffer.payPrice != DataBuffer.DEFAULT_INT) {
            String sprice = DataBuffer.payPrice + "";
            et_price.setText(sprice);
            LogI.w("1000:" + sprice);
            DataBuffer.payPrice = DataBuffer.DEFAULT_INT;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other results, including a cancelled payment, leave this screen open.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case CZ_PAY:
                    mActivity.finish();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Input is trimmed before the checks, so " 50 " counts as 50 and spaces alone
                // count as empty.
                if (TextUtils.isEmpty(et_price.getText().toString().trim())) {
                    mActivity.showToast("请输入充值金额!");
                } else {
                    // Text that is not a whole number within int range gets a toast.
                    try {
                        price = Integer.parseInt(et_price.getText().toString().trim());
                    } catch (NumberFormatException e) {
                        mActivity.showToast("充值金额不是有效数字");
                        break;
                    }
                    // Zero and negative amounts stop here, e.g. "0" or "-5" gives this toast.
                    if (price < 1) {
                        mActivity.showToast("充值金额不能小于1");
                    } else {
                        DataBuffer.payPrice = price;
                        DataBuffer.payScore = price;
                        // startActivityForResult lets onActivityResult close this screen once
                        // payment succeeds.
                        mActivity.startActivityForResult(new Intent(mActivity, PaymentOrderAct.class), CZ_PAY);
                    }
                }
                break;
            default:
                break;
        }

    }
}
