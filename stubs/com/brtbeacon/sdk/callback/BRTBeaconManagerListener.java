// Plain stand-in for the BRT beacon SDK, which drives a device (not served).
package com.brtbeacon.sdk.callback;

import com.brtbeacon.sdk.BRTBeacon;
import com.brtbeacon.sdk.BRTThrowable;

import java.util.ArrayList;

public interface BRTBeaconManagerListener {

    void onNewBeacon(BRTBeacon beacon);

    void onUpdateBeacon(ArrayList<BRTBeacon> beacons);

    void onGoneBeacon(BRTBeacon beacon);

    void onError(BRTThrowable throwable);
}
