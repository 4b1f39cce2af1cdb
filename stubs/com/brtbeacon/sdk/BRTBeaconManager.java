// Plain stand-in for the BRT beacon SDK, which drives a device (not served).
package com.brtbeacon.sdk;

import android.content.Context;

import com.brtbeacon.sdk.callback.BRTBeaconManagerListener;

import java.util.ArrayList;

public class BRTBeaconManager {

    private static BRTBeaconManager instance;
    private BRTBeaconManagerListener listener;
    private boolean ranging;

    public static synchronized BRTBeaconManager getInstance(Context context) {
        if (instance == null) {
            instance = new BRTBeaconManager();
        }
        return instance;
    }

    public void setPowerMode(int mode) {
    }

    public void setBRTBeaconManagerListener(BRTBeaconManagerListener listener) {
        this.listener = listener;
    }

    /**
     * Only sets a flag; updates come just through deliver, unlike the SDK, which scans Bluetooth.
     */
    public void startRanging() {
        ranging = true;
    }

    public void stopRanging() {
        ranging = false;
    }

    public void deliver(ArrayList<BRTBeacon> beacons) {
        if (ranging && listener != null) {
            listener.onUpdateBeacon(beacons);
        }
    }
}
