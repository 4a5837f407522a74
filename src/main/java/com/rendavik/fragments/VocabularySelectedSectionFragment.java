/*
 * Shows one APT entry at a time from a list passed in the arguments, with arrows to step through
 * the list and a speaker that streams the entry's English audio. onCreateView reads
 * "SectionHeading", "position" and "APTObjects", hides the arrows at either end, and setData fills
 * in the texts and image for the current position. Tapping the speaker starts a worker thread in
 * which playingAudio builds and prepares a fresh MediaPlayer away from the main thread. Only a
 * player that is still the latest request is stored in mediaPlayer and started. stopAudio runs on
 * every arrow tap, on the stop button and in onPause, and both player fields are written only
 * while holding the fragment's monitor.
 */
package com.rendavik.fragments;

import android.app.Dialog;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.rendavik.R;
import com.rendavik.activity.HomeActivity;
import com.rendavik.pojo.APT;
import com.rendavik.util.Utility;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;

public class VocabularySelectedSectionFragment extends Fragment implements View.OnClickListener {

    private ImageView left_arrow, right_arrow;
    /**
     * The player that is currently playing, or null. Only playingAudio sets it, after prepare
     * succeeded and the request was still current, and stopAudio clears it after release.
     */
    MediaPlayer mediaPlayer;
    // The player the worker thread is preparing for the latest tap. stopAudio clears it, and the
    // thread then releases that player instead of starting it.
    private MediaPlayer preparingPlayer;
    private ImageView img_speaker, img_speaker_stop;
    public Dialog pb_speakerr;
    private ProgressBar pb_speaker;

    private TextView tv_SectionHeading,tv_cat,tv_qitta,tv_arabic_text;
    private ArrayList<APT> APTArrayList;
    private ImageView img_apt_selected_image;


    /**
     * Index into APTArrayList of the entry on screen; the arrow handlers keep it between 0 and
     * size-1 and hide the arrow at either end.
     */
    private int position;
    private String SectionHeading;
    private String  ArabicText,EngArabicText;
    /**
     * Audio names are rebuilt by setData for the current entry, and the speaker streams
     * EngAudioFile; urlPath keeps the full URL of the most recent playingAudio call.
     */
    private String EngAudioFile,ArbAudioFile,engtext,urlPath;


    public static VocabularySelectedSectionFragment newInstance(String param1, String param2) {
        VocabularySelectedSectionFragment fragment = new VocabularySelectedSectionFragment();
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

        View view = inflater.inflate(R.layout.fragment_vocabulary_selected_animal, container, false);

        init(view);
        Bundle bundle = this.getArguments();

        if (bundle != null) {
            SectionHeading = bundle.getString("SectionHeading");
            // Defaults to 0 when the bundle has no "position" key, so the first entry is shown.
            position = bundle.getInt("position");
            APTArrayList = (ArrayList<APT>) bundle.getSerializable("APTObjects");

            if (position==0){
                left_arrow.setVisibility(View.GONE);
            }

            // For a list with one entry, both this check and the one above hold, so both arrows
            // are hidden.
            if (position==APTArrayList.size()-1){
                right_arrow.setVisibility(View.GONE);
            }

            setData(position);

        }
        return view;
    }

    private void setData(int position) {

        tv_cat.setText(APTArrayList.get(position).getAptEngText());
        tv_qitta.setText(APTArrayList.get(position).getAptEngArbText());
        tv_arabic_text.setText(APTArrayList.get(position).getAptArbText());
        tv_SectionHeading.setText(SectionHeading);


        //Audio
        EngAudioFile = APTArrayList.get(position).getAptEngAudioFile().replace(" ", "%20");
        ArbAudioFile = APTArrayList.get(position).getAptArbAudioFile().replace(" ", "%20");
        // Only spaces are escaped before the name is appended to the media base URL; for example,
        // "red cat.png" becomes "red%20cat.png".
        String  imgURL = APTArrayList.get(position).getAptImage().replace(" ", "%20");
        Log.e("apt_image =","--"+imgURL+"--");

        // The test uses the raw image name, so an entry without an image gets the bundled
        // placeholder instead of a request to the bare base URL.
        if (Utility.isEmptyString(APTArrayList.get(position).getAptImage())){
            Picasso.get().load(R.drawable.cat).into(img_apt_selected_image);
        }else {
            Picasso.get().load("https://media.example/admin/"+imgURL).into(img_apt_selected_image);
        }
    }

    @Override
    public void onClick(View view) {

        if (view.getId() == R.id.left_arrow) {
            // Any clip that is playing or preparing is stopped and the speaker is reset to idle
            // first, so audio never carries over to another entry.
            stopAudio();
            img_speaker.setVisibility(View.VISIBLE);
            img_speaker_stop.setVisibility(View.GONE);
            pb_speaker.setVisibility(View.GONE);

            right_arrow.setVisibility(View.VISIBLE);
            // The guard keeps position at 0 or above, and the right arrow is shown again because,
            // after stepping back, there is an entry to the right.
            if (position > 0) {
                position--;
                setData(position);
                if (position == 0) {
                    left_arrow.setVisibility(View.GONE);
                }
            }
        }


        if (view.getId() == R.id.right_arrow) {

            Utility.p("APTArrayList", "LockStatus" + APTArrayList.get(position).getLockStatus());
            Utility.p("APTArrayList", "position" +  position);
            // The next entry is read before the bounds check below; hiding the right arrow at the
            // last position is what keeps position+1 in range. A status of 1 lets the step happen
            // without a subscription check.
            if (APTArrayList.get(position+1).getLockStatus() == 1) {
                stopAudio();
                img_speaker.setVisibility(View.VISIBLE);
                img_speaker_stop.setVisibility(View.GONE);
                pb_speaker.setVisibility(View.GONE);
                left_arrow.setVisibility(View.VISIBLE);
                if (position < APTArrayList.size()-1) {
                    position++;
                    setData(position);
                    if (position == APTArrayList.size()-1) {
                        right_arrow.setVisibility(View.GONE);
                    }
                }
            } else {

                 // For any other lock status the step forward still happens. SubscriptionFragment
                 // then replaces this screen with a back-stack entry, so Back returns to this
                 // fragment.
                 stopAudio();
                img_speaker.setVisibility(View.VISIBLE);
                img_speaker_stop.setVisibility(View.GONE);
                pb_speaker.setVisibility(View.GONE);

                left_arrow.setVisibility(View.VISIBLE);
                if (position < APTArrayList.size()-1) {
                    position++;
                    setData(position);
                    if (position == APTArrayList.size()-1) {
                        right_arrow.setVisibility(View.GONE);
                    }
                }

                Utility.p("Lock", "Subscription Required");
                replaceFragment(new SubscriptionFragment());

            }
        }

        // The spinner stands in for the speaker icon while the clip is fetched. The stopAudio call
        // cancels any earlier clip, so only this tap's player can reach the mediaPlayer field.
        if (view.getId() == R.id.img_speaker){
            img_speaker.setVisibility(View.GONE);
            pb_speaker.setVisibility(View.VISIBLE);
            stopAudio();

            // A plain thread is used because playingAudio blocks in prepare(); the start and the
            // UI update come only after it returns.
            new Thread(new Runnable() {
                public void run() {
                    // a potentially time consuming task
                    try {
                        final MediaPlayer player = playingAudio(EngAudioFile);
                        // A clip that failed or was stopped while preparing comes back as null,
                        // and playingAudio has already dealt with it.
                        if (player == null) {
                            return;
                        }
                        // start() runs outside the lock. If stopAudio releases the player in
                        // between, the IllegalStateException that start() throws lands in the
                        // catch below and is only printed.
                        player.start();

                        // Show the stop button once playback has started
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The stop button appears only if playback really started and no
                                // stop has released the player since.
                                if(player == mediaPlayer && player.isPlaying()){
                                    pb_speaker.setVisibility(View.GONE);
                                    img_speaker_stop.setVisibility(View.VISIBLE);
                                }
                            }
                        });

                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                }
            }).start();

        }

        // Only the two speaker icons need resetting, since the stop button appears only after
        // playback has started, and the spinner is hidden at that point.
        if (view.getId() == R.id.img_speaker_stop){
            stopAudio();
            img_speaker.setVisibility(View.VISIBLE);
            img_speaker_stop.setVisibility(View.GONE);
        }


    }


    /**
     * Binds the views and sets the toolbar heading.
     */
    private void init(View view) {


        ((HomeActivity) getActivity()).setVisibilityBottomNavigationVisible();
        ((HomeActivity) getActivity()).homeBottomIconWhite();
        tv_cat = view.findViewById(R.id.tv_cat);
        tv_qitta = view.findViewById(R.id.tv_qitta);
        tv_arabic_text = view.findViewById(R.id.tv_arabic_text);

        img_speaker = view.findViewById(R.id.img_speaker);
        img_speaker.setOnClickListener(this);
        img_speaker_stop = view.findViewById(R.id.img_speaker_stop);
        img_speaker_stop.setOnClickListener(this);
        tv_SectionHeading = view.findViewById(R.id.tv_SectionHeading);
        img_apt_selected_image=view.findViewById(R.id.img_apt_selected_image);
        pb_speaker = view.findViewById(R.id.pb_speaker);
        left_arrow = view.findViewById(R.id.left_arrow);
        left_arrow.setOnClickListener(this);
        right_arrow = view.findViewById(R.id.right_arrow);
        right_arrow.setOnClickListener(this);
        //Set ToolBar Heading
        ((HomeActivity) getActivity())
                .setToolbarTextView("VOCABULARY", 14, ContextCompat.getColor(getActivity(), R.color.white_color),
                        R.drawable.vocabularytextviewbackground);

    }


    /**
     * Releases the playing player and drops the one still preparing, which its own thread then
     * releases once prepare() has returned. Errors are only logged.
     */
    private synchronized void stopAudio() {
        // Clearing this first makes a thread still inside prepare() find that its player is no
        // longer wanted, so that thread releases the player and returns null.
        preparingPlayer = null;
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * prepare() blocks while the stream is fetched, so this must not run on the main thread. Each
     * call makes a new player and answers it prepared, or null when preparing failed or a stop
     * came meanwhile.
     */
    private MediaPlayer playingAudio(String AudioFile) {

        urlPath= "https://media.example/admin/" +AudioFile;
        Log.e("urlPath =","--"+urlPath+"--");

        // This local variable shadows the field; this.mediaPlayer further down is the field.
        final MediaPlayer mediaPlayer = new MediaPlayer();
        synchronized (this) {
            // Registering the player before the blocking prepare() lets a stopAudio call, or a
            // newer tap, replace this request while the stream loads.
            preparingPlayer = mediaPlayer;
        }

        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

        // Resets the speaker to idle. The same listener is reused below to reset the speaker after
        // a failed or cancelled prepare.
        final MediaPlayer.OnCompletionListener onCompletionListener = new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {
                img_speaker.setVisibility(View.VISIBLE);
                img_speaker_stop.setVisibility(View.GONE);
                pb_speaker.setVisibility(View.GONE);
                Log.e("Completion Listener", "Song Complete");
            }
        };
        mediaPlayer.setOnCompletionListener(onCompletionListener);

        // Failures are only logged. The player is then left unprepared.
        boolean prepared = false;
        try {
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
        // it. Any other is released here, and unless a newer clip is preparing, the speaker
        // returns to idle as on completion.
        synchronized (this) {
            // Example: tap clip A, then tap clip B while A is still preparing. Once B's thread has
            // registered, preparingPlayer is B, so A fails this test. A also skips the reset
            // below, because preparingPlayer is B and not null, and A is released. B passes this
            // test later and is stored.
            if (prepared && preparingPlayer == mediaPlayer) {
                preparingPlayer = null;
                this.mediaPlayer = mediaPlayer;
                return mediaPlayer;
            }
            if (preparingPlayer == mediaPlayer || preparingPlayer == null) {
                preparingPlayer = null;
                // Posted to the speaker view so that the icon changes run on the main thread and
                // not on the worker.
                img_speaker.post(new Runnable() {
                    @Override
                    public void run() {
                        onCompletionListener.onCompletion(mediaPlayer);
                    }
                });
            }
        }
        // By this point no field refers to this player, so releasing it outside the lock reaches
        // no other code.
        mediaPlayer.release();
        return null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // stop playback, and drop a clip still preparing
        stopAudio();
    }


    /**
     * Same replacement of R.id.frame with a back-stack entry as in the section grid.
     */
    private void replaceFragment(Fragment fragment) {
        androidx.fragment.app.FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.frame, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }



}
