/*
 * Lists the workouts of one active challenge as numbered steps. Rows for workouts already done
 * come from the progress list; the first row after them is a play button for the next workout; any
 * later rows show only their number. The row count is the challenge's planned number of workouts,
 * not the number done. Scrolling of the enclosing NestedScrollView is posted so it runs after
 * layout: it goes to the top when every workout is done, and toward the next-workout row
 * otherwise.
 */
package com.solderex.ftrfx.home.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.home.fragment.workoutPlan.ActiveChallengeFragment;
import com.solderex.ftrfx.home.models.challenge.ProgressId;
import com.solderex.ftrfx.home.models.challenge.UserChallengeResponse;

import java.util.Collections;
import java.util.List;

public class ChallengeFragmentListRecylingAdapter extends RecyclerView.Adapter<ChallengeFragmentListRecylingAdapter.MyViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private ActiveChallengeFragment challengeFragment;
    /**
     * Overwritten in the constructor by the challenge's number of workouts, so 8 only holds before
     * that.
     */
    private int listSize=8;
    List<ProgressId> progressIds;
    NestedScrollView nestedScrollView;

    public ChallengeFragmentListRecylingAdapter(Context ctx, ActiveChallengeFragment challengeFragment,
                                                UserChallengeResponse userChallengeResponse, NestedScrollView nestedScrollView) {

        inflater = LayoutInflater.from(ctx);
        context = ctx;
        this.challengeFragment=challengeFragment;
        progressIds=userChallengeResponse.getProgressIds();
        // Reverses the response's own list in place, so the entry that was last in the response is
        // shown as workout 1.
        Collections.reverse(progressIds);
        listSize=userChallengeResponse.getChallengeId().getNumberOfWorkouts();
        this.nestedScrollView=nestedScrollView;

        // Every planned workout is done, so no play row will be bound and the view is scrolled to
        // the top instead.
        if(listSize==progressIds.size())
        {
            nestedScrollView.post(new Runnable() {
                @Override
                public void run() {
                    nestedScrollView.fullScroll(View.FOCUS_UP);
                }
            });
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View customRow = inflater.inflate(R.layout.challenge_fragment_recyclerview_custom_row, parent, false);
        MyViewHolder holder = new MyViewHolder(customRow);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, final int position) {

        // A reused holder still shows its last row: what only some rows set starts cleared.
        viewHolder.workoutTitle.setText(null);
        viewHolder.workout_time.setText(null);
        viewHolder.img_done.setVisibility(View.GONE);
        viewHolder.arrow.setVisibility(View.GONE);
        viewHolder.workout_number.setBackground(viewHolder.numberBackground);
        viewHolder.workout_number.setOnClickListener(null);

        if(position<progressIds.size())
        {
            ProgressId progressId=progressIds.get(position);
            viewHolder.workoutTitle.setText(progressId.getWorkoutId());

            // Workout time is treated as seconds and shown as whole minutes, at least 1: 150 gives
            // 2 mins, and 30 gives 0, which becomes 1 min.
            int time = progressId.getWorkoutTime()/60;

            if(time<=0)
                time=1;

            if(time==1)
                viewHolder.workout_time.setText( time+" min");
            else
                viewHolder.workout_time.setText(time +" mins");

            viewHolder.workout_number.setText(String.valueOf(position+1));

            viewHolder.img_done.setVisibility(View.VISIBLE);
        }
        else if(progressIds.size()!=listSize && (position==progressIds.size()))
        {

            // This is the next-workout row, reached only while the challenge is unfinished and
            // only at the first position after the done rows. The scroll moves down by one row
            // height for each row still below it: with 8 planned and 3 done, that is 8 - 3 - 1 = 4
            // rows.
            nestedScrollView.post(new Runnable() {

                @Override
                public void run() {

                    nestedScrollView.smoothScrollBy(0,viewHolder.itemView.getHeight()*(listSize-progressIds.size()-1));
                }
            });

            viewHolder.workout_number.setBackgroundResource(R.drawable.challenge_play);
            viewHolder.arrow.setVisibility(View.VISIBLE);

            viewHolder.workout_number.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Only the number view starts the workout, not the whole row.
                    challengeFragment.startMyWorkoutFragment();

                }
            });

        }
        else
        {
            viewHolder.workout_number.setText(String.valueOf(position+1));
        }
    }

    @Override
    public int getItemCount() {
        // Counts planned workouts, so rows past progressIds.size() exist before they have any
        // progress.
        return listSize;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView workoutTitle,arrow,workout_number,workout_time;
        ImageView connecting_line_down,connecting_line_up,img_done;
        // The number's own background, which the next-workout row swaps for the play image
        Drawable numberBackground;

        public MyViewHolder(View itemView) {
            super(itemView);

            // The font is loaded from assets again each time a holder is created.
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/museo-sans-300.ttf");

            workoutTitle = (TextView) itemView.findViewById(R.id.text_challenge_fragment_workout_title);
            arrow = (TextView) itemView.findViewById(R.id.text_challenge_fragment_arrow);
            workout_number = (TextView) itemView.findViewById(R.id.text_challenge_fragment_workout_number);
            workout_time = (TextView) itemView.findViewById(R.id.text_challenge_fragment_workout_time);
            connecting_line_down = (ImageView) itemView.findViewById(R.id.img_challenge_connecting_line_down);
            connecting_line_up = (ImageView) itemView.findViewById(R.id.img_challenge_connecting_line_up);
            img_done = (ImageView) itemView.findViewById(R.id.img_challenge_done);
            // Captured before any bind can replace it, so the reset in onBindViewHolder restores
            // the layout's original background.
            numberBackground = workout_number.getBackground();

            workout_time.setTypeface(tf);
            workoutTitle.setTypeface(tf);
            arrow.setTypeface(tf);
            workout_number.setTypeface(tf);
        }
    }
}
