package com.rendavik;

import com.facebook.internal.FacebookInitProvider;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;

/**
 * The host's part, which Robolectric leaves out: Android creates the content providers the
 * manifest declares when the process starts, before any activity.
 */
public final class Host {

    private Host() {
    }

    public static void start() {
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.setupContentProvider(FacebookInitProvider.class);
    }
}
