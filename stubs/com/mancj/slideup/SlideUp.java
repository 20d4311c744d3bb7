/*
 * Stand-in for the SlideUp library (com.mancj.slideup), which no registry here serves: only the
 * member that the project calls, written from its caller.
 */
package com.mancj.slideup;

import android.view.View;

/**
 * Holds a panel view; show() brings it into sight.
 */
public class SlideUp {
    private final View view;

    public SlideUp(View view) {
        this.view = view;
    }

    public void show() {
        // Only sets the view visible, where SlideUp animates the panel in.
        view.setVisibility(View.VISIBLE);
    }
}
