/*
 * Robolectric tests of the app's start. Each test resolves the package's launch intent, checks
 * that it names LoginActivity, builds that activity through setup, and then drives the login
 * screen with clicks. The tests cover the login screen's visible controls, the guest button
 * reaching HomeActivity with a toolbar and three bottom tabs, a home screen facing a local HTTP
 * server that fails the content request, and a sign-in with an empty email that is refused before
 * any activity starts.
 */
package com.rendavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import com.sun.net.httpserver.HttpServer;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.rendavik.activity.HomeActivity;
import com.rendavik.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

@RunWith(RobolectricTestRunner.class)
public class StartTest extends HostedTest {

    /**
     * Goes through the package manager's launch intent rather than building LoginActivity by
     * itself, so the assert on its component also checks which activity the manifest launches.
     * setup() runs the activity to resumed and visible, so its views can be clicked right away.
     */
    private static Activity launch() {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
    }

    @Test
    public void startShowsLoginScreen() {
        Activity login = launch();
        assertEquals(View.VISIBLE, login.findViewById(R.id.ed_email).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_sign_in_manual).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.btn_guest).getVisibility());
    }

    @Test
    public void guestReachesHomeWithToolbarAndTabs() {
        Activity login = launch();
        // Robolectric records started activities instead of launching them, so the guest's next
        // screen is read back from the shadow and built by Host.startHome.
        login.findViewById(R.id.btn_guest).performClick();
        assertTrue(login.isFinishing());
        HomeActivity home = Host.startHome(shadowOf(login).getNextStartedActivity());
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        assertNotNull(toolbar);
        BottomNavigationView tabs = home.findViewById(R.id.navigation);
        // Exactly three tabs, in the order home, lesson, statistics; reordering the menu fails
        // these asserts.
        assertEquals(3, tabs.getMenu().size());
        assertEquals(R.id.navigation_home, tabs.getMenu().getItem(0).getItemId());
        assertEquals(R.id.navigation_lesson, tabs.getMenu().getItem(1).getItemId());
        assertEquals(R.id.navigation_statistics, tabs.getMenu().getItem(2).getItemId());
    }

    @Test
    public void homeSaysSoWhenTheServerRefusesTheContent() throws IOException {
        Activity login = launch();
        login.findViewById(R.id.btn_guest).performClick();
        // a server that fails the content request with HTTP 500 and answers status 0 to the rest
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            byte[] body = "{\"status\":0}".getBytes(StandardCharsets.UTF_8);
            // The path is matched by suffix, so any prefix before alpha_voca_conv_List still gets
            // the 500, and the same body is written even with the 500.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().endsWith("alpha_voca_conv_List") ? 500 : 200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        failing.start();
        // The server was created on port 0, so the system picked a free port, which is read back
        // from getAddress. The property is set before the HomeActivity below is built.
        System.setProperty("api.url", "http://127.0.0.1:" + failing.getAddress().getPort() + "/");
        try {
            HomeActivity home = Robolectric.buildActivity(HomeActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
            // Waits for the check failed toast, then requires that no fragment was put in the
            // frame container.
            Host.idleUntil(() -> "check failed".equals(ShadowToast.getTextOfLatestToast()));
            assertNull(home.getSupportFragmentManager().findFragmentById(R.id.frame));
        } finally {
            // Stops at once with no delay; being in finally, it runs even when an assertion above
            // fails.
            failing.stop(0);
        }
    }

    @Test
    public void emptyEmailIsRefusedBeforeAnyRequest() {
        Activity login = launch();
        ((EditText) login.findViewById(R.id.ed_password)).setText("secret1");
        login.findViewById(R.id.btn_sign_in_manual).performClick();
        assertEquals(login.getString(R.string.email_error), ShadowToast.getTextOfLatestToast());
        // The progress bar gone, the button still enabled and no started activity show the screen
        // left as it was before the click.
        assertEquals(View.GONE, login.findViewById(R.id.pb_login_manual).getVisibility());
        assertTrue(login.findViewById(R.id.btn_sign_in_manual).isEnabled());
        assertEquals(null, shadowOf(login).getNextStartedActivity());
    }
}
