/*
 * Keeps the current session id and start time in memory and mirrors them, together with a pause
 * time, into the "galaxy_pref" preferences, where EventAction later reads them to close a session
 * that was paused but never ended. startSession and clearSession rewrite all three stored values
 * and reset the pause time to 0, which marks the stored session as not needing closing. A resume
 * counter is changed under the object lock and never goes below zero.
 */
package com.netease.galaxy;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Random;

class EventSession {
	private String mSessionId;
	private long mSessionStartTime;
	private Integer mResumeCount = new Integer(0);
	
	int decrementResumeCount() {
		synchronized (this) {
			// Decrementing stops at 0, so extra calls return 0.
			if (mResumeCount.intValue() > 0) {
				mResumeCount--;
			}
		    return mResumeCount;
		}
	}
	
	int incrementResumeCount() {
		synchronized (this) {
			return ++mResumeCount;
		}
	}
	
	synchronized boolean isSessionIdEmpty() {
		return TextUtils.isEmpty(mSessionId);
	}
	
	synchronized String getSessionId() {
		return mSessionId;
	}
	
	synchronized long getSessionStartTime() {
		return mSessionStartTime;
	}
	
	synchronized void startSession(Context context) {
		mSessionId = generateSessionId();
		mSessionStartTime = Tools.getTimeMillis();
		updateLastSessionInfo(context, mSessionId, mSessionStartTime);
		Logger.i("Start session, sessionId:" + mSessionId + "; session start time:" + mSessionStartTime);
	}
	
	synchronized void  setLastPauseTime(Context context, long time){
		PrefHelper.putLong(context, "galaxy_pref", Constants.PREF_KEY_LAST_SESSION_PAUSE_TIME, time);
	}
	
	synchronized String getLastSessionId(Context context) {
		return PrefHelper.getString(context, "galaxy_pref", Constants.PREF_KEY_LAST_SESSION_ID, "");
	}
	
	synchronized long getLastSessionStartTime(Context context) {
		return PrefHelper.getLong(context, "galaxy_pref", Constants.PREF_KEY_LAST_SESSION_START_TIME, 0L);
	}
	
	synchronized long getLastSessionPauseTime(Context context) {
		return PrefHelper.getLong(context, "galaxy_pref", Constants.PREF_KEY_LAST_SESSION_PAUSE_TIME, 0L);
	}
	
	synchronized void clearSession(Context context) {
		Logger.i("clear session, sessionId:" + mSessionId + "; session start time:" + mSessionStartTime);
		mSessionId = "";
		mSessionStartTime = 0;
		mResumeCount = new Integer(0);
		updateLastSessionInfo(context, mSessionId, mSessionStartTime);
	}
	
	private void updateLastSessionInfo(Context context, String sessionId, long sessionStartTime) {
		SharedPreferences sp = PrefHelper.getPrefs(context, "galaxy_pref");
		SharedPreferences.Editor edit = sp.edit();
		edit.putString(Constants.PREF_KEY_LAST_SESSION_ID, sessionId);
		edit.putLong(Constants.PREF_KEY_LAST_SESSION_START_TIME, sessionStartTime);
		edit.putLong(Constants.PREF_KEY_LAST_SESSION_PAUSE_TIME, 0L);
		// commit writes synchronously, so the values are stored before startSession or
		// clearSession returns.
		edit.commit();
	}
	
	private String generateSessionId() {
		long start_millis = Tools.getTimeMillis();
		// Ids are six random lowercase letters followed by the current millis: "abcdef" at time
		// 1000 gives "abcdef1000".
		return getRandomString(6) + String.valueOf(start_millis);
	}
	
	private String getRandomString(int len) {
		char[] ch = new char[len];
		Random rd = new Random();
		for(int i = 0; i < len; i++) {
			// 97 plus 0..8 gives letters from 'a' to 'i'.
			ch[i] = (char) (97 + rd.nextInt(9));
		}
		String randomString = new String(ch);
		return randomString;
	}
}
