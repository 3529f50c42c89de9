/*
 * Loads ads into host FrameLayouts supplied by activities. The two banner methods inflate a shared
 * banner layout, size the banner to the screen width, send a request, and hide the host when a
 * known load error arrives. The native method loads ads, swaps in the newest one, and fills an
 * inflated layout through populateNativeAdView. One instance from getInstance holds the context
 * given to initAdvertiseHandler, and banner creation uses that context, so it must be set first.
 * Every public load path is gated on Constants.IS_SHOW_ADMOB_ADS.
 */
package com.quavavia.btslovechat.core.ads;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import c.c.b.b.a.c_2;
import c.c.b.b.a.e_2;
import c.c.b.b.a.f0.b_2;
import c.c.b.b.a.AdRequest;
import c.c.b.b.a.g_2;
import c.c.b.b.a.i;
import c.c.b.b.a.k;
import c.c.b.b.a.LoadAdError;
import c.c.b.b.a.u;
import c.c.b.b.a.v;

import com.quavavia.btslovechat.R;
import com.quavavia.btslovechat.ui.utils.Constants;
import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentStatus;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Meant to be used as one shared instance, so the context and nativeAd fields carry over between
 * calls from different screens.
 */
public class AdvertiseHandler {
  private static final String TAG = AdvertiseHandler.class.getName();
  /**
   * Created lazily on the first getInstance call; there is no locking, so the first call is
   * expected on one thread.
   */
  private static AdvertiseHandler advertiseHandler = null;
  /**
   * Static so the anonymous listener can reach the form; it stays null until the builder chain
   * returns, which is why both uses check it.
   */
  private static ConsentForm consentForm;
  /**
   * Filled once by the static block when the class loads; the list is public and mutable.
   */
  public static ArrayList<String> testDeviceList = new ArrayList<String>();

  static {
    testDeviceList.add("794FFAE8B0FDCE37B11FA39A2DFB8958");
    testDeviceList.add("B62453A417381AAD6FD6CA8E055E709B");
    testDeviceList.add("3EEDF63539206F1BE53CCDAB3C2D8FD5");
  }

  /**
   * Null until initAdvertiseHandler runs; getAdSize and the banner view constructors read it.
   */
  private Context context;

  /**
   * The native ad currently on screen; onNativeAdLoaded calls a() on it before replacing it with a
   * newer one.
   */
  private b_2 nativeAd;

  private final String CONSENT_INFORMATION_TEST_ID = "3EEDF63539206F1BE53CCDAB3C2D8FD5";
  private final boolean IS_CONSENT_FORCE_TO_SHOW = false;

  /**
   * Builds a form from the privacy-policy URL with a listener that mostly logs, and calls n() on
   * the form once it reports loaded.
   */
  private static void displayConsentForm(Context context) {
    try {
      // If the privacy link string is malformed, getAppsPrivacyPolicy returns null and that null
      // goes to the builder as is.
      consentForm = new ConsentForm.Builder(context, getAppsPrivacyPolicy(context)).h(new ConsentFormListener() {
        @Override
        public void onConsentFormLoaded() {
          Log.i(TAG, "onConsentFormLoaded()");
          // The field is assigned only after the whole builder chain returns, so a load callback
          // arriving earlier would find it null.
          if (consentForm != null) consentForm.n();
        }

        @Override
        public void onConsentFormOpened() {
          Log.i(TAG, "onConsentFormOpened()");
        }

        @Override
        public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
          Log.i(TAG, "onConsentFormClosed() :: Status : " + consentStatus + " \tuserPrefersAdFree: " + userPrefersAdFree);
        }

        @Override
        public void onConsentFormError(String s) {
          Log.e(TAG, "onConsentFormError()" + s);
        }
      }).j().i().g();
      if (consentForm != null) consentForm.m();
    } catch (Throwable th) {
      th.printStackTrace();
    }
  }

  /**
   * Converts the display width from pixels to density-independent units and passes that width with
   * the stored context to g_2.a.
   */
  private g_2 getAdSize(Activity activity) {
    // Determine the screen width to use for the ad width.
    Display display = activity.getWindowManager().getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);

    float density = outMetrics.density;

    float adWidthPixels = outMetrics.widthPixels;

    // The cast truncates, for example 1080 pixels at density 2.75 gives 392.7, which becomes 392.
    int adWidth = (int) (adWidthPixels / density);

    // Get adaptive ad size for setting on the ad view.
    return g_2.a(context, adWidth);
  }

  /**
   * Returns null when the string resource is not a valid URL; the exception is only printed.
   */
  private static URL getAppsPrivacyPolicy(Context context) {
    URL privacyUrl = null;
    try {
      privacyUrl = new URL(context.getString(R.string.privacy_policy_link));
    }
    catch (MalformedURLException e) {
      e.printStackTrace();
    }
    return privacyUrl;
  }

  /**
   * Returns the same instance on every call once it exists.
   */
  public static AdvertiseHandler getInstance() {
    if (advertiseHandler == null) {
      advertiseHandler = new AdvertiseHandler();
    }
    return advertiseHandler;
  }

  /**
   * Binds each asset view by id, then fills them from nativeAd; the headline and media are
   * required, and each other asset is hidden when its getter returns null.
   */
  private void populateNativeAdView(b_2 nativeAd, NativeAdView adView) {
    adView.setMediaView(adView.findViewById(R.id.ad_media));
    adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
    adView.setBodyView(adView.findViewById(R.id.ad_body));
    adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
    adView.setIconView(adView.findViewById(R.id.ad_app_icon));
    adView.setPriceView(adView.findViewById(R.id.ad_price));
    adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
    adView.setStoreView(adView.findViewById(R.id.ad_store));
    adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

    // Headline and media are set unconditionally.
    ((TextView) adView.getHeadlineView()).setText(nativeAd.e());
    // g() is read again below to get the video controller, so it must be non-null for both steps.
    adView.getMediaView().setMediaContent(nativeAd.g());

    // The remaining assets may be missing, so check before trying to display them.
    if (nativeAd.c() == null) {
      // INVISIBLE keeps the view's space in the layout, so the ad card keeps its shape when this
      // asset is absent.
      adView.getBodyView().setVisibility(View.INVISIBLE);
    }
    else {
      adView.getBodyView().setVisibility(View.VISIBLE);
      ((TextView) adView.getBodyView()).setText(nativeAd.c());
    }

    if (nativeAd.d() == null) {
      adView.getCallToActionView().setVisibility(View.INVISIBLE);
    }
    else {
      adView.getCallToActionView().setVisibility(View.VISIBLE);
      ((Button) adView.getCallToActionView()).setText(nativeAd.d());
    }

    if (nativeAd.f() == null) {
      // Unlike the other assets, a missing icon uses GONE, so the icon's space collapses.
      adView.getIconView().setVisibility(View.GONE);
    }
    else {
      ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.f().a());
      adView.getIconView().setVisibility(View.VISIBLE);
    }

    if (nativeAd.h() == null) {
      adView.getPriceView().setVisibility(View.INVISIBLE);
    }
    else {
      adView.getPriceView().setVisibility(View.VISIBLE);
      ((TextView) adView.getPriceView()).setText(nativeAd.h());
    }

    if (nativeAd.j() == null) {
      adView.getStoreView().setVisibility(View.INVISIBLE);
    }
    else {
      adView.getStoreView().setVisibility(View.VISIBLE);
      ((TextView) adView.getStoreView()).setText(nativeAd.j());
    }

    if (nativeAd.i() == null) {
      adView.getStarRatingView().setVisibility(View.INVISIBLE);
    }
    else {
      ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.i().floatValue());
      adView.getStarRatingView().setVisibility(View.VISIBLE);
    }

    if (nativeAd.b() == null) {
      adView.getAdvertiserView().setVisibility(View.INVISIBLE);
    }
    else {
      ((TextView) adView.getAdvertiserView()).setText(nativeAd.b());
      adView.getAdvertiserView().setVisibility(View.VISIBLE);
    }

    // Register the native ad with the populated view.
    adView.setNativeAd(nativeAd);

    // Get the video controller for the ad.
    u vc = nativeAd.g().getVideoController();

    // The callback is registered only when vc.a() is true, and it only forwards to the superclass.
    if (vc.a()) {

      // Attach video lifecycle callbacks to the video controller.
      vc.b(new u.a_2() {
        @Override
        public void onVideoEnd() {
          super.onVideoEnd();
        }
      });
    }
  }

  /**
   * Each call builds a fresh request with an empty extras bundle attached for AdMobAdapter.
   */
  public AdRequest initAdRequest() {
    Log.i(TAG, "initAdRequest: ");
    Bundle extras = new Bundle();
    return new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
  }

  /**
   * Must run before either banner method, since they build the ad view from this context rather
   * than from the activity.
   */
  public void initAdvertiseHandler(Context context) {
    this.context = context;
  }

  /**
   * Inflates the banner layout into frameLayout, shows a loading view, and requests an adaptive
   * banner; the bottom divider stays hidden here. A null frameLayout does nothing; a null
   * inflater, view or size hides the host.
   */
  public void loadAdaptiveBannerAds(final Activity activity, final FrameLayout frameLayout) {
    if (Constants.IS_SHOW_ADMOB_ADS) {
      if (frameLayout == null) return;
      LayoutInflater inflater = activity.getLayoutInflater();
      if (inflater == null) {
        frameLayout.setVisibility(View.GONE);
        return;
      }
      final View bannerView = inflater.inflate(R.layout.ad_banner_view_layout, null);
      if (bannerView == null) {
        frameLayout.setVisibility(View.GONE);
        return;
      }
      // The banner layout is added before the request, so the loading view is visible while the ad
      // loads.
      frameLayout.addView(bannerView);
      // Built with the stored context, so a null context here means initAdvertiseHandler was not
      // called.
      final k adView = new i(context);
      adView.setAdUnitId(Constants.ADMOB_BANNER_ADS);
      final FrameLayout adContainer = bannerView.findViewById(R.id.adViewContainer);
      final View dividerTop = bannerView.findViewById(R.id.dividerTop);
      final View dividerBottom = bannerView.findViewById(R.id.dividerBottom);
      final LinearLayout layLoadingView = bannerView.findViewById(R.id.layLoadingView);
      adContainer.removeAllViews();
      adContainer.addView(adView);
      dividerTop.setVisibility(View.VISIBLE);
      // This variant shows only the top divider; loadAdaptiveTopBannerAds shows both.
      dividerBottom.setVisibility(View.GONE);
      layLoadingView.setVisibility(View.VISIBLE);
      g_2 adSize = getAdSize(activity);
      if (adSize == null) {
        frameLayout.setVisibility(View.GONE);
        return;
      }
      adView.setAdSize(adSize);
      adView.b(initAdRequest());
      adView.setAdListener(
          new c_2() {
            @Override
            public void onAdClosed() {
              super.onAdClosed();
              Log.i(TAG, "onAdClosed()");
            }

            @Override
            public void onAdLoaded() {
              super.onAdLoaded();
              Log.i(TAG, "onAdLoaded()");
              // Only the loading view is hidden on success; the dividers and host stay as set
              // before the request.
              layLoadingView.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
              super.onAdFailedToLoad(adError);
              // Codes 0 to 3 are logged and then fall through to hide the host, for example code 3
              // logs no fill and sets frameLayout to GONE; any other code returns early.
              switch (adError.getCode()) {
                case 0:
                  // Something happened internally; for instance, an invalid response was received
                  // from the ad server.
                  Log.i(TAG, "onAdFailedToLoad()-> ERROR_CODE_INTERNAL_ERROR");
                  break;
                case 1:
                  // The ad request was invalid; for instance, the ad unit ID was incorrect.
                  Log.i(TAG, "onAdFailedToLoad()-> ERROR_CODE_INVALID_REQUEST");
                  break;
                case 2:
                  // The ad request was unsuccessful due to network connectivity.
                  Log.i(TAG, "onAdFailedToLoad()-> ERROR_CODE_NETWORK_ERROR");
                  break;
                case 3:
                  // The ad request was successful, but no ad was returned due to lack of ad inventory.
                  Log.i(TAG, "onAdFailedToLoad()-> ERROR_CODE_NO_FILL");
                  break;
                default:
                  // Unknown error codes leave the container visible.
                  return;
              }
              frameLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
              super.onAdOpened();
              Log.i(TAG, "onAdOpened()");
            }
          });
    }
    else {
      // With ads turned off, the host is hidden so it takes no space, unless it is null.
      if (frameLayout == null) return;
      frameLayout.setVisibility(View.GONE);
      return;
    }
  }

  /**
   * Same flow as loadAdaptiveBannerAds, except both dividers are shown around the banner.
   */
  public void loadAdaptiveTopBannerAds(final Activity activity, final FrameLayout frameLayout) {
    if (Constants.IS_SHOW_ADMOB_ADS) {
      if (frameLayout == null) return;
      LayoutInflater inflater = activity.getLayoutInflater();
      if (inflater == null) {
        frameLayout.setVisibility(View.GONE);
        return;
      }
      final View bannerView = inflater.inflate(R.layout.ad_banner_view_layout, null);
      if (bannerView == null) {
        frameLayout.setVisibility(View.GONE);
        return;
      }
      frameLayout.addView(bannerView);
      final k adView = new i(context);
      adView.setAdUnitId(Constants.ADMOB_BANNER_ADS);
      final FrameLayout adContainer = bannerView.findViewById(R.id.adViewContainer);
      final View dividerTop = bannerView.findViewById(R.id.dividerTop);
      final View dividerBottom = bannerView.findViewById(R.id.dividerBottom);
      final LinearLayout layLoadingView = bannerView.findViewById(R.id.layLoadingView);
      adContainer.removeAllViews();
      adContainer.addView(adView);
      dividerTop.setVisibility(View.VISIBLE);
      // Shows the bottom divider too, which is the only setup difference from the other banner
      // method.
      dividerBottom.setVisibility(View.VISIBLE);
      layLoadingView.setVisibility(View.VISIBLE);
      g_2 adSize = getAdSize(activity);
      if (adSize == null) {
        frameLayout.setVisibility(View.GONE);
        return;
      }
      adView.setAdSize(adSize);
      adView.b(initAdRequest());
      adView.setAdListener(
          new c_2() {
            @Override
            public void onAdClosed() {
              super.onAdClosed();
              Log.i(TAG, "onAdClosed()");
            }

            @Override
            public void onAdLoaded() {
              super.onAdLoaded();
              Log.i(TAG, "onAdLoaded()");
              layLoadingView.setVisibility(View.GONE);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
              super.onAdFailedToLoad(adError);
              switch (adError.getCode()) {
                case 0:
                  // Something happened internally; for instance, an invalid response was received
                  // from the ad server.
                  Log.i(TAG, "onAdFailedToLoad()-> ERROR_CODE_INTERNAL_ERROR");
                  break;
                case 1:
                  // The ad request was invalid; for instance, the ad unit ID was incorrect.
                  Log.i(TAG, "onAdFailedToLoad()-> ERROR_CODE_INVALID_REQUEST");
                  break;
                case 2:
                  // The ad request was unsuccessful due to network connectivity.
                  Log.i(TAG, "onAdFailedToLoad()-> ERROR_CODE_NETWORK_ERROR");
                  break;
                case 3:
                  // The ad request was successful, but no ad was returned due to lack of ad inventory.
                  Log.i(TAG, "onAdFailedToLoad()-> ERROR_CODE_NO_FILL");
                  break;
                default:
                  // Unknown error codes leave the container visible.
                  return;
              }
              // Reached only after codes 0 to 3; the banner view stays inside the hidden host.
              frameLayout.setVisibility(View.GONE);
            }

            @Override
            public void onAdOpened() {
              super.onAdOpened();
              Log.i(TAG, "onAdOpened()");
            }
          });
    }
    else {
      // With ads turned off, the host is hidden unless it is null, as in the other banner method.
      if (frameLayout == null) return;
      frameLayout.setVisibility(View.GONE);
      return;
    }
  }

  /**
   * Plays a 700 ms Flash animation with repeat(1) on the given view; any Throwable is printed and
   * ignored.
   */
  public void loadAnimation(i adView) {
    try {
      YoYo.with(Techniques.Flash).duration(700).repeat(1).playOn(adView);
    }
    catch (Throwable th) {
      th.printStackTrace();
    }
  }

  /**
   * Requests a native ad for the ADMOB_NATIVEE_ADS unit and, on each load, replaces the frame's
   * contents with a freshly populated ad layout. Unlike the banner methods, it leaves frameLayout
   * untouched when ads are off or the unit id is empty.
   */
  public void loadNAtiveAds(final Activity activity, final FrameLayout frameLayout) {
    // All three conditions must hold; otherwise nothing is requested and the host keeps whatever
    // it shows.
    if (Constants.IS_SHOW_ADMOB_ADS && !Constants.ADMOB_NATIVEE_ADS.isEmpty() && frameLayout != null) {
      e_2.a_2 builder = new e_2.a_2(activity, Constants.ADMOB_NATIVEE_ADS);
      builder.c(new b_2.c_2() {
        @Override
        public void onNativeAdLoaded(b_2 nextAd) {
          boolean isDestroyed = false;
          // If this callback occurs after the activity is destroyed, release the native ad.
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            // Below API 17 isDestroyed stays false, so only the finishing and configuration-change
            // checks apply there.
            isDestroyed = activity.isDestroyed();
          }
          // If the activity is going away, the new ad is released and not shown.
          if (isDestroyed || activity.isFinishing() || activity.isChangingConfigurations()) {
            nextAd.a();
            return;
          }

          // Destroy the previous native ad before replacing it.
          if (nativeAd != null) {
            nativeAd.a();
          }

          // Stored before inflating, so the next successful load can release this ad even if
          // populating fails.
          nativeAd = nextAd;
          NativeAdView regular = (NativeAdView) activity.getLayoutInflater().inflate(R.layout.ad_unified,  null);
          // populateNativeAdView is skipped when the inflated layout is null.
          if (nativeAd != null && regular != null) {
            populateNativeAdView(nativeAd, regular);
          }
          // Clearing first keeps only the newest ad layout in the frame across repeated loads.
          frameLayout.removeAllViews();
          frameLayout.addView(regular);
        }
      });

      // Video options are built first and wrapped into the options object passed to the builder
      // with g before the loader is built.
      v videoOptions = new v.a_2().b(true).a();

      c.c.b.b.a.f0.c_2 options = new c.c.b.b.a.f0.c_2.a_2().g(videoOptions).a();

      builder.g(options);

      // The listener given to e is only used for failures, which it ignores, so a failed load
      // leaves frameLayout as it was.
      e_2 adLoader = builder.e(
          new c_2() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
              // Load failures are ignored.
            }
          }).a();

      // Sent as a plain request, without the extras bundle that initAdRequest adds to banner
      // requests.
      adLoader.a(new AdRequest.Builder().build());
    }
  }
}
