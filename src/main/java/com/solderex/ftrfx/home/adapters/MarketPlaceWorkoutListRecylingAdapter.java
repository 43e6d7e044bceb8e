/*
 * Shows a list of workouts as rows of name, difficulty, total duration, exercise count and
 * thumbnail, in an order sorted by name once when the adapter is built. For each bound row, the
 * thumbnail is read from the app's offline thumbnail directory when a file named after the last
 * segment of the thumbnail path is there. Otherwise a download is requested through the Retrofit
 * service, and Glide shows the remote image in the meantime. A row tap goes through MyViewHolder
 * to the listener set on the last bind, which opens the purchase screen through the page helper
 * and logs the same event to Amplitude and Firebase.
 */
package com.solderex.ftrfx.home.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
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
import com.solderex.ftrfx.home.models.workoutv2.WorkoutV2;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutVideoV2;
import com.solderex.ftrfx.home.services.SolderexUserService;
import com.solderex.ftrfx.home.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MarketPlaceWorkoutListRecylingAdapter
        extends RecyclerView.Adapter<MarketPlaceWorkoutListRecylingAdapter.MyViewHolder> {

    /**
     * The constructor replaces this with its list argument; the empty list only stands until then.
     */
    private List<WorkoutV2> workoutV2List = Collections.emptyList();
    private LayoutInflater inflater;
    private Context context;
    private MarketPlacePageHelper marketPlaceFragment;
    /**
     * One Retrofit service instance per adapter, handed to every thumbnail download request this
     * adapter makes.
     */
    private SolderexUserService solderexUserService
            = SolderexApplication.retrofit.create(SolderexUserService.class);

    public MarketPlaceWorkoutListRecylingAdapter(Context context, MarketPlacePageHelper marketPlaceFragment, List<WorkoutV2> workoutV2List) {
        inflater = LayoutInflater.from(context);
        this.workoutV2List = workoutV2List;
        this.context = context;
        this.marketPlaceFragment = marketPlaceFragment;
        // Sorts the caller's list in place, so the caller sees the new order and adapter positions
        // index into it; every workout name must be non-null or compareTo throws.
        Collections.sort(this.workoutV2List, new Comparator<WorkoutV2>() {
            public int compare(WorkoutV2 o1, WorkoutV2 o2) {
                return o1.getWorkoutName().compareTo(o2.getWorkoutName());
            }

         });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View customRow = inflater.inflate(R.layout.market_place_custom_row_layout, parent, false);
        MyViewHolder holder = new MyViewHolder(customRow);
        return holder;
    }

    @Override
    public void onBindViewHolder(final MyViewHolder viewHolder, final int position) {
        final WorkoutV2 workoutV2 = workoutV2List.get(position);
        final List<WorkoutVideoV2> workoutVideoList = workoutV2.getWorkoutVideos();
        viewHolder.workoutCategoryName.setText(workoutV2.getWorkoutName());
        // Sums each video's play time parsed as an int; a non-numeric value makes Integer.parseInt
        // throw NumberFormatException during the bind. Integer division drops the remainder: times
        // 150 and 200 give 350, shown as "5 min".
        int total_time = 0;
        for (WorkoutVideoV2 video : workoutVideoList) {
            total_time = total_time + Integer.parseInt(video.getvideoPlayTime());
        }
        viewHolder.duration.setText((total_time / 60) + " min");
        viewHolder.difficulty.setText(workoutV2.getDifficulty());
        // The thumbnail path is split on "/" and its last segment becomes the local file name,
        // e.g. "a/b/pic.png" gives "pic.png"; that name is checked, read and passed to the
        // download.
        List<String> thumbnails = new ArrayList<String>();
        for (String segment : (workoutV2.getWorkoutThumbnail()).split("/")) {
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
            // No local copy yet: the remote path and the local file name go to
            // Utils.downloadWorkoutThumbnail, while Glide shows the remote image now and falls
            // back to the app logo if that load fails.
            Utils.downloadWorkoutThumbnail(context
                    , solderexUserService
                    , workoutV2.getWorkoutThumbnail()
                    , thumbnails.get(thumbnails.size() - 1));
            Glide.with(context).load(workoutV2.getWorkoutThumbnail() + "?cache=clear")
                    .bitmapTransform(new RoundedCornersTransformation(context, 7, 2))
                    .error(R.drawable.solderex_logo)
                    .into(viewHolder.exerciseImage);
        }
        // Counts every video entry, whatever its type.
        viewHolder.exercises.setText(workoutVideoList.size() + " Exercises");

        // setTransitionName exists only from API 21; the position suffix gives each row's image a
        // distinct name, and this image view is what a tap passes to startPurchaseWorkoutFragment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            viewHolder.exerciseImage.setTransitionName("img_transition" + position);
        }
        // Each bind replaces the holder's listener, so a recycled holder acts on the workout bound
        // last; the position argument is ignored in favour of the captured workoutV2.
        viewHolder.setClickListener(new MarketPlaceWorkoutListRecylingAdapter.ItemClickListener() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {
                marketPlaceFragment.startPurchaseWorkoutFragment(workoutV2, viewHolder.exerciseImage);
                JSONObject object = new JSONObject();
                // A JSONException is only printed; the Firebase event below is still sent.
                try {
                    object.put("workout_name", workoutV2.getWorkoutName());
                    object.put("workout_level", workoutV2.getWorkoutLevel());
                    object.put("no_of_workout_exercise", workoutV2.getWorkoutVideos().size());
                    Utils.amplitudeEvent("premium_workout_list_click", object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Every bundle value here is a string, so the level and count are turned into text
                // by appending "".
                Bundle bundle = new Bundle();
                bundle.putString("workout_name", workoutV2.getWorkoutName());
                bundle.putString("workout_level", workoutV2.getWorkoutLevel() + "");
                bundle.putString("no_of_workout_exercise", workoutV2.getWorkoutVideos().size() + "");
                Utils.firebaseAnalytics("premium_workout_list_click", bundle);
            }
        });

        // The font is reapplied on every bind to duration, exercise count and name; the difficulty
        // text is not in this list.
        View[] views = {viewHolder.duration, viewHolder.exercises, viewHolder.workoutCategoryName};
        Utils.changeCustomFont(context, views, context.getString(R.string.font_style));
    }

    @Override
    public int getItemCount() {
        return workoutV2List.size();
    }


    public interface ItemClickListener {
        void onClick(View view, int position, boolean isLongClick);
    }

    /**
     * Looks up the row's views once per inflated row and relays item clicks to the
     * ItemClickListener set last.
     */
    class MyViewHolder extends RecyclerView.ViewHolder
            implements View.OnClickListener {
        TextView workoutCategoryName;
        TextView duration;
        TextView exercises;
        ImageView exerciseImage;
        TextView difficulty;
        private ItemClickListener clickListener;

        public MyViewHolder(View itemView) {
            super(itemView);
            workoutCategoryName = (TextView) itemView.findViewById(R.id.text_market_place_adapter_exercise_category);
            duration = (TextView) itemView.findViewById(R.id.text_market_place__adapter_duration);
            exercises = (TextView) itemView.findViewById(R.id.text_market_place__adapter_exercise);
            exerciseImage = (ImageView) itemView.findViewById(R.id.img_market_place_adapter_exercise_img);
            difficulty = (TextView) itemView.findViewById(R.id.reccomended_difficulty);
            itemView.setOnClickListener(this);
        }

        public void setClickListener(MarketPlaceWorkoutListRecylingAdapter.ItemClickListener itemClickListener) {
            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View v) {
            // Passes the current layout position; clickListener is set in onBindViewHolder, which
            // RecyclerView runs before a row is shown.
            clickListener.onClick(v, getLayoutPosition(), false);
        }
    }
}
