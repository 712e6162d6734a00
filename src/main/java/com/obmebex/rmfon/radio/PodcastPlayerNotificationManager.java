/*
 * Shows the podcast playback notification for RadioService and turns its buttons into player
 * commands. Five broadcast PendingIntents, limited to the app's package, carry the action strings.
 * The class registers itself as their receiver each time a notification is built, and onReceive
 * maps each action to play, pause, seek or stop on the service. startNotification promotes the
 * service to the foreground and sets _started; updateCurrent and the artwork callback check that
 * flag, so nothing is posted after stopNotification clears it. Artwork is fetched asynchronously
 * and swapped into the notification already shown.
 */
package com.obmebex.rmfon.radio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.bosphere.filelogger.FL;
import com.obmebex.rmfon.activities.MainActivity;
import com.obmebex.rmfon.activities.OfflineActivity;
import com.obmebex.rmfon.retrofit.model.Episode;
import com.obmebex.rmfon.services.RadioService;
import com.peldalin.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class PodcastPlayerNotificationManager extends BroadcastReceiver {

    private static final String TAG = PodcastPlayerNotificationManager.class.getSimpleName();

    /**
     * Differs from the radio manager's ID, so each manager replaces or cancels only its own
     * notification.
     */
    private static final int NOTIFICATION_ID = 32586;
    private static final int REQUEST_CODE = 100;

    public static final String ACTION_PAUSE = "com.obmebex.rmfon.podcast.pause";
    public static final String ACTION_PLAY = "com.obmebex.rmfon.podcast.play";
    public static final String ACTION_REPLAY = "com.obmebex.rmfon.podcast.replay";
    public static final String ACTION_FORWARD = "com.obmebex.rmfon.podcast.forward";
    public static final String ACTION_DELETE = "com.obmebex.rmfon.podcast.delete";

    private RadioService _service;
    private NotificationManager _notificationManager;
    private final PendingIntent _stopIntent;
    private final PendingIntent _playIntnent;
    private final PendingIntent _deleteIntnent;
    private final PendingIntent _forwardIntnent;
    private final PendingIntent _replayIntnent;
    /**
     * Last episode shown; the play, pause, replay and forward handlers rebuild or seek from it, so
     * they rely on startNotification having run.
     */
    private Episode _episode;
    private boolean _started = false;
    private int _notificationColor;
    private boolean _offlineMode;

    public PodcastPlayerNotificationManager(RadioService service) {
        Log.d(TAG, "RadioPlayerNotificationManager->CoNsTrUcToR");
        _service = service;
        _notificationColor = _service.getColor(R.color.rmf_yellow);
        _notificationManager = (NotificationManager) _service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Clears every notification this app has posted, including one left by the radio manager.
        _notificationManager.cancelAll();
        String pkg = _service.getPackageName();

        // All five share REQUEST_CODE, but their differing actions make them separate
        // PendingIntents; FLAG_CANCEL_CURRENT replaces any earlier one with the same action.
        _stopIntent = PendingIntent.getBroadcast
                (_service, REQUEST_CODE, new Intent(ACTION_PAUSE).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        _playIntnent =  PendingIntent.getBroadcast
                (_service, REQUEST_CODE, new Intent(ACTION_PLAY).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        _deleteIntnent =  PendingIntent.getBroadcast
                (_service, REQUEST_CODE, new Intent(ACTION_DELETE).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        _forwardIntnent =  PendingIntent.getBroadcast
                (_service, REQUEST_CODE, new Intent(ACTION_FORWARD).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        _replayIntnent =  PendingIntent.getBroadcast
                (_service, REQUEST_CODE, new Intent(ACTION_REPLAY).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void startNotification(Episode episode) {
        Log.d(TAG, "startNotification");
        _episode = episode;
        // A null result means building failed and was logged; the service is then not promoted and
        // _started stays false.
        Notification notification = createNotification(episode);
        if (notification != null) {
            FL.d("PODCAST", TAG + ".startForeground() (startNotification)");
            _service.startForeground(NOTIFICATION_ID, notification);
            _started = true;
        }
    }

    public void stopNotification() {
        _started = false;

        try {
            _notificationManager.cancel(NOTIFICATION_ID);
            // The cancel runs first, so the notification is removed even when unregistering
            // throws.
            _service.unregisterReceiver(this);
        }
        catch (IllegalArgumentException ex) {
            // ignore if the receiver is not registered.
        }
        FL.d("PODCAST", TAG + ".stopNotification()");
        // true removes the notification together with the foreground state.
        _service.stopForeground(true);
    }

    private Notification createNotification(Episode episode) {
        try {
            // Register broadcasts
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_PAUSE);
            filter.addAction(ACTION_PLAY);
            filter.addAction(ACTION_DELETE);
            filter.addAction(ACTION_FORWARD);
            filter.addAction(ACTION_REPLAY);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // From Android 13 a context-registered receiver must declare its export state; not
                // exported limits it to broadcasts from this app.
                _service.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                _service.registerReceiver(this, filter);
            }

            // A null episode or podcast throws here, and the catch turns that into a null
            // notification.
            String title = episode.getPodcast().getTitle();
            String desc = episode.getTitle();
            String img = episode.getPodcast().getImg();

            String channelId = createNotificationChannel();

            //create notification to deisplay in system-tray
            NotificationCompat.Builder builder = new NotificationCompat.Builder(_service, channelId);

            addPlayPauseAction(builder);

            androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle();
            // Ties the notification's media controls to the service's media session.
            style.setMediaSession(_service.getMediaSession().getSessionToken());

            builder.setSmallIcon(R.drawable.notification)
                    .setColor(_service.getResources().getColor(R.color.blue_rmf))
                    .setDeleteIntent(_deleteIntnent)
                    .setContentIntent(createContentIntent())
                    .setContentTitle(title)
                    .setContentText(desc)
                    .setShowWhen(false)
                    .setStyle(style)
                    .setChannelId(channelId)
                    .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

            // Called before build, so the notification returned now has no large icon; the artwork
            // arrives through a later notify.
            loadImage(img, builder);
            return builder.build();
        }
        catch (Exception e) {
            FL.e(TAG, e);
            return null;
        }
    }

    private void addPlayPauseAction(NotificationCompat.Builder builder) {
        if (_service.isPlaying()) {
            // While playing, three buttons are shown, otherwise only PLAY; the choice follows
            // isPlaying at build time, so a rebuild is needed to flip them.
            builder.addAction(new NotificationCompat.Action(R.drawable.replay_notification, "-10", _replayIntnent));
            builder.addAction(new NotificationCompat.Action(R.drawable.stop_notification, "STOP", _stopIntent));
            builder.addAction(new NotificationCompat.Action(R.drawable.forward_notification, "+30", _forwardIntnent));
        }
        else {
            builder.addAction(new NotificationCompat.Action(R.drawable.play_notification, "PLAY", _playIntnent));
        }
    }

    private PendingIntent createContentIntent() {
        Intent openUI = new Intent(_service, MainActivity.class);
        // Offline mode, set by setOfflineMode and never reset here, sends a tap to OfflineActivity
        // instead of MainActivity.
        if(true == _offlineMode)
            openUI = new Intent(_service, OfflineActivity.class);
        openUI.setAction("ACTION_SHOW_PLAYER");
        // SINGLE_TOP with CLEAR_TOP reuses a running instance of the activity instead of stacking
        // a new one.
        openUI.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(_service, REQUEST_CODE, openUI, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void loadImage(String bitmapUrl, NotificationCompat.Builder builder) {
        // Picasso loads into targets on the main thread, so the request is posted to the main
        // looper even when this method runs elsewhere.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                // On load the same builder gets the artwork and replaces the notification already
                // shown under NOTIFICATION_ID, unless it was stopped meanwhile; on failure it stays
                // without a large icon.
                Picasso.get().load(bitmapUrl).resize(200,200).into(new Target() {
                    @Override
                    public void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom from) {
                        builder.setLargeIcon(bitmap);

                        if (_started)
                            _notificationManager.notify(NOTIFICATION_ID, builder.build());
                    }

                    @Override
                    public void onBitmapFailed(Exception e, final Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(final Drawable placeHolderDrawable) {

                    }
                });
            }
        });
    }

    public void updateCurrent(Episode episode) {
        Log.d("AKCJA_NOTYFIKACJA", "updateCurrent()");
        if (!_started) {
            return;
        }
        _episode = episode;
        Notification notification = createNotification(episode);
        if (notification != null) {
            _notificationManager.notify(NOTIFICATION_ID, notification);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case ACTION_PAUSE:
                pauseNotification();
                break;
            case ACTION_PLAY:
                _service.play();
                // The rebuild goes through postRunnable rather than running inline, and its
                // startForeground puts the service back in the foreground that pauseNotification
                // left.
                Runnable playTask = new Runnable() {
                    @Override
                    public void run() {
                        // Notification has to started from the player service
                        Notification notification = createNotification(_episode);
                        if (notification != null) {
                            FL.d("PODCAST", TAG + ".startForeground() (ACTION_PLAY)");
                            _service.startForeground(NOTIFICATION_ID, notification);
                        }
                    }
                };
                _service.postRunnable(playTask);
                break;
            case ACTION_REPLAY:
                // Steps back 10, clamped at zero: elapsed 4 seeks to 0, elapsed 25 seeks to 15.
                _service.seek(Math.max(0, _episode.getElapsed() - 10));
                break;
            case ACTION_FORWARD:
                // Steps ahead 30, capped at the duration: with duration 100 and elapsed 85 it
                // seeks to 100.
                _service.seek(Math.min(_episode.getDuration(), _episode.getElapsed() + 30));
                break;
            case ACTION_DELETE:
                // Swiping the notification away tells the service, removes the notification and
                // receiver, then stops playback entirely.
                _service.onDimmisNotification();
                stopNotification();
                _service.stop();
                break;
            default:
                Log.w(TAG, "Unknown intent ignored. Action=" + action);
        }
    }

    public void pauseNotification() {
        _service.pause();
        Runnable pauseTask = () -> {
            Notification notification = createNotification(_episode);
            FL.d("PODCAST", TAG + ".pauseNotification()");
            // false leaves the foreground state but keeps the notification, which the notify below
            // replaces with the paused version.
            _service.stopForeground(false);
            if (notification != null) {
                _notificationManager.notify(NOTIFICATION_ID, notification);
            }
        };
        _service.postRunnable(pauseTask);
    }

    private String createNotificationChannel() {
        String id = "RMFON_SERVICE";
        String name =  "Notyfikacj odtwarzacza RMFON";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;

        NotificationChannel channel = new NotificationChannel(id, name, importance);
        // Called on every build; re-creating an existing channel ID keeps the user's settings
        // rather than resetting them, and the radio manager uses this same ID.
        channel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        // A null sound keeps each update from making a sound.
        channel.setSound(null, null);
        channel.setShowBadge(false);

        _notificationManager.createNotificationChannel(channel);
        return id;
    }

    /**
     * Affects only content intents built after this call.
     */
    public void setOfflineMode() {_offlineMode = true;}
}
