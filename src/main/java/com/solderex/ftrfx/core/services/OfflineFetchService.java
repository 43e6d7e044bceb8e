/*
 * Downloads the catalogue parts listed in a start request and saves each one locally for offline
 * use. onStartCommand reads the list of OfflineFetchServiceEnum values, and fetch turns each value
 * into a Retrofit call whose result is wrapped and passed to store. The calls run one after
 * another on an IO thread. store turns the result into a map, writes it through Utils into the
 * database named for that part and remembers the returned id. When the chain ends, by success or
 * by failure, the service stops for that start id.
 */
package com.solderex.ftrfx.core.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.solderex.ftrfx.core.SolderexApplication;
import com.solderex.ftrfx.home.models.workoutv2.UserWorkoutResponse;
import com.solderex.ftrfx.home.models.workoutv2.VideoCategories;
import com.solderex.ftrfx.home.models.workoutv2.VideoCategoryElement;
import com.solderex.ftrfx.home.models.workoutv2.VideoTypeElement;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutV2;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutV2Videos;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutV2s;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutVideoElement;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutVideoTypes;
import com.solderex.ftrfx.home.utils.Constants;
import com.solderex.ftrfx.home.utils.Logger;
import com.solderex.ftrfx.home.utils.Utils;
import com.solderex.ftrfx.splashScreen.services.OfflineServices;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Fetches the catalogue named in the "OFFLINE_FETCH" extra and keeps each part as a document of
 * the local store, so screens can show it without the server. Each document's id is kept in the
 * preference named after its part.
 */
public class OfflineFetchService extends Service {

    /**
     * Each value selects one call in fetch; ALL_USER_WORKOUTS is reached through the default
     * branch.
     */
    public enum OfflineFetchServiceEnum {
        ALL_VIDEOS, ALL_WORKOUTS, ALL_VIDEO_TYPES, ALL_VIDEO_CATEGORIES, ALL_USER_WORKOUTS
    }

    /**
     * Built when the service object is constructed, from the Retrofit client the application sets
     * in its onCreate, which runs before any service is created.
     */
    private final OfflineServices offlineServices = SolderexApplication.retrofit.create(OfflineServices.class);

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    public int onStartCommand(Intent intent, int flags, final int startId) {
        // The extra must be an ArrayList of these values; the cast is unchecked, so a list of
        // another type fails only when an element is used.
        ArrayList<OfflineFetchServiceEnum> parts = intent == null ? null
                : (ArrayList<OfflineFetchServiceEnum>) intent.getSerializableExtra("OFFLINE_FETCH");
        if (parts == null) {
            // stopSelf with startId stops the service only if no later start has arrived, so an
            // earlier request ending does not stop a later one still running.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // concatMap subscribes to each part's call only after the previous one completed, so parts
        // are fetched and saved in list order, and an error ends the chain with the remaining
        // parts skipped; subscribeOn keeps the network and storage work off the main thread.
        Observable.from(parts).concatMap(new Func1<OfflineFetchServiceEnum, Observable<?>>() {
            @Override
            public Observable<?> call(OfflineFetchServiceEnum part) {
                return fetch(part);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {
                stopSelf(startId);
            }

            @Override
            public void onError(Throwable e) {
                // Parts saved before the failure stay saved, and nothing is retried.
                Logger.e("offline fetch failed: " + e.getMessage());
                stopSelf(startId);
            }

            // The document ids that store returns are not needed here.
            @Override
            public void onNext(Object stored) {
            }
        });
        // Not sticky: if the process is killed mid-fetch, the system does not restart the service
        // to finish it.
        return START_NOT_STICKY;
    }

    private Observable<?> fetch(final OfflineFetchServiceEnum part) {
        switch (part) {
            case ALL_VIDEOS:
                return offlineServices.fetchAllVideos().map(new Func1<WorkoutVideoElement[], Object>() {
                    @Override
                    public Object call(WorkoutVideoElement[] videos) {
                        // The array is wrapped in its list class before storing; each branch does
                        // the same except user workouts, which are stored as the response object
                        // itself.
                        return store(part, Constants.allVideosDB, new WorkoutV2Videos(Arrays.asList(videos)));
                    }
                });
            case ALL_WORKOUTS:
                return offlineServices.fetchAllWorkouts().map(new Func1<WorkoutV2[], Object>() {
                    @Override
                    public Object call(WorkoutV2[] workouts) {
                        return store(part, Constants.allWorkoutDB, new WorkoutV2s(Arrays.asList(workouts)));
                    }
                });
            case ALL_VIDEO_TYPES:
                return offlineServices.fetchAllVideoTypes().map(new Func1<VideoTypeElement[], Object>() {
                    @Override
                    public Object call(VideoTypeElement[] types) {
                        return store(part, Constants.allVideoTypesDB, new WorkoutVideoTypes(Arrays.asList(types)));
                    }
                });
            case ALL_VIDEO_CATEGORIES:
                return offlineServices.fetchAllVideoCategories().map(new Func1<VideoCategoryElement[], Object>() {
                    @Override
                    public Object call(VideoCategoryElement[] categories) {
                        return store(part, Constants.allVideoCategoriesDB, new VideoCategories(Arrays.asList(categories)));
                    }
                });
            // Reached by ALL_USER_WORKOUTS and by any value added to the enum without its own
            // case.
            default:
                return offlineServices.fetchAllUserWorkouts().map(new Func1<UserWorkoutResponse, Object>() {
                    @Override
                    public Object call(UserWorkoutResponse userWorkouts) {
                        return store(part, Constants.userWorkoutDBDB, userWorkouts);
                    }
                });
        }
    }

    /**
     * Runs on the IO thread inside map. The id saved for this part by the previous run, null the
     * first time, goes to Utils.createCBDocument with the document turned into a Map by
     * Utils.objectMapper; the id that comes back replaces the saved one and is passed again on the
     * next run.
     */
    @SuppressWarnings("unchecked")
    private String store(OfflineFetchServiceEnum part, String database, Object document) {
        String documentId = Utils.createCBDocument(Utils.getCBDatabase(this, database),
                Utils.readPreferenceData(this, part.name(), null), Utils.objectMapper.convertValue(document, Map.class));
        Utils.savePreferenceData(this, part.name(), documentId);
        return documentId;
    }
}
