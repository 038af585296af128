/*
 * Stores and reads a vehicle owner's data in a local SQLite database: user settings, vehicles,
 * insurance policies with their vehicle links, reminders, seasonal reminders and one quick-dial
 * insurance entry. Every public method opens its own writable connection through a new Database
 * helper, runs its statements and closes that connection before returning, so callers never hold a
 * connection. Rows come back as ContentValues filled from cursor columns by position, so the reads
 * depend on the column order that Database creates. Several updates insert a row when no row
 * matched, and deleting a vehicle cascades by hand to its insurance, quick-dial and reminder rows.
 */
package com.david.VehicleDocs.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.util.Log;

import java.util.ArrayList;

/**
 * 
 * @category DB-Layer Class
 * 
 */
public class DBModel {
	/**
	 * Context handed to every Database helper; it is the one given to the first getInstance call.
	 */
	private Context context;
	/**
	 * Single shared instance, created lazily by getInstance.
	 */
	private static DBModel _model = null;

	private DBModel( Context _context )
	{
		this.context = _context;
	}

	/**
	 * Returns the one instance; only the first call's context is used, and contexts passed on
	 * later calls are ignored.
	 */
	public static DBModel getInstance( Context _context )
	{
		if( null == _model )
			_model = new DBModel( _context );
		return _model;
	}

	/**
	 * Each call builds a fresh helper, so the first open creates or upgrades the schema through
	 * Database.onCreate or onUpgrade; the caller must close the returned database.
	 */
	SQLiteDatabase openConnection()
	{
		Database dbHelper = new Database( context );
		return dbHelper.getWritableDatabase(); // Write Priority Database
	}

	public void close()
	{
		Database dbHelper = new Database( context );
		dbHelper.close();
	}

	/**
	 * Inserts a row without removing earlier ones; updateUserData is the call that keeps the table
	 * to a single row.
	 */
	public void addUserData( ContentValues values )
	{
		SQLiteDatabase db = openConnection();
		db.insert( "user_data", null, values );
		db.close();
	}
	
	public void updateUserData(ContentValues values)
	{
		SQLiteDatabase db =openConnection();
		// Clearing every row before the insert keeps exactly one user_data row, so getUserData
		// always sees the latest values.
		db.delete("user_data", null,null);
         db.insert("user_data", null, values);
		db.close();
	}

	public ContentValues getUserData()
	{
		ContentValues values = new ContentValues();
		SQLiteDatabase db = openConnection();
		Cursor cursor = db.query( "user_data", null, null, null, null, null,
				null );
		// Reads only the first row; column 0 is state and column 1 is language, in the order the
		// table was created. If there is no row, the result is an empty ContentValues.
		if( cursor.moveToFirst() )
		{
			values.put( "state", cursor.getString( 0 ) );
			values.put( "language", cursor.getString( 1 ) );
		}
		cursor.close();
		db.close();
		return values;
	}
      
	public int addVehicleInfo( ContentValues values )
	{
		SQLiteDatabase db = openConnection();
		int vehicle_id=0;
		try{
		db.insert("user_vehicles",null , values);
		// The new id is taken as the highest vehicle_id after the insert rather than from the
		// insert's return value. For example, with ids 1 to 4 present, the new row gets 5 and 5 is
		// returned.
		String sql = "select vehicle_id from user_vehicles order by vehicle_id desc limit 1";
		Log.d("latest id", ""+vehicle_id);
		Cursor cur1 = db.rawQuery(sql, null);
		if(cur1.moveToFirst())
		{
			vehicle_id=cur1.getInt(0);
		}
		cur1.close();
		}
		catch(Exception e){
            e.printStackTrace();
		}
		db.close();

		return vehicle_id;
	}

	public ContentValues getVehicleData( String vehicle_name )
	{
		ContentValues values = new ContentValues();
		SQLiteDatabase db = openConnection();
		// Looks the vehicle up by registration number (vehicle_no), not by id; only the first
		// match is returned.
		Cursor cursor = db.query( "user_vehicles", null, "vehicle_no=?",
				new String[]
				{
				vehicle_name
				}, null, null, null );

		if( cursor.moveToFirst() )
		{
			// Positions 0 to 9 follow the user_vehicles column order; the keys vehicle_milese and
			// vehicle_mailes_extra must stay spelled as the column names.
			values.put( "vehicle_id", cursor.getString( 0 ) );
			values.put( "vehicle_type", cursor.getString( 1 ) );
			values.put( "vehicle_mfg_date", cursor.getString( 2 ) );
			values.put( "vehicle_no", cursor.getString( 3 ) );
			values.put( "vehicle_test_date", cursor.getString( 4 ) );
			values.put( "vehicle_milese", cursor.getString( 5 ) );
			values.put( "vehicle_mailes_extra", cursor.getString( 6 ) );
			values.put( "vehicle_care_per_miles", cursor.getString( 7 ) );
			values.put( "vehicle_image_name", cursor.getString( 8 ) );
			values.put( "schedule", cursor.getString( 9 ) );

		}
		cursor.close();
		db.close();
		return values;
	}

	/**
	 * Works as an upsert keyed on vehicle_id: the row is updated when the id is present and
	 * matches a row; otherwise the values are inserted as a new row.
	 */
	public void updateVehicleData( ContentValues values )
	{
		SQLiteDatabase db = openConnection();
			int affected = 0;
			Log.d( "TAg in DB", "" + values.getAsString( "vehicle_id" ) );
			if( !TextUtils.isEmpty(values.getAsString( "vehicle_id" ) ))
				affected = db.update( "user_vehicles", values, "vehicle_id=?",
						new String[]
					{
					values.getAsString( "vehicle_id" )
					} );
			System.out.println( "Affected rows : " + affected );
			// Zero covers both an empty id and an id with no row. For example, vehicle_id "9" with
			// no such row updates nothing, and the insert then creates a row carrying id 9.
			if( affected == 0 )
				db.insert( "user_vehicles", null, values );
			db.close();
	}

	/**
	 * Removes the vehicle, then each insurance linked to it through vehicle_insurance_map, along
	 * with that insurance's reminder. An empty id deletes nothing.
	 */
	public void deleteVehicleData(String v_id){
		SQLiteDatabase db = openConnection();
		Log.d("TAg in DB", ""+v_id);
		if( !TextUtils.isEmpty(v_id) ){
			db.delete("user_vehicles", "vehicle_id=?", new String[]{v_id});
			// The links are still present here because only the user_vehicles row has been
			// deleted; deleteInsuranceData removes the map rows afterwards.
			ArrayList<ContentValues> ins_vehicle = getInsuranceData_byVehicleID(v_id);
			for(int i=0;i<ins_vehicle.size();i++){
				String i_id = ins_vehicle.get(i).getAsString("insurance_id");
			  Log.d("Insurance id", i_id+" "+(Integer.parseInt(i_id)+100));
			deleteInsuranceData(i_id);
			// An insurance's reminder uses the insurance id plus 100 as its unique_id. For
			// example, insurance "3" has reminder "103". A non-numeric id makes parseInt throw.
			deleteReminder(String.valueOf((Integer.parseInt(i_id)+100)));
			}
			
		}
		db.close();
	}
	
	public ArrayList<ContentValues> getAllVehiclesData()
	{
		SQLiteDatabase db = openConnection();
		Cursor cursor = db.query( "user_vehicles", null, null,
				null, null, null, null );
		ArrayList<ContentValues> valuesList = new ArrayList<ContentValues>();

		// The cursor starts before the first row, so getCount calls to moveToNext visit every row
		// once; an empty table gives an empty list.
		for( int i = 0 ; i < cursor.getCount() ; i++ )
		{
			if( cursor.moveToNext() )
			{
				ContentValues values = new ContentValues();
				values.put( "vehicle_id", cursor.getString( 0 ) );
				values.put( "vehicle_type", cursor.getString( 1 ) );
				values.put( "vehicle_mfg_date", cursor.getString( 2 ) );
				values.put( "vehicle_no", cursor.getString( 3 ) );
				values.put( "vehicle_test_date", cursor.getString( 4 ) );
				values.put( "vehicle_milese", cursor.getString( 5 ) );
				values.put( "vehicle_mailes_extra", cursor.getString( 6 ) );
				values.put( "vehicle_care_per_miles", cursor.getString( 7 ) );
				values.put( "vehicle_image_name", cursor.getString( 8 ) );
				values.put( "schedule", cursor.getString( 9 ) );
				valuesList.add( values );

			}
		}
		cursor.close();
		db.close();
		return valuesList;
	}
	
	/**
	 * Returns every insurance row, whether or not it is linked to a vehicle.
	 */
	public ArrayList<ContentValues> getAllInsData()
	{
		SQLiteDatabase db = openConnection();
		Cursor cursor = db.query( "vehicle_insurance", null, null,
				null, null, null, null );
		ArrayList<ContentValues> valuesList = new ArrayList<ContentValues>();

		for( int i = 0 ; i < cursor.getCount() ; i++ )
		{
			if( cursor.moveToNext() )
			{
				ContentValues values = new ContentValues();
				// Positions 0 to 12 follow the vehicle_insurance column order from Database.
				values.put( "insurance_id", cursor.getString( 0 ) );
				values.put( "insurance_name", cursor.getString( 1 ) );
				values.put( "insurance_number", cursor.getString( 2 ) );
					values.put( "insurance_validity_date", cursor.getString( 3 ) );
				values.put( "insurance_agentname", cursor.getString( 4 ) );
				     values.put( "insurance_email", cursor.getString( 5 ) );
				values.put( "insurance_phone_no", cursor.getString( 6 ) );
				values.put( "insurance_company_name", cursor.getString( 7 ) );
				values.put( "insurance_cost", cursor.getString( 8 ) );
				values.put( "insurance_image_name", cursor.getString( 9 ) );
				values.put( "insurance_towing_cname", cursor.getString( 10 ) );
				values.put( "insurance_towing_phno", cursor.getString( 11 ) );
				values.put( "schedule", cursor.getString( 12 ) );
				valuesList.add( values );
			}
		}
		cursor.close();
		db.close();
		return valuesList;
	}
	
	public ArrayList<ContentValues> getInsuranceData_byVehicleID( String vehicle_id )
	{
		SQLiteDatabase db = openConnection();
		// Picks the insurances whose id appears in the map table for this vehicle; a vehicle with
		// no links gives an empty list.
		String sql="select * from vehicle_insurance where vehicle_insurance.insurance_id in (select insurance_id from vehicle_insurance_map where vehicle_insurance_map.vehicle_id =?)";
		Log.d("SQL", ""+sql);
		Cursor cursor = db.rawQuery(sql, new String[]{String.valueOf(vehicle_id)});
		ArrayList<ContentValues> valuesList = new ArrayList<ContentValues>();

		for( int i = 0 ; i < cursor.getCount() ; i++ )
		{
			if( cursor.moveToNext() )
			{
				ContentValues values = new ContentValues();
				values.put( "insurance_id", cursor.getString( 0 ) );
				values.put( "insurance_name", cursor.getString( 1 ) );
				values.put( "insurance_number", cursor.getString( 2 ) );
				values.put( "insurance_validity_date", cursor.getString( 3 ) );
				values.put( "insurance_agentname", cursor.getString( 4 ) );
				values.put( "insurance_email", cursor.getString( 5 ) );
				values.put( "insurance_phone_no", cursor.getString( 6 ) );
				values.put( "insurance_company_name", cursor.getString( 7 ) );
				values.put( "insurance_cost", cursor.getString( 8 ) );
				values.put( "insurance_image_name", cursor.getString( 9 ) );
				values.put( "insurance_towing_cname", cursor.getString( 10 ) );
				values.put( "insurance_towing_phno", cursor.getString( 11 ) );
				values.put( "schedule", cursor.getString( 12 ) );
				valuesList.add( values );
			}
		}
		cursor.close();
		db.close();
		return valuesList;
	}
	
	/**
	 * Inserts the insurance, reads back the highest insurance_id as its new id, and records the
	 * vehicle-to-insurance link in vehicle_insurance_map.
	 */
	public int addInsuranceInfo( ContentValues values,String vehicle_id )
	{
		SQLiteDatabase db = openConnection();
		db.insert( "vehicle_insurance", null, values );
		Log.d("insurance data insertion", ""+values);
		int insurance_id=0;
	    // Column 0 of select * is insurance_id, the first column of vehicle_insurance.
	    String sql="select * from vehicle_insurance order by insurance_id desc limit 1";
	    Cursor cur1 = db.rawQuery(sql, null);
	    if(cur1.moveToFirst())
		{
	    	insurance_id = cur1.getInt(0);
		}
	    cur1.close();
	    Log.d("insurance id fetch", ""+insurance_id);
		try{
		db.execSQL("insert into vehicle_insurance_map(vehicle_id,insurance_id) values (?,?);", new Object[]{vehicle_id, insurance_id});
        Log.d("insurance id and vehicle id insert", "success");
		}
		catch(Exception e){
			Log.d("error in insertion", ""+e);
		}
		db.close();
		return insurance_id;
	}
	
	/**
	 * Upsert keyed on insurance_id: an empty or unmatched id leads to an insert. It does not
	 * change the vehicle_insurance_map links.
	 */
	public void updateInsuranceInfo( ContentValues values )
	{
		SQLiteDatabase db = openConnection();
		
		int affected=0;
		Log.d("TAg in DB", ""+values.getAsString( "insurance_id" ));
		if( !TextUtils.isEmpty(values.getAsString( "insurance_id" )) )
				affected = db.update( "vehicle_insurance", values,
						"insurance_id=?", new String[]
					{
					values.getAsString( "insurance_id" )
					} );
			System.out.println( "Affected rows : " + affected );
			if( affected == 0 ){
				db.insert( "vehicle_insurance", null, values );
			}
			db.close();
	}
	
	/**
	 * Returns an empty ContentValues when no insurance has this id.
	 */
	public ContentValues getInsuranceData_byID( String insurance_id )
	{
		ContentValues values = new ContentValues();
		SQLiteDatabase db = openConnection();
		Cursor cursor = db.query( "vehicle_insurance", null, "insurance_id=?",
				new String[]
					{
					insurance_id
					}, null, null, null );
		if( cursor.moveToFirst() )
		{
			values.put( "insurance_id", cursor.getString( 0 ) );
			values.put( "insurance_name", cursor.getString( 1 ) );
			values.put( "insurance_number", cursor.getString( 2 ) );
				values.put( "insurance_validity_date", cursor.getString( 3 ) );
			values.put( "insurance_agentname", cursor.getString( 4 ) );
			     values.put( "insurance_email", cursor.getString( 5 ) );
			values.put( "insurance_phone_no", cursor.getString( 6 ) );
			values.put( "insurance_company_name", cursor.getString( 7 ) );
			values.put( "insurance_cost", cursor.getString( 8 ) );
			values.put( "insurance_image_name", cursor.getString( 9 ) );
			values.put( "insurance_towing_cname", cursor.getString( 10 ) );
			values.put( "insurance_towing_phno", cursor.getString( 11 ) );
			values.put( "schedule", cursor.getString( 12 ) );
		}
		cursor.close();
		db.close();
		return values;
	}
	
	/**
	 * Same column mapping as getVehicleData, but the lookup is by vehicle_id.
	 */
	public ContentValues getVehicleData_byID( String vehicle_id )
	{
		ContentValues values = new ContentValues();
		SQLiteDatabase db = openConnection();
		Cursor cursor = db.query( "user_vehicles", null, "vehicle_id=?",
				new String[]
					{
					vehicle_id
					}, null, null, null );

		if( cursor.moveToFirst() )
		{
			values.put( "vehicle_id", cursor.getString( 0 ) );
			values.put( "vehicle_type", cursor.getString( 1 ) );
			values.put( "vehicle_mfg_date", cursor.getString( 2 ) );
			values.put( "vehicle_no", cursor.getString( 3 ) );
			values.put( "vehicle_test_date", cursor.getString( 4 ) );
			values.put( "vehicle_milese", cursor.getString( 5 ) );
			values.put( "vehicle_mailes_extra", cursor.getString( 6 ) );
			values.put( "vehicle_care_per_miles", cursor.getString( 7 ) );
			values.put( "vehicle_image_name", cursor.getString( 8 ) );
			values.put( "schedule", cursor.getString( 9 ) );
		}
		cursor.close();
		db.close();
		return values;
	}
	
	/**
	 * Deletes the insurance and all of its vehicle links. If the quick-dial entry points at this
	 * insurance, that entry is cleared too.
	 */
	public void deleteInsuranceData(String i_id){
		SQLiteDatabase db = openConnection();
		Log.d("TAg in DB", ""+i_id);
		if( !TextUtils.isEmpty(i_id) ){
			db.delete("vehicle_insurance", "insurance_id=?", new String[]{i_id});
			db.delete("vehicle_insurance_map", "insurance_id=?", new String[]{i_id});
			// The quick-dial table holds at most one row, so matching its insurance_id is enough
			// to decide whether to clear the whole table.
			ContentValues val=getquickInsuranceData();
			   if(val.getAsString("insurance_id")!=null && val.getAsString("insurance_id").equals(i_id))
			   {
				   db.delete("insurance_quick_dial_data",null,null);
			   }
		}
		db.close();
	}
	
	/**
	 * Sets the vehicle's test date and schedule, then returns the row as it now reads. An empty id
	 * skips the update, and the lookup then returns whatever matches the empty id, usually
	 * nothing.
	 */
	public ContentValues vehiclescheduleupdate(String vehicle_id,String date,String schedule)
	{
		SQLiteDatabase db = openConnection();
		Log.d("TAg in DB", vehicle_id+" "+date);
		String sql="UPDATE user_vehicles SET vehicle_test_date =?, schedule = ? WHERE vehicle_id=?";
		      if(!TextUtils.isEmpty(vehicle_id) ){
			db.execSQL(sql, new Object[]{date, schedule, vehicle_id});
		}
		      ContentValues vals=getVehicleData_byID(vehicle_id);
			db.close();
			return vals;
	}
	
	/**
	 * Like vehiclescheduleupdate, but for an insurance's validity date and schedule.
	 */
	public ContentValues insurancescheduleupdate(String insurance_id,String date,String schedule)
	{
		SQLiteDatabase db = openConnection();
		Log.d("TAg in DB", insurance_id+" "+date);
		String sql="UPDATE vehicle_insurance SET insurance_validity_date =?, schedule = ? WHERE insurance_id=?";
		      if(!TextUtils.isEmpty(insurance_id) ){
			db.execSQL(sql, new Object[]{date, schedule, insurance_id});
		}
		      ContentValues vals=getInsuranceData_byID(insurance_id);
			db.close();
			return vals;
	}
	
	/**
	 * Inserts without checking for an existing unique_id; Updatereminder is the variant that
	 * avoids duplicates.
	 */
	public void addreminder( ContentValues values )
	{
			SQLiteDatabase db = openConnection();
			db.insert( "reminder", null, values );
			
			db.close();
	}
	
	/**
	 * Deletes every reminder row with this unique_id; an empty id deletes nothing.
	 */
	public void deleteReminder(String id){
		SQLiteDatabase db = openConnection();
		Log.d("TAg in DB", ""+id);
		if( !TextUtils.isEmpty(id) ){
			db.delete("reminder", "unique_id=?", new String[]{id});
		}
		db.close();
	}
	
	/**
	 * Upsert keyed on unique_id: an empty or unmatched id leads to an insert.
	 */
	public void Updatereminder( ContentValues values )
	{
		SQLiteDatabase db = openConnection();
		
		int affected=0;
		Log.d("TAg in DB", ""+values.getAsString( "unique_id" ));
		if( !TextUtils.isEmpty(values.getAsString( "unique_id" )) )
				affected = db.update( "reminder", values,
						"unique_id=?", new String[]
					{
					values.getAsString( "unique_id" )
					} );
			System.out.println( "Affected rows : " + affected );
			if( affected == 0 ){
				db.insert( "reminder", null, values );
			}
			db.close();
	}
	
	public ArrayList<ContentValues> Getall_reminder()
	{
		SQLiteDatabase db = openConnection();
		Cursor cursor = db.query( "reminder", null, null , null, null, null, null );
		ArrayList<ContentValues> valuesList = new ArrayList<ContentValues>();

		for( int i = 0 ; i < cursor.getCount() ; i++ )
		{
			if( cursor.moveToNext() )
			{
				ContentValues values = new ContentValues();
				// Positions 0 to 5 follow the reminder column order; heading_tile is the column's
				// own spelling.
				values.put( "unique_id", cursor.getString( 0 ) );
				values.put( "unique_identifier", cursor.getString( 1 ) );
				values.put( "heading_tile", cursor.getString( 2 ) );
				values.put( "schedulebefore", cursor.getString( 3 ) );
				values.put( "last_date", cursor.getString( 4 ) );
				values.put( "message", cursor.getString( 5 ) );
				valuesList.add( values );

			}
		}
		cursor.close();
		db.close();
		return valuesList;
	}
	
	/**
	 * Changes a reminder's lead time and last date by unique_id. execSQL reports no row count, so
	 * affected stays 0 and an unknown id changes nothing.
	 */
	public void update_schedule_in_reminder( String id,String schedule_before,String date )
	{
		SQLiteDatabase db = openConnection();
		
		int affected=0;
		Log.d("update data",id + " "+schedule_before);
		if( !TextUtils.isEmpty(id) ){
			String s="UPDATE reminder SET schedulebefore =?,last_date =? WHERE unique_id=?";
			 Log.d("update data", ""+s);
			db.execSQL(s, new Object[]{schedule_before, date, id});
		}
			System.out.println( "Affected rows : " + affected );
			
			db.close();
	}
	
	/**
	 * Same as update_schedule_in_reminder, but last_date is left unchanged.
	 */
	public void update_schedule_in_reminder1( String id,String schedule_before )
	{
		SQLiteDatabase db = openConnection();
		
		int affected=0;
		Log.d("update data",id + " "+schedule_before);
		if( !TextUtils.isEmpty(id) ){
			String s="UPDATE reminder SET schedulebefore =? WHERE unique_id=?";
			 Log.d("update data", ""+s);
			db.execSQL(s, new Object[]{schedule_before, id});
		}
			System.out.println( "Affected rows : " + affected );
			
			db.close();
	}
	
	/**
	 * Seasonal reminders are keyed by unique_vehicle_id; a plain insert can add a second row for
	 * the same key.
	 */
	public void addSeasonalreminder( ContentValues values )
	{
			SQLiteDatabase db = openConnection();
			db.insert( "vehicle_seasonal_reminder", null, values );
			
			db.close();
	}
	
	/**
	 * Deletes every seasonal reminder row for this key; an empty id deletes nothing.
	 */
	public void deleteSeasonalReminder(String id){
		SQLiteDatabase db = openConnection();
		Log.d("TAg in DB", ""+id);
		if( !TextUtils.isEmpty(id) ){
			db.delete("vehicle_seasonal_reminder", "unique_vehicle_id=?", new String[]{id});
		}
		db.close();
	}
	
	/**
	 * Upsert keyed on unique_vehicle_id, following the same pattern as Updatereminder.
	 */
	public void UpdateSeasonalreminder( ContentValues values )
	{
		SQLiteDatabase db = openConnection();
		
		int affected=0;
		Log.d("TAg in DB", ""+values.getAsString( "unique_vehicle_id" )+" "+values);
		
		if( !TextUtils.isEmpty(values.getAsString( "unique_vehicle_id" )) )
				affected = db.update( "vehicle_seasonal_reminder", values,
						"unique_vehicle_id=?", new String[]
					{
					values.getAsString( "unique_vehicle_id" )
					} );
			System.out.println( "Affected rows : " + affected );
			if( affected == 0 ){
				db.insert( "vehicle_seasonal_reminder", null, values );
			}
			db.close();
	}
	
	/**
	 * Returns the first row for this key, or an empty ContentValues; in the empty case the log
	 * shows null between the zeros.
	 */
	public ContentValues getDataSeasonalreminder( String id )
	{
		SQLiteDatabase db = openConnection();
		Cursor cursor = db.query( "vehicle_seasonal_reminder", null, "unique_vehicle_id=?" , new String[]
				{
				id
				}, null, null, null );
		ContentValues values = new ContentValues();
		if( cursor.moveToFirst() )
		{
			values.put( "unique_vehicle_id", cursor.getString( 0 ) );
			values.put( "unique_identifier", cursor.getString( 1 ) );
			values.put( "heading_tile", cursor.getString( 2 ) );
			values.put( "schedulebefore", cursor.getString( 3 ) );
			values.put( "last_date", cursor.getString( 4 ) );
			values.put( "message", cursor.getString( 5 ) );
		}
		
		cursor.close();
		db.close();
		Log.d("seasonal reminder", "000"+values.getAsString("unique_vehicle_id")+"000");
		return values;
	}
	
	/**
	 * Returns every seasonal reminder row in table order.
	 */
	public ArrayList<ContentValues> Getall_Seasonalreminder()
	{
		SQLiteDatabase db = openConnection();
		Cursor cursor = db.query( "vehicle_seasonal_reminder", null, null , null, null, null, null );
		ArrayList<ContentValues> valuesList = new ArrayList<ContentValues>();

		for( int i = 0 ; i < cursor.getCount() ; i++ )
		{
			if( cursor.moveToNext() )
			{
				ContentValues values = new ContentValues();
				values.put( "unique_vehicle_id", cursor.getString( 0 ) );
				values.put( "unique_identifier", cursor.getString( 1 ) );
				values.put( "heading_tile", cursor.getString( 2 ) );
				values.put( "schedulebefore", cursor.getString( 3 ) );
				values.put( "last_date", cursor.getString( 4 ) );
				values.put( "message", cursor.getString( 5 ) );
				valuesList.add( values );

			}
		}
		cursor.close();
		db.close();
		return valuesList;
	}
	
	/**
	 * Changes heading_tile and last_date for one key; an unknown key changes nothing and adds no
	 * row.
	 */
	public void update_seasonal_schedule_in_reminder( String id,String heading_tile,String date )
	{
		SQLiteDatabase db = openConnection();
		
		int affected=0;
		Log.d("update data",id + " "+heading_tile);
		if( !TextUtils.isEmpty(id) ){
			String s="UPDATE vehicle_seasonal_reminder SET heading_tile =?,last_date =? WHERE unique_vehicle_id=?";
			 Log.d("update data", ""+s);
			db.execSQL(s, new Object[]{heading_tile, date, id});
		}
			System.out.println( "Affected rows : " + affected );
			
			db.close();
	}
	
	/**
	 * Appends a row; updatequickInsuranceData is the call that keeps the table to one entry.
	 */
	public void addquickInsuranceData( ContentValues values )
	{
			SQLiteDatabase db = openConnection();
			db.insert( "insurance_quick_dial_data", null, values );
			db.close();
	}
	
	public void updatequickInsuranceData(ContentValues values)
	{
		SQLiteDatabase db =openConnection();
		// Clearing the table first leaves exactly one quick-dial entry, which
		// getquickInsuranceData and deleteInsuranceData depend on.
		db.delete("insurance_quick_dial_data", null,null);
         db.insert("insurance_quick_dial_data", null, values);
		db.close();
	}

	public ContentValues getquickInsuranceData()
	{
		ContentValues values = new ContentValues();
		SQLiteDatabase db = openConnection();
		Cursor cursor = db.query( "insurance_quick_dial_data", null, null, null, null, null,
				null );
		// Only the first row is read, with its five columns in the order from Database; with no
		// row, the caller gets an empty ContentValues, so insurance_id reads as null.
		if( cursor.moveToFirst() )
		{
			values.put( "insurance_id", cursor.getString( 0 ) );
			values.put( "insurance_number", cursor.getString( 1 ) );
			values.put( "insurance_name", cursor.getString( 2 ) );
			values.put( "insurance_phone_no", cursor.getString( 3 ) );
			values.put( "insurance_towing_phno", cursor.getString( 4 ) );
		}
		cursor.close();
		db.close();
		return values;
	}
	
}
