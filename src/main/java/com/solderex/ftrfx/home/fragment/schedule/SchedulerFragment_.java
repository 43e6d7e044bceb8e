/*
 * Supplies the lifecycle wiring for SchedulerFragment. onCreate makes this fragment's own notifier
 * current, registers the fragment with it and sets solderexApplication, all before the parent's
 * onCreate runs. onCreateView keeps the parent's view or else inflates schedule_fragment, and
 * onViewCreated then fires onViewChanged. onViewChanged fills the widget fields by id, hooks the
 * confirm and set-time buttons to confirmAlarm and setTime, and ends with init(). onDestroyView
 * drops the root view and the widget references, and builder() makes instances of this subclass.
 */
package com.solderex.ftrfx.home.fragment.schedule;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.SolderexApplication_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SchedulerFragment_
		extends SchedulerFragment
		implements HasViews, OnViewChangedListener
{
	
	/**
	 * Root view kept from onCreateView; lookups through findViewById search only inside it, so
	 * they give null before onCreateView and after onDestroyView.
	 */
	private View contentView_;
	/**
	 * Per-instance notifier: onCreate makes it current while init_ registers this fragment, and
	 * onViewCreated calls its notifyViewChanged to reach onViewChanged.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// replaceNotifier makes this fragment's notifier current and returns the one it displaced,
		// which is kept so it can be restored after super.onCreate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		// Must run before super.onCreate so that solderexApplication is already set when the
		// parent's onCreate runs.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		// Putting the previous notifier back means registrations made elsewhere afterwards do not
		// land on this fragment's notifier.
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}
	
	/**
	 * You should check that {@code contentView_} is not null before using
	 * this method
	 */
	@Override
	public View findViewById(int id) {
		return (contentView_ == null)? null :contentView_.findViewById(id);
	}
	
	
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A non-null view from the parent's onCreateView is used as is; the layout below is
		// inflated only when the parent returns null.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			// attachToRoot is false because the fragment framework adds the returned view to
			// container itself.
			contentView_ = inflater.inflate(R.layout.schedule_fragment, container, false);
		}
		return contentView_;
	}
	
	
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// super runs first so the parent's teardown can still reach the widgets; clearing them
		// afterwards stops the fragment holding the old view tree, and onViewChanged fills the
		// fields again for the next view.
		contentView_ = null;
		text_schedule_fragment_title = null;
		switch_schedule_fragment_alarm = null;
		switch_schedule_fragment_notification = null;
		checkBoxScheduleFragmentSunday = null;
		checkBoxScheduleFragmentMonday = null;
		checkBoxScheduleFragmentTuesday = null;
		checkBoxScheduleFragmentWednesday = null;
		checkBoxScheduleFragmentThursday = null;
		checkBoxScheduleFragmentFriday = null;
		checkBoxScheduleFragmentSatureday = null;
		radioGroupScheduleFragmentDaysOfWeek = null;
		btnScheduleFragmentSetTime = null;
		button_schedule_fragment_confirm_alarm = null;
		text_schedule_fragment_select_time = null;
		text_schedule_fragment_select_days = null;
		text_schedule_fragment_notification = null;
		text_schedule_fragment_alarm = null;
		scrollview_layout = null;
	}
	
	
	private void init_(Bundle savedInstanceState) {
		// Registers with the notifier that onCreate has just made current, which is
		// onViewChangedNotifier_.
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		solderexApplication = SolderexApplication_.getInstance();
	}
	
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Runs after the parent's onViewCreated, when contentView_ is already set, so the lookups
		// in onViewChanged resolve against the new view.
		onViewChangedNotifier_.notifyViewChanged(this);
	}
	
	/**
	 * builder().build() yields this subclass, so the hooks above are active; creating the parent
	 * class directly would skip them.
	 */
	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}
	
	@Override
	public void onViewChanged(HasViews hasViews) {
		// A lookup gives null when the id is absent from the layout, and a view of another type
		// throws ClassCastException at the cast.
		text_schedule_fragment_title = (TextView) hasViews.findViewById(R.id.text_schedule_fragment_title);
		switch_schedule_fragment_alarm = (Switch) hasViews.findViewById(R.id.switch_schedule_fragment_alarm);
		switch_schedule_fragment_notification = (Switch) hasViews.findViewById(R.id.switch_schedule_fragment_notification);
		checkBoxScheduleFragmentSunday = (CheckBox) hasViews.findViewById(R.id.radio_btn_schedule_fragment_sunday);
		checkBoxScheduleFragmentMonday = (CheckBox) hasViews.findViewById(R.id.radio_btn_schedule_fragment_monday);
		checkBoxScheduleFragmentTuesday = (CheckBox) hasViews.findViewById(R.id.radio_btn_schedule_fragment_tuesday);
		checkBoxScheduleFragmentWednesday = (CheckBox) hasViews.findViewById(R.id.radio_btn_schedule_fragment_wednesday);
		checkBoxScheduleFragmentThursday = (CheckBox) hasViews.findViewById(R.id.radio_btn_schedule_fragment_thursday);
		checkBoxScheduleFragmentFriday = (CheckBox) hasViews.findViewById(R.id.radio_btn_schedule_fragment_friday);
		checkBoxScheduleFragmentSatureday = (CheckBox) hasViews.findViewById(R.id.radio_btn_schedule_fragment_satureday);
		radioGroupScheduleFragmentDaysOfWeek = (RadioGroup) hasViews.findViewById(R.id.radioGroup_schedule_fragment_days_of_week);
		btnScheduleFragmentSetTime = (Button) hasViews.findViewById(R.id.btn_schedule_fragment_set_time);
		button_schedule_fragment_confirm_alarm = (Button) hasViews.findViewById(R.id.button_schedule_fragment_confirm_alarm);
		text_schedule_fragment_select_time = (TextView) hasViews.findViewById(R.id.text_schedule_fragment_select_time);
		text_schedule_fragment_select_days = (TextView) hasViews.findViewById(R.id.text_schedule_fragment_select_days);
		text_schedule_fragment_notification = (TextView) hasViews.findViewById(R.id.text_schedule_fragment_notification);
		text_schedule_fragment_alarm = (TextView) hasViews.findViewById(R.id.text_schedule_fragment_alarm);
		scrollview_layout = (ScrollView) hasViews.findViewById(R.id.scrollview_layout);
		
		// Listeners are attached only to buttons that were found; a missing button is skipped
		// silently.
		if (button_schedule_fragment_confirm_alarm!= null) {
			button_schedule_fragment_confirm_alarm.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					
					SchedulerFragment_.this.confirmAlarm();
				}
			});
		}
		
		if (btnScheduleFragmentSetTime!= null) {
			btnScheduleFragmentSetTime.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					
					SchedulerFragment_.this.setTime();
				}
			});
		}
		// init() comes last so it sees every widget field and both click listeners already in
		// place.
		init();
	}
	
	public static class FragmentBuilder_
			extends FragmentBuilder<FragmentBuilder_, SchedulerFragment>
	{
		
		@Override
		public SchedulerFragment build() {
			SchedulerFragment_ fragment_ = new SchedulerFragment_();
			// Arguments gathered by the builder are set before the fragment is returned, so
			// getArguments has them from onCreate onward.
			fragment_.setArguments(args);
			return fragment_;
		}
	}
}
