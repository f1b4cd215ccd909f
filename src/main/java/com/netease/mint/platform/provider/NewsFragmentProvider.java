/*
 * Supplies a support-library Fragment together with its BaseFragmentFunction helper.
 */
package com.netease.mint.platform.provider;

import android.support.v4.app.Fragment;

public interface NewsFragmentProvider {
    Fragment getFragment();

    BaseFragmentFunction getFunction();

}
