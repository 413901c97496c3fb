/*
 * Defines the SQLite schema for stored data: a point table, a polygon table with style defaults,
 * and polygonPoints rows that tie polygon ids to point ids. SQLiteOpenHelper calls onCreate on the
 * first open and onUpgrade when the stored version is lower than DATABASE_VERSION.
 */
package com.elritor.kortranslib;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class KorTransDatabaseHelper extends SQLiteOpenHelper {
    
	private static final String DATABASE_CREATE_1 = "create table point (_id integer primary key autoincrement, lat real not null, lon real not null, name text not null, note text null, image_path text null, icon_path text not null);";
	private static final String DATABASE_CREATE_2 = "create table polygon " +
			"(_id integer primary key autoincrement, " +
			"name text not null, " +
			"strokeColor text not null CONSTRAINT df_sc DEFAULT '#000000', " +
			"strokeThickness integer not null CONSTRAINT df_st DEFAULT 1, " +
			"fillColor text not null CONSTRAINT df_fc DEFAULT '#990000', " +
			"fillAlpha real not null CONSTRAINT df_fa DEFAULT 0.8" +
			");";
	/**
	 * polygonId and pointId are plain integers, with no foreign-key constraints declared.
	 */
	private static final String DATABASE_CREATE_3 = "create table polygonPoints " +
    		"(_id integer primary key autoincrement, " +
    		"polygonId integer not null, " +
    		"pointNo integer not null, " +
    		"pointId integer not null" +
    		");";
	
	
	private static final String DATABASE_NAME = "kortrans.db";
	/**
	 * Raising this number makes the next open run onUpgrade, which empties all tables.
	 */
	private static final int DATABASE_VERSION = 5;

	public KorTransDatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		database.execSQL(DATABASE_CREATE_1);
		database.execSQL(DATABASE_CREATE_2);
		database.execSQL(DATABASE_CREATE_3);
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

		// Drops all three tables, starting with polygonPoints, and recreates them empty, so every
		// stored point and polygon is lost on any upgrade.
		database.execSQL("DROP TABLE polygonPoints");
		database.execSQL("DROP TABLE point");
		database.execSQL("DROP TABLE polygon");
		onCreate(database);
	}
}
