package com.netease.mint.web;

import android.os.Looper;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.netease.mint.base.MintConstant;
import com.netease.mint.control.OfflineManager;
import com.netease.mint.platform.control.MintFileDir;
import com.netease.mint.testing.AppDriver;
import com.netease.mint.testing.RunApplication;
import com.netease.mint.tools.SharedPreferenceUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * OfflineManager's rules: which URLs a package serves (path patterns with "{regex}" segments, shared
 * scripts and styles), names and paths that would leave its directories, and the MD5 check of a
 * downloaded zip.
 */
@RunWith(RobolectricTestRunner.class)
public class OfflineRulesTest {

    private final OfflineManager offline = OfflineManager.getInstance();
    private final String host = MintConstant.getWebHost();

    /** The app's directory outlives the test that filled it (the path is fixed when the JVM first reads it). */
    @Before
    public void emptyTheWebDirectory() {
        ReactScreensTest.delete(new File(MintFileDir.MintDir, "webs2"));
    }

    private static void settle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    /** Fetches the list now, whatever the last fetch time. */
    private void fetchList() {
        SharedPreferenceUtils.getInstance().putLong("KEY_OFFLINE_LOAD_TIME", 0L);
        offline.requestOffline();
        AppDriver.waitUntil(null, () -> SharedPreferenceUtils.getInstance().getLong("KEY_OFFLINE_LOAD_TIME", 0L) != 0L);
    }

    /** Visits url until its package is on disk (each visit queues the missing zip). */
    private String served(String url) {
        AppDriver.waitUntil(null, () -> offline.getLocalPath(url) != null);
        return offline.getLocalPath(url);
    }

    /** Visits url a few times, as a user would, and answers where it is on disk then. */
    private String visit(String url, int tries) {
        for (int i = 0; i < tries; i++) {
            String path = offline.getLocalPath(url);
            if (path != null) {
                return path;
            }
            settle(300);
        }
        return null;
    }

    private static String text(String path) throws Exception {
        return new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8);
    }

    private static JsonObject pack(String name, String url, String html) {
        JsonObject pack = new JsonObject();
        pack.addProperty("name", name);
        pack.addProperty("version", 1);
        JsonArray urls = new JsonArray();
        urls.add(url);
        pack.add("url", urls);
        JsonObject files = new JsonObject();
        files.addProperty("index.html", html);
        pack.add("files", files);
        return pack;
    }

    @Test
    public void pathPatternsPickThePackageAndScriptsAndStylesAreShared() throws Exception {
        fetchList();
        String page = served(host + "/shortvideo/topic/42");
        assertNotNull(page);
        assertTrue(page, page.matches(".*/webs2/html/topic/[0-9a-f]{32}/index\\.html"));
        assertTrue(text(page).contains("参与话题"));
        // "{\d+}" matches any id, a trailing slash counts as none
        assertEquals(page, offline.getLocalPath(host + "/shortvideo/topic/7/"));
        // the segment must match as a whole, the segment count must be the same, the host must be the web host
        assertNull(offline.getLocalPath(host + "/shortvideo/topic/7a"));
        assertNull(offline.getLocalPath(host + "/shortvideo/topic/7/share"));
        assertNull(offline.getLocalPath("http://other.example/shortvideo/topic/7"));
        // scripts and styles of every package live in shared directories, whatever the page path
        String script = offline.getLocalPath(host + "/a/b/scripts/topic.js");
        assertTrue(script, script.endsWith("/webs2/scripts/topic.js"));
        assertTrue(text(script).contains("participateTopic"));
        assertTrue(offline.getLocalPath(host + "/styles/topic.css").endsWith("/webs2/styles/topic.css"));
        assertNull(offline.getLocalPath(host + "/scripts/none.js"));

        // offline use switched off in the developer settings: everything loads online
        SharedPreferenceUtils.getInstance().putBoolean("testOfflineToggle", false);
        assertNull(offline.getLocalPath(host + "/shortvideo/topic/42"));
        SharedPreferenceUtils.getInstance().putBoolean("testOfflineToggle", true);
    }

    @Test
    public void pathsAndNamesThatLeaveTheirDirectoriesAreRefused() throws Exception {
        RunApplication.server.store().insert("offlinePackages", pack("../escape", "/escape", "<html>escape</html>"));
        fetchList();
        String page = served(host + "/shortvideo/topic/42");
        assertNotNull(page);
        // the file exists, but ".." would take a scripts path out of the scripts directory
        String inside = page.substring(page.indexOf("/webs2/") + "/webs2".length());
        assertTrue(new File(page).exists());
        assertNull(offline.getLocalPath(host + "/x/scripts/.." + inside));
        assertNull(offline.getLocalPath(host + "/x/styles/.." + inside));

        // a package whose name climbs out of the html directory is neither served nor downloaded
        assertNull(visit(host + "/escape", 5));
        File webs = new File(MintFileDir.MintDir, "webs2");
        assertFalse(new File(webs, "escape").exists());
        assertFalse(new File(MintFileDir.MintDir, "escape").exists());
    }

    @Test
    public void aZipWhoseMd5DiffersFromTheListIsNotUnpacked() throws Exception {
        JsonObject pack = pack("md5check", "/md5check", "<html>first</html>");
        RunApplication.server.store().insert("offlinePackages", pack);
        fetchList();
        // the package changes on the server after the list was fetched: the zip no longer has the listed MD5
        pack.getAsJsonObject("files").addProperty("index.html", "<html>second</html>");
        assertNull(visit(host + "/md5check", 6));
        assertFalse(new File(MintFileDir.MintDir, "webs2/html/md5check").exists());

        // the next list names the new MD5, and the zip is unpacked
        fetchList();
        String page = served(host + "/md5check");
        assertNotNull(page);
        assertEquals("<html>second</html>", text(page));
    }
}
