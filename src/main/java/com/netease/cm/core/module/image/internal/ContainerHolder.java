package com.netease.cm.core.module.image.internal;

import android.app.Fragment;
import android.content.Context;

/**
 * The component an image load belongs to: a context, a framework fragment or a support fragment.
 */
public class ContainerHolder {
    private Context context;
    private Fragment fragment;
    private android.support.v4.app.Fragment supportFragment;

    public ContainerHolder(Context context) {
        this.context = context;
    }

    public ContainerHolder(Fragment fragment) {
        this.fragment = fragment;
    }

    public ContainerHolder(android.support.v4.app.Fragment fragment) {
        this.supportFragment = fragment;
    }

    /** The context itself, or the fragment's activity (null when detached). */
    public Context getContext() {
        if (fragment != null) {
            return fragment.getActivity();
        }
        if (supportFragment != null) {
            return supportFragment.getActivity();
        }
        return context;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public android.support.v4.app.Fragment getSupportFragment() {
        return supportFragment;
    }
}
