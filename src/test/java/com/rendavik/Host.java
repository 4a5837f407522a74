package com.rendavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.facebook.FacebookSdk;
import com.facebook.internal.FacebookInitProvider;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.rendavik.activity.HomeActivity;
import com.rendavik.activity.LoginActivity;
import com.rendavik.stubserver.StubServer;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

/**
 * The host's part, which Robolectric leaves out: the app's server (its stand-in in stubs/server,
 * on a free loopback port the app is pointed at through api.url) and the content providers
 * Android creates from the manifest when the process starts, before any activity. Also the
 * steps every job's test begins with: an account on the server, and the app's own login.
 */
public final class Host {

    private Host() {
    }

    public static StubServer start() throws IOException {
        // as on the phone: Retrofit sees Android's VM and delivers its answers on the main looper
        System.setProperty("java.vm.name", "Dalvik");
        StubServer server = StubServer.start(0);
        System.setProperty("api.url", server.url());
        Robolectric.setupContentProvider(PicassoProvider.class);
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        // The SDK keeps the first test's application in a static that outlives a test in one
        // sandbox; a new process holds its own (the games read prefs through it).
        try {
            Field context = FacebookSdk.class.getDeclaredField("applicationContext");
            context.setAccessible(true);
            context.set(null, RuntimeEnvironment.getApplication());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        return server;
    }

    /** Runs the main looper, where Retrofit delivers answers, until the condition holds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("condition not reached in 10 s");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Posts a form to the server as the app does, e.g. post(server, "signup", "email", "a@b.kw", ...). */
    public static JsonObject post(StubServer server, String path, String... fields) {
        StringBuilder body = new StringBuilder();
        for (int i = 0; i < fields.length; i += 2) {
            body.append(i == 0 ? "" : "&").append(fields[i]).append('=')
                    .append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
        }
        try {
            HttpResponse<String> response = HttpClient.newHttpClient().send(HttpRequest.newBuilder(URI.create(server.url() + path))
                    .header("Content-Type", "application/x-www-form-urlencoded")
                    .POST(HttpRequest.BodyPublishers.ofString(body.toString())).build(), HttpResponse.BodyHandlers.ofString());
            return new JsonParser().parse(response.body()).getAsJsonObject();
        } catch (IOException | InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A manual account with a country, made on the server; answers its userId. */
    public static String signUp(StubServer server, String name, String email, String password, String isoCode, String countryName) {
        JsonObject reply = post(server, "signup", "email", email, "name", name, "password", password,
                "dateTime", "2026/12/16 10:00", "countryName", countryName, "isoCode", isoCode);
        assertEquals(reply.toString(), 1, reply.get("status").getAsInt());
        return reply.getAsJsonObject("userDetails").get("userId").getAsString();
    }

    /** Starts the app at its launcher, logs in through the login screen and answers the activity it opens. */
    public static Intent logIn(String email, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.ed_email)).setText(email);
        ((EditText) login.findViewById(R.id.ed_password)).setText(password);
        login.findViewById(R.id.btn_sign_in_manual).performClick();
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(login).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Logs in as logIn does and starts the HomeActivity it opens, its first content shown. */
    public static HomeActivity home(String email, String password) {
        Intent next = logIn(email, password);
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        return startHome(next);
    }

    /** Starts HomeActivity from the intent that opened it and waits for its first content. */
    public static HomeActivity startHome(Intent intent) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
        idleUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame) != null);
        return home;
    }

    /** The activity an activity started last, as the system would start it. */
    public static <T extends Activity> T follow(Activity from, Class<T> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }
}
