package com.meicam.wangyi.utils;

/**
 * A brush colour (ARGB) with the two textures that texture brushes paint with (path, width and
 * height of each).
 */
public class BrushColor {
    public int id;
    public int color;
    public String color_caf_path1;
    public int color_caf_width1;
    public int color_caf_height1;
    public String color_caf_path2;
    public int color_caf_width2;
    public int color_caf_height2;
}
