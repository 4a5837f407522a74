/*
 * Shows one four-option question from a lesson's list of games, chosen by the "position" argument,
 * and moves the learner on to the next game in that list. Picking a radio button stores its
 * trimmed text in result, highlights it and reveals Check. Check waits one second, then compares
 * result with the answer: a match goes to checkResult, and a miss marks the right option green and
 * the picked one red. Continue then navigates after 500 ms when no user id is stored, or submits
 * through GameSubmitApiCallingService and navigates once the service reports success. The next
 * screen is picked from the next entry's game id, "1" to "5", and gets the same list with position
 * + 1.
 */
package com.rendavik.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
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
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.FacebookSdk;
import com.rendavik.R;
import com.rendavik.activity.HomeActivity;
import com.rendavik.pojo.GameList;
import com.rendavik.service.GameSubmitApiCallingService;
import com.rendavik.util.SharedPreferenceUtil;
import com.rendavik.util.Utility;

import java.util.ArrayList;

/**
 * Depends on its host being a HomeActivity, since it casts getActivity() to that type to hide or
 * restore the bars and to set full screen. It also uses a view with id frame as the container for
 * fragment replacement.
 */
public class SelectCorrectTranslationMCQGameFour extends Fragment implements View.OnClickListener {

    /**
     * Parent layout of the options. Its gravity is changed once the verdict is shown.
     */
    private LinearLayout ll_radio_btn_layout;
    private TextView tv_question_game_four;
    private RadioButton radio_btn_one,radio_btn_two,radio_btn_three,radio_btn_four;
    private RadioGroup radio_group;
    private Button btn_check,btn_continue;
    private ImageView header,child_icon;
    private TextView tv_game_heading;
    private Integer gameId;
    /**
     * Trimmed text of the option most recently checked. It is empty until the first pick, so
     * pressing Check before picking compares "" with the answer.
     */
    private String result = "";
    /**
     * Each of flag1 to flag4 marks which option currently carries the orange highlight. The
     * selection listener clears the other three, so at most one is true when Check runs.
     */
    private boolean flag1 = false;
    private boolean flag2 = false;
    private boolean flag3 = false;
    private boolean flag4 = false;
    /**
     * Each of rightOne to rightFour is set only on a wrong answer, for the option whose text
     * matches the answer, so that option is left visible when the others are hidden.
     */
    private boolean rightOne = false;
    private boolean rightTwo = false;
    private boolean rightThree = false;
    private boolean rightFour = false;
    /**
     * question and answer come from the game entry at position; answer is trimmed so it compares
     * with the trimmed option text.
     */
    private String question="";
    private String answer="";
    private ProgressBar pb_continue,pb_check;
    /**
     * Outcome sent with the submit call. It starts at 2, stays 2 on a wrong answer, and
     * checkResult sets it to 1 on a right one.
     */
    private Integer gameStatus=2;
    private String userId;
    private String  lessonId,lessonName,gameName;
    /**
     * position is this game's index in gameList; lessonPosition is passed unchanged to the next
     * game and to LessonsFragment.
     */
    private int position=0;
    private int lessonPosition=0;
    /**
     * A new Handler is created on each Check or Continue press; it posts on the thread that
     * creates it, here the main thread.
     */
    private Handler handler;
    /**
     * True until Continue is pressed, and again after a failed submit. While true, BACK shows the
     * quit dialog.
     */
    private boolean apiCallingFlag=true;
    private Integer points;
    private RelativeLayout ll_continue_btn,rl_check_button;
    /**
     * Replaced in onCreateView by the list from the arguments, which is then handed on to every
     * following game.
     */
    ArrayList<GameList> gameList;
    GameSubmitApiCallingService myBindService;

    public SelectCorrectTranslationMCQGameFour() {
        // Required empty public constructor
    }
    public static SelectCorrectTranslationMCQGameFour newInstance(String param1, String param2) {
        SelectCorrectTranslationMCQGameFour fragment = new SelectCorrectTranslationMCQGameFour();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    /**
     * Steps run in this order: init binds every view field, then the BACK listener is installed,
     * the question is filled in from the arguments, and the selection listener is attached.
     * Anything that touches a view field must come after init.
     */
    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container,
                             Bundle savedInstanceState) {
        ((HomeActivity)getActivity()).setFullscreen(getActivity());
        gameList = new ArrayList<>();
        myBindService = new GameSubmitApiCallingService();
        View view = inflater.inflate(R.layout.fragment_select_correct_translation_mcq, container, false);
        init(view);
        // A plain view gets key events through its OnKeyListener only while it holds focus, so it
        // is made focusable in touch mode and asks for focus.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener( new View.OnKeyListener()
        {
             @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Only key-down is acted on, so one press opens at most one dialog.
                if( event.getAction() == KeyEvent.ACTION_DOWN )
                {
                    switch( keyCode )
                    {
                        case KeyEvent.KEYCODE_BACK:

                             // While apiCallingFlag is false the BACK press is still consumed by
                             // returning true, so BACK does nothing during a pending submit.
                             if(apiCallingFlag) {
                                 final AlertDialog.Builder builder = new AlertDialog.Builder(getContext());

                                 builder.setTitle("Speak Kuwaiti");
                                 builder.setMessage("Are you sure you want to quit? All progress in this lesson will be lost.");
                                 // Not cancelable, so the dialog closes only through QUIT or
                                 // CANCEL.
                                 builder.setCancelable(false);
                                 builder.setPositiveButton("QUIT", new DialogInterface.OnClickListener() {
                                     @Override
                                     public void onClick(DialogInterface dialog, int which) {
                                         // QUIT resets the static lessonFinish counter to 0 and
                                         // restores the bars before going back to LessonsFragment.
                                         // Games already counted in this lesson therefore no
                                         // longer count.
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

                                 builder.show();
                             }

                            return true;
                    }

                }
                return false;
            }
        } );
        // The keys "LessonNGameList", "position" and "lessonPosition" must match the ones
        // replaceDynamicFagment writes for the next game. The entry at position needs at least
        // four options, whose indexes 0 to 3 fill buttons one to four in order.
        Bundle bundle = getArguments();
        if (bundle != null) {
            gameList = (ArrayList<GameList>) bundle.getSerializable("LessonNGameList");
            position = bundle.getInt("position");
            lessonPosition = bundle.getInt("lessonPosition");
            radio_btn_one.setText(gameList.get(position).getOptions().get(0).getText());
            radio_btn_two.setText(gameList.get(position).getOptions().get(1).getText());
            radio_btn_three.setText(gameList.get(position).getOptions().get(2).getText());
            radio_btn_four.setText(gameList.get(position).getOptions().get(3).getText());
            radio_btn_one.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
            radio_btn_two.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
            radio_btn_three.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);
            radio_btn_four.setTextAlignment(View.TEXT_ALIGNMENT_VIEW_END);

            gameName = gameList.get(position).getGameName();
            question = gameList.get(position).getQuestion();
            // Trimmed so it matches the trimmed option text. For example, an answer of " Good day
            // " and an option of "good day" compare equal once trimmed, because the comparison
            // also ignores case.
            answer =gameList.get(position).getAnswer().trim();
            tv_game_heading.setText(gameName);
            tv_question_game_four.setText(question);
            // gameId is parsed from the entry's question id and is later sent as the game id to
            // the submit API.
            gameId = Integer.valueOf(gameList.get(position).getQuestionId());
            // Defaults to "" when no value is stored. An empty userId sends Continue down the path
            // that does not call the API.
            userId = SharedPreferenceUtil.readString(FacebookSdk.getApplicationContext(), "userId", "");
            lessonId = SharedPreferenceUtil.readString(FacebookSdk.getApplicationContext(), "lessonId", "");
            lessonName = SharedPreferenceUtil.readString(getActivity(), "lessonName", "");
         }
        // ORs the underline bit into the existing paint flags, so bold or other flags already set
        // are kept.
        tv_question_game_four.setPaintFlags(tv_question_game_four.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // The chain tests buttons one to four in order and handles the first checked one. It
        // resets any option still flagged to the plain background and black_alpha text, then
        // paints the checked one orange. For example, picking two after one: flag1 is true, so one
        // is reset, flag2 becomes true and result takes two's text. When no button is checked, no
        // branch runs.
        radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {

                if (radio_btn_one.isChecked()) {
                    flag1 = true;
                    rl_check_button.setVisibility(View.VISIBLE);
                    result = radio_btn_one.getText().toString().trim();
                    if (flag2) {
                        flag2 = false;
                        radio_btn_two.setBackgroundResource(R.drawable.text_box_background);
                        radio_btn_two.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_alpha));
                    }
                    if (flag3) {
                        flag3 = false;
                        radio_btn_three.setBackgroundResource(R.drawable.text_box_background);
                        radio_btn_three.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_alpha));
                    }
                    if (flag4) {
                        flag4 = false;
                        radio_btn_four.setBackgroundResource(R.drawable.text_box_background);
                        radio_btn_four.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_alpha));
                    }
                    radio_btn_one.setBackgroundResource(R.drawable.orange_button_background);
                    radio_btn_one.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_color));
                }else if (radio_btn_two.isChecked()) {
                    flag2 = true;
                    rl_check_button.setVisibility(View.VISIBLE);
                    result = radio_btn_two.getText().toString().trim();
                    if (flag1) {
                        flag1 = false;
                        radio_btn_one.setBackgroundResource(R.drawable.text_box_background);
                        radio_btn_one.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_alpha));
                    }
                    if (flag3) {
                        flag3 = false;
                        radio_btn_three.setBackgroundResource(R.drawable.text_box_background);
                        radio_btn_three.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_alpha));
                    }
                    if (flag4) {
                        flag4 = false;
                        radio_btn_four.setBackgroundResource(R.drawable.text_box_background);
                        radio_btn_four.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_alpha));
                    }
                    radio_btn_two.setBackgroundResource(R.drawable.orange_button_background);
                    radio_btn_two.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_color));
                }else if (radio_btn_three.isChecked()) {
                    flag3 = true;
                    rl_check_button.setVisibility(View.VISIBLE);
                    result = radio_btn_three.getText().toString().trim();
                    if (flag1) {
                        flag1 = false;
                        radio_btn_one.setBackgroundResource(R.drawable.text_box_background);
                        radio_btn_one.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_alpha));
                    }
                    if (flag2) {
                        flag2 = false;
                        radio_btn_two.setBackgroundResource(R.drawable.text_box_background);
                        radio_btn_two.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_alpha));
                    }
                    if (flag4) {
                        flag4 = false;
                        radio_btn_four.setBackgroundResource(R.drawable.text_box_background);
                        radio_btn_four.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_alpha));
                    }
                    radio_btn_three.setBackgroundResource(R.drawable.orange_button_background);
                    radio_btn_three.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_color));
                }else if (radio_btn_four.isChecked()) {
                    flag4 = true;
                    rl_check_button.setVisibility(View.VISIBLE);
                    result = radio_btn_four.getText().toString().trim();
                    if (flag1) {
                        flag1 = false;
                        radio_btn_one.setBackgroundResource(R.drawable.text_box_background);
                        radio_btn_one.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_alpha));
                    }
                    if (flag2) {
                        flag2 = false;
                        radio_btn_two.setBackgroundResource(R.drawable.text_box_background);
                        radio_btn_two.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_alpha));
                    }
                    if (flag3) {
                        flag3 = false;
                        radio_btn_three.setBackgroundResource(R.drawable.text_box_background);
                        radio_btn_three.setTextColor(ContextCompat.getColor(getActivity(), R.color.black_alpha));
                    }
                    radio_btn_four.setBackgroundResource(R.drawable.orange_button_background);
                    radio_btn_four.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_color));
                }
            }
        });
        return view;
    }

    /**
     * Hides the drawer and bars through HomeActivity and binds every view field. clearCheck runs
     * here, before the selection listener is attached, so the form starts with no option checked
     * and no highlight.
     */
    private void init(View view) {
        ((HomeActivity) getActivity()).closeMyDrawer();
        ((HomeActivity) getActivity()).setTBnBNVisibilityGone();
        ll_radio_btn_layout = (LinearLayout) view.findViewById(R.id.ll_radio_btn_layout);
        tv_question_game_four = (TextView) view.findViewById(R.id.tv_question_game_four);
        radio_btn_one = (RadioButton) view.findViewById(R.id.radio_btn_one);
        radio_btn_two = (RadioButton) view.findViewById(R.id.radio_btn_two);
        radio_btn_three = (RadioButton) view.findViewById(R.id.radio_btn_three);
        radio_btn_four = (RadioButton) view.findViewById(R.id.radio_btn_four);
        radio_group = (RadioGroup) view.findViewById(R.id.radio_group);
        radio_group.clearCheck();
        btn_check = (Button) view.findViewById(R.id.btn_check);
        btn_check.setOnClickListener(this);
        btn_continue = (Button) view.findViewById(R.id.btn_continue);
        btn_continue.setOnClickListener(this);
        header = (ImageView) view.findViewById(R.id.header);
        child_icon = (ImageView) view.findViewById(R.id.child_icon);
        tv_game_heading = (TextView) view.findViewById(R.id.tv_game_heading);
        tv_game_heading.setTextSize(15f);
        ll_continue_btn = (RelativeLayout) view.findViewById(R.id.ll_continue_btn);
        rl_check_button = (RelativeLayout) view.findViewById(R.id.rl_check_button);
        pb_continue = (ProgressBar) view.findViewById(R.id.pb_continue);
        pb_check = view.findViewById(R.id.pb_check);
        // Labels are set in code because Check and Continue later clear their text while a spinner
        // is shown, and submitFailed puts the Continue text back.
        btn_continue.setText("Continue");
        btn_check.setText("Check");
        btn_continue.setEnabled(true);
        btn_check.setEnabled(true);
        radio_group.setEnabled(true);
    }

    /**
     * Handles the two buttons registered in init: Check gives the verdict, and Continue submits
     * the result and navigates.
     */
    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.btn_check) {
            // Check is disabled at once so a second tap cannot queue a second delayed verdict.
            radio_group.setEnabled(false);
            btn_check.setEnabled(false);
            btn_check.setText("");
            pb_check.setVisibility(View.VISIBLE);

            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A game quit within that second is no longer shown and has no activity.
                    if (!isAdded()) return;
                    pb_check.setVisibility(View.GONE);
                    ll_continue_btn.setVisibility(View.VISIBLE);
                    btn_check.setVisibility(View.GONE);
                    // Both sides are trimmed and compared without case. For example, result
                    // "Shukran" and answer "shukran" take the correct branch through checkResult.
                    if (!result.equalsIgnoreCase(answer)) {
                        final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
                        gameStatus = 2;
                        header.setImageResource(R.drawable.red_background);
                        child_icon.setImageResource(R.drawable.sad_icon);
                        tv_game_heading.setText(R.string.correct_solution);
                        ll_radio_btn_layout.setGravity(4);

                        // The first option whose trimmed text equals the answer is painted green
                        // and flagged as right; later matches are not looked at.
                        if(answer.equalsIgnoreCase(radio_btn_one.getText().toString().trim())) {
                            radio_btn_one.setBackgroundResource(R.drawable.green_radio_button_background);
                            radio_btn_one.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_color));
                            rightOne = true;
                        }else if(answer.equalsIgnoreCase(radio_btn_two.getText().toString().trim())) {
                            radio_btn_two.setBackgroundResource(R.drawable.green_radio_button_background);
                            radio_btn_two.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_color));
                            rightTwo = true;
                        }else if(answer.equalsIgnoreCase(radio_btn_three.getText().toString().trim())) {
                            radio_btn_three.setBackgroundResource(R.drawable.green_radio_button_background);
                            radio_btn_three.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_color));
                            rightThree = true;
                        }else if(answer.equalsIgnoreCase(radio_btn_four.getText().toString().trim())) {
                            radio_btn_four.setBackgroundResource(R.drawable.green_radio_button_background);
                            radio_btn_four.setTextColor(ContextCompat.getColor(getActivity(), R.color.white_color));
                            rightFour = true;
                        }else {
                            Utility.t(getActivity(),"no one is true");
                        }

                        // Only one of these four blocks matches, the checked one. It turns red and
                        // shakes, and every other option except the right one becomes INVISIBLE,
                        // which keeps their space. For example, if three is checked and the answer
                        // matches one, rightOne is true, so two and four are hidden and one and
                        // three stay visible.
                        if (radio_btn_one.isChecked()) {
                            radio_btn_one.setBackgroundResource(R.drawable.red_radio_btn_background);
                            radio_btn_one.startAnimation(animation);
                            if (!rightTwo) {
                                radio_btn_two.setVisibility(View.INVISIBLE);
                            }
                            if (!rightThree) {
                                radio_btn_three.setVisibility(View.INVISIBLE);
                            }
                            if (!rightFour) {
                                radio_btn_four.setVisibility(View.INVISIBLE);
                            }
                        }

                        if (radio_btn_two.isChecked()) {
                            radio_btn_two.setBackgroundResource(R.drawable.red_radio_btn_background);
                            radio_btn_two.startAnimation(animation);
                            if (!rightOne) {
                                radio_btn_one.setVisibility(View.INVISIBLE);
                            }
                            if (!rightThree) {
                                radio_btn_three.setVisibility(View.INVISIBLE);
                            }
                            if (!rightFour) {
                                radio_btn_four.setVisibility(View.INVISIBLE);
                            }
                        }

                        if (radio_btn_three.isChecked()) {
                            radio_btn_three.setBackgroundResource(R.drawable.red_radio_btn_background);
                            radio_btn_three.startAnimation(animation);
                            if (!rightOne) {
                                radio_btn_one.setVisibility(View.INVISIBLE);
                            }
                            if (!rightTwo) {
                                radio_btn_two.setVisibility(View.INVISIBLE);
                            }
                            if (!rightFour) {
                                radio_btn_four.setVisibility(View.INVISIBLE);
                            }
                        }

                        if (radio_btn_four.isChecked()) {
                            radio_btn_four.setBackgroundResource(R.drawable.red_radio_btn_background);
                            radio_btn_four.startAnimation(animation);
                            if (!rightOne) {
                                radio_btn_one.setVisibility(View.INVISIBLE);
                            }
                            if (!rightTwo) {
                                radio_btn_two.setVisibility(View.INVISIBLE);
                            }
                            if (!rightThree) {
                                radio_btn_three.setVisibility(View.INVISIBLE);
                            }
                        }

                        // All four buttons are disabled so the choice cannot change after the
                        // verdict.
                        radio_btn_one.setEnabled(false);
                        radio_btn_two.setEnabled(false);
                        radio_btn_three.setEnabled(false);
                        radio_btn_four.setEnabled(false);
                    }else {
                        // Passes the current flag values, so checkResult sees the same single
                        // selection the verdict was made on.
                        checkResult(result,flag1,flag2,flag3,flag4);
                    }
                }
            }, 1000);
        } else if (view.getId() == R.id.btn_continue) {
             // Continue is disabled and replaced by a spinner. Clearing apiCallingFlag makes BACK
             // inert until navigation or submitFailed.
             btn_continue.setEnabled(false);
             btn_continue.setText("");
             pb_continue.setVisibility(View.VISIBLE);
             apiCallingFlag = false;
             // With no stored user id, nothing is submitted and navigation follows after 500 ms.
             if(userId.isEmpty()){
                 handler = new Handler();
                 handler.postDelayed(new Runnable() {
                     @Override
                     public void run() {
                         pb_continue.setVisibility(View.GONE);
                         // Looks at the next entry when one exists. For example, with a list of 5
                         // and position 2, index 3 is read. If its game id trims to "4", a new
                         // instance of this class is shown with position 3.
                         if(gameList.size()>position+1){
                             if(gameList.get(position+1).getGameId().trim().equalsIgnoreCase("1")){
                                 replaceDynamicFagment(new GameOneFragment(),false,position+1,lessonPosition);
                             }else if(gameList.get(position+1).getGameId().trim().equalsIgnoreCase("2")){
                                 replaceDynamicFagment(new GameTwo(),false,position+1,lessonPosition);
                             }else if(gameList.get(position+1).getGameId().trim().equalsIgnoreCase("3")){
                                 replaceDynamicFagment(new GameThreeWithEightButtons(),false,position+1,lessonPosition);
                             }else if(gameList.get(position+1).getGameId().trim().equalsIgnoreCase("4")){
                                 replaceDynamicFagment(new SelectCorrectTranslationMCQGameFour(),false,position+1,lessonPosition);
                             }else if(gameList.get(position+1).getGameId().trim().equalsIgnoreCase("5")){
                                 replaceDynamicFagment(new SelectRightThingsFromCardGameFive(),false,position+1,lessonPosition);
                             }else{
                                 Utility.p("getGameId","getGameId ="+position);
                             }
                         }else{
                             Utility.p("lessonfinish","lessonfinish ="+position);
                             pb_continue.setVisibility(View.GONE);
                             // At the end of the list the static lessonFinish count goes up by one
                             // and LessonsFragment opens with 0 points.
                             LessonsFragment.lessonFinish = LessonsFragment.lessonFinish + 1;
                             LessonsFragment fragment = LessonsFragment.newInstance(lessonName,0, lessonPosition);
                             replaceFragmentWithTransition(fragment, false);
                         }
                     }
                 }, 500);
             }else {
                 // On the last game the whole lesson is submitted; on any earlier game only this
                 // game is. Both calls parse userId and lessonId with Integer.valueOf, which
                 // throws NumberFormatException on non-numeric text.
                 if (position == gameList.size()-1) {
                     Utility.p("LastOneGame","lastGame ="+position);
                     if (Utility.chkNetWorkStatus(getActivity())) {
                         myBindService.callLessonSubmitApi(Integer.valueOf(userId), Integer.valueOf(lessonId), gameId, gameStatus);
                     } else {
                         // Without a network the button is restored at once. The listener below is
                         // still registered, but no call was made that would invoke it.
                         Utility.t(getActivity(), getString(R.string.no_network));
                         submitFailed();
                     }
                     // The listener goes through a static method on the service class rather than
                     // through myBindService, and it is set after the call has been started.
                     GameSubmitApiCallingService.setMyServiceListener(new GameSubmitApiCallingService.MyServiceListener() {
                         @Override
                         public void onResult(final boolean response, final Integer points) {
                             // The result may arrive off the main thread, so view changes are
                             // posted to the UI thread. Navigation happens only when response is
                             // true. On false, Continue and BACK work again.
                             getActivity().runOnUiThread(new Runnable() {
                                 @Override
                                 public void run() {
                                     if (response) {
                                         pb_continue.setVisibility(View.GONE);
                                         LessonsFragment.lessonFinish = LessonsFragment.lessonFinish + 1;
                                         // On success the points from the service are passed to
                                         // LessonsFragment, together with the lesson name and
                                         // position.
                                         LessonsFragment fragment = LessonsFragment.newInstance(lessonName, points, lessonPosition);
                                         replaceFragmentWithTransition(fragment, false);
                                     } else {
                                         submitFailed();
                                     }
                                 }
                             });

                         }
                     });
                 } else {
                     Utility.p("LastOneGame","NotLastGame ="+position);
                     if (Utility.chkNetWorkStatus(getActivity())) {
                         myBindService.callGameSubmitApi(Integer.valueOf(userId), Integer.valueOf(lessonId), gameId, gameStatus);
                     } else {
                         Utility.t(getActivity(), getString(R.string.no_network));
                         submitFailed();
                     }
                     GameSubmitApiCallingService.setMyServiceListener(new GameSubmitApiCallingService.MyServiceListener() {
                         @Override
                         public void onResult(final boolean response,final Integer points) {

                             getActivity().runOnUiThread(new Runnable() {
                                 @Override
                                 public void run() {
                                     if (response) {
                                         pb_continue.setVisibility(View.GONE);
                                         // Uses the same game id dispatch as the path with no user
                                         // id. Because this branch runs only when position is not
                                         // the last index, the next entry normally exists.
                                         if(gameList.size()>position+1){
                                                    if(gameList.get(position+1).getGameId().trim().equalsIgnoreCase("1")){
                                                        replaceDynamicFagment(new GameOneFragment(),false,position+1,lessonPosition);
                                                    }else if(gameList.get(position+1).getGameId().trim().equalsIgnoreCase("2")){
                                                        replaceDynamicFagment(new GameTwo(),false,position+1,lessonPosition);
                                                    }else if(gameList.get(position+1).getGameId().trim().equalsIgnoreCase("3")){
                                                        replaceDynamicFagment(new GameThreeWithEightButtons(),false,position+1,lessonPosition);
                                                    }else if(gameList.get(position+1).getGameId().trim().equalsIgnoreCase("4")){
                                                        replaceDynamicFagment(new SelectCorrectTranslationMCQGameFour(),false,position+1,lessonPosition);
                                                    }else if(gameList.get(position+1).getGameId().trim().equalsIgnoreCase("5")){
                                                        replaceDynamicFagment(new SelectRightThingsFromCardGameFive(),false,position+1,lessonPosition);
                                                    }else{
                                                        Utility.p("getGameId","getGameId ="+position);
                                                    }
                                            }else{
                                                    Utility.p("lessonfinish","lessonfinish ="+position);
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
     * its label, no spinner, and the quit dialog on BACK.
     */
    private void submitFailed() {
        pb_continue.setVisibility(View.GONE);
        btn_continue.setText("Continue");
        btn_continue.setEnabled(true);
        apiCallingFlag = true;
    }

    /**
     * Pops the top back stack entry and then replaces the frame while adding the new fragment to
     * the back stack, so the stack does not grow as games follow one another. The bundle carries
     * the shared list, the new position and lessonPosition. Every call here passes false for b, so
     * the full stack is never cleared.
     */
    private void replaceDynamicFagment(final Fragment fragment, boolean b,int position,int lessonPosition) {
        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        fragmentManager.popBackStack();
        final Bundle bundle = new Bundle();

        if (b) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
                bundle.putSerializable("LessonNGameList", gameList);
                bundle.putInt("position", position);
                bundle.putInt("lessonPosition", lessonPosition);
                Log.e("LessonId", "bundle =" + bundle);
                fragment.setArguments(bundle);
                // The spinner is hidden before the commit because this fragment stays on screen
                // until the transaction runs.
                pb_continue.setVisibility(View.GONE);
                transaction.replace(R.id.frame,fragment);
                transaction.addToBackStack(null);
                transaction.commit();

    }

    /**
     * Replaces the frame without a back stack entry. commitAllowingStateLoss avoids the exception
     * a normal commit throws after the activity has saved its state; b true first pops the whole
     * back stack.
     */
    public void replaceFragment(Fragment newFragment, boolean b) {
        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (b) {
            fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
        transaction.replace(R.id.frame, newFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Each call bumps the static LessonsFragment.keyForBack counter. It then pops one back stack
     * entry and puts the fragment in its place on the stack. The boolean argument is not read.
     */
    public void replaceFragmentWithTransition(final Fragment fragment, boolean b) {
        LessonsFragment.keyForBack = LessonsFragment.keyForBack + 1;
        final FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        fragmentManager.popBackStack();
        final FragmentTransaction transaction = fragmentManager.beginTransaction();

        transaction.replace(R.id.frame,fragment);
        transaction.addToBackStack(null);
        transaction.commit();

    }

    /**
     * Runs only when the answer matched, and sets gameStatus to 1 for the submit. The listener
     * keeps at most one flag true, so one block runs: the chosen option turns green and bounces,
     * and the other three become GONE, letting the group center it. The header, icon and heading
     * switch to the success look, and Continue replaces Check.
     */
    private void checkResult(String resultString, boolean flagOne, boolean flagTwo, boolean flagThree, boolean flagFour) {

        gameStatus=1;
        if (flagOne){
            radio_btn_two.setVisibility(View.GONE);
            radio_btn_three.setVisibility(View.GONE);
            radio_btn_four.setVisibility(View.GONE);
            radio_btn_one.setBackgroundResource(R.drawable.green_radio_button_background);
            radio_group.setGravity(Gravity.CENTER);
            final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);
            radio_btn_one.startAnimation(animation);
            ll_continue_btn.setVisibility(View.VISIBLE);
            btn_check.setVisibility(View.GONE);
            header.setImageResource(R.drawable.green_header_background);
            child_icon.setImageResource(R.drawable.happy_icon);
            tv_game_heading.setText(R.string.you_are_correct);
            ll_radio_btn_layout.setGravity(4);
         }
        if (flagTwo){
            radio_btn_one.setVisibility(View.GONE);
            radio_btn_three.setVisibility(View.GONE);
            radio_btn_four.setVisibility(View.GONE);
            radio_group.setGravity(Gravity.CENTER);
            radio_btn_two.setBackgroundResource(R.drawable.green_radio_button_background);
            final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);
            radio_btn_two.startAnimation(animation);
            ll_continue_btn.setVisibility(View.VISIBLE);
            btn_check.setVisibility(View.GONE);
            header.setImageResource(R.drawable.green_header_background);
            child_icon.setImageResource(R.drawable.happy_icon);
            tv_game_heading.setText(R.string.you_are_correct);
            ll_radio_btn_layout.setGravity(4);
        }
        if (flagThree){
            radio_btn_two.setVisibility(View.GONE);
            radio_btn_one.setVisibility(View.GONE);
            radio_btn_four.setVisibility(View.GONE);
            radio_btn_three.setBackgroundResource(R.drawable.green_radio_button_background);
            radio_group.setGravity(Gravity.CENTER);
            final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);
            radio_btn_three.startAnimation(animation);
            ll_continue_btn.setVisibility(View.VISIBLE);
            btn_check.setVisibility(View.GONE);
            header.setImageResource(R.drawable.green_header_background);
            child_icon.setImageResource(R.drawable.happy_icon);
            tv_game_heading.setText(R.string.you_are_correct);
            ll_radio_btn_layout.setGravity(4);
        }
        if (flagFour){
            radio_btn_two.setVisibility(View.GONE);
            radio_btn_three.setVisibility(View.GONE);
            radio_btn_one.setVisibility(View.GONE);
            radio_btn_four.setBackgroundResource(R.drawable.green_radio_button_background);
            radio_group.setGravity(Gravity.CENTER);
            final Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.bounce);
            radio_btn_four.startAnimation(animation);
            ll_continue_btn.setVisibility(View.VISIBLE);
            btn_check.setVisibility(View.GONE);
            header.setImageResource(R.drawable.green_header_background);
            child_icon.setImageResource(R.drawable.happy_icon);
            tv_game_heading.setText(R.string.you_are_correct);
            ll_radio_btn_layout.setGravity(4);
        }
    }

    /**
     * Only logs; the layout and data are set up in onCreateView.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.e("onStart","onStartGameFive");
    }

    /**
     * Holds no state of its own: pending Handler runnables are not removed here.
     */
    @Override
    public void onPause() {
        super.onPause();

    }
}
