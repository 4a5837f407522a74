/*
 * Shows a three-column grid of country rankers together with the user's own rank and points. init
 * reads three integers from shared preferences and writes them into the rank and points labels.
 * onCreateView then reads the ranker list from the arguments and hands it to ShowRankersAdapter.
 * newInstance ignores both of its parameters and stores an empty list under the "CountryRanker"
 * key.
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
import com.rendavik.adapter.ShowRankersAdapter;
import com.rendavik.pojo.TopTenRankers;
import com.rendavik.util.SharedPreferenceUtil;

import java.util.ArrayList;

public class CountryRankFragment extends Fragment {

    private RecyclerView recycler_view;
    /**
     * Taken from the "CountryFragment" argument and only logged.
     */
    int position1;
    TextView tv_rank,tv_my_points;
    private int myRank,totalUser,myPoints;

    public CountryRankFragment() {
        // Required empty public constructor
    }
    ArrayList<TopTenRankers> countryRankersList;

    /**
     * Neither parameter is used, so a fragment built from these arguments shows an empty grid.
     */
    public static CountryRankFragment newInstance(String param1, String param2) {
        CountryRankFragment fragment = new CountryRankFragment();
        Bundle args = new Bundle();
        args.putSerializable("CountryRanker", new ArrayList<TopTenRankers>());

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
        View view=inflater.inflate(R.layout.fragment_country_rank, container, false);

        init(view);
        Bundle bundle=getArguments();
        if (bundle!=null) {
            // The unchecked cast expects an ArrayList of TopTenRankers under "CountryRanker";
            // getInt returns 0 when "CountryFragment" is absent.
            countryRankersList = (ArrayList<TopTenRankers>) bundle.getSerializable("CountryRanker");
            position1=bundle.getInt("CountryFragment");
            Log.e("countryRankers", "countryRankers =" + countryRankersList);
            Log.e("countryRankers", "countryRankers =" + countryRankersList.size());
            Log.e("countryRankers", "countryRankers =" + position1);
        }

        // A span count of 3 puts three rankers in each row, so ten rankers fill four rows with one
        // left in the last row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3);
        recycler_view.setLayoutManager(gridLayoutManager);

        ShowRankersAdapter showRankersAdapter = new ShowRankersAdapter(getActivity(), countryRankersList);
        recycler_view.setAdapter(showRankersAdapter);
        showRankersAdapter.notifyDataSetChanged();

        return view;
    }

    private void init(View view) {
        recycler_view = view.findViewById(R.id.recycler_view);
        tv_rank=view.findViewById(R.id.tv_rank);
        tv_my_points=view.findViewById(R.id.tv_my_points);


         // Each read defaults to 1, so when nothing is stored the labels show "1/1" and "1".
         myRank= SharedPreferenceUtil.readInteger(getActivity(), "myCountryRank",1);
         totalUser= SharedPreferenceUtil.readInteger(getActivity(), "countryTotalUser",1);
         myPoints= SharedPreferenceUtil.readInteger(getActivity(), "userTotalPoints",1);
        // Shown as rank over total, so rank 12 out of 340 users reads "12/340".
        tv_rank.setText(myRank+"/"+totalUser);
        // Concatenating with an empty string turns the int into the label text.
        tv_my_points.setText(""+myPoints);


    }
}
