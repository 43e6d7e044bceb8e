/*
 * Adapter for the list of inactive challenges that uses only their count. The constructor keeps
 * the list's size, getItemCount returns it, and each row is inflated from a single layout. Holders
 * look up their views once and give the text views a font loaded from the app's assets.
 * onBindViewHolder changes nothing, so every row shows the inflated layout as it is.
 */
package com.solderex.ftrfx.home.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.home.fragment.workoutPlan.InactiveChallengeFragment;
import com.solderex.ftrfx.home.models.workoutplans.InactiveChallenge;

import java.util.List;

public class InactiveChallengeFragmentListRecylingAdapter extends RecyclerView.Adapter<InactiveChallengeFragmentListRecylingAdapter.MyViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private InactiveChallengeFragment inactiveChallengeFragment;
    /**
     * Row count, fixed at construction.
     */
    private int listSize;

    public InactiveChallengeFragmentListRecylingAdapter(Context ctx, InactiveChallengeFragment inactiveChallengeFragment,
                                                        List<InactiveChallenge> inactiveChallenges) {

        inflater = LayoutInflater.from(ctx);
        context = ctx;
        this.inactiveChallengeFragment=inactiveChallengeFragment;

        // Only the size is kept, and it is taken once; the list itself is not stored, so later
        // changes to it leave the row count unchanged.
        listSize=inactiveChallenges.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View customRow = inflater.inflate(R.layout.inacive_complete_challenge_fragment, parent, false);
        MyViewHolder holder = new MyViewHolder(customRow);
        return holder;

    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, final int position) {
    }

    @Override
    public int getItemCount() {
        return listSize;
    }

    /**
     * Holds the looked-up views; the four text views only receive the font.
     */
    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView workoutTitle,arrow,workout_number,workout_time;
        ImageView connecting_line_down,connecting_line_up,img_done;

        public MyViewHolder(View itemView) {
            super(itemView);

            // The font is read from assets for each new holder, which relies on the adapter's
            // context having been set in the constructor.
            Typeface tf = Typeface.createFromAsset(context.getAssets(), "fonts/museo-sans-300.ttf");

            workoutTitle = (TextView) itemView.findViewById(R.id.text_challenge_fragment_workout_title);
            arrow = (TextView) itemView.findViewById(R.id.text_challenge_fragment_arrow);
            workout_number = (TextView) itemView.findViewById(R.id.text_challenge_fragment_workout_number);
            workout_time = (TextView) itemView.findViewById(R.id.text_challenge_fragment_workout_time);
            connecting_line_down = (ImageView) itemView.findViewById(R.id.img_challenge_connecting_line_down);
            connecting_line_up = (ImageView) itemView.findViewById(R.id.img_challenge_connecting_line_up);
            img_done = (ImageView) itemView.findViewById(R.id.img_challenge_done);

            workout_time.setTypeface(tf);
            workoutTitle.setTypeface(tf);
            arrow.setTypeface(tf);
            workout_number.setTypeface(tf);
        }
    }


}
