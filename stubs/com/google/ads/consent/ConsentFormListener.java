/*
 * Stand-in for the ads consent form (not served by any registry; see README). The form belongs to
 * the remote ad service, which is not rebuilt: loading it reports an error to the listener, later
 * on the main thread, so it never shows.
 */
package com.google.ads.consent;

public abstract class ConsentFormListener {
    public void onConsentFormLoaded() {
    }

    public void onConsentFormOpened() {
    }

    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
    }

    public void onConsentFormError(String reason) {
    }
}
