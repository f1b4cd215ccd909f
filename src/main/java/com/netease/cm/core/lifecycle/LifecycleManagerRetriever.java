/*
 * Hands out the LifecycleManager that follows a given context or fragment. On the main thread, a
 * live activity or an attached fragment gets a headless fragment, added once under FRAGMENT_TAG,
 * whose own lifecycle drives its manager. A context wrapper is unwrapped to its base context
 * first. Everything else, including calls off the main thread, gets the shared application
 * manager, which is started in the constructor and never stopped or destroyed. The pending map
 * bridges the gap between committing the fragment and the FragmentManager knowing about it.
 */
package com.netease.cm.core.lifecycle;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import java.util.HashMap;
import java.util.Map;

/**
 * Finds the LifecycleManager of a component: an activity or fragment gets a headless fragment added
 * to it that forwards its start, stop and destroy; any other context (and a component already
 * destroyed, or a call off the main thread) gets the application's manager, which is started and
 * never destroyed.
 */
public class LifecycleManagerRetriever {
    /**
     * The same tag lets findFragmentByTag find the fragment again on later calls, including when
     * the manager restores it.
     */
    private static final String FRAGMENT_TAG = "com.netease.cm.core.lifecycle";

    private static final LifecycleManagerRetriever INSTANCE = new LifecycleManagerRetriever();

    private final LifecycleManager applicationManager = new LifecycleManager();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** Fragments added but not attached yet, so a second get() in the same pass finds them. */
    private final Map<Object, Object> pending = new HashMap<>();

    /**
     * Starting it here means any listener added to the application manager gets onStart at once.
     */
    private LifecycleManagerRetriever() {
        applicationManager.onStart();
    }

    public static LifecycleManagerRetriever get() {
        return INSTANCE;
    }

    public LifecycleManager get(Context context) {
        // Fragment transactions are done on the main thread only; off it, the application manager
        // is returned.
        if (context != null && Looper.myLooper() == Looper.getMainLooper()) {
            // Checked before Activity because FragmentActivity is a subclass, so a support
            // activity uses the support fragment manager.
            if (context instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity) context;
                // A finishing activity falls through to the application manager rather than
                // getting a new fragment.
                if (!activity.isFinishing()) {
                    return supportManager(activity.getSupportFragmentManager());
                }
            } else if (context instanceof Activity) {
                Activity activity = (Activity) context;
                if (!activity.isFinishing()) {
                    return frameworkManager(activity.getFragmentManager());
                }
            } else if (context instanceof ContextWrapper && ((ContextWrapper) context).getBaseContext() != null
                    && ((ContextWrapper) context).getBaseContext() != context) {
                // Recurses until the base is an activity or not a wrapper; the check that the base
                // differs from the wrapper stops a wrapper that returns itself from looping
                // forever.
                return get(((ContextWrapper) context).getBaseContext());
            }
        }
        return applicationManager;
    }

    public LifecycleManager get(Fragment fragment) {
        // A fragment with no activity is not attached, so there is no child manager to add to.
        if (fragment.getActivity() == null || Looper.myLooper() != Looper.getMainLooper()) {
            return applicationManager;
        }
        // The child fragment manager ties the manager to this fragment rather than to its
        // activity.
        return frameworkManager(fragment.getChildFragmentManager());
    }

    public LifecycleManager get(android.support.v4.app.Fragment fragment) {
        if (fragment.getActivity() == null || Looper.myLooper() != Looper.getMainLooper()) {
            return applicationManager;
        }
        return supportManager(fragment.getChildFragmentManager());
    }

    private LifecycleManager supportManager(final android.support.v4.app.FragmentManager fm) {
        SupportLifecycleFragment fragment = (SupportLifecycleFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            // A commit runs later, so a second call before it runs would not find the fragment by
            // tag; pending returns the same instance instead of adding a duplicate.
            fragment = (SupportLifecycleFragment) pending.get(fm);
            if (fragment == null) {
                fragment = new SupportLifecycleFragment();
                pending.put(fm, fragment);
                // commitAllowingStateLoss does not throw when the host has already saved its
                // state.
                fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
                // The removal is posted to the main looper, so the pending entry stays until the
                // current main-thread work has finished.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pending.remove(fm);
                    }
                });
            }
        }
        // The manager is returned before the fragment is attached; listeners added now get onStart
        // when the fragment starts.
        return fragment.lifecycleManager;
    }

    /**
     * Same steps as supportManager, for the framework FragmentManager.
     */
    private LifecycleManager frameworkManager(final android.app.FragmentManager fm) {
        LifecycleFragment fragment = (LifecycleFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = (LifecycleFragment) pending.get(fm);
            if (fragment == null) {
                fragment = new LifecycleFragment();
                pending.put(fm, fragment);
                fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pending.remove(fm);
                    }
                });
            }
        }
        return fragment.lifecycleManager;
    }

    /** Headless support fragment that forwards its host's lifecycle. */
    public static class SupportLifecycleFragment extends android.support.v4.app.Fragment {
        /**
         * Each headless fragment owns its manager, so every host gets its own set of listeners.
         */
        final LifecycleManager lifecycleManager = new LifecycleManager();

        @Override
        public void onStart() {
            super.onStart();
            lifecycleManager.onStart();
        }

        @Override
        public void onStop() {
            super.onStop();
            lifecycleManager.onStop();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // onDestroy clears the listeners, and any listener added afterwards gets onDestroy at
            // once.
            lifecycleManager.onDestroy();
        }
    }

    /** Headless framework fragment that forwards its host's lifecycle. */
    public static class LifecycleFragment extends Fragment {
        final LifecycleManager lifecycleManager = new LifecycleManager();

        @Override
        public void onStart() {
            super.onStart();
            lifecycleManager.onStart();
        }

        @Override
        public void onStop() {
            super.onStop();
            lifecycleManager.onStop();
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            lifecycleManager.onDestroy();
        }
    }
}
