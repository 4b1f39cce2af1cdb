/*
 * Shows a WebView with JavaScript enabled, loads the URL from the "url" intent extra, and exposes
 * a BluetoothHelper to the page under the name bluetooth. The helper runs its check on each
 * resume, receives permission results, and stops its scan on destroy.
 */
package com.talnetec.zytec.ui.teaching;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

import com.talnetec.zytec.util.bluetooth.BluetoothHelper;

public class TeachingWebActivity extends Activity {

    private BluetoothHelper bluetoothHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        bluetoothHelper = new BluetoothHelper(this, webView);
        // Registered before loadUrl because an added interface takes effect only from the next
        // page load.
        webView.addJavascriptInterface(bluetoothHelper, "bluetooth");
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    protected void onResume() {
        super.onResume();
        bluetoothHelper.check();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        bluetoothHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onDestroy() {
        bluetoothHelper.stopScan();
        super.onDestroy();
    }
}
