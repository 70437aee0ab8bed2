/*
 * Wraps Android runtime-permission work for location, storage and calendar/accounts: grant checks
 * through ContextCompat, requests sent from a Fragment or Activity with fixed request codes, and
 * informational rationale dialogs. The has…, show…Rationale and request… methods do not call one
 * another across groups, so the caller picks the order. A show… method returning true only means a
 * dialog was shown, and no request was made. Results arrive in the caller's own
 * onRequestPermissionsResult and are matched by the request code used here. The only state is a
 * cached RxPermissions instance.
 */
package com.dorderix.app.managers.core;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

import com.dorderix.ecommerce.R;

/**
 * This manager checks, requests permissions and shows rationale dialog if needed.
 * <p>Usage - <pre>{@code
 * PermissionManager.getInstance().requestLocationPermissions(this);
 * }</pre>
 */

public class PermissionManager {

	/**
	 * The holder class builds the single instance through class initialisation on the first call.
	 */
	public static PermissionManager getInstance(){
		return  InstanceHolder.INSTANCE;
	}

	// region PERMISSION REQUIRED

	public boolean hasLocationPermissions(Context context) {
		// True only when both coarse and fine location are granted; either one missing gives
		// false.
		return isGranted(context, Manifest.permission.ACCESS_COARSE_LOCATION) && isGranted(context, Manifest.permission.ACCESS_FINE_LOCATION);
	}

	public boolean hasStoragePermission(Context context) {
		return isGranted(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
	}

	// created lazily and reused until reset
	private com.tbruyelle.rxpermissions2.RxPermissions permissions;
	/**
	 * Returns the cached RxPermissions, creating it from the activity passed on the first call.
	 * Later calls ignore their activity argument until resetRxPermissions clears the cache, so
	 * reset before using it with a different activity.
	 */
	public com.tbruyelle.rxpermissions2.RxPermissions getRxPermissions(Activity activity){
		if (permissions == null) {
			permissions = new com.tbruyelle.rxpermissions2.RxPermissions(activity);
		}
		return permissions;
	}
	public void resetRxPermissions(){
		permissions = null;
	}

	public boolean hasCalendarAndAccountsPermissions(Context context) {
		// Checks write-calendar and accounts only; read-calendar, which the calendar requests
		// include, is not part of this check.
		return isGranted(context, Manifest.permission.WRITE_CALENDAR) && isGranted(context, Manifest.permission.GET_ACCOUNTS);
	}

	public boolean hasCalendarPermission(Context context) {
		return isGranted(context, Manifest.permission.WRITE_CALENDAR);
	}

	public boolean hasAccountsPermission(Context context) {
		return isGranted(context, Manifest.permission.GET_ACCOUNTS);
	}

	private boolean isGranted(Context context, String permission) {
		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}

	// endregion

	// region REQUEST PERMISSION

	public void requestLocationPermissions(Fragment fragment) {
		// Request code 1; the fragment's onRequestPermissionsResult receives it.
		requestPermissionsFromFragment(fragment, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, 1);
	}

	public void requestStoragePermission(Fragment fragment) {
		// Storage request codes depend on the caller type. This fragment overload uses 2 and the
		// activity overload uses 5, while the sharing overloads use 5 for a fragment and 2 for an
		// activity. Results must therefore be told apart by caller and code together.
		requestPermissionsFromFragment(fragment, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
	}

	public void requestStoragePermission(Activity activity) {
		requestPermissionsFromActivity(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
	}

	public void requestStorageForSharing(Fragment fragment) {
		requestPermissionsFromFragment(fragment, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 5);
	}

	public void requestStorageForSharing(Activity activity) {
		requestPermissionsFromActivity(activity, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
	}

	public void requestCalendarPermissions(Fragment fragment) {
		// Code 3 for both calendar overloads, asking for read-calendar, write-calendar and
		// accounts in one request.
		requestPermissionsFromFragment(fragment, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR, Manifest.permission.GET_ACCOUNTS}, 3);
	}

	public void requestCalendarPermissions(Activity activity) {
		requestPermissionsFromActivity(activity, new String[]{Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR, Manifest.permission.GET_ACCOUNTS}, 3);
	}

	private void requestPermissionsFromFragment(Fragment fragment, String[] permissions, int requestCode) {
		fragment.requestPermissions(permissions, requestCode);
	}

	private void requestPermissionsFromActivity(Activity activity, String[] permissions, int requestCode) {
		// Activity.requestPermissions exists only from Android API 23 on.
		activity.requestPermissions(permissions, requestCode);
	}

	// endregion

	// region RATIONALE

	public boolean showLocationRationale(Fragment fragment) {
		// Shows the dialog only when location is not fully granted and the system asks for a
		// rationale on at least one of the two permissions. The caller still has to request
		// afterwards.
		if (!hasLocationPermissions(fragment.getActivity()) &&
				(fragment.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION) ||
						fragment.shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION))) {
			showRationaleDialog(
					fragment.getActivity(),
					fragment.getString(R.string.permission_for_location_title),
					fragment.getString(R.string.permission_for_location_txt)
			);
			return true;
		}
		return false;
	}

	public boolean showStorageRationale(Fragment fragment, boolean files) {
		// The files flag picks the message: the files text when true, the photo text when false.
		if (!hasStoragePermission(fragment.getActivity()) &&
				fragment.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			showRationaleDialog(
					fragment.getActivity(),
					fragment.getString(R.string.permission_for_storage_title),
					fragment.getString(files ? R.string.permission_for_storage_files_txt : R.string.permission_for_storage_photo_txt)
			);
			return true;
		}
		return false;
	}

	public boolean showStorageRationale(Activity activity, boolean files) {
		if (!hasStoragePermission(activity) && activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			showRationaleDialog(
					activity,
					activity.getString(R.string.permission_for_storage_title),
					activity.getString(files ? R.string.permission_for_storage_files_txt : R.string.permission_for_storage_photo_txt)
			);
			return true;
		}
		return false;
	}

	public boolean showStorageShareRationale(Activity activity) {
		if (!hasStoragePermission(activity) && activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			showRationaleDialog(
					activity,
					activity.getString(R.string.permission_for_storage_title),
					activity.getString(R.string.permission_for_storage_share_txt)
			);
			return true;
		}
		return false;
	}

	public boolean showStorageShareRationaleForFragment(Fragment fragment) {
		if (!hasStoragePermission(fragment.getActivity()) && fragment.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			showRationaleDialog(
					fragment.getActivity(),
					fragment.getString(R.string.permission_for_storage_title),
					fragment.getString(R.string.permission_for_storage_share_txt)
			);
			return true;
		}
		return false;
	}

	public boolean showCalendarRationale(Activity activity) {
		// Short-circuits: if write-calendar is granted, nothing is shown and false is returned.
		// Otherwise the write-calendar rationale is tried first and the accounts one only if that
		// did not show, so at most one dialog appears.
		return !hasCalendarPermission(activity) && (showWriteCalendarRationale(activity) || showAccountsRationale(activity));
	}

	public boolean showWriteCalendarRationale(Activity activity) {
		// Both calendar-related rationale methods pair the calendar title with the accounts
		// message string.
		if (!hasCalendarPermission(activity) && activity.shouldShowRequestPermissionRationale(Manifest.permission.WRITE_CALENDAR)) {
			showRationaleDialog(
					activity,
					activity.getString(R.string.permission_for_calendar_title),
					activity.getString(R.string.permission_for_accounts_txt)
			);
			return true;
		}
		return false;
	}

	public boolean showAccountsRationale(Activity activity) {
		if (!hasAccountsPermission(activity) && activity.shouldShowRequestPermissionRationale(Manifest.permission.GET_ACCOUNTS)) {
			showRationaleDialog(
					activity,
					activity.getString(R.string.permission_for_calendar_title),
					activity.getString(R.string.permission_for_accounts_txt)
			);
			return true;
		}
		return false;
	}

	private void showRationaleDialog(Context context, String title, String message) {
		// Not cancelable, so back or an outside tap does not close it; the single OK button only
		// dismisses and triggers no request.
		new AlertDialog.Builder(context)
				.setCancelable(false)
				.setTitle(title)
				.setMessage(message)
				.setNeutralButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				})
				.setIcon(android.R.drawable.ic_dialog_info)
				.show();
	}

	// endregion

	private static class InstanceHolder {
		private static final PermissionManager INSTANCE = new PermissionManager();
	}

}
