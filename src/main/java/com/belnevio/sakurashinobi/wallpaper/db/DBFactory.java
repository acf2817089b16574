/*
 * Keeps the photo table in one SQLite file opened by init; every other method needs init first,
 * since mHelper is null until then. Each method is synchronized on the one shared instance, so
 * calls from different threads run one at a time. Rows come back by sort_order: insertPhoto lowers
 * it for each new row, and shuffleDB rewrites it as 0, 1, 2 and so on.
 */
package com.belnevio.sakurashinobi.wallpaper.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.belnevio.sakurashinobi.wallpaper.model.Photo;
import com.belnevio.sakurashinobi.wallpaper.util.Constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * The photo database. Each photo has a unique path and a display order; a new photo goes first.
 */
public class DBFactory {
    private static final String TABLE_PHOTO = "photo";
    private static DBFactory instance;
    private SQLiteOpenHelper mHelper;

    public static DBFactory getInstance() {
        if (instance == null) {
            instance = new DBFactory();
        }
        return instance;
    }

    /**
     * Opens Constants.DB_NAME in the app's databases folder (Constants.DB_PATH).
     */
    public void init(Context context) {
        mHelper = new SQLiteOpenHelper(context, Constants.DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // path is UNIQUE, which is what lets insertPhoto skip a repeated path, and id only
                // grows, so it breaks ties between equal orders.
                db.execSQL("CREATE TABLE " + TABLE_PHOTO + " (id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " path TEXT UNIQUE NOT NULL, thumbnail TEXT, created TEXT, sort_order INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Puts the photo first in the order. A path that is already stored is left alone.
     */
    public synchronized void insertPhoto(Photo photo) {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        // The new order is one below the current smallest, so the row sorts first. On an empty
        // table MIN is NULL, IFNULL turns it into 0, and the result is -1; after shuffleDB has set
        // orders 0 to 9, the next insert gets -1 and the one after it -2.
        Cursor cursor = db.rawQuery("SELECT IFNULL(MIN(sort_order), 0) - 1 FROM " + TABLE_PHOTO, null);
        cursor.moveToFirst();
        long order = cursor.getLong(0);
        cursor.close();
        ContentValues values = new ContentValues();
        values.put("path", photo.getPath());
        values.put("thumbnail", photo.getThumbnail());
        values.put("created", photo.getCreated());
        values.put("sort_order", order);
        // CONFLICT_IGNORE makes a repeated path a no-op: the stored row keeps its thumbnail, date
        // and place in the order, and no exception is thrown.
        db.insertWithOnConflict(TABLE_PHOTO, null, values, SQLiteDatabase.CONFLICT_IGNORE);
    }

    public synchronized ArrayList<Photo> getPhotoList() {
        ArrayList<Photo> photos = new ArrayList<>();
        Cursor cursor = mHelper.getReadableDatabase().rawQuery(
                "SELECT path, thumbnail, created FROM " + TABLE_PHOTO + " ORDER BY sort_order, id", null);
        while (cursor.moveToNext()) {
            photos.add(new Photo().setPath(cursor.getString(0))
                    .setThumbnail(cursor.getString(1))
                    .setCreated(cursor.getString(2)));
        }
        cursor.close();
        return photos;
    }

    /**
     * True when a stored photo was created within the last 48 hours, the window in which
     * PhotoOnlineAdapter labels a photo "new".
     */
    public synchronized boolean checkHaveNewPhoto() {
        SimpleDateFormat sdf = new SimpleDateFormat(Constants.FORMAT_DATE);
        // 2 * 24 * 60 * 60 * 1000 is 172,800,000 ms, which still fits in an int before it is taken
        // from the current time as a long.
        Date cutoff = new Date(new Date().getTime() - 2 * 24 * 60 * 60 * 1000);
        Cursor cursor = mHelper.getReadableDatabase().rawQuery(
                "SELECT DISTINCT created FROM " + TABLE_PHOTO + " WHERE created IS NOT NULL", null);
        try {
            while (cursor.moveToNext()) {
                try {
                    // The first date past the cutoff ends the search, and the finally still closes
                    // the cursor on that early return.
                    if (sdf.parse(cursor.getString(0)).after(cutoff)) {
                        return true;
                    }
                } catch (ParseException e) {
                    // A value the format can't parse is logged and skipped, so one bad date
                    // doesn't stop the check of the others.
                    e.printStackTrace();
                }
            }
        } finally {
            cursor.close();
        }
        return false;
    }

    /**
     * Gives the stored photos a new random order.
     */
    public synchronized void shuffleDB() {
        SQLiteDatabase db = mHelper.getWritableDatabase();
        ArrayList<Long> ids = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT id FROM " + TABLE_PHOTO, null);
        while (cursor.moveToNext()) {
            ids.add(cursor.getLong(0));
        }
        cursor.close();
        Collections.shuffle(ids);
        // All updates share one transaction, so either every row gets its new order or, if one
        // fails, none does and the old order stays.
        db.beginTransaction();
        try {
            // Each id gets its new index as its order, so n photos end with orders 0 to n-1; ids
            // [7, 3, 9] shuffled to [9, 7, 3] give row 9 order 0, row 7 order 1 and row 3 order 2.
            for (int i = 0; i < ids.size(); i++) {
                db.execSQL("UPDATE " + TABLE_PHOTO + " SET sort_order = ? WHERE id = ?",
                        new Object[]{i, ids.get(i)});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
