/*
 * Shows subscription details with a cancel button and routes the user back to the home activity.
 * onCreateView inflates the layout and makes the root focusable so it can receive the hardware
 * back key. It sends both the home button and the back key to HomeActivity, then calls init, which
 * hides the bottom navigation and makes this fragment the cancel button's listener. A tap on
 * cancel, with the network up, sends the stored user id to the cancel endpoint; status 1 marks the
 * subscription false in shared preferences and restarts HomeActivity. onDestroy restores the
 * toolbar and bottom navigation.
 */
package com.rendavik.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rendavik.R;
import com.rendavik.activity.HomeActivity;
import com.rendavik.apiresponseclasses.CancelSubscriptionResponse;
import com.rendavik.retrofit.ApiService;
import com.rendavik.retrofit.RetrofitClient;
import com.rendavik.util.SharedPreferenceUtil;
import com.rendavik.util.Utility;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SubscriptionDetailFragment extends Fragment implements View.OnClickListener {
    View view;
    /**
     * Static, so the value passed to newInstance is shared by every instance rather than kept in
     * the fragment's own arguments.
     */
    private static int commingFrom;
    private Button btn_cancel_subs;

    public SubscriptionDetailFragment() {
    }

    public static SubscriptionDetailFragment newInstance(Integer comingFrom) {
        SubscriptionDetailFragment fragment = new SubscriptionDetailFragment();
        Bundle args = new Bundle();
        commingFrom = comingFrom;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_subscription_detail, container, false);
        // The root view gets key events only when it can take focus in touch mode; without these
        // two calls the back-key listener below would not fire.
        view.setFocusableInTouchMode(true);
        view.requestFocus();

        Button btn = view.findViewById(R.id.back_home);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts a new HomeActivity but, unlike the back key, leaves the current activity
                // running.
                Intent intent = new Intent(getActivity(), HomeActivity.class);
                getActivity().startActivity(intent);
            }
        });
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN of the back key is consumed: the home activity starts, this
                // activity finishes and true stops further handling; the matching ACTION_UP and
                // all other keys return false.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        Intent intent = new Intent(getActivity(), HomeActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                        return true;
                    }
                }
                return false;
            }
        });

        init();
        return view;
    }


    /**
     * Must run after the layout is inflated into view, since it looks up the cancel button there.
     */
    private void init() {
        ((HomeActivity) getActivity()).setVisibilityBottomNavigation();
        ((HomeActivity) getActivity()).setToolbarTextView("SPEAK KUWAITI", 20, ContextCompat.getColor(getActivity(), R.color.black_alpha), R.drawable.next_button_border);
        btn_cancel_subs = view.findViewById(R.id.btn_cancel_subs);
        btn_cancel_subs.setOnClickListener(this);
    }

    /**
     * Undoes init's hidden bottom navigation through the host activity's setTBnBNVisibile when the
     * fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        ((HomeActivity) getActivity()).setTBnBNVisibile();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel_subs:
                if (Utility.chkNetWorkStatus(getActivity())) {
                    callCancelSubscriptionApi();
                } else {
                    Utility.t(getActivity(), "No network available");
                }
                break;
        }
    }

    private void callCancelSubscriptionApi() {
        // A missing id is sent as the empty default string; nothing here stops the request
        // locally.
        String userId = SharedPreferenceUtil.readString(getActivity(), "userId", "");
        Utility.showDialog(getActivity(), "Loading...");
        ApiService apiInterface = RetrofitClient.getClient().create(ApiService.class);
        Call<CancelSubscriptionResponse> call = apiInterface.cancelSub(userId);
        call.enqueue(new Callback<CancelSubscriptionResponse>() {
            @Override
            public void onResponse(Call<CancelSubscriptionResponse> call, Response<CancelSubscriptionResponse> response) {
                Utility.dismissDialog();
                CancelSubscriptionResponse cancelSubscriptionResponse = response.body();
                // Status 1 records the cancellation under subsriptionStatus as the string false
                // and replaces this screen with a fresh HomeActivity. Any other status shows the
                // server message, where + "" turns a null message into the text null.
                if (cancelSubscriptionResponse.getStatus() == 1) {
                    SharedPreferenceUtil.writeString(getActivity(), "subsriptionStatus", "false");
                    Intent intent = new Intent(getActivity(), HomeActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                    Utility.t(getActivity(), "Subscription Cancelled");
                } else {
                    Utility.t(getActivity(), cancelSubscriptionResponse.getMessage() + "");
                }
            }

            @Override
            public void onFailure(Call<CancelSubscriptionResponse> call, Throwable t) {
                Utility.dismissDialog();
                // Network and conversion failures end here with a fixed toast; no preference is
                // written.
                Utility.t(getActivity(), "check failed");
            }
        });
    }

    /**
     * popBackStack only queues removal of the top entry; this replace is then committed and
     * recorded, so the back key reverses it.
     */
    public void replaceFragmentWithTransition(Fragment fragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentManager.popBackStack();
        fragmentTransaction.replace(R.id.frame, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

}
