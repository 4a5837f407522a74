/*
 * Shows one two-option swipe question from a lesson's game list, grades a single up or down swipe
 * against the answer, then moves on to the next game or back to the lesson list. onCreateView
 * reads the list and position from the arguments and fills the question, option texts and option
 * images into several views. It also attaches a touch listener to the card that grades the release
 * and reveals the Continue button. Continue either waits half a second when no user id is stored,
 * or submits gameStatus through GameSubmitApiCallingService and acts on its callback. In both
 * cases the next fragment is picked from the next entry's game id. apiCallingFlag, gameStatus and
 * the Continue button are shared by the back-key handler, the swipe grading and the submission
 * path.
 */
package com.rendavik.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.facebook.FacebookSdk;
import com.rendavik.R;
import com.rendavik.activity.HomeActivity;
import com.rendavik.activity.OnSwipeTouchListener;
import com.rendavik.pojo.GameList;
import com.rendavik.service.GameSubmitApiCallingService;
import com.rendavik.util.SharedPreferenceUtil;
import com.rendavik.util.Utility;

import java.util.ArrayList;

/**
 * A fragment that requires HomeActivity as its host: onCreateView, init and the quit dialog cast
 * getActivity() to it, and navigation goes through its support fragment manager into the container
 * R.id.frame.
 */
public class GameTwo extends Fragment implements View.OnClickListener {
    private static String TAG = "GameTwo";
    private ImageView img;
    private RelativeLayout relativeLayout;
    private RelativeLayout rl_continue_btn;
    private RelativeLayout ll_continue_btn, rl_up, rl_down;
    private Button btn_continue, btn_center, btn_center1, btn_center_up;
    private ProgressBar pb_continue;
    private RelativeLayout relative, rl_parent, rl_right_answer_action_down, rl_right_answer_action_up;

    private CardView cardView;

    private ImageView img_swipe_up_one, img_swipe_down_two, img_swipe_up_one1, img_swipe_down_two1, child_icon, header;

    private Button btn_img_one, btn_img_one1, btn_img_second, btn_img_second1;
    private TextView tv_game_heading;

    private int height = 0;
    // Where the finger went down on the card; the release is compared with it.
    private float downY;

    private ImageView down_arrow, img_up_arrow;
    private Handler handler;
    /**
     * Replaced by the list from the arguments and handed on unchanged to the next game, so every
     * game of the lesson indexes the same list by position.
     */
    ArrayList<GameList> gameList;
    /**
     * Filled from the current list entry; answer is trimmed so that it can be compared with the
     * trimmed text of an option button.
     */
    private String gameName, question, answer, optionOneText, optionTwoText, optionOneImage, optionTwoImage;
    private String userId, lessonId, lessonName;
    /**
     * position is this game's index in gameList; lessonPosition is never changed here and is
     * passed on to the next game and to LessonsFragment.newInstance.
     */
    private int position, lessonPosition;
    /**
     * gameStatus starts at 2 and the swipe handler sets it to 1 for a matching option or 2
     * otherwise; Continue sends it to the submit call as it stands.
     */
    private Integer gameStatus = 2, points;
    View rootView;
    /**
     * A new service object per view; its results arrive through the listener registered after each
     * submit call in onClick.
     */
    GameSubmitApiCallingService myBindService;
    private Integer gameId;
    /**
     * True while the back key should open the quit dialog; Continue clears it and submitFailed
     * sets it again.
     */
    private boolean apiCallingFlag = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ((HomeActivity) getActivity()).setFullscreen(getActivity());
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_game_two, container, false);

        gameList = new ArrayList<GameList>();
        myBindService = new GameSubmitApiCallingService();

        // init must run before the argument block below, because that block writes text and images
        // into the views init looks up.
        init(rootView);

        // Display.getSize gives the window size in pixels; width is only logged and height is kept
        // in the field.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int width = size.x;
        height = size.y;
        Utility.p(TAG + "Width", width + "");
        Utility.p(TAG + "height", height + "");

        // The root view has to be focusable in touch mode and hold focus, or the key listener
        // below never receives the back key.
        rootView.setFocusableInTouchMode(true);
        rootView.requestFocus();
        rootView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Acting only on ACTION_DOWN opens the dialog once per press instead of again on
                // the matching key-up event.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // While apiCallingFlag is true, back asks for confirmation. After Continue
                        // it is false (until a submit fails) and the key is still consumed
                        // (returns true), so back does nothing during submission or navigation.
                        if (apiCallingFlag) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setTitle("Speak Kuwaiti");
                            builder.setMessage("Are you sure you want to quit? All progress in this lesson will be lost.");
                            // Not cancelable, so touching outside the dialog does not close it;
                            // only QUIT or CANCEL does.
                            builder.setCancelable(false);
                            builder.setPositiveButton("QUIT",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            // Quitting resets the static lessonFinish counter that
                                            // Continue increments when a lesson ends.
                                            LessonsFragment.lessonFinish = 0;
                                            ((HomeActivity) getActivity()).setTBnBNVisibile();
                                            // replaceFragmentWithTransition pops the current
                                            // back-stack entry before the replace, so the
                                            // abandoned game is not left on the stack.
                                            replaceFragmentWithTransition(new LessonsFragment(), true);
                                        }
                                    });
                            builder.setNegativeButton("CANCEL",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.cancel();

                                        }
                                    });
                            builder.show();
                        }
                        return true;
                    }
                }
                return false;
            }
        });

        Bundle bundle = getArguments();
        if (bundle != null) {
            // The arguments must hold the full game list and an in-range position. The current
            // entry needs at least two options.
            gameList = (ArrayList<GameList>) bundle.getSerializable("LessonNGameList");
            position = bundle.getInt("position");
            lessonPosition = bundle.getInt("lessonPosition");
            gameName = gameList.get(position).getGameName();
            question = gameList.get(position).getQuestion();
            answer = gameList.get(position).getAnswer().trim();

            optionOneText = gameList.get(position).getOptions().get(0).getText();
            // Spaces in the file name become %20 so the name can be appended to the base path; no
            // other characters are changed.
            optionOneImage = gameList.get(position).getOptions().get(0).getFileName().replace(" ", "%20");

            optionTwoText = gameList.get(position).getOptions().get(1).getText();
            optionTwoImage = gameList.get(position).getOptions().get(1).getFileName().replace(" ", "%20");
            String imageUrl = "https://www.lesson-media.example/admin/";

            // Both option images use the same base path with the option's file name appended
            // directly.
            String optionOneImageUrl = imageUrl + optionOneImage;
            String optionSecondImageUrl = imageUrl + optionTwoImage;

            // Each option image is loaded twice: into the card views and into the matching views
            // whose names end in 1, so both sets of views show the same pictures.
            Glide.with(getActivity()).load(optionOneImageUrl).into(img_swipe_up_one);
            Glide.with(getActivity()).load(optionSecondImageUrl).into(img_swipe_down_two);

            Glide.with(getActivity()).load(optionSecondImageUrl).into(img_swipe_down_two1);
            Glide.with(getActivity()).load(optionOneImageUrl).into(img_swipe_up_one1);

            // The question goes onto three buttons so that every layout that can become visible
            // after a swipe shows it.
            btn_center.setText(question);
            btn_center1.setText(question);
            btn_center_up.setText(question);

            tv_game_heading.setText(gameName);

            btn_img_one.setText(optionOneText);
            btn_img_one1.setText(optionOneText);
            btn_img_second.setText(optionTwoText);
            btn_img_second1.setText(optionTwoText);

            // Integer.valueOf throws NumberFormatException here if the entry's question id is not
            // numeric.
            gameId = Integer.valueOf(gameList.get(position).getQuestionId());
            // Both ids default to the empty string; an empty userId later sends Continue down the
            // path that submits nothing.
            userId = SharedPreferenceUtil.readString(FacebookSdk.getApplicationContext(), "userId", "");
            lessonId = SharedPreferenceUtil.readString(FacebookSdk.getApplicationContext(), "lessonId", "");
            lessonName = SharedPreferenceUtil.readString(getActivity(), "lessonName", "");
        }

        //************** Swipe Functionality *****************//

        cardView.setOnTouchListener(new OnSwipeTouchListener(getActivity()) {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                Utility.p("onTouch", "--------------------------");

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Utility.p("DOWN", "DOWN");
                        // Records the press position that the ACTION_UP branch compares with.
                        downY = event.getY();
                        break;

                    case MotionEvent.ACTION_UP:
                        // Removing the listener on the first release means the card is graded
                        // once; the rest of this call still runs, including the super.onTouch call
                        // at the end.
                        cardView.setOnTouchListener(null);
                        Utility.p("UP", "UP");

                        // getY is measured from the top of the card, in pixels. A release below
                        // where the finger went down counts as a downward swipe toward the second
                        // option; anything else, including a plain tap, counts as upward toward the
                        // first option.
                        if (event.getY() > downY) {

                            Utility.p("DOWN movement", "DOWN =");
                            // Grading compares the shown option text with the answer, trimmed and
                            // ignoring case, so it depends on the text and not on the option's
                            // index; for example, an answer "Cat" matches a button showing " cat
                            // ".
                            if (btn_img_second.getText().toString().trim().equalsIgnoreCase(answer)) {
                                gameStatus = 1;
                                Utility.p("down movement", "right =");
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
                                Utility.p("params.topMargin", layoutParams.topMargin + "");

                                // Slides the card down by topMargin + 100 pixels over 200 ms; with
                                // a top margin of 50 the card moves 150 pixels. The animation does
                                // not change the layout, so the end listener switches which views
                                // are visible.
                                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, layoutParams.topMargin + 100);
                                translateAnimation.setDuration(200);
                                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        // A right downward answer hides the whole card area and
                                        // shows the down-answer layout together with Continue.
                                        rl_parent.setVisibility(View.GONE);
                                        rl_right_answer_action_down.setVisibility(View.VISIBLE);
                                        rl_continue_btn.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }
                                });
                                cardView.startAnimation(translateAnimation);
                            } else {
                                // Wrong downward answer: the same slide runs, but the card stays
                                // in view, moved and marked.
                                gameStatus = 2;
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
                                Utility.p("params.topMargin", layoutParams.topMargin + "");
                                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, layoutParams.topMargin + 100);
                                translateAnimation.setDuration(200);
                                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
                                        // The card is placed at a fixed top margin of 120 through
                                        // its layout params; the colours mark the chosen second
                                        // option red and the first option green.
                                        params.topMargin = 120;
                                        // Adding 0 leaves the left margin as it was; only the top
                                        // margin changes.
                                        params.leftMargin = params.leftMargin + 0;
                                        btn_img_one.setBackgroundResource(R.color.green);
                                        btn_img_second.setBackgroundResource(R.color.red);

                                        img_up_arrow.setVisibility(View.GONE);
                                        down_arrow.setVisibility(View.GONE);
                                        // The dimmed card and hidden arrows show that no further
                                        // swipe is expected, which matches the listener being
                                        // removed above.
                                        cardView.setAlpha((float) 0.8);
                                        cardView.setLayoutParams(params);
                                        rl_continue_btn.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }
                                });
                                cardView.startAnimation(translateAnimation);
                            }
                        } else {
                            Utility.p("up movement", "UP =");
                            if (btn_img_one.getText().toString().trim().equalsIgnoreCase(answer)) {
                                gameStatus = 1;
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
                                Utility.p("params.topMargin", layoutParams.topMargin + "");
                                // Upward slide of -150 - topMargin pixels; with a top margin of 50
                                // the card moves 200 pixels up.
                                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -150 - layoutParams.topMargin);
                                translateAnimation.setDuration(200);

                                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        rl_parent.setVisibility(View.GONE);
                                        rl_right_answer_action_up.setVisibility(View.VISIBLE);
                                        rl_continue_btn.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }
                                });
                                cardView.startAnimation(translateAnimation);
                            } else {
                                // Wrong upward answer: mirrors the downward case, with the colours
                                // swapped.
                                gameStatus = 2;
                                Utility.p("up movement", "right =");
                                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
                                Utility.p("params.topMargin", layoutParams.topMargin + "");
                                TranslateAnimation translateAnimation = new TranslateAnimation(0, 0, 0, -150 - layoutParams.topMargin);
                                translateAnimation.setDuration(200);
                                translateAnimation.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) cardView.getLayoutParams();
                                        // The upward case places the card at a fixed top margin of
                                        // -330 instead of 120, marking the chosen first option red
                                        // and the second green.
                                        params.topMargin = -330;
                                        params.leftMargin = params.leftMargin + 0;
                                        btn_img_one.setBackgroundResource(R.color.red);
                                        btn_img_second.setBackgroundResource(R.color.green);

                                        img_up_arrow.setVisibility(View.GONE);
                                        down_arrow.setVisibility(View.GONE);
                                        cardView.setAlpha((float) 0.8);
                                        cardView.setLayoutParams(params);
                                        rl_continue_btn.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }
                                });
                                cardView.startAnimation(translateAnimation);
                            }
                        }

                        break;
                }
                Utility.p("onTouch", event.getAction() + "");
                Utility.p("onTouch", event.getX() + "");
                Utility.p("onTouch", event.getY() + "");

                // Passes every event on to OnSwipeTouchListener too; its swipe callbacks,
                // overridden below, only call super and log.
                return super.onTouch(v, event);
            }

            //****************** onSwipeRight ******************//

            @Override
            public void onSwipeRight() {
                // Logs only after the superclass handling; the answer is not graded here.
                super.onSwipeRight();
                Utility.p("onSwipeRight", "--------------------------");
            }

            //****************** onSwipeLeft ******************//

            @Override
            public void onSwipeLeft() {
                // Logs only after the superclass handling; the answer is not graded here.
                super.onSwipeLeft();
                Utility.p("onSwipeLeft", "--------------------------");
            }

            //****************** onSwipeTop ******************//

            @Override
            public void onSwipeTop() {
                // Logs only after the superclass handling; grading of upward swipes is done in
                // onTouch.
                super.onSwipeTop();
                Utility.p("onSwipeTop", "--------------------------");

            }

            @Override
            public void onSwipeBottom() {
                // Logs only after the superclass handling; grading of downward swipes is done in
                // onTouch.
                super.onSwipeBottom();
                Utility.p("onSwipeBottom", "--------------------------");

            }
        });
        return rootView;
    }

    /**
     * Asks HomeActivity to close its drawer and calls setTBnBNVisibilityGone, then looks up every
     * view the rest of the fragment uses and wires the Continue button.
     */
    private void init(View v) {
        ((HomeActivity) getActivity()).closeMyDrawer();
        ((HomeActivity) getActivity()).setTBnBNVisibilityGone();

        cardView = (CardView) v.findViewById(R.id.cardView);

        img_up_arrow = (ImageView) v.findViewById(R.id.img_up_arrow);
        down_arrow = (ImageView) v.findViewById(R.id.down_arrow);

        btn_center = (Button) v.findViewById(R.id.btn_center);
        btn_img_one = (Button) v.findViewById(R.id.btn_img_one);
        btn_img_second = (Button) v.findViewById(R.id.btn_img_second);
        img_swipe_up_one = (ImageView) v.findViewById(R.id.img_swipe_up_one);
        img_swipe_down_two = (ImageView) v.findViewById(R.id.img_swipe_down_two);

        tv_game_heading = (TextView) v.findViewById(R.id.tv_game_heading);
        // gameName is still null at this point, because the arguments are read after init;
        // onCreateView sets the real heading later.
        tv_game_heading.setText(gameName);
        tv_game_heading.setTextSize(15);

        // relativeLayout and relative both refer to the same view, R.id.relative.
        relativeLayout = (RelativeLayout) v.findViewById(R.id.relative);
        ll_continue_btn = (RelativeLayout) v.findViewById(R.id.ll_continue_btn);
        pb_continue = (ProgressBar) v.findViewById(R.id.pb_continue);
        relative = (RelativeLayout) v.findViewById(R.id.relative);
        rl_parent = (RelativeLayout) v.findViewById(R.id.rl_parent);
        rl_right_answer_action_down = (RelativeLayout) v.findViewById(R.id.rl_right_answer_action_down);
        btn_center1 = (Button) v.findViewById(R.id.btn_center1);
        img_swipe_down_two1 = (ImageView) v.findViewById(R.id.img_swipe_down_two1);
        btn_img_second1 = (Button) v.findViewById(R.id.btn_img_second1);
        rl_right_answer_action_up = (RelativeLayout) v.findViewById(R.id.rl_right_answer_action_up);
        rl_up = (RelativeLayout) v.findViewById(R.id.rl_up);
        rl_down = (RelativeLayout) v.findViewById(R.id.rl_down);
        img_swipe_up_one1 = (ImageView) v.findViewById(R.id.img_swipe_up_one1);
        btn_img_one1 = (Button) v.findViewById(R.id.btn_img_one1);
        btn_center_up = (Button) v.findViewById(R.id.btn_center_up);
        child_icon = (ImageView) v.findViewById(R.id.child_icon);
        header = (ImageView) v.findViewById(R.id.header);
        rl_continue_btn = (RelativeLayout) v.findViewById(R.id.rl_continue_btn);

        btn_continue = (Button) v.findViewById(R.id.btn_continue);
        // The fragment itself is the click listener, and onClick reacts only to the id of this
        // button.
        btn_continue.setOnClickListener(this);
        btn_continue.setText("Continue");
        btn_continue.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_continue) {
            // The button is disabled and apiCallingFlag cleared before any work. This stops a
            // double tap from submitting twice, and until a submit fails the back key is swallowed
            // without a dialog.
            btn_continue.setEnabled(false);
            apiCallingFlag = false;
            btn_continue.setText("");
            pb_continue.setVisibility(View.VISIBLE);
            // With no stored user id nothing is submitted: after 500 ms the next screen is chosen.
            // The Handler posts back to the main thread it was created on, so the runnable can
            // touch views.
            if (userId.isEmpty()) {
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pb_continue.setVisibility(View.GONE);
                        // A next game exists while size > position + 1; for example, with 5
                        // entries, position 3 goes on to index 4, and position 4 finishes the
                        // lesson.
                        if (gameList.size() > position + 1) {
                            // The next entry's trimmed game id from "1" to "5" selects the
                            // fragment class; the new fragment gets position + 1 and the same
                            // lessonPosition. Any other id is only logged.
                            if (gameList.get(position + 1).getGameId().trim().equalsIgnoreCase("1")) {
                                replaceDynamicFagment(new GameOneFragment(), false, position + 1, lessonPosition);
                            } else if (gameList.get(position + 1).getGameId().trim().equalsIgnoreCase("2")) {
                                replaceDynamicFagment(new GameTwo(), false, position + 1, lessonPosition);
                            } else if (gameList.get(position + 1).getGameId().trim().equalsIgnoreCase("3")) {
                                replaceDynamicFagment(new GameThreeWithEightButtons(), false, position + 1, lessonPosition);
                            } else if (gameList.get(position + 1).getGameId().trim().equalsIgnoreCase("4")) {
                                replaceDynamicFagment(new SelectCorrectTranslationMCQGameFour(), false, position + 1, lessonPosition);
                            } else if (gameList.get(position + 1).getGameId().trim().equalsIgnoreCase("5")) {
                                replaceDynamicFagment(new SelectRightThingsFromCardGameFive(), false, position + 1, lessonPosition);
                            } else {
                                Utility.p("getGameId", "getGameId =" + position);
                            }
                        } else {
                            Utility.p("lessonfinish", "lessonfinish =" + position);
                            pb_continue.setVisibility(View.GONE);
                            // The lesson-finish counter goes up and LessonsFragment is opened with
                            // 0 points, since no result was sent.
                            LessonsFragment.lessonFinish++;
                            Fragment fragment = LessonsFragment.newInstance(lessonName, 0, lessonPosition);
                            replaceFragmentWithTransition(fragment, false);
                        }


                    }
                }, 500);
            } else {
                // The last game in the list submits the whole lesson with callLessonSubmitApi;
                // every earlier game submits only itself with callGameSubmitApi.
                if (position == gameList.size() - 1) {
                    Utility.p("LastOneGame", "lastGame =" + position);
                    // Without a network the user sees a toast and submitFailed makes Continue and
                    // the quit dialog usable again.
                    if (Utility.chkNetWorkStatus(getActivity()))
                        myBindService.callLessonSubmitApi(Integer.valueOf(userId), Integer.valueOf(lessonId), gameId, gameStatus);
                    else {
                        Utility.t(getActivity(), getString(R.string.no_network));
                        submitFailed();
                    }

                    // The listener is registered through a static setter after the call starts,
                    // and its body is posted to the UI thread because it changes views and
                    // replaces fragments.
                    GameSubmitApiCallingService.setMyServiceListener(new GameSubmitApiCallingService.MyServiceListener() {
                        @Override
                        public void onResult(final boolean response, final Integer points) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Only a true response moves on. With false, Continue and the
                                    // back key work again.
                                    if (response) {
                                        pb_continue.setVisibility(View.GONE);
                                        LessonsFragment.lessonFinish++;
                                        // The points from the submit result are handed to
                                        // LessonsFragment, unlike the path without a user id,
                                        // which passes 0.
                                        Fragment fragment = LessonsFragment.newInstance(lessonName, points, lessonPosition);
                                        replaceFragmentWithTransition(fragment, false);
                                    } else {
                                        submitFailed();
                                    }
                                }
                            });

                        }
                    });

                } else {
                    Utility.p("LastOneGame", "NotLastGame =" + position);
                    // Same network check as for the last game; only the submit call differs.
                    if (Utility.chkNetWorkStatus(getActivity()))
                        myBindService.callGameSubmitApi(Integer.valueOf(userId), Integer.valueOf(lessonId), gameId, gameStatus);
                    else {
                        Utility.t(getActivity(), getString(R.string.no_network));
                        submitFailed();
                    }

                    GameSubmitApiCallingService.setMyServiceListener(new GameSubmitApiCallingService.MyServiceListener() {
                        @Override
                        public void onResult(final boolean response, final Integer points) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // A true response runs the same next-game selection as the
                                    // path without a user id; false restores Continue through
                                    // submitFailed.
                                    if (response) {
                                        pb_continue.setVisibility(View.GONE);
                                        if (gameList.size() > position + 1) {
                                            if (gameList.get(position + 1).getGameId().trim().equalsIgnoreCase("1")) {
                                                replaceDynamicFagment(new GameOneFragment(), false, position + 1, lessonPosition);
                                            } else if (gameList.get(position + 1).getGameId().trim().equalsIgnoreCase("2")) {
                                                replaceDynamicFagment(new GameTwo(), false, position + 1, lessonPosition);
                                            } else if (gameList.get(position + 1).getGameId().trim().equalsIgnoreCase("3")) {
                                                replaceDynamicFagment(new GameThreeWithEightButtons(), false, position + 1, lessonPosition);
                                            } else if (gameList.get(position + 1).getGameId().trim().equalsIgnoreCase("4")) {
                                                replaceDynamicFagment(new SelectCorrectTranslationMCQGameFour(), false, position + 1, lessonPosition);
                                            } else if (gameList.get(position + 1).getGameId().trim().equalsIgnoreCase("5")) {
                                                replaceDynamicFagment(new SelectRightThingsFromCardGameFive(), false, position + 1, lessonPosition);
                                            } else {
                                                Utility.p("getGameId", "getGameId =" + position);
                                            }
                                        } else {
                                            Utility.p("lessonfinish", "lessonfinish =" + position);
                                        }

                                    } else {
                                        submitFailed();
                                    }
                                }
                            });

                        }
                    });

                }
            }
        }
    }

    // A submit that did not go through leaves the game as it was before Continue: the button with
    // its label, no spinner, and the back key's quit dialog.
    private void submitFailed() {
        pb_continue.setVisibility(View.GONE);
        btn_continue.setText("Continue");
        btn_continue.setEnabled(true);
        apiCallingFlag = true;
    }

    //****************** ReplaceFragment ******************//

    private void replaceDynamicFagment(Fragment replaceFragment, boolean clearBack, int position, int lessonPosition) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        // popBackStack is queued and runs before this transaction commits, so the current game's
        // entry is replaced rather than stacked under the next one, and the back stack does not
        // grow by one entry per game.
        fm.popBackStack();
        Bundle bundle = new Bundle();

        if (clearBack) {
            // With clearBack every entry is popped; both callers here pass false.
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // These keys must match the ones read in onCreateView, or the next game finds no list or
        // position.
        bundle.putSerializable("LessonNGameList", gameList);
        bundle.putInt("position", position);
        bundle.putInt("lessonPosition", lessonPosition);
        Log.e("LessonId", "bundle =" + bundle);
        replaceFragment.setArguments(bundle);
        // Hides the spinner before the view is replaced, so it does not stay visible while the
        // transaction runs.
        pb_continue.setVisibility(View.GONE);
        ft.replace(R.id.frame, replaceFragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    //****************** ReplaceFragment ******************//

    public void replaceFragment(Fragment replaceFragment, boolean clearBack) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        if (clearBack) {
            fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        ft.replace(R.id.frame, replaceFragment);
        ft.commitAllowingStateLoss();
    }

    //****************** Replace Fragment with transaction ******************//

    public void replaceFragmentWithTransition(Fragment replaceFragment, boolean clearbacks) {
        // Increments the static LessonsFragment.keyForBack counter before navigating.
        LessonsFragment.keyForBack++;
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // Pops the current entry first and then adds the new fragment to the back stack, so the
        // stack depth stays the same.
        fragmentManager.popBackStack();
        fragmentTransaction.replace(R.id.frame, replaceFragment);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commit();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

}
