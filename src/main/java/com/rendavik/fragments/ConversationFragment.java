/*
 * Lists conversation topics in a two-column grid and routes a tapped topic either to
 * ConversationLevelOneFragment or to SubscriptionFragment. The choice combines each item's level
 * lock status with a subs_done flag that is read from the default shared preferences when the view
 * is created. The same flag hides the premium banner. The unlock-everything row always opens the
 * subscription screen. Toolbar styling is changed when the view is created and restored in
 * onDestroy, so the host must be a HomeActivity.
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
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendavik.R;
import com.rendavik.activity.HomeActivity;
import com.rendavik.adapter.ConversationAdapter;
import com.rendavik.adapter.GreetingAdapter;
import com.rendavik.inapp.StorePurchaseDetails;
import com.rendavik.pojo.Conversation;
import com.rendavik.util.OnClickListener;
import com.rendavik.util.SharedPreferenceUtil;
import com.rendavik.util.Utility;

import java.util.ArrayList;

public class ConversationFragment extends Fragment implements View.OnClickListener {


    private RecyclerView conversation_recyclerview;
    private ArrayList<Conversation> conversationArrayList;
    private RelativeLayout rl_unlock_everything;
    private String value;
    private GreetingAdapter adapter1;
    /**
     * Subscription flag from the default preferences, refreshed only in onCreateView; the click
     * callback reads this cached value.
     */
    boolean ret;
    SubscriptionFragment subscriptionFragment;

    public static ConversationFragment newInstance(String param1, String param2) {
        ConversationFragment fragment = new ConversationFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_conversation, container, false);

        ((HomeActivity) getActivity()).homeBottomIconWhite();
        ((HomeActivity) getActivity()).setVisibilityBottomNavigationVisible();

        LinearLayout lytPremium = rootView.findViewById(R.id.lyt_premium);
        // This log reads subsriptionStatus through SharedPreferenceUtil, a separate lookup from
        // the subs_done flag that drives the banner and the lock gate.
        Log.e("TAG this is",SharedPreferenceUtil.readString(getActivity(),"subsriptionStatus",""));
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(requireContext());
        ret = sharedPreferences.getBoolean("subs_done",false);

        if (ret) {
            lytPremium.setVisibility(View.GONE);
        }else {

            lytPremium.setVisibility(View.VISIBLE);

        }
        ((HomeActivity) getActivity()).setToolbarTextView("CONVERSATION", 14, ContextCompat.getColor(getActivity(), R.color.white_color),R.drawable.levelshape);
        // Created here so onPause can call stopAudio on it.
        adapter1 = new GreetingAdapter();
        // Starts empty so the field is non-null when no arguments arrive; otherwise it is replaced
        // by the list stored under conversationobjects.
        conversationArrayList = new ArrayList<>();
        conversation_recyclerview = (RecyclerView) rootView.findViewById(R.id.conversation_recyclerview);
        rl_unlock_everything = rootView.findViewById(R.id.rl_unlock_everything);
        rl_unlock_everything.setOnClickListener(this);
        Bundle bundle = this.getArguments();


        if (bundle != null) {
            conversationArrayList = (ArrayList<Conversation>) bundle.getSerializable("conversationobjects");
            GridLayoutManager mLayoutManager2 = new GridLayoutManager(getActivity(), 2);
            conversation_recyclerview.setLayoutManager(mLayoutManager2);
            ConversationAdapter conversationAdapter = new ConversationAdapter(getActivity(), conversationArrayList, onClickCallback);
            conversation_recyclerview.setAdapter(conversationAdapter);
        }
        return rootView;
    }
    @Override
    public void onDestroy() {
        // A replacement added to the back stack destroys only the view, so this toolbar restore
        // runs only once the fragment itself is destroyed.
        super.onDestroy();
        ((HomeActivity) getActivity()).setToolbarTextView("SPEAK KUWAITI", 20, ContextCompat.getColor(getActivity(), R.color.black_alpha),R.drawable.next_button_border);
    }
    @Override
    public void onPause() {
        super.onPause();
        adapter1.stopAudio();
    }

    /**
     * Passes the whole list, the tapped index, and that item's level and conversation levels under
     * the keys Conversationobjects, Position, levelAttributes and conversationLevelAttributes. The
     * receiving fragment must read these exact keys, whose case differs from the
     * conversationobjects key read in onCreateView. The change goes on the back stack, so pressing
     * back returns to the grid.
     */
    private void replaceFragmentWithData(int position, Fragment fragment) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putSerializable("Conversationobjects", conversationArrayList);
        bundle.putSerializable("Position",position);
        bundle.putSerializable("levelAttributes", conversationArrayList.get(position).getLevel());
        bundle.putSerializable("conversationLevelAttributes", conversationArrayList.get(position).getConversationLevel());
        fragment.setArguments(bundle);
        transaction.setCustomAnimations(R.anim.wave,R.anim.wave);
        transaction.replace(R.id.frame, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Called with the adapter position of the tapped item. Lock status 1 opens the topic for
     * everyone; any other value opens it only when subs_done was true, and otherwise shows
     * SubscriptionFragment. For example, status 0 with ret false leads to the subscription screen.
     */
    OnClickListener.OnClickCallback onClickCallback = new OnClickListener.OnClickCallback() {
        @Override
        public void onClicked(int object) {

            Utility.p("Lock","lock"+SharedPreferenceUtil.readString(getActivity(),"userId",""));
            Utility.p("Lock","getLockStatus" +conversationArrayList.get(object).getLevel().getLockStatus());

            if (conversationArrayList.get(object).getLevel().getLockStatus() == 1) {
                replaceFragmentWithData(object,new ConversationLevelOneFragment());
            } else {
                if (ret) {
                    replaceFragmentWithData(object, new ConversationLevelOneFragment());
                } else {
                    Utility.p("Lock","Subscription Required");
                    replaceFragment(new SubscriptionFragment());
                }
            }
        }
        @Override
        public void onClick(int object, StorePurchaseDetails SKUString) {
        }
    };


    /**
     * Added to the back stack so pressing back returns here; the subscription screen receives no
     * arguments.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * In onCreateView, only the unlock-everything row is registered with this listener.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_unlock_everything) {
            replaceFragment(new SubscriptionFragment());
        }

    }


}
