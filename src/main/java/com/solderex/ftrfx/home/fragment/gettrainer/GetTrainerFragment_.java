package com.solderex.ftrfx.home.fragment.gettrainer;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.SolderexApplication_;

import org.androidannotations.api.builder.FragmentBuilder;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Subclass that sets the application, binds the get-a-trainer views and the submit click, then
 * calls init.
 */
public final class GetTrainerFragment_
    extends GetTrainerFragment
    implements HasViews, OnViewChangedListener
{

    private View contentView_;
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This fragment's notifier is current only while init_ registers the listener; the
        // previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public View findViewById(int id) {
        // Null before onCreateView and after onDestroyView, so lookups then find nothing.
        if (contentView_ == null) {
            return null;
        }
        return contentView_.findViewById(id);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contentView_ = super.onCreateView(inflater, container, savedInstanceState);
        if (contentView_ == null) {
            contentView_ = inflater.inflate(R.layout.fragment_get_trainer, container, false);
        }
        return contentView_;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drop view references so a fragment kept alive does not hold the destroyed hierarchy.
        contentView_ = null;
        textViewHead = null;
        textViewPointOne = null;
        textViewPointTwo = null;
        textViewPointThree = null;
        textViewPointFour = null;
        textViewPointFoot = null;
        editTextNumber = null;
        buttonSubmit = null;
        scrollview_layout = null;
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        solderexApplication = SolderexApplication_.getInstance();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Triggers onViewChanged, which binds the views and then runs init.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static FragmentBuilder_ builder() {
        return new FragmentBuilder_();
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        textViewHead = ((TextView) hasViews.findViewById(R.id.textViewHead));
        textViewPointOne = ((TextView) hasViews.findViewById(R.id.textViewPointOne));
        textViewPointTwo = ((TextView) hasViews.findViewById(R.id.textViewPointTwo));
        textViewPointThree = ((TextView) hasViews.findViewById(R.id.textViewPointThree));
        textViewPointFour = ((TextView) hasViews.findViewById(R.id.textViewPointFour));
        textViewPointFoot = ((TextView) hasViews.findViewById(R.id.textViewPointFoot));
        editTextNumber = ((EditText) hasViews.findViewById(R.id.editTextNumber));
        buttonSubmit = ((Button) hasViews.findViewById(R.id.buttonSubmit));
        scrollview_layout = ((ScrollView) hasViews.findViewById(R.id.scrollview_layout));
        // A listener is attached only where the layout has the view.
        {
            View view = hasViews.findViewById(R.id.buttonSubmit);
            if (view!= null) {
                view.setOnClickListener(new View.OnClickListener() {


                    @Override
                    public void onClick(View view) {
                        GetTrainerFragment_.this.mobileNumberSubmit();
                    }

                }
                );
            }
        }
        // Called last so init sees every view bound and every listener in place.
        init();
    }

    public static class FragmentBuilder_
        extends FragmentBuilder<FragmentBuilder_, GetTrainerFragment>
    {


        @Override
        public GetTrainerFragment build() {
            GetTrainerFragment_ fragment_ = new GetTrainerFragment_();
            // Arguments collected by the builder become the fragment's arguments.
            fragment_.setArguments(args);
            return fragment_;
        }

    }

}
