/*
 * Shows lessons as rows with a name, a rating bar that cannot be changed and lock/unlock icons,
 * and hands taps on a lesson's name back to the caller as its row index. On each bind the row
 * shows the unlock icon and hides the lock when the "subs_done" preference is true or when the row
 * is the first one. Other rows keep the icons they got from the layout or from an earlier bind.
 * The rating is the lesson's points divided by five thirds of the number of its games.
 */
package com.rendavik.adapter;

import android.content.Context;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.rendavik.R;
import com.rendavik.pojo.LessonList;
import com.rendavik.util.OnClickListener;

import java.util.ArrayList;

public class LessonAdapter extends RecyclerView.Adapter<LessonAdapter.ViewHolder> {
    private String TAG = "LessonAdapter";

    private final Context mContext;
    private ArrayList<LessonList> lessonLists;
    private int status;

    public class OnItemClickListener {


    }

    private OnClickListener.OnClickCallback onClickCallback;

    private OnItemClickListener onItemClickListener;
    Boolean statusnew;

    public LessonAdapter(Context context, ArrayList<LessonList> lessonList, OnClickListener.OnClickCallback onClickCallback
    ) {
        this.lessonLists = lessonList;
        this.mContext = context;
        this.onClickCallback = onClickCallback;

    }

    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private final TextView tv_lesson;
        private LinearLayout ll_rating_bar;
        private final RatingBar ratingbar;
        private final ImageView img_lock, img_unlock;
        private RelativeLayout rl_lessons;

        public ViewHolder(View view) {
            super(view);

            rl_lessons = (RelativeLayout) view.findViewById(R.id.rl_lessons);
            tv_lesson = (TextView) view.findViewById(R.id.tv_lesson);
            ratingbar = (RatingBar) view.findViewById(R.id.ratingbar);
            img_lock = (ImageView) view.findViewById(R.id.img_lock);
            img_unlock = (ImageView) view.findViewById(R.id.img_unlock);
            ll_rating_bar = (LinearLayout) view.findViewById(R.id.ll_rating_bar);
            // Both are disabled so the rating only displays the lesson's score and cannot be
            // changed by touch.
            ll_rating_bar.setEnabled(false);
            ratingbar.setEnabled(false);

        }

        @Override
        public void onClick(View view) {

        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lesson_list, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {


        // Read on every bind, so a changed preference shows on rows bound afterwards; a missing
        // key counts as false. This local hides the int field of the same name.
        Boolean status = PreferenceManager.getDefaultSharedPreferences(mContext).getBoolean("subs_done", false);

        if (status==true) {
            holder.img_lock.setVisibility(View.GONE);
            holder.img_unlock.setVisibility(View.VISIBLE);

        } else if (position == 0) {
            holder.img_lock.setVisibility(View.GONE);
            holder.img_unlock.setVisibility(View.VISIBLE);
        }


        holder.tv_lesson.setText(lessonLists.get(position).getLessonName());
        holder.ratingbar.setEnabled(false);

        Log.e("LessonPoints", "LessonPoints =" + lessonLists.size() + "");
        Log.e("LessonPoints", "LessonPoints =" + lessonLists.get(position).getLessonPoints() + "");


        // Throws NumberFormatException when the points string is not a number.
        Float points = Float.parseFloat(lessonLists.get(position).getLessonPoints());
        // Integer product divided by a float: 3 games gives 15 / 3f = 5.0, so 4 points rate as
        // 0.8. With no games this is 0, and the division gives Infinity, or NaN when the points
        // are also 0.
        Float maxrating = lessonLists.get(position).getGameList().size() * 5 / 3f;
        Float rating = points / maxrating;
        holder.ratingbar.setRating(rating);
        // Only the name text takes taps, not the whole row; the callback gets the position from
        // this bind.
        holder.tv_lesson.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCallback.onClicked(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return lessonLists.size();
    }
}
