/*
 * Holds the single Application instance and offers static toast helpers plus a private
 * SharedPreferences file for string settings and the logged-in user. Each user field is stored
 * under its own string key, and a user counts as logged in while the uid key exists. The static
 * helpers read the instance set in onCreate, so they work only after the application has been
 * created.
 */
package com.bririnex.spider;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.Gravity;
import android.widget.Toast;

import com.bririnex.spider.bean.User;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * 全局应用程序类：保存配置与登录信息，显示提示
 */
public class AppContext extends Application {

    private static final String CONFIG = "app_config";
    private static final String PROP_UID = "user.uid";
    private static final String PROP_EMAIL = "user.email";
    private static final String PROP_PASSWORD = "user.password";
    private static final String PROP_NAME = "user.name";
    private static final String PROP_LEVEL = "user.level";
    private static final String PROP_BAIDU_LOGIN_RESULT = "user.baidu_login_result";

    /**
     * Set once in onCreate and null before that, so a static helper called earlier would fail.
     */
    private static AppContext instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // From this point AppManager tracks every activity that is created.
        registerActivityLifecycleCallbacks(new AppManager());
    }

    public static AppContext getInstance() {
        return instance;
    }

    /**
     * 与服务端约定的日期格式
     */
    public static Gson createGson() {
        // Builds a new Gson on each call, and that Gson parses and writes Date fields with this
        // pattern.
        return new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
    }

    public static void showToast(String message) {
        Toast.makeText(instance, message, Toast.LENGTH_LONG).show();
    }

    public static void showToastShort(int message) {
        showToastShort(instance.getString(message));
    }

    public static void showToastShort(String message) {
        Toast.makeText(instance, message, Toast.LENGTH_SHORT).show();
    }

    public static void showToastShortCenter(int message) {
        // Uses the resource-id overload of makeText, so Toast resolves the id itself.
        Toast toast = Toast.makeText(instance, message, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    private SharedPreferences config() {
        return getSharedPreferences(CONFIG, Context.MODE_PRIVATE);
    }

    public String getProperty(String key) {
        // Returns null when the key was never set or has been removed.
        return config().getString(key, null);
    }

    public void setProperty(String key, String value) {
        // apply updates the in-memory preferences at once and writes to disk in the background.
        config().edit().putString(key, value).apply();
    }

    public void removeProperty(String... keys) {
        // All keys are removed through one editor, so a single apply commits them together.
        SharedPreferences.Editor editor = config().edit();
        for (String key : keys) {
            editor.remove(key);
        }
        editor.apply();
    }

    public boolean isLogin() {
        return getProperty(PROP_UID) != null;
    }

    /**
     * 保存登录用户
     */
    public void handleLoginBean(User user) {
        // One editor writes all six keys in a single apply, and numbers are stored as strings; for
        // example, id 42 becomes "42".
        config().edit()
                .putString(PROP_UID, String.valueOf(user.getId()))
                .putString(PROP_EMAIL, user.getEmail())
                .putString(PROP_PASSWORD, user.getPassword())
                .putString(PROP_NAME, user.getName())
                .putString(PROP_LEVEL, String.valueOf(user.getLevel()))
                .putString(PROP_BAIDU_LOGIN_RESULT, user.getBaidu_login_result())
                .apply();
    }

    public User getLoginUser() {
        // Rebuilt from the stored keys on each call. When no user is logged in, the id and level
        // are 0 and the string fields are null.
        User user = new User();
        user.setId(getLoginUid());
        user.setEmail(getProperty(PROP_EMAIL));
        user.setPassword(getProperty(PROP_PASSWORD));
        user.setName(getProperty(PROP_NAME));
        user.setLevel(getLoginLevel());
        user.setBaidu_login_result(getProperty(PROP_BAIDU_LOGIN_RESULT));
        return user;
    }

    public void cleanLoginInfo() {
        // Removes every key that handleLoginBean writes, so isLogin returns false afterwards.
        removeProperty(PROP_UID, PROP_EMAIL, PROP_PASSWORD, PROP_NAME, PROP_LEVEL, PROP_BAIDU_LOGIN_RESULT);
    }

    /**
     * 未登录时为 0
     */
    public Integer getLoginUid() {
        String uid = getProperty(PROP_UID);
        return uid == null ? 0 : Integer.valueOf(uid);
    }

    /**
     * 未登录时为 0，即普通用户
     */
    public int getLoginLevel() {
        String level = getProperty(PROP_LEVEL);
        return level == null ? 0 : Integer.parseInt(level);
    }
}
