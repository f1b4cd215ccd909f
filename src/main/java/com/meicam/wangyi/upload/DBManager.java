/*
 * Stores video drafts and their upload results in a private SQLite database, with the timestamp
 * string as the key for every lookup, update and delete. The constructor opens the database
 * through the SDK's app context, creates both tables and records the current user name, which goes
 * as JSON into each new draft's ext column. Both insert methods look a row up by timestamp first,
 * then insert or update it. getAllDraftItem returns only unpublished drafts owned by the current
 * user. Every method checks that the database is open, so after closeDb they do nothing or return
 * null or an empty list.
 */
package com.meicam.wangyi.upload;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;

public class DBManager {
	
	// Database name
	private static final String DB_NAME = "svsdk.db";
	// The condition of updating
	private static final String UPDATE_CONDITION = "timestamp = ?";
	/**
	 * The tables do not make timestamp unique, so update and delete act on every row with that
	 * timestamp, while the single-row getters read only the first match.
	 */
	private static final String DELETE_CONDITION = "timestamp = ?";
	// Draft Table
	private static final String TABLE_NAME_DRAFT = "videodraft";
	/**
	 * Column order matters because INSERT_VIDEO_DRAFT_SQL binds values by position; timestamp is
	 * text, so ORDER BY compares strings (for example "9" sorts after "10" unless the values have
	 * equal length).
	 */
	private static final String CREATE_DRAFT_TABLE_SQL = "CREATE TABLE if not exists "
			+ TABLE_NAME_DRAFT
			+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, title VARCHAR,description VARCHAR,coverPath VARCHAR,videoPath VARCHAR,width INTEGER,height INTEGER,duration INTEGER,size INTEGER,status INTEGER,timestamp VARCHAR,ext VARCHAR)";
	/**
	 * NULL fills _id so AUTOINCREMENT assigns it, and the eleven placeholders follow the remaining
	 * columns in table order, ending with ext.
	 */
	private static final String INSERT_VIDEO_DRAFT_SQL = "INSERT INTO "
			+ TABLE_NAME_DRAFT
			+ " VALUES (NULL, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)";
	/**
	 * The status constant is joined into the SQL as a literal, so rows with the published status
	 * are filtered out in the query itself.
	 */
	private static final String GET_ALL_VIDEO_DRAFT = "SELECT * FROM "
			+ TABLE_NAME_DRAFT
			+ " WHERE status != "
			+ VideoDraftItem.VIDEO_STATUS_PUBLISH_SUCCESS
			+ " ORDER BY timestamp DESC";
	private static final String GET_ONE_VIDEO_DRAFT = "SELECT * FROM "
			+ TABLE_NAME_DRAFT + " WHERE " + UPDATE_CONDITION;


	// Uploaded Info Table
	private static final String TABLE_NAME_UPLOADEDINFO = "uploadinfo";
	private static final String CREATE_UPLOADINFO_TABLE_SQL = "CREATE TABLE if not exists "
			+ TABLE_NAME_UPLOADEDINFO
			+ "(_id INTEGER PRIMARY KEY AUTOINCREMENT, coverUrl VARCHAR,videoUrl VARCHAR,videoId VARCHAR,timestamp VARCHAR,ext VARCHAR)";
	/**
	 * Five placeholders after NULL cover coverUrl, videoUrl, videoId, timestamp and ext, in that
	 * order.
	 */
	private static final String INSERT_UPLOADED_VIDEO_INFO_SQL = "INSERT INTO "
			+ TABLE_NAME_UPLOADEDINFO + " VALUES (NULL, ?, ?, ?, ?, ?)";

	private static final String GET_ONE_UPLOADED_VIDEO_INFO = "SELECT * FROM "
			+ TABLE_NAME_UPLOADEDINFO + " WHERE " + UPDATE_CONDITION;
	private SQLiteDatabase mDatabase;
	private Context mContext;
	/**
	 * Read once at construction, so a later change of user is not seen by this instance.
	 */
	private String mUserName;
	/**
	 * Serialized into the ext column of each draft row inserted here and compared against when
	 * listing drafts.
	 */
	private DbExtInfo extInfo;

	/**
	 * Throws IllegalArgumentException when no app context is available; CREATE ... if not exists
	 * makes it harmless to build several instances over the same file.
	 */
	public DBManager() {
		mContext = ShortVideoSDK.getAppContext();
		if (mContext != null) {
			mDatabase = mContext.openOrCreateDatabase(DB_NAME,
					Context.MODE_PRIVATE, null);
			mDatabase.execSQL(CREATE_DRAFT_TABLE_SQL);
			mDatabase.execSQL(CREATE_UPLOADINFO_TABLE_SQL);
			mUserName = ShortVideoSDK.getUserName();
			extInfo = new DbExtInfo();
			extInfo.username = mUserName;
		} else {
			throw new IllegalArgumentException("context must not be null");
		}
	}

	/**
	 * When a row with this timestamp already exists, updateVideoDraft rewrites it but leaves ext
	 * as it was, so the original owner stays on the row.
	 */
	public void insertDraftItem(VideoDraftItem item) {
		VideoDraftItem selectItem = getVideoDraftItem(item.timestamp);
		if (selectItem == null) {
			if (mDatabase != null && mDatabase.isOpen()) {
				mDatabase.execSQL(INSERT_VIDEO_DRAFT_SQL,
						new Object[] { item.title, item.description,
								item.coverPath, item.videoPath, item.width,
								item.height, item.duration, item.size,
								item.status, item.timestamp, extInfo.toJson() });
			}
		} else {
			updateVideoDraft(item.timestamp, item);
		}
	}

	/**
	 * Returns null when nothing matches or the database is closed; the ext column is not read
	 * here.
	 */
	public VideoDraftItem getVideoDraftItem(String itemTimeStamp) {
		VideoDraftItem item = null;
		if (mDatabase != null && mDatabase.isOpen()) {
			Cursor c = mDatabase.rawQuery(GET_ONE_VIDEO_DRAFT,
					new String[] { itemTimeStamp });
			if (c != null) {
				// A fresh cursor sits before the first row, so one moveToNext reads the first
				// match.
				if (c.moveToNext()) {
					item = new VideoDraftItem();
					item.title = c.getString(c.getColumnIndex("title"));
					item.description = c.getString(c
							.getColumnIndex("description"));
					item.coverPath = c.getString(c.getColumnIndex("coverPath"));
					item.videoPath = c.getString(c.getColumnIndex("videoPath"));
					item.width = c.getInt(c.getColumnIndex("width"));
					item.height = c.getInt(c.getColumnIndex("height"));
					item.duration = c.getInt(c.getColumnIndex("duration"));
					item.size = c.getInt(c.getColumnIndex("size"));
					item.status = c.getInt(c.getColumnIndex("status"));
					item.timestamp = c.getString(c.getColumnIndex("timestamp"));
				}
				c.close();
			}
		}
		return item;
	}

	/**
	 * Never returns null. A row is kept only if its ext parses as DbExtInfo and its username
	 * equals the current, non-empty user name; rows with empty or unparsable ext are skipped
	 * without error.
	 */
	public ArrayList<VideoDraftItem> getAllDraftItem() {
		ArrayList<VideoDraftItem> itemList = new ArrayList<VideoDraftItem>();
		VideoDraftItem item;
		if (mDatabase != null && mDatabase.isOpen()) {
			Cursor c = mDatabase.rawQuery(GET_ALL_VIDEO_DRAFT, null);
			if (c != null) {
				while (c.moveToNext()) {
					item = new VideoDraftItem();
					item.title = c.getString(c.getColumnIndex("title"));
					item.description = c.getString(c
							.getColumnIndex("description"));
					item.coverPath = c.getString(c.getColumnIndex("coverPath"));
					item.videoPath = c.getString(c.getColumnIndex("videoPath"));
					item.width = c.getInt(c.getColumnIndex("width"));
					item.height = c.getInt(c.getColumnIndex("height"));
					item.duration = c.getInt(c.getColumnIndex("duration"));
					item.size = c.getInt(c.getColumnIndex("size"));
					item.status = c.getInt(c.getColumnIndex("status"));
					item.timestamp = c.getString(c.getColumnIndex("timestamp"));
					// This local variable hides the field of the same name; it holds the raw JSON
					// text.
					String extInfo = c.getString(c.getColumnIndex("ext"));
					if (!TextUtils.isEmpty(extInfo)) {
						try {
							DbExtInfo ext = new Gson().fromJson(extInfo,
									DbExtInfo.class);
							// If the user name is empty, every row fails this test and the list
							// comes back empty.
							if (!TextUtils.isEmpty(mUserName)
									&& mUserName.equals(ext.username)) {
								itemList.add(item);
							}
						} catch (Exception e) {

						}
					}
				}
				c.close();
			}
		}
		return itemList;
	}

	/**
	 * Finds rows by the old timestamp and writes item.timestamp, so the row's key can change; ext
	 * is not part of the update.
	 */
	public void updateVideoDraft(String oldItemTimeStamp, VideoDraftItem item) {
		if (mDatabase != null && mDatabase.isOpen()) {
			ContentValues cv = new ContentValues();
			cv.put("title", item.title);
			cv.put("description", item.description);
			cv.put("coverPath", item.coverPath);
			cv.put("videoPath", item.videoPath);
			cv.put("width", item.width);
			cv.put("height", item.height);
			cv.put("duration", item.duration);
			cv.put("size", item.size);
			cv.put("status", item.status);
			cv.put("timestamp", item.timestamp);
			mDatabase.update(TABLE_NAME_DRAFT, cv, UPDATE_CONDITION,
					new String[] { oldItemTimeStamp });
		}
	}

	/**
	 * Deletes every draft row with that timestamp, or none if nothing matches.
	 */
	public void deleteVideoDraft(String deleteItemTimeStamp) {
		if (mDatabase != null && mDatabase.isOpen()) {
			mDatabase.delete(TABLE_NAME_DRAFT, DELETE_CONDITION,
					new String[] { deleteItemTimeStamp });
		}
	}

	/**
	 * Works the same way as insertDraftItem, except that ext is stored as an empty string instead
	 * of user JSON.
	 */
	public void insertUploadInfo(PublishVideoInfo item) {
		PublishVideoInfo info = getUploadedInfo(item.timestamp);
		if (info == null) {
			if (mDatabase != null && mDatabase.isOpen()) {
				mDatabase.execSQL(INSERT_UPLOADED_VIDEO_INFO_SQL, new Object[] {
						item.coverUrl, item.videoUrl, item.videoId,
						item.timestamp, "" });
			}
		} else {
			updateUploadedInfo(item.timestamp, item);
		}
	}

	/**
	 * Only the URL, id and timestamp columns are read, so the draft fields inherited by the
	 * returned object keep their defaults.
	 */
	public PublishVideoInfo getUploadedInfo(String timestamp) {
		PublishVideoInfo info = null;
		if (mDatabase != null && mDatabase.isOpen()) {
			Cursor c = mDatabase.rawQuery(GET_ONE_UPLOADED_VIDEO_INFO,
					new String[] { timestamp });
			if (c != null) {
				if (c.moveToNext()) {
					info = new PublishVideoInfo();
					info.coverUrl = c.getString(c.getColumnIndex("coverUrl"));
					info.videoUrl = c.getString(c.getColumnIndex("videoUrl"));
					info.videoId = c.getString(c.getColumnIndex("videoId"));
					info.timestamp = c.getString(c.getColumnIndex("timestamp"));
				}
				c.close();
			}
		}
		return info;
	}

	/**
	 * Can change the key, just as updateVideoDraft does, when info.timestamp differs from the
	 * timestamp argument.
	 */
	public void updateUploadedInfo(String timestamp, PublishVideoInfo info) {
		if (mDatabase != null && mDatabase.isOpen()) {
			ContentValues cv = new ContentValues();
			cv.put("coverUrl", info.coverUrl);
			cv.put("videoUrl", info.videoUrl);
			cv.put("videoId", info.videoId);
			cv.put("timestamp", info.timestamp);
			mDatabase.update(TABLE_NAME_UPLOADEDINFO, cv, UPDATE_CONDITION,
					new String[] { timestamp });
		}
	}

	public void deleteUploadedInfo(String timestamp) {
		if (mDatabase != null && mDatabase.isOpen()) {
			mDatabase.delete(TABLE_NAME_UPLOADEDINFO, DELETE_CONDITION,
					new String[] { timestamp });
		}
	}

	/**
	 * There is no way to reopen the database; after this call a new DBManager is needed for any
	 * further reads or writes.
	 */
	public void closeDb() {
		if (mDatabase != null && mDatabase.isOpen()) {
			mDatabase.close();
		}
	}
}
