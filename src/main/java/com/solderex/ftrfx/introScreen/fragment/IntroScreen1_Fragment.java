/*
 * Shows the first intro page from welcome_screen1, giving its subtitle the font named by
 * R.string.font_style and its title the platform serif typeface.
 */
package com.solderex.ftrfx.introScreen.fragment;

import android.graphics.Typeface;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.home.utils.Utils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.ViewById;

/**
 * A placeholder fragment containing a simple view.
 */
@EFragment(R.layout.welcome_screen1)
public class IntroScreen1_Fragment extends Fragment {
    @ViewById(R.id.text_welcome_screen1_title)
    TextView text_welcome_screen1_title;
    @ViewById(R.id.text_welcome_screen1_sub_title)
    TextView text_welcome_screen1_sub_title;

   @AfterViews
   void init(){


       // Only the subtitle goes through Utils.changeCustomFont; the title is set to Typeface.SERIF
       // separately after that call.
       View[] views = {text_welcome_screen1_sub_title};
       Utils.changeCustomFont(getContext(), views, getContext().getString(R.string.font_style));
       text_welcome_screen1_title.setTypeface(Typeface.SERIF);

   }

}
