/*
 * Lets a logged-in user change the password: the button checks for a stored user id, validates the
 * three fields, checks the network and then posts the change through the Retrofit ApiService. On a
 * status of 1 from the server, all shared preferences are cleared and the user is sent to
 * LoginActivity, ending the host activity. Any other status shows the server's message. The
 * progress dialog opened before the call is dismissed in both callbacks and again when the view is
 * torn down.
 */
package com.rendavik.fragments;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rendavik.R;
import com.rendavik.activity.HomeActivity;
import com.rendavik.activity.LoginActivity;
import com.rendavik.apiresponseclasses.ChangePasswordResponse;
import com.rendavik.retrofit.ApiService;
import com.rendavik.retrofit.RetrofitClient;
import com.rendavik.util.SharedPreferenceUtil;
import com.rendavik.util.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangePasswordFragment extends Fragment {
    private EditText ed_email, ed_oldPassword, ed_newPassword, ed_confirm_password;
    private Button btn_change_password;
    ProgressDialog progressDialog;
    /**
     * Captured when the view is created, so a login that happens while this screen is open is not
     * seen until the view is rebuilt.
     */
    private String uID;

    public ChangePasswordFragment() {
    }

    public static ChangePasswordFragment newInstance(String param1, String param2) {
        ChangePasswordFragment changePasswordFragment = new ChangePasswordFragment();
        Bundle args = new Bundle();
        changePasswordFragment.setArguments(args);
        return changePasswordFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_change_password, container, false);
        init(rootView);
        // A missing key gives the empty default, which the click handler below treats as not
        // logged in.
        uID = SharedPreferenceUtil.readString(getActivity(), "userId", "");
        btn_change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(uID)) {
                    Utility.t(getActivity(), "You are not logged in");
                } else {
                    checkValidation();
                }

            }
        });

        return rootView;

    }

    /**
     * Binds the three password fields and the button; the cast means the host must be a
     * HomeActivity.
     */
    private void init(View view) {
        ((HomeActivity) getActivity()).setVisibilityBottomNavigationVisible();
        ed_oldPassword = view.findViewById(R.id.ed_oldPassword);
        ed_newPassword = view.findViewById(R.id.ed_newPassword);
        btn_change_password = view.findViewById(R.id.btn_change_password);
        ed_confirm_password = view.findViewById(R.id.ed_confirm_password);

    }

    /**
     * When clearBackStack is true, the whole back stack is popped rather than this change being
     * added to it. commitAllowingStateLoss lets the commit run after state was saved, but the
     * change can be lost if the activity is later restored.
     */
    public void replaceFragment(Fragment fragment, boolean clearBackStack) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (clearBackStack) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        transaction.replace(R.id.frame, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * The checks run in this order and stop at the first failure, so only one message is shown.
     * The order is current password, new password, confirmation, then match. Emptiness is tested
     * on trimmed text, the match on the text as typed, which is what is sent.
     */
    private void checkValidation() {
        String oldPassword = ed_oldPassword.getText().toString().trim();
        String newPassword = ed_newPassword.getText().toString().trim();
        String password_configm = ed_confirm_password.getText().toString().trim();

        if (TextUtils.isEmpty(oldPassword)) {
            Utility.t(getActivity(), "" + getString(R.string.pass_current_error));
        } else if (TextUtils.isEmpty(newPassword)) {
            Utility.t(getActivity(), "" + getString(R.string.pass_error));
        } else if (TextUtils.isEmpty(password_configm)) {
            Utility.t(getActivity(), "" + getString(R.string.confirm_pass_empty_error));
        } else if (!ed_confirm_password.getText().toString().equals(ed_newPassword.getText().toString())) {
            Utility.t(getActivity(), "" + getString(R.string.pass_not_matched));
        } else {
            // The network is checked only after all fields pass, so an offline user still sees
            // field errors first.
            if (Utility.chkNetWorkStatus(getActivity())) {
                // uID must hold a decimal integer such as "42", since Integer.valueOf throws
                // NumberFormatException on anything else. The untrimmed text is sent, so
                // surrounding spaces become part of the password.
                changePasswordApi(Integer.valueOf(uID), ed_oldPassword.getText().toString(), ed_newPassword.getText().toString());
            } else {
                Utility.t(getActivity(), getString(R.string.no_network));
            }
        }
    }

    private void changePasswordApi(Integer uId, String oldPassword, String newPassword) {

        // Kept in a field so onDestroyView can dismiss it if the view goes before the response
        // arrives.
        progressDialog = ProgressDialog.show(getActivity(), "", "loading");
        ApiService apiService = RetrofitClient.getClient().create(ApiService.class);
        apiService.changePassword(uId, oldPassword, newPassword).enqueue(new Callback<ChangePasswordResponse>() {
            @Override
            public void onResponse(Call<ChangePasswordResponse> call, Response<ChangePasswordResponse> response) {
                // Dismissed before the body is read, so it closes for every HTTP result, including
                // error codes.
                progressDialog.dismiss();
                try {
                    ChangePasswordResponse changePasswordResponse = response.body();
                    // A null body, which Retrofit gives for non-2xx responses, shows nothing to
                    // the user.
                    if (changePasswordResponse != null) {
                        if (changePasswordResponse.getStatus() == 1) {
                            Utility.t(getActivity(), changePasswordResponse.getMessage() + " ");
                            // Clearing every preference also removes userId, so the old session is
                            // gone before LoginActivity starts. Calling finish removes the host
                            // activity, so pressing back does not return to it.
                            SharedPreferenceUtil.clearAllSharedPreferences(getActivity());
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            startActivity(intent);
                            getActivity().finish();
                        } else {
                            Utility.t(getActivity(), "" + changePasswordResponse.getMessage());
                        }
                    }
                } catch (Exception e) {
                    // Any exception while handling the body is printed and otherwise ignored,
                    // leaving the screen as it was.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<ChangePasswordResponse> call, Throwable t) {
                // On a transport failure only a log line is written; the user sees nothing beyond
                // the dialog closing.
                Log.e("", "error :" + t.toString());
                progressDialog.dismiss();
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A request still running outlives the screen; its dialog must not outlive the window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }
}
