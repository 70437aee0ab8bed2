package com.dorderix.app.activities.base;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.Toast;

import com.blissapplications.android.utils.ImageUtils;
import com.blissapplications.android.utils.Logger;
import com.dorderix.app.DordeRix;
import com.dorderix.app.callbacks.BitmapCallback;
import com.dorderix.app.constants.AppConstants;
import com.dorderix.app.helpers.IntentHelper;
import com.dorderix.ecommerce.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Calendar;

/**
 * This activity will allow you to implement and pick photos using either a camera or their gallery.
 * Subclasses provide a BitmapCallback by overriding {@link #getBitmapCallback()} and attach the two clickListeners to their views
 */
public abstract class PhotoPickerActivity extends ToolbarActivity {

    /**
     * Directory prefix ending in a separator, computed once when the class loads; new camera files
     * and copied gallery files are created under it.
     */
    private static final String imageDir = DordeRix.getInstance().getImagesPath() + File.separator;
    //Request codes for messages
    private static final int REQUEST_CODE_CAMERA = 1353;
    /**
     * onActivityResult compares against these codes to tell camera results from gallery results.
     */
    private static final int REQUEST_CODE_GALLERY = 1384;
    /**
     * Path of the image being captured or picked; it is set before the camera starts because a
     * camera result may carry no data, so the handler decodes this file instead.
     */
    private String fileUri;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Guards against a null bundle so the path can still be stored under file_uri.
        if (outState == null)
            outState = new Bundle();

        outState.putString("file_uri", fileUri);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores the pending camera path; without it a recreated activity would decode a null
        // path when the camera returns.
        fileUri = savedInstanceState.getString("file_uri");
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored, so no callback fires for them.
        if (resultCode == Activity.RESULT_OK){
            if (requestCode == REQUEST_CODE_GALLERY) {
                Cursor cursor = null;
                try {
                    Uri selectedImageUri = data.getData();
                    // Images behind these Uris are read as a stream instead of a path, so they are
                    // copied to a new file in the background and the callback runs later from
                    // ImageSaveTask.onImageSaved.
                    if (selectedImageUri.toString()
                            .startsWith("content://com.google.android")) {
                        fileUri = imageDir + createImageName();
                        new ImageSaveTask(PhotoPickerActivity.this, fileUri)
                                .execute(selectedImageUri);
                    } else {
                        // Other providers are asked for the DATA column, which holds the image's
                        // file path on disk.
                        String[] filePathColumn = {MediaStore.Images.Media.DATA};
                        cursor = getContentResolver().query(selectedImageUri, filePathColumn, null, null, null);

                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        File picturePath = new File(cursor.getString(columnIndex));
                        fileUri = picturePath.getPath();
                        // Closed here before decoding; the finally block closes it only when an
                        // exception came first.
                        cursor.close();
                        if (getBitmapCallback() != null) {
                            Bitmap scaledBitmap = decodeScaled(fileUri);
                            getBitmapCallback().onBitmapLoaded(Uri.parse(fileUri), scaledBitmap);
                        }
                    }
                } catch (Exception e) {
                    // Any failure, such as a null cursor or missing column, only logs and shows a
                    // toast; the callback is not called.
                    Logger.error(AppConstants.APP_CLASS_NAME, e.getLocalizedMessage());
                    Toast.makeText(this, getString(R.string.emb_error_retrieving_photo_gallery), Toast.LENGTH_SHORT)
                            .show();
                } finally {
                    if (cursor != null && !cursor.isClosed()) {
                        cursor.close();
                    }
                }
            } else if(requestCode == REQUEST_CODE_CAMERA) {
                try {
                    if (getBitmapCallback() != null) {
                        Bitmap scaledBitmap = decodeScaled(fileUri);
                        // The camera writes to the EXTRA_OUTPUT file, so the bitmap is always
                        // decoded from fileUri; the returned intent only decides the reported Uri:
                        // the path of its data Uri when present, otherwise fileUri.
                        if (data == null) {
                            getBitmapCallback().onBitmapLoaded(Uri.parse(fileUri), scaledBitmap);
                        } else {
                            Uri bm = data.getData() == null ? Uri.parse(fileUri) : Uri.parse(data.getData().getPath());
                            getBitmapCallback().onBitmapLoaded(bm, scaledBitmap);
                        }
                    }
                } catch (Exception e) {
                    // A decoding failure is reported as a null Uri and null bitmap.
                    if (getBitmapCallback() != null) {
                        getBitmapCallback().onBitmapLoaded(null, null);
                    }
                }
            }
        }

    }

    protected String getFileUri() {
        return fileUri;
    }

    /**
     * Reads only the bounds first, then decodes with a power-of-two sample size that doubles while
     * both half-dimensions divided by it exceed 500. For a 4000 by 3000 image the halves are 2000
     * and 1500, so scale goes 1, 2, 4 and stops because 1500/4 = 375 is not above 500, giving
     * about 1000 by 750.
     */
    private static Bitmap decodeScaled(String fileUri) {
        // Decode image size
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(fileUri, o);
        final int REQUIRED_SIZE = 500;
        // Find the correct scale value. It should be the power of 2.
        int width_tmp = o.outHeight, height_tmp = o.outWidth;
        int scale = 1;
        if (width_tmp > REQUIRED_SIZE || height_tmp > REQUIRED_SIZE) {
            final int halfHeight = width_tmp / 2;
            final int halfWidth = height_tmp / 2;

            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while ((halfHeight / scale) > REQUIRED_SIZE && (halfWidth / scale) > REQUIRED_SIZE) {
                scale *= 2;
            }
        }

        o.inSampleSize = scale;
        o.inJustDecodeBounds = false;
        ImageUtils.prepareImage(Uri.parse(fileUri));
        return BitmapFactory.decodeFile(fileUri, o);
    }

    /** Be Mindful of this method being called on the UIThread **/
    public static String saveBitmap(Bitmap image, String imageFileName) {
        // Writes the bitmap as JPEG at quality 70 into imageDir and returns the full path, or null
        // when the file cannot be opened; the stream is closed in the finally block either way.
        String myDocumentPath = new File(imageDir) + File.separator;

        FileOutputStream out = null;

        try {
            String filePath = myDocumentPath + imageFileName;
            out = new FileOutputStream(filePath);
            image.compress(Bitmap.CompressFormat.JPEG, 70, out);
            return filePath;

        } catch (IOException e) {
            e.printStackTrace();
        } finally {

            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        return null;
    }

    private static String createImageName() {
        // Timestamped JPEG name for copied gallery images.
        return "img_" + System.currentTimeMillis() + ".jpg";
    }

    /**
     * The default returns null, which makes every result handler skip decoding; subclasses
     * override it to receive images.
     */
    protected BitmapCallback getBitmapCallback() {
        return null;
    }

    public class CameraClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // The path is stored before launch so onActivityResult can decode it; the camera gets
            // the same file as a FileProvider content Uri.
            fileUri = imageDir + String.valueOf(Calendar.getInstance().getTimeInMillis()) + ".jpg";
            intent.putExtra(MediaStore.EXTRA_OUTPUT, FileProvider.getUriForFile(PhotoPickerActivity.this, "com.dorderix.ecommerce.fileprovider", new File(fileUri)));
            intent.putExtra("camera_url", fileUri);
            // When no app can handle the capture intent, only a toast is shown and no activity
            // starts.
            if (IntentHelper.canHandleIntent(PhotoPickerActivity.this, intent)) {
                startActivityForResult(intent, REQUEST_CODE_CAMERA);
            } else {
                Toast.makeText(PhotoPickerActivity.this, getString(R.string.emb_error_no_camera_applications_description), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    public class GalleryClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

            // Picks from external images, wrapped in a chooser with an empty title.
            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            if (IntentHelper.canHandleIntent(PhotoPickerActivity.this, intent)) {
                startActivityForResult(Intent.createChooser(intent, ""), REQUEST_CODE_GALLERY);
            } else {
                Toast.makeText(PhotoPickerActivity.this, getString(R.string.emb_error_no_gallery_applications_description), Toast.LENGTH_SHORT)
                        .show();
            }
        }
    }

    /**
     * Copies an image from a content Uri into destPath on a worker thread, then reports it on the
     * main thread; the activity is reached through a WeakReference.
     */
    private class ImageSaveTask extends AsyncTask<Uri, Void, File> {
        private WeakReference<PhotoPickerActivity> activityRef;
        private String destPath;

        public ImageSaveTask(PhotoPickerActivity selectImageActivity, String destPath) {
            this.destPath = destPath;
            this.activityRef = new WeakReference<>(selectImageActivity);
        }

        @Override
        protected File doInBackground(Uri... params) {
            return saveImage(params);
        }

        @Override
        protected void onPostExecute(File result) {
            onImageSaved(result);
        }

        protected File saveImage(final Uri... params) {
            FileOutputStream fileOutputStream = null;
            Bitmap image = null;
            ParcelFileDescriptor fileDescriptor = null;
            try {
                // doInBackground runs off the main thread, so the loading indicator is posted to
                // the UI thread.
                activityRef.get().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activityRef.get().getUiManager().showLoadingDefault();
                    }
                });
                fileDescriptor = activityRef.get()
                        .getContentResolver()
                        .openFileDescriptor(params[0], "r");
                // Decodes the full-size image, then re-encodes it as JPEG at quality 70 into
                // destPath; any exception makes the task return null.
                image = BitmapFactory.decodeFileDescriptor(fileDescriptor.getFileDescriptor());
                fileDescriptor.close();
                fileOutputStream = new FileOutputStream(destPath);
                image.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
                return new File(destPath);
            } catch (Exception e) {
                Logger.error(AppConstants.APP_CLASS_NAME, e.getLocalizedMessage());
            } finally {
                try {
                    if (fileDescriptor != null)
                        fileDescriptor.close();
                } catch (IOException e) {
                    Logger.error(AppConstants.APP_CLASS_NAME, e.getLocalizedMessage());
                }
                try {
                    if (fileOutputStream != null)
                        fileOutputStream.close();
                } catch (IOException e) {
                    Logger.error(AppConstants.APP_CLASS_NAME, e.getLocalizedMessage());
                }
                // The full-size bitmap is recycled once written, since only the file is used
                // afterwards.
                if (image != null)
                    image.recycle();
            }
            return null;
        }

        protected void onImageSaved(File imageFile) {
            activityRef.get().getUiManager().hideLoading();
            // A null file means the copy failed; the callback then gets a null Uri and bitmap, as
            // on the camera failure path.
            if (getBitmapCallback() != null && imageFile != null) {
                Bitmap scaledBitmap = decodeScaled(imageFile.getPath());
                getBitmapCallback().onBitmapLoaded(Uri.parse(imageFile.getPath()), scaledBitmap);
            } else if (getBitmapCallback() != null) {
                getBitmapCallback().onBitmapLoaded(null, null);
            }
        }
    }
}
