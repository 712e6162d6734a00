/*
 * Shows the instruction layout without a title bar and finishes when its close button is clicked.
 */
package com.peldalin.activites;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.peldalin.R;

/**
 * First-run instruction; its button closes it.
 */
public class InstructionActivity extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_instruction);

        findViewById(R.id.instruction_close).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
