/*
 * Each method builds an Intent and starts it from the given context. The share and mail methods
 * wrap it in a chooser titled by the chooser argument, so the user picks the target app every
 * time.
 */
package com.obmebex.rmfon.helpers;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import pl.prilavel.maniarlib.internet.RmfInternetHelper;

/**
 * Intents to other apps: share, mail, the store page and the browser.
 */
public class IntentHelper {

    /**
     * Sends title as the subject and text as the body of a plain-text share.
     */
    public static void ActionSend(Context context, String title, String text, String chooser) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, chooser));
    }

    public static void ActionSendMail(Context context, String subject, String text, String chooser, String address) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("plain/text");
        // EXTRA_EMAIL takes an array of recipients; here it holds the single address.
        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        context.startActivity(Intent.createChooser(intent, chooser));
    }

    /**
     * The store page of this app.
     */
    public static void rateMyApp(Context context) {
        // The market scheme with the app's own package name opens this app's listing in the store.
        goToInternetAddress(context, "market://details?id=" + context.getPackageName());
    }

    public static void goToInternetAddress(Context context, String url) {
        // Opening the address is left to RmfInternetHelper, which takes the url first and the
        // context second.
        RmfInternetHelper.goToInternetAddress(url, context);
    }
}
