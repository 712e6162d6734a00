/*
 * Lets the user pick a wake-up time and a station, then schedules one exact wake-up broadcast to
 * AlarmReceiver. onCreateView restores the on-state, hour and minute from Hawk. The time picker
 * changes only the in-memory _hour and _minute; turning the switch on saves them and schedules the
 * shared PendingIntent, and turning it off cancels it. The station list arrives later in
 * onStationsListLoaded, which fills the spinner and reselects the stored station. While the alarm
 * is on, the time and station inputs are disabled, so the shown values match the scheduled ones.
 */
package com.obmebex.rmfon.fragments;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obmebex.rmfon.data.Station;
import com.obmebex.rmfon.datacenter.StationsData;
import com.obmebex.rmfon.helpers.FirebaseHelper;
import com.obmebex.rmfon.receivers.AlarmReceiver;
import com.orhanobut.hawk.Hawk;
import com.peldalin.R;

import java.util.Calendar;

public class SetAlarmClockFragment extends BaseRmfonFragment implements
        View.OnClickListener, 
        TimePickerDialog.OnTimeSetListener,
        CompoundButton.OnCheckedChangeListener,
        AdapterView.OnItemSelectedListener {
    private static final String TAG = "SetAlarmClockFragment";

    @BindView(R.id.alarm_hour)
    TextView _alamHour;

    @BindView(R.id.alarm_spinner)
    Spinner _alarmSpinner;

    @BindView(R.id.alarm_text1)
    View _alarmText1;

    @BindView(R.id.alarm_text2)
    View _alarmText2;

    @BindView(R.id.alarm_switch)
    Switch _alarmSwitch;

    int _hour;
    int _minute;
    AlarmManager _alarmManager;
    /**
     * Used both to schedule and to cancel. A cancel matches the earlier alarm because both calls
     * build the same receiver intent with request code 0.
     */
    PendingIntent _pendingIntent;

    boolean _inCreate;

    public static SetAlarmClockFragment newInstance() {
        return new SetAlarmClockFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _gemiusName = "Budzik";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _inCreate = true;
        View ret = inflater.inflate(R.layout.fragment_alarm_clock, container, false);
        ButterKnife.bind(this, ret);

        _alamHour.setOnClickListener(this);

        _alarmManager = (AlarmManager) getContextByVersion().getSystemService(Context.ALARM_SERVICE);
        Intent alarmIntent = new Intent(getContextByVersion(), AlarmReceiver.class);
        // FLAG_UPDATE_CURRENT keeps an existing PendingIntent for the same intent and request code
        // 0, so an alarm already scheduled with it stays set. FLAG_IMMUTABLE is required when
        // targeting Android 12 and later.
        _pendingIntent = PendingIntent.getBroadcast(getContextByVersion(), 0, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        boolean isAlarmIsOn  = Hawk.get("PREF_ALARM_ON", false);
        // The switch is restored before its listener is attached below, so restoring it does not
        // call setAlarm and reschedule.
        enableAlarm(isAlarmIsOn);
        _alarmSwitch.setChecked(isAlarmIsOn);

        // A stored hour below zero (the default -1) means no time was ever saved, so 20:00 is
        // shown. Minutes are read without a default because setAlarm always saves them together
        // with the hour.
        if (Hawk.get("PREF_ALARM_HOUR", -1) < 0) {
            _hour = 20;
            _minute = 0;
        }
        else {
            _hour = Hawk.get("PREF_ALARM_HOUR");
            _minute = Hawk.get("PREF_ALARM_MINUTES");
        }

        // Pads to two digits, e.g. hour 7 and minute 5 give 07:05.
        String timeSet = String.format("%02d:%02d", _hour, _minute);
        _alamHour.setText(timeSet);

        _alarmSpinner.setOnItemSelectedListener(this);
        _alarmSwitch.setOnCheckedChangeListener(this);

        _inCreate = false;
        return ret;
    }

    @Override
    public void setNewArguments(Bundle newArguments) {
        super.setNewArguments(newArguments);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStationsListLoaded(StationsData stationsData) {
        super.onStationsListLoaded(stationsData);

        ArrayAdapter<Station> adapter = new ArrayAdapter<>(
                getContextByVersion(), R.layout.spinner_alarm_item, stationsData.getStations());

        _alarmSpinner.setAdapter(adapter);

        // Station 5 is used when none is stored. If that id is missing from the list or the
        // adapter can't find it, the spinner keeps its current selection.
        int stationId = Hawk.get("PREF_ALARM_STATION", 5);
        Station station = stationsData.getStations().findById(stationId);
        if (station != null) {
            int position = adapter.getPosition(station);
            if (position > -1) {
                _alarmSpinner.setSelection(position);
            }
        }
    }

    private void fill() {
    }

    @Override
    public void onClick(View v) {
        if (_alamHour == v) {
            // Opens a 24-hour picker seeded with the in-memory time; the result comes back in
            // onTimeSet.
            TimePickerDialog timePickerDialog = new TimePickerDialog(getContextByVersion(), this, _hour, _minute, true);
            timePickerDialog.show();
        }
    }

    @Override
    public void onTimeSet(TimePicker timePicker, int hour, int minutes) {
        String timeSet = String.format("%02d:%02d", hour, minutes);
        _alamHour.setText(timeSet);
        // Nothing is saved or rescheduled here; that happens when the switch is turned on.
        _hour = hour;
        _minute = minutes;
    }

    /**
     * Builds today's date at the chosen hour and minute and moves it one day ahead if that time
     * has passed. It then schedules an exact RTC wake-up that also fires in idle mode. Example: at
     * 21:30 with a time of 20:00, today's 20:00 is past, so 20:00 tomorrow is used.
     */
    private void setAlarm(boolean on) {
        if (on) {
            Hawk.put("PREF_ALARM_ON", true);
            Hawk.put("PREF_ALARM_HOUR", _hour);
            Hawk.put("PREF_ALARM_MINUTES",  _minute);

            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, _hour);
            calendar.set(Calendar.MINUTE, _minute);
            calendar.set(Calendar.SECOND, 0);

            // time already passed today, ring tomorrow
            if (calendar.getTimeInMillis() < System.currentTimeMillis())
                calendar.setTimeInMillis(calendar.getTimeInMillis() + 1000 * 60 * 60 * 24);

            _alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), _pendingIntent);

            // Saves the station that is selected when the switch is turned on, as well as on each
            // spinner change.
            Hawk.put("PREF_ALARM_STATION", ((Station)_alarmSpinner.getSelectedItem()).getId().intValue());

            popAlarmSetToast(getContextByVersion(), calendar.getTimeInMillis());
            FirebaseHelper.sendEvent(getActivity().getApplication(),"ALARM", "SET", "Włączono budzik");
        }
        else {
            _alarmManager.cancel(_pendingIntent);
            Hawk.put("PREF_ALARM_ON", false);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        enableAlarm(isChecked);
        setAlarm(isChecked);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        Hawk.put("PREF_ALARM_STATION", ((Station)adapterView.getSelectedItem()).getId().intValue());
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * The flag is inverted: enable=true means the alarm is on, so the labels, spinner and time
     * field are disabled.
     */
    private void enableAlarm(boolean enable) {
        _alarmText1.setEnabled(!enable);
        _alarmText2.setEnabled(!enable);
        _alarmSpinner.setEnabled(!enable);
        _alamHour.setEnabled(!enable);
    }

    private void popAlarmSetToast(Context context, long timeInMillis){
        Toast.makeText(context, formatToast(context, timeInMillis), Toast.LENGTH_LONG).show();
    }

    private String formatToast(Context context, long timeInMillis) {
        // Splits the time left into whole days, hours and minutes, dropping the seconds. Example:
        // 26h 5m 40s left gives days 1, hours 2, minutes 5.
        long delta = timeInMillis - System.currentTimeMillis();
        long hours = delta / (1000 * 60 * 60);
        long minutes = delta / (1000 * 60) % 60;
        long days = hours / 24;
        hours = hours % 24;

        // Each part is empty at zero, a singular string at one, and otherwise a plural string
        // holding the count.
        String strDays = days == 0 ? "" : days == 1 ? context.getString(R.string.day) : context.getString(R.string.days, Long.toString(days));
        String strMinutes = minutes == 0 ? "" : minutes == 1 ? context.getString(R.string.minute) : context.getString(R.string.minutes, Long.toString(minutes));
        String strHours = hours == 0 ? "" : hours == 1 ? context.getString(R.string.hour) : context.getString(R.string.hours, Long.toString(hours));

        // index into alarm_set: bit 1 = days, bit 2 = hours, bit 4 = minutes present
        int k = (days > 0 ? 1 : 0) | (hours > 0 ? 2 : 0) | (minutes > 0 ? 4 : 0);
        // k picks one of eight formats, e.g. hours and minutes without days give 2|4 = 6, and
        // under a minute gives 0. All three parts are always passed, and the chosen format decides
        // which of them appear.
        String text_format = context.getResources().getStringArray(R.array.alarm_set)[k];
        return String.format(text_format, strDays, strHours, strMinutes);
    }
}
