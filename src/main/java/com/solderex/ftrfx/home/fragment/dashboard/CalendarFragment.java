/*
 * Shows a user's workout history as a month calendar (a Caldroid child fragment with green workout
 * days) and a timeline list, plus a count of workout days over the last 28 days. On view setup,
 * init first draws any list stored in the local document database, then asks the service for newer
 * entries or for a month range. Each response goes through updateAndSaveDB, which merges it into
 * the stored newest-first list, redraws through calendarCallback.loadCalendar and writes the list
 * back. Stepping the calendar back a month may start another range fetch, decided by the months
 * recorded in the USER_OLD_MONTH_YEAR preference. Both subscriptions are dropped in onDestroyView.
 */
package com.solderex.ftrfx.home.fragment.dashboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.SolderexApplication;
import com.solderex.ftrfx.home.activity.HomeActivity;
import com.solderex.ftrfx.home.adapters.IDashboardHelper;
import com.solderex.ftrfx.home.adapters.TimelineRecylingAdapter;
import com.solderex.ftrfx.home.models.user.UserProgress;
import com.solderex.ftrfx.home.models.user.UserProgressResponse;
import com.solderex.ftrfx.home.services.UserFitnessService;
import com.solderex.ftrfx.home.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.roomorama.caldroid.CaldroidFragment;
import com.roomorama.caldroid.CaldroidListener;

import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The layout comes from the annotation and the views are bound before init runs; the class also
 * receives scroll callbacks from its own EndlessScrollView, registered at the end of init.
 */
@EFragment(R.layout.calender_fragment)
public class CalendarFragment extends Fragment implements IDashboardHelper, EndlessScrollListener {
    @ViewById(R.id.recylerview_timeline)
    RecyclerView recylerview_timeline;
    /**
     * Filled from linearLayoutManager in onScrollChanged to test whether the last timeline item is
     * on screen.
     */
    int pastVisiblesItems, visibleItemCount, totalItemCount;
    LinearLayoutManager linearLayoutManager;
    @ViewById(R.id.calender_fragment_you_have_workout_text)
    TextView calender_fragment_you_have_workout_text;
    TimelineRecylingAdapter timelineRecylingAdapter;
    @ViewById(R.id.parent_scroll_view)
    EndlessScrollView endlessScrollView;
    /**
     * Child calendar created in init; loadCalendar marks workout days on it, so init must have run
     * before any loadCalendar call.
     */
    CaldroidFragment caldroidFragment;
    private HomeActivity currentActivity;
    /**
     * The single CalendarCallback, used by init, getworkoutdates and updateAndSaveDB to redraw
     * both the calendar and the timeline from a newest-first list.
     */
    private CalendarCallback calendarCallback = new CalendarCallback() {
        @Override
        public void loadCalendar(List<UserProgress> userProgresses) {
            Calendar cal = Calendar.getInstance();
            String month_name = "";
            // hashmap is rebuilt on every call, keyed by 'dd/MM/yyyy', so several workouts on one
            // day count once; hashmap_old_month instead starts from the saved preference and only
            // grows.
            hashmap = new HashMap<String, String>();
            Type mapType = new TypeToken<HashMap<String, String>>() {
            }.getType();
            String user_old_month_year = Utils.readPreferenceData(getActivity(), "USER_OLD_MONTH_YEAR", "");
            if (user_old_month_year.equals("")) {
                hashmap_old_month = new HashMap<String, String>();
            } else {
                hashmap_old_month = new Gson().fromJson(user_old_month_year, mapType);
            }
            // Because the list is newest-first, the month name goes on the first (latest) entry of
            // each run of same-month entries; e.g. two March entries followed by a February one
            // get 'March', '' and 'February'.
            for (UserProgress userProgress : userProgresses) {
                cal.setTimeInMillis(userProgress.getTimestamp());
                // Only the first entry of each month carries the month name
                if (!month_name.equals(cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH))) {
                    month_name = cal.getDisplayName(Calendar.MONTH, Calendar.LONG, Locale.ENGLISH);
                    userProgress.setMonth_name(month_name);
                } else {
                    userProgress.setMonth_name("");
                }
                // Entries with zero workout time still appear in the timeline but are not marked
                // on the calendar or counted.
                if (userProgress.getWorkoutTime().longValue() != 0L) {
                    Date workoutDate = cal.getTime();
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                    SimpleDateFormat monthYearFormat = new SimpleDateFormat("MM/yyyy");
                    String date = dateFormat.format(workoutDate);
                    caldroidFragment.setSelectedDate(workoutDate);
                    ColorDrawable green = new ColorDrawable(Color.parseColor("#339933"));
                    caldroidFragment.setBackgroundDrawableForDate(green, workoutDate);
                    hashmap.put(date, date);
                    // Records the month as 'MM/yyyy' so onChangeMonth can later tell which months
                    // already hold workouts.
                    hashmap_old_month.put(monthYearFormat.format(workoutDate), "");
                }
            }
            // Saved as JSON on each call so the month record survives restarts.
            Utils.savePreferenceData(getActivity(), "USER_OLD_MONTH_YEAR", new Gson().toJson(hashmap_old_month));
            timelineRecylingAdapter = new TimelineRecylingAdapter(currentActivity, userProgresses);
            recylerview_timeline.setAdapter(timelineRecylingAdapter);
            // list keeps the day keys for countWorkoutDaysInLast4weeks; the sort parses them as
            // dates and orders them ascending, since the text order of 'dd/MM/yyyy' ranks by day
            // first.
            list = Arrays.asList(hashmap.keySet().toArray());
            Collections.sort(list, new Comparator<String>() {
                private SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");

                @Override
                public int compare(String o1, String o2) {
                    // A key that fails to parse makes the comparison report -1.
                    int result = -1;
                    try {
                        result = sdf.parse(o1).compareTo(sdf.parse(o2));
                    } catch (ParseException ex) {
                        ex.printStackTrace();
                    }
                    return result;
                }
            });
            // Redraws the calendar so the selected dates and backgrounds set above become visible.
            caldroidFragment.refreshView();
            // Must come after list is assigned, because the count reads it.
            countWorkoutDaysInLast4weeks();
        }
    };
    boolean loading = true;
    private View view;
    private Context context;
    private List<UserProgress> userWorkoutProgresses = null;
    private UserFitnessService userFitnessService = SolderexApplication.retrofit.create(UserFitnessService.class);
    private Subscription getUserMonthProgressInfoSubscription, getNextUserProgeessSubscription;
    private List list;
    private ArrayList<String> last4weeks;
    CaldroidListener caldroidListener;
    Date setDate;
    Calendar previousSelectedMonth;
    private HashMap<String, String> hashmap, hashmap_old_month;
    private int monthCount = 0;
    public final String USER_CALENDAR = "USER_CALENDAR";
    List<UserProgress> userProgressesFromDb = new ArrayList<UserProgress>();

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        view = inflater.inflate(R.layout.calender_fragment, container, false);
        return null;
    }

    /**
     * More timeline items are requested only when the view is scrolled exactly to the bottom and
     * the last item is on screen.
     */
    @Override
    public void onScrollChanged(EndlessScrollView scrollView, int x, int y, int oldx, int oldy) {
        // We take the last child in the scrollview
        View view = scrollView.getChildAt(scrollView.getChildCount() - 1);
        // Zero when the bottom edge of the last child lines up with the bottom of the visible
        // area; e.g. a child bottom of 2000, a height of 800 and a scroll of 1200 give 0.
        int distanceToEnd = (view.getBottom() - (scrollView.getHeight() + scrollView.getScrollY()));
        // if diff is zero, then the bottom has been reached
        if (distanceToEnd == 0) {
            visibleItemCount = linearLayoutManager.getChildCount();
            totalItemCount = linearLayoutManager.getItemCount();
            pastVisiblesItems = linearLayoutManager.findFirstVisibleItemPosition();
            // The adapter is null until loadCalendar has run once.
            if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && timelineRecylingAdapter != null) {
                timelineRecylingAdapter.setShowCount(10);
                timelineRecylingAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Builds the calendar, draws stored data first and then starts the network fetch.
     */
    @AfterViews
    void init() {
        // Falls back to the application context of the attached activity when getContext gives
        // null; currentActivity is set in onAttach.
        context = getContext() != null ? getContext() : currentActivity.getApplicationContext();
        monthCount = 0;
        currentActivity.setFragmentTitle("Calendar");
        // Clears entries left from an earlier view of this fragment, since fields outlive the
        // view.
        if (userProgressesFromDb != null) {
            userProgressesFromDb.clear();
        }
        Utils.changeCustomFont(getActivity(), new TextView[]{calender_fragment_you_have_workout_text}, getActivity().getString(R.string.font_style));
        caldroidListener = new CaldroidListener() {
            @Override
            public void onSelectDate(Date date, View view) {
            }

            // Tracks one-month steps: a step back may load an earlier month, while a step forward
            // only moves monthCount.
            @Override
            public void onChangeMonth(int month, int year) {
                //Creating Calendar instance
                Calendar calendar = Calendar.getInstance();
                calendar.set(year, month, 1);
                //Getting difference between two dates in month
                if (previousSelectedMonth != null) {
                    // Months are counted as year*12+month; e.g. stepping from month 0 of year Y to
                    // month 11 of year Y-1 gives (12Y-1) - 12Y = -1.
                    int monthDifference = (calendar.get(Calendar.YEAR)
                            * 12 + calendar.get(Calendar.MONTH))
                            - (previousSelectedMonth.get(Calendar.YEAR)
                            * 12 + previousSelectedMonth.get(Calendar.MONTH));
                    // Any backward move counts; forward, only a difference of exactly 1 is
                    // handled, so 0 or a jump of more than one month leaves monthCount unchanged.
                    if (monthDifference < 0) {
                        Type mapType = new TypeToken<HashMap<String, String>>() {
                        }.getType();
                        String user_old_month_year = Utils.readPreferenceData(getActivity(), "USER_OLD_MONTH_YEAR", "");
                        if (!user_old_month_year.equals("")) {
                            HashMap<String, String> savedMonths = new Gson().fromJson(user_old_month_year, mapType);
                            // Built in the same 'MM/yyyy' shape as the keys saved by loadCalendar;
                            // a match passes true, so no fetch is started for that month.
                            String month_year = String.format("%02d", month) + "/" + year;
                            if (savedMonths.containsKey(month_year)) {
                                onLeftArrowClicked(true, monthCount);
                            } else {
                                onLeftArrowClicked(false, monthCount);
                            }
                        } else {
                            onLeftArrowClicked(false, monthCount);
                        }
                    } else if (monthDifference == 1) {
                        onRightArrowClicked();
                    }
                }
                // Stored as a copy for the next comparison; the first callback only sets it, since
                // previousSelectedMonth starts as null.
                previousSelectedMonth = (Calendar) Utils.deepClone(calendar);
            }

            @Override
            public void onLongClickDate(Date date, View view) {
            }

            @Override
            public void onCaldroidViewCreated() {
            }
        };
        calender_fragment_you_have_workout_text.setVisibility(View.INVISIBLE);
        // Placed into R.id.calendar1 as a child fragment, so it lives and dies with this fragment.
        caldroidFragment = new CaldroidFragment();
        caldroidFragment.setCaldroidListener(caldroidListener);
        FragmentTransaction t = getChildFragmentManager().beginTransaction();
        t.replace(R.id.calendar1, caldroidFragment);
        t.commit();
        linearLayoutManager = new LinearLayoutManager(currentActivity);
        recylerview_timeline.setLayoutManager(linearLayoutManager);
        // Turned off so the RecyclerView scrolls with the enclosing EndlessScrollView, whose
        // bottom is what onScrollChanged watches.
        recylerview_timeline.setNestedScrollingEnabled(false);
        // The document ID comes from the USER_CALENDAR preference, which updateAndSaveDB writes
        // after each save.
        Object doc = Utils.getCBDocument(Utils.getCBDatabase(getActivity(), "userCalendarInfo"),
                Utils.readPreferenceData(getActivity(), "USER_CALENDAR", null));
        if (doc != null) {
            if (calendarCallback != null) {
                UserProgressResponse userProgressResponse = Utils.objectMapper.convertValue(doc,UserProgressResponse.class);
                if(userProgressResponse.getUserProgresses().size()>0) {
                    userProgressesFromDb.clear();
                    userProgressesFromDb.addAll(userProgressResponse.getUserProgresses());
                    if (userProgressesFromDb != null) {
                        calendarCallback.loadCalendar(userProgressesFromDb);
                    }
                    // Index 0 is the newest stored entry, so its id marks the point from which
                    // newer entries are requested.
                    getNextUserProgeess(userProgressResponse.getUserProgresses().get(0).get_id().get$oid());
                } else {
                    // A kept list with nothing in it gives no entry to go on from: fetched anew.
                    getworkoutdates(-1,0);
                }
            }
        } else {
            // With no stored document, the first month range is fetched.
            getworkoutdates(-1,0);
        }

        // onScrollChanged reads linearLayoutManager, which is set above.
        endlessScrollView.setScrollViewListener(this);
    }

    /**
     * month_count is monthCount before this step; the range month_count-1 to month_count is
     * fetched only when month_count is below zero and the month is not known yet. E.g. the first
     * step back passes 0 and fetches nothing, and the second passes -1 and requests -2 to -1.
     */
    private void onLeftArrowClicked(boolean is_available, int month_count) {
        monthCount--;
        if(month_count<0)
        if (!is_available) {
            getworkoutdates(month_count-1, month_count);
        }
    }

    /**
     * Keeps monthCount in step with forward moves, so the offset passed on the next backward step
     * counts them too.
     */
    private void onRightArrowClicked() {
        monthCount++;
    }

    /**
     * Redraws from the stored document at once, then asks for the month range from..to and merges
     * the answer through updateAndSaveDB.
     */
    private void getworkoutdates(int from, int to) {
        Object doc = Utils.getCBDocument(Utils.getCBDatabase(getActivity(), "userCalendarInfo"),
                Utils.readPreferenceData(getActivity(), "USER_CALENDAR", null));
        if(doc != null && calendarCallback != null){
            UserProgressResponse userProgressResponse = Utils.objectMapper.convertValue(doc,UserProgressResponse.class);
            calendarCallback.loadCalendar(userProgressResponse.getUserProgresses());
        }
        try {
            // The request runs on the io scheduler and results return on the main thread, where
            // views may be touched.
            getUserMonthProgressInfoSubscription = getUserMonthProgressInfo(from, to).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<UserProgress>>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            // An error only shows a snackbar; the stored data drawn above stays on
                            // screen.
                            Utils.showSnakeBar(currentActivity.view, context.getString(R.string.snakebar_error), context.getString(R.string.snakebar_error_status));
                        }

                        @Override
                        public void onNext(List<UserProgress> userProgresses) {
                            try {
                                // A NullPointerException during the merge is printed, not passed
                                // on.
                                updateAndSaveDB(userProgresses);
                            } catch (NullPointerException ne){
                                ne.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e){}
    }


    /**
     * Fetches entries after the given id, sorts them newest-first as updateAndSaveDB expects, then
     * merges them.
     */
    private void getNextUserProgeess(String oid){
        getNextUserProgeessSubscription = userFitnessService.fetchUserNextProgress(oid).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<UserProgress>>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        Utils.showSnakeBar(currentActivity.view, context.getString(R.string.snakebar_error), context.getString(R.string.snakebar_error_status));
                    }

                    @Override
                    public void onNext(List<UserProgress> userProgresses) {
                        try {
                            Collections.sort(userProgresses, new Comparator<UserProgress>() {
                                @Override
                                public int compare(UserProgress o1, UserProgress o2) {
                                    // Negating the date comparison gives descending order, newest
                                    // first.
                                    return (new Date(o1.getTimestamp()).compareTo(new Date(o2.getTimestamp()))) * -1;
                                }
                            });
                            updateAndSaveDB(userProgresses);
                        } catch (NullPointerException ne){
                            ne.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Merges userProgresses into the stored list, redraws, and writes the result back as the same
     * document. Both lists must be newest-first: index 0 is read as the latest timestamp and the
     * last index as the earliest.
     */
    private void updateAndSaveDB(List<UserProgress> userProgresses) throws NullPointerException {
        Object doc = Utils.getCBDocument(Utils.getCBDatabase(getActivity(), "userCalendarInfo"),
                Utils.readPreferenceData(getActivity(), "USER_CALENDAR", null));
        // Reloads the stored list so the merge starts from what was saved; with no document, the
        // list in memory is used.
        if(doc != null){
            UserProgressResponse userProgressResponse = Utils.objectMapper.convertValue(doc,UserProgressResponse.class);
            userProgressesFromDb.clear();
            userProgressesFromDb.addAll(userProgressResponse.getUserProgresses());
        }

        if (userProgressesFromDb != null && userProgressesFromDb.size() > 0 && userProgresses.size() > 0) {
            Calendar first_date_db = Calendar.getInstance();
            first_date_db.setTimeInMillis(userProgressesFromDb.get(userProgressesFromDb.size() - 1).getTimestamp());
            Calendar last_date_db = Calendar.getInstance();
            last_date_db.setTimeInMillis(userProgressesFromDb.get(0).getTimestamp());

            Calendar first_date_new = Calendar.getInstance();
            first_date_new.setTimeInMillis(userProgresses.get(userProgresses.size() - 1).getTimestamp());
            Calendar last_date_new = Calendar.getInstance();
            last_date_new.setTimeInMillis(userProgresses.get(0).getTimestamp());
            // If the whole new batch is later than everything stored, it goes in front; if it is
            // wholly earlier, it goes at the end. Otherwise the ranges overlap and a merge that
            // skips duplicates, followed by a sort, is needed.
            if (first_date_new.after(last_date_db)) {
                userProgressesFromDb.addAll(0, userProgresses);
            } else if (last_date_new.before(first_date_db)) {
                userProgressesFromDb.addAll(userProgresses);
            } else {
                // Entries already stored (the same id) are not added again.
                for (UserProgress userProgress : userProgresses) {
                    boolean stored = false;
                    for (UserProgress storedProgress : userProgressesFromDb) {
                        // Entries are matched by the $oid string of their ids, and the inner loop
                        // always runs to the end.
                        stored = stored || storedProgress.get_id().get$oid().equals(userProgress.get_id().get$oid());
                    }
                    if (!stored) {
                        userProgressesFromDb.add(userProgress);
                    }
                }
                // Sorts newest-first; formatting and then parsing drops milliseconds, so two
                // entries within the same second compare equal, and a parse failure yields -1.
                Collections.sort(userProgressesFromDb, new Comparator<UserProgress>() {
                    private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

                    @Override
                    public int compare(UserProgress o1, UserProgress o2) {
                        int result = -1;
                        try {
                            result = sdf.parse(sdf.format(new Date(o2.getTimestamp()))).compareTo(sdf.parse(sdf.format(new Date(o1.getTimestamp()))));
                        } catch (ParseException ex) {
                            ex.printStackTrace();
                        }
                        return result;
                    }
                });
            }
        } else {
            // With nothing stored or nothing new, the batch is appended as it is; an empty batch
            // leaves the list unchanged.
            userProgressesFromDb.addAll(userProgresses);
        }
        if (userProgressesFromDb != null) {
            calendarCallback.loadCalendar(userProgressesFromDb);
        }
        // Saved under the ID read from USER_CALENDAR (null on the first save); the value
        // createCBDocument returns is stored as USER_CALENDAR, which init and later merges read
        // back as the document ID.
        UserProgressResponse userProgressResponse = new UserProgressResponse(userProgressesFromDb);
        Map<String, Object> props = Utils.objectMapper.convertValue(userProgressResponse, Map.class);
        String docID = Utils.readPreferenceData(getActivity(),"USER_CALENDAR",null);
        Utils.savePreferenceData(getActivity(),"USER_CALENDAR",Utils.createCBDocument(Utils.getCBDatabase(getActivity(), "userCalendarInfo"), docID, props));
    }

    /**
     * Counts workout days from 28 days ago through today, 29 days in all, by building each day's
     * 'dd/MM/yyyy' key to match the keys in list.
     */
    void countWorkoutDaysInLast4weeks() {
        Calendar cal = Calendar.getInstance();
        cal.add(Calendar.DATE, -28);
        last4weeks = new ArrayList<String>();
        int workoutDays = 0;
        for (int i = 0; i <= 28; i++) {
            String dd = String.format("%02d", cal.get(Calendar.DAY_OF_MONTH));
            // Calendar.MONTH counts from 0, so 1 is added to match the 'MM' produced by
            // SimpleDateFormat.
            String mm = String.format("%02d", cal.get(Calendar.MONTH) + 1);
            String date = dd + "/" + mm + "/" + cal.get(Calendar.YEAR);
            if (list.contains(date)) {
                workoutDays++;
            }
            last4weeks.add(dd + "/" + mm + "/" + cal.get(Calendar.YEAR));
            cal.add(Calendar.DATE, 1);
        }
        calender_fragment_you_have_workout_text.setVisibility(View.VISIBLE);
        // With zero days the text is left as it was, though it is still made visible.
        if (workoutDays == 1) {
            calender_fragment_you_have_workout_text.setText("You have worked out only once in the last 4 weeks");
        } else if (workoutDays == 0) {

        } else {
            calender_fragment_you_have_workout_text.setText("You have worked out " + workoutDays + " days in the last 4 weeks");
        }
    }

    /**
     * Only an Activity context is stored, cast to HomeActivity, which init and the error handlers
     * use.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            currentActivity = (HomeActivity) context;
        }
    }

    @Override
    public Observable<List<UserProgress>> getUserProgressInfo() {
        // Returns the cached list when one is present, otherwise fetches 10 records.
        return this.userWorkoutProgresses != null ? Observable.just(userWorkoutProgresses) : userFitnessService.fetchUserProgress(10);
    }

    @Override
    public Observable<List<UserProgress>> getUserProgressInfo(int numberOfRecords) {
        return userFitnessService.fetchUserProgress(numberOfRecords);
    }

    @Override
    public Observable<List<UserProgress>> getUserMonthProgressInfo( int from, int to) {
        return userFitnessService.fetchUserMonthProgress(from, to);
    }

    /**
     * Drops both subscriptions before the view goes, so late results or errors do not reach the
     * views or the snackbar of a torn-down screen.
     */
    @Override
    public void onDestroyView() {
        if(getNextUserProgeessSubscription != null && !getNextUserProgeessSubscription.isUnsubscribed()){
            getNextUserProgeessSubscription.unsubscribe();
        }
        if(getUserMonthProgressInfoSubscription != null && !getUserMonthProgressInfoSubscription.isUnsubscribed()){
            getUserMonthProgressInfoSubscription.unsubscribe();
        }
        super.onDestroyView();
    }

    /**
     * Implemented once, by the calendarCallback field.
     */
    public interface CalendarCallback {
        void loadCalendar(List<UserProgress> userProgresses);
    }
}
