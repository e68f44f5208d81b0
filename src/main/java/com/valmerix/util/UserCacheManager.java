package com.valmerix.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user's details, kept in the app's SharedPreferences "user_cache". Signing in, which
 * stores the token under "token", is not part of this code.
 */
public final class UserCacheManager {
    public static final Companion Companion = new Companion();

    private final SharedPreferences preferences;

    private UserCacheManager(Context context) {
        preferences = context.getSharedPreferences("user_cache", Context.MODE_PRIVATE);
    }

    public final String getToken() {
        return preferences.getString("token", "");
    }

    public static final class Companion {
        public final UserCacheManager getInstance(Context context) {
            return new UserCacheManager(context);
        }
    }
}
