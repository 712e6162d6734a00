package com.obmebex.rmfon.receivers;

import android.content.Context;
import android.content.Intent;
import android.os.PowerManager;

import androidx.legacy.content.WakefulBroadcastReceiver;

import com.obmebex.rmfon.services.AlarmIntentService;

/*
 *
 * When the Alarm Manager fires an alarm, this will receive that Intent and start the AlarmIntentService
 * in a safe way that ensures that the device will not sleep while the service starts and runs.
 *
 */

public class AlarmReceiver extends WakefulBroadcastReceiver {
    //WakefulBroadcastReceiver is an extension of BroadcastReceiver that works in conjunction with a service to let the device sleep in a controlled way.

    @Override
    public void onReceive( Context context, Intent intentReceive ) {
        //Attempt to grab the wake lock
        PowerManager powerManager = ( PowerManager ) context.getSystemService( Context.POWER_SERVICE );
        // ACQUIRE_CAUSES_WAKEUP turns the screen on as the lock is taken. Nothing here releases
        // the lock, so it ends only when the timeout below runs out.
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(
                PowerManager.SCREEN_DIM_WAKE_LOCK |
                        PowerManager.ACQUIRE_CAUSES_WAKEUP, "RMFON_ALARM" );
        //Not reference counted, held for at most 60 seconds.
        wakeLock.setReferenceCounted( false );
        // The timeout is the only thing that ends this lock. Without it the screen would stay
        // dim-lit indefinitely.
        wakeLock.acquire( 60_000 );

        Intent alarmService = new Intent( context, AlarmIntentService.class );
        alarmService.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // startWakefulService holds its own partial wake lock until the service calls
        // completeWakefulIntent with this intent.
        startWakefulService( context, alarmService );
    }
}
