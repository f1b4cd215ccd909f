/*
 * The constructor stores the phone number text view in the activity and attaches a debounced
 * listener to the back view that calls the no-argument onClick. unbind nulls the text field, then
 * detaches that listener and forgets the view, and it throws if called a second time.
 */
package com.netease.mint.mvp.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.mint.R;

/**
 * ButterKnife binding for PhoneAuthenticatedActivity: the phone number text and the back button.
 */
public class PhoneAuthenticatedActivity_ViewBinding implements Unbinder {
    private PhoneAuthenticatedActivity target;

    /**
     * The back view has no activity field, so this is the only reference unbind can use to detach
     * its listener.
     */
    private View viewBack;

    @UiThread
    public PhoneAuthenticatedActivity_ViewBinding(PhoneAuthenticatedActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhoneAuthenticatedActivity_ViewBinding(final PhoneAuthenticatedActivity target, View source) {
        this.target = target;

        View view;
        target.mTvPhonenumPhoneauth = Utils.findRequiredViewAsType(source, R.id.tv_phonenum_phoneauth, "field 'mTvPhonenumPhoneauth'", TextView.class);
        view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // onClick takes no argument, so the handler ignores which view was tapped.
                target.onClick();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PhoneAuthenticatedActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvPhonenumPhoneauth = null;

        viewBack.setOnClickListener(null);
        viewBack = null;
    }
}
