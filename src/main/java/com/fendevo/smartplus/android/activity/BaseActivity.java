/*
 * Empty subclass of AppCompatActivity that AuthActivity and JoinActivity extend.
 */
package com.fendevo.smartplus.android.activity;

import android.support.v7.app.AppCompatActivity;

public class BaseActivity extends AppCompatActivity {
}
