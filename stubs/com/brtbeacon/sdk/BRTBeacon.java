// Plain stand-in for the BRT beacon SDK, which drives a device (not served).
package com.brtbeacon.sdk;

public class BRTBeacon {

    private String uuid;
    private int major;
    private int minor;
    private String name;
    private String macAddress;
    private int rssi;

    public BRTBeacon(String uuid, int major, int minor, String name, String macAddress, int rssi) {
        this.uuid = uuid;
        this.major = major;
        this.minor = minor;
        this.name = name;
        this.macAddress = macAddress;
        this.rssi = rssi;
    }

    public String getUuid() {
        return uuid;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public String getName() {
        return name;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public int getRssi() {
        return rssi;
    }
}
