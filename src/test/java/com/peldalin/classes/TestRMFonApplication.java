package com.peldalin.classes;

import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

/**
 * The application as Robolectric starts it (it picks this class by its name): the host also creates
 * the content providers that the merged manifest declares, as Android does at process start.
 */
public class TestRMFonApplication extends RMFonApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        Robolectric.setupContentProvider(PicassoProvider.class, getPackageName() + ".com.squareup.picasso");
    }
}
