/*
 * Lists the videos in a user's workout. Each row shows a cleaned-up video name from the video
 * elements and a play time from the workout element's video array. The two lists are matched by
 * index, and the row count comes from the video array, so the element list must be at least as
 * long as that array. Holders set the custom font once when created.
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
import com.solderex.ftrfx.home.models.workoutv2.UserWorkoutDetails;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutElement;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutVideoElement;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutVideoV2;
import com.solderex.ftrfx.home.utils.Utils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class WorkoutVideoListV2RecylingAdapter extends RecyclerView.Adapter<WorkoutVideoListV2RecylingAdapter.MyViewHolder>{

    private List<WorkoutVideoElement> workoutVideos = new ArrayList<>();
    private List<WorkoutVideoV2> workoutVideoList = new ArrayList<>();
    /**
     * The constructor always replaces this default with the workout element from the details.
     */
    private WorkoutElement workout = new WorkoutElement();

    private Context context;
    private LayoutInflater inflater;

    public WorkoutVideoListV2RecylingAdapter(Context context, UserWorkoutDetails userWorkoutDetails) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.workoutVideos=userWorkoutDetails.getWorkoutVideoElements();
        this.workout=userWorkoutDetails.getWorkoutElement();
        // A fixed-size list view over the workout element's video array; its size is the row
        // count.
        this.workoutVideoList = Arrays.asList(workout.getWorkoutvideos());
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View customRow = inflater.inflate(R.layout.myworkout_video_list_custom, parent, false);

        MyViewHolder holder = new MyViewHolder(customRow);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int position) {

        WorkoutVideoElement workoutVideoElement = workoutVideos.get(position);

        // Whatever comes before the first underscore is removed: "12_Squats" shows "Squats". With
        // no underscore, indexOf returns -1, so substring(0) keeps the whole name.
        int index =workoutVideoElement.getVideoname().indexOf("_");
        // Any name containing "Rest" anywhere is shown simply as "Rest".
        if(workoutVideoElement.getVideoname().contains("Rest"))
            viewHolder.videoname.setText("Rest");
        else
            viewHolder.videoname.setText(workoutVideoElement.getVideoname().substring(index+1));

        // The play time string is shown as it is, followed by " sec".
        viewHolder.videoPlayTime.setText(workoutVideoList.get(position).getvideoPlayTime()+" sec");

    }

    @Override
    public int getItemCount() {
        // The row count comes from the video array, not from the element list read at the same
        // position.
        return workoutVideoList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder{

        TextView videoname, videoPlayTime;
        LinearLayout background;

        public MyViewHolder(View itemView) {
            super(itemView);

            videoname = itemView.findViewById(R.id.Text_workout_video);
            videoPlayTime = itemView.findViewById(R.id.Text_workout_time);
            background = itemView.findViewById(R.id.videolistbackground);
            View[] views = {videoname,videoPlayTime};
            // The font is applied once per inflated row, not on every bind.
            Utils.changeCustomFont(context,views,context.getString(R.string.font_style));
        }
    }
}
