/*
 * Copies a drawable bundled in the app, found by name, into a PNG file inside a folder under the
 * app's files directory, working on a background thread. When it finishes, it calls back on the UI
 * thread into the ClickWebView that created it, choosing the method by adType. A failed copy is
 * logged, reported through AdEventTask and printed, but it never stops the callback.
 */
package com.pelrovan.WebControler;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;

import com.pelrovan.com.pelrovan.gen.AdEventTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageDownloadTask extends AsyncTask<Void, Void, Void> {

    final ClickWebView clickWebView;

    /**
     * adType is matched with contains, not equals, so any value that includes "direct" selects
     * noti().
     */
    String imageName = "", folder = "", adType = "";
    Context context;

    public ImageDownloadTask(ClickWebView clickWebView, Context context, String folder, String imageName, String adType) {
        this.clickWebView = clickWebView;
        this.context = context;
        this.folder = folder;
        this.imageName = imageName;
        this.adType = adType;
    }

    private void saveDrawable(String srcPath, String destName, String path) throws IOException {
        try {

            // getIdentifier returns 0 when no drawable has that name; the write that follows then
            // fails, and the exception reaches downloadImages.
            int drawableResId = context.getResources().getIdentifier(srcPath, "drawable", context.getPackageName());

            File root = context.getFilesDir();
            // The folder string is appended directly to the files-dir path, and destName is used
            // as the file name with no extension added.
            File file = new File(root + path, destName);

            Bitmap bm = BitmapFactory.decodeResource(context.getApplicationContext().getResources(), drawableResId);

            FileOutputStream outStream = new FileOutputStream(file);
            try {
                // PNG is lossless, so the quality value has no effect; the finally block closes
                // the stream even if compress throws.
                bm.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                outStream.flush();
            } finally {
                outStream.close();
            }

        } catch (Exception e) {
            Log.d("error_click", "" + e);
            // downloadImages reports the failure
            throw e;
        }
    }

    protected Void downloadImages(Void... params) {

        // The folder is created first so that FileOutputStream can create the file inside it.
        createDirectory(folder);
        try {
            saveDrawable(
                    imageName,
                    imageName,
                    folder);

        } catch (Exception ex) {
            // The failure is sent as three strings: the stage, the exception text and the
            // reporting class.
            AdEventTask adEventTask = new AdEventTask(context);
            if (Build.VERSION.SDK_INT >= 11)
                adEventTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, "downloading Images process",
                        ex.toString(), "ClickWebView");
            else
                adEventTask.execute("downloading Images process", ex.toString(), "ClickWebView");

            ex.printStackTrace();
        }

        // The method returns null in every case, so onPostExecute always runs and the ad is still
        // shown after a failed copy.
        return null;
    }

    public void createDirectory(String dirName) {

        File root = context.getFilesDir();
        File folder = new File(root, dirName);

        if (!folder.exists()) {
            // The mkdirs result is not checked; if it fails, the error appears later when the file
            // is opened for writing.
            folder.mkdirs();
        }
    }

    /**
     * This runs on the UI thread, which is why noti() can start a service and splash() can build
     * views from here.
     */
    protected void handlePostExecute(Void result) {
        super.onPostExecute(result);
        if (adType.contains("direct"))
            clickWebView.noti();
        else if (adType.contains("splash"))
            clickWebView.splash();
        else if (adType.contains("confirm"))
            clickWebView.dialog();
    }

    @Override
    protected void onPostExecute(Void result) {
        handlePostExecute(result);
    }

    @Override
    protected Void doInBackground(Void... params) {
        return downloadImages(params);
    }
}
