/*
 * Defines the schema of the DOCS SQLite database and builds it on first open. Any change in
 * version number drops every table and recreates the schema empty. DBModel reads columns by
 * position, so the column order in these CREATE statements must match its reads.
 */
package com.david.VehicleDocs.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

/**
 * 
 * @category DB-Layer Class
 * 
 */
public class Database extends SQLiteOpenHelper{
	/**
	 * Raising this number makes the next open run onUpgrade, which erases all stored data.
	 */
	private static final int DATABASE_VERSION = 8;
    private static final String DATABASE_NAME = "DOCS";
    private static final String TAG = "Database";
    
   public Database(Context context){
	   super(context,DATABASE_NAME,null,DATABASE_VERSION);
   }
   
   private void createAllTables(SQLiteDatabase db){
	   db.execSQL("CREATE TABLE user_data (state varchar(25) NOT NULL, language varchar(25) NOT NULL)");
	   // Only user_vehicles and vehicle_insurance have AUTOINCREMENT keys; the reminder keys are
	   // plain text, and the map table has no key or constraints.
	   db.execSQL("CREATE TABLE user_vehicles (vehicle_id INTEGER PRIMARY KEY AUTOINCREMENT , vehicle_type varchar(20), vehicle_mfg_date varchar(20), vehicle_no varchar(20), vehicle_test_date varchar(20), vehicle_milese varchar(15), vehicle_mailes_extra varchar(15), vehicle_care_per_miles varchar(15), vehicle_image_name varchar(15), schedule varchar(5))");
	   db.execSQL("CREATE TABLE vehicle_insurance (insurance_id INTEGER PRIMARY KEY AUTOINCREMENT,insurance_name varchar(20), insurance_number varchar(20), insurance_validity_date varchar(15), insurance_agentname varchar(15), insurance_email varchar(30), insurance_phone_no varchar(10), insurance_company_name varchar(15),insurance_cost varchar(15), insurance_image_name varchar(15),insurance_towing_cname varchar(15) default null, insurance_towing_phno varchar(15) default null, schedule varchar(5))");
	   db.execSQL("CREATE TABLE vehicle_insurance_map (vehicle_id INTEGER, insurance_id INTEGER )");
	   db.execSQL("CREATE TABLE reminder(unique_id varchar(10), unique_identifier varchar(10), heading_tile varchar(10), schedulebefore varchar(10), last_date varchar(12), message  varchar(50))");
	   db.execSQL("CREATE TABLE vehicle_seasonal_reminder(unique_vehicle_id varchar(10), unique_identifier varchar(10), heading_tile varchar(10), schedulebefore varchar(10), last_date varchar(12), message  varchar(50))");
	   db.execSQL("CREATE TABLE insurance_quick_dial_data (insurance_id INTEGER, insurance_number varchar(20), insurance_name varchar(20), insurance_phone_no varchar(10), insurance_towing_phno varchar(15) default null)");
   }
   
   private void dropAllTables(SQLiteDatabase db){
	   db.execSQL("DROP TABLE IF EXISTS user_data");
	   db.execSQL("DROP TABLE IF EXISTS user_vehicles");
	   // The link table is dropped before the insurance table it refers to, although no foreign
	   // keys are declared.
	   db.execSQL("DROP TABLE IF EXISTS vehicle_insurance_map");
	   db.execSQL("DROP TABLE IF EXISTS vehicle_insurance");
	   db.execSQL("DROP TABLE IF EXISTS reminder");
	   db.execSQL("DROP TABLE IF EXISTS vehicle_seasonal_reminder");
	   db.execSQL("DROP TABLE IF EXISTS insurance_quick_dial_data");
   }
   
	@Override
	public void onCreate( SQLiteDatabase db )
	{
		createAllTables( db );
	}

	/**
	 * Any version change, up or down the line of numbers passed in, drops everything and recreates
	 * it; no data is carried over.
	 */
	@Override
	public void onUpgrade( SQLiteDatabase db, int oldVer, int newVer )
	{
		Log.w(TAG, "Upgrading database from version " + oldVer + " to "
                + newVer + ", which will destroy all old data");
		dropAllTables( db );
		onCreate( db );
	}
}
