/*
 * Binds a challenge's workouts into card rows in one of two modes. When the challenge has a plan
 * workout list, the rows follow that list in order. Otherwise the rows are the completed progress
 * entries plus one row for the next workout. The constructor reads the progress, the planned count
 * and a map of all cached workouts keyed by id. onBindViewHolder uses these to mark rows as done,
 * current or upcoming, work out their minutes, and post a scroll to the current row. Only a click
 * on the current row starts the workout, through the fragment.
 */
package com.solderex.ftrfx.home.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.services.OfflineFetchService;
import com.solderex.ftrfx.home.fragment.workoutPlan.ActiveChallengeFragment;
import com.solderex.ftrfx.home.models.workout.WorkoutVideo;
import com.solderex.ftrfx.home.models.workoutplans.ActiveChallenge;
import com.solderex.ftrfx.home.models.workoutplans.PlanWorkoutList;
import com.solderex.ftrfx.home.models.workoutplans.ProgressDocument;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutV2;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutV2s;
import com.solderex.ftrfx.home.models.workoutv2.response.UserRecommendedWorkoutResponse;
import com.solderex.ftrfx.home.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ActiveChallengeFragmentListCardRecylingAdapter extends RecyclerView.Adapter<ActiveChallengeFragmentListCardRecylingAdapter.MyViewHolder> {

    /**
     * A null value from the challenge leaves isOrdered false, which switches every bind to the
     * progress-based branch.
     */
    private List<PlanWorkoutList> planWorkoutLists=new ArrayList<>();
    /**
     * Maps each workout's $oid to the workout, so progress entries can be named in unordered mode.
     */
    private HashMap<String, WorkoutV2> workoutDocumentHashMap=new HashMap<>();
    /**
     * Planned workout count from the plan document, which caps the number of rows.
     */
    private int listSize=0;
    private boolean isOrdered=false;
    private LayoutInflater inflater;
    private Context context;
    private ActiveChallengeFragment activeChallengeFragment;
    NestedScrollView nestedScrollView;

    /**
     * One entry per completed workout; its size is the completed count that both modes compare
     * positions against.
     */
    List<ProgressDocument> progressDocuments;
    /**
     * Written only when an ordered row starts a new day header.
     */
    private int day_no=0;

    private ActiveChallenge activeChallenge;

    public ActiveChallengeFragmentListCardRecylingAdapter(Context context , ActiveChallengeFragment activeChallengeFragment, ActiveChallenge activeChallenge, NestedScrollView nestedScrollView) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.activeChallengeFragment=activeChallengeFragment;
        progressDocuments=Arrays.asList(activeChallenge.getProgressDocument());
        this.activeChallenge=activeChallenge;
        this.planWorkoutLists=activeChallenge.getPlanWorkoutList();
        if(this.planWorkoutLists!=null){
            this.isOrdered=true;
        }
        this.listSize=activeChallenge.getPlanDocument().getNumberOfWorkouts();
        this.nestedScrollView=nestedScrollView;
        // When every planned workout is done no row is current, and the posted scroll moves by
        // zero pixels.
        if(listSize== progressDocuments.size()){
            nestedScrollView.post(new Runnable() {
                @Override
                public void run() {
                    nestedScrollView.smoothScrollBy(0,0);
                }
            });

        }
        // The document id comes from preferences under the ALL_WORKOUTS name. With no document the
        // map stays empty, and unordered rows keep their existing name and count text.
        Object doc=Utils.getCBDocument(Utils.getCBDatabase(context,"allWorkoutsInfo"), Utils.readPreferenceData(context, OfflineFetchService.OfflineFetchServiceEnum.ALL_WORKOUTS.name(),null));
        if(doc!=null){
            WorkoutV2s workoutV2s =Utils.objectMapper.convertValue(doc, WorkoutV2s.class);
            for(WorkoutV2 workoutV2 : workoutV2s.getWorkouts()){
                // If two workouts share an id, the later one replaces the earlier.
                workoutDocumentHashMap.put(workoutV2.get_id().get$oid(),workoutV2);
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View customRow = inflater.inflate(R.layout.active_challenge_fragment_recycler_view_custom_row, parent, false); // Inflating our custom row layout for recycler view items

        MyViewHolder holder = new MyViewHolder(customRow);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ActiveChallengeFragmentListCardRecylingAdapter.MyViewHolder viewHolder, int position) {
        // Decides further down whether a click on this row starts the workout.
        boolean isCurrentWorkout=false;
        LinearLayoutCompat.LayoutParams params = new LinearLayoutCompat.LayoutParams
                (LinearLayoutCompat.LayoutParams.MATCH_PARENT, LinearLayoutCompat.LayoutParams.WRAP_CONTENT);
        Resources r = context.getResources();
        // Converts dp to pixels and truncates: 4 dp at density 2.0 gives 8 px.
        int top_margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                4, r.getDisplayMetrics());
        int left_margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                2, r.getDisplayMetrics());
        int right_nargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                2, r.getDisplayMetrics());
        if(isOrdered){
            // Rows below the completed count are done and the row at that index is current. Higher
            // rows show no image.
            if(position==progressDocuments.size()){
                isCurrentWorkout=true;
                nestedScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Posted so it runs after layout, when the row has a height: 120 px rows
                        // at position 3 scroll by 360 px.
                        nestedScrollView.smoothScrollBy(0,viewHolder.itemView.getHeight()*position);
                    }
                });
                viewHolder.exerciseImage.setImageResource(R.drawable.challenge_play);
            }else {
                if(position<progressDocuments.size()){
                    viewHolder.exerciseImage.setImageResource(R.drawable.done);
                } else {
                    viewHolder.exerciseImage.setImageDrawable(null);
                }
            }
            // getItemCount returns listSize in this mode, so the plan list needs at least listSize
            // entries.
            PlanWorkoutList planWorkoutList=planWorkoutLists.get(position);
            viewHolder.workoutCategoryName.setText(planWorkoutList.getWorkout().getWorkoutName());
            int time=0;
            for (WorkoutVideo p : planWorkoutList.getWorkout().getWorkoutVideos()) {
                // Play times are parsed and summed, then divided by 60 to get minutes. For
                // example, 45+50+30 = 125 gives 2 mins, and 40 gives 0, which is raised to 1 min.
                // Text that is not a number throws NumberFormatException.
                time = time + Integer.parseInt(p.getVideoPlayTime());
            }
            time = time / 60;
            if (time <= 0) {
                time = 1;
            }
            // The singular "min" is used only when the result is exactly 1.
            if(time==1)
                viewHolder.duration.setText(time+ " min");
            else
                viewHolder.duration.setText(time+ " mins");
            // The count shown is the length of the workout's video array.
            viewHolder.exercises.setText(planWorkoutList.getWorkout().getWorkoutVideos().length+" Exercises");
            // The "Set N" header and top margin appear only when the day number differs from the
            // row above, whatever order rows are bound in, and rows of the same day get no header
            // or top margin.
            if(position==0 || planWorkoutLists.get(position-1).getDayNumber()!=planWorkoutList.getDayNumber()){
                day_no=planWorkoutList.getDayNumber();
                viewHolder.dayNumber.setVisibility(View.VISIBLE);
                viewHolder.dayNumber.setText("Set "+ day_no);
                params.setMargins(left_margin, top_margin, right_nargin, 0);
                viewHolder.cardView.setLayoutParams(params);
                viewHolder.view_seperator.setVisibility(View.GONE);
            }
            else {
                viewHolder.dayNumber.setVisibility(View.GONE);
                viewHolder.view_seperator.setVisibility(View.VISIBLE);
                params.setMargins(left_margin,0,right_nargin,0);
                viewHolder.cardView.setLayoutParams(params);
            }
        }else{
            // In progress-based mode every card gets the top margin and a visible header.
            params.setMargins(left_margin, top_margin, right_nargin, 0);
            viewHolder.cardView.setLayoutParams(params);
            viewHolder.dayNumber.setVisibility(View.VISIBLE);
            if(position<progressDocuments.size()){
                ProgressDocument progressDocument=progressDocuments.get(position);
                viewHolder.dayNumber.setText("Set "+(position+1));
                // Stored seconds become whole minutes: 95 gives 1 min and 30 gives 0, which is
                // raised to 1.
                int time = (progressDocument.getWorkoutTime()) / 60;
                if (time <= 0) {
                    time = 1;
                }
                if(time==1)
                    viewHolder.duration.setText(time+ " min");
                else
                    viewHolder.duration.setText(time+ " mins");
                viewHolder.exerciseImage.setImageResource(R.drawable.done);
                // If the id is not in the map, the name and count keep whatever text the recycled
                // holder already had.
                WorkoutV2 workoutV2 =workoutDocumentHashMap.get(progressDocument.getWorkoutId());
                if(workoutV2!=null) {
                    viewHolder.exercises.setText(workoutV2.getWorkoutVideos().size() + " Exercises");
                    viewHolder.workoutCategoryName.setText(workoutV2.getWorkoutName());
                }
            }else {
                // The current row exists only while workouts remain, and only at the index right
                // after the completed ones.
                if (progressDocuments.size() != listSize && position == progressDocuments.size()) {
                    isCurrentWorkout = true;
                    nestedScrollView.post(new Runnable() {
                        @Override
                        public void run() {
                            // Example: with 10 planned and 3 done, this scrolls by 3 row heights,
                            // bringing the current row into view.
                            nestedScrollView.smoothScrollBy(0, viewHolder.itemView.getHeight() * position);
                        }
                    });
                    viewHolder.exerciseImage.setImageResource(R.drawable.challenge_play);
                    viewHolder.dayNumber.setText("Set " + (position + 1));
                    // The current row's details come from the user's workout document, whose id is
                    // stored under MY_WORKOUT in preferences, not from progress.
                    Object recommendedWorkoutDoc = Utils.getCBDocument(Utils.getCBDatabase(context, "userWorkoutsInfo"), Utils.readPreferenceData(context, "MY_WORKOUT", null));
                    if (recommendedWorkoutDoc != null) {
                        UserRecommendedWorkoutResponse userWorkoutResponse = Utils.objectMapper.convertValue(recommendedWorkoutDoc, UserRecommendedWorkoutResponse.class);
                        viewHolder.workoutCategoryName.setText(userWorkoutResponse.getWorkout().getWorkoutName());
                        viewHolder.exercises.setText(userWorkoutResponse.getWorkout().getWorkoutVideos().size() + " Exercises");
                        int total_workout_time = 0;
                        for (int i = 0; i < userWorkoutResponse.getWorkout().getWorkoutVideos().size(); i++) {
                            // Summed and rounded the same way as the ordered rows, with a minimum
                            // of 1 minute.
                            total_workout_time = total_workout_time + Integer.parseInt(userWorkoutResponse.getWorkout().getWorkoutVideos().get(i).getvideoPlayTime());
                        }
                        total_workout_time = total_workout_time / 60;
                        if (total_workout_time <= 0) {
                            total_workout_time = 1;
                        }
                        if(total_workout_time==1)
                            viewHolder.duration.setText(total_workout_time + " min");
                        else
                            viewHolder.duration.setText(total_workout_time + " mins");
                    }
                } else {
                    // Any other row past the completed entries is hidden.
                    viewHolder.cardView.setVisibility(View.GONE);
                }
            }
        }

        // Copied into a final local so the anonymous listener can capture it.
        final boolean isCurrent=isCurrentWorkout;

        // Each bind installs a new listener, which replaces the one left on the recycled holder.
        viewHolder.setClickListener(new ActiveChallengeFragmentListCardRecylingAdapter.ItemClickListener() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {
                // Clicks on completed or upcoming rows do nothing.
                if(isCurrent){
                    activeChallengeFragment.startMyWorkoutFragment();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        int listRowCount;
        // Ordered mode always shows every planned workout.
        if(isOrdered){
            listRowCount=listSize;
        }else{
            // Completed rows plus one row for the next workout: 4 done gives 5 rows. With the
            // plan's every workout done there is no extra row.
            if(progressDocuments.size()!=listSize){
                listRowCount=progressDocuments.size()+1;
            }
            else {
                listRowCount=listSize;
            }
        }
        return listRowCount;
    }

    /**
     * Holds the row's views, and forwards clicks on the whole row to the listener set during
     * binding.
     */
    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        TextView dayNumber;
        TextView workoutCategoryName;
        TextView duration;
        TextView exercises;
        ImageView exerciseImage;
        View view_seperator;
        CardView cardView;

        private ItemClickListener clickListener;
        public MyViewHolder(View itemView) {
            super(itemView);
            workoutCategoryName = (TextView) itemView.findViewById(R.id.text_recommended_exercise_category);
            duration = (TextView) itemView.findViewById(R.id.text_duration);
            exercises = (TextView) itemView.findViewById(R.id.textExercise);
            dayNumber = (TextView) itemView.findViewById(R.id.text_active_frag_recyler_custom_roe_day_no);
            cardView = (CardView) itemView.findViewById(R.id.cardview_active_challenge);
            exerciseImage = (ImageView) itemView.findViewById(R.id.exercise_recommended_img);
            view_seperator=itemView.findViewById(R.id.view_seperator);

            // Only these three views get the custom font; the day header keeps the font from the
            // layout.
            View[] views = new View[3];
            views[0] = duration;
            views[1] = exercises;
            views[2] = workoutCategoryName;
            Utils.changeCustomFont(context, views, context.getString(R.string.font_style));
            itemView.setOnClickListener(this);
        }

        public void setClickListener(ActiveChallengeFragmentListCardRecylingAdapter.ItemClickListener itemClickListener){
            this.clickListener=itemClickListener;
        }
        @Override
        public void onClick(View v) {
            // Passes the layout position, though the listener set in onBindViewHolder decides by
            // isCurrent alone.
            clickListener.onClick(v,getLayoutPosition(),false);
        }
    }

    /**
     * Callback between the holder and the adapter, set again on each bind.
     */
    public interface ItemClickListener{
        void onClick(View view,int position,boolean isLongClick);
    }
}
