/*
 * Runs the sign-up screen. On creation it loads a country list from the server into a spinner, and
 * picking a country records its name and ISO code and shows a flag image fetched with Picasso.
 * Pressing sign up runs checkValidation, which checks the form fields in order, and only when all
 * pass, a network is present and a country is chosen does it call signUpApiCalling. That method
 * posts the form values, a local timestamp and the country, and on status 1 opens LoginActivity
 * and finishes. The progressDialog field is shared by both network calls: each shows it before
 * enqueueing and dismisses it in both callbacks.
 */
package com.rendavik.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.rendavik.R;
import com.rendavik.apiresponseclasses.CountryListResponse;
import com.rendavik.apiresponseclasses.SignupResponse;
import com.rendavik.pojo.CountryData;
import com.rendavik.retrofit.ApiService;
import com.rendavik.retrofit.RetrofitClient;
import com.rendavik.util.Utility;
import com.squareup.picasso.Picasso;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignUpActivity extends AppCompatActivity implements View.OnClickListener {
    private EditText ed_name, ed_email, ed_password, ed_confirm_password;
    private Button btn_sign_up;
    private TextView tv_already_have_account;
    /**
     * Shared by callCountryApi and signUpApiCalling; each call assigns a new dialog here, and its
     * callbacks dismiss whichever dialog the field holds when they run.
     */
    ProgressDialog progressDialog;
    private String dateTime;
    private Spinner countryName;
    /**
     * Spinner positions index straight into this list, so it must keep the same order as
     * countryNameList, which is built from it.
     */
    private List<CountryData> countryList;
    /**
     * Stays empty until the spinner reports a selection; checkValidation refuses to sign up while
     * it is still empty.
     */
    private String selectedCountry = "";
    private String countryIsoCode;
    private ImageView flag;

    /**
     * Display names handed to the spinner adapter, one per countryList entry at the same index.
     */
    List<String> countryNameList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_sign_up_activity);
        countryNameList = new ArrayList<>();
        // init must run before the country call and the listener below, because both use the
        // countryName spinner that init looks up.
        init();

        // The country list is requested only when a network is available; otherwise the spinner
        // has no items, no selection event fires and selectedCountry stays empty, which blocks
        // sign-up.
        if (Utility.chkNetWorkStatus(SignUpActivity.this)) {
            callCountryApi();
        } else {
            Utility.t(SignUpActivity.this, "Invalid Email id or Password");
        }

        countryName.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                // The position maps directly onto countryList because the adapter was filled from
                // countryNameList in the same order. The flag file name is the lower-cased,
                // trimmed ISO code plus .png, so an ISO code of "KW" gives kw.png.
                selectedCountry = countryList.get(position).getNameCountry();
                countryIsoCode = countryList.get(position).getIso();
                Log.e("Signup -", "response =" + "https://lessons.example/speak_arabic/images/flags/" + countryList.get(position).getIso().toLowerCase().trim() + ".png");


                Picasso.get().load("https://lessons.example/speak_arabic/images/flags/" + countryList.get(position).getIso().toLowerCase().trim() + ".png").into(flag);


            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }


    private void init() {
        ed_name = findViewById(R.id.ed_name);
        ed_email = findViewById(R.id.ed_email);
        ed_password = findViewById(R.id.ed_password);
        btn_sign_up = findViewById(R.id.btn_sign_up);
        btn_sign_up.setOnClickListener(this);
        tv_already_have_account = findViewById(R.id.tv_already_have_account);
        tv_already_have_account.setOnClickListener(this);
        countryName = findViewById(R.id.countryName);
        ed_confirm_password = findViewById(R.id.ed_confirm_password);
        flag = findViewById(R.id.flag);


    }

    @Override
    public void onClick(View v) {
        // Both ids are tested separately, but a view can match only one of them.
        if (v.getId() == R.id.btn_sign_up) {
            checkValidation();
        }
        if (v.getId() == R.id.tv_already_have_account) {
            Intent inten = new Intent(SignUpActivity.this, LoginActivity.class);
            startActivity(inten);
            finish();
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, each showing its own toast: name,
     * email presence, email format, password, confirm password, then whether the two trimmed
     * passwords are equal.
     */
    private void checkValidation() {
        String name = ed_name.toString().trim();
        String email = ed_email.getText().toString().trim();
        String password = ed_password.getText().toString().trim();
        String confirm_password = ed_confirm_password.getText().toString().trim();
        if (TextUtils.isEmpty(ed_name.getText().toString().trim())) {
            Utility.t(getApplicationContext(), getString(R.string.username_error) + "");
        } else if (TextUtils.isEmpty(email)) {
            Utility.t(getApplicationContext(), getString(R.string.email_error) + "");
        } else if (!Utility.checkEmail(email)) {
            Utility.t(getApplicationContext(), getString(R.string.wrong_formate) + "");
        } else if (TextUtils.isEmpty(password)) {
            Utility.t(getApplicationContext(), getString(R.string.pass_error) + "");
        } else if (TextUtils.isEmpty(confirm_password)) {
            Utility.t(getApplicationContext(), getString(R.string.confirm_pass_empty_error) + "");
        } else if (!ed_confirm_password.getText().toString().trim().equals(ed_password.getText().toString().trim())) {
            Utility.t(getApplicationContext(), getString(R.string.pass_not_matched) + "");
        } else {
            // Network and country checks run only after the form passes, so a valid form with no
            // country chosen gets the country prompt rather than a field error.
            if (Utility.chkNetWorkStatus(SignUpActivity.this)) {
                if (selectedCountry.equals("")) {
                    Utility.t(SignUpActivity.this, "Please select the country name");
                } else {
                    signUpApiCalling();
                }
            } else {
                Utility.t(SignUpActivity.this, getString(R.string.no_network));
            }
        }
    }

    private void signUpApiCalling() {
        Calendar calendar = Calendar.getInstance();
        // Uses the device's default time zone and locale, giving year/month/day then hours and
        // minutes in 24-hour form, so 2 p.m. ends in 14:00.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        dateTime = sdf.format(calendar.getTime());

        progressDialog = ProgressDialog.show(SignUpActivity.this, "", "loading");
        ApiService service = RetrofitClient.getClient().create(ApiService.class);
        HashMap<String, String> hm = new HashMap<>();

        // The map takes the raw field text, not the trimmed copies that checkValidation tested, so
        // any surrounding spaces are sent as typed.
        hm.put("email", ed_email.getText().toString());
        hm.put("name", ed_name.getText().toString());
        hm.put("password", ed_password.getText().toString());
        hm.put("dateTime", dateTime);
        hm.put("countryName", selectedCountry);
        hm.put("isoCode", countryIsoCode);
        // only the field names are logged, the values include the password
        Log.e("hello", "request" + hm.keySet());

        // The request runs asynchronously and the callbacks come back later; the dialog is
        // dismissed on both the response and the failure path.
        service.signup(hm).enqueue(new Callback<SignupResponse>() {

            @Override
            public void onResponse(Call<SignupResponse> call, Response<SignupResponse> response) {

                progressDialog.dismiss();
                // If the body is null, getStatus throws and the catch only prints the stack trace,
                // so the user sees no message in that case.
                try {
                    SignupResponse signupResponse = response.body();
                    Log.e("Signup -", "response =" + signupResponse);
                    // Status 1 means the account was created and the user is sent to
                    // LoginActivity; any other status is reported as an email that already exists.
                    if (signupResponse.getStatus() == 1) {
                        Log.e("Signup -", "UserId =" + response.body().getUserDetails().getUserId());
                        Intent intent = new Intent(SignUpActivity.this, LoginActivity.class);
                        startActivity(intent);
                        finish();

                    } else {
                        Utility.t(SignUpActivity.this, "Email Already Exist");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SignupResponse> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Resets countryList to an empty list first; it is replaced by the server list only on a
     * successful response.
     */
    private void callCountryApi() {
        countryList = new ArrayList<>();
        progressDialog = ProgressDialog.show(SignUpActivity.this, "", "loading");
        ApiService service = RetrofitClient.getClient().create(ApiService.class);

        service.countryList().enqueue(new Callback<CountryListResponse>() {

            @Override
            public void onResponse(Call<CountryListResponse> call, Response<CountryListResponse> response) {
                Log.e("", "response :" + new Gson().toJson(response.body()));
                progressDialog.dismiss();
                CountryListResponse responseBody = response.body();
                // The spinner is filled only for a non-null body whose status is 1; any other
                // result dismisses the dialog and leaves the spinner empty with no message.
                if (responseBody != null) {

                    Long status = responseBody.getStatus();
                    if (status != null && !status.equals("") && status == 1) {

                        countryList = responseBody.getCountryList();
                        // Names are appended in list order, so spinner position i matches
                        // countryList entry i, which the selection listener relies on.
                        for (int i = 0; i < countryList.size(); i++) {
                            countryNameList.add(countryList.get(i).getNameCountry());
                        }
                        Log.e("signup country code", "--" + countryList.size() + "--");
                        ArrayAdapter adapter = new ArrayAdapter(SignUpActivity.this, android.R.layout.simple_spinner_dropdown_item, countryNameList);
                        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        countryName.setAdapter(adapter);

                    }
                }
            }


            @Override
            public void onFailure(Call<CountryListResponse> call, Throwable t) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Back leads to LoginActivity instead of just returning to whatever screen was below, and this
     * activity is finished.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(SignUpActivity.this, LoginActivity.class);
        startActivity(intent);
        finish();
    }
}
