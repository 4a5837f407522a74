/*
 * Drives the account screens that open from the home screen's drawer and bottom tabs through
 * Robolectric, against the server field inherited from HostedTest. Each test signs users up and
 * logs in through Host, then acts on the real views. It checks both what the screen shows and what
 * the server stored, by posting to the server again. After each drawer selection the main looper
 * is idled, so that fragments and dialogs are in place before the assertions run. To reach the
 * failure paths, some tests point the api.url property at a port that refuses or never answers.
 * RetrofitClient reads that property on every getClient call and rebuilds when it changes.
 */
package com.rendavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.AccessToken;
import com.facebook.AccessTokenSource;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;
import com.rendavik.activity.AboutUsActivity;
import com.rendavik.activity.HomeActivity;
import com.rendavik.activity.LoginActivity;
import com.rendavik.fragments.CountryRankFragment;
import com.rendavik.fragments.WorldRankFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** My account, change password, about, logout and statistics, from Home's drawer and tabs. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends HostedTest {

    /**
     * The menu still returns an item that is hidden, which lets the tests check both visibility
     * and titles.
     */
    private static MenuItem drawerItem(HomeActivity home, int id) {
        return ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().findItem(id);
    }

    /**
     * Calls the activity's handler directly instead of tapping the drawer. It then idles the main
     * looper so that the fragment or dialog the selection starts exists before the caller looks
     * for it.
     */
    private static void select(HomeActivity home, int id) {
        home.onNavigationItemSelected(drawerItem(home, id));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Taps the guest button on a fresh login screen, then starts home from the intent that tap
     * queued. The result is a home screen with no account behind it.
     */
    private static HomeActivity guest() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_guest).performClick();
        return Host.startHome(shadowOf(login).getNextStartedActivity());
    }

    /** A right answer (5 points) for each question of lesson 1, posted as the games do. */
    private void points(String userId, String... questionIds) {
        // Each call posts one right answer worth 5 points, so two ids give 10 points, three give
        // 15 and five give 25.
        for (String questionId : questionIds) {
            Host.post(server, "gameSubmit", "userId", userId, "lessonId", "1", "gameId", questionId, "status", "1");
        }
    }

    /** The rows a rank page shows, as "name points". */
    private static List<String> rows(Fragment page) {
        RecyclerView list = page.getView().findViewById(R.id.recycler_view);
        List<String> rows = new ArrayList<>();
        // Reads only holders that are already laid out. Every position must have one, which holds
        // for the few rankers these tests create. A position that is not laid out gives a null
        // holder here.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            rows.add(text(row, R.id.tv_ranker_name) + " " + text(row, R.id.tv_points));
        }
        return rows;
    }

    @Test
    public void myAccountShowsProfileAndSavesNewNameAndCountry() {
        // Signs up with country AE, so the spinner must first show the stored country before the
        // edit steps below can start.
        String userId = Host.signUp(server, "Amal", "amal@mail.kw", "secret1", "AE", "United Arab Emirates");
        HomeActivity home = Host.home("amal@mail.kw", "secret1");
        select(home, R.id.nav_my_account);
        EditText name = home.findViewById(R.id.et_user_name);
        Spinner country = home.findViewById(R.id.sp_countryName);
        View photo = home.findViewById(R.id.img_edit_profile);
        View save = home.findViewById(R.id.btn_save);
        // The profile arrives asynchronously. The test waits until both the name and the spinner
        // show the stored values, and only then checks that every field starts read-only with Save
        // hidden.
        Host.idleUntil(() -> "Amal".equals(name.getText().toString()) && "United Arab Emirates".equals(country.getSelectedItem()));
        assertEquals("amal@mail.kw", text(home.findViewById(R.id.frame), R.id.et_email));
        assertFalse(name.isEnabled() || country.isEnabled() || photo.isEnabled());
        assertEquals(View.GONE, save.getVisibility());

        // The edit icon unlocks name, country and photo and shows Save. The email field stays
        // locked in every mode.
        home.findViewById(R.id.img_edit).performClick();
        assertTrue(name.isEnabled() && country.isEnabled() && photo.isEnabled());
        assertFalse(home.findViewById(R.id.et_email).isEnabled());
        assertEquals(View.VISIBLE, save.getVisibility());
        name.setText("Amal Saleh");
        // Spinner position 3 must map to isoCode GB and the name United Kingdom, as the server
        // read-back further down checks.
        country.setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        // a save that can't reach the server may be tried again
        System.setProperty("api.url", "http://127.0.0.1:1/");
        // Nothing is expected to listen on port 1 of the loopback address. RetrofitClient sees the
        // changed api.url and rebuilds, so this save fails and shows Invalid. Save must stay
        // enabled so the user can try again.
        save.performClick();
        Host.idleUntil(() -> "Invalid".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(save.isEnabled());
        // Restoring the real URL makes the next getClient call rebuild once more. The second tap
        // then reaches the server, and success finishes home.
        System.setProperty("api.url", server.url());
        save.performClick();
        Host.idleUntil(home::isFinishing);

        // Reads the profile back from the server, so the test checks the stored values and not
        // only what the screen showed.
        JsonObject stored = Host.post(server, "getProfile", "userId", userId).getAsJsonObject("details");
        assertEquals("Amal Saleh", stored.get("name").getAsString());
        assertEquals("GB", stored.get("isoCode").getAsString());
        assertEquals("United Kingdom", stored.get("countryName").getAsString());
        // A successful save restarts home. The new drawer header must show the saved name once its
        // profile loads.
        HomeActivity next = Host.startHome(shadowOf(home).getNextStartedActivity());
        TextView header = ((NavigationView) next.findViewById(R.id.nav_view)).getHeaderView(0).findViewById(R.id.tv_name);
        Host.idleUntil(() -> "Amal Saleh".equals(header.getText().toString()));
    }

    @Test
    public void myAccountPhotoAsksForStorageThenUploadsThePick() {
        String userId = Host.signUp(server, "Amal", "amal@mail.kw", "secret1", "AE", "United Arab Emirates");
        HomeActivity home = Host.home("amal@mail.kw", "secret1");
        select(home, R.id.nav_my_account);
        Host.idleUntil(() -> "Amal".equals(((EditText) home.findViewById(R.id.et_user_name)).getText().toString()));
        home.findViewById(R.id.img_edit).performClick();
        View photo = home.findViewById(R.id.img_edit_profile);
        // the camera alone is not enough: storage is asked for first
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With only CAMERA granted, tapping the photo starts the platform's permission request
        // instead of a picker.
        photo.performClick();
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(home).getNextStartedActivityForResult().intent.getAction());

        // Once all three permissions are granted, the same tap opens the gallery picker.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        photo.performClick();
        Intent pick = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Answers the picker with an 8 by 8 bitmap inserted into MediaStore, so Save has a real
        // content URI to read and upload.
        shadowOf(home).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse(MediaStore.Images.Media.insertImage(
                home.getContentResolver(), Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "Amal", null))));
        home.findViewById(R.id.btn_save).performClick();
        Host.idleUntil(home::isFinishing);
        // The server stores the upload as profile_ followed by the user id and _1.jpg. Finding
        // that name proves that Save sent the picked image.
        assertEquals("profile_" + userId + "_1.jpg", Host.post(server, "getProfile", "userId", userId).getAsJsonObject("details").get("profileImage").getAsString());
    }

    @Test
    public void changePasswordRefusesEmptyUnmatchedAndWrongOld() {
        Host.signUp(server, "Badr", "badr@mail.kw", "secret1", "KW", "Kuwait");
        HomeActivity home = Host.home("badr@mail.kw", "secret1");
        assertTrue(drawerItem(home, R.id.nav_change_password).isVisible());
        select(home, R.id.nav_change_password);
        EditText old = home.findViewById(R.id.ed_oldPassword);
        EditText fresh = home.findViewById(R.id.ed_newPassword);
        EditText confirm = home.findViewById(R.id.ed_confirm_password);
        View change = home.findViewById(R.id.btn_change_password);

        // Each tap trips the first check still failing, in a fixed order: empty current password,
        // empty new password, empty confirmation, then a confirmation that does not match. The
        // toast names only that first failure.
        change.performClick();
        assertEquals(home.getString(R.string.pass_current_error), ShadowToast.getTextOfLatestToast());
        old.setText("secret1");
        change.performClick();
        assertEquals(home.getString(R.string.pass_error), ShadowToast.getTextOfLatestToast());
        fresh.setText("newpass2");
        change.performClick();
        assertEquals(home.getString(R.string.confirm_pass_empty_error), ShadowToast.getTextOfLatestToast());
        confirm.setText("newpass3");
        change.performClick();
        assertEquals(home.getString(R.string.pass_not_matched), ShadowToast.getTextOfLatestToast());
        // With matching new passwords and a wrong old one, every local check passes and the
        // request reaches the server, whose message is shown.
        old.setText("wrong11");
        confirm.setText("newpass2");
        change.performClick();
        Host.idleUntil(() -> "Old password is wrong".equals(ShadowToast.getTextOfLatestToast()));

        // A refused change must keep home open and start no screen. The old password must still
        // log in on the server (status 1).
        assertFalse(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());
        assertEquals(1, Host.post(server, "login", "email", "badr@mail.kw", "password", "secret1").get("status").getAsInt());
    }

    @Test
    public void changePasswordLoaderClosesWithTheScreen() throws IOException {
        Host.signUp(server, "Badr", "badr@mail.kw", "secret1", "KW", "Kuwait");
        // Built through an ActivityController instead of Host.home, so the test can recreate the
        // activity in the middle of the request.
        ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class, Host.logIn("badr@mail.kw", "secret1")).setup();
        HomeActivity home = screen.get();
        // Waits for the first fragment to land in the frame before opening a drawer item.
        Host.idleUntil(() -> home.getSupportFragmentManager().findFragmentById(R.id.frame) != null);
        select(home, R.id.nav_change_password);
        ((EditText) home.findViewById(R.id.ed_oldPassword)).setText("secret1");
        ((EditText) home.findViewById(R.id.ed_newPassword)).setText("newpass2");
        ((EditText) home.findViewById(R.id.ed_confirm_password)).setText("newpass2");
        // a server that takes the request and has not answered yet
        try (ServerSocket silent = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            System.setProperty("api.url", "http://127.0.0.1:" + silent.getLocalPort() + "/");
            home.findViewById(R.id.btn_change_password).performClick();
            Dialog loader = ShadowDialog.getLatestDialog();
            assertTrue(loader.isShowing());
            // Recreating the activity must dismiss the loader it showed. The try block then closes
            // the silent socket.
            screen.recreate();
            assertFalse(loader.isShowing());
        }
    }

    @Test
    public void changedPasswordReturnsToLoginWhereOnlyTheNewOneWorks() {
        Host.signUp(server, "Badr", "badr@mail.kw", "secret1", "KW", "Kuwait");
        HomeActivity home = Host.home("badr@mail.kw", "secret1");
        select(home, R.id.nav_change_password);
        ((EditText) home.findViewById(R.id.ed_oldPassword)).setText("secret1");
        ((EditText) home.findViewById(R.id.ed_newPassword)).setText("newpass2");
        ((EditText) home.findViewById(R.id.ed_confirm_password)).setText("newpass2");
        home.findViewById(R.id.btn_change_password).performClick();
        // A successful change finishes home, and home starts the login screen.
        Host.idleUntil(home::isFinishing);

        LoginActivity login = Host.follow(home, LoginActivity.class);
        assertFalse(login.isFinishing());
        EditText password = login.findViewById(R.id.ed_password);
        ((EditText) login.findViewById(R.id.ed_email)).setText("badr@mail.kw");
        // The old password must now be refused with the server's message, and login must start no
        // screen.
        password.setText("secret1");
        login.findViewById(R.id.btn_sign_in_manual).performClick();
        Host.idleUntil(() -> "Invalid email or password".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        // Only the new password signs in. Login then finishes and starts home.
        password.setText("newpass2");
        login.findViewById(R.id.btn_sign_in_manual).performClick();
        Host.idleUntil(login::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutOpensFromTheDrawer() {
        // About opens for a guest too. Home stays open underneath it, unlike logout.
        HomeActivity home = guest();
        select(home, R.id.nav_about);
        AboutUsActivity about = Host.follow(home, AboutUsActivity.class);
        assertEquals(about.getString(R.string.about_us_content), ((TextView) about.findViewById(R.id.tv_about_us)).getText().toString());
        assertFalse(home.isFinishing());
    }

    @Test
    public void logoutAsksThenClearsTheSessionAndSignsOut() {
        Host.signUp(server, "Dana", "dana@mail.kw", "secret1", "KW", "Kuwait");
        HomeActivity home = Host.home("dana@mail.kw", "secret1");
        // A signed-in user sees this item titled Logout. For a guest the same item reads Login, as
        // guestDrawerOffersLoginAtOnce checks.
        assertEquals("Logout", drawerItem(home, R.id.nav_logout).getTitle().toString());
        select(home, R.id.nav_logout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Are you sure you want to logout?", shadowOf(dialog).getMessage().toString());
        // The negative button cancels: the dialog closes, home stays, and nothing is started.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
        assertNull(shadowOf(home).getNextStartedActivity());

        // Sets a current social-login access token, so the test can prove that confirming logout
        // clears it as well.
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "fb-app", "fb-user", null, null, null,
                AccessTokenSource.FACEBOOK_APPLICATION_WEB, null, null, null));
        select(home, R.id.nav_logout);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
        // Confirming must empty the speackArabic preferences, null the access token, finish home
        // and start login.
        assertTrue(home.getSharedPreferences("speackArabic", 0).getAll().isEmpty());
        assertNull(AccessToken.getCurrentAccessToken());
        Host.follow(home, LoginActivity.class);

        // A fresh login screen must stay open and show manual sign-in. This proves that no stored
        // session is left to skip past it.
        LoginActivity next = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertFalse(next.isFinishing());
        assertEquals(View.VISIBLE, next.findViewById(R.id.btn_sign_in_manual).getVisibility());
    }

    @Test
    public void guestDrawerOffersLoginAtOnce() {
        HomeActivity home = guest();
        // For a guest, nav_logout carries the title Login, and both account items are hidden.
        MenuItem login = drawerItem(home, R.id.nav_logout);
        assertEquals("Login", login.getTitle().toString());
        assertFalse(drawerItem(home, R.id.nav_my_account).isVisible());
        assertFalse(drawerItem(home, R.id.nav_change_password).isVisible());
        select(home, R.id.nav_logout);
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // A guest gets no confirmation. Either no dialog was ever made or none is showing, and
        // home finishes at once.
        assertTrue(shown == null || !shown.isShowing());
        assertTrue(home.isFinishing());
        Host.follow(home, LoginActivity.class);
    }

    @Test
    public void statisticsShowCountryAndWorldRanksAsTheServerCounted() {
        // Two users are in KW and one in GB. Their answers below give them 10, 15 and 25 points.
        String dana = Host.signUp(server, "Dana", "dana@mail.kw", "secret1", "KW", "Kuwait");
        String fahad = Host.signUp(server, "Fahad", "fahad@mail.kw", "secret1", "KW", "Kuwait");
        String john = Host.signUp(server, "John", "john@mail.uk", "secret1", "GB", "United Kingdom");
        points(dana, "101", "102");
        points(fahad, "101", "102", "103");
        points(john, "101", "102", "103", "104", "105");
        HomeActivity home = Host.home("dana@mail.kw", "secret1");
        ((BottomNavigationView) home.findViewById(R.id.navigation)).setSelectedItemId(R.id.navigation_statistics);
        // The statistics screen builds its pager once the ranks arrive. The test waits for the
        // adapter, then idles so that both pages create their views.
        Host.idleUntil(() -> home.findViewById(R.id.viewPager) != null
                && ((ViewPager) home.findViewById(R.id.viewPager)).getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();

        TabLayout tabs = home.findViewById(R.id.tablayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("COUNTRY RANK", tabs.getTabAt(0).getText().toString());
        assertEquals("WORLD RANK", tabs.getTabAt(1).getText().toString());
        // the pager's pages, by the tags FragmentPagerAdapter gives them
        FragmentManager pages = home.getSupportFragmentManager().findFragmentById(R.id.frame).getChildFragmentManager();
        // FragmentPagerAdapter tags each page as android:switcher:, then the pager id, a colon and
        // the position, so :0 is country and :1 is world.
        Fragment country = pages.findFragmentByTag("android:switcher:" + R.id.viewPager + ":0");
        Fragment world = pages.findFragmentByTag("android:switcher:" + R.id.viewPager + ":1");
        assertTrue(country instanceof CountryRankFragment);
        assertTrue(world instanceof WorldRankFragment);

        // The logged-in user has 10 points. That puts them second of the two KW users (2/2) and
        // third of all three users (3/3). Rows list the highest points first.
        assertEquals("2/2", text(country.getView(), R.id.tv_rank));
        assertEquals("10", text(country.getView(), R.id.tv_my_points));
        assertEquals(Arrays.asList("Fahad 15", "Dana 10"), rows(country));
        assertEquals("3/3", text(world.getView(), R.id.tv_rank));
        assertEquals(Arrays.asList("John 25", "Fahad 15", "Dana 10"), rows(world));

        // pages made by their own factories have no rankers to show
        for (Fragment page : new Fragment[]{CountryRankFragment.newInstance("", ""), WorldRankFragment.newInstance("", "")}) {
            // commitNow replaces the frame synchronously, so the page's view exists before rows
            // reads it. Empty arguments leave its list with no rows.
            home.getSupportFragmentManager().beginTransaction().replace(R.id.frame, page).commitNow();
            assertEquals(0, rows(page).size());
        }
    }
}
