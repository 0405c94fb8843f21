package com.app.yt_player_universal.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.app.yt_player_universal.Model.YouTubeVideoParceble;

import java.util.ArrayList;

/**
 * The app's video lists, one SQLite table per VIDEOS_TYPE, all with the same columns. Call
 * init(Context) before videos(); later calls from the same application keep its helper.
 */
public class YouTubeSqlDb {
    private static final String DATABASE_NAME = "youtube_videos.db";
    private static final int DATABASE_VERSION = 1;
    private static final YouTubeSqlDb INSTANCE = new YouTubeSqlDb();

    private static final String COL_ROW_ID = "_id";
    private static final String COL_VIDEO_ID = "video_id";
    private static final String COL_TITLE = "title";
    private static final String COL_DESCRIPTION = "description";
    private static final String COL_DURATION = "duration";
    private static final String COL_THUMBNAIL = "thumbnail";
    private static final String COL_VIEW_COUNT = "view_count";
    private static final String COL_NEXT_TOKEN = "next_token";

    public enum VIDEOS_TYPE {FAVORITE, RECENTLY_WATCHED, NOTIFICATIO_VIDEOS, BACKUP_VIDEOS}

    private SQLiteOpenHelper dbHelper;
    private Context appContext;

    private YouTubeSqlDb() {
    }

    public static YouTubeSqlDb getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        if (appContext != context.getApplicationContext()) {
            appContext = context.getApplicationContext();
            dbHelper = new DbHelper(appContext);
        }
    }

    /**
     * The table of the given type; its name is the enum constant's name.
     */
    public VideosTable videos(VIDEOS_TYPE type) {
        return new VideosTable(type.name());
    }

    private static class DbHelper extends SQLiteOpenHelper {
        DbHelper(Context context) {
            super(context, DATABASE_NAME, null, DATABASE_VERSION);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            for (VIDEOS_TYPE type : VIDEOS_TYPE.values()) {
                db.execSQL("CREATE TABLE " + type.name() + " ("
                        + COL_ROW_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + COL_VIDEO_ID + " TEXT, " + COL_TITLE + " TEXT, "
                        + COL_DESCRIPTION + " TEXT, " + COL_DURATION + " TEXT, "
                        + COL_THUMBNAIL + " TEXT, " + COL_VIEW_COUNT + " TEXT, "
                        + COL_NEXT_TOKEN + " TEXT)");
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            for (VIDEOS_TYPE type : VIDEOS_TYPE.values()) {
                db.execSQL("DROP TABLE IF EXISTS " + type.name());
            }
            onCreate(db);
        }
    }

    /**
     * One table. Values always go in as SQL parameters; only the table name is part of the SQL.
     */
    public class VideosTable {
        private final String table;

        VideosTable(String table) {
            this.table = table;
        }

        /**
         * Stores the video as the newest row, after removing a row with the same video id and the
         * same view_count (so a video watched again moves to the front). Returns whether it was
         * written.
         */
        public boolean create(YouTubeVideoParceble video) {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            // "IS ?" also matches when both view counts are null.
            db.delete(table, COL_VIDEO_ID + " = ? AND " + COL_VIEW_COUNT + " IS ?",
                    new String[]{video.getId(), video.getViewCount()});
            ContentValues values = new ContentValues();
            values.put(COL_VIDEO_ID, video.getId());
            values.put(COL_TITLE, video.getTitle());
            values.put(COL_DESCRIPTION, video.getDiscription());
            values.put(COL_DURATION, video.getDuration());
            values.put(COL_THUMBNAIL, video.getThumbnailURL());
            values.put(COL_VIEW_COUNT, video.getViewCount());
            values.put(COL_NEXT_TOKEN, video.getNextToken());
            return db.insert(table, null, values) != -1;
        }

        /**
         * Every row, newest first.
         */
        public ArrayList<YouTubeVideoParceble> readAll() {
            return read("SELECT * FROM " + table + " ORDER BY " + COL_ROW_ID + " DESC", null);
        }

        /**
         * The rows whose view_count holds the given tag, in the order they were stored.
         */
        public ArrayList<YouTubeVideoParceble> readAll(String tag) {
            return read("SELECT * FROM " + table + " WHERE " + COL_VIEW_COUNT + " = ? ORDER BY "
                    + COL_ROW_ID + " ASC", new String[]{tag});
        }

        public boolean checkIfExists(String id) {
            return exists(COL_VIDEO_ID, id);
        }

        /**
         * Whether any row's view_count holds the tag. The boolean only tells this overload apart.
         */
        public boolean checkIfExists(String tag, boolean byTag) {
            return exists(COL_VIEW_COUNT, tag);
        }

        public void delete(String id) {
            dbHelper.getWritableDatabase().delete(table, COL_VIDEO_ID + " = ?", new String[]{id});
        }

        public void deleteAll() {
            dbHelper.getWritableDatabase().delete(table, null, null);
        }

        private boolean exists(String column, String value) {
            try (Cursor cursor = dbHelper.getWritableDatabase().rawQuery(
                    "SELECT 1 FROM " + table + " WHERE " + column + " = ? LIMIT 1", new String[]{value})) {
                return cursor.moveToFirst();
            }
        }

        private ArrayList<YouTubeVideoParceble> read(String sql, String[] args) {
            ArrayList<YouTubeVideoParceble> list = new ArrayList<>();
            try (Cursor cursor = dbHelper.getWritableDatabase().rawQuery(sql, args)) {
                while (cursor.moveToNext()) {
                    YouTubeVideoParceble video = new YouTubeVideoParceble();
                    video.setId(cursor.getString(cursor.getColumnIndexOrThrow(COL_VIDEO_ID)));
                    video.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(COL_TITLE)));
                    video.setDiscription(cursor.getString(cursor.getColumnIndexOrThrow(COL_DESCRIPTION)));
                    video.setDuration(cursor.getString(cursor.getColumnIndexOrThrow(COL_DURATION)));
                    video.setThumbnailURL(cursor.getString(cursor.getColumnIndexOrThrow(COL_THUMBNAIL)));
                    video.setViewCount(cursor.getString(cursor.getColumnIndexOrThrow(COL_VIEW_COUNT)));
                    video.setNextToken(cursor.getString(cursor.getColumnIndexOrThrow(COL_NEXT_TOKEN)));
                    list.add(video);
                }
            }
            return list;
        }
    }
}
