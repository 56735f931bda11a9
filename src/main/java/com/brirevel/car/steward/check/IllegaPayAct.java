/*
 * Shows a summary of pending traffic-violation payments for one plate and opens the payment detail
 * screen. onCreate copies the plate, the violation list and the integer amounts out of the static
 * DataBuffer into fields, then binds the views and applies the skin background. A second path runs
 * through dialogs. A list dialog with request code RC_PAY_MODE picks score, money or mixed
 * payment, and a confirmation dialog carries that mode as its own request code. Confirming submits
 * the order through MyHttpUtil, whose callback either hands a money order to Alipay through
 * payHandler or shows the server message.
 */
package com.brirevel.car.steward.check;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.pay.PayResult;
import com.alipay.sdk.pay.PayUtil;
import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.avast.android.dialogs.iface.IListDialogListener;
import com.avast.android.dialogs.iface.ISimpleDialogListener;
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

public class IllegaPayAct extends MyFragActivity implements View.OnClickListener, IListDialogListener, ISimpleDialogListener
{
    public ImageView iv_bg;
    public TextView tv_license, tv_info;
    public Button btn_submit;
    
    public String license;
    /**
     * These are integer amounts copied from DataBuffer. The dialog messages and submissions add
     * them up in different ways depending on the chosen mode.
     */
    public int payScore, payPrice, poundage;
    public List<Illega> illegas;
    public SubmitIllegalHandleResult submitIllegalHandleResult;
    
    // 标志
    public static final int RC_PAY_MODE = 32767;
    /**
     * The MODE_* values become request codes of the confirmation dialog, so
     * onPositiveButtonClicked can tell which amount split to submit. RC_PAY_MODE only routes the
     * list dialog's selection.
     */
    public static final int MODE_SCORE = 32768;
    public static final int MODE_PRICE = 32769;
    public static final int MODE_MIXTURE = 32770;
    
    // api
    public MyHttpUtil.MyHttpCallback submitCallback;
    
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_illega_pay);
        
        // 获取数据
        this.license = DataBuffer.license;
        this.illegas = DataBuffer.illegas;
        // The fields must be filled before initView, because initView formats them; a null list
        // would throw at illegas.size().
        this.payPrice = DataBuffer.payPrice;
        this.payScore = DataBuffer.payScore;
        this.poundage = DataBuffer.poundage;
        
        initView();
        // This must come after initView, because onSkinChanged loads into iv_bg, which initView
        // looks up.
        onSkinChanged(SPU.getSkin(mActivity));
        initApi();
    }
    
    public void initView()
    {
        this.iv_bg = (ImageView)findViewById(R.id.iv_bg);
        
        this.tv_license = (TextView)findViewById(R.id.tv_license);
        this.tv_info = (TextView)findViewById(R.id.tv_info);
        
        this.btn_submit = (Button)findViewById(R.id.btn_submit);
        this.btn_submit.setOnClickListener(this);
        // 最后 12 个字符（电话号码）加色放大
        SpannableStringBuilder builder = new SpannableStringBuilder("违章缴费功能提交后，工作人员将在3-5个工作日内，完成您所提交的处理请求，如有加急或其他需求\n请致电：400-0123-456");
        ForegroundColorSpan redSpan = new ForegroundColorSpan(getResources().getColor(R.color.illega_text3));
        // Both span ranges are counted from the end of the text, so the highlight lands on the
        // number only while the message ends with exactly those 12 characters.
        builder.setSpan(redSpan, builder.length() - 12, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        builder.setSpan(new RelativeSizeSpan(1.3f), builder.length() - 12, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        TextView textView = (TextView)findViewById(R.id.text);
        textView.setText(builder);
        this.tv_license.setText(this.license);
        // payScore is copied but not shown here; only the count, the violation total and the
        // service fee are printed.
        this.tv_info.setText(String.format("提交违章数：%d\n\n违章总金额：%d\n\n服务费：%d", this.illegas.size(), this.payPrice, this.poundage));
        
    }
    
    @Override
    public void onSkinChanged(int _skin)
    {
        this.skin = _skin;
        
        DIOU.imageLoader.displayImage("drawable://" + SkinUtil.Resource.bg_illega_body[this.skin], iv_bg);
    }
    
    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        
        // These are the null and -1 markers that IllegePayDetailAct treats as missing data. A
        // screen made again, as on rotation, still reads the data, so only a closing one clears it.
        if (isFinishing())
        {
            DataBuffer.license = null;
            DataBuffer.illegas = null;
            DataBuffer.payPrice = DataBuffer.DEFAULT_INT;
            DataBuffer.payScore = DataBuffer.DEFAULT_INT;
            DataBuffer.poundage = DataBuffer.DEFAULT_INT;
        }
    }
    
    public void initApi()
    {
        // The callback is built once and passed to every submitIllegalHandle call from this
        // screen. A server result is stored in submitIllegalHandleResult before any branch acts on
        // it.
        submitCallback = new MyHttpUtil.MyHttpCallback()
        {
            @Override
            public boolean submitIllegalHandle(int statusCode, SubmitIllegalHandleResult _submitIllegalHandleResult, float _payPrice, int _payScore, List<Illega> _illegas)
            {
                // A non-200 status or an empty result is left to the base callback's handling, and
                // its return value is passed on.
                if(statusCode != 200 || _submitIllegalHandleResult == null)
                {
                    return super.submitIllegalHandle(statusCode, _submitIllegalHandleResult, _payPrice, _payScore, _illegas);
                }
                submitIllegalHandleResult = _submitIllegalHandleResult;
                // Result code 2 is an order paid in money, through Alipay; the other results are
                // final and their message is shown.
                if(submitIllegalHandleResult.isSuccess() && submitIllegalHandleResult.getResultCode() == 2)
                {
                    // The float amount is turned into text by concatenation, so 230 becomes
                    // "230.0". The order number and callback URL from the server go to the Alipay
                    // order.
                    new PayUtil(mActivity, payHandler).pay("违章交费", "违章交费", _payPrice + "", submitIllegalHandleResult.getOrderNo(), submitIllegalHandleResult.getCallBackUrl());
                }
                else
                {
                    mActivity.showToast(submitIllegalHandleResult.getMsg());
                    // A failed submission shows the message but keeps the screen open, so the user
                    // can choose again.
                    if(submitIllegalHandleResult.isSuccess())
                    {
                        setResult(RESULT_OK);
                        mActivity.finish();
                    }
                }
                return false;
            }
        };
    }
    
    // 支付结果
    private Handler payHandler = new Handler()
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Only status "9000" counts as paid. Every other status, including a pending one,
            // shows failure and leaves the screen open, unlike the detail screen, which handles
            // "8000" separately.
            if(TextUtils.equals(new PayResult((String)msg.obj).getResultStatus(), "9000"))
            {
                mActivity.showToast("支付成功");
                setResult(RESULT_OK);
                mActivity.finish();
            }
            else
            {
                mActivity.showToast("支付失败");
            }
        }
    };
    
    public void onClick(View v)
    {
        switch(v.getId())
        {
            case R.id.btn_submit:
            {
                // The detail screen reads DataBuffer itself and clears it in its onCreate. This
                // screen keeps its own copies in fields.
                mActivity.startActivity(IllegePayDetailAct.class);
            }
            break;
        }
    }
    
    public void onListItemSelected(CharSequence value, int number, int requestCode)
    {
        // If number is not 0, 1 or 2, mode stays 0. The confirmation then carries request code 0,
        // which no case in onPositiveButtonClicked handles, so confirming does nothing.
        int mode = 0;
        String msg = "";
        // 选择支付类型
        switch(requestCode)
        {
            case RC_PAY_MODE:
            {
                switch(number)
                {
                    case 0:
                        mode = MODE_SCORE;
                        // All three amounts are charged as one score total. With payPrice 200,
                        // payScore 6 and poundage 30, the message asks for 236 points.
                        msg = "您需消耗" + (payPrice + payScore + poundage) + "积分，是否确认支付";
                        break;
                    case 1:
                        mode = MODE_PRICE;
                        msg = "您需支付" + (payPrice + payScore + poundage) + "元，是否确认支付";
                        break;
                    case 2:
                        mode = MODE_MIXTURE;
                        // The mixed mode keeps score separate. With the same numbers, it asks for
                        // 230 in money plus 6 points.
                        msg = "您需支付" + (payPrice + poundage) + "元，以及" + payScore + "积分，是否确认支付";
                        break;
                }
                // Using mode as the request code is what routes the confirm button back to the
                // matching case below.
                mActivity.showDialogFrag(
                        SimpleDialogFragment.createBuilder(mActivity, mFragMgr)
                                .setTitle("提示")
                                .setMessage(msg)
                                .setPositiveButtonText("确定")
                                .setNegativeButtonText("取消")
                                .setRequestCode(mode)
                                .show(),
                        null);
            }
            break;
            
        }
    }
    
    public void onPositiveButtonClicked(int requestCode)
    {
        super.onPositiveButtonClicked(requestCode);
        switch(requestCode)
        {
            case MODE_SCORE:
            {
                // In these three calls, the fourth argument carries the money amount and the fifth
                // the score, matching the totals each confirmation message promised.
                MyHttpUtil.submitIllegalHandle(mActivity, submitCallback, SPU.getUserId(mActivity), 0, payPrice + payScore + poundage, illegas);
            }
            break;
            case MODE_PRICE:
            {
                MyHttpUtil.submitIllegalHandle(mActivity, submitCallback, SPU.getUserId(mActivity), payPrice + payScore + poundage, 0, illegas);
            }
            break;
            case MODE_MIXTURE:
            {
                // The mixed split sends violation price plus fee as money, and payScore as score.
                MyHttpUtil.submitIllegalHandle(mActivity, submitCallback, SPU.getUserId(mActivity), payPrice + poundage, payScore, illegas);
            }
            break;
        }
    }
    
}
