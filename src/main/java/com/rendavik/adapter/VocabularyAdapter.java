/*
 * Shows vocabulary sections as tappable cards, each with a section name, a picture and a
 * closed-lock icon. The lock icon is hidden when the section itself is unlocked or when the
 * "subs_done" flag in the default SharedPreferences is true, and it is shown otherwise. The
 * picture is fetched from the admin image path after spaces in the file name are encoded, and a
 * bundled drawable is used when the section has no image. A tap on the card area sends the row
 * position to the callback given in the constructor.
 */
package com.rendavik.adapter;

import android.content.Context;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendavik.R;
import com.rendavik.pojo.Vocabulary;
import com.rendavik.util.OnClickListener;
import com.rendavik.util.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class VocabularyAdapter extends RecyclerView.Adapter<VocabularyAdapter.VocabularyViewHolder> {

    private Context context;
    private ArrayList<Vocabulary> vocabularyArrayList;
    private OnClickListener.OnClickCallback onClickCallback;
    /**
     * Re-read from preferences on every bind, so a change to "subs_done" appears the next time
     * each row is bound.
     */
    Boolean status;
    private String image;

    public VocabularyAdapter(Context context, ArrayList<Vocabulary> vocabularyArrayList, OnClickListener.OnClickCallback onClickCallback) {
        this.context = context;
        this.vocabularyArrayList = vocabularyArrayList;
        this.onClickCallback = onClickCallback;
    }

    @Override
    public VocabularyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.vocabularylistitems, parent, false);


        return new VocabularyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VocabularyViewHolder holder, int position) {

        // Defaults to false when the key has never been written.
        status = PreferenceManager.getDefaultSharedPreferences(context).getBoolean("subs_done", false);
        // The checks run in order: lock status 1 hides the lock whatever the flag says, then a
        // true flag hides it, and otherwise the lock shows. VISIBLE is set explicitly because the
        // holder may be recycled from a hidden state.
        if (vocabularyArrayList.get(position).getSection().getLockStatus() == 1) {
            holder.img_closeLock.setVisibility(View.GONE);
        } else if (status) {
            holder.img_closeLock.setVisibility(View.GONE);
        } else {
            holder.img_closeLock.setVisibility(View.VISIBLE);
        }
        holder.tv_animal.setText(vocabularyArrayList.get(position).getSection().getSectionName());


        // Spaces become %20 so the name is usable in a URL, for example "big cat.png" becomes
        // "big%20cat.png". getSectionImage must be non-null because replace runs before the
        // emptiness check.
        image = vocabularyArrayList.get(position).getSection().getSectionImage().replace(" ", "%20");
        String URL = "https://www.media-host.example/admin/" + image;

        // Tests the raw, unencoded image name. The URL built above is used only when this check
        // finds a name.
        if (Utility.isEmptyString(vocabularyArrayList.get(position).getSection().getSectionImage())) {
            Picasso.get().load(R.drawable.cat).into(holder.img_apt);
        } else {
            Picasso.get().load(URL).into(holder.img_apt);
        }

        // The listener sits on rl_card rather than on the whole item view, so only taps on the
        // card reach the callback.
        holder.rl_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickCallback.onClicked(position);
            }
        });

    }


    @Override
    public int getItemCount() {
        return vocabularyArrayList.size();
    }

    /**
     * Caches the card, name, picture and closed-lock views for binding.
     */
    public class VocabularyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rl_card;
        private TextView tv_animal;
        private ImageView img_apt;
        private ImageView img_closeLock;
        private ImageView img_openlock;
        private ImageView img_yellowlock;

        public VocabularyViewHolder(View itemView) {
            super(itemView);

            tv_animal = (TextView) itemView.findViewById(R.id.tv_animal);
            img_apt = (ImageView) itemView.findViewById(R.id.img_apt);
            img_closeLock = (ImageView) itemView.findViewById(R.id.img_closeLock);
            rl_card = (RelativeLayout) itemView.findViewById(R.id.rl_card);

        }
    }
}
