/*
 * Shows the details of one completed challenge, passed in the arguments as a parcelable under
 * "COMPLETE_CHALLENGE". After the views are bound, Init shows the plan thumbnail from the offline
 * thumbnail folder when a file with the same name is there. Otherwise it starts a download through
 * Utils and meanwhile loads the image from its URL with Glide. It then fills the summary texts
 * from the plan and its progress documents, and lists the progress in a RecyclerView that scrolls
 * with the enclosing NestedScrollView.
 */
package com.solderex.ftrfx.home.fragment.workoutPlan;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.BackHandledFragment;
import com.solderex.ftrfx.core.SolderexApplication;
import com.solderex.ftrfx.core.RoundedCornersTransformation;
import com.solderex.ftrfx.home.activity.HomeActivity;
import com.solderex.ftrfx.home.adapters.ProgressDetaiFragmentListRecylingAdapter;
import com.solderex.ftrfx.home.models.workoutplans.CompleteChallenge;
import com.solderex.ftrfx.home.models.workoutplans.ProgressDocument;
import com.solderex.ftrfx.home.services.SolderexUserService;
import com.solderex.ftrfx.home.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.progress_detail_fragment_layout)
public class ProgressDetailFragment extends BackHandledFragment {

    private ProgressDetaiFragmentListRecylingAdapter adapter;
    private Context context;
    private HomeActivity currentActivity;
    private CompleteChallenge completeChallenge;
    private int totalWorkouts;
    /**
     * Used only to hand to the thumbnail download helper; it is created at construction from the
     * shared Retrofit instance.
     */
    private SolderexUserService solderexUserService = SolderexApplication.retrofit.create(SolderexUserService.class);


    @ViewById(R.id.img_active_challenge_frag_plan_image)
    ImageView img_active_challenge_frag_plan_image;

    @ViewById(R.id.text_active_challenge_frag_days_left)
    TextView text_active_challenge_frag_days_left;

    @ViewById(R.id.text_active_challenge_frag_calories_burnt)
    TextView text_active_challenge_frag_calories_burnt;

    @ViewById(R.id.text_active_challenge_frag_total_no_workout)
    TextView text_active_challenge_frag_total_no_workout;

    @ViewById(R.id.text_active_challenge_frag_start_date)
    TextView text_active_challenge_frag_start_date;

    @ViewById(R.id.text_active_challenge_frag_plan_name)
    TextView text_active_challenge_frag_plan_name;

    @ViewById(R.id.text_active_challenge_frag_completed_workout)
    TextView text_active_challenge_frag_completed_workout;

    @ViewById(R.id.text_active_challenge_frag_duration)
    TextView text_active_challenge_frag_duration;

    @ViewById(R.id.recyclerView_challenge_fragment)
    RecyclerView recyclerView;

    @ViewById(R.id.nested_scrollview)
    NestedScrollView nestedScrollView;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // Init reads this value, so the arguments must carry it before the views are bound.
            completeChallenge = bundle.getParcelable("COMPLETE_CHALLENGE");
        }

        return null;
    }

    @AfterViews
    void Init(){
        context = getContext() !=null ? getContext() : currentActivity.getApplicationContext();
        adapter = new ProgressDetaiFragmentListRecylingAdapter(context, completeChallenge,nestedScrollView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);

        List<String> thumbnails = new ArrayList<>();
        // The thumbnail URL is cut at each "/" and its last piece is taken as the cached file
        // name, so "a/b/plan.jpg" gives "plan.jpg".
        for (String segment : completeChallenge.getPlanDocument().getPlanThumbnail().split("/"))
        {
            thumbnails.add(segment);
        }
        // Thumbnails are looked up by that name under the app's files directory, in
        // offline/workout/thumbnail.
        String filePath = SolderexApplication.context().getFilesDir() + "/offline/workout/thumbnail";
        if (Utils.isFileExist(filePath, thumbnails.get(thumbnails.size()-1))) {
            File file = new File(filePath, thumbnails.get(thumbnails.size()-1));
            // A cached file is decoded straight into a Bitmap, with no network request and no
            // rounded-corner transformation.
            Bitmap myBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
            img_active_challenge_frag_plan_image.setImageBitmap(myBitmap);
        } else {
            // Without a cached file, the helper is given the URL and the file name while Glide
            // shows the image from the URL right away. The "?cache=clear" query is part of the
            // loaded address, and the logo appears if loading fails.
            Utils.downloadWorkoutThumbnail(context, solderexUserService, completeChallenge.getPlanDocument().getPlanThumbnail(), thumbnails.get(thumbnails.size() - 1));
            Glide.with(currentActivity)
                    .load(completeChallenge.getPlanDocument().getPlanThumbnail() + "?cache=clear")
                    .bitmapTransform(new RoundedCornersTransformation(currentActivity, 5, 2))
                    .error(R.drawable.solderex_logo)
                    .into(img_active_challenge_frag_plan_image);
        }

        int caloriesBurnt =0;
        // Each entry's calories are cast to int before adding, so fractions drop per entry: 10.7
        // and 20.6 add up to 30, not 31.
        for(ProgressDocument progressDocument :completeChallenge.getProgressDocuments()) {
            caloriesBurnt+=(int) progressDocument.getCaloriesBurnt();
        }

        text_active_challenge_frag_total_no_workout.setText("Total Workouts: "+completeChallenge.getPlanDocument().getNumberOfWorkouts());
        text_active_challenge_frag_plan_name.setText(completeChallenge.getPlanDocument().getName());
        // The completed count is the number of progress documents, not a field of the plan.
        text_active_challenge_frag_completed_workout.setText("Workouts Completed: "+completeChallenge.getProgressDocuments().length);
        // getDateAccepted is taken as milliseconds since the epoch and shown as a two-digit day, a
        // short month name and a four-digit year.
        text_active_challenge_frag_start_date.setText("Start Date: " + DateFormat.format("dd MMM yyyy",new Date(completeChallenge.getDateAccepted())).toString());
        text_active_challenge_frag_calories_burnt.setText("Calories Burnt: "+caloriesBurnt);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
        // Turning off the list's own nested scrolling lets the NestedScrollView scroll the whole
        // page as one.
        recyclerView.setNestedScrollingEnabled(false);
    }

    @Override
    public boolean onBackPressed() {
        // Returning false reports that this fragment does not consume the back press.
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only a HomeActivity host is kept, and Glide and the context fallback in Init use it.
        if (context instanceof HomeActivity){
            currentActivity =(HomeActivity) context;
        }
    }
}
