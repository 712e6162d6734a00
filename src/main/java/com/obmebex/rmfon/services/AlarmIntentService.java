/*
 * Handles an alarm trigger on a worker thread. It opens the main activity with action ALARM,
 * stores that the alarm is no longer on, then releases the wake lock taken when the intent was
 * delivered.
 */
package com.obmebex.rmfon.services;

import android.app.IntentService;
import android.content.Intent;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.obmebex.rmfon.activities.MainActivity;
import com.orhanobut.hawk.Hawk;

public class AlarmIntentService extends IntentService {

    public AlarmIntentService() {
        super("AlarmIntentService");
    }

    public AlarmIntentService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Intent serviceIntent = new Intent(this, MainActivity.class);
        serviceIntent.setAction("ALARM");

        // Required to start an activity from a service context.
        serviceIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(serviceIntent);

        Hawk.put("PREF_ALARM_ON", false);
        WakefulBroadcastReceiver.completeWakefulIntent(intent);
    }
}
