/*
 * Robolectric tests of the start screen, driving MainActivity through clicks, key events,
 * permission results and the shadow connectivity state, and checking views, started intents,
 * dialogs and toasts. Each test launches a fresh activity through launch(). goOffline is called
 * before launch when the launch itself should see no network, and after it when only a later
 * action should.
 */
package com.evnonex.faceswap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Both storage permissions, granted in bulk or reported in permission results.
     */
    private static final String[] STORAGE = {"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE"};

    private static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs tasks already posted to the main looper, so work queued during setup has finished
        // before the assertions.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static void goOffline() {
        Context context = RuntimeEnvironment.getApplication();
        ShadowConnectivityManager network = shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        // Clearing both the default-network flag and the active network info makes the
        // connectivity manager report no connection.
        network.setDefaultNetworkActive(false);
        network.setActiveNetworkInfo(null);
    }

    /**
     * Sends a key down followed by a key up, as a real back press does.
     */
    private static void pressBack(MainActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void launchOnlineLoadsStripAndAds() {
        MainActivity activity = launch();
        // Online, the loading overlay ends hidden, the strip WebView shows and loads URL1, and the
        // native ad has a title.
        assertEquals(View.GONE, activity.findViewById(R.id.ad_loading_layout).getVisibility());
        WebView strip = activity.findViewById(R.id.webView);
        assertEquals(View.VISIBLE, strip.getVisibility());
        assertEquals(activity.URL1, shadowOf(strip).getLastLoadedUrl());
        TextView title = activity.findViewById(R.id.nativeAdTitle);
        assertFalse(title.getText().toString().isEmpty());
        assertTrue(activity.adloaded);
    }

    @Test
    public void launchOfflineHidesStripAndOverlay() {
        goOffline();
        MainActivity activity = launch();
        assertEquals(View.GONE, activity.findViewById(R.id.ad_loading_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.webView).getVisibility());
        // Offline, no native ad view is added to the container.
        assertEquals(0, ((LinearLayout) activity.findViewById(R.id.nativeAdContainer)).getChildCount());
    }

    @Test
    public void startWithPermissionOpensSwapOnceASecond() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(STORAGE);
        MainActivity activity = launch();
        // Of the clicks on btnStart and layoutGallery only one SwapActivity start is queued; the
        // assertNull shows the second tap within the same second started nothing.
        activity.findViewById(R.id.btnStart).performClick();
        activity.findViewById(R.id.layoutGallery).performClick();
        assertEquals(SwapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Advancing the looper clock by one second lets the next click start SwapActivity again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        activity.findViewById(R.id.layoutGallery).performClick();
        assertEquals(SwapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void startWithoutPermissionAsksThenOpensSwapWhenGranted() {
        MainActivity activity = launch();
        activity.findViewById(R.id.layoutGallery).performClick();
        // Without permission the tap requests it with code 1 instead of opening the swap screen.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(activity).getNextStartedActivity().getAction());
        assertEquals(1, shadowOf(activity).getLastRequestedPermission().requestCode);
        // A denial starts nothing; a later grant with the same code opens SwapActivity.
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.onRequestPermissionsResult(1, STORAGE, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(SwapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void backHidesOverlayFirstThenExitDialogOpensStore() throws Exception {
        // A file in a subfolder of imagepicker on external storage, to check that the first back
        // press removes the whole folder and has the gallery rescan the file.
        File picker = new File(Environment.getExternalStorageDirectory(), "imagepicker");
        File picked = new File(picker, "sub/a.jpg");
        picked.getParentFile().mkdirs();
        picked.createNewFile();
        MainActivity activity = launch();
        View overlay = activity.findViewById(R.id.ad_loading_layout);
        overlay.setVisibility(View.VISIBLE);
        // With the overlay visible, back only hides it: the activity stays open and no dialog
        // appears.
        pressBack(activity);
        assertEquals(View.GONE, overlay.getVisibility());
        assertFalse(activity.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
        assertFalse(picker.exists());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(picked.getPath()));

        // The second back press shows the exit dialog without finishing.
        pressBack(activity);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(activity.isFinishing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layoutContainer_dialog).getVisibility());
        // Yes opens the publisher search in the store and finishes the activity.
        dialog.findViewById(R.id.btnYes).performClick();
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://search?q=pub:Example Publisher", store.getDataString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void exitDialogNoClosesWithoutStore() {
        MainActivity activity = launch();
        // onKeyDown with back alone is enough to open the exit dialog; No then finishes without
        // starting anything.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowDialog.getLatestDialog().findViewById(R.id.btnNo).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stripLinkOpensStorePageOrToastsOffline() {
        MainActivity activity = launch();
        WebView strip = activity.findViewById(R.id.webView);
        // Online, a market link the strip tries to load is opened as an activity with the same
        // URL.
        shadowOf(strip).getWebViewClient().shouldOverrideUrlLoading(strip, "market://details?id=com.example.app");
        assertEquals("market://details?id=com.example.app", shadowOf(activity).getNextStartedActivity().getDataString());

        goOffline();
        // Offline, the same link starts nothing and shows the connection toast instead.
        shadowOf(strip).getWebViewClient().shouldOverrideUrlLoading(strip, "market://details?id=com.example.app");
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("Please Check Internet Connection..", ShadowToast.getTextOfLatestToast());
    }
}
