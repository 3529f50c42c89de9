/*
 * Stand-in for the ads consent form (not served by any registry; see README). The form belongs to
 * the remote ad service, which is not rebuilt: loading it reports an error to the listener, later
 * on the main thread, so it never shows.
 */
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.net.URL;

public class ConsentForm {
    private final ConsentFormListener listener;

    private ConsentForm(ConsentFormListener listener) {
        this.listener = listener;
    }

    /** Loads the form: the consent service cannot be reached, so the listener hears an error. */
    public void m() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) listener.onConsentFormError("Consent form could not be loaded.");
        });
    }

    /** Shows the form once loaded, which never happens here. */
    public void n() {
    }

    public static class Builder {
        private ConsentFormListener listener;

        public Builder(Context context, URL privacyPolicy) {
        }

        public Builder h(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        /** With the personalized ads option. */
        public Builder j() {
            return this;
        }

        /** With the non-personalized ads option. */
        public Builder i() {
            return this;
        }

        public ConsentForm g() {
            return new ConsentForm(listener);
        }
    }
}
