/*
 * Shows a map and centres it once on the device's position. onCreate initialises the map SDK,
 * enables the my-location layer and starts a location client with this activity as listener.
 * onReceiveLocation moves the marker and animates the camera. The lifecycle methods forward
 * resume, pause and destroy to the MapView so it follows the activity.
 */
package com.brirevel.car.steward;

import android.os.Bundle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

/**
 * 导航：地图以手机当前位置为中心
 */
public class DaohangAct extends MyFragActivity implements BDLocationListener {
	public MapView mMapView;
	public BaiduMap mBaiduMap;
	public LocationClient mLocClient;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The map SDK must be initialised before the layout holding the MapView is inflated.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.act_daohang);
		setTitle("导航");
		mMapView = (MapView) findViewById(R.id.bmapView);
		mBaiduMap = mMapView.getMap();
		mBaiduMap.setMyLocationEnabled(true);
		mLocClient = new LocationClient(this);
		mLocClient.registerLocationListener(this);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		option.setScanSpan(0);// 只定位一次
		// Coordinates are requested in bd09ll so the latitude and longitude can be handed to the
		// map unchanged.
		option.setCoorType("bd09ll");
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		// map view 销毁后不再处理新接收的位置
		if (location == null || mMapView == null)
			return;
		mBaiduMap.setMyLocationData(new MyLocationData.Builder()
				.accuracy(location.getRadius())
				.latitude(location.getLatitude())
				.longitude(location.getLongitude()).build());
		LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
		// The zoom is five levels below whatever maximum the map reports, not a fixed number.
		mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(ll, mBaiduMap.getMaxZoomLevel() - 5));
	}

	@Override
	public void onSkinChanged(int _skin) {
		this.skin = _skin;
	}

	@Override
	protected void onResume() {
		super.onResume();
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mMapView.onPause();
	}

	@Override
	protected void onDestroy() {
		// The client is stopped and the location layer turned off before the MapView is destroyed
		// and nulled, so the null check in onReceiveLocation drops any fix that still arrives.
		mLocClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
		mMapView.onDestroy();
		mMapView = null;
		super.onDestroy();
	}
}
