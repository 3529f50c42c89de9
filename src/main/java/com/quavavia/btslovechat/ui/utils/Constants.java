package com.quavavia.btslovechat.ui.utils;

public class Constants {
    /**
     * The ad code runs whenever this is true; in this build it talks to the ads stand-in in stubs/.
     */
    public static final boolean IS_SHOW_ADMOB_ADS = true;
    // Google's published sample ad units, which never serve real ads.
    public static final String ADMOB_BANNER_ADS = "ca-app-pub-3940256099942544/6300978111";
    public static final String ADMOB_INTER_ADS = "ca-app-pub-3940256099942544/1033173712";
    public static final String ADMOB_NATIVEE_ADS = "ca-app-pub-3940256099942544/2247696110";
    /**
     * 0 until a screen opens a conversation or a recording; then Home's back press asks for a
     * review first.
     */
    public static int flag_experience = 0;
}
