/*
 * Opens the app's React Native screens and calls their bridge module's methods directly, each with
 * a Result that records how the promise settled. The first test clears the downloaded bundle, so
 * the first screen falls back to the bundle in the assets. It then waits for the download and
 * checks that the next screen runs the file on disk. Calls that answer at once are read right
 * after the call; those that go to the server or a picker are awaited through settled. The bridge
 * module is reached by reflection through the activity's react package field.
 */
package com.netease.mint.web;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.WritableMap;
import com.netease.mint.base.MintConstant;
import com.netease.mint.mvp.home.HomeActivity;
import com.netease.mint.platform.control.MintFileDir;
import com.netease.mint.rn.BridgeModule;
import com.netease.mint.rn.MintReactActivity;
import com.netease.mint.rn.ShortVideoVerifyActivity;
import com.netease.mint.rn.TopicCreateActivity;
import com.netease.mint.rn.TopicSearchActivity;
import com.netease.mint.testing.AppDriver;
import com.netease.mint.testing.RunApplication;
import com.netease.mint.util.IntentUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The React Native screens open with their page, start props and bundle (the downloaded one once
 * it is on disk), and the Bridge module's calls do their work and settle their promise.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactScreensTest {

    /** The promise a page script would wait on. */
    static class Result implements Promise {
        /**
         * Holds the resolved map converted to a HashMap; it stays null until resolve runs.
         */
        Map<String, Object> value;
        /**
         * Only the rejection code is kept and the message is dropped, so the tests compare codes
         * such as "-200".
         */
        String rejected;

        @Override
        public void resolve(Object value) {
            // Casts every resolved value to WritableMap, so resolving with any other type throws a
            // ClassCastException.
            this.value = ((WritableMap) value).toHashMap();
        }

        @Override
        public void reject(String code, String message) {
            rejected = code;
        }
    }

    /**
     * Reads the activity's private mintReactPackage field and then that package's bridgeModule
     * field, so the test calls the module instance held by that screen.
     */
    static BridgeModule bridge(Activity activity) {
        Object reactPackage = ReflectionHelpers.getField(activity, "mintReactPackage");
        return ReflectionHelpers.getField(reactPackage, "bridgeModule");
    }

    static Result settled(AppDriver driver, Result result) {
        // Returns as soon as the promise is either resolved or rejected, whichever comes first.
        AppDriver.waitUntil(driver, () -> result.value != null || result.rejected != null);
        return result;
    }

    static void delete(File f) {
        // listFiles gives null for a plain file or a missing path, which ends the recursion.
        // Children are deleted first because a directory must be empty before it can be deleted.
        // The results of delete are not checked.
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) {
                delete(c);
            }
        }
        f.delete();
    }

    @Test
    public void topicScreensOpenWithTheirPropsAndBundleAndTheBridgeSettles() {
        // With no downloaded bundle left from an earlier test, the first screen must load the
        // bundle in the assets.
        delete(new File(MintFileDir.MintDir, "rn"));
        AppDriver.grantAllPermissions();
        AppDriver.signIn("urs-10001");
        AppDriver driver = AppDriver.launch(HomeActivity.class).settle(1000);

        IntentUtils.startUrlPage(driver.activity(), "mint:///topicSearch");
        driver.waitFor(TopicSearchActivity.class, 3000);
        Activity search = driver.activity();
        ReactInstanceManager engine = ReflectionHelpers.getField(search, "mReactInstanceManager");
        // The engine reads the assets bundle because nothing is on disk yet.
        assertEquals("assets://index.android.bundle", engine.getJSBundleFile());
        assertEquals("topicSearch", ((ReactRootView) ReflectionHelpers.getField(search, "rootView")).getModuleName());

        // meanwhile the bundle of the server was downloaded; the next screen runs it
        String bundle = new File(MintFileDir.MintDir, "rn/bundle/index.android.bundle").getPath();
        // Waits for the download that started meanwhile; only a screen created after the file
        // exists runs it.
        AppDriver.waitUntil(driver, () -> new File(bundle).exists());
        IntentUtils.startUrlPage(driver.activity(), "mint:///topicCreate?title=夏日");
        driver.waitFor(TopicCreateActivity.class, 3000);
        Activity create = driver.activity();
        // The topic creation screen holds its root view as the first child of its layout, and the
        // link's title arrives as a launch option.
        ReactRootView root = (ReactRootView) ((ViewGroup) create.findViewById(AppDriver.id("activity_topic_create"))).getChildAt(0);
        assertEquals("topicCreate", root.getModuleName());
        assertEquals("夏日", root.getLaunchOptions().getString("title"));
        engine = ReflectionHelpers.getField(create, "mReactInstanceManager");
        assertEquals(bundle, engine.getJSBundleFile());
        assertTrue(new File(bundle).exists());

        BridgeModule bridge = bridge(create);
        Result host = new Result();
        bridge.getWebHost(host);
        // getWebHost resolves at once with a data map whose host equals the one MintConstant
        // gives.
        assertEquals(MintConstant.getWebHost(), ((Map<?, ?>) host.value.get("data")).get("host"));

        WritableMap copy = Arguments.createMap();
        copy.putString("content", "#夏日#");
        Result copied = new Result();
        bridge.setCopy(copy, copied);
        // setCopy puts the content on the system clipboard and resolves with success true.
        assertEquals(true, copied.value.get("success"));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("#夏日#", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        WritableMap request = Arguments.createMap();
        request.putString("url", "/api/user/simpleUserInfo");
        request.putString("method", "get");
        WritableMap params = Arguments.createMap();
        params.putString("targetUserId", "10003");
        request.putMap("data", params);
        Result answer = new Result();
        // request goes to the server, so its answer is awaited. The status code is turned into a
        // double before it is compared with 200.0 at zero tolerance.
        bridge.request(request, answer);
        settled(driver, answer);
        assertEquals(200.0, ((Number) answer.value.get("statusCode")).doubleValue(), 0);
        assertTrue(String.valueOf(answer.value.get("body")).contains("10003"));

        WritableMap audit = Arguments.createMap();
        audit.putString("type", "auditStatus");
        audit.putInt("value", 1);
        Result info = new Result();
        // selfInfoChange resolves at once with success true for an auditStatus change.
        bridge.selfInfoChange(audit, info);
        assertEquals(true, info.value.get("success"));

        // the topic page closes the search page beneath it
        WritableMap other = Arguments.createMap();
        other.putString("page", "topicSearch");
        Result closed = new Result();
        bridge.closeOther(other, closed);
        // Runs the main looper for a while before checking that the search screen opened earlier
        // is finishing.
        driver.settle(300);
        assertEquals(true, closed.value.get("success"));
        assertTrue(search.isFinishing());

        Result rejected = new Result();
        // A null request is rejected with code -200 without anything being awaited.
        bridge.request(null, rejected);
        assertEquals("-200", rejected.rejected);
    }

    @Test
    public void verifyPageUploadsTheChosenPhotoAndACancelledPickSettles() throws Exception {
        AppDriver.grantAllPermissions();
        AppDriver.signIn("urs-10001");
        // Launched directly, with no link, the verify screen runs the shortVideoVerify module.
        AppDriver driver = AppDriver.launch(ShortVideoVerifyActivity.class);
        MintReactActivity activity = (MintReactActivity) driver.activity();
        assertEquals("shortVideoVerify", ((ReactRootView) ReflectionHelpers.getField(activity, "rootView")).getModuleName());

        WritableMap upload = Arguments.createMap();
        upload.putString("type", "imagePrivate");
        // the user leaves the picker without a choice: the page's promise settles all the same
        Result cancelled = new Result();
        // upload starts a picker for a result. Answering it with RESULT_CANCELED and no data still
        // settles the promise, which resolves with statusCode -400 instead of rejecting.
        bridge(activity).upload(upload, cancelled);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals(-400.0, ((Number) settled(driver, cancelled).value.get("statusCode")).doubleValue(), 0);

        Result result = new Result();
        bridge(activity).upload(upload, result);
        Intent picker = shadowOf(activity).getNextStartedActivityForResult().intent;
        // The picker intent asks for any image type.
        assertEquals("image/*", picker.getType());
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "idcard.png");
        FileOutputStream out = new FileOutputStream(photo);
        // The file holds only the first four bytes of the PNG signature.
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        out.close();
        // Returning the file's uri as the picker's result data starts the upload.
        shadowOf(activity).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        settled(driver, result);
        assertNotNull(result.value);
        assertEquals(200.0, ((Number) result.value.get("statusCode")).doubleValue(), 0);
        String body = String.valueOf(result.value.get("body"));
        // The answer body names the stored file's path. The id that Page.storedFileId pulls out of
        // it must exist in the server's file store.
        assertNotNull(RunApplication.server.store().file(Page.storedFileId(body)));
    }
}
