/*
 * Runs the profile editor as user 10001 against the test server. Setup adds one gallery photo,
 * serves that photo's bytes from its content URI, and sends writes to the crop file into the
 * cache, so picking and cropping an avatar can run in Robolectric. Each test opens the editor with
 * the signed-in user as the personal centre does. The main test changes name, signature, sex and
 * avatar, then checks the server store, the SDK user and a reopened editor. The other tests cover
 * the name cap, the signature counter, typing over a full signature, and a crop that fails to
 * save.
 */
package com.netease.mint.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.GridView;

import com.google.gson.JsonObject;
import com.netease.mint.mvp.personal.EditInfoActivity;
import com.netease.mint.mvp.personal.EditNameActivity;
import com.netease.mint.mvp.personal.EditSignatureActivity;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.mvp.gallery.core.GalleryActivity;
import com.netease.mint.testing.AppDriver;
import com.netease.mint.testing.Photos;
import com.netease.mint.testing.RunApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import mintserver.MintServer;
import mintserver.Store;

/** Edit name, signature, sex and avatar; the server keeps them and the editor shows them again. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditProfileTest {

    @Before
    public void setUp() throws IOException {
        Screens.signIn("urs-10001");
        Photos.add("IMG_0001.png");
        // The gallery's first image URI (id 1) opens a fresh stream over the added photo on every
        // read.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(
                Uri.parse(MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/1"), () -> {
                    try {
                        return new FileInputStream(Photos.image);
                    } catch (FileNotFoundException e) {
                        // The supplier lambda cannot throw the checked FileNotFoundException, so
                        // it is wrapped in an unchecked exception.
                        throw new IllegalStateException(e);
                    }
                });
        // the crop screen writes its result into the gallery's file in the cache
        File crop = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cropImage.jpeg");
        // Each open of the crop file's URI returns a new FileOutputStream, which truncates the
        // file, so the latest crop replaces any earlier one.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStreamSupplier(
                Uri.fromFile(crop), () -> {
                    try {
                        return new FileOutputStream(crop);
                    } catch (FileNotFoundException e) {
                        throw new IllegalStateException(e);
                    }
                });
    }

    @After
    public void tearDown() {
        Screens.closeAll();
    }

    /** The editor as the personal centre opens it: with the logged-in user. */
    private static AppDriver openEditor() {
        // The extra carries the SDK's current user, so the editor starts from the same values the
        // app holds after sign-in.
        User user = MintSDKUserInfoManager.getInstance().getUser();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EditInfoActivity.class).putExtra("userInfo", user);
        return Screens.launch(intent);
    }

    private static JsonObject serverUser() {
        // Fetched anew on each call, so assertions see the server's latest copy of user 10001.
        return RunApplication.server.store().find("users", "userId", "10001");
    }

    @Test
    public void nameSignatureAndSexAreStoredAndShownAfterReopening() {
        AppDriver app = openEditor();
        // Waits up to 2000 ms for the name page to open before typing.
        app.tap("name_panel_editinfo").waitFor(EditNameActivity.class, 2000);
        app.type("et_name_editname", "薄荷新昵称").tap("save_panel_editname");
        // Saving returns to the editor, whose name label must already show the new nick.
        Screens.waitFor(app, EditInfoActivity.class);
        assertEquals("薄荷新昵称", Screens.text(app, "tv_name_editinfo"));

        app.tap("signature_panel_editinfo").waitFor(EditSignatureActivity.class, 2000);
        app.type("et_signature_editsignature", "每晚八点见");
        app.tap("save_panel_editsignature");
        Screens.waitFor(app, EditInfoActivity.class);
        assertEquals("每晚八点见", Screens.text(app, "tv_signature_editinfo"));

        app.tap("sex_panel_editinfo");
        Screens.tapText(app, "男");
        // The sex label changes only after the choice is applied, so the test waits for it before
        // asserting.
        AppDriver.waitUntil(app, () -> "男".equals(Screens.text(app, "tv_sex_editinfo")));
        assertEquals("男", Screens.text(app, "tv_sex_editinfo"));

        // avatar: the gallery's back returns; opened again, a photo is picked, cropped, uploaded
        app.tap("avatar_panel_editinfo").waitFor(GalleryActivity.class, 2000).tap("mint_gallery_back");
        assertTrue(app.activity() instanceof EditInfoActivity);
        app.tap("avatar_panel_editinfo").waitFor(GalleryActivity.class, 2000).settle(500);
        GridView grid = (GridView) app.find("mint_gv_gallery");
        // Clicks grid position 1 with id 1 and no item view, which selects the gallery image the
        // test expects there.
        grid.performItemClick(null, 1, 1);
        // The 1000 ms pause lets the crop screen come up before save starts the crop, its write
        // and the upload.
        app.settle(1000).tap("mint_edit_tv_save");
        String files = MintServer.url("/files/");
        // String.valueOf turns a missing avatar into "null", so startsWith stays false instead of
        // throwing while the upload is still pending. Both the server record and the SDK user must
        // point under /files/.
        AppDriver.waitUntil(app, () -> String.valueOf(Store.str(serverUser(), "avatar")).startsWith(files)
                && String.valueOf(MintSDKUserInfoManager.getInstance().getUser().getAvatar()).startsWith(files));

        JsonObject user = serverUser();
        String avatar = Store.str(user, "avatar");
        assertTrue(avatar, avatar.startsWith(MintServer.url("/files/")));
        assertEquals(avatar, MintSDKUserInfoManager.getInstance().getUser().getAvatar());
        assertEquals("薄荷新昵称", Store.str(user, "nick"));
        assertEquals("每晚八点见", Store.str(user, "intro"));
        // The server stores 男 as 1.
        assertEquals(1, Store.num(user, "sex"));

        // A second editor launched from a fresh intent must show the saved values, confirming they
        // came back through the SDK user rather than the first screen.
        AppDriver again = openEditor();
        assertEquals("薄荷新昵称", Screens.text(again, "tv_name_editinfo"));
        assertEquals("每晚八点见", Screens.text(again, "tv_signature_editinfo"));
        assertEquals("男", Screens.text(again, "tv_sex_editinfo"));
        assertEquals(avatar, MintSDKUserInfoManager.getInstance().getUser().getAvatar());
    }

    @Test
    public void nameLimitAndSignatureCounter() {
        AppDriver app = openEditor();
        app.tap("name_panel_editinfo").waitFor(EditNameActivity.class, 2000);
        // 30 = 15 Chinese characters (each weighs 2) or 30 ASCII ones
        app.type("et_name_editname", "一二三四五六七八九十一二三四五六七八");
        // Eighteen characters were typed, and only the first 15 remain (15 × 2 = 30 weight).
        assertEquals("一二三四五六七八九十一二三四五", Screens.text(app, "et_name_editname"));
        assertTrue(ShadowToast.showedToast("最多输入15个字"));
        // Leaving without saving keeps the server's seeded nick.
        app.tap("back_panel_editname");
        assertEquals("薄荷小鹿", Store.str(serverUser(), "nick"));

        app.tap("signature_panel_editinfo").waitFor(EditSignatureActivity.class, 2000);
        // remaining = (60 - weight) / 2: "ab" leaves 29, five Chinese characters leave 25
        ((EditText) app.find("et_signature_editsignature")).setText("ab");
        // "ab" weighs 2, so (60 − 2) / 2 = 29.
        assertEquals("29字", Screens.text(app, "tv_lefttestnum_editsignature"));
        ((EditText) app.find("et_signature_editsignature")).setText("每晚八点见");
        // Five Chinese characters weigh 10, so (60 − 10) / 2 = 25.
        assertEquals("25字", Screens.text(app, "tv_lefttestnum_editsignature"));
    }

    @Test
    public void aFullSignatureCanBeTypedOver() {
        AppDriver app = openEditor();
        app.tap("signature_panel_editinfo").waitFor(EditSignatureActivity.class, 2000);
        EditText field = (EditText) app.find("et_signature_editsignature");
        // 30 Chinese characters fill the 60; all of them selected, a new signature is typed over them
        field.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十");
        // Replacing the whole range acts like typing over a full selection. The new text weighs
        // 10, so the 60 cap must not block it.
        field.getText().replace(0, field.length(), "每晚八点见");
        assertEquals("每晚八点见", Screens.text(app, "et_signature_editsignature"));
    }

    @Test
    public void aCropThatCannotBeSavedIsReported() {
        // Re-registers the crop URI for this test only, replacing the setUp supplier, so opening
        // the crop file throws with the given message.
        File crop = new File(RuntimeEnvironment.getApplication().getCacheDir(), "cropImage.jpeg");
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerOutputStreamSupplier(
                Uri.fromFile(crop), () -> {
                    throw new IllegalStateException("存储空间不足");
                });
        AppDriver app = openEditor();
        app.tap("avatar_panel_editinfo").waitFor(GalleryActivity.class, 2000).settle(500);
        GridView grid = (GridView) app.find("mint_gv_gallery");
        grid.performItemClick(null, 1, 1);
        app.settle(1000).tap("mint_edit_tv_save");
        // The failure's message reaches the user as a toast.
        assertTrue(Screens.toasted(app, "存储空间不足"));
        // The flow stays in the gallery instead of returning to the editor.
        assertTrue(app.activity() instanceof GalleryActivity);
    }
}
