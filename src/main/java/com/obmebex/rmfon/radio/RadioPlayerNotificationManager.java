/*
 * Keeps the live-radio notification for RadioService in step with the current station and track,
 * and relays its buttons back to the service. startNotification stores the station, builds the
 * notification, registers this receiver for play, pause and the shared delete action, and promotes
 * the service to the foreground. updateCurrent then rebuilds it for each new track while _started
 * is set. Button taps return through onReceive, which pauses or resumes the service and reposts
 * the notification; stopNotification cancels it, unregisters and leaves the foreground.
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

import com.obmebex.rmfon.activities.MainActivity;
import com.obmebex.rmfon.data.Station;
import com.obmebex.rmfon.data.Track;
import com.obmebex.rmfon.retrofit.AppConfig;
import com.obmebex.rmfon.services.RadioService;
import com.peldalin.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

public class RadioPlayerNotificationManager extends BroadcastReceiver {

    private static final String TAG = RadioPlayerNotificationManager.class.getSimpleName();

    /**
     * Differs from the podcast ID 32586, so each manager replaces or cancels only its own
     * notification.
     */
    private static final int NOTIFICATION_ID = 32584;
    private static final int REQUEST_CODE = 100;

    public static final String ACTION_PAUSE = "com.obmebex.rmfon.radio.pause";
    public static final String ACTION_PLAY = "com.obmebex.rmfon.radio.play";

    private RadioService _service;
    private NotificationManager _notificationManager;
    private final PendingIntent _stopIntent;
    private final PendingIntent _playIntnent;
    private final PendingIntent _deleteIntnent;
    private int _notificationColor;
    /**
     * Set by startNotification and required by createNotification, which returns null while it is
     * still null.
     */
    private Station _station;
    private boolean _started = false;
    private AppConfig _appConfig;

    public RadioPlayerNotificationManager(RadioService service, AppConfig config) {
        Log.d("AKCJA_NOTYFIKACJA", "RadioPlayerNotificationManager->CoNsTrUcToR");
        _service = service;
        _appConfig = config;
        _notificationColor = _service.getColor(R.color.rmf_yellow);
        _notificationManager = (NotificationManager) _service.getSystemService(Context.NOTIFICATION_SERVICE);
        // Removes every notification of this app, the podcast one included, whenever a new manager
        // is made.
        _notificationManager.cancelAll();
        String pkg = _service.getPackageName();

        _stopIntent = PendingIntent.getBroadcast
                (_service, REQUEST_CODE, new Intent(ACTION_PAUSE).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        _playIntnent =  PendingIntent.getBroadcast
                (_service, REQUEST_CODE, new Intent(ACTION_PLAY).setPackage(pkg), PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // Uses the podcast manager's delete action string; onReceive matches that same constant.
        // Updated, not cancelled, so the podcast notification's delete intent stays valid.
        _deleteIntnent =  PendingIntent.getBroadcast
                (_service, REQUEST_CODE, new Intent(PodcastPlayerNotificationManager.ACTION_DELETE).setPackage(pkg), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    public void startNotification(Station station) {
        try {
            Log.d("AKCJA_NOTYFIKACJA", "startNotification");
            _station = station;
            // Here the track comes from the station itself, while later rebuilds take it from the
            // service or from updateCurrent.
            Notification notification = createNotification(station.get_currentTrack());
            if (notification != null) {
                // Register broadcasts
                IntentFilter filter = new IntentFilter();
                filter.addAction(ACTION_PAUSE);
                filter.addAction(ACTION_PLAY);
                filter.addAction(PodcastPlayerNotificationManager.ACTION_DELETE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    // The receiver is registered only after a notification was built, so a null
                    // result leaves nothing to unregister.
                    _service.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
                } else {
                    _service.registerReceiver(this, filter);
                }

                // Notification has to started from the player service
                _service.startForeground(NOTIFICATION_ID, notification);
                _started = true;
            }
        }catch (Exception e) {
            Log.e("AKCJA_NOTYFIKACJA", "startNotification() -> " + e.getMessage());
        }
    }

    public void stopNotification() {
        _started = false;

        try {
            _notificationManager.cancel(NOTIFICATION_ID);
            // The cancel comes first, so it still runs when unregistering throws.
            _service.unregisterReceiver(this);
        }
        catch (IllegalArgumentException ex) {
            // ignore if the receiver is not registered.
        }
        _service.stopForeground(true);
    }

    private Notification createNotification(Track activeTrack) {
        Notification notification = null;
        if(_station != null) {
            String title = _station.getName();
            String desc = "";
            // With no track the text stays empty, and getCoverWithDefault is still asked for a
            // cover, given the null track and the station ID.
            if (activeTrack != null) {
                desc = activeTrack.get_artist();
            }
            String bitmapUrl = Track.getCoverWithDefault(activeTrack, _appConfig, _station.getId().intValue(), true);

            String channelId = createNotificationChannel();

            NotificationCompat.Builder builder = new NotificationCompat.Builder(_service, channelId);

            addPlayPauseAction(builder);

            androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle();
            style.setMediaSession(_service.getMediaSession().getSessionToken());
            // Index 0 is the single play or stop action added above, so the compact view always
            // shows it.
            style.setShowActionsInCompactView(0);


            // Before Android 11 the title, artist, delete intent and artwork are set on the
            // builder. From Android 11 on, none of them are set, only the icon, content intent and
            // media style, so a swipe sends no delete broadcast there.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                builder.setSmallIcon(R.drawable.notification)
                        .setDeleteIntent(_deleteIntnent)
                        .setContentIntent(createContentIntent())
                        .setContentTitle(title)
                        .setContentText(desc)
                        .setShowWhen(false)
                        .setStyle(style)
                        .setChannelId(channelId)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);

                loadImage(bitmapUrl, builder);
            } else {
                builder.setSmallIcon(R.drawable.notification)
                        .setContentIntent(createContentIntent())
                        .setShowWhen(false)
                        .setStyle(style)
                        .setChannelId(channelId)
                        .setVisibility(NotificationCompat.VISIBILITY_PUBLIC);
            }

            // Built without artwork; loadImage later notifies with the same builder once the cover
            // loads, which happens only on the pre-Android 11 branch.
            notification = builder.build();
        }
        return notification;
    }

    private void addPlayPauseAction(NotificationCompat.Builder builder) {
        String label;
        int icon;
        PendingIntent intent;
        // One button only, chosen from isPlaying when the notification is built: STOP sends
        // ACTION_PAUSE, PLAY sends ACTION_PLAY.
        if (_service.isPlaying()) {
            icon = R.drawable.stop_notification;
            label = "STOP";
            intent = _stopIntent;
        }
        else {
            icon = R.drawable.play_notification;
            label = "PLAY";
            intent = _playIntnent;
        }
        Log.d("AKCJA_BUTTON", "addPlayPauseAction() -> " + label);
        builder.addAction(new NotificationCompat.Action(icon, label, intent));
    }

    private PendingIntent createContentIntent() {
        // Always opens MainActivity; unlike the podcast manager there is no offline target.
        Intent openUI = new Intent(_service, MainActivity.class);
        openUI.setAction("ACTION_SHOW_PLAYER");
        openUI.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return PendingIntent.getActivity(_service, REQUEST_CODE, openUI, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    private void loadImage(String bitmapUrl, NotificationCompat.Builder builder) {
        // Picasso loads into targets on the main thread, hence the post to the main looper.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                Picasso.get().load(bitmapUrl).resize(200,200).into(new Target() {
                    @Override
                    public void onBitmapLoaded(final Bitmap bitmap, final Picasso.LoadedFrom from) {
                        builder.setLargeIcon(bitmap);

                        // Replaces the shown notification with the artwork version, unless it was
                        // stopped meanwhile; a failed load keeps the one without.
                        if (_started)
                            _notificationManager.notify(NOTIFICATION_ID, builder.build());
                    }

                    @Override
                    public void onBitmapFailed(Exception e, final Drawable errorDrawable) {}

                    @Override
                    public void onPrepareLoad(final Drawable placeHolderDrawable) {}
                });
            }
        });
    }

    public void updateCurrent(Track track) {
        Log.d("AKCJA_NOTYFIKACJA", "updateCurrent()");
        // Before startNotification succeeds, or after stopNotification, track changes are ignored.
        if (!_started) {
            return;
        }
        Notification notification = createNotification(track);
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
                // The rebuild goes through postRunnable rather than running inline, and its
                // startForeground returns the service to the foreground that pauseNotification
                // left.
                _service.play();
                Runnable playTask = new Runnable() {
                    @Override
                    public void run() {
                        // Notification has to started from the player service
                        Notification notification = createNotification(_service.getCurrentTrack());
                        if (notification != null) {
                            _service.startForeground(NOTIFICATION_ID, notification);
                        }
                    }
                };
                _service.postRunnable(playTask);
                break;
            case PodcastPlayerNotificationManager.ACTION_DELETE:
                // Only tells the service; unlike the podcast manager it neither stops playback nor
                // removes the receiver.
                _service.onDimmisNotification();
                break;
            default:
                Log.w(TAG, "Unknown intent ignored. Action=" + action);
        }
    }

    public void pauseNotification() {
        _service.pause();
        Runnable pauseTask = new Runnable() {
            @Override
            public void run() {
                Notification notification = createNotification(_service.getCurrentTrack());

                // false drops the foreground state but keeps the notification, which the notify
                // below replaces with the paused version.
                _service.stopForeground(false);
                if (notification != null) {
                    _notificationManager.notify(NOTIFICATION_ID, notification);
                }
            }
        };
        _service.postRunnable(pauseTask);
    }

    private String createNotificationChannel() {
        String id = "RMFON_SERVICE";
        String name =  "Notyfikacj odtwarzacza RMFON";
        int importance = NotificationManager.IMPORTANCE_DEFAULT;

        // Same channel ID and settings as the podcast manager, so both notifications share one
        // silent, badge-less channel that each build re-registers.
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        channel.setImportance(NotificationManager.IMPORTANCE_DEFAULT);
        // Public visibility shows the full notification on the lock screen.
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        channel.setSound(null, null);
        channel.setShowBadge(false);

        _notificationManager.createNotificationChannel(channel);
        return id;
    }
}
