/*
 * Shows the conversations of one level as a single-column list and opens the detail screen for a
 * tapped conversation. onCreateView reads the subscription flag from the default shared
 * preferences, then init wires the views and shows or hides the premium banner from that flag, and
 * then the argument bundle supplies the conversation list and the level. The adapter reports taps
 * through onClickCallback, which passes the position to replaceFragmentWithData, while the unlock
 * banner goes through onClick to the subscription screen. Both navigation helpers replace the
 * content of R.id.frame in the host activity and push the change onto the back stack.
 */
package com.rendavik.fragments;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendavik.R;
import com.rendavik.activity.HomeActivity;
import com.rendavik.adapter.Level1Adapter;
import com.rendavik.inapp.StorePurchaseDetails;
import com.rendavik.pojo.ConversationLevel;
import com.rendavik.pojo.Level;
import com.rendavik.util.OnClickListener;
import com.rendavik.util.SharedPreferenceUtil;
import com.rendavik.util.Utility;

import java.util.ArrayList;

public class ConversationLevelOneFragment extends Fragment implements View.OnClickListener
{
    private RecyclerView recyclerView_level_one_option;
    private ImageView left_arrow,right_arrow;
    /**
     * Filled from the arguments in onCreateView and read again on every tap, so a position
     * reported by the adapter indexes straight into it.
     */
    private ArrayList<ConversationLevel> conversationLevelArrayList;
    private Level level;
    private TextView tv_level_name,tv_level;
    private RelativeLayout rl_unlock_everything;
    LinearLayout lytPremium;
    int position;
    /**
     * Boxed flag read from the "subs_done" preference; it must be set before init runs, because
     * init unboxes it to choose the banner visibility.
     */
    Boolean status;
    public ConversationLevelOneFragment()
    {

    }

    /**
     * Attaches an empty argument bundle; the list and level that onCreateView reads come only from
     * arguments stored under "conversationLevelAttributes" and "levelAttributes".
     */
    public static ConversationLevelOneFragment newInstance()
    {
        ConversationLevelOneFragment fragment = new ConversationLevelOneFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view=inflater.inflate(R.layout.fragment_level_one, container, false);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(requireContext());
        // Defaults to false when the key is absent, which leaves the premium banner visible.
        status= prefs.getBoolean("subs_done", false);
        // Must come after the status read above, because init branches on status.
        init(view);
        // Start from an empty list and a blank level so both fields are set even when no arguments
        // arrive.
        conversationLevelArrayList = new ArrayList<>();
        level=new Level();

        Bundle bundle=getArguments();
        if(bundle!=null)
        {
            // Unchecked cast; replaceFragmentWithData uses the same key to pass the list on to the
            // detail screen.
            conversationLevelArrayList = (ArrayList<ConversationLevel>) bundle.getSerializable("conversationLevelAttributes");
            level= (Level) bundle.getSerializable("levelAttributes");
            tv_level.setText(level.getLevelName());
            tv_level_name.setText(level.getLevelText());

            // A span count of 1 lays the items out as a single vertical column.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);
            recyclerView_level_one_option.setLayoutManager(gridLayoutManager);

            // The adapter receives onClickCallback, so item taps come back to this fragment with
            // the tapped position.
            Level1Adapter level1Adapter = new Level1Adapter(getActivity(), conversationLevelArrayList,level,onClickCallback);
            recyclerView_level_one_option.setAdapter(level1Adapter);
            level1Adapter.notifyDataSetChanged();
        }
        SharedPreferenceUtil.readString(getActivity(), "subsriptionStatus", "false");

        return view;
    }

    /**
     * Requires the host activity to be HomeActivity, since the casts throw ClassCastException
     * otherwise. It also sets the bottom navigation and toolbar title for this screen.
     */
    private void init(View view)
    {
        ((HomeActivity) getActivity()).homeBottomIconWhite();
        ((HomeActivity) getActivity()).setVisibilityBottomNavigationVisible();

        recyclerView_level_one_option=view.findViewById(R.id.recyclerView_level_one_option);
        tv_level_name=view.findViewById(R.id.tv_level_name);
        tv_level=view.findViewById(R.id.tv_level);

        lytPremium=view.findViewById(R.id.lyt_premium);
        rl_unlock_everything=view.findViewById(R.id.rl_unlock_everything);

        // Subscribed users (status true) do not see the premium banner.
        if (status) {
            lytPremium.setVisibility(View.GONE);
        } else {
            lytPremium.setVisibility(View.VISIBLE);
        }

        // Only rl_unlock_everything is routed to onClick, which checks for that id.
        rl_unlock_everything.setOnClickListener(ConversationLevelOneFragment.this);

        ((HomeActivity)getActivity()).setToolbarTextView("CONVERSATION",14,ContextCompat.getColor(getActivity(), R.color.white_color),R.drawable.levelshape);

    }

    /**
     * Only onClicked does work here; the variant that takes purchase details has an empty body.
     */
    OnClickListener.OnClickCallback onClickCallback = new OnClickListener.OnClickCallback() {
        @Override
        public void onClick(int position, StorePurchaseDetails storePurchaseDetails) {

        }
        @Override
        public void onClicked(int position)
        {
            Utility.p("Lock","Subscription Required"+conversationLevelArrayList.get(position).getLockStatus());

            // Both lock states open the same detail screen; the branch changes only what is
            // logged.
            if(conversationLevelArrayList.get(position).getLockStatus()==1) {
                replaceFragmentWithData(position, new ConversationLevelDetailFragment());
            }
            else {
                Utility.p("Lock","Subscription Required");
                replaceFragmentWithData(position,new ConversationLevelDetailFragment());
            }
        }
    };


    /**
     * Builds the detail screen's arguments from the item at position: the whole list, that item's
     * sentences under "sentencelist", the level, and its English conversation text as the heading.
     * For position 2, the detail screen gets index 2 and the third item's sentences. The given
     * fragment then replaces R.id.frame and the transaction goes on the back stack, so pressing
     * back returns to this list.
     */
    private void replaceFragmentWithData(int position, Fragment fragment)
    {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        Bundle bundle=new Bundle();
        bundle.putInt("position",position);

        bundle.putSerializable("conversationLevelAttributes",conversationLevelArrayList);
        bundle.putSerializable("sentencelist",conversationLevelArrayList.get(position).getSentences());
        bundle.putSerializable("level",level);

        bundle.putString("conversation_heading",conversationLevelArrayList.get(position).getConversationEngText());
        fragment.setArguments(bundle);
        transaction.replace(R.id.frame, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
    @Override
    public void onClick(View v)
    {
        // Opens the subscription screen the same way, but with no arguments.
        if (v.getId() == R.id.rl_unlock_everything) {
            SubscriptionFragment subscriptionFragment = new SubscriptionFragment();
            replaceFragment(subscriptionFragment);
        }
    }
    private void replaceFragment(Fragment fragment)
    {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }
}
