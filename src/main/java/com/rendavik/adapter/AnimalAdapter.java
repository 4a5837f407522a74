/*
 * Binds one RecyclerView row per APT entry, showing its English text, a combined English and
 * Arabic text, its Arabic text and an image, and reports each tapped row's position to the caller
 * through an OnClickCallback. Images load with Picasso from a server path built from the entry's
 * image name, or from a bundled drawable when that name is empty.
 */
package com.rendavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rendavik.R;
import com.rendavik.pojo.APT;
import com.rendavik.util.OnClickListener;
import com.rendavik.util.Utility;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AnimalAdapter extends RecyclerView.Adapter<AnimalAdapter.AnimalViewHolder> {

    ArrayList<APT> APTArrayList;
    String SectionHeading;

    Context context;
    /**
     * Gets the position of each tapped row; the adapter does no navigation itself and leaves that
     * to the caller.
     */
    private OnClickListener.OnClickCallback onClickCallback;

    public AnimalAdapter(Context context, ArrayList<APT> aptArrayList, String sectionHeading, OnClickListener.OnClickCallback onClickCallback) {

        this.context = context;
        this.APTArrayList = aptArrayList;
        SectionHeading = sectionHeading;
        this.onClickCallback = onClickCallback;
    }

    @NonNull
    @Override
    public AnimalViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.animallistitems, parent, false);
        AnimalViewHolder holdar = new AnimalViewHolder(view);

        return holdar;
    }

    /**
     * Shared across all binds, so it holds only the encoded image path of the row bound last.
     */
    String image;

    @Override
    public void onBindViewHolder(@NonNull AnimalViewHolder holder, int position) {
        APT aptObj = APTArrayList.get(position);
        holder.tv_animal_name.setText(APTArrayList.get(position).getAptEngText());

        holder.tv_animal.setText((APTArrayList.get(position).getAptEngArbText()));

        holder.tv_arabic_name.setText((APTArrayList.get(position).getAptArbText()));

        // Spaces become %20 so the name can go into a URL; "red fox.png" becomes "red%20fox.png".
        image = APTArrayList.get(position).getAptImage().replace(" ", "%20");

        String new_image = "https://www.lessons.example/admin/" + image;

        // The empty test uses the raw image name, and an empty name falls back to the bundled cat
        // drawable instead of a network load.
        if (Utility.isEmptyString(APTArrayList.get(position).getAptImage()))
            Picasso.get().load(R.drawable.cat).into(holder.img_apt);
        else
            Picasso.get().load(new_image).into(holder.img_apt);


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Passes the position captured at bind time, i.e. the index this row had when it
                // was last bound.
                onClickCallback.onClicked(position);

            }
        });

    }

    @Override
    public int getItemCount() {
        return APTArrayList.size();
    }

    public class AnimalViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_animal_name;
        public TextView tv_animal;
        public TextView tv_arabic_name;
        public ImageView img_apt;


        public AnimalViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_animal_name = itemView.findViewById(R.id.tv_animal_name);
            tv_animal = itemView.findViewById(R.id.tv_animal);
            tv_arabic_name = itemView.findViewById(R.id.tv_arabic_name);
            img_apt = itemView.findViewById(R.id.img_apt);


        }
    }


}
