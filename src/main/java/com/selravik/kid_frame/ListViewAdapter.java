package com.selravik.kid_frame;

/**
 * MoreApp declares a field of this type and uses no member of it; the grid's adapter is
 * CustomAdapter.
 */
public class ListViewAdapter {
}
