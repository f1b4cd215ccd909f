/*
 * Holds the Intent extra keys and source codes that the short video player is opened with, and
 * starts that player. startShortVideoPlayActivity packs the source code, current item, position,
 * total count and a comment into one Intent under the KEY_ constants, so the receiving screen must
 * read them back with the same keys. The channel checks answer from the platform configuration
 * alone.
 */
package com.netease.mint.shortvideo.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.data.bean.common.ChannelType;
import com.netease.mint.shortvideo.player.data.bean.shortvideobean.SimpleComment;
import com.netease.mint.shortvideo.player.data.bean.shortvideolistbean.ShortVideoItem;

public class ShortVideoHelper {

    /**
     * Topic id and video id each have a mixed-case and an all-lowercase key; the strings differ,
     * so the writer and reader of an extra must use the same constant.
     */
    public static final String KEY_TOPIC_ID = "topicId";
    public static final String KEY_TOPIC_ID_LOWER = "topicid";
    public static final String KEY_VIDEO_ID_UPPER = "videoId";
    public static final String KEY_VIDEO_ID = "videoid";
    public final static String KEY_SIMPLE_COMPONENT = "simple_component";
    public final static String KEY_FROM_WHERE = "from_where";

    public final static String KEY_CURRENT_SHORT_VIDEO_ITEM = "current_short_video_item";

    public final static String KEY_TOTAL_SIZE = "total_size";

    public final static String KEY_CURRENT_POSITION = "current_position";
    /**
     * 小视频跳转页面的来源标识
     */
    public static final int FROM_VIDEO_LIST = 199;
    /**
     * The source codes run consecutively from 199 to 206 and are passed as fromWhere, which ends
     * up in the Intent under KEY_FROM_WHERE.
     */
    public static final int FROM_HOME = 200;
    public static final int FROM_PERSON_CENTER = 201;
    public static final int FROM_PERSON_CENTER_MAIN = 202;
    public static final int FROM_OTHER = 203;
    public static final int FROM_TOPIC_LIST = 204;
    public static final int FROM_H5 = 205;
    public static final int FROM_PUSH = 206;
    public static final String KEY_ORIGINAL_URL = "original_url";
    /**
     * True only when PlatformConfig reports the MINT_APP channel type.
     */
    public static boolean isMintChannel() {
        if (ChannelType.MINT_APP == PlatformConfig.getChannelType()) {
            return true;
        }
        return false;
    }

    /**
     * Returns false whatever the configuration says.
     */
    public static boolean isSDKChannel() {
        return false;
    }

    /**
     * 跳转到播放器页面
     *
     * @param context       context
     * @param fromWhere     跳转路径
     * @param shortVideoItem     当前视频
     * @param currentPostion 当前视频位置
     * @param size          视频总数
     * */
    public static void startShortVideoPlayActivity(Context context, int fromWhere, ShortVideoItem shortVideoItem, int currentPostion, int size, SimpleComment simpleComment) {
        Intent intent = new Intent(context, ShortVideoPlayActivity.class);
        intent.putExtra(ShortVideoHelper.KEY_FROM_WHERE, fromWhere);
        intent.putExtra(ShortVideoHelper.KEY_CURRENT_SHORT_VIDEO_ITEM, shortVideoItem);
        intent.putExtra(ShortVideoHelper.KEY_CURRENT_POSITION, currentPostion);
        intent.putExtra(ShortVideoHelper.KEY_TOTAL_SIZE, size);
        intent.putExtra(ShortVideoHelper.KEY_SIMPLE_COMPONENT, simpleComment);
        // Starting an activity from a context that is not an Activity, such as the application
        // context, needs FLAG_ACTIVITY_NEW_TASK, so the flag is added only in that case.
        if(!(context instanceof Activity)){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
