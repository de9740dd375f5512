package com.evnonex.faceswap.utils;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;

import java.io.File;

/**
 * Deletes files and tells the gallery (MediaStore) about the paths that changed.
 */
public class ScanFile {

    private Context mContext;
    private int sdk;

    public ScanFile() {
    }

    public ScanFile(Context context, int sdk) {
        this.mContext = context;
        this.sdk = sdk;
    }

    /**
     * Deletes the folder and everything in it; the gallery rescans each removed file.
     */
    public void deleteRecursive(File fileOrDirectory) {
        boolean directory = fileOrDirectory.isDirectory();
        if (directory) {
            for (File child : fileOrDirectory.listFiles()) {
                deleteRecursive(child);
            }
        }
        if (fileOrDirectory.delete() && !directory) {
            refreshGallery(mContext, fileOrDirectory.getPath(), sdk);
        }
    }

    /**
     * Has the gallery scan one path: MediaScannerConnection from KitKat on, the scan broadcast before.
     */
    public void refreshGallery(Context context, String path, int sdk) {
        if (sdk >= Build.VERSION_CODES.KITKAT) {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        } else {
            context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(path))));
        }
    }
}
