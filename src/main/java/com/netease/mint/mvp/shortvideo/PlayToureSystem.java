/*
 * Throws emoji particles from a view. The constructor loads six emoji drawables, each startEmit
 * call fires a random number of one-particle systems with random emoji into the given parent, and
 * releasePlayToureSyetem cancels every system started so far.
 */
package com.netease.mint.mvp.shortvideo;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.netease.mint.platform.base.PlatformConfig;
import com.plattysoft.leonids.ParticleSystem;

import java.util.ArrayList;
import java.util.List;

public class PlayToureSystem {
    /**
     * Used only as an ordered holder of the loaded frames; startEmit picks frames by index and
     * never runs it as an animation.
     */
    AnimationDrawable frameAnimation = new AnimationDrawable();
    private Activity activity;
    private final List<ParticleSystem> mParticleSystems = new ArrayList<>();
    private View view;

    public PlayToureSystem(View view, Activity activity) {
        this.activity = activity;
        this.view = view;
        initResource();
    }

    private void initResource() {
        for (int i = 1; i <= 6; i++) {
            int id = PlatformConfig.getAppContext().getResources().getIdentifier("emoji_" + i, "drawable", PlatformConfig.getAppContext().getPackageName());
            Drawable curr = PlatformConfig.getAppContext().getResources().getDrawable(id);
            frameAnimation.addFrame(curr, 3000);
        }
    }


    public void startEmit(ViewGroup viewGroup) {
        int numberOfFrames = frameAnimation.getNumberOfFrames();
        // Math.random() * 5 + 3 lies in [3, 8), so rounding gives 3 to 8 systems, with 3 and 8
        // half as likely as the other counts.
        int num = (int) Math.round(Math.random() * 5 + 3);
        for (int i = 0; i < num; i++) {
            // With six frames, rounding Math.random() * 5 gives an index from 0 to 5, and the
            // first and last frames are picked half as often.
            int frameIndex = (int) Math.round(Math.random() * (numberOfFrames - 1));
            Drawable drawable = frameAnimation.getFrame(frameIndex);
            if (drawable != null) {
                // Every system is kept in mParticleSystems, so release cancels each one.
                ParticleSystem particleSystem = new ParticleSystem(activity, 1, drawable, 1000L);
                mParticleSystems.add(particleSystem);
                particleSystem.setSpeedModuleAndAngleRange(0.4f, 0.8f, 220, 290)
                        .setParentViewGroup(viewGroup)
                        .setRotationSpeedRange(0.2f, 30f)
                        .setAcceleration(0.00003f, 90)
                        .emit(view, 1000, 1000);
            }
        }
    }

    public void releasePlayToureSyetem() {
        for (ParticleSystem system : mParticleSystems) {
            system.cancel();
        }
        mParticleSystems.clear();
        if (activity != null) {
            activity = null;
        }
    }

}
