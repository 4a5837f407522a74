/*
 * Decides at launch whether to skip login, then runs either of two login paths into one server
 * call. A non-empty stored userId goes straight to HomeActivity; otherwise the layout is built,
 * the click listeners are set and a GoogleApiClient is created. The email path checks the fields
 * and the network in checkValidation. The Google path starts the sign-in intent and picks up the
 * account in onActivityResult. Both reach callLoginApi, which on status 1 writes the account
 * fields to shared preferences, opens CountrySelectionActivity or HomeActivity and finishes;
 * otherwise it hides progress and shows a message.
 */
package com.rendavik.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.rendavik.R;
import com.rendavik.apiresponseclasses.LoginResponse;
import com.rendavik.pojo.LoginDetails;
import com.rendavik.retrofit.ApiService;
import com.rendavik.retrofit.RetrofitClient;
import com.rendavik.util.SharedPreferenceUtil;
import com.rendavik.util.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The launcher. A stored userId goes straight on to HomeActivity. Otherwise the user logs in with
 * email and password or with Google, continues as a guest, creates an account or asks for a new
 * password.
 */
public class LoginActivity extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {

    /**
     * Request code that onActivityResult matches to tell the Google sign-in result apart from
     * other results.
     */
    private static final int RC_SIGN_IN = 9001;

    /**
     * Set after a Google login, so that logout also signs out of Google.
     */
    public static boolean googleLoginFlag;

    private EditText ed_email, ed_password;
    private Button btn_sign_in_manual, btn_guest, btn_sign_in_google;
    private ProgressBar pb_login_manual, pb_login;
    private TextView tv_create_account, tv_forgot_password;
    /**
     * Built in onCreate only when the login layout is shown; onClick uses it to get the sign-in
     * intent.
     */
    private GoogleApiClient mGoogleApiClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A stored userId that is not empty skips the login screen; the finish and return stop the
        // layout and the Google client from being set up.
        if (!SharedPreferenceUtil.readString(this, "userId", "").isEmpty()) {
            startActivity(new Intent(this, HomeActivity.class));
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        init();

        // Asks Google for the email as well as the default sign-in data, because the account's
        // email is what callLoginApi sends.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail().build();
        // enableAutoManage ties the client's connect and disconnect to this activity's lifecycle
        // and routes connection errors to onConnectionFailed, which is why the class implements
        // that listener.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    private void init() {
        ed_email = findViewById(R.id.ed_email);
        ed_password = findViewById(R.id.ed_password);
        btn_sign_in_manual = findViewById(R.id.btn_sign_in_manual);
        btn_sign_in_manual.setOnClickListener(this);
        pb_login_manual = findViewById(R.id.pb_login_manual);
        btn_guest = findViewById(R.id.btn_guest);
        btn_guest.setOnClickListener(this);
        btn_sign_in_google = findViewById(R.id.btn_sign_in_google);
        btn_sign_in_google.setOnClickListener(this);
        pb_login = findViewById(R.id.pb_login);
        tv_create_account = findViewById(R.id.tv_create_account);
        tv_create_account.setOnClickListener(this);
        tv_forgot_password = findViewById(R.id.tv_forgot_password);
        tv_forgot_password.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on view id for the five views that init registers with this listener.
        if (v.getId() == R.id.btn_sign_in_manual) {
            checkValidation();
        } else if (v.getId() == R.id.btn_guest) {
            // Guest mode opens HomeActivity without writing a userId, so the next launch shows
            // this screen again.
            startActivity(new Intent(LoginActivity.this, HomeActivity.class));
            finish();
        } else if (v.getId() == R.id.btn_sign_in_google) {
            // Hidden again in onActivityResult when sign-in fails, or in callLoginApi's callbacks.
            pb_login.setVisibility(View.VISIBLE);
            startActivityForResult(Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient), RC_SIGN_IN);
        } else if (v.getId() == R.id.tv_create_account) {
            startActivity(new Intent(LoginActivity.this, SignUpActivity.class));
        } else if (v.getId() == R.id.tv_forgot_password) {
            startActivity(new Intent(LoginActivity.this, ForgotPasswordActivity.class));
        }
    }

    /**
     * The checks run in order and stop at the first problem, each with its own toast: empty email,
     * bad email format, empty password, no network. The login request goes out only when all of
     * them pass.
     */
    private void checkValidation() {
        String email = ed_email.getText().toString().trim();
        String password = ed_password.getText().toString().trim();
        if (TextUtils.isEmpty(email)) {
            Utility.t(getApplicationContext(), getString(R.string.email_error));
        } else if (!Utility.checkEmail(email)) {
            Utility.t(getApplicationContext(), getString(R.string.wrong_formate));
        } else if (TextUtils.isEmpty(password)) {
            Utility.t(getApplicationContext(), getString(R.string.pass_error));
        } else if (!Utility.chkNetWorkStatus(LoginActivity.this)) {
            Utility.t(LoginActivity.this, getString(R.string.no_network));
        } else {
            // The button stays disabled until a callback enables it again, so a second tap cannot
            // send a second request.
            pb_login_manual.setVisibility(View.VISIBLE);
            btn_sign_in_manual.setEnabled(false);
            // the trimmed text is only checked; the password goes as typed, as sign-up sends it
            callLoginApi(email, ed_password.getText().toString(), "manual", null, 0);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the Google sign-in request code is handled here.
        if (requestCode == RC_SIGN_IN) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            // A null result, a failed sign-in or a missing account all fall to the else branch,
            // which hides the progress bar and shows a toast.
            if (result != null && result.isSuccess() && result.getSignInAccount() != null) {
                GoogleSignInAccount account = result.getSignInAccount();
                // Set before the server call, so it stays true even if the server then rejects the
                // login.
                googleLoginFlag = true;
                // A Google login sends no password, the display name, type "google" and isSocial
                // 1; the manual path sends the password, no name and 0.
                callLoginApi(account.getEmail(), null, "google", account.getDisplayName(), 1);
            } else {
                pb_login.setVisibility(View.GONE);
                Utility.t(LoginActivity.this, "Google sign in failed");
            }
        }
    }

    /**
     * Both login paths end here. Each callback hides both progress bars and enables the manual
     * button again, whichever path started the call.
     */
    private void callLoginApi(String email, String password, String type, String name, Integer isSocial) {
        ApiService service = RetrofitClient.getClient().create(ApiService.class);
        // The fifth argument is null on both paths, and the device type is the fixed text
        // "android".
        service.login(email, password, type, name, null, "android", isSocial).enqueue(new Callback<LoginResponse>() {
            @Override
            public void onResponse(Call<LoginResponse> call, Response<LoginResponse> response) {
                pb_login_manual.setVisibility(View.GONE);
                pb_login.setVisibility(View.GONE);
                btn_sign_in_manual.setEnabled(true);
                LoginResponse loginResponse = response.body();
                // Success needs a body whose status is exactly 1; a missing status counts as
                // failure instead of being unboxed.
                if (loginResponse != null && loginResponse.getStatus() != null && loginResponse.getStatus() == 1) {
                    LoginDetails details = loginResponse.getBody();
                    SharedPreferenceUtil.writeString(LoginActivity.this, "userId", details.getUserId());
                    SharedPreferenceUtil.writeString(LoginActivity.this, "type", details.getType());
                    SharedPreferenceUtil.writeString(LoginActivity.this, "name", details.getName());
                    SharedPreferenceUtil.writeString(LoginActivity.this, "email", details.getEmail());
                    // The same email is stored under both "email" and "social_email".
                    SharedPreferenceUtil.writeString(LoginActivity.this, "social_email", details.getEmail());
                    // The key "profile" holds imageUrl, not profileImage.
                    SharedPreferenceUtil.writeString(LoginActivity.this, "profile", details.getImageUrl());
                    SharedPreferenceUtil.writeString(LoginActivity.this, "ISOCode", details.getIsoCode());
                    SharedPreferenceUtil.writeString(LoginActivity.this, "CountryName", details.getCountryName());
                    // an account without a country still needs its first-run profile
                    if (Utility.isEmptyString(details.getCountryName())) {
                        startActivity(new Intent(LoginActivity.this, CountrySelectionActivity.class));
                    } else {
                        startActivity(new Intent(LoginActivity.this, HomeActivity.class));
                    }
                    // Finishing takes the login screen off the back stack, so back from the next
                    // screen does not return here.
                    finish();
                } else {
                    // A missing body, as Retrofit gives for a non-2xx reply, shows a fixed text;
                    // otherwise the server's message is shown, or "null" when it has none.
                    Utility.t(LoginActivity.this, loginResponse == null ? "Invalid Email id or Password" : "" + loginResponse.getMessage());
                }
            }

            @Override
            public void onFailure(Call<LoginResponse> call, Throwable t) {
                pb_login_manual.setVisibility(View.GONE);
                pb_login.setVisibility(View.GONE);
                btn_sign_in_manual.setEnabled(true);
                Utility.t(LoginActivity.this, "check failed");
            }
        });
    }

    /**
     * Empty, so a failed Google connection shows nothing on this screen.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }
}
