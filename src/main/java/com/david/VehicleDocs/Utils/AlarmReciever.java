/*
 * After the device finishes booting, registers again the daily inexact wake-up alarm that starts
 * CustomService with its custom action. The alarm is first aimed at 08:00:00 of the current day.
 * It uses the same service, action and request code 0 as FileUtils.StartReminder, so both refer to
 * one matching PendingIntent.
 */
package com.david.VehicleDocs.Utils;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

public class AlarmReciever extends BroadcastReceiver{
@Override
public void onReceive(Context context, Intent intent) {
	if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
		Calendar cal=Calendar.getInstance(TimeZone.getDefault(), Locale.getDefault());		
		cal.setTimeInMillis(System.currentTimeMillis());
		// Unlike StartReminder, no day is added once 08:00 has passed, so the start may lie in the
		// past and the first run is then delivered right away.
		cal.set(Calendar.HOUR_OF_DAY,8);
		cal.set(Calendar.MINUTE, 0);
		cal.set(Calendar.SECOND, 0);
		long millies=cal.getTimeInMillis();
		Intent intentAlarm = new Intent(context,CustomService .class);
		intentAlarm.setAction("android.david.action.customservice");
		AlarmManager alarmManager = (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
		 PendingIntent pi = PendingIntent.getService(context, 0, intentAlarm, PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.setInexactRepeating(AlarmManager.RTC_WAKEUP, millies, AlarmManager.INTERVAL_DAY, pi);  
	}
}
}
