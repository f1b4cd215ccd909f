/*
 * Builds intents that open ShortVideoPlayActivity for a video id, with an optional original URL in
 * the second form. Both methods return null instead of an intent when the context is null or the
 * id is empty, so callers must check the result before starting it.
 */
package com.netease.mint.shortvideo.player.misc;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.netease.mint.platform.provider.NewsIntentProvider;
import com.netease.mint.shortvideo.player.ShortVideoPlayActivity;

public class ShortVideoPlayIntentProvider implements NewsIntentProvider {
    public ShortVideoPlayIntentProvider() {
    }



    @Override
    public Intent getShortVideoPlayIntent(Context context, String videoid) {
        Intent intent = null;
        // The id travels under the "videoid" extra, so the activity must read that same key.
        if (context != null && !TextUtils.isEmpty(videoid)) {
            intent = new Intent(context, ShortVideoPlayActivity.class);
            intent.putExtra("videoid", videoid);
        }

        return intent;
    }

    @Override
    public Intent getShortVideoPlayIntent(Context context, String videoid, String videourl) {
        Intent intent = null;
        if (context != null && !TextUtils.isEmpty(videoid)) {
            intent = new Intent(context, ShortVideoPlayActivity.class);
            intent.putExtra("videoid", videoid);
            // Only the id is checked. The URL is stored under "original_url" even when it is null
            // or empty.
            intent.putExtra("original_url", videourl);
        }

        return intent;
    }
}
