/*
 * Base for transparent, title-less dialog fragments that cancel on an outside touch and can
 * dismiss themselves after a delay. Subclasses supply a layout id and bind views in handleView,
 * which onCreateView calls after inflating. show adds the fragment with its own transaction and
 * sets DialogFragment's private flags by reflection instead of calling the superclass show. The
 * timed show queues message 1 on handler, which dismisses the dialog, and onDismiss removes that
 * message. The lifecycle methods report to the monitoring agent.
 */
package com.netease.mint.platform.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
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
public abstract class BaseDialogFragment extends DialogFragment {

  private boolean isShowing;
  private static final Class clz = DialogFragment.class;
    /**
     * -1 means not set: onCreateView then reads getContentLayoutId, while setContentLayoutId can
     * supply the id beforehand.
     */
    private int  contentViewId = -1;
    long delayMillis=1000;
    public long showTime;
    public long dismissTime;


    public abstract int getContentLayoutId();
    /**
     * When true, the layout is inflated against the container so its root layout params apply; it
     * is still not attached.
     */
    public boolean isUserRootParams = false;


    @Override
    public void onCreate(Bundle bundle){
        TraceMachine.enterMethod(this.getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
        super.onCreate(bundle);
        setStyle(STYLE_NO_TITLE, 0);
        TraceMachine.exitMethod();
    }
    @Nullable
  @Override
  public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TraceMachine.enterMethod(this.getClass().getName(), "onCreateView#(Landroid/view/LayoutInflater;Landroid/view/ViewGroup;Landroid/os/Bundle;)Landroid/view/View;", null);
    Dialog dialog = getDialog();
    String tag=getTag();
    // getDialog() must be non-null here, otherwise the dialog calls below throw.
    Window dialogWindow = getDialog().getWindow();
    if(dialogWindow != null) {
      dialogWindow.setGravity(getGravity());
    }
        setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        setDialog(dialog);

        if(contentViewId == -1)
        contentViewId=getContentLayoutId();
        View layout = inflater.inflate(contentViewId, !isUserRootParams ? null : container, false);
        handleView(layout);
        TraceMachine.exitMethod();
    return layout;
  }

    public abstract void handleView(View view);

    /**
     * Hook that onCreateView calls with the dialog; it is empty by default.
     */
    public void setDialog(Dialog dialog) {

    }

  public boolean isShowing() {
      // Reads the live dialog state, not the isShowing field.
      return getDialog() != null ? getDialog().isShowing() : false;
  }

  public void setShowing(boolean isShowing) {
    this.isShowing = isShowing;
  }

  public void setContentLayoutId(int resId){
      this.contentViewId = resId;
  }

  public void setDelayMillis(long millis){
      delayMillis=millis;
  }
  @Override
	public void show(FragmentManager manager, String tag) {
    // A second show is ignored while the fragment is already added or is being removed.
    if (isAdded() || isRemoving()) {
      return;
		}
    isShowing = true;
    try {
      // Sets mDismissed to false and mShownByMe to true, as DialogFragment's own show would; if a
      // field cannot be found or set, the error is printed and the show continues.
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
    if (manager != null) {
      FragmentTransaction ft = manager.beginTransaction();
        // tag must be non-null; if it matches this fragment's current tag, the old entry is
        // removed in the same transaction before it is added again.
        if (tag.equals(getTag())) {
            ft.remove(this);
		}
      ft.add(this, tag);
      // Commits even after the activity has saved its state, instead of throwing.
      ft.commitAllowingStateLoss();
    }
	}

	public void show(FragmentManager fm, String tag, long time) {
    // A pending message 1 means an earlier timed show is still up. Its timer is cancelled, the
    // dialog is dismissed and the removal runs at once, so isAdded() is false when show checks it.
    if (handler.hasMessages(1)) {
			handler.removeMessages(1);
			dismiss();
			if (fm != null) {
				fm.executePendingTransactions();
			}
		}
		show(fm, tag);
    // For example, a time of 3000 dismisses the dialog three seconds after this call unless it
    // closes first.
    handler.sendEmptyMessageDelayed(1, time);
	}

    private OnDismissListener onDismissListener;
	public void setOnDismissListener(OnDismissListener listener) {
		this.onDismissListener = listener;
	}
    /**
     * Created with the fragment, so it runs on the looper of the thread that built it; only
     * message 1 is acted on.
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

    public interface OnDismissListener {
      void onDismiss();
	}
    @Override
	public void dismiss() {
        if (getFragmentManager() != null) {
            Activity activity = getActivity();
			if (activity != null) {
                try {
                    if (activity.isFinishing()) {
                        return;
                    }
                    // isDestroyed exists only from API 17, so older devices check isFinishing
                    // alone.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && activity.isDestroyed()) {
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
				}
                // Reached only with an attached manager and a live activity; with no activity,
                // nothing happens.
                super.dismissAllowingStateLoss();
			}
		}
	}

    protected int getGravity() {
        // Subclasses override this to place the window elsewhere.
        return Gravity.CENTER;
    }

    /**
     * Returns the first child of the decor view's first child; both the decor view and that child
     * must be ViewGroups.
     */
    protected View getContentView(Activity baseFragmentActivity) {
        ViewGroup decorView = (ViewGroup) baseFragmentActivity.getWindow().getDecorView();
        ViewGroup rootContainer = (ViewGroup) decorView.getChildAt(0);
        return rootContainer.getChildAt(0);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only the current dialog's dismissal cancels a pending timed dismiss.
        if (dialog == getDialog()) {
            handler.removeMessages(1);
        }
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
			}
		}

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Any orientation other than portrait, including undefined, goes to onChangeLandScape.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            onChangePortrait();
        } else {
            onChangeLandScape();
    }
  }

    protected void onChangePortrait() {

    }

    protected void onChangeLandScape() {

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
