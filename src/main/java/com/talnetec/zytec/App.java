/*
 * Keeps process-wide state in static fields: the application context, captured in onCreate, and
 * the current user, which stays null until setCurrentUser is called.
 */
package com.talnetec.zytec;

import android.app.Application;
import android.content.Context;

import com.talnetec.zytec.model.User;

public class App extends Application {

    private static Context appContext;
    private static User currentUser;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static User getCurrentUser() {
        return currentUser;
    }

    public static void setCurrentUser(User user) {
        currentUser = user;
    }
}
