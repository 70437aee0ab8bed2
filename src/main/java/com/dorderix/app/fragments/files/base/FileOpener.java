/*
 * Opens items of the file tree. openDetail either starts a detail screen or downloads the file
 * with the system DownloadManager and launches a viewer. Downloads go to a temp folder on external
 * storage, and a broadcast receiver per item id, kept in the receivers map, waits for the
 * completion broadcast. When no installed app can view the file, a store search starts instead and
 * the file is kept in pendingFile so reopenPendingFile can retry. The instance from getInstance
 * holds this state across screens.
 */
package com.dorderix.app.fragments.files.base;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.blissapplications.android.utils.Logger;
import com.dorderix.app.DordeRix;
import com.dorderix.app.activities.base.ToolbarActivity;
import com.dorderix.app.activities.files.BranchDetailActivity;
import com.dorderix.app.activities.files.LeafDetailActivity;
import com.dorderix.app.constants.AppConstants;
import com.dorderix.app.models.api.TreeFile;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class FileOpener {

	private static FileOpener instance = null;
	private static final String TAG = AppConstants.APP_CLASS_NAME + "_filemanager";
	private File pendingFile;
	
    /**
     * Receivers keyed by item id, so cancelDownload can unregister the one for a given item.
     */
    private Map<String, BroadcastReceiver> receivers = new LinkedHashMap<>();

	/**
	 * Created on the first call and reused afterwards, so pendingFile and the receivers outlive
	 * any single screen.
	 */
	public static FileOpener getInstance() {
		if (instance == null)
			instance = new FileOpener();
		return instance;
	}
	
	public interface DownloadCallback {
		void onDownloaded(final File file);
		void onFailed();
	}
	
	public interface OpenCallback {
		void onIntentReady(final Intent openIntent);
		void onCancelled();
	}
	
	@Deprecated
	private boolean isCached(String url) {
		return false;
	}
	
	/**
	 * Builds the same VIEW intent used for opening, with a FileProvider content URI and a MIME
	 * type taken from the file extension, then checks whether any installed activity resolves it.
	 */
	private boolean canOpenFile(Context context, File file) {
		Intent intent = new Intent();
		intent.setAction(android.content.Intent.ACTION_VIEW);
		
		String extension = MimeTypeMap.getFileExtensionFromUrl(file.getPath());
	    
	    Uri uri = FileProvider.getUriForFile(context, "com.dorderix.ecommerce.fileprovider", file);
	    intent.setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
	    
	    return intent.resolveActivity(context.getPackageManager()) != null;
	}
	
	private Intent createOpenIntent(final Activity activity, final TreeFile info) {
		return null;
	}
	
	/**
	 * Missing arguments end the call without any callback. isCached returns false, so the download
	 * branch is the one taken.
	 */
	private void openFileOrDownload(final Activity activity, final TreeFile info, final OpenCallback openCallback) {
		if (activity == null || info == null || openCallback == null)
			return;
		
		if (isCached(info.getFileUrl())) {
			openCallback.onIntentReady(createOpenIntent(activity, info));
		} else {
			downloadFile(activity, info.getFileUrl(), info.getId(), new DownloadCallback() {
				@Override
				public void onDownloaded(File file) {
					Intent intent = new Intent();
					intent.setAction(android.content.Intent.ACTION_VIEW);
					
					String extension = MimeTypeMap.getFileExtensionFromUrl(file.getPath());
				    Uri uri = FileProvider.getUriForFile(activity, "com.dorderix.ecommerce.fileprovider", file);
				    intent.setDataAndType(uri, MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension));
				    // No app can open the file: search the store and remember the file for a later retry
				    if (!canOpenFile(activity, file)) {
				    	intent.setData(Uri.parse("market://search?q=" + extension));
				    	pendingFile = file;
				    } else {
				    	// The read grant lets the viewer app open the FileProvider content URI.
				    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
				    }
				    
				    openCallback.onIntentReady(intent);
				}
				
				@Override
				public void onFailed() {
					openCallback.onCancelled();
				}
			});
		}
	}
	
	/**
	 * Builds the local name from the item id plus the URL extension. For example, id "42" with a
	 * URL ending in "doc.pdf" gives "42.pdf", while a name that already contains ".pdf" is kept as
	 * is. A file already at that path is reported at once and null is returned, with no receiver
	 * registered.
	 */
	private BroadcastReceiver downloadFile(final Context context, String fileUrl, final String fileName, final DownloadCallback callback) {
		Logger.log(TAG, "Will download file (" + fileName + ") at: " + fileUrl);
		String tempDir = DordeRix.getInstance().getPackageName() + AppConstants.TEMP_DIR_SUFFIX;
		String extension = "." + MimeTypeMap.getFileExtensionFromUrl(fileUrl);
		final String filename = fileName + (fileName.contains(extension) ? "" : extension);

		File directory = new File(Environment.getExternalStorageDirectory() + File.separator + tempDir);

		if (!directory.exists())
			directory.mkdirs();

		final File file = new File(directory, filename);
		
		if (file.exists()) {
			callback.onDownloaded(file);
			return null;
		}
		
		final DownloadManager downloadManager = (DownloadManager)context.getSystemService(Context.DOWNLOAD_SERVICE);
		// The download is hidden from the Downloads UI and notifications and written to the same
		// temp folder checked above, so a later call finds it there.
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(fileUrl));
		request.setVisibleInDownloadsUi(false);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_HIDDEN);
		request.setMimeType("application/" + extension);
		request.setDestinationInExternalPublicDir(tempDir, filename);
		final long downloadId = downloadManager.enqueue(request);
		
		BroadcastReceiver receiver = new BroadcastReceiver() {
		    @Override
		    public void onReceive(Context ctxt, Intent intent) {
		        // The receiver unregisters itself first. Only a broadcast for this download id
		        // whose status query reports success counts as downloaded; any other outcome goes
		        // to onFailed.
		        long id = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0);
		        cancelDownload(ctxt, fileName);

		        if (id == downloadId && isDownloadSuccessful(downloadManager, downloadId)) {
		        	callback.onDownloaded(file);
			        Logger.log(TAG, "File received (" + fileName + ") and stored at: " + file.getPath());
		        } else{
		        	Logger.log(TAG, "Error receiving file...");
		        	callback.onFailed();
		        }
		    }
		};
		context.registerReceiver(receiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        receivers.put(fileName, receiver);

		return receiver;
	}
	
	/**
	 * Queries the single row for the id. A null cursor or an empty result counts as failure, and
	 * the cursor is closed either way.
	 */
	private boolean isDownloadSuccessful(DownloadManager downloadManager, long downloadId) {
		Cursor cursor = downloadManager.query(new DownloadManager.Query().setFilterById(downloadId));
		if (cursor == null)
			return false;
		try {
			return cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS)) == DownloadManager.STATUS_SUCCESSFUL;
		} finally {
			cursor.close();
		}
	}
	
	/**
	 * Removes and unregisters the receiver stored for the id, then hides loading on the host
	 * ToolbarActivity; any exception from these steps is logged and returned as false.
	 */
	public boolean cancelDownload(final Context context, final String fileId){
		try {
			context.unregisterReceiver(receivers.remove(fileId));
			((ToolbarActivity)context).getUiManager().hideLoading();
		} catch (Exception ex) {
			Logger.log(TAG + AppConstants.ERROR_TAG, "cancelDownload: " + fileId);
			Logger.log(TAG + AppConstants.ERROR_TAG, ex.getMessage());
			return false;
		}
        Logger.log(TAG, "cancelDownload: " + fileId);
        return true;
    }
	
	/**
	 * Items with a non-empty file URL take the download path, since isCached returns false; others
	 * open LeafDetailActivity or BranchDetailActivity with the item and its title as extras.
	 */
	public void openDetail(final ToolbarActivity activity, TreeFile info,
                           final boolean isFileBox) {
		if (activity == null || info == null)
			return;
		
		boolean needsDownload = false;

		Intent intent = null;
		boolean hasValidFileUrl = false;
        // A null URL throws here and is treated like an empty one.
        try {
        	hasValidFileUrl = !info.getFileUrl().isEmpty();
        } catch (Exception e) {}
        
		if (info.isLeaf()) {
			if (hasValidFileUrl) {
				needsDownload = !getInstance().isCached(info.getFileUrl());
        		intent = createOpenIntent(activity, info);
			} else {
	        	intent = new Intent(activity, LeafDetailActivity.class);
	        	intent.putExtra("is_filebox_leaf", isFileBox);
                if (!info.isLeaf()) {
                    info = info.getChildrenInfo().get(0);
                    if (info.getFileUrl() != null)
                    	needsDownload = !getInstance().isCached(info.getFileUrl());
                }
			}
		} else {
			if (hasValidFileUrl) {
				needsDownload = !getInstance().isCached(info.getFileUrl());
        		intent = createOpenIntent(activity, info);
			} else {
        		intent = new Intent(activity, BranchDetailActivity.class);
        		intent.putExtra("is_filebox", isFileBox);
			}
		}
		
		if (!needsDownload) {
			intent.putExtra("info", info);
			intent.putExtra("title", info.getTitle());
			activity.startActivity(intent);
		} else {
			// Loading stays visible until the download ends. A store search is started for result
			// with code 777; any other intent goes through an "Open File" chooser.
			activity.getUiManager().showLoadingDefault();
			getInstance().openFileOrDownload(activity, info, new OpenCallback() {
				@Override
				public void onIntentReady(Intent intent) {
					activity.getUiManager().hideLoading();
					if (intent.getData() != null && intent.getData().toString().contains("market://search?q=")) {
						activity.startActivityForResult(intent, 777);
					} else {
						Intent openIntent = Intent.createChooser(intent, "Open File");
						activity.startActivity(openIntent);
					}
				}
				
				@Override
				public void onCancelled() {
					activity.getUiManager().hideLoading();
				}
			});
		}
	}
	
	/**
	 * Retries the file kept after a store search once some app can view it, wrapping its path in a
	 * TreeFile, and returns whether it did so.
	 */
	public boolean reopenPendingFile(ToolbarActivity activity) {
		if (pendingFile != null && canOpenFile(activity, pendingFile)) {
			openDetail(activity, new TreeFile(pendingFile.getPath()), false);
			return true;
		}
		
		return false;
	}
	
}
