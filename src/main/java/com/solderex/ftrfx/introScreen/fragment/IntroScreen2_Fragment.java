/*
 * Shows the second intro page from welcome_screen2 and passes its subtitle, with the
 * R.string.font_style string, to Utils.changeCustomFont.
 */
package com.solderex.ftrfx.introScreen.fragment;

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
@EFragment(R.layout.welcome_screen2)
public class IntroScreen2_Fragment extends Fragment {
    @ViewById(R.id.text_welcome_screen2_title)
    TextView text_welcome_screen2_title;
    @ViewById(R.id.text_welcome_screen2_sub_title)
    TextView text_welcome_screen2_sub_title;

    @AfterViews
    void init(){
        // Only the subtitle is changed; the title keeps the typeface from the layout. The font
        // name comes from the fragment's context, read once views are injected.
        View[] views = {text_welcome_screen2_sub_title};
        Utils.changeCustomFont(getContext(), views, getContext().getString(R.string.font_style));

    }
}
