/*
 * Drives the cash-out, Alipay binding and withdrawal-record screens of a signed-in user against
 * the test server, checking both what the screen shows and the wallet row the server stores. Each
 * test signs in through openCash, which starts on the earnings screen and taps its cash button to
 * reach the cash screen, so the balance and binding come from that user's server rows. A
 * withdrawal goes through a confirm dialog, then a code request and the code entry. The tests read
 * the code back from the server's store with Wallet.sentCode, so both a wrong code and the right
 * one can be tried.
 */
package com.netease.mint.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.netease.mint.R;
import com.netease.mint.mvp.personal.BindAliPayActivity;
import com.netease.mint.mvp.personal.CashActivity;
import com.netease.mint.mvp.personal.CashRecordActivity;
import com.netease.mint.mvp.personal.EarnActivity;
import com.netease.mint.testing.AppDriver;
import com.netease.mint.testing.RunApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import mintserver.Store;

/** The rules the live and short-video earnings rest on: amounts (yuan on screen, cents on the wire), the Alipay account checks, record paging and retry. */
@RunWith(RobolectricTestRunner.class)
public class WalletRulesTest {

    /**
     * Signs in first so that the earnings screen loads this user's wallet. The same button id is
     * tapped here on the earnings screen and later on the cash screen that this returns.
     */
    private static AppDriver openCash(String loginToken) {
        Wallet.signIn(loginToken);
        AppDriver app = AppDriver.launch(EarnActivity.class).settle(1000);
        return app.tap("bt_cash_earn").waitFor(CashActivity.class, 2000).settle(500);
    }

    @Test
    public void amountMustLieBetweenTheMinimumAndTheBalanceAndTheCodeMustMatch() {
        // User 10001 holds 12345 cents, shown as 123.45 yuan, and the later checks rely on that
        // figure.
        AppDriver app = openCash("urs-10001");
        // 40 lies below the minimum, so the tap only raises the toast and no confirm dialog opens.
        app.type("et_cash_money_alipay_banded_cash", "40");
        app.tap("bt_cash_earn");
        assertEquals("未达到最低限额", ShadowToast.getTextOfLatestToast());
        assertFalse(Wallet.shows("是否确认提现"));

        app.type("et_cash_money_alipay_banded_cash", "200");
        // 200 exceeds the 123.45 balance. The remaining amount shows 0.00 and the button takes the
        // disabled background, yet a tap still answers with the over-limit toast.
        assertEquals("0.00", Wallet.text(app, "tv_moneyleft_alipay_banded_cash"));
        assertEquals(R.drawable.backgroud_semi_round_forbidden, Wallet.background(app, "bt_cash_earn"));
        app.tap("bt_cash_earn");
        assertEquals("输入超额", ShadowToast.getTextOfLatestToast());

        // a lone dot ("." becomes "0.", then the 0 is deleted) is no amount: full balance, nothing to cash
        EditText amount = (EditText) app.find("et_cash_money_alipay_banded_cash");
        amount.setText(".");
        amount.getText().delete(0, 1);
        app.settle(300);
        assertEquals(".", amount.getText().toString());
        // With no amount the remaining field shows the whole balance, the button stays disabled
        // and the server row keeps its 12345 cents.
        assertEquals("123.45", Wallet.text(app, "tv_moneyleft_alipay_banded_cash"));
        assertEquals(R.drawable.backgroud_semi_round_forbidden, Wallet.background(app, "bt_cash_earn"));
        app.tap("bt_cash_earn");
        assertFalse(Wallet.shows("是否确认提现"));
        assertEquals(12345, Store.num(Wallet.wallet("10001"), "rmbAmount"));

        // two decimals at most
        amount.setText("50.01");
        // The field refuses a third decimal. 50.01 lies between the refused 40 and the balance, so
        // the button switches to the enabled selector.
        amount.getText().append("9");
        assertEquals("50.01", amount.getText().toString());
        assertEquals(R.drawable.selector_backgroud_semi_round_true, Wallet.background(app, "bt_cash_earn"));

        app.tap("bt_cash_earn");
        // Confirms the dialog and then asks the server for a code; the user's newest code row is
        // the one that must be matched.
        AppDriver.tapText(app, "确定");
        app.tap("bt_get_validate_code_alpay_banded_cash");
        // Builds a code one higher than the real one, wrapped to six digits, so it surely differs:
        // a sent 123456 gives 123457, and 999999 gives 000000.
        String wrong = String.format("%06d", (Integer.parseInt(Wallet.sentCode("10001")) + 1) % 1000000);
        app.type("et_validate_code_alpay_banded_cash", wrong).tap("bt_confirm_validate_code_alpay_banded_cash");
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals(12345, Store.num(Wallet.wallet("10001"), "rmbAmount"));

        app.type("et_validate_code_alpay_banded_cash", Wallet.sentCode("10001")).tap("bt_confirm_validate_code_alpay_banded_cash");
        // The right code debits 50.01 yuan as 5001 cents, leaving 7344 in the row.
        assertEquals(12345 - 5001, Store.num(Wallet.wallet("10001"), "rmbAmount"));
    }

    @Test
    public void alipayAccountMustBeAMobileNumberOrAnEmailWithAName() {
        // User 10002 has no Alipay account in the store, so the cash screen shows the unbound
        // panel that leads to the binding screen.
        AppDriver app = openCash("urs-10002");
        app.tap("alipay_nobanded_panel_cash").waitFor(BindAliPayActivity.class, 2000);

        // An account that is neither a mobile number nor an email is refused with a format toast.
        app.type("et_user_bindalipay", "alipay-user").type("et_name_bindalipay", "王五").tap("bt_bind_bindalipay");
        assertEquals("请输入正确格式的支付宝账号", ShadowToast.getTextOfLatestToast());
        // A ten-digit number does not pass as a mobile number, so no confirm dialog appears.
        app.type("et_user_bindalipay", "1380000000").tap("bt_bind_bindalipay");
        assertFalse(Wallet.shows("请再次确认支付宝账号信息"));
        // no name: the button does nothing
        app.type("et_user_bindalipay", "wangwu@example.com").type("et_name_bindalipay", "").tap("bt_bind_bindalipay");
        assertFalse(Wallet.shows("请再次确认支付宝账号信息"));
        assertEquals(null, Store.str(Wallet.wallet("10002"), "alipayAccount"));

        app.type("et_name_bindalipay", "王五").tap("bt_bind_bindalipay");
        // Binding happens only after this second confirmation. The screen then returns to the cash
        // screen, whose reload shows the new account.
        AppDriver.tapText(app, "确定绑定");
        app.waitFor(CashActivity.class, 2000).settle(1000);
        assertEquals("wangwu@example.com", Store.str(Wallet.wallet("10002"), "alipayAccount"));
        assertEquals("王五", Store.str(Wallet.wallet("10002"), "alipayName"));
        // bound now; 30.00 yuan is below the 50.00 minimum, so the page says so
        assertEquals("wangwu@example.com", Wallet.text(app, "tv_account_alipay_banded_cash"));
        assertEquals("余额满50.00元才可以提现", Wallet.text(app, "tv_reminder_alpay_banded_cash"));
    }

    @Test
    public void recordsLoadTenAPageAndOnlyAFailedOneCanBeRetriedWithACode() {
        // The records come from the server ten at a time, so the first page holds 61.00 but not
        // 51.00.
        AppDriver app = openCash("urs-10001");
        app.tap("tv_cash_record").waitFor(CashRecordActivity.class, 2000).settle(1000);
        RecyclerView list = (RecyclerView) app.find("recylerview_cash_record");
        assertTrue(Wallet.shows("提现61.00元"));
        assertFalse(Wallet.shows("提现51.00元"));
        // The first scroll reaches the end of the first page and asks for the next one. The second
        // scroll, made after that page arrives, brings its last row, 50.00, into view.
        list.scrollBy(0, 5000);
        app.settle(1000);
        list.scrollBy(0, 5000);
        app.settle(500);
        assertTrue(app.screen(), Wallet.shows("提现50.00元"));

        list.scrollToPosition(0);
        app.settle(500);
        // Back at the top, the retry text is tapped. The dialog then names 61.00 yuan and the
        // account masked as 138****0001.
        AppDriver.tapText(app, "重试");
        assertTrue(Wallet.shows("确认重新提现61.00元到支付宝账号138****0001？"));
        // The confirm text is taken from the app's string resource rather than written as a
        // literal.
        AppDriver.tapText(app, RuntimeEnvironment.getApplication().getString(R.string.mint_sure));
        app.tap("bt_get_validate_code_alpay_banded_cash");
        app.type("et_validate_code_alpay_banded_cash", Wallet.sentCode("10001")).tap("bt_confirm_validate_code_alpay_banded_cash");

        // The retried record, detail id 12, has its status set to 0 in the store, and the page
        // shows that the request was submitted.
        assertEquals(0, Store.num(RunApplication.server.store().find("cashRecords", "detailId", 12), "status"));
        assertTrue(Wallet.shows("提交成功"));
    }
}
