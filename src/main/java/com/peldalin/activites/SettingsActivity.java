/*
 * Lets the user edit playback preferences: Wi-Fi-only and headset-unplug checkboxes, and two
 * spinners that pick a stream type for Wi-Fi and for cellular. onCreate loads each control's state
 * from PreferencesHelper, and the listeners write changes straight back. The _creating flag blocks
 * writes caused by the first setChecked and setSelection calls. Both spinners share one adapter
 * built from the stream type array, so the stored value is the selected position.
 */
package com.peldalin.activites;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.Spinner;

import com.peldalin.R;
import com.peldalin.helpers.PreferencesHelper;

public class SettingsActivity extends Activity implements 
OnCheckedChangeListener,  
AdapterView.OnItemSelectedListener
{	
	private Spinner _spWiFiStreamType;
	private Spinner _spCellularStreamType;
	
	private CheckBox _cbOnlyWiFi;
	private CheckBox _cbUnplugHeadset;
	private CheckBox _cbStopAnimations;
	private ListView _lvSettings;
	/**
	 * True only while onCreate runs, so that callbacks fired by restoring saved values do not
	 * write them back to preferences.
	 */
	private boolean _creating = false;
	private ArrayAdapter<CharSequence> _streamTypesAdapter;
	private boolean _stopAnimationBeforeSettings;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		_creating = true;
		super.onCreate(savedInstanceState);
		
		// Set view as portrait
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.activity_settings);
		
		_cbOnlyWiFi = findViewById(R.id.settings_onlyWiFi);
		// The listener is attached before setChecked, so setChecked can call onCheckedChanged;
		// _creating makes that call a no-op.
		_cbOnlyWiFi.setOnCheckedChangeListener(this);
		_cbOnlyWiFi.setChecked(PreferencesHelper.getOnlyWiFi());
		
		_cbUnplugHeadset = findViewById(R.id.settings_unplugHeadset);
		_cbUnplugHeadset.setOnCheckedChangeListener(this);
		_cbUnplugHeadset.setChecked(PreferencesHelper.getHeadsetUnplug());
		
		_streamTypesAdapter = ArrayAdapter.createFromResource(this, R.array.stream_type_array, android.R.layout.simple_spinner_item);
		_streamTypesAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		
		_spWiFiStreamType = findViewById(R.id.settings_wifi_stream);
		_spCellularStreamType = findViewById(R.id.settings_cellular_stream);
		
		_spWiFiStreamType.setAdapter(_streamTypesAdapter);
		// With the shared adapter, a given position means the same stream type on both spinners.
		_spCellularStreamType.setAdapter(_streamTypesAdapter);
		
		_spWiFiStreamType.setOnItemSelectedListener(this);
		_spCellularStreamType.setOnItemSelectedListener(this);
		
		// Stored values are used directly as positions in the stream type array.
		_spWiFiStreamType.setSelection(PreferencesHelper.getWiFiStreamType());
		_spCellularStreamType.setSelection(PreferencesHelper.getCellularStreamType());
		
		_creating = false;
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Any other button, or any change during creation, saves nothing.
		if(!_creating) {
			if(buttonView == _cbOnlyWiFi)
			{
				PreferencesHelper.setOnlyWiFi(isChecked);
			} 			
			else if(buttonView == _cbUnplugHeadset) {
				PreferencesHelper.setHeadsetUnplug(isChecked);
			}
		}
	} 
    
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		if(!_creating)
		{
			// A null row view cannot be traced to its spinner, so nothing is saved then.
			if(view != null)
			{
				// The spinner is found through the row view's parent, not the parent argument. For
				// example, choosing position 2 on the Wi-Fi spinner stores 2 as the Wi-Fi stream
				// type.
				if (view.getParent() == _spWiFiStreamType)
				{
					PreferencesHelper.setWiFiStreamType(position);
				}	
				else if (view.getParent() == _spCellularStreamType) {
					PreferencesHelper.setCellularStreamType(position);
				}
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {	}
}
