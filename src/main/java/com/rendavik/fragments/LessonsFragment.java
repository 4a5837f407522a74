/*
 * Shows the lesson list fetched from the server and sends the learner into a lesson's first game
 * or to the subscription screen. onCreateView builds the view once per instance, requests the
 * lessons through Retrofit and, when the reply's status is 1, fills the RecyclerView through an
 * adapter that is given onClickCallback for taps. Taps and the next-lesson prompt route the same
 * way: the first game's id, trimmed and compared case-insensitively with "1" to "5", picks the
 * game fragment, and replaceFragmentWithData hands that fragment the lesson's game list. Static
 * fields carry the finished lesson's name, points and position between instances, so both
 * newInstance overloads leave the Bundle empty.
 */
package com.rendavik.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rendavik.R;
import com.rendavik.activity.HomeActivity;
import com.rendavik.adapter.LessonAdapter;
import com.rendavik.apiresponseclasses.AllLessonResponse;
import com.rendavik.inapp.StorePurchaseDetails;
import com.rendavik.pojo.LessonList;
import com.rendavik.retrofit.ApiService;
import com.rendavik.retrofit.RetrofitClient;
import com.rendavik.util.OnClickListener;
import com.rendavik.util.SharedPreferenceUtil;
import com.rendavik.util.Utility;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LessonsFragment extends Fragment {

    /**
     * Cached after the first inflate so that a return to this instance, for example from the back
     * stack, reuses the same view and skips the fetch and the completion dialog below.
     */
    private View rootView;
    private Context context;
    private ApiService apiInterface;
    /**
     * Holds the current lessons; tap handlers read this field at the moment of the tap, so they
     * see whatever the latest response or reset left here.
     */
    private ArrayList<LessonList> lessonList = new ArrayList<>();
    RecyclerView recyclerView_lesson;
    private LessonAdapter lessonAdapter;

    /**
     * Static fields outlive each instance: newInstance writes them instead of the Bundle, and the
     * next LessonsFragment created reads them in onCreateView.
     */
    private static int Key;
    static String lessonName;
    static int points;
    static int positionLesson;
    /**
     * Any non-zero value makes the next first-time onCreateView show the completion dialog, which
     * then sets it back to 0.
     */
    public static int lessonFinish;
    public static int keyForBack;
    /**
     * Mirrors the "subs_done" preference; when true, every lesson past the first opens without
     * checking its lock status.
     */
    Boolean statusnew;
    public static LinearLayout LL_lesson_Fragment;
    String userId;

    /**
     * Only the static Key is set; the Bundle handed to setArguments stays empty.
     */
    public static LessonsFragment newInstance(Integer key) {
        LessonsFragment fragment = new LessonsFragment();
        Bundle args = new Bundle();
        Key = key;
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Records the finished lesson's name, points and list position in the static fields for the
     * completion dialog and the next-lesson prompt.
     */
    public static LessonsFragment newInstance(String LessonName, Integer Points, Integer LessonPosition) {
        LessonsFragment fragment = new LessonsFragment();
        Bundle args = new Bundle();
        lessonName = LessonName;
        points = Points;
        positionLesson = LessonPosition;
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((HomeActivity) getActivity()).setToolbarTextView("SPEAK KUWAITI", 20, ContextCompat.getColor(getActivity(), R.color.black_alpha), R.drawable.next_button_border);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((HomeActivity) getActivity()).ShowStatusBar();
        ((HomeActivity) getActivity()).setVisibilityBottomNavigationVisible();
        // Everything inside runs once per instance; later calls only return the cached view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_lessons, container, false);
            context = getActivity();
            // A missing preference reads as false, so lock status then decides access for lessons
            // past the first.
            statusnew = PreferenceManager.getDefaultSharedPreferences(requireContext()).getBoolean("subs_done", false);
            ((HomeActivity) getActivity()).openMyDrawer();
            ((HomeActivity) getActivity()).setTBnBNVisibile();
            // init must come before the fetch, because setUpAdapter writes to recyclerView_lesson,
            // which init looks up.
            init();
            // Created before callAllLessonApi, which uses it.
            apiInterface = RetrofitClient.getClient().create(ApiService.class);
            // A missing id reads as empty, which the next-lesson OK handler treats as not logged
            // in.
            userId = SharedPreferenceUtil.readString(getActivity(), "userId", "");

            if (lessonFinish != 0) {
                // Uses the name and points stored by the three-argument newInstance.
                Utility.showDialog(getActivity(), lessonName, points);
                // Cleared at once because the static value would otherwise show the dialog again
                // in the next new LessonsFragment.
                lessonFinish = 0;

                // Attached through Utility's static button after showDialog; the handler reads
                // lessonList when pressed, so a list fetched in the meantime counts.
                Utility.btn_dialog_continue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Utility.dialog.dismiss();
                        // Offer the next lesson only if the list holds one after the finished one.
                        // For example, with 5 lessons and positionLesson 4, 5 is not above 4 + 1,
                        // so no prompt appears; nor with no list loaded (offline, or not yet).
                        if (lessonList.size() > positionLesson + 1) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setTitle("Speak Kuwaiti");
                            builder.setMessage("Do you want to play next lesson?");
                            // Back and outside touches cannot dismiss the prompt; only OK or
                            // CANCEL closes it.
                            builder.setCancelable(false);
                            builder.setPositiveButton(
                                    "OK",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Cleared again so that the game screen opened from
                                            // here does not begin with a pending completion state.
                                            lessonFinish = 0;
                                            ((HomeActivity) getActivity()).setTBnBNVisibile();
                                            // Checked before anything else, so without a user id
                                            // no game or subscription screen opens.
                                            if (userId.isEmpty()) {
                                                Utility.t(getActivity(), "Login is required");
                                            } else if (lessonList.size() > positionLesson + 1) {
                                                // Here only lock status decides; the subs_done flag
                                                // used for taps is not consulted. A value of 1 opens
                                                // the game, anything else opens the subscription
                                                // screen.
                                                if (lessonList.get(positionLesson + 1).getLockstatus() == 1) {
                                                    Log.e("lessonPosition", "lessonPosition =" + positionLesson);
                                                    if (lessonList.get(positionLesson + 1).getGameList().size() == 0) {
                                                        Utility.t(getActivity(), "Game list is empty");
                                                    } else {
                                                        // The id is trimmed and compared ignoring case; " 3
                                                        // " becomes "3" and opens GameThreeWithEightButtons.
                                                        // An id outside "1" to "5" matches nothing and the
                                                        // prompt closes without navigating.
                                                        if (lessonList.get(positionLesson + 1).getGameList().get(0).getGameId().trim().equalsIgnoreCase("1")) {
                                                            Log.e("getGameId", "getGameId1 =" + lessonList.get(positionLesson + 1).getGameList().get(0).getGameId());
                                                            // The next index is passed as both the list position
                                                            // and the lesson position; the game screen receives
                                                            // it as "lessonPosition".
                                                            replaceFragmentWithData(positionLesson + 1, new GameOneFragment(), positionLesson + 1);
                                                        } else if (lessonList.get(positionLesson + 1).getGameList().get(0).getGameId().trim().equalsIgnoreCase("2")) {
                                                            replaceFragmentWithData(positionLesson + 1, new GameTwo(), positionLesson + 1);
                                                            Log.e("getGameId", "getGameId2 =" + lessonList.get(positionLesson + 1).getGameList().get(0).getGameId());
                                                        } else if (lessonList.get(positionLesson + 1).getGameList().get(0).getGameId().trim().equalsIgnoreCase("3")) {
                                                            replaceFragmentWithData(positionLesson + 1, new GameThreeWithEightButtons(), positionLesson + 1);
                                                            Log.e("getGameId", "getGameId3 =" + lessonList.get(positionLesson + 1).getGameList().get(0).getGameId());
                                                        } else if (lessonList.get(positionLesson + 1).getGameList().get(0).getGameId().trim().equalsIgnoreCase("4")) {
                                                            Log.e("getGameId", "getGameId4 =" + lessonList.get(positionLesson + 1).getGameList().get(0).getGameId());
                                                            replaceFragmentWithData(positionLesson + 1, new SelectCorrectTranslationMCQGameFour(), positionLesson + 1);
                                                        } else if (lessonList.get(positionLesson + 1).getGameList().get(0).getGameId().trim().equalsIgnoreCase("5")) {
                                                            replaceFragmentWithData(positionLesson + 1, new SelectRightThingsFromCardGameFive(), positionLesson + 1);
                                                            Log.e("getGameId", "getGameId5 =" + lessonList.get(positionLesson + 1).getGameList().get(0).getGameId());
                                                        }
                                                    }
                                                } else {
                                                    Utility.p("LOCK", "lock");
                                                    // A locked next lesson leads to the subscription
                                                    // screen instead of the game.
                                                    replaceFragment(SubscriptionFragment.newInstance(1));
                                                }
                                            }
                                        }
                                    });
                            builder.setNegativeButton(
                                    "CANCEL",
                                    new DialogInterface.OnClickListener() {

                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                            builder.show();
                        }
                    }

                });
            }
            // Offline, no request is made, lessonList stays as it is, and the recycler is never
            // given an adapter.
            if (Utility.chkNetWorkStatus(getActivity())) {
                // Keeps the loader from closing on an outside touch while the request runs.
                Utility.dialogLoader.setCanceledOnTouchOutside(false);
                callAllLessonApi(userId);
            } else {
                Utility.t(getActivity(), getString(R.string.no_network));
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    private void init() {
        ((HomeActivity) getActivity()).lessonBottomItems();
        LL_lesson_Fragment = rootView.findViewById(R.id.LL_lesson_Fragment);
        recyclerView_lesson = rootView.findViewById(R.id.recyclerView_lesson);
    }

    /**
     * Shows the loader, empties lessonList, and enqueues the request with the user id and the
     * platform "android"; both callbacks close the loader.
     */
    private void callAllLessonApi(String userId) {
        Utility.showDialog(context, "Loading..");
        // Reset before the call, so until the reply arrives taps and the next-lesson prompt see an
        // empty list.
        lessonList = new ArrayList<>();
        Call<AllLessonResponse> call = apiInterface.getAllLessons(userId, "android");
        call.enqueue(new Callback<AllLessonResponse>() {
            @Override
            public void onResponse(Call<AllLessonResponse> call, Response<AllLessonResponse> response) {
                Utility.dismissDialog();
                try {
                    AllLessonResponse allLessonResponse = response.body();
                    // The field is replaced before the status is checked, so it keeps the returned
                    // list whatever the status turns out to be.
                    lessonList = allLessonResponse.getLessonList();
                    Long status = allLessonResponse.getStatus();
                    // A null or 0 status leaves the screen unchanged with no message; 1 builds the
                    // list; any other value shows the server's message.
                    if (status != null) {
                        if (status != 0) {
                            if (status == 1) {

                                Utility.p("status----", "____callAdapter++++" + lessonList + "lessonList" + lessonList);
                                new AllLessonResponse().setLessonList(lessonList);
                                setUpAdapter(lessonList);

                            } else {

                                Utility.t(getActivity(), response.body().getMessage());

                            }
                        }
                    }
                } catch (Exception e) {
                    Utility.dismissDialog();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<AllLessonResponse> call, Throwable t) {
                // Transport or parsing failures end here: the loader closes and the list stays
                // empty, with only a log entry.
                Utility.dismissDialog();
                Log.e("LessonList", "error :" + t.toString());
            }
        });
    }

    /**
     * A new adapter, layout manager and animator are installed on each successful response, so the
     * recycler always shows the latest list.
     */
    private void setUpAdapter(ArrayList<LessonList> lessonList) {
        lessonAdapter = new LessonAdapter(getActivity(), lessonList, onClickCallback);
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        recyclerView_lesson.setLayoutManager(linearLayoutManager);
        recyclerView_lesson.setItemAnimator(new DefaultItemAnimator());
        recyclerView_lesson.setAdapter(lessonAdapter);
    }

    /**
     * Passed to every adapter built by setUpAdapter; taps are resolved against the lessonList
     * field, not the list the adapter was given.
     */
    OnClickListener.OnClickCallback onClickCallback = new OnClickListener.OnClickCallback() {
        @Override
        public void onClicked(int position) {
            Log.e("lessonPosition", "position =" + position);
            // The first lesson opens without any lock or subscription check; position 2 with
            // subs_done false and lock status 0 opens the subscription screen instead.
            if (position == 0) {
                // replaceFragmentWithData reads the first game, so an empty game list has to be
                // stopped here with a message.
                if (lessonList.get(position).getGameList().size() == 0) {
                    Utility.t(getActivity(), "Game list is empty");
                } else {
                    // Same id-to-screen mapping as the next-lesson prompt: 1 GameOneFragment, 2
                    // GameTwo, 3 GameThreeWithEightButtons, 4 SelectCorrectTranslationMCQGameFour,
                    // 5 SelectRightThingsFromCardGameFive; any other id does nothing.
                    if (lessonList.get(position).getGameList().get(0).getGameId().trim().equalsIgnoreCase("1")) {
                        Utility.p("getGameId", "getGameId1 =" + lessonList.get(position).getGameList().get(0).getGameId());
                        replaceFragmentWithData(position, new GameOneFragment(), position);
                    } else if (lessonList.get(position).getGameList().get(0).getGameId().trim().equalsIgnoreCase("2")) {
                        replaceFragmentWithData(position, new GameTwo(), position);
                        Utility.p("getGameId", "getGameId2 =" + lessonList.get(position).getGameList().get(0).getGameId());
                    } else if (lessonList.get(position).getGameList().get(0).getGameId().trim().equalsIgnoreCase("3")) {
                        replaceFragmentWithData(position, new GameThreeWithEightButtons(), position);
                        Utility.p("getGameId", "getGameId3 =" + lessonList.get(position).getGameList().get(0).getGameId());
                    } else if (lessonList.get(position).getGameList().get(0).getGameId().trim().equalsIgnoreCase("4")) {
                        Utility.p("getGameId", "getGameId4 =" + lessonList.get(position).getGameList().get(0).getGameId());
                        replaceFragmentWithData(position, new SelectCorrectTranslationMCQGameFour(), position);
                    } else if (lessonList.get(position).getGameList().get(0).getGameId().trim().equalsIgnoreCase("5")) {
                        replaceFragmentWithData(position, new SelectRightThingsFromCardGameFive(), position);
                        Utility.p("getGameId", "getGameId5 =" + lessonList.get(position).getGameList().get(0).getGameId());
                    }
                }
            } else {
                // With the subscription flag set, lock status is ignored and any lesson with games
                // opens.
                if (statusnew) {
                    if (lessonList.get(position).getGameList().size() == 0) {
                        Utility.t(getActivity(), "Game list is empty");
                    } else {
                        if (lessonList.get(position).getGameList().get(0).getGameId().trim().equalsIgnoreCase("1")) {
                            Utility.p("getGameId", "getGameId1 =" + lessonList.get(position).getGameList().get(0).getGameId());
                            replaceFragmentWithData(position, new GameOneFragment(), position);
                        } else if (lessonList.get(position).getGameList().get(0).getGameId().trim().equalsIgnoreCase("2")) {
                            replaceFragmentWithData(position, new GameTwo(), position);
                            Utility.p("getGameId", "getGameId2 =" + lessonList.get(position).getGameList().get(0).getGameId());
                        } else if (lessonList.get(position).getGameList().get(0).getGameId().trim().equalsIgnoreCase("3")) {
                            replaceFragmentWithData(position, new GameThreeWithEightButtons(), position);
                            Utility.p("getGameId", "getGameId3 =" + lessonList.get(position).getGameList().get(0).getGameId());
                        } else if (lessonList.get(position).getGameList().get(0).getGameId().trim().equalsIgnoreCase("4")) {
                            Utility.p("getGameId", "getGameId4 =" + lessonList.get(position).getGameList().get(0).getGameId());
                            replaceFragmentWithData(position, new SelectCorrectTranslationMCQGameFour(), position);
                        } else if (lessonList.get(position).getGameList().get(0).getGameId().trim().equalsIgnoreCase("5")) {
                            replaceFragmentWithData(position, new SelectRightThingsFromCardGameFive(), position);
                            Utility.p("getGameId", "getGameId5 =" + lessonList.get(position).getGameList().get(0).getGameId());
                        }
                    }
                } else {

                    // Without the flag, a lock status of 1 is the only way to play; any other
                    // value opens the subscription screen.
                    if (lessonList.get(position).getLockstatus() == 1) {
                        Log.e("position", "position =" + position);
                        if (lessonList.get(position).getGameList().size() == 0) {
                            Utility.t(getActivity(), "Game list is empty");
                        } else {
                            if (lessonList.get(position).getGameList().get(0).getGameId().trim().equalsIgnoreCase("1")) {
                                Log.e("getGameId", "getGameId1 =" + lessonList.get(position).getGameList().get(0).getGameId());
                                replaceFragmentWithData(position, new GameOneFragment(), position);
                            } else if (lessonList.get(position).getGameList().get(0).getGameId().trim().equalsIgnoreCase("2")) {
                                replaceFragmentWithData(position, new GameTwo(), position);
                                Log.e("getGameId", "getGameId2 =" + lessonList.get(position).getGameList().get(0).getGameId());
                            } else if (lessonList.get(position).getGameList().get(0).getGameId().trim().equalsIgnoreCase("3")) {
                                replaceFragmentWithData(position, new GameThreeWithEightButtons(), position);
                                Log.e("getGameId", "getGameId3 =" + lessonList.get(position).getGameList().get(0).getGameId());
                            } else if (lessonList.get(position).getGameList().get(0).getGameId().trim().equalsIgnoreCase("4")) {
                                Log.e("getGameId", "getGameId4 =" + lessonList.get(position).getGameList().get(0).getGameId());
                                replaceFragmentWithData(position, new SelectCorrectTranslationMCQGameFour(), position);
                            } else if (lessonList.get(position).getGameList().get(0).getGameId().trim().equalsIgnoreCase("5")) {
                                replaceFragmentWithData(position, new SelectRightThingsFromCardGameFive(), position);
                                Log.e("getGameId", "getGameId5 =" + lessonList.get(position).getGameList().get(0).getGameId());
                            }
                        }
                    } else {
                        Utility.p("LOCK", "lock");
                        replaceFragment(SubscriptionFragment.newInstance(1));
                    }
                }
            }
        }

        @Override
        public void onClick(int position, StorePurchaseDetails storePurchaseDetails) {
        }
    };

    /**
     * Runs on every resume, unlike init, so the bottom items are restored when this cached view
     * comes back into view.
     */
    public void onResume() {
        super.onResume();
        ((HomeActivity) getActivity()).lessonBottomItems();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears the static key from newInstance(Integer) whenever the screen pauses.
        Key = 0;
    }

    /**
     * Precondition: the lesson at position must have at least one game, since the log below reads
     * the first one; every caller checks the size first. Both index arguments receive the same
     * value from every caller here.
     */
    private void replaceFragmentWithData(int position, Fragment fragment, int positionLesson) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Pops the top back-stack entry before adding the new one, so when an entry exists,
        // launching lessons one after another does not deepen the stack.
        fragmentManager.popBackStack();

        Bundle bundle = new Bundle();
        // The lesson id and name are kept in shared preferences, so later screens can read them
        // without the Bundle.
        SharedPreferenceUtil.writeString(getActivity(), "lessonId", lessonList.get(position).getLessonId());
        SharedPreferenceUtil.writeString(getActivity(), "lessonName", lessonList.get(position).getLessonName());
        // The game screen gets the whole game list and starts at index 0, the first game;
        // "lessonPosition" lets the finish flow know which lesson was played.
        bundle.putSerializable("LessonNGameList", lessonList.get(position).getGameList());
        bundle.putInt("position", 0);
        bundle.putInt("lessonPosition", positionLesson);
        Log.e("LessonIdmList", "bundle =" + bundle);
        Log.e("LessonIdmList", "bundle =" + lessonList.get(position).getGameList().get(0).getAnswer());
        fragment.setArguments(bundle);
        // Replaces the content of R.id.frame and records the change, so Back returns to the
        // previous screen.
        fragmentTransaction.replace(R.id.frame, fragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    /**
     * Same replace-and-record as above, but without popping the back stack and without any
     * arguments.
     */
    private void replaceFragment(Fragment fragment) {
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.frame, fragment);
        ft.addToBackStack(null);
        ft.commit();
    }
}
