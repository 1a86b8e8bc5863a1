/*
 * Finds the app's launcher activity through the package manager, starts it under Robolectric, and
 * lets the main looper run for two seconds. It then prints the application class, the activity and
 * its title, and walks the content view tree depth-first to print each view's id, text and enabled
 * state.
 */
package com.quatato.kav.sol_free;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/**
 * Starts the app as Android does (MyApplication from the manifest, then the launcher activity) and
 * prints what the menu shows. Run alone: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        // Restricting the intent to the app's own package keeps launcher activities of other
        // packages out of the match.
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // get(0) throws if the manifest declares no launcher activity, and takes the first one if
        // there are several.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
        // The class is loaded by name from the match, and setup() takes it through create, start,
        // resume and visible before the tree is read.
        Activity menu = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launch).setup().get();
        // Moving the clock forward two seconds runs posted and delayed work, so the printed views
        // show its effect.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        System.out.println(RuntimeEnvironment.getApplication().getClass().getSimpleName() + " started " + menu.getClass().getSimpleName()
                + ": " + menu.getTitle());
        print(menu.getWindow().getDecorView().findViewById(android.R.id.content), "  ");
    }

    private static void print(View view, String indent) {
        // Views without an id report a negative one and print a blank name, since the resource
        // lookup would fail for them.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        System.out.println(indent + view.getClass().getSimpleName() + " " + id
                + (view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "")
                + (view.isEnabled() ? "" : " (disabled)"));
        // Each level of the tree adds two spaces of indent, so children print under their parent.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
