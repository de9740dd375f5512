/*
 * Runs the app's start screen and keeps the user here until they open SwapActivity or leave
 * through an exit dialog. onCreate reads the screen size, shows a full-height loading overlay
 * while an interstitial loads, and loads a web banner page into the WebView when a network is up.
 * It also fills a Facebook Audience Network native ad container and preloads a Google native ad
 * for later dialogs. The start button and the gallery layout both go to SwapActivity once
 * write-storage permission is held or granted. The Back key deletes the imagepicker folder and
 * then either hides the overlay or opens the exit dialog. The fields height, adloaded,
 * isNativeInstall_dialog and the two dialog ad objects carry results from the asynchronous ad
 * callbacks to the dialogs built later.
 */
package com.evnonex.faceswap;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.evnonex.faceswap.utils.ScanFile;

import java.io.File;
import java.util.List;

public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * Ad unit that setUpLoadingTimeAd gives to the interstitial shown during start-up.
     */
    private static String LOADING_FULLSCREEN_AD_ID = "YOUR_LOADING_INTERSTITIAL_AD_UNIT_ID";
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    static ViewGroup.LayoutParams layoutParams;
    /**
     * onClick checks only index 0, the write permission. The request it sends asks for the two
     * storage permissions and not for the camera.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private AdChoicesView adChoicesView;
    private RelativeLayout adLoadingLayout;
    private AdRequest adRequest;
    private LinearLayout adView;
    private NativeContentAd adviewNativeContent_dialog;
    private NativeAppInstallAd adviewNative_dialog;
    Context context;
    Display display;
    private int height;
    LayoutInflater inflater;
    /**
     * True when the last dialog ad to load was an app-install ad and false when it was a content
     * ad. It decides which of the two ad fields the dialogs read.
     */
    boolean isNativeInstall_dialog;
    private LinearLayout layoutGallery;
    private Context mContext;
    private InterstitialAd mInterstitialAdloading;
    private NativeAd nativeAd;
    private LinearLayout nativeAdContainer;
    private ScanFile scanFile;
    private ScrollView scrollView;
    private WebView webView;
    private int width;
    /**
     * Page loaded into the WebView at start. It is loaded again each time a link inside it is
     * tapped.
     */
    String URL1 = "http://ads.example/BadgeAd/Android/startadsnew.php?id=com.evnonex.faceswap";
    /**
     * Debounce flag. A click sets it and a delayed runnable clears it one second later, so a
     * double tap cannot start SwapActivity twice.
     */
    private boolean isClicked = false;
    /**
     * Written only by the callbacks in refreshAd_dialog. While it is false, the dialogs keep their
     * ad area hidden and show no ad.
     */
    boolean adloaded = false;

    static {
        // Runs once, when the class is first initialised. If the native library cannot be found,
        // class initialisation fails with UnsatisfiedLinkError before any activity code runs.
        System.loadLibrary("opencv_java3");
    }

    /**
     * Opens the URL with ACTION_VIEW only when isConnectedToInternet finds a connected network.
     * Any exception, such as no installed app handling the scheme, is swallowed without feedback.
     * The toast appears only in the offline case.
     */
    private void actionView(String actionUrl) {
        if (isConnectedToInternet()) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse(actionUrl);
                intent.setData(data);
                startActivity(intent);
                return;
            } catch (Exception e) {
                return;
            }
        }
        Toast.makeText(this.mContext, "Please Check Internet Connection..", Toast.LENGTH_SHORT).show();
    }

    /**
     * Multiplies by the system display density and truncates toward zero. For example, 50 dp at
     * density 2.75 gives 137.5, which becomes 137 px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Both buttons finish the activity. Yes first sends the user to a store search through
     * actionView, and No just closes. The ad area is filled only when a dialog ad has already
     * loaded.
     */
    private void exitConfirmDialog() {
       final  Dialog dialog = new Dialog(this.context, R.style.Theme_Dialog);
        try {
            // Window styling is wrapped in try so that a styling failure still lets the dialog be
            // built and shown.
            dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        } catch (Exception ce) {
            ce.printStackTrace();
        }
        dialog.setContentView(R.layout.exit_confirm_dialog_layout);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);
        ((TextView) dialog.findViewById(R.id.btnYes)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                MainActivity.this.actionView("market://search?q=pub:Example Publisher");
                MainActivity.this.finish();
            }
        });
        ((TextView) dialog.findViewById(R.id.btnNo)).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                dialog.dismiss();
                MainActivity.this.finish();
            }
        });
        FrameLayout fl_adplaceholder = (FrameLayout) dialog.findViewById(R.id.popup_adplaceholder_dialog);
        LinearLayout layoutContainer = (LinearLayout) dialog.findViewById(R.id.layoutContainer_dialog);
        // The format comes from isNativeInstall_dialog, so the ad shown is whichever load listener
        // in refreshAd_dialog fired last.
        if (this.adloaded) {
            layoutContainer.setVisibility(View.VISIBLE);
            NativeAdView adView;
            if (this.isNativeInstall_dialog) {
                adView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.ad_app_install_popup_dialog, null);
                populateAppInstallAdView_dialog(this.adviewNative_dialog, (NativeAppInstallAdView) adView);
            } else {
                adView = (NativeContentAdView) getLayoutInflater().inflate(R.layout.native_content_ads_dialog, null);
                showNativeContentAd_dialog(this.adviewNativeContent_dialog, (NativeContentAdView) adView);
            }
            // Clearing the placeholder first ensures it holds exactly one ad view.
            fl_adplaceholder.removeAllViews();
            fl_adplaceholder.addView(adView);
        }
        dialog.show();
    }

    /**
     * Below API 23 permissions are granted at install, so the check is skipped and the method
     * returns true.
     */
    private boolean hasPermission(String perm) {
        return !isAboveLollipop() || ActivityCompat.checkSelfPermission(this, perm) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Fills a Facebook native ad layout. The media view is as wide as the screen, and its height
     * scales the cover image to that width, capped at a third of the screen height. For example, a
     * 1200x628 cover on a 1080x1920 screen gives 1080/1200*628 = 565.2, so 565. That is below the
     * cap of 640, so 565 is used.
     */
    public static void inflateAd(NativeAd nativeAd, View adView, Context mContext) {
        ImageView nativeAdIcon = (ImageView) adView.findViewById(R.id.nativeAdIcon);
        TextView nativeAdTitle = (TextView) adView.findViewById(R.id.nativeAdTitle);
        TextView nativeAdBody = (TextView) adView.findViewById(R.id.nativeAdBody);
        MediaView nativeAdMedia = (MediaView) adView.findViewById(R.id.nativeAdMedia);
        Button nativeAdCallToAction = (Button) adView.findViewById(R.id.nativeAdCallToAction);
        nativeAdCallToAction.setText(nativeAd.getAdCallToAction());
        nativeAdCallToAction.setVisibility(View.VISIBLE);
        nativeAdTitle.setText(nativeAd.getAdTitle());
        nativeAdBody.setText(nativeAd.getAdBody());
        NativeAd.downloadAndDisplayImage(nativeAd.getAdIcon(), nativeAdIcon);
        NativeAd.Image adCoverImage = nativeAd.getAdCoverImage();
        int coverWidth = adCoverImage.getWidth();
        int coverHeight = adCoverImage.getHeight();
        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height = outMetrics.heightPixels;
        int imageHeight = (int) ((double) width / coverWidth * coverHeight);
        nativeAdMedia.setLayoutParams(new LinearLayout.LayoutParams(width, Math.min(imageHeight, height / 3)));
        nativeAdMedia.setNativeAd(nativeAd);
        // Registration hands the filled view to the ad SDK so that it can track interaction with
        // it.
        nativeAd.registerViewForInteraction(adView);
    }

    private boolean isAboveLollipop() {
        // True from API level 23 upward.
        return Build.VERSION.SDK_INT > 22;
    }

    /**
     * Walks every network the system reports and stops at the first one whose state is CONNECTED.
     * Any exception, or a null manager or array, leaves the result false.
     */
    private boolean isConnectedToInternet() {
        boolean connected = false;
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            if (connectivityManager != null) {
                NetworkInfo[] networkInfo = connectivityManager.getAllNetworkInfo();
                if (networkInfo != null) {
                    int i = 0;
                    while (i < networkInfo.length) {
                        if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
                            connected = true;
                            break;
                        }
                        i++;
                    }
                }
            }
        } catch (Exception e) {
        }
        return connected;
    }

    /**
     * Builds the same kind of exit choice as exitConfirmDialog, but full screen, with a
     * caller-supplied message and a separator line that appears only when an ad is shown. Both
     * choices finish the activity.
     */
    private void launchAlertDidalog(String msg) {
        final Dialog exit_dialog = new Dialog(this, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        exit_dialog.getWindow().setBackgroundDrawableResource(R.drawable.dialog_box);
        exit_dialog.setContentView(R.layout.pic_reset_dialog);
        FrameLayout fl_adplaceholder = (FrameLayout) exit_dialog.findViewById(R.id.popup_adplaceholder_dialog);
        LinearLayout layoutContainer = (LinearLayout) exit_dialog.findViewById(R.id.layoutContainer_dialog);
        // The separator is made visible together with the ad container, so it is hidden whenever
        // there is no ad.
        View bottomline = exit_dialog.findViewById(R.id.bottomline);
        NativeAdView adView;
        if (this.adloaded) {
            layoutContainer.setVisibility(View.VISIBLE);
            bottomline.setVisibility(View.VISIBLE);

            if (this.isNativeInstall_dialog) {
                adView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.ad_app_install_popup_dialog, null);
                populateAppInstallAdView_dialog(this.adviewNative_dialog, (NativeAppInstallAdView) adView);
            } else {
                adView = (NativeContentAdView) getLayoutInflater().inflate(R.layout.native_content_ads_dialog, null);
                showNativeContentAd_dialog(this.adviewNativeContent_dialog, (NativeContentAdView) adView);
            }
            fl_adplaceholder.removeAllViews();
            fl_adplaceholder.addView(adView);
        }

        TextView confirmtxt = (TextView) exit_dialog.findViewById(R.id.pic_reset_confirm);
        TextView txt = (TextView) exit_dialog.findViewById(R.id.pic_reset_txt);
        txt.setText(msg);
        confirmtxt.setText("Thanks for using this app");
        // Labels are swapped: the "yes" view reads "No" and just closes, the "no" view reads "Yes" and opens the store
        TextView yes = (TextView) exit_dialog.findViewById(R.id.pic_dialog_yes);
        TextView no = (TextView) exit_dialog.findViewById(R.id.pic_dialog_no);
        yes.setText("No");
        no.setText("Yes");
        yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                exit_dialog.dismiss();
                MainActivity.this.finish();
            }
        });

        no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                exit_dialog.dismiss();
                MainActivity.this.actionView("market://search?q=pub:Example Publisher");
                MainActivity.this.finish();
            }
        });

        exit_dialog.show();
    }

    /**
     * Each child view is registered with the NativeAppInstallAdView before it is filled, so the
     * SDK knows which views hold which assets. The image height is the screen height divided by
     * 3.5; for example, 1920 px gives 548.57, which becomes 548. Only the first image is used, and
     * an empty list leaves the image view as inflated.
     */
    private void populateAppInstallAdView_dialog(NativeAppInstallAd nativeAppInstallAd, NativeAppInstallAdView adView_dialog) {
        adView_dialog.setHeadlineView(adView_dialog.findViewById(R.id.popup_appinstall_headline_dialog));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.height = (int) (this.height / 3.5f);
        adView_dialog.findViewById(R.id.popup_appinstall_image_dialog).setLayoutParams(params);
        adView_dialog.setImageView(adView_dialog.findViewById(R.id.popup_appinstall_image_dialog));
        adView_dialog.setBodyView(adView_dialog.findViewById(R.id.popup_appinstall_body_dialog));
        adView_dialog.setCallToActionView(adView_dialog.findViewById(R.id.popup_appinstall_call_to_action_dialog));
        adView_dialog.setIconView(adView_dialog.findViewById(R.id.popup_appinstall_app_icon_dialog));
        ((TextView) adView_dialog.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView_dialog.getBodyView()).setText(nativeAppInstallAd.getBody());
        adView_dialog.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adView_dialog.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());
        ((ImageView) adView_dialog.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());
        List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeAppInstallAd.getImages();
        if (images.size() > 0) {
            ((ImageView) adView_dialog.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }
        // Binding comes last, after every asset view has been registered and filled.
        adView_dialog.setNativeAd(nativeAppInstallAd);
    }

    /**
     * Requests one native ad that may arrive in either Google format. Whichever listener fires
     * sets adloaded, the format flag and its own ad field. A failure clears adloaded but keeps the
     * earlier ad objects. Loading is asynchronous, so a dialog opened right after this call still
     * sees the state from the previous load.
     */
    private void refreshAd_dialog() {
        AdListener adListener = new AdListener() {
            public void onAdFailedToLoad(int errorCode) {
                MainActivity.this.adloaded = false;
            }
        };
        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), "YOUR_NATIVE_DIALOG_AD_UNIT_ID");
        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                MainActivity.this.adloaded = true;
                MainActivity.this.isNativeInstall_dialog = true;
                MainActivity.this.adviewNative_dialog = nativeAppInstallAd;
            }
        });
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                MainActivity.this.adloaded = true;
                MainActivity.this.isNativeInstall_dialog = false;
                MainActivity.this.adviewNativeContent_dialog = nativeContentAd;
            }
        });
        builder.withAdListener(adListener).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * The overlay covers the full screen height from the height field, so onCreate must set height
     * before calling this. The interstitial shows as soon as it loads. The overlay is hidden when
     * the ad closes or fails to load. Otherwise it stays until Back or onStop hides it.
     */
    private void setUpLoadingTimeAd() {
        this.adLoadingLayout = (RelativeLayout) findViewById(R.id.ad_loading_layout);
        this.adLoadingLayout.setVisibility(View.VISIBLE);
        ViewGroup.LayoutParams layoutParams = this.adLoadingLayout.getLayoutParams();
        layoutParams.height = this.height;
        this.adLoadingLayout.setLayoutParams(layoutParams);
        this.mInterstitialAdloading = new InterstitialAd(this);
        this.mInterstitialAdloading.setAdUnitId(LOADING_FULLSCREEN_AD_ID);
        this.mInterstitialAdloading.setAdListener(new AdListener() {
            public void onAdClosed() {
                MainActivity.this.adLoadingLayout.setVisibility(View.GONE);
            }

            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                MainActivity.this.adLoadingLayout.setVisibility(View.GONE);
            }

            public void onAdLoaded() {
                super.onAdLoaded();
                try {
                    // onStop sets this field to null, so a load that finishes after the activity
                    // stops does not show the ad.
                    if (MainActivity.this.mInterstitialAdloading != null && MainActivity.this.mInterstitialAdloading.isLoaded()) {
                        MainActivity.this.mInterstitialAdloading.show();
                    }
                } catch (Exception ce) {
                    ce.printStackTrace();
                }
            }
        });
        this.adRequest = new AdRequest.Builder().build();
        this.mInterstitialAdloading.loadAd(this.adRequest);
    }

    /**
     * Loads a Facebook native ad into nativeAdContainer. Inflating with a root attaches
     * ad_unit_new to the container and returns the container itself, so adView is the container.
     * inflateAd therefore searches the whole container for its views.
     */
    private void showNativeAd() {
        this.nativeAd = new NativeAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");
        this.nativeAd.setAdListener(new com.facebook.ads.AdListener() {
            public void onAdClicked(Ad ad) {
            }

            public void onAdLoaded(Ad ad) {
                // The identity check ignores callbacks for any ad object other than the one
                // currently held in the field.
                if (MainActivity.this.nativeAd != null && MainActivity.this.nativeAd == ad) {
                    MainActivity.this.nativeAdContainer.setBackgroundResource(0);
                    // The previous registration is dropped before inflateAd registers the view
                    // again.
                    MainActivity.this.nativeAd.unregisterView();
                    MainActivity.this.adView = (LinearLayout) MainActivity.this.inflater.inflate(R.layout.ad_unit_new, MainActivity.this.nativeAdContainer);
                    MainActivity.inflateAd(MainActivity.this.nativeAd, MainActivity.this.adView, MainActivity.this.context);
                    // The AdChoices view is created once per activity instance and placed first in
                    // the container.
                    if (MainActivity.this.adChoicesView == null) {
                        MainActivity.this.adChoicesView = new AdChoicesView(MainActivity.this.context, MainActivity.this.nativeAd, true);
                        MainActivity.this.adView.addView(MainActivity.this.adChoicesView, 0);
                    }
                    MainActivity.this.nativeAd.setOnTouchListener(new View.OnTouchListener() {
                        @SuppressLint({"ClickableViewAccessibility"})
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            return false;
                        }
                    });
                }
            }

            public void onError(Ad ad, AdError arg1) {
                // Errors are only logged, and the container keeps its placeholder background.
                Log.e("facebook", "arg1:" + arg1.getErrorMessage() + arg1.getErrorCode());
            }

            public void onLoggingImpression(Ad ad) {
            }
        });
        this.nativeAd.loadAd();
    }

    /**
     * Works like populateAppInstallAdView_dialog, but for content ads. The logo is hidden when the
     * ad has none and shown otherwise. The call-to-action view is set through both a Button cast
     * and a TextView cast.
     */
    private void showNativeContentAd_dialog(NativeContentAd nativeAppContentAd, NativeContentAdView adView_dialog) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.height = (int) (this.height / 3.5f);
        adView_dialog.findViewById(R.id.contentAdsImage_dialog).setLayoutParams(params);
        adView_dialog.setHeadlineView(adView_dialog.findViewById(R.id.contentAdsTitle_dialog));
        adView_dialog.setBodyView(adView_dialog.findViewById(R.id.contentAdsBody_dialog));
        adView_dialog.setImageView(adView_dialog.findViewById(R.id.contentAdsImage_dialog));
        adView_dialog.setCallToActionView(adView_dialog.findViewById(R.id.contentAction_dialog));
        adView_dialog.setLogoView(adView_dialog.findViewById(R.id.contentAdsLogo_dialog));
        ((TextView) adView_dialog.getHeadlineView()).setText(nativeAppContentAd.getHeadline());
        ((TextView) adView_dialog.getBodyView()).setText(nativeAppContentAd.getBody());
        adView_dialog.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adView_dialog.getCallToActionView()).setText(nativeAppContentAd.getCallToAction());
        ((TextView) adView_dialog.getCallToActionView()).setText(nativeAppContentAd.getCallToAction());
        com.google.android.gms.ads.formats.NativeAd.Image logoImage = nativeAppContentAd.getLogo();
        if (logoImage == null) {
            adView_dialog.getLogoView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView_dialog.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView_dialog.getLogoView().setVisibility(View.VISIBLE);
        }
        List<com.google.android.gms.ads.formats.NativeAd.Image> images = nativeAppContentAd.getImages();
        if (images.size() > 0) {
            ((ImageView) adView_dialog.getImageView()).setImageDrawable(images.get(0).getDrawable());
        }
        adView_dialog.setNativeAd(nativeAppContentAd);
    }

    /**
     * Sizes the container before loading the ad. The height is 50 dp plus a third of the screen
     * height plus half of 50 dp plus 15 px. For example, at density 2.0 and height 1920 this is
     * 100 + 640 + 50 + 15 = 805 px.
     */
    void displayNativeAd() {
        this.nativeAdContainer = (LinearLayout) findViewById(R.id.nativeAdContainer);
        // The height is written into the container's own params object, which is also stored in
        // the static field.
        layoutParams = this.nativeAdContainer.getLayoutParams();
        layoutParams.height = (dpToPx(50) + (this.height / 3)) + (dpToPx(50) / 2) + 15;
        this.inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        showNativeAd();
    }

    /**
     * Both views follow the same path. A second tap within a second is ignored. Otherwise
     * SwapActivity opens at once if write permission is held, or a permission request is sent.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnStart:
            case R.id.layoutGallery:
                if (!this.isClicked) {
                    this.isClicked = true;
                    v.postDelayed(new Runnable() {
                        public void run() {
                            MainActivity.this.isClicked = false;
                        }
                    }, 1000);
                    // When the request is answered, onRequestPermissionsResult starts SwapActivity
                    // if the first result is a grant.
                    if (hasPermission(PERMISSIONS_STORAGE[0])) {
                        startActivity(new Intent(this.mContext, SwapActivity.class));
                        return;
                    } else {
                        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_EXTERNAL_STORAGE);
                        return;
                    }
                } else {
                    return;
                }
            default:
                return;
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        this.context = this;
        this.adLoadingLayout = (RelativeLayout) findViewById(R.id.ad_loading_layout);
        this.display = getWindowManager().getDefaultDisplay();
        // These first values give setUpLoadingTimeAd a height to use. They are replaced below by
        // the DisplayMetrics values.
        this.width = this.display.getWidth();
        this.height = this.display.getHeight();
        setUpLoadingTimeAd();
        // When the activity is not the root of its task, it finishes here. The interstitial
        // request above has already been made at this point.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        this.mContext = this;
        Display d = ((WindowManager) this.mContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        d.getMetrics(metrics);
        this.width = metrics.widthPixels;
        this.height = metrics.heightPixels;
        this.scrollView = (ScrollView) findViewById(R.id.scrollView);
        this.scrollView.smoothScrollTo(0, 0);
        ImageButton btnStart = (ImageButton) findViewById(R.id.btnStart);
        this.webView = (WebView) findViewById(R.id.webView);
        btnStart.setOnClickListener(this);
        this.layoutGallery = (LinearLayout) findViewById(R.id.layoutGallery);
        this.layoutGallery.setOnClickListener(this);
        try {
            if (isConnectedToInternet()) {
                ViewGroup.LayoutParams paramsWeb = this.webView.getLayoutParams();
                // The WebView height is 72% of the screen width. For example, a width of 1080
                // gives 77760 / 100 = 777 px.
                paramsWeb.height = (this.width * 72) / 100;
                this.webView.setLayoutParams(paramsWeb);
                this.webView.getSettings().setJavaScriptEnabled(true);
                this.webView.getSettings().setLoadWithOverviewMode(true);
                this.webView.getSettings().setUseWideViewPort(true);
                this.webView.loadUrl(this.URL1);
                this.webView.setBackgroundColor(Color.TRANSPARENT);
                this.webView.setVisibility(View.VISIBLE);
                this.webView.setWebViewClient(new WebViewClient() {
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        String packageName = url.replace("market://details?id=", "");
                        MainActivity.this.webView.loadUrl(MainActivity.this.URL1);
                        MainActivity.this.actionView(url.startsWith("market://") ? "market://details?id=" + packageName : url);
                        return true;
                    }
                });
            } else {
                this.webView.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        // Given the SDK level. onKeyDown uses it to delete the imagepicker folder.
        this.scanFile = new ScanFile(this.mContext, Build.VERSION.SDK_INT);
        displayNativeAd();
        refreshAd_dialog();
    }

    /**
     * Handles only the first, non-repeated Back event and consumes it by returning true. Other
     * keys and repeats go to the default handling.
     */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            refreshAd_dialog();
            try {
                // A failure to delete the folder is ignored, so the exit flow below still runs.
                File customFolder = new File(Environment.getExternalStorageDirectory() + "/" + "imagepicker");
                this.scanFile.deleteRecursive(customFolder);
            } catch (Exception e) {
            }
            try {
                // While the loading overlay is visible, Back only hides it. The exit dialog opens
                // only once the overlay is gone. Any exception here finishes the activity instead.
                if (this.adLoadingLayout.getVisibility() == View.GONE) {
                    refreshAd_dialog();
                    exitConfirmDialog();
                } else {
                    this.adLoadingLayout.setVisibility(View.GONE);
                }
            } catch (Exception ce) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Only the storage request code is handled, and only the first result, the write permission,
     * is checked. A denial or an empty result does nothing.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_EXTERNAL_STORAGE:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    startActivity(new Intent(this.mContext, SwapActivity.class));
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Hides the overlay and drops the interstitial reference. The null check in onAdLoaded relies
     * on this so that the ad is not shown after the activity stops.
     */
    protected void onStop() {
        super.onStop();
        try {
            this.adLoadingLayout.setVisibility(View.GONE);
            this.mInterstitialAdloading = null;
        } catch (Exception ce) {
            ce.printStackTrace();
        }
    }
}
