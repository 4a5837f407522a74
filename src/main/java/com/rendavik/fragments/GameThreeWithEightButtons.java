/*
 * Runs one word-ordering exercise in a lesson. The question is shown, up to eight word buttons
 * carry the option texts, and each tap moves a button with an arc animation between its start
 * point and the next free answer slot. Each tap flips a per-button counter whose parity says
 * whether the word is placed. It also appends the word to result or removes it, and on removal
 * every later placed word slides down one slot, so slots 1 to possition stay filled without gaps.
 * Check joins the placed words with tabs, compares them with the answer and sets the status that
 * Continue submits through GameSubmitApiCallingService before the next game or the lessons screen
 * replaces this fragment. The speaker icon prepares and plays the option audio on a background
 * thread, switching between the play, spinner and stop icons.
 */
package com.rendavik.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Paint;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.transitionseverywhere.ArcMotion;
import com.transitionseverywhere.ChangeBounds;
import com.transitionseverywhere.TransitionManager;

import java.io.IOException;
import java.util.ArrayList;

/**
 * In init this fragment becomes the click listener of every word button, of Check, of Continue and
 * of both speaker icons, so onClick tells them apart by view id. Each id is tested in its own if,
 * not in an else chain.
 */
public class GameThreeWithEightButtons extends Fragment implements View.OnClickListener {

    private TextView tv_question, tv_right_answer_text_box;
    /**
     * Replaced in onCreateView by the list read from the arguments. position indexes the current
     * game in it, and position + 1 picks the game shown after Continue.
     */
    ArrayList<GameList> gameList;
    private int position;
    private String question;
    private ImageView header, child_icon, img_audio, img_speaker_stop;
    private RelativeLayout rl_check_button, ll_continue_btn;
    /**
     * Word buttons one to eight map one to one onto options 0 to 7 of the current game; the answer
     * order comes only from the order of the taps.
     */
    private Button btn_word_one, btn_word_two, btn_word_three, btn_word_four, btn_word_five, btn_word_six, btn_word_seven, btn_word_eight, btn_check;
    private TextView tv_game_heading, tv_text_box;
    /**
     * p1 to p8 start at 1 and grow by one per tap: even means the button sits in the answer grid,
     * odd means it is in its start point. possition counts the filled slots, so the next word goes
     * to slot possition + 1.
     */
    private int p1 = 1, p2 = 1, p3 = 1, p4 = 1, p5 = 1, p6 = 1, p7 = 1, p8 = 1, possition = 0;
    private ViewGroup ll_button_layout, LL_text_box;
    private Button btn_continue;
    MediaPlayer mediaPlayer;
    /**
     * Slot number, 1 to 8, that each button last took in the answer grid, or 0 if it was never
     * placed. A returned button keeps its old number, so the code reads it only when the matching
     * p counter is even.
     */
    private  int placeNumberBtn1=0,placeNumberBtn2=0,placeNumberBtn3=0,placeNumberBtn4=0,placeNumberBtn5=0,placeNumberBtn6=0,placeNumberBtn7=0,placeNumberBtn8=0;
    /**
     * Words of the placed buttons in slot order. Appends go to the end and removals keep the order
     * of the rest, which matches the one-slot shift applied to the buttons. Check joins this list
     * to build the given answer.
     */
    private ArrayList<String> result;
    private ProgressBar pb_continue, pb_check, pbHeaderProgress;
    /**
     * answer is stored trimmed; userId, lessonId and lessonName come from shared preferences;
     * urlPath is the last address handed to the media player.
     */
    private String answer, gameName, userId, lessonId, lessonName, audioFile,urlPath;
    GameSubmitApiCallingService myBindService;
    /**
     * gameStatus starts at 2. Check sets it to 1 after a correct answer and to 2 after a wrong
     * one, and Continue sends it. gameId holds the question id parsed as an integer.
     */
    private Integer gameStatus = 2, gameId, points;
    boolean boundFlag = false;
    /**
     * A new Handler is made for each delayed post from Check or Continue; it binds to the UI
     * thread because onClick runs there.
     */
    private Handler handler;
    /**
     * True until Continue is pressed, and again after a failed submit; the back-key listener only
     * shows the quit dialog while it is true.
     */
    private boolean apiCallingFlag = true;
    /**
     * Passed unchanged to every following game and to LessonsFragment.newInstance when the lesson
     * ends.
     */
    private int lessonPosition;
    private boolean flagClickSpreaker = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
    }

    public static GameThreeWithEightButtons newInstance(String param1, String param2) {
        GameThreeWithEightButtons f = new GameThreeWithEightButtons();
        // Arguments have to be set before the fragment is attached; replaceDynamicFagment sets
        // them the same way on each freshly built instance.
        f.setArguments(new Bundle());
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ((HomeActivity) getActivity()).setFullscreen(getActivity());

        // Inflated without attaching, as a fragment's view must be. The layout has to contain
        // every id looked up in init, and init runs just below.
        View view = inflater.inflate(R.layout.fragment_translate_the_sentence_game_three, container, false);
        // A fresh empty list for each inflated view; it has to hold exactly the words whose
        // buttons are placed, in slot order.
        result = new ArrayList<>();
        // A plain instance made with new; both submit calls in onClick go through it.
        myBindService = new GameSubmitApiCallingService();
        // init must run before the bundle block below, which writes into the views it looks up.
        init(view);
        // Placeholder until the arguments replace it; without arguments the list stays empty.
        gameList = new ArrayList<>();


        // The root view can only receive key events while it has focus. Focus in touch mode plus
        // requestFocus let the back-key listener below run.
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the down event is acted on, so a single press of back opens one dialog, not
                // one for the down event and one for the up event.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (apiCallingFlag) {
                            AlertDialog.Builder alertbox = new AlertDialog.Builder(getContext());
                            alertbox.setTitle("Speak Kuwaiti");
                            alertbox.setMessage("Are you sure you want to quit? All progress in this lesson will be lost.");
                            // Not cancelable: back or a touch outside does not close it, so QUIT
                            // or CANCEL has to be chosen.
                            alertbox.setCancelable(false);
                            alertbox.setPositiveButton("QUIT",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            // The static counter LessonsFragment.lessonFinish,
                                            // which only a finished last game raises, is set back
                                            // to zero before leaving.
                                            LessonsFragment.lessonFinish = 0;
                                            ((HomeActivity) getActivity()).setTBnBNVisibile();
                                            // The new LessonsFragment is built without arguments,
                                            // unlike the newInstance calls made after the last
                                            // game of a lesson.
                                            replaceFragmentWithTransition(new LessonsFragment(), false);
                                        }
                                    });
                            alertbox.setNegativeButton("CANCEL",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface arg0, int arg1) {
                                            // Only closes the dialog; the game and its placed
                                            // words stay as they were.
                                            arg0.cancel();
                                        }
                                    });
                            alertbox.show();
                        }
                        // The back key's down event is consumed whether or not the dialog
                        // appeared, so the activity's own back handling never receives it.
                        return true;
                    }
                }
                // Other keys, and the up event of the back key, go on to normal handling.
                return false;
            }
        });


        // Expected keys are the ones replaceDynamicFagment writes: the serialized game list, the
        // index of this game in it, and the lesson index.
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Unchecked cast: the stored value must be an ArrayList of GameList, as
            // replaceDynamicFagment puts it.
            gameList = (ArrayList<GameList>) bundle.getSerializable("LessonNGameList");
            // getInt returns 0 when the key is missing, which selects the first game of the list.
            position = bundle.getInt("position");
            lessonPosition = bundle.getInt("lessonPosition");
            gameName = gameList.get(position).getGameName();
            tv_game_heading.setText(gameName);
            question = gameList.get(position).getQuestion();
            tv_question.setText(question);
            // Trimmed so that leading or trailing spaces in the stored answer cannot make the
            // comparison in Check fail, since that string is trimmed too.
            answer = gameList.get(position).getAnswer().trim();
            Log.e("gameList>>", gameList.toString());


            // Option counts 2 and 3 each have their own if, ahead of the chain for 4 to 8, and
            // each count matches exactly one block. With fewer than two or more than eight options
            // no block runs: all eight buttons stay visible with their layout text.
            if (gameList.get(position).getOptions().size() == 2) {
                btn_word_one.setText(gameList.get(position).getOptions().get(0).getText());
                btn_word_two.setText(gameList.get(position).getOptions().get(1).getText());
                // Buttons beyond the option count are set to GONE, so they take no space and no
                // clicks and their counters stay odd for the whole game.
                btn_word_three.setVisibility(View.GONE);
                btn_word_four.setVisibility(View.GONE);
                btn_word_five.setVisibility(View.GONE);
                btn_word_six.setVisibility(View.GONE);
                btn_word_seven.setVisibility(View.GONE);
                btn_word_eight.setVisibility(View.GONE);
            }


            // Three options: buttons one to three take them in list order, and the other five are
            // hidden.
            if (gameList.get(position).getOptions().size() == 3) {
                btn_word_one.setText(gameList.get(position).getOptions().get(0).getText());
                btn_word_two.setText(gameList.get(position).getOptions().get(1).getText());
                btn_word_three.setText(gameList.get(position).getOptions().get(2).getText());
                btn_word_four.setVisibility(View.GONE);
                btn_word_five.setVisibility(View.GONE);
                btn_word_six.setVisibility(View.GONE);
                btn_word_seven.setVisibility(View.GONE);
                btn_word_eight.setVisibility(View.GONE);
            }

            // Four options fill buttons one to four; the hidden buttons five to eight sit on the
            // second row of start points, so that row stays empty.
            if (gameList.get(position).getOptions().size() == 4) {
                btn_word_one.setText(gameList.get(position).getOptions().get(0).getText());
                btn_word_two.setText(gameList.get(position).getOptions().get(1).getText());
                btn_word_three.setText(gameList.get(position).getOptions().get(2).getText());
                btn_word_four.setText(gameList.get(position).getOptions().get(3).getText());
                btn_word_five.setVisibility(View.GONE);
                btn_word_six.setVisibility(View.GONE);
                btn_word_seven.setVisibility(View.GONE);
                btn_word_eight.setVisibility(View.GONE);
            } else if (gameList.get(position).getOptions().size() == 5) {
                btn_word_one.setText(gameList.get(position).getOptions().get(0).getText());
                btn_word_two.setText(gameList.get(position).getOptions().get(1).getText());
                btn_word_three.setText(gameList.get(position).getOptions().get(2).getText());
                btn_word_four.setText(gameList.get(position).getOptions().get(3).getText());
                btn_word_five.setText(gameList.get(position).getOptions().get(4).getText());
                btn_word_six.setVisibility(View.GONE);
                btn_word_seven.setVisibility(View.GONE);
                btn_word_eight.setVisibility(View.GONE);
            } else if (gameList.get(position).getOptions().size() == 6) {
                btn_word_one.setText(gameList.get(position).getOptions().get(0).getText());
                btn_word_two.setText(gameList.get(position).getOptions().get(1).getText());
                btn_word_three.setText(gameList.get(position).getOptions().get(2).getText());
                btn_word_four.setText(gameList.get(position).getOptions().get(3).getText());
                btn_word_five.setText(gameList.get(position).getOptions().get(4).getText());
                btn_word_six.setText(gameList.get(position).getOptions().get(5).getText());
                btn_word_seven.setVisibility(View.GONE);
                btn_word_eight.setVisibility(View.GONE);
            } else if (gameList.get(position).getOptions().size() == 7) {
                btn_word_one.setText(gameList.get(position).getOptions().get(0).getText());
                btn_word_two.setText(gameList.get(position).getOptions().get(1).getText());
                btn_word_three.setText(gameList.get(position).getOptions().get(2).getText());
                btn_word_four.setText(gameList.get(position).getOptions().get(3).getText());
                btn_word_five.setText(gameList.get(position).getOptions().get(4).getText());
                btn_word_six.setText(gameList.get(position).getOptions().get(5).getText());
                btn_word_seven.setText(gameList.get(position).getOptions().get(6).getText());
                btn_word_eight.setVisibility(View.GONE);
            } else if (gameList.get(position).getOptions().size() == 8) {
                btn_word_one.setText(gameList.get(position).getOptions().get(0).getText());
                btn_word_two.setText(gameList.get(position).getOptions().get(1).getText());
                btn_word_three.setText(gameList.get(position).getOptions().get(2).getText());
                btn_word_four.setText(gameList.get(position).getOptions().get(3).getText());
                btn_word_five.setText(gameList.get(position).getOptions().get(4).getText());
                btn_word_six.setText(gameList.get(position).getOptions().get(5).getText());
                btn_word_seven.setText(gameList.get(position).getOptions().get(6).getText());
                btn_word_eight.setText(gameList.get(position).getOptions().get(7).getText());
            }
            // Integer.valueOf throws NumberFormatException unless the question id is a decimal
            // integer. This value is what both submit calls send as gameId.
            gameId = Integer.valueOf(gameList.get(position).getQuestionId());
            // An empty default user id sends Continue down the path that moves on without calling
            // the service.
            userId = SharedPreferenceUtil.readString(FacebookSdk.getApplicationContext(), "userId", "");
            // Parsed with Integer.valueOf only on the submit path, so it has to be a decimal
            // integer whenever userId is not empty.
            lessonId = SharedPreferenceUtil.readString(FacebookSdk.getApplicationContext(), "lessonId", "");
            // Read with the activity as context and passed to LessonsFragment.newInstance once the
            // lesson ends.
            lessonName = SharedPreferenceUtil.readString(getActivity(), "lessonName", "");

            // Picks one audio file for the speaker icon by scanning every option of this game.
            for (int j = 0; j < gameList.get(position).getOptions().size(); j++) {
                Log.e("audioFile =", "audioFile>>" + gameList.get(position).getOptions().get(j).getFileName());
                // Options with an empty file name are skipped, and each later non-empty name
                // overwrites the earlier one, so the last one wins. Example: names "", "a.mp3",
                // "b.mp3" leave "b.mp3". If every name is empty, audioFile stays null.
                if (!gameList.get(position).getOptions().get(j).getFileName().equals("")) {
                    audioFile = gameList.get(position).getOptions().get(j).getFileName();
                }
            }

            Log.e("audioFile =", "audioFile>>" + gameList.get(position).getQuestionId());
            Log.e("audioFile =", "audioFile>>" + audioFile);


        }
        // ORs the underline flag into the existing paint flags, so flags set by the layout are
        // kept.
        tv_question.setPaintFlags(tv_question.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // No layout pass has run yet in onCreateView, so this width logs as 0.
        Log.e("getWidth =", "btn_word_one =" + btn_word_one.getWidth());
        return view;
    }

    /**
     * Scales dp by the display density, and the int cast drops the fraction. Example: at density
     * 2.625, 110 dp gives 288.75 and returns 288; at density 2, 18 dp returns 36.
     */
    public int conversionDptoPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    // Moves the button into answer slot 1
    public void possitionOne(ViewGroup root, Button view) {
        // Records the current bounds of the children of root; on the next layout pass the bounds
        // changes are animated along an arc over 500 ms.
        TransitionManager.beginDelayedTransition(root, new ChangeBounds().setPathMotion(new ArcMotion()).setDuration(500));
        // The cast needs the button's layout params to be RelativeLayout params. Editing them and
        // setting them back asks for a new layout, which the transition animates.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Slot 1 is the top-left cell of the answer grid, 20 dp left and 18 dp top. Columns step
        // 90 dp and rows 51 dp, which gives the other seven slots.
        layoutParams.setMargins(conversionDptoPx(20), conversionDptoPx(18), 0, 0);
        view.setLayoutParams(layoutParams);
        // Every placement shows Check. Only pressing Check hides it again, so sending every word
        // back leaves it showing.
        btn_check.setVisibility(View.VISIBLE);
        rl_check_button.setVisibility(View.VISIBLE);
    }

    // Moves the button into answer slot 2
    public void possitionTwo(ViewGroup root, Button view) {
        // Each slot method starts its own 500 ms arc transition on the same root before moving its
        // button.
        TransitionManager.beginDelayedTransition(root, new ChangeBounds().setPathMotion(new ArcMotion()).setDuration(500));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Slot 2: middle column of the top row, 110 dp left, 18 dp top.
        layoutParams.setMargins(conversionDptoPx(110), conversionDptoPx(18), 0, 0);
        view.setLayoutParams(layoutParams);
        btn_check.setVisibility(View.VISIBLE);
        rl_check_button.setVisibility(View.VISIBLE);
    }

    // Moves the button into answer slot 3
    public void possitionThree(ViewGroup root, Button view) {
        TransitionManager.beginDelayedTransition(root, new ChangeBounds().setPathMotion(new ArcMotion()).setDuration(500));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Slot 3 ends the top row at 200 dp left, 18 dp top; the fourth word wraps to the next
        // row.
        layoutParams.setMargins(conversionDptoPx(200), conversionDptoPx(18), 0, 0);
        view.setLayoutParams(layoutParams);

        // Check and its container are shown on every placement, whichever slot it is.
        btn_check.setVisibility(View.VISIBLE);
        rl_check_button.setVisibility(View.VISIBLE);
    }

    // Moves the button into answer slot 4
    public void possitionFour(ViewGroup root, Button view) {
        TransitionManager.beginDelayedTransition(root, new ChangeBounds().setPathMotion(new ArcMotion()).setDuration(500));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Slot 4 opens the second row: back to 20 dp left, 51 dp lower at 69 dp top.
        layoutParams.setMargins(conversionDptoPx(20), conversionDptoPx(69), 0, 0);
        view.setLayoutParams(layoutParams);
        btn_check.setVisibility(View.VISIBLE);
        rl_check_button.setVisibility(View.VISIBLE);
    }

    // Moves the button into answer slot 5
    public void possitionFive(ViewGroup root, Button view) {
        TransitionManager.beginDelayedTransition(root, new ChangeBounds().setPathMotion(new ArcMotion()).setDuration(500));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Slot 5: middle of the second row, 110 dp left, 69 dp top.
        layoutParams.setMargins(conversionDptoPx(110), conversionDptoPx(69), 0, 0);
        view.setLayoutParams(layoutParams);
        btn_check.setVisibility(View.VISIBLE);
        rl_check_button.setVisibility(View.VISIBLE);
    }

    // Moves the button into answer slot 6
    public void possitionSix(ViewGroup root, Button view) {
        TransitionManager.beginDelayedTransition(root, new ChangeBounds().setPathMotion(new ArcMotion()).setDuration(500));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Slot 6 ends the second row at 200 dp left, 69 dp top.
        layoutParams.setMargins(conversionDptoPx(200), conversionDptoPx(69), 0, 0);
        view.setLayoutParams(layoutParams);
        btn_check.setVisibility(View.VISIBLE);
        rl_check_button.setVisibility(View.VISIBLE);
    }

    // Moves the button into answer slot 7
    public void possitionSeven(ViewGroup root, Button view) {
        TransitionManager.beginDelayedTransition(root, new ChangeBounds().setPathMotion(new ArcMotion()).setDuration(500));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Slot 7 opens the third row at 20 dp left, 120 dp top.
        layoutParams.setMargins(conversionDptoPx(20), conversionDptoPx(120), 0, 0);
        view.setLayoutParams(layoutParams);
        btn_check.setVisibility(View.VISIBLE);
        rl_check_button.setVisibility(View.VISIBLE);
    }

    // Moves the button into answer slot 8
    public void possitionEight(ViewGroup root, Button view) {
        TransitionManager.beginDelayedTransition(root, new ChangeBounds().setPathMotion(new ArcMotion()).setDuration(500));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Slot 8, at 110 dp left and 120 dp top, is the last slot; the third row has no third
        // cell, since there are only eight words.
        layoutParams.setMargins(conversionDptoPx(110), conversionDptoPx(120), 0, 0);
        view.setLayoutParams(layoutParams);
        btn_check.setVisibility(View.VISIBLE);
        rl_check_button.setVisibility(View.VISIBLE);
    }

    // Moves the button back to its start point and drops its word from the answer
    public void returnPossition(ViewGroup root, Button view, int startPointX, int startPointY, int place) {
        // possition drops first, so it keeps counting placed words. The callers then move each
        // later word down one slot, which frees slot possition + 1 for the next placement.
        possition--;
        TransitionManager.beginDelayedTransition(root, new ChangeBounds().setPathMotion(new ArcMotion()).setDuration(500));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Start points are given in dp and converted here, and right and bottom margins are set to
        // 0. Each caller passes its button's fixed start point; button six, for example, goes back
        // to 90 dp left, 251 dp top.
        layoutParams.setMargins(conversionDptoPx(startPointX), conversionDptoPx(startPointY), 0, 0);
        view.setLayoutParams(layoutParams);
        // ArrayList.remove drops the first entry equal to the text it receives. place is not read;
        // the callers compare the freed slot through their own placeNumberBtn fields.
        result.remove(view.getText());
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.img_audio) {
            // Set on each tap of the speaker and cleared by the stop icon.
            flagClickSpreaker = true;
            // The spinner covers the wait for prepare, which can be long for a streamed file.
            pbHeaderProgress.setVisibility(View.VISIBLE);
            // The flag was set just above, so img_audio is hidden on every tap.
            if (flagClickSpreaker) {
                img_audio.setVisibility(View.GONE);
            }
            // The stop icon stays unclickable until playback starts, when it is shown, or completes
            // or fails; both listeners in playingAudio make it clickable again.
            img_speaker_stop.setClickable(false);

            // Stops a player that is still playing before playingAudio releases it and builds a
            // new one.
            stopAudio();
            // prepare in playingAudio blocks until the source is ready, so the work runs on a
            // plain background thread. Only the icon changes are posted back to the UI thread.
            Thread timer = new Thread() {
                public void run() {
                    playingAudio(audioFile);
                    try {
                        // start is called from the background thread right after prepare returns;
                        // the completion and error listeners were set before prepare.
                        mediaPlayer.start();
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                // The loop body always breaks, so this is a single check. If
                                // playback has already begun, the spinner gives way to the stop
                                // icon. If it has not, both icons stay as they are. A screen
                                // left meanwhile has released the player with its view.
                                while (getView() != null && mediaPlayer.isPlaying()) {
                                    {
                                        pbHeaderProgress.setVisibility(View.GONE);
                                        img_speaker_stop.setVisibility(View.VISIBLE);
                                        img_speaker_stop.setClickable(true);
                                        break;
                                    }
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A player that could not start gives the play icon back, so the audio
                        // can be tried again.
                        img_audio.post(new Runnable() {
                            public void run() {
                                pbHeaderProgress.setVisibility(View.GONE);
                                img_audio.setVisibility(View.VISIBLE);
                            }
                        });
                    }
                }
            };
            // Each speaker tap starts its own thread; the mediaPlayer field refers to the player
            // built by the most recent one.
            timer.start();
        }
        if (view.getId() == R.id.img_speaker_stop) {
            // Icons go back to play-ready: stop hidden, play shown.
            flagClickSpreaker = false;
            img_speaker_stop.setVisibility(View.GONE);
            img_audio.setVisibility(View.VISIBLE);
            // Stops without releasing; the player is released by the next playingAudio call or by
            // onDestroyView.
            stopAudio();
        }
        if (view.getId() == R.id.btn_word_one) {
            // p1 rises by one per tap, so its parity flips each time. Example: the first tap moves
            // 1 to 2 and places the word; the second moves 2 to 3 and sends it back.
            p1++;
            // Odd after the increment: the word leaves its slot and goes back to its start point.
            if (p1 % 2 != 0) {

                // Button one's start point is 0 dp left, 200 dp top. placeNumberBtn1 still holds
                // the slot it just left, and the blocks below compare against it.
                returnPossition(LL_text_box, btn_word_one, 0, 200,placeNumberBtn1);
                // Only placed buttons, whose counters are even, take part in the shift. An
                // unplaced button may still carry an old slot number and must not be pulled back
                // into the grid.
                if (p2 % 2 == 0) {
                    // A placed word in a higher slot than the freed one moves down by one.
                    // Example: button one leaves slot 2 while button two is in slot 4; 2 < 4, so
                    // button two goes to slot 3.
                    if (placeNumberBtn1<placeNumberBtn2 && placeNumberBtn2!=1) {

                        // Each case maps slot k to k - 1 and records the new number. Slot 1 is
                        // ruled out above because no slot lies below it.
                        if (placeNumberBtn2==2)
                        {
                            possitionOne(LL_text_box,btn_word_two);
                            // The new slot is stored right after the move, so later blocks and
                            // later taps see the updated value.
                            placeNumberBtn2=1;

                        }else if(placeNumberBtn2==3)
                        {
                            possitionTwo(LL_text_box,btn_word_two);
                            placeNumberBtn2=2;

                        }else if(placeNumberBtn2==4)
                        {
                            possitionThree(LL_text_box,btn_word_two);
                            placeNumberBtn2=3;

                        }else if(placeNumberBtn2==5)
                        {
                            // Example: slot 5 to slot 4 moves button two from the middle of row
                            // two to its start, 110 dp to 20 dp left at 69 dp top.
                            possitionFour(LL_text_box,btn_word_two);
                            placeNumberBtn2=4;

                        }else if(placeNumberBtn2==6)
                        {
                            possitionFive(LL_text_box,btn_word_two);
                            placeNumberBtn2=5;

                        }else if(placeNumberBtn2==7)
                        {
                            possitionSix(LL_text_box,btn_word_two);
                            placeNumberBtn2=6;

                        }else if(placeNumberBtn2==8)
                        {
                            // Slot 8 to slot 7 moves from 110 dp to 20 dp left on the bottom row.
                            possitionSeven(LL_text_box,btn_word_two);
                            placeNumberBtn2=7;

                        }
                    }

                }
                if (p3 % 2 == 0) {
                    // Same rule for button three. Example: button one leaves slot 1 and button
                    // three is in slot 2, so button three moves to slot 1 at 20 dp, 18 dp.
                    if (placeNumberBtn1<placeNumberBtn3 && placeNumberBtn3!=1) {

                        if (placeNumberBtn3==2)
                        {
                            possitionOne(LL_text_box,btn_word_three);
                            placeNumberBtn3=1;

                        }else if(placeNumberBtn3==3)
                        {
                            possitionTwo(LL_text_box,btn_word_three);
                            placeNumberBtn3=2;

                        }else if(placeNumberBtn3==4)
                        {
                            // Example: button three in slot 4 goes back up to the end of the top
                            // row, 200 dp left, 18 dp top, when an earlier slot frees.
                            possitionThree(LL_text_box,btn_word_three);
                            placeNumberBtn3=3;

                        }else if(placeNumberBtn3==5)
                        {
                            possitionFour(LL_text_box,btn_word_three);
                            placeNumberBtn3=4;

                        }else if(placeNumberBtn3==6)
                        {
                            possitionFive(LL_text_box,btn_word_three);
                            placeNumberBtn3=5;

                        }else if(placeNumberBtn3==7)
                        {
                            possitionSix(LL_text_box,btn_word_three);
                            placeNumberBtn3=6;

                        }else if(placeNumberBtn3==8)
                        {
                            possitionSeven(LL_text_box,btn_word_three);
                            placeNumberBtn3=7;

                        }
                    }

                }
                if (p4 % 2 == 0) {
                    // Example: button one leaves slot 5 and button four is in slot 7; button four
                    // moves to slot 6 at 200 dp, 69 dp.
                    if (placeNumberBtn1<placeNumberBtn4 && placeNumberBtn4!=1) {

                        if (placeNumberBtn4==2)
                        {
                            possitionOne(LL_text_box,btn_word_four);
                            placeNumberBtn4=1;

                        }else if(placeNumberBtn4==3)
                        {
                            possitionTwo(LL_text_box,btn_word_four);
                            placeNumberBtn4=2;

                        }else if(placeNumberBtn4==4)
                        {
                            possitionThree(LL_text_box,btn_word_four);
                            placeNumberBtn4=3;

                        }else if(placeNumberBtn4==5)
                        {
                            possitionFour(LL_text_box,btn_word_four);
                            placeNumberBtn4=4;

                        }else if(placeNumberBtn4==6)
                        {
                            possitionFive(LL_text_box,btn_word_four);
                            placeNumberBtn4=5;

                        }else if(placeNumberBtn4==7)
                        {
                            possitionSix(LL_text_box,btn_word_four);
                            placeNumberBtn4=6;

                        }else if(placeNumberBtn4==8)
                        {
                            possitionSeven(LL_text_box,btn_word_four);
                            placeNumberBtn4=7;

                        }
                    }

                }
                if (p5 % 2 == 0) {
                    // A word in a lower slot stays put. Example: button one leaves slot 3 and
                    // button five is in slot 2; 3 < 2 is false, so button five keeps slot 2.
                    if (placeNumberBtn1<placeNumberBtn5 && placeNumberBtn5!=1) {

                        if (placeNumberBtn5==2)
                        {
                            possitionOne(LL_text_box,btn_word_five);
                            placeNumberBtn5=1;

                        }else if(placeNumberBtn5==3)
                        {
                            possitionTwo(LL_text_box,btn_word_five);
                            placeNumberBtn5=2;

                        }else if(placeNumberBtn5==4)
                        {
                            possitionThree(LL_text_box,btn_word_five);
                            placeNumberBtn5=3;

                        }else if(placeNumberBtn5==5)
                        {
                            possitionFour(LL_text_box,btn_word_five);
                            placeNumberBtn5=4;

                        }else if(placeNumberBtn5==6)
                        {
                            possitionFive(LL_text_box,btn_word_five);
                            placeNumberBtn5=5;

                        }else if(placeNumberBtn5==7)
                        {
                            possitionSix(LL_text_box,btn_word_five);
                            placeNumberBtn5=6;

                        }else if(placeNumberBtn5==8)
                        {
                            possitionSeven(LL_text_box,btn_word_five);
                            placeNumberBtn5=7;

                        }
                    }
                }
                if (p6 % 2 == 0) {
                    // Each placed button is compared with the freed slot once per tap, so no
                    // button moves more than one slot on a single return.
                    if (placeNumberBtn1<placeNumberBtn6 && placeNumberBtn6!=1) {

                        if (placeNumberBtn6==2)
                        {
                            possitionOne(LL_text_box,btn_word_six);
                            placeNumberBtn6=1;

                        }else if(placeNumberBtn6==3)
                        {
                            possitionTwo(LL_text_box,btn_word_six);
                            placeNumberBtn6=2;

                        }else if(placeNumberBtn6==4)
                        {
                            possitionThree(LL_text_box,btn_word_six);
                            placeNumberBtn6=3;

                        }else if(placeNumberBtn6==5)
                        {
                            possitionFour(LL_text_box,btn_word_six);
                            placeNumberBtn6=4;

                        }else if(placeNumberBtn6==6)
                        {
                            possitionFive(LL_text_box,btn_word_six);
                            placeNumberBtn6=5;

                        }else if(placeNumberBtn6==7)
                        {
                            possitionSix(LL_text_box,btn_word_six);
                            placeNumberBtn6=6;

                        }else if(placeNumberBtn6==8)
                        {
                            possitionSeven(LL_text_box,btn_word_six);
                            placeNumberBtn6=7;

                        }
                    }
                }
                if (p7 % 2 == 0) {
                    // Example: button seven in slot 4 after slot 3 frees wraps back to slot 3, the
                    // last cell of the top row.
                    if (placeNumberBtn1<placeNumberBtn7 && placeNumberBtn7!=1) {

                        if (placeNumberBtn7==2)
                        {
                            possitionOne(LL_text_box,btn_word_seven);
                            placeNumberBtn7=1;

                        }else if(placeNumberBtn7==3)
                        {
                            possitionTwo(LL_text_box,btn_word_seven);
                            placeNumberBtn7=2;

                        }else if(placeNumberBtn7==4)
                        {
                            possitionThree(LL_text_box,btn_word_seven);
                            placeNumberBtn7=3;

                        }else if(placeNumberBtn7==5)
                        {
                            possitionFour(LL_text_box,btn_word_seven);
                            placeNumberBtn7=4;

                        }else if(placeNumberBtn7==6)
                        {
                            possitionFive(LL_text_box,btn_word_seven);
                            placeNumberBtn7=5;

                        }else if(placeNumberBtn7==7)
                        {
                            possitionSix(LL_text_box,btn_word_seven);
                            placeNumberBtn7=6;

                        }else if(placeNumberBtn7==8)
                        {
                            possitionSeven(LL_text_box,btn_word_seven);
                            placeNumberBtn7=7;

                        }
                    }
                }
                if (p8 % 2 == 0) {
                    // Button eight is checked last. After these blocks the placed slots run again
                    // from 1 to possition without a gap.
                    if (placeNumberBtn1<placeNumberBtn8 && placeNumberBtn8!=1) {

                        if (placeNumberBtn8==2)
                        {
                            possitionOne(LL_text_box,btn_word_eight);
                            placeNumberBtn8=1;

                        }else if(placeNumberBtn8==3)
                        {
                            possitionTwo(LL_text_box,btn_word_eight);
                            placeNumberBtn8=2;

                        }else if(placeNumberBtn8==4)
                        {
                            possitionThree(LL_text_box,btn_word_eight);
                            placeNumberBtn8=3;

                        }else if(placeNumberBtn8==5)
                        {
                            possitionFour(LL_text_box,btn_word_eight);
                            placeNumberBtn8=4;

                        }else if(placeNumberBtn8==6)
                        {
                            possitionFive(LL_text_box,btn_word_eight);
                            placeNumberBtn8=5;

                        }else if(placeNumberBtn8==7)
                        {
                            possitionSix(LL_text_box,btn_word_eight);
                            placeNumberBtn8=6;

                        }else if(placeNumberBtn8==8)
                        {
                            possitionSeven(LL_text_box,btn_word_eight);
                            placeNumberBtn8=7;

                        }
                    }
                }
            } else {
                // Even after the increment: the word is appended to result and the button goes to
                // the slot after the last filled one.
                result.add(btn_word_one.getText().toString());
                // possition is the number of filled slots, so the new slot is possition + 1.
                // Example: with two words placed, possition is 2 and button one lands in slot 3.
                if (possition == 0) {

                    //0
                    possition = possition + 1;//1
                    // Stored so that a later return of another button can tell whether this one
                    // sits above the freed slot.
                    placeNumberBtn1=1;
                    possitionOne(LL_text_box, btn_word_one);

                } else if (possition == 1) {

                    possition = possition + 1;//2
                    placeNumberBtn1=2;
                    possitionTwo(LL_text_box, btn_word_one);

                } else if (possition == 2) {

                    possition = possition + 1;
                    // Slot 3 is the last cell of the top row, at 200 dp left.
                    placeNumberBtn1=3;
                    possitionThree(LL_text_box, btn_word_one);

                } else if (possition == 3) {
                    //3
                    possition = possition + 1; //4
                    // With three words placed, button one opens the second row at 20 dp left, 69
                    // dp top.
                    placeNumberBtn1=4;
                    possitionFour(LL_text_box, btn_word_one);

                } else if (possition == 4) {
                    //4
                    possition = possition + 1;//5
                    placeNumberBtn1=5;
                    possitionFive(LL_text_box, btn_word_one);

                } else if (possition == 5) {
                    //5
                    possition = possition + 1;//6
                    placeNumberBtn1=6;
                    possitionSix(LL_text_box, btn_word_one);

                } else if (possition == 6) {
                    //6
                    possition = possition + 1;//7
                    placeNumberBtn1=7;
                    possitionSeven(LL_text_box, btn_word_one);

                } else if (possition == 7) {
                    //7
                    possition = possition + 1;//8
                    // possition reaches 7 only when every other button is placed, so the eighth
                    // word takes slot 8 and no branch past 7 is needed.
                    placeNumberBtn1=8;
                    possitionEight(LL_text_box, btn_word_one);

                }
            }
        }
        if (view.getId() == R.id.btn_word_two) {
            // Same parity rule as p1: even means placed, odd means at the start point.
            p2++;
            if (p2 % 2 != 0) {
                // Button two's start point is 90 dp left, 200 dp top, one 90 dp column right of
                // button one.
                returnPossition(LL_text_box, btn_word_two, 90, 200,placeNumberBtn2);
                // Button one is checked first. Example: button two leaves slot 1 and button one is
                // in slot 3, so button one moves to slot 2.
                if (p1 % 2 == 0) {
                    if (placeNumberBtn2<placeNumberBtn1 && placeNumberBtn1!=1) {

                        if (placeNumberBtn1==2)
                        {
                            // Slot 2 to slot 1: button one moves left from 110 dp to 20 dp on the
                            // top row.
                            possitionOne(LL_text_box,btn_word_one);
                            placeNumberBtn1=1;

                        }else if(placeNumberBtn1==3)
                        {
                            possitionTwo(LL_text_box,btn_word_one);
                            placeNumberBtn1=2;

                        }else if(placeNumberBtn1==4)
                        {
                            possitionThree(LL_text_box,btn_word_one);
                            placeNumberBtn1=3;

                        }else if(placeNumberBtn1==5)
                        {
                            possitionFour(LL_text_box,btn_word_one);
                            placeNumberBtn1=4;

                        }else if(placeNumberBtn1==6)
                        {
                            possitionFive(LL_text_box,btn_word_one);
                            placeNumberBtn1=5;

                        }else if(placeNumberBtn1==7)
                        {
                            possitionSix(LL_text_box,btn_word_one);
                            placeNumberBtn1=6;

                        }else if(placeNumberBtn1==8)
                        {
                            possitionSeven(LL_text_box,btn_word_one);
                            placeNumberBtn1=7;

                        }
                    }
                }

                if (p3 % 2 == 0) {
                    // Example: button two leaves slot 2 and button three is in slot 6; button
                    // three moves to slot 5 at 110 dp, 69 dp.
                    if (placeNumberBtn2<placeNumberBtn3 && placeNumberBtn3!=1) {

                        if (placeNumberBtn3==2)
                        {
                            possitionOne(LL_text_box,btn_word_three);
                            placeNumberBtn3=1;

                        }else if(placeNumberBtn3==3)
                        {
                            possitionTwo(LL_text_box,btn_word_three);
                            placeNumberBtn3=2;

                        }else if(placeNumberBtn3==4)
                        {
                            // Slot 4 to slot 3 crosses a row boundary: from 20 dp, 69 dp up to 200
                            // dp, 18 dp.
                            possitionThree(LL_text_box,btn_word_three);
                            placeNumberBtn3=3;

                        }else if(placeNumberBtn3==5)
                        {
                            possitionFour(LL_text_box,btn_word_three);
                            placeNumberBtn3=4;

                        }else if(placeNumberBtn3==6)
                        {
                            possitionFive(LL_text_box,btn_word_three);
                            placeNumberBtn3=5;

                        }else if(placeNumberBtn3==7)
                        {
                            possitionSix(LL_text_box,btn_word_three);
                            placeNumberBtn3=6;

                        }else if(placeNumberBtn3==8)
                        {
                            possitionSeven(LL_text_box,btn_word_three);
                            placeNumberBtn3=7;

                        }
                    }
                }
                if (p4 % 2 == 0) {
                    // Example: button two leaves slot 4 and button four is in slot 5; button four
                    // moves to slot 4 at 20 dp, 69 dp.
                    if (placeNumberBtn2<placeNumberBtn4 && placeNumberBtn4!=1) {

                        if (placeNumberBtn4==2)
                        {
                            possitionOne(LL_text_box,btn_word_four);
                            placeNumberBtn4=1;

                        }else if(placeNumberBtn4==3)
                        {
                            possitionTwo(LL_text_box,btn_word_four);
                            placeNumberBtn4=2;

                        }else if(placeNumberBtn4==4)
                        {
                            possitionThree(LL_text_box,btn_word_four);
                            placeNumberBtn4=3;

                        }else if(placeNumberBtn4==5)
                        {
                            possitionFour(LL_text_box,btn_word_four);
                            placeNumberBtn4=4;

                        }else if(placeNumberBtn4==6)
                        {
                            possitionFive(LL_text_box,btn_word_four);
                            placeNumberBtn4=5;

                        }else if(placeNumberBtn4==7)
                        {
                            possitionSix(LL_text_box,btn_word_four);
                            placeNumberBtn4=6;

                        }else if(placeNumberBtn4==8)
                        {
                            possitionSeven(LL_text_box,btn_word_four);
                            placeNumberBtn4=7;

                        }
                    }
                }
                if (p5 % 2 == 0) {
                    // A placed button whose slot equals the freed one cannot occur, since each
                    // slot holds at most one word; the strict < leaves only higher slots.
                    if (placeNumberBtn2<placeNumberBtn5 && placeNumberBtn5!=1) {

                        if (placeNumberBtn5==2)
                        {
                            possitionOne(LL_text_box,btn_word_five);
                            placeNumberBtn5=1;

                        }else if(placeNumberBtn5==3)
                        {
                            possitionTwo(LL_text_box,btn_word_five);
                            placeNumberBtn5=2;

                        }else if(placeNumberBtn5==4)
                        {
                            possitionThree(LL_text_box,btn_word_five);
                            placeNumberBtn5=3;

                        }else if(placeNumberBtn5==5)
                        {
                            possitionFour(LL_text_box,btn_word_five);
                            placeNumberBtn5=4;

                        }else if(placeNumberBtn5==6)
                        {
                            possitionFive(LL_text_box,btn_word_five);
                            placeNumberBtn5=5;

                        }else if(placeNumberBtn5==7)
                        {
                            possitionSix(LL_text_box,btn_word_five);
                            placeNumberBtn5=6;

                        }else if(placeNumberBtn5==8)
                        {
                            possitionSeven(LL_text_box,btn_word_five);
                            placeNumberBtn5=7;

                        }
                    }
                }
                if (p6 % 2 == 0) {
                    // Example: button two leaves slot 6 and button six is in slot 7; button six
                    // moves up to slot 6, the end of row two.
                    if (placeNumberBtn2<placeNumberBtn6 && placeNumberBtn6!=1) {

                        if (placeNumberBtn6==2)
                        {
                            possitionOne(LL_text_box,btn_word_six);
                            placeNumberBtn6=1;

                        }else if(placeNumberBtn6==3)
                        {
                            possitionTwo(LL_text_box,btn_word_six);
                            placeNumberBtn6=2;

                        }else if(placeNumberBtn6==4)
                        {
                            possitionThree(LL_text_box,btn_word_six);
                            placeNumberBtn6=3;

                        }else if(placeNumberBtn6==5)
                        {
                            possitionFour(LL_text_box,btn_word_six);
                            placeNumberBtn6=4;

                        }else if(placeNumberBtn6==6)
                        {
                            possitionFive(LL_text_box,btn_word_six);
                            placeNumberBtn6=5;

                        }else if(placeNumberBtn6==7)
                        {
                            possitionSix(LL_text_box,btn_word_six);
                            placeNumberBtn6=6;

                        }else if(placeNumberBtn6==8)
                        {
                            possitionSeven(LL_text_box,btn_word_six);
                            placeNumberBtn6=7;

                        }
                    }
                }
                if (p7 % 2 == 0) {
                    // Button seven follows the same one-slot shift whenever it is placed in a
                    // higher slot than button two left.
                    if (placeNumberBtn2<placeNumberBtn7 && placeNumberBtn7!=1) {

                        if (placeNumberBtn7==2)
                        {
                            possitionOne(LL_text_box,btn_word_seven);
                            placeNumberBtn7=1;

                        }else if(placeNumberBtn7==3)
                        {
                            possitionTwo(LL_text_box,btn_word_seven);
                            placeNumberBtn7=2;

                        }else if(placeNumberBtn7==4)
                        {
                            possitionThree(LL_text_box,btn_word_seven);
                            placeNumberBtn7=3;

                        }else if(placeNumberBtn7==5)
                        {
                            possitionFour(LL_text_box,btn_word_seven);
                            placeNumberBtn7=4;

                        }else if(placeNumberBtn7==6)
                        {
                            possitionFive(LL_text_box,btn_word_seven);
                            placeNumberBtn7=5;

                        }else if(placeNumberBtn7==7)
                        {
                            possitionSix(LL_text_box,btn_word_seven);
                            placeNumberBtn7=6;

                        }else if(placeNumberBtn7==8)
                        {
                            possitionSeven(LL_text_box,btn_word_seven);
                            placeNumberBtn7=7;

                        }
                    }
                }
                if (p8 % 2 == 0) {
                    // Button eight shifts last in this tap; placeNumberBtn2 itself is left as it
                    // was, and the odd p2 keeps it out of every comparison.
                    if (placeNumberBtn2<placeNumberBtn8 && placeNumberBtn8!=1) {

                        if (placeNumberBtn8==2)
                        {
                            possitionOne(LL_text_box,btn_word_eight);
                            placeNumberBtn8=1;

                        }else if(placeNumberBtn8==3)
                        {
                            possitionTwo(LL_text_box,btn_word_eight);
                            placeNumberBtn8=2;

                        }else if(placeNumberBtn8==4)
                        {
                            possitionThree(LL_text_box,btn_word_eight);
                            placeNumberBtn8=3;

                        }else if(placeNumberBtn8==5)
                        {
                            possitionFour(LL_text_box,btn_word_eight);
                            placeNumberBtn8=4;

                        }else if(placeNumberBtn8==6)
                        {
                            possitionFive(LL_text_box,btn_word_eight);
                            placeNumberBtn8=5;

                        }else if(placeNumberBtn8==7)
                        {
                            possitionSix(LL_text_box,btn_word_eight);
                            placeNumberBtn8=6;

                        }else if(placeNumberBtn8==8)
                        {
                            possitionSeven(LL_text_box,btn_word_eight);
                            placeNumberBtn8=7;

                        }
                    }
                }

            } else {
                // Appended before the move, so result already holds this word when the slot is
                // chosen from possition.
                result.add(btn_word_two.getText().toString());

                // Example: with no words placed, button two takes slot 1 at 20 dp, 18 dp and
                // possition becomes 1.
                if (possition == 0) {

                    possition = possition + 1;
                    placeNumberBtn2=1;
                    possitionOne(LL_text_box, btn_word_two);
                } else if (possition == 1) {
                    possition = possition + 1;
                    placeNumberBtn2=2;
                    possitionTwo(LL_text_box, btn_word_two);
                } else if (possition == 2) {
                    possition = possition + 1;
                    placeNumberBtn2=3;
                    // Slot 3, 200 dp left on the top row.
                    possitionThree(LL_text_box, btn_word_two);
                } else if (possition == 3) {
                    possition = possition + 1;
                    placeNumberBtn2=4;
                    possitionFour(LL_text_box, btn_word_two);
                } else if (possition == 4) {
                    possition = possition + 1;
                    placeNumberBtn2=5;
                    // Slot 5, middle of the second row.
                    possitionFive(LL_text_box, btn_word_two);
                } else if (possition == 5) {
                    possition = possition + 1;
                    placeNumberBtn2=6;
                    possitionSix(LL_text_box, btn_word_two);
                } else if (possition == 6) {
                    possition = possition + 1;
                    placeNumberBtn2=7;
                    possitionSeven(LL_text_box, btn_word_two);
                } else if (possition == 7) {
                    possition = possition + 1;
                    placeNumberBtn2=8;
                    // Slot 8, reached only when all eight buttons are placed.
                    possitionEight(LL_text_box, btn_word_two);
                }
            }
        }
        if (view.getId() == R.id.btn_word_three) {
            // Parity counter for button three, kept as p1 and p2 are.
            p3++;
            if (p3 % 2 != 0) {
                // Button three's start point is 180 dp left, 200 dp top, the third column of the
                // first start row.
                returnPossition(LL_text_box, btn_word_three, 180, 200,placeNumberBtn3);
                if (p1 % 2 == 0) {
                    // Example: button three leaves slot 2 and button one is in slot 4; button one
                    // moves to slot 3, back to the top row at 200 dp, 18 dp.
                    if (placeNumberBtn3<placeNumberBtn1 && placeNumberBtn1!=1) {

                        if (placeNumberBtn1==2)
                        {
                            possitionOne(LL_text_box,btn_word_one);
                            placeNumberBtn1=1;

                        }else if(placeNumberBtn1==3)
                        {
                            possitionTwo(LL_text_box,btn_word_one);
                            placeNumberBtn1=2;

                        }else if(placeNumberBtn1==4)
                        {
                            possitionThree(LL_text_box,btn_word_one);
                            placeNumberBtn1=3;

                        }else if(placeNumberBtn1==5)
                        {
                            possitionFour(LL_text_box,btn_word_one);
                            placeNumberBtn1=4;

                        }else if(placeNumberBtn1==6)
                        {
                            possitionFive(LL_text_box,btn_word_one);
                            placeNumberBtn1=5;

                        }else if(placeNumberBtn1==7)
                        {
                            possitionSix(LL_text_box,btn_word_one);
                            placeNumberBtn1=6;

                        }else if(placeNumberBtn1==8)
                        {
                            possitionSeven(LL_text_box,btn_word_one);
                            placeNumberBtn1=7;

                        }
                    }
                }
                if (p2 % 2 == 0) {
                    // Example: button three leaves slot 1 and button two is in slot 2; button two
                    // moves to slot 1.
                    if (placeNumberBtn3<placeNumberBtn2 && placeNumberBtn2!=1) {

                        if (placeNumberBtn2==2)
                        {
                            possitionOne(LL_text_box,btn_word_two);
                            placeNumberBtn2=1;

                        }else if(placeNumberBtn2==3)
                        {
                            possitionTwo(LL_text_box,btn_word_two);
                            placeNumberBtn2=2;

                        }else if(placeNumberBtn2==4)
                        {
                            possitionThree(LL_text_box,btn_word_two);
                            placeNumberBtn2=3;

                        }else if(placeNumberBtn2==5)
                        {
                            possitionFour(LL_text_box,btn_word_two);
                            placeNumberBtn2=4;

                        }else if(placeNumberBtn2==6)
                        {
                            possitionFive(LL_text_box,btn_word_two);
                            placeNumberBtn2=5;

                        }else if(placeNumberBtn2==7)
                        {
                            possitionSix(LL_text_box,btn_word_two);
                            placeNumberBtn2=6;

                        }else if(placeNumberBtn2==8)
                        {
                            possitionSeven(LL_text_box,btn_word_two);
                            placeNumberBtn2=7;

                        }
                    }
                }
                if (p4 % 2 == 0) {
                    // Example: button three leaves slot 3 and button four is in slot 8; button
                    // four moves to slot 7 at 20 dp, 120 dp.
                    if (placeNumberBtn3<placeNumberBtn4 && placeNumberBtn4!=1) {

                        if (placeNumberBtn4==2)
                        {
                            possitionOne(LL_text_box,btn_word_four);
                            placeNumberBtn4=1;

                        }else if(placeNumberBtn4==3)
                        {
                            possitionTwo(LL_text_box,btn_word_four);
                            placeNumberBtn4=2;

                        }else if(placeNumberBtn4==4)
                        {
                            possitionThree(LL_text_box,btn_word_four);
                            placeNumberBtn4=3;

                        }else if(placeNumberBtn4==5)
                        {
                            possitionFour(LL_text_box,btn_word_four);
                            placeNumberBtn4=4;

                        }else if(placeNumberBtn4==6)
                        {
                            possitionFive(LL_text_box,btn_word_four);
                            placeNumberBtn4=5;

                        }else if(placeNumberBtn4==7)
                        {
                            possitionSix(LL_text_box,btn_word_four);
                            placeNumberBtn4=6;

                        }else if(placeNumberBtn4==8)
                        {
                            possitionSeven(LL_text_box,btn_word_four);
                            placeNumberBtn4=7;

                        }
                    }
                }
                if (p5 % 2 == 0) {
                    // Example: button three leaves slot 5 and button five is in slot 6; button
                    // five moves to slot 5 at 110 dp, 69 dp.
                    if (placeNumberBtn3<placeNumberBtn5 && placeNumberBtn5!=1) {

                        if (placeNumberBtn5==2)
                        {
                            possitionOne(LL_text_box,btn_word_five);
                            placeNumberBtn5=1;

                        }else if(placeNumberBtn5==3)
                        {
                            possitionTwo(LL_text_box,btn_word_five);
                            placeNumberBtn5=2;

                        }else if(placeNumberBtn5==4)
                        {
                            possitionThree(LL_text_box,btn_word_five);
                            placeNumberBtn5=3;

                        }else if(placeNumberBtn5==5)
                        {
                            possitionFour(LL_text_box,btn_word_five);
                            placeNumberBtn5=4;

                        }else if(placeNumberBtn5==6)
                        {
                            possitionFive(LL_text_box,btn_word_five);
                            placeNumberBtn5=5;

                        }else if(placeNumberBtn5==7)
                        {
                            possitionSix(LL_text_box,btn_word_five);
                            placeNumberBtn5=6;

                        }else if(placeNumberBtn5==8)
                        {
                            possitionSeven(LL_text_box,btn_word_five);
                            placeNumberBtn5=7;

                        }
                    }
                }
                if (p6 % 2 == 0) {
                    // Example: button three leaves slot 4 and button six is in slot 3; 4 < 3 is
                    // false, so button six stays.
                    if (placeNumberBtn3<placeNumberBtn6 && placeNumberBtn6!=1) {

                        if (placeNumberBtn6==2)
                        {
                            possitionOne(LL_text_box,btn_word_six);
                            placeNumberBtn6=1;

                        }else if(placeNumberBtn6==3)
                        {
                            possitionTwo(LL_text_box,btn_word_six);
                            placeNumberBtn6=2;

                        }else if(placeNumberBtn6==4)
                        {
                            possitionThree(LL_text_box,btn_word_six);
                            placeNumberBtn6=3;

                        }else if(placeNumberBtn6==5)
                        {
                            possitionFour(LL_text_box,btn_word_six);
                            placeNumberBtn6=4;

                        }else if(placeNumberBtn6==6)
                        {
                            possitionFive(LL_text_box,btn_word_six);
                            placeNumberBtn6=5;

                        }else if(placeNumberBtn6==7)
                        {
                            possitionSix(LL_text_box,btn_word_six);
                            placeNumberBtn6=6;

                        }else if(placeNumberBtn6==8)
                        {
                            possitionSeven(LL_text_box,btn_word_six);
                            placeNumberBtn6=7;

                        }
                    }
                }
                if (p7 % 2 == 0) {
                    // Button seven moves down one slot only if it sits above the slot button three
                    // left.
                    if (placeNumberBtn3<placeNumberBtn7 && placeNumberBtn7!=1) {

                        if (placeNumberBtn7==2)
                        {
                            possitionOne(LL_text_box,btn_word_seven);
                            placeNumberBtn7=1;

                        }else if(placeNumberBtn7==3)
                        {
                            possitionTwo(LL_text_box,btn_word_seven);
                            placeNumberBtn7=2;

                        }else if(placeNumberBtn7==4)
                        {
                            possitionThree(LL_text_box,btn_word_seven);
                            placeNumberBtn7=3;

                        }else if(placeNumberBtn7==5)
                        {
                            possitionFour(LL_text_box,btn_word_seven);
                            placeNumberBtn7=4;

                        }else if(placeNumberBtn7==6)
                        {
                            possitionFive(LL_text_box,btn_word_seven);
                            placeNumberBtn7=5;

                        }else if(placeNumberBtn7==7)
                        {
                            possitionSix(LL_text_box,btn_word_seven);
                            placeNumberBtn7=6;

                        }else if(placeNumberBtn7==8)
                        {
                            possitionSeven(LL_text_box,btn_word_seven);
                            placeNumberBtn7=7;

                        }
                    }
                }
                if (p8 % 2 == 0) {
                    // Button eight closes the checks for this tap; the freed slot is now taken by
                    // the word above it, if any.
                    if (placeNumberBtn3<placeNumberBtn8 && placeNumberBtn8!=1) {

                        if (placeNumberBtn8==2)
                        {
                            possitionOne(LL_text_box,btn_word_eight);
                            placeNumberBtn8=1;

                        }else if(placeNumberBtn8==3)
                        {
                            possitionTwo(LL_text_box,btn_word_eight);
                            placeNumberBtn8=2;

                        }else if(placeNumberBtn8==4)
                        {
                            possitionThree(LL_text_box,btn_word_eight);
                            placeNumberBtn8=3;

                        }else if(placeNumberBtn8==5)
                        {
                            possitionFour(LL_text_box,btn_word_eight);
                            placeNumberBtn8=4;

                        }else if(placeNumberBtn8==6)
                        {
                            possitionFive(LL_text_box,btn_word_eight);
                            placeNumberBtn8=5;

                        }else if(placeNumberBtn8==7)
                        {
                            possitionSix(LL_text_box,btn_word_eight);
                            placeNumberBtn8=6;

                        }else if(placeNumberBtn8==8)
                        {
                            possitionSeven(LL_text_box,btn_word_eight);
                            placeNumberBtn8=7;

                        }
                    }
                }

            } else {
                // Button three's word is appended after all earlier placements, matching its slot.
                result.add(btn_word_three.getText().toString());
                // Example: with four words placed, possition is 4 and button three takes slot 5 at
                // 110 dp, 69 dp.
                if (possition == 0) {
                    //0
                    possition = possition + 1;//1
                    placeNumberBtn3=1;
                    possitionOne(LL_text_box, btn_word_three);

                } else if (possition == 1) {
                    //1
                    possition = possition + 1;//2
                    placeNumberBtn3=2;
                    possitionTwo(LL_text_box, btn_word_three);

                } else if (possition == 2) {
                    //2
                    possition = possition + 1;//3
                    placeNumberBtn3=3;
                    // Slot 3 puts button three at the end of the top row.
                    possitionThree(LL_text_box, btn_word_three);

                } else if (possition == 3) {
                    //3
                    possition = possition + 1;//4
                    placeNumberBtn3=4;
                    possitionFour(LL_text_box, btn_word_three);

                } else if (possition == 4) {
                    //4
                    possition = possition + 1;//5
                    placeNumberBtn3=5;
                    possitionFive(LL_text_box, btn_word_three);

                } else if (possition == 5) {
                    //5
                    possition = possition + 1;//6
                    placeNumberBtn3=6;
                    // Slot 6 puts it at the end of the second row, 200 dp, 69 dp.
                    possitionSix(LL_text_box, btn_word_three);

                } else if (possition == 6) {
                    //6
                    possition = possition + 1;//7
                    placeNumberBtn3=7;
                    possitionSeven(LL_text_box, btn_word_three);

                } else if (possition == 7) {
                    //7
                    possition = possition + 1;//8
                    placeNumberBtn3=8;
                    // Slot 8, the middle of the bottom row.
                    possitionEight(LL_text_box, btn_word_three);

                }
            }
        }
        if (view.getId() == R.id.btn_word_four) {
            // Parity counter for button four, same rule as the others.
            p4++;

            if (p4 % 2 != 0) {
                // Button four's start point is 270 dp left, 200 dp top, the last column of the
                // first start row.
                returnPossition(LL_text_box, btn_word_four, 270, 200,placeNumberBtn4);
                if (p1 % 2 == 0) {
                    // Example: button four leaves slot 1 and button one is in slot 2; button one
                    // moves to slot 1.
                    if (placeNumberBtn4<placeNumberBtn1 && placeNumberBtn1!=1) {

                        if (placeNumberBtn1==2)
                        {
                            possitionOne(LL_text_box,btn_word_one);
                            placeNumberBtn1=1;

                        }else if(placeNumberBtn1==3)
                        {
                            possitionTwo(LL_text_box,btn_word_one);
                            placeNumberBtn1=2;

                        }else if(placeNumberBtn1==4)
                        {
                            possitionThree(LL_text_box,btn_word_one);
                            placeNumberBtn1=3;

                        }else if(placeNumberBtn1==5)
                        {
                            possitionFour(LL_text_box,btn_word_one);
                            placeNumberBtn1=4;

                        }else if(placeNumberBtn1==6)
                        {
                            possitionFive(LL_text_box,btn_word_one);
                            placeNumberBtn1=5;

                        }else if(placeNumberBtn1==7)
                        {
                            possitionSix(LL_text_box,btn_word_one);
                            placeNumberBtn1=6;

                        }else if(placeNumberBtn1==8)
                        {
                            possitionSeven(LL_text_box,btn_word_one);
                            placeNumberBtn1=7;

                        }
                    }
                }
                if (p2 % 2 == 0) {
                    // Example: button four leaves slot 3 and button two is in slot 7; button two
                    // moves to slot 6 at 200 dp, 69 dp.
                    if (placeNumberBtn4<placeNumberBtn2 && placeNumberBtn2!=1) {

                        if (placeNumberBtn2==2)
                        {
                            possitionOne(LL_text_box,btn_word_two);
                            placeNumberBtn2=1;

                        }else if(placeNumberBtn2==3)
                        {
                            possitionTwo(LL_text_box,btn_word_two);
                            placeNumberBtn2=2;

                        }else if(placeNumberBtn2==4)
                        {
                            possitionThree(LL_text_box,btn_word_two);
                            placeNumberBtn2=3;

                        }else if(placeNumberBtn2==5)
                        {
                            possitionFour(LL_text_box,btn_word_two);
                            placeNumberBtn2=4;

                        }else if(placeNumberBtn2==6)
                        {
                            possitionFive(LL_text_box,btn_word_two);
                            placeNumberBtn2=5;

                        }else if(placeNumberBtn2==7)
                        {
                            possitionSix(LL_text_box,btn_word_two);
                            placeNumberBtn2=6;

                        }else if(placeNumberBtn2==8)
                        {
                            possitionSeven(LL_text_box,btn_word_two);
                            placeNumberBtn2=7;

                        }
                    }
                }
                if (p3 % 2 == 0) {
                    // Example: button four leaves slot 6 and button three is in slot 8; button
                    // three moves to slot 7.
                    if (placeNumberBtn4<placeNumberBtn3 && placeNumberBtn3!=1) {

                        if (placeNumberBtn3==2)
                        {
                            possitionOne(LL_text_box,btn_word_three);
                            placeNumberBtn3=1;

                        }else if(placeNumberBtn3==3)
                        {
                            possitionTwo(LL_text_box,btn_word_three);
                            placeNumberBtn3=2;

                        }else if(placeNumberBtn3==4)
                        {
                            possitionThree(LL_text_box,btn_word_three);
                            placeNumberBtn3=3;

                        }else if(placeNumberBtn3==5)
                        {
                            possitionFour(LL_text_box,btn_word_three);
                            placeNumberBtn3=4;

                        }else if(placeNumberBtn3==6)
                        {
                            possitionFive(LL_text_box,btn_word_three);
                            placeNumberBtn3=5;

                        }else if(placeNumberBtn3==7)
                        {
                            possitionSix(LL_text_box,btn_word_three);
                            placeNumberBtn3=6;

                        }else if(placeNumberBtn3==8)
                        {
                            possitionSeven(LL_text_box,btn_word_three);
                            placeNumberBtn3=7;

                        }
                    }
                }
                if (p5 % 2 == 0) {
                    // Example: button four leaves slot 2 and button five is in slot 3; button five
                    // moves to slot 2 at 110 dp, 18 dp.
                    if (placeNumberBtn4<placeNumberBtn5 && placeNumberBtn5!=1) {

                        if (placeNumberBtn5==2)
                        {
                            possitionOne(LL_text_box,btn_word_five);
                            placeNumberBtn5=1;

                        }else if(placeNumberBtn5==3)
                        {
                            possitionTwo(LL_text_box,btn_word_five);
                            placeNumberBtn5=2;

                        }else if(placeNumberBtn5==4)
                        {
                            possitionThree(LL_text_box,btn_word_five);
                            placeNumberBtn5=3;

                        }else if(placeNumberBtn5==5)
                        {
                            possitionFour(LL_text_box,btn_word_five);
                            placeNumberBtn5=4;

                        }else if(placeNumberBtn5==6)
                        {
                            possitionFive(LL_text_box,btn_word_five);
                            placeNumberBtn5=5;

                        }else if(placeNumberBtn5==7)
                        {
                            possitionSix(LL_text_box,btn_word_five);
                            placeNumberBtn5=6;

                        }else if(placeNumberBtn5==8)
                        {
                            possitionSeven(LL_text_box,btn_word_five);
                            placeNumberBtn5=7;

                        }
                    }
                }
                if (p6 % 2 == 0) {
                    // Button six moves down only when its own counter is even and its slot is
                    // above the freed one.
                    if (placeNumberBtn4<placeNumberBtn6 && placeNumberBtn6!=1) {

                        if (placeNumberBtn6==2)
                        {
                            possitionOne(LL_text_box,btn_word_six);
                            placeNumberBtn6=1;

                        }else if(placeNumberBtn6==3)
                        {
                            possitionTwo(LL_text_box,btn_word_six);
                            placeNumberBtn6=2;

                        }else if(placeNumberBtn6==4)
                        {
                            possitionThree(LL_text_box,btn_word_six);
                            placeNumberBtn6=3;

                        }else if(placeNumberBtn6==5)
                        {
                            possitionFour(LL_text_box,btn_word_six);
                            placeNumberBtn6=4;

                        }else if(placeNumberBtn6==6)
                        {
                            possitionFive(LL_text_box,btn_word_six);
                            placeNumberBtn6=5;

                        }else if(placeNumberBtn6==7)
                        {
                            possitionSix(LL_text_box,btn_word_six);
                            placeNumberBtn6=6;

                        }else if(placeNumberBtn6==8)
                        {
                            possitionSeven(LL_text_box,btn_word_six);
                            placeNumberBtn6=7;

                        }
                    }
                }
                if (p7 % 2 == 0) {
                    // Example: button four leaves slot 5 and button seven is in slot 6; button
                    // seven moves to slot 5.
                    if (placeNumberBtn4<placeNumberBtn7 && placeNumberBtn7!=1) {

                        if (placeNumberBtn7==2)
                        {
                            possitionOne(LL_text_box,btn_word_seven);
                            placeNumberBtn7=1;

                        }else if(placeNumberBtn7==3)
                        {
                            possitionTwo(LL_text_box,btn_word_seven);
                            placeNumberBtn7=2;

                        }else if(placeNumberBtn7==4)
                        {
                            possitionThree(LL_text_box,btn_word_seven);
                            placeNumberBtn7=3;

                        }else if(placeNumberBtn7==5)
                        {
                            possitionFour(LL_text_box,btn_word_seven);
                            placeNumberBtn7=4;

                        }else if(placeNumberBtn7==6)
                        {
                            possitionFive(LL_text_box,btn_word_seven);
                            placeNumberBtn7=5;

                        }else if(placeNumberBtn7==7)
                        {
                            possitionSix(LL_text_box,btn_word_seven);
                            placeNumberBtn7=6;

                        }else if(placeNumberBtn7==8)
                        {
                            possitionSeven(LL_text_box,btn_word_seven);
                            placeNumberBtn7=7;

                        }
                    }
                }
                if (p8 % 2 == 0) {
                    // Example: button four leaves slot 7 and button eight is in slot 8; button
                    // eight moves to slot 7 at 20 dp, 120 dp.
                    if (placeNumberBtn4<placeNumberBtn8 && placeNumberBtn8!=1) {

                        if (placeNumberBtn8==2)
                        {
                            possitionOne(LL_text_box,btn_word_eight);
                            placeNumberBtn8=1;

                        }else if(placeNumberBtn8==3)
                        {
                            possitionTwo(LL_text_box,btn_word_eight);
                            placeNumberBtn8=2;

                        }else if(placeNumberBtn8==4)
                        {
                            possitionThree(LL_text_box,btn_word_eight);
                            placeNumberBtn8=3;

                        }else if(placeNumberBtn8==5)
                        {
                            possitionFour(LL_text_box,btn_word_eight);
                            placeNumberBtn8=4;

                        }else if(placeNumberBtn8==6)
                        {
                            possitionFive(LL_text_box,btn_word_eight);
                            placeNumberBtn8=5;

                        }else if(placeNumberBtn8==7)
                        {
                            possitionSix(LL_text_box,btn_word_eight);
                            placeNumberBtn8=6;

                        }else if(placeNumberBtn8==8)
                        {
                            possitionSeven(LL_text_box,btn_word_eight);
                            placeNumberBtn8=7;

                        }
                    }
                }

            } else {
                // Appended before the slot is chosen, so result and the slot order stay in step.
                result.add(btn_word_four.getText().toString());
                // Example: with one word placed, button four takes slot 2 at 110 dp, 18 dp.
                if (possition == 0) {
                    //0
                    possition = possition + 1;//1
                    placeNumberBtn4=1;
                    possitionOne(LL_text_box, btn_word_four);

                } else if (possition == 1) {
                    //1
                    possition = possition + 1;//2
                    placeNumberBtn4=2;
                    possitionTwo(LL_text_box, btn_word_four);

                } else if (possition == 2) {
                    //2
                    possition = possition + 1;//3
                    placeNumberBtn4=3;
                    possitionThree(LL_text_box, btn_word_four);

                } else if (possition == 3) {
                    //3
                    possition = possition + 1;//4
                    placeNumberBtn4=4;
                    // Slot 4 opens the second row at 20 dp left, 69 dp top.
                    possitionFour(LL_text_box, btn_word_four);

                } else if (possition == 4) {
                    //4
                    possition = possition + 1;//5
                    placeNumberBtn4=5;
                    possitionFive(LL_text_box, btn_word_four);

                } else if (possition == 5) {
                    //5
                    possition = possition + 1;//6
                    placeNumberBtn4=6;
                    possitionSix(LL_text_box, btn_word_four);

                } else if (possition == 6) {
                    //6
                    possition = possition + 1;//7
                    placeNumberBtn4=7;
                    possitionSeven(LL_text_box, btn_word_four);

                } else if (possition == 7) {
                    //7
                    possition = possition + 1;//8
                    placeNumberBtn4=8;
                    // Slot 8 is the last cell; the chain has no case beyond possition 7.
                    possitionEight(LL_text_box, btn_word_four);

                }
            }
        }
        if (view.getId() == R.id.btn_word_five) {
            // Parity counter for button five.
            p5++;

            if (p5 % 2 != 0) {
                // Button five's start point is 0 dp left, 251 dp top, the start of the second
                // start row, 51 dp below button one.
                returnPossition(LL_text_box, btn_word_five, 0, 251,placeNumberBtn5);
                if (p1 % 2 == 0) {
                    // Example: button five leaves slot 3 and button one is in slot 5; button one
                    // moves to slot 4.
                    if (placeNumberBtn5<placeNumberBtn1 && placeNumberBtn1!=1) {

                        if (placeNumberBtn1==2)
                        {
                            possitionOne(LL_text_box,btn_word_one);
                            placeNumberBtn1=1;

                        }else if(placeNumberBtn1==3)
                        {
                            possitionTwo(LL_text_box,btn_word_one);
                            placeNumberBtn1=2;

                        }else if(placeNumberBtn1==4)
                        {
                            possitionThree(LL_text_box,btn_word_one);
                            placeNumberBtn1=3;

                        }else if(placeNumberBtn1==5)
                        {
                            possitionFour(LL_text_box,btn_word_one);
                            placeNumberBtn1=4;

                        }else if(placeNumberBtn1==6)
                        {
                            possitionFive(LL_text_box,btn_word_one);
                            placeNumberBtn1=5;

                        }else if(placeNumberBtn1==7)
                        {
                            possitionSix(LL_text_box,btn_word_one);
                            placeNumberBtn1=6;

                        }else if(placeNumberBtn1==8)
                        {
                            possitionSeven(LL_text_box,btn_word_one);
                            placeNumberBtn1=7;

                        }
                    }
                }
                if (p2 % 2 == 0) {
                    // Example: button five leaves slot 1 and button two is in slot 3; button two
                    // moves to slot 2.
                    if (placeNumberBtn5<placeNumberBtn2 && placeNumberBtn2!=1) {

                        if (placeNumberBtn2==2)
                        {
                            possitionOne(LL_text_box,btn_word_two);
                            placeNumberBtn2=1;

                        }else if(placeNumberBtn2==3)
                        {
                            possitionTwo(LL_text_box,btn_word_two);
                            placeNumberBtn2=2;

                        }else if(placeNumberBtn2==4)
                        {
                            possitionThree(LL_text_box,btn_word_two);
                            placeNumberBtn2=3;

                        }else if(placeNumberBtn2==5)
                        {
                            possitionFour(LL_text_box,btn_word_two);
                            placeNumberBtn2=4;

                        }else if(placeNumberBtn2==6)
                        {
                            possitionFive(LL_text_box,btn_word_two);
                            placeNumberBtn2=5;

                        }else if(placeNumberBtn2==7)
                        {
                            possitionSix(LL_text_box,btn_word_two);
                            placeNumberBtn2=6;

                        }else if(placeNumberBtn2==8)
                        {
                            possitionSeven(LL_text_box,btn_word_two);
                            placeNumberBtn2=7;

                        }
                    }
                }
                if (p3 % 2 == 0) {
                    // Example: button five leaves slot 6 and button three is in slot 7; button
                    // three moves to slot 6 at 200 dp, 69 dp.
                    if (placeNumberBtn5<placeNumberBtn3 && placeNumberBtn3!=1) {

                        if (placeNumberBtn3==2)
                        {
                            possitionOne(LL_text_box,btn_word_three);
                            placeNumberBtn3=1;

                        }else if(placeNumberBtn3==3)
                        {
                            possitionTwo(LL_text_box,btn_word_three);
                            placeNumberBtn3=2;

                        }else if(placeNumberBtn3==4)
                        {
                            possitionThree(LL_text_box,btn_word_three);
                            placeNumberBtn3=3;

                        }else if(placeNumberBtn3==5)
                        {
                            possitionFour(LL_text_box,btn_word_three);
                            placeNumberBtn3=4;

                        }else if(placeNumberBtn3==6)
                        {
                            possitionFive(LL_text_box,btn_word_three);
                            placeNumberBtn3=5;

                        }else if(placeNumberBtn3==7)
                        {
                            possitionSix(LL_text_box,btn_word_three);
                            placeNumberBtn3=6;

                        }else if(placeNumberBtn3==8)
                        {
                            possitionSeven(LL_text_box,btn_word_three);
                            placeNumberBtn3=7;

                        }
                    }
                }
                if (p4 % 2 == 0) {
                    // Example: button five leaves slot 2 and button four is in slot 4; button four
                    // moves to slot 3 at 200 dp, 18 dp.
                    if (placeNumberBtn5<placeNumberBtn4 && placeNumberBtn4!=1) {

                        if (placeNumberBtn4==2)
                        {
                            possitionOne(LL_text_box,btn_word_four);
                            placeNumberBtn4=1;

                        }else if(placeNumberBtn4==3)
                        {
                            possitionTwo(LL_text_box,btn_word_four);
                            placeNumberBtn4=2;

                        }else if(placeNumberBtn4==4)
                        {
                            possitionThree(LL_text_box,btn_word_four);
                            placeNumberBtn4=3;

                        }else if(placeNumberBtn4==5)
                        {
                            possitionFour(LL_text_box,btn_word_four);
                            placeNumberBtn4=4;

                        }else if(placeNumberBtn4==6)
                        {
                            possitionFive(LL_text_box,btn_word_four);
                            placeNumberBtn4=5;

                        }else if(placeNumberBtn4==7)
                        {
                            possitionSix(LL_text_box,btn_word_four);
                            placeNumberBtn4=6;

                        }else if(placeNumberBtn4==8)
                        {
                            possitionSeven(LL_text_box,btn_word_four);
                            placeNumberBtn4=7;

                        }
                    }
                }

                if (p6 % 2 == 0) {
                    // Example: button five leaves slot 4 and button six is in slot 5; button six
                    // moves to slot 4.
                    if (placeNumberBtn5<placeNumberBtn6 && placeNumberBtn6!=1) {

                        if (placeNumberBtn6==2)
                        {
                            possitionOne(LL_text_box,btn_word_six);
                            placeNumberBtn6=1;

                        }else if(placeNumberBtn6==3)
                        {
                            possitionTwo(LL_text_box,btn_word_six);
                            placeNumberBtn6=2;

                        }else if(placeNumberBtn6==4)
                        {
                            possitionThree(LL_text_box,btn_word_six);
                            placeNumberBtn6=3;

                        }else if(placeNumberBtn6==5)
                        {
                            possitionFour(LL_text_box,btn_word_six);
                            placeNumberBtn6=4;

                        }else if(placeNumberBtn6==6)
                        {
                            possitionFive(LL_text_box,btn_word_six);
                            placeNumberBtn6=5;

                        }else if(placeNumberBtn6==7)
                        {
                            possitionSix(LL_text_box,btn_word_six);
                            placeNumberBtn6=6;

                        }else if(placeNumberBtn6==8)
                        {
                            possitionSeven(LL_text_box,btn_word_six);
                            placeNumberBtn6=7;

                        }
                    }
                }
                if (p7 % 2 == 0) {
                    // Button seven is shifted by the same rule; an odd p7 skips it however old its
                    // slot number is.
                    if (placeNumberBtn5<placeNumberBtn7 && placeNumberBtn7!=1) {

                        if (placeNumberBtn7==2)
                        {
                            possitionOne(LL_text_box,btn_word_seven);
                            placeNumberBtn7=1;

                        }else if(placeNumberBtn7==3)
                        {
                            possitionTwo(LL_text_box,btn_word_seven);
                            placeNumberBtn7=2;

                        }else if(placeNumberBtn7==4)
                        {
                            possitionThree(LL_text_box,btn_word_seven);
                            placeNumberBtn7=3;

                        }else if(placeNumberBtn7==5)
                        {
                            possitionFour(LL_text_box,btn_word_seven);
                            placeNumberBtn7=4;

                        }else if(placeNumberBtn7==6)
                        {
                            possitionFive(LL_text_box,btn_word_seven);
                            placeNumberBtn7=5;

                        }else if(placeNumberBtn7==7)
                        {
                            possitionSix(LL_text_box,btn_word_seven);
                            placeNumberBtn7=6;

                        }else if(placeNumberBtn7==8)
                        {
                            possitionSeven(LL_text_box,btn_word_seven);
                            placeNumberBtn7=7;

                        }
                    }
                }
                if (p8 % 2 == 0) {
                    // Example: button five leaves slot 7 and button eight is in slot 8; button
                    // eight moves to slot 7.
                    if (placeNumberBtn5<placeNumberBtn8 && placeNumberBtn8!=1) {

                        if (placeNumberBtn8==2)
                        {
                            possitionOne(LL_text_box,btn_word_eight);
                            placeNumberBtn8=1;

                        }else if(placeNumberBtn8==3)
                        {
                            possitionTwo(LL_text_box,btn_word_eight);
                            placeNumberBtn8=2;

                        }else if(placeNumberBtn8==4)
                        {
                            possitionThree(LL_text_box,btn_word_eight);
                            placeNumberBtn8=3;

                        }else if(placeNumberBtn8==5)
                        {
                            possitionFour(LL_text_box,btn_word_eight);
                            placeNumberBtn8=4;

                        }else if(placeNumberBtn8==6)
                        {
                            possitionFive(LL_text_box,btn_word_eight);
                            placeNumberBtn8=5;

                        }else if(placeNumberBtn8==7)
                        {
                            possitionSix(LL_text_box,btn_word_eight);
                            placeNumberBtn8=6;

                        }else if(placeNumberBtn8==8)
                        {
                            possitionSeven(LL_text_box,btn_word_eight);
                            placeNumberBtn8=7;

                        }
                    }
                }

            } else {
                // Appended to result before the slot move.
                result.add(btn_word_five.getText().toString());
                // Example: with six words placed, button five takes slot 7 at 20 dp, 120 dp.
                if (possition == 0) {
                    //0
                    possition = possition + 1;//1
                    placeNumberBtn5=1;
                    possitionOne(LL_text_box, btn_word_five);

                } else if (possition == 1) {
                    //1
                    possition = possition + 1;//2
                    placeNumberBtn5=2;
                    possitionTwo(LL_text_box, btn_word_five);

                } else if (possition == 2) {
                    //2
                    possition = possition + 1;//3
                    placeNumberBtn5=3;
                    // Slot 3, top row, 200 dp left.
                    possitionThree(LL_text_box, btn_word_five);

                } else if (possition == 3) {
                    //3
                    possition = possition + 1;//4
                    placeNumberBtn5=4;
                    possitionFour(LL_text_box, btn_word_five);

                } else if (possition == 4) {
                    //4
                    possition = possition + 1;//5
                    placeNumberBtn5=5;
                    possitionFive(LL_text_box, btn_word_five);

                } else if (possition == 5) {
                    //5
                    possition = possition + 1;//6
                    placeNumberBtn5=6;
                    // Slot 6, end of the second row.
                    possitionSix(LL_text_box, btn_word_five);

                } else if (possition == 6) {
                    //6
                    possition = possition + 1;//7
                    placeNumberBtn5=7;
                    possitionSeven(LL_text_box, btn_word_five);

                } else if (possition == 7) {
                    //7
                    possition = possition + 1;//8
                    placeNumberBtn5=8;
                    // Slot 8, reached only with every other button placed.
                    possitionEight(LL_text_box, btn_word_five);

                }
            }
        }
        if (view.getId() == R.id.btn_word_six) {
            // Parity counter for button six.
            p6++;

            if (p6 % 2 != 0) {
                // Button six's start point is 90 dp left, 251 dp top, under button two's.
                returnPossition(LL_text_box, btn_word_six, 90, 251,placeNumberBtn6);
                if (p1 % 2 == 0) {
                    // Example: button six leaves slot 2 and button one is in slot 3; button one
                    // moves to slot 2.
                    if (placeNumberBtn6<placeNumberBtn1 && placeNumberBtn1!=1) {

                        if (placeNumberBtn1==2)
                        {
                            possitionOne(LL_text_box,btn_word_one);
                            placeNumberBtn1=1;

                        }else if(placeNumberBtn1==3)
                        {
                            possitionTwo(LL_text_box,btn_word_one);
                            placeNumberBtn1=2;

                        }else if(placeNumberBtn1==4)
                        {
                            possitionThree(LL_text_box,btn_word_one);
                            placeNumberBtn1=3;

                        }else if(placeNumberBtn1==5)
                        {
                            possitionFour(LL_text_box,btn_word_one);
                            placeNumberBtn1=4;

                        }else if(placeNumberBtn1==6)
                        {
                            possitionFive(LL_text_box,btn_word_one);
                            placeNumberBtn1=5;

                        }else if(placeNumberBtn1==7)
                        {
                            possitionSix(LL_text_box,btn_word_one);
                            placeNumberBtn1=6;

                        }else if(placeNumberBtn1==8)
                        {
                            possitionSeven(LL_text_box,btn_word_one);
                            placeNumberBtn1=7;

                        }
                    }
                }
                if (p2 % 2 == 0) {
                    // Example: button six leaves slot 5 and button two is in slot 8; button two
                    // moves to slot 7.
                    if (placeNumberBtn6<placeNumberBtn2 && placeNumberBtn2!=1) {

                        if (placeNumberBtn2==2)
                        {
                            possitionOne(LL_text_box,btn_word_two);
                            placeNumberBtn2=1;

                        }else if(placeNumberBtn2==3)
                        {
                            possitionTwo(LL_text_box,btn_word_two);
                            placeNumberBtn2=2;

                        }else if(placeNumberBtn2==4)
                        {
                            possitionThree(LL_text_box,btn_word_two);
                            placeNumberBtn2=3;

                        }else if(placeNumberBtn2==5)
                        {
                            possitionFour(LL_text_box,btn_word_two);
                            placeNumberBtn2=4;

                        }else if(placeNumberBtn2==6)
                        {
                            possitionFive(LL_text_box,btn_word_two);
                            placeNumberBtn2=5;

                        }else if(placeNumberBtn2==7)
                        {
                            possitionSix(LL_text_box,btn_word_two);
                            placeNumberBtn2=6;

                        }else if(placeNumberBtn2==8)
                        {
                            possitionSeven(LL_text_box,btn_word_two);
                            placeNumberBtn2=7;

                        }
                    }
                }
                if (p3 % 2 == 0) {
                    // Example: button six leaves slot 1 and button three is in slot 4; button
                    // three moves to slot 3.
                    if (placeNumberBtn6<placeNumberBtn3 && placeNumberBtn3!=1) {

                        if (placeNumberBtn3==2)
                        {
                            possitionOne(LL_text_box,btn_word_three);
                            placeNumberBtn3=1;

                        }else if(placeNumberBtn3==3)
                        {
                            possitionTwo(LL_text_box,btn_word_three);
                            placeNumberBtn3=2;

                        }else if(placeNumberBtn3==4)
                        {
                            possitionThree(LL_text_box,btn_word_three);
                            placeNumberBtn3=3;

                        }else if(placeNumberBtn3==5)
                        {
                            possitionFour(LL_text_box,btn_word_three);
                            placeNumberBtn3=4;

                        }else if(placeNumberBtn3==6)
                        {
                            possitionFive(LL_text_box,btn_word_three);
                            placeNumberBtn3=5;

                        }else if(placeNumberBtn3==7)
                        {
                            possitionSix(LL_text_box,btn_word_three);
                            placeNumberBtn3=6;

                        }else if(placeNumberBtn3==8)
                        {
                            possitionSeven(LL_text_box,btn_word_three);
                            placeNumberBtn3=7;

                        }
                    }
                }
                if (p4 % 2 == 0) {
                    // Example: button six leaves slot 3 and button four is in slot 6; button four
                    // moves to slot 5.
                    if (placeNumberBtn6<placeNumberBtn4 && placeNumberBtn4!=1) {

                        if (placeNumberBtn4==2)
                        {
                            possitionOne(LL_text_box,btn_word_four);
                            placeNumberBtn4=1;

                        }else if(placeNumberBtn4==3)
                        {
                            possitionTwo(LL_text_box,btn_word_four);
                            placeNumberBtn4=2;

                        }else if(placeNumberBtn4==4)
                        {
                            possitionThree(LL_text_box,btn_word_four);
                            placeNumberBtn4=3;

                        }else if(placeNumberBtn4==5)
                        {
                            possitionFour(LL_text_box,btn_word_four);
                            placeNumberBtn4=4;

                        }else if(placeNumberBtn4==6)
                        {
                            possitionFive(LL_text_box,btn_word_four);
                            placeNumberBtn4=5;

                        }else if(placeNumberBtn4==7)
                        {
                            possitionSix(LL_text_box,btn_word_four);
                            placeNumberBtn4=6;

                        }else if(placeNumberBtn4==8)
                        {
                            possitionSeven(LL_text_box,btn_word_four);
                            placeNumberBtn4=7;

                        }
                    }
                }
                if (p5 % 2 == 0) {
                    // Example: button six leaves slot 7 and button five is in slot 5; 7 < 5 is
                    // false, so button five stays.
                    if (placeNumberBtn6<placeNumberBtn5 && placeNumberBtn5!=1) {

                        if (placeNumberBtn5==2)
                        {
                            possitionOne(LL_text_box,btn_word_five);
                            placeNumberBtn5=1;

                        }else if(placeNumberBtn5==3)
                        {
                            possitionTwo(LL_text_box,btn_word_five);
                            placeNumberBtn5=2;

                        }else if(placeNumberBtn5==4)
                        {
                            possitionThree(LL_text_box,btn_word_five);
                            placeNumberBtn5=3;

                        }else if(placeNumberBtn5==5)
                        {
                            possitionFour(LL_text_box,btn_word_five);
                            placeNumberBtn5=4;

                        }else if(placeNumberBtn5==6)
                        {
                            possitionFive(LL_text_box,btn_word_five);
                            placeNumberBtn5=5;

                        }else if(placeNumberBtn5==7)
                        {
                            possitionSix(LL_text_box,btn_word_five);
                            placeNumberBtn5=6;

                        }else if(placeNumberBtn5==8)
                        {
                            possitionSeven(LL_text_box,btn_word_five);
                            placeNumberBtn5=7;

                        }
                    }
                }
                if (p7 % 2 == 0) {
                    // Example: button six leaves slot 4 and button seven is in slot 7; button
                    // seven moves to slot 6 at 200 dp, 69 dp.
                    if (placeNumberBtn6<placeNumberBtn7 && placeNumberBtn7!=1) {

                        if (placeNumberBtn7==2)
                        {
                            possitionOne(LL_text_box,btn_word_seven);
                            placeNumberBtn7=1;

                        }else if(placeNumberBtn7==3)
                        {
                            possitionTwo(LL_text_box,btn_word_seven);
                            placeNumberBtn7=2;

                        }else if(placeNumberBtn7==4)
                        {
                            possitionThree(LL_text_box,btn_word_seven);
                            placeNumberBtn7=3;

                        }else if(placeNumberBtn7==5)
                        {
                            possitionFour(LL_text_box,btn_word_seven);
                            placeNumberBtn7=4;

                        }else if(placeNumberBtn7==6)
                        {
                            possitionFive(LL_text_box,btn_word_seven);
                            placeNumberBtn7=5;

                        }else if(placeNumberBtn7==7)
                        {
                            possitionSix(LL_text_box,btn_word_seven);
                            placeNumberBtn7=6;

                        }else if(placeNumberBtn7==8)
                        {
                            possitionSeven(LL_text_box,btn_word_seven);
                            placeNumberBtn7=7;

                        }
                    }
                }
                if (p8 % 2 == 0) {
                    // Button eight is checked last for this tap, by the same comparison.
                    if (placeNumberBtn6<placeNumberBtn8 && placeNumberBtn8!=1) {

                        if (placeNumberBtn8==2)
                        {
                            possitionOne(LL_text_box,btn_word_eight);
                            placeNumberBtn8=1;

                        }else if(placeNumberBtn8==3)
                        {
                            possitionTwo(LL_text_box,btn_word_eight);
                            placeNumberBtn8=2;

                        }else if(placeNumberBtn8==4)
                        {
                            possitionThree(LL_text_box,btn_word_eight);
                            placeNumberBtn8=3;

                        }else if(placeNumberBtn8==5)
                        {
                            possitionFour(LL_text_box,btn_word_eight);
                            placeNumberBtn8=4;

                        }else if(placeNumberBtn8==6)
                        {
                            possitionFive(LL_text_box,btn_word_eight);
                            placeNumberBtn8=5;

                        }else if(placeNumberBtn8==7)
                        {
                            possitionSix(LL_text_box,btn_word_eight);
                            placeNumberBtn8=6;

                        }else if(placeNumberBtn8==8)
                        {
                            possitionSeven(LL_text_box,btn_word_eight);
                            placeNumberBtn8=7;

                        }
                    }
                }

            } else {
                // Appended before the slot is chosen.
                result.add(btn_word_six.getText().toString());
                // Example: with three words placed, button six takes slot 4 at 20 dp, 69 dp.
                if (possition == 0) {
                    //0
                    possition = possition + 1;//1
                    placeNumberBtn6=1;
                    possitionOne(LL_text_box, btn_word_six);

                } else if (possition == 1) {
                    //1
                    possition = possition + 1;//2
                    placeNumberBtn6=2;
                    possitionTwo(LL_text_box, btn_word_six);

                } else if (possition == 2) {
                    //2
                    possition = possition + 1;//3
                    placeNumberBtn6=3;
                    // Slot 3, the top row's last cell.
                    possitionThree(LL_text_box, btn_word_six);

                } else if (possition == 3) {
                    //3
                    possition = possition + 1;//4
                    placeNumberBtn6=4;
                    possitionFour(LL_text_box, btn_word_six);

                } else if (possition == 4) {
                    //4
                    possition = possition + 1;//5
                    placeNumberBtn6=5;
                    possitionFive(LL_text_box, btn_word_six);

                } else if (possition == 5) {
                    //5
                    possition = possition + 1;//6
                    placeNumberBtn6=6;
                    // Slot 6, the second row's last cell.
                    possitionSix(LL_text_box, btn_word_six);

                } else if (possition == 6) {
                    //6
                    possition = possition + 1;//7
                    placeNumberBtn6=7;
                    possitionSeven(LL_text_box, btn_word_six);

                } else if (possition == 7) {
                    //7
                    possition = possition + 1;//8
                    placeNumberBtn6=8;
                    // Slot 8, the last cell of the grid.
                    possitionEight(LL_text_box, btn_word_six);

                }
            }
        }
        if (view.getId() == R.id.btn_word_seven) {
            // Parity counter for button seven.
            p7++;

            if (p7 % 2 != 0) {
                // Button seven's start point is 180 dp left, 251 dp top, under button three's.
                returnPossition(LL_text_box, btn_word_seven, 180, 251,placeNumberBtn7);
                if (p1 % 2 == 0) {
                    // Example: button seven leaves slot 6 and button one is in slot 8; button one
                    // moves to slot 7.
                    if (placeNumberBtn7<placeNumberBtn1 && placeNumberBtn1!=1) {

                        if (placeNumberBtn1==2)
                        {
                            possitionOne(LL_text_box,btn_word_one);
                            placeNumberBtn1=1;

                        }else if(placeNumberBtn1==3)
                        {
                            possitionTwo(LL_text_box,btn_word_one);
                            placeNumberBtn1=2;

                        }else if(placeNumberBtn1==4)
                        {
                            possitionThree(LL_text_box,btn_word_one);
                            placeNumberBtn1=3;

                        }else if(placeNumberBtn1==5)
                        {
                            possitionFour(LL_text_box,btn_word_one);
                            placeNumberBtn1=4;

                        }else if(placeNumberBtn1==6)
                        {
                            possitionFive(LL_text_box,btn_word_one);
                            placeNumberBtn1=5;

                        }else if(placeNumberBtn1==7)
                        {
                            possitionSix(LL_text_box,btn_word_one);
                            placeNumberBtn1=6;

                        }else if(placeNumberBtn1==8)
                        {
                            possitionSeven(LL_text_box,btn_word_one);
                            placeNumberBtn1=7;

                        }
                    }
                }
                if (p2 % 2 == 0) {
                    // Example: button seven leaves slot 2 and button two is in slot 5; button two
                    // moves to slot 4 at 20 dp, 69 dp.
                    if (placeNumberBtn7<placeNumberBtn2 && placeNumberBtn2!=1) {

                        if (placeNumberBtn2==2)
                        {
                            possitionOne(LL_text_box,btn_word_two);
                            placeNumberBtn2=1;

                        }else if(placeNumberBtn2==3)
                        {
                            possitionTwo(LL_text_box,btn_word_two);
                            placeNumberBtn2=2;

                        }else if(placeNumberBtn2==4)
                        {
                            possitionThree(LL_text_box,btn_word_two);
                            placeNumberBtn2=3;

                        }else if(placeNumberBtn2==5)
                        {
                            possitionFour(LL_text_box,btn_word_two);
                            placeNumberBtn2=4;

                        }else if(placeNumberBtn2==6)
                        {
                            possitionFive(LL_text_box,btn_word_two);
                            placeNumberBtn2=5;

                        }else if(placeNumberBtn2==7)
                        {
                            possitionSix(LL_text_box,btn_word_two);
                            placeNumberBtn2=6;

                        }else if(placeNumberBtn2==8)
                        {
                            possitionSeven(LL_text_box,btn_word_two);
                            placeNumberBtn2=7;

                        }
                    }
                }
                if (p3 % 2 == 0) {
                    // Example: button seven leaves slot 3 and button three is in slot 4; button
                    // three moves back up to slot 3.
                    if (placeNumberBtn7<placeNumberBtn3 && placeNumberBtn3!=1) {

                        if (placeNumberBtn3==2)
                        {
                            possitionOne(LL_text_box,btn_word_three);
                            placeNumberBtn3=1;

                        }else if(placeNumberBtn3==3)
                        {
                            possitionTwo(LL_text_box,btn_word_three);
                            placeNumberBtn3=2;

                        }else if(placeNumberBtn3==4)
                        {
                            possitionThree(LL_text_box,btn_word_three);
                            placeNumberBtn3=3;

                        }else if(placeNumberBtn3==5)
                        {
                            possitionFour(LL_text_box,btn_word_three);
                            placeNumberBtn3=4;

                        }else if(placeNumberBtn3==6)
                        {
                            possitionFive(LL_text_box,btn_word_three);
                            placeNumberBtn3=5;

                        }else if(placeNumberBtn3==7)
                        {
                            possitionSix(LL_text_box,btn_word_three);
                            placeNumberBtn3=6;

                        }else if(placeNumberBtn3==8)
                        {
                            possitionSeven(LL_text_box,btn_word_three);
                            placeNumberBtn3=7;

                        }
                    }
                }
                if (p4 % 2 == 0) {
                    // Example: button seven leaves slot 1 and button four is in slot 2; button
                    // four moves to slot 1.
                    if (placeNumberBtn7<placeNumberBtn4 && placeNumberBtn4!=1) {

                        if (placeNumberBtn4==2)
                        {
                            possitionOne(LL_text_box,btn_word_four);
                            placeNumberBtn4=1;

                        }else if(placeNumberBtn4==3)
                        {
                            possitionTwo(LL_text_box,btn_word_four);
                            placeNumberBtn4=2;

                        }else if(placeNumberBtn4==4)
                        {
                            possitionThree(LL_text_box,btn_word_four);
                            placeNumberBtn4=3;

                        }else if(placeNumberBtn4==5)
                        {
                            possitionFour(LL_text_box,btn_word_four);
                            placeNumberBtn4=4;

                        }else if(placeNumberBtn4==6)
                        {
                            possitionFive(LL_text_box,btn_word_four);
                            placeNumberBtn4=5;

                        }else if(placeNumberBtn4==7)
                        {
                            possitionSix(LL_text_box,btn_word_four);
                            placeNumberBtn4=6;

                        }else if(placeNumberBtn4==8)
                        {
                            possitionSeven(LL_text_box,btn_word_four);
                            placeNumberBtn4=7;

                        }
                    }
                }

                if (p5 % 2 == 0) {
                    // Example: button seven leaves slot 5 and button five is in slot 7; button
                    // five moves to slot 6.
                    if (placeNumberBtn7<placeNumberBtn5 && placeNumberBtn5!=1) {

                        if (placeNumberBtn5==2)
                        {
                            possitionOne(LL_text_box,btn_word_five);
                            placeNumberBtn5=1;

                        }else if(placeNumberBtn5==3)
                        {
                            possitionTwo(LL_text_box,btn_word_five);
                            placeNumberBtn5=2;

                        }else if(placeNumberBtn5==4)
                        {
                            possitionThree(LL_text_box,btn_word_five);
                            placeNumberBtn5=3;

                        }else if(placeNumberBtn5==5)
                        {
                            possitionFour(LL_text_box,btn_word_five);
                            placeNumberBtn5=4;

                        }else if(placeNumberBtn5==6)
                        {
                            possitionFive(LL_text_box,btn_word_five);
                            placeNumberBtn5=5;

                        }else if(placeNumberBtn5==7)
                        {
                            possitionSix(LL_text_box,btn_word_five);
                            placeNumberBtn5=6;

                        }else if(placeNumberBtn5==8)
                        {
                            possitionSeven(LL_text_box,btn_word_five);
                            placeNumberBtn5=7;

                        }
                    }
                }
                if (p6 % 2 == 0) {
                    // Example: button seven leaves slot 4 and button six is in slot 6; button six
                    // moves to slot 5.
                    if (placeNumberBtn7<placeNumberBtn6 && placeNumberBtn6!=1) {

                        if (placeNumberBtn6==2)
                        {
                            possitionOne(LL_text_box,btn_word_six);
                            placeNumberBtn6=1;

                        }else if(placeNumberBtn6==3)
                        {
                            possitionTwo(LL_text_box,btn_word_six);
                            placeNumberBtn6=2;

                        }else if(placeNumberBtn6==4)
                        {
                            possitionThree(LL_text_box,btn_word_six);
                            placeNumberBtn6=3;

                        }else if(placeNumberBtn6==5)
                        {
                            possitionFour(LL_text_box,btn_word_six);
                            placeNumberBtn6=4;

                        }else if(placeNumberBtn6==6)
                        {
                            possitionFive(LL_text_box,btn_word_six);
                            placeNumberBtn6=5;

                        }else if(placeNumberBtn6==7)
                        {
                            possitionSix(LL_text_box,btn_word_six);
                            placeNumberBtn6=6;

                        }else if(placeNumberBtn6==8)
                        {
                            possitionSeven(LL_text_box,btn_word_six);
                            placeNumberBtn6=7;

                        }
                    }
                }
                if (p8 % 2 == 0) {
                    // Button eight moves down only when placed above the slot button seven left.
                    if (placeNumberBtn7<placeNumberBtn8 && placeNumberBtn8!=1) {

                        if (placeNumberBtn8==2)
                        {
                            possitionOne(LL_text_box,btn_word_eight);
                            placeNumberBtn8=1;

                        }else if(placeNumberBtn8==3)
                        {
                            possitionTwo(LL_text_box,btn_word_eight);
                            placeNumberBtn8=2;

                        }else if(placeNumberBtn8==4)
                        {
                            possitionThree(LL_text_box,btn_word_eight);
                            placeNumberBtn8=3;

                        }else if(placeNumberBtn8==5)
                        {
                            possitionFour(LL_text_box,btn_word_eight);
                            placeNumberBtn8=4;

                        }else if(placeNumberBtn8==6)
                        {
                            possitionFive(LL_text_box,btn_word_eight);
                            placeNumberBtn8=5;

                        }else if(placeNumberBtn8==7)
                        {
                            possitionSix(LL_text_box,btn_word_eight);
                            placeNumberBtn8=6;

                        }else if(placeNumberBtn8==8)
                        {
                            possitionSeven(LL_text_box,btn_word_eight);
                            placeNumberBtn8=7;

                        }
                    }
                }

            } else {
                // Appended before the slot move, keeping result in slot order.
                result.add(btn_word_seven.getText().toString());
                // Example: with five words placed, button seven takes slot 6 at 200 dp, 69 dp.
                if (possition == 0) {
                    //0
                    possition = possition + 1;//1
                    placeNumberBtn7=1;
                    possitionOne(LL_text_box, btn_word_seven);

                } else if (possition == 1) {
                    //1
                    possition = possition + 1;//2
                    placeNumberBtn7=2;
                    possitionTwo(LL_text_box, btn_word_seven);

                } else if (possition == 2) {
                    //2
                    possition = possition + 1;//3
                    placeNumberBtn7=3;
                    // Slot 3 on the top row.
                    possitionThree(LL_text_box, btn_word_seven);

                } else if (possition == 3) {
                    //3
                    possition = possition + 1;//4
                    placeNumberBtn7=4;
                    possitionFour(LL_text_box, btn_word_seven);

                } else if (possition == 4) {
                    //4
                    possition = possition + 1;//5
                    placeNumberBtn7=5;
                    possitionFive(LL_text_box, btn_word_seven);

                } else if (possition == 5) {
                    //5
                    possition = possition + 1;//6
                    placeNumberBtn7=6;
                    possitionSix(LL_text_box, btn_word_seven);

                } else if (possition == 6) {
                    //6
                    possition = possition + 1;//7
                    placeNumberBtn7=7;
                    // Slot 7 opens the bottom row at 20 dp, 120 dp.
                    possitionSeven(LL_text_box, btn_word_seven);

                } else if (possition == 7) {
                    //7
                    possition = possition + 1;//8
                    placeNumberBtn7=8;
                    // Slot 8, the last cell.
                    possitionEight(LL_text_box, btn_word_seven);

                }
            }

        }
        if (view.getId() == R.id.btn_word_eight) {
            // Parity counter for button eight.
            p8++;

            if (p8 % 2 != 0) {
                // Button eight's start point is 270 dp left, 251 dp top, the last start point.
                returnPossition(LL_text_box, btn_word_eight, 270, 251,placeNumberBtn8);
                if (p1 % 2 == 0) {
                    // Example: button eight leaves slot 1 and button one is in slot 6; button one
                    // moves to slot 5.
                    if (placeNumberBtn8<placeNumberBtn1 && placeNumberBtn1!=1) {

                        if (placeNumberBtn1==2)
                        {
                            possitionOne(LL_text_box,btn_word_one);
                            placeNumberBtn1=1;

                        }else if(placeNumberBtn1==3)
                        {
                            possitionTwo(LL_text_box,btn_word_one);
                            placeNumberBtn1=2;

                        }else if(placeNumberBtn1==4)
                        {
                            possitionThree(LL_text_box,btn_word_one);
                            placeNumberBtn1=3;

                        }else if(placeNumberBtn1==5)
                        {
                            possitionFour(LL_text_box,btn_word_one);
                            placeNumberBtn1=4;

                        }else if(placeNumberBtn1==6)
                        {
                            possitionFive(LL_text_box,btn_word_one);
                            placeNumberBtn1=5;

                        }else if(placeNumberBtn1==7)
                        {
                            possitionSix(LL_text_box,btn_word_one);
                            placeNumberBtn1=6;

                        }else if(placeNumberBtn1==8)
                        {
                            possitionSeven(LL_text_box,btn_word_one);
                            placeNumberBtn1=7;

                        }
                    }
                }
                if (p2 % 2 == 0) {
                    // Example: button eight leaves slot 4 and button two is in slot 5; button two
                    // moves to slot 4.
                    if (placeNumberBtn8<placeNumberBtn2 && placeNumberBtn2!=1) {

                        if (placeNumberBtn2==2)
                        {
                            possitionOne(LL_text_box,btn_word_two);
                            placeNumberBtn2=1;

                        }else if(placeNumberBtn2==3)
                        {
                            possitionTwo(LL_text_box,btn_word_two);
                            placeNumberBtn2=2;

                        }else if(placeNumberBtn2==4)
                        {
                            possitionThree(LL_text_box,btn_word_two);
                            placeNumberBtn2=3;

                        }else if(placeNumberBtn2==5)
                        {
                            possitionFour(LL_text_box,btn_word_two);
                            placeNumberBtn2=4;

                        }else if(placeNumberBtn2==6)
                        {
                            possitionFive(LL_text_box,btn_word_two);
                            placeNumberBtn2=5;

                        }else if(placeNumberBtn2==7)
                        {
                            possitionSix(LL_text_box,btn_word_two);
                            placeNumberBtn2=6;

                        }else if(placeNumberBtn2==8)
                        {
                            possitionSeven(LL_text_box,btn_word_two);
                            placeNumberBtn2=7;

                        }
                    }
                }
                if (p3 % 2 == 0) {
                    // Example: button eight leaves slot 2 and button three is in slot 3; button
                    // three moves to slot 2.
                    if (placeNumberBtn8<placeNumberBtn3 && placeNumberBtn3!=1) {

                        if (placeNumberBtn3==2)
                        {
                            possitionOne(LL_text_box,btn_word_three);
                            placeNumberBtn3=1;

                        }else if(placeNumberBtn3==3)
                        {
                            possitionTwo(LL_text_box,btn_word_three);
                            placeNumberBtn3=2;

                        }else if(placeNumberBtn3==4)
                        {
                            possitionThree(LL_text_box,btn_word_three);
                            placeNumberBtn3=3;

                        }else if(placeNumberBtn3==5)
                        {
                            possitionFour(LL_text_box,btn_word_three);
                            placeNumberBtn3=4;

                        }else if(placeNumberBtn3==6)
                        {
                            possitionFive(LL_text_box,btn_word_three);
                            placeNumberBtn3=5;

                        }else if(placeNumberBtn3==7)
                        {
                            possitionSix(LL_text_box,btn_word_three);
                            placeNumberBtn3=6;

                        }else if(placeNumberBtn3==8)
                        {
                            possitionSeven(LL_text_box,btn_word_three);
                            placeNumberBtn3=7;

                        }
                    }
                }
                if (p4 % 2 == 0) {
                    // Example: button eight leaves slot 6 and button four is in slot 7; button
                    // four moves to slot 6.
                    if (placeNumberBtn8<placeNumberBtn4 && placeNumberBtn4!=1) {

                        if (placeNumberBtn4==2)
                        {
                            possitionOne(LL_text_box,btn_word_four);
                            placeNumberBtn4=1;

                        }else if(placeNumberBtn4==3)
                        {
                            possitionTwo(LL_text_box,btn_word_four);
                            placeNumberBtn4=2;

                        }else if(placeNumberBtn4==4)
                        {
                            possitionThree(LL_text_box,btn_word_four);
                            placeNumberBtn4=3;

                        }else if(placeNumberBtn4==5)
                        {
                            possitionFour(LL_text_box,btn_word_four);
                            placeNumberBtn4=4;

                        }else if(placeNumberBtn4==6)
                        {
                            possitionFive(LL_text_box,btn_word_four);
                            placeNumberBtn4=5;

                        }else if(placeNumberBtn4==7)
                        {
                            possitionSix(LL_text_box,btn_word_four);
                            placeNumberBtn4=6;

                        }else if(placeNumberBtn4==8)
                        {
                            possitionSeven(LL_text_box,btn_word_four);
                            placeNumberBtn4=7;

                        }
                    }
                }
                if (p5 % 2 == 0) {
                    // Example: button eight leaves slot 3 and button five is in slot 8; button
                    // five moves to slot 7.
                    if (placeNumberBtn8<placeNumberBtn5 && placeNumberBtn5!=1) {

                        if (placeNumberBtn5==2)
                        {
                            possitionOne(LL_text_box,btn_word_five);
                            placeNumberBtn5=1;

                        }else if(placeNumberBtn5==3)
                        {
                            possitionTwo(LL_text_box,btn_word_five);
                            placeNumberBtn5=2;

                        }else if(placeNumberBtn5==4)
                        {
                            possitionThree(LL_text_box,btn_word_five);
                            placeNumberBtn5=3;

                        }else if(placeNumberBtn5==5)
                        {
                            possitionFour(LL_text_box,btn_word_five);
                            placeNumberBtn5=4;

                        }else if(placeNumberBtn5==6)
                        {
                            possitionFive(LL_text_box,btn_word_five);
                            placeNumberBtn5=5;

                        }else if(placeNumberBtn5==7)
                        {
                            possitionSix(LL_text_box,btn_word_five);
                            placeNumberBtn5=6;

                        }else if(placeNumberBtn5==8)
                        {
                            possitionSeven(LL_text_box,btn_word_five);
                            placeNumberBtn5=7;

                        }
                    }
                }
                if (p6 % 2 == 0) {
                    // Example: button eight leaves slot 5 and button six is in slot 4; 5 < 4 is
                    // false, so button six stays.
                    if (placeNumberBtn8<placeNumberBtn6 && placeNumberBtn6!=1) {

                        if (placeNumberBtn6==2)
                        {
                            possitionOne(LL_text_box,btn_word_six);
                            placeNumberBtn6=1;

                        }else if(placeNumberBtn6==3)
                        {
                            possitionTwo(LL_text_box,btn_word_six);
                            placeNumberBtn6=2;

                        }else if(placeNumberBtn6==4)
                        {
                            possitionThree(LL_text_box,btn_word_six);
                            placeNumberBtn6=3;

                        }else if(placeNumberBtn6==5)
                        {
                            possitionFour(LL_text_box,btn_word_six);
                            placeNumberBtn6=4;

                        }else if(placeNumberBtn6==6)
                        {
                            possitionFive(LL_text_box,btn_word_six);
                            placeNumberBtn6=5;

                        }else if(placeNumberBtn6==7)
                        {
                            possitionSix(LL_text_box,btn_word_six);
                            placeNumberBtn6=6;

                        }else if(placeNumberBtn6==8)
                        {
                            possitionSeven(LL_text_box,btn_word_six);
                            placeNumberBtn6=7;

                        }
                    }
                }
                if (p7 % 2 == 0) {
                    // Button seven is checked last here, since button eight's own block has no
                    // comparison with itself.
                    if (placeNumberBtn8<placeNumberBtn7 && placeNumberBtn7!=1) {

                        if (placeNumberBtn7==2)
                        {
                            possitionOne(LL_text_box,btn_word_seven);
                            placeNumberBtn7=1;

                        }else if(placeNumberBtn7==3)
                        {
                            possitionTwo(LL_text_box,btn_word_seven);
                            placeNumberBtn7=2;

                        }else if(placeNumberBtn7==4)
                        {
                            possitionThree(LL_text_box,btn_word_seven);
                            placeNumberBtn7=3;

                        }else if(placeNumberBtn7==5)
                        {
                            possitionFour(LL_text_box,btn_word_seven);
                            placeNumberBtn7=4;

                        }else if(placeNumberBtn7==6)
                        {
                            possitionFive(LL_text_box,btn_word_seven);
                            placeNumberBtn7=5;

                        }else if(placeNumberBtn7==7)
                        {
                            possitionSix(LL_text_box,btn_word_seven);
                            placeNumberBtn7=6;

                        }else if(placeNumberBtn7==8)
                        {
                            possitionSeven(LL_text_box,btn_word_seven);
                            placeNumberBtn7=7;

                        }
                    }
                }

            } else {
                // Appended before the slot move.
                result.add(btn_word_eight.getText().toString());
                // Example: with seven words placed, button eight takes slot 8 at 110 dp, 120 dp.
                if (possition == 0) {
                    //0
                    possition = possition + 1;//1
                    placeNumberBtn8=1;
                    possitionOne(LL_text_box, btn_word_eight);

                } else if (possition == 1) {
                    //1
                    possition = possition + 1;//2
                    placeNumberBtn8=2;
                    possitionTwo(LL_text_box, btn_word_eight);

                } else if (possition == 2) {
                    //2
                    possition = possition + 1;//3
                    placeNumberBtn8=3;
                    // Slot 3, top row.
                    possitionThree(LL_text_box, btn_word_eight);

                } else if (possition == 3) {
                    //3
                    possition = possition + 1;//4
                    placeNumberBtn8=4;
                    possitionFour(LL_text_box, btn_word_eight);

                } else if (possition == 4) {
                    //4
                    possition = possition + 1;//5
                    placeNumberBtn8=5;
                    possitionFive(LL_text_box, btn_word_eight);

                } else if (possition == 5) {
                    //5
                    possition = possition + 1;//6
                    placeNumberBtn8=6;
                    // Slot 6, end of the second row.
                    possitionSix(LL_text_box,btn_word_eight);

                } else if (possition == 6) {
                    //6
                    possition = possition + 1;//7
                    placeNumberBtn8=7;
                    possitionSeven(LL_text_box, btn_word_eight);

                } else if (possition == 7) {
                    //7
                    possition = possition + 1;//8
                    placeNumberBtn8=8;
                    // Slot 8, reached only when all eight words are placed.
                    possitionEight(LL_text_box, btn_word_eight);

                }
            }
        }

        if (view.getId() == R.id.btn_check) {


            // Disabled right away so a second tap during the delay cannot schedule a second check.
            btn_check.setEnabled(false);
            // The label is cleared so the spinner shows on an empty button.
            btn_check.setText("");
            pb_check.setVisibility(View.VISIBLE);
            // The verdict is shown after a fixed one-second delay.
            handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // A game quit within that second is no longer shown and has no activity.
                    if (!isAdded()) return;
                    pb_check.setVisibility(View.GONE);
                    // Continue appears in place of Check; from here on only Continue and the back
                    // key act.
                    ll_continue_btn.setVisibility(View.VISIBLE);
                    rl_check_button.setVisibility(View.GONE);
                    // Check and its container are hidden; the word buttons are disabled or hidden
                    // by the verdict methods below, so the answer cannot change afterwards.
                    btn_check.setVisibility(View.GONE);

                    // Words are joined in result's order, which is slot order, each followed by a
                    // tab, and trim drops the final tab. Example: I, am, home gives I, tab, am,
                    // tab, home. With no word placed, resultStr is empty.
                    String resultStr = "";
                    for (String value : result) {
                        resultStr += value + "\t";
                    }
                    // Matches only when the stored answer separates its words with single tab
                    // characters in the same order. Case is ignored, so Home equals home.
                    if (answer.equalsIgnoreCase(resultStr.trim())) {
                        header.setImageResource(R.drawable.green_header_background);
                        child_icon.setImageResource(R.drawable.happy_icon);
                        tv_game_heading.setText(R.string.you_are_correct);
                        // Correct answer: gameStatus becomes 1, and placed words turn green and
                        // are disabled.
                        setVisibilitiesOnCheck(R.drawable.green_button_background);
                    } else {
                        // Wrong answer: the answer box shakes, and the stored answer is shown
                        // beneath it.
                        shakeButton(tv_text_box);
                        tv_right_answer_text_box.setVisibility(View.VISIBLE);
                        tv_right_answer_text_box.setText(answer);
                        // setTextSize with one argument uses sp, so this is 20 sp.
                        tv_right_answer_text_box.setTextSize(20);
                        header.setImageResource(R.drawable.red_background);
                        child_icon.setImageResource(R.drawable.sad_icon);
                        tv_game_heading.setText(R.string.correct_solution);
                        // gameStatus becomes 2, and placed words turn red, are disabled and shake.
                        setVisibilitiesOnCheckWrongAnswer(R.drawable.red_button_background);

                    }
                }
            }, 1000);

        }

        if (view.getId() == R.id.btn_continue) {
            // Disabled and emptied while its spinner shows, so a second tap cannot start a second
            // submit.
            btn_continue.setEnabled(false);
            btn_continue.setText("");
            pb_continue.setVisibility(View.VISIBLE);
            // Clearing apiCallingFlag stops the back key from offering the quit dialog once
            // Continue has been pressed. The key is still consumed, so back does nothing from then
            // on, until a submit fails.
            apiCallingFlag = false;
            // With no stored user id nothing is submitted; after half a second the next game or
            // the lessons screen follows.
            if (userId.isEmpty()) {
                Utility.p("userId = ", "userIdnull =" + position);
                handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        pb_continue.setVisibility(View.GONE);
                        // A next game exists when the list holds an entry after position. Its
                        // trimmed gameId string, compared ignoring case, picks the fragment class.
                        if (gameList.size() > position + 1) {
                            if (gameList.get(position + 1).getGameId().trim().equalsIgnoreCase("1")) {
                                replaceDynamicFagment(new GameOneFragment(), false, position + 1, lessonPosition);
                            } else if (gameList.get(position + 1).getGameId().trim().equalsIgnoreCase("2")) {
                                replaceDynamicFagment(new GameTwo(), false, position + 1, lessonPosition);
                            } else if (gameList.get(position + 1).getGameId().trim().equalsIgnoreCase("3")) {
                                // Id 3 opens a new instance of this class with position + 1, so
                                // consecutive ordering games follow each other.
                                replaceDynamicFagment(new GameThreeWithEightButtons(), false, position + 1, lessonPosition);
                            } else if (gameList.get(position + 1).getGameId().trim().equalsIgnoreCase("4")) {
                                replaceDynamicFagment(new SelectCorrectTranslationMCQGameFour(), false, position + 1, lessonPosition);
                            } else if (gameList.get(position + 1).getGameId().trim().equalsIgnoreCase("5")) {
                                replaceDynamicFagment(new SelectRightThingsFromCardGameFive(), false, position + 1, lessonPosition);
                            } else {
                                // An id outside 1 to 5 only logs, and the screen stays as it is.
                                Utility.p("getGameId", "getGameId =" + position);
                            }
                        } else {
                            Utility.p("lessonfinish", "lessonfinish =" + position);
                            pb_continue.setVisibility(View.GONE);
                            // The static lesson counter rises by one when the last game is passed
                            // on this path.
                            LessonsFragment.lessonFinish = LessonsFragment.lessonFinish + 1;
                            // 0 is passed where the submit path passes the coin value returned by
                            // the service.
                            Fragment fragment1 = LessonsFragment.newInstance(lessonName, 0, lessonPosition);
                            replaceFragmentWithTransition(fragment1, false);
                        }
                    }
                }, 500);

            } else {
                Utility.p("userId =", "userIdnotnull =" + position);
                // position == size - 1 marks the last game of the list; only then is
                // callLessonSubmitApi used instead of callGameSubmitApi.
                if (position == gameList.size() - 1) {
                    Utility.p("LastOneGame", "lastGame =" + position);
                    if (Utility.chkNetWorkStatus(getActivity())) {
                        // Integer.valueOf throws NumberFormatException unless userId and lessonId
                        // are decimal integers. gameId carries the question id, and gameStatus is
                        // 1 or 2 from Check.
                        myBindService.callLessonSubmitApi(Integer.valueOf(userId), Integer.valueOf(lessonId), gameId, gameStatus);
                    } else {
                        // Without a network only a toast shows and nothing is submitted, and
                        // Continue and the back key work again; the listener below is still
                        // registered.
                        Utility.t(getActivity(), getString(R.string.no_network));
                        submitFailed();
                    }
                    // Receives the submit result from the service
                    GameSubmitApiCallingService.setMyServiceListener(new GameSubmitApiCallingService.MyServiceListener() {
                        @Override
                        public void onResult(final boolean response, final Integer coin) {
                            // onResult is moved onto the UI thread before any view is touched.
                            // Only a true response moves on; a false one gives Continue and the
                            // back key back.
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if (response) {
                                        pb_continue.setVisibility(View.GONE);
                                        // The lesson counter rises only after the service reports
                                        // success.
                                        LessonsFragment.lessonFinish = LessonsFragment.lessonFinish + 1;
                                        // coin, the value the service passes back, goes to the
                                        // lessons screen; the no-user path passes 0 instead.
                                        LessonsFragment fragment1 = LessonsFragment.newInstance(lessonName, coin, lessonPosition);
                                        replaceFragmentWithTransition(fragment1, false);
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
                        // Same numeric parsing rules as the last-game call.
                        myBindService.callGameSubmitApi(Integer.valueOf(userId), Integer.valueOf(lessonId), gameId, gameStatus);
                    } else {
                        Utility.t(getActivity(), getString(R.string.no_network));
                        submitFailed();
                    }
                    // Receives the submit result from the service
                    GameSubmitApiCallingService.setMyServiceListener(new GameSubmitApiCallingService.MyServiceListener() {
                        @Override
                        public void onResult(final boolean response, final Integer coin) {
                            // The same hand-off to the UI thread as in the last-game listener, but
                            // success here opens the next game instead of the lessons screen.
                            getActivity().runOnUiThread(new Runnable() {

                                @Override
                                public void run() {
                                    if (response) {
                                        pb_continue.setVisibility(View.GONE);
                                        // The next entry's gameId picks the fragment, with the
                                        // same five ids as in the no-user path.
                                        if (gameList.size() > position+1)
                                        {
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
                                        }else{
                                            // Only logs; the screen stays as it is.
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
        // Called right away from both no-network branches, and from either listener when the
        // response is false.
        pb_continue.setVisibility(View.GONE);
        btn_continue.setText("Continue");
        btn_continue.setEnabled(true);
        apiCallingFlag = true;
    }

    /**
     * Builds the next game's arguments under the keys onCreateView reads and puts that fragment in
     * this one's place. The game list goes along on every step and position selects the entry.
     * Every call in this class passes false for clearBackStack.
     */
    private void replaceDynamicFagment(Fragment fragment, boolean clearBackStack, int position, int lessonPosition) {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // popBackStack is asynchronous: the pop is queued ahead of the commit below and runs
        // first, so the next game takes this game's back-stack entry instead of stacking on top of
        // it.
        manager.popBackStack();
        Bundle bundle = new Bundle();
        // With clearBackStack true, every entry would also be popped before the replace.
        if (clearBackStack)
            manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        bundle.putSerializable("LessonNGameList", gameList);
        bundle.putInt("position", position);
        bundle.putInt("lessonPosition", lessonPosition);
        Log.e("LessonId", "bundle =" + bundle);
        fragment.setArguments(bundle);
        // The spinner is hidden here, so neither caller has to hide it.
        pb_continue.setVisibility(View.GONE);
        transaction.replace(R.id.frame, fragment);
        // Added to the back stack so the pop at the next step, or at a quit, removes this entry.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Replaces the content without adding a back-stack entry. commitAllowingStateLoss lets the
     * change run even after the activity has saved its state, at the cost of losing it if that
     * state is restored.
     */
    public void replaceFragment(Fragment fragment, boolean clearBackStack) {
        FragmentManager manager = getActivity().getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        if (clearBackStack)
            manager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        transaction.replace(R.id.frame, fragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Adds one to LessonsFragment.keyForBack on every call. It then pops the current entry and
     * pushes the new fragment, so the back-stack depth stays the same. clearBackStack is not read.
     */
    public void replaceFragmentWithTransition(Fragment fragment, boolean clearBackStack) {
        LessonsFragment.keyForBack = LessonsFragment.keyForBack + 1;

        FragmentManager manager = getActivity().getSupportFragmentManager();
        manager.popBackStack();
        FragmentTransaction transaction = manager.beginTransaction();
        transaction.replace(R.id.frame, fragment);
        // Pushed back after the queued pop; commit, unlike commitAllowingStateLoss, throws
        // IllegalStateException if the activity has already saved its state.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    /**
     * Loads the shake animation anew on each call and starts it on the given view, here the answer
     * box.
     */
    private void shakeButton(TextView myButton) {
        Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        myButton.startAnimation(shake);
    }

    /**
     * Looks up every view and registers this fragment as the click listener. It also calls
     * closeMyDrawer and setTBnBNVisibilityGone on HomeActivity, whose counterpart setTBnBNVisibile
     * runs on QUIT; the casts require a HomeActivity host.
     */
    public void init(View view) {
        ((HomeActivity) getActivity()).closeMyDrawer();
        ((HomeActivity) getActivity()).setTBnBNVisibilityGone();
        tv_question = (TextView) view.findViewById(R.id.tv_question);
        // Root of every word transition. The word buttons have to lie inside it for their moves to
        // animate.
        LL_text_box = view.findViewById(R.id.LL_text_box);
        btn_word_one = (Button) view.findViewById(R.id.btn_word_one);
        btn_word_one.setOnClickListener(this);
        btn_word_two = (Button) view.findViewById(R.id.btn_word_two);
        btn_word_two.setOnClickListener(this);
        btn_word_three = (Button) view.findViewById(R.id.btn_word_three);
        btn_word_three.setOnClickListener(this);
        btn_word_four = (Button) view.findViewById(R.id.btn_word_four);
        btn_word_four.setOnClickListener(this);
        btn_word_five = (Button) view.findViewById(R.id.btn_word_five);
        btn_word_five.setOnClickListener(this);
        btn_word_six = (Button) view.findViewById(R.id.btn_word_six);
        btn_word_six.setOnClickListener(this);
        btn_word_seven = (Button) view.findViewById(R.id.btn_word_seven);
        btn_word_seven.setOnClickListener(this);
        btn_word_eight = (Button) view.findViewById(R.id.btn_word_eight);
        btn_word_eight.setOnClickListener(this);
        btn_continue = (Button) view.findViewById(R.id.btn_continue);
        btn_continue.setOnClickListener(this);
        ll_continue_btn = (RelativeLayout) view.findViewById(R.id.ll_continue_btn);
        tv_game_heading = (TextView) view.findViewById(R.id.tv_game_heading);
        // setTextSize with one argument uses sp, so the heading is 15 sp until Check sets the
        // verdict text.
        tv_game_heading.setTextSize(15);
        header = (ImageView) view.findViewById(R.id.header);
        child_icon = (ImageView) view.findViewById(R.id.child_icon);
        rl_check_button = (RelativeLayout) view.findViewById(R.id.rl_check_button);
        btn_check = (Button) view.findViewById(R.id.btn_check);
        img_audio = (ImageView) view.findViewById(R.id.img_audio);
        img_audio.setOnClickListener(this);
        btn_check.setOnClickListener(this);
        tv_right_answer_text_box = (TextView) view.findViewById(R.id.tv_right_answer_text_box);
        pb_continue = (ProgressBar) view.findViewById(R.id.pb_continue);
        pb_check = (ProgressBar) view.findViewById(R.id.pb_check);
        tv_text_box = (TextView) view.findViewById(R.id.tv_text_box);
        img_speaker_stop = (ImageView) view.findViewById(R.id.img_speaker_stop);
        pbHeaderProgress = (ProgressBar) view.findViewById(R.id.pbHeaderProgress);
        img_speaker_stop.setOnClickListener(this);
        // The labels and enabled states are set explicitly because Check and Continue clear their
        // text and disable themselves while their spinners show.
        btn_continue.setText("Continue");
        btn_check.setText("Check");
        btn_continue.setEnabled(true);
        btn_check.setEnabled(true);

    }

    /**
     * Correct-answer view: placed buttons, with even counters, get the given background and are
     * disabled so the answer stays fixed, and unplaced ones are hidden.
     */
    private void setVisibilitiesOnCheck(int value) {

        // 1 is the status Continue submits for a correct answer.
        gameStatus = 1;
        if (p1 % 2 == 0) {
            btn_word_one.setBackgroundResource(value);
            btn_word_one.setEnabled(false);
        } else {
            // An unplaced word is removed from view, so only the given answer stays on screen.
            btn_word_one.setVisibility(View.GONE);
        }
        if (p2 % 2 == 0) {
            btn_word_two.setBackgroundResource(value);
            btn_word_two.setEnabled(false);
        } else {
            btn_word_two.setVisibility(View.GONE);
        }
        if (p3 % 2 == 0) {
            btn_word_three.setBackgroundResource(value);
            btn_word_three.setEnabled(false);
        } else {
            btn_word_three.setVisibility(View.GONE);
        }
        if (p4 % 2 == 0) {
            btn_word_four.setBackgroundResource(value);
            btn_word_four.setEnabled(false);
        } else {
            btn_word_four.setVisibility(View.GONE);
        }
        if (p5 % 2 == 0) {
            btn_word_five.setBackgroundResource(value);
            btn_word_five.setEnabled(false);
        } else {
            btn_word_five.setVisibility(View.GONE);
        }
        if (p6 % 2 == 0) {
            btn_word_six.setBackgroundResource(value);
            btn_word_six.setEnabled(false);
        } else {
            btn_word_six.setVisibility(View.GONE);
        }
        if (p7 % 2 == 0) {
            btn_word_seven.setBackgroundResource(value);
            btn_word_seven.setEnabled(false);
        } else {
            btn_word_seven.setVisibility(View.GONE);
        }
        if (p8 % 2 == 0) {
            btn_word_eight.setBackgroundResource(value);
            btn_word_eight.setEnabled(false);
        } else {
            btn_word_eight.setVisibility(View.GONE);
        }


    }

    /**
     * Wrong-answer view: the same split as setVisibilitiesOnCheck, and each placed button also
     * starts this one Animation object, so all of them shake together.
     */
    private void setVisibilitiesOnCheckWrongAnswer(int value) {
        Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);
        // 2 is the status Continue submits for a wrong answer; it is also the starting value of
        // the field.
        gameStatus = 2;
        if (p1 % 2 == 0) {
            btn_word_one.setBackgroundResource(value);
            btn_word_one.setEnabled(false);
            btn_word_one.startAnimation(shake);
        } else {

            btn_word_one.setVisibility(View.GONE);

        }
        if (p2 % 2 == 0) {
            btn_word_two.setBackgroundResource(value);
            btn_word_two.setEnabled(false);
            btn_word_two.startAnimation(shake);
        } else {
            btn_word_two.setVisibility(View.GONE);
        }
        if (p3 % 2 == 0) {
            btn_word_three.setBackgroundResource(value);
            btn_word_three.setEnabled(false);
            btn_word_three.startAnimation(shake);
        } else {
            btn_word_three.setVisibility(View.GONE);
        }
        if (p4 % 2 == 0) {
            btn_word_four.setBackgroundResource(value);
            btn_word_four.setEnabled(false);
            btn_word_four.startAnimation(shake);
        } else {
            btn_word_four.setVisibility(View.GONE);
        }
        if (p5 % 2 == 0) {
            btn_word_five.setBackgroundResource(value);
            btn_word_five.setEnabled(false);
            btn_word_five.startAnimation(shake);
        } else {
            btn_word_five.setVisibility(View.GONE);
        }
        if (p6 % 2 == 0) {
            btn_word_six.setBackgroundResource(value);
            btn_word_six.setEnabled(false);
            btn_word_six.startAnimation(shake);
        } else {
            btn_word_six.setVisibility(View.GONE);
        }
        if (p7 % 2 == 0) {
            btn_word_seven.setBackgroundResource(value);
            btn_word_seven.setEnabled(false);
            btn_word_seven.startAnimation(shake);
        } else {
            btn_word_seven.setVisibility(View.GONE);
        }
        if (p8 % 2 == 0) {
            btn_word_eight.setBackgroundResource(value);
            btn_word_eight.setEnabled(false);
            btn_word_eight.startAnimation(shake);
        } else {
            btn_word_eight.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set to 0 here; onResume recounts it from result before any further tap is handled.
        possition = 0;
    }

    /**
     * Counts the filled slots again from the placed words, so the next word goes to the first free
     * slot after a pause.
     */
    @Override
    public void onResume() {
        super.onResume();
        possition = result.size();
    }

    /**
     * Frees the last player with the view.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check covers a view destroyed before the speaker was ever tapped.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
    }

    /**
     * Builds and prepares a new player for the given file name. It runs on the background thread
     * started by the speaker tap, because prepare blocks.
     */
    private void playingAudio(String url) {
        // The earlier player, already stopped, is freed before it is replaced.
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        // The field is cleared between the release and the new player, so it never points at a
        // released player while the new one is built.
        mediaPlayer = null;
        // The file name is appended to a fixed base address; string concatenation turns a null
        // name into the text null.
        urlPath="https://media.example/admin/"+url;
        Log.e("urlPath =","--"+urlPath+"--");
        mediaPlayer = new MediaPlayer();
        // The stream type is set while the player is still idle, before setDataSource and prepare.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // The player is created on a thread without a Looper, so MediaPlayer delivers this
        // callback and the error callback on the main thread, where the icons can be changed.
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                img_speaker_stop.setVisibility(View.GONE);
                img_audio.setVisibility(View.VISIBLE);
                img_speaker_stop.setClickable(true);
            }
        });
        // Returning false marks the error as unhandled, which makes MediaPlayer call the
        // completion listener as well, and that puts the play icon back.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                img_speaker_stop.setClickable(true);
                return false;
            }
        });
        try {
            mediaPlayer.setDataSource(getContext(), Uri.parse(urlPath));
            // Synchronous prepare: it returns only once the source is ready or has failed, which
            // is why the caller waits for it on a background thread.
            mediaPlayer.prepare();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }

    }

    /**
     * Stops without releasing, so the same player can still be released later. A player in a state
     * that rejects stop, including one already released, throws IllegalStateException, and the
     * catch absorbs it.
     */
    private void stopAudio() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
