/*
 * An activity with no behaviour beyond the platform Activity.
 */
package com.dorderix.app.activities.forums;

import android.app.Activity;

public class ForumReplyActivity extends Activity {
}
