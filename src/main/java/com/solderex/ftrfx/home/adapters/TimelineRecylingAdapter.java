/*
 * Shows the user's progress entries as timeline rows. Each row shows the date and workout name,
 * the minutes, the calories, and a month header when the entry carries a month name. The row count
 * is capped by showCount, which starts at 15; setShowCount raises the cap by the amount given
 * instead of replacing it. Holders set the custom font once when created, and onBindViewHolder
 * fills each row from the entry at its position.
 */
package com.solderex.ftrfx.home.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.home.models.user.UserProgress;
import com.solderex.ftrfx.home.utils.Utils;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class TimelineRecylingAdapter extends RecyclerView.Adapter<TimelineRecylingAdapter.MyViewHolder> {

    private String month_name = "";
    /**
     * Row cap; getItemCount returns the smaller of this and the list size.
     */
    private int showCount = 15;
    private LayoutInflater inflater;
    private Context context;
    private List<UserProgress> userProgresses;

    public TimelineRecylingAdapter(Context context, List<UserProgress> userProgresses) {
        inflater = LayoutInflater.from(context);
        this.context = context;
        this.userProgresses = userProgresses;
    }

    public int getShowCount() {
        return showCount;
    }

    public void setShowCount(int showCount) {
        // Adds to the cap rather than replacing it: calling setShowCount(15) when the cap is 15
        // makes it 30.
        this.showCount += showCount;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View customRow = inflater.inflate(R.layout.timeline_custom_layout, parent, false);

        MyViewHolder holder = new MyViewHolder(customRow);

        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder viewHolder, int position) {

        UserProgress userProgress = userProgresses.get(position);
        String stringWorkoutDatenName = "";
        // Formats as an abbreviated month name and a two-digit day, using the default locale.
        DateFormat dateFormat = new SimpleDateFormat("MMM dd");

        Calendar cal = Calendar.getInstance();
        // The timestamp is read as epoch milliseconds.
        cal.setTimeInMillis(userProgress.getTimestamp());

        String workoutName = Utils.getWorkoutName(userProgress.getWorkoutId());

        stringWorkoutDatenName = dateFormat.format(cal.getTime()) + " : " + workoutName;
        // Seconds are floored to minutes with a minimum of 1; for example, 59 shows "1 min" and
        // 300 shows "5 mins".
        int time = (int) (userProgress.getWorkoutTime() / 60);
        time = time <= 0 ? 1 : time;
        if (time == 1)
            viewHolder.text_timeline_time.setText(time + " min");
        else
            viewHolder.text_timeline_time.setText(time + " mins");


        viewHolder.text_timeline_workout_name.setText(stringWorkoutDatenName);
        // intValue drops the fractional part, so 123.9 shows "123 cals".
        viewHolder.text_timeline_calories.setText(userProgress.getCaloriesBurnt().intValue() + " cals");
        // An empty month name means no header for this entry. The GONE branch is needed because a
        // reused holder may still show the previous header.
        if (!userProgress.getMonth_name().equals("")) {
            month_name = userProgress.getMonth_name();
            viewHolder.text_timeline_month.setVisibility(View.VISIBLE);
            viewHolder.text_timeline_month.setText(userProgress.getMonth_name());

        } else
            viewHolder.text_timeline_month.setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        // For example, 40 entries with the cap at 15 give 15 rows, and 8 entries give 8 rows.
        return (userProgresses.size() > showCount) ? showCount : userProgresses.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView text_timeline_workout_name, text_timeline_time, text_timeline_calories, text_timeline_month;

        public MyViewHolder(View itemView) {
            super(itemView);
            text_timeline_workout_name = itemView.findViewById(R.id.text_timeline_workout_name);
            text_timeline_time = itemView.findViewById(R.id.text_timeline_time);
            text_timeline_calories = itemView.findViewById(R.id.text_timeline_calories);
            text_timeline_month = itemView.findViewById(R.id.text_timeline_month);

            View[] views = {text_timeline_workout_name, text_timeline_time, text_timeline_calories, text_timeline_month};
            Utils.changeCustomFont(context, views, context.getString(R.string.font_style));
        }
    }
}
