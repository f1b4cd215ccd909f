package com.netease.mint.home;

import android.widget.EditText;

import com.netease.mint.mvp.search.SearchUserActivity;
import com.netease.mint.mvp.userpage.UserPageAnchorActivity;
import com.netease.mint.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The search bar of the message tab opens the user search; the typed key lists the server's
 * users whose nick holds it, an emptied key clears the list, a result opens that user's page.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchUserTest {

    @Test
    public void typedKeyListsUsersEmptyKeyClearsAndAResultOpensTheUserPage() {
        AppDriver driver = Screens.home("urs-10001");
        driver.tap("tv_tab_message").tap("rl_search").waitFor(SearchUserActivity.class, 2000);
        assertTrue(driver.screen(), driver.activity() instanceof SearchUserActivity);

        driver.type("et_search_user", "夏").settle(1000);
        assertNotNull(driver.screen(), Screens.text("夏夏"));
        assertNull(Screens.text("阿乐"));

        driver.type("et_search_user", "").settle(1000);
        assertNull(driver.screen(), Screens.text("夏夏"));
        assertNull(driver.find("iv_search_clear"));

        // the last key comes within the gap between two requests: its text is still searched
        ((EditText) driver.find("et_search_user")).setText("夏");
        driver.type("et_search_user", "夏天").settle(1000);
        assertNotNull(driver.screen(), Screens.text("夏天的风"));
        assertNull(Screens.text("夏夏"));

        driver.type("et_search_user", "阿").settle(1000);
        Screens.tapText(driver, "阿乐");
        driver.waitFor(UserPageAnchorActivity.class, 2000);
        assertTrue(driver.screen(), driver.activity() instanceof UserPageAnchorActivity);
        assertEquals("30002", driver.activity().getIntent().getStringExtra("targetUserId"));
    }
}
