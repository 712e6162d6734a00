/*
 * Settings screen that saves each choice to Hawk as soon as its control changes: AAC or MP3
 * streaming, urgent push, and stopping after headphones are unplugged. The push checkbox also
 * writes the recommended and guest push keys and starts a PushRegisterTask that reports back to
 * this fragment. On API 33+ it also asks for notification permission. If the task reports an
 * error, the checkbox and the urgent key are set back to their previous value. Clicks open app
 * rating, a support e-mail, a privacy page or the consent privacy-options form.
 */
package com.obmebex.rmfon.fragments;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.ump.ConsentForm;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;
import com.obmebex.rmfon.core.Constants;
import com.obmebex.rmfon.helpers.FirebaseHelper;
import com.obmebex.rmfon.helpers.IntentHelper;
import com.obmebex.rmfon.tasks.IRmfTask;
import com.obmebex.rmfon.tasks.PushRegisterTask;
import com.orhanobut.hawk.Hawk;
import com.peldalin.R;
import com.tasomaniac.android.widget.DelayedProgressDialog;

public class SettingsFragment extends BaseRmfonFragment implements
        View.OnClickListener,
        CompoundButton.OnCheckedChangeListener,
        IRmfTask {
    private static final String TAG = "SettingsFragment";

    @BindView(R.id.settings_contact_image)
    View _contactImage;

    @BindView(R.id.settings_contact_text)
    View _contactText;

    @BindView(R.id.settings_rating_image)
    View _ratingImage;

    @BindView(R.id.settings_rating_text)
    View _ratingText;

    @BindView(R.id.settings_push_check)
    CheckBox _pushCheck;

    @BindView(R.id.settings_radio_aac)
    RadioButton _radioAac;

    @BindView(R.id.settings_radio_mp3)
    RadioButton _radioMp3;

    @BindView(R.id.settings_radio_aac_gsm)
    RadioButton _radioAacGsm;

    @BindView(R.id.settings_radio_mp3_gsm)
    RadioButton _radioMp3Gsm;

    @BindView(R.id.settings_headphone)
    CheckBox _headphoneCheck;

    @BindView(R.id.label_personalization)
    View _personalization;

    @BindView(R.id.label_privacy)
    View _privacy;

    @BindView(R.id.settings_version)
    TextView _versionText;

    /**
     * The push checkbox's state before its latest change, which is the opposite of the new state.
     * onErrorRmfTask uses it to undo that change.
     */
    private boolean _lastValue;

    private PushRegisterTask _registerTask;
    private DelayedProgressDialog _progressDialog;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _gemiusName = "Ustawienia";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View ret = inflater.inflate(R.layout.fragment_settings, container, false);
        ButterKnife.bind(this, ret);

        _contactImage.setOnClickListener(this);
        _contactText.setOnClickListener(this);
        _ratingImage.setOnClickListener(this);
        _ratingText.setOnClickListener(this);
        _personalization.setOnClickListener(this);
        _privacy.setOnClickListener(this);

        // Defaults to AAC when nothing is stored. All initial states are set before any listener
        // is attached, so restoring them does not write back or start a push registration.
        if (true == Hawk.get("PREF_STREAMING_TYPE_NEW", true))
            _radioAac.setChecked(true);
        else
            _radioMp3.setChecked(true);
        _radioAac.setOnCheckedChangeListener(this);
        _radioMp3.setOnCheckedChangeListener(this);

        _pushCheck.setChecked(Hawk.get("PREF_PUSH_URGENT", true));
        _pushCheck.setOnCheckedChangeListener(this);

        _headphoneCheck.setChecked(Hawk.get("PREF_STOP_AFTER_UNPLUG", true));
        _headphoneCheck.setOnCheckedChangeListener(this);

        _versionText.setText(Constants.APP_VERSION);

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
    public void onClick(View v) {
        // Views are compared by identity, so a row's image and its text trigger the same action.
        if (_ratingImage == v || _ratingText == v) {
            IntentHelper.rateMyApp(getContextByVersion());
            FirebaseHelper.sendEvent(getActivity().getApplication(), "LINK", "CLICK", "Oceń aplikację");
        }
        else if (_contactImage == v || _contactText == v) {
            IntentHelper.ActionSendMail(getContextByVersion(), "Radio App - (" + Constants.HTTP_USER_AGENT + ")", "", "", "support@radio-app.example");
        }
        else if (v == _privacy) {
            IntentHelper.goToInternetAddress(getContext(), "https://www.radio-app.example/polityka-prywatnosci");
        } else if (v == _personalization) {
            // Shows the consent SDK's privacy-options form; nothing runs after it is dismissed.
            UserMessagingPlatform.showPrivacyOptionsForm(
                    getActivity(),
                    new ConsentForm.OnConsentFormDismissedListener() {
                        @Override
                        public void onConsentFormDismissed(FormError formError) {

                        }
                    });
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // The three push keys always change together, and the previous state is recorded before
        // the task starts. The task's result arrives in onCompleteRmfTask or onErrorRmfTask.
        if (compoundButton == _pushCheck) {
            Hawk.put("PREF_PUSH_URGENT", isChecked);
            Hawk.put("PREF_PUSH_RECOMMENDED", isChecked);
            Hawk.put("PREF_PUSH_GUEST", isChecked);
            _lastValue = !isChecked;
            // The push server gets the new choices at once.
            _registerTask = new PushRegisterTask(this, getContextByVersion());
            _registerTask.execute();

            // Asks only when push is turned on, only on API 33+ where POST_NOTIFICATIONS is a
            // runtime permission, and only if it is not granted yet.
            if (isChecked && Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                if (ContextCompat.checkSelfPermission(getContext(),
                        Manifest.permission.POST_NOTIFICATIONS) !=
                        PackageManager.PERMISSION_GRANTED) {
                    requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                }
            }
        }
        else if (compoundButton == _headphoneCheck) {
            Hawk.put("PREF_STOP_AFTER_UNPLUG", isChecked);
        } else if (compoundButton == _radioAac || compoundButton == _radioMp3) {
            // Stores the AAC radio's own state rather than isChecked, so the result is the same
            // whichever radio reported the change.
            Hawk.put("PREF_STREAMING_TYPE_NEW", _radioAac.isChecked());
        }
    }

    /**
     * Registered as a field initializer, while the fragment is constructed, because the
     * activity-result API needs registration before the fragment is created. If granted, the
     * urgent key is set true. If denied, it is set false and the fact that the user was asked is
     * recorded.
     */
    private ActivityResultLauncher<String> requestPermissionLauncher = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
            isGranted -> {
                if (isGranted) {
                    Hawk.put("PREF_PUSH_URGENT", true);
                    Toast.makeText(getContext(), "Dziękujemy :)", Toast.LENGTH_SHORT).show();
                } else {
                    Hawk.put("PREF_PUSH_URGENT", false);
                    Hawk.put("PREF_PUSH_ASKED", true);
                }
            });

    @Override
    public void onCompleteRmfTask(Object sender, Object result) {
        // The preferences were already saved before the task ran, so success only closes any
        // dialog.
        if (_progressDialog != null)
            _progressDialog.dismiss();
    }

    @Override
    public void onErrorRmfTask(Object sender, Object result) {
        // The listener is detached while the checkbox is reset, so the rollback doesn't start
        // another registration. The old value is then written back to the urgent key.
        if (_progressDialog != null)
            _progressDialog.dismiss();
        Toast.makeText(getContextByVersion(), getResources().getString(R.string.server_connection_error), Toast.LENGTH_SHORT).show();
        _pushCheck.setOnCheckedChangeListener(null);
        _pushCheck.setChecked(_lastValue);
        _pushCheck.setOnCheckedChangeListener(this);
        Hawk.put("PREF_PUSH_URGENT", _lastValue);
    }
}
