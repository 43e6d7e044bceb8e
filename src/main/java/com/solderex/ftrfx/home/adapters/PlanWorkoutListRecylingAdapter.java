/*
 * Fills a RecyclerView with one row per PlanWorkoutList entry, showing the workout's name and a
 * "Day N" label. onCreateViewHolder inflates the row layout, and MyViewHolder looks up its text
 * views and sets the custom font once per holder. onBindViewHolder then fills those views from the
 * entry at the bound position. The constructor keeps a reference to the caller's list rather than
 * a copy, so getItemCount reads that list's current size.
 */
package com.solderex.ftrfx.home.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.home.models.workoutplans.PlanWorkoutList;
import com.solderex.ftrfx.home.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class PlanWorkoutListRecylingAdapter extends RecyclerView.Adapter<PlanWorkoutListRecylingAdapter.MyViewHolder>{

    /**
     * The constructor always replaces this initial list; a null list passed in makes getItemCount
     * throw NullPointerException.
     */
    private List<PlanWorkoutList> planWorkoutLists = new ArrayList<>();
    private LayoutInflater inflater;
    /**
     * Kept because the inner MyViewHolder reads it to load the font name and apply the custom
     * font.
     */
    private Context context;

    public PlanWorkoutListRecylingAdapter(Context context, List<PlanWorkoutList> planWorkoutList) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        planWorkoutLists = planWorkoutList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View customRow = inflater.inflate(R.layout.myworkout_video_list_custom, parent, false);

        MyViewHolder holder = new MyViewHolder(customRow);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int position) {

        PlanWorkoutList planWorkoutList = planWorkoutLists.get(position);
        viewHolder.videoname.setText(planWorkoutList.getWorkout().getWorkoutName());
        // The view named for play time is reused for the day label; for example, day number 3
        // shows "Day 3".
        viewHolder.videoPlayTime.setText("Day " + planWorkoutList.getDayNumber());

    }

    @Override
    public int getItemCount() {
        return planWorkoutLists.size();
    }

    /**
     * A non-static inner class, so each holder can reach the adapter's context field.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{

        TextView videoname, videoPlayTime;
        LinearLayout background;

        public MyViewHolder(View itemView) {
            super(itemView);

            videoname = itemView.findViewById(R.id.Text_workout_video);
            videoPlayTime = itemView.findViewById(R.id.Text_workout_time);
            background = itemView.findViewById(R.id.videolistbackground);
            View[] views = {videoname,videoPlayTime};
            // The font is set here, once per inflated row, rather than on every bind.
            Utils.changeCustomFont(context,views,context.getString(R.string.font_style));
        }
    }
}
