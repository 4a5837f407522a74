package com.rendavik;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.rendavik.activity.AboutUsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    @Before
    public void host() {
        Host.start();
    }

    @Test
    public void showsAboutText() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        TextView text = activity.findViewById(R.id.tv_about_us);
        assertEquals(activity.getString(R.string.about_us_content), text.getText().toString());
    }
}
