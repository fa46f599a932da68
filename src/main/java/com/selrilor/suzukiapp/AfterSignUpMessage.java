/*
 * Declares an empty Activity subclass that sets no layout and overrides nothing.
 */
package com.selrilor.suzukiapp;

import android.app.Activity;

public class AfterSignUpMessage extends Activity {
}
