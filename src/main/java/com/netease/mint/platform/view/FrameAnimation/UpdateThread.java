/*
 * A named thread with a volatile quit flag: quit() sets it and isQuited() reads it, so other
 * threads see the change.
 */
package com.netease.mint.platform.view.FrameAnimation;

public class UpdateThread extends Thread{

    volatile boolean quited;

    public UpdateThread(String name) {
        super(name);
    }

    public void quit(){
        quited = true;
    }

    public boolean isQuited(){
        return quited;
    }

    @Override public void run() {
        if (quited){

        }
    }
}
