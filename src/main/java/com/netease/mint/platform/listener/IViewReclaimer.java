/*
 * Contract for handing a View back to an implementer to reclaim.
 */
package com.netease.mint.platform.listener;

import android.view.View;

/**
 * 回收view
 */
public interface IViewReclaimer {

    void reclaimView(View view);
}
