/*
 * Builds a portrait info screen with no title bar, whose two text views are each made into one
 * tappable link. Tapping the support text opens a plain-text send intent to the support mailbox,
 * with the app version in the subject. Tapping the store text opens the app's store listing
 * through a market URI. Each link is a SpannableString with a ClickableSpan and a yellow
 * ForegroundColorSpan over its whole length. LinkMovementMethod on each TextView is what routes
 * taps to the span.
 */
package com.peldalin.activites;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.peldalin.R;
import com.peldalin.classes.Constants;

public class InfoActivity extends Activity implements View.OnClickListener
{
	private TextView _market;
    private TextView _support;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_info);
        
        _market = findViewById(R.id.tvMarketWeb);
        _support = findViewById(R.id.tvSupportMail);
        
        // The anonymous span starts activities through this named reference, since inside the span
        // this means the span itself.
        final InfoActivity activity = this;
        {
            final SpannableString text = new SpannableString(getString(R.string.support));
            final int len = text.length();
                       
            final ClickableSpan span = new ClickableSpan()
            {
                @Override
                public void onClick(View widget)
                {
                    // ACTION_SEND with type text/plain lets the system offer any app that accepts
                    // shared text; EXTRA_EMAIL must be a String array, even for one address.
                    final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                    emailIntent.setType("text/plain");
                    final String email = "support@radio.example";
                    emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
                     new String[] {email});
                    // The subject ends with Constants.APP_VERSION inside square brackets after the
                    // fixed prefix.
                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, "Radio Android [" + Constants.APP_VERSION + "]");
                    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");

                    activity.startActivity(emailIntent);
                }
            };
            // Setting the span from 0 to len with flags 0 covers the whole string, so the entire
            // label is the tap target.
            text.setSpan(span, 0, len, 0);
           
            final Resources res = getResources();
            final int colorId = res.getColor(R.color.rmf_yellow);
            final	ForegroundColorSpan colorSpan = new ForegroundColorSpan(colorId); 
            // The colour span covers the same range as the click span, so the whole label is
            // coloured.
            text.setSpan(colorSpan, 0, len, 0);

            // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan,
            // and the link would do nothing.
            _support.setMovementMethod(LinkMovementMethod.getInstance());
            // The SPANNABLE buffer type keeps the click and colour spans attached to the text once
            // it is set.
            _support.setText(text, TextView.BufferType.SPANNABLE);
        }
        {
            final SpannableString text = new SpannableString(getString(R.string.market_web));
            final int len = text.length();
                       
            final ClickableSpan span = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                	final Intent intent = new Intent(Intent.ACTION_VIEW); 
                    // Opens the store listing for package com.peldalin rather than a web page.
                    intent.setData(Uri.parse("market://details?id=com.peldalin")); 
                    startActivity(intent);

                }
            };
            text.setSpan(span, 0, len, 0);
           
            final Resources res = getResources();
            final int colorId = res.getColor(R.color.station_name);
           
            // The store link uses the same yellow as the support link.
            final	ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.rmf_yellow)); 
            text.setSpan(colorSpan, 0, len, 0);

            _market.setMovementMethod(LinkMovementMethod.getInstance());
            _market.setText(text, TextView.BufferType.SPANNABLE);
        }
    }

	@Override
	public void onClick(View v) {
		if(v == _support) {			
		}
	}
}
