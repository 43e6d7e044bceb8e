/*
 * Extends ProfileFragment with the lifecycle steps that fill its widget fields and click handlers
 * from the profile_layout layout. onCreate makes this fragment's notifier current, registers the
 * fragment with it and sets solderexApplication before the parent's onCreate. onCreateView keeps
 * the parent's view or inflates the layout, and onViewCreated then triggers onViewChanged.
 * onViewChanged resolves each widget by id, binds four clickable texts to toggleChangePassword,
 * changeProfilePicture, personalDetailSaveEdit and fitnessprofileSaveEdit, and finishes with
 * init(). onDestroyView clears the root view and the widget fields, and builder() creates
 * instances of this subclass carrying the builder's arguments.
 */
package com.solderex.ftrfx.home.fragment.userProfile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.SolderexApplication_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ProfileFragment_
		extends ProfileFragment
		implements HasViews, OnViewChangedListener
{
	
	/**
	 * Holds the view returned by onCreateView; it is the only tree findViewById searches, and it
	 * is null outside the span between onCreateView and onDestroyView.
	 */
	private View contentView_;
	/**
	 * Each fragment has its own notifier, so a view change on this fragment reaches only the
	 * listeners registered while onCreate had made this notifier current, which here is the
	 * fragment itself.
	 */
	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Swaps in this fragment's notifier as the current one and keeps the displaced notifier,
		// so the swap lasts only for init_ and the parent's onCreate.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		// Runs before super.onCreate so that solderexApplication is set before the parent's
		// onCreate can use it.
		init_(savedInstanceState);
		super.onCreate(savedInstanceState);
		// Restores whatever notifier was current before, so listeners registered later by other
		// objects go to that notifier and not to this fragment's.
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}
	
	/**
	 * You should check that {@code contentView_} is not null before using
	 * this method
	 */
	@Override
	public View findViewById(int id) {
		// onViewChanged receives this fragment as HasViews, so every lookup there goes through
		// this method and resolves only within this fragment's own layout.
		return (contentView_ == null)? null :contentView_.findViewById(id);
	}
	
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The parent's onCreateView is asked first; if it returns a view, that view becomes the
		// root and profile_layout is not inflated.
		contentView_ = super.onCreateView(inflater, container, savedInstanceState);
		if (contentView_ == null) {
			// Inflated with attachToRoot false, because the fragment framework attaches the
			// returned view to container itself; attaching here as well would add it twice.
			contentView_ = inflater.inflate(R.layout.profile_layout, container, false);
		}
		return contentView_;
	}
	
	
	@Override
	public void onDestroyView() {
		// The parent's onDestroyView runs before the fields are cleared, so any teardown it does
		// can still use the widgets.
		super.onDestroyView();
		// Dropping the root view makes findViewById return null until the next onCreateView, and
		// the nulling that follows keeps the fragment from holding the destroyed view tree while
		// it has no view.
		contentView_ = null;
		relativeLayout_parent_profile_frag_personal_details = null;
		text_profile_frag_personal_detail = null;
		text_profile_frag_personal_detail_save_edit = null;
		linearLayout_profile_frag_personal_detail_name_layout = null;
		text_profile_frag_name_text = null;
		text_profile_frag_name_value = null;
		edit_text_profile_frag_name = null;
		text_profile_frag_email_text = null;
		text_profile_frag_email_value = null;
		text_profile_frag_phone_text = null;
		text_profile_frag_phone_value = null;
		edit_text_profile_frag_phone = null;
		linearLayout_profile_frag_personal_detail_dob_layout = null;
		text_profile_frag_dob_text = null;
		text_profile_frag_dob_value = null;
		edit_text_profile_frag_dob_dd = null;
		edit_text_profile_frag_dob_mm = null;
		edit_text_profile_frag_dob_yy = null;
		text_profile_frag_gender_text = null;
		text_profile_frag_gender_value = null;
		spinner_text_profile_frag_gender = null;
		text_profile_frag_change_password = null;
		text_profile_frag_change_profile_pic = null;
		relativeLayout_parent_profile_frag_fitness_profile = null;
		text_profile_frag_fitness_profile = null;
		text_profile_frag_fitness_profile_save_edit = null;
		text_profile_frag_current_weight_text = null;
		text_profile_frag_current_weight_value = null;
		edit_text_profile_frag_current_weight = null;
		text_profile_frag_current_weight_unit = null;
		text_profile_target_weight_text = null;
		text_profile_target_weight_value = null;
		edit_text_profile_frag_target_weight = null;
		text_profile_target_weight_unit = null;
		text_profile_frag_height_text = null;
		text_profile_frag_height_foot_value = null;
		text_profile_frag_height_feet_text = null;
		edit_text_profile_frag_height_foot = null;
		text_profile_frag_height_inch_value = null;
		edit_text_profile_frag_height_inch = null;
		text_profile_frag_height_inch_text = null;
		text_profile_frag_current_bmi_text = null;
		text_profile_frag_current_bmi_value = null;
		text_profile_frag_target_bmi_text = null;
		text_profile_frag_target_bmi_value = null;
		text_profile_frag_fitness_goal_text = null;
		text_profile_frag_fitness_goal_value = null;
		spinner_text_profile_frag_fitness_goal = null;
		text_profile_frag_workout_frequency_text = null;
		text_profile_frag_workout_frequency_value = null;
		spinner_text_profile_frag_workout_frequency = null;
		profileFieldsLayout = null;
		editTextOldPassword = null;
		editTextNewPassword = null;
		editTextConfirmPassword = null;
		user_profile_photo = null;
		scrollview_layout = null;
		progressBar = null;
	}
	
	private void init_(Bundle savedInstanceState) {
		// Registration targets the notifier that onCreate has just made current, that is
		// onViewChangedNotifier_, so this fragment is the listener notified from onViewCreated.
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		// solderexApplication is set here, before super.onCreate, so the parent can use it from
		// its own onCreate onward.
		solderexApplication = SolderexApplication_.getInstance();
	}
	
	
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Called after the parent's onViewCreated, by which point contentView_ is set, so the
		// lookups in onViewChanged find the freshly created widgets.
		onViewChangedNotifier_.notifyViewChanged(this);
	}
	
	/**
	 * Creating the fragment through builder().build() gives this subclass, so the lifecycle steps
	 * and view binding here are active; constructing ProfileFragment directly would leave the
	 * fields unset and the clicks unbound.
	 */
	public static FragmentBuilder_ builder() {
		return new FragmentBuilder_();
	}
	
	@Override
	public void onViewChanged(HasViews hasViews) {
		// Each widget field is filled by id; an id missing from the layout leaves the field null,
		// and a view of another type than the cast throws ClassCastException here.
		relativeLayout_parent_profile_frag_personal_details = (RelativeLayout) hasViews.findViewById(R.id.relativeLayout_parent_profile_frag_personal_details);
		text_profile_frag_personal_detail = (TextView) hasViews.findViewById(R.id.text_profile_frag_personal_detail);
		text_profile_frag_personal_detail_save_edit = (TextView) hasViews.findViewById(R.id.text_profile_frag_personal_detail_save_edit);
		linearLayout_profile_frag_personal_detail_name_layout = (LinearLayout) hasViews.findViewById(R.id.linearLayout_profile_frag_personal_detail_name_layout);
		text_profile_frag_name_text = (TextView) hasViews.findViewById(R.id.text_profile_frag_name_text);
		text_profile_frag_name_value = (TextView) hasViews.findViewById(R.id.text_profile_frag_name_value);
		edit_text_profile_frag_name = (EditText) hasViews.findViewById(R.id.edit_text_profile_frag_name);
		text_profile_frag_email_text = (TextView) hasViews.findViewById(R.id.text_profile_frag_email_text);
		text_profile_frag_email_value = (TextView) hasViews.findViewById(R.id.text_profile_frag_email_value);
		text_profile_frag_phone_text = (TextView) hasViews.findViewById(R.id.text_profile_frag_phone_text);
		text_profile_frag_phone_value = (TextView) hasViews.findViewById(R.id.text_profile_frag_phone_value);
		edit_text_profile_frag_phone = (EditText) hasViews.findViewById(R.id.edit_text_profile_frag_phone);
		linearLayout_profile_frag_personal_detail_dob_layout = (LinearLayout) hasViews.findViewById(R.id.linearLayout_profile_frag_personal_detail_dob_layout);
		text_profile_frag_dob_text = (TextView) hasViews.findViewById(R.id.text_profile_frag_dob_text);
		text_profile_frag_dob_value = (TextView) hasViews.findViewById(R.id.text_profile_frag_dob_value);
		edit_text_profile_frag_dob_dd = (EditText) hasViews.findViewById(R.id.edit_text_profile_frag_dob_dd);
		edit_text_profile_frag_dob_mm = (EditText) hasViews.findViewById(R.id.edit_text_profile_frag_dob_mm);
		edit_text_profile_frag_dob_yy = (EditText) hasViews.findViewById(R.id.edit_text_profile_frag_dob_yy);
		text_profile_frag_gender_text = (TextView) hasViews.findViewById(R.id.text_profile_frag_gender_text);
		text_profile_frag_gender_value = (TextView) hasViews.findViewById(R.id.text_profile_frag_gender_value);
		spinner_text_profile_frag_gender = (Spinner) hasViews.findViewById(R.id.spinner_text_profile_frag_gender);
		text_profile_frag_change_password = (TextView) hasViews.findViewById(R.id.text_profile_frag_change_password);
		text_profile_frag_change_profile_pic = (TextView) hasViews.findViewById(R.id.text_profile_frag_change_profile_pic);
		relativeLayout_parent_profile_frag_fitness_profile = (RelativeLayout) hasViews.findViewById(R.id.relativeLayout_parent_profile_frag_fitness_profile);
		text_profile_frag_fitness_profile = (TextView) hasViews.findViewById(R.id.text_profile_frag_fitness_profile);
		text_profile_frag_fitness_profile_save_edit = (TextView) hasViews.findViewById(R.id.text_profile_frag_fitness_profile_save_edit);
		text_profile_frag_current_weight_text = (TextView) hasViews.findViewById(R.id.text_profile_frag_current_weight_text);
		text_profile_frag_current_weight_value = (TextView) hasViews.findViewById(R.id.text_profile_frag_current_weight_value);
		edit_text_profile_frag_current_weight = (EditText) hasViews.findViewById(R.id.edit_text_profile_frag_current_weight);
		text_profile_frag_current_weight_unit = (TextView) hasViews.findViewById(R.id.text_profile_frag_current_weight_unit);
		text_profile_target_weight_text = (TextView) hasViews.findViewById(R.id.text_profile_target_weight_text);
		text_profile_target_weight_value = (TextView) hasViews.findViewById(R.id.text_profile_target_weight_value);
		edit_text_profile_frag_target_weight = (EditText) hasViews.findViewById(R.id.edit_text_profile_frag_target_weight);
		text_profile_target_weight_unit = (TextView) hasViews.findViewById(R.id.text_profile_target_weight_unit);
		text_profile_frag_height_text = (TextView) hasViews.findViewById(R.id.text_profile_frag_height_text);
		text_profile_frag_height_foot_value = (TextView) hasViews.findViewById(R.id.text_profile_frag_height_foot_value);
		text_profile_frag_height_feet_text = (TextView) hasViews.findViewById(R.id.text_profile_frag_height_feet_text);
		edit_text_profile_frag_height_foot = (EditText) hasViews.findViewById(R.id.edit_text_profile_frag_height_foot);
		text_profile_frag_height_inch_value = (TextView) hasViews.findViewById(R.id.text_profile_frag_height_inch_value);
		edit_text_profile_frag_height_inch = (EditText) hasViews.findViewById(R.id.edit_text_profile_frag_height_inch);
		text_profile_frag_height_inch_text = (TextView) hasViews.findViewById(R.id.text_profile_frag_height_inch_text);
		text_profile_frag_current_bmi_text = (TextView) hasViews.findViewById(R.id.text_profile_frag_current_bmi_text);
		text_profile_frag_current_bmi_value = (TextView) hasViews.findViewById(R.id.text_profile_frag_current_bmi_value);
		text_profile_frag_target_bmi_text = (TextView) hasViews.findViewById(R.id.text_profile_frag_target_bmi_text);
		text_profile_frag_target_bmi_value = (TextView) hasViews.findViewById(R.id.text_profile_frag_target_bmi_value);
		text_profile_frag_fitness_goal_text = (TextView) hasViews.findViewById(R.id.text_profile_frag_fitness_goal_text);
		text_profile_frag_fitness_goal_value = (TextView) hasViews.findViewById(R.id.text_profile_frag_fitness_goal_value);
		spinner_text_profile_frag_fitness_goal = (Spinner) hasViews.findViewById(R.id.spinner_text_profile_frag_fitness_goal);
		text_profile_frag_workout_frequency_text = (TextView) hasViews.findViewById(R.id.text_profile_frag_workout_frequency_text);
		text_profile_frag_workout_frequency_value = (TextView) hasViews.findViewById(R.id.text_profile_frag_workout_frequency_value);
		spinner_text_profile_frag_workout_frequency = (Spinner) hasViews.findViewById(R.id.spinner_text_profile_frag_workout_frequency);
		profileFieldsLayout = (LinearLayout) hasViews.findViewById(R.id.profileFieldsLayout);
		editTextOldPassword = (EditText) hasViews.findViewById(R.id.editTextOldPassword);
		editTextNewPassword = (EditText) hasViews.findViewById(R.id.editTextNewPassword);
		editTextConfirmPassword = (EditText) hasViews.findViewById(R.id.editTextConfirmPassword);
		user_profile_photo = (ImageView) hasViews.findViewById(R.id.user_profile_photo);
		scrollview_layout = (ScrollView) hasViews.findViewById(R.id.scrollview_layout);
		// The field progressBar is filled from the id progress_bar, so the field name and the id
		// differ here.
		progressBar = (ProgressBar) hasViews.findViewById(R.id.progress_bar);
		
		// Each click binding is guarded by a null check, so a clickable text absent from the
		// layout gets no listener and no error is raised.
		if (text_profile_frag_change_password!= null) {
			text_profile_frag_change_password.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					
					// Clicking the change-password text calls toggleChangePassword on this
					// fragment instance.
					ProfileFragment_.this.toggleChangePassword();
				}
			});
		}
		
		if (text_profile_frag_change_profile_pic!= null) {
			text_profile_frag_change_profile_pic.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					
					// Clicking the change-profile-picture text calls changeProfilePicture on this
					// fragment instance.
					ProfileFragment_.this.changeProfilePicture();
				}
			});
		}
		
		if (text_profile_frag_personal_detail_save_edit!= null) {
			text_profile_frag_personal_detail_save_edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					
					// The personal-details save/edit text has a single listener, so every click
					// goes to personalDetailSaveEdit.
					ProfileFragment_.this.personalDetailSaveEdit();
				}
			});
		}
		
		if (text_profile_frag_fitness_profile_save_edit!= null) {
			text_profile_frag_fitness_profile_save_edit.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					
					// The fitness-profile save/edit text has a single listener, so every click
					// goes to fitnessprofileSaveEdit.
					ProfileFragment_.this.fitnessprofileSaveEdit();
				}
			});
		}
		
		// init() runs only after every widget field is assigned and all four click listeners are
		// attached, so it can use any of them that the layout provides.
		init();
	}
	
	/**
	 * Builder whose build returns this subclass while typed as ProfileFragment; the arguments it
	 * carries come from the args field of FragmentBuilder.
	 */
	public static class FragmentBuilder_
			extends FragmentBuilder<FragmentBuilder_, ProfileFragment>
	{
		
		@Override
		public ProfileFragment build() {
			ProfileFragment_ fragment_ = new ProfileFragment_();
			// The arguments are set before the fragment is handed out, so getArguments returns
			// them once the fragment is added and its onCreate runs.
			fragment_.setArguments(args);
			return fragment_;
		}
	}
}
