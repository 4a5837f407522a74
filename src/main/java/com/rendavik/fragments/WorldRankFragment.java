/*
 * Shows the world ranking as a three-column grid of TopTenRankers taken from the fragment
 * arguments, under a "rank/total" text. init binds the views and fills that text from the stored
 * integers "myWorldRank" and "worldTotalUser". onCreateView then reads "WorldRanker" and
 * "WorldFragment" from the arguments and hands the list to a new WorldRankAdapter.
 */
package com.rendavik.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendavik.R;
import com.rendavik.adapter.WorldRankAdapter;
import com.rendavik.pojo.TopTenRankers;
import com.rendavik.util.SharedPreferenceUtil;

import java.util.ArrayList;

public class WorldRankFragment extends Fragment {

    private RecyclerView recycler_view;

    ArrayList<TopTenRankers> worldRanker;
    WorldRankAdapter adapter;
    private TextView tv_rank;
    /**
     * Holds the "WorldFragment" argument, which is only logged.
     */
    int  position2;
    private int myRank,totalUser;


    /**
     * The parameters are ignored, and "WorldRanker" is seeded with an empty list, so onCreateView
     * gets a non-null list and the grid starts empty.
     */
    public static WorldRankFragment newInstance(String param1, String param2) {
        WorldRankFragment fragment = new WorldRankFragment();
        Bundle args = new Bundle();
        args.putSerializable("WorldRanker", new ArrayList<TopTenRankers>());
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


        View view = inflater.inflate(R.layout.fragment_world_rank, container, false);
        init(view);
        Bundle bundle = this.getArguments();

        if (bundle != null) {
            worldRanker = (ArrayList<TopTenRankers>) bundle.getSerializable("WorldRanker");
            // Defaults to 0 when the key is absent.
            position2 = bundle.getInt("WorldFragment");
            Log.e("WorldRanker", "WorldRanker =" + worldRanker.size());
            Log.e("WorldRanker", "WorldRanker =" + position2);
        }
        //set Data to Recycler View
        GridLayoutManager manager = new GridLayoutManager(getActivity(), 3, RecyclerView.VERTICAL, false);
        recycler_view.setLayoutManager(manager);
        // The adapter gets the same list object that was read from the arguments, laid out three
        // to a row by the manager above.
        adapter = new WorldRankAdapter(getActivity(), worldRanker);
        recycler_view.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        return view;
    }

    private void init(View view){
        recycler_view=view.findViewById(R.id.recycler_view);
        tv_rank=view.findViewById(R.id.tv_rank);

        // Each value defaults to 1, so with nothing stored the text reads "1/1".
        myRank= SharedPreferenceUtil.readInteger(getActivity(),"myWorldRank",1);
        totalUser= SharedPreferenceUtil.readInteger(getActivity(),"worldTotalUser",1);
        tv_rank.setText(myRank+"/"+totalUser);

    }



}
