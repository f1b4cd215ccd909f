package com.netease.mint.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.google.gson.JsonObject;
import com.netease.mint.mvp.personal.CashActivity;
import com.netease.mint.mvp.personal.CashRecordActivity;
import com.netease.mint.mvp.personal.EarnActivity;
import com.netease.mint.mvp.personal.UploadPhotoActivity;
import com.netease.mint.platform.mvp.gallery.core.GalleryActivity;
import com.netease.mint.testing.AppDriver;
import com.netease.mint.testing.RunApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import mintserver.Store;

/** Live earnings — balance, cash-out in cents with the SMS code, the new record, and the ID photo upload. */
@RunWith(RobolectricTestRunner.class)
public class LiveEarningsTest {

    @Test
    public void cashesOutPartOfTheBalanceWithTheSentCode() {
        Wallet.signIn("urs-10001");
        AppDriver app = AppDriver.launch(EarnActivity.class).settle(1000);
        assertEquals("1234", Wallet.text(app, "tv_mintbeannum_earn"));
        assertEquals("123.45", Wallet.text(app, "tv_mintmoney_earn"));

        app.tap("bt_cash_earn").waitFor(CashActivity.class, 2000).settle(500);
        assertEquals("138****0001", Wallet.text(app, "tv_account_alipay_banded_cash"));
        app.type("et_cash_money_alipay_banded_cash", "60.5");
        // 123.45 − 60.5 = 62.95. The remaining balance follows the typed amount before the
        // cash-out is submitted.
        assertEquals("62.95", Wallet.text(app, "tv_moneyleft_alipay_banded_cash"));
        app.tap("bt_cash_earn");
        AppDriver.tapText(app, "确定");
        app.tap("bt_get_validate_code_alpay_banded_cash");
        app.type("et_validate_code_alpay_banded_cash", Wallet.sentCode("10001"));
        app.tap("bt_confirm_validate_code_alpay_banded_cash");
        assertTrue(Wallet.shows("提交成功"));

        // the server paid out 60.50 yuan as 6050 cents and keeps the rest
        assertEquals(12345 - 6050, Store.num(Wallet.wallet("10001"), "rmbAmount"));
        AppDriver.tapText(app, "确定");
        // After the success dialog is dismissed, the label still reads 62.95, which matches the
        // 6295 cents left in the store.
        assertEquals("62.95", Wallet.text(app, "tv_moneyleft_alipay_banded_cash"));

        app.tap("tv_cash_record").waitFor(CashRecordActivity.class, 2000).settle(1000);
        // The record shows the amount with two decimals (60.50). The assertion message dumps the
        // screen if the record is missing.
        assertTrue(app.screen(), Wallet.shows("提现60.50元"));
        assertTrue(Wallet.shows("提现中"));
    }

    @Test
    public void withoutAnApprovedIdPhotoCashOutAsksForThePhotoFirst() throws Exception {
        Wallet.onePhoto();
        Wallet.signIn("urs-10003");
        AppDriver app = AppDriver.launch(EarnActivity.class).settle(1000);
        app.tap("bt_cash_earn").waitFor(UploadPhotoActivity.class, 2000);

        app.tap("customview_uploadphoto").waitFor(GalleryActivity.class, 2000).settle(500);
        ((GridView) app.find("mint_gv_gallery")).performItemClick(null, 1, 1);
        app.settle(1000).tap("mint_edit_tv_save").waitFor(UploadPhotoActivity.class, 4000).settle(500);
        app.tap("bt_upload_uploadphoto");

        JsonObject wallet = Wallet.wallet("10003");
        assertEquals(0, Store.num(wallet, "certificateAuditStatus"));
        String image = Store.str(wallet, "certificateImage");
        // The second segment of the stored image name, split on "/", is the key the server's file
        // store holds the upload under. The message shows the full name on failure.
        assertTrue(image, RunApplication.server.store().file(image.split("/")[1]) != null);
        assertTrue(Wallet.shows("证件照审核中，请耐心等待"));

        // back on the earnings page a second tap shows the photo under review, not the cash-out page
        app.tap("back_panel_uploadphoto").waitFor(EarnActivity.class, 2000).settle(500);
        app.tap("bt_cash_earn").waitFor(UploadPhotoActivity.class, 2000);
        assertTrue(Wallet.shows("证件照审核中，请耐心等待"));
        // The refused cash-out left no cash record for 10003 in the store.
        List<JsonObject> records = RunApplication.server.store().findAll("cashRecords", "userId", "10003");
        assertTrue(records.isEmpty());
    }
}
