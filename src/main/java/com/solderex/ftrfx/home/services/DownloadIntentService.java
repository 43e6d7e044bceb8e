/*
 * Downloads a list of workout videos into app storage, one after another. onHandleIntent reads the
 * list from the intent and starts item 0. downloadVideo either finds the file already stored or
 * fetches it through Retrofit. Each item that is found, saved or failed then calls the callback,
 * which starts the next item. A saved body is written two seconds later on a new thread. Because
 * the fetch is enqueued, onHandleIntent can return before the chain ends, and later items then
 * start on Retrofit and Rx threads rather than on the service's worker thread.
 */
package com.solderex.ftrfx.home.services;

import android.app.IntentService;
import android.content.Intent;
import android.util.Log;

import com.solderex.ftrfx.core.SolderexApplication;
import com.solderex.ftrfx.home.models.DownloadItem;
import com.solderex.ftrfx.home.utils.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class DownloadIntentService extends IntentService {


    /**
     * Built from the shared application Retrofit client when the service instance is created, and
     * used only for downloadWorkoutVideo.
     */
    private MyWorkoutsService myWorkoutsService = SolderexApplication.retrofit.create(MyWorkoutsService.class);
    /**
     * Starts item index + 1 of the request's own list until all items are handled, so a later
     * request does not change the list a running chain walks. For example, with 3 videos, 0 leads
     * to 1, then 2, then it stops.
     */
    private VideoDownloadedCallback videoDownloadedCallback(final List<DownloadItem> videos) {
        return new VideoDownloadedCallback() {
            @Override
            public void onVideoDownloaded(String itemUrl, int index, int itemsLength) {
                if(index + 1 < itemsLength) {
                    downloadVideo(videos.get(index + 1), this, index + 1, videos.size());
                }
            }
        };
    }

    /**
     * Reports that item index of itemsLength is done. itemUrl is null when the request failed. The
     * callback shown here uses only index and itemsLength, so the next item starts either way.
     */
    private interface VideoDownloadedCallback {
        void onVideoDownloaded(String itemUrl, int index, int itemsLength);

    }

    public DownloadIntentService() {
        super("DownloadIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        if(intent != null) {
            // The list must hold at least one item, because get(0) runs without a check.
            List<DownloadItem> videos = intent.getParcelableArrayListExtra("NEW_WORKOUT_VIDEOS");
            downloadVideo(videos.get(0), videoDownloadedCallback(videos), 0, videos.size());
        }
    }

    private void downloadVideo(final DownloadItem downloadItem, final VideoDownloadedCallback videoDownloadedCallback, final int index, final int itemsLength) {
        String fileName = downloadItem.getFileName();

        // The directory and the item's path are joined as plain strings with no separator added,
        // so a path of /videos gives filesDir/videos.
        String fileStorageDirectory = SolderexApplication.context().getFilesDir() + downloadItem.getFilePath();

        String itemUri;
        // Any file with the same name counts as downloaded, whatever its size. In that case the
        // callback fires at once on the current thread and no request is made.
        if (Utils.isFileExist(fileStorageDirectory, fileName)) {
            //Use name to check if it exists in local storage. If present,
            //return locally stored URl
            File file = new File(fileStorageDirectory, fileName);
            itemUri = "file://" + file.getAbsolutePath();
        } else {
            itemUri = null;
        }

        if (itemUri != null) {
            if (videoDownloadedCallback != null) {
                videoDownloadedCallback.onVideoDownloaded(itemUri, index, itemsLength);
            }
        } else {
            // The request runs asynchronously. A failed request skips its item and the chain goes
            // on with the next.
            myWorkoutsService.downloadWorkoutVideo(downloadItem.getFileUrl()).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, final Response<ResponseBody> response) {
                    try {
                        // Defers the blocking copy by two seconds and runs it on a fresh thread,
                        // so the Retrofit callback returns at once.
                        Observable.timer(2000, TimeUnit.MILLISECONDS).subscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread())
                                .subscribe(new Subscriber<Long>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        Log.e("Error", e.getMessage());
                                    }

                                    @Override
                                    public void onNext(Long aLong) {
                                        // The chain moves on after this item whether or not
                                        // storing succeeded.
                                        String exerciseURL = "file://" + storeVideoToLocalStorage(downloadItem.getFileName(), response.body(), downloadItem.getFilePath());
                                        Log.e("Dwnld", exerciseURL);
                                        if (videoDownloadedCallback != null) {
                                            videoDownloadedCallback.onVideoDownloaded(exerciseURL, index, itemsLength);
                                        }
                                    }
                                });
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    if (videoDownloadedCallback != null) {
                        videoDownloadedCallback.onVideoDownloaded(null, index, itemsLength);
                    }
                }
            });
        }
    }

    /**
     * Copies the body to filesDir + directoryName/fileName in 4096-byte chunks and returns the
     * absolute path. Returns null if it fails, and a file it began is deleted, so that no part of a
     * video passes for a stored one. Both streams and the body are closed in every case.
     */
    private String storeVideoToLocalStorage(String fileName, ResponseBody responseBody, String directoryName) {
        InputStream inputStream = null;
        OutputStream fileOutputStream = null;
        String exerciseURL = null;

        try {
            byte[] fileReader = new byte[4096];

            responseBody.contentLength();

            File exerciseFile = null;

            // Called before the output stream opens, because FileOutputStream fails when the
            // parent directory is missing.
            Utils.createDirectory(SolderexApplication.context(), directoryName);

            String fileStorageDirectory = SolderexApplication.context().getFilesDir() + directoryName;

            exerciseFile = new File(fileStorageDirectory, fileName);

            inputStream = responseBody.byteStream();

            fileOutputStream = new FileOutputStream(exerciseFile);
            // Set right after the file opens, so the catch knows which partial file to delete. A
            // failure before this point leaves it null, and nothing is deleted.
            exerciseURL = exerciseFile.getAbsolutePath();
            while (true) {
                int read = inputStream.read(fileReader);

                // -1 marks the end of the stream. A read of 0 bytes just goes round the loop
                // again.
                if (read == -1) {
                    break;
                }

                fileOutputStream.write(fileReader, 0, read);
            }

            fileOutputStream.flush();

        } catch (Exception e) {
            if (exerciseURL != null) {
                new File(exerciseURL).delete();
            }
            exerciseURL = null;
        } finally {
            try {
                if (inputStream != null)
                    inputStream.close();

                if (fileOutputStream != null)
                    fileOutputStream.close();
                if (responseBody != null)
                    responseBody.close();
            } catch (IOException e) {
            }
        }

        return exerciseURL;
    }
}
