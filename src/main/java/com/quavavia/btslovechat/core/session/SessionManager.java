/*
 * Wraps the app's SharedPreferences file, which is named after the package, behind one lazily
 * created shared instance. It stores a single flag recording whether Unity Ads initialisation has
 * happened. initSessionManager must run before either accessor, because pref and editor stay null
 * until it does.
 */
package com.quavavia.btslovechat.core.session;

import android.content.Context;
import android.content.SharedPreferences;

public class SessionManager {


    private static final String TAG = SessionManager.class.getSimpleName();

    private Context _context;
    private SharedPreferences pref;
    private SharedPreferences.Editor editor;
    /**
     * Value 0 equals Context.MODE_PRIVATE.
     */
    private int PRIVATE_MODE = 0;
    private static SessionManager sessionManager = null;

    /**
     * Creates the instance on the first call and returns that same object afterwards; the instance
     * has no preferences until initSessionManager is called.
     */
    public static SessionManager getInstance() {
        if (sessionManager == null)
            sessionManager = new SessionManager();

        return sessionManager;
    }

    public void initSessionManager(Context mContext) {
        _context = mContext;
        pref = _context.getSharedPreferences(_context.getApplicationInfo().packageName, PRIVATE_MODE);
        editor = pref.edit();
    }



    public static final String KEY_INIT_UNITY_ADS = "init_unity_ads";

    //for initialise unity ads
    public Boolean isInitilizeUnityAds() {
        // Returns false when the key has never been written.
        return pref.getBoolean(KEY_INIT_UNITY_ADS, false);
    }

    public void setInitilizeUnityAds(Boolean isReg) {
        editor.putBoolean(KEY_INIT_UNITY_ADS, isReg);
        // commit writes synchronously, so the flag is stored before this method returns.
        editor.commit();
    }

}
