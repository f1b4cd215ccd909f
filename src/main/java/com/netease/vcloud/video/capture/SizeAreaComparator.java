/*
 * Sorts CaptureSize by ascending pixel area; compareArea returns 1 only when a's area is larger,
 * and -1 otherwise.
 */
package com.netease.vcloud.video.capture;

import com.netease.vcloud.video.capture.camera.CaptureSize;

import java.util.Comparator;

final class SizeAreaComparator implements Comparator {
    @Override
    public int compare(Object a, Object b) {
        return compareArea((CaptureSize)a, (CaptureSize)b);
    }

    public int compareArea(CaptureSize a, CaptureSize b) {
        if (a.width() * a.height() > b.width() * b.height()) {
            return 1;
        } else {
            return -1;
        }
    }
}
