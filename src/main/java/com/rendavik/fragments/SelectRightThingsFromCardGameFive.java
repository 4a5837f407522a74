/*
 * Shows one four-choice picture question from a lesson's game list and then moves the lesson on to
 * its next screen. The list and the index of this question come from the fragment arguments.
 * Tapping a card records the choice in one of four flags and marks it orange. Check waits two
 * seconds, then compares that card's label with the answer, ignoring case, and shows either the
 * answer card alone or the wrong card in red next to the right one in green. Continue either moves
 * on after half a second when no user id is stored, or submits through GameSubmitApiCallingService
 * and moves on when its static listener reports success. The next screen is chosen from the next
 * entry's game id, or is the lesson list after the last entry.
 */
package com.rendavik.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rendavik.R;
import com.rendavik.activity.HomeActivity;
import com.rendavik.pojo.GameList;
import com.rendavik.retrofit.ApiService;
import com.rendavik.retrofit.RetrofitClient;
import com.rendavik.service.GameSubmitApiCallingService;
import com.rendavik.util.SharedPreferenceUtil;
import com.rendavik.util.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * The fragment is its own click listener, so onClick tells Check, the four cards and Continue
 * apart by view id.
 */
public class SelectRightThingsFromCardGameFive extends Fragment implements View.OnClickListener {
    private Button btn_continue, btn_top_right, btn_bottom_right, btn_bottom_left, btn_top_left, btn_answer, btn_check;
    private ImageView header, child_icon, img_bottom_right, img_bottom_left, img_top_right, img_top_left, img_answer;
    private RelativeLayout ll_top_left, ll_top_right, ll_bottom_left, ll_bottom_right, ll_continue_btn, rl_check_button;
    private LinearLayout ll_top, ll_bottom, ll_answer_layout, ll_top_left_parent, ll_top_right_parent, ll_bottom_left_parent, ll_bottom_right_parent;
    private ProgressBar pb_check, pb_continue, pb_continue_dialog;
    private int position, lessonPosition;
    private String optionOneImage, optionTwoImage, optionThreeImage, optionFourImage;
    private String completeImgUrlBottomRight, completeImgUrlBottomLeft, completeImgUrlTopRight, completeImgUrlTopLeft;
    private ApiService apiInterface;
    /**
     * All three start empty. An empty userId after init sends Continue down the path that never
     * calls the submit service.
     */
    private String answer = "", userId = "", lessonId = "";
    ArrayList<GameList> gameList;
    private TextView tv_game_heading;
    private boolean flag = false;
    Animation zoomIn, zoomOut, shake;
    /**
     * In order, these stand for the top-left, top-right, bottom-left and bottom-right cards. Each
     * card handler sets its own flag and clears the other three, so at most one is true when Check
     * reads them.
     */
    private boolean flag1 = false, flag2 = false, flag3 = false, flag4 = false;
    GameSubmitApiCallingService myBindService;
    /**
     * gameStatus starts at 2 and only setAnswer changes it, to 1, on a correct pick. It is sent
     * unchanged with either submit call, so a wrong pick submits 2.
     */
    private Integer gameId, gameStatus = 2;
    boolean boundFlag = false;
    private String lessonName;
    private Integer lessonIdGameSubmit, userIdGameSubmit ,points;
    /**
     * While true, the back key offers the quit dialog. Continue clears it and submitFailed sets it
     * again.
     */
    private boolean apiCallingFlag = true;

    /**
     * Neither parameter is put into the bundle. The arguments that setData reads are built by
     * replaceDynamicFagment when one game hands over to the next.
     */
    public static SelectRightThingsFromCardGameFive newInstance(String param1, String param2) {
        SelectRightThingsFromCardGameFive fragment = new SelectRightThingsFromCardGameFive();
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
    public View onCreateView(LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        ((HomeActivity) getActivity()).setFullscreen(getActivity());
        View view = inflater.inflate(R.layout.fragment_select_right_things_from_card_game_five, container, false);

        // This empty list is only a placeholder until setData replaces it with the list from the
        // arguments.
        gameList = new ArrayList<GameList>();
        apiInterface = RetrofitClient.getClient().create(ApiService.class);
        // The service object is created directly, and its results come back through the static
        // listener set in the Continue branch rather than through a return value.
        myBindService = new GameSubmitApiCallingService();
        init(view);
        // The root view must be focusable and hold focus, or its key listener would not receive
        // the back key.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down event is acted on, so the matching key-up of back returns
                // false and does nothing.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (apiCallingFlag == true) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                            builder.setTitle("Language Lessons");
                            builder.setMessage("Are you sure you want to quit? All progress in this lesson will be lost.");
                            builder.setCancelable(false);
                            builder.setPositiveButton("QUIT", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface arg0, int arg1) {
                                    // Quitting resets the shared lessonFinish counter to 0, while
                                    // finishing the last game increments it.
                                    LessonsFragment.lessonFinish = 0;
                                    ((HomeActivity) getActivity()).setTBnBNVisibile();
                                    replaceFragmentWithTransition(new LessonsFragment(), false);
                                }
                            });

                            builder.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }

                        // The back key is consumed even when no dialog is shown, so back does
                        // nothing while Continue is pending.
                        return true;
                    }
                    return false;
                }
                return false;
            }
        });
        // setData writes into the buttons and images that init looked up, so it must run after
        // init.
        setData();

        return view;
    }


    /**
     * The option order maps onto the screen as follows: option 0 goes to bottom-right, 1 to
     * bottom-left, 2 to top-right and 3 to top-left. The entry at position must therefore have at
     * least four options. The card label buttons carry the option text that Check compares with
     * the answer.
     */
    private void setData() {
        Bundle b = getArguments();
        if (b != null) {
            gameList = (ArrayList<GameList>) b.getSerializable("LessonNGameList");
            position = b.getInt("position");
            lessonPosition = b.getInt("lessonPosition");
            answer = gameList.get(position).getAnswer();
            btn_bottom_right.setText(gameList.get(position).getOptions().get(0).getText());
            btn_bottom_left.setText(gameList.get(position).getOptions().get(1).getText());
            btn_top_right.setText(gameList.get(position).getOptions().get(2).getText());
            btn_top_left.setText(gameList.get(position).getOptions().get(3).getText());

            // Only spaces are escaped, so a file name such as "red apple.png" becomes
            // "red%20apple.png" in the URL. Every other character is used as it stands.
            optionOneImage = gameList.get(position).getOptions().get(0).getFileName().replace(" ", "%20");
            optionTwoImage = gameList.get(position).getOptions().get(1).getFileName().replace(" ", "%20");
            optionThreeImage = gameList.get(position).getOptions().get(2).getFileName().replace(" ", "%20");
            optionFourImage = gameList.get(position).getOptions().get(3).getFileName().replace(" ", "%20");


            // Each image URL is a fixed prefix followed by the escaped file name. The same four
            // strings are reused later for the answer image in setAnswer.
            completeImgUrlBottomRight = "https://www.lesson-media.example/admin/" + optionOneImage;
            completeImgUrlBottomLeft = "https://www.lesson-media.example/admin/" + optionTwoImage;
            completeImgUrlTopRight = "https://www.lesson-media.example/admin/" + optionThreeImage;
            completeImgUrlTopLeft = "https://www.lesson-media.example/admin/" + optionFourImage;


            // The answer text is set now but is shown only when setAnswer makes ll_answer_layout
            // visible.
            btn_answer.setText(answer);
            tv_game_heading.setText(gameList.get(position).getQuestion());
            Picasso.get().load(completeImgUrlBottomRight).into(img_bottom_right);
            Picasso.get().load(completeImgUrlBottomLeft).into(img_bottom_left);
            Picasso.get().load(completeImgUrlTopRight).into(img_top_right);
            Picasso.get().load(completeImgUrlTopLeft).into(img_top_left);
            // The question id is a string, so a value that is not a whole number makes
            // Integer.valueOf throw NumberFormatException.
            gameId = Integer.valueOf(gameList.get(position).getQuestionId());
            // The lesson name read here is passed to LessonsFragment.newInstance when the lesson
            // ends.
            lessonName = SharedPreferenceUtil.readString(getActivity(), "lessonName", "");

        }
    }

    /**
     * Looks up every view and wires the click listeners. Listeners go on the four card containers,
     * Check and Continue, but not on the label buttons inside the cards. It also loads the stored
     * user and lesson ids that Continue later parses.
     */
    public void init(View view) {

        ((HomeActivity) getActivity()).closeMyDrawer();
        ((HomeActivity) getActivity()).setTBnBNVisibilityGone();

        btn_continue = (Button) view.findViewById(R.id.btn_continue);
        btn_continue.setOnClickListener(this);
        header = (ImageView) view.findViewById(R.id.header);
        tv_game_heading = (TextView) view.findViewById(R.id.tv_game_heading);
        child_icon = (ImageView) view.findViewById(R.id.child_icon);
        ll_top_left = (RelativeLayout) view.findViewById(R.id.ll_top_left);
        ll_top_left.setOnClickListener(this);
        ll_top_right = (RelativeLayout) view.findViewById(R.id.ll_top_right);
        ll_top_right.setOnClickListener(this);
        ll_bottom_left = (RelativeLayout) view.findViewById(R.id.ll_bottom_left);
        ll_bottom_left.setOnClickListener(this);
        ll_bottom_right = (RelativeLayout) view.findViewById(R.id.ll_bottom_right);
        ll_bottom_right.setOnClickListener(this);
        btn_bottom_right = (Button) view.findViewById(R.id.btn_bottom_right);
        btn_bottom_left = (Button) view.findViewById(R.id.btn_bottom_left);
        btn_top_right = (Button) view.findViewById(R.id.btn_top_right);
        btn_top_left = (Button) view.findViewById(R.id.btn_top_left);
        img_bottom_right = (ImageView) view.findViewById(R.id.img_bottom_right);
        img_bottom_left = (ImageView) view.findViewById(R.id.img_bottom_left);
        img_top_right = (ImageView) view.findViewById(R.id.img_top_right);
        img_top_left = (ImageView) view.findViewById(R.id.img_top_left);
        ll_top = (LinearLayout) view.findViewById(R.id.ll_top);
        ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        btn_answer = (Button) view.findViewById(R.id.btn_answer);
        img_answer = (ImageView) view.findViewById(R.id.img_answer);
        ll_answer_layout = (LinearLayout) view.findViewById(R.id.ll_answer_layout);
        ll_continue_btn = (RelativeLayout) view.findViewById(R.id.ll_continue_btn);
        btn_check = (Button) view.findViewById(R.id.btn_check);
        btn_check.setOnClickListener(this);
        rl_check_button = (RelativeLayout) view.findViewById(R.id.rl_check_button);
        pb_check = (ProgressBar) view.findViewById(R.id.pb_check);
        btn_check.setText("Check");
        btn_continue.setText("Continue");
        btn_continue.setEnabled(true);
        btn_check.setEnabled(true);
        pb_continue = (ProgressBar) view.findViewById(R.id.pb_continue);
        // When userId is not empty, Continue parses both ids with Integer.valueOf, so each must
        // then hold a whole number.
        userId = SharedPreferenceUtil.readString(getActivity(), "userId", "");
        lessonId = SharedPreferenceUtil.readString(getActivity(), "lessonId", "");
        flag = true;
    }


    /**
     * Holds the handler of the most recent Check or Continue delay. It is replaced on each of
     * those clicks.
     */
    private Handler handler;

    @Override
    public void onClick(View view) {
        // The three animations are loaded again on every click, including card taps, and the Check
        // callback uses the ones loaded by the Check click.
        zoomOut = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_out);
        zoomIn = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in);
        shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        // Check disables itself and all four cards before the two-second wait, so the choice read
        // by the callback cannot change while the spinner is shown in place of the label.
        if (view.getId() == R.id.btn_check) {
            btn_check.setEnabled(false);
            btn_check.setText("");
            ll_top_left.setEnabled(false);
            ll_top_right.setEnabled(false);
            ll_bottom_left.setEnabled(false);
            ll_bottom_right.setEnabled(false);
            pb_check.setVisibility(View.VISIBLE);
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A game quit within those two seconds is no longer shown and has no activity.
                    if (!isAdded()) return;
                    // The Check row is hidden and the Continue row shown in every outcome. When no
                    // flag is set, this swap is the only change.
                    rl_check_button.setVisibility(View.GONE);
                    ll_continue_btn.setVisibility(View.VISIBLE);
                    // The flags are tested in a fixed order, but the card handlers leave at most
                    // one of them set.
                    if (flag1) {
                        // The check is a case-insensitive match on label text: the label "Apple"
                        // with the answer "apple" counts as correct and goes to setAnswer with
                        // that card's image URL.
                        if (btn_top_left.getText().toString().equalsIgnoreCase(answer)) {
                            setAnswer(completeImgUrlTopLeft);
                        } else {
                            // On a wrong pick, the header turns red, the heading shows the
                            // correct-solution string, the icon turns sad and the chosen card
                            // turns red and zooms out. The other three labels are then searched in
                            // a fixed order for the answer.
                            header.setImageResource(R.drawable.red_background);
                            tv_game_heading.setText(R.string.correct_solution);
                            child_icon.setImageResource(R.drawable.sad_icon);
                            btn_top_left.setBackgroundResource(R.color.red_color);
                            ll_top_left.startAnimation(zoomOut);
                            pb_check.setVisibility(View.GONE);

                            // The first match turns green and zooms in, and the two cards that are
                            // neither chosen nor right are hidden. For example, with top-left
                            // chosen and the answer on bottom-left, bottom-right and top-right
                            // become invisible. When no label matches, nothing turns green and all
                            // four cards stay visible.
                            if (btn_bottom_left.getText().toString().equalsIgnoreCase(answer)) {
                                ll_bottom_left.startAnimation(zoomIn);
                                btn_bottom_left.setBackgroundResource(R.color.green);

                                ll_bottom_right.setVisibility(View.INVISIBLE);
                                ll_top_right.setVisibility(View.INVISIBLE);
                            } else if (btn_bottom_right.getText().toString().equalsIgnoreCase(answer)) {
                                btn_bottom_right.setBackgroundResource(R.color.green);
                                ll_bottom_right.startAnimation(zoomIn);

                                ll_top_right.setVisibility(View.INVISIBLE);
                                ll_bottom_left.setVisibility(View.INVISIBLE);
                            } else if (btn_top_right.getText().toString().equalsIgnoreCase(answer)) {
                                btn_top_right.setBackgroundResource(R.color.green);
                                ll_top_right.startAnimation(zoomIn);

                                ll_bottom_right.setVisibility(View.INVISIBLE);
                                ll_bottom_left.setVisibility(View.INVISIBLE);
                            }
                        }
                    } else if (flag2) {
                        // This branch follows the same pattern for the top-right card. The right
                        // card is searched for in the order bottom-left, bottom-right, top-left.
                        if (btn_top_right.getText().toString().equalsIgnoreCase(answer)) {
                            setAnswer(completeImgUrlTopRight);
                        } else {
                            header.setImageResource(R.drawable.red_background);
                            tv_game_heading.setText(R.string.correct_solution);
                            child_icon.setImageResource(R.drawable.sad_icon);
                            btn_top_right.setBackgroundResource(R.color.red_color);
                            ll_top_right.startAnimation(zoomOut);
                            pb_check.setVisibility(View.GONE);
                            if (btn_bottom_left.getText().toString().equalsIgnoreCase(answer)) {
                                ll_bottom_left.startAnimation(zoomIn);
                                btn_bottom_left.setBackgroundResource(R.color.green);

                                ll_bottom_right.setVisibility(View.INVISIBLE);
                                ll_top_left.setVisibility(View.INVISIBLE);
                            } else if (btn_bottom_right.getText().toString().equalsIgnoreCase(answer)) {
                                btn_bottom_right.setBackgroundResource(R.color.green);
                                ll_bottom_right.startAnimation(zoomIn);

                                ll_bottom_left.setVisibility(View.INVISIBLE);
                                ll_top_left.setVisibility(View.INVISIBLE);
                            } else if (btn_top_left.getText().toString().equalsIgnoreCase(answer)) {
                                btn_top_left.setBackgroundResource(R.color.green);
                                ll_top_left.startAnimation(zoomIn);

                                ll_bottom_right.setVisibility(View.INVISIBLE);
                                ll_bottom_left.setVisibility(View.INVISIBLE);
                            }
                        }
                    } else if (flag3) {
                        // This branch follows the same pattern for the bottom-left card. The right
                        // card is searched for in the order top-left, bottom-right, top-right.
                        if (btn_bottom_left.getText().toString().equalsIgnoreCase(answer)) {
                            setAnswer(completeImgUrlBottomLeft);
                        } else {
                            header.setImageResource(R.drawable.red_background);
                            tv_game_heading.setText(R.string.correct_solution);
                            child_icon.setImageResource(R.drawable.sad_icon);
                            btn_bottom_left.setBackgroundResource(R.color.red_color);
                            ll_bottom_left.startAnimation(zoomOut);
                            pb_check.setVisibility(View.GONE);

                            if (btn_top_left.getText().toString().equalsIgnoreCase(answer)) {
                                ll_top_left.startAnimation(zoomIn);
                                btn_top_left.setBackgroundResource(R.color.green);

                                ll_bottom_right.setVisibility(View.INVISIBLE);
                                ll_top_right.setVisibility(View.INVISIBLE);
                            } else if (btn_bottom_right.getText().toString().equalsIgnoreCase(answer)) {
                                btn_bottom_right.setBackgroundResource(R.color.green);
                                ll_bottom_right.startAnimation(zoomIn);

                                ll_top_left.setVisibility(View.INVISIBLE);
                                ll_top_right.setVisibility(View.INVISIBLE);
                            } else if (btn_top_right.getText().toString().equalsIgnoreCase(answer)) {
                                btn_top_right.setBackgroundResource(R.color.green);
                                ll_top_right.startAnimation(zoomIn);

                                ll_top_left.setVisibility(View.INVISIBLE);
                                ll_bottom_right.setVisibility(View.INVISIBLE);
                            }
                        }
                    } else if (flag4) {
                        // This branch follows the same pattern for the bottom-right card. The
                        // right card is searched for in the order bottom-left, top-left,
                        // top-right.
                        if (btn_bottom_right.getText().toString().equalsIgnoreCase(answer)) {
                            setAnswer(completeImgUrlBottomRight);
                        } else {
                            header.setImageResource(R.drawable.red_background);
                            tv_game_heading.setText(R.string.correct_solution);
                            child_icon.setImageResource(R.drawable.sad_icon);
                            btn_bottom_right.setBackgroundResource(R.color.red_color);
                            ll_bottom_right.startAnimation(zoomOut);
                            pb_check.setVisibility(View.GONE);

                            if (btn_bottom_left.getText().toString().equalsIgnoreCase(answer)) {
                                ll_bottom_left.startAnimation(zoomIn);
                                btn_bottom_left.setBackgroundResource(R.color.green);

                                ll_top_left.setVisibility(View.INVISIBLE);
                                ll_top_right.setVisibility(View.INVISIBLE);
                            } else if (btn_top_left.getText().toString().equalsIgnoreCase(answer)) {
                                btn_top_left.setBackgroundResource(R.color.green);
                                ll_top_left.startAnimation(zoomIn);

                                ll_bottom_left.setVisibility(View.INVISIBLE);
                                ll_top_right.setVisibility(View.INVISIBLE);
                            } else if (btn_top_right.getText().toString().equalsIgnoreCase(answer)) {
                                btn_top_right.setBackgroundResource(R.color.green);
                                ll_top_right.startAnimation(zoomIn);

                                ll_top_left.setVisibility(View.INVISIBLE);
                                ll_bottom_left.setVisibility(View.INVISIBLE);
                            }
                        }
                    }
                }
            }, 2000);
        }
        // A card tap shows the Check row, colours this card orange and the other three white, and
        // keeps only this card's flag. Tapping the same card again changes nothing, and after
        // Check the disabled cards no longer change the choice.
        if (view.getId() == R.id.ll_top_left) {
            rl_check_button.setVisibility(View.VISIBLE);
            btn_top_left.setBackgroundResource(R.color.orange);
            btn_top_right.setBackgroundResource(R.color.white_color);
            btn_bottom_left.setBackgroundResource(R.color.white_color);
            btn_bottom_right.setBackgroundResource(R.color.white_color);
            flag1 = true;
            flag2 = false;
            flag3 = false;
            flag4 = false;
        }
        if (view.getId() == R.id.ll_top_right) {
            rl_check_button.setVisibility(View.VISIBLE);
            flag2 = true;
            flag1 = false;
            flag3 = false;
            flag4 = false;
            btn_top_right.setBackgroundResource(R.color.orange);
            btn_top_left.setBackgroundResource(R.color.white_color);
            btn_bottom_left.setBackgroundResource(R.color.white_color);
            btn_bottom_right.setBackgroundResource(R.color.white_color);
        }
        if (view.getId() == R.id.ll_bottom_left) {
            rl_check_button.setVisibility(View.VISIBLE);
            flag3 = true;
            flag1 = false;
            flag2 = false;
            flag4 = false;
            btn_bottom_left.setBackgroundResource(R.color.orange);
            btn_top_left.setBackgroundResource(R.color.white_color);
            btn_top_right.setBackgroundResource(R.color.white_color);
            btn_bottom_right.setBackgroundResource(R.color.white_color);
        }
        if (view.getId() == R.id.ll_bottom_right) {
            rl_check_button.setVisibility(View.VISIBLE);
            flag4 = true;
            flag1 = false;
            flag2 = false;
            flag3 = false;
            btn_bottom_right.setBackgroundResource(R.color.orange);
            btn_top_left.setBackgroundResource(R.color.white_color);
            btn_top_right.setBackgroundResource(R.color.white_color);
            btn_bottom_left.setBackgroundResource(R.color.white_color);

        }

        if (view.getId() == R.id.btn_continue) {
            // Continue is disabled at once so repeated taps cannot start a second submit or
            // navigation. Only a failed submit enables it again.
            btn_continue.setEnabled(false);
            // Clearing apiCallingFlag stops the back key from offering the quit dialog while the
            // move to the next screen is pending, until a submit fails.
            apiCallingFlag = false;
            btn_continue.setText("");
            pb_continue.setVisibility(View.VISIBLE);
            // With no stored user id, nothing is submitted: after 500 ms the next screen is chosen
            // just as after a successful submit.
            if (userId.isEmpty()) {
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pb_continue.setVisibility(View.GONE);
                        // apiCallingFlag is already false from the Continue click, so the back key
                        // stays without the quit dialog until the fragment is replaced.
                        apiCallingFlag = false;
                        // When an entry follows this one, its trimmed game id picks the next
                        // fragment, for example " 3 " picks GameThreeWithEightButtons. An id
                        // outside 1 to 5 only logs, which leaves the spinner hidden and Continue
                        // disabled.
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
                            // After the last entry, lessonFinish is incremented and the lesson
                            // list opens with 0 points, because no submit returned any.
                            Utility.p("lessonfinish", "lessonfinish =" + position);
                            pb_continue.setVisibility(View.GONE);

                            LessonsFragment.lessonFinish++;

                            LessonsFragment lesson = LessonsFragment.newInstance(lessonName, 0, lessonPosition);
                            replaceFragmentWithTransition(lesson, false);

                        }
                    }
                }, 500);
            } else {
                // For the last index the lesson submit call is used, and for any other index the
                // game submit call is used. Both send the parsed ids, the question's gameId and
                // the gameStatus reached at Check.
                if (position == gameList.size() - 1) {
                    Utility.p("LastOneGame", "lastGame =" + position);

                    if (Utility.chkNetWorkStatus(getActivity())) {
                        myBindService.callLessonSubmitApi(Integer.valueOf(userId), Integer.valueOf(lessonId), gameId, gameStatus);
                    } else {
                        // With no network, the user sees a toast and the Continue state is
                        // restored. The listener below is still registered afterwards.
                        Utility.t(getActivity(), getString(R.string.no_network));
                        submitFailed();
                    }
                    // The listener is registered after the call is started and through a static
                    // setter, so each registration replaces the previous one. Only a true result
                    // moves on; a false result gives Continue and the back key back.
                    GameSubmitApiCallingService.setMyServiceListener(new GameSubmitApiCallingService.MyServiceListener() {
                        @Override
                        public void onResult(boolean response, Integer points) {
                            // The listener's callback touches views, so its work is posted to the
                            // UI thread of the activity the fragment is attached to at that time.
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (response) {
                                        pb_continue.setVisibility(View.GONE);
                                        // A successful lesson submit increments lessonFinish and
                                        // opens the lesson list with the points the service passed
                                        // back.
                                        LessonsFragment.lessonFinish++;

                                        LessonsFragment lesson = LessonsFragment.newInstance(lessonName, points, lessonPosition);
                                        replaceFragmentWithTransition(lesson, false);
                                    } else {
                                        submitFailed();
                                    }
                                }
                            });
                        }
                    });
                } else {
                    Utility.p("LastOneGame", "NotLastGame =" + position);
                    if (Utility.chkNetWorkStatus(getActivity())) {
                        myBindService.callGameSubmitApi(Integer.valueOf(userId), Integer.valueOf(lessonId), gameId, gameStatus);
                    } else {
                        Utility.t(getActivity(), getString(R.string.no_network));
                        submitFailed();
                    }
                    GameSubmitApiCallingService.setMyServiceListener(new GameSubmitApiCallingService.MyServiceListener() {
                        @Override
                        public void onResult(boolean response, Integer points) {
                            getActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    if (response) {
                                        pb_continue.setVisibility(View.GONE);
                                        // A successful game submit advances with the same game-id
                                        // dispatch used when no user id is stored.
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

    /**
     * A submit that did not go through leaves the game as it was before Continue: the button with
     * its label, no spinner, and the back key's quit dialog.
     */
    private void submitFailed() {
        pb_continue.setVisibility(View.GONE);
        btn_continue.setText("Continue");
        btn_continue.setEnabled(true);
        apiCallingFlag = true;
    }

    /**
     * The current back stack entry is popped before the new fragment is added, so moving from game
     * to game does not grow the stack. Every caller here passes clearBackStack as false, so the full
     * clear never runs.
     */
    private void replaceDynamicFagment(Fragment fragment, boolean clearBackStack, int position1, int lessonPosition) {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        fragmentManager.popBackStack();
        Bundle bundle = new Bundle();
        if (clearBackStack) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        // The next fragment gets the whole game list and the next index under the same keys that
        // setData reads, plus the unchanged lessonPosition.
        bundle.putSerializable("LessonNGameList", gameList);
        bundle.putInt("position", position1);
        bundle.putInt("lessonPosition", lessonPosition);
        Log.e("LessonId", "bundle =" + bundle);
        fragment.setArguments(bundle);
        // The Continue spinner is hidden here as well, so every path that reaches a fragment swap
        // leaves it gone.
        pb_continue.setVisibility(View.GONE);

        transaction.replace(R.id.frame, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Each call increments the shared LessonsFragment.keyForBack counter, pops the current back
     * stack entry and puts the given fragment into the frame container as a new back stack entry.
     */
    public void replaceFragmentWithTransition(Fragment fragment, boolean clearBackStack) {
        LessonsFragment.keyForBack++;
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.popBackStack();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.frame, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }


    /**
     * Shows a correct pick. gameStatus becomes 1 for the later submit, both card rows are hidden,
     * and the answer layout zooms in with the chosen card's image loaded again into img_answer.
     * The green header, correct-answer heading and happy icon replace the question header, and the
     * Continue row is shown.
     */
    private void setAnswer(String completeImgUrl) {
        gameStatus = 1;
        pb_check.setVisibility(View.GONE);
        ll_answer_layout.setVisibility(View.VISIBLE);
        // This local zoom-in shadows the field loaded in onClick and is loaded fresh, so the
        // answer layout gets its own animation instance.
        Animation zoomIn = AnimationUtils.loadAnimation(getActivity(), R.anim.zoom_in);
        ll_answer_layout.startAnimation(zoomIn);
        ll_top.setVisibility(View.GONE);
        ll_bottom.setVisibility(View.GONE);
        btn_answer.setBackgroundResource(R.color.green);
        Picasso.get().load(completeImgUrl).into(img_answer);
        ll_continue_btn.setVisibility(View.VISIBLE);
        header.setImageResource(R.drawable.green_header_background);
        tv_game_heading.setText(R.string.you_are_correct);
        child_icon.setImageResource(R.drawable.happy_icon);
    }


    @Override
    public void onPause() {
        super.onPause();
    }
}
