package com.solderex.ftrfx.home.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.SolderexApplication;

/**
 * The main screen: a toolbar over the container that holds every home screen.
 */
public class HomeActivity extends AppCompatActivity {

    /**
     * Anchor for the screens' snackbars.
     */
    public View view;
    public Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        view = findViewById(R.id.container);
    }

    @Override
    protected void onResume() {
        super.onResume();
        SolderexApplication.currentActivity = this;
    }
}
