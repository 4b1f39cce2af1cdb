/*
 * Keeps per-user teaching settings in a private shared-preferences file whose name is the current
 * user's id plus a fixed suffix, so each user has separate values. Each call reopens that file, so
 * it follows whoever is current at call time, and each write uses commit, which blocks until the
 * value is saved.
 */
package com.talnetec.zytec.ui.teaching.pref;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.talnetec.zytec.App;

public class TeachingPreference {

    private static SharedPreferences getSharedPreferences() {
        return App
                .getAppContext()
                .getSharedPreferences(
                        App.getCurrentUser().getId() + "_teaching",
                        Context.MODE_PRIVATE);
    }

    public static String getToken() {
        return getSharedPreferences().getString("token1", "");
    }

    public static void saveToken(String token) {
        Editor editor = getSharedPreferences().edit();
        editor.putString("token1", token);
        editor.commit();
    }

    /**
     * A course with no saved value reads as true, so notifications stay on until they are switched
     * off.
     */
    public static boolean getCourseMessageIfNotify(long courseId) {
        return getSharedPreferences()
                .getBoolean("course:" + courseId, true);
    }

    public static void saveCourseMessageIfNotify(long courseId,
                                                 boolean messageNotify) {
        Editor editor = getSharedPreferences().edit();
        editor.putBoolean("course:" + courseId, messageNotify);
        editor.commit();
    }
}
