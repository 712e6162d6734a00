/*
 * Shows one Regulation as a row with an underlined name and a checkbox, and keeps the regulation's
 * confirmStatus in step with the box. Tapping the name opens a dialog with the description, the
 * name as its title and an optional link. The dialog's positive button checks both the status and
 * the box, and its negative button clears both. The checkbox listener writes every change back
 * into the same Regulation object that getRegulation returns.
 */
package com.obmebex.rmfon.rodo;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.obmebex.rmfon.helpers.IntentHelper;
import com.peldalin.R;

public class RegulationView extends RelativeLayout implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    @BindView(R.id.regulation_checkBox)
    CheckBox _check;

    @BindView(R.id.regulation_textView)
    TextView _text;

    /**
     * The caller's object itself, so confirmStatus changes made here are visible to whoever passed
     * it in.
     */
    private Regulation _regulation;

    public RegulationView(Context context, Regulation regulation) {
        super(context);
        this.onInitalize(context, regulation);
    }

    public RegulationView(Context context, AttributeSet attrs, Regulation regulation) {
        super(context, attrs);
        this.onInitalize(context, regulation);
    }

    /**
     * Both constructors run this. It inflates view_regulation into this layout and binds _check
     * and _text through ButterKnife, and only then fills them, since those fields are null before
     * bind.
     */
    protected void onInitalize(Context context, Regulation regulation) {
        this._regulation = regulation;
        LayoutInflater _layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        _layoutInflater.inflate(R.layout.view_regulation, this, true);
        ButterKnife.bind(this);
        _text.setText(_regulation.name);
        _text.setOnClickListener(this);
        _text.setPaintFlags(_text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The listener is attached after this initial setChecked, so the starting state is not
        // written back to the regulation.
        _check.setChecked(_regulation.confirmStatus);
        _check.setOnCheckedChangeListener(this);
    }

    @Override
    public void onClick(View view) {
        showRegulation();
    }

    public void showRegulation() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(getContext());
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View dialogLayout = inflater.inflate(R.layout.dialog_regulation, null);
        final TextView _regulationContent = dialogLayout.findViewById(R.id.regulation_content);
        final TextView _regulationTitle = dialogLayout.findViewById(R.id.regulation_title);
        final TextView _regulationLink = dialogLayout.findViewById(R.id.regulation_link);
        _regulationLink.setPaintFlags(_text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        _regulationContent.setText(_regulation.description);
        _regulationTitle.setText(_regulation.name);
        _regulationLink.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentHelper.goToInternetAddress(getContext(), _regulation.url);
            }
        });

        // With no URL the link is hidden. Otherwise it shows url_name as its label, while a tap
        // opens url through IntentHelper.
        if (TextUtils.isEmpty(_regulation.url)) {
            _regulationLink.setVisibility(GONE);
        } else {
            _regulationLink.setText(_regulation.url_name);
        }

        alert
                .setView(dialogLayout)
                .setPositiveButton("AKCEPTUJĘ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Sets the field directly and then the box. The box's listener also writes
                        // true whenever the box actually changes.
                        _regulation.confirmStatus = true;
                        _check.setChecked(true);
                    }
                })
                .setNegativeButton("ODRZUĆ", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        _regulation.confirmStatus = false;
                        _check.setChecked(false);
                    }
                }).create().show();
    }

    /**
     * Reads the checkbox rather than the Regulation field. The two agree while the checkbox
     * listener stays attached.
     */
    public boolean isApproved() {
        return _check.isChecked();
    }

    /**
     * Turns the name text red. Nothing in this class resets the colour.
     */
    public void mark() {
        _text.setTextColor(getResources().getColor(R.color.Color_Red));
    }

    /**
     * Goes through the checkbox, so the listener also sets confirmStatus to true.
     */
    public void approve() {
        _check.setChecked(true);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        _regulation.confirmStatus = b;
    }

    public Regulation getRegulation() {
        return _regulation;
    }
}
