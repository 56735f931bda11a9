/*
 * Shows the vehicle's last reported position on a Baidu map and keeps it refreshed while the
 * screen is in the foreground. onResume starts GetLocationThread, which posts a vehicleLocate
 * request each second. Each reply reaches locateCallback, which redraws the marker through
 * setMapStyle, shows the GPS time and schedules a one-shot update of the fix's age. onPause and
 * onDestroy stop the polling thread and the timer. For device type 2, a dialog offers device
 * binding instead, and successful replies only report that no position is available.
 */
package com.brirevel.car.steward.check;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import com.avast.android.dialogs.fragment.SimpleDialogFragment;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.brirevel.car.steward.DeviceBind1Act;
import com.brirevel.car.steward.MyFragActivity;
import com.brirevel.car.steward.R;
import com.brirevel.car.steward.entity.Locate;
import com.brirevel.car.steward.util.MyHttpUtil;
import com.brirevel.car.steward.util.SPU;

import ico.ico.util.DateUtil;
import ico.ico.util.IcoThread;

import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 车辆定位
 */
public class SelfCheck2Act extends MyFragActivity {
    public GetLocationThread getLocationThread;
    public MyHttpUtil.MyHttpCallback locateCallback;
    public LatLng locateLatLng;
    OverlayOptions locateOptions;
    /**
     * Holds the latest reply. It is replaced on every callback, even when the reply is null or
     * failed.
     */
    public Locate mlocate = new Locate();
    MapStatusUpdate mapStatusUpdate;
    /**
     * Zero until the first marker is drawn, so only the first fix sets the zoom level and later
     * fixes just pan the map.
     */
    int zoomCount = 0;
    public static final int SOLO = 1;
    private TextView tv_userName, tv_gpsTime, tv_time;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Baidu SDK must be initialized before setContentView inflates the layout that
        // contains the MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_carguard);
        initView();
        onSkinChanged(SPU.getSkin(mActivity));
        // Builds locateCallback here, before onResume starts the polling thread that passes it to
        // each request.
        initApi();
    }

    @Override
    public void onSkinChanged(int _skin) {

    }

    private MapView mMapView = null;

    public void initView() {
        mMapView = (MapView) findViewById(R.id.bmapView);
        tv_gpsTime = (TextView) findViewById(R.id.tv_gpsTime);
        tv_userName = (TextView) findViewById(R.id.tv_userName);
        tv_time = (TextView) findViewById(R.id.tv_time);
    }

    public void dialogFragment() {
        // Only device type 2 gets the binding prompt; other types see no dialog.
        boolean isSolo = SPU.getDeviceType(mActivity) == 2;
        if (isSolo) {
            SimpleDialogFragment.SimpleDialogBuilder dialog = SimpleDialogFragment.createBuilder(mActivity, mFragMgr);
            dialog.useDarkTheme();
            dialog.setMessage("绑定Solo智能盒子，以获取车卫士服务！");
            dialog.setNegativeButtonText("取消");
            dialog.setPositiveButtonText("确定");
            // The dialog cannot be dismissed without a choice. Confirm opens binding, and cancel
            // closes this screen.
            dialog.setCancelable(false);
            dialog.setCancelableOnTouchOutside(false);
            dialog.setRequestCode(SOLO);
            mActivity.showDialogFrag(dialog.show(), null);
        }
    }

    @Override
    public void onPositiveButtonClicked(int requestCode) {
        switch (requestCode) {
            case SOLO:
                // Finishes this screen so that going back from binding does not return here.
                mActivity.startActivity(DeviceBind1Act.class);
                mActivity.finish();
                break;
        }
        mActivity.dismissDialogFrag();
    }

    @Override
    public void onNegativeButtonClicked(int requestCode) {
        mActivity.dismissDialogFrag();
        mActivity.finish();
    }

    public void initApi() {
        dialogFragment();
        locateCallback = new MyHttpUtil.MyHttpCallback() {
            public void onReady(FragmentActivity mActivity) {

            }

            ;

            @Override
            public boolean vehicleLocate(int statusCode, Locate locate) {
                boolean orgReturn = false;
                mlocate = locate;
                if (statusCode == 200 && locate != null) {
                    // A type 2 device gets a text saying the position is unavailable, and the map
                    // is left untouched.
                    if (SPU.getDeviceType(mActivity) == 2) {
                        tv_time.setVisibility(View.VISIBLE);
                        tv_time.setText("无法获取车辆位置");
                    } else {
                        if (locate.isSuccess()) {
                            // Y is used as latitude and X as longitude, because LatLng takes
                            // latitude first.
                            locateLatLng = new LatLng(mlocate.getY(), mlocate.getX());

                            if (mMapView != null) {
                                if (mMapView.getMap() != null) {
                                    mBaiduMap = mMapView.getMap();
                                    // Clearing first means repeated fixes leave a single marker on
                                    // the map.
                                    mBaiduMap.clear();
                                    setMapStyle();
                                    final Date gpsTime = locate.getGpsdatetime();
                                    tv_time.setVisibility(View.VISIBLE);
                                    tv_time.setText("历史位置: " + DateUtil.fromTimestamp(gpsTime.getTime(), DateUtil.Format.YEARTOMM));
                                    final Handler handler = new Handler() {

                                        @Override
                                        public void handleMessage(Message msg) {
                                            switch (msg.what) {
                                                case 1:
                                                    Date date = new Date();
                                                    // Age of the fix in milliseconds. For example, a fix
                                                    // at 10:00:00 read at 10:01:05 gives 65000, which is
                                                    // then formatted with HHTOSS.
                                                    Long times = date.getTime() - gpsTime.getTime();
                                                    String mTimes = DateUtil.fromTimestamp(times, DateUtil.Format.HHTOSS);
                                                    tv_gpsTime.setText(mTimes);
                                                    break;
                                            }
                                            super.handleMessage(msg);
                                        }

                                    };
                                    TimerTask timerTask = new TimerTask() {

                                        @Override
                                        public void run() {
                                            Message message = new Message();
                                            message.what = 1;
                                            // Timer tasks run on the Timer's own thread, so the
                                            // TextView update is sent through the handler instead
                                            // of being done here.
                                            handler.sendMessage(message);
                                        }
                                    };
                                    // Runs once, one second after this response; the age shown is
                                    // refreshed because responses keep arriving while polling
                                    // runs. One timer serves every response.
                                    if (timer == null) {
                                        timer = new Timer();
                                    }
                                    timer.schedule(timerTask, 1000);
                                    tv_userName.setText(SPU.getUsername(mActivity));
                                }
                            }
                        } else {
                            // A failed reply shows its message and keeps the previous marker,
                            // since the map is not cleared on this path.
                            mActivity.showToast(locate.getMsg());
                        }
                    }
                } else {
                    orgReturn = super.vehicleLocate(statusCode, locate);
                }
                return orgReturn;
            }
        };
    }

    private BaiduMap mBaiduMap;
    private Timer timer;

    public void setMapStyle() {
        BitmapDescriptor locate = BitmapDescriptorFactory.fromResource(R.drawable.locate);
        // Nothing is drawn until a successful fix has set locateLatLng.
        if (locateLatLng != null) {
            locateOptions = new MarkerOptions().position(locateLatLng).icon(locate);
            mBaiduMap.addOverlay(locateOptions);

            //设置地图中心点以及缩放级别
            if (zoomCount == 0) {
                float max = mBaiduMap.getMaxZoomLevel();
                // The first fix zooms to two levels below the map's maximum; for example, a
                // maximum of 21 gives 19.
                mapStatusUpdate = MapStatusUpdateFactory.newLatLngZoom(locateLatLng, max - 2);
                zoomCount++;
            } else {
                mapStatusUpdate = MapStatusUpdateFactory.newLatLng(locateLatLng);
            }
            //以动画方式更新地图状态
            mBaiduMap.animateMapStatus(mapStatusUpdate);
        }
    }

    @Override
    protected void onDestroy() {
        if (mBaiduMap != null) {
            mBaiduMap.setMyLocationEnabled(false);
        }
        // The field is cleared after destroy, so late replies skip drawing through the null check
        // in vehicleLocate.
        mMapView.onDestroy();
        mMapView = null;
        if (timer != null) {
            // Cancelling drops any pending age update, so it cannot touch views after destroy.
            timer.cancel();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        // Closes any poller still running, so only one thread issues requests after a resume.
        if (getLocationThread != null && !getLocationThread.isClosed()) {
            getLocationThread.close();
            getLocationThread = null;
        }
        getLocationThread = new GetLocationThread();
        getLocationThread.start();
        super.onResume();
    }

    @Override
    protected void onPause() {
        mMapView.onPause();
        // Polling stops in the background; onResume creates a new thread.
        if (getLocationThread != null && !getLocationThread.isClosed()) {
            getLocationThread.close();
            getLocationThread = null;
        }
        super.onPause();
    }

    /**
     * 每隔1秒获取车的定位
     */
    public class GetLocationThread extends IcoThread {
        @Override
        public void run() {
            // Loops until close() is called from onPause or onResume, checking once per pass.
            while (!isClosed()) {
                // The request is handed to handler, not issued on this thread. The loop only
                // spaces requests one second apart and never waits for replies.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        MyHttpUtil.vehicleLocate(mActivity, locateCallback, SPU.getDeviceid(mActivity));
                    }
                });
                try {
                    sleep(1000);
                } catch (InterruptedException e) {
                    // An interrupted sleep is only logged, and the loop goes on unless the thread
                    // is closed.
                    e.printStackTrace();
                }
            }
        }

        ;
    }
}
