/*
 * Feeds a RecyclerView with premium workout plans, one row per PlanDocument, sorted by name when
 * the adapter is built. Each bind fills in the plan name, a week count and a workout count. It
 * then shows the plan thumbnail from the app's offline thumbnail folder if a file of that name
 * exists; otherwise it hands the remote path to Utils for download and loads the image through
 * Glide in the meantime. A row click goes from the holder's onClick, through the ItemClickListener
 * set in onBindViewHolder, to the fragment that opens the plan details, and the same click is then
 * logged to two analytics helpers.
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
import com.solderex.ftrfx.home.fragment.premiumplans.PremiumWorkoutPlansFragment;
import com.solderex.ftrfx.home.models.workoutplans.PlanDocument;
import com.solderex.ftrfx.home.services.SolderexUserService;
import com.solderex.ftrfx.home.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AllWorkoutPlansFragmentListRecylingAdapter extends RecyclerView.Adapter<AllWorkoutPlansFragmentListRecylingAdapter.MyViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private PremiumWorkoutPlansFragment premiumWorkoutPlansFragment;
    private List<PlanDocument> planDocumentList;
    /**
     * Retrofit service built once per adapter; it is only passed to Utils.downloadWorkoutThumbnail
     * when a thumbnail has no local copy.
     */
    private SolderexUserService solderexUserService=SolderexApplication.retrofit.create(SolderexUserService.class);


    public AllWorkoutPlansFragmentListRecylingAdapter(Context ctx, PremiumWorkoutPlansFragment premiumWorkoutPlansFragment,
                                                      List<PlanDocument> planDocument) {

        context = ctx;
        inflater = LayoutInflater.from(ctx);
        this.premiumWorkoutPlansFragment = premiumWorkoutPlansFragment;
        planDocumentList=planDocument;

        // Sorts the caller's list in place, so the list the fragment passed in is reordered too,
        // and every position used by binding and clicks refers to this sorted order.
        // String.compareTo is case-sensitive, so 'Zumba' sorts before 'abs'. A null name throws
        // here.
        Collections.sort(planDocumentList, new Comparator<PlanDocument>() {
            @Override
            public int compare(PlanDocument lhs, PlanDocument rhs) {

                return  lhs.getName().compareTo(rhs.getName());

            }
        });

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View customRow = inflater.inflate(R.layout.all_workout_plans_fragment_recyclerview_custom_row, parent, false);
        MyViewHolder holder = new MyViewHolder(customRow);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, final int position) {

        final PlanDocument planDocument = planDocumentList.get(position);

        // Shows only the text before the first hyphen: 'Core Blast-Level 2' becomes 'Core Blast',
        // and a name with no hyphen is shown whole.
        viewHolder.workoutCategoryName.setText(planDocument.getName().split("-")[0]);

        // Turns the duration into whole weeks by dividing by 7 and rounding half up: 10 gives 1.43
        // and so 1, 11 gives 1.57 and so 2, and 3 gives 0.
        int total_time = new Double(Math.round((planDocument.getDuration() / 7.0))).intValue();

        // The singular label covers both 0 and 1, so a duration that rounds to 0 reads '0 week'.
        if(total_time<=1)
            viewHolder.duration.setText("Duration : " + total_time + " week");
        else
            viewHolder.duration.setText("Duration : " + total_time + " weeks");

        //      Thumbnail
        List<String> thumbnails = new ArrayList<String>();
        // The last '/' segment is the file name the offline copy is looked up under:
        // 'plans/thumbs/core.png' gives 'core.png'.
        for (String segment : planDocument.getPlanThumbnail().split("/"))
            thumbnails.add(segment);

        File thumbnailFolder = new File(SolderexApplication.context().getFilesDir() + "/offline/workout/thumbnail");

        if(Utils.isFileExist(thumbnailFolder.toString(),thumbnails.get(thumbnails.size()-1))) {
            File imgFile = new File(thumbnailFolder, thumbnails.get(thumbnails.size()-1));
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            // A remote load still pending for this reused view would cover the local copy.
            Glide.clear(viewHolder.exerciseImage);
            viewHolder.exerciseImage.setImageBitmap(myBitmap);
        }
        else {
            // No local copy: the remote path and file name go to Utils for fetching, while Glide
            // shows the image now with rounded corners, or the app logo if loading fails.
            Utils.downloadWorkoutThumbnail(context, solderexUserService, planDocument.getPlanThumbnail()
                    , thumbnails.get(thumbnails.size()-1));
            Glide.with(context)
                    .load(planDocument.getPlanThumbnail()+"?cache=clear")
                    .bitmapTransform(new RoundedCornersTransformation(context, 7, 2))
                    .error(R.drawable.solderex_logo)
                    .into(viewHolder.exerciseImage);
        }

        viewHolder.exercises.setText(planDocument.getNumberOfWorkouts() + " Workouts");

        // A new listener is set on every bind, so a recycled holder forwards clicks for the row it
        // now shows.
        viewHolder.setClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {

                // Navigation reads the plan at the position the holder reports at click time,
                // while the analytics below use the plan captured when this row was bound.
                premiumWorkoutPlansFragment.startWorkoutPlanDetailfragment(planDocumentList.get(position));

                JSONObject object=new JSONObject();
                // A JSONException is only printed; the Firebase event below is still sent.
                try {
                    object.put("premium_workout_plan", planDocument.getName());
                    object.put("premium_workout_exercise_count", planDocument.getNumberOfWorkouts());
                    Utils.amplitudeEvent("premium_workout_plan_list_click",object);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                Bundle bundle=new Bundle();
                bundle.putString("premium_workout_plan",planDocument.getName());
                bundle.putString("premium_workout_exercise_count",planDocument.getNumberOfWorkouts()+"");

                Utils.firebaseAnalytics("premium_workout_plan_list_click",bundle);

            }
        });


        // Fonts are applied again on every bind, to the three text views and the image view alike.
        View[] view = {viewHolder.duration, viewHolder.exercises, viewHolder.exerciseImage,
                viewHolder.workoutCategoryName};
        Utils.changeCustomFont(context, view, context.getString(R.string.font_style));
    }

    @Override
    public int getItemCount() {
        return planDocumentList.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView workoutCategoryName,duration,exercises;
        ImageView exerciseImage;
        private ItemClickListener clickListener;

        public MyViewHolder(View itemView) {
            super(itemView);

            workoutCategoryName = (TextView) itemView.findViewById(R.id.text_all_workout_plans_name);
            duration = (TextView) itemView.findViewById(R.id.text_duration);
            exercises = (TextView) itemView.findViewById(R.id.textExercise);
            exerciseImage = (ImageView) itemView.findViewById(R.id.exercise_recommended_img);

            itemView.setOnClickListener(this);
        }

        public void setClickListener(ItemClickListener itemClickListener) {

            this.clickListener = itemClickListener;
        }

        @Override
        public void onClick(View v) {

            clickListener.onClick(v, getLayoutPosition(), false);
        }

    }

    public interface ItemClickListener {
        void onClick(View view, int position, boolean isLongClick);
    }
}
