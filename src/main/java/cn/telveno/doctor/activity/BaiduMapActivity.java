/*
 * Shows a Baidu map in one of two modes, chosen by the "latitude" extra. A latitude of 0, or a
 * missing extra, starts a LocationClient with the my-location layer on, for picking the current
 * position. Any other value centres the map on the given point and marks it. sendLocation returns
 * the static lastLocation as the result, and onPause clears it. A receiver is registered in
 * onCreate and unregistered in onDestroy; it shows a toast for SDK key-check and network error
 * broadcasts. Lifecycle calls are passed on to the MapView, and the location client is started and
 * stopped with them.
 */
package cn.telveno.doctor.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.Toast;

import cn.telveno.doctor.R;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationConfiguration.LocationMode;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.baidu.mapapi.utils.CoordinateConverter.CoordType;

public class BaiduMapActivity extends Activity {

	/**
	 * Static, so every instance shares it and each onCreate replaces it; the lifecycle methods
	 * always act on the latest one.
	 */
	static MapView mapView = null;

	FrameLayout mapContainer = null;
	BaiduMap baiduMap;
	// 定位相关
	LocationClient locationClient;
	/**
	 * Built during field initialisation with this activity and registered on the location client
	 * only in picking mode.
	 */
	public LocationListenerImpl locationListener = new LocationListenerImpl(this);
	public MapClickListener mapClickListener = null;
	private LocationMode locationMode;

	// UI相关
	Button locateButton = null;
	EditText addressEdit = null;
	ProgressDialog progressDialog;
	/**
	 * Shared across instances. sendLocation does nothing while this is null, and onPause sets it
	 * to null, so a new fix is needed after every pause.
	 */
	static BDLocation lastLocation = null;

	/**
	 * Set in onCreate; the receiver's toasts use it as their context.
	 */
	public static BaiduMapActivity instance = null;

	int pickMode = 0;

	private BaiduSDKReceiver sdkReceiver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		// The SDK is initialised before setContentView inflates the layout that holds the MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_location_picker);

		mapView = (MapView) findViewById(R.id.baidu_map_view);
		locateButton = (Button) findViewById(R.id.my_location);

		Intent intent = getIntent();
		// A default of 0 marks "no point given", so a real point on the equator would also open in
		// picking mode.
		double latitude = intent.getDoubleExtra("latitude", 0);
		locationMode = LocationMode.NORMAL;
		baiduMap = mapView.getMap();
		// Both modes start at zoom level 15. The marker view then zooms further in, to 17.
		MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.zoomTo(15);
		baiduMap.setMapStatus(mapStatusUpdate);
		enableLongClick();
		if (latitude == 0) {
			MyLocationConfiguration config = new MyLocationConfiguration(locationMode, true, null);
			baiduMap.setMyLocationConfigeration(config);
			initLocation();
		} else { // 展示地图
			double longitude = intent.getDoubleExtra("longitude", 0);
			String address = intent.getStringExtra("address");
			LatLng point = new LatLng(latitude, longitude);
			MapStatus mapStatus = new MapStatus.Builder().target(point).build();
			baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus));
			addMarker(latitude, longitude, address);
		}
		// 注册 SDK 广播监听者
		IntentFilter iFilter = new IntentFilter();
		// These literals must match the SDK's broadcast actions exactly; onReceive compares
		// against the same strings.
		iFilter.addAction("permission check error");
		iFilter.addAction("network error");
		sdkReceiver = new BaiduSDKReceiver(this);
		registerReceiver(sdkReceiver, iFilter);
	}

	private void addMarker(double latitude, double longitude, String address) {
		// 给坐标位置添加mark，地图中心移到mark位置
		locateButton.setVisibility(View.GONE);
		LatLng cenpt = new LatLng(latitude, longitude);
		// The incoming point is converted from COMMON coordinates to the map's own coordinate
		// system, and the marker and camera both use the converted point.
		CoordinateConverter converter = new CoordinateConverter();
		converter.coord(cenpt);
		converter.from(CoordType.COMMON);
		LatLng convertLatLng = converter.convert();

		// 构建Marker图标
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.mark_blue_scale);
		// 构建MarkerOption，用于在地图上添加Marker
		OverlayOptions option = new MarkerOptions().position(convertLatLng)
				.icon(bitmap)
				.zIndex(4)
				.draggable(true);
		// 在地图上添加Marker，并显示
		baiduMap.addOverlay(option);
		// The camera animates to the converted point at zoom 17 instead of jumping there.
		MapStatusUpdate u = MapStatusUpdateFactory.newLatLngZoom(convertLatLng, 17.0f);
		baiduMap.animateMapStatus(u);
	}

	private void initLocation() {
		// 定位
		String st1 = getResources().getString(R.string.Is_in_the_positioning);
		progressDialog = new ProgressDialog(this);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setMessage(st1);
		// Touches outside the dialog cannot dismiss it, but a back-press cancel goes to
		// ProgressCancelListener.
		progressDialog.setOnCancelListener(new ProgressCancelListener(this));
		progressDialog.show();
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Fixes are requested in gcj02 coordinates every 30000 ms (30 s). The "all" address type
		// asks for the address that sendLocation reads with getAddrStr.
		option.setCoorType("gcj02");
		option.setScanSpan(30000);
		option.setAddrType("all");
		// The client is configured but not started here; onResume starts it, and onResume runs
		// after onCreate.
		locationClient.setLocOption(option);
	}

	@Override
	protected void onPause() {
		// The client stays null in marker mode, so every lifecycle method checks it before
		// starting or stopping.
		mapView.onPause();
		if (locationClient != null) {
			locationClient.stop();
		}
		super.onPause();
		lastLocation = null;
	}

	@Override
	protected void onResume() {
		mapView.onResume();
		if (locationClient != null) {
			locationClient.start();
		}
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (locationClient != null)
			locationClient.stop();
		mapView.onDestroy();
		// Pairs with registerReceiver in onCreate; without it the receiver would outlive the
		// activity.
		unregisterReceiver(sdkReceiver);
		super.onDestroy();
	}

	private void enableLongClick() {
		mapView.setLongClickable(true);
	}

	public void back(View view) {
		finish();
	}

	public void sendLocation(View view) {
		// The launching Intent is reused as the result, so its original extras go back along with
		// the new coordinates and address.
		Intent intent = getIntent();
		if (lastLocation == null) {
			return;
		}
		intent.putExtra("latitude", lastLocation.getLatitude());
		intent.putExtra("longitude", lastLocation.getLongitude());
		intent.putExtra("address", lastLocation.getAddrStr());
		setResult(RESULT_OK, intent);
		finish();
		// Called after finish to set the exit animation.
		overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
	}

	/**
	 * 构造广播监听类，监听 SDK key 验证以及网络异常广播
	 */
	public static class BaiduSDKReceiver extends BroadcastReceiver {
		final BaiduMapActivity activity;

		public BaiduSDKReceiver(BaiduMapActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			// Only the two registered actions lead to a toast; any other action is ignored.
			String s = intent.getAction();
			String st1 = activity.getResources().getString(R.string.Cant_connect_internet);
			if (s.equals("permission check error")) {
				String st2 = activity.getResources().getString(R.string.error_key);
				Toast.makeText(BaiduMapActivity.instance, st2, Toast.LENGTH_SHORT).show();
			} else if (s.equals("network error")) {
				Toast.makeText(BaiduMapActivity.instance, st1, Toast.LENGTH_SHORT).show();
			}
		}
	}

}
