/*
 * Shows the splash screen, checks for a network, and loads the station list before moving on to
 * the main screen. onStart reads an optional push URL. It then either starts the blinking loading
 * label and StationsXmlTask, or shows a dialog offering exit or network settings. A connectivity
 * receiver, registered in onCreate and unregistered in onDestroy, dismisses that dialog and
 * retries once a network connects. When the task reports completion, the main activity opens with
 * the push URL if there is one, and the splash finishes; onStop cancels any running task.
 */
package com.peldalin.activites;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.peldalin.R;
import com.peldalin.asynctasks.IRmfTask;
import com.peldalin.asynctasks.StationsXmlTask;
import com.peldalin.classes.Constants;
import com.peldalin.classes.RMFonApplication;

import pl.prilavel.maniarlib.internet.RmfInternetHelper;

public class SplashScreenActivity extends Activity implements
DialogInterface.OnCancelListener,
IRmfTask {
	private String _pushUrl;
	
	private boolean _openNetworkSettings = false;
	private TextView _textLoad;
	private AlertDialog _internetAlertDialog;
	private ConnectionStateIntentsReceiver _connectionStateIntentsReceiver;
	private StationsXmlTask _stationsXmlTask;

	@BindView(R.id.splash_version)
	TextView _version;

	/**
	 * The receiver is made once, so the same instance is registered in onCreate and unregistered
	 * in onDestroy.
	 */
	public SplashScreenActivity() {
		_connectionStateIntentsReceiver = new ConnectionStateIntentsReceiver();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		
		setContentView(R.layout.activity_splashscreen);

		_textLoad = findViewById(R.id.splash_label_loading);
		_textLoad.setTypeface(RMFonApplication.getFont("NeoSansProRegular"));
		_textLoad.setVisibility(View.INVISIBLE);

		// Stays registered for the activity's whole life, not only while the dialog is shown.
		registerReceiver(_connectionStateIntentsReceiver,new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));

		ButterKnife.bind(this);
		_version.setText(Constants.APP_VERSION);
	}

	@Override
	protected void onStart() {
		super.onStart();
		Intent intent = getIntent();
		// URL from a push notification; it is forwarded to MainActivity only when it is not empty.
		_pushUrl = intent.getStringExtra("URL");
		// Runs on every start, so returning from network settings, or after onStop cancelled the
		// load, checks again and loads again.
		downloadIfIsInternet();
	}

	private void downloadIfIsInternet() {
		if(true == checkInternetConnection()) {
			animateLoadText();
			loadStationXml();
		}
	}

	@Override
	protected void onStop() {
		// Leaving the splash drops the running load's result, so it opens no screen after the user
		// left; onStart loads again on return.
		if(_stationsXmlTask != null)
			_stationsXmlTask.cancel(false);
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		unregisterReceiver(_connectionStateIntentsReceiver);

		super.onDestroy();
	}

	private void animateLoadText() {
		_textLoad.setVisibility(View.VISIBLE);

		// Fades from fully visible to invisible over 700 ms, then reverses, forever, so one full
		// blink takes 1.4 s.
		AlphaAnimation anim = new AlphaAnimation(1.0f, 0.0f);
		anim.setDuration(700); // You can manage the blinking time with this parameter
		anim.setRepeatMode(Animation.REVERSE);
		anim.setRepeatCount(Animation.INFINITE);
		_textLoad.startAnimation(anim);
	}

	private void loadStationXml() {
		// The task gets this activity, whose onCompleteRmfTask and onErrorRmfTask implement
		// IRmfTask.
		_stationsXmlTask = new StationsXmlTask(this);
		_stationsXmlTask.execute(0);
	}

	private boolean checkInternetConnection() {
		// Returns true when online; otherwise it builds and shows the dialog and returns false, so
		// no load starts.
		boolean result = true;

		if (!RmfInternetHelper.isInternet(this)) {

			_internetAlertDialog = new AlertDialog.Builder(this).create();
			_internetAlertDialog.setMessage(getText(R.string.splash_no_internet));
			_internetAlertDialog.setButton(DialogInterface.BUTTON_NEGATIVE,
			getText(R.string.splash_exit), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// exit from splashscreen
					SplashScreenActivity.this.finish();
				}
			});
			_internetAlertDialog
					.setButton(
							DialogInterface.BUTTON_NEUTRAL,
							getText(R.string.splash_network_configuration),
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									SplashScreenActivity.this
											.startActivity(new Intent(
													Settings.ACTION_SETTINGS));
								}
							});
			// Cancelling the dialog with back calls onCancel, which finishes the splash.
			_internetAlertDialog.setCancelable(true);
			_internetAlertDialog.setOnCancelListener(this);

			// No dialog is shown while the activity is finishing, but the result is still false.
			if (!isFinishing())
				_internetAlertDialog.show();
			result = false;
		}

		return result;
	}

	public void showMainActivity() {
		Intent intent = new Intent(this, MainActivity.class);
		// A null or empty push URL adds no extra.
		if(!TextUtils.isEmpty(_pushUrl))
		intent.putExtra("URL", _pushUrl);
		
		startActivity(intent);
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_exit);

		// The splash finishes after starting the main screen, so back does not return to it.
		finish();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		finish();
	}

	private void onConnectionStateIntentReceiver(Intent intent) {
		ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = connec.getActiveNetworkInfo();
		// Only a connected active network counts; ni is null when there is no active network.
		if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
			// Retries only while the no-network dialog is showing, so a connectivity change during
			// a running load does not start a second task.
			if (_internetAlertDialog != null && _internetAlertDialog.isShowing()) {
				_internetAlertDialog.dismiss();
				downloadIfIsInternet();
			}
		}
	}

	@Override
	public void onCompleteRmfTask(Object sender, Object result) {
		// Compared by identity, so completion from an older task replaced by a later load does not
		// open the main screen.
		if(sender == _stationsXmlTask)
		{        	
			showMainActivity();
		}
	}

	@Override
	public void onErrorRmfTask(Object sender) {
		// Only shows a long toast with a fixed message; the splash stays open and nothing is
		// retried.
		Toast.makeText(this, "Wystąpił błąd przy ładowaniu danych!", Toast.LENGTH_LONG).show();
	}

	/**
	 * Passes each connectivity broadcast on to the activity's handler.
	 */
	private class ConnectionStateIntentsReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			onConnectionStateIntentReceiver(intent);
		}
	}
}
