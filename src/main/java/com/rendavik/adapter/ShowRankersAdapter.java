/*
 * Lists ranker entries, each row showing a name, a points value and a picture loaded with Picasso
 * into the rankers_detail layout. While binding, a name that is the literal text "null" is
 * replaced by an empty string. The picture comes from one of three sources: a bundled default
 * drawable, the app server's base path joined to a relative path, or the stored value used as a
 * full URL. Every item in the list is shown, and the row count equals the list size.
 */
package com.rendavik.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendavik.R;
import com.rendavik.pojo.TopTenRankers;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class ShowRankersAdapter extends RecyclerView.Adapter<ShowRankersAdapter.RankerViewHolder> {

    private Context context;
    private ArrayList<TopTenRankers> rankers;
    /**
     * Scratch value for the image string of the row being bound. It is reassigned on each bind.
     */
    private String image;

    public ShowRankersAdapter(Context context, ArrayList<TopTenRankers> rankers) {
        this.context = context;
        this.rankers = rankers;
    }

    @Override
    public RankerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rankers_detail, parent, false);


        return new RankerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RankerViewHolder holder, int position) {



        TopTenRankers topTenRankers = rankers.get(position);
        // getRankerName must be non-null because equalsIgnoreCase is called on it. The match
        // ignores case, so "NULL" also blanks the name.
        if (topTenRankers.getRankerName().equalsIgnoreCase("null")){
            holder.tv_name.setText("");
        }else {
            holder.tv_name.setText(topTenRankers.getRankerName());
        }

        holder.tv_points.setText(topTenRankers.getRankerPoints());

        image = topTenRankers.getRankerImage();
        // Null is tested first so isEmpty never runs on a null value. Null, empty and the text
        // "null" all fall back to the default user drawable.
        if (image == null || image.isEmpty() || image.equals("") || image.equals("null")){
            // Loading into the view on every branch also replaces any picture a recycled holder
            // still shows.
            Picasso.get().load(R.drawable.user).into(holder.imageView);
        }else {
            // relative paths are served from the app's own server
            if (image.startsWith("images")){
                Picasso.get().load("https://www.media-host.example/app_files/"+image).into(holder.imageView);
            }else {
                // A value such as images/u1.png gets the server prefix above, while any other
                // non-empty value is handed to Picasso unchanged.
                Picasso.get().load(image).into(holder.imageView);
            }
        }
    }

    @Override
    public int getItemCount() {
        return rankers.size();
    }

    public class RankerViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private ImageView imageView;
        private TextView tv_text;
        private TextView tv_points;

        public RankerViewHolder(View itemView) {
            super(itemView);

            tv_name = (TextView) itemView.findViewById(R.id.tv_ranker_name);
            tv_points = (TextView) itemView.findViewById(R.id.tv_points);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);

        }
    }
}
