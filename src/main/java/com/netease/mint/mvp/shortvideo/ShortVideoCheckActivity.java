package com.netease.mint.mvp.shortvideo;

import android.app.Activity;

/**
 * 短视频审核页：IntentUtils.startShortVideoCheckActivity 的目标，首个提交里没有调用者，也没有页面内容。
 */
public class ShortVideoCheckActivity extends Activity {
}
