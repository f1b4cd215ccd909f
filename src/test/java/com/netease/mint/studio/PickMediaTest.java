/*
 * Runs the studio's gallery picker end to end against a fake media store. The test writes a real
 * video file and a real photo file, gives the video shadow metadata, and registers the Media
 * provider under the "media" authority before the app asks for media. It then opens the camera,
 * goes to the gallery and checks photo numbering on the photos tab. On the videos tab it picks the
 * video, speeds it up in the cut screen and checks that the editor's first clip is a compiled file
 * on disk.
 */
package com.netease.mint.studio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.meicam.wangyi.CutMediaActivity;
import com.meicam.wangyi.EditMediaActivity;
import com.meicam.wangyi.SelectVideoAndImageActivity;
import com.meicam.wangyi.utils.TimelineData;
import com.netease.mint.testing.AppDriver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;

/** With nothing recorded, the camera's left button opens the gallery of videos and photos. */
@RunWith(RobolectricTestRunner.class)
public class PickMediaTest {

    /** The phone's media store: one 8 s video and one photo. */
    public static class Media extends ContentProvider {
        /**
         * Robolectric builds the provider from its class, so the test hands it the files through
         * these static fields; they must be set before the first query, or query throws on null.
         */
        static File video;
        static File photo;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Columns come from the caller's projection and the row values are positional.
            // MatrixCursor.addRow refuses a row whose length differs from the column count, so a
            // query must ask for six columns for videos and five for photos.
            MatrixCursor c = new MatrixCursor(projection);
            // Any URI whose path lacks "video" gets the photo row.
            if (uri.getPath().contains("video")) {
                // The 8000 ms duration matches the metadata the test gives the retriever for this
                // path.
                c.addRow(new Object[]{video.getPath(), "video/mp4", 720, 1280, 1700000000L, 8000L});
            } else {
                c.addRow(new Object[]{photo.getPath(), "image/png", 72, 128, 1700000000L});
            }
            return c;
        }

        @Override
        public String getType(Uri uri) {
            return null;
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

    @Test
    public void picksFromTheGallery() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
        Media.video = new File(dir, "trip.mp4");
        Media.photo = new File(dir, "cat.png");
        // An empty file is enough: the duration and video track come from the shadow retriever,
        // not from the file's bytes.
        new FileOutputStream(Media.video).close();
        try (FileOutputStream out = new FileOutputStream(Media.photo)) {
            // A real 72x128 PNG, matching the width and height in the photo row.
            Bitmap.createBitmap(72, 128, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Shadow metadata is keyed by path, so this must be the exact path the provider returns.
        ShadowMediaMetadataRetriever.addMetadata(Media.video.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        ShadowMediaMetadataRetriever.addMetadata(Media.video.getPath(), MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
        Robolectric.setupContentProvider(Media.class, "media");

        AppDriver app = Studio.openCapture();
        app.tap("deleteButton").settle(2000);
        assertEquals(SelectVideoAndImageActivity.class, app.activity().getClass());
        // photos tab: photos are numbered as they are picked
        app.tap("image_media_text");
        // The pager moves to the tapped tab only while it is drawn, so frames runs about a second
        // of drawing.
        app.frames();
        app.tap(app.find("recycler_image").findViewById(AppDriver.id("item_select_yes_image")));
        // After one pick, the counter shows one picked out of a limit of 20.
        assertEquals("已选照片(1/20)", ((TextView) app.find("select_info_text")).getText().toString());
        assertEquals("下一步", ((TextView) app.find("next_button")).getText().toString());

        // videos tab: the 8 s video is trimmed, sped up and compiled for the editor
        app.tap("local_media_text");
        app.frames();
        // The duration label sits inside the video cell, so tapping its parent taps the cell
        // itself.
        app.tap((View) app.find("recycler_local").findViewById(AppDriver.id("item_duration")).getParent()).settle(1000);
        assertEquals(CutMediaActivity.class, app.activity().getClass());
        app.tap("fastButton").tap("nextBtn").settle(3000);
        assertEquals(EditMediaActivity.class, app.activity().getClass());
        String clip = TimelineData.instance().getM_clipInfoArray().get(0).getFilePath();
        // The compiled clip is expected under a path containing "Compile" and must exist as a
        // file.
        assertTrue(clip.contains("Compile") && new File(clip).isFile());
    }
}
