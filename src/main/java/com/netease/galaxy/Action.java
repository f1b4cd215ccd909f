/*
 * Base for session tasks that run under one global lock. run() calls hook methods that subclasses
 * override, and helper methods keep session JSON in a soft-reference cache backed by one private
 * file. Each run uses isAlreadyHandled, isSessionNeeded and shouldSkip to pick which of
 * onAlreadyHandled, onPrepare and onSessionReady to call. Afterward finishAction prunes the cache
 * down to the current session id. loadSession and saveSession use the cache and file under the
 * same SESSION_LOCK, so runs and session access never interleave. Instances are Runnables that
 * ActionHandler posts to its thread.
 */
package com.netease.galaxy;

import android.content.Context;
import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

class Action implements Runnable {

    /**
     * Guards the cache and the session file. run() holds it for the whole task, and because Java
     * monitors are reentrant, the helpers can lock it again from inside hooks.
     */
    static final Object SESSION_LOCK = new Object();
    /**
     * Maps a session id to a soft reference, so the VM may drop a parsed session under memory
     * pressure and loadSession then parses it again from the file. Created lazily by
     * getSessionCache.
     */
    private static Map<String, SoftReference<JSONObject>> SESSION_CACHE;

    public Action() {
    }

    public final Context getContext() {
        return Galaxy.getContext();
    }

    @Override
    public final void run() {
        // Handled with no session needed calls onAlreadyHandled, and handled with a session needed
        // does nothing. Otherwise onPrepare runs when a session is needed, shouldSkip is consulted
        // only when one is not, and onSessionReady follows whenever getSessionId is non-empty.
        // finishAction runs only if some hook ran, even if that hook threw, because the exception
        // is caught and printed.
        synchronized (SESSION_LOCK) {
            boolean needDoFinallyAction = false;
            try {
                if (isAlreadyHandled()) {
                    if (!isSessionNeeded()) {
                        onAlreadyHandled();
                        needDoFinallyAction = true;
                    }
                } else {
                    if (isSessionNeeded()) {
                        onPrepare();
                        needDoFinallyAction = true;
                    } else if (shouldSkip()) {
                        // Returning here still passes through finally, but the flag is still
                        // false, so the cache is left untouched.
                        return;
                    }
                    if (!TextUtils.isEmpty(getSessionId())) {
                        onSessionReady();
                        needDoFinallyAction = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (needDoFinallyAction) {
                    finishAction();
                }
            }
        }
    }

    protected boolean shouldSkip() {
        return false;
    }

    protected boolean isAlreadyHandled() {
        return false;
    }

    protected String getSessionId() {
        return null;
    }

    protected boolean isSessionNeeded() {
        return true;
    }

    protected void onPrepare() {

    }

    protected void onAlreadyHandled() {

    }

    protected void onSessionReady() {

    }

    /**
     * A null or empty session id clears the whole cache, because clearSessionsExcept then keeps
     * nothing.
     */
    protected void finishAction() {
        // action执行完以后，清除当前session以外的缓存
        clearSessionsExcept(getSessionId());
    }

    /**
     * Returns the cached session while its soft reference is live. Otherwise it reads and parses
     * the session file, caching the result under id, or removing the entry if nothing parsed. The
     * same single file is read whatever the id. An empty id returns null without touching the
     * cache or the file.
     */
    protected JSONObject loadSession(Context context, String id) {
        JSONObject result = null;
        synchronized (SESSION_LOCK) {
            if (!TextUtils.isEmpty(id)) {
                SoftReference<JSONObject> reference = getSessionCache().get(id);
                if (reference != null) {
                    result = reference.get();
                }
                if (result == null) {
                    try {
                        String json = readSessionFile(context);
                        if (!TextUtils.isEmpty(json)) {
                            result = new JSONObject(json);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (result == null) {
                        getSessionCache().remove(id);
                    } else {
                        getSessionCache().put(id, new SoftReference<>(result));
                    }
                }
            }
        }
        return result;
    }

    /**
     * Not synchronized itself; every shown caller reaches it while holding SESSION_LOCK.
     */
    protected Map<String, SoftReference<JSONObject>> getSessionCache() {
        if (SESSION_CACHE == null) {
            SESSION_CACHE = new HashMap<>();
        }
        return SESSION_CACHE;
    }

    /**
     * Stores a new soft reference only when the cached object is a different instance, then always
     * rewrites the session file from the session's JSON. A null session or an empty id does
     * nothing.
     */
    protected void saveSession(Context context, String id, JSONObject session) {
        synchronized (SESSION_LOCK) {
            if (!TextUtils.isEmpty(id) && session != null) {
                SoftReference<JSONObject> reference = getSessionCache().get(id);
                JSONObject preSession = null;
                if (reference != null) {
                    preSession = reference.get();
                }
                if (preSession != session) {
                    getSessionCache().put(id, new SoftReference<>(session));
                }
                try {
                    String json = session.toString();
                    writeSessionFile(context, id, json);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Deletes through the iterator, which is how a HashMap can be pruned while it is walked
     * without ConcurrentModificationException.
     */
    void clearSessionsExcept(String except) {
        synchronized (SESSION_LOCK) {
            if (TextUtils.isEmpty(except)) {
                getSessionCache().clear();
            } else {
                Iterator<Map.Entry<String, SoftReference<JSONObject>>> iterator = getSessionCache().entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, SoftReference<JSONObject>> next = iterator.next();
                    if (!except.equals(next.getKey())) {
                        iterator.remove();
                    }
                }
            }
        }
    }

    protected String getSessionFileName() {
        return "galaxy_session";
    }

    protected boolean sessionFileExists(Context context) {
        if (context == null) {
            return false;
        }
        // getFilesDir is the directory that openFileInput and openFileOutput use, so this checks
        // the same file readSessionFile opens.
        String path = context.getFilesDir() + "/" + getSessionFileName();
        File file = new File(path);
        return file.exists();
    }

    protected boolean deleteSessionFile(Context context) {
        return context.deleteFile(getSessionFileName());
    }

    /**
     * Returns null when the file is missing and an empty string when it exists but holds no text.
     * Non-empty lines are joined with no separator, and after a read error whatever was read so
     * far is returned.
     */
    protected String readSessionFile(Context context) {
        if (!sessionFileExists(context)) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        BufferedReader reader = null;
        try {
            FileInputStream stream = context.openFileInput(getSessionFileName());
            reader = new BufferedReader(new InputStreamReader(stream));
            String line;
            while ((line = reader.readLine()) != null) {
                if (!TextUtils.isEmpty(line)) {
                    builder.append(line);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return builder.toString();
    }

    /**
     * Overwrites the whole file, because MODE_PRIVATE without MODE_APPEND truncates it. id is only
     * checked for emptiness and is never stored, and data is encoded with the platform default
     * charset.
     */
    protected void writeSessionFile(Context context, String id, String data) {
        if (context == null || TextUtils.isEmpty(data) || TextUtils.isEmpty(id)) {
            return;
        }
        FileOutputStream stream = null;
        try {
            stream = context.openFileOutput(getSessionFileName(), Context.MODE_PRIVATE);
            stream.write(data.getBytes());
            stream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (stream != null) {
                try {
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
