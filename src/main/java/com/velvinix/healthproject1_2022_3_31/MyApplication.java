package com.velvinix.healthproject1_2022_3_31;

import android.app.Application;

import com.velvinix.health.greendao.gen.DaoMaster;
import com.velvinix.health.greendao.gen.DaoSession;

import cn.leancloud.core.AVOSCloud;
import cn.leancloud.core.AppConfiguration;

/**
 * Opens the app's greenDAO database once and sets up LeanCloud from the settings in res/values.
 */
public class MyApplication extends Application {

    private static DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "health.db");
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        // Requests run on a background thread: Android allows no network on the main thread.
        AppConfiguration.config(true, null);
        AVOSCloud.initialize(getString(R.string.leancloud_app_id), getString(R.string.leancloud_app_key), getString(R.string.leancloud_server_url));
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }
}
