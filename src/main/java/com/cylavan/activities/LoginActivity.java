package com.cylavan.activities;

import android.support.v7.app.AppCompatActivity;

/**
 * Placeholder until its own job writes this screen.
 */
public class LoginActivity extends AppCompatActivity {
}
