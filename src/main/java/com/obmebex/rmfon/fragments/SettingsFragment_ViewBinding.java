/*
 * Binds each @BindView field of the settings fragment from its layout and clears them all on
 * unbind. The row images, row texts and the two label views are fetched as plain views. The
 * checkboxes, all four radio buttons and the version text are checked against their widget class.
 * Each lookup is required, so a missing id or a wrong type throws when binding, with the field
 * name in the message.
 */
package com.obmebex.rmfon.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.peldalin.R;

public class SettingsFragment_ViewBinding implements Unbinder {
    private SettingsFragment target;

    /**
     * Runs when ButterKnife.bind is called in onCreateView, so the fields are set right after
     * inflation, before any listener is attached.
     */
    public SettingsFragment_ViewBinding(SettingsFragment target, View source) {
        this.target = target;

        target._contactImage = Utils.findRequiredView(source, R.id.settings_contact_image, "field '_contactImage'");
        target._contactText = Utils.findRequiredView(source, R.id.settings_contact_text, "field '_contactText'");
        target._ratingImage = Utils.findRequiredView(source, R.id.settings_rating_image, "field '_ratingImage'");
        target._ratingText = Utils.findRequiredView(source, R.id.settings_rating_text, "field '_ratingText'");
        target._pushCheck = Utils.findRequiredViewAsType(source, R.id.settings_push_check, "field '_pushCheck'", CheckBox.class);
        target._radioAac = Utils.findRequiredViewAsType(source, R.id.settings_radio_aac, "field '_radioAac'", RadioButton.class);
        target._radioMp3 = Utils.findRequiredViewAsType(source, R.id.settings_radio_mp3, "field '_radioMp3'", RadioButton.class);
        target._radioAacGsm = Utils.findRequiredViewAsType(source, R.id.settings_radio_aac_gsm, "field '_radioAacGsm'", RadioButton.class);
        target._radioMp3Gsm = Utils.findRequiredViewAsType(source, R.id.settings_radio_mp3_gsm, "field '_radioMp3Gsm'", RadioButton.class);
        target._headphoneCheck = Utils.findRequiredViewAsType(source, R.id.settings_headphone, "field '_headphoneCheck'", CheckBox.class);
        target._personalization = Utils.findRequiredView(source, R.id.label_personalization, "field '_personalization'");
        target._privacy = Utils.findRequiredView(source, R.id.label_privacy, "field '_privacy'");
        target._versionText = Utils.findRequiredViewAsType(source, R.id.settings_version, "field '_versionText'", TextView.class);
    }

    @Override
    public void unbind() {
        SettingsFragment target = this.target;
        // A second unbind throws because the first one nulled target. After it, all of the
        // fragment's view fields are null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._contactImage = null;
        target._contactText = null;
        target._ratingImage = null;
        target._ratingText = null;
        target._pushCheck = null;
        target._radioAac = null;
        target._radioMp3 = null;
        target._radioAacGsm = null;
        target._radioMp3Gsm = null;
        target._headphoneCheck = null;
        target._personalization = null;
        target._privacy = null;
        target._versionText = null;
    }
}
