package com.dorderix.app.managers.deeplink;

import android.app.Activity;
import android.net.Uri;

import com.dorderix.app.activities.authentication.magic_link.MagicLinkLauncherActivity;
import com.dorderix.app.helpers.ErrorReporter;

import io.branch.referral.b.d_2;
import io.branch.referral.c_2;
import io.branch.referral.e_2;

/**
 * This manager handles Branch.io deeplinks.
 * <p>Usage - <pre>{@code
 * DeepLinkManager.handleLink(activity, uri, callback);
 * }</pre>
 */
public class DeepLinkManager {

	public interface DeepLinkCallback {
		void onNoLink();
	}

	private static final String TAG = "DeepLinking";

	public static DeepLinkManager getInstance() {
		return InstanceHolder.INSTANCE;
	}

	public static void handleLink(Activity activity, Uri uri, DeepLinkCallback callback) {
		DeepLinkManager.getInstance().resolveLink(activity, uri, callback);
	}

	private void resolveLink(Activity activity, Uri uri, DeepLinkCallback callback) {
		c_2.b().a((branchObject, linkProperties, error) -> DeepLinkManager.onLinkResolved(callback, activity, branchObject, linkProperties, error), uri, activity);
	}

	private static void onLinkResolved(DeepLinkCallback callback, Activity activity, io.branch.a.a_2 branchObject, d_2 linkProperties, e_2 error) {
		if (error != null) {
			ErrorReporter.logAndReport(TAG, error.a());
			callback.onNoLink();
		} else if (branchObject != null) {
			MagicLinkLauncherActivity.start(activity, branchObject.a());
			activity.finish();
		} else {
			callback.onNoLink();
		}
	}

	private static class InstanceHolder {
		private static final DeepLinkManager INSTANCE = new DeepLinkManager();
	}
}
