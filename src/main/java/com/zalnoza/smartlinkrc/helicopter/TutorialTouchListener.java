/*
 * Consumes every touch on the tutorial screen without acting on it.
 */
package com.zalnoza.smartlinkrc.helicopter;

import android.view.MotionEvent;
import android.view.View;

final class TutorialTouchListener implements View.OnTouchListener {
    final HelpTutorialActivity helpTutorialActivity;

    TutorialTouchListener(HelpTutorialActivity helpTutorialActivity) {
        this.helpTutorialActivity = helpTutorialActivity;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Returning true keeps the view's own touch and click handling from running.
        return true;
    }
}
