// Plain stand-in for the BRT beacon SDK, which drives a device (not served).
package com.brtbeacon.sdk;

public class BRTThrowable extends Throwable {
}
