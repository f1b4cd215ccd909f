/*
 * Writes each message to logcat through Log.println, using the tag and level that the chained
 * tag() and level calls left for the calling thread. Those settings persist for that thread until
 * changed again; a write does not reset them. json and xml pretty-print their input when it parses
 * and log the raw text when it does not. throwable logs the stack trace, and obj logs a String as
 * it is and anything else as Gson JSON. Every write ends in msg, and the config argument is
 * ignored.
 */
package com.netease.cm.core.module.log;

import android.util.Log;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.StringReader;
import java.io.StringWriter;

import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

/**
 * Writes to logcat. tag() and the level calls set what the next write uses (default tag
 * "NTLog", level debug); each thread keeps its own choice. No log file is kept.
 */
class LogWorkerImpl implements LogWorker {
    private static final String DEFAULT_TAG = "NTLog";
    private static final int JSON_INDENT = 2;

    /**
     * ThreadLocal, so two threads chaining tag().w().msg() at the same time cannot overwrite each
     * other's choice between the calls.
     */
    private final ThreadLocal<String> tag = new ThreadLocal<String>() {
        @Override
        protected String initialValue() {
            return DEFAULT_TAG;
        }
    };
    private final ThreadLocal<Integer> level = new ThreadLocal<Integer>() {
        @Override
        protected Integer initialValue() {
            return Log.DEBUG;
        }
    };

    LogWorkerImpl(LogConfig config) {
    }

    @Override
    public LogWorker tag(String tag) {
        // A null tag restores the default rather than passing null on to Log.
        this.tag.set(tag == null ? DEFAULT_TAG : tag);
        return this;
    }

    @Override
    public LogWorker v() {
        level.set(Log.VERBOSE);
        return this;
    }

    @Override
    public LogWorker d() {
        level.set(Log.DEBUG);
        return this;
    }

    @Override
    public LogWorker i() {
        level.set(Log.INFO);
        return this;
    }

    @Override
    public LogWorker w() {
        level.set(Log.WARN);
        return this;
    }

    @Override
    public LogWorker e() {
        level.set(Log.ERROR);
        return this;
    }

    @Override
    public void msg(String msg) {
        // String.valueOf turns a null message into the text "null".
        Log.println(level.get(), tag.get(), String.valueOf(msg));
    }

    @Override
    public void json(String json) {
        String text = json;
        try {
            if (json != null) {
                String trimmed = json.trim();
                // Only text that starts with { or [ after trimming is parsed. For example, "
                // {\"a\":1}" is logged re-indented by 2 spaces, while any other text is logged
                // unchanged.
                if (trimmed.startsWith("{")) {
                    text = new JSONObject(trimmed).toString(JSON_INDENT);
                } else if (trimmed.startsWith("[")) {
                    text = new JSONArray(trimmed).toString(JSON_INDENT);
                }
            }
        } catch (JSONException e) {
            // Malformed JSON logs the original, untrimmed input.
            text = json;
        }
        msg(text);
    }

    @Override
    public void xml(String xml) {
        String text = xml;
        try {
            if (xml != null) {
                // An identity transformer with INDENT on re-serializes the xml. Any failure in
                // setup or parsing keeps the raw text.
                Transformer transformer = TransformerFactory.newInstance().newTransformer();
                transformer.setOutputProperty(OutputKeys.INDENT, "yes");
                StringWriter out = new StringWriter();
                transformer.transform(new StreamSource(new StringReader(xml)), new StreamResult(out));
                text = out.toString();
            }
        } catch (Exception e) {
            text = xml;
        }
        msg(text);
    }

    @Override
    public void throwable(Throwable throwable) {
        msg(Log.getStackTraceString(throwable));
    }

    @Override
    public void obj(Object object) {
        // A String is logged as it is; through Gson it would come out as a quoted JSON string.
        // Other objects, null included, go through Gson.
        msg(object instanceof String ? (String) object : new Gson().toJson(object));
    }

    @Override
    public String export() {
        return null;
    }
}
