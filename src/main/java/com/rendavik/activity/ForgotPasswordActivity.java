/*
 * Sends the typed email to the forgot endpoint and reports the server's reply. A click trims the
 * field's text and passes it to callForgotApi. That method shows a loading dialog, posts the email
 * as the only map entry and, on any reply or failure, dismisses the dialog before showing a toast.
 * The screen closes only when a body comes back with status exactly 1; a reply with no body closes
 * nothing and shows no message.
 */
package com.rendavik.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.rendavik.R;
import com.rendavik.apiresponseclasses.ForgotPasswordResponse;
import com.rendavik.retrofit.ApiService;
import com.rendavik.retrofit.RetrofitClient;
import com.rendavik.util.Utility;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks the server to send a new password to the typed email; the server's message is shown, and
 * a success closes the screen.
 */
public class ForgotPasswordActivity extends AppCompatActivity {

    private EditText et_email;
    private Button btn_resetpassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        et_email = findViewById(R.id.et_email);
        btn_resetpassword = findViewById(R.id.btn_resetpassword);
        btn_resetpassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The text is read at click time and trimmed of surrounding spaces; an empty
                // result is still passed on.
                callForgotApi(et_email.getText().toString().trim());
            }
        });
    }

    private void callForgotApi(String email) {
        Utility.showDialog(this, "Loading..");
        // The request body is a map with the single key "email" holding the trimmed address.
        HashMap<String, String> hm = new HashMap<>();
        hm.put("email", email);
        ApiService service = RetrofitClient.getClient().create(ApiService.class);
        service.forgot(hm).enqueue(new Callback<ForgotPasswordResponse>() {
            @Override
            public void onResponse(Call<ForgotPasswordResponse> call, Response<ForgotPasswordResponse> response) {
                // Dismissed before the body is examined, so the dialog goes away whatever the
                // reply holds.
                Utility.dismissDialog();
                ForgotPasswordResponse forgotPasswordResponse = response.body();
                if (forgotPasswordResponse != null) {
                    // Prefixing "" turns a null message into the text "null" rather than passing
                    // null to Utility.t.
                    Utility.t(ForgotPasswordActivity.this, "" + forgotPasswordResponse.getMessage());
                    // The null check must come first, because comparing a null Integer with 1
                    // unboxes it and throws.
                    if (forgotPasswordResponse.getStatus() != null && forgotPasswordResponse.getStatus() == 1) {
                        finish();
                    }
                }
            }

            @Override
            public void onFailure(Call<ForgotPasswordResponse> call, Throwable t) {
                Utility.dismissDialog();
                // On a network error or other failure the Throwable is not shown, only this fixed
                // text.
                Utility.t(ForgotPasswordActivity.this, "check failed");
            }
        });
    }
}
