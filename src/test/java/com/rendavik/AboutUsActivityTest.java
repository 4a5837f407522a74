package com.rendavik;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.rendavik.activity.AboutUsActivity;
import com.rendavik.stubserver.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AboutUsActivityTest {

    private StubServer server;

    @Before
    public void host() throws Exception {
        server = Host.start();
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void showsAboutText() {
        AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        TextView text = activity.findViewById(R.id.tv_about_us);
        assertEquals(activity.getString(R.string.about_us_content), text.getText().toString());
    }
}
