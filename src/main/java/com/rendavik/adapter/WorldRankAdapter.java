/*
 * Lists ranker entries in the rankers_detail layout and collapses the container of any entry whose
 * points value is the string "0". Visible rows show the name, points and a Picasso-loaded picture.
 * A name that is the literal text "null" (in any case) shows as empty. The picture is the default
 * user drawable for an empty or "null" value, the server base joined to paths starting with
 * "images", or the stored value as a full URL. Hidden entries stay in the list, so adapter
 * positions still match list indexes.
 */
package com.rendavik.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendavik.R;
import com.rendavik.pojo.TopTenRankers;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class WorldRankAdapter extends RecyclerView.Adapter<WorldRankAdapter.WorldRankerViewHolder> {

    private Context context;
    private ArrayList<TopTenRankers> rankers;
    /**
     * Scratch value for the image string of the row being bound. It is reassigned on each bind.
     */
    private String image;

    public WorldRankAdapter(Context context, ArrayList<TopTenRankers> rankers) {
        this.context = context;
        this.rankers = rankers;
    }

    @Override
    public WorldRankerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rankers_detail, parent, false);


        return new WorldRankerViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(WorldRankerViewHolder holder, int position) {

        // The same item is also read again through rankers.get(position) in the points check
        // below.
        TopTenRankers topTenRankers = rankers.get(position);

        Log.e("cuntryRankers","rankers ="+ rankers);

        Log.e("cuntryRankers","rankers ="+ rankers);

        // rankers without points are hidden
        if (!rankers.get(position).getRankerPoints().toString().equals("0")) {
            // a recycled holder may come from a hidden row
            holder.rl_contanier.setVisibility(View.VISIBLE);
            // getRankerName must be non-null because equalsIgnoreCase is called on it.
            if (topTenRankers.getRankerName().equalsIgnoreCase("null")) {
                holder.tv_name.setText("");
            } else {
                holder.tv_name.setText(topTenRankers.getRankerName());
            }

            // The points check above compares the exact string "0", so a value such as "00" or "
            // 0" still produces a visible row. getRankerPoints must be non-null because toString
            // is called on it.
            holder.tv_points.setText(topTenRankers.getRankerPoints());
            image = topTenRankers.getRankerImage();
            // Null is tested first so isEmpty never runs on a null value. Null, empty and "null"
            // all fall back to the bundled user drawable.
            if (image == null || image.isEmpty() || image.equals("") || image.equals("null")) {
                Picasso.get().load(R.drawable.user).into(holder.imageView);
            } else {
                if (image.startsWith("images")) {
                    Picasso.get().load("https://www.media-host.example/app_files/" + image).into(holder.imageView);
                } else {
                    Picasso.get().load(image).into(holder.imageView);
                }
            }
        }else {
            // Only the container is collapsed. The item keeps its adapter position, and name,
            // points and picture are left as the recycled holder had them.
            holder.rl_contanier.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Counts zero-point entries too, even though their rows are collapsed.
        return rankers.size();
    }

    /**
     * Looks up the container as well as the name, points and picture views, so that a bind can
     * hide or show the whole row.
     */
    public class WorldRankerViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_name;
        private ImageView imageView;
        private RelativeLayout rl_contanier;
        private TextView tv_text;
        private TextView tv_points;

        public WorldRankerViewHolder(View itemView) {
            super(itemView);

            tv_name = (TextView) itemView.findViewById(R.id.tv_ranker_name);
            tv_points = (TextView) itemView.findViewById(R.id.tv_points);
            tv_text = (TextView) itemView.findViewById(R.id.tv_text);
            imageView = (ImageView) itemView.findViewById(R.id.imageView);
            rl_contanier = (RelativeLayout) itemView.findViewById(R.id.rl_contanier);

        }
    }
}
