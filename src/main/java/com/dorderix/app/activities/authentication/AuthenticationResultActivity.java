/*
 * Displays a title and a message passed in the starting intent. loadData reads both extras, the
 * title becomes the activity title, and populateActivity puts the message into the documentation
 * layout's text view.
 */
package com.dorderix.app.activities.authentication;

import android.view.View;
import android.widget.TextView;

import com.dorderix.app.activities.base.ThemedActivity;
import com.dorderix.app.models.enums.ActivityTransitionType;
import com.dorderix.ecommerce.R;

/**
 * Shows the result of a registration or password recovery request: its title in the toolbar
 * and its message in the content. Going back returns to the login.
 */
@Deprecated
public class AuthenticationResultActivity extends ThemedActivity {

    private String resultTitle;
    private String resultMessage;

    @Override
    public int getLayoutResId() {
        // Reuses the documentation screen layout, and populateActivity relies on that layout's
        // tvDocumentation view.
        return R.layout.activity_documentation;
    }

    @Override
    public String getActivityTitle() {
        return resultTitle;
    }

    @Override
    public String getScreenName() {
        return "Authentication Result";
    }

    @Override
    protected int getToolbarOffset() {
        return 6;
    }

    @Override
    protected ActivityTransitionType getDefaultTransitionType() {
        return ActivityTransitionType.SLIDE_HORIZONTAL;
    }

    @Override
    public void loadData() {
        // A missing extra leaves its field null. The keys must match the ones the starting intent
        // uses.
        resultTitle = getIntent().getStringExtra("authentication_result_title");
        resultMessage = getIntent().getStringExtra("authentication_result");
    }

    @Override
    public void initActivity(View view) {
    }

    @Override
    public void populateActivity(View view) {
        ((TextView) view.findViewById(R.id.tvDocumentation)).setText(resultMessage);
    }
}
