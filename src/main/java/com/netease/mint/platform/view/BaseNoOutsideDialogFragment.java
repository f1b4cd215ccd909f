/*
 * Base for title-less, transparent dialog fragments fixed at the screen centre that stay open on
 * an outside touch but can still be cancelled with back. Subclasses supply the layout id and bind
 * views in handleView after inflation. show adds the fragment with its own transaction after
 * setting DialogFragment's private flags by reflection. The timed show queues message 1 on
 * handler, which later dismisses the dialog. Start and stop are reported to the monitoring agent.
 */
package com.netease.mint.platform.view;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;

import java.lang.reflect.Field;

@Instrumented
public abstract class BaseNoOutsideDialogFragment extends DialogFragment {
    private static final Class clz = DialogFragment.class;
    /**
     * -1 means not set: onCreateView then reads getContentLayoutId once and keeps the value.
     */
    private int contentViewId = -1;
    long delayMillis=1000;
    public long showTime;
    public long dismissTime;
    public abstract int getContentLayoutId();

    @Override
    public void onCreate(Bundle bundle){
        TraceMachine.enterMethod(this.getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
        super.onCreate(bundle);
        setStyle(STYLE_NO_TITLE, 0);
        TraceMachine.exitMethod();
    }
    @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable
                         ViewGroup container, @Nullable
                         Bundle savedInstanceState) {
        TraceMachine.enterMethod(this.getClass().getName(), "onCreateView#(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", null);
    Dialog dialog = getDialog();
    String tag=getTag();
    Window dialogWindow = getDialog().getWindow();
    if(dialogWindow != null) {
        dialogWindow.setGravity(Gravity.CENTER);
    }
        setCancelable(true);
        dialog.setCanceledOnTouchOutside(false);
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                window.setBackgroundDrawable(new ColorDrawable(0));
            }
        }
        setDialog(dialog);

        if(contentViewId == -1)
        contentViewId=getContentLayoutId();
        // Always inflated without a parent, so layout_ attributes on the layout's root element are
        // not applied.
        View layout = inflater.inflate(contentViewId, null, false);

        handleView(layout);
        TraceMachine.exitMethod();
    return layout;
  }

    public abstract void handleView(View layout);

    public void setDialog(Dialog dialog) {

    }
  public void setContentLayoutId(int resId){
      this.contentViewId = resId;
  }

    public void setDelayMillis(long millis){
        delayMillis=millis;
    }
  @Override
	public void show(FragmentManager manager, String tag) {
    // A second show does nothing while the fragment is added or being removed.
    if (isAdded() || isRemoving()) {
      return;
		}

    try {
      // Sets mDismissed to false and mShownByMe to true, as the superclass show would; errors are
      // printed and the show goes on.
      Field mDismissField = clz.getDeclaredField("mDismissed");
      mDismissField.setAccessible(true);
      mDismissField.set(this, false);
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
    try {
      Field mShownByMeField = clz.getDeclaredField("mShownByMe");
      mShownByMeField.setAccessible(true);
      mShownByMeField.set(this, true);
    } catch (NoSuchFieldException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    }
	// manager and tag must be non-null; a matching current tag is removed before the add in the
	// same transaction, which commits even after the activity's state is saved.
	FragmentTransaction ft=manager.beginTransaction();
        if (tag.equals(getTag())) {
            ft.remove(this);
		}
      ft.add(this, tag);
      ft.commitAllowingStateLoss();
	}

	public void show(FragmentManager fm, String tag, long time) {
        // A pending message 1 marks an earlier timed show, so it is cancelled, the dialog is
        // dismissed and the removal is applied now so isAdded() does not block the new show; fm
        // must be non-null.
        if (handler.hasMessages(1)) {
			handler.removeMessages(1);
			dismiss();
			fm.executePendingTransactions();
		}
		show(fm, tag);
		// For example, a time of 5000 closes the dialog five seconds after this call.
		handler.sendEmptyMessageDelayed(1, time);
	}


  /**
   * Bound to the looper of the thread that creates it; only message 1 is handled, by dismissing.
   */
  public Handler handler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			super.dispatchMessage(msg);
			switch (msg.what) {
				case 1:
					dismiss();
					break;
				default:
					break;
			}
		}
	};


    @Override
	public void dismiss() {
        // Dismisses only while attached to a FragmentManager, and allows state loss so it does not
        // throw after the activity has saved its state.
        if (getFragmentManager() != null) {
            super.dismissAllowingStateLoss();
		}
	}

    @Override
    public void onStart() {
        super.onStart();
        ApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName(), "onStart#()V", null, this);
    }

    @Override
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName(), "onStop#()V", null, this);
    }

}
