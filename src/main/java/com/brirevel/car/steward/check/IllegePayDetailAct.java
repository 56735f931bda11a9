/*
 * Shows one payment order and submits it, either as score or as money through Alipay. onCreate
 * takes the plate, the violation list and the amounts from the static DataBuffer, refuses to open
 * if any is missing, and clears the buffer so the data is consumed once. Two checkboxes act as a
 * pair of radio buttons, and the pay button submits through MyHttpUtil according to which one is
 * checked. The submit callback checks the returned result code against the amounts it gets back.
 * It then finishes with RESULT_OK, starts an Alipay payment whose outcome arrives in payHandler,
 * or shows an error.
 */
package com.brirevel.car.steward.check;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.pay.PayResult;
import com.alipay.sdk.pay.PayUtil;
import com.brirevel.car.steward.MyFragActivity;
import com.brirevel.car.steward.R;
import com.brirevel.car.steward.entity.Illega;
import com.brirevel.car.steward.entity.SubmitIllegalHandleResult;
import com.brirevel.car.steward.util.DIOU;
import com.brirevel.car.steward.util.DataBuffer;
import com.brirevel.car.steward.util.MyHttpUtil;
import com.brirevel.car.steward.util.SPU;
import com.brirevel.car.steward.util.SkinUtil;

import java.util.List;

public class IllegePayDetailAct extends MyFragActivity implements CompoundButton.OnCheckedChangeListener, View.OnClickListener
{
    public ImageView iv_bg;
    public TextView tv_nums, tv_sumprice, tv_serice, tv_addprice, tv_needpay;
    
    /**
     * These two boxes are kept mutually exclusive by onCheckedChanged. Either or both may be
     * unchecked, which the pay button reports with a toast.
     */
    public CheckBox ck_jijin, ck_zhifubao;
    
    public Button btn_pay;
    public RelativeLayout rl_jijin, rl_zhifubao;
    
    public String license;
    public int payScore, payPrice, poundage;
    public List<Illega> illegas;
    public SubmitIllegalHandleResult submitIllegalHandleResult;
    
    // api
    public MyHttpUtil.MyHttpCallback submitCallback;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_illegapaydetail);
        setTitle("支付订单");
        
        // 获取数据
        if(TextUtils.isEmpty(DataBuffer.license) ||
                DataBuffer.illegas == null ||
                DataBuffer.payPrice == DataBuffer.DEFAULT_INT ||
                DataBuffer.payScore == DataBuffer.DEFAULT_INT ||
                DataBuffer.poundage == DataBuffer.DEFAULT_INT)
        {
            // DEFAULT_INT is the marker for an unset amount, and a null or empty license or a null
            // list also counts as missing. Any one of them aborts before views are bound.
            mActivity.showToast("缺少数据，请联系管理员");
            mActivity.finish();
            // finish() does not end onCreate, so this return is what keeps initView from running
            // on missing data.
            return;
        }
        
        // The values are copied into fields first, because the next step empties the buffer.
        this.license = DataBuffer.license;
        this.illegas = DataBuffer.illegas;
        this.payPrice = DataBuffer.payPrice;
        this.payScore = DataBuffer.payScore;
        this.poundage = DataBuffer.poundage;
        
        // 清空数据
        DataBuffer.license = null;
        // After this, the buffer is empty until something fills it again. A new or recreated
        // instance then takes the missing-data branch and closes.
        DataBuffer.illegas = null;
        DataBuffer.payPrice = DataBuffer.DEFAULT_INT;
        DataBuffer.payScore = DataBuffer.DEFAULT_INT;
        DataBuffer.poundage = DataBuffer.DEFAULT_INT;
        
        initView();
        onSkinChanged(SPU.getSkin(mActivity));
        
        initApi();
    }
    
    @Override
    public void onSkinChanged(int _skin)
    {
        this.skin = _skin;
        
        // This screen uses the bg_main_body array for its background, where the summary screen
        // uses bg_illega_body.
        DIOU.imageLoader.displayImage("drawable://" + SkinUtil.Resource.bg_main_body[this.skin], iv_bg);
    }
    
    public void initView()
    {
        this.iv_bg = (ImageView)findViewById(R.id.iv_bg);
        this.tv_nums = (TextView)findViewById(R.id.tv_nums);
        this.tv_sumprice = (TextView)findViewById(R.id.tv_sumprice);
        this.tv_serice = (TextView)findViewById(R.id.tv_serice);
        this.tv_addprice = (TextView)findViewById(R.id.tv_addprice);
        this.tv_needpay = (TextView)findViewById(R.id.tv_needpay);
        this.ck_jijin = (CheckBox)findViewById(R.id.ck1);
        this.ck_zhifubao = (CheckBox)findViewById(R.id.ck2);
        this.btn_pay = (Button)findViewById(R.id.btn_pay);
        this.rl_jijin = (RelativeLayout)findViewById(R.id.rl_jijin);
        this.rl_zhifubao = (RelativeLayout)findViewById(R.id.rl_zhifubao);
        
        this.tv_nums.setText("违章数：" + illegas.size());
        this.tv_sumprice.setText("违章金额：￥" + payPrice);
        this.tv_serice.setText("服务费：￥" + poundage);
        // The order amount excludes payScore. With payPrice 200 and poundage 30, both this line
        // and tv_needpay show ￥230.
        this.tv_addprice.setText("订单金额：￥" + (payPrice + poundage));
        this.tv_needpay.setText("￥" + (payPrice + poundage));
        this.ck_jijin.setOnCheckedChangeListener(this);
        this.ck_zhifubao.setOnCheckedChangeListener(this);
        this.btn_pay.setOnClickListener(this);
        // The listener swaps the button background on press and release. It returns false, so the
        // click still reaches onClick.
        this.btn_pay.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                if(event.getAction() == MotionEvent.ACTION_DOWN)
                {
                    v.setBackgroundResource(R.drawable.btn_pay);
                }
                else if(event.getAction() == MotionEvent.ACTION_UP)
                {
                    v.setBackgroundResource(R.drawable.btn_surepay);
                }
                return false;
            }
        });
        this.rl_jijin.setOnClickListener(this);
        this.rl_zhifubao.setOnClickListener(this);
        
    }
    
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // Checking one box unchecks the other. That setChecked(false) re-enters this method with
        // isChecked false, which changes nothing, so there is no loop.
        if(buttonView.getId() == R.id.ck1)
        {
            if(isChecked)
            {
                ck_zhifubao.setChecked(false);
            }
        }
        else if(buttonView.getId() == R.id.ck2)
        {
            if(isChecked)
            {
                ck_jijin.setChecked(false);
            }
        }
    }
    
    public void initApi()
    {
        submitCallback = new MyHttpUtil.MyHttpCallback()
        {
            @Override
            public boolean submitIllegalHandle(int statusCode, SubmitIllegalHandleResult _submitIllegalHandleResult, float _payPrice, int _payScore, List<Illega> _illegas)
            {
                // Every handled branch leaves result false; only the delegated failure path can
                // return something else.
                boolean result = false;
                if(statusCode == 200 && _submitIllegalHandleResult != null)
                {
                    submitIllegalHandleResult = _submitIllegalHandleResult;
                    if(!submitIllegalHandleResult.isSuccess())
                    {
                        mActivity.showToast(submitIllegalHandleResult.getMsg());
                        result = false;
                    }
                    else
                    {
                        // Result codes other than 1, 2 and 3 match no case, so nothing is shown
                        // and the screen stays open.
                        switch(submitIllegalHandleResult.getResultCode())
                        {
                            case 1:// 金币支付
                            {
                                // Each code is cross-checked against the amounts passed back. A
                                // score order must carry a positive score, or it is reported as a
                                // bad order instead of closing.
                                if(_payScore > 0)
                                {
                                    mActivity.showToast(submitIllegalHandleResult.getMsg());
                                    setResult(RESULT_OK);
                                    mActivity.finish();
                                }
                                else
                                {
                                    mActivity.showToast("订单生成错误，请稍后再试");
                                }
                            }
                            break;
                            case 2:// 纯金额支付
                            {
                                // Alipay is started only for money with no score. The float price
                                // becomes text such as "230.0" in the pay call below.
                                if(_payScore == 0 && _payPrice > 0)
                                {
                                    PayUtil payUtil = new PayUtil(mActivity, payHandler);
                                    payUtil.pay("违章交费", "违章交费", _payPrice + "", submitIllegalHandleResult.getOrderNo(), submitIllegalHandleResult.getCallBackUrl());
                                }
                                else
                                {
                                    mActivity.showToast("订单生成错误，请稍后再试");
                                }
                            }
                            break;
                            case 3:
                            {
                                // Code 3 needs score only. This is the same split the score button
                                // sends, so it closes the screen like code 1.
                                if(_payScore > 0 && _payPrice == 0)
                                {
                                    mActivity.showToast(submitIllegalHandleResult.getMsg());
                                    setResult(RESULT_OK);
                                    mActivity.finish();
                                }
                                else
                                {
                                    mActivity.showToast("订单生成错误，请稍后再试");
                                }
                            }
                            break;
                        }
                    }
                }
                else
                {
                    // A non-200 status or a null result goes to the base callback's handling, and
                    // its return value is passed on.
                    result = super.submitIllegalHandle(statusCode, _submitIllegalHandleResult, _payPrice, _payScore, _illegas);
                }
                return result;
            }
        };
    }
    
    public void onClick(View v)
    {
        
        switch(v.getId())
        {
            case R.id.rl_jijin:
            {
                // Tapping a row checks its box, which in turn unchecks the other through
                // onCheckedChanged.
                this.ck_jijin.setChecked(true);
            }
            break;
            case R.id.rl_zhifubao:
            {
                this.ck_zhifubao.setChecked(true);
                
            }
            break;
            case R.id.btn_pay:
            {
                if(ck_jijin.isChecked())
                {
                    // ck_jijin sends everything as score; ck_zhifubao sends the order amount shown
                    // as price.
                    MyHttpUtil.submitIllegalHandle(mActivity, submitCallback, SPU.getUserId(mActivity), 0, payPrice + payScore + poundage, illegas);
                }
                else if(ck_zhifubao.isChecked())
                {
                    // With payPrice 200, payScore 6 and poundage 30, the score choice sends 0 and
                    // 236, while this one sends 230 and 0, matching the ￥230 shown.
                    MyHttpUtil.submitIllegalHandle(mActivity, submitCallback, SPU.getUserId(mActivity), payPrice + poundage, 0, illegas);
                }
                else
                {
                    mActivity.showToast("请选择支付方式!");
                }
            }
            break;
        }
        
    }
    
    private Handler payHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // msg.what selects the kind of message: 1 carries an Alipay result string in msg.obj
            // and 2 carries a check result. Any other value is ignored.
            switch(msg.what)
            {
                case 1:// 支付结果
                {
                    PayResult result = new PayResult((String)msg.obj);
                    result.getResult();
                    String resultStatus = result.getResultStatus();
                    if(TextUtils.equals(resultStatus, "9000"))
                    {
                        Toast.makeText(mActivity, "支付成功", Toast.LENGTH_SHORT).show();
                        mActivity.setResult(RESULT_OK);
                        mActivity.finish();
                    }
                    else if(TextUtils.equals(resultStatus, "8000"))
                    {
                        // "8000" means the result is still being confirmed, so the screen stays
                        // open without a result.
                        Toast.makeText(mActivity, "支付结果确认中", Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        Toast.makeText(mActivity, "支付失败", Toast.LENGTH_SHORT).show();
                        // Any other status closes the screen without RESULT_OK, unlike the summary
                        // screen, which stays open on failure.
                        mActivity.finish();
                    }
                    break;
                }
                
                case 2:// 检查结果
                {
                    // msg.obj is shown as it is through string concatenation.
                    Toast.makeText(mActivity, "检查结果为：" + msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                }
                default:
                {
                    break;
                }
            }
        };
    };
    
}
