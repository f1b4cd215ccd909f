/*
 * Connects a PlatformSettingActivity's layout to its fields and click handlers, then undoes that
 * in unbind. The constructor finds each view by id under source, casts it into the activity field
 * where one exists, and gives clickable views a DebouncingOnClickListener that forwards the tapped
 * view to onClick, onWebClick or onServerClick. Every view that got a listener is also kept in a
 * private field so unbind can detach it. The target field doubles as the bound/unbound flag: the
 * constructor sets it, unbind clears it, and once it is null any later unbind throws.
 */
package com.netease.mint.mvp.testmvp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.netease.mint.R;

@SuppressWarnings("unchecked")
public class PlatformSettingActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity, non-null from construction until unbind; every click listener below
   * captures it.
   */
  private PlatformSettingActivity target;

  /**
   * Holds the view only so unbind can remove its listener. Views bound just to a field, such as
   * the radio groups, the layout, the edit text and the non-clickable checkboxes, get no such
   * field.
   */
  private View rbAppOnlineView;
  private View rbAppTestView;
  private View rbSdkOnlineView;
  private View rbSdkTestView;
  private View tvPushstreamWayView;
  private View rbAppPreviewView;
  private View cbOpenPerformanceTestView;
  private View cbOpenOfflineTestView;
  /**
   * The web and server test views have no activity field at all, so these fields are the binding's
   * only reference to them.
   */
  private View webTestDefaultView;
  private View webTestFe01View;
  private View webTestFe02View;
  private View webTestFe03View;
  private View webTestFe04View;
  private View webTestFe05View;
  private View webTestFe06View;
  private View serverTestDefaultView;
  private View serverTestApi01View;
  private View serverTestApi02View;
  private View serverTestApi03View;
  private View serverTestApi04View;
  private View serverTestApi05View;
  private View serverTestApi06View;
  private View serverTestApi07View;
  private View serverTestApi08View;

  /**
   * Searches the whole window's decor view, so the content view must already be set; otherwise the
   * lookups below find nothing and throw.
   */
  @UiThread
  public PlatformSettingActivity_ViewBinding(PlatformSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The two-argument form finds bindings under any view tree passed as source, which must contain
   * every id looked up below.
   */
  @UiThread
  public PlatformSettingActivity_ViewBinding(final PlatformSettingActivity target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a field assignment and a listener.
    View view;
    // The description string goes into the error Utils throws when the id is missing, naming the
    // field and the method that could not be bound.
    view = Utils.findRequiredView(source, R.id.rb_app_online, "field 'mRbAppOnline' and method 'onClick'");
    // castView checks the view's type and throws on a mismatch instead of assigning a view of the
    // wrong type.
    target.mRbAppOnline = Utils.castView(view, R.id.rb_app_online, "field 'mRbAppOnline'", RadioButton.class);
    rbAppOnlineView = view;
    // The debouncing listener shares one enabled flag with every other DebouncingOnClickListener
    // and re-enables it by posting to the view, so a second click before that post runs is
    // dropped. doClick receives the tapped view, so a single handler can tell the views apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Same pattern as above: the four radio buttons, the push-stream text view, the preview button
    // and two checkboxes all feed the same onClick.
    view = Utils.findRequiredView(source, R.id.rb_app_test, "field 'mRbAppTest' and method 'onClick'");
    target.mRbAppTest = Utils.castView(view, R.id.rb_app_test, "field 'mRbAppTest'", RadioButton.class);
    rbAppTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_sdk_online, "field 'mRbSdkOnline' and method 'onClick'");
    target.mRbSdkOnline = Utils.castView(view, R.id.rb_sdk_online, "field 'mRbSdkOnline'", RadioButton.class);
    rbSdkOnlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_sdk_test, "field 'mRbSdkTest' and method 'onClick'");
    target.mRbSdkTest = Utils.castView(view, R.id.rb_sdk_test, "field 'mRbSdkTest'", RadioButton.class);
    rbSdkTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // Views with no handler are found and cast in one call and keep no View field here, so unbind
    // only nulls the activity field for them.
    target.mRgPlatformSetting = Utils.findRequiredViewAsType(source, R.id.rg_platform_Setting, "field 'mRgPlatformSetting'", RadioGroup.class);
    target.mActivityPlatformSetting = Utils.findRequiredViewAsType(source, R.id.activity_platform_setting, "field 'mActivityPlatformSetting'", LinearLayout.class);
    // The web and server radio groups are bound as fields, while the web_test_* and server_test_*
    // views are wired separately below.
    target.webPlatformSetting = Utils.findRequiredViewAsType(source, R.id.web_test_platform_Setting, "field 'webPlatformSetting'", RadioGroup.class);
    target.serverPlatformSetting = Utils.findRequiredViewAsType(source, R.id.server_test_platform_Setting, "field 'serverPlatformSetting'", RadioGroup.class);
    target.mCbDanmuSetting = Utils.findRequiredViewAsType(source, R.id.cb_danmu_setting, "field 'mCbDanmuSetting'", CheckBox.class);
    // A TextView can take the same onClick as the buttons because the listener only needs a View.
    view = Utils.findRequiredView(source, R.id.tv_pushstream_way, "field 'mTvPushstreamWay' and method 'onClick'");
    target.mTvPushstreamWay = Utils.castView(view, R.id.tv_pushstream_way, "field 'mTvPushstreamWay'", TextView.class);
    tvPushstreamWayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mVersionTextView = Utils.findRequiredViewAsType(source, R.id.version_platform_setting, "field 'mVersionTextView'", TextView.class);
    // The lookups are independent, but if any required id is missing the constructor throws
    // partway. Earlier fields stay set and earlier listeners stay attached, with no binding object
    // returned to unbind them.
    view = Utils.findRequiredView(source, R.id.rb_app_preview, "field 'mRbAppPreview' and method 'onClick'");
    target.mRbAppPreview = Utils.castView(view, R.id.rb_app_preview, "field 'mRbAppPreview'", RadioButton.class);
    rbAppPreviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mCbVersionSetting = Utils.findRequiredViewAsType(source, R.id.cb_version_setting, "field 'mCbVersionSetting'", CheckBox.class);
    // A click listener is used rather than a checked-change listener, so programmatic setChecked
    // calls do not reach onClick; only taps do.
    view = Utils.findRequiredView(source, R.id.cb_open_performance_test, "field 'mCbOpenPerformanceTest' and method 'onClick'");
    target.mCbOpenPerformanceTest = Utils.castView(view, R.id.cb_open_performance_test, "field 'mCbOpenPerformanceTest'", CheckBox.class);
    cbOpenPerformanceTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mEtVersionSetting = Utils.findRequiredViewAsType(source, R.id.et_version_setting, "field 'mEtVersionSetting'", EditText.class);
    target.mCbUpdateCanCancelSetting = Utils.findRequiredViewAsType(source, R.id.cb_update_can_cancel_setting, "field 'mCbUpdateCanCancelSetting'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.cb_open_offline_test, "field 'mCbOpenOfflineTest' and method 'onClick'");
    target.mCbOpenOfflineTest = Utils.castView(view, R.id.cb_open_offline_test, "field 'mCbOpenOfflineTest'", CheckBox.class);
    cbOpenOfflineTestView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // No field is assigned, so the view is never cast and any View type with this id is accepted.
    view = Utils.findRequiredView(source, R.id.web_test_default, "method 'onWebClick'");
    webTestDefaultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWebClick(v);
      }
    });
    // All seven web views share onWebClick, which receives the tapped view.
    view = Utils.findRequiredView(source, R.id.web_test_fe01, "method 'onWebClick'");
    webTestFe01View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWebClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.web_test_fe02, "method 'onWebClick'");
    webTestFe02View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWebClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.web_test_fe03, "method 'onWebClick'");
    webTestFe03View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWebClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.web_test_fe04, "method 'onWebClick'");
    webTestFe04View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWebClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.web_test_fe05, "method 'onWebClick'");
    webTestFe05View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWebClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.web_test_fe06, "method 'onWebClick'");
    webTestFe06View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onWebClick(v);
      }
    });
    // The nine server views follow the same pattern with onServerClick.
    view = Utils.findRequiredView(source, R.id.server_test_default, "method 'onServerClick'");
    serverTestDefaultView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onServerClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.server_test_api01, "method 'onServerClick'");
    serverTestApi01View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onServerClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.server_test_api02, "method 'onServerClick'");
    serverTestApi02View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onServerClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.server_test_api03, "method 'onServerClick'");
    serverTestApi03View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onServerClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.server_test_api04, "method 'onServerClick'");
    serverTestApi04View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onServerClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.server_test_api05, "method 'onServerClick'");
    serverTestApi05View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onServerClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.server_test_api06, "method 'onServerClick'");
    serverTestApi06View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onServerClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.server_test_api07, "method 'onServerClick'");
    serverTestApi07View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onServerClick(v);
      }
    });
    // This is the last lookup, so a constructor that returns normally means every id listed here
    // was found under source.
    view = Utils.findRequiredView(source, R.id.server_test_api08, "method 'onServerClick'");
    serverTestApi08View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onServerClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is checked and cleared before anything else, so a second unbind throws
    // IllegalStateException rather than failing on the already-nulled view fields.
    PlatformSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the activity's fields, so code that runs after unbind sees null instead of detached
    // views.
    target.mRbAppOnline = null;
    target.mRbAppTest = null;
    target.mRbSdkOnline = null;
    target.mRbSdkTest = null;
    target.mRgPlatformSetting = null;
    target.mActivityPlatformSetting = null;
    target.webPlatformSetting = null;
    target.serverPlatformSetting = null;
    target.mCbDanmuSetting = null;
    target.mTvPushstreamWay = null;
    target.mVersionTextView = null;
    target.mRbAppPreview = null;
    target.mCbVersionSetting = null;
    target.mCbOpenPerformanceTest = null;
    target.mEtVersionSetting = null;
    target.mCbUpdateCanCancelSetting = null;
    target.mCbOpenOfflineTest = null;

    // Removing each listener drops the anonymous object that holds the activity, so the view no
    // longer references it. The field is then nulled so the binding lets go of the view too.
    rbAppOnlineView.setOnClickListener(null);
    rbAppOnlineView = null;
    rbAppTestView.setOnClickListener(null);
    rbAppTestView = null;
    rbSdkOnlineView.setOnClickListener(null);
    rbSdkOnlineView = null;
    rbSdkTestView.setOnClickListener(null);
    rbSdkTestView = null;
    tvPushstreamWayView.setOnClickListener(null);
    tvPushstreamWayView = null;
    rbAppPreviewView.setOnClickListener(null);
    rbAppPreviewView = null;
    cbOpenPerformanceTestView.setOnClickListener(null);
    cbOpenPerformanceTestView = null;
    cbOpenOfflineTestView.setOnClickListener(null);
    cbOpenOfflineTestView = null;
    // Web and server views have no activity field, so clearing the listener and this reference is
    // all they need.
    webTestDefaultView.setOnClickListener(null);
    webTestDefaultView = null;
    webTestFe01View.setOnClickListener(null);
    webTestFe01View = null;
    webTestFe02View.setOnClickListener(null);
    webTestFe02View = null;
    webTestFe03View.setOnClickListener(null);
    webTestFe03View = null;
    webTestFe04View.setOnClickListener(null);
    webTestFe04View = null;
    webTestFe05View.setOnClickListener(null);
    webTestFe05View = null;
    webTestFe06View.setOnClickListener(null);
    webTestFe06View = null;
    serverTestDefaultView.setOnClickListener(null);
    serverTestDefaultView = null;
    serverTestApi01View.setOnClickListener(null);
    serverTestApi01View = null;
    serverTestApi02View.setOnClickListener(null);
    serverTestApi02View = null;
    serverTestApi03View.setOnClickListener(null);
    serverTestApi03View = null;
    serverTestApi04View.setOnClickListener(null);
    serverTestApi04View = null;
    serverTestApi05View.setOnClickListener(null);
    serverTestApi05View = null;
    serverTestApi06View.setOnClickListener(null);
    serverTestApi06View = null;
    serverTestApi07View.setOnClickListener(null);
    serverTestApi07View = null;
    serverTestApi08View.setOnClickListener(null);
    serverTestApi08View = null;
  }
}
