/*
 * A RelativeLayout subclass that adds nothing beyond a constructor taking only a Context.
 */
package com.meicam.wangyi.sticker;

import android.content.Context;
import android.widget.RelativeLayout;

public class GridViewPager extends RelativeLayout {

    public GridViewPager(Context context) {
        super(context);
    }

}
