/*
 * Gathers device, app and environment attributes for an analytics client and assembles them into
 * one JSON report. Hardware identifiers and the derived device id are read from PrefHelper first
 * and only queried from system services when missing; a non-empty result is then stored, so later
 * calls skip the system lookup. App id and channels come first from GalaxyImpl and then from
 * manifest meta-data. buildDeviceJson calls nearly every getter, passes some values through
 * encrypt and stores each under a short key. All methods are static and take a Context, except
 * setProg, which writes through Galaxy.getContext().
 */
package com.netease.galaxy;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no instance state; anything that must persist goes through PrefHelper under keys prefixed
 * galaxy_pre_key_.
 */
class Tools {

	static long getTimeMillis() {
		return System.currentTimeMillis();
	}
	
	/**
	 * Precedence is the GalaxyImpl value, then the APPKEY meta-data, then "", so callers never
	 * receive null.
	 */
	static String getAppId(Context context) {
		String s = GalaxyImpl.getAppId();
		if(TextUtils.isEmpty(s)) {
			s = getApplicationMetaData(context, "APPKEY");
			if(TextUtils.isEmpty(s))
				s = "";
		}
		
		return s;
	}
	
	static String getChannel(Context context) {
		String s = GalaxyImpl.getChannel();
		if(TextUtils.isEmpty(s)) {
			s = getApplicationMetaData(context, "Channel");
			if(TextUtils.isEmpty(s))
				s = "";
		}
		
		return s;
	}
	
	/**
	 * If neither GalaxyImpl nor the Channel_preinstalled meta-data gives a value, the result is
	 * getChannel's, so "mid" then equals "chl" in the device report.
	 */
	static String getPreinstalledChannel(Context context) {
		String s = GalaxyImpl.getChannelPreinstalled();
		if(TextUtils.isEmpty(s)) {
			s = getApplicationMetaData(context, "Channel_preinstalled");
			if(TextUtils.isEmpty(s))
				s = getChannel(context);
		}
		
		return s;
	}
	
	/**
	 * An empty key returns "" at once. A lookup failure is logged and also yields "".
	 * PackageManager.GET_META_DATA is what has the manifest meta-data loaded.
	 */
	private static String getApplicationMetaData(Context context, String key) {
		if (TextUtils.isEmpty(key))
			return "";
	
		try {
			
			ApplicationInfo appInfo = context.getPackageManager().
					getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			// A manifest without meta-data leaves metaData null; the resulting exception is caught
			// below and yields "". A missing key returns null, which the callers above treat as
			// empty.
			if (appInfo != null)
				return appInfo.metaData.getString(key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return "";
	}
	
	/**
	 * An empty result is not stored, so the lookup is retried on the next call. Below M the id
	 * comes from hardware identifiers; from M on it is an encoded form of android_id and the
	 * serial.
	 */
	static String getDeviceId(Context context) {
		String uuid = PrefHelper.getString(context, "galaxy_pre_key_device_id", "");
		if(TextUtils.isEmpty(uuid)) {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				uuid = getDeviceIdBelowM(context);
			} else {
				uuid = getDeviceIdUpM(context);
			}
			if(!TextUtils.isEmpty(uuid)) {
				PrefHelper.putString(context, "galaxy_pre_key_device_id", uuid);
			}
		}
		
		return uuid;
	}
	
	/**
	 * Fallback order is IMEI, then MAC, then Android ID (skipped when isEmulator says so), then
	 * fifteen zeros, so the result is never empty.
	 */
	private static synchronized String getDeviceIdBelowM(Context context) {
		String imei = getImei(context);
		if(TextUtils.isEmpty(imei)) {
			imei = getMacAddress(context);
			if(TextUtils.isEmpty(imei)){
				if (!isEmulator(context)) {
					imei = getAndroidId(context);
				}
				if (TextUtils.isEmpty(imei)) {
					imei = "000000000000000";
				}
			}
		}
		
		return imei;
	}
	
	@TargetApi(Build.VERSION_CODES.FROYO)
	private static synchronized String getDeviceIdUpM(Context context) {
		// Builds tab, tab, android_id, tab, serial, encodes it as Base64 with NO_WRAP, then
		// URL-encodes it so that '+', '/' and '=' are escaped. The android_id is read directly and
		// not through the getAndroidId cache.
		String sep = "\t";
		String serial = "";
		// Build.SERIAL is read only above FROYO; otherwise the serial stays "".
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.FROYO) {
			serial = Build.SERIAL;
		}
		if(serial == null)
			serial = ""; 
		serial = serial.trim();
		// A serial longer than 20 characters keeps only its first 20, e.g. a 24-character serial
		// loses its last 4.
		if(serial.length() > 20)
			serial = serial.substring(0, 20);
		
		String deviceId = sep + sep + Settings.Secure.getString(context.getContentResolver(), "android_id") + sep + serial;
		
		String s = Base64.encodeToString(deviceId.getBytes(), Base64.NO_WRAP);
		s = URLEncoder.encode(s);
		
		return s;
	}
	
	static boolean isEmulator(Context context) {
		String imei = getImei(context);
		
		// Any one test is enough: an IMEI of fifteen zeros, model "sdk" or "google_sdk", or brand
		// "generic", all compared case-insensitively.
		return ("000000000000000".equals(imei)) || (Build.MODEL.equalsIgnoreCase("sdk")) 
				|| (Build.MODEL.equalsIgnoreCase("google_sdk")) 
				|| (Build.BRAND.equalsIgnoreCase("generic"));
	}

	/**
	 * Any exception, such as a missing phone permission, is logged and gives null here, whereas
	 * getMacAddress and getAndroidId give "" on failure.
	 */
	static String getImei(Context context) {
		String str = null;
		try {
			str = PrefHelper.getString(context, "galaxy_pre_key_imei", "");
			if(TextUtils.isEmpty(str)) {
				TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				str = tm.getDeviceId();
				if(!TextUtils.isEmpty(str)) {
					PrefHelper.putString(context, "galaxy_pre_key_imei", str);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			str = null;
		}
		return str;
	}
	
	/**
	 * Follows the same cache-then-query pattern as getImei, using the Wi-Fi connection info.
	 */
	static String getMacAddress(Context context) {
		String str = "";
		try {
			str = PrefHelper.getString(context, "galaxy_pre_key_mac", "");
			if(TextUtils.isEmpty(str)) {
				WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE); 
		        WifiInfo info = wifi.getConnectionInfo(); 
		        str = info.getMacAddress();
		        
		        if(!TextUtils.isEmpty(str)) {
		        	PrefHelper.putString(context, "galaxy_pre_key_mac", str);
		        }			
			}
		} catch (Exception e) {
			e.printStackTrace();
			str = "";
		}
		return str;
	}
	
	/**
	 * Follows the same cache-then-query pattern, reading the android_id secure setting.
	 */
	static String getAndroidId(Context context) {
		String str = "";
		try {
			str = PrefHelper.getString(context, "galaxy_pre_key_androidid", "");
			if(TextUtils.isEmpty(str)) {
				str = Settings.Secure.getString(context.getContentResolver(), "android_id");
				if(!TextUtils.isEmpty(str)) {
					PrefHelper.putString(context, "galaxy_pre_key_androidid", str);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			str = "";
		}
		return str;
	}

	static String getPackageName(Context context) {
		String str = "";
		try {
			str = context.getPackageName();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
		
	}
	
	static String getAppVersionName(Context context) {
		return getVersionName(context, getPackageName(context));
	}
	
	/**
	 * Returns null when the package is not found or the name is empty; getVersionCode returns 0 in
	 * the same cases.
	 */
	static String getVersionName(Context context, String str) {
		PackageInfo info = getPackageInfo(context, str);
		return (info == null) ? null : info.versionName;
	}

	static int getAppVersionCode(Context context) {
		return getVersionCode(context, getPackageName(context));
	}
	
	static int getVersionCode(Context context, String str) {
		PackageInfo info = getPackageInfo(context, str);
		return (info == null) ? 0 : info.versionCode;
	}
	
	/**
	 * Flags 0 is enough because only versionName and versionCode are used. An empty name returns
	 * null without asking PackageManager.
	 */
	static PackageInfo getPackageInfo(Context context, String packageName) {
		PackageInfo info = null;
		if (!TextUtils.isEmpty(packageName)) {
			try {
				PackageManager pm = context.getPackageManager();
				info = pm.getPackageInfo(packageName, 0);
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}
		return info;
	}

	static String getScreenResolution(Context context) {
		String str = "";
		try{
            DisplayMetrics dm = new DisplayMetrics();
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            wm.getDefaultDisplay().getMetrics(dm);
            // Formatted as width*height, e.g. 1080*1920; "" if the display cannot be read.
            str = dm.widthPixels + "*" + dm.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
		
		return str;
	}
	
	/**
	 * Wi-Fi is checked first, so a device with both links up reports "WIFI". Otherwise a connected
	 * mobile link reports its subtype name, and anything else stays "unknown".
	 */
	static String getNetworkType(Context context) {
		String networkType = "unknown";
		try {
			PackageManager pm = context.getPackageManager();
			// Without the permission the result stays "unknown".
			if (pm.checkPermission("android.permission.ACCESS_NETWORK_STATE", context.getPackageName()) == PackageManager.PERMISSION_GRANTED) {
				ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				if (cm != null) {
					//wifi
					NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
					if (wifiNetwork != null && wifiNetwork.getState() == NetworkInfo.State.CONNECTED) {
						networkType = "WIFI";
						return networkType;
					}
					
					// On a device with no mobile network this can be null; the call below then
					// throws inside the try and the result stays "unknown".
					NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
					//mobile
					if (mobileNetwork.getState() == NetworkInfo.State.CONNECTED) {
						networkType = mobileNetwork.getSubtypeName();
						return networkType;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return networkType;
	}
	
	static String getSimOperator(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			if(tm != null) {
				return tm.getSimOperatorName();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
		return "";
	}
	
	static String getSubscriberId(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			// Unlike the other getters, exceptions here are swallowed without logging; both
			// failure and an empty value give "".
			String str =  tm.getSubscriberId();
			if (!TextUtils.isEmpty(str))
				return str;
		} catch (Exception e) {
			
		}
		
		return "";
	}
	
	static String getLanguage() {
		String language = "";
		try{
			Locale locale = Locale.getDefault();
			language = locale.getLanguage();
		}catch (Exception e){
			e.printStackTrace();
		}

		return language;
	}
	
	static String getCountry() {
		String country = "";
		try{
			Locale locale = Locale.getDefault();
			country = locale.getCountry();
		}catch (Exception e){
			e.printStackTrace();
		}

		return country;
	}
	
	/**
	 * Uses the zone's long display name in the default locale, not its ID.
	 */
	static String getTimeZoneName() {
		String timeZoneName = "";
		try {
			TimeZone timeZone = TimeZone.getDefault();
			timeZoneName = timeZone.getDisplayName();
		} catch(Exception e) {
			e.printStackTrace();
		}
		
		return timeZoneName;
	}
	
	/**
	 * Stored as text; buildDeviceJson parses it as a JSON array.
	 */
	static String getProg(Context context) {
		return PrefHelper.getString(context, "galaxy_pre_key_prog", "");
	}
	
	/**
	 * Does nothing when Galaxy has no context yet, so the value is dropped.
	 */
	static void setProg(String prog) {
		if(Galaxy.getContext() != null)
			PrefHelper.putString(Galaxy.getContext(), "galaxy_pre_key_prog", prog);
	}
	
	static JSONObject buildDeviceJson(Context context, String sessionId) {
		String u = Tools.getDeviceId(context);
		String imei = Tools.getImei(context);
		String mac = Tools.getMacAddress(context);
		String aid = Tools.getAndroidId(context);
		// Concatenates the three raw identifiers before encrypting, so "dec" changes if any one of
		// them changes.
		String dec = Tools.encrypt(imei + mac + aid);
		String os = "a";
		String o = Build.VERSION.RELEASE;
		int osvi = Build.VERSION.SDK_INT;
		String serial = Build.SERIAL;
		String m = Build.MODEL;
		String br = Build.BRAND;
		String manu = Build.MANUFACTURER;
		String dis = Build.DISPLAY;
		String c = Build.CPU_ABI;
		String r = getScreenResolution(context);
		String nt = getNetworkType(context);
		String op = getSimOperator(context);
		String subid = getSubscriberId(context);
		String cn = getCountry();
		String l = getLanguage();
		String tz = getTimeZoneName();
		
		String id = getAppId(context);
		String pk = getPackageName(context);
		String v = getAppVersionName(context);
		int bd = getAppVersionCode(context);
		String chl = getChannel(context);
		String mid = getPreinstalledChannel(context);
		String sv = "1.4.0";
		
		// Both ids are encrypted; a null or empty sessionId passes through unchanged, per encrypt.
		String act = Tools.encrypt(u);
		String sk = Tools.encrypt(sessionId);
		
		String ux, usa;
		// From M on, "ux" carries the serial and "usa" is "2"; below M it carries the MAC and
		// "usa" is "1", telling the receiver which identifier "ux" holds.
		if (osvi >= Build.VERSION_CODES.M) {
			ux = serial;
			usa = "2";
		} else {
			ux = mac;
			usa = "1";
		}
		
		String prog = Tools.getProg(context);
		
//		和设备相关信息使用
		JSONObject json = new JSONObject();
		JsonUtil.putValue(json, u, "u");
		JsonUtil.putValue(json, imei, "imei");
		JsonUtil.putValue(json, mac, "mac");
		JsonUtil.putValue(json, aid, "aid");
		JsonUtil.putValue(json, dec, "dec");
		JsonUtil.putValue(json, os, "os");
		JsonUtil.putValue(json, o, "o");
		JsonUtil.putValue(json, osvi, "osvi");
		JsonUtil.putValue(json, serial, "serial");
		JsonUtil.putValue(json, m, "m");
		JsonUtil.putValue(json, br, "br");
		JsonUtil.putValue(json, manu, "manu");
		JsonUtil.putValue(json, dis, "dis");
		JsonUtil.putValue(json, c, "c");
		JsonUtil.putValue(json, r, "r");
		JsonUtil.putValue(json, nt, "nt");
		JsonUtil.putValue(json, op, "op");
		JsonUtil.putValue(json, cn, "cn");
		JsonUtil.putValue(json, l, "l");
		JsonUtil.putValue(json, tz, "tz");
		
		JsonUtil.putValue(json, id, "id");
		JsonUtil.putValue(json, pk, "pk");
		JsonUtil.putValue(json, v, "v");
		JsonUtil.putValue(json, bd, "bd");
		JsonUtil.putValue(json, chl, "chl");
		JsonUtil.putValue(json, mid, "mid");
		JsonUtil.putValue(json, sv, "sv");
		JsonUtil.putValue(json, act, "act");
		JsonUtil.putValue(json, sk, "sk");
		JsonUtil.putValue(json, ux, "ux");
		JsonUtil.putValue(json, usa, "usa");
		// "prog" is added only when the stored text parses as a JSON array; malformed text is
		// logged and the key is left out.
		if(!TextUtils.isEmpty(prog)) {
			try {
				JsonUtil.putValue(json, new JSONArray(prog), "prog");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return json;
	}

	static String getGalaxyTag(Context context) {
		String galaxyTag = "";
		// From M on this is the cached device id. Below M it is "imei#mac" with all whitespace
		// removed, built only if at least one part is non-blank, e.g. IMEI "123 456" and MAC ""
		// give "123456#".
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			galaxyTag = Tools.getDeviceId(context);
		} else {
			String imei = Tools.getImei(context);
			String mac = Tools.getMacAddress(context);
			if ((!TextUtils.isEmpty(imei) && !TextUtils.isEmpty(imei.trim())) || (!TextUtils.isEmpty(mac) && !TextUtils.isEmpty(mac.trim())))
				galaxyTag = (imei + "#" + mac).replaceAll("\\s", "");
		}
		return galaxyTag;
	}

	/**
	 * Returns null, not an empty object, when GalaxyImpl.fillUserInfo adds no entries.
	 */
	static JSONObject getUserInfoJson() {
		Map<String, Object> userInfoMap = new HashMap<>();
		GalaxyImpl.fillUserInfo(userInfoMap);
		JSONObject json = null;
		if(!userInfoMap.isEmpty())
			json = new JSONObject(userInfoMap);
		return json;
	}

	/**
	 * Null or empty input is returned unchanged; if Encrypt.encryptParams throws, the result is ""
	 * rather than the plain text.
	 */
	static String encrypt(String content) {
		String str = content;
		if(!TextUtils.isEmpty(content)) {
			try {
				str = Encrypt.encryptParams(content);
			} catch (Exception e) {
				e.printStackTrace();
				str = "";
			}
		}
		
		return str;
	}
}
