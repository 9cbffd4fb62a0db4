package com.velvinix.healthproject1_2022_3_31;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;

/**
 * Walks the app as a user does: from the launcher, through taps, to the activities they start.
 */
final class Launch {

    private Launch() {
    }

    static MainActivity start() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void tab(MainActivity activity, int tabId) {
        ((RadioGroup) activity.findViewById(tabId).getParent()).check(tabId);
        idle();
    }

    static void tap(RecyclerView list, int position) {
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        idle();
    }

    static void tapNavigation(Toolbar toolbar) {
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        idle();
    }

    /** The intent that the activity started last, checked to be for the given class. */
    static Intent started(Activity from, Class<? extends Activity> target) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(target.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Follows the activity's last start to the new activity. */
    static <T extends Activity> T follow(Activity from, Class<T> target) {
        T activity = Robolectric.buildActivity(target, started(from, target)).setup().get();
        idle();
        return activity;
    }
}
