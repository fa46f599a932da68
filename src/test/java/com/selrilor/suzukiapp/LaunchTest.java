/*
 * Resolves the launcher activity from the package manager and opens it with Screens.open. It then
 * walks the window's view tree to print each visible text, and checks that the screen is Login
 * with its email field, password field and button showing.
 */
package com.selrilor.suzukiapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its host does: the manifest's launcher activity, with the stub API running, and prints
 * what the screen shows. `mvn test -Dtest=LaunchTest` runs it alone.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends Screens {

    @Test
    public void launcherShowsTheLoginForm() throws Exception {
        // The package manager answers from the manifest's launcher entry; with no such entry this
        // is null and the next line throws.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.selrilor.suzukiapp");
        // Class.forName gives a Class<?>, so this cast is needed to fit the generic parameter of
        // open.
        @SuppressWarnings("unchecked")
        Activity screen = open((Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch);

        // The cast assumes an AppCompatActivity whose theme supplies an action bar.
        StringBuilder shown = new StringBuilder("Screen: " + ((AppCompatActivity) screen).getSupportActionBar().getTitle() + "\n");
        describe(screen.getWindow().getDecorView(), shown);
        System.out.println(shown);

        assertEquals(Login.class, screen.getClass());
        // Passes if "Login" appears in the title or in any visible text or hint.
        assertTrue(shown.toString().contains("Login"));
        for (int id : new int[]{R.id.text_login_email, R.id.text_login_pass, R.id.btn_login}) {
            assertTrue(screen.findViewById(id).isShown());
        }
    }

    /**
     * Walks the tree depth first and skips a hidden view's whole subtree. Buttons and EditTexts
     * are TextViews, so they print too, for example "  EditText:  [hint]" for an empty field.
     */
    private static void describe(View view, StringBuilder out) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            String line = textView.getClass().getSimpleName() + ": " + textView.getText();
            if (textView.getHint() != null) {
                line += " [" + textView.getHint() + "]";
            }
            out.append("  ").append(line).append("\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
