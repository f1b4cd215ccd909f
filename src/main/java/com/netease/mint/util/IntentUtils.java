/*
 * Builds and launches Intents for the app's screens, and turns deep-link URLs into the screen they
 * name. Most helpers fill one Intent with extras and start it at once. getUrlIntent is the URL
 * dispatcher. It rejects empty or unrecognized URLs and sends the link to SplashActivity while
 * HomeActivity is not recorded as alive. Otherwise it branches on the scheme and, for the app's
 * own scheme, on a path word. Some branches start a screen themselves and leave the result null;
 * others return the Intent, which startUrlPage and startUrlPageReturn then start. buildNewIntent
 * retargets Intents built from http(s) links to the short video player or the user page.
 */
package com.netease.mint.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.meicam.wangyi.CaptureActivity;
import com.netease.mint.activity.RegisterActivity;
import com.netease.mint.activity.WebViewActivity;
import com.netease.mint.base.MintConstant;
import com.netease.mint.component.biz.mvp.ActivityRecordManager;
import com.netease.mint.data.shortvideo.SimpleComment;
import com.netease.mint.mvp.home.HomeActivity;
import com.netease.mint.mvp.im.ShieldIMActivity;
import com.netease.mint.mvp.login.LoginActivity;
import com.netease.mint.mvp.login.LoginHomeActivity;
import com.netease.mint.mvp.personal.BindAliPayActivity;
import com.netease.mint.mvp.personal.EditInfoActivity;
import com.netease.mint.mvp.personal.FeedbackActivity;
import com.netease.mint.mvp.personal.NewAuthenticationActivity;
import com.netease.mint.mvp.personal.PersonZoneActivity;
import com.netease.mint.mvp.personal.PhoneAuthenticatedActivity;
import com.netease.mint.mvp.personal.SettingActivity;
import com.netease.mint.mvp.personal.ShortVideoEarnActivity;
import com.netease.mint.mvp.phone.BindPhoneActivity;
import com.netease.mint.mvp.playback.PlayBackActivity;
import com.netease.mint.mvp.shortvideo.ShortVideoCheckActivity;
import com.netease.mint.mvp.shortvideo.ShortVideoDeletedActivity;
import com.netease.mint.mvp.splash.SplashActivity;
import com.netease.mint.mvp.testmvp.PlatformSettingActivity;
import com.netease.mint.mvp.userpage.UserPageAnchorActivity;
import com.netease.mint.mvp.userpage.UserPageFansActivity;
import com.netease.mint.im.activity.UserMessageActivity;
import com.netease.mint.network.MintNetWorkUtil;
import com.netease.mint.platform.control.MintSDKUserInfoManager;
import com.netease.mint.platform.data.bean.bussiness.AccessTokenBean;
import com.netease.mint.platform.data.event.MsgEvent;
import com.netease.mint.platform.data.event.MsgEventType;
import com.netease.mint.platform.manager.MintCacheManager;
import com.netease.mint.platform.mvp.audience.LiveRoomActivity;
import com.netease.mint.platform.track.HaboTracker;
import com.netease.mint.platform.utils.ConstantsUtil;
import com.netease.mint.platform.utils.GalaxyEventManager;
import com.netease.mint.platform.utils.IntentUtil;
import com.netease.mint.platform.utils.RxBus;
import com.netease.mint.rn.SearchActivity;
import com.netease.mint.rn.TopicCreateActivity;
import com.netease.mint.rn.TopicSearchActivity;
import com.netease.mint.rn.VerifyActivity;
import com.netease.mint.shortvideo.player.ShortVideoHelper;
import com.netease.mint.shortvideo.player.ShortVideoPlayActivity;
import com.netease.mint.tools.StringUtil;
import com.orhanobut.logger.Logger;

import de.greenrobot.event.EventBus;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Holds no fields, so every call depends only on its arguments and on the singletons that
 * getUrlIntent consults.
 */
public class IntentUtils {

	/**
	 * The target page is passed under the "url" extra; the forgot-password helper below reuses
	 * this activity with a different page.
	 */
	public static void startRegisterActivity(Context context) {
		Intent intent = new Intent(context, RegisterActivity.class);
		intent.putExtra("url", "http://reg.portal.example/reg/regClient.jsp?product=mint_client");
		context.startActivity(intent);
	}

	public static void startForgetPassWordActivity(Context context) {
		Intent intent = new Intent(context, RegisterActivity.class);
		intent.putExtra("url", "http://reg.portal.example/reg/reg_mob2_retake_pw.jsp");
		context.startActivity(intent);
	}

	public static void startLoginActivity(Context context) {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
	}

	public static void startLoginHomeActivity(Context context) {
		// Defaults isAddNewAccount to false.
		startLoginHomeActivity(context, false);
	}

	public static void startLoginHomeActivity(Context context, boolean isAddNewAccount) {
		Intent intent = new Intent(context, LoginHomeActivity.class);
		intent.putExtra("KEY_ADD_NEW_ACCOUNT", isAddNewAccount);
		context.startActivity(intent);
	}

	public static void startHomeActivity(Activity context) {
		Intent intent = new Intent(context, HomeActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Targets the same screen as startHomeActivity, but also passes KEY_IS_HOME_AUTH for the
	 * receiver to read.
	 */
	public static void backHomeActivity(Activity context, boolean isHomeAuth) {
		Intent intent = new Intent(context, HomeActivity.class);
		intent.putExtra("KEY_IS_HOME_AUTH", isHomeAuth);
		context.startActivity(intent);
	}

	public static void startBindPhoneActivity(Context context, boolean isHomeLogin) {
		// Each shorter overload fills the missing flags with false until the four-argument version
		// runs.
		startBindPhoneActivity(context, isHomeLogin, false);
	}

	public static void startBindPhoneActivity(Context context, boolean isHomeLogin, boolean isNeedAuthentication) {
		startBindPhoneActivity(context, isHomeLogin, isNeedAuthentication, false);
	}

	public static void startBindPhoneActivity(Context context, boolean isHomeLogin, boolean isNeedAuthentication, boolean isHomeAuth) {
		// Only the authentication and home-auth flags are written as extras.
		Intent intent = new Intent(context, BindPhoneActivity.class);
		intent.putExtra("KEY_IS_NEED_AUTHENTICATION", isNeedAuthentication);
		intent.putExtra("KEY_IS_HOME_AUTH", isHomeAuth);
		context.startActivity(intent);
	}

	public static void startUserPageActivity(Context activity, String targetUserId) {
		Intent intent = buildUserPageIntent(activity, targetUserId);
		activity.startActivity(intent);
	}

	@NonNull
	private static Intent buildUserPageIntent(Context activity, String targetUserId) {
		Intent intent = new Intent(activity, UserPageAnchorActivity.class);
		intent.putExtra("targetUserId", targetUserId);
		return intent;
	}

	@NonNull
	private static Intent buildUserPageIntent(Context activity, int targetUserNum) {
		Intent intent = new Intent(activity, UserPageAnchorActivity.class);
		intent.putExtra("targetUserNum", targetUserNum);
		return intent;
	}

	public static void backSesameActivity(Activity activity, boolean isAlipays) {
		// Both sesame helpers open VerifyActivity; this one passes KEY_IS_ALIPAYS and the next
		// passes KEY_IS_HOME_AUTH.
		Intent intent = new Intent(activity, VerifyActivity.class);
		intent.putExtra("KEY_IS_ALIPAYS", isAlipays);
		activity.startActivity(intent);
	}

	public static void startSesameActivity(Activity activity, boolean isHomeAuth) {
		Intent intent = new Intent(activity, VerifyActivity.class);
		intent.putExtra("KEY_IS_HOME_AUTH", isHomeAuth);
		activity.startActivity(intent);
	}

	public static void startUserFansActivity(Context context, String targetUserId) {
		Intent intentFocus = new Intent(context, UserPageFansActivity.class);
		// The fans and follow helpers share UserPageFansActivity; only the UserListType value,
		// "Fans" or "Focus", differs.
		intentFocus.putExtra("UserListType", "Fans");
		intentFocus.putExtra("targetUserId", targetUserId);
		context.startActivity(intentFocus);
	}

	public static void startUserFocusActivity(Context context, String targetUserId) {
		Intent intentFocus = new Intent(context, UserPageFansActivity.class);
		intentFocus.putExtra("UserListType", "Focus");
		intentFocus.putExtra("targetUserId", targetUserId);
		context.startActivity(intentFocus);
	}

	public static void startPlayBackActivity(Context context, String replayId) {
		Intent intent = new Intent(context, PlayBackActivity.class);
		intent.putExtra("replayId", replayId);
		context.startActivity(intent);
	}

	public static void startEditInfoActivity(Activity activity) {
		activity.startActivity(new Intent(activity, EditInfoActivity.class));
	}

	// 短视频单视频播放（不在播放列表）
	public static void startShortVideoPlayActivity4SinglePlay(Context activity, String videoId, String coverUrl) {

		// A standalone video starts at cursor 0 and has no author id.
		long no = 0;
		startShortVideoPlayActivity4SinglePlay(activity, videoId, coverUrl, no, null);
	}

	public static void startShortVideoPlayActivity(Activity activity, String videoId, String coverUrl, SimpleComment simpleComment) {

		// Same defaults as the single-play helper, but this path also carries a comment and marks
		// the source as FROM_OTHER.
		long no = 0;
		startShortVideoPlayActivity(activity, videoId, coverUrl, no, null,
				simpleComment);
	}

	public static void startShortVideoCheckActivity(Activity activity) {

		Intent intent = new Intent();
		intent.setClass(activity, ShortVideoCheckActivity.class);
		activity.startActivity(intent);
	}

	public static void startShortVideoPlayActivity4SinglePlay(Context activity, String videoId, String coverUrl, long no, String authorId) {
		Intent intent = new Intent(activity, ShortVideoPlayActivity.class);
		intent.putExtra("videoId", videoId);
		intent.putExtra("coverUrl", coverUrl);
		intent.putExtra("cursor", no);

		// A null author id is left out entirely rather than stored as a null extra.
		if (authorId != null) {
			intent.putExtra("authorId", authorId);
		}

		// A total_size of 1 tells the player its list holds just this video.
		intent.putExtra("total_size", 1);
		// SHORTPLAY_FINISH is broadcast on RxBus with an empty payload before the new player
		// starts, so subscribers react before the new screen appears.
		RxBus.getDefault().post(new MsgEvent<>("", MsgEventType.SHORTPLAY_FINISH));

		activity.startActivity(intent);

	}

	public static void startShortVideoPlayActivity(Activity activity, String videoId, String coverUrl, long no, String authorId, SimpleComment simpleComment) {
		Intent intent = new Intent(activity, ShortVideoPlayActivity.class);
		intent.putExtra("videoId", videoId);
		intent.putExtra("coverUrl", coverUrl);
		// The comment travels under the key "simple_component", which the player must read with
		// that exact name.
		intent.putExtra("simple_component", simpleComment);

		intent.putExtra("cursor", no);
		intent.putExtra("from_where", ShortVideoHelper.FROM_OTHER);

		if (authorId != null) {
			intent.putExtra("authorId", authorId);
		}

		RxBus.getDefault().post(new MsgEvent<>("", MsgEventType.SHORTPLAY_FINISH));

		activity.startActivity(intent);

	}

	public static void startShortVideoDeletedActivity(Activity activity) {
		Intent intent = new Intent(activity, ShortVideoDeletedActivity.class);
		activity.startActivity(intent);

	}

	/**
	 * 注意 http 和 https 外链都可以通过此方法打开
	 */
	public static void startWebViewActivity(Context context, String url) {
		Intent intent = new Intent(context, WebViewActivity.class);

		// A null url starts nothing at all.
		if (url != null) {
			intent.putExtra("KEY_URL", url);
			// An exact string match; only the search page hides its title bar.
			if(url.equals(MintNetWorkUtil.HTML_SEARCH)){
				intent.putExtra("KEY_SHOW_TITLE", false);//搜索页面不显示title
			}
			// Starting an activity from a non-Activity context, such as the application context,
			// needs FLAG_ACTIVITY_NEW_TASK because there is no task to join.
			if(!(context instanceof Activity)){
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			}
			context.startActivity(intent);
		}
	}

	//拼接打开话题词
	public static void startTopicPage(Context context,String topicId,String fromwhere){
		// For example, topicId "12" and fromwhere "home" give the web host plus
		// "/shortvideo/topic/12?fromwhere=home". A null argument becomes the text "null" in the
		// URL.
		String url = MintConstant.getWebHost() + "/shortvideo/topic/" + topicId + "?fromwhere="+fromwhere;
		startWebViewActivity(context,url);
	}

	//通过Url来判断跳转跳转到具体的页面
	public static void startUrlPage(Context activity, String url) {
		Intent intent = getUrlIntent(activity, url);
		// Null means either no target or that getUrlIntent already started a screen itself.
		if (intent != null) {
			activity.startActivity(intent);
		}
	}

	//通过Url来判断跳转跳转到具体的页面
	public static Intent startUrlPageReturn(Activity activity, String url) {
		Intent intent=getUrlIntent(activity, url);
		// The Intent is started only while the activity is alive, but it is returned either way so
		// the caller can inspect it.
		if (activity!=null && !activity.isFinishing() && intent != null) {
			activity.startActivity(intent);
		}
		return intent;
	}

	//通过Url来判断跳转跳转到具体的页面
	public static Intent getUrlIntent(Context activity, String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		// The lowercased copy is used only to detect the protocol; later parsing and the
		// push_uri_link extra use the original url.
		String urlLowerCase = url.toLowerCase();
		int key = UrlParseUtil.getProtocolNumber(urlLowerCase);
		// -1 marks a protocol this method does not handle.
		if (key == -1) {
			return null;
		}
		// Posted for every recognized URL, before it is known whether any Intent will result.
		EventBus.getDefault().post(new MsgEvent<>("onActivityStarted", MsgEventType.STILL_PUSHSTREAM));
		Intent intent = null;
		// Without a live HomeActivity, the raw link goes to SplashActivity as push_uri_link and
		// the scheme is not examined here.
		if (!(ActivityRecordManager.getInstance().isActivityExist(HomeActivity.class))) {
			intent = new Intent(activity, SplashActivity.class);
			intent.putExtra("push_uri_link", url);
		} else {
			String scheme = UrlParseUtil.getScheme(url);
			// Only the schemes listed below produce a result; any other scheme falls to default
			// and returns null.
			switch (scheme) {
				case "http":
				case "https":
					// The scheme intent may be retargeted by buildNewIntent. If it stays null, the
					// web view is started directly and null is returned.
					intent = IntentUtil.buildSchemeIntent(activity, url);
					intent = buildNewIntent(intent,activity);
					if (null == intent) {
						startWebViewActivity(activity, url);
					}
					break;
				case "mint":
					String path = "";
					// The path word comes from the URL path for the PROTOCOL_MINT_THREE form and
					// from the host for the PROTOCOL_MINT_TWO form. Any other key leaves it "",
					// which falls to the default SplashActivity case.
					if (key == ConstantsUtil.PROTOCOL_MINT_THREE) {
						path = UrlParseUtil.getPath(url);
					} else if (key == ConstantsUtil.PROTOCOL_MINT_TWO) {
						path = UrlParseUtil.getHost(url);
					}
					// These parameters are parsed for every path, even the paths that never use
					// them.
					String id = UrlParseUtil.getId(url);
					String videoId = UrlParseUtil.getVideoId(url);
					String origin = UrlParseUtil.getOrigin(url);
					String spss = UrlParseUtil.getSpss(url);
					String streamURL = UrlParseUtil.getStreamURL(url);
					Map<String, Object> spssMintMap = UrlParseUtil.getSchemeOpenMap(url);
					// The OPEN analytics event fires only when the URL yields a scheme-open map.
					if (spssMintMap != null) {
						GalaxyEventManager.onEvent("OPEN", spssMintMap);
					}
					// An explicit id wins; otherwise the logged-in user's own id is used, and with
					// no user it stays "". Only the follow and fans cases read it.
					String targetUserId = "";
					if (id != null) {
						targetUserId = id;
					} else if (MintSDKUserInfoManager.getInstance().getUser() != null) {
						targetUserId = MintSDKUserInfoManager.getInstance().getUser().getUserId();
					}
					switch (path) {
						//话题
						case "topic":
							String fromwhere = UrlParseUtil.getFromWhere(url);
							// The topic opens as a web page started directly, so intent stays null
							// and no push_uri_link is attached.
							startTopicPage(activity, id,fromwhere);
							break;
						case "topicSearch":
							intent = new Intent(activity, TopicSearchActivity.class);
							break;
						case "topicCreate":
							String title = UrlParseUtil.getTitle(url);
							// A missing title becomes "" so the extra is never null.
							if (title == null) {
								title = "";
							}
							intent = new Intent(activity, TopicCreateActivity.class);
							intent.putExtra("title", title);
							break;
						//我的
						case "personalCenter":
							intent = new Intent(activity, PersonZoneActivity.class);
							break;
						//充值
						case "chargeCenter":
							// Both branches start a screen directly and leave intent null. Without
							// a token bean nothing opens.
							AccessTokenBean accessTokenBean = MintSDKUserInfoManager.getInstance().getAccessTokenBean();
							if (accessTokenBean != null) {
								boolean isBindPhone = accessTokenBean.isBindPhone();
								if (isBindPhone) {
									startWebViewActivity(activity, MintNetWorkUtil.HTML_PAY);
								} else {
									startBindPhoneActivity(activity, false);
								}
							}
							break;
						//手机认证
						case "phoneCenter":
							// This reuses the variable declared in the chargeCenter case, since
							// all cases share one switch scope.
							accessTokenBean = MintSDKUserInfoManager.getInstance().getAccessTokenBean();
							if (accessTokenBean != null) {
								boolean isBindPhone = accessTokenBean.isBindPhone();
								if (isBindPhone) {
									intent = new Intent(activity, PhoneAuthenticatedActivity.class);
									// The phone number is passed through StringUtil.hideMobiePhone
									// before it is stored, not in raw form.
									intent.putExtra("phoneNum", "" + StringUtil.hideMobiePhone(
											MintSDKUserInfoManager.getInstance().getUser().getUserPrivate().getPhone()));
								} else {
									startBindPhoneActivity(activity, false);
								}
							}
							break;
						//关注
						case "followCenter":
							// The follow, fans, videoProfit and setting cases start their screens
							// themselves, leaving intent null.
							startUserFocusActivity(activity, targetUserId);
							break;
						//粉丝
						case "fansCenter":
							startUserFansActivity(activity, targetUserId);
							break;
						//短视频盈利
						case "videoProfit":
							ShortVideoEarnActivity.go2ShortVideoEarnPage(activity);
							break;
						case "setting":
							SettingActivity.startSettingActivity(activity);
							break;
						case "winner":
							Logger.i("getUrlIntent: spss=" + spss);
							try {
								// A null or non-numeric id makes Integer.valueOf throw
								// NumberFormatException. That is caught, intent stays null and
								// nothing opens.
								intent = IntentUtil.buildLiveIntent(activity, Integer.valueOf(id), true);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							break;
						//user
						case "user":
							// A string id is preferred. Otherwise the userNum parameter is parsed,
							// and if parsing fails the page still opens with targetUserNum 0.
							if (!TextUtils.isEmpty(id)) {
								intent = buildUserPageIntent(activity, id);
							} else {
								String userNumString = UrlParseUtil.getUserNum(url);
								int userNum = 0;
								try {
									userNum = Integer.parseInt(userNumString);
								} catch (NumberFormatException e) {
									e.printStackTrace();
								}
								intent = buildUserPageIntent(activity, userNum);
							}

							break;
						case "room":
							// The Intent exists before parsing. If the id is null, which becomes
							// "", or not numeric, the exception skips both puts and the room is
							// returned without roomId or streamURL.
							intent = new Intent(activity, LiveRoomActivity.class);
							try {
								intent.putExtra("roomId", Integer.parseInt(id == null ? "" : id.trim()));
								intent.putExtra("streamURL", streamURL);
							} catch (NumberFormatException e) {
								e.printStackTrace();
							}
							break;
						//系统消息
						case "systemMessage":
							intent = new Intent(activity, UserMessageActivity.class);
							// The system-message and new-fans cases each pass their own fixed
							// IMPUSH value. messageCenter passes none, and single_message passes
							// the chat id read from the URL.
							intent.putExtra("IMPUSH", "-5518007979579677924");
							break;
						//粉丝消息
						case "newFansMessage":
							intent = new Intent(activity, UserMessageActivity.class);
							intent.putExtra("IMPUSH", "-6541688074194380094");
							break;
						//消息列表
						case "messageCenter":
							intent = new Intent(activity, UserMessageActivity.class);
							break;
						//私人消息
						case "single_message":
							intent = new Intent(activity, UserMessageActivity.class);
							String chatId = UrlParseUtil.getUserId(url);
							intent.putExtra("IMPUSH", chatId);
							break;
						//回顾
						case "replay":
							intent = new Intent(activity, PlayBackActivity.class);
							intent.putExtra("replayId", id);
							break;
						case "home":
							Intent homeIntent = new Intent(activity, HomeActivity.class);
							// Returning here skips the spss tracking and the push_uri_link extra
							// that every other branch reaches.
							return homeIntent;
						//短视频
						case "shortVCR":
							intent = new Intent(activity, ShortVideoPlayActivity.class);
							// An origin of "6" caches 6 and marks FROM_TOPIC_LIST; "8" caches 8
							// only; any other origin changes neither.
							if(!TextUtils.isEmpty(origin)){
								if(!"6".equals(origin)){
									if("8".equals(origin)){
										MintCacheManager.getInstance().setPlayShortVideoFromWhere(8);
									}
								}else{
									MintCacheManager.getInstance().setPlayShortVideoFromWhere(6);
									intent.putExtra("from_where", ShortVideoHelper.FROM_TOPIC_LIST);
								}
							}
							String topicId = UrlParseUtil.getTopicId(url);
							intent.putExtra("videoId", videoId);
							intent.putExtra("topicId", topicId);
							// An empty cover, cursor 0 and total_size 1 set up a single-video
							// play, as in startShortVideoPlayActivity4SinglePlay.
							intent.putExtra("coverUrl", "");
							intent.putExtra("cursor", 0);
							intent.putExtra("total_size", 1);
							break;
						//搜索
						case "search":
							intent = new Intent(activity, SearchActivity.class);
							break;
						case "uploadVideo":
							intent = new Intent(activity, CaptureActivity.class);
							break;
						case "web":
							// The embedded target URL is handled like an http(s) link: first as a
							// scheme intent, then falling back to the web view.
							String urlString = UrlParseUtil.getUrlString(url);
							intent = IntentUtil.buildSchemeIntent(activity, urlString);
							intent = buildNewIntent(intent,activity);
							if (null == intent) {
								startWebViewActivity(activity, urlString);
							}
							break;
						case "feedback":
							intent = new Intent(activity, FeedbackActivity.class);
							break;
						case "bindAlipayAccount":
							intent = new Intent(activity, BindAliPayActivity.class);
							break;
						//开通认证
						case "certificationCenter":
							//游客的时候先登录账号
							if (MintSDKUserInfoManager.getInstance().isVisitor()) {
								intent = new Intent(activity, LoginHomeActivity.class);
								intent.putExtra("KEY_ADD_NEW_ACCOUNT", false);
								break;
							}
							// Without a bound phone the user binds one with authentication
							// requested; with a bound phone the user goes straight to
							// verification.
							if (!MintSDKUserInfoManager.getInstance().getAccessTokenBean().isBindPhone()) {
								intent = new Intent(activity, BindPhoneActivity.class);
								intent.putExtra("KEY_IS_NEED_AUTHENTICATION", true);
								intent.putExtra("KEY_IS_HOME_AUTH", false);
							} else {
								intent = new Intent(activity, VerifyActivity.class);
								intent.putExtra("KEY_IS_HOME_AUTH", false);
							}
							break;
						default:
							// An unknown path word falls back to SplashActivity.
							intent = new Intent(activity, SplashActivity.class);
					}
					// An H5-launch tracking event is sent with spss as its source whenever spss is
					// present.
					if (!TextUtils.isEmpty(spss)) {
						HaboTracker.onEvent("H5唤起app", "来源", spss);
					}
					// push_uri_link is added to whatever Intent this branch built; cases that
					// started a screen themselves have none to tag.
					if (url != null && intent != null) {
						intent.putExtra("push_uri_link", url);
					}
					break;
				// Schemes other than http, https and mint yield null.
				default:
					break;
			}

		}
		return intent;
	}

	public static Intent urlToUserPageIntent(Context context, String url) {
		try {
			// Group 1 is the run of digits after "/i/". For example, ".../i/12345/x" yields 12345.
			Pattern p = Pattern.compile("^(?:http|https)://.*live\\.ent\\.portal\\.example/i/(\\d+).*");
			Matcher m = p.matcher(url);
			if (m.matches()) {
				String skipId = m.group(1);
				int userNum = 0;

				try {
					// If the digits overflow int, parsing fails and userNum stays 0. Because
					// skipId is non-empty, the page still opens with number 0.
					userNum = Integer.parseInt(skipId);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (!TextUtils.isEmpty(skipId)) {
					return buildUserPageIntent(context, userNum);
				}
			}
		} catch (Exception e) {
			// The outer catch also covers a null url, since matcher rejects it. All failures
			// return null.
			e.printStackTrace();
		}

		return null;
	}

	public static void startPlatformSettingActivity(Activity activity) {
		activity.startActivity(new Intent(activity, PlatformSettingActivity.class));
	}

	public static void startShieldIMActivity(Activity activity) {
		// A null activity starts nothing.
		if (activity != null) {
			activity.startActivity(new Intent(activity, ShieldIMActivity.class));
		}
	}

	public static Intent buildNewIntent(Intent intent, Context context) {
		// A null intent is passed through as null. Otherwise the same object is modified in place
		// and returned.
		if(intent!=null) {
			// A mintShortVideo marker goes to the player only when a videoId is also present;
			// without one the target is unchanged. The userPaper marker is checked only when
			// mintShortVideo is absent.
			if (!TextUtils.isEmpty(intent.getStringExtra("mintShortVideo"))) {
				if (!TextUtils.isEmpty(intent.getStringExtra("videoId"))) {
					intent.setClass(context,ShortVideoPlayActivity.class);
				}
			} else if (!TextUtils.isEmpty(intent.getStringExtra("userPaper"))) {
				intent.setClass(context,UserPageAnchorActivity.class);
			}
		}
		return intent;
	}

	public static void startNewAuthenticationActivity(Activity activity) {
		if (activity != null) {
			Intent intent = new Intent(activity, NewAuthenticationActivity.class);
			activity.startActivity(intent);
		}
	}
}
