/*
 * Stand-in for the mobile ads SDK (not served by any registry; see README). It stands for a remote
 * ad service that is not rebuilt: every request ends, later and on the main thread, in its
 * listener's failure callback with "no fill" (code 3), so no ad is ever shown.
 */
package com.google.ads.mediation.admob;

/** Names the network whose extras an ad request carries. */
public class AdMobAdapter {
}
