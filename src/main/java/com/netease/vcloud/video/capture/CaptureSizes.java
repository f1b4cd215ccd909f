/*
 * Picks a camera size or frame-rate range from the lists the camera offers. Both size helpers sort
 * the caller's list in place by ascending area, then return the first entry at least as large as
 * the request. If nothing is large enough, they return the last entry, which is the largest. An
 * empty list makes sizes.get(-1) throw.
 */
package com.netease.vcloud.video.capture;

import com.netease.vcloud.video.capture.camera.CaptureSize;

import java.util.Collections;
import java.util.List;

public class CaptureSizes {

    /**
     * The first pass also needs float-equal aspect ratios. Example: from 640x480, 1280x720 and
     * 1920x1080, a request for 1280x720 skips 640x480 and returns 1280x720 (1280/720 == 1280/720).
     */
    public static CaptureSize findMatchingSize(List<CaptureSize> sizes, int width, int height){
        // Try to find a large enough size with the same aspect ratio.
        Collections.sort(sizes, new SizeAreaComparator());
        for (CaptureSize size : sizes){
            if (size.width() >= width && size.height() >= height && (size.width() * 1.0f / size.height() == width * 1.0f / height)) {
                return  size;
            }
        }

        // Fall back to the smallest size that is large enough.
        for (CaptureSize size : sizes){
            if (size.width() >= width && size.height() >= height) {
                return  size;
            }
        }
        return sizes.get(sizes.size() - 1);
    }

    /**
     * Same rule as the fallback pass of findMatchingSize, with no aspect check.
     */
    public static CaptureSize findSmallestSizeAtLeast(List<CaptureSize> sizes, int width, int height){
        // Find the smallest size that is large enough.
        Collections.sort(sizes, new SizeAreaOrderComparator());
        for (CaptureSize size : sizes){
            if (size.width() >= width && size.height() >= height ) {
                return  size;
            }
        }
        return sizes.get(sizes.size() - 1);
    }

    /**
     * target is in fps and is scaled by 1000 to match min/max; the distance sums the gaps to both
     * ends. Example: with target 30, [15000,30000] scores 15000 and [30000,30000] scores 0 and
     * wins. Ties keep the earlier range. An empty list, or a target of 0, returns null.
     */
    public static CaptureConfig.FramerateRange findClosestFramerate(List<CaptureConfig.FramerateRange> ranges, int target) {
        CaptureConfig.FramerateRange pick = null;
        int distance = target * 1000 * 100;               //初始距离为target的100倍
        target *= 1000;
        for (CaptureConfig.FramerateRange range : ranges) {
            int absDistance = Math.abs(target - range.min) + Math.abs(target - range.max);
            if (absDistance < distance) {
                distance = absDistance;
                pick = range;
            }
        }
        return pick;
    }
}
