/*
 * Shows sentence rows with their English and Arabic text and plays each row's English audio clip
 * from a remote URL, using one MediaPlayer that the adapter owns. A tap on a row's speaker starts
 * an async load of that clip, marks the Sentence as selected and rebinds every row. Binding then
 * shows the stop icon for the selected row while the player is playing, or the spinner otherwise.
 * processingFlag blocks further speaker taps from the start of a load until the clip is prepared
 * or completes. The completion listener clears the selection and rebinds. A prepared clip only
 * starts playing when ConversationLevelDetailFragment.alive is true.
 */
package com.rendavik.adapter;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendavik.R;
import com.rendavik.fragments.ConversationLevelDetailFragment;
import com.rendavik.pojo.Sentence;
import com.rendavik.util.Utility;

import java.io.IOException;
import java.util.ArrayList;

public class GreetingAdapter extends RecyclerView.Adapter<GreetingAdapter.GreetingsViewHolder> {
    private Context context;
    private ArrayList<Sentence> sentencelist;
    private MediaPlayer mediaPlayer;
    private String urlPath;
    /**
     * Index of the row whose speaker or stop icon was tapped last; -1 until the first tap.
     */
    private int lastSelectedPosition = -1;
    private boolean clickFLAG = true;
    /**
     * Set by a speaker tap and cleared by the stop icon; the stop icon resets its row's icons only
     * while this is set.
     */
    private boolean myFlag = false;
    private int previousPossition;
    /**
     * 0 when a speaker tap may start a clip, 1 while a clip is loading; set back to 0 by the
     * prepared and completion listeners.
     */
    private int processingFlag = 0;
    /**
     * Copy of lastSelectedPosition taken on each speaker tap; the completion listener also clears
     * the selection at this index.
     */
    private int getPreviousPossition;
    private GreetingsViewHolder MYholder;
    GreetingsViewHolder mholder;

    /**
     * Leaves context and sentencelist null, so binding and getItemCount need the other
     * constructor.
     */
    public GreetingAdapter() {

    }

    public GreetingAdapter(Context context, ArrayList<Sentence> sentencelist) {
        this.context = context;
        this.sentencelist = sentencelist;

    }

    @Override
    public GreetingsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.greetinglistitem, parent, false);
        return new GreetingsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(GreetingsViewHolder holder, final int position) {

        mholder = holder;
        Sentence sentence = sentencelist.get(position);
        holder.tv_greeting_options.setText(sentence.getSentenceEngText());
        holder.tv_arabic_txt.setText(sentence.getSentenceArbText());
        // A selected row reads mediaPlayer below, so it relies on playAudio having created the
        // player in the same tap that set the flag.
        if (sentence.isSelected() == true) {
            Utility.p("position", "position =" + position);
            holder.img_speaker.setVisibility(View.GONE);

            if (mediaPlayer.isPlaying()) {
                // recycling hid the stop button of the playing row
                holder.img_speaker_stop.setVisibility(View.VISIBLE);
            } else
                holder.pb_speaker.setVisibility(View.VISIBLE);
        } else {
            holder.img_speaker_stop.setVisibility(View.GONE);
            holder.img_speaker.setVisibility(View.VISIBLE);

        }

        clickFLAG = true;
        holder.img_speaker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // While a clip is loading, taps are only logged, so a second tap cannot start
                // another load before the first is prepared or completes.
                if (processingFlag == 0) {
                    holder.pb_speaker.setVisibility(View.VISIBLE);
                    processingFlag = 1;
                    holder.img_speaker.setVisibility(View.GONE);
                    myFlag = true;
                    // Clears the previous row's selection; any error from this lookup is only
                    // printed.
                    if (lastSelectedPosition != -1) {
                        try {
                            sentencelist.get(lastSelectedPosition).setSelected(false);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                    // Spaces in the file name are encoded for the URL; for example "good
                    // morning.mp3" becomes "good%20morning.mp3".
                    playAudio(sentencelist.get(position).getSentenceEngAudioFile().replace(" ","%20"), holder);
                    lastSelectedPosition = position;

                    sentencelist.get(lastSelectedPosition).setSelected(true);
                    getPreviousPossition = lastSelectedPosition;
                    // Rebinding every row moves the selected state from the old row to this one.
                    notifyDataSetChanged();
                } else {
                    Utility.p("Flag", "proccessingFlag" + processingFlag);
                }
            }
        });


        holder.img_speaker_stop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Releases the player; the row's icons are reset only if myFlag is still set from
                // the last speaker tap.
                stopAudio();


                if (myFlag) {
                    stopAudio();
                    holder.pb_speaker.setVisibility(View.GONE);
                    holder.img_speaker_stop.setVisibility(View.GONE);
                    holder.img_speaker.setVisibility(View.VISIBLE);
                    myFlag = false;
                }
                // Clears the selection on both the last tapped row and this row, and records this
                // row as the last one. No rebind follows, so other rows keep their views until
                // they are next bound.
                if (lastSelectedPosition != -1) {
                    sentencelist.get(lastSelectedPosition).setSelected(false);
                }
                lastSelectedPosition = position;
                sentencelist.get(lastSelectedPosition).setSelected(false);

            }
        });
    }

    @Override
    public void onViewDetachedFromWindow(GreetingsViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        Log.e("urlPath =", "--onDetachedFromRecyclerView");
    }

    /**
     * A reused holder starts in the speaker state; the next bind applies the selected state on top
     * of this.
     */
    @Override
    public void onViewRecycled(GreetingsViewHolder holder) {
        super.onViewRecycled(holder);

        holder.pb_speaker.setVisibility(View.GONE);
        holder.img_speaker.setVisibility(View.VISIBLE);
        holder.img_speaker_stop.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return sentencelist.size();
    }

    public class GreetingsViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_greeting_options, tv_arabic_txt;
        private ImageView img;

        private ImageView img_speaker;

        private ImageView img_speaker_stop;

        private ProgressBar pb_speaker;

        public GreetingsViewHolder(View itemView) {
            super(itemView);

            tv_greeting_options = (TextView) itemView.findViewById(R.id.tv_greeting_options);
            tv_arabic_txt = (TextView) itemView.findViewById(R.id.tv_arabic_txt);
            img_speaker = (ImageView) itemView.findViewById(R.id.img_speaker);
            img_speaker_stop = (ImageView) itemView.findViewById(R.id.img_speaker_stop);
            pb_speaker = (ProgressBar) itemView.findViewById(R.id.pb_speaker);

        }


    }

    /**
     * Releases any earlier player, builds the URL, creates a new player, registers the listeners
     * and starts an async prepare. The listeners capture the holder passed in, not a position, so
     * they update whichever row that holder shows when they fire.
     */
    private void playAudio(String audioFile, final GreetingsViewHolder holder) {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Kept in the field as the last URL requested.
        urlPath = "https://media.app-host.example/admin/" + audioFile;
        Log.e("urlPath =", "--" + urlPath + "--");

        mediaPlayer = new MediaPlayer();
        // Set before setDataSource, while the new player is still idle.
        mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        Log.e("alive =", "alive =" + ConversationLevelDetailFragment.alive + "");
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                Log.e("alive =", "setOnPreparedListener =" + ConversationLevelDetailFragment.alive + "");
                holder.img_speaker_stop.setVisibility(View.VISIBLE);
                holder.pb_speaker.setVisibility(View.GONE);
                // When the fragment is not alive, the clip is prepared but not started, yet the
                // stop icon is shown and processingFlag is cleared.
                if (ConversationLevelDetailFragment.alive) {
                    mp.start();
                }
                processingFlag = 0;

            }
        });

        try {
            mediaPlayer.setDataSource(urlPath);
            mediaPlayer.prepareAsync();
        } catch (IOException e) {
            e.printStackTrace();
        }

        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                Log.e("alive =", "setOnCompletionListener =" + ConversationLevelDetailFragment.alive + "");
                holder.img_speaker.setVisibility(View.VISIBLE);
                holder.img_speaker_stop.setVisibility(View.GONE);
                holder.pb_speaker.setVisibility(View.GONE);
                processingFlag = 0;
                if (lastSelectedPosition != -1) {
                    sentencelist.get(lastSelectedPosition).setSelected(false);
                }

                // getPreviousPossition equals lastSelectedPosition unless a stop tap changed
                // lastSelectedPosition after the clip was requested.
                sentencelist.get(getPreviousPossition).setSelected(false);
                notifyDataSetChanged();

            }
        });

        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                Utility.p("setOnErrorListener", "what =" + what);
                Utility.p("setOnErrorListener", "extra =" + extra);
                // Returning false makes MediaPlayer call the completion listener next, which
                // resets the row views and the busy flag. reset() keeps that listener (release()
                // would drop it); the next clip or stopAudio releases the player.
                mp.reset();
                return false;
            }
        });

    }

    /**
     * Releases the shared player if one exists. The field keeps the released object, and the
     * selection and processingFlag stay as they are; exceptions from release are only printed.
     */
    public void stopAudio() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
