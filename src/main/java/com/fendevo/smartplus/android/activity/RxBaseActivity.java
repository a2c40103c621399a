/*
 * Empty subclass of RxLifecycle's RxAppCompatActivity, giving subclasses its lifecycle-bound Rx
 * support.
 */
package com.fendevo.smartplus.android.activity;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

public class RxBaseActivity extends RxAppCompatActivity {
}
