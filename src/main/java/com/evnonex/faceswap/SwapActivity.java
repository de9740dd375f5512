/*
 * Lets the user pick two gallery photos, finds the largest face in each with an OpenCV Haar
 * cascade and writes two JPEGs in which each photo carries the other's face. onActivityResult
 * copies each pick to a fixed temp file and records srcPath or dstPath. swapFaces refuses to run
 * until both are set. It finds faces through largestFace, which builds faceDetector on first use,
 * and blends them through putFace. It then has ScanFile register the two outputs with the gallery
 * and passes all four paths to PreviewActivity.
 */
package com.evnonex.faceswap;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.evnonex.faceswap.utils.ResizeImage;
import com.evnonex.faceswap.utils.ScanFile;

import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.MatOfRect;
import org.opencv.core.Point;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.opencv.objdetect.CascadeClassifier;
import org.opencv.photo.Photo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Picks two photos and puts the face of each onto the other; the preview opens with the four paths.
 */
public class SwapActivity extends Activity implements View.OnClickListener {

    /**
     * Request codes for the picker; onActivityResult tells the two slots apart by them, treating
     * any code other than PICK_SRC as the second photo.
     */
    private static final int PICK_SRC = 1;
    private static final int PICK_DST = 2;
    private static final String CASCADE_FILE = "haarcascade_frontalface_default.xml";

    /**
     * Each slot always copies to the same name here, so picking again for a slot replaces the
     * earlier copy.
     */
    private String TEMP_FOLDER = Environment.getExternalStorageDirectory().getPath() + "/FaceSwap/temp/";
    private String PICTURES_FOLDER = Environment.getExternalStorageDirectory().getPath() + "/FaceSwap/FaceSwap Pictures/";

    private ImageView srcImageView, dstImageView;
    private String srcPath, dstPath;
    /**
     * Screen width in pixels, used as the longest side of the thumbnails shown in the two slots.
     */
    private int maxResolution;
    private CascadeClassifier faceDetector;

    static {
        // Loads the OpenCV native library when the class is loaded, before any Mat or classifier
        // is created.
        System.loadLibrary("opencv_java3");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.swap_activity);
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        maxResolution = displaymetrics.widthPixels;
        srcImageView = (ImageView) findViewById(R.id.srcImage);
        dstImageView = (ImageView) findViewById(R.id.dstImage);
        srcImageView.setOnClickListener(this);
        dstImageView.setOnClickListener(this);
        findViewById(R.id.btnSwap).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.srcImage:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_SRC);
                break;
            case R.id.dstImage:
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICK_DST);
                break;
            case R.id.btnSwap:
                swapFaces();
                break;
            default:
                break;
        }
    }

    /**
     * Copies the picked photo into the temp folder, which the preview deletes on back, and shows it
     * in its slot.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a content URI, leaves the slot and its path as they
        // were.
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        File photo = new File(TEMP_FOLDER, requestCode == PICK_SRC ? "src.jpg" : "dst.jpg");
        try {
            // The path is recorded only after the copy succeeds, so after a failed copy swapFaces
            // keeps refusing until the slot is picked again.
            copy(getContentResolver().openInputStream(data.getData()), photo);
        } catch (IOException e) {
            Toast.makeText(this, "Could not read the photo", Toast.LENGTH_SHORT).show();
            return;
        }
        ImageView slot = requestCode == PICK_SRC ? srcImageView : dstImageView;
        slot.setImageBitmap(new ResizeImage().getScaledBitamp(photo.getPath(), maxResolution));
        if (requestCode == PICK_SRC) {
            srcPath = photo.getPath();
        } else {
            dstPath = photo.getPath();
        }
    }

    private void swapFaces() {
        if (srcPath == null || dstPath == null) {
            Toast.makeText(this, "Please pick two photos", Toast.LENGTH_SHORT).show();
            return;
        }
        Mat src = Imgcodecs.imread(srcPath);
        Mat dst = Imgcodecs.imread(dstPath);
        Rect srcFace, dstFace;
        try {
            srcFace = largestFace(src);
            dstFace = largestFace(dst);
        } catch (IOException e) {
            Toast.makeText(this, "Could not load the face detector", Toast.LENGTH_SHORT).show();
            return;
        }
        if (srcFace == null || dstFace == null) {
            Toast.makeText(this, "No face found in the " + (srcFace == null ? "first" : "second") + " photo",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        // The output folder must exist before imwrite can create files in it.
        new File(PICTURES_FOLDER).mkdirs();
        // The millisecond timestamp gives each swap its own pair of names, so earlier results are
        // kept; _1 and _2 share the stamp.
        String name = PICTURES_FOLDER + "FaceSwap_" + System.currentTimeMillis();
        String srcSwapPath = name + "_1.jpg";
        String dstSwapPath = name + "_2.jpg";
        // _1 is the first photo with the second photo's face in its face box; the next line does
        // the reverse, and src and dst stay unchanged.
        Imgcodecs.imwrite(srcSwapPath, putFace(dst, dstFace, src, srcFace));
        Imgcodecs.imwrite(dstSwapPath, putFace(src, srcFace, dst, dstFace));
        ScanFile scanFile = new ScanFile();
        scanFile.refreshGallery(this, srcSwapPath, Build.VERSION.SDK_INT);
        scanFile.refreshGallery(this, dstSwapPath, Build.VERSION.SDK_INT);

        Intent preview = new Intent(this, PreviewActivity.class);
        preview.putExtra("srcPath", srcPath);
        preview.putExtra("dstPath", dstPath);
        preview.putExtra("srcSwapPath", srcSwapPath);
        preview.putExtra("dstSwapPath", dstSwapPath);
        startActivity(preview);
    }

    /**
     * The largest face the cascade finds, or null. The cascade is copied from the assets to a cache
     * file once, as CascadeClassifier loads from a path.
     */
    private Rect largestFace(Mat photo) throws IOException {
        // The classifier is built on the first call only; later calls, including the second one in
        // each swap, reuse it.
        if (faceDetector == null) {
            File cascade = new File(getCacheDir(), CASCADE_FILE);
            copy(getAssets().open(CASCADE_FILE), cascade);
            faceDetector = new CascadeClassifier(cascade.getPath());
        }
        Mat gray = new Mat();
        Imgproc.cvtColor(photo, gray, Imgproc.COLOR_BGR2GRAY);
        MatOfRect faces = new MatOfRect();
        // Each detection is a Rect in photo pixels; if none is found the array is empty and the
        // result is null.
        faceDetector.detectMultiScale(gray, faces);
        Rect largest = null;
        for (Rect face : faces.toArray()) {
            // Strict comparison keeps the first of equally large faces, e.g. of two 80x80 boxes
            // the earlier one is returned.
            if (largest == null || face.area() > largest.area()) {
                largest = face;
            }
        }
        return largest;
    }

    /**
     * The face cut from one photo, resized to the face box of the other and blended into it through
     * an elliptic mask.
     */
    private Mat putFace(Mat facePhoto, Rect faceBox, Mat photo, Rect photoBox) {
        Mat face = new Mat();
        // submat views the face box of facePhoto, and resize scales it to the target box, e.g. a
        // 100x100 face into a 150x120 box becomes 150 wide and 120 high.
        Imgproc.resize(facePhoto.submat(faceBox), face, photoBox.size());
        Mat mask = Mat.zeros(face.size(), CvType.CV_8UC1);
        // A filled (thickness -1) ellipse of 255 on a zero mask; semi-axes one short of half leave
        // a zero border, e.g. a 150x120 face gives center (75,60) and axes (74,59).
        Imgproc.ellipse(mask, new Point(face.cols() / 2, face.rows() / 2),
                new Size(face.cols() / 2 - 1, face.rows() / 2 - 1), 0, 0, 360, new Scalar(255), -1);
        Mat result = new Mat();
        // The masked face is centred on the box centre, e.g. a box at x 30, y 40, 150x120 gives
        // (105,100), so it covers the box; the result has photo's size.
        Photo.seamlessClone(face, photo, mask, new Point(photoBox.x + photoBox.width / 2,
                photoBox.y + photoBox.height / 2), result, Photo.NORMAL_CLONE);
        return result;
    }

    private static void copy(InputStream in, File file) throws IOException {
        // Creates the destination folder first, as FileOutputStream does not create missing
        // folders.
        file.getParentFile().mkdirs();
        OutputStream out = new FileOutputStream(file);
        byte[] buffer = new byte[8192];
        int read;
        while ((read = in.read(buffer)) > 0) {
            out.write(buffer, 0, read);
        }
        out.close();
        in.close();
    }
}
