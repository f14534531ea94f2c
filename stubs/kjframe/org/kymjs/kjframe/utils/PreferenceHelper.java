/*
 * Stand-in for KJFrame's PreferenceHelper, which no registry serves: the two calls AppStart makes,
 * on the platform's SharedPreferences (file name, key, value).
 */
package org.kymjs.kjframe.utils;

import android.content.Context;

public class PreferenceHelper {

    public static int readInt(Context context, String fileName, String key, int defValue) {
        return context.getSharedPreferences(fileName, Context.MODE_PRIVATE).getInt(key, defValue);
    }

    public static void write(Context context, String fileName, String key, int value) {
        context.getSharedPreferences(fileName, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }
}
