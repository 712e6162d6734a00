/*
 * Turns a Playlist into the service's ongoing notification and shows it through startForeground.
 * removeNotification leaves the foreground and removes it. Each call rebuilds the whole
 * notification under the same id.
 */
package com.peldalin.classes;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.peldalin.R;
import com.peldalin.activites.MainActivity;
import com.peldalin.dataobjects.PlaylistItem;

/**
 * The player service's ongoing notification: station name and current song. It keeps the service
 * in the foreground while shown; a tap opens MainActivity.
 */
public class PlayerNotification {

	private static final int NOTIFICATION_ID = 1500;
	private static final String CHANNEL_ID = "PLAYER";

	private Service _service;

	public PlayerNotification(Service service) {
		_service = service;
	}

	public void setNotification(Playlist playlist) {
		// Without a station there is no title to show, so nothing is posted or changed.
		if (playlist == null || playlist.getStation() == null) return;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager manager = (NotificationManager) _service.getSystemService(Context.NOTIFICATION_SERVICE);
			// From Android O a notification needs its channel to exist. Creating a channel that
			// already exists with the same values does nothing, so repeating this on each call
			// changes nothing.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Odtwarzacz", NotificationManager.IMPORTANCE_LOW));
		}

		// With no song of order 0 the text stays empty, while the station name still shows.
		String text = "";
		PlaylistItem now = playlist.getNow();
		if (now != null) {
			text = now.getAuthor() + " - " + now.getTitle();
		}

		Intent intent = new Intent(_service, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// FLAG_IMMUTABLE is required for pending intents from Android 12, and FLAG_UPDATE_CURRENT
		// keeps one pending intent across calls.
		PendingIntent pendingIntent = PendingIntent.getActivity(_service, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

		Notification notification = new NotificationCompat.Builder(_service, CHANNEL_ID)
				.setSmallIcon(R.drawable.notification)
				.setContentTitle(playlist.getStation().getName())
				.setContentText(text)
				.setContentIntent(pendingIntent)
				.setOngoing(true)
				.setShowWhen(false)
				.build();

		// Called again for a new song, it replaces the shown notification.
		_service.startForeground(NOTIFICATION_ID, notification);
	}

	public void removeNotification() {
		_service.stopForeground(true);
	}
}
