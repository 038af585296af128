/*
 * Groups helpers for loading and saving bitmaps with a fallback resource, applying and persisting
 * a language choice, and scheduling the daily alarm that starts CustomService. The language
 * methods are instance methods sharing the prefs and editor fields. changelanguage saves whatever
 * position it is given, and fetchpreference reads that saved position back and applies it again.
 * StartReminder shares its request code and intent with the boot receiver, so both manage one
 * alarm.
 */
package com.david.VehicleDocs.Utils;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class FileUtils {
	SharedPreferences.Editor editor;
	SharedPreferences prefs;
	/**
	 * Any exception while opening or decoding falls back to the default resource, but data that
	 * opens yet doesn't decode makes decodeStream return null, which is returned as is.
	 */
	public static Bitmap readFromFile(Activity activity, File fileName, int defaultResourceID){
		Bitmap bmp;
		BitmapFactory.Options o2=new BitmapFactory.Options();
		try {
			FileInputStream stream2 = new FileInputStream(fileName);
			 bmp = BitmapFactory.decodeStream(stream2, null, o2);
			 stream2.close();
		} catch (Exception e) {
			 bmp = BitmapFactory.decodeResource(activity.getResources(), defaultResourceID);
		}
		return bmp;
	}

	/**
	 * Saves the bitmap as PNG, quality being ignored for that format; a null bitmap is replaced by
	 * the default resource. A file that can't be opened is reported and left unwritten.
	 */
	public static void writeFile(Activity activity, Bitmap bmp, File filename, int defaultResourceID) {
		OutputStream outStream = null;
		try {
			outStream = new FileOutputStream(filename);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return;
		}
		if(bmp == null)
			bmp = BitmapFactory.decodeResource(activity.getResources(), defaultResourceID);
		bmp.compress(Bitmap.CompressFormat.PNG, 100, outStream);
		try {
			outStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Positions 0 to 5 map to English, "de", "fr", "es", "ro" and "iw", and any other position
	 * means English. Only the non-English cases call Locale.setDefault, so choosing English leaves
	 * the process default at the previous choice. An unknown position is still saved as given and
	 * maps to English again when read back.
	 */
	public void changelanguage(int postion,Context con){
		Locale locale = null;
		Configuration config = new Configuration();
		switch (postion) {
		case 0:
			config.locale = Locale.ENGLISH;
			break;
		case 1:
			 locale = new Locale("de");
		     Locale.setDefault(locale);
		     config.locale = locale;
			break;
		case 2:
			locale = new Locale("fr");
		     Locale.setDefault(locale);
		     config.locale = locale;
		     break;
		case 3:
			locale = new Locale("es");
		     Locale.setDefault(locale);
		     config.locale = locale;
		     break;
		case 4:
			locale = new Locale("ro");
		     Locale.setDefault(locale);
		     config.locale = locale;
		     break;
		case 5:
			locale = new Locale("iw");
		     Locale.setDefault(locale);
		     config.locale = locale;
		     break;
		default:
			config.locale = Locale.ENGLISH;
			break;  
		}
		// The configuration is applied to the resources of the given context, so text loaded after
		// this call uses the new language.
		con.getResources().updateConfiguration(config, con.getResources().getDisplayMetrics());
		savelanpreference(postion,con);
	}
	public void fetchpreference(Context con){
		SharedPreferences prf = con.getSharedPreferences("LanguagePrefsnew", 0);
		// The position is stored as a string, and a missing key yields "", which is treated as
		// position 0.
		String id = prf.getString("VehicleDocsLan", "");
		if(id.equals("") || id.equals(null))
		changelanguage(0,con);
		else
		changelanguage(Integer.parseInt(id),con);
	}
	public void savelanpreference(int position,Context con){
		prefs =con.getSharedPreferences("LanguagePrefsnew", 0);
		editor=prefs.edit();
		editor.putString("VehicleDocsLan",String.valueOf(position));
		// commit writes at once on the calling thread, so a following fetchpreference sees the new
		// value.
		editor.commit();
	}
	public static void StartReminder(Context con) {
		Calendar cal=Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());
		cal.setTimeInMillis(System.currentTimeMillis());
		// The alarm starts at the next 08:00: today's, or tomorrow's once today's has passed.
		cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH));
		cal.set(Calendar.HOUR_OF_DAY, 8);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		// For example, a call at 09:30 starts the alarm at 08:00 the next day, and a call at 07:00
		// starts it at 08:00 the same day.
		if (cal.getTimeInMillis() < System.currentTimeMillis())
			cal.add(Calendar.DAY_OF_MONTH, 1);
		long millies = cal.getTimeInMillis();
		Intent intentAlarm = new Intent(con,CustomService.class);
		intentAlarm.setAction("android.david.action.customservice");
		AlarmManager alarmManager = (AlarmManager) con.getSystemService(Context.ALARM_SERVICE);
		PendingIntent pi = PendingIntent.getService(con, 0,intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
		// Cancelling the matching PendingIntent first leaves a single daily alarm, whether one was
		// set at boot or by an earlier call.
		alarmManager.cancel(pi);
		alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, millies,	AlarmManager.INTERVAL_DAY, pi);
	}
}
