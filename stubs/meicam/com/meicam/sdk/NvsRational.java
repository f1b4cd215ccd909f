// Stand-in for the video-editing SDK (com.meicam.sdk): a plain value class, a fraction num/den.
package com.meicam.sdk;

public class NvsRational {
    public int num;
    public int den;

    public NvsRational(int num, int den) {
        this.num = num;
        this.den = den;
    }
}
