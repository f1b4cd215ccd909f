/*
 * Settings of one drawing brush as public mutable fields. A new instance starts unanimated, with
 * stroke width 0.05, analog amplitude 0.5, and color and fill_mode at 0.
 */
package com.meicam.wangyi.utils;

import android.graphics.drawable.Drawable;
import android.support.annotation.Keep;

import java.io.Serializable;

@Keep
public class BrushData implements Serializable {

    public boolean stroke_animated = false;
    public int color;
    public float stroke_width = 0.05f;
    public String brush_path;
    public String color_path;
    public float stroke_analog_amplitude = 0.5f;
    public int fill_mode;
    public Drawable drawable;

}
