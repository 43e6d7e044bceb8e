/*
 * Runs a five-page swipeable intro built from the IntroScreen fragments, with buttons that open
 * the register-or-login screen in sign-up or login mode. init fills the fragment fields, hands
 * them to SectionsPagerAdapter by position, attaches the page indicator and installs a page-change
 * listener. That listener logs each page shown to analytics. Through three flags, it also turns a
 * further swipe on the settled last page into the same call the sign-up button makes. onResume
 * clears the guard that limits that swipe to one launch per visit.
 */
package com.solderex.ftrfx.introScreen;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.home.utils.Utils;
import com.solderex.ftrfx.introScreen.fragment.IntroScreen1_Fragment_;
import com.solderex.ftrfx.introScreen.fragment.IntroScreen2_Fragment_;
import com.solderex.ftrfx.introScreen.fragment.IntroScreen3_Fragment_;
import com.solderex.ftrfx.introScreen.fragment.IntroScreen4_Fragment_;
import com.solderex.ftrfx.introScreen.fragment.IntroScreen5_Fragment_;
import com.solderex.ftrfx.registerOrLogin.activity.RegisterOrLoginActivity_;
import com.viewpagerindicator.CirclePageIndicator;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_intro_screen2)

public class IntroScreenActivity extends AppCompatActivity {
    private boolean isrightSwipedFromSignUpPage;
    /**
     * Set when a swipe launches sign-up and cleared in onResume, so a swipe opens sign-up at most
     * once per visit.
     */
    private boolean isNextActivityCalled = false;
    /**
     * Set when the last page is selected; a swipe only counts after this.
     */
    private boolean isLastPageScrolled = false;
    /**
     * Set only once the pager is idle on the last page, so the scroll frames that land on it don't
     * trigger sign-up; cleared by any scroll frame at position 3.
     */
    private boolean isLastPageScrolledStable = false;
    /**
     * The {@link android.support.v4.view.PagerAdapter} that will provide
     * fragments for each of the sections.
     */
    private SectionsPagerAdapter mSectionsPagerAdapter;
    @ViewById(R.id.view_pager)
    ViewPager mViewPager;
    @ViewById(R.id.btn_intro_screen_signup)
    Button btn_intro_screen_signup;
    @ViewById(R.id.btn_intro_screen_login)
    Button btn_intro_screen_login;
    @ViewById(R.id.circular_indicator)
    CirclePageIndicator circular_indicator;
    /**
     * Each page's fragment is created once in init, and getItem returns that same instance for its
     * position.
     */
    private IntroScreen1_Fragment_ introScreen1Fragment;
    private IntroScreen2_Fragment_ introScreen2Fragment;
    private IntroScreen3_Fragment_ introScreen3Fragment;
    private IntroScreen4_Fragment_ introScreen4Fragment;
    private IntroScreen5_Fragment_ introScreen5Fragment;



    /**
     * Passes LOAD_LOGIN="TRUE" to the register-or-login screen; loadSignUpPage sends no extra.
     */
    @Click(R.id.btn_intro_screen_login)
    void loadLoginPage(){
        Intent intentToLoginNRegisterActivity = new Intent(this, RegisterOrLoginActivity_.class);
        intentToLoginNRegisterActivity.putExtra("LOAD_LOGIN","TRUE");
        startActivity(intentToLoginNRegisterActivity);
        overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
    }
    @Click(R.id.btn_intro_screen_signup)
    void loadSignUpPage(){
        // Also called by the pager listener when the user swipes past the settled last page.
        Intent intentToLoginNRegisterActivity = new Intent(this, RegisterOrLoginActivity_.class);
        startActivity(intentToLoginNRegisterActivity);
        overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
    }



    @AfterViews
    void init(){

        View[] views = {btn_intro_screen_signup,btn_intro_screen_login};
        Utils.changeCustomFont(this,views,getString(R.string.font_style));
        // Create the fragments and the adapter that returns one for each
        // page of the activity.
        introScreen1Fragment = new IntroScreen1_Fragment_();
        introScreen2Fragment = new IntroScreen2_Fragment_();
        introScreen3Fragment = new IntroScreen3_Fragment_();
        introScreen4Fragment = new IntroScreen4_Fragment_();
        introScreen5Fragment = new IntroScreen5_Fragment_();
        // The fragments must be assigned before setAdapter, because getItem reads these fields
        // when the pager asks for pages.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager.setAdapter(mSectionsPagerAdapter);
        circular_indicator.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
                // Trace: landing on page 4 calls onPageSelected(4), which sets isLastPageScrolled,
                // and settling to idle then sets isLastPageScrolledStable. A later drag on page 4
                // reports onPageScrolled(4, 0.0), which passes every check and opens sign-up.
                // Moving back reports position 3 first, which clears the stable flag.
                if(position == 3){
                    isLastPageScrolledStable = false;
                }else if(position == mViewPager.getAdapter().getCount()-1){
                    // Swiping past the last page opens the sign-up page once
                    if(positionOffset==0 && !isNextActivityCalled){


                        if(isLastPageScrolled && isLastPageScrolledStable){

                            // All three flags are cleared before launching, so only a fresh
                            // selection and settle on the last page can trigger another launch.
                            isNextActivityCalled = true;
                            isLastPageScrolled = false;
                            isLastPageScrolledStable = false;
                            loadSignUpPage();
                        }
                    }

                }
            }

            @Override
            public void onPageSelected(int position) {
                if (mViewPager.getAdapter().getCount()-1 == position){
                    isLastPageScrolled = true;
                }

                // Positions 0 to 4 map to FirstScreen through FifthScreen; getCount keeps
                // positions in that range.
                String screen ="";
                if (position==0){
                     screen ="FirstScreen";
                }else if (position==1){
               screen ="SecondScreen";
                }else if (position==2){
               screen ="ThirdScreen";
                }else if (position==3){
               screen ="FourthScreen";
                }else if (position==4){
               screen ="FifthScreen";
                }

                // Every selection logs the same event name with the screen label; the Firebase
                // call gets that name for all three arguments.
                Utils.amplitudeAnalytics("intro_next_button_click","Screen",screen);
                Utils.firebaseAnalytics("intro_next_button_click","intro_next_button_click","intro_next_button_click");
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // ViewPager.SCROLL_STATE_IDLE means the pager has settled.
                if (state == ViewPager.SCROLL_STATE_IDLE){

                        // Idle states before the last page has ever been selected leave the stable
                        // flag false.
                        if(isLastPageScrolled) {
                            isLastPageScrolledStable = true;
                        }

                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Lets an overscroll open sign-up again after the user returns to this screen.
        isNextActivityCalled = false;
        super.onResume();
    }

    /**
     * A {@link FragmentStatePagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentStatePagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Returns the stored fragments rather than new ones; an out-of-range position falls back
         * to the first page.
         */
        @Override
        public Fragment getItem(int position) {
            // getItem is called to instantiate the fragment for the given page.
            switch (position) {
                case 0:
                    return introScreen1Fragment;
                case 1:
                    return introScreen2Fragment;
                case 2:
                    return introScreen3Fragment;
                case 3:
                    return introScreen4Fragment;
                case 4:
                    return introScreen5Fragment;
                default:
                    return introScreen1Fragment;
            }
        }

        /**
         * Must match the five cases in getItem; the last-page checks use getCount()-1, that is 4.
         */
        @Override
        public int getCount() {
            // Show 5 total pages.
            return 5;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return "";
                case 1:
                    return "";
                case 2:
                    return "";
                case 3:
                    return "";
                case 4:
                    return "";
            }
            return "";
        }
    }
}
