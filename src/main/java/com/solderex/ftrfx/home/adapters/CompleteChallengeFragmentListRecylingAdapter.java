/*
 * Lists the user's completed challenges, one row per CompleteChallenge, showing plan name, a count
 * of progress ids, total calories and start and end dates. Each bind sums calories over the
 * challenge's progress documents and loads the plan thumbnail. If a file named after the last
 * segment of the thumbnail path exists in the offline thumbnail folder, that file is shown;
 * otherwise the path goes to Utils for download and Glide shows the remote image. A row click
 * passes through the holder's onClick and the ItemClickListener set at bind to the fragment's
 * showProgressDetails.
 */
package com.solderex.ftrfx.home.adapters;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.SolderexApplication;
import com.solderex.ftrfx.core.RoundedCornersTransformation;
import com.solderex.ftrfx.home.fragment.workoutPlan.CompleteChallengeFragment;
import com.solderex.ftrfx.home.models.workoutplans.CompleteChallenge;
import com.solderex.ftrfx.home.models.workoutplans.ProgressDocument;
import com.solderex.ftrfx.home.services.SolderexUserService;
import com.solderex.ftrfx.home.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CompleteChallengeFragmentListRecylingAdapter extends RecyclerView.Adapter<CompleteChallengeFragmentListRecylingAdapter.MyViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    private CompleteChallengeFragment completeChallengeFragment;
    ArrayList<CompleteChallenge> completeChallengesList;
    private int listSize;
    /**
     * Only used to fetch thumbnails that have no local copy yet.
     */
    private SolderexUserService solderexUserService=SolderexApplication.retrofit.create(SolderexUserService.class);


    public CompleteChallengeFragmentListRecylingAdapter(Context ctx, CompleteChallengeFragment completeChallengeFragment,
                                                        ArrayList<CompleteChallenge> completeChallengesList) {

        inflater = LayoutInflater.from(ctx);
        context = ctx;
        this.completeChallengeFragment=completeChallengeFragment;
        this.completeChallengesList=completeChallengesList;
        // The count is taken once here; getItemCount keeps returning this size even if the list
        // changes later.
        listSize=completeChallengesList.size();
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View customRow = inflater.inflate(R.layout.complete_challenge_fragment_recyclerview_custom_row, parent, false);
        MyViewHolder holder = new MyViewHolder(customRow);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int position) {

        // Reads the same list object passed to the constructor, so rows keep the caller's order.
        final CompleteChallenge completeChallenge=completeChallengesList.get(position);

        viewHolder.text_completed_plan_list_name.setText(completeChallenge.getPlanDocument().getName());
        // The count is the length of the progress ids array, shown with the label 'Exercises'.
        viewHolder.text_completed_plan_list_no_of_workouts.setText(completeChallenge.getProgressIds().length+" Exercises");

        // The sum starts at 0.0, so a challenge with no progress documents shows '0 Kcal'.
        Double calorie_burnt=0.0;

        for(ProgressDocument progressDocument: completeChallenge.getProgressDocuments())
        {
            calorie_burnt=calorie_burnt+progressDocument.getCaloriesBurnt();
        }

        // intValue truncates: 120.7 and 80.6 sum to 201.3 and show as '201 Kcal', and 99.9 shows
        // as '99'.
        viewHolder.text_completed_plan_list_calories.setText(calorie_burnt.intValue()+" Kcal");

        // Both timestamps are treated as milliseconds since the epoch and formatted as a two-digit
        // day, short month name and two-digit year.
        viewHolder.text_completed_plan_list_start_date.setText("Start : "+DateFormat.format("dd MMM yy", new Date(completeChallenge.getDateAccepted())));
        viewHolder.text_completed_plan_list_end_date.setText("End : "+DateFormat.format("dd MMM yy", new Date(completeChallenge.getLastStatusUpdate())));


        // Set on every bind so a recycled holder opens the challenge it now shows; the position
        // argument goes unused.
        viewHolder.setClickListener(new ItemClickListener() {
            @Override
            public void onClick(View view, int position, boolean isLongClick) {

                completeChallengeFragment.showProgressDetails(completeChallenge);
            }
        });

        //      Thumbnail
        List<String> thumbnails = new ArrayList<String>();
        // The thumbnail file name is the last '/' segment of the plan's thumbnail path, the same
        // name used for the local lookup and passed to the download.
        for (String segment : completeChallenge.getPlanDocument().getPlanThumbnail().split("/"))
            thumbnails.add(segment);

        File thumbnailFolder = new File(SolderexApplication.context().getFilesDir() + "/offline/workout/thumbnail");

        if(Utils.isFileExist(thumbnailFolder.toString(),thumbnails.get(thumbnails.size()-1))) {
            File imgFile = new File(thumbnailFolder, thumbnails.get(thumbnails.size()-1));
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            // A remote load still pending for this reused view would cover the local copy.
            Glide.clear(viewHolder.img_completed_plan_list_exercise);
            viewHolder.img_completed_plan_list_exercise.setImageBitmap(myBitmap);
        }
        else {
            // Missing locally: start the download through Utils and meanwhile show the remote
            // image with rounded corners, falling back to the app logo on error.
            Utils.downloadWorkoutThumbnail(context, solderexUserService,
            completeChallenge.getPlanDocument().getPlanThumbnail()
                    , thumbnails.get(thumbnails.size()-1));
            Glide.with(context)
                    .load(completeChallenge.getPlanDocument().getPlanThumbnail()+"?cache=clear")
                    .bitmapTransform(new RoundedCornersTransformation(context, 7, 2))
                    .error(R.drawable.solderex_logo)
                    .into(viewHolder.img_completed_plan_list_exercise);
        }
    }

    @Override
    public int getItemCount() {
        return listSize;
    }

    class MyViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        TextView text_completed_plan_list_name,text_completed_plan_list_no_of_workouts,text_completed_plan_list_calories
                ,text_completed_plan_list_start_date,text_completed_plan_list_end_date;
        ImageView img_completed_plan_list_exercise;
        private ItemClickListener clickListener;

        public MyViewHolder(View itemView) {
            super(itemView);

            text_completed_plan_list_name = (TextView) itemView.findViewById(R.id.text_completed_plan_list_name);
            text_completed_plan_list_no_of_workouts = (TextView) itemView.findViewById(R.id.text_completed_plan_list_no_of_workouts);
            text_completed_plan_list_calories = (TextView) itemView.findViewById(R.id.text_completed_plan_list_calories);
            text_completed_plan_list_start_date = (TextView) itemView.findViewById(R.id.text_completed_plan_list_start_date);
            text_completed_plan_list_end_date = (TextView) itemView.findViewById(R.id.text_completed_plan_list_end_date);
            img_completed_plan_list_exercise = (ImageView) itemView.findViewById(R.id.img_completed_plan_list_exercise);

            // Fonts are set once per holder here, not on every bind.
            View[] views = {text_completed_plan_list_no_of_workouts,text_completed_plan_list_calories,text_completed_plan_list_start_date,
                    text_completed_plan_list_end_date,img_completed_plan_list_exercise,text_completed_plan_list_name};
            Utils.changeCustomFont(context, views, context.getString(R.string.font_style));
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
