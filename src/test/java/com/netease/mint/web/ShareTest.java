package com.netease.mint.web;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.netease.mint.R;
import com.netease.mint.base.MintConstant;
import com.netease.mint.mvp.share.core.ShareModel;
import com.netease.mint.platform.base.BaseConstant;
import com.netease.mint.testing.AppDriver;
import com.netease.mint.wbapi.WBEntryActivity;
import com.netease.mint.wxapi.WXEntryActivity;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.tencent.mm.sdk.modelbase.BaseResp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The share sheet of a web page: copy link puts the link on the clipboard, the share SDK
 * stand-ins answer (no app to share with), and the result screens post their results back to the page.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    private static final String SHARE = "{\"title\":\"排行榜\",\"desc\":\"看看谁第一\",\"url\":\"http://web-qa.example/rank?from=share\",\"imageUrl\":\"http://files.example/img/cover1.png\"}";

    private static String tip(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** A tap a moment after the last one (taps within 500 ms of each other count as one). */
    private static void tap(AppDriver driver, String id) throws InterruptedException {
        Thread.sleep(600);
        driver.tap(id);
    }

    @Test
    public void shareSheetCopiesTheLinkAndThePlatformsAnswer() throws Exception {
        AppDriver.signIn("urs-10001");
        AppDriver driver = WebPageTest.openPage(MintConstant.getWebHost() + "/rank");
        Page page = new Page(driver).loaded();

        page.send("callShareAction", SHARE);
        tap(driver, "ll_link_share");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("http://web-qa.example/rank?from=share", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(ShadowToast.showedToast(tip(R.string.mint_copy_link_success)));
        assertNull(driver.find("ll_link_share"));

        // no WeChat, QQ or Weibo app on this phone: each row says which app is missing
        String[][] rows = {{"ll_wx_share", "微信"}, {"ll_qq_share", "QQ"}, {"ll_sina_share", "微博"},
                {"ll_friend_share", "微信"}, {"ll_qq_zone_share", "QQ"}};
        for (String[] row : rows) {
            ShadowToast.reset();
            page.send("callShareAction", SHARE);
            tap(driver, row[0]);
            assertTrue(row[0], ShadowToast.showedToast("未安装" + row[1] + ",分享失败"));
        }
    }

    @Test
    public void resultScreensPostTheShareResultToThePage() {
        AppDriver.signIn("urs-10001");
        AppDriver driver = WebPageTest.openPage(MintConstant.getWebHost() + "/rank");
        Page page = new Page(driver).loaded();
        page.send("callShareAction", SHARE);

        // WeChat answers that the user cancelled the app's share
        ActivityController<WXEntryActivity> wx = Robolectric.buildActivity(WXEntryActivity.class).setup();
        BaseResp resp = new BaseResp() {
            @Override
            public int getType() {
                return 2;
            }
        };
        resp.transaction = BaseConstant.SHARE_TRANSACTION;
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        wx.get().onResp(resp);
        driver.settle(300);
        assertTrue(wx.get().isFinishing());
        assertTrue(ShadowToast.showedToast(tip(R.string.mint_preview_share_tips_cancel)));

        // Weibo answers a failed share; an answer to another request leaves the screen open
        ActivityController<WBEntryActivity> wb = Robolectric.buildActivity(WBEntryActivity.class).setup();
        BaseResponse other = new BaseResponse();
        other.transaction = "login";
        other.errCode = 0;
        wb.get().onResponse(other);
        assertFalse(wb.get().isFinishing());
        BaseResponse failed = new BaseResponse();
        failed.transaction = BaseConstant.SHARE_TRANSACTION;
        failed.errCode = 2;
        wb.get().onResponse(failed);
        driver.settle(300);
        assertTrue(wb.get().isFinishing());
        assertTrue(ShadowToast.showedToast(tip(R.string.mint_preview_share_tips_fail)));

        // a QQ share screen handed back: the QQ stand-in answers as a user who cancelled
        ShadowToast.reset();
        Activity web = driver.activity();
        ShareModel.qqShareCallbackResult(10103, new Intent());
        driver.settle(300);
        assertTrue(ShadowToast.showedToast(tip(R.string.mint_preview_share_tips_cancel)));
        assertTrue(!web.isFinishing());
    }
}
