/*
 * Composite drawable that draws its children in list order and combines their end flags into one.
 * Configuration changes are passed on to each child.
 */
package com.netease.mint.platform.view.surfacedanmu.drawview;

import android.content.res.Configuration;
import android.graphics.Canvas;

import java.util.List;

public class DrawViewGroup extends ADrawView {

    public List<ADrawView> iDrawViews;

    public DrawViewGroup(List<ADrawView> iDrawViews) {
        this.iDrawViews = iDrawViews;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The flag is reset to true each frame and then ANDed with each child's flag. The group
        // ends only when every child has ended in the same pass. An empty list counts as ended at
        // once.
        animationEnd = true;

        for (int i = 0; i < iDrawViews.size(); i++) {
            final ADrawView iDrawView = iDrawViews.get(i);
            // Children are drawn in index order, so later entries paint over earlier ones.
            iDrawView.onDraw(canvas);
            final boolean animationEnd = iDrawView.isAnimationEnd();
            this.animationEnd = animationEnd && this.animationEnd;
        }
    }

    @Override
    public boolean isAnimationEnd() {
        return animationEnd;
    }

    @Override
    protected void adjustForPortrait() {
    }

    @Override
    protected void adjustForLandscape() {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // The super call reaches this group's empty hooks. Each non-null child then receives the
        // change itself.
        super.onConfigurationChanged(newConfig);
        for (int i = 0; i < iDrawViews.size(); i++) {
            final ADrawView iDrawView = iDrawViews.get(i);
            if (iDrawView != null) {
                iDrawView.onConfigurationChanged(newConfig);
            }
        }
    }

}
