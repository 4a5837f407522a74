/*
 * Offers a subscribe button that, once the user is logged in and online, hands purchase handling
 * to a BillingManagementDollop built in initView. onCreateView inflates the layout and calls
 * initView. That reads the stored user id, sets the toolbar, hides the bottom navigation and
 * registers this fragment as the button's click listener.
 */
package com.rendavik.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.snackbar.Snackbar;
import com.rendavik.R;
import com.rendavik.activity.BillingManagementDollop;
import com.rendavik.activity.HomeActivity;
import com.rendavik.util.SharedPreferenceUtil;
import com.rendavik.util.Utility;

public class SubscriptionFragment extends Fragment implements View.OnClickListener {

    View view;
    private static int commingFrom;
    /**
     * Read once per created view; an empty value, the default when none is stored, makes the
     * button show a login snackbar instead of starting billing.
     */
    private String userId;
    BillingManagementDollop billingManagementDollop;

    public static SubscriptionFragment newInstance(Integer comingFrom) {
        SubscriptionFragment fragment = new SubscriptionFragment();
        Bundle args = new Bundle();
        commingFrom = comingFrom;
        fragment.setArguments(args);
        return fragment;
    }

    public SubscriptionFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_subcription, container, false);
        initView();
        return view;
    }

    private void initView() {
        userId = SharedPreferenceUtil.readString(getActivity(), "userId", "");
        ((HomeActivity) getActivity()).setToolbarTextView("SPEAK KUWAITI", 20, ContextCompat.getColor(getActivity(), R.color.black_alpha), R.drawable.next_button_border);
        ((HomeActivity) getActivity()).setVisibilityBottomNavigation();
        Button btn_subs = view.findViewById(R.id.btn_sub);
        btn_subs.setOnClickListener(this);
        // requireActivity throws IllegalStateException when the fragment is not attached, where
        // getActivity would return null.
        billingManagementDollop = new BillingManagementDollop(requireActivity());
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sub:
                // The network check comes first, so when offline the no_network toast shows even
                // for a logged-out user.
                if (Utility.chkNetWorkStatus(requireActivity())) {
                    if (userId.isEmpty()) {
                        // this.view names the inflated root field, because the parameter view
                        // shadows it.
                        Snackbar.make(this.view, "Please login first", Snackbar.LENGTH_LONG).show();
                    } else {
                        billingManagementDollop.myMethod();
                    }
                } else {
                    Utility.t(getActivity(), getString(R.string.no_network));
                }
                break;
        }
    }

    public void replaceFragmentWithPopBack(Fragment fragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // The pop is queued; the replace then commits and is put on the back stack.
        fragmentManager.popBackStack();
        fragmentTransaction.replace(R.id.frame, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }
}
