// Stand-in for the video-editing SDK (com.meicam.sdk): a plain value class, timeline video format.
package com.meicam.sdk;

public class NvsVideoResolution {
    public int imageWidth;
    public int imageHeight;
    public NvsRational imagePAR;
}
