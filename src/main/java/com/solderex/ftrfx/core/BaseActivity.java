package com.solderex.ftrfx.core;

import android.support.v7.app.AppCompatActivity;

/**
 * Common superclass of the app's plain activities.
 */
public class BaseActivity extends AppCompatActivity {
}
