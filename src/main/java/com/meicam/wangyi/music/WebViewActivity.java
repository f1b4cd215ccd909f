/*
 * Shows a web page in a WebView inside this activity, with a close button that finishes it.
 * Tracing calls bracket onCreate, and onStart and onStop report to the application-state monitor.
 */
package com.meicam.wangyi.music;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.meicam.wangyi.R;
import com.netease.mam.agent.android.background.ApplicationStateMonitor;
import com.netease.mam.agent.android.instrumentation.Instrumented;
import com.netease.mam.agent.android.tracing.TraceMachine;

@Instrumented
public class WebViewActivity extends AppCompatActivity
{

    private WebView m_web;
    private Button m_webClose;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        // Paired with TraceMachine.exitMethod at the end of onCreate, so that the method's run is
        // traced.
        TraceMachine.enterMethod(this.getClass().getName(), "onCreate#(Landroid/os/Bundle;)V", null);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nv_web_layout);
        m_web = (WebView) findViewById(R.id.web);
        m_webClose = (Button) findViewById(R.id.closeWeb);
        // Closing finishes this activity.
        m_webClose.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                finish();
            }
        });
        m_web.canGoBack();
        m_web.loadUrl("http://protocol.example/special/music-protocol/");//指定WEBVIEW 的URL
        m_web.getSettings().setJavaScriptEnabled(true);
        // Loading the URL here and returning true keeps any link that is followed inside this
        // WebView rather than handing it to another app.
        m_web.setWebViewClient(new WebViewClient()
        {@Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            view.loadUrl(url); //当加载的网页需要重定向的时候就会回调这个函数告知 我们处理的方法，返回 TRUE 说明已处理 false 会自己处理
            return true;
        }});
        TraceMachine.exitMethod();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Reports the start to the application-state monitor after the framework's own onStart has
        // run; onStop reports the stop the same way.
        ApplicationStateMonitor.getInstance().activityStarted(this.getClass().getName(), "onStart#()V", null, this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped(this.getClass().getName(), "onStop#()V", null, this);
    }
}
