/*
 * Builds the info activity, checks the labels of its two link texts, then fires each text's first
 * clickable span and inspects the intent the activity records: a send intent with recipient and
 * subject for the mail link, and a view intent on a store URI for the rating link.
 */
package com.peldalin.activites;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.TextView;

import com.peldalin.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The older app's info screen, as the host starts it. */
@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest {

    /**
     * Calls onClick on the first ClickableSpan directly, as a tap on the link would; it throws if
     * the text is not Spanned or carries no span.
     */
    private static void tap(TextView link) {
        Spanned text = (Spanned) link.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(link);
    }

    @Test
    public void linksOpenTheMailAndTheStore() {
        InfoActivity info = Robolectric.buildActivity(InfoActivity.class).setup().get();
        TextView support = info.findViewById(R.id.tvSupportMail);
        TextView market = info.findViewById(R.id.tvMarketWeb);
        assertEquals("Napisz do nas", support.getText().toString());
        assertEquals("Oceń aplikację", market.getText().toString());

        tap(support);
        // getNextStartedActivity removes the intent it returns, so the later call sees only the
        // intent started by the store link.
        Intent mail = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertArrayEquals(new String[]{"support@radio.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The version in brackets is part of the subject text the mail link builds.
        assertEquals("Radio Android [1.0]", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        tap(market);
        Intent store = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.peldalin", store.getDataString());
    }
}
