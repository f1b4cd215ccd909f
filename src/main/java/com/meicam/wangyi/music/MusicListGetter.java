/*
 * Gathers music from two sources. getLocalMusicList queries the device media store synchronously
 * and returns MusicInfo items, using the file path as both path and URL with download type 2.
 * requestNetMusicList asks HttpAssetsRequest for one page of network music and reports the outcome
 * later through the onRequestListener set with setRequestListener.
 */
package com.meicam.wangyi.music;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

import com.meicam.wangyi.http.HttpAssetsRequest;
import com.meicam.wangyi.utils.MusicInfo;
import com.meicam.wangyi.utils.PathUtil;

import java.io.IOException;
import java.util.ArrayList;

public class MusicListGetter {
    private Context m_context;
    private static final String TAG = MusicListGetter.class.getName();
    /**
     * Number of items asked for in each network page.
     */
    private final int ITEM_PERPAGE_MUSIC = 10;
    private MusicListGetter.onRequestListener m_listener;
    public MusicListGetter(Context context) {
        m_context = context;
    }

    /**
     * Keeps tracks of at least 10000 ms whose extension is mp3, flac, aac or m4a, with trimOut
     * starting at the full duration. Example: a 9500 ms clip is skipped, while a 200000 ms .flac
     * file becomes an item with trimOut 200000.
     */
    public ArrayList<MusicInfo> getLocalMusicList() {
        ArrayList<MusicInfo> musicArray = new ArrayList<>();
        ContentResolver contentResolver = m_context.getContentResolver();
        String[] columns = {
                MediaStore.Audio.Media.TITLE,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.ARTIST,
                MediaStore.Audio.Media.DURATION,
                MediaStore.Audio.Media.ALBUM_ID
        };

        // No selection or sort order is passed, so every external audio row is read and the
        // filtering happens in the loop.
        Cursor cursor = contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, columns, null, null, null);
        if (cursor == null) {
            return musicArray;
        }

        if (!cursor.moveToFirst()) {
            // 如果cursor为空
            cursor.close();// 关闭cursor
            return musicArray;
        }

        // Column indexes are looked up once and reused for each row.
        int nameIndex = cursor.getColumnIndex(MediaStore.Audio.Media.TITLE);
        int dataIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DATA);
        int durationIndex = cursor.getColumnIndex(MediaStore.Audio.Media.DURATION);
        int artistIndex = cursor.getColumnIndex(MediaStore.Audio.Media.ARTIST);

        do {
            String musicName = cursor.getString(nameIndex);
            String musicFileName = cursor.getString(dataIndex);
            String artistName = cursor.getString(artistIndex);
            long duration = cursor.getLong(durationIndex);

            // continue in a do-while jumps to the moveToNext condition, so a short track is
            // skipped and the cursor still advances.
            if(duration<10000) continue;
            MusicInfo musicInfo = new MusicInfo();
            // equals is case-sensitive, so only extensions returned in lowercase are kept.
            String postfix = PathUtil.getExtension(musicFileName);
            if(postfix.equals("mp3") || postfix.equals("flac") || postfix.equals("aac") || postfix.equals("m4a")){
                musicInfo.setFilePath(musicFileName);
                musicInfo.setFileUrl(musicFileName);
                musicInfo.setTitle(musicName);
                musicInfo.setArtist(artistName);
                musicInfo.setDuration(duration);
                musicInfo.setTrimOut(duration);
                musicInfo.setDownloadType(2);
                musicArray.add(musicInfo);
            }
        } while (cursor.moveToNext());

        cursor.close();
        return musicArray;
    }

    /**
     * Asks for a page of ITEM_PERPAGE_MUSIC (10) items, with cursor as the paging token; a
     * non-empty key keeps only the music matching it.
     * setRequestListener must be called first, because the callbacks use m_listener without a
     * check.
     */
    public void requestNetMusicList(final int requestIndex, String cursor, String key) {
        HttpAssetsRequest httpAssetsRequest = HttpAssetsRequest.shareInstance(m_context);
        // The callbacks act on success or failure only when currentSelect is 1, the same value
        // passed here as the second argument.
        httpAssetsRequest.getAssetsInfoRequestResult(requestIndex, 1, cursor, ITEM_PERPAGE_MUSIC, key, new HttpAssetsRequest.RequestListener() {

            @Override
            public void onSuccess(ArrayList responseArrayList, int requestId, int currentSelect, boolean hasMore, String cursor) {
                //success callback
                if(currentSelect == 1){
                    ArrayList<HttpAssetsRequest.MusicAssetsInfoDesc.DataInfo.DataInfoDescList> musicInfoDescLists =(ArrayList<HttpAssetsRequest.MusicAssetsInfoDesc.DataInfo.DataInfoDescList>) responseArrayList;
                    // The untyped list is cast to music descriptor items and passed on with
                    // hasMore and the cursor to use for the next page.
                    m_listener.getNetMusicList(requestId, musicInfoDescLists, hasMore, cursor);
                    Log.d(TAG, "get bgm success");
                }
            }

            @Override
            public void onFailed(IOException e, int requestId, int currentSelect) {
                //failed callback
                if(currentSelect == 1){
                    Log.e(TAG, "get bgm failed" + e.getMessage());
                    m_listener.getNetMusicFailed(requestId);
                }
            }

            @Override
            public void onNetAvailable(boolean netIsConnected) {
                //if netIsConnected true the net connect is available else is false
                Log.d(TAG, "NetConnected" + String.valueOf(netIsConnected));
                // Each onNetAvailable call ends in netUnvailable on the listener, whatever
                // netIsConnected holds.
                m_listener.netUnvailable();
            }
        });
    }

    /**
     * Reads the album's art file path through the albums content URI and decodes that file; the
     * result is null when the query has no row or the path is null.
     */
    private Bitmap getAlbumArt(int album_id) {
        String mUriAlbums = "content://media/external/audio/albums";
        String[] projection = new String[]{"album_art"};
        Cursor cur = m_context.getContentResolver().query(
                Uri.parse(mUriAlbums + "/"
                        + Integer.toString(album_id)), projection, null, null,
                null);
        String album_art = null;
        Bitmap bm = null;
        if (cur.getCount() > 0 && cur.getColumnCount() > 0) {
            cur.moveToNext();
            album_art = cur.getString(0);
        }
        cur.close();
        if (album_art != null) {
            bm = BitmapFactory.decodeFile(album_art);
        }
        return bm;
    }

    /**
     * Receives network pages, request failures and availability events coming from
     * requestNetMusicList.
     */
    public interface onRequestListener {
        void getNetMusicList(int requestId, ArrayList<HttpAssetsRequest.MusicAssetsInfoDesc.DataInfo.DataInfoDescList> musicInfoDescLists, boolean hasMore, String cursor);

        void getNetMusicFailed(int requestId);

        void netUnvailable();
    }

    public void setRequestListener(MusicListGetter.onRequestListener onRequestListener) {
        m_listener = onRequestListener;
    }


}
