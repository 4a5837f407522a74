/*
 * Starts Firebase in the Application's onCreate, which runs once per process before any activity,
 * service or receiver is created.
 */
package com.rendavik.util;

import android.app.Application;

import com.android.billingclient.api.BillingClient;
import com.google.firebase.FirebaseApp;

public class App extends Application {

    BillingClient mBillingClient;

    @Override
    public void onCreate() {
        super.onCreate();
        // Initialize the SDK
        FirebaseApp.initializeApp(/*context=*/ this);
    }
}
