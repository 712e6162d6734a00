/*
 * Drives the alarm end to end under Robolectric against the stub server. The alarm clock screen is
 * opened from the menu, a time is picked in its dialog, and the switch schedules an AlarmManager
 * alarm. That alarm's PendingIntent is then delivered by hand through AlarmReceiver and
 * AlarmIntentService, which start MainActivity with the ALARM action. Played listens on EventBus
 * for stations that reach PLAYING, so the ringing test can wait for station 7. The offline tests
 * use an unreachable base URL and no network, and the ringing screen plays the bundled sound;
 * trigger times are checked within windows because the picker keeps only hours and minutes.
 */
package com.obmebex.rmfon.fragments;

import android.app.AlarmManager;
import android.app.Application;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.widget.ArrayAdapter;

import com.obmebex.rmfon.activities.MainActivity;
import com.obmebex.rmfon.activities.MainActivityTest;
import com.obmebex.rmfon.data.Station;
import com.obmebex.rmfon.events.RadioPlayerStateEvent;
import com.obmebex.rmfon.receivers.AlarmReceiver;
import com.obmebex.rmfon.retrofit.ServiceGenerator;
import com.obmebex.rmfon.services.AlarmIntentService;
import com.obmebex.rmfon.services.RadioService;
import com.orhanobut.hawk.Hawk;
import com.peldalin.Host;
import com.peldalin.R;
import com.peldalin.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The alarm is set on its screen, fires through AlarmManager, the receiver and the service, and rings. */
@RunWith(RobolectricTestRunner.class)
public class AlarmTest {

    /**
     * Milliseconds, used to build the trigger time windows.
     */
    private static final long MINUTE = 60 * 1000;
    private static final long HOUR = 60 * MINUTE;

    private final Application _app = RuntimeEnvironment.getApplication();
    private final AlarmManager _alarmManager = (AlarmManager) _app.getSystemService(Context.ALARM_SERVICE);

    /**
     * Registers itself with EventBus as soon as the test instance is built; tearDown unregisters
     * it so later tests don't feed events into it.
     */
    private final Played _played = new Played();

    @Before
    public void setUp() throws Exception {
        // Each test talks to the stub server started here.
        StubServer.start();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(_played);
        // ringOffline points the base URL at an unreachable address; clearing the property keeps
        // that out of other tests.
        System.clearProperty(ServiceGenerator.BASE_URL_PROPERTY);
    }

    @Test
    public void setAlarmRingsTheStationWithFadeInAndContinueOpensThePlayer() throws Exception {
        // The service is asked at the end which station it plays.
        RadioService service = Host.radioService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SetAlarmClockFragment screen = openAlarmClock(main);
        long now = System.currentTimeMillis();
        // One hour ahead, so the next occurrence of that hour and minute is about an hour away.
        pickTime(screen, now + HOUR);
        ArrayAdapter<?> stations = (ArrayAdapter<?>) screen._alarmSpinner.getAdapter();
        // Station 7 is found by id rather than by its position in the spinner.
        for (int i = 0; i < stations.getCount(); i++) {
            if (((Station) stations.getItem(i)).getId() == 7) {
                screen._alarmSpinner.setSelection(i);
            }
        }
        // Switching on saves the alarm to Hawk, locks the time field and schedules the alarm, as
        // the asserts below check.
        screen._alarmSwitch.performClick();

        assertTrue(Hawk.get("PREF_ALARM_ON", false));
        assertEquals(7, (int) Hawk.get("PREF_ALARM_STATION", 0));
        assertFalse(screen._alamHour.isEnabled());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(_alarmManager).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The picker drops seconds, so the trigger can lie up to a minute before now + HOUR, with
        // a second of slack on each side; e.g. now at 10:15:40 gives a trigger of 11:15:00, 40 s
        // early.
        assertTrue(alarm.getTriggerAtMs() > now + HOUR - MINUTE - 1000 && alarm.getTriggerAtMs() < now + HOUR + 1000);

        // Delivers the alarm as the system would and returns the intent for the activity it
        // starts.
        Intent ring = fire(alarm);
        assertEquals("ALARM", ring.getAction());
        AudioManager audio = (AudioManager) _app.getSystemService(Context.AUDIO_SERVICE);
        // Set before the ringing activity starts, so the volume checked below is the one that
        // ringing leaves.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);

        MainActivity ringing = Robolectric.buildActivity(MainActivity.class, ring).setup().get();
        // Waits up to 20 s for Played to see station 7 reach PLAYING.
        assertTrue(Host.waitFor(() -> _played.stations.contains(7), 20000));
        // Ringing clears PREF_ALARM_ON, so the alarm does not stay set after it rings.
        assertFalse(Hawk.get("PREF_ALARM_ON", true));
        // The fade-in starts with the music stream at 70 % of its maximum.
        assertEquals((int) (audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) * 0.7),
                audio.getStreamVolume(AudioManager.STREAM_MUSIC));

        AlarmRingingFragment alarmScreen = (AlarmRingingFragment) ringing.getSupportFragmentManager().findFragmentByTag("ALARM_RINGING");
        alarmScreen._continue.performClick();
        // A condition that never holds makes this a 500 ms pause for the fragment change to
        // finish.
        Host.waitFor(() -> false, 500);
        assertNull(ringing.getSupportFragmentManager().findFragmentByTag("ALARM_RINGING"));
        PlayerFragment player = (PlayerFragment) ringing.getSupportFragmentManager().findFragmentByTag("PLAYER");
        assertTrue(player.isVisible());
        // Continue hands playback to the player on the same station 7 that the alarm rang.
        assertEquals(7, (int) ((Station) service.getCurrentMediaObject()).getId());
    }

    @Test
    public void offlineAlarmRingsTheBundledSoundAndCloseStopsIt() throws Exception {
        MainActivity ringing = ringOffline();
        AlarmRingingFragment alarmScreen = (AlarmRingingFragment) ringing.getSupportFragmentManager().findFragmentByTag("ALARM_RINGING");
        ShadowMediaPlayer sound = shadowOf(alarmScreen._mediaPlayer);
        // With no network the alarm plays R.raw.budzik through its own MediaPlayer, which must
        // have started.
        assertEquals(ShadowMediaPlayer.State.STARTED, sound.getState());
        assertEquals(R.raw.budzik, sound.getSourceResId());

        // Close must release that player, putting it in the END state, and finish the activity.
        alarmScreen._close.performClick();
        assertEquals(ShadowMediaPlayer.State.END, sound.getState());
        assertTrue(ringing.isFinishing());
    }

    @Test
    public void offlineAlarmSoundEndsWhenTheScreenIsLeftByBack() throws Exception {
        MainActivity ringing = ringOffline();
        AlarmRingingFragment alarmScreen = (AlarmRingingFragment) ringing.getSupportFragmentManager().findFragmentByTag("ALARM_RINGING");
        ShadowMediaPlayer sound = shadowOf(alarmScreen._mediaPlayer);
        // Leaving by back must release the sound just as Close does.
        MainActivityTest.back(ringing);
        assertEquals(ShadowMediaPlayer.State.END, sound.getState());
    }

    /** No network, in a fresh process whose stations can't load: the alarm rings, its screen shown. */
    private MainActivity ringOffline() throws Exception {
        MainActivityTest.newProcess();
        // An address nothing answers on, so loading from the server fails.
        System.setProperty(ServiceGenerator.BASE_URL_PROPERTY, "http://127.0.0.1:1/");
        ConnectivityManager connectivity = (ConnectivityManager) _app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device look offline.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // ShadowMediaPlayer needs media info registered for a data source before it can prepare
        // it: here 4000 ms long, with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://" + _app.getPackageName() + "/" + R.raw.budzik),
                new ShadowMediaPlayer.MediaInfo(4000, 0));
        // The same action the service's intent carries in the online test; it is built directly
        // because no alarm is scheduled here.
        Intent ring = new Intent(_app, MainActivity.class).setAction("ALARM");

        MainActivity ringing = Robolectric.buildActivity(MainActivity.class, ring).setup().get();
        AlarmRingingFragment[] alarmScreen = new AlarmRingingFragment[1];
        // The fragment is stored in the array from the lambda; its view must exist as well before
        // the buttons and the player are used.
        assertTrue(Host.waitFor(() -> (alarmScreen[0] = (AlarmRingingFragment) ringing.getSupportFragmentManager()
                .findFragmentByTag("ALARM_RINGING")) != null && alarmScreen[0].getView() != null, 20000));
        return ringing;
    }

    @Test
    public void alarmRingsTodayOrTomorrowAndSwitchingOffCancelsIt() throws Exception {
        Host.radioService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SetAlarmClockFragment screen = openAlarmClock(main);

        long now = System.currentTimeMillis();
        // An hour ago has already passed today, so the next occurrence is tomorrow: 23 hours from
        // now, less up to a minute of dropped seconds.
        pickTime(screen, now - HOUR);
        screen._alarmSwitch.performClick();
        long trigger = shadowOf(_alarmManager).getNextScheduledAlarm().getTriggerAtMs();
        // A time already passed today rings tomorrow.
        assertTrue(trigger > now + 23 * HOUR - MINUTE - 1000 && trigger < now + 23 * HOUR + 1000);

        // Switching off cancels the scheduled alarm, clears the flag and unlocks the time field.
        screen._alarmSwitch.performClick();
        assertNull(shadowOf(_alarmManager).getNextScheduledAlarm());
        assertFalse(Hawk.get("PREF_ALARM_ON", true));
        assertTrue(screen._alamHour.isEnabled());

        now = System.currentTimeMillis();
        // Two minutes ahead with the seconds dropped gives a trigger between one and two minutes
        // away; e.g. now at 10:15:40 picks 10:17, 80 s ahead.
        pickTime(screen, now + 2 * MINUTE);
        screen._alarmSwitch.performClick();
        trigger = shadowOf(_alarmManager).getNextScheduledAlarm().getTriggerAtMs();
        assertTrue(trigger > now + MINUTE - 1000 && trigger < now + 2 * MINUTE + 1000);
    }

    @Test
    public void reopeningTheAlarmScreenKeepsTheAlarmSet() throws Exception {
        Host.radioService();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        SetAlarmClockFragment screen = openAlarmClock(main);
        pickTime(screen, System.currentTimeMillis() + HOUR);
        screen._alarmSwitch.performClick();
        // Back leaves the screen, and on reopening the switch must still be on.
        MainActivityTest.back(main);
        assertTrue(openAlarmClock(main)._alarmSwitch.isChecked());
        MainActivityTest.back(main);
        // Leaving the screen a second time must not cancel the PendingIntent of the scheduled
        // alarm.
        assertFalse(shadowOf(shadowOf(_alarmManager).getNextScheduledAlarm().operation).isCanceled());
    }

    /** The stations whose playing the service announces. */
    public static class Played {
        /**
         * A thread-safe list, since the waitFor check reads it while events may be added from
         * elsewhere.
         */
        final List<Integer> stations = new CopyOnWriteArrayList<>();

        Played() {
            EventBus.getDefault().register(this);
        }

        @Subscribe
        public void onState(RadioPlayerStateEvent event) {
            // Only PLAYING events for a Station count; other states and media objects are ignored.
            if (event.getState() == RadioService.PlayerState.PLAYING && event.getMediaObject() instanceof Station) {
                stations.add(((Station) event.getMediaObject()).getId());
            }
        }
    }

    private static SetAlarmClockFragment openAlarmClock(MainActivity main) throws InterruptedException {
        // After menu item 7, the screen counts as open only once its spinner has an adapter of
        // stations.
        shadowOf(main).clickMenuItem(7);
        SetAlarmClockFragment[] screen = new SetAlarmClockFragment[1];
        assertTrue(Host.waitFor(() -> (screen[0] = (SetAlarmClockFragment) main.getSupportFragmentManager()
                .findFragmentByTag("ALARM_CLOCK")) != null && screen[0]._alarmSpinner.getAdapter() != null, 20000));
        return screen[0];
    }

    /** Picks the hour and minute of the given time in the screen's time picker, as the user does. */
    private static void pickTime(SetAlarmClockFragment screen, long time) throws InterruptedException {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);
        screen._alamHour.performClick();
        TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
        // Only the hour and minute are set, so the seconds of the given time are lost, which is
        // why callers check time windows.
        dialog.updateTime(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // A 200 ms pause so the dialog's result reaches the screen.
        Host.waitFor(() -> false, 200);
    }

    /**
     * What the host does when the alarm is due: the broadcast of its PendingIntent reaches AlarmReceiver,
     * the service it starts runs; returns the activity intent the service starts.
     */
    private Intent fire(ShadowAlarmManager.ScheduledAlarm alarm) throws InterruptedException {
        // The receiver is called directly with the intent saved in the alarm's PendingIntent.
        new AlarmReceiver().onReceive(_app, shadowOf(alarm.operation).getSavedIntent());
        Intent service;
        // Skips other started services until AlarmIntentService's intent turns up, or null if none
        // was started; the condition does all the work, so the body is empty.
        while ((service = shadowOf(_app).getNextStartedService()) != null
                && !AlarmIntentService.class.getName().equals(service.getComponent().getClassName())) {
        }
        assertNotNull(service);
        // Robolectric does not run started services itself, so the service is built here and its
        // start command run.
        Robolectric.buildService(AlarmIntentService.class, service).create().startCommand(0, 1);
        Intent[] started = new Intent[1];
        // Then waits up to 10 s for the activity the service starts.
        assertTrue(Host.waitFor(() -> (started[0] = shadowOf(_app).getNextStartedActivity()) != null, 10000));
        return started[0];
    }
}
