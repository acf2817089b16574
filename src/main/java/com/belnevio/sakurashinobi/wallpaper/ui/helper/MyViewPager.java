/*
 * Subclasses ViewPager with just its two standard constructors, the second being the one used when
 * inflated from a layout.
 */
package com.belnevio.sakurashinobi.wallpaper.ui.helper;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * The full-screen photo pager.
 */
public class MyViewPager extends ViewPager {

    public MyViewPager(Context context) {
        super(context);
    }

    public MyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
