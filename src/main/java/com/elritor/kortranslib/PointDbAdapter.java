/*
 * Wraps the point table for inserts, updates, deletes and queries. open must be called before any
 * other method, because it creates the KorTransDatabaseHelper and the writable database that every
 * query uses; close releases them through the helper. Returned cursors use the column order _id,
 * lat, lon, name, note, image_path, icon_path, which PointListAdapter reads by index.
 */
package com.elritor.kortranslib;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public class PointDbAdapter {

	/**
	 * These column names must match the schema in KorTransDatabaseHelper, or every query here
	 * fails.
	 */
	public static final String KEY_ID = "_id";
	public static final String KEY_LAT = "lat";
	public static final String KEY_LON = "lon";
    public static final String KEY_NAME = "name";
    public static final String KEY_NOTE = "note";
    public static final String KEY_IMAGE_PATH = "image_path";
    public static final String KEY_ICON_PATH = "icon_path";
	
	private Context context;

	private SQLiteDatabase database;
	private KorTransDatabaseHelper dbHelper;

	private static final String DATABASE_TABLE = "point";

	public PointDbAdapter(Context context) {
		this.context = context;
	}

	public PointDbAdapter open() throws SQLException {
		dbHelper = new KorTransDatabaseHelper(context);
		database = dbHelper.getWritableDatabase();
		return this;
	}

	public void close() {
		dbHelper.close();
	}

	/**
	 * Returns the new row id, or -1 when SQLite rejects the insert, for example a null name or
	 * icon type against a not-null column.
	 */
	public long createPoint(double lat, double lon, String name, String note, String imagePath, String iconType) {
		
		ContentValues initialValues = createContentValues(lat, lon, name, note, imagePath, iconType);

		return database.insert(DATABASE_TABLE, null, initialValues);
	}

	public boolean updatePoint(long rowId, double lat, double lon, String name, String note, String imagePath, String iconType) {
		ContentValues updateValues = createContentValues(lat, lon, name, note, imagePath, iconType);

		// Rewrites every column of the row; the result is true when at least one row matched the
		// id and false for an unknown id.
		return database.update(DATABASE_TABLE, updateValues, KEY_ID + "="
				+ rowId, null) > 0;
	}

	public boolean deletePoint(long rowId) {
		// True only if a row was removed; any polygonPoints rows naming this id are left as they
		// are.
		return database.delete(DATABASE_TABLE, KEY_ID + "=" + rowId, null) > 0;
	}

	public Cursor fetchAllNonPolygonPoints() {
		// Anti-join that keeps each point whose _id appears as pointId in no polygonPoints row, so
		// points referenced by a polygon are left out.
		return database.rawQuery(
				"select " +
				"_id, " +
				"lat, " +
				"lon, " +
				"name, " +
				"note, " +
				"image_path, " +
				"icon_path " +
				"from point " +
				"where not exists" +
				"(" +
				"select * from polygonPoints " +
				"WHERE " +
				"pointId = " + DATABASE_TABLE + "." + KEY_ID +
				")",
				null);
	}

	public Cursor fetchPoint(long rowId) throws SQLException {

		// distinct is true, and with the filter on the unique _id at most one row comes back.
		Cursor mCursor = database.query(true, DATABASE_TABLE, new String[] {
						KEY_ID,
						KEY_LAT,
						KEY_LON,
						KEY_NAME,
						KEY_NOTE,
						KEY_IMAGE_PATH,
						KEY_ICON_PATH
						},
						KEY_ID + "=" + rowId,
						null,
						null,
						null,
						null,
						null
						);
		if (mCursor != null) {
			// Puts the cursor on the row so callers can read columns at once; for an unknown id
			// the cursor is empty and moveToFirst leaves it off any row.
			mCursor.moveToFirst();
		}
		return mCursor;

	}

	private ContentValues createContentValues(double lat, double lon, String name, String note, String imagePath, String iconPath) {
		// note and imagePath may be null because those columns allow it, and put stores a null
		// value as SQL NULL.
		ContentValues values = new ContentValues();
		values.put(KEY_LAT, lat);
		values.put(KEY_LON, lon);
		
		values.put(KEY_NAME, name);
		values.put(KEY_NOTE, note);
		values.put(KEY_IMAGE_PATH, imagePath);
		values.put(KEY_ICON_PATH, iconPath);
		
		return values;
	}



}
