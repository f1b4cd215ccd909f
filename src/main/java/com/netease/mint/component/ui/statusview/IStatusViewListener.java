/*
 * Click callbacks for a status view's empty, error and custom children, each given the clicked
 * view.
 */
package com.netease.mint.component.ui.statusview;

import android.view.View;

public interface IStatusViewListener {
    void onEmptyChildClick(View view);

    void onErrorChildClick(View view);

    void onCustomerChildClick(View view);
}
