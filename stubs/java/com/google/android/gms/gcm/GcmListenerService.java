// Stand-in for Google Cloud Messaging (not served): a service that hands the extras of the intent starting it to onMessageReceived.
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class GcmListenerService extends Service {

    /**
     * Each start is one message: its extras are the data, the extra "from" the sender.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Bundle data = (intent != null) ? intent.getExtras() : null;
        if (data == null)
            data = new Bundle();
        onMessageReceived(data.getString("from"), data);
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    public void onMessageReceived(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
