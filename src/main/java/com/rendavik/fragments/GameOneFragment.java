/*
 * Runs a drag-and-drop matching round. Four target panels each show an option's image and label,
 * and a column of buttons carrying the translated texts feeds them to the player one at a time in
 * a random order. A long press starts a drag, and onDrag checks each drop by mapping the dragged
 * translation back to its option label and comparing it with the target's label, counting correct
 * matches in flag. A wrong drop marks the round as failed and puts the button back, and the fourth
 * correct drop shows Continue. Continue then opens the next game in the lesson list or returns to
 * the lesson list, going through a submit call first when a user id is stored.
 */
package com.rendavik.fragments;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.DragEvent;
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

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.facebook.FacebookSdk;
import com.rendavik.R;
import com.rendavik.activity.HomeActivity;
import com.rendavik.pojo.GameList;
import com.rendavik.pojo.Option;
import com.rendavik.service.GameSubmitApiCallingService;
import com.rendavik.util.SharedPreferenceUtil;
import com.rendavik.util.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.Random;

    /**
     * All round state lives in instance fields shared by onDrag, the drag and animation callbacks
     * and the Continue handler. Moving to another game of this type creates a new instance rather
     * than resetting these fields.
     */
    @SuppressWarnings({"FieldCanBeLocal", "unused"})
    public class GameOneFragment extends Fragment implements View.OnDragListener{
        private static String TAG = GameOneFragment.class.getSimpleName();

        private TextView tv_game_heading;
        private String gameName;
        private String question;
        private String answer;
        private Button button1;
        private Button button2;
        private Button button3;
        private Button button4;
        private Button btn_text_bottom_right;
        private Button btn_text_bottom_left;
        private Button btn_text_top_right;
        private Button btn_text_top_left;
        // Backgrounds for a target: enterShape while a drag hovers over it, normalShape when the
        // drag leaves or ends. Both are loaded once in init and the same objects are set on
        // whichever target needs them.
        private Drawable enterShape;
        private Drawable normalShape;
        private LinearLayout ll_parent;
        private ImageView child_icon;
        // True once the current drag has been taken by a target or is hovering over one.
        // ACTION_DRAG_ENDED reads false as a drop that landed nowhere, which means the button must
        // be rebuilt. It is reset to false at each ACTION_DRAG_STARTED.
        private boolean check = false;
        private ImageView header;
        // Number of correct matches so far, from 0 to 4. It selects the branch of the drop switch,
        // and so which hidden center button is revealed next; at 4 the round is shown as solved.
        private int flag = 0;
        // Child count of the target that received the last drop. It is a field because the shake
        // callbacks read it after onDrag has returned; a value of 4 means that target already held
        // a correct match.
        private int count;
        private Button btn_continue;
        private ImageView img_top_left;
        private ImageView img_top_right;
        private ImageView img_bottom_left;
        private ImageView img_bottom_right;
        private  LinearLayout ll_center_btn_layout;
        private RelativeLayout ll_continue_btn;
        private int indexCenterBtn = 0;
        // Value from 0 to 3, set in getData. It fixes the order in which the four translated texts
        // are dealt, and ACTION_DRAG_ENDED uses it again to rebuild the current button.
        private int random;
        private int resourceId;
        // Result code sent with both submit calls: 1 by default, changed to 2 on Continue when any
        // drop was wrong.
        private Integer status = 1;

        // Option labels and image file names from the current game entry. They stay a single space
        // unless the entry has exactly four options.
        private String optionOneButtonText = " ";
        private String optionOneImage = " ";
        private  String optionTwoButtonText = " ";
        private String optionTwoImage = " ";
        private String optionThreeButtonText = " ";
        private String optionThreeImage = " ";
        private String optionFourButtonText = " ";
        private  String optionFourImage = " ";
        // Text for a button rebuilt after a drag ended outside every target, chosen from random
        // and flag.
        private String centerBtnText;

        // Filled in getData from shared preferences. An empty userId selects the offline path of
        // the Continue handler; otherwise the ids are parsed with Integer.valueOf before
        // submitting.
        private String userId;
        private String lessonId;
        private Integer gameId;
        private String lessonName;
        // Index of this game inside gameList. lessonPosition is passed through unchanged to the
        // next game and to LessonsFragment.
        private int position;
        private  ProgressBar pb_continue;
        Handler handler;

        // The lesson's whole game sequence. It is handed from fragment to fragment through the
        // argument bundle, so each one can look at position + 1 to choose what comes next.
        private ArrayList<GameList> gameList;

        // Translated texts of options one to four, in the same order as the option fields above.
        // They are the labels on the draggable buttons and are matched back to an option in
        // onDrag.
        private String translatedTextOne = " ";
        private String translatedTextTwo = " ";
        private String translatedTextThree = " ";
        private String translatedTextFour = " ";
        private int lessonPosition;
        public static boolean serviceFlag ;

        // Set by placeButtonAndShake on any wrong drop and never cleared in this fragment, so one
        // mistake marks the whole round as status 2.
        private boolean statusFlag = false;

        // Once Continue is pressed this is false, and the back key stops offering the quit dialog
        // until a submit fails.
        private boolean apiCallingFlag = true;
        // Created anew in each onCreateView. Its results come back through the listener registered
        // with the static GameSubmitApiCallingService.setMyServiceListener.
        GameSubmitApiCallingService myBindService;

         // Shared long-press handler for every center button. The dragged view itself is passed as
         // the drag's local state, which onDrag and the placement helpers read back with
         // getLocalState. The ClipData is empty because nothing else is carried.
         View.OnLongClickListener dragListener = new View.OnLongClickListener() {
             @Override
             public boolean onLongClick(View v) {
                 ClipData data = ClipData.newPlainText("", "");
                 View.DragShadowBuilder  shadow= new View.DragShadowBuilder(v);
                 v.startDrag(data,shadow,v,0);
                 // Only the shadow stays on screen. The view is shown again only if a drop places
                 // it in a target; a drag that ends elsewhere leaves it hidden, and
                 // ACTION_DRAG_ENDED adds a fresh button instead.
                 v.setVisibility(View.GONE);

                 return  false;
             }
         };


        public GameOneFragment() {

        }
        // Neither parameter is read. The fragment gets an empty argument Bundle, so this factory
        // does not set the game list and position keys that onCreateView reads.
        public static GameOneFragment newInstance(String param1, String param2) {
            GameOneFragment fragment = new GameOneFragment();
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


        // Builds the screen in a fixed order: views are bound in init, the arguments are read,
        // button1 is created, and only then does getData fill texts and images. getData writes to
        // those views and indexes gameList at position, so without the arguments gameList stays
        // empty and that lookup fails.
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            ((HomeActivity)getActivity()).setFullscreen(getActivity());
            gameList = new ArrayList<>();
            myBindService = new GameSubmitApiCallingService();
            View view = inflater.inflate(R.layout.fragment_game_one, container, false);
            init(view);

            // The root view must be focusable and focused to receive the back key through the
            // OnKeyListener below.
            view.setFocusableInTouchMode(true);
            view.requestFocus();
            view.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Only key-down is handled. Key-up and other keys return false and pass on to
                    // other handlers.
                    if( event.getAction() == KeyEvent.ACTION_DOWN ){
                        switch( keyCode ){
                            case KeyEvent.KEYCODE_BACK:


                                // Back on key-down either shows the quit dialog or, while Continue
                                // is pending, does nothing. The key is consumed in both cases.
                                if (apiCallingFlag){
                                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                                    builder.setTitle("Speak Kuwaiti");
                                    builder.setMessage("Are you sure you want to quit? All progress in this lesson will be lost.");
                                    // Not cancelable, so the dialog closes only through QUIT or
                                    // CANCEL.
                                    builder.setCancelable(false);
                                    builder.setPositiveButton("QUIT", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Quitting resets the lesson's finished counter to 0
                                            // before going back to the lesson list.
                                            LessonsFragment.lessonFinish = 0;
                                            ((HomeActivity)getActivity()).setTBnBNVisibile();
                                            replaceFragmentWithTransition(new LessonsFragment(),false);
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
            });

            Bundle b = getArguments();
            if (b != null) {
                // The keys read here match the ones replaceDynamicFagment writes when one game
                // opens the next.
                gameList = (ArrayList<GameList>) b.getSerializable("LessonNGameList");
                position = b.getInt("position");
                lessonPosition = b.getInt("lessonPosition");

            }



            // button1 is the first center button and the only one visible at the start;
            // createButton appends the other three after it, hidden. Its text is set in getData.
            button1 = new Button(getActivity());

            int buttonWidthDp = 180;
            // Convert DP to pixel
            Resources r = getResources();
            // 180 dp converted to pixels for the current screen and truncated; for example, a
            // density of 2.0 gives 360 px.
            int buttonWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,buttonWidthDp,r.getDisplayMetrics());

            button1.setWidth(buttonWidthPx);
            button1.setPadding(2,0,2,0);
            button1.setBackgroundResource(R.drawable.orange_button_background);
            ll_center_btn_layout.addView(button1);
            button1.setTextColor(ContextCompat.getColor(getActivity(),R.color.white_color));
            button1.setOnLongClickListener(dragListener);
            button2 = new Button(getActivity());
            button2.setTextColor(ContextCompat.getColor(getActivity(),R.color.white_color));
            button3 = new Button(getActivity());
            button3.setTextColor(ContextCompat.getColor(getActivity(),R.color.white_color));
            button4 = new Button(getActivity());
            button4.setTextColor(ContextCompat.getColor(getActivity(),R.color.white_color));

            getData();


            btn_continue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling the button first stops a second tap from starting another submit
                    // or navigation while this one runs.
                    btn_continue.setEnabled(false);
                    apiCallingFlag = false;

                    // statusFlag is true after any wrong drop, so 2 is sent even though the round
                    // always ends with all four matches.
                    if (statusFlag){
                        status = 2; //Failure status
                    }
                    btn_continue.setText("");
                    pb_continue.setVisibility(View.VISIBLE);

                    // No stored user id: nothing is submitted. After a 500 ms pause the flow moves
                    // on as a successful submit would, except that finishing the lesson passes 0
                    // points.
                    if (userId.isEmpty()){

                        Utility.p("position = ","userIdnull ="+position + String.valueOf(status));
                        handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            public void run() {

                                pb_continue.setVisibility(View.GONE);

                                // A next entry exists, so its game id, trimmed and compared
                                // case-insensitively, picks the fragment type; for example, "3"
                                // opens GameThreeWithEightButtons at position + 1. Any id other
                                // than 1 to 5 is only logged, and this screen stays with the
                                // spinner hidden and Continue disabled.
                                if (gameList.size() > position+1){
                                    Utility.p("size", "size ="+gameList.size());
                                    Utility.p("position", "position ="+position);
                                    Utility.p("getGameId", "userId ="+userId);
                                    Utility.p("getGameId","lessonId ="+lessonId);
                                    Utility.p("getGameId","gameId ="+ String.valueOf(gameId));
                                    Utility.p("getGameId","status ="+ String.valueOf(status));
                                     if (gameList.get(position+1).getGameId().trim().equalsIgnoreCase("1")) {

                                          replaceDynamicFagment(new GameOneFragment(), false,position + 1,lessonPosition);

                                    }else if (gameList.get(position+1).getGameId().trim().equalsIgnoreCase("2")){
                                         replaceDynamicFagment(new GameTwo(),false,position + 1,lessonPosition);

                                    }else if (gameList.get(position+1).getGameId().trim().equalsIgnoreCase("3")){
                                         replaceDynamicFagment(new GameThreeWithEightButtons(),false,position + 1,lessonPosition);
                                    }else if (gameList.get(position+1).getGameId().trim().equalsIgnoreCase("4")){
                                         replaceDynamicFagment(new SelectCorrectTranslationMCQGameFour(),false,position + 1,lessonPosition);
                                    }else if (gameList.get(position+1).getGameId().trim().equalsIgnoreCase("5")){
                                         replaceDynamicFagment(new SelectRightThingsFromCardGameFive(),false,position + 1,lessonPosition);
                                    }
                                     else {
                                        Utility.p("getGameId", "getGameId ="+position);

                                    }



                                }else {
                                    Utility.p("lessonfinish","lessonfinish ="+ position);

                                    pb_continue.setVisibility(View.GONE);
                                    // Last game of the lesson: the finished counter goes up by one
                                    // and the lesson list opens with 0 points.
                                    LessonsFragment.lessonFinish = LessonsFragment.lessonFinish +1 ;
                                    LessonsFragment fragment = LessonsFragment.newInstance(lessonName,0,lessonPosition);
                                    replaceFragmentWithTransition(fragment,false);
                                }
                            }
                        }, 500);

                    }else {
                        Utility.p("position =","userIdnotnull ="+position);
                        Utility.p("position =","userIdnotnull ="+gameList.size());
                        // For the last game the whole lesson is submitted; for any earlier game
                        // only this game is. Both calls send the question id held in gameId and
                        // the current status.
                        if (position == gameList.size()-1){

                            if (Utility.chkNetWorkStatus(getActivity())) {
                                // Integer.valueOf throws NumberFormatException if the stored user
                                // or lesson id is not a number.
                                myBindService.callLessonSubmitApi(Integer.valueOf(userId), Integer.valueOf(lessonId), gameId, status);
                            } else {
                                // Without a network no call is made, and Continue and the back
                                // key's dialog work again. The listener below is still
                                // registered.
                                Utility.t(getActivity(), getString(R.string.no_network));
                                submitFailed();
                            }

                            // setMyServiceListener is static, and the listener is set only after
                            // the call has been started. Each Continue press replaces it.
                            GameSubmitApiCallingService.setMyServiceListener(new GameSubmitApiCallingService.MyServiceListener() {
                                @Override
                                public void onResult(boolean response, Integer points) {
                                    // The result is applied inside runOnUiThread because it
                                    // changes views and fragments, which must happen on the main
                                    // thread.
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Only a true result moves on. The points from the
                                            // server are passed to the lesson list. A false one
                                            // gives Continue back.
                                            if (response) {
                                                pb_continue.setVisibility(View.GONE);
                                                LessonsFragment.lessonFinish = LessonsFragment.lessonFinish +1 ;
                                                LessonsFragment fragment = LessonsFragment.newInstance(lessonName,points,lessonPosition);
                                                replaceFragmentWithTransition(fragment,false);
                                            } else {
                                                submitFailed();
                                            }
                                        }
                                    });
                                }
                            });
                        }else {
                            if (Utility.chkNetWorkStatus(getActivity())) {
                                // Not the last game, so only this game's result is submitted.
                                myBindService.callGameSubmitApi(Integer.valueOf(userId), Integer.valueOf(lessonId), gameId, status);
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
                                               // On success the next game opens through the same
                                               // id-to-fragment mapping as the offline path. The
                                               // else branch could only be reached with position
                                               // past the end of the list, and it just logs.
                                               if (gameList.size() > position+1){
                                                   if (gameList.get(position+1).getGameId().trim().equalsIgnoreCase("1")) {

                                                       replaceDynamicFagment(new GameOneFragment(), false,position + 1,lessonPosition);


                                                   }else if (gameList.get(position+1).getGameId().trim().equalsIgnoreCase("2")){
                                                       replaceDynamicFagment(new GameTwo(),false,position + 1,lessonPosition);


                                                   }else if (gameList.get(position+1).getGameId().trim().equalsIgnoreCase("3")){
                                                       replaceDynamicFagment(new GameThreeWithEightButtons(),false,position + 1,lessonPosition);

                                                   }else if (gameList.get(position+1).getGameId().trim().equalsIgnoreCase("4")){
                                                       replaceDynamicFagment(new SelectCorrectTranslationMCQGameFour(),false,position + 1,lessonPosition);
                                                   }else if (gameList.get(position+1).getGameId().trim().equalsIgnoreCase("5")){
                                                       replaceDynamicFagment(new SelectRightThingsFromCardGameFive(),false,position + 1,lessonPosition);
                                                   }
                                                   else {
                                                       Utility.p("getGameId", "getGameId ="+position);

                                                   }



                                               }else {
                                                   Utility.p("lessonfinish","lessonfinish =" + position);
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
            });

            return view;
        }

        @Override
        public void onStart(){
            super.onStart();
        }

        // A submit that did not go through leaves the game as it was before Continue: the button
        // with its label, no spinner, and the back key's quit dialog.
        private void submitFailed() {
            pb_continue.setVisibility(View.GONE);
            btn_continue.setText("Continue");
            btn_continue.setEnabled(true);
            apiCallingFlag = true;
        }

        // Opens the next game in the shared container. The current back-stack entry is popped
        // before the new transaction adds one, so the stack does not grow as games follow one
        // another. The new fragment gets the same list with the next position and the unchanged
        // lessonPosition.
        private void replaceDynamicFagment(Fragment fragment, boolean removeAllFragments,int position,int lessonPosition) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentManager.popBackStack();
            Bundle args = new Bundle();
            if (removeAllFragments) {
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            args.putSerializable("LessonNGameList",gameList);
            args.putInt("position",position);
            args.putInt("lessonPosition",lessonPosition);
            Log.e("bundle","bundle ="+ args);
            Log.e("lessonPosition","lessonPosition ="+ lessonPosition);

            fragment.setArguments(args);
            // Spinner and Continue are reset before the transaction is committed.
            pb_continue.setVisibility(View.GONE);
            btn_continue.setEnabled(true);
            fragmentTransaction.replace(R.id.frame, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }

        // Swaps the container's fragment without a back-stack entry. commitAllowingStateLoss lets
        // the swap run even after the activity has saved its state, at the cost that it may not
        // survive a state restore.
        public void replaceFragment(Fragment fragment, boolean removeAllFragments) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            if (removeAllFragments) {
                fragmentManager.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            fragmentTransaction.replace(R.id.frame, fragment);

            fragmentTransaction.commitAllowingStateLoss();
        }

        // Used both for quitting and for finishing the lesson. It bumps
        // LessonsFragment.keyForBack, pops the current entry and adds the new fragment as a fresh
        // back-stack entry.
        public void replaceFragmentWithTransition(Fragment fragment, boolean removeAllFragments) {
            LessonsFragment.keyForBack ++;
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            fragmentManager.popBackStack();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            btn_continue.setEnabled(true);
            fragmentTransaction.replace(R.id.frame, fragment);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        }

        // Copies the current game entry into fields, deals the translated texts onto the four
        // center buttons in an order chosen by random, and fills the four targets. Option i's
        // label and image always go to the same corner: 0 bottom right, 1 bottom left, 2 top
        // right, 3 top left.
        private void getData() {
            gameName = gameList.get(position).getGameName();
            question = gameList.get(position).getQuestion();
            answer = gameList.get(position).getAnswer();
            Log.e("getOptions", "getOptions ="+gameList.get(position).getOptions().size());

            if (gameList.get(position).getOptions().size() == 4){

                optionOneButtonText = gameList.get(position).getOptions().get(0).getText();
                // Spaces in file names become %20 before the names are appended to the image path.
                optionOneImage = gameList.get(position).getOptions().get(0).getFileName().replace(" ", "%20");
                optionTwoButtonText = gameList.get(position).getOptions().get(1).getText();
                optionTwoImage = gameList.get(position).getOptions().get(1).getFileName().replace(" ", "%20");
                optionThreeButtonText = gameList.get(position).getOptions().get(2).getText();
                optionThreeImage = gameList.get(position).getOptions().get(2).getFileName().replace(" ", "%20");
                optionFourButtonText = gameList.get(position).getOptions().get(3).getText();
                optionFourImage = gameList.get(position).getOptions().get(3).getFileName().replace(" ", "%20");

                translatedTextOne = gameList.get(position).getOptions().get(0).getTranslatedText();
                translatedTextTwo = gameList.get(position).getOptions().get(1).getTranslatedText();
                translatedTextThree = gameList.get(position).getOptions().get(2).getTranslatedText();
                translatedTextFour = gameList.get(position).getOptions().get(3).getTranslatedText();
            }


            tv_game_heading.setText(gameName);

            // The four cases are fixed orders, not a shuffle; for random 1 the order is two, four,
            // one, three. ACTION_DRAG_ENDED repeats these same tables, so a change here must be
            // mirrored there.
            Random rand = new Random();

            random = rand.nextInt(4);

            Log.e("random", "random ="+random);
            if (random == 0) {
                button1.setText(translatedTextFour);
                createButton(button2, translatedTextTwo);
                createButton(button3, translatedTextThree);
                createButton(button4, translatedTextOne);
            }else if (random == 1) {
                button1.setText(translatedTextTwo);
                createButton(button2, translatedTextFour);
                createButton(button3, translatedTextOne);
                createButton(button4, translatedTextThree);
            }else if (random == 2) {
                button1.setText(translatedTextThree);
                createButton(button2, translatedTextOne);
                createButton(button3, translatedTextFour);
                createButton(button4, translatedTextTwo);
            }else {
                button1.setText(translatedTextOne);
                createButton(button2, translatedTextFour);
                createButton(button3, translatedTextThree);
                createButton(button4, translatedTextTwo);
            }

            btn_text_bottom_right.setText(optionOneButtonText);
            btn_text_bottom_left.setText(optionTwoButtonText);
            btn_text_top_right.setText(optionThreeButtonText);
            btn_text_top_left.setText(optionFourButtonText);

            // All four images share one fixed base path. Picasso loads them asynchronously into
            // the corner image views.
            String pathone = "https://lessons.example/admin/" + optionOneImage;
            String pathTwo = "https://lessons.example/admin/" + optionTwoImage;
            String pathThree = "https://lessons.example/admin/" + optionThreeImage;
            String pathFour =  "https://lessons.example/admin/" + optionFourImage;

            Picasso.get().load(pathone).into(img_bottom_right);
            Picasso.get().load(pathTwo).into(img_bottom_left);
            Picasso.get().load(pathThree).into(img_top_right);
            Picasso.get().load(pathFour).into(img_top_left);

            // gameId holds the entry's question id, not its game type id. Integer.valueOf throws
            // if the id is not numeric.
            gameId = Integer.valueOf(gameList.get(position).getQuestionId());

            // The user and lesson ids are read through the Facebook SDK's application context and
            // lessonName through the activity. All three default to an empty string.
            userId = SharedPreferenceUtil.readString(FacebookSdk.getApplicationContext(), "userId", "");
            lessonId = SharedPreferenceUtil.readString(FacebookSdk.getApplicationContext(), "lessonId", "");
            lessonName = SharedPreferenceUtil.readString(getActivity(), "lessonName", "");

        }

        // Binds the views and the drag targets. The four corner containers share this fragment as
        // their drag listener, and onDrag casts each of them to RelativeLayout.
        private void init(View view) {
            ((HomeActivity)getActivity()).closeMyDrawer();
            ((HomeActivity)getActivity()).setTBnBNVisibilityGone();
            enterShape = getResources().getDrawable(R.drawable.backgound_elevation);
            normalShape = getResources().getDrawable(R.drawable.shape);

            view.findViewById(R.id.topleft).setOnDragListener(this);
            view.findViewById(R.id.topright).setOnDragListener(this);
            view.findViewById(R.id.bottomleft).setOnDragListener(this);
            view.findViewById(R.id.bottomright).setOnDragListener(this);

            ll_center_btn_layout = (LinearLayout)view.findViewById(R.id.ll_center_btn_layout);
            ll_continue_btn = (RelativeLayout)view.findViewById(R.id.ll_continue_btn);

            btn_text_bottom_right = (Button) view.findViewById(R.id.btn_text_bottom_right);

            btn_text_bottom_left = (Button) view.findViewById(R.id.btn_text_bottom_left);

            btn_text_top_right = (Button) view.findViewById(R.id.btn_text_top_right);

            btn_text_top_left = (Button) view.findViewById(R.id.btn_text_top_left);

            header = (ImageView) view.findViewById(R.id.header);
            child_icon = (ImageView) view.findViewById(R.id.child_icon);

            tv_game_heading = (TextView) view.findViewById(R.id.tv_game_heading);
            tv_game_heading.setTextSize(15);
            ll_parent = (LinearLayout) view.findViewById(R.id.ll_parent);
            btn_continue = (Button) view.findViewById(R.id.btn_continue);
            img_top_left = (ImageView) view.findViewById(R.id.img_top_left);
            img_top_right = (ImageView) view.findViewById(R.id.img_top_right);
            img_bottom_left = (ImageView) view.findViewById(R.id.img_bottom_left);
            img_bottom_right = (ImageView) view.findViewById(R.id.img_bottom_right);


            pb_continue = (ProgressBar) view.findViewById(R.id.pb_continue);

            btn_continue.setText("Continue");
            btn_continue.setEnabled(true);

        }

        // Styles a center button like button1, appends it to the center column, makes it draggable
        // and hides it. Callers show it when its turn comes: after a correct match, after a wrong
        // drop, or after a drag that ended outside the targets.
        private void createButton(Button button, String text) {
            button.setText(text);
            int buttonWidthDp = 180;
            // Convert DP to pixel
            Resources r = getResources();
            int buttonWidthPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,buttonWidthDp,r.getDisplayMetrics());

            button.setWidth(buttonWidthPx);
            button.setPadding(2,0,2,0);
            button.setBackgroundResource(R.drawable.orange_button_background);
            button.setTextColor(ContextCompat.getColor(getActivity(),R.color.white_color));
            ll_center_btn_layout.addView(button);
            button.setOnLongClickListener(dragListener);
            button.setVisibility(View.GONE);
        }

        // Handles drag events for all four targets. Because it returns true for every event, each
        // target keeps receiving the rest of the drag, including ACTION_DRAG_ENDED, which reaches
        // all four targets after every drag.
        @Override
        public boolean onDrag(View view, DragEvent event) {
            switch (event.getAction()) {
                case DragEvent.ACTION_DRAG_STARTED:
                    check = false;
                    break;
                case DragEvent.ACTION_DRAG_ENTERED:
                    view.setBackground(enterShape);
                    check = true;
                    break;
                case DragEvent.ACTION_DRAG_EXITED:
                    view.setBackground(normalShape);
                    check = false;
                    break;
                case DragEvent.ACTION_DROP:
                    // flag picks the step of the round. The four branches differ only in which
                    // index the dropped view is read from, which hidden button a correct match
                    // reveals, which button a wrong drop rebuilds, and whether Continue is shown.
                    switch (flag){
                        case 0:
                            // The dragged view is moved into the target before any text is read,
                            // so it becomes the target's last child.
                            View v = (View) event.getLocalState();

                            ViewGroup container = (ViewGroup) v.getParent();

                            container.removeView(v);

                            RelativeLayout vi = (RelativeLayout) view;

                            vi.addView(v);


                            count = vi.getChildCount();


                            // Child 1 is taken as the target's label and child 2 as the view just
                            // dropped. At this step no target holds an earlier button, so the drop
                            // always sits at index 2.
                            final Button firstButton =(Button) (vi.getChildAt(1));
                            final Button secondButton = (Button) (vi.getChildAt(2));

                            final    String buttonText = firstButton.getText().toString();
                            Log.e("buttonText", ""+buttonText);

                            final   String buttonTextindex2 =secondButton.getText().toString();
                            Log.e("buttonTextindex2", ""+buttonTextindex2);
                            String answerText = " ";

                            // The dragged translation is compared with the four translated texts
                            // in order to find its option label. The first equal one wins, and no
                            // match leaves a single space. For example, a button reading
                            // translatedTextTwo yields optionTwoButtonText, so the drop counts
                            // only on the target whose label shows that text.
                            if (buttonTextindex2.equalsIgnoreCase(translatedTextOne)){
                                answerText = optionOneButtonText;
                            }
                            else if (buttonTextindex2.equalsIgnoreCase(translatedTextTwo)){
                                answerText = optionTwoButtonText;
                            }
                            else if (buttonTextindex2.equalsIgnoreCase(translatedTextThree)){
                                answerText=optionThreeButtonText;
                            }
                            else if (buttonTextindex2.equalsIgnoreCase(translatedTextFour)){
                                answerText=optionFourButtonText;
                            }

                            // Correct drop: placeButton pins the button above the label, the label
                            // turns green, and the button is dimmed and disabled so it cannot be
                            // dragged again. flag goes to 1 and the second center button is
                            // revealed.
                            if (buttonText.equalsIgnoreCase(answerText)) {

                                placeButton(vi, event, secondButton, vi, firstButton.getId());

                                firstButton.setBackgroundResource(R.color.green);
                                secondButton.setAlpha(0.7f);
                                secondButton.setTextColor(ContextCompat.getColor(getActivity(),R.color.white_color));
                                secondButton.setEnabled(false);

                                Log.e("buttonText", "" + buttonText.equalsIgnoreCase(buttonTextindex2));
                                flag++;
                                indexCenterBtn++;
                                button2.setVisibility(View.VISIBLE);
                            } else {

                                firstButton.setTextColor(ContextCompat.getColor(getActivity(),R.color.white_color));
                                // Wrong drop: the label turns red through placeButtonAndShake,
                                // which also sets statusFlag, and the dropped button shakes.
                                placeButtonAndShake(vi, event, secondButton, vi, firstButton.getId(),firstButton);
                                Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);

                                secondButton.startAnimation(shake);

                                // After the shake the label gets its color back: green if the
                                // target already held a correct match (count 4), white otherwise.
                                // The dropped button is removed, and a new visible button with the
                                // same text is appended to the center column, so the same step can
                                // be retried with flag unchanged.
                                shake.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        if (count >= 4){
                                            firstButton.setBackgroundResource(R.color.green);
                                        }else {
                                            firstButton.setBackgroundResource(R.color.white_color);
                                        }
                                        firstButton.setTextColor(ContextCompat.getColor(getActivity(),R.color.black_alpha));

                                        vi.removeView(secondButton);

                                        // The old button1 is set back to orange before the field
                                        // is pointed at its replacement.
                                        button1.setBackgroundResource(R.drawable.orange_button_background);

                                        button1 = new Button(getActivity());
                                        createButton(button1, buttonTextindex2);
                                        button1.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }
                                });
                            }

                            break;
                        case 1:
                            View v1 = (View) event.getLocalState();

                            ViewGroup container1 = (ViewGroup) v1.getParent();

                            container1.removeView(v1);

                            RelativeLayout vi1 = (RelativeLayout) view;

                            vi1.addView(v1);


                            count = vi1.getChildCount();


                            final Button firstButton1 =(Button) (vi1.getChildAt(1));

                            // The dropped view is at index 2 when the target had no earlier
                            // button, which gives count 3. It is at index 3 when the target
                            // already kept a correct one, which gives count 4. For example, a
                            // second drop on an already solved target reads child 3.
                            final Button secondButton1 = (Button) (vi1.getChildAt((count != 4 ? 2: 3)));
                            final    String buttonText1 = firstButton1.getText().toString();
                            Log.e("buttonText", ""+buttonText1);



                            final   String buttonTextindex3 =secondButton1.getText().toString();
                            Log.e("buttonText", ""+buttonTextindex3);
                            String answerText1 = " ";

                            if (buttonTextindex3.equalsIgnoreCase(translatedTextOne)){
                                answerText1 = optionOneButtonText;
                            }
                            else if (buttonTextindex3.equalsIgnoreCase(translatedTextTwo)){
                                answerText1 = optionTwoButtonText;
                            }
                            else if (buttonTextindex3.equalsIgnoreCase(translatedTextThree)){
                                answerText1=optionThreeButtonText;
                            }
                            else if (buttonTextindex3.equalsIgnoreCase(translatedTextFour)){
                                answerText1=optionFourButtonText;
                            }


                            if (buttonText1.equalsIgnoreCase(answerText1)) {

                                placeButton(vi1,event,secondButton1,vi1,firstButton1.getId());

                                firstButton1.setBackgroundResource(R.color.green);
                                secondButton1.setAlpha(0.7f);
                                secondButton1.setTextColor(ContextCompat.getColor(getActivity(),R.color.white_color));
                                secondButton1.setEnabled(false);
                                Log.e("buttonText", "" + buttonText1.equalsIgnoreCase(buttonTextindex3));
                                flag++;
                                indexCenterBtn++;
                                // Second correct match: button3 is revealed.
                                button3.setVisibility(View.VISIBLE);

                            }else {
                                firstButton1.setTextColor(ContextCompat.getColor(getActivity(),R.color.white_color));
                                placeButtonAndShake(vi1, event, secondButton1, vi1, firstButton1.getId(),firstButton1);
                                Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);

                                secondButton1.startAnimation(shake);

                                shake.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        if (count >= 4){
                                            firstButton1.setBackgroundResource(R.color.green);
                                        }else {
                                            firstButton1.setBackgroundResource(R.color.white_color);
                                        }
                                        firstButton1.setTextColor(ContextCompat.getColor(getActivity(),R.color.black_alpha));
                                        vi1.removeView(secondButton1);

                                        button2.setBackgroundResource(R.drawable.orange_button_background);

                                        button2 = new Button(getActivity());
                                        createButton(button2, buttonTextindex3);
                                        button2.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }
                                });
                            }
                            break;

                        case 2:
                            View v2 = (View) event.getLocalState();

                            ViewGroup container2 = (ViewGroup) v2.getParent();

                            container2.removeView(v2);

                            RelativeLayout vi2 = (RelativeLayout) view;

                            vi2.addView(v2);


                            count = vi2.getChildCount();

                            final Button firstButton2 =(Button) (vi2.getChildAt(1));
                            final Button secondButton2 = (Button) (vi2.getChildAt((count != 4 ? 2: 3)));

                            final String buttonText2 = firstButton2.getText().toString();
                            Log.e("buttonText", ""+buttonText2);



                            final   String buttonTextindex4 =secondButton2.getText().toString();
                            Log.e("buttonText", ""+buttonTextindex4);
                            String answerText2 = " ";

                            if (buttonTextindex4.equalsIgnoreCase(translatedTextOne)){
                                answerText2 = optionOneButtonText;
                            }
                            else if (buttonTextindex4.equalsIgnoreCase(translatedTextTwo)){
                                answerText2 = optionTwoButtonText;
                            }
                            else if (buttonTextindex4.equalsIgnoreCase(translatedTextThree)){
                                answerText2=optionThreeButtonText;
                            }
                            else if (buttonTextindex4.equalsIgnoreCase(translatedTextFour)){
                                answerText2=optionFourButtonText;
                            }

                            if (buttonText2.equalsIgnoreCase(answerText2)) {

                                placeButton(vi2,event,secondButton2,vi2,firstButton2.getId());

                                firstButton2.setBackgroundResource(R.color.green);
                                secondButton2.setAlpha(0.7f);
                                secondButton2.setTextColor(ContextCompat.getColor(getActivity(),R.color.white_color));
                                secondButton2.setEnabled(false);
                                Log.e("buttonText", ""+buttonText2.equalsIgnoreCase(buttonTextindex4));
                                flag++;
                                indexCenterBtn++;
                                // Third correct match: button4 is revealed.
                                button4.setVisibility(View.VISIBLE);
                               
                            }else {
                                firstButton2.setTextColor(ContextCompat.getColor(getActivity(),R.color.white_color));
                                placeButtonAndShake(vi2, event, secondButton2, vi2, firstButton2.getId(),firstButton2);
                                Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);

                                secondButton2.startAnimation(shake);

                                shake.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        if (count >= 4){
                                            firstButton2.setBackgroundResource(R.color.green);
                                        }else {
                                            firstButton2.setBackgroundResource(R.color.white_color);
                                        }
                                        firstButton2.setTextColor(ContextCompat.getColor(getActivity(),R.color.black_alpha));

                                        vi2.removeView(secondButton2);
                                        button3.setBackgroundResource(R.drawable.orange_button_background);

                                        button3 = new Button(getActivity());
                                        createButton(button3, buttonTextindex4);
                                        button3.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }
                                });
                            }

                            break;

                        // Last step, in which a correct drop is the fourth match.
                        case 3:

                            View v3 = (View) event.getLocalState();

                            ViewGroup container3 = (ViewGroup) v3.getParent();

                            container3.removeView(v3);

                            RelativeLayout vi3 = (RelativeLayout) view;

                            vi3.addView(v3);


                            count = vi3.getChildCount();

                            final Button firstButton3 =(Button) (vi3.getChildAt(1));
                            final Button secondButton3 = (Button) (vi3.getChildAt((count != 4 ? 2: 3)));

                            final String buttonText3 = firstButton3.getText().toString();
                            Log.e("buttonText", ""+buttonText3);

                            final   String buttonTextindex5 =secondButton3.getText().toString();
                            Log.e("buttonText", ""+buttonTextindex5);
                            String answerText3 = " ";

                            if (buttonTextindex5.equalsIgnoreCase(translatedTextOne)){
                                answerText3 = optionOneButtonText;
                            }
                            else if (buttonTextindex5.equalsIgnoreCase(translatedTextTwo)){
                                answerText3 = optionTwoButtonText;
                            }
                            else if (buttonTextindex5.equalsIgnoreCase(translatedTextThree)){
                                answerText3=optionThreeButtonText;
                            }
                            else if (buttonTextindex5.equalsIgnoreCase(translatedTextFour)){
                                answerText3=optionFourButtonText;
                            }

                            if (buttonText3.equalsIgnoreCase(answerText3)) {

                                placeButton(vi3,event,secondButton3,vi3,firstButton3.getId());

                                firstButton3.setBackgroundResource(R.color.green);
                                secondButton3.setAlpha(0.7f);
                                secondButton3.setTextColor(ContextCompat.getColor(getActivity(),R.color.white_color));
                                secondButton3.setEnabled(false);
                                Log.e("buttonText", ""+buttonText3.equalsIgnoreCase(buttonTextindex5));
                                // Continue is shown only here, after the fourth correct match, and
                                // flag reaches 4 just below.
                                ll_continue_btn.setVisibility(View.VISIBLE);
                                flag++;
                                indexCenterBtn++;

                            }else {
                                firstButton3.setTextColor(ContextCompat.getColor(getActivity(),R.color.white_color));
                                placeButtonAndShake(vi3, event, secondButton3, vi3, firstButton3.getId(),firstButton3);
                                Animation shake = AnimationUtils.loadAnimation(getActivity(), R.anim.shake);

                                secondButton3.startAnimation(shake);

                                shake.setAnimationListener(new Animation.AnimationListener() {
                                    @Override
                                    public void onAnimationEnd(Animation animation) {
                                        if (count >= 4){
                                            firstButton3.setBackgroundResource(R.color.green);
                                        }else {
                                            firstButton3.setBackgroundResource(R.color.white_color);
                                        }
                                        firstButton3.setTextColor(ContextCompat.getColor(getActivity(),R.color.black_alpha));

                                        vi3.removeView(secondButton3);
                                        button3.setBackgroundResource(R.drawable.orange_button_background);

                                        button3 = new Button(getActivity());
                                        createButton(button3, buttonTextindex5);
                                        button3.setVisibility(View.VISIBLE);
                                    }

                                    @Override
                                    public void onAnimationRepeat(Animation animation) {
                                    }

                                    @Override
                                    public void onAnimationStart(Animation animation) {
                                    }
                                });
                            }

                            break;
                    }
                    break;
                case DragEvent.ACTION_DRAG_ENDED:
                    // Every target restores its normal background, since ACTION_DRAG_ENDED reaches
                    // all of them.
                    view.setBackground(normalShape);

                    // check still false means no target took the drop. The table picks the text of
                    // the button for step flag in the order getData dealt them; for example,
                    // random 2 with flag 1 gives translatedTextOne, the text of button2. Setting
                    // check to true makes only the first of the four ENDED deliveries rebuild the
                    // button.
                    if (!check) {
                        if (random == 0){
                            if (flag == 0) {
                                this.centerBtnText = translatedTextFour;
                            } if (flag == 1) {
                                this.centerBtnText =  translatedTextTwo;
                            }if (flag == 2) {
                                this.centerBtnText = translatedTextThree;
                            }if (flag == 3) {
                                this.centerBtnText =  translatedTextOne;
                            }
                        }else if(random == 1){
                            if (flag == 0) {
                                this.centerBtnText = translatedTextTwo;
                            } if (flag == 1) {
                                this.centerBtnText =  translatedTextFour;
                            }if (flag == 2) {
                                this.centerBtnText = translatedTextOne;
                            }if (flag == 3) {
                                this.centerBtnText =  translatedTextThree;
                            }
                        } else if (random == 2) {
                            if (flag == 0) {
                                this.centerBtnText = translatedTextThree;
                            } if (flag == 1) {
                                this.centerBtnText =  translatedTextOne;
                            }if (flag == 2) {
                                this.centerBtnText = translatedTextFour;
                            }if (flag == 3) {
                                this.centerBtnText =  translatedTextTwo;
                            }
                        }else {
                            if (flag == 0) {
                                this.centerBtnText = translatedTextOne;
                            } if (flag == 1) {
                                this.centerBtnText =  translatedTextFour;
                            }if (flag == 2) {
                                this.centerBtnText = translatedTextThree;
                            }if (flag == 3) {
                                this.centerBtnText =  translatedTextTwo;
                            }
                        }
                            button1 = new Button(getActivity());
                            createButton(button1, centerBtnText);
                            button1.setVisibility(View.VISIBLE);
                            check = true;

                    }
                    // After the fourth correct match the header, heading and icon switch to the
                    // solved state. This runs on each ENDED delivery once flag is 4.
                    if (flag == 4) {
                        header.setImageResource(R.drawable.green_header_background);
                        tv_game_heading.setText("Correct");
                        child_icon.setImageResource(R.drawable.happy_icon);
                    }


                    break;
                default:
                    break;
            }
            return true;
        }

        // Moves the dropped view (the drag's local state) to the end of the target, shows it and
        // lays it out full width above the label identified by firstButtonId. v1 is disabled
        // first, and check is set so ACTION_DRAG_ENDED does not rebuild the button.
        private void placeButton(View view, DragEvent event, View v1, ViewGroup vi1, int firstButtonId) {
            v1.setEnabled(false);
            View v = (View) event.getLocalState();
            ViewGroup container = (ViewGroup) v.getParent();
            // onDrag has already put the view in this target, so removing and re-adding it keeps
            // it as the last child; the index chosen in onDrag still points at it.
            container.removeView(v);
            RelativeLayout vi = (RelativeLayout) view;
            vi.addView(v);
            v.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );

            // add rule(s) to layout parameters
            params.addRule(RelativeLayout.ABOVE,firstButtonId);

            // apply layout parameters to the dropped view
            v.setLayoutParams(params);
            check = true;
        }

    // Places a wrong drop the same way placeButton does, but paints wrongButton (the label) red
    // instead of disabling the dropped view. It also sets statusFlag, so Continue later sends
    // status 2.
    private void placeButtonAndShake(View view, DragEvent event, View v1, ViewGroup vi1, int firstButtonId,View wrongButton) {
        wrongButton.setBackgroundResource(R.color.red_color);
        View v = (View) event.getLocalState();
        ViewGroup container = (ViewGroup) v.getParent();
        container.removeView(v);
        RelativeLayout vi = (RelativeLayout) view;
        vi.addView(v);
        v.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );

        // add rule(s) to layout parameters
        params.addRule(RelativeLayout.ABOVE,firstButtonId);

        // apply layout parameters to the dropped view
        v.setLayoutParams(params);
        check = true;
        statusFlag = true;
    }

    // Moves the dragged view into the given LinearLayout and keeps it hidden. It also disables v1
    // and sets check, so ACTION_DRAG_ENDED does not rebuild a button.
    private void wrongPlaceButton(View view, DragEvent event, View v1, ViewGroup vi1) {
            v1.setEnabled(false);
            View v = (View) event.getLocalState();
            ViewGroup container = (ViewGroup) v.getParent();
            container.removeView(v);
            LinearLayout vi = (LinearLayout) view;
            vi.addView(v);
            v.setVisibility(View.GONE);
            check = true;

        }


        @Override
        public void onPause() {
            super.onPause();
        }
    }
