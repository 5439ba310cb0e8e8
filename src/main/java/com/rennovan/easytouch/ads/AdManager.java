/*
 * Loads ads from Facebook and from two Google Mobile Ads units, one set under "A…" preference keys
 * and one under "Adx…" keys. Each load* and show* method first checks ConnectivityChecker and a
 * boolean preference switch. The methods that make a request read their unit id from
 * SharedPreferences, falling back to the string resource of the same name. Banner and native ads
 * go into a caller's RelativeLayout, which is usually emptied, made transparent and hidden when a
 * source is off, offline or failing. Full-screen ads sit in static fields guarded by static
 * loading and retry flags that the callback classes also write, while the schedule*, post* and
 * task classes carry a later retry or show onto the activity's UI thread.
 */
package com.rennovan.easytouch.ads;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennovan.easytouch.R;
import com.rennovan.easytouch.activity.ConnectivityChecker;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.e_2;
import com.google.android.gms.ads.f;
import com.google.android.gms.ads.g;
import com.google.android.gms.ads.i;
import com.google.android.gms.ads.m;
import com.google.android.gms.ads.nativead.MediaView;
import com.google.android.gms.ads.nativead.NativeAdView;

/**
 * Each instance keeps its own preferences, handlers and native view state. The full-screen ad
 * objects and their flags are static, so every instance and every callback class sees the same
 * values.
 */
public class AdManager {


    /**
     * Default shared preferences. Every on/off switch ("isAFull", "isFNative" and so on) and every
     * unit id override is read from here at call time, so changing a preference affects the next
     * call without building a new manager.
     */
    SharedPreferences preferences;
    static InterstitialAd facebookFullAd;
    /**
     * Set by AdmobFullLoadCallback when a load succeeds and reset to null when one fails.
     * retryAdmobFull acts only while this is non-null.
     */
    static com.google.android.gms.ads.a0.a_2 admobFullAd;
    /**
     * The Adx counterpart of admobFullAd, written by AdxFullLoadCallback. retryAdxFull acts only
     * while it is non-null.
     */
    static com.google.android.gms.ads.a0.a_2 adxFullAd;

    // "Loading" blocks a second request; "RetryPending" marks a failed load to be retried
    public static boolean facebookFullLoading = false;
    public static boolean admobFullLoading = false;
    public static boolean adxFullLoading = false;
    /**
     * Set by the Facebook listener's onError and cleared by onAdLoaded. Unlike the AdMob and Adx
     * paths, a Facebook failure leaves facebookFullLoading true, so only a path that clears both
     * flags can start a new load.
     */
    public static boolean facebookFullRetryPending = false;
    public static boolean admobFullRetryPending = false;
    public static boolean adxFullRetryPending = false;
    /**
     * Cleared by the first failed AdMob native load. While it is false, a later loaded AdMob
     * native ad is discarded and its container hidden.
     */
    public boolean admobNativeVisible = true;
    public boolean adxNativeVisible = true;


    private Handler facebookFullHandler;
    private Handler admobFullHandler;
    private Handler adxFullHandler;
    /**
     * Built by scheduleFacebookFullShow and posted by postFacebookFullShow. It stays null until
     * the former runs while online.
     */
    private Runnable facebookFullShowAction;
    /**
     * Built by scheduleAdmobFullRetry and posted by postAdmobFullRetry. Each schedule call
     * replaces the previous task.
     */
    private Runnable admobFullRetryAction;
    private Runnable adxFullRetryAction;


    NativeAdView admobNativeView;
    NativeAdView adxNativeView;

    /**
     * The native callbacks read this field, not the method parameter, so a later showAdmobNative
     * call with another container changes where an earlier pending load lands.
     */
    RelativeLayout admobNativeContainer;
    RelativeLayout adxNativeContainer;



    public AdManager(Context context) {
        preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }





    /**
     * Registers each asset view from the inflated layout with the NativeAdView by id, then fills
     * it from nativeAd. The same method serves both AdMob and Adx native slots.
     */
    private void populateNativeAdView(com.google.android.gms.ads.nativead.b_2 nativeAd, NativeAdView adView, boolean isBanner) {


        // Only the full layout gets a media view. With isBanner true, the media slot is left
        // unregistered.
        if (!isBanner) {
            MediaView mediaView = adView.findViewById(R.id.ad_media);
            adView.setMediaView(mediaView);
        }

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));


        ((TextView) adView.getHeadlineView()).setText(nativeAd.d());


        // For the body, call-to-action, icon and advertiser views, a null getter result hides the
        // view. Any other result shows the view and fills it.
        if (nativeAd.b() == null) {
            adView.getBodyView().setVisibility(View.GONE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.b());
        }

        if (nativeAd.c() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.c());
        }

        if (nativeAd.e() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.e().a());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.g() == null) {
            adView.getPriceView().setVisibility(View.GONE);
        } else {
            adView.getPriceView().setVisibility(View.GONE);
            ((TextView) adView.getPriceView()).setText(nativeAd.g());
        }

        if (nativeAd.i() == null) {
            adView.getStoreView().setVisibility(View.GONE);
        } else {
            adView.getStoreView().setVisibility(View.GONE);
            ((TextView) adView.getStoreView()).setText(nativeAd.i());
        }

        if (nativeAd.h() != null) {
            ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.h().floatValue());
        }
        adView.getStarRatingView().setVisibility(View.GONE);

        if (nativeAd.a() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.a());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }


        // setNativeAd runs only after every asset view above is registered and filled, so the ad
        // is bound to the complete set of views.
        adView.setNativeAd(nativeAd);


        nativeAd.f().getVideoController();

    }

    /**
     * Starts one AdMob full-screen request when online, enabled by "isAFull", and not already
     * loading. Setting admobFullLoading before the request makes any further call return at once
     * until a callback or a retry path clears the flag.
     */
    public void loadAdmobFull(Context context) {
        if (ConnectivityChecker.getInstance(context).isConnected(context)) {
            if (preferences.getBoolean("isAFull", false)) {
                if (!admobFullLoading) {
                    admobFullLoading = true;
                    f adRequest = new f.a_2().c();
                    // AdmobFullLoadCallback receives the outcome: it either stores the ad in
                    // admobFullAd or sets admobFullRetryPending.
                    com.google.android.gms.ads.a0.a_2.a(context,
                            preferences.getString("AFull", context.getResources().getString(R.string.AFull)),
                            adRequest, new AdmobFullLoadCallback(this, context));
                }
            }
        }
    }

    /**
     * Stores a fresh AdmobFullRetryTask for postAdmobFullRetry, capturing activity and context. If
     * the last load failed, it also restarts loading. There is no connectivity check here, because
     * loadAdmobFull makes its own.
     */
    public void scheduleAdmobFullRetry(Activity activity, Context context) {
        try {
            admobFullRetryAction = new AdmobFullRetryTask(this, activity, context);
            if (admobFullRetryPending) {
                // Loading must be cleared before the call below, otherwise loadAdmobFull would see
                // the flag set and return without requesting.
                admobFullLoading = false;
                admobFullRetryPending = false;
                loadAdmobFull(context);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Loads one native ad from the "ANative" unit and places it in container, inflating the full
     * or the banner layout according to isBanner. When offline or with "isAnative" off, the
     * container is emptied, made transparent and hidden at once.
     */
    public void showAdmobNative(Context context, Activity activity, RelativeLayout container, boolean isBanner) {
        admobNativeContainer = container;

        if (!ConnectivityChecker.getInstance(context).isConnected(context)) {
            admobNativeContainer.setBackgroundColor(Color.TRANSPARENT);
            admobNativeContainer.removeAllViews();
            admobNativeContainer.setVisibility(View.GONE);
            return;
        }

        if (!preferences.getBoolean("isAnative", false)) {
            admobNativeContainer.setBackgroundColor(Color.TRANSPARENT);
            admobNativeContainer.removeAllViews();
            admobNativeContainer.setVisibility(View.GONE);
            return;
        }

        com.google.android.gms.ads.e_2.a_2 builder = new com.google.android.gms.ads.e_2.a_2(context, preferences.getString("ANative", context.getResources().getString(R.string.ANative)));
        builder.c(new com.google.android.gms.ads.nativead.b_2.c_2() {
            @Override
            public void a(com.google.android.gms.ads.nativead.b_2 nativeAd) {

                // A new view is inflated for every delivered ad, without a parent, and
                // admobNativeView is overwritten each time. The field therefore always refers to
                // the most recent ad.
                LayoutInflater inflater = activity.getLayoutInflater();
                if (!isBanner) {
                    admobNativeView = (NativeAdView) inflater.inflate(R.layout.native_full_ads, null);
                } else {
                    admobNativeView = (NativeAdView) inflater.inflate(R.layout.native_banner_ads, null);
                }
                populateNativeAdView(nativeAd, admobNativeView, isBanner);

                // The container is emptied first so it holds only this ad's view. If an earlier
                // failure cleared admobNativeVisible, the ad is dropped and the container hidden
                // instead.
                admobNativeContainer.removeAllViews();
                if (admobNativeVisible) {
                    admobNativeContainer.addView(admobNativeView);
                } else {
                    admobNativeContainer.setBackgroundColor(Color.TRANSPARENT);
                    admobNativeContainer.removeAllViews();
                    admobNativeContainer.setVisibility(View.GONE);
                }
            }
        });

        e_2 adLoader = builder.e(new com.google.android.gms.ads.c_2() {
            @Override
            public void o(m loadAdError) {
                super.o(loadAdError);
                // Nothing in this class sets admobNativeVisible back to true. After one failure,
                // every later AdMob native ad loaded by this instance ends up hidden.
                admobNativeVisible = false;
                admobNativeContainer.setBackgroundColor(Color.TRANSPARENT);
                admobNativeContainer.removeAllViews();
                admobNativeContainer.setVisibility(View.GONE);
            }
        }).a();

        f adRequest = new f.a_2().c();
        adLoader.a(adRequest);
    }

    /**
     * Builds a new banner view for the "ABanner" unit at adSize and starts its request. When
     * offline or with "isABanner" off, the container is hidden and emptied at once.
     */
    public void showAdmobBanner(Context context, RelativeLayout container, g adSize, boolean isTop) {
        if (!ConnectivityChecker.getInstance(context).isConnected(context)) {
            container.setVisibility(View.GONE);
            container.setBackgroundColor(Color.TRANSPARENT);
            container.removeAllViews();
            return;
        }

        if (!preferences.getBoolean("isABanner", false)) {
            container.setVisibility(View.GONE);
            container.setBackgroundColor(Color.TRANSPARENT);
            container.removeAllViews();
            return;
        }

        i adView = new i(context);
        adView.setAdUnitId(preferences.getString("ABanner", context.getResources().getString(R.string.ABanner)));
        adView.setAdSize(adSize);

        f adRequest = new f.a_2().c();

        // Only the t() override attaches the view, after emptying the container. The o(...)
        // override hides and empties the container instead, so nothing is added before t() runs.
        adView.setAdListener(new com.google.android.gms.ads.c_2() {
            @Override
            public void o(m adError) {
                super.o(adError);

                container.setVisibility(View.GONE);
                container.setBackgroundColor(Color.TRANSPARENT);
                container.removeAllViews();
            }

            @Override
            public void p() {
                super.p();


            }

            @Override
            public void t() {
                super.t();
                container.removeAllViews();
                container.addView(adView);

            }
        });

        adView.b(adRequest);

        RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        // isTop picks the edge: true aligns the view to the parent's top, false to its bottom. In
        // both cases the view wraps its content and is centred horizontally.
        adViewParams.addRule(isTop ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
        adViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adView.setLayoutParams(adViewParams);

    }

    /**
     * Same flow as showAdmobBanner, switched by "isAdxBanner" and using the "AdxBanner" unit id.
     * Each call builds a new view, so two calls on one container leave whichever view's t() ran
     * last.
     */
    public void showAdxBanner(Context context, RelativeLayout container, g adSize, boolean isTop) {
        if (!ConnectivityChecker.getInstance(context).isConnected(context)) {
            container.setVisibility(View.GONE);
            container.setBackgroundColor(Color.TRANSPARENT);
            container.removeAllViews();
            return;
        }

        if (!preferences.getBoolean("isAdxBanner", false)) {
            container.setVisibility(View.GONE);
            container.setBackgroundColor(Color.TRANSPARENT);
            container.removeAllViews();
            return;
        }

        i adView = new i(context);
        adView.setAdUnitId(preferences.getString("AdxBanner", context.getResources().getString(R.string.AdxBanner)));
        adView.setAdSize(adSize);

        f adRequest = new f.a_2().c();

        adView.setAdListener(new com.google.android.gms.ads.c_2() {
            @Override
            public void o(m adError) {
                super.o(adError);

                container.setVisibility(View.GONE);
                container.setBackgroundColor(Color.TRANSPARENT);
                container.removeAllViews();
            }

            @Override
            public void p() {
                super.p();
            }


            @Override
            public void t() {
                super.t();
                container.removeAllViews();
                container.addView(adView);

            }
        });

        adView.b(adRequest);

        RelativeLayout.LayoutParams adViewParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        adViewParams.addRule(isTop ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
        adViewParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        adView.setLayoutParams(adViewParams);
    }

    /**
     * Adx mirror of loadAdmobFull: gated by connectivity, "isAdxFull" and adxFullLoading.
     * AdxFullLoadCallback then either fills adxFullAd or marks a retry.
     */
    public void loadAdxFull(Context context) {
        if (ConnectivityChecker.getInstance(context).isConnected(context)) {
            if (preferences.getBoolean("isAdxFull", false)) {
                if (!adxFullLoading) {
                    adxFullLoading = true;
                    f adRequest = new f.a_2().c();
                    com.google.android.gms.ads.a0.a_2.a(context, preferences.getString("AdxFull", context.getResources().getString(R.string.AdxFull)), adRequest, new AdxFullLoadCallback(this, context));
                }
            }
        }
    }

    /**
     * Like scheduleAdmobFullRetry: stores an AdxFullRetryTask for postAdxFullRetry. If the last
     * Adx load failed, it clears both Adx flags so loadAdxFull can request again.
     */
    public void scheduleAdxFullRetry(Activity activity, Context context) {
        try {
            adxFullRetryAction = new AdxFullRetryTask(this, activity, context);
            if (adxFullRetryPending) {
                adxFullLoading = false;
                adxFullRetryPending = false;
                loadAdxFull(context);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Adx version of showAdmobNative, switched by "isAdxNative", with the same layout choice and
     * container handling. It keeps its own adxNativeContainer and adxNativeVisible, so the two
     * native slots do not share state.
     */
    public void showAdxNative(Context context, Activity activity, RelativeLayout container, boolean isBanner) {
        adxNativeContainer = container;
        if (ConnectivityChecker.getInstance(context).isConnected(context)) {
            if (preferences.getBoolean("isAdxNative", false)) {

                com.google.android.gms.ads.e_2.a_2 builder;
                builder = new com.google.android.gms.ads.e_2.a_2(context, preferences.getString("AdxNative", context.getResources().getString(R.string.AdxNative)));
                builder.c(new com.google.android.gms.ads.nativead.b_2.c_2() {
                    @Override
                    public void a(com.google.android.gms.ads.nativead.b_2 nativeAd) {

                        LayoutInflater inflater = activity.getLayoutInflater();
                        if (!isBanner) {
                            adxNativeView = (NativeAdView) inflater.inflate(R.layout.native_full_ads, null);
                        } else {
                            adxNativeView = (NativeAdView) inflater.inflate(R.layout.native_banner_ads, null);
                        }
                        populateNativeAdView(nativeAd, adxNativeView, isBanner);

                        adxNativeContainer.removeAllViews();
                        if (adxNativeVisible) {
                            adxNativeContainer.addView(adxNativeView);
                        } else {
                            adxNativeContainer.setBackgroundColor(Color.TRANSPARENT);
                            adxNativeContainer.removeAllViews();
                            adxNativeContainer.setVisibility(View.GONE);
                        }

                    }

                });
                e_2 adLoader = builder.e(new com.google.android.gms.ads.c_2() {
                    @Override
                    public void o(m loadAdError) {
                        super.o(loadAdError);
                        // As in the AdMob slot, one failure makes every later Adx native ad from
                        // this instance hidden, since nothing here sets adxNativeVisible back to
                        // true.
                        adxNativeVisible = false;
                        adxNativeContainer.setBackgroundColor(Color.TRANSPARENT);
                        adxNativeContainer.removeAllViews();
                        adxNativeContainer.setVisibility(View.GONE);
                    }
                }).a();

                f adRequest = new f.a_2().c();
                adLoader.a(adRequest);

            } else {
                adxNativeContainer.setBackgroundColor(Color.TRANSPARENT);
                adxNativeContainer.removeAllViews();
                adxNativeContainer.setVisibility(View.GONE);
            }
        } else {
            adxNativeContainer.setBackgroundColor(Color.TRANSPARENT);
            adxNativeContainer.removeAllViews();
            adxNativeContainer.setVisibility(View.GONE);
        }

    }

    /**
     * Builds a Facebook banner for the "FBanner" unit on the application context, swaps it into
     * container and loads it. When offline or with "isFBanner" off, it returns without touching
     * container, unlike the other show methods. An exception during setup is swallowed, leaving
     * container as it stood at that moment.
     */
    public void showFacebookBanner(Context context, RelativeLayout container, boolean isTop, AdSize adSize) {
        if (ConnectivityChecker.getInstance(context).isConnected(context)) {
            if (preferences.getBoolean("isFBanner", false)) {
                try {
                    String fBannerId = preferences.getString("FBanner", context.getResources().getString(R.string.FBanner));
                    AdView adView = new AdView(context.getApplicationContext(), fBannerId, adSize);

                    container.removeAllViews();

                    // The view is added before its layout params are read, so the container has
                    // given it RelativeLayout params for the cast on the next line.
                    container.addView(adView);
                    RelativeLayout.LayoutParams adViewParams = (RelativeLayout.LayoutParams) adView.getLayoutParams();

                    if (isTop) {
                        adViewParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                    } else {
                        adViewParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }

                    AdListener adListener = new AdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // On error the banner is removed and the container collapsed, so no
                            // empty strip stays on screen.
                            container.setBackgroundColor(Color.TRANSPARENT);
                            container.removeAllViews();
                            container.setVisibility(View.GONE);
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            // The background is coloured only once an ad has loaded, so a banner
                            // that never loads leaves no coloured area.
                            container.setBackgroundColor(Color.parseColor("#557efa"));
                        }

                        @Override
                        public void onAdClicked(Ad ad) {

                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {

                        }
                    };

                    adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());

                    // The edited params are set back on the view so the new top or bottom
                    // alignment rule takes effect.
                    adView.setLayoutParams(adViewParams);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /* Loads the Facebook full-screen ad; it is loaded again once dismissed */
    public void loadFacebookFull(Context context) {
        if (ConnectivityChecker.getInstance(context).isConnected(context)) {
            if (preferences.getBoolean("isFFull", false)) {
                if (!facebookFullLoading) {
                    // The flag stays true through a successful load and is cleared only on
                    // dismissal or by a retry path. A loaded ad that is waiting to be shown
                    // therefore blocks any new request.
                    facebookFullLoading = true;

                    // Each load replaces facebookFullAd with a new instance, so showFacebookFull
                    // always acts on the latest request.
                    facebookFullAd = new InterstitialAd(context, preferences.getString("FFull", context.getResources().getString(R.string.FFull)));

                    InterstitialAdListener listener = new InterstitialAdListener() {
                        @Override
                        public void onError(Ad ad, AdError adError) {
                            // Only the retry flag is set. Until scheduleFacebookFullShow sees it
                            // and clears both flags, further loadFacebookFull calls return without
                            // requesting.
                            facebookFullRetryPending = true;
                        }

                        @Override
                        public void onAdLoaded(Ad ad) {
                            facebookFullRetryPending = false;
                        }

                        @Override
                        public void onAdClicked(Ad ad) {
                        }

                        @Override
                        public void onLoggingImpression(Ad ad) {
                        }

                        @Override
                        public void onInterstitialDisplayed(Ad ad) {
                        }

                        @Override
                        public void onInterstitialDismissed(Ad ad) {


                            // Both flags are cleared before the recursive call, otherwise
                            // loadFacebookFull would see loading still set and skip the reload.
                            facebookFullLoading = false;
                            facebookFullRetryPending = false;
                            loadFacebookFull(context);
                        }
                    };

                    facebookFullAd.loadAd(facebookFullAd.buildLoadAdConfig()
                            .withAdListener(listener)
                            .build());

                }
            }
        }
    }


    /**
     * When online, stores a FacebookFullShowTask for postFacebookFullShow. If the last Facebook
     * load failed, it also clears both flags and starts a new load. When offline, the stored
     * action is left unchanged.
     */
    public void scheduleFacebookFullShow(Activity activity, Context context) {
        try {
            if (ConnectivityChecker.getInstance(context).isConnected(context)) {
                facebookFullShowAction = new FacebookFullShowTask(this, activity, context);
                if (AdManager.facebookFullRetryPending) {
                    AdManager.facebookFullLoading = false;
                    AdManager.facebookFullRetryPending = false;
                    loadFacebookFull(context);
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Loads a Facebook native ad for the "FNative" unit and renders it into container using the
     * library's own template. When offline or with "isFNative" off, the container is hidden.
     */
    public void showFacebookNative(Context context, Activity activity, RelativeLayout container) {
        if (ConnectivityChecker.getInstance(context).isConnected(context)) {
            if (preferences.getBoolean("isFNative", false)) {

                NativeAd nativeAd = new NativeAd(context, preferences.getString("FNative", context.getResources().getString(R.string.FNative)));

                NativeAdListener listener = new NativeAdListener() {
                    @Override
                    public void onMediaDownloaded(Ad ad) {

                    }

                    @Override
                    public void onError(Ad ad, AdError adError) {

                        // With "isFailLoad" on, an error falls back to an AdMob native ad in the
                        // same container, always with the full layout. That fallback still needs
                        // "isAnative" on, or it hides the container itself.
                        if (preferences.getBoolean("isFailLoad", false)) {
                            showAdmobNative(context, activity, container, false);
                        } else {
                            container.setBackgroundColor(Color.TRANSPARENT);
                            container.removeAllViews();
                            container.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onAdLoaded(Ad ad) {
                        container.removeAllViews();

                        View nativeAdView = com.facebook.ads.NativeAdView.render(activity, nativeAd);

                        // The rendered view fills the width and gets a fixed height of 800.
                        // LayoutParams sizes are in pixels, so its physical height changes with
                        // screen density.
                        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                800);


                        container.addView(nativeAdView, lp);
                    }

                    @Override
                    public void onAdClicked(Ad ad) {

                    }

                    @Override
                    public void onLoggingImpression(Ad ad) {

                    }
                };

                nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(listener).build());
            } else {
                container.setBackgroundColor(Color.TRANSPARENT);
                container.removeAllViews();
                container.setVisibility(View.GONE);
            }
        } else {
            container.setBackgroundColor(Color.TRANSPARENT);
            container.removeAllViews();
            container.setVisibility(View.GONE);
        }
    }

    /**
     * Reached on the UI thread through AdmobFullRetryRunnable. With "isAFull" on and an ad held,
     * it calls d(activity) on that ad and then restarts loading if a failure was recorded. When
     * admobFullAd is null, as after a failed load, it returns without reloading and leaves the
     * restart to scheduleAdmobFullRetry.
     */
    public void retryAdmobFull(Activity activity, Context context) {
        try {
            if (preferences.getBoolean("isAFull", false)) {
                if (admobFullAd != null) {
                    admobFullAd.d(activity);
                    if (admobFullRetryPending) {
                        admobFullLoading = false;
                        admobFullRetryPending = false;
                        loadAdmobFull(context);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Posts admobFullRetryAction to the main looper after 1 ms; that task then moves to its
     * activity's UI thread and calls retryAdmobFull. scheduleAdmobFullRetry must run first to set
     * the action. Each call makes a new Handler, and any exception is swallowed.
     */
    public void postAdmobFullRetry() {
        try {
            admobFullHandler = new Handler(Looper.getMainLooper());
            admobFullHandler.postDelayed(admobFullRetryAction, 1);
        } catch (Exception ignored) {
        }
    }

    /**
     * Adx twin of retryAdmobFull: it acts only with "isAdxFull" on and adxFullAd held, calls
     * d(activity) on the ad, and reloads if a failure was recorded.
     */
    public void retryAdxFull(Activity activity, Context context) {
        try {
            if (preferences.getBoolean("isAdxFull", false)) {
                if (adxFullAd != null) {
                    adxFullAd.d(activity);
                    if (adxFullRetryPending) {
                        adxFullLoading = false;
                        adxFullRetryPending = false;
                        loadAdxFull(context);
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Posts adxFullRetryAction to the main looper after 1 ms, which leads to retryAdxFull on the
     * activity's UI thread. scheduleAdxFullRetry must have set the action first.
     */
    public void postAdxFullRetry() {
        try {
            adxFullHandler = new Handler(Looper.getMainLooper());
            adxFullHandler.postDelayed(adxFullRetryAction, 1);
        } catch (Exception ignored) {
        }
    }

    /**
     * Shows the held Facebook full-screen ad only when online, enabled and isAdLoaded() returns
     * true. In any other case it does nothing, so calling it before a load finishes has no effect.
     */
    public void showFacebookFull(Context context) {
        try {
            if (ConnectivityChecker.getInstance(context).isConnected(context)) {
                if (preferences.getBoolean("isFFull", false)) {
                    if (facebookFullAd != null && facebookFullAd.isAdLoaded()) {
                        facebookFullAd.show();
                        // The normal reload comes from the dismissal listener. This branch only
                        // restarts a load that had failed.
                        if (facebookFullRetryPending) {
                            facebookFullLoading = false;
                            facebookFullRetryPending = false;
                            loadFacebookFull(context);
                        }
                    }
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Posts facebookFullShowAction to the main looper after 1 ms, which leads to showFacebookFull
     * on the activity's UI thread. scheduleFacebookFullShow must have stored the action while
     * online.
     */
    public void postFacebookFullShow() {
        try {
            facebookFullHandler = new Handler(Looper.getMainLooper());
            facebookFullHandler.postDelayed(facebookFullShowAction, 1);
        } catch (Exception ignored) {
        }
    }

}
