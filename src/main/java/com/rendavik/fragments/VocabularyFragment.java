/*
 * Shows a two-column grid of vocabulary sections taken from the fragment's arguments and sends
 * each tap either to that section's word list or to the subscription screen. onCreateView reads
 * the "subs_done" preference into status. That flag hides or shows the premium banner, and later
 * decides whether a locked section may open. The callback given to VocabularyAdapter reports a
 * position. An unlocked section, or any section for a subscribed user, opens VocabularyAPTFragment
 * with that section's APT list and name; otherwise SubscriptionFragment opens. Every navigation
 * replaces the R.id.frame container and adds a back-stack entry.
 */
package com.rendavik.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendavik.R;
import com.rendavik.activity.HomeActivity;
import com.rendavik.adapter.VocabularyAdapter;
import com.rendavik.inapp.StorePurchaseDetails;
import com.rendavik.pojo.Vocabulary;
import com.rendavik.util.OnClickListener;
import com.rendavik.util.Utility;

import java.util.ArrayList;

public class VocabularyFragment extends Fragment implements View.OnClickListener {

    private RecyclerView vocabulary_recyclerview;
    private ArrayList<Vocabulary> vocabularyArrayList;
    private RelativeLayout rl_unlock_everything;
    /**
     * Set from the default preferences in onCreateView and null until then; the click callback
     * unboxes it, so it relies on the view having been created before any tap arrives.
     */
    Boolean status;

    /**
     * Both parameters are ignored and the arguments Bundle is left empty, so a caller that wants
     * the grid filled must set its own arguments with "vocabularyObjects".
     */
    public static VocabularyFragment newInstance(String param1, String param2) {
        VocabularyFragment fragment = new VocabularyFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        View view = inflater.inflate(R.layout.fragment_vocabulary, container, false);

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        // Defaults to false, so a user with no stored flag sees the premium banner, and tapping a
        // locked section leads to the subscription screen.
        status = sharedPrefs.getBoolean("subs_done", false);

        ((HomeActivity) getActivity()).setVisibilityBottomNavigationVisible();

        ((HomeActivity) getActivity())
                .setToolbarTextView("VOCABULARY", 14, ContextCompat.getColor(getActivity(), R.color.white_color),
                        R.drawable.vocabularytextviewbackground);

        // Starts empty, and is replaced by the bundle's list whenever arguments are present;
        // getSerializable yields null there if the key is missing.
        vocabularyArrayList = new ArrayList<>();

        ((HomeActivity)getActivity()).homeBottomIconWhite();

        LinearLayout layout1 = view.findViewById(R.id.lyt_premium);

        if (status) {
            layout1.setVisibility(View.GONE);
        } else {
            layout1.setVisibility(View.VISIBLE);
        }

        vocabulary_recyclerview = view.findViewById(R.id.vocabulary_recyclerview);
        rl_unlock_everything = view.findViewById(R.id.rl_unlock_everything);
        rl_unlock_everything.setOnClickListener(this);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            vocabularyArrayList = (ArrayList<Vocabulary>) bundle.getSerializable("vocabularyObjects");
            Log.e("alphabetObjects", "bundle =" + vocabularyArrayList);
            // Two columns, scrolling vertically, with the items in normal order.
            GridLayoutManager manager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
            //Data Adapter
            vocabulary_recyclerview.setLayoutManager(manager);
            // The adapter reports taps through onClickCallback with a position that indexes
            // straight into vocabularyArrayList, so the adapter and this fragment must share the
            // same list.
            VocabularyAdapter adapter = new VocabularyAdapter(getActivity(), vocabularyArrayList,onClickCallback);
            vocabulary_recyclerview.setAdapter(adapter);

        }
        return view;
    }


    OnClickListener.OnClickCallback onClickCallback=new OnClickListener.OnClickCallback() {
        @Override
        public void onClicked(int viewPosition) {

            // Only a lock status of exactly 1 opens without checking the subscription; any other
            // value, for example 0, falls through to the status check.
            if (vocabularyArrayList.get(viewPosition).getSection().getLockStatus() == 1) {
                replaceFragmentWithData(viewPosition, new VocabularyAPTFragment());
            } else {
                //Check Subscription
                if (status) {
                    replaceFragmentWithData(viewPosition, new VocabularyAPTFragment());
                } else {
                    Utility.p("lock", "Subscription Required");
                    replaceFragment(new SubscriptionFragment());
                }
            }
        }

        @Override
        public void onClick(int viewPosition, StorePurchaseDetails productDetails) {

        }
    };

    @Override
    public void onDestroy() {
        // Puts back the home toolbar heading and style when this fragment is destroyed, undoing
        // the change made in onCreateView.
        super.onDestroy();
        ((HomeActivity) getActivity())
                .setToolbarTextView("SPEAK KUWAITI", 20, ContextCompat.getColor(getActivity(), R.color.black_alpha),
                        R.drawable.next_button_border);
    }


    /**
     * Passes the tapped section to the next screen: its APT list under "APTObjects" and its name
     * under "SectionHeading". The new fragment replaces the contents of R.id.frame, and
     * addToBackStack lets Back return to this grid.
     */
    private void replaceFragmentWithData(int position, Fragment fragment) {

        androidx.fragment.app.FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putSerializable("APTObjects", vocabularyArrayList.get(position).getApt());
        bundle.putString("SectionHeading", vocabularyArrayList.get(position).getSection().getSectionName());
        fragment.setArguments(bundle);
        transaction.replace(R.id.frame, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    private void replaceFragment(Fragment fragment) {
        androidx.fragment.app.FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onClick(View v) {
        // The unlock banner is the only view wired to this listener, which is why the switch has a
        // single case.
        switch (v.getId()) {
            case R.id.rl_unlock_everything:
                replaceFragment(new SubscriptionFragment());
                break;

        }
    }
}
