/*
 * Runs once per alarm. When started with its custom action, it loads regular and seasonal
 * reminders through DBModel and posts a notification for each row whose due moment has passed.
 * Tapping a notification opens ReminderActivity or SeasonalView with that row's fields as extras.
 * A row's due moment is 08:00 on its "last_date", moved earlier by the lead time coded in
 * "schedulebefore". The fields hold the database handle, the fetched lists and the current time
 * between calls, so both checks need dbModel set first, as onStartCommand does before calling
 * them.
 */
package com.david.VehicleDocs.Utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.david.VehicleDocs.R;
import com.david.VehicleDocs.ReminderActivity;
import com.david.VehicleDocs.SeasonalView;
import com.david.VehicleDocs.db.DBModel;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class CustomService extends Service{
	DBModel dbModel;
	ArrayList<ContentValues> reminderList;
	ArrayList<ContentValues> reminderList1;
	NotificationManager notificationManager;
	Notification notification;
	long nowmillis;
@Override
public IBinder onBind(Intent intent) {
	return null;
}
@Override
public void onCreate() {
	super.onCreate();
}
@Override
public int onStartCommand(Intent intent, int flags, int startId) {
	// A null intent, which the system passes when it restarts a service, skips both checks, and
	// the service still stops itself.
	if(intent!=null && intent.getAction().equals("android.david.action.customservice")){
		Log.d("service\t","called");
		dbModel=DBModel.getInstance(getBaseContext());
		checkreminders();
		checkseasonalreminders();
	}
	// The checks are done, so the service stops until the next alarm starts it.
	stopSelf(startId);
	return super.onStartCommand(intent, flags, startId);
}
public void checkseasonalreminders(){
	reminderList1=new ArrayList<ContentValues>();
	// The empty list made just above is replaced at once, so only the database result is used.
	reminderList1=dbModel.Getall_Seasonalreminder();
	nowmillis=getcurrentmillis();
	for (int i = 0; i < reminderList1.size(); i++) {
		ContentValues val=reminderList1.get(i);
		long fetchmillis=getmillisfromdate(val.getAsString("last_date"), val.getAsString("schedulebefore"));
		// A row is notified again on every run while its due moment lies before now; reusing its
		// id replaces the earlier notification rather than adding one.
		if(fetchmillis<nowmillis){
			Log.d("Reminder milles","Current: "+nowmillis+" reminder millis: "+fetchmillis);
			// Any number other than 1 takes the seasonal branch of pullnotification.
			pullnotification(val,getBaseContext(),2);
		}
	} 
	
}
public void checkreminders(){
	reminderList=new ArrayList<ContentValues>();
	// The empty list made just above is replaced at once, so only the database result is used.
	reminderList=dbModel.Getall_reminder();
	nowmillis=getcurrentmillis();
	for (int i = 0; i < reminderList.size(); i++) {
		ContentValues val=reminderList.get(i);
		long fetchmillis=getmillisfromdate(val.getAsString("last_date"), val.getAsString("schedulebefore"));
		if(fetchmillis<nowmillis){
			Log.d("Reminder milles","Current: "+nowmillis+" reminder millis: "+fetchmillis);
			pullnotification(val,getBaseContext(),1);
		}
	} 
}
/**
 * Returns the same value as System.currentTimeMillis, since a calendar round trip doesn't change
 * epoch milliseconds.
 */
public long getcurrentmillis(){
Calendar cal=Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
cal.setTimeInMillis(System.currentTimeMillis());
 return cal.getTimeInMillis();
}
public void pullnotification(ContentValues vals,Context con,int num){
	String message;
	int notifyID;
	Intent intentAlarm=null;
	String last_date,schedulebefore,unique_identifier,heading_tile;
	// Both branches read the same fields, but they open different screens and take the id from
	// "unique_id" or "unique_vehicle_id", so a regular row and a seasonal row with equal numbers
	// share one notification slot.
	if(num==1){
		intentAlarm = new Intent(con,ReminderActivity.class);
		intentAlarm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		message=vals.getAsString("message");
		// The id must parse as an int; it serves as both the notification id and the PendingIntent
		// request code.
		notifyID=Integer.parseInt(vals.getAsString("unique_id"));
		Log.d("notifyid",""+notifyID);
		unique_identifier=vals.getAsString("unique_identifier");
		heading_tile=vals.getAsString("heading_tile");
		last_date=vals.getAsString("last_date");
		schedulebefore=vals.getAsString("schedulebefore");
		intentAlarm.putExtra("message",message);
		intentAlarm.putExtra("unique_id", String.valueOf(notifyID));
		intentAlarm.putExtra("unique_identifier", unique_identifier);
		intentAlarm.putExtra("last_date", last_date);
		intentAlarm.putExtra("heading_tile", heading_tile);
		intentAlarm.putExtra("schedulebefore", schedulebefore);
	}else{
		intentAlarm = new Intent(con,SeasonalView.class);
		intentAlarm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		message=vals.getAsString("message");
		notifyID=Integer.parseInt(vals.getAsString("unique_vehicle_id"));
		unique_identifier=vals.getAsString("unique_identifier");
		heading_tile=vals.getAsString("heading_tile");
		last_date=vals.getAsString("last_date");
		schedulebefore=vals.getAsString("schedulebefore");
		intentAlarm.putExtra("message",message);
		intentAlarm.putExtra("unique_vehicle_id", String.valueOf(notifyID));
		intentAlarm.putExtra("unique_identifier", unique_identifier);
		intentAlarm.putExtra("last_date", last_date);
		intentAlarm.putExtra("heading_tile", heading_tile);
		intentAlarm.putExtra("schedulebefore", schedulebefore);
	}
	  // The notification id as request code gives each notification its own PendingIntent, so
	  // each one opens with its own extras.
	  PendingIntent pIntent = PendingIntent.getActivity(con, notifyID, intentAlarm,PendingIntent.FLAG_UPDATE_CURRENT);  
	  notification  = new NotificationCompat.Builder(getApplicationContext())
      .setContentTitle("Vehicle Docs")
      .setContentText(message)
      .setSmallIcon(R.drawable.vehicle_doces_final_icons)
      .setContentIntent(pIntent)
      .setAutoCancel(true).build();
	  NotificationManager notificationManager = 
		 (NotificationManager) this.getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
	// The defaults are added to the built Notification before notify, so light, vibration and
	// sound go with it.
	notification.defaults |= Notification.DEFAULT_LIGHTS;
    notification.defaults |= Notification.DEFAULT_VIBRATE;
    notification.defaults |= Notification.DEFAULT_SOUND;
	notificationManager.notify(notifyID, notification); 
}
/**
 * Expects the date as day-month-year numbers joined by hyphens and the schedule as a numeric code;
 * either one failing to parse throws. For example, day 10 with schedule "2" gives 08:00 on day 3
 * of that month.
 */
public long getmillisfromdate(String date,String schedule){
	String[] fixeddate=date.split("-");
	int day=Integer.valueOf(fixeddate[0]);
	int month=Integer.valueOf(fixeddate[1]);
	int year=Integer.valueOf(fixeddate[2]);
	int numofdays=30;
	// Code 1 and any unknown code mean 30 days, 2 means 7, 3 means 1, and 10 means the day itself.
	switch (Integer.parseInt(schedule)) {
	case 1:
		numofdays=30;
		break;
	case 2:
		numofdays=7;
		break;
	case 3:
		numofdays=1;
		break;
	case 10:
		numofdays=0;
		break;
	default:
		numofdays=30;
		break;
	}
	// The calendar starts from the current instant, so the milliseconds field keeps the current
	// value and the result can be up to 999 ms past 08:00:00.
	Calendar cal=Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
	cal.set(Calendar.DAY_OF_MONTH, day);
	cal.set(Calendar.MONTH,month-1);
	cal.set(Calendar.YEAR,year);
	cal.set(Calendar.HOUR_OF_DAY, 8);
	cal.set(Calendar.MINUTE, 0);
	cal.set(Calendar.SECOND, 0);
	// The subtraction rolls across month and year boundaries, so day 5 minus 7 days lands in the
	// previous month.
	cal.add(Calendar.DATE, -numofdays);
	return cal.getTimeInMillis();
}
@Override
public void onDestroy() {
	super.onDestroy();
}
}
