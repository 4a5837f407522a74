/*
 * Shows one RecyclerView row per ConversationLevel, with its English text and an open or closed
 * lock icon chosen from that level's lock status. onCreateViewHolder inflates the row layout, the
 * view holder caches its three child views once, and onBindViewHolder fills them in for each
 * position. A tap on a row passes that row's adapter position to the callback given in the
 * constructor. The row count follows the list handed to the constructor. The adapter keeps a
 * reference to that list, so the caller and the adapter share it.
 */
package com.rendavik.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendavik.R;
import com.rendavik.pojo.ConversationLevel;
import com.rendavik.pojo.Level;
import com.rendavik.pojo.Sentence;
import com.rendavik.util.OnClickListener;

import java.util.ArrayList;

public class Level1Adapter extends RecyclerView.Adapter<Level1Adapter.Level1MyViewHolder> {

    private Context context;
    /**
     * Held by reference, not copied. It drives both getItemCount and binding, so the caller must
     * notify the adapter after changing it.
     */
    private ArrayList<ConversationLevel> conversationLevelAttributes;
    private Level level;
    private OnClickListener.OnClickCallback onClickCallback;
    /**
     * Overwritten on every bind with the sentences of the row just bound, so it reflects the most
     * recent bind rather than any fixed row.
     */
    private ArrayList<Sentence> sentencesList;

    public Level1Adapter(Context context, ArrayList<ConversationLevel> conversationLevelAttributes, Level level, OnClickListener.OnClickCallback onClickCallback) {
        this.context = context;
        this.conversationLevelAttributes = conversationLevelAttributes;
        this.level = level;
        this.onClickCallback = onClickCallback;
    }

    @Override
    public Level1MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.levelonelist, parent, false);


        return new Level1MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(Level1MyViewHolder holder, int position) {

        // A lock status of exactly 1 shows the open lock, and any other value, such as 0, shows
        // the closed one. Both branches set both icons because a recycled holder may still show
        // the other state.
        if (conversationLevelAttributes.get(position).getLockStatus() == 1) {
            holder.img_lock_close.setVisibility(View.GONE);
            holder.img_lock_open.setVisibility(View.VISIBLE);
        } else {
            holder.img_lock_open.setVisibility(View.GONE);
            holder.img_lock_close.setVisibility(View.VISIBLE);
        }
        holder.tv_level1_options.setText(conversationLevelAttributes.get(position).getConversationEngText());

        // getSentences must not return null, because size() is called on the result in the next
        // line.
        sentencesList = conversationLevelAttributes.get(position).getSentences();
        Log.e("sentencesList =", "sentencesList_size" + sentencesList + "  " + sentencesList.size());
        // Replaces any listener left on a recycled holder, so a tap reports the position this
        // holder was last bound to.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickCallback.onClicked(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return conversationLevelAttributes.size();
    }

    /**
     * Looks up the child views once per inflated row, so binding only sets values and does not
     * search the view tree again.
     */
    public class Level1MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_level1_options;
        private ImageView img_lock_open;
        private ImageView img_lock_close;

        public Level1MyViewHolder(View itemView) {
            super(itemView);


            tv_level1_options = (TextView) itemView.findViewById(R.id.tv_level1_options);
            img_lock_open = (ImageView) itemView.findViewById(R.id.img_lock_open);
            img_lock_close = (ImageView) itemView.findViewById(R.id.img_lock_close);


        }
    }
}
