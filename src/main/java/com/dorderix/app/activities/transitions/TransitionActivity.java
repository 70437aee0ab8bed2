/*
 * Applies a subclass-chosen ActivityTransition when each derived activity opens and closes, and
 * createTransition defaults to no animation.
 */
package com.dorderix.app.activities.transitions;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dorderix.app.activities.transitions.types.ActivityTransition;
import com.dorderix.app.activities.transitions.types.NoAnimationTransition;

/**
 * A custom activity implementation that applies custom enter and exit transitions
 */
public class TransitionActivity extends AppCompatActivity {

    private ActivityTransitions transitionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        transitionManager = ActivityTransitions.create(createTransition());
        transitionManager.applyEnter(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void finish() {
        super.finish();
        // The exit pair is applied after super.finish, because overridePendingTransition targets
        // the transition started by the preceding finish call.
        transitionManager.applyExit(this);
    }

    protected ActivityTransition createTransition() {
        return new NoAnimationTransition();
    }
}
