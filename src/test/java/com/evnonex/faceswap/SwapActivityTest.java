/*
 * Robolectric tests of SwapActivity driven the way a user would. pick feeds a photo URI back
 * through the picker result, then btnSwap is clicked and the toast or the started PreviewActivity
 * is checked. The face photo comes from the test resources and is copied to external storage
 * first.
 */
package com.evnonex.faceswap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
public class SwapActivityTest {

    /**
     * Copies the stream to a file of that name on external storage and returns its file URI, which
     * the activity's content resolver can open.
     */
    private static Uri photo(String name, InputStream in) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        for (int read; (read = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, read);
        }
        out.close();
        return Uri.fromFile(file);
    }

    private static Uri face() throws Exception {
        return photo("astronaut.jpg", SwapActivityTest.class.getResourceAsStream("/astronaut.jpg"));
    }

    private static void pick(SwapActivity activity, int slot, Uri photo) {
        activity.findViewById(slot).performClick();
        // The click must have started an ACTION_PICK; the test answers that same intent with
        // RESULT_OK and the photo URI, which reaches onActivityResult.
        Intent picker = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, picker.getAction());
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(photo));
    }

    @Test
    public void swapsFacesAndOpensPreviewWithFourPaths() throws Exception {
        SwapActivity activity = Robolectric.buildActivity(SwapActivity.class).setup().get();
        pick(activity, R.id.srcImage, face());
        // The same face photo fills both slots, so each output carries a face from an identical
        // picture.
        pick(activity, R.id.dstImage, face());
        activity.findViewById(R.id.btnSwap).performClick();
        Intent preview = shadowOf(activity).getNextStartedActivity();
        assertEquals(PreviewActivity.class.getName(), preview.getComponent().getClassName());
        String storage = Environment.getExternalStorageDirectory().getPath();
        assertEquals(storage + "/FaceSwap/temp/src.jpg", preview.getStringExtra("srcPath"));
        assertEquals(storage + "/FaceSwap/temp/dst.jpg", preview.getStringExtra("dstPath"));
        for (String key : new String[]{"srcSwapPath", "dstSwapPath"}) {
            String path = preview.getStringExtra(key);
            // Each output is non-empty, lies in the pictures folder and was passed to the media
            // scanner.
            assertTrue(path.startsWith(storage + "/FaceSwap/FaceSwap Pictures/"));
            assertTrue(new File(path).length() > 0);
            assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));
        }
    }

    @Test
    public void missingPhotoOrNoFaceGivesMessageAndNoPreview() throws Exception {
        SwapActivity activity = Robolectric.buildActivity(SwapActivity.class).setup().get();
        pick(activity, R.id.srcImage, face());
        // Only the first slot is filled, so the swap is refused.
        activity.findViewById(R.id.btnSwap).performClick();
        assertEquals("Please pick two photos", ShadowToast.getTextOfLatestToast());

        // A blank 200x200 bitmap has no face; the first photo does, so the message names the
        // second photo.
        Bitmap blank = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        File file = new File(Environment.getExternalStorageDirectory(), "blank.jpg");
        FileOutputStream out = new FileOutputStream(file);
        blank.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        pick(activity, R.id.dstImage, Uri.fromFile(file));
        activity.findViewById(R.id.btnSwap).performClick();
        assertEquals("No face found in the second photo", ShadowToast.getTextOfLatestToast());
        // No PreviewActivity was started by either refused swap.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
