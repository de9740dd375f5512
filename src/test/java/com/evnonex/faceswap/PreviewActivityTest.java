/*
 * Robolectric tests of PreviewActivity, launched with the four paths SwapActivity passes. Before
 * each test writePictures saves four JPEGs of widths 40, 140, 240 and 340 under the FaceSwap
 * folders, so the width of the shown bitmap tells which path is selected. In the deletion test
 * MediaGallery is registered as the MediaStore provider to answer the activity's lookups and
 * record its deletes. openPopup and tapGallery drive the ad popup and the preview gallery.
 */
package com.evnonex.faceswap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;

import com.google.android.gms.ads.formats.NativeAdView;
import com.photo.sharekit.Photoshare;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    /** The gallery's MediaStore as the host answers it: one row for each path in rows. */
    public static class MediaGallery extends ContentProvider {
        /**
         * Static so the test fills rows before Robolectric creates the provider and reads deleted
         * after the activity has run.
         */
        static List<String> rows = new ArrayList<>();
        static List<Uri> deleted = new ArrayList<>();

        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID});
            // A first selection argument found at index i answers with _ID i+1, e.g. paths[3] as
            // the second listed row gives 2; an unknown one gives an empty cursor.
            if (rows.contains(args[0])) cursor.addRow(new Object[]{rows.indexOf(args[0]) + 1});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        /**
         * Records every delete URI and reports one row removed.
         */
        public int delete(Uri uri, String selection, String[] args) { deleted.add(uri); return 1; }
        public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
    }

    private final String[] paths = new String[4];
    private File pictures, temp;

    @Before
    public void writePictures() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        temp = new File(storage, "FaceSwap/temp");
        pictures = new File(storage, "FaceSwap/FaceSwap Pictures");
        String[] names = {"temp/src.jpg", "temp/dst.jpg", "FaceSwap Pictures/s1.jpg", "FaceSwap Pictures/s2.jpg"};
        for (int i = 0; i < 4; i++) {
            File file = new File(storage, "FaceSwap/" + names[i]);
            file.getParentFile().mkdirs();
            // Width 40 + 100i, e.g. 240 for the first swapped picture at i = 2.
            Bitmap bitmap = Bitmap.createBitmap(40 + 100 * i, 30, Bitmap.Config.ARGB_8888);
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.close();
            paths[i] = file.getPath();
        }
    }

    private PreviewActivity launch() {
        Intent intent = new Intent()
                .putExtra("srcPath", paths[0]).putExtra("dstPath", paths[1])
                .putExtra("srcSwapPath", paths[2]).putExtra("dstSwapPath", paths[3]);
        // The intent carries the same four extras SwapActivity sets.
        PreviewActivity activity = Robolectric.buildActivity(PreviewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static int shownWidth(PreviewActivity activity) {
        // Width of the bitmap in the large preview, which identifies the selected picture.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(R.id.srcSwapPreview)).getDrawable()).getBitmap().getWidth();
    }

    private static void tapGallery(PreviewActivity activity, int position) {
        Gallery gallery = activity.findViewById(R.id.previewGallery);
        // Simulates a tap on the gallery item at position, with the position also passed as its
        // id.
        gallery.performItemClick(null, position, position);
    }

    private static NativeAdView openPopup(PreviewActivity activity) {
        activity.findViewById(R.id.popupButton).performClick();
        // Asserts the popup container is shown before returning the ad view placed in it.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutContainer).getVisibility());
        return (NativeAdView) ((ViewGroup) activity.findViewById(R.id.popup_adplaceholder)).getChildAt(0);
    }

    @Test
    public void opensOnSwappedPhotoAndTapSelectsAnother() {
        PreviewActivity activity = launch();
        // The preview opens on srcSwapPath, the 240-wide picture.
        assertEquals(240, shownWidth(activity));
        Gallery gallery = activity.findViewById(R.id.previewGallery);
        assertEquals(4, gallery.getAdapter().getCount());
        ImageView item = gallery.getAdapter().getView(3, null, gallery).findViewById(R.id.previewImage);
        // Thumbnails are square, one fifth of the screen width on a side, and the bitmap is scaled
        // to that width.
        int side = activity.getResources().getDisplayMetrics().widthPixels / 5;
        assertEquals(side, item.getLayoutParams().width);
        assertEquals(side, item.getLayoutParams().height);
        assertEquals(side, ((BitmapDrawable) item.getDrawable()).getBitmap().getWidth());
        tapGallery(activity, 1);
        // Tapping position 1 shows dstPath, the 140-wide picture.
        assertEquals(140, shownWidth(activity));
    }

    @Test
    public void shareSendsSelectedPictureThroughChooser() {
        PreviewActivity activity = launch();
        tapGallery(activity, 3);
        activity.findViewById(R.id.btnshare).performClick();
        Intent toShare = shadowOf(activity).getNextStartedActivity();
        assertEquals(Photoshare.class.getName(), toShare.getComponent().getClassName());
        // Sharing hands the selected file, as a file URI, to Photoshare.
        assertEquals("file:" + paths[3], toShare.getDataString());

        // Photoshare then wraps an ACTION_SEND with that URI as its stream in a chooser and
        // finishes.
        Photoshare share = Robolectric.buildActivity(Photoshare.class, toShare).setup().get();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(toShare.getData(), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertTrue(share.isFinishing());
    }

    @Test
    public void adPopupShowsBothFormatsAndBlocksTaps() {
        PreviewActivity activity = launch();
        View popupButton = activity.findViewById(R.id.popupButton);
        assertEquals(View.VISIBLE, popupButton.getVisibility());
        HashSet<Class<?>> formats = new HashSet<>();
        // Two openings of the popup must show two different ad view classes, checked by the set
        // size.
        for (int round = 0; round < 2; round++) {
            NativeAdView ad = openPopup(activity);
            formats.add(ad.getClass());
            assertFalse(((android.widget.TextView) ad.getHeadlineView()).getText().toString().isEmpty());
            // While the popup is open, a gallery tap and the share button are ignored: the preview
            // stays at 240 and nothing is started.
            tapGallery(activity, 0);
            activity.findViewById(R.id.btnshare).performClick();
            assertEquals(240, shownWidth(activity));
            assertNull(shadowOf(activity).getNextStartedActivity());

            View close = ad.findViewById(R.id.close_ad_popup);
            (close != null ? close : ad.findViewById(R.id.close_ad_content)).performClick();
            assertEquals(View.GONE, activity.findViewById(R.id.layoutContainer).getVisibility());
            // After the looper runs, the popup button is visible again with an animation set.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(View.VISIBLE, popupButton.getVisibility());
            assertNotNull(popupButton.getAnimation());
        }
        assertEquals(2, formats.size());
    }

    @Test
    public void backClosesPopupThenDeletesFoldersAndGalleryRows() {
        // The two swapped pictures are the gallery rows with ids 1 and 2.
        MediaGallery.rows = Arrays.asList(paths[2], paths[3]);
        // Registers MediaGallery under the MediaStore authority so the activity's resolver calls
        // reach it.
        Robolectric.setupContentProvider(MediaGallery.class, MediaStore.AUTHORITY);
        PreviewActivity activity = launch();
        openPopup(activity);
        // With the popup open, back only closes it: nothing is finished, deleted or removed from
        // the gallery.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.layoutContainer).getVisibility());
        assertFalse(activity.isFinishing());
        assertTrue(pictures.exists() && temp.exists());
        assertTrue(MediaGallery.deleted.isEmpty());

        // The second back finishes, deletes both FaceSwap folders and deletes the gallery rows
        // found for the swapped pictures.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertFalse(pictures.exists());
        assertFalse(temp.exists());
        assertEquals(new HashSet<>(Arrays.asList(
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "1"),
                Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "2"))),
                new HashSet<>(MediaGallery.deleted));
    }
}
