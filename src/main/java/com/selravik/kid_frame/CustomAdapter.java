/*
 * Builds one grid cell per entry of three parallel arrays. getCount follows the name array,
 * getView reads the icon and the name at the same position, and getItem returns the address at
 * that position so that a caller can look it up by position.
 */
package com.selravik.kid_frame;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Adapter for the more-apps grid: one cell per app, its icon over its name. The three arrays are
 * index-aligned, and an item is the app's store address.
 */
public class CustomAdapter extends BaseAdapter {
    private final Context mContext;
    /**
     * Its length sets the item count, so appIcon and appAddress must be at least as long, or
     * getView and getItem throw ArrayIndexOutOfBoundsException.
     */
    private final String[] appName;
    private final int[] appIcon;
    private final String[] appAddress;

    /**
     * The arrays themselves are kept, not copies, so changes made to them later show in cells
     * built afterwards.
     */
    public CustomAdapter(Context context, String[] appName, int[] appIcon, String[] appAddress) {
        mContext = context;
        this.appName = appName;
        this.appIcon = appIcon;
        this.appAddress = appAddress;
    }

    public int getCount() {
        return appName.length;
    }

    public Object getItem(int position) {
        return appAddress[position];
    }

    public long getItemId(int position) {
        // The position doubles as the id, so an id names the same app only while the arrays keep
        // their order.
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // A new cell is built on every call and convertView is ignored, so no cell carries over
        // the icon or name of an earlier item.
        LinearLayout cell = new LinearLayout(mContext);
        cell.setOrientation(LinearLayout.VERTICAL);
        // Centres the icon and the name horizontally within the cell.
        cell.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageView icon = new ImageView(mContext);
        icon.setImageResource(appIcon[position]);
        cell.addView(icon);
        TextView name = new TextView(mContext);
        name.setGravity(Gravity.CENTER);
        name.setText(appName[position]);
        cell.addView(name);
        return cell;
    }
}
