/*
 * Shows a timeline of the challenge with one row per planned workout. Completed rows show the
 * workout id, minutes, the date, the row number and a done mark. The first row that is not done
 * becomes the current row: it gets a play background, an arrow, and a click that starts the
 * workout through the fragment. Later rows show only their number. Scrolling to the current row is
 * posted to the NestedScrollView after layout.
 */
package com.solderex.ftrfx.home.adapters;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.home.fragment.workoutPlan.ActiveChallengeFragment;
import com.solderex.ftrfx.home.models.workoutplans.ActiveChallenge;
import com.solderex.ftrfx.home.models.workoutplans.ProgressDocument;
import com.solderex.ftrfx.home.utils.Utils;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

public class ActiveChallengeFragmentListRecylingAdapter extends RecyclerView.Adapter<ActiveChallengeFragmentListRecylingAdapter.MyViewHolder> {

    private int listSize=0;
    private LayoutInflater inflater;
    private Context context;
    private ActiveChallengeFragment activeChallengeFragment;
    NestedScrollView nestedScrollView;

    /**
     * Its size is the completed count, which splits done rows from the rest.
     */
    List<ProgressDocument> progressDocuments;

    public ActiveChallengeFragmentListRecylingAdapter(Context context , ActiveChallengeFragment activeChallengeFragment, ActiveChallenge activeChallenge, NestedScrollView nestedScrollView) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.activeChallengeFragment=activeChallengeFragment;
        progressDocuments=Arrays.asList(activeChallenge.getProgressDocument());
        this.listSize=activeChallenge.getPlanDocument().getNumberOfWorkouts();
        this.nestedScrollView=nestedScrollView;
        // With every workout done the posted scroll moves by zero pixels.
        if(listSize== progressDocuments.size()){
            nestedScrollView.post(new Runnable() {
                @Override
                public void run() {
                    nestedScrollView.smoothScrollBy(0,0);
                }
            });

        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View customRow = inflater.inflate(R.layout.challenge_fragment_recyclerview_custom_row, parent, false); // Inflating our custom row layout for recycler view items

        MyViewHolder holder = new MyViewHolder(customRow);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ActiveChallengeFragmentListRecylingAdapter.MyViewHolder viewHolder, int position) {
        if(position<progressDocuments.size()){
            ProgressDocument progressDocument=progressDocuments.get(position);
            // The title shows the raw workout id text, not a looked-up name.
            viewHolder.workoutTitle.setText(progressDocument.getWorkoutId());
            // Seconds become whole minutes, with a minimum of 1: 150 gives 2 mins.
            int time = (progressDocument.getWorkoutTime()) / 60;
            if (time <= 0) {
                time = 1;
            }
            if(time==1)
                viewHolder.workout_time.setText(time+" min");
            else
                viewHolder.workout_time.setText(time+" mins");
            // Formats the millisecond timestamp as day/month in the device's default time zone.
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM");
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(progressDocument.getTimestamp());
            viewHolder.text_challenge_fragment_workout_date.setText(formatter.format(calendar.getTime()));
            viewHolder.workout_number.setText(String.valueOf(position+1));
            viewHolder.img_done.setVisibility(View.VISIBLE);
        }else{
            // True only while workouts remain and only for the row right after the last completed
            // one.
            if(progressDocuments.size()!= listSize && position==progressDocuments.size()){
                nestedScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Scrolls by the rows below this one: with 10 planned and 3 done, it moves
                        // by 10-3-1 = 6 row heights.
                        nestedScrollView.smoothScrollBy(0,viewHolder.itemView.getHeight()*(listSize-progressDocuments.size()-1));
                    }
                });
                viewHolder.workout_number.setBackgroundResource(R.drawable.challenge_play);
                viewHolder.arrow.setVisibility(View.VISIBLE);
                // Only the number view is clickable, not the whole row.
                viewHolder.workout_number.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        activeChallengeFragment.startMyWorkoutFragment();
                    }
                });
            }
            else {
                viewHolder.workout_number.setText(String.valueOf(position+1));
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the planned count, whatever the progress.
        return listSize;
    }

    class MyViewHolder extends RecyclerView.ViewHolder{
        ImageView connecting_line_up;
        TextView text_challenge_fragment_workout_date;
        ImageView connecting_line_down;
        TextView workout_number;
        ImageView img_done;
        TextView workoutTitle;
        TextView workout_time;
        TextView arrow;

        public MyViewHolder(View itemView) {
            super(itemView);
            text_challenge_fragment_workout_date = (TextView) itemView.findViewById(R.id.text_challenge_fragment_workout_date);
            workoutTitle = (TextView) itemView.findViewById(R.id.text_challenge_fragment_workout_title);
            arrow = (TextView) itemView.findViewById(R.id.text_challenge_fragment_arrow);
            workout_number = (TextView) itemView.findViewById(R.id.text_challenge_fragment_workout_number);
            workout_time = (TextView) itemView.findViewById(R.id.text_challenge_fragment_workout_time);
            connecting_line_down = (ImageView) itemView.findViewById(R.id.img_challenge_connecting_line_down);
            connecting_line_up = (ImageView) itemView.findViewById(R.id.img_challenge_connecting_line_up);
            img_done = (ImageView) itemView.findViewById(R.id.img_challenge_done);
            String font_Style = context.getString(R.string.font_style);
            View[] views = new View[5];
            views[0] = text_challenge_fragment_workout_date;
            views[1] = workoutTitle;
            views[2] = arrow;
            views[3] = workout_number;
            views[4] = workout_time;
            // Applies the custom font to the five text views in one call.
            Utils.changeCustomFont(context, views, font_Style);

        }
    }

}
