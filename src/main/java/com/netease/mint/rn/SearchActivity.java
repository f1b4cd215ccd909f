/*
 * Runs the JavaScript component "search" in the default React host.
 */
package com.netease.mint.rn;

public class SearchActivity extends MintReactActivity {


    public SearchActivity() {
    }

    @Override
    protected String getMainComponentName() {
        return "search";
    }
}
