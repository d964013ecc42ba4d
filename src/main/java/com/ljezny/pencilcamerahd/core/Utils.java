/*
 * Copies AbsoluteLayout params into a new object, so editing the copy leaves the original view's
 * layout unchanged.
 */
package com.ljezny.pencilcamerahd.core;

import android.widget.AbsoluteLayout;

public class Utils {

    public static AbsoluteLayout.LayoutParams cloneLayoutParams(AbsoluteLayout.LayoutParams p) {
        return new AbsoluteLayout.LayoutParams(p.width, p.height, p.x, p.y);
    }
}
