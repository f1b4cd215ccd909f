package com.netease.mint.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.netease.mint.data.personal.EarnData;
import com.netease.mint.mvp.personal.ShortVideoCashActivity;
import com.netease.mint.mvp.personal.ShortVideoCashRecordActivity;
import com.netease.mint.mvp.personal.ShortVideoEarnActivity;
import com.netease.mint.rn.ShortVideoVerifyActivity;
import com.netease.mint.testing.AppDriver;
import com.netease.mint.testing.RunApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import mintserver.Store;

/** Short-video earnings (route mint:///videoProfit) — cash-out once the identity is checked, else the verification page. */
@RunWith(RobolectricTestRunner.class)
public class ShortVideoEarningsTest {

    @Test
    public void verifiedUserCashesOutAndSeesTheRecord() {
        Wallet.signIn("urs-10001");
        AppDriver app = AppDriver.launch(ShortVideoEarnActivity.class).settle(1000);
        // The store keeps this balance as 8800 cents, as the check against videoRmbAmount below
        // shows.
        assertEquals("88.00", Wallet.text(app, "tv_mintmoney_earn"));

        app.tap("bt_cash_earn").waitFor(ShortVideoCashActivity.class, 2000).settle(500);
        assertEquals("88.00", Wallet.text(app, "tv_moneyleft_alipay_banded_cash"));
        app.type("et_cash_money_alipay_banded_cash", "64.02").tap("bt_cash_earn");
        AppDriver.tapText(app, "确定");
        app.tap("bt_get_validate_code_alpay_banded_cash");
        app.type("et_validate_code_alpay_banded_cash", Wallet.sentCode("10001")).tap("bt_confirm_validate_code_alpay_banded_cash");

        // 64.02 yuan leaves as 6402 cents, not one cent less
        assertEquals(8800 - 6402, Store.num(Wallet.wallet("10001"), "videoRmbAmount"));
        // The live-earnings balance stays at 12345 cents, so this cash-out draws only on
        // videoRmbAmount.
        assertEquals(12345, Store.num(Wallet.wallet("10001"), "rmbAmount"));
        AppDriver.tapText(app, "确定");
        app.tap("tv_cash_record").waitFor(ShortVideoCashRecordActivity.class, 2000).settle(1000);
        assertTrue(app.screen(), Wallet.shows("提现64.02元"));
    }

    @Test
    public void cashTapBeforeTheCashPageDataHasComeDoesNothing() {
        Wallet.signIn("urs-10001");
        EarnData earnData = new EarnData();
        earnData.setBindAlipay(true);
        // Opens the cash page directly with an EarnData that marks Alipay as bound. The page skips
        // the earnings screen and has to load its balance from the server itself.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShortVideoCashActivity.class).putExtra("earnData", earnData);
        AppDriver app;
        // the server answers nothing while its store is busy
        synchronized (RunApplication.server.store()) {
            app = AppDriver.launch(intent);
            app.tap("bt_cash_earn");
            assertTrue(app.activity() instanceof ShortVideoCashActivity);
            assertFalse(app.activity().isFinishing());
            assertFalse(Wallet.shows("是否确认提现"));
        }
        // Once the lock is released, the held requests are answered and the page fills in its
        // balance. waitUntil polls until the label reads 88.00.
        AppDriver.waitUntil(app, () -> "88.00".equals(Wallet.text(app, "tv_moneyleft_alipay_banded_cash")));
        assertEquals("88.00", Wallet.text(app, "tv_moneyleft_alipay_banded_cash"));
    }

    @Test
    public void unverifiedUserIsSentToTheVerificationPage() {
        Wallet.signIn("urs-10003");
        AppDriver app = AppDriver.launch(ShortVideoEarnActivity.class).settle(1000);
        // User 10003's video balance of 150.00 is still shown, although the cash-out is refused
        // for lack of identity verification.
        assertEquals("150.00", Wallet.text(app, "tv_mintmoney_earn"));
        app.tap("bt_cash_earn");
        assertTrue(Wallet.shows("提现前需要上传身份证照片完成身份认证"));
        AppDriver.tapText(app, "去上传");
        // Tapping the dialog's upload button (去上传) must open the verification page within 2000 ms.
        app.waitFor(ShortVideoVerifyActivity.class, 2000);
        assertTrue(app.activity() instanceof ShortVideoVerifyActivity);
    }
}
