package com.meicam.wangyi.utils;

import android.graphics.drawable.Drawable;

/**
 * A brush style: its icon and the stroke settings of the painting effect.
 */
public class BrushStyle {
    public int id;
    public Drawable drawable;
    public String fill_mode;
    public int stroke_cap_style;
    public int stroke_jone_style;
    public int stroke_analog_type;
    public float stroke_analog_period;
    public float stroke_analog_amplitude;
    public boolean stroke_animated;
    public float stroke_animation_speed;
    public int stroke_texture_warp_type;
    public float stroke_width;
}
