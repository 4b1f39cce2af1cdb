// Stand-in for the maker's utility library (not served).
package cn.zytec.android.utils;

import android.util.Log;

public class LogUtil {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
