/*
 * Fetches the signed-in user's ranking statistics and shows them in a two-page tab pager, one page
 * for the country ranking and one for the world ranking. onCreateView inflates the layout only
 * when no view is cached. It then reads the user id from shared preferences and starts the request
 * only when the id is non-empty, the network is up and the static key is 0. The asynchronous
 * callback fills both ranker lists and the four rank figures, writes them to shared preferences,
 * and only then attaches the adapter, whose getItem copies the lists into each page's arguments.
 * onPause resets the static key to 0.
 */
package com.rendavik.fragments;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.rendavik.R;
import com.rendavik.activity.HomeActivity;
import com.rendavik.apiresponseclasses.StatisticsResponse;
import com.rendavik.pojo.TopTenRankers;
import com.rendavik.retrofit.ApiService;
import com.rendavik.retrofit.RetrofitClient;
import com.rendavik.util.SharedPreferenceUtil;
import com.rendavik.util.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the user's ranking in two tabs, country and world. It fetches statistics once per created
 * view and caches the rank figures in shared preferences.
 */
public class StatisticsFragment extends Fragment {
    /**
     * Kept across onCreateView calls; when it is already set, the cached view is returned and
     * neither the toolbar setup nor the request runs again.
     */
    View view;
    TabLayout tablayout;
    /**
     * Both lists start empty on each fresh inflation and are replaced wholesale by the server
     * lists in the response callback; the adapter reads these fields at page-build time.
     */
    ArrayList<TopTenRankers> countryRankes;
    ArrayList<TopTenRankers> worldRankes;
    ViewPager viewPager;
    ViewPagerAdapter viewPagerAdapter;
    /**
     * Static, so one value is shared by every instance: newInstance overwrites it, onPause resets
     * it to 0, and a fetch happens only while it is 0.
     */
    static int StatisticsKey;
    /**
     * Parsed from the response's string fields and written to shared preferences under
     * myCountryRank, myWorldRank, countryTotalUser and worldTotalUser.
     */
    private int countryMyRank, worldMyRank, countryTotalUsers, worldTotalUsers;
    private String userId;
    private ApiService apiInterface;

    public static StatisticsFragment newInstance(Integer comingFrom) {
        StatisticsFragment fragment = new StatisticsFragment();
        Bundle args = new Bundle();
        // The key goes into the static field, not into args, so the bundle stays empty; for
        // example newInstance(1) suppresses the request in the next fresh onCreateView until a
        // pause sets it back to 0.
        StatisticsKey = comingFrom;
        fragment.setArguments(args);
        return fragment;
    }

    public StatisticsFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_statistics, container, false);
            countryRankes = new ArrayList<>();
            worldRankes = new ArrayList<>();
            ((HomeActivity) getActivity()).setVisibilityBottomNavigationVisible();
            ((HomeActivity) getActivity()).setToolbarTextView("SPEAK KUWAITI", 20, ContextCompat.getColor(getActivity(), R.color.black_alpha), R.drawable.next_button_border);
            tablayout = view.findViewById(R.id.tablayout);
            viewPager = view.findViewById(R.id.viewPager);
            userId = SharedPreferenceUtil.readString(getActivity(), "userId", "");

            Utility.p("userId", "userId" + userId);

            // An empty id is the default returned when no userId was stored, so only a toast is
            // shown and the pager gets no adapter.
            if ("".equals(userId)) {
                Utility.t(getActivity(), "You are not logged in");
            } else {
                if (Utility.chkNetWorkStatus(getActivity())) {
                    if (StatisticsKey == 0) {
                        // The id is stored as a string and converted here, so a non-numeric stored
                        // value throws NumberFormatException before any request is sent.
                        callStatisticsApi(Integer.valueOf(userId));
                    }
                } else {
                    Utility.t(getActivity(), getString(R.string.no_network));
                }
            }
        }
        return view;
    }

    /**
     * Replaces whatever sits in R.id.frame; with shouldPopStack true, every back-stack entry is
     * popped first, because a null name with POP_BACK_STACK_INCLUSIVE clears them all. The new
     * transaction is not added to the back stack, and commitAllowingStateLoss lets it commit even
     * after the activity has saved its state.
     */
    public void replaceFragment(Fragment fragment, boolean shouldPopStack) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        if (shouldPopStack) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        fragmentTransaction.replace(R.id.frame, fragment);
        fragmentTransaction.commitAllowingStateLoss();

    }

    /**
     * Shows a progress dialog, then enqueues the request so the callbacks run later; both
     * callbacks dismiss the dialog, and the catch block dismisses it again on any exception.
     */
    public void callStatisticsApi(Integer userId) {
        Utility.showDialog(getActivity(), "Loading..");
        apiInterface = RetrofitClient.getClient().create(ApiService.class);
        Call<StatisticsResponse> call = apiInterface.statistics(userId);
        call.enqueue(new Callback<StatisticsResponse>() {
            @Override
            public void onResponse(Call<StatisticsResponse> call, Response<StatisticsResponse> response) {
                Utility.dismissDialog();
                try {
                    StatisticsResponse statisticsResponse = response.body();
                    Long status = statisticsResponse.getStatus();
                    // A null or zero status leaves the screen unchanged with no message; status 1
                    // fills the pager; any other non-zero value, such as 2, shows the server
                    // message as a toast.
                    if (status != null && status != 0) {
                        if (statisticsResponse.getStatus() == 1) {
                            Log.e("status----", "____status =++++" + statisticsResponse.getStatus() + "submitResponse =" + statisticsResponse.getMessage() + statisticsResponse.getBody().getCuntryRank().getTopTenRankers());
                            countryRankes = statisticsResponse.getBody().getCuntryRank().getTopTenRankers();
                            worldRankes = statisticsResponse.getBody().getWorldRank().getTopTenRankers();

                            Log.e("cuntryRankers", "cuntryRankers =" + countryRankes.size());
                            Log.e("cuntryRankers", "cuntryRankers =" + worldRankes.size());

                            // All five parseInt calls, including the total points below, run
                            // before any preference is written, so one malformed number throws
                            // into the catch block and nothing is saved or shown.
                            countryMyRank = Integer.parseInt(statisticsResponse.getBody().getCuntryRank().getMyRank());
                            worldMyRank = Integer.parseInt(statisticsResponse.getBody().getWorldRank().getMyRank());
                            countryTotalUsers = Integer.parseInt((statisticsResponse.getBody().getCuntryRank().getTotalUsers()));
                            worldTotalUsers = Integer.parseInt((statisticsResponse.getBody().getWorldRank().getTotalUsers()));

                            SharedPreferenceUtil.writeInteger(getActivity(), "userTotalPoints", Integer.parseInt(statisticsResponse.getTotalPoints()));
                            SharedPreferenceUtil.writeInteger(getActivity(), "myCountryRank", countryMyRank);
                            SharedPreferenceUtil.writeInteger(getActivity(), "myWorldRank", worldMyRank);
                            SharedPreferenceUtil.writeInteger(getActivity(), "countryTotalUser", countryTotalUsers);
                            SharedPreferenceUtil.writeInteger(getActivity(), "worldTotalUser", worldTotalUsers);

                            // The adapter is created only after both lists are filled, because
                            // getItem reads them when a page is built.
                            viewPagerAdapter = new StatisticsFragment.ViewPagerAdapter(getChildFragmentManager());
                            // setupWithViewPager builds the two tabs from getCount and
                            // getPageTitle, so it must follow setAdapter.
                            viewPager.setAdapter(viewPagerAdapter);
                            tablayout.setupWithViewPager(viewPager);

                        } else {
                            Utility.t(getActivity(), response.body().getMessage());
                        }
                    }
                } catch (Exception e) {
                    Utility.dismissDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<StatisticsResponse> call, Throwable t) {
                Utility.dismissDialog();
                Log.e("LessonList", "error :" + t.toString());
            }
        });
    }

    /**
     * Pages are built through the child fragment manager: the country rank at position 0, the
     * world rank at position 1.
     */
    public class ViewPagerAdapter extends FragmentPagerAdapter {
        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        /**
         * Position 0 yields a CountryRankFragment with the country list under CountryRanker; every
         * other position yields a WorldRankFragment with the world list under WorldRanker. The
         * lists go in as Serializable, so the fields must hold their final values before a page is
         * built.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;
            Bundle bundle = new Bundle();
            if (position == 0) {
                fragment = new CountryRankFragment();
                bundle.putInt("CountryFragment", 0);
                bundle.putSerializable("CountryRanker", countryRankes);
                fragment.setArguments(bundle);
                return fragment;
            }
            fragment = new WorldRankFragment();
            bundle.putInt("WorldFragment", 1);
            bundle.putSerializable("WorldRanker", worldRankes);
            Log.e("worldRankes", "WorldRanker =" + bundle);
            fragment.setArguments(bundle);
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles come from string resources, country_rank for 0 and world_rank otherwise,
            // matching the page order in getItem.
            return getString(position == 0 ? R.string.country_rank : R.string.world_rank);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Restores the default so the next fresh view of any instance fetches, whatever key
        // newInstance last stored.
        StatisticsKey = 0;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
