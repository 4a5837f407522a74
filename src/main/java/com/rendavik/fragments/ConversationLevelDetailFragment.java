/*
 * Shows the sentences of one conversation within a level as a single-column audio list, and lets
 * the user step to the previous or next conversation with arrow buttons. onCreateView reads the
 * conversation list, a start index and the level from the arguments. From then on, position tracks
 * which conversation is shown, and setAdapter swaps in a new AudioItemAdapter for it. Before each
 * switch and on pause, playback is stopped and every sentence of the current list is unselected. A
 * static alive flag is raised when the view is created and lowered on pause.
 */
package com.rendavik.fragments;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendavik.R;
import com.rendavik.activity.HomeActivity;
import com.rendavik.adapter.AudioItemAdapter;
import com.rendavik.adapter.GreetingAdapter;
import com.rendavik.pojo.ConversationLevel;
import com.rendavik.pojo.Level;
import com.rendavik.pojo.Sentence;

import java.util.ArrayList;

public class ConversationLevelDetailFragment extends Fragment implements View.OnClickListener {
    private TextView tv_level, tv_level_name, tv_heading;
    GreetingAdapter.GreetingsViewHolder holder;
    private RecyclerView greetings_recyclerview;
    private Level level;
    private MediaPlayer mediaPlayer;
    /**
     * Static, so it is shared by all instances and can be read by other classes. It is set true in
     * onCreateView and false in onPause, so a paused screen reports false even before it is
     * destroyed.
     */
    public static boolean alive = false;
    private ArrayList<Sentence> sentencelist;
    private Context mContext;
    private ImageView left_arrow, right_arrow;
    /**
     * Index into conversationLevelArrayList of the conversation on screen; the bounds checks in
     * the arrow handlers keep it between 0 and size - 1.
     */
    private int position;
    ArrayList<ConversationLevel> conversationLevelArrayList;
    AudioItemAdapter adapter;

    public static ConversationLevelDetailFragment newInstance(String param1, String param2) {
        ConversationLevelDetailFragment fragment = new ConversationLevelDetailFragment();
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
        View rootView = inflater.inflate(R.layout.fragment_greetings, container, false);
        sentencelist = new ArrayList<>();
        mContext = getActivity();
        init(rootView);
        setAlive(true);
        Log.e("alive =", "alive =" + alive);

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // A missing position key gives 0. The arguments must also hold
            // conversationLevelAttributes and level, since both are dereferenced here without null
            // checks.
            position = bundle.getInt("position");
            conversationLevelArrayList = (ArrayList<ConversationLevel>) bundle.getSerializable("conversationLevelAttributes");
            sentencelist = conversationLevelArrayList.get(position).getSentences();
            level = (Level) bundle.getSerializable("level");
            String conversation_heading = bundle.getString("conversation_heading");

            // Arrows at the edges are hidden. With three conversations, index 0 hides the left
            // arrow and index 2 hides the right; a single conversation hides both.
            if (position == 0) {
                left_arrow.setVisibility(View.GONE);
            }
            if (position == conversationLevelArrayList.size() - 1) {
                right_arrow.setVisibility(View.GONE);
            }
            tv_level.setText(level.getLevelName());
            tv_level_name.setText(level.getLevelText());
            tv_heading.setText(conversationLevelArrayList.get(position).getConversationEngText());
            setAdapter(sentencelist);
        }

        return rootView;
    }

    private void init(View view) {
        ((HomeActivity) getActivity()).setVisibilityBottomNavigationVisible();
        ((HomeActivity) getActivity()).homeBottomIconWhite();
        greetings_recyclerview = (RecyclerView) view.findViewById(R.id.greetings_recyclerview);
        tv_level = view.findViewById(R.id.tv_level);
        tv_level_name = view.findViewById(R.id.tv_level_name);
        tv_heading = view.findViewById(R.id.tv_heading);
        left_arrow = view.findViewById(R.id.left_arrow);
        left_arrow.setOnClickListener(this);
        right_arrow = view.findViewById(R.id.right_arrow);
        right_arrow.setOnClickListener(this);
        ((HomeActivity) getActivity()).setToolbarTextView("CONVERSATION", 14, ContextCompat.getColor(getActivity(), R.color.white_color), R.drawable.levelshape);

    }

    /**
     * Each call builds a fresh adapter for the given list and records that list, so onPause and
     * the arrow handlers clear the selection of what is on screen.
     */
    private void setAdapter(ArrayList<Sentence> sentencelist) {
        this.sentencelist = sentencelist;
        // Span count 1 makes the grid a plain vertical list.
        GridLayoutManager mLayoutManager2 = new GridLayoutManager(mContext, 1);
        greetings_recyclerview.setLayoutManager(mLayoutManager2);
        adapter = new AudioItemAdapter(getActivity(), sentencelist);
        greetings_recyclerview.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Lowered on every pause, including when another fragment replaces this one or the app
        // goes to the background.
        setAlive(false);
        Log.e("alive =", "alive =" + alive);

        adapter.stopAudio();
        // setAdapter keeps this.sentencelist on the conversation shown, so this clears its rows.
        for (int i = 0; i <= this.sentencelist.size() - 1; i++) {
            this.sentencelist.get(i).setSelected(false);
        }

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.left_arrow) {
            // Playback is stopped and the old list's selections are cleared before setAdapter
            // replaces sentencelist, since afterwards only the new list is reachable from here.
            adapter.stopAudio();
            adapter.notifyDataSetChanged();
            for (int i = 0; i <= this.sentencelist.size() - 1; i++) {
                this.sentencelist.get(i).setSelected(false);
            }
            // Stepping left always leaves a conversation to the right, so the right arrow is shown
            // again.
            right_arrow.setVisibility(View.VISIBLE);
            if (position > 0) {
                // Example: with three conversations at index 1, this moves to 0, shows its heading
                // and sentences, and hides the left arrow.
                position = (position - 1);
                tv_heading.setText(conversationLevelArrayList.get(position).getConversationEngText());
                setAdapter(conversationLevelArrayList.get(position).getSentences());

                if (position == 0) {
                    left_arrow.setVisibility(View.GONE);
                }
            }
        }
        if (v.getId() == R.id.right_arrow) {
            // Reads the lock status of the next conversation. The right arrow is hidden at the
            // last index, so a tap here has a next item. Both branches stop audio, clear the
            // selection and advance in the same way.
            if (conversationLevelArrayList.get(position + 1).getLockStatus() == 1) {
                adapter.stopAudio();
                adapter.notifyDataSetChanged();
                for (int i = 0; i <= this.sentencelist.size() - 1; i++) {
                    this.sentencelist.get(i).setSelected(false);
                }
                left_arrow.setVisibility(View.VISIBLE);
                if (position < conversationLevelArrayList.size() - 1) {
                    // Example: with three conversations at index 1, this moves to 2, the last one,
                    // and hides the right arrow.
                    position = (position + 1);
                    tv_heading.setText(conversationLevelArrayList.get(position).getConversationEngText());
                    setAdapter(conversationLevelArrayList.get(position).getSentences());

                    if (position == conversationLevelArrayList.size() - 1) {
                        right_arrow.setVisibility(View.GONE);
                    }
                }
            } else {
                adapter.stopAudio();
                adapter.notifyDataSetChanged();
                for (int i = 0; i <= this.sentencelist.size() - 1; i++) {
                    this.sentencelist.get(i).setSelected(false);
                }
                left_arrow.setVisibility(View.VISIBLE);
                if (position < conversationLevelArrayList.size() - 1) {
                    position = (position + 1);
                    tv_heading.setText(conversationLevelArrayList.get(position).getConversationEngText());
                    setAdapter(conversationLevelArrayList.get(position).getSentences());

                    if (position == conversationLevelArrayList.size() - 1) {
                        right_arrow.setVisibility(View.GONE);
                    }
                }
            }
        }
    }


    private void replaceFragment(Fragment fragment) {
        FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Writes the static flag, so it affects every instance, not only this one.
     */
    public void setAlive(boolean parentAlive) {
        alive = parentAlive;
    }
}
