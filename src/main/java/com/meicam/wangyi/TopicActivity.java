/*
 * Shows a topic search screen. onCreate loads the layout and switches to fullscreen, then runs
 * initView, initData and initListener in that order: the listeners are set on the views that
 * initView looks up, so initView must come first. onResume puts one layout listener on the decor
 * view, and that listener shows or hides the cancel text as the visible window frame changes.
 * Tapping the search bar toggles the soft keyboard, and the keyboard's search action hides it
 * again and checks the typed text. onStart and onStop report the lifecycle to
 * ApplicationStateMonitor, and onCreate is bracketed by TraceMachine calls.
 */
package com.meicam.wangyi;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meicam.wangyi.custom.PullToRefreshListView;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;

/*
 *类名：TopicActivity
 */
@Instrumented
public class TopicActivity extends AppCompatActivity implements View.OnClickListener, TextView.OnEditorActionListener {

    private TextView mBaseActionTitle;
    private ImageView mBaseLeftClose;
    private EditText etSearchTopics;
    private TextView tvSearchCancle;
    private LinearLayout llSearch;
    private InputMethodManager inputKeyboardManager;
    private PullToRefreshListView ptrListView;
    private int screenHeight;
    private View.OnLayoutChangeListener layoutChangeListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Paired with TraceMachine.exitMethod at the end of onCreate, so everything between the
        // two calls is traced as onCreate.
        TraceMachine.enterMethod(getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        // Passing the same flag as value and mask sets FLAG_FULLSCREEN and leaves the other window
        // flags unchanged.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // initView must run before initListener, because initListener calls setOnClickListener on
        // the fields that initView fills; any earlier call would hit null views.
        initView();
        initData();
        initListener();
        TraceMachine.exitMethod();
    }

    /**
     * 控件初始化
     */
    private void initView() {
        mBaseLeftClose = findViewById(R.id.iv_base_left_close);
        mBaseActionTitle = findViewById(R.id.tv_base_title);
        mBaseActionTitle.setText(getResources().getText(R.string.activity_participate_topic));
        mBaseActionTitle.setTextColor(getResources().getColor(R.color.nv_ffblack_color));
        etSearchTopics = findViewById(R.id.et_search_topics);
        tvSearchCancle = findViewById(R.id.tv_search_cancle);
        llSearch = findViewById(R.id.ll_search);
        ptrListView = findViewById(R.id.prlv_refresh);
        // 获取系统InputMethodManager实例
        inputKeyboardManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    private void initData() {
    }

    private void initListener() {
        mBaseLeftClose.setOnClickListener(this);
        tvSearchCancle.setOnClickListener(this);
        llSearch.setOnClickListener(this);
        etSearchTopics.setOnEditorActionListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Stores the decor view's height at this moment; it is 0 if the view has not been laid out
        // yet.
        screenHeight = getWindow().getDecorView().getHeight();

        // Runs on every resume; the listener from the previous resume is removed first, so only
        // one listener stays on the decor view.
        getWindow().getDecorView().removeOnLayoutChangeListener(layoutChangeListener);
        layoutChangeListener = new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                Rect r = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // The cancel text is hidden only when both the new and old bottoms are nonzero and
                // the layout bottom does not reach below the visible frame. For example, bottom
                // 1920 and r.bottom 1920 gives 0, so it is GONE; a keyboard that shrinks the frame
                // to 1100 gives 820, so it is VISIBLE. A zero bottom or oldBottom also makes it
                // VISIBLE.
                if (!(bottom != 0 && oldBottom != 0 && bottom - r.bottom <= 0)) {
                    tvSearchCancle.setVisibility(View.VISIBLE);
                } else {
                    tvSearchCancle.setVisibility(View.GONE);
                }
            }
        };
        getWindow().getDecorView().addOnLayoutChangeListener(layoutChangeListener);
    }

    private void showInputKeyboard() {
        // toggleSoftInput flips the keyboard, showing it if hidden and hiding it if shown; the
        // cancel text is made visible in both cases.
        inputKeyboardManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        tvSearchCancle.setVisibility(View.VISIBLE);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed; returning false for other actions lets the EditText
        // handle them as usual.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            // The keyboard is hidden through the window token of the view that currently has
            // focus.
            inputKeyboardManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            String searchKey = etSearchTopics.getText().toString().trim();
            // The text is trimmed before the check, so whitespace alone counts as empty and shows
            // the toast.
            if (TextUtils.isEmpty(searchKey)) {
                Toast.makeText(TopicActivity.this, "还未输入要搜索的话题", Toast.LENGTH_SHORT).show();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // These are three separate checks on the tapped view's id: the close icon finishes the
        // activity and the search layout opens the keyboard.
        if (v.getId() == R.id.iv_base_left_close) finish();
        if (v.getId() == R.id.tv_search_cancle) {
        }
        if (v.getId() == R.id.ll_search) showInputKeyboard();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the start to the monitor with the class name and the method signature string,
        // matching onStop below.
        ApplicationStateMonitor.getInstance().activityStarted(getClass().getName(),"onStart#()V",null,this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(getClass().getName(),"onStop#()V",null,this);
    }
}
