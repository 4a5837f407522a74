/*
 * Shows one alphabet entry at a time from a list passed in the fragment arguments, with a speaker
 * for the entry's own clip and up to three rows for its sub-alphabets, and lets left and right
 * arrows step through the list. onCreateView reads the list and the starting index, and every tap
 * then goes through onClick, which either moves the index and refills the labels or starts one
 * clip. A speaker tap resets the controls, stops any audio and hands the clip path to a new
 * thread, where playingAudio prepares a player from the network before the thread starts it and
 * posts the switch to the stop icon to the UI thread. mediaPlayer and preparingPlayer are shared
 * by those threads and the UI thread and are written only while holding the fragment's monitor, so
 * a stop or a newer tap can drop a clip still preparing. onPause stops audio when the fragment
 * leaves the screen.
 */
package com.rendavik.fragments;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.rendavik.R;
import com.rendavik.activity.HomeActivity;
import com.rendavik.pojo.Alphabet;
import com.rendavik.pojo.SubAlphabet;

import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements OnClickListener itself, so init registers this one instance on every arrow, speaker
 * and stop icon, and onClick tells them apart by view id.
 */
public class AlphabetDetailFragment extends Fragment implements View.OnClickListener {
    
    
    /**
     * Clip path of the entry on screen with each space turned into %20, e.g. "a b.mp3" becomes
     * "a%20b.mp3"; refreshed by onCreateView and by every arrow move.
     */
    private String audioFile;
    /**
     * Index into alphabetObjects of the entry on screen; the arrow branches keep it between 0 and
     * size - 1.
     */
    private int position;
    private ArrayList<Alphabet> alphabetObjects;
    private ArrayList<SubAlphabet> subAlphabetObjects;
    private ProgressBar spinner, pb_first_speaker, pb_second_speaker, pb_third_speaker;
    /**
     * flag1 to flag3 record whether the current entry has a first, second and third sub-alphabet;
     * they decide which speaker rows stay visible, and the first and second stop icons act only
     * while their flag is set.
     */
    private boolean flag1 = false, flag2 = false, flag3 = false, flagClickSpreaker = false;
    private ImageView img_speaker, img_first_speaker, img_second_speaker, img_third_speaker, img_speaker_stop,
            img_right, img_left, img_first_speaker_stop, img_second_speaker_stop, img_third_speaker_stop;
    private TextView tv_first_subalpha, tv_second_subalpha, tv_third_subalpha, tv_counter, tv_alpha1;
    private LinearLayout LL_first_speaker, LL_second_speaker, LL_third_speaker;

    
    /**
     * The prepared player now playing, or null; only stopAudio and the hand-over at the end of
     * playingAudio assign it.
     */
    MediaPlayer mediaPlayer;
    // The player a worker thread is preparing for the latest tap. stopAudio clears it, and the
    // thread then releases that player instead of starting it.
    private MediaPlayer preparingPlayer;
    /**
     * Full address of the clip last asked for; playingAudio builds it and passes it to
     * setDataSource.
     */
    private String urlPath;
    public AlphabetDetailFragment() {
    }
    
    public static AlphabetDetailFragment newInstance(String param1, String param2) {
        AlphabetDetailFragment fragment = new AlphabetDetailFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_first_alphabet, container, false);
        // init must run first, because the arrows and labels it looks up are changed right below.
        init(view);
        Bundle bundle = this.getArguments();
        // Without arguments the inflated layout is returned as it is, with no entry filled in.
        if (bundle != null) {
            position = bundle.getInt("position");
            Log.e("position =", "position =" + position);
            // Both lists come back as Serializable and are cast unchecked; the rows below are
            // filled from each entry's own getSubAlphabets(), not from subAlphabetObjects.
            alphabetObjects = (ArrayList<Alphabet>) bundle.getSerializable("AlphabetObjects");
            subAlphabetObjects = (ArrayList<SubAlphabet>) bundle.getSerializable("subAlphabetObjects");
            // Edge arrows are hidden at the ends of the list, e.g. with five entries position 0
            // hides the left arrow and position 4 the right one; with a single entry both are
            // hidden.
            if (position == 0) {
                img_left.setVisibility(View.GONE);
            }
            if (position == alphabetObjects.size() - 1) {
                img_right.setVisibility(View.GONE);
            }
            // Spaces are encoded because playingAudio appends this path to a base address and
            // parses the result as a Uri.
            audioFile = alphabetObjects.get(position).getMaster().getAudioFile().replace(" ", "%20");
            tv_alpha1.setText(alphabetObjects.get(position).getMaster().getAlphabetName());
            subAlphabet(position);
        }
        return view;
    }
    
    @Override
    public void onClick(View v) {
        
        // Both arrow branches first show all three rows again and make every speaker clickable,
        // then stop audio, so a clip of the previous entry stops and no control stays disabled
        // from a tap still loading.
        if (v.getId() == R.id.img_left) {
            
            LL_third_speaker.setVisibility(View.VISIBLE);
            LL_second_speaker.setVisibility(View.VISIBLE);
            LL_first_speaker.setVisibility(View.VISIBLE);
            img_speaker.setClickable(true);
            img_first_speaker.setClickable(true);
            img_second_speaker.setClickable(true);
            img_third_speaker.setClickable(true);
            stopAudio();
            // Moving left always leaves an entry to the right, so the right arrow is shown before
            // the bounds check.
            img_right.setVisibility(View.VISIBLE);
            // At position 0 nothing more changes and the rows keep the labels of the same entry.
            if (position > 0) {
                // Cleared so that only the sub-alphabets of the new entry set them again in the
                // loop below.
                flag1 = false;
                flag2 = false;
                flag3 = false;
                position -= 1;
                Log.e("position =", "position =" + position);
                // Any spinner or stop icon left from a clip in progress goes back to the idle
                // speaker.
                img_speaker.setVisibility(View.VISIBLE);
                img_speaker_stop.setVisibility(View.GONE);
                spinner.setVisibility(View.GONE);
                tv_alpha1.setText(alphabetObjects.get(position).getMaster().getAlphabetName());
                audioFile = alphabetObjects.get(position).getMaster().getAudioFile().replace(" ", "%20");
                // Index i fills row i + 1 for i from 0 to 2; a fourth or later sub-alphabet has no
                // row and is skipped. E.g. an entry with two sub-alphabets sets flag1 and flag2
                // only, and the checks below hide the third row.
                for (int i = 0; i < alphabetObjects.get(position).getSubAlphabets().size(); i++) {
                    
                    if (i ==
                            0) {
                        flag1 = true;
                        
                        tv_first_subalpha.setText(alphabetObjects.get(position).getSubAlphabets().get(0).getSubalphabetName());
                        Log.e("tv_first_subalpha", "tv_first_subalpha =" + alphabetObjects.get(position).getSubAlphabets().get(0).getSubalphabetName());
                        img_first_speaker.setVisibility(View.VISIBLE);
                        img_first_speaker_stop.setVisibility(View.GONE);
                        pb_first_speaker.setVisibility(View.GONE);
                    }
                    if (i ==
                            1) {
                        tv_second_subalpha.setText(alphabetObjects.get(position).getSubAlphabets().get(1).getSubalphabetName());
                        flag2 = true;
                        Log.e("tv_second_subalpha", "tv_second_subalpha =" + alphabetObjects.get(position).getSubAlphabets().get(1).getSubalphabetName());
                        img_second_speaker.setVisibility(View.VISIBLE);
                        img_second_speaker_stop.setVisibility(View.GONE);
                        pb_second_speaker.setVisibility(View.GONE);
                    }
                    if (i ==
                            2) {
                        tv_third_subalpha.setText(alphabetObjects.get(position).getSubAlphabets().get(2).getSubalphabetName());
                        flag3 = true;
                        Log.e("tv_third_subalpha", "tv_third_subalpha =" + alphabetObjects.get(position).getSubAlphabets().get(2).getSubalphabetName());
                        img_third_speaker.setVisibility(View.VISIBLE);
                        img_third_speaker_stop.setVisibility(View.GONE);
                        pb_third_speaker.setVisibility(View.GONE);
                    }
                }
                // Rows whose flag stayed false are hidden, which is why all three were made
                // visible first: a row hidden for a shorter entry would otherwise stay hidden for
                // a longer one.
                if (!flag3) {
                    LL_third_speaker.setVisibility(View.GONE);
                }
                if (!flag2) {
                    LL_second_speaker.setVisibility(View.GONE);
                }
                if (!flag1) {
                    LL_first_speaker.setVisibility(View.GONE);
                }
                // Reaching the first entry hides the left arrow.
                if (position ==
                        0) {
                    img_left.setVisibility(View.GONE);
                }
            }
        }
        // Mirror of the left branch: moves one entry forward, shows the left arrow, and hides the
        // right arrow on reaching the last index, size - 1.
        if (v.getId() == R.id.img_right) {
            LL_third_speaker.setVisibility(View.VISIBLE);
            LL_second_speaker.setVisibility(View.VISIBLE);
            LL_first_speaker.setVisibility(View.VISIBLE);
            img_speaker.setClickable(true);
            img_first_speaker.setClickable(true);
            img_second_speaker.setClickable(true);
            img_third_speaker.setClickable(true);
            stopAudio();
            img_left.setVisibility(View.VISIBLE);
            if (position < alphabetObjects.size() - 1) {
                flag1 = false;
                flag2 = false;
                flag3 = false;
                position += 1;
                Log.e("position =", "position =" + position);
                img_speaker.setVisibility(View.VISIBLE);
                img_speaker_stop.setVisibility(View.GONE);
                spinner.setVisibility(View.GONE);
                tv_alpha1.setText(alphabetObjects.get(position).getMaster().getAlphabetName());
                audioFile = alphabetObjects.get(position).getMaster().getAudioFile().replace(" ", "%20");
                for (int i = 0; i < alphabetObjects.get(position).getSubAlphabets().size(); i++) {
                    if (i ==
                            0) {
                        flag1 = true;
                        tv_first_subalpha.setText(alphabetObjects.get(position).getSubAlphabets().get(0).getSubalphabetName());
                        Log.e("tv_first_subalpha", "tv_first_subalpha" + alphabetObjects.get(position).getSubAlphabets().get(0).getSubalphabetName());
                        img_first_speaker.setVisibility(View.VISIBLE);
                        img_first_speaker_stop.setVisibility(View.GONE);
                        pb_first_speaker.setVisibility(View.GONE);
                    }
                    if (i ==
                            1) {
                        tv_second_subalpha.setText(alphabetObjects.get(position).getSubAlphabets().get(1).getSubalphabetName());
                        flag2 = true;
                        Log.e("tv_second_subalpha", "tv_second_subalpha" + alphabetObjects.get(position).getSubAlphabets().get(1).getSubalphabetName());
                        img_second_speaker.setVisibility(View.VISIBLE);
                        img_second_speaker_stop.setVisibility(View.GONE);
                        pb_second_speaker.setVisibility(View.GONE);
                    }
                    if (i ==
                            2) {
                        tv_third_subalpha.setText(alphabetObjects.get(position).getSubAlphabets().get(2).getSubalphabetName());
                        flag3 = true;
                        Log.e("tv_second_subalpha", "tv_second_subalpha" + alphabetObjects.get(position).getSubAlphabets().get(2).getSubalphabetName());
                        img_third_speaker.setVisibility(View.VISIBLE);
                        img_third_speaker_stop.setVisibility(View.GONE);
                        pb_third_speaker.setVisibility(View.GONE);
                    }
                }
                if (!flag3) {
                    LL_third_speaker.setVisibility(View.GONE);
                }
                if (!flag2) {
                    LL_second_speaker.setVisibility(View.GONE);
                }
                if (!flag1) {
                    LL_first_speaker.setVisibility(View.GONE);
                }
                if (position ==
                        alphabetObjects.size() - 1) {
                    img_right.setVisibility(View.GONE);
                }
            }
        }
        // Main speaker; the three sub-alphabet speakers follow the same sequence and differ only
        // in the clip path and the controls they switch.
        if (v.getId() == R.id.img_speaker) {
            flagClickSpreaker = true;
            // Puts this speaker in its loading state and makes the other speakers unclickable
            // until the clip starts, completes or fails.
            setVisibilityCheck(true, img_speaker, spinner, pb_first_speaker, pb_second_speaker, pb_third_speaker, img_first_speaker, img_second_speaker, img_third_speaker, img_first_speaker_stop, img_second_speaker_stop, img_third_speaker_stop);
            stopAudio();
            // prepare() inside playingAudio blocks on the network, so it runs on a new thread;
            // audioFile is read when that thread runs.
            Thread th = new Thread(new Runnable() {
                public void run() {
                    final MediaPlayer player = playingAudio(audioFile);
                    // A clip that failed or was stopped while preparing comes back as null, and
                    // playingAudio has already dealt with it.
                    if (player == null) {
                        return;
                    }
                    try {
                        // If a stop released the player between the hand-over and this call, the
                        // resulting exception is caught and only logged below.
                        player.start();
                        // Views may only be changed on the UI thread, so the icon switch is posted
                        // there.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Switches to the stop icon only once playback has actually begun,
                                // and only while no stop has released the player since.
                                if (player == mediaPlayer && player.isPlaying()) {
                                    spinner.setVisibility(View.GONE);
                                    img_speaker.setVisibility(View.GONE);
                                    img_speaker_stop.setVisibility(View.VISIBLE);
                                    img_first_speaker.setClickable(true);
                                    img_second_speaker.setClickable(true);
                                    img_third_speaker.setClickable(true);
                                }
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            th.start();
        }
        // Stopping leaves the other speakers as they are; they were made clickable again when
        // playback began.
        if (v.getId() == R.id.img_speaker_stop) {
            stopAudio();
            img_speaker.setVisibility(View.VISIBLE);
            img_speaker_stop.setVisibility(View.GONE);
        }
        // First sub-alphabet: plays index 0 of the current entry's getSubAlphabets(), read when
        // the worker thread runs.
        if (v.getId() == R.id.img_first_speaker) {
            flagClickSpreaker = true;
            setVisibilityCheck(true, img_first_speaker, pb_first_speaker, spinner, pb_second_speaker, pb_third_speaker, img_speaker, img_second_speaker, img_third_speaker, img_speaker_stop, img_second_speaker_stop, img_third_speaker_stop);
            stopAudio();
            Thread th = new Thread(new Runnable() {
                @Override
                public void run() {
                    // Spaces are encoded the same way as for audioFile before the path reaches
                    // playingAudio.
                    final MediaPlayer player = playingAudio(alphabetObjects.get(position).getSubAlphabets().get(0).getAudio_file().replace(" ", "%20"));
                    if (player == null) {
                        return;
                    }
                    try {
                        player.start();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The identity check comes first because asking isPlaying of a
                                // player released by stopAudio throws IllegalStateException.
                                if (player == mediaPlayer && player.isPlaying()) {
                                    pb_first_speaker.setVisibility(View.GONE);
                                    img_first_speaker.setVisibility(View.GONE);
                                    img_first_speaker_stop.setVisibility(View.VISIBLE);
                                    img_speaker.setClickable(true);
                                    img_second_speaker.setClickable(true);
                                    img_third_speaker.setClickable(true);
                                }
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            th.start();
        }
        // Acts only while the entry has a first sub-alphabet; otherwise the tap changes nothing.
        if (v.getId() == R.id.img_first_speaker_stop) {
            if (flag1) {
                stopAudio();
                img_first_speaker.setVisibility(View.VISIBLE);
                img_first_speaker_stop.setVisibility(View.GONE);
            }
        }
        // Second sub-alphabet: same sequence with index 1 and the second row's controls.
        if (v.getId() == R.id.img_second_speaker) {
            flagClickSpreaker = true;
            setVisibilityCheck(true, img_second_speaker, pb_second_speaker, spinner, pb_first_speaker, pb_third_speaker, img_speaker, img_first_speaker, img_third_speaker, img_speaker_stop, img_first_speaker_stop, img_third_speaker_stop);
            stopAudio();
            Thread th = new Thread(new Runnable() {
                @Override
                public void run() {
                    final MediaPlayer player = playingAudio(alphabetObjects.get(position).getSubAlphabets().get(1).getAudio_file().replace(" ", "%20"));
                    if (player == null) {
                        return;
                    }
                    try {
                        player.start();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (player == mediaPlayer && player.isPlaying()) {
                                    pb_second_speaker.setVisibility(View.GONE);
                                    img_second_speaker.setVisibility(View.GONE);
                                    img_second_speaker_stop.setVisibility(View.VISIBLE);
                                    img_speaker.setClickable(true);
                                    img_first_speaker.setClickable(true);
                                    img_third_speaker.setClickable(true);
                                }
                            }
                        });
                        
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            th.start();
        }
        if (v.getId() == R.id.img_second_speaker_stop) {
            // Acts only while the entry has a second sub-alphabet.
            if (flag2) {
                stopAudio();
                img_second_speaker.setVisibility(View.VISIBLE);
                img_second_speaker_stop.setVisibility(View.GONE);
            }
        }
        // Third sub-alphabet, index 2; here the try also covers building the path and calling
        // playingAudio, so an exception from those is logged rather than escaping the thread.
        if (v.getId() == R.id.img_third_speaker) {
            flagClickSpreaker = true;
            setVisibilityCheck(true, img_third_speaker, pb_third_speaker, spinner, pb_first_speaker, pb_second_speaker, img_speaker, img_first_speaker, img_second_speaker, img_speaker_stop, img_first_speaker_stop, img_second_speaker_stop);
            stopAudio();
            
            Thread th = new Thread(new Runnable() {
                
                @Override
                public void run() {
                    try {
                        final MediaPlayer player = playingAudio(alphabetObjects.get(position).getSubAlphabets().get(2).getAudio_file().replace(" ", "%20"));
                        if (player == null) {
                            return;
                        }
                        player.start();
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (player == mediaPlayer && player.isPlaying()) {
                                    pb_third_speaker.setVisibility(View.GONE);
                                    img_third_speaker.setVisibility(View.GONE);
                                    img_third_speaker_stop.setVisibility(View.VISIBLE);
                                    img_speaker.setClickable(true);
                                    img_second_speaker.setClickable(true);
                                    img_first_speaker.setClickable(true);
                                }
                            }
                        });
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            });
            th.start();
        }
        if (v.getId() == R.id.img_third_speaker_stop) {
            stopAudio();
            img_third_speaker.setVisibility(View.VISIBLE);
            img_third_speaker_stop.setVisibility(View.GONE);
        }
        
    }
    
    /**
     * Used only from onCreateView, which runs again when the fragment returns from the back
     * stack, so the flags left by the arrows are cleared first.
     */
    private void subAlphabet(int position) {
        flag1 = false;
        flag2 = false;
        flag3 = false;
        Log.e("position =", "position size=" + alphabetObjects.get(position).getSubAlphabets().size());
        // Same mapping as the arrows: indexes 0 to 2 fill rows one to three and set flag1 to
        // flag3, and any index past 2 is ignored.
        for (int i = 0; i < alphabetObjects.get(position).getSubAlphabets().size(); i++) {
            if (i ==
                    0) {
                flag1 = true;
                tv_first_subalpha.setText(alphabetObjects.get(position).getSubAlphabets().get(0).getSubalphabetName());
            }
            if (i ==
                    1) {
                tv_second_subalpha.setText(alphabetObjects.get(position).getSubAlphabets().get(1).getSubalphabetName());
                flag2 = true;
            }
            if (i ==
                    2) {
                tv_third_subalpha.setText(alphabetObjects.get(position).getSubAlphabets().get(2).getSubalphabetName());
                flag3 = true;
            }
        }
        // Only hides rows and never shows them, so a row is visible here only if the freshly
        // inflated layout shows it.
        if (!flag3) {
            LL_third_speaker.setVisibility(View.GONE);
        }
        if (!flag2) {
            LL_second_speaker.setVisibility(View.GONE);
        }
        if (!flag1) {
            LL_first_speaker.setVisibility(View.GONE);
        }
    }
    
    /**
     * Looks up every view and registers this fragment as click listener on the arrows, speakers
     * and stop icons; the host is cast to HomeActivity, so inside any other activity this fails
     * with ClassCastException.
     */
    private void init(View view) {
        ((HomeActivity) getActivity()).homeBottomIconWhite();
        ((HomeActivity) getActivity()).setVisibilityBottomNavigationVisible();
        tv_second_subalpha = view.findViewById(R.id.tv_second_subalpha);
        tv_third_subalpha = view.findViewById(R.id.tv_third_subalpha);
        tv_first_subalpha = view.findViewById(R.id.tv_first_subalpha);
        tv_alpha1 = view.findViewById(R.id.tv_alpha1);
        img_speaker = view.findViewById(R.id.img_speaker);
        img_speaker.setOnClickListener(this);
        img_first_speaker = view.findViewById(R.id.img_first_speaker);
        img_first_speaker.setOnClickListener(this);
        img_second_speaker = view.findViewById(R.id.img_second_speaker);
        img_second_speaker.setOnClickListener(this);
        img_third_speaker = view.findViewById(R.id.img_third_speaker);
        img_third_speaker.setOnClickListener(this);
        img_speaker_stop = view.findViewById(R.id.img_speaker_stop);
        img_speaker_stop.setOnClickListener(this);
        img_first_speaker_stop = view.findViewById(R.id.img_first_speaker_stop);
        img_first_speaker_stop.setOnClickListener(this);
        img_second_speaker_stop = view.findViewById(R.id.img_second_speaker_stop);
        img_second_speaker_stop.setOnClickListener(this);
        img_third_speaker_stop = view.findViewById(R.id.img_third_speaker_stop);
        img_third_speaker_stop.setOnClickListener(this);
        img_right = view.findViewById(R.id.img_right);
        img_right.setOnClickListener(this);
        img_left = view.findViewById(R.id.img_left);
        img_left.setOnClickListener(this);
        // The main speaker's progress bar is kept in the field spinner.
        spinner = view.findViewById(R.id.pbHeaderProgress);
        pb_first_speaker = view.findViewById(R.id.pb_first_speaker);
        pb_second_speaker = view.findViewById(R.id.pb_second_speaker);
        pb_third_speaker = view.findViewById(R.id.pb_third_speaker);
        LL_first_speaker = view.findViewById(R.id.LL_first_speaker);
        LL_second_speaker = view.findViewById(R.id.LL_second_speaker);
        LL_third_speaker = view.findViewById(R.id.LL_third_speaker);
        ((HomeActivity) getActivity()).setToolbarTextView("ALPHABET", 14, ContextCompat.getColor(getActivity(), R.color.white_color), R.drawable.alphabet_text_background);
    }
    
    // Hides the tapped speaker, shows its progress bar and resets all other speaker controls
    private void setVisibilityCheck(boolean iscall, ImageView tappedSpeaker, ProgressBar tappedProgress, ProgressBar otherProgress1, ProgressBar otherProgress2, ProgressBar otherProgress3, ImageView otherSpeaker1, ImageView otherSpeaker2, ImageView otherSpeaker3, ImageView otherStop1, ImageView otherStop2, ImageView otherStop3) {
        // The tapped speaker's own stop icon is not passed in. The other speakers remain visible
        // but become unclickable until playback starts, completes or fails.
        stopAudio();
        // Every call in onClick passes true, so this block always runs there.
        if (iscall) {
            flagClickSpreaker = false;
            tappedSpeaker.setVisibility(View.GONE);
            tappedProgress.setVisibility(View.VISIBLE);
            otherSpeaker1.setVisibility(View.VISIBLE);
            otherSpeaker2.setVisibility(View.VISIBLE);
            otherSpeaker3.setVisibility(View.VISIBLE);
            otherSpeaker1.setClickable(false);
            otherSpeaker2.setClickable(false);
            otherSpeaker3.setClickable(false);
            // Hides any spinner or stop icon another speaker was showing, so only the tapped
            // control shows a loading state.
            otherProgress1.setVisibility(View.GONE);
            otherProgress2.setVisibility(View.GONE);
            otherProgress3.setVisibility(View.GONE);
            otherStop1.setVisibility(View.GONE);
            otherStop2.setVisibility(View.GONE);
            otherStop3.setVisibility(View.GONE);
            
        }
    }
    
    /**
     * Releases the playing player and drops the one still preparing, which its own thread then
     * releases once prepare() has returned. Any exception from release() is only logged.
     */
    private synchronized void stopAudio() {
        // Cleared first and under the same lock that playingAudio uses, so its final check sees
        // either the old registration or null and never a half-done stop.
        preparingPlayer = null;
        try {
            if (mediaPlayer != null) {
                // release() frees the player for good, so the field is nulled right after and a
                // later tap always builds a new one.
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Runs on the tap's worker thread and answers the prepared player, or null when preparing
     * failed or a stop came meanwhile.
     */
    private MediaPlayer playingAudio(String url) {
        // The clip path, already space-encoded, is appended to a fixed base address.
        urlPath = "https://www.media-host.example/admin/" + url;
        Log.e("urlPath =", "--" + urlPath + "--");
        // This local shadows the field; this.mediaPlayer is set only at the hand-over below.
        final MediaPlayer mediaPlayer = new MediaPlayer();
        // Registered before the slow prepare(), so a stop or a newer tap, which overwrites or
        // clears preparingPlayer, marks this player as unwanted.
        synchronized (this) {
            preparingPlayer = mediaPlayer;
        }
        
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        // Resets every speaker to its idle icon and makes all clickable; it serves both for a clip
        // that ends and, posted to the UI thread, for one that failed or was dropped.
        final MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mediaPlayer) {
                img_speaker.setVisibility(View.VISIBLE);
                img_speaker_stop.setVisibility(View.GONE);
                img_first_speaker.setVisibility(View.VISIBLE);
                img_first_speaker_stop.setVisibility(View.GONE);
                img_second_speaker.setVisibility(View.VISIBLE);
                img_second_speaker_stop.setVisibility(View.GONE);
                img_third_speaker.setVisibility(View.VISIBLE);
                img_third_speaker_stop.setVisibility(View.GONE);
                spinner.setVisibility(View.GONE);
                pb_first_speaker.setVisibility(View.GONE);
                pb_second_speaker.setVisibility(View.GONE);
                pb_third_speaker.setVisibility(View.GONE);
                img_speaker.setClickable(true);
                img_first_speaker.setClickable(true);
                img_second_speaker.setClickable(true);
                img_third_speaker.setClickable(true);
                Log.e("Completion Listener", "Song Complete");
            }
        };
        mediaPlayer.setOnCompletionListener(onCompletionListener);
        // Only makes the speakers clickable again; returning false makes the player call the
        // completion listener too, which resets the icons.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
                img_speaker.setClickable(true);
                img_first_speaker.setClickable(true);
                img_second_speaker.setClickable(true);
                img_third_speaker.setClickable(true);
                return false;
            }
        });
        // Stays false if any step before prepare() returns throws, which routes the player to the
        // release path below.
        boolean prepared = false;
        try {
            // prepare() is synchronous and blocks until enough data is buffered. Any failure is
            // only logged and leaves the player unprepared.
            mediaPlayer.setDataSource(getContext(), Uri.parse(urlPath));
            mediaPlayer.prepare();
            prepared = true;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (SecurityException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
        // Only a prepared player that is still wanted enters the field, where stopAudio reaches
        // it. Any other is released here, and unless a newer clip is preparing, the controls
        // return to idle as on completion.
        synchronized (this) {
            if (prepared && preparingPlayer == mediaPlayer) {
                preparingPlayer = null;
                this.mediaPlayer = mediaPlayer;
                return mediaPlayer;
            }
            // E.g. tap the first speaker, then the second before the first clip is prepared: the
            // second tap sets preparingPlayer to its own player, so the first thread matches
            // neither test, leaves the controls to the newer clip and only releases its player.
            if (preparingPlayer == mediaPlayer || preparingPlayer == null) {
                preparingPlayer = null;
                // Posted because this runs on the worker thread and the listener changes views.
                img_speaker.post(new Runnable() {
                    @Override
                    public void run() {
                        onCompletionListener.onCompletion(mediaPlayer);
                    }
                });
            }
        }
        // Runs outside the lock, since this player is no longer held by either field and nothing
        // else will release it.
        mediaPlayer.release();
        return null;
    }
    
    @Override
    public void onPause() {
        super.onPause();
        // On pause the playing clip is released and any clip still preparing is dropped, so its
        // worker releases it once prepare() returns.
        stopAudio();
    }
}
