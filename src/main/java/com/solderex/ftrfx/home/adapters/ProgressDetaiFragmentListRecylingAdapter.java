/*
 * Lists a challenge's workouts together with the user's progress on them, in one of two modes
 * chosen in the constructor. If the challenge carries a plan workout list, the adapter is
 * "ordered": it shows one row per planned workout, groups rows under "Set N" headers by day
 * number, and marks rows done by comparing their position with the number of progress documents.
 * Otherwise it shows one row per progress document and looks up each workout's name in a map built
 * from the cached all-workouts document. In both modes, binding the first unfinished row posts a
 * scroll of the enclosing NestedScrollView toward that row. The size of progressDocuments serves
 * both as the count of finished workouts and as the index of the next one.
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
import com.solderex.ftrfx.home.models.workout.WorkoutVideo;
import com.solderex.ftrfx.home.models.workoutplans.CompleteChallenge;
import com.solderex.ftrfx.home.models.workoutplans.PlanWorkoutList;
import com.solderex.ftrfx.home.models.workoutplans.ProgressDocument;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutV2;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutV2s;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutVideoV2;
import com.solderex.ftrfx.home.models.workoutv2.response.UserRecommendedWorkoutResponse;
import com.solderex.ftrfx.home.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ProgressDetaiFragmentListRecylingAdapter extends RecyclerView.Adapter<ProgressDetaiFragmentListRecylingAdapter.MyViewHolder> {
    public final String All_WORKOUTS = "All_WORKOUTS";
    NestedScrollView nestedScrollView;
    /**
     * Completed workouts; position i is treated as done when i is less than this list's size.
     */
    List<ProgressDocument> progressDocuments;
    private String planThumbnail = "";
    private List<PlanWorkoutList> planWorkoutLists = new ArrayList<>();
    /**
     * Maps a workout's $oid string to its WorkoutV2; filled once in the constructor and read only
     * by the unordered branch.
     */
    private HashMap<String, WorkoutV2> workoutDocumentHashMap = new HashMap<>();
    /**
     * Number of planned workouts from the plan document; in ordered mode this is the row count.
     */
    private int listSize = 0;
    private LayoutInflater inflater;
    private Context context;
    /**
     * Set true when the plan workout list is non-null; it decides both getItemCount and which bind
     * branch runs.
     */
    private boolean isOrdered = false;
    /**
     * Set number of the header written in the current bind; assigned and read only within that
     * bind.
     */
    private int day_no = 0;

    public ProgressDetaiFragmentListRecylingAdapter(Context context, CompleteChallenge completeChallenge, NestedScrollView nestedScrollView) {
        inflater = LayoutInflater.from(context);
        this.context = context;

        listSize = completeChallenge.getPlanDocument().getNumberOfWorkouts();
        this.nestedScrollView = nestedScrollView;
        planWorkoutLists = completeChallenge.getPlanWorkoutList();
        // Arrays.asList wraps the array as a fixed-size list, so this adapter cannot add to it.
        progressDocuments = Arrays.asList(completeChallenge.getProgressDocuments());
        planThumbnail = completeChallenge.getPlanDocument().getPlanThumbnail();

        if (planWorkoutLists != null)
            isOrdered = true;


        // Runs only when every planned workout has a progress document; the posted call scrolls by
        // zero pixels after layout.
        if (listSize == progressDocuments.size()) {
            nestedScrollView.post(new Runnable() {
                @Override
                public void run() {
                    nestedScrollView.smoothScrollBy(0, 0);
                }
            });
        }

        // The id of the cached all-workouts document comes from a preference and is looked up in
        // the "allWorkoutsInfo" database; if no document is found, the map stays empty and
        // unordered rows keep the text already in the view.
        Object doc = Utils.getCBDocument(Utils.getCBDatabase(context, "allWorkoutsInfo"), Utils.readPreferenceData(context, OfflineFetchService.OfflineFetchServiceEnum.ALL_WORKOUTS.name(), null));
        if (doc != null) {
            WorkoutV2s workoutV2s = Utils.objectMapper.convertValue(doc, WorkoutV2s.class);
            for (WorkoutV2 workoutV2 : workoutV2s.getWorkouts()) {
                // Keyed by $oid so it matches progressDocument.getWorkoutId() in the unordered
                // bind; a repeated id keeps the last workout seen.
                workoutDocumentHashMap.put(workoutV2.get_id().get$oid(), workoutV2);

            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View customRow = inflater.inflate(R.layout.active_challenge_fragment_recycler_view_custom_row,
                parent, false);

        MyViewHolder holder = new MyViewHolder(customRow);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, final int position) {

        /**
         *  Created LinearLayout Params dynamically
         *  Purpose - This is created to apply margins dynamically to the card view
         */
        LinearLayoutCompat.LayoutParams params =
                new LinearLayoutCompat.LayoutParams(
                        LinearLayoutCompat.LayoutParams.MATCH_PARENT,
                        LinearLayoutCompat.LayoutParams.WRAP_CONTENT);

        Resources r = context.getResources();

        // Converts dp to pixels for the current screen density; for example, 4dp at density 2.0
        // gives 8px, and the cast drops any fraction.
        int top_margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, r.getDisplayMetrics());
        int left_margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, r.getDisplayMetrics());
        int right_nargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2, r.getDisplayMetrics());


        // Ordered mode: each row comes from the plan workout list at the same position.
        if (isOrdered) {

            // Only done rows show an image; a reused holder's done image goes first.
            viewHolder.exerciseImage.setImageDrawable(null);
            // This position is the first unfinished workout; after layout, the scroll view moves
            // by row height times position. For example, with 3 done and 200px rows it scrolls
            // 600px.
            if (position == progressDocuments.size()) {
                nestedScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        nestedScrollView.smoothScrollBy(0, viewHolder.itemView.getHeight() * position);
                    }
                });

            } else if (position < progressDocuments.size()) {
                // Rows before the first unfinished one get the done image.
                viewHolder.exerciseImage.setImageResource(R.drawable.done);
            }
            // listSize must not exceed the plan list's length, or this get throws
            // IndexOutOfBoundsException.
            PlanWorkoutList planWorkoutList = planWorkoutLists.get(position);
            viewHolder.workoutCategoryName.setText(planWorkoutList.getWorkout().getWorkoutName());

            int time = 0;
            // Play times are strings parsed as whole seconds; a non-numeric value throws
            // NumberFormatException.
            for (WorkoutVideo video : planWorkoutList.getWorkout().getWorkoutVideos()) {
                time += Integer.parseInt(video.getVideoPlayTime());
            }

            /**
             * time is in minutes
             */
            time = time / 60;
            // Integer division floors the seconds to minutes, and any result of zero or less shows
            // as 1. For example, 150s becomes "2 mins" and 45s becomes "1 min".
            time = (time <= 0) ? 1 : time;
            if (time == 1)
                viewHolder.duration.setText(time + " min");
            else
                viewHolder.duration.setText(time + " mins");

            // Counts the entries in the workout's video array.
            viewHolder.exercises.setText(planWorkoutList.getWorkout().getWorkoutVideos().length + " Exercises");

            /**
             * based on below condition we can put the day Number (Set no) to each list: the first
             * row of a set, whatever order rows are bound in
             */
            if (position == 0 || planWorkoutLists.get(position - 1).getDayNumber() != planWorkoutList.getDayNumber()) {
                // For day numbers 1, 1, 2, rows 0 and 2 get the headers "Set 1" and "Set 2", and
                // row 1 shows a separator instead. The comparison looks only at the previous
                // entry, so the result does not depend on bind order.
                day_no = planWorkoutList.getDayNumber();
                viewHolder.dayNumber.setVisibility(View.VISIBLE);
                viewHolder.dayNumber.setText("Set " + day_no);
                params.setMargins(left_margin, top_margin, right_nargin, 0);
                // Margins and visibility are reset on every bind because holders are reused across
                // both kinds of row.
                viewHolder.cardView.setLayoutParams(params);
                viewHolder.view_seperator.setVisibility(View.GONE);

            } else {

                // A row that continues a set has no header and no top margin, so it sits flush
                // under the row above it.
                viewHolder.dayNumber.setVisibility(View.GONE);
                viewHolder.view_seperator.setVisibility(View.VISIBLE);
                params.setMargins(left_margin, 0, right_nargin, 0);
                viewHolder.cardView.setLayoutParams(params);
            }
        } else {

            // Unordered mode: every row shows a header and has the top margin.
            params.setMargins(left_margin, top_margin, right_nargin, 0);
            viewHolder.cardView.setLayoutParams(params);
            viewHolder.dayNumber.setVisibility(View.VISIBLE);

            if (position < progressDocuments.size()) {
                ProgressDocument progressDocument = progressDocuments.get(position);
                // The set number comes from the position, not from the progress document; position
                // 0 shows "Set 1".
                viewHolder.dayNumber.setText("Set " + (position + 1));

                // The stored workout time is divided into minutes and floored to at least 1, in
                // the same way as the ordered branch.
                int time = progressDocument.getWorkoutTime() / 60;

                time = (time <= 0) ? 1 : time;
                if (time == 1)
                    viewHolder.duration.setText(time + " min");
                else
                    viewHolder.duration.setText(time + " mins");

                viewHolder.exerciseImage.setImageResource(R.drawable.done);
                // If the id is missing from the map, the name and exercise count are left as they
                // already were on this holder.
                WorkoutV2 workoutV2 = workoutDocumentHashMap.get(progressDocument.getWorkoutId());
                if (workoutV2 != null) {
                    viewHolder.exercises.setText(workoutV2.getWorkoutVideos().size() + " Exercises");
                    viewHolder.workoutCategoryName.setText(workoutV2.getWorkoutName());
                }

            } else if (progressDocuments.size() != listSize && position == progressDocuments.size()) {
                nestedScrollView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Scrolls by row height times (listSize − finished − 1); for example, with
                        // 10 planned, 4 done and 200px rows, it scrolls 1000px.
                        nestedScrollView.smoothScrollBy(0, viewHolder.itemView.getHeight() * (listSize - progressDocuments.size() - 1));
                    }
                });
                viewHolder.exerciseImage.setImageResource(R.drawable.challenge_play);
                viewHolder.dayNumber.setText("Set " + (position + 1));
                // The current workout is read from the "userWorkoutsInfo" database, using the
                // document id saved under the "MY_WORKOUT" preference.
                Object doc = Utils.getCBDocument(Utils.getCBDatabase(context, "userWorkoutsInfo"), Utils.readPreferenceData(context, "MY_WORKOUT", null));
                if (doc != null) {

                    UserRecommendedWorkoutResponse userWorkoutResponse = Utils.objectMapper.convertValue(doc, UserRecommendedWorkoutResponse.class);
                    viewHolder.workoutCategoryName.setText(userWorkoutResponse.getWorkout().getWorkoutName());
                    viewHolder.exercises.setText(userWorkoutResponse.getWorkout().getWorkoutVideos().size() + " Exercises");

                    int total_workout_time = 0;
                    for (int i = 0; i < userWorkoutResponse.getWorkout().getWorkoutVideos().size(); i++) {

                        WorkoutVideoV2 video = userWorkoutResponse.getWorkout().getWorkoutVideos().get(i);
                        // Sums the video play times in seconds; these are then floored to minutes
                        // with a minimum of 1.
                        total_workout_time += Integer.parseInt(video.getvideoPlayTime());
                    }
                    total_workout_time = total_workout_time / 60;

                    total_workout_time = (total_workout_time <= 0) ? 1 : total_workout_time;
                    if (total_workout_time == 1)
                        viewHolder.duration.setText(total_workout_time + " min");
                    else
                        viewHolder.duration.setText(total_workout_time + " mins");
                }

            } else {
                //If not, then hide the view
                viewHolder.cardView.setVisibility(View.GONE);

            }
        }
    }

    @Override
    public int getItemCount() {
        // In ordered mode every planned workout has a row; otherwise there is one row per progress
        // document.
        return isOrdered ? listSize : progressDocuments.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView workoutCategoryName;
        TextView duration;
        TextView exercises;
        TextView dayNumber;
        CardView cardView;
        ImageView exerciseImage;
        View view_seperator;


        public MyViewHolder(View itemView) {
            super(itemView);

            workoutCategoryName = itemView.findViewById(R.id.text_recommended_exercise_category);
            duration = itemView.findViewById(R.id.text_duration);
            exercises = itemView.findViewById(R.id.textExercise);
            dayNumber = (TextView) itemView.findViewById(R.id.text_active_frag_recyler_custom_roe_day_no);
            cardView = (CardView) itemView.findViewById(R.id.cardview_active_challenge);
            exerciseImage = itemView.findViewById(R.id.exercise_recommended_img);
            view_seperator = itemView.findViewById(R.id.view_seperator);

            // dayNumber is not in this list, so it keeps the font set by the layout.
            View[] views = {duration, exercises, workoutCategoryName};
            Utils.changeCustomFont(context, views, context.getString(R.string.font_style));
        }
    }
}
