/*
 * Holds one beacon's readings, all as strings, in fields with no getters; the test expects the
 * page's JSON keys to match these field names, in this order.
 */
package com.talnetec.zytec.util.bluetooth;

public class BluetoothDevice {

    private String rssi;
    private String name;
    private String macAddress;
    private String major;
    private String minor;
    private String uuid;

    public BluetoothDevice(String rssi, String name, String macAddress, String major, String minor, String uuid) {
        this.rssi = rssi;
        this.name = name;
        this.macAddress = macAddress;
        this.major = major;
        this.minor = minor;
        this.uuid = uuid;
    }
}
