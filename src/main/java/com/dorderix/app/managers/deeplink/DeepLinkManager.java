/*
 * Resolves an incoming URI through a Branch session, then either opens the magic-link launcher
 * with the link's metadata or tells the caller there is no link. handleLink hands the URI and
 * activity to Branch.initSession, whose listener lands in onLinkResolved.
 */
package com.dorderix.app.managers.deeplink;

import android.app.Activity;
import android.net.Uri;

import com.dorderix.app.activities.authentication.magic_link.MagicLinkLauncherActivity;
import com.dorderix.app.helpers.ErrorReporter;

import io.branch.referral.util.LinkProperties;
import io.branch.referral.Branch;
import io.branch.referral.BranchError;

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
		Branch.getInstance().initSession((branchObject, linkProperties, error) -> DeepLinkManager.onLinkResolved(callback, activity, branchObject, linkProperties, error), uri, activity);
	}

	private static void onLinkResolved(DeepLinkCallback callback, Activity activity, io.branch.indexing.BranchUniversalObject branchObject, LinkProperties linkProperties, BranchError error) {
		// An error is logged and reported, then treated the same as no link. A resolved object
		// starts MagicLinkLauncherActivity and finishes the calling activity, and onNoLink is not
		// called on that path.
		if (error != null) {
			ErrorReporter.logAndReport(TAG, error.getMessage());
			callback.onNoLink();
		} else if (branchObject != null) {
			MagicLinkLauncherActivity.start(activity, branchObject.getMetadata());
			activity.finish();
		} else {
			callback.onNoLink();
		}
	}

	private static class InstanceHolder {
		private static final DeepLinkManager INSTANCE = new DeepLinkManager();
	}
}
