/*
 * Lets the user pick a start and an end date-time, asks the server for the device's track in that
 * range, and draws it on the map as a textured line with a marker at each end. Tapping a time
 * field sets flag, which onDateSet and onTimeSet both read, so the date picker and the time picker
 * that follows fill the same field. The show button checks both times, then either opens a binding
 * dialog for device type 2 or sends the query. The result arrives in mHistoryTrackCallback, which
 * fills points before initLocation, paintingHistory and initOverlay run, because each of them
 * reads the last point.
 */
package com.brirevel.car.steward.habit;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.avast.android.dialogs.iface.ISimpleDialogListener;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.codetroopers.betterpickers.calendardatepicker.CalendarDatePickerDialogFragment;
import com.codetroopers.betterpickers.radialtimepicker.RadialTimePickerDialogFragment;
import com.brirevel.car.steward.DeviceBind1Act;
import com.brirevel.car.steward.MyFragActivity;
import com.brirevel.car.steward.R;
import com.brirevel.car.steward.entity.HistoryTrackResult;
import com.brirevel.car.steward.util.MyHttpUtil;
import com.brirevel.car.steward.util.SPU;

import ico.ico.util.DateUtil;
import ico.ico.util.LogI;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.DateTime;

public class Habit3Act extends MyFragActivity implements
        View.OnClickListener,
        CalendarDatePickerDialogFragment.OnDateSetListener,
        RadialTimePickerDialogFragment.OnTimeSetListener,
        ISimpleDialogListener {

    /**
     * Tag shared by both date pickers; only flag tells onDateSet which field the picked date
     * belongs to.
     */
    private static final String FRAG_TAG_DATE_PICKER = "fragment_date_picker_name";
    private static final String FRAG_TAG_TIME_PICKER = "timePickerDialogFragment";
    /**
     * Request code put on the binding dialog and matched again in onPositiveButtonClicked.
     */
    public static final int HISTORY = 279;

    private TextView tv_startTime;
    private TextView tv_endTime;
    private TextView iv_showhistory;
    /**
     * Built in initApi during onCreate, so it exists before any query can be sent from onClick.
     */
    public MyHttpUtil.MyHttpCallback mHistoryTrackCallback;

    /**
     * The date part is set in onDateSet and the hours and minutes in onTimeSet; seconds stay zero
     * because the date constructor gives midnight.
     */
    private Date mStartDate;
    private Date mEndDate;
    private String myDate;

    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private InfoWindow mInfoWindow;
    /**
     * x and y hold the X and Y of the first track point and are used as longitude and latitude of
     * the start marker.
     */
    private Double x;
    private Double y;
    /**
     * The start marker goes at the first track point and the end marker at the last; the click
     * listener tells them apart by reference.
     */
    private Marker mMarkerA;
    private Marker mMarkerB;
    public LocationClient mLocationClient = null;
    /**
     * Registered on both location clients, so every fix from either one goes through the same
     * handler.
     */
    public MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Replaced on each successful query with at least two points; the location listener and
     * initOverlay read its last element.
     */
    public List<LatLng> points = new ArrayList<>();
    private int flag=-1;//0为开始时间，1为结束时间
    private BitmapDescriptor bd;
    LocationClient mLocClient;
    boolean isFirstLoc = true;// 是否首次定位
    /**
     * Applied to the track line in this order through the texture index list in paintingHistory.
     */
    public BitmapDescriptor mRedTexture;
    public BitmapDescriptor mBlueTexture;
    public BitmapDescriptor mGreenTexture;
    Polyline mPolyline;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs before setContentView because the layout inflates the MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.act_history_track);
        bd = BitmapDescriptorFactory.fromResource(R.drawable.locate);
        mRedTexture = BitmapDescriptorFactory.fromAsset("icon_road_red_arrow.png");
        mBlueTexture = BitmapDescriptorFactory.fromAsset("icon_road_blue_arrow.png");
        mGreenTexture = BitmapDescriptorFactory.fromAsset("icon_road_green_arrow.png");
        // initView must run first because it sets mBaiduMap and the click listeners that the rest
        // of the screen uses.
        initView();
        initApi();
    }


    public void initView() {

        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        tv_startTime = (TextView) findViewById(R.id.tv_startTime);
        tv_endTime = (TextView) findViewById(R.id.tv_endTime);
        iv_showhistory = (TextView) findViewById(R.id.iv_showhistory);
        tv_endTime.setOnClickListener(this);
        tv_startTime.setOnClickListener(this);
        iv_showhistory.setOnClickListener(this);
        mLocationClient = new LocationClient(getApplicationContext());
        mLocationClient.registerLocationListener(myListener);


        //地图标注的点击事件
        mBaiduMap.setOnMarkerClickListener(new BaiduMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(final Marker marker) {
                // The button is never added to a layout; it is only drawn into a bitmap for the
                // info window.
                Button button = new Button(getApplicationContext());
                button.setBackgroundResource(R.drawable.popup);
                button.setTextColor(Color.BLACK);
                button.setTextSize(15);
                // Any marker that is not mMarkerA gets the second label, which here can only be
                // the end marker.
                if (marker == mMarkerA) {
                    button.setText("起点");
                } else {
                    button.setText("终点");
                }
                LatLng ll = marker.getPosition();
                // A y offset of 0 places the popup right at the marker's position.
                mInfoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(button), ll, 0, null);
                mBaiduMap.showInfoWindow(mInfoWindow);
                return false;
            }
        });
    }


    /*
    * select bind
    * */

    public void dialogFragment() {
        // The dialog cannot be cancelled by back or an outside touch, so the user must choose a
        // button; the answer comes back through onNegativeButtonClicked or onPositiveButtonClicked
        // with request code HISTORY.
        SimpleDialogFragment
                .SimpleDialogBuilder dialogBuilder = SimpleDialogFragment.createBuilder(
                mActivity, mFragMgr);
        dialogBuilder.useDarkTheme();
        dialogBuilder.setMessage("绑定Solo智能盒子，以获取行车轨迹！");
        dialogBuilder.setNegativeButtonText("取消");
        dialogBuilder.setPositiveButtonText("确定");
        dialogBuilder.setRequestCode(HISTORY);
        dialogBuilder.setCancelable(false);
        dialogBuilder.setCancelableOnTouchOutside(false);
        mActivity.showDialogFrag(dialogBuilder.show(), null);
    }




//定位我的位置
    public void initLocation() {
        // Called after each successful query. The single fix only triggers the listener, which
        // puts the my-location dot and the camera on the last track point.
        mBaiduMap.setMyLocationEnabled(true);
        // A later query replaces the client of the last one and centres the map on its own track.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        isFirstLoc = true;
        mLocClient = new LocationClient(this);
        mLocClient.registerLocationListener(myListener);
        LocationClientOption option = new LocationClientOption();
        option.setIsNeedAddress(true);// 返回的定位结果包含地址信息
        option.setOpenGps(true);// 打开gps
        option.setScanSpan(0);// 间隔为0，只定位一次
        option.setCoorType("bd09ll"); // 设置返回值的坐标类型。
        mLocClient.setLocOption(option);
        mLocClient.start();
    }

    @Override
    public void onClick(View v) {

        FragmentManager fragmentManager;
        CalendarDatePickerDialogFragment calendarDatePickerDialogFragment;
        DateTime now;
        // Both time fields open the same date picker, starting at today. flag is set right after
        // show, and the pickers read it later in their callbacks.
        switch (v.getId()) {
            case R.id.tv_startTime:
                fragmentManager = getSupportFragmentManager();
                now =DateTime.now();
                calendarDatePickerDialogFragment = CalendarDatePickerDialogFragment
                        .newInstance(this,
                                now.getYear(),
                                now.getMonthOfYear() - 1,
                                now.getDayOfMonth());
                calendarDatePickerDialogFragment.setThemeDark(true);
                calendarDatePickerDialogFragment.show(fragmentManager, FRAG_TAG_DATE_PICKER);
                flag = 0;
                break;
            case R.id.tv_endTime:
                fragmentManager = getSupportFragmentManager();
                now =DateTime.now();
                calendarDatePickerDialogFragment = CalendarDatePickerDialogFragment
                        .newInstance(this,
                                now.getYear(),
                                now.getMonthOfYear() - 1,
                                now.getDayOfMonth());
                calendarDatePickerDialogFragment.setThemeDark(true);
                calendarDatePickerDialogFragment.show(fragmentManager, FRAG_TAG_DATE_PICKER);
                flag = 1;
                break;
            // Checks run in order: start missing, end missing, then order. Equal times are also
            // rejected because the test is >=.
            case R.id.iv_showhistory:

                if (mStartDate==null){
                    mActivity.showToast("请选择起始时间");
                }
                else if (mEndDate == null){
                    mActivity.showToast("请选择结束时间");
                }else if (mStartDate.getTime() >= mEndDate.getTime()){
                    mActivity.showToast("开始时间必须早于结束时间");
                }else {
                    // Device type 2 gets the binding dialog instead of a query, and the map is
                    // left untouched.
                    if(SPU.getDeviceType(mActivity)==2){
                        dialogFragment();
                        return;
                    }
                    // Removes the last query's line, markers and info window before the new result
                    // is drawn.
                    mBaiduMap.clear();
                    // Both bounds are sent as epoch milliseconds.
                    MyHttpUtil.queryHistTrack(mActivity, mHistoryTrackCallback,SPU.getDeviceid(mActivity),mStartDate.getTime(),mEndDate.getTime());
                }

                break;
        }

    }

    @Override
    public void onDateSet(CalendarDatePickerDialogFragment dateFragment, int year,
                          int monthOfYear,
                          int dayOfMonth) {

        FragmentManager fm;
        RadialTimePickerDialogFragment timePickerDialog;
        DateTime now;
        if (flag == 0) {
            // The deprecated Date constructor takes the year minus 1900 and a 0-based month, which
            // is what the picker delivers, and gives local midnight.
            mStartDate = new Date(year - 1900, monthOfYear, dayOfMonth);

            fm = getSupportFragmentManager();
            now = DateTime.now();
            // The time picker opens right after the date is chosen, so onTimeSet finishes the same
            // field. It starts at the current hour and minute, and its 24-hour mode follows the
            // device setting.
            timePickerDialog = RadialTimePickerDialogFragment.newInstance(
                    this,
                    now.getHourOfDay(),
                    now.getMinuteOfHour(),
                    DateFormat.is24HourFormat(this));
            timePickerDialog.setThemeDark(true);
            timePickerDialog.show(fm, FRAG_TAG_TIME_PICKER);
        } else if (flag == 1) {
            mEndDate = new Date(year - 1900, monthOfYear, dayOfMonth);
            fm = getSupportFragmentManager();
            now = DateTime.now();
            timePickerDialog = RadialTimePickerDialogFragment.newInstance(
                    this,
                    now.getHourOfDay(),
                    now.getMinuteOfHour(),
                    DateFormat.is24HourFormat(this));
            timePickerDialog.setThemeDark(true);
            timePickerDialog.show(fm, FRAG_TAG_TIME_PICKER);
        }
    }

    @Override
    public void onTimeSet(RadialTimePickerDialogFragment radialTimePickerDialog, int hourOfDay, int minute) {

        String dateText;
        if (flag == 0) {
            // The time is written into the Date made in onDateSet, which must already have run for
            // this flag.
            mStartDate.setHours(hourOfDay);
            mStartDate.setMinutes(minute);
            // The label shows the full date-time from the stored timestamp, so it matches what the
            // query will send.
            dateText = DateUtil.fromTimestamp(mStartDate.getTime(), DateUtil.Format.YEARTOMM);
            tv_startTime.setText(dateText);
            LogI.w("mStartDate" + mStartDate.getTime(), Habit3Act.class.getSimpleName());
            LogI.w("mStartDate" + dateText, Habit3Act.class.getSimpleName());
        } else if (flag == 1) {
            mEndDate.setHours(hourOfDay);
            mEndDate.setMinutes(minute);
            dateText = DateUtil.fromTimestamp(mEndDate.getTime(), DateUtil.Format.YEARTOMM);
            tv_endTime.setText(dateText);
            LogI.w("mEndDate" + mEndDate.getTime(), Habit3Act.class.getSimpleName());
            LogI.w("mEndDate" + dateText, Habit3Act.class.getSimpleName());
        }
    }

    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || mMapView == null)
                return;
            // Accuracy and direction are fixed, and the position comes from the last track point,
            // not from the fix.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(0)
                    .direction(100)//定位的方向，设为SensorManager,设置后,地图上的定位图标会随着旋转
                    .latitude(points.get(points.size() - 1).latitude)
                    .longitude(points.get(points.size() - 1).longitude).build();
            mBaiduMap.setMyLocationData(locData);
            // Re-centres only on the first fix after each query; initLocation resets isFirstLoc.
            if (isFirstLoc) {
                isFirstLoc = false;
                LatLng ll = new LatLng(points.get(points.size() - 1).latitude,
                        points.get(points.size() - 1).longitude);
                // Zooms to five levels below the map's maximum, centred on the last track point.
                MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(ll, mBaiduMap.getMaxZoomLevel() - 5);
                mBaiduMap.animateMapStatus(u);
            }
        }
    }

    public void initApi() {
        mHistoryTrackCallback = new MyHttpUtil.MyHttpCallback() {
            @Override
            public void onReady(FragmentActivity context) {
                super.onReady(context);
            }

            @Override
            public boolean queryHistTrack(int statusCode,
                                          HistoryTrackResult historyTrackResult) {
                // A non-200 status or a null result is passed to the base callback, and its return
                // value is used.
                if (statusCode == 200 && historyTrackResult != null) {

                    if (historyTrackResult.isSuccess()) {
                        // At least two points are needed to draw a line with separate start and
                        // end markers; fewer only shows a toast.
                        if (historyTrackResult.getDeviceHistTrackDTOs() != null && historyTrackResult.getDeviceHistTrackDTOs().size() >= 2){
                            // 清除上一次查询的轨迹点
                            points.clear();
                            for (int j = 0; j < historyTrackResult.getDeviceHistTrackDTOs().size(); j++) {
                                // Each point is built with Y as latitude and X as longitude, the
                                // same as the start marker.
                                LatLng p = new LatLng(historyTrackResult.getDeviceHistTrackDTOs().get(j).getY(), historyTrackResult.getDeviceHistTrackDTOs().get(j).getX());
                                points.add(p);
                            }
                            Habit3Act.this.x = historyTrackResult.getDeviceHistTrackDTOs().get(0).getX();
                            Habit3Act.this.y = historyTrackResult.getDeviceHistTrackDTOs().get(0).getY();
                            LogI.w("last:" + String.valueOf(points.get(points.size() - 1)));

                            Log.w("nn", "x:" + String.valueOf(x));
                            Log.w("nn", "y:" + String.valueOf(y));

                            // points must be filled before this runs, since the location listener
                            // and initOverlay read its last element.
                            initLocation();
                            paintingHistory();
                            // Sets zoom 14 at once, without animation, around the current centre.
                            MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(14.0f);
                            mBaiduMap.setMapStatus(msu);
                            initOverlay();
                        } else {
                            mActivity.showToast("获取到的数据较少！");
                        }
                    } else {
                        mActivity.showToast(historyTrackResult.getMsg());
                    }
                } else {
                    return super.queryHistTrack(statusCode, historyTrackResult);
                }
                // Handled results, including the toast cases, return false.
                return false;
            }
        };
    }

    @Override
    public void onSkinChanged(int _skin) {

    }


    @Override
    protected void onResume() {
        super.onResume();
        // activity 恢复
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // activity 暂停
        mMapView.onPause();
    }

    @Override
    protected void onDestroy() {
        // The location client is stopped and my-location turned off while the map still exists.
        // mMapView is then set to null, which makes any late fix return early in the listener.
        if (mLocClient != null) {
            mLocClient.stop();
        }
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        mMapView.onDestroy();
        mMapView = null;
        super.onDestroy();
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {
        // Declining to bind closes this screen, since a track cannot be shown without a device.
        mActivity.dismissDialogFrag();
        mActivity.finish();
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        // Only the HISTORY code opens the binding screen, but the dialog is dismissed for every
        // code.
        switch (requestCode) {
            case HISTORY:
                mActivity.startActivity(DeviceBind1Act.class);
                mActivity.finish();
                break;

        }
        mActivity.dismissDialogFrag();
    }
    /**
     * The line is dashed and 20 px wide. Each entry of textureIndexs picks a texture by its
     * position in textureList: 0 red, 1 blue, 2 green.
     */
    public void paintingHistory(){
        List<BitmapDescriptor> textureList = new ArrayList<>();
        textureList.add(mRedTexture);
        textureList.add(mBlueTexture);
        textureList.add(mGreenTexture);
        List<Integer> textureIndexs = new ArrayList<>();
        textureIndexs.add(0);
        textureIndexs.add(1);
        textureIndexs.add(2);
        OverlayOptions ooPolyline11 = new PolylineOptions()
                .width(20)
                .points(points)
                .dottedLine(true)
                .customTextureList(textureList)
                .textureIndex(textureIndexs);
        // The overlay is kept in mPolyline, but mBaiduMap.clear in onClick is what removes it.
        mPolyline = (Polyline) mBaiduMap.addOverlay(ooPolyline11);
    }

    //标点
    public void initOverlay() {
        // add marker overlay
        LatLng llA = new LatLng(y,x);
        // The end point is the last track point; the start uses x and y from the first one.
        LatLng llB = new LatLng(points.get(points.size() - 1).latitude, points.get(points.size() - 1).longitude);
        LogI.w("起点坐标：" + llA);
        LogI.w("终点坐标：" + llB);

        // The start marker is draggable and has zIndex 9, above the end marker's 5, so it draws on
        // top where they overlap.
        MarkerOptions ooA = new MarkerOptions().position(llA).icon(bd)
                .zIndex(9).draggable(true);
        // 掉下动画
        ooA.animateType(MarkerOptions.MarkerAnimateType.drop);
        mMarkerA = (Marker) (mBaiduMap.addOverlay(ooA));
        MarkerOptions ooB = new MarkerOptions().position(llB).icon(bd)
                .zIndex(5);
        // 掉下动画
        ooB.animateType(MarkerOptions.MarkerAnimateType.drop);
        mMarkerB = (Marker) (mBaiduMap.addOverlay(ooB));
    }

}
