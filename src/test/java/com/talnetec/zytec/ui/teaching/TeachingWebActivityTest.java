/*
 * Robolectric tests for TeachingWebActivity and the BluetoothHelper it hands to the page. Helpers
 * build the activity, push fake beacons through the stub BRTBeaconManager, and read results from
 * the last URL the WebView loaded, which is how results reach the page. The tests cover UUID
 * filtering and encoding, stopping a scan, the prompts shown on resume, and a refused permission.
 */
package com.talnetec.zytec.ui.teaching;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static android.location.LocationManager.GPS_PROVIDER;
import static android.location.LocationManager.NETWORK_PROVIDER;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.location.LocationManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.ViewGroup;
import android.webkit.*;

import com.brtbeacon.sdk.BRTBeacon;
import com.brtbeacon.sdk.BRTBeaconManager;
import com.google.gson.Gson;
import com.talnetec.zytec.util.bluetooth.BluetoothHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.lang.reflect.Method;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class TeachingWebActivityTest {

    private static final String URL = "file:///teaching.html";
    private static final String UUID = "FDA50693-A4E2-4FB1-AFCF-C6EB07647825";
    private static final String[] LOCATION = {ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION};

    private ActivityController<TeachingWebActivity> controller;
    private WebView webView;
    private BluetoothHelper page;

    /**
     * setup() runs create, start and resume, so the first check has already run when it returns;
     * the content view's first child is the WebView.
     */
    private ShadowActivity start() {
        controller = Robolectric.buildActivity(TeachingWebActivity.class, new Intent().putExtra("url", URL)).setup();
        webView = (WebView) ((ViewGroup) controller.get().findViewById(android.R.id.content)).getChildAt(0);
        page = (BluetoothHelper) shadowOf(webView).getJavascriptInterface("bluetooth");
        return shadowOf(controller.get());
    }

    /**
     * Beacon i gets major 1, minor i, rssi -i, MAC "M" plus i and a name with quotes and %25 to
     * test escaping; the stub forwards beacons only while ranging.
     */
    private String deliver(String... uuids) {
        ArrayList<BRTBeacon> beacons = new ArrayList<>();
        for (int i = 0; i < uuids.length; i++) {
            beacons.add(new BRTBeacon(uuids[i], 1, i, "Hall \"A\" 5%25" + i, "M" + i, -i));
        }
        BRTBeaconManager.getInstance(controller.get()).deliver(beacons);
        return shadowOf(webView).getLastLoadedUrl();
    }

    // what the page's callback gets
    private static String received(String url) {
        // Takes the text from after the first '(' to before the last character, URL-decodes it and
        // parses it as a JSON string: javascript:f(%22x%22) gives %22x%22, then "x", then x.
        return new Gson().fromJson(Uri.decode(url.substring(url.indexOf('(') + 1, url.length() - 1)), String.class);
    }

    /**
     * Idling the main looper lets the handling posted by the click run before the caller asserts.
     */
    private static AlertDialog ok(Object dialog) {
        ((AlertDialog) dialog).getButton(BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        return (AlertDialog) dialog;
    }

    private static void setLocation(String provider, boolean on) {
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class))
                .setProviderEnabled(provider, on);
    }

    @Test
    public void scanSendsTheMatchingBeaconsToThePage() {
        start();
        assertTrue(webView.getSettings().getJavaScriptEnabled());
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
        // Filtering ignores case: of "other" and the lower-cased UUID, only beacon 1 is sent,
        // hence rssi -1, minor 1 and MAC M1.
        page.startScan("onBeacons", UUID);
        String sent = deliver("other", UUID.toLowerCase());
        assertTrue(sent, sent.startsWith("javascript:onBeacons("));
        // All values are strings, and 5%251 survives the decoding in received(), so the page's
        // argument was URL-encoded.
        assertEquals("[{\"rssi\":\"-1\",\"name\":\"Hall \\\"A\\\" 5%251\",\"macAddress\":\"M1\",\"major\":\"1\","
                + "\"minor\":\"1\",\"uuid\":\"" + UUID.toLowerCase() + "\"}]", received(sent));

        page.startScan("all", "");
        sent = deliver("a", "b");
        assertTrue(sent, sent.startsWith("javascript:all(") && received(sent).endsWith("\"uuid\":\"b\"}]"));
        // The new filter matches no beacon, so nothing is loaded and the last URL is still the one
        // sent to all.
        page.startScan("none", UUID);
        assertEquals(sent, deliver("a"));
    }

    @Test
    public void stopScanSendsNoMoreResults() {
        start();
        // Each public method ending in Scan needs @JavascriptInterface, which WebView requires
        // from API 17 before the page may call it.
        for (Method method : BluetoothHelper.class.getMethods()) {
            if (method.getName().endsWith("Scan")) {
                assertNotNull(method.getAnnotation(JavascriptInterface.class));
            }
        }
        page.startScan("onBeacons", "");
        page.stopScan();
        assertEquals(URL, deliver(UUID));
    }

    @Test
    public void checkAsksOnceForWhatIsMissing() {
        // GPS off with network on counts as location open, so start asks for both location
        // permissions with code 100 and shows only the Bluetooth prompt.
        setLocation(GPS_PROVIDER, false);
        setLocation(NETWORK_PROVIDER, true);
        ShadowActivity activity = start();
        assertEquals(100, activity.getLastRequestedPermission().requestCode);
        assertArrayEquals(LOCATION, activity.getLastRequestedPermission().requestedPermissions);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        setLocation(NETWORK_PROVIDER, false);
        // Closing location adds just one dialog over two resumes, so a prompt that is already
        // showing is not shown again.
        controller.pause().resume();
        controller.pause().resume();
        assertEquals(2, ShadowDialog.getShownDialogs().size());
        ok(ShadowDialog.getShownDialogs().get(0));
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, activity.getNextStartedActivityForResult().intent.getAction());
        ok(ShadowDialog.getShownDialogs().get(1));
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, activity.getNextStartedActivity().getAction());

        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        controller.pause().resume();
        AlertDialog dialog = ok(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("提示", shadowOf(dialog).getTitle());
        assertEquals("您的设备不具备蓝牙功能！", shadowOf(dialog).getMessage());
        assertEquals("关闭", dialog.getButton(BUTTON_POSITIVE).getText());
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void refusedPermissionOpensTheAppDetails() {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        ShadowActivity activity = start();
        // Result 0 is PERMISSION_GRANTED; a single -1 (denied) shows a dialog whose OK opens this
        // app's details settings.
        controller.get().onRequestPermissionsResult(100, LOCATION, new int[]{0, 0});
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        controller.get().onRequestPermissionsResult(100, LOCATION, new int[]{0, -1});
        AlertDialog dialog = ok(ShadowAlertDialog.getLatestAlertDialog());
        assertEquals("识别蓝牙设备需要您开启应用的地理位置权限！", shadowOf(dialog).getMessage());
        Intent settings = activity.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:com.talnetec.zytec", settings.getDataString());
    }
}
