/*
 * Read-only detail view of a handled violation stored in DataBuffer.illegaHistory. onCreate fills
 * the text views from that record, including the handle date and the points consumed. When the map
 * finishes loading, the occurrence area is geocoded within city and marked on the map. The record
 * stays in DataBuffer while the screen is open, because onMapLoaded reads it again, and it is
 * cleared only in onDestroy.
 */
package com.brirevel.car.steward.check;

import android.os.Bundle;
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
import com.brirevel.car.steward.MyFragActivity;
import com.brirevel.car.steward.R;
import com.brirevel.car.steward.util.DIOU;
import com.brirevel.car.steward.util.DataBuffer;
import com.brirevel.car.steward.util.SPU;
import com.brirevel.car.steward.util.SkinUtil;

import ico.ico.util.DateUtil;

public class IllegaHistoryDetailAct extends MyFragActivity implements
        OnGetGeoCoderResultListener, BaiduMap.OnMapLoadedCallback
{
    /**
     * City passed with each geocode query, so the occurrence area is resolved only within this
     * city.
     */
    public String city="宁波";

    public BaiduMap mBaiduMap;
    public GeoCoder mSearch = null;

    public ImageView iv_bg;
    public MapView mMapView;
    public TextView tv_area;
    public TextView tv_content;
    public TextView tv_date;
    public TextView tv_state;
    public TextView tv_money;
    public TextView tv_fen;
    public TextView tv_process_date;
    public TextView tv_haofen;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The map SDK is initialized before setContentView because the layout holds the MapView.
        SDKInitializer.initialize(getApplicationContext());

        setContentView(R.layout.act_illega_history_detail);
        // initView must run before onSkinChanged, which writes to iv_bg.
        initView();
        onSkinChanged(SPU.getSkin(mActivity));

        // Without a record, the fields stay empty, and onMapLoaded skips geocoding because it
        // checks the same buffer.
        if (DataBuffer.illegaHistory == null)
        {
            mActivity.showToasts("没有获取到违章数据");
            return;
        }

        setTitle(DataBuffer.illegaHistory.getLicense());
        tv_area.setText(DataBuffer.illegaHistory.getOccurArea());
        tv_content.setText(DataBuffer.illegaHistory.getInfo());
        tv_date.setText(DateUtil.fromTimestamp(DataBuffer.illegaHistory.getOccurDate().getTime(), "yyyy-MM-dd"));
        tv_state.setText(DataBuffer.illegaHistory.getStateStr());
        // Both dates are formatted as year-month-day from their millisecond timestamps.
        tv_process_date.setText(DateUtil.fromTimestamp(DataBuffer.illegaHistory.getHandleDate().getTime(), "yyyy-MM-dd"));
        // Shows the value from getScoreCostAndPay with the 分 suffix, in a separate view from the
        // raw points in tv_fen.
        tv_haofen.setText(DataBuffer.illegaHistory.getScoreCostAndPay() + "分");

        // State 0 uses the illega_text2 colour and every other state uses chk_illega_2. This runs
        // after onSkinChanged, so it is not overridden at startup.
        if(DataBuffer.illegaHistory.getState() == 0)
        {
            tv_state.setTextColor(getResources().getColor(R.color.illega_text2));
        }
        else
        {
            tv_state.setTextColor(getResources().getColor(R.color.chk_illega_2));
        }

        tv_money.setText(DataBuffer.illegaHistory.getIllegalMoney() + "元");
        tv_fen.setText(DataBuffer.illegaHistory.getFen() + "分");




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
        tv_process_date = (TextView) findViewById(R.id.tv_process_date);
        tv_haofen = (TextView) findViewById(R.id.tv_haofen);



        mBaiduMap = mMapView.getMap();
        mBaiduMap.setOnMapLoadedCallback(this);
        // Starts the map at zoom 15; a geocode result later moves only the centre, not the zoom.
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(15).build()));
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
    }

    @Override
    public void onSkinChanged(int _skin)
    {
        this.skin = _skin;

        DIOU.imageLoader.displayImage("drawable://" + SkinUtil.Resource.bg_illega_body[skin], iv_bg);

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
        // The record is dropped only here, after the map callbacks no longer need it.
        DataBuffer.illegaHistory = null;
    }

    @Override
    public void onGetGeoCodeResult(GeoCodeResult result)
    {

        if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR)
        {
            // Earlier overlays are removed first, so only the latest result's marker is shown, and
            // the map is centred on it.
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
        // The buffer is read here rather than a copy, so it must not be cleared before the map
        // loads.
        if (DataBuffer.illegaHistory != null)
        {
            mSearch.geocode(new GeoCodeOption().city(city).address(DataBuffer.illegaHistory.getOccurArea()));
        }
    }
}
