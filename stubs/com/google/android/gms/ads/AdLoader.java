// Stand-in for the AdMob SDK (ad services are not rebuilt): when online, a load hands a placeholder
// app-install ad and a placeholder content ad in turn, load after load.
package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;

import java.util.Collections;

public class AdLoader {

    private static int loads;
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    public void loadAd(AdRequest request) {
        request.load(builder.context, builder.adListener, new Runnable() {
            public void run() {
                // Loads alternate by a count shared by every loader: the first, third and so on
                // give an app-install ad, the others give a content ad.
                if (loads++ % 2 == 0) {
                    builder.appInstallListener.onAppInstallAdLoaded(new NativeAppInstallAd("Placeholder app",
                            "An app-install ad", "Install", image(0xFF1E88E5), Collections.singletonList(image(0xFF43A047))));
                } else {
                    builder.contentListener.onContentAdLoaded(new NativeContentAd("Placeholder article",
                            "A content ad", "Open", image(0xFF8E24AA), Collections.singletonList(image(0xFFFDD835))));
                }
            }
        });
    }

    private NativeAd.Image image(int color) {
        Bitmap bitmap = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return new NativeAd.Image(new BitmapDrawable(builder.context.getResources(), bitmap));
    }

    public static class Builder {

        private final Context context;
        private NativeAppInstallAd.OnAppInstallAdLoadedListener appInstallListener;
        private NativeContentAd.OnContentAdLoadedListener contentListener;
        private AdListener adListener;

        /**
         * The adUnitId is ignored, unlike the SDK, which requests ads for that unit.
         */
        public Builder(Context context, String adUnitId) {
            this.context = context;
        }

        public Builder forAppInstallAd(NativeAppInstallAd.OnAppInstallAdLoadedListener listener) {
            this.appInstallListener = listener;
            return this;
        }

        public Builder forContentAd(NativeContentAd.OnContentAdLoadedListener listener) {
            this.contentListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
