/*
 * Fires short bursts of emoji particles from a view using the Leonids particle library. The
 * constructor loads six emoji drawables into an AnimationDrawable, which serves here as an indexed
 * frame store. Each startEmit call builds several one-particle systems from random frames and
 * records them. releasePlayToureSyetem cancels all of them and drops the view and activity, so it
 * belongs at teardown, after the last emit.
 */
package com.netease.mint.shortvideo.player.fragment;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.shortvideo.player.R;
import com.plattysoft.leonids.ParticleSystem;

import java.util.ArrayList;
import java.util.List;

public class PlayToureSystem {
    private final List<ParticleSystem> mParticleSystems = new ArrayList<>();
    /**
     * Used only to hold the emoji frames. It is never started, so the frame durations set below
     * play no part here.
     */
    AnimationDrawable animation = new AnimationDrawable();
    private int[] resArray = {
            R.drawable.mint_emoji_1,
            R.drawable.mint_emoji_2,
            R.drawable.mint_emoji_3,
            R.drawable.mint_emoji_4,
            R.drawable.mint_emoji_5,
            R.drawable.mint_emoji_6,
    };
    private View view;
    private Activity activity ;
    public PlayToureSystem(View view, Activity activity){
        this.activity = activity;
        this.view = view;
        initResource();
    }
    private void initResource(){
        for (int i = 0; i<resArray.length; i++){
            // Loads through the application context rather than the held activity.
            Drawable drawable = PlatformConfig.getAppContext().getResources().getDrawable(resArray[i]);
            animation.addFrame(drawable,3000);
        }
    }
    /**
     * 随机发射表情粒子
     */
    public void startEmit(ViewGroup parent){
        int numberOfFrames = animation.getNumberOfFrames();
        // Math.random()*5+3 lies in [3,8), and rounding gives 3 to 8 particles. For example, 0.95
        // gives 7.75, which rounds to 8.
        int num = (int) Math.round((Math.random() * 5 + 3));
        for (int i=0; i<num; i++){
            // For six frames this rounds [0,5) to an index from 0 to 5. Indexes 0 and 5 each cover
            // a half-width range, so they come up about half as often as the others.
            int frameIndex = (int) Math.round(Math.random() * (numberOfFrames - 1));
            Drawable frame = animation.getFrame(frameIndex);
            if (frame!=null){
                // One particle per system, living 1000 ms. Every system is kept in
                // mParticleSystems, so release cancels each one.
                ParticleSystem particleSystem = new ParticleSystem(activity, 1,
                        frame,
                        1000L);
                mParticleSystems.add(particleSystem);
                // Particles move at speed 0.4–0.8 in directions between 220° and 290°, spin, and
                // are drawn into parent. They are emitted from the view's position for 1000 ms,
                // but with a pool of one particle each system shows at most one emoji at a time.
                particleSystem.setSpeedModuleAndAngleRange(0.4f, 0.8f, 220, 290)
                        .setParentViewGroup(parent)
                        .setRotationSpeedRange(0.2f, 30.0f)
                        .setAcceleration(0.00003f, 90)
                        .emit(view, 1000, 1000);
            }
        }
    }
    /**
     * 释放粒子系统
     */
    public void releasePlayToureSyetem(){
        for (ParticleSystem system : mParticleSystems) {
            system.cancel();
        }
        // Clearing the list after cancelling keeps a second release from cancelling the same
        // systems again.
        mParticleSystems.clear();
        // Dropping both references lets the view and activity be collected once the screen is
        // gone.
        if (view!=null){
            view=null;
        }
        if (activity!=null){
            activity=null;
        }
    }
}
