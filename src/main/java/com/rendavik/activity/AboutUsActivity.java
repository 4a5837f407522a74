/*
 * Shows a screen whose text view is filled with the about-us string resource, and drops any saved
 * state.
 */
package com.rendavik.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.rendavik.R;

public class AboutUsActivity extends AppCompatActivity {


    private TextView tv_about_us;

    @Override
    protected void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Empties the bundle after the superclass has written to it, so nothing is restored when
        // the activity is recreated.
        outState.clear();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        tv_about_us = findViewById(R.id.tv_about_us);
        tv_about_us.setText(R.string.about_us_content);
    }
}
