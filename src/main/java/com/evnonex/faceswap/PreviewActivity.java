/*
 * Shows the four images whose paths arrive in the launching intent, lets the user tap one in a
 * gallery strip to view it scaled in a square preview, and passes the selected file to the share
 * activity. While the activity is open it loads an interstitial, shown right after sharing, and a
 * native ad whose icon appears on a pulsing popup button; clicking the button opens an overlay
 * holding the ad. The IsNativeAdVisible flag blocks gallery taps and button clicks while that
 * overlay is open. Back first closes the overlay; otherwise it deletes the pictures and temp
 * folders under external storage, with their media-store rows, and then finishes.
 */
package com.evnonex.faceswap;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.evnonex.faceswap.utils.PreviewAdapter;
import com.evnonex.faceswap.utils.ResizeImage;
import com.evnonex.faceswap.utils.ScanFile;
import com.photo.sharekit.Photoshare;

import java.io.File;

public class PreviewActivity extends Activity implements OnClickListener{
	
    private LinearLayout previewLayout ;
    /**
     * Size of filePaths, matching the four extras read in getIntentData; index 0 to 3 also equals
     * the gallery position.
     */
    private int FILES_LENGTH = 4;
    /**
     * Allocated in onCreate before getIntentData fills it, and handed to the gallery adapter, so a
     * tapped position indexes straight into it.
     */
    private String[] filePaths = null;
    
    private ImageView  previewImageView;
    private Gallery previewGallery;
    private Context mContext;
    /**
     * Path that the share button sends; it starts as filePaths[2] and each gallery tap outside the
     * overlay replaces it.
     */
    private String seletedFile;
    private LinearLayout btnShare;
    
    /**
     * Same folder that onBackPressed deletes, built from the same external storage root.
     */
    public String PICTURES_FOLDER = Environment
    .getExternalStorageDirectory().getPath()+"/FaceSwap/FaceSwap Pictures/";

/**
 * maxResolution holds the screen width in pixels and is the target size for every scaled preview
 * bitmap.
 */
private int width,height,maxResolution;
private InterstitialAd mInterstitialAd;

    private String INTERSTITIAL_AD_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";

    private TextView titleText;
    private RelativeLayout adLoadingLayout;
    Display display;
    /**
     * Set by whichever native ad format loaded last; onClick uses it to pick the view type to
     * inflate and which stored ad to bind.
     */
    boolean isNativeInstall;
    /**
     * True from the popup click until the overlay is closed by back or a close button; while true,
     * gallery taps and button clicks return early.
     */
    private boolean IsNativeAdVisible = false;
    private NativeAppInstallAd adviewNative;
    private NativeContentAd adviewNativeContent;
    FrameLayout frameLayout;
    LinearLayout requestPopup,layoutContainer;
    ImageView popUpImageView;
    Animation animation;
    /**
     * Written by DeleteRecursive before it calls deleteFromGallery, which passes it to the gallery
     * rescan.
     */
    int currentapiVersion;
    
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Window features must be requested before setContentView, so this order is required.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
            setContentView(R.layout.preview_activity);
            adLoadingLayout = (RelativeLayout) findViewById(R.id.ad_loading_layout);

            display = getWindowManager().getDefaultDisplay();

            // Display is kept as a field because the ad views size their media from its height and
            // width later.
            width = display.getWidth();
             height = display.getHeight();
            filePaths = new String[FILES_LENGTH];
            mContext = this;
            DisplayMetrics displaymetrics = new DisplayMetrics();
    		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
            
            // Preview area is forced square at screen width; on a 1080 px wide screen it becomes
            // 1080 by 1080.
            maxResolution=displaymetrics.widthPixels;
            previewLayout = (LinearLayout) findViewById(R.id.previewLayout);
            ViewGroup.LayoutParams params = previewLayout.getLayoutParams();
            params.width=displaymetrics.widthPixels;
            params.height=displaymetrics.widthPixels;
            previewLayout.setLayoutParams(params);
            titleText= (TextView) findViewById(R.id.titlePreviewText);
            
            Typeface fontAnswer = Typeface.createFromAsset(this.getAssets(),"fonts/BPreplay.otf");
            titleText.setTypeface(fontAnswer);
            
            
            // Must be looked up before getIntentData, which sets its first bitmap.
            previewImageView = (ImageView) findViewById(R.id.srcSwapPreview);
            
            btnShare = (LinearLayout)findViewById(R.id.btnshare);
            btnShare.setOnClickListener(this);
            
            // Runs before the adapter is built so the adapter sees an already filled path array.
            getIntentData();
            previewGallery = (Gallery) findViewById(R.id.previewGallery);
            previewGallery.setAdapter(new PreviewAdapter(mContext,filePaths,maxResolution));

            previewGallery.setOnItemClickListener(new OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
                        // Taps on the strip behind an open ad overlay are swallowed.
                        if(IsNativeAdVisible) {
                            return;
                        }
                        else {
                            seletedFile = filePaths[position];
                            ResizeImage mresizeImage = new ResizeImage();
                            previewImageView.setImageBitmap(mresizeImage
                                    .getScaledBitamp(filePaths[position],maxResolution));
                        }
                    }
            });

        mInterstitialAd = new InterstitialAd(this);

        // set the ad unit ID
        mInterstitialAd.setAdUnitId(INTERSTITIAL_AD_ID);

        // Reloading on close means the next share can show a fresh interstitial.
        mInterstitialAd.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        //  Load ads into Interstitial Ads
        requestNewInterstitial();


            MobileAds.initialize(this,"YOUR_ADMOB_APP_ID");

            requestPopup = (LinearLayout)findViewById(R.id.popupButton);
            frameLayout=(FrameLayout)findViewById(R.id.popup_adplaceholder);
            layoutContainer=(LinearLayout)findViewById(R.id.layoutContainer);
            animation = AnimationUtils.loadAnimation(getApplicationContext(),R.anim.scale);
            popUpImageView=(ImageView)findViewById(R.id.popUpImageView);

            // Popup icon is sized to 80% of the bundled icon's width in both directions; a 96 px
            // wide bitmap gives 76.8, truncated to 76 px square.
            Bitmap popupBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);
            LinearLayout.LayoutParams params2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
            params2.width= (int) (popupBitmap.getWidth()*0.8);
            params2.height= (int) (popupBitmap.getWidth()*0.8);
            popUpImageView.setLayoutParams(params2);

            // Overlay stays hidden until the popup button is clicked.
            layoutContainer.setVisibility(View.INVISIBLE);


            requestPopup.setOnClickListener(this);

            // Infinite repeat keeps the popup pulsing; the animation itself is started only when
            // refreshAd receives an ad.
            animation.setRepeatCount(Animation.INFINITE);
            refreshAd();


        }

    // Delete Directory from Gallery and SDCard
    void DeleteRecursive(File fileOrDirectory) {

        // Depth-first delete: each child, including whole subfolders, is removed before its
        // parent, because a directory must be empty for File.delete to succeed.
        currentapiVersion = Build.VERSION.SDK_INT;
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()) {// recursive delete
                DeleteRecursive(child);
                // After the file is gone, its media-store row is removed so the system gallery
                // does not list a missing image.
                deleteFromGallery(child.getPath());
            }
        }
        // File.delete's boolean result is ignored, so a file that cannot be removed is silently
        // left in place.
        fileOrDirectory.delete();
    }
    private void deleteFromGallery(String pathToRemove) {
		String[] projection = { MediaStore.Images.Media._ID };
		String[] selectionArgs = { pathToRemove };
		Uri imagesUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

		ContentResolver resolver = getContentResolver();
		// Looks up the media-store row whose DATA column equals the exact path string.
		Cursor c = resolver.query(imagesUri, projection,
				MediaStore.Images.Media.DATA + " = ?", selectionArgs, null);

		// With a matching row, only that row is deleted through its id URI; otherwise the file
		// path is deleted directly and a rescan is requested so the gallery drops it.
		if (c.moveToFirst()) {
			long id = c
					.getLong(c
							.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
			Uri deleteUri = ContentUris.withAppendedId(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id);

			resolver.delete(deleteUri, null, null);

		} else {

			new File(pathToRemove).delete();
			new ScanFile().refreshGallery(this, pathToRemove,currentapiVersion);

		}
		c.close();
	}
    /**
     * Both working folders are deleted when back leaves the activity, not when it only closes the
     * ad popup.
     */
    @Override
    public void onBackPressed() {

        // With the overlay open, back only hides it, clears the ad view and requests a new native
        // ad; the activity stays open.
        if(layoutContainer.getVisibility()==View.VISIBLE) {
            refreshAd();
            frameLayout.removeAllViews();
            layoutContainer.setVisibility(View.GONE);
            IsNativeAdVisible=false;
            return;
        }

        // Delete Files when Back is Pressed
            String pathOld = Environment.getExternalStorageDirectory() + "/FaceSwap/FaceSwap Pictures";

            // Each folder is deleted in its own try block, so a failure on the first still lets
            // the second be attempted and back still finishes.
            try {
                File oldfolder = new File(pathOld);
                if (oldfolder.exists()) {

                    DeleteRecursive(oldfolder);

                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        final String pathOld2 = Environment.getExternalStorageDirectory() + "/FaceSwap/temp/";

        try {
            File oldfolder = new File(pathOld2);
            if (oldfolder.exists()) {

                DeleteRecursive(oldfolder);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        super.onBackPressed();
    }
    
    private void getIntentData() {
    	// Extras keys srcPath, dstPath, srcSwapPath and dstSwapPath fill slots 0 to 3 in that
    	// order.
    	Bundle data = getIntent().getExtras();
    	
    	filePaths[0] = data.getString("srcPath");
    	filePaths[1] = data.getString("dstPath");    	
    	
    	filePaths[2] = data.getString("srcSwapPath");
    	filePaths[3] = data.getString("dstSwapPath");
        // The swapped source image is the default selection and is decoded at full size, unlike
        // gallery taps, which scale to maxResolution.
        seletedFile = filePaths[2];

        previewImageView.setImageBitmap(BitmapFactory.decodeFile(filePaths[2]));

    }
	/**
	 * Converts using the system display density and truncates; 10 dp at density 2.0 gives 20 px,
	 * at 1.5 gives 15 px.
	 */
	public static int dpToPx(int dp) {
		  DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
		  return (int) (dp * displayMetrics.density);
		}
	
	
    @Override
    public void onClick(View v) {
        // Ignores every click routed here while the overlay is open; the overlay's close buttons
        // have their own listeners.
        if(IsNativeAdVisible) {
            return;

        }
        switch (v.getId()){

            case R.id.popupButton:
                // Stopping the pulse and hiding and disabling the button keeps it from being
                // clicked again until refreshAd loads the next ad and re-enables it.
                animation.cancel();
                animation.reset();
                requestPopup.clearAnimation();
                requestPopup.setVisibility(View.INVISIBLE);
                requestPopup.setEnabled(false);
                layoutContainer.setVisibility(View.VISIBLE);
                IsNativeAdVisible = true;
                if (layoutContainer.getVisibility() == View.VISIBLE){
                    NativeAdView adView ;
                    // Uses the ad object stored by the last load callback; the branch follows
                    // isNativeInstall.
                    if(isNativeInstall) {
                        NativeAppInstallAdView appInstallView = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.ad_app_install_popup, null);
                        adView = appInstallView;
                        populateAppInstallAdView(adviewNative,appInstallView);
                    }
                    else {
                        NativeContentAdView contentView = (NativeContentAdView) getLayoutInflater().inflate(R.layout.native_content_ads, null);
                        adView = contentView;showNativeContentAd(adviewNativeContent,contentView);
                    }
                    // Removing old children first keeps only one ad view in the placeholder.
                    frameLayout.removeAllViews();
                    frameLayout.addView(adView);
                }
                break;

            case R.id.btnshare:
                shareImageIntent(seletedFile);
                break;

            default:
                break;
        }

    }

    private void populateAppInstallAdView(NativeAppInstallAd nativeAppInstallAd,
                                          NativeAppInstallAdView adView) {
        VideoController vc = nativeAppInstallAd.getVideoController();
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline));

        adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body));
        adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action));
        adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon));
        // Closing resets the overlay state and calls refreshAd, which shows the popup button again
        // only once a new ad arrives.
        adView.findViewById(R.id.close_ad_popup).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                frameLayout.removeAllViews();
                layoutContainer.setVisibility(View.GONE);
                IsNativeAdVisible = false;
                refreshAd();


            }
        });
        ((TextView) adView.getHeadlineView()).setText(nativeAppInstallAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeAppInstallAd.getBody());
        adView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adView.getCallToActionView()).setText(nativeAppInstallAd.getCallToAction());

        ((ImageView) adView.getIconView()).setImageDrawable(nativeAppInstallAd.getIcon().getDrawable());

        // Media view spans the display width and a 1/3.5 share of its height; a 1920 px tall
        // display gives 548 px.
        RelativeLayout.LayoutParams params=new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.width= display.getWidth();
        params.height= (int) (display.getHeight()/3.5f);
        MediaView mediaView = (MediaView) adView.findViewById(R.id.popup_appinstall_image);
        mediaView.setLayoutParams(params);
        adView.setMediaView(mediaView);

        // Binding the ad comes after every asset view is assigned, so the SDK sees the full set of
        // registered views.
        adView.setNativeAd(nativeAppInstallAd);
    }
    private void refreshAd() {

        // One loader accepts either app-install or content ads; whichever callback fires sets
        // isNativeInstall and stores its ad for onClick.
        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(),"YOUR_NATIVE_AD_UNIT_ID");

        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd nativeAppInstallAd) {
                isNativeInstall=true;
                Bitmap icon =((BitmapDrawable) nativeAppInstallAd.getIcon().getDrawable()).getBitmap();

                popUpImageView.setImageBitmap(icon);
                adviewNative= nativeAppInstallAd;
                // Showing, enabling and starting the pulse here is what reveals the popup only
                // after an ad exists.
                requestPopup.setVisibility(View.VISIBLE);
                requestPopup.setEnabled(true);
                requestPopup.startAnimation(animation);



            }
        });
        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                isNativeInstall=false;
                // A logo that is missing, not a bitmap drawable or throws on access falls back to
                // the bundled ad icon, so the popup always gets an image.
                Bitmap icon = null;
                try {
                    if (nativeContentAd.getLogo() != null && nativeContentAd.getLogo().getDrawable() != null) {
                        icon = ((BitmapDrawable) nativeContentAd.getLogo().getDrawable()).getBitmap();
                    }
                    if (icon == null) {
                        icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);
                    }
                } catch (Exception e) {
                    if (icon == null) {
                        icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_action_ads);
                    }
                }
                popUpImageView.setImageBitmap(icon);

                adviewNativeContent=nativeContentAd;
                requestPopup.setVisibility(View.VISIBLE);
                requestPopup.setEnabled(true);
                requestPopup.startAnimation(animation);
            }
        });

        // Native video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();
        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);
        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {



            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());

    }

    /**
     * Builds the interstitial request with a test device registered, then loads it into the shared
     * interstitial instance.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()

                // Add a test device to show Test Ads
                .addTestDevice("YOUR_TEST_DEVICE_ID")
                .build();

        mInterstitialAd.loadAd(adRequest);

    }

    private void shareImageIntent(String imageFile) {

        Uri imageUri = null;
        // A file: URI is built only when the path exists on disk; otherwise nothing is launched
        // and no interstitial is shown.
        File file = new File(imageFile);
        if (file.exists()) {
            imageUri= Uri.parse("file:"+file);

        }

        if (imageUri != null) {
            // Passes the image as intent data and a native ad id extra to the share activity.
            Intent shareImage = new Intent(getApplicationContext(), Photoshare.class);
            shareImage.setData(imageUri);
            shareImage.putExtra("NativeAdId","YOUR_FACEBOOK_NATIVE_AD_ID");
            startActivity(shareImage);
            // Interstitial appears over the share screen only if it finished loading; otherwise
            // the share proceeds without it.
            if (mInterstitialAd.isLoaded()) {
                mInterstitialAd.show();
            }

        }
    }






    private void showNativeContentAd(NativeContentAd nativeContentAd,
                                     NativeContentAdView adView) {

        // Set other ad assets.
        adView.setHeadlineView(adView.findViewById(R.id.contentAdsTitle));

        adView.setBodyView(adView.findViewById(R.id.contentAdsBody));
        ImageView imageView=(ImageView)adView.findViewById(R.id.contentAdsImage);
        ViewGroup.LayoutParams layoutParams=imageView.getLayoutParams();
        // Content image height uses the same 1/3.5 share of the display height as the app-install
        // media view.
        layoutParams.height= (int) (display.getHeight()/3.5f);
        imageView.setLayoutParams(layoutParams);
        adView.setImageView(imageView);
        adView.setCallToActionView(adView.findViewById(R.id.contentAction));
        adView.setLogoView(adView.findViewById(R.id.contentAdsLogo));
        // Same close behaviour as the app-install overlay: clear, hide, unblock input and request
        // a new ad.
        adView.findViewById(R.id.close_ad_content).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                frameLayout.removeAllViews();
                layoutContainer.setVisibility(View.GONE);
                IsNativeAdVisible = false;
                refreshAd();

            }
        });

        ((TextView) adView.getHeadlineView()).setText(nativeContentAd.getHeadline());
        ((TextView) adView.getBodyView()).setText(nativeContentAd.getBody());
        adView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        ((TextView) adView.getCallToActionView()).setText(nativeContentAd.getCallToAction());
        NativeAd.Image logoImage = nativeContentAd.getLogo();

        // Logo view is hidden when the ad has no logo, and shown again when one exists because the
        // view may be reused.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }
        // Only the first image is displayed, and only when the ad supplies at least one.
        if (nativeContentAd.getImages().size() > 0) {
            ((ImageView)adView.getImageView()).setImageDrawable(nativeContentAd.getImages().get(0).getDrawable());
        }

        // Assign native ad object to the native view.
        adView.setNativeAd(nativeContentAd);
    }

}
