/*
 * Shows the user's own workouts as rows built from id-keyed maps of workouts, workout videos,
 * video types and user workouts. The map-based constructor copies the workout map's values into a
 * list sorted by name, with purchased workouts moved ahead of the rest, and that list drives
 * getItemCount and binding. Each bind resolves the workout's video references against the video
 * and type maps into a UserWorkoutDetails object. It counts the non-rest entries for the exercise
 * label and loads the thumbnail from offline storage or from the remote path. A row tap hands that
 * details object and the row image to AllWorkoutsV2Fragment and logs the same event to Amplitude
 * and Firebase.
 */
package com.solderex.ftrfx.home.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.SolderexApplication;
import com.solderex.ftrfx.core.RoundedCornersTransformation;
import com.solderex.ftrfx.home.fragment.allworkoutsV2.AllWorkoutsV2Fragment;
import com.solderex.ftrfx.home.models.workoutv2.UserWorkoutDetails;
import com.solderex.ftrfx.home.models.workoutv2.UserWorkoutElement;
import com.solderex.ftrfx.home.models.workoutv2.UserWorkoutResponse;
import com.solderex.ftrfx.home.models.workoutv2.VideoTypeElement;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutElement;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutVideoElement;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutVideoV2;
import com.solderex.ftrfx.home.services.SolderexUserService;
import com.solderex.ftrfx.home.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MyWorkoutListV2RecylingAdapter
        extends RecyclerView.Adapter<MyWorkoutListV2RecylingAdapter.MyViewHolder> {

    private List<WorkoutVideoElement> allworkoutVideoElements = Collections.emptyList();
    private UserWorkoutResponse userWorkoutResponse;
    private List<VideoTypeElement> videoTypeElements;
    private LayoutInflater inflater;
    private Context context;
    /**
     * The list rows are bound from; its index is the adapter position, and it is filled by
     * populateWorkoutelemmentsList.
     */
    private List<WorkoutElement> workoutElements = new ArrayList<>();
    private AllWorkoutsV2Fragment allWorkoutsV2Fragment;
    /**
     * Lookup maps keyed by id strings; the workout video and video type maps are read on every
     * bind, so they need an entry for each id a workout refers to.
     */
    private HashMap<String, UserWorkoutElement> hashmap_user_workout = new HashMap<>();
    private HashMap<String, VideoTypeElement> hashmap_video_types = new HashMap<>();
    private HashMap<String, WorkoutVideoElement> hashmap_workout_videos = new HashMap<>();
    private HashMap<String, WorkoutElement> hashmap_workouts = new HashMap<>();
    private SolderexUserService solderexUserService
            = SolderexApplication.retrofit.create(SolderexUserService.class);

    public MyWorkoutListV2RecylingAdapter(Context context
            , AllWorkoutsV2Fragment allWorkoutsV2Fragment
            , UserWorkoutResponse userWorkoutResponse
            , UserWorkoutDetails userWorkoutDetails
    ) {
        this.userWorkoutResponse = userWorkoutResponse;
        this.context = context;
        this.allWorkoutsV2Fragment = allWorkoutsV2Fragment;
        // Arrays.asList gives fixed-size lists backed by the response's arrays.
        this.allworkoutVideoElements = Arrays.asList(userWorkoutResponse.getWorkoutVideos());
        this.videoTypeElements = Arrays.asList(userWorkoutResponse.getVideoTypes());
    }

    public MyWorkoutListV2RecylingAdapter(Context context
            , AllWorkoutsV2Fragment allWorkoutsV2Fragment
            , HashMap<String, UserWorkoutElement> hashmap_user_workout
            , HashMap<String, VideoTypeElement> hashmap_video_types
            , HashMap<String, WorkoutVideoElement> hashmap_workout_videos
            , HashMap<String, WorkoutElement> hashmap_workouts
    ) {
        // The inflater set here is the one onCreateViewHolder uses.
        inflater = LayoutInflater.from(context);

        this.hashmap_user_workout = hashmap_user_workout;
        this.hashmap_video_types = hashmap_video_types;
        this.hashmap_workout_videos = hashmap_workout_videos;
        this.hashmap_workouts = hashmap_workouts;
        this.allWorkoutsV2Fragment = allWorkoutsV2Fragment;
        this.context = context;
        // Runs after the maps are assigned; it reads the workout map and fills workoutElements,
        // whose size getItemCount reports.
        populateWorkoutelemmentsList(this.hashmap_workouts);

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View customRow = inflater.inflate(R.layout.my_workout_custom, parent, false);
        MyViewHolder holder = new MyViewHolder(customRow);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {
        final WorkoutElement workout = workoutElements.get(position);
        final List<WorkoutVideoV2> workoutVideoList = Arrays.asList(workout.getWorkoutvideos());

        // A new details object is built on every bind from the workout and the shared video and
        // type maps; its element list is then filled in the workout's own video order.
        final UserWorkoutDetails userWorkoutDetails = new UserWorkoutDetails(workout
                , hashmap_workout_videos
                , hashmap_video_types );
        userWorkoutDetails.setWorkoutVideoElements(new ArrayList<WorkoutVideoElement>());
        // For each video reference, the map entry under its video id is passed through
        // Utils.deepClone, then given this workout's play time and the type found under its
        // videotype field. An id missing from the map gives null from get, which goes to deepClone
        // as is.
        for(int i=0; i<userWorkoutDetails.getWorkoutElement().getWorkoutvideos().length; i++)
        {
            WorkoutVideoV2 workoutVideoV2 = userWorkoutDetails.getWorkoutElement().getWorkoutvideos()[i];
            WorkoutVideoElement workoutVideoElement = (WorkoutVideoElement) Utils.deepClone(userWorkoutDetails.getHashmap_workout_videos().get(workoutVideoV2.getVideoid()));
            workoutVideoElement.setVideoplaytime(workoutVideoV2.getvideoPlayTime());
            workoutVideoElement.setVideoTypeElement(userWorkoutDetails.getHashmap_video_types().get(workoutVideoElement.getVideotype()));
            userWorkoutDetails.getWorkoutVideoElements().add( workoutVideoElement );
        }
        // Shows only the text before the first "-": "Core Blast-Level 2" becomes "Core Blast", and
        // a name without "-" is shown whole.
        viewHolder.workoutCategoryName.setText(workout.getWorkoutname().split("-")[0]);
        // Same summing as the play times above: 150 and 200 give 350, shown as "5 min"; a
        // non-numeric time throws NumberFormatException.
        int total_time = 0;
        for (WorkoutVideoV2 video : workoutVideoList) {
            total_time = total_time + Integer.parseInt(video.getvideoPlayTime());
        }
        viewHolder.duration.setText((total_time / 60) + " min");
        viewHolder.difficulty.setText(workout.getDifficulty());
        // The last "/" segment of the thumbnail path, e.g. "pic.png" from "a/b/pic.png", is the
        // local file name that is checked, read and downloaded to.
        List<String> thumbnails = new ArrayList<String>();
        for (String segment : (workout.getWorkoutthumbnail()).split("/")) {
            thumbnails.add(segment);
        }
        String filePath = SolderexApplication.context().getFilesDir() + "/offline/workout/thumbnail";
        if (Utils.isFileExist(filePath, thumbnails.get(thumbnails.size() - 1))) {
            File file = new File(filePath, thumbnails.get(thumbnails.size() - 1));
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            // A remote load still pending for this reused view would cover the local copy.
            Glide.clear(viewHolder.exerciseImage);
            viewHolder.exerciseImage.setImageBitmap(myBitmap);
        } else {
            // No local copy: the remote path and the file name go to
            // Utils.downloadWorkoutThumbnail, while Glide shows the remote image now, with the app
            // logo if that load fails.
            Utils.downloadWorkoutThumbnail(context
                    , solderexUserService
                    , workout.getWorkoutthumbnail()
                    , thumbnails.get(thumbnails.size() - 1));
            Glide.with(context).load(workout.getWorkoutthumbnail() + "?cache=clear")
                    .bitmapTransform(new RoundedCornersTransformation(context, 7, 2))
                    .error(R.drawable.solderex_logo)
                    .into(viewHolder.exerciseImage);
        }
        // Rest entries are not counted as exercises
        int total_exercises = 0;
        // Type names are compared case-insensitively, so "rest" and "REST" are skipped too; each
        // element needs a resolved type here. Five entries with one Rest are shown as "4
        // Exercises".
        for (WorkoutVideoElement videoElement : userWorkoutDetails.getWorkoutVideoElements()) {
            if(!videoElement.getVideoTypeElement().getVideoTypeName().equalsIgnoreCase("Rest"))
                total_exercises++;
        }
        // Written once the count is known, also when there are no elements.
        viewHolder.exercises.setText(total_exercises + " Exercises");

        // Replaced on every bind and captures the details object built in this bind; the position
        // argument is not used.
        viewHolder.setClickListener(new MyWorkoutListV2RecylingAdapter.ItemClickListener() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {
                allWorkoutsV2Fragment.startMyWorkoutFragment(userWorkoutDetails, viewHolder.exerciseImage );
                JSONObject object = new JSONObject();
                try {
                    object.put("workout_name", userWorkoutDetails.getWorkoutElement().getWorkoutname());
                    object.put("workout_level", userWorkoutDetails.getWorkoutElement().getWorkoutlevel());
                    // Counts the raw video references, rest entries included, so the logged number
                    // can be larger than the label: five references with one Rest are logged as 5
                    // but shown as 4.
                    object.put("no_of_workout_exercise", userWorkoutDetails.getWorkoutElement().getWorkoutvideos().length);
                    Utils.amplitudeEvent("my_collection_list_click", object);
                }catch (JSONException e)
                {
                    e.printStackTrace();
                }

                // The bundle holds only strings, so the level and count get "" appended.
                Bundle bundle = new Bundle();
                bundle.putString("workout_name", userWorkoutDetails.getWorkoutElement().getWorkoutname());
                bundle.putString("workout_level", userWorkoutDetails.getWorkoutElement().getWorkoutlevel() + "");
                bundle.putString("no_of_workout_exercise", userWorkoutDetails.getWorkoutElement().getWorkoutvideos().length + "");
                Utils.firebaseAnalytics("my_collection_list_click", bundle);
            }
        });
        // The font is reapplied on every bind to all four text views of the row.
        View[] views = {viewHolder.duration
                , viewHolder.exercises
                , viewHolder.difficulty
                , viewHolder.workoutCategoryName};
        Utils.changeCustomFont(context, views, context.getString(R.string.font_style));
    }

    @Override
    public int getItemCount() {
        return workoutElements.size();
    }

    /**
     * Null values fail the instanceof test and are skipped; every non-null value is added, and the
     * keys are ignored.
     */
    private void populateWorkoutelemmentsList(HashMap<String, WorkoutElement> hashmap) {
        for (Map.Entry<String, WorkoutElement> entry : hashmap.entrySet()) {
            if (entry.getValue() instanceof WorkoutElement) {
                try {
                    WorkoutElement workoutElement = entry.getValue() ;
                    workoutElements.add(workoutElement);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Sorting by name first matters because Collections.sort is stable, so the second sort
        // keeps name order within the purchased and unpurchased groups. For B (not purchased), A
        // and C (purchased), the name sort gives A, B, C and the second sort gives A, C, B. Names
        // must be non-null.
        Collections.sort(workoutElements, new Comparator<WorkoutElement>() {
            public int compare(WorkoutElement o1, WorkoutElement o2) {
                return o1.getWorkoutname().compareTo(o2.getWorkoutname());
            }

        });
        //moving the non purchased workout to last
        Collections.sort(workoutElements, new Comparator<WorkoutElement>() {
            // A negative result puts o1 first: a purchased o1 against an unpurchased o2 gives -1,
            // the reverse gives 1, and equal status gives 0.
            public int compare(WorkoutElement o1, WorkoutElement o2) {
                int result;

                if(o1.isPurchased() == o2.isPurchased())
                {
                    result=0;
                }else if(o1.isPurchased() == false)
                {
                    result=1;
                }else
                {
                    result=-1;
                }

                return result;
            }

        });
    }

    public interface ItemClickListener {
        void onClick(View view, int position, boolean isLongClick);
    }

    /**
     * Looks up this layout's views once per inflated row and relays item clicks to the
     * ItemClickListener set last.
     */
    class MyViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView workoutCategoryName;
        TextView duration;
        TextView difficulty;
        TextView exercises;
        ImageView exerciseImage;
        private ItemClickListener clickListener;

        public MyViewHolder(View itemView) {
            super(itemView);
            workoutCategoryName = (TextView) itemView.findViewById(R.id.text_recommended_exercise_category);
            duration = (TextView) itemView.findViewById(R.id.text_duration);
            difficulty = (TextView) itemView.findViewById(R.id.reccomended_difficulty);
            exercises = (TextView) itemView.findViewById(R.id.textExercise);
            exerciseImage = (ImageView) itemView.findViewById(R.id.exercise_recommended_img);
            itemView.setOnClickListener(this);
        }

        public void setClickListener(MyWorkoutListV2RecylingAdapter.ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View v) {
            // The listener set in onBindViewHolder is always present by the time a bound row can
            // be tapped.
            clickListener.onClick(v, getLayoutPosition(), false);
        }
    }
}
