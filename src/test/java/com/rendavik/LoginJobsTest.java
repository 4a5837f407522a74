/*
 * Drives the app's login screens in Robolectric against the test server held in `server`, checking
 * toasts, which activity starts next, and what the server's getProfile call reports afterwards.
 * Small helpers launch LoginActivity, type into fields, tap buttons and idle until an expected
 * toast or a finish shows up, since server replies arrive asynchronously. googleSignIn feeds back
 * a fake Google result and returns the intent that opens CountrySelectionActivity, which
 * profileScreen and goAndStoredProfile then drive. The userId saved in shared preferences ties
 * each UI run to the profile the test reads back from the server.
 */
package com.rendavik;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.Menu;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.rendavik.activity.CountrySelectionActivity;
import com.rendavik.activity.ForgotPasswordActivity;
import com.rendavik.activity.HomeActivity;
import com.rendavik.activity.LoginActivity;
import com.rendavik.activity.SignUpActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


/** Login, guest, Google, forgot password, sign-up and the first-run profile. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends HostedTest {

    /**
     * setup() runs create, start and resume, so whatever LoginActivity decides in those callbacks,
     * such as forwarding a user who is already logged in, has already happened when this returns.
     */
    private static LoginActivity launch() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * The view is cast to EditText, so an id that belongs to another widget type fails with a
     * ClassCastException.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps the button and idles until the toast shows the expected text. */
    private static void tapUntilToast(Activity activity, int button, String expected) {
        activity.findViewById(button).performClick();
        // Only the latest toast is compared, so a toast with the same text left over from an
        // earlier tap would pass at once; each call in these tests waits for a message that
        // differs from the one before it.
        Host.idleUntil(() -> expected.equals(ShadowToast.getTextOfLatestToast()));
    }

    private static Menu drawer(HomeActivity home) {
        return ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
    }

    private String storedUserId() {
        // Reads the preference file in mode 0 (private) and returns an empty id when no login has
        // stored one.
        return RuntimeEnvironment.getApplication().getSharedPreferences("speackArabic", 0).getString("userId", "");
    }

    /**
     * Taps Google sign-in, hands back Google's signed-in result for the email and answers the
     * intent of the screen the login opens: the first-run profile, as the account has no country.
     */
    private static Intent googleSignIn(String email) {
        LoginActivity login = launch();
        login.findViewById(R.id.btn_sign_in_google).performClick();
        // The next started-for-result intent is taken off the shadow's queue, and its action shows
        // the Google sign-in flow was launched.
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        assertEquals("com.google.android.gms.auth.GOOGLE_SIGN_IN", signIn.getAction());
        // the result as Google's sign-in screen returns it (extras read by getSignInResultFromIntent)
        Intent result = new Intent()
                .putExtra("googleSignInAccount", GoogleSignInAccount.fromAccount(new Account(email, "com.google")))
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        // Delivers the result to the activity's onActivityResult as if Google's screen had
        // returned RESULT_OK.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, result);
        // Login finishes only after its request to the server comes back, so the next started
        // activity can only be read after this wait.
        Host.idleUntil(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        // The account has no country yet, so login sends it to the country screen instead of
        // HomeActivity.
        assertEquals(CountrySelectionActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void emailLoginShowsProfileInDrawerAndSecondStartSkipsLogin() {
        // The account exists on the server before any screen opens, so the login below runs
        // against real stored data.
        Host.signUp(server, "Noura Salem", "noura@mail.kw", "secret1", "KW", "Kuwait");
        HomeActivity home = Host.home("noura@mail.kw", "secret1");
        TextView name = home.findViewById(R.id.tv_name);
        Host.idleUntil(() -> "Noura Salem".equals(name.getText().toString()));
        assertEquals("noura@mail.kw", ((TextView) home.findViewById(R.id.tv_email)).getText().toString());
        assertTrue(drawer(home).findItem(R.id.nav_my_account).isVisible());
        assertTrue(drawer(home).findItem(R.id.nav_change_password).isVisible());
        assertEquals("Logout", drawer(home).findItem(R.id.nav_logout).getTitle().toString());

        // A second launch finishes straight away and starts HomeActivity, because the first
        // login's state is still stored.
        LoginActivity again = launch();
        assertTrue(again.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void loginRefusesBadEmailEmptyPasswordAndWrongPassword() {
        Host.signUp(server, "Noura Salem", "noura@mail.kw", "secret1", "KW", "Kuwait");
        LoginActivity login = launch();
        // An address without a domain suffix is refused by the format check before any request, so
        // the toast is already there with no idling.
        type(login, R.id.ed_email, "noura@mail");
        type(login, R.id.ed_password, "secret1");
        login.findViewById(R.id.btn_sign_in_manual).performClick();
        assertEquals(login.getString(R.string.wrong_formate), ShadowToast.getTextOfLatestToast());
        type(login, R.id.ed_email, "noura@mail.kw");
        // A lone space is refused like an empty password.
        type(login, R.id.ed_password, " ");
        login.findViewById(R.id.btn_sign_in_manual).performClick();
        assertEquals(login.getString(R.string.pass_error), ShadowToast.getTextOfLatestToast());
        // A well-formed but wrong password does reach the server; the rejection must leave the
        // button enabled and the screen open with nothing started.
        type(login, R.id.ed_password, "secret2");
        tapUntilToast(login, R.id.btn_sign_in_manual, "Invalid email or password");
        assertTrue(login.findViewById(R.id.btn_sign_in_manual).isEnabled());
        assertFalse(login.isFinishing());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void googleSignInCreatesGoogleAccountAndOpensCountrySelection() {
        googleSignIn("hessa@gmail.example");
        // The profile is read back through the id the login stored, which confirms the account the
        // app is now using.
        JsonObject details = Host.post(server, "getProfile", "userId", storedUserId()).getAsJsonObject("details");
        assertEquals("hessa@gmail.example", details.get("email").getAsString());
        assertEquals("google", details.get("type").getAsString());
        // The empty country is the reason the login opened the country screen.
        assertEquals("", details.get("countryName").getAsString());
    }

    @Test
    public void forgotPasswordRefusesUnknownEmailAndReplacesKnownPassword() {
        Host.signUp(server, "Noura Salem", "noura@mail.kw", "secret1", "KW", "Kuwait");
        LoginActivity login = launch();
        login.findViewById(R.id.tv_forgot_password).performClick();
        ForgotPasswordActivity forgot = Host.follow(login, ForgotPasswordActivity.class);
        type(forgot, R.id.et_email, "nobody@mail.kw");
        tapUntilToast(forgot, R.id.btn_resetpassword, "No account with this email");
        assertFalse(forgot.isFinishing());
        type(forgot, R.id.et_email, "noura@mail.kw");
        tapUntilToast(forgot, R.id.btn_resetpassword, "A new password has been sent to your email");
        // Forgot password closes only on success; the login screen under it is still usable.
        assertTrue(forgot.isFinishing());

        type(login, R.id.ed_email, "noura@mail.kw");
        type(login, R.id.ed_password, "secret1");
        // The old password now fails, which shows the server replaced it.
        tapUntilToast(login, R.id.btn_sign_in_manual, "Invalid email or password");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    private static SignUpActivity openSignUp() {
        LoginActivity login = launch();
        login.findViewById(R.id.tv_create_account).performClick();
        SignUpActivity signUp = Host.follow(login, SignUpActivity.class);
        Spinner countries = signUp.findViewById(R.id.countryName);
        // The spinner gets its adapter only once the country list has loaded, so waiting for it
        // means the choices are in place.
        Host.idleUntil(() -> countries.getAdapter() != null);
        return signUp;
    }

    private static void fill(Activity signUp, String name, String email, String password, String confirm) {
        type(signUp, R.id.ed_name, name);
        type(signUp, R.id.ed_email, email);
        type(signUp, R.id.ed_password, password);
        type(signUp, R.id.ed_confirm_password, confirm);
    }

    @Test
    public void signUpWithPickedCountryReturnsToLoginAndThatAccountLogsIn() {
        SignUpActivity signUp = openSignUp();
        Spinner countries = signUp.findViewById(R.id.countryName);
        // The test server offers five countries and Kuwait is preselected.
        assertEquals(5, countries.getAdapter().getCount());
        assertEquals("Kuwait", countries.getSelectedItem());
        // Index 2 is stored as United Arab Emirates with code AE, as checked at the end.
        countries.setSelection(2);
        // Idling lets the selection listener run before the form is sent.
        shadowOf(Looper.getMainLooper()).idle();
        // a password that ends in a space logs in as typed
        fill(signUp, "Mariam Ali", "mariam@mail.ae", "Rumaithiya 4 ", "Rumaithiya 4 ");
        signUp.findViewById(R.id.btn_sign_up).performClick();
        Intent[] next = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the one found inside the wait
        // is kept in a one-slot array a lambda can write to.
        Host.idleUntil(() -> (next[0] = shadowOf(signUp).getNextStartedActivity()) != null);
        assertEquals(LoginActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(signUp.isFinishing());

        // Logging in with the trailing space intact proves the password was stored as typed.
        assertEquals(HomeActivity.class.getName(), Host.logIn("mariam@mail.ae", "Rumaithiya 4 ").getComponent().getClassName());
        JsonObject details = Host.post(server, "getProfile", "userId", storedUserId()).getAsJsonObject("details");
        assertEquals("Mariam Ali", details.get("name").getAsString());
        assertEquals("manual", details.get("type").getAsString());
        assertEquals("United Arab Emirates", details.get("countryName").getAsString());
        assertEquals("AE", details.get("isoCode").getAsString());
    }

    @Test
    public void signUpRefusesInOrderThenATakenEmail() {
        Host.signUp(server, "Noura Salem", "noura@mail.kw", "secret1", "KW", "Kuwait");
        SignUpActivity signUp = openSignUp();
        // Every field is wrong at first; each tap shows only the first failing check, so fixing
        // one field at a time walks through the order: name, email format, password, confirmation.
        fill(signUp, "", "noura@mail", "", "x");
        signUp.findViewById(R.id.btn_sign_up).performClick();
        assertEquals(signUp.getString(R.string.username_error), ShadowToast.getTextOfLatestToast());
        type(signUp, R.id.ed_name, "Noura");
        signUp.findViewById(R.id.btn_sign_up).performClick();
        assertEquals(signUp.getString(R.string.wrong_formate), ShadowToast.getTextOfLatestToast());
        type(signUp, R.id.ed_email, "noura@mail.kw");
        signUp.findViewById(R.id.btn_sign_up).performClick();
        assertEquals(signUp.getString(R.string.pass_error), ShadowToast.getTextOfLatestToast());
        type(signUp, R.id.ed_password, "secret1");
        signUp.findViewById(R.id.btn_sign_up).performClick();
        assertEquals(signUp.getString(R.string.pass_not_matched), ShadowToast.getTextOfLatestToast());
        type(signUp, R.id.ed_confirm_password, "secret1");
        // Only once the local checks pass is the server asked, and it refuses the email taken by
        // the account created above.
        tapUntilToast(signUp, R.id.btn_sign_up, "Email Already Exist");
        assertFalse(signUp.isFinishing());
        assertNull(shadowOf(signUp).getNextStartedActivity());
    }

    /** CountrySelectionActivity as the login opened it, its country list loaded. */
    private static CountrySelectionActivity profileScreen(Intent next) {
        // The activity is built with the login's intent so the extras it carries reach the screen.
        CountrySelectionActivity profile = Robolectric.buildActivity(CountrySelectionActivity.class, next).setup().get();
        Spinner countries = profile.findViewById(R.id.countryName);
        Host.idleUntil(() -> countries.getAdapter() != null);
        return profile;
    }

    private JsonObject goAndStoredProfile(CountrySelectionActivity profile) {
        profile.findViewById(R.id.btn_go).performClick();
        // Saving goes through the server, so the screen finishes and starts HomeActivity only
        // after its reply.
        Host.idleUntil(profile::isFinishing);
        assertEquals(HomeActivity.class.getName(), shadowOf(profile).getNextStartedActivity().getComponent().getClassName());
        return Host.post(server, "getProfile", "userId", storedUserId()).getAsJsonObject("details");
    }

    @Test
    public void firstRunProfileRefusesNoCountryThenStoresNameAndCountry() {
        // a Google account made earlier, still without a country
        Host.post(server, "login", "email", "hessa@gmail.example", "type", "google", "name", "Hessa",
                "deviceType", "android", "isSocial", "1");
        Intent next = googleSignIn("hessa@gmail.example");

        // without the country list nothing can be picked
        System.setProperty("api.url", "http://127.0.0.1:1/");
        CountrySelectionActivity offline = Robolectric.buildActivity(CountrySelectionActivity.class, next).setup().get();
        // Waits for the progress dialog to close after the failed request before tapping Go.
        Host.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        offline.findViewById(R.id.btn_go).performClick();
        assertEquals("Please select the country name", ShadowToast.getTextOfLatestToast());
        assertFalse(offline.isFinishing());
        // The real server address is restored before the next screen loads its countries.
        System.setProperty("api.url", server.url());

        CountrySelectionActivity profile = profileScreen(next);
        EditText name = profile.findViewById(R.id.et_user_name);
        assertEquals("Hessa", name.getText().toString());
        assertEquals("hessa@gmail.example", ((EditText) profile.findViewById(R.id.et_user_email)).getText().toString());
        ((Spinner) profile.findViewById(R.id.countryName)).setSelection(3);
        shadowOf(Looper.getMainLooper()).idle();
        // The prefilled name is edited, and the stored name must follow the edit.
        name.setText("Hessa M.");
        JsonObject details = goAndStoredProfile(profile);
        assertEquals("Hessa M.", details.get("name").getAsString());
        assertEquals("United Kingdom", details.get("countryName").getAsString());
        assertEquals("GB", details.get("isoCode").getAsString());
        // No photo was picked, so the stored image stays empty.
        assertEquals("", details.get("profileImage").getAsString());
    }

    @Test
    public void galleryPhotoIsSentAsProfileImage() {
        // Robolectric's media store closes its files through java.io.FileDescriptor, which the
        // test JVM opens (surefire's argLine: --add-opens java.base/java.io=ALL-UNNAMED)
        CountrySelectionActivity profile = profileScreen(googleSignIn("hessa@gmail.example"));
        // An 8 by 8 bitmap saved to the media store gives a content URI to hand back as the picked
        // photo.
        Uri picked = Uri.parse(MediaStore.Images.Media.insertImage(profile.getContentResolver(),
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888), "Hessa", null));
        // the camera alone is not enough: storage is asked for first
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        profile.findViewById(R.id.img_profile).performClick();
        // With only the camera granted, tapping the photo asks for permissions instead of opening
        // the picker.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(profile).getNextStartedActivityForResult().intent.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Once camera and both storage permissions are granted, the same tap opens the image
        // picker.
        profile.findViewById(R.id.img_profile).performClick();
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked URI comes back as the picker's data, which the screen uploads when saving.
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
        JsonObject details = goAndStoredProfile(profile);
        // The country was left at its default, Kuwait.
        assertEquals("Kuwait", details.get("countryName").getAsString());
        // The server keeps the upload under a name ending in .jpg, so only the suffix is checked.
        assertTrue(details.get("profileImage").getAsString().endsWith(".jpg"));
    }
}
