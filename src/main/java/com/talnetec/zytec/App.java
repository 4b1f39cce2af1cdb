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

    /** 登录不在本项目中：登录之后由它交来当前用户 */
    public static void setCurrentUser(User user) {
        currentUser = user;
    }
}
