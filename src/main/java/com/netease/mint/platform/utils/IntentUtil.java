/*
 * Builds and starts Android intents for the live-streaming screens, and turns shared web links
 * into intents. Link parsing runs through buildSchemeIntent. It tries goToLiveIntent, then
 * goToShortVideoIntent, then buildUserPageIntent, and returns the first non-null result. The live
 * path ends in buildLiveIntent, which chooses between the preheat screen and the live room from
 * the channel type, a room id prefix and a flag. The end-of-live helpers pass their data to
 * EndLiveAudienceActivity through its static mLiveEndRecommend field instead of intent extras, so
 * that field is set before the activity is started.
 */
package com.netease.mint.platform.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.netease.mint.platform.base.PlatformConfig;
import com.netease.mint.platform.control.MintSDKLoginHelper;
import com.netease.mint.platform.control.MintSDKWebControl;
import com.netease.mint.platform.data.bean.bussiness.LiveEndRecommend;
import com.netease.mint.platform.data.bean.common.ChannelType;
import com.netease.mint.platform.data.bean.common.Room;
import com.netease.mint.platform.data.bean.common.User;
import com.netease.mint.platform.hqgame.preheat.HQGamePreheatActivity;
import com.netease.mint.platform.mvp.audience.LiveRoomActivity;
import com.netease.mint.platform.mvp.baselivefragment.EnterRoomConflictActivity;
import com.netease.mint.platform.mvp.endlive.EndLiveAnchorActivity;
import com.netease.mint.platform.mvp.endlive.EndLiveAudienceActivity;
import com.netease.mint.platform.nim.socketdata.business.AnchorExitData;

import java.io.Serializable;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class IntentUtil {
    /**
     * Group 1 captures the digits that come right after the host's slash, and goToLiveIntent uses
     * them as the room id; a path starting with video/ or i/ cannot match because a digit must
     * come first.
     */
    public static final String MINT_ACTIVITY_URL_PATTERN = "^(?:http|https)://.*live\\.video\\.example/(\\d+).*";
    /**
     * Accepts only ASCII letters and digits for the id after video/; goToShortVideoIntent uses
     * this match as a gate and then reads the id again from the parsed path segments.
     */
    public static final String MINT_VIDEO_URL_PATTERN = "^(?:http|https)://.*live\\.video\\.example/video/([a-zA-Z0-9]+).*";
    /**
     * Group 1 is the numeric user id after i/, which buildUserPageIntent parses into an int.
     */
    public static final String MINT_USER_PAGE_URL_PATTERN = "^(?:http|https)://.*live\\.video\\.example/i/(\\d+).*";

    /**
     * Marker extras whose value equals their key; buildSchemeIntent and buildUserPageIntent put
     * them on target-less intents so the receiver can tell a short-video intent from a user-page
     * intent.
     */
    public static final String OPEN_MINT_SHORT_VIDEO = "mintShortVideo";
    public static final String OPEN_MINT_USER_PAPER = "userPaper";

    /**
     * A null or empty url does nothing; otherwise a VIEW intent for the parsed URI is started from
     * act, and any app that handles the URI may receive it.
     */
    public static void openBrowser(Activity act, final String url){
        if (!TextUtils.isEmpty(url)){
            Intent intent=new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri uri=Uri.parse(url);
            intent.setData(uri);
            act.startActivity(intent);
        }
    }

    /**
     * Wraps anchor and room into a new LiveEndRecommend and sends END_TYPE 0, while the overload
     * below takes a ready-made recommend and sends END_TYPE 1; room must be non-null because its
     * id is read for END_ROOM_ID.
     */
    public static void startUserExitActivity(Activity aActivity, User anchor, Room room) {
        Intent i = new Intent(aActivity, EndLiveAudienceActivity.class);
        LiveEndRecommend liveEndRecommend = new LiveEndRecommend();
        liveEndRecommend.setAnchor(anchor);
        liveEndRecommend.room = room;
        i.putExtra("END_TYPE", 0);
        i.putExtra("END_ROOM_ID", room.getRoomId());
        Bundle bundle = new Bundle();
        i.putExtras(bundle);

        // The recommend goes through a static field, not the intent, so it is assigned before
        // startActivity; each call overwrites whatever value the field held before.
        EndLiveAudienceActivity.mLiveEndRecommend = liveEndRecommend;
        aActivity.startActivity(i);
    }

    public static void startUserExitActivity(Activity aActivity, LiveEndRecommend recommend) {
        Intent i = new Intent(aActivity, EndLiveAudienceActivity.class);
        i.putExtra("END_TYPE", 1);
        // recommend.room must be set, because its room id is read here.
        i.putExtra("END_ROOM_ID", recommend.room.getRoomId());
        Bundle bundle = new Bundle();
        i.putExtras(bundle);

        EndLiveAudienceActivity.mLiveEndRecommend = recommend;
        aActivity.startActivity(i);
    }

    public static void startAnchorExitActivity(Activity aActivity, AnchorExitData mAnchorExitData) {
        Intent i = new Intent(aActivity, EndLiveAnchorActivity.class);
        // Because this is passed to Intent.putExtra, AnchorExitData must be a Serializable or
        // Parcelable type; the receiver reads it under the key "anchorexitbean".
        i.putExtra("anchorexitbean", mAnchorExitData);
        aActivity.startActivity(i);
    }

    public static void startEnterConflictActivity(Activity aActivity, String tips, String bgUrl) {
        Intent i = new Intent(aActivity, EnterRoomConflictActivity.class);
        i.putExtra("conflict_tips", tips);
        i.putExtra("avatar_bg", bgUrl);
        aActivity.startActivity(i);
    }


    public static void startLiveRoomActivity(Activity aActivity, List<Room> roomList, int roomId,String coverUrl) {
        Intent i = new Intent(aActivity, LiveRoomActivity.class);
        // The cast needs the list's runtime class to be Serializable, for example ArrayList; any
        // other list class throws ClassCastException here.
        i.putExtra("getLiveRoomList", (Serializable) roomList);
        i.putExtra("roomId", roomId);
        i.putExtra("coverUrl", coverUrl);
        aActivity.startActivity(i);
    }

    /***
     * 进入房间
     * @param aActivity
     * @param roomId
     */
    public static void startLiveRoomActivity(Activity aActivity, int roomId) {
        Intent i = new Intent(aActivity, LiveRoomActivity.class);
        i.putExtra("roomId", roomId);
        aActivity.startActivity(i);
    }

    /***
     * 进入房间,启动直播间Activity
     * @param aActivity
     * @param roomId
     */
    public static void startLiveRoomActivity(Context aActivity, int roomId,String coverUrl, String streamURL) {
        // Uses liveType 0 and delegates to the five-argument overload.
        startLiveRoomActivity(aActivity, roomId,coverUrl,streamURL, 0);
    }

    public static void startLiveRoomActivity(Context aActivity, int roomId,String coverUrl, String streamURL,int liveType) {
        Intent i = new Intent(aActivity, LiveRoomActivity.class);
        i.putExtra("roomId", roomId);
        i.putExtra("coverUrl", coverUrl);
        i.putExtra("streamUrl", streamURL);
        i.putExtra("extra_liveroom_type", liveType);
        aActivity.startActivity(i);
    }

    /**
     * Returns true when the user was not logged in and the login flow has just been started, so
     * callers should stop their action on true; when already logged in it returns false and does
     * nothing.
     */
    public static boolean handleLogin(Activity context) {
        boolean needLogin = false;
        if (!MintSDKLoginHelper.isLogin()) {
            needLogin = true;
            MintSDKLoginHelper.goToLogin(context, null);
        }
        return needLogin;
    }


    public static Intent buildLiveIntent(Context context, int roomId){
        // Uses isWinner false.
        return  buildLiveIntent(context, roomId, false);
    }

    /**
     * 构建一个通往直播间的intent
     *
     * @param context
     * @param roomId
     */
    public static Intent buildLiveIntent(Context context, int roomId, boolean isWinner) {
        Intent intent = null;
        // The room id as decimal text, used only for the "888" prefix test; for example, 888012
        // gives "888012".
        String tempRoomId = (roomId + "");
        //根据isBohe或者是roomId来区分跳入普通直播间还是tv直播间
        boolean isWinnerRoom = false;
        // In the MINT_APP channel only the isWinner flag decides; in any other channel a room id
        // starting with 888 also chooses the preheat screen. For example, roomId 888012 with
        // isWinner false opens LiveRoomActivity in MINT_APP but HQGamePreheatActivity in other
        // channels.
        if (PlatformConfig.getChannelType() == ChannelType.MINT_APP) {
            isWinnerRoom = isWinner;

        } else {
            if (tempRoomId.startsWith("888") || isWinner) {
                isWinnerRoom = true;
            }

        }
        if (isWinnerRoom) {
            intent = new Intent(context, HQGamePreheatActivity.class);
        } else {
            intent = new Intent(context, LiveRoomActivity.class);
        }
        intent.putExtra("roomId", roomId);
        // NEW_TASK lets the intent be started from a non-Activity Context, such as the application
        // context, which Android otherwise refuses.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return intent;
    }

    /**
     * 直接启动直播间Activity
     *
     * @param context
     * @param roomId
     */
    public static void startLiveActivity(Context context, int roomId) {
        // This overload passes isWinner true, so it opens HQGamePreheatActivity whatever the
        // channel or room id.
        startLiveActivity(context, roomId, true);
    }
    public static void startLiveActivity(Context context, int roomId, boolean isWinner) {
        context.startActivity(buildLiveIntent(context, roomId, isWinner));
    }

    /**
     * 通过scheme 直接进入房间
     *
     * @param context
     * @param url
     */
    public static Intent goToLiveIntent(Context context, String url) {
        Intent intent = null;

        // A null context, an empty url, or an opaque URI (a scheme not followed by "//") returns
        // null at once.
        if (context != null && !TextUtils.isEmpty(url) && !Uri.parse(url).isOpaque()) {
            Uri uri = Uri.parse(url);
            // isBohe is read from the query string; any value ending in "1", such as "1" or "01",
            // sets isWinner.
            String isBohe = uri.getQueryParameter("isBohe");
            // Integer.valueOf throws NumberFormatException for digits beyond int range, such as an
            // eleven-digit id. The catch prints the error and null is returned, so
            // buildSchemeIntent goes on to the short-video and user-page patterns. As a worked
            // case, a link whose path starts with 12345 and whose query has isBohe=1 gives room
            // 12345 with isWinner true.
            try {
                Pattern pattern = Pattern.compile(MINT_ACTIVITY_URL_PATTERN);
                Matcher matcher = pattern.matcher(url);
                if (matcher.matches()) {
                    String skipId = matcher.group(1);
                    if (!TextUtils.isEmpty(skipId)) {
                        boolean isWinner = false;
                        if (!TextUtils.isEmpty(isBohe) && isBohe.endsWith("1")) {
                            isWinner = true;
                        }
                        intent = buildLiveIntent(context, Integer.valueOf(skipId), isWinner);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return intent;
    }

    public static Intent buildSchemeIntent(Context context, String url){
        Intent intent = null;
        // A null context or an empty url returns null; when no pattern matches, the result is also
        // null.
        if (context != null && !TextUtils.isEmpty(url)) {
            // The patterns are tried in this order and the first non-null intent wins; later ones
            // run only when earlier ones return null.
            intent = IntentUtil.goToLiveIntent(context, url);
            if(intent == null){
                intent = goToShortVideoIntent(context, url);
                if(intent != null){
                    // Tags the target-less short-video intent; the user-page intent already
                    // carries its own marker from buildUserPageIntent(int).
                    intent.putExtra(OPEN_MINT_SHORT_VIDEO,  OPEN_MINT_SHORT_VIDEO);
                }else{
                    intent = buildUserPageIntent(context, url);
                }
            }
        }
        return intent;
    }

    /**
     * 通过scheme 进入短视频
     *
     * @param context
     * @param url
     */
    public static  Intent goToShortVideoIntent(Context context, String url) {
        Intent intent = null;
        if (context != null && !TextUtils.isEmpty(url)) {
            String videoId = "";
            Pattern pattern = Pattern.compile(MINT_VIDEO_URL_PATTERN);
            Matcher matcher = pattern.matcher(url);
            if (matcher.matches()) {
                Uri uri = Uri.parse(url);
                List<String> pathsList = uri.getPathSegments();
                // The regex also allows trailing path parts, so the segments must be exactly
                // "video" and the id. A path of video/abc123 gives abc123, while video/abc123/more
                // matches the regex but has three segments, so the result is null.
                if (pathsList != null && pathsList.size() == 2 && TextUtils.equals(pathsList.get(0), "video")) {
                    videoId = pathsList.get(1);
                }
            }
            if (!TextUtils.isEmpty(videoId)) {
                // The intent has no target component, and the caller must set one; the extras are
                // fixed at an empty cover, cursor 0 and totalsize 1, plus the original url.
                intent = new Intent();
                intent.putExtra("videoId", videoId);
                intent.putExtra("coverUrl", "");
                intent.putExtra("cursor", 0);
                intent.putExtra("totalsize", 1);
                intent.putExtra("original_url",url);
            }
        }
        return intent;
    }

    public static Intent buildUserPageIntent(Context context, String url){
        try {
            // A null url makes pattern.matcher throw NullPointerException, and the outer catch
            // turns that into a null result.
            Pattern pattern = Pattern.compile(MINT_USER_PAGE_URL_PATTERN);
            Matcher matcher = pattern.matcher(url);
            if (matcher.matches()) {
                String skipId = matcher.group(1);
                int anInt = 0;
                try{
                    // The regex only admits digits, so parsing fails only when the id is beyond
                    // int range, for example eleven digits, and then null is returned.
                    anInt = Integer.parseInt(skipId);
                }catch (Exception e){
                    e.printStackTrace();
                    return null;
                }
                if (!TextUtils.isEmpty(skipId)) {
                    return buildUserPageIntent(anInt);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * Builds a target-less intent that carries the user number and the OPEN_MINT_USER_PAPER
     * marker; the caller supplies the component.
     */
    public static Intent buildUserPageIntent(int numberId){
        Intent intent = new Intent();
        intent.putExtra("targetUserNum", numberId);
        intent.putExtra(OPEN_MINT_USER_PAPER, OPEN_MINT_USER_PAPER);
        return intent;
    }

    /**
     * 进入话题列表
     * @param context
     * @param tid 话题id
     */
    public static void startTopicWebActivity(Activity context, long tid){
        // The URL is the web host followed by /shortvideo/topic/ and the id; for example, tid 42
        // appends /shortvideo/topic/42. MintSDKWebControl.startMintPage opens it.
        String url = MintSDKWebControl.getInstance().getWebHost()+"/shortvideo/topic/" + tid;
        MintSDKWebControl.getInstance().startMintPage(context, url);
    }
}
