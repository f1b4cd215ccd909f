package com.netease.mint.wallet;

import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.testing.AppDriver;
import com.netease.mint.testing.RunApplication;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import mintserver.Store;

/** What the wallet tests share: signing in as a user the screens know, reading and tapping shown texts, the server rows. */
final class Wallet {

    private Wallet() {
    }

    /** Signs in and loads the user's own info, as the personal centre does before it opens these screens. */
    static void signIn(String loginToken) {
        AppDriver.grantAllPermissions();
        AppDriver.signIn(loginToken);
        MintSDKUserInfoManager.getInstance().requestLoginUserInfo();
        idle(1000);
    }

    static JsonObject wallet(String userId) {
        return RunApplication.server.store().find("wallets", "userId", userId);
    }

    /** The last withdrawal code the server sent to the user. */
    static String sentCode(String userId) {
        List<JsonObject> codes = RunApplication.server.store().findAll("cashCodes", "userId", userId);
        return codes.isEmpty() ? null : Store.str(codes.get(codes.size() - 1), "code");
    }

    static String text(AppDriver app, String idName) {
        View v = app.find(idName);
        if (!(v instanceof TextView)) {
            throw new AssertionError("no text '" + idName + "' on screen:\n" + app.screen());
        }
        return ((TextView) v).getText().toString();
    }

    static boolean shows(String text) {
        List<View> windows = AppDriver.windows();
        for (int i = windows.size() - 1; i >= 0; i--) {
            if (AppDriver.withText(windows.get(i), text) != null) {
                return true;
            }
        }
        return false;
    }

    /** The drawable resource a view's background was made from. */
    static int background(AppDriver app, String idName) {
        return shadowOf(app.find(idName).getBackground()).getCreatedFromResId();
    }

    static void idle(long millis) {
        for (long t = 0; t < millis; t += 50) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            shadowOf(Looper.getMainLooper()).idleFor(50, TimeUnit.MILLISECONDS);
        }
    }

    /** Puts one picture in the device's photo library (what the gallery lists). */
    static void onePhoto() throws IOException {
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        dir.mkdirs();
        Photos.image = new File(dir, "IMG_ID.png");
        try (FileOutputStream out = new FileOutputStream(Photos.image)) {
            Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Robolectric.setupContentProvider(Photos.class, MediaStore.AUTHORITY);
    }

    /** The device's photo library: one picture. */
    public static class Photos extends ContentProvider {
        static File image;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media._ID,
                    MediaStore.Images.Media.DISPLAY_NAME, MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{1, image.getName(), image.getAbsolutePath()});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(image, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
