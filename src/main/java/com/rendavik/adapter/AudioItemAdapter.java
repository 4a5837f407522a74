package com.rendavik.adapter;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.fevziomurtekin.customprogress.Dialog;
import com.fevziomurtekin.customprogress.Type;
import com.rendavik.R;
import com.rendavik.pojo.Sentence;

import java.io.IOException;
import java.util.ArrayList;

//  This is a custom adapter class for handling list of audio files to play.
public class AudioItemAdapter extends RecyclerView.Adapter<AudioItemAdapter.AudioItemsViewHolder>
        implements Handler.Callback {
    /**
     * One player is shared by every row. It is created on each new selection and set back to null
     * in releaseMediaPlayer and stopAudio.
     */
    private MediaPlayer mediaPlayer;

    private Context context;

    // currently playing song position
    private int playingPosition;

    private Handler uiUpdateHandler;

    //  viewHolder for handling the play/pause button
    private AudioItemsViewHolder playingHolder;

    //  the list of audio files
    private ArrayList<Sentence> sentencelist;
    private String urlPath;

    public AudioItemAdapter(Context context, ArrayList<Sentence> sentencelist) {
        this.context = context;
        this.sentencelist = sentencelist;
        //  this is used to remember which song is being played when the items
        //  are recycled
        playingPosition = -1;

        // Handler(Callback) binds to the looper of the constructing thread. handleMessage returns
        // false, so messages are not consumed here.
        uiUpdateHandler = new Handler(this);
    }

    //  inflate the row layout from xml when needed
    @Override
    public AudioItemsViewHolder onCreateViewHolder(ViewGroup parent,
                                                   int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.greetinglistitem, parent, false);
        return new AudioItemsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final AudioItemsViewHolder holder, final int position) {
        final Sentence audiofile = sentencelist.get(position);
        holder.tv_greeting_options.setText(audiofile.getSentenceEngText());
        holder.tv_arabic_txt.setText(audiofile.getSentenceArbText());
        //  check if this item is the one being played, then update
        //  the controls

        if (position == playingPosition) {
            // Keeps the holder now showing the playing row, so the player listeners and
            // updatePlayingView reach the right views after scrolling.
            playingHolder = holder;
            holder.pb_speaker.setVisibility(View.VISIBLE);
            updatePlayingView();


        } else {
            //  otherwise set the item to "not playing" state
            updateNonPlayingView(holder);
        }

    }

    //  return the total number of items
    @Override
    public int getItemCount() {
        return sentencelist.size();
    }

    //  reset the playing item's view when it is recycled
    @Override
    public void onViewRecycled(AudioItemsViewHolder holder) {
        super.onViewRecycled(holder);

        //  set previous item to "not playing" state (a row without position is -1 too)
        if (playingPosition != -1 && playingPosition == holder.getAdapterPosition()) {
            updateNonPlayingView(playingHolder);
            playingHolder = null;
        }

    }

    private void updateNonPlayingView(AudioItemsViewHolder holder) {
        //  reset the play button image
        holder.img_speaker.setImageResource(R.drawable.speaker);

    }

    public void stopAudio(){
        try
        {
            if (mediaPlayer!=null){
                mediaPlayer.release();
                // As in releaseMediaPlayer: the next tap on the row loads its clip again.
                mediaPlayer = null;
                playingPosition = -1;
            }

        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Needs both mediaPlayer and playingHolder set. Right after prepareAsync the player is not yet
     * playing, so the speaker icon is chosen.
     */
    private void updatePlayingView() {
        if (mediaPlayer.isPlaying()) {

            playingHolder.img_speaker.setImageResource(R.drawable.ic_pause_black_24dp);

        } else {
            playingHolder.img_speaker.setImageResource(R.drawable.speaker);

        }
    }

    public void stopPlayer() {
        if (mediaPlayer != null) {
            // Releases through the holder so the row views and playingPosition are reset along
            // with the player. While the playing row is recycled there is no holder, and only the
            // player and playingPosition are reset.
            if (playingHolder != null) {
                playingHolder.releaseMediaPlayer();
            } else {
                stopAudio();
            }
        }
    }

    public class AudioItemsViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        private TextView tv_greeting_options, tv_arabic_txt;
        private RelativeLayout layout;
        private ImageView img;

        private ImageView img_speaker;

        private ImageView img_speaker_stop;
        public Dialog pb_speaker;

        public AudioItemsViewHolder(View itemView) {
            super(itemView);

            tv_greeting_options = (TextView) itemView.findViewById(R.id.tv_greeting_options);
            tv_arabic_txt = (TextView) itemView.findViewById(R.id.tv_arabic_txt);
            img_speaker  = (ImageView) itemView.findViewById(R.id.img_speaker_greetings);
            img_speaker_stop  = (ImageView) itemView.findViewById(R.id.img_speaker_stop);
            pb_speaker  = (Dialog) itemView.findViewById(R.id.pb_speaker_greetings);
            pb_speaker.settype(Type.SPINNER);
            pb_speaker.setdurationTime(30);
            pb_speaker.show();
            pb_speaker.setVisibility(View.GONE);
            layout = (RelativeLayout) itemView.findViewById(R.id.parantLayout_greetings);
            img_speaker.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // The tapped row becomes the target of every view update before the position check
            // runs. The row that played before is kept to be reset below.
            AudioItemsViewHolder oldPlayingHolder = playingHolder;
            playingHolder = this;
            // check if this view has been selected
            if (getAdapterPosition() == playingPosition) {


                // A second tap on the same row toggles pause and resume on the existing player
                // without reloading the file.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.pause();

                } else {

                    mediaPlayer.start();


                }
            } else {
                if (playingPosition != -1) {
                    sentencelist.get(playingPosition).setSelected(true);
                }

                playingPosition = getAdapterPosition();
                //  ensure that we always start from a non-playing state
                if (mediaPlayer != null) {
                    // The old player is released before a new one is built, so its prepared and
                    // completion listeners cannot act on the new row.
                    mediaPlayer.release();
                    if (oldPlayingHolder != null) {
                        updateNonPlayingView(oldPlayingHolder);
                        oldPlayingHolder.img_speaker.setVisibility(View.VISIBLE);
                        oldPlayingHolder.pb_speaker.setVisibility(View.GONE);
                    }
                }

                try {
                    // Only spaces are escaped, so "good morning.mp3" becomes "good%20morning.mp3".
                    // Other characters pass through unchanged.
                    startMediaPlayer(sentencelist.get(playingPosition).getSentenceEngAudioFile().replace(" ","%20"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            updatePlayingView();

        }

        private void startMediaPlayer(String songPath) throws IOException {
            mediaPlayer = new MediaPlayer();
            String urlPath = "https://media.app-host.example/admin/" + songPath;
            mediaPlayer.setDataSource(urlPath);
            // prepareAsync returns at once and playback begins in onPrepared. Until then the
            // speaker icon is hidden and the spinner is shown.
            mediaPlayer.prepareAsync();
            playingHolder.img_speaker.setVisibility(View.INVISIBLE);
            playingHolder.pb_speaker.setVisibility(View.VISIBLE);

            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {

                    mediaPlayer.start();
                    // no holder while the playing row is recycled; binding it again sets one
                    if (playingHolder != null) {
                        playingHolder.img_speaker.setVisibility(View.VISIBLE);
                        playingHolder.pb_speaker.setVisibility(View.GONE);
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // On completion playingPosition returns to -1, so the next tap on this row
                    // loads the clip again instead of toggling.
                    releaseMediaPlayer();
                    if (playingHolder != null) {
                        playingHolder.img_speaker.setVisibility(View.VISIBLE);
                        playingHolder.pb_speaker.setVisibility(View.GONE);
                    }
                }
            });
        }
        private void releaseMediaPlayer() {

            //  skip the view reset when no holder is bound
            if (playingHolder != null) {
                updateNonPlayingView(playingHolder);
                playingHolder.img_speaker.setVisibility(View.VISIBLE);
                playingHolder.pb_speaker.setVisibility(View.GONE);
            }

            mediaPlayer.release();
            // The player is cleared with playingPosition, so stopPlayer does nothing after a clip
            // has finished.
            mediaPlayer = null;


            playingPosition = -1;
        }

    }
    @Override
    public boolean handleMessage(Message msg) {

        return false;
    }
}
