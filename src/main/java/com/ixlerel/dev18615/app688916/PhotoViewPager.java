/*
 * A plain ViewPager with both standard constructors, so it can be made in code or inflated from a
 * layout, plus one package-visible field that the pager screen sets and clears.
 */
package com.ixlerel.dev18615.app688916;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pager that holds the photo pages.
 */
public class PhotoViewPager extends ViewPager {

    /**
     * A view of the current page that the pager holds on to; it belongs to that page only, and the
     * screen clears it whenever another page is selected.
     */
    View currentPageView;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
