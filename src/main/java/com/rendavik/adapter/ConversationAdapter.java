/*
 * Shows a list of conversation levels, each row with the level's name, its text and a lock icon,
 * and hands row taps back to the caller through a callback with the row's index. On every bind it
 * reads the boolean "subs_done" from the default shared preferences. When that is true the lock is
 * hidden on all rows; otherwise a row's lock is hidden only when its level's lock status is 1.
 */
package com.rendavik.adapter;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendavik.R;
import com.rendavik.pojo.Conversation;
import com.rendavik.util.OnClickListener;

import java.util.ArrayList;

public class ConversationAdapter extends RecyclerView.Adapter<ConversationAdapter.ConversationViewHolder> {

    ArrayList<Conversation> conversationArrayList;
    Context context;
    /**
     * Holds the last "subs_done" value read; it is overwritten at the start of every bind.
     */
    Boolean status;
    /**
     * Receives the index of a tapped row, which indexes into conversationArrayList.
     */
    OnClickListener.OnClickCallback onClickCallback;

    public ConversationAdapter(Context context, ArrayList<Conversation> conversationArrayList, OnClickListener.OnClickCallback onClickCallback) {
        this.context = context;
        this.conversationArrayList = conversationArrayList;
        this.onClickCallback = onClickCallback;
    }

    @Override
    public ConversationAdapter.ConversationViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.levellayoutlistitem, parent, false);
        return new ConversationViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ConversationViewHolder holder, final int position) {

        // Read again on every bind, so a changed preference shows on rows bound after the change;
        // a missing key counts as false.
        status = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("subs_done", false);
        if (status) {
            holder.img_closeLock.setVisibility(View.INVISIBLE);
        } else {
            // Example without the preference: a level with lock status 1 shows no lock, while 0 or
            // any other value shows it.
            if (conversationArrayList.get(position).getLevel().getLockStatus() == 1) {
                holder.img_closeLock.setVisibility(View.INVISIBLE);
            } else
                holder.img_closeLock.setVisibility(View.VISIBLE);
        }


        holder.tv_level_no.setText(conversationArrayList.get(position).getLevel().getLevelName());
        holder.tv_level_name.setText(conversationArrayList.get(position).getLevel().getLevelText());


        // The listener captures the position passed to this bind and sends that index to the
        // callback.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickCallback.onClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return conversationArrayList.size();
    }

    public class ConversationViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_level_no;
        public TextView tv_level_name;
        public ImageView img_closeLock;
        public ImageView img_level_red;

        public ConversationViewHolder(View itemView) {
            super(itemView);

            tv_level_no = (TextView) itemView.findViewById(R.id.tv_level_no);
            tv_level_name = (TextView) itemView.findViewById(R.id.tv_level_name);

            img_closeLock = (ImageView) itemView.findViewById(R.id.img_closeLock);
            img_level_red = (ImageView) itemView.findViewById(R.id.img_level_red);
        }
    }
}
