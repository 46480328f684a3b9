/*
 * Feeds a grid from an array of drawable ids: the array length is the item count, each item is its
 * id boxed as an Integer, and each view is a new ImageView showing that drawable.
 */
package com.selravik.kid_frame;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Adapter for the sticker grids: one ImageView for each drawable id.
 */
public class ImageAdapterStyle2 extends BaseAdapter {
    private final Context mContext;
    private final int[] mThumbIds;

    public ImageAdapterStyle2(Context context, int[] thumbIds) {
        mContext = context;
        mThumbIds = thumbIds;
    }

    public int getCount() {
        return mThumbIds.length;
    }

    public Object getItem(int position) {
        // The int is autoboxed, so callers get an Integer that they can cast back to the resource
        // id.
        return mThumbIds[position];
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // convertView is never reused; each call returns a new ImageView.
        ImageView imageView = new ImageView(mContext);
        imageView.setImageResource(mThumbIds[position]);
        return imageView;
    }
}
