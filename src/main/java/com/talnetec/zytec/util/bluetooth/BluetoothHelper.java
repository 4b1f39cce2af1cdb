/*
 * Lets a web page in a WebView scan for nearby beacons and checks that the device is ready to do
 * so. The page calls startScan with a callback name and an optional UUID, which are kept in
 * fields. The beacon listener reads those fields on each update, filters by UUID, turns the
 * beacons into BluetoothDevice entries and sends them to the page as JSON by calling the named
 * function through loadUrl. The host activity calls check to verify the Bluetooth hardware, the
 * Bluetooth switch, location services and location permissions. It must also forward its
 * permission results to onRequestPermissionsResult.
 */
package com.talnetec.zytec.util.bluetooth;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import cn.zytec.android.utils.IntentUtil;
import cn.zytec.android.utils.LogUtil;
import cn.zytec.android.utils.PromptOk;
import cn.zytec.java.utils.StringUtil;

import com.brtbeacon.sdk.BRTBeacon;
import com.brtbeacon.sdk.BRTBeaconManager;
import com.brtbeacon.sdk.BRTThrowable;
import com.brtbeacon.sdk.callback.BRTBeaconManagerListener;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.talnetec.zytec.R;
import com.talnetec.zytec.util.location.LocationUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class BluetoothHelper {

    /**
     * Each dialog is kept in a field so that a check repeated while its dialog is still showing
     * does not open a second copy.
     */
    private PromptOk prompterOpenBluetooth;
    private PromptOk prompterBluetoothInvalid;
    private PromptOk prompterLocationPermission;
    private PromptOk prompterOpenGps;
    private WebView webView;
    private Activity activity;

    public BluetoothHelper(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    /**
     * 开始扫描之后的回调方法名称
     */
    private String scanBluetoothCallBackName;
    /**
     * An empty or null UUID turns filtering off, so every ranged beacon is reported.
     */
    private String bluetoothUUID;

    /**
     * Created on the first startScan and reused by later scans.
     */
    private BRTBeaconManager beaconManager = null;

    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult, so that only this
     * helper's request is handled there.
     */
    private static final int BRTMAP_PERMISSION_CODE = 100;

    private static final List<String> permissionsNeedCheck = new LinkedList<>();

    static {
        permissionsNeedCheck.add(Manifest.permission.ACCESS_FINE_LOCATION);
        permissionsNeedCheck.add(Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /**
     * Rebuilt on every beacon update, so it holds only the latest filtered result.
     */
    private List<BluetoothDevice> deviceList = new ArrayList<>();
    private Gson gson = new GsonBuilder().create();

    // 监听蓝牙的变化
    private BRTBeaconManagerListener scanListener = new BRTBeaconManagerListener() {

        @Override
        public void onNewBeacon(BRTBeacon brtBeacon) {
        }

        @Override
        public void onUpdateBeacon(ArrayList<BRTBeacon> brtBeacons) {
            // Removes non-matching beacons from the passed list in place through its iterator. The
            // list that is logged and converted afterwards is therefore the filtered one.
            LogUtil.e("BeaconDebug", "扫描到" + brtBeacons.size() + "台设备，开始过滤...");
            // 过滤设备
            if (StringUtil.isEmpty(bluetoothUUID)) {
                LogUtil.e("BeaconDebug", "网页接口对UUID无要求，不进行过滤！！！");
            } else {
                // 过滤
                Iterator<BRTBeacon> iterator = brtBeacons.iterator();
                // Both sides are lowercased, so "ABCD-..." and "abcd-..." count as the same UUID.
                String netUUID = bluetoothUUID.toLowerCase();
                while (iterator.hasNext()) {
                    if (!netUUID.equals(iterator.next().getUuid().toLowerCase())) {
                        // 不同UUID 不考虑
                        iterator.remove();
                    }
                }
            }
            LogUtil.e("BeaconDebug", "最终剩余" + brtBeacons.size() + "台设备 ");
            // The list is cleared so that beacons from the previous update are not reported again.
            deviceList.clear();
            for (BRTBeacon beacon : brtBeacons) {
                deviceList.add(new BluetoothDevice(
                        beacon.getRssi() + "",
                        beacon.getName() + "",
                        beacon.getMacAddress(),
                        beacon.getMajor() + "",
                        beacon.getMinor() + "",
                        beacon.getUuid()
                ));
            }
            // The page is only called when at least one beacon matches, so it never receives an
            // empty list.
            if (deviceList.size() == 0) {
                // 没有符合要求的设备
                return;
            }
            // 设备信息列表
            String arrayJson = gson.toJson(deviceList);
            // The callback name keeps only letters, digits, underscore, dollar and dot, and
            // String.valueOf turns a null name into "null". The JSON array is encoded a second
            // time, so the page receives it as a string literal. For example, [{"rssi":"-60"}]
            // arrives as "[{\"rssi\":\"-60\"}]" and must be parsed by the page.
            String script = "javascript:" + String.valueOf(scanBluetoothCallBackName).replaceAll("[^\\w$.]", "")
                    + "(" + gson.toJson(arrayJson) + ")";
            // A javascript: URL given to loadUrl has its percent escapes decoded, so each literal
            // % is written as %25 to arrive unchanged.
            webView.loadUrl(script.replace("%", "%25"));
        }

        @Override
        public void onGoneBeacon(BRTBeacon brtBeacon) {
        }

        @Override
        public void onError(BRTThrowable brtThrowable) {
        }

    };


    /**
     * 开始扫描蓝牙
     *
     * @param scanBluetoothCallBackName 获得蓝牙设备之后的回调方法名称
     * @param bluetoothUUID             要求扫描蓝牙的UUID
     */
    @JavascriptInterface
    public void startScan(String scanBluetoothCallBackName, String bluetoothUUID) {
        LogUtil.e("BeaconDebug", "回调方法名称 ： " + scanBluetoothCallBackName + "\n" + "UUID : " + bluetoothUUID);
        // Stored before ranging starts, because the listener reads these fields on every update. A
        // later call replaces them for the scan that is running.
        this.scanBluetoothCallBackName = scanBluetoothCallBackName;
        this.bluetoothUUID = bluetoothUUID;
        if (beaconManager == null) {
            beaconManager = BRTBeaconManager.getInstance(activity);
            beaconManager.setPowerMode(0);
        }
        // The listener is attached again on each start, because stopScan detaches it.
        beaconManager.setBRTBeaconManagerListener(scanListener);
        beaconManager.startRanging();
    }

    @JavascriptInterface
    public void stopScan() {
        // Does nothing if no scan was ever started.
        if (beaconManager != null) {
            beaconManager.stopRanging();
            beaconManager.setBRTBeaconManagerListener(null);
        }
    }

    public void check() {
        // With no adapter the dialog ends the activity on OK. The remaining checks are skipped
        // because checkBluetooth dereferences the default adapter.
        if (!checkBluetoothValid()) {
            if (prompterBluetoothInvalid != null && prompterBluetoothInvalid.isShowing()) {
                return;
            }
            prompterBluetoothInvalid = new PromptOk(activity, false) {
                @Override
                protected void onOk() {
                    super.onOk();
                    activity.finish();
                }
            };
            prompterBluetoothInvalid.show(R.string.prompt,
                    "您的设备不具备蓝牙功能！", R.string.close);
            return;
        }
        // The three checks are independent, so up to three dialogs or a permission request can
        // appear together.
        checkBluetooth();
        checkGPS();
        checkPermission();
    }


    // 检查GPS 定位
    private void checkGPS() {
        if (prompterOpenGps != null && prompterOpenGps.isShowing()) {
            return;
        }
        // OK takes the user to the location settings screen, because beacon recognition needs
        // location services turned on.
        if (!LocationUtils.isLocationOpen(activity)) {
            prompterOpenGps = new PromptOk(activity, false) {
                @Override
                protected void onOk() {
                    super.onOk();
                    // 跳转到GPS设置页面
                    LocationUtils.openGpsSettings(activity);
                }
            };
            prompterOpenGps.show("提示", "识别蓝牙设备需要您开启手机的GPS开关！", "去开启");
        }
    }

    /**
     * Ignores other request codes. An empty grantResults array leaves granted true, so no dialog
     * is shown in that case.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == BRTMAP_PERMISSION_CODE) {
            boolean granted = true;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                    break;
                }
            }
            // On denial, OK opens the app's info screen so the user can grant the permission by
            // hand.
            if (granted == false) {
                // 显示提示框
                if (prompterLocationPermission != null && prompterLocationPermission.isShowing()) {
                    return;
                }
                prompterLocationPermission = new PromptOk(activity, false) {
                    @Override
                    protected void onOk() {
                        super.onOk();
                        IntentUtil.openAppInfoView(activity);
                    }
                };
                prompterLocationPermission.show("提示", "识别蓝牙设备需要您开启应用的地理位置权限！", "去开启");
            }
        }
    }

    // 检查蓝牙功能的有效性
    private boolean checkBluetoothValid() {
        // A null default adapter means the device has no Bluetooth hardware.
        if (BluetoothAdapter.getDefaultAdapter() == null) {
            // 设备无蓝牙功能
            return false;
        }
        return true;
    }

    private void checkBluetooth() {
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            if (prompterOpenBluetooth != null && prompterOpenBluetooth.isShowing()) {
                return;
            }
            prompterOpenBluetooth = new PromptOk(activity, false) {
                @Override
                protected void onOk() {
                    super.onOk();
                    // OK starts the system request to turn Bluetooth on.
                    Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    activity.startActivityForResult(enableBtIntent, 1);
                }
            };
            prompterOpenBluetooth.show("提示", "识别蓝牙设备需要您开启手机的蓝牙开关！", "开启");
        }
    }

    private void checkPermission() {
        // Runtime permission checks apply only from Android M. Earlier versions grant them at
        // install time.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            List<String> permissions = new LinkedList<>();
            for (String permission : permissionsNeedCheck) {
                if (ActivityCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                    permissions.add(permission);
                }
            }
            // Only the missing permissions are requested, and nothing is requested when both are
            // already granted.
            if (permissions.isEmpty()) {
                return;
            }
            // 申请权限 - 需要在Activity中添加回调方法
            ActivityCompat.requestPermissions(activity, permissions.toArray(new String[0]), BRTMAP_PERMISSION_CODE);
        }
    }


}
