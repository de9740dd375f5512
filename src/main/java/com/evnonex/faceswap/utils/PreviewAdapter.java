/*
 * Supplies a list or grid widget with square image thumbnails, one per file path. Each row view is
 * inflated once from preview_item, sized to a fifth of the screen width and kept with a ViewHolder
 * in its tag for reuse. Every getView call then loads a bitmap for that position's path through
 * ResizeImage at the same size.
 */
package com.evnonex.faceswap.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.evnonex.faceswap.R;

public class PreviewAdapter extends BaseAdapter {

    private Context mContext;
    private String[] mfilePaths;
    private ResizeImage resizeImage;
    private int screenWidth;

    public PreviewAdapter(Context cntx, String[] files, int screenWdth) {
        this.mContext = cntx;
        this.mfilePaths = files;
        this.screenWidth = screenWdth;
        resizeImage = new ResizeImage();

    }

    public int getCount() {
        return mfilePaths.length;
    }

    public Object getItem(int position) {
        // Returns the position itself rather than the path, so callers must index the path array
        // themselves.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent){
        ViewHolder viewHolder ;
        LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.preview_item, null);

            viewHolder = new ViewHolder();

            viewHolder.previewItem = (ImageView) convertView.findViewById(R.id.previewImage);

            // Thumbnails are a fifth of the screen width, square
            ViewGroup.LayoutParams layoutParams = viewHolder.previewItem.getLayoutParams();
            // Integer division truncates, so a 1080 or 1082 pixel screen both give 216 pixel
            // sides.
            layoutParams.width = screenWidth/5;
            layoutParams.height = screenWidth/5;
            viewHolder.previewItem.setLayoutParams(layoutParams);

            convertView.setTag(viewHolder);
        }
        else {
            // A recycled view already carries its sized holder from first inflation.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Runs on every call, recycled views included, so each bind loads the image again.
        Bitmap originalBitmap = resizeImage.getScaledBitamp(mfilePaths[position], screenWidth/5);
        viewHolder.previewItem.setImageBitmap(originalBitmap);
        return convertView;
    }


    class ViewHolder {
        private ImageView previewItem;
    }

}
