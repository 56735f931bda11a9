/*
 * Shows one traffic-violation record and lets the user act on it. In onCreate the record is moved
 * out of DataBuffer.illega into the illega field, and the text views are filled. Once the map
 * finishes loading, the occurrence area is geocoded within city, and the result is marked on the
 * map. The submit button opens a confirmation dialog tagged RC_SUBMIT. Confirming either sends a
 * submit request answered by submitCallback, or stages payment data in DataBuffer and opens
 * IllegePayDetailAct. A RESULT_OK coming back for RC_PAY closes this screen with RESULT_OK.
 */
package com.brirevel.car.steward.check;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.brirevel.car.steward.MyDialogFragment;
import com.brirevel.car.steward.MyFragActivity;
import com.brirevel.car.steward.R;
import com.brirevel.car.steward.entity.Illega;
import com.brirevel.car.steward.entity.SubmitIllegalHandleResult;
import com.brirevel.car.steward.util.DIOU;
import com.brirevel.car.steward.util.DataBuffer;
import com.brirevel.car.steward.util.MyHttpUtil;
import com.brirevel.car.steward.util.SPU;
import com.brirevel.car.steward.util.SkinUtil;

import ico.ico.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class IllegaDetailAct extends MyFragActivity implements
        OnGetGeoCoderResultListener, BaiduMap.OnMapLoadedCallback, View.OnClickListener
{
    /**
     * Request code of the submit confirmation dialog; onClick sets it and onPositiveButtonClicked
     * matches on it.
     */
    public static final int RC_SUBMIT = 32767;
    /**
     * Request code shared by both payment screens (IllegaPayAct and IllegePayDetailAct), so
     * onActivityResult treats a success from either one the same way.
     */
    public static final int RC_PAY = 32768;

    /**
     * result from submit illegal
     */
    public SubmitIllegalHandleResult submitIllegalHandleResult;


    public Illega illega;
    /**
     * City passed with every geocode query, so the occurrence area is resolved only within this
     * city.
     */
    public String city = "宁波";

    public BaiduMap mBaiduMap;
    public GeoCoder mSearch = null;

    public Button btn_submit;
    public ImageView iv_bg;
    public MapView mMapView;
    public TextView tv_area;
    public TextView tv_content;
    public TextView tv_date;
    public TextView tv_state;
    public TextView tv_money;
    public TextView tv_fen;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The map SDK is initialized before setContentView because the layout holds the MapView.
        SDKInitializer.initialize(getApplicationContext());

        setContentView(R.layout.act_illega_detail);
        // initView must run before onSkinChanged, which styles the views it looks up.
        initView();
        onSkinChanged(SPU.getSkin(mActivity));
        // The callback is created before the null check, so submitCallback exists even when the
        // screen opens without data.
        initApi();


        // With no buffered record, the screen stays empty and illega stays null; onMapLoaded
        // checks for that null and skips geocoding.
        if (DataBuffer.illega == null)
        {
            mActivity.showToasts("没有获取到违章数据");
            return;
        }
        illega = DataBuffer.illega;
        // The buffer is cleared after it is read, so a later opening of this screen cannot show
        // the same stale record.
        DataBuffer.illega = null;

        // Runs after onSkinChanged, so the state colour set here replaces the skin colour on
        // tv_state.
        initData();

    }

    public void initView()
    {
        iv_bg = (ImageView) findViewById(R.id.iv_bg);

        mMapView = (MapView) findViewById(R.id.map);
        tv_area = (TextView) findViewById(R.id.tv_area);
        tv_content = (TextView) findViewById(R.id.tv_content);
        tv_date = (TextView) findViewById(R.id.tv_date);
        tv_state = (TextView) findViewById(R.id.tv_state);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_fen = (TextView) findViewById(R.id.tv_fen);
        btn_submit = (Button)findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(this);


        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMapLoadedCallback(this);
        // Starts the map at zoom 15; a geocode result later moves only the centre, not the zoom.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15).build()));
        mSearch = GeoCoder.newInstance();
        // Both forward and reverse geocode results are delivered to this activity's callbacks.
        mSearch.setOnGetGeoCodeResultListener(this);
    }

    public void initData()
    {
        setTitle(illega.getLicense());
        tv_area.setText(illega.getOccurArea());
        tv_content.setText(illega.getInfo());
        tv_date.setText(DateUtil.fromTimestamp(illega.getOccurDate().getTime(), "yyyy-MM-dd"));
        tv_state.setText(illega.getStateStr());
        tv_money.setText(illega.getIllegalMoney() + "元");
        tv_fen.setText(illega.getFen() + "分");

        // Only state 0 leaves the record open to submission: the button is enabled and given the
        // action colour. Any other state disables it and uses the muted colour.
        if (illega.getState() == 0)
        {
            tv_state.setTextColor(getResources().getColor(R.color.illega_text2));
            btn_submit.setEnabled(true);
            btn_submit.setTextColor(getResources().getColor(R.color.illega_button));
        }
        else
        {
            tv_state.setTextColor(getResources().getColor(R.color.chk_illega_2));
            btn_submit.setEnabled(false);
            btn_submit.setTextColor(getResources().getColor(R.color.illega_text));
        }

    }

    public void initApi()
    {
        // Handles the server reply to the submit request sent from onPositiveButtonClicked.
        submitCallback = new MyHttpUtil.MyHttpCallback()
        {
            @Override
            public boolean submitIllegalHandle(int statusCode, SubmitIllegalHandleResult _submitIllegalHandleResult, float payPrice, int payScore, List<Illega> illegas)
            {
                // A non-200 status or a null body falls through to the base callback's handling at
                // the end.
                if (statusCode == 200 && _submitIllegalHandleResult != null)
                {
                    submitIllegalHandleResult = _submitIllegalHandleResult;
                    // When the result is not marked successful, the server's message is shown and
                    // nothing else happens.
                    if (!submitIllegalHandleResult.isSuccess())
                    {
                        mActivity.showToast(submitIllegalHandleResult.getMsg());
                        return false;
                    }

                    // Result code 1 shows the server message only if the fine is above zero. Code
                    // 2 opens IllegaPayAct only when the points are 0 and the fine is above zero;
                    // for example, points 3 with fine 200 shows the error toast. Any other code
                    // shows the error toast.
                    switch (submitIllegalHandleResult.getResultCode())
                    {
                        case 1:
                            if (illega.getIllegalMoney() > 0)
                            {
                                mActivity.showToast(submitIllegalHandleResult.getMsg());
                            }
                            else
                            {
                                mActivity.showToast("订单生成错误，请稍后再试");
                            }
                            break;

                        case 2:
                            if (illega.getFen() == 0 && illega.getIllegalMoney() > 0)
                            {
                                mActivity.startActivityForResult(new Intent(mActivity, IllegaPayAct.class), RC_PAY);
                            }
                            else
                            {
                                mActivity.showToast("订单生成错误，请稍后再试");
                            }
                            break;

                        default:
                            mActivity.showToast("订单生成错误，请稍后再试");
                            break;
                    }


                    return false;
                }


                return super.submitIllegalHandle(statusCode, _submitIllegalHandleResult, payPrice, payScore, illegas);
            }

        };
    }

    public MyHttpUtil.MyHttpCallback submitCallback;


    @Override
    public void onSkinChanged(int _skin)
    {
        this.skin = _skin;

        DIOU.imageLoader.displayImage("drawable://" + SkinUtil.Resource.bg_illega_body[skin], iv_bg);
        btn_submit.setBackgroundResource(SkinUtil.Resource.btn_submit[skin]);

        tv_area.setTextColor(getResources().getColor(SkinUtil.Resource.ileage_font[skin]));
        tv_content.setTextColor(getResources().getColor(SkinUtil.Resource.ileage_font[skin]));
        tv_date.setTextColor(getResources().getColor(SkinUtil.Resource.ileage_font[skin]));
        // This resets tv_state to the skin colour, so a skin change after initData drops the
        // state-specific colour.
        tv_state.setTextColor(getResources().getColor(SkinUtil.Resource.ileage_font[skin]));
        tv_money.setTextColor(getResources().getColor(SkinUtil.Resource.ileage_font[skin]));
        tv_fen.setTextColor(getResources().getColor(SkinUtil.Resource.ileage_font[skin]));
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        mMapView.onDestroy();
        // Releases the geocoder created in initView.
        mSearch.destroy();
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result)
    {

        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR)
        {
            // Earlier overlays are removed first, so only the latest result's marker is on the
            // map. The map is then centred on that location.
            mBaiduMap.clear();
            mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
        }
        else
        {
            mActivity.showToast("抱歉，未能找到结果");
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result)
    {
        // Handled the same way as a forward result, although this class issues only forward
        // geocode requests.
        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR)
        {
            mBaiduMap.clear();
            mBaiduMap.addOverlay(new MarkerOptions().position(result.getLocation())
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.icon_marka)));
            mBaiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(result.getLocation()));
        }
        else
        {
            mActivity.showToast("抱歉，未能找到结果");
        }
    }

    @Override
    public void onMapLoaded()
    {
        // Guards against the early return in onCreate, which leaves illega null.
        if (illega != null)
        {
            mSearch.geocode(new GeoCodeOption().city(city).address(illega.getOccurArea()));
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.btn_submit:

                MyDialogFragment dialogFragment = new MyDialogFragment();
                dialogFragment.setDialogListener(this);
                dialogFragment.setRequestCode(RC_SUBMIT);
                dialogFragment.setMessage("是否提交违章处理");
                // The dialog is shown under its request code as a string, "32767".
                mActivity.showDialogFrag(dialogFragment, "" + dialogFragment.getRequestCode());

                break;
            default:
                break;
        }
    }

    @Override
    public void onPositiveButtonClicked(int requestCode)
    {
        super.onPositiveButtonClicked(requestCode);
        switch (requestCode)
        {
            case RC_SUBMIT:
                // The request always carries a single-element list holding just this record.
                List<Illega> illegas = new ArrayList<>();
                illegas.add(illega);

                // Records with points above zero are submitted directly. The first amount is the
                // fine plus poundage (fine 200 and poundage 20 give 220), and the second is the
                // fine alone.
                if (illega.getFen() > 0)
                {
                    MyHttpUtil.submitIllegalHandle(mActivity, submitCallback, SPU.getUserId(mActivity), illega.getIllegalMoney() + illega.getPoundage(), illega.getIllegalMoney(), illegas);
                }
                else
                {
                    // With zero points, the payment details are staged in DataBuffer static fields
                    // before IllegePayDetailAct starts.
                    DataBuffer.license = illega.getLicense();
                    DataBuffer.illegas = illegas;
                    DataBuffer.payPrice = illega.getIllegalMoney();
                    DataBuffer.payScore = illega.getFen();
                    DataBuffer.poundage = illega.getPoundage();

                      mActivity.startActivityForResult(new Intent(mActivity, IllegePayDetailAct.class), RC_PAY);
                }
                break;

            default:
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, and the screen stays open.
        if (resultCode == RESULT_OK)
        {
            switch (requestCode)
            {
                case RC_PAY:
                    mActivity.setResult(RESULT_OK);
                    mActivity.finish();
                    break;

                default:
                    break;
            }
        }
    }
}
