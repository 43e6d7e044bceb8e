package com.solderex.ftrfx.home.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.solderex.ftrfx.R;
import com.solderex.ftrfx.core.SolderexApplication;
import com.solderex.ftrfx.core.services.OfflineFetchService.OfflineFetchServiceEnum;
import com.solderex.ftrfx.home.models.workoutv2.VideoCategories;
import com.solderex.ftrfx.home.models.workoutv2.VideoCategoryElement;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutV2;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutV2Videos;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutV2s;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutVideoElement;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutVideoTypes;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutVideoV2;
import com.solderex.ftrfx.home.models.workoutv2.response.UserRecommendedWorkoutResponse;
import com.solderex.ftrfx.home.services.SolderexUserService;

import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import okhttp3.ResponseBody;
import retrofit2.Response;
import retrofit2.adapter.rxjava.HttpException;

/**
 * Helpers shared by every screen: preferences, fonts, progress and snackbar messages, analytics,
 * files and the local document store.
 */
public class Utils {

    public static Gson gson = new Gson();

    /**
     * Documents are written from whole models, getters included, so a model read back may meet
     * keys it has no setter for.
     */
    public static ObjectMapper objectMapper = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private static final String PREFERENCES = "SOLDEREX_PREFERENCES";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }

    public static String readPreferenceData(Context context, String key, String defaultValue) {
        return preferences(context).getString(key, defaultValue);
    }

    public static void savePreferenceData(Context context, String key, String value) {
        preferences(context).edit().putString(key, value).apply();
    }

    public static boolean readPreferenceData(Context context, String key, boolean defaultValue) {
        return preferences(context).getBoolean(key, defaultValue);
    }

    public static void savePreferenceData(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).apply();
    }

    public static int readPreferenceData(Context context, String key, int defaultValue) {
        return preferences(context).getInt(key, defaultValue);
    }

    public static void savePreferenceData(Context context, String key, int value) {
        preferences(context).edit().putInt(key, value).apply();
    }

    /**
     * A model saved as Gson JSON (the cached user and fitness profile), read back as type.
     */
    public static Object readPreferenceData(Context context, String key, Object defaultValue, Class<?> type) {
        String json = preferences(context).getString(key, null);
        return json == null ? defaultValue : gson.fromJson(json, type);
    }

    public static void deletePreferenceData(Context context, String key) {
        preferences(context).edit().remove(key).apply();
    }

    /**
     * fontName is an asset path (the font_style setting) or a family name such as "serif".
     */
    public static void changeCustomFont(Context context, View[] views, String fontName) {
        changeCustomFont(context, views, fontName, Typeface.NORMAL);
    }

    public static void changeCustomFont(Context context, View[] views, String fontName, int style) {
        Typeface typeface = fontName.endsWith(".ttf")
                ? Typeface.createFromAsset(context.getAssets(), fontName)
                : Typeface.create(fontName, Typeface.NORMAL);
        for (View view : views) {
            // Buttons and edit texts are text views too; views a layout lacks are null.
            if (view instanceof TextView) {
                ((TextView) view).setTypeface(typeface, style);
            }
        }
    }

    /**
     * No analytics service is joined: events go to the app's log.
     */
    public static void amplitudeAnalytics(String event, String key, String value) {
        Logger.i("event " + event + " " + key + "=" + value);
    }

    public static void firebaseAnalytics(String event, String key, String value) {
        Logger.i("event " + event + " " + key + "=" + value);
    }

    public static void firebaseAnalytics(String event, Bundle bundle) {
        Logger.i("event " + event + " " + bundle);
    }

    public static void amplitudeEvent(String event, JSONObject properties) {
        Logger.i("event " + event + " " + properties);
    }

    public static void generateProgressBar(Context context, String title, String message, ProgressDialog progressDialog) {
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgressBar(Context context, ProgressDialog progressDialog) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static void showSnakeBar(View view, String title, String message) {
        Snackbar.make(view, title + " " + message, Snackbar.LENGTH_LONG).show();
    }

    public static void InternetCheckSnackbar(Activity activity) {
        showSnakeBar(activity.findViewById(android.R.id.content), activity.getString(R.string.snakebar_error),
                activity.getString(R.string.please_check_internet_connectivity));
    }

    public static boolean internetConnectionCheck(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * A failed server call: logged, and told on the screen when there is one (callers may hold
     * only the application context). An HTTP answer means the server refused; anything else is
     * the connection.
     */
    public static void onError(Throwable e, Context context) {
        Logger.e("request failed: " + e);
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        if (e instanceof HttpException) {
            showSnakeBar(activity.findViewById(android.R.id.content), activity.getString(R.string.snakebar_error),
                    activity.getString(R.string.snakebar_error_status));
        } else {
            InternetCheckSnackbar(activity);
        }
    }

    /**
     * True when the app's server answers at all: workout videos come from it, so a network that
     * cannot reach it is no use for a workout.
     */
    public static class InternetCheckTask extends AsyncTask<Context, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Context... params) {
            HttpURLConnection connection = null;
            try {
                connection = (HttpURLConnection) new URL(params[0].getString(R.string.base_url)).openConnection();
                // The caller hears the answer within six seconds.
                connection.setConnectTimeout(3000);
                connection.setReadTimeout(3000);
                connection.getResponseCode();
                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }
        }
    }

    /**
     * The words after the first name, joined back into the last name.
     */
    public static String splitName(String[] names) {
        StringBuilder lastName = new StringBuilder();
        for (String name : names) {
            lastName.append(name).append(" ");
        }
        return lastName.toString().trim();
    }

    /**
     * Whole years from the date of birth to today.
     */
    public static int calculateAge(Date dob) {
        Calendar birth = Calendar.getInstance();
        birth.setTime(dob);
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (today.get(Calendar.DAY_OF_YEAR) < birth.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        return age;
    }

    public static boolean isFileExist(String directory, String fileName) {
        return new File(directory, fileName).exists();
    }

    /**
     * relativeDirectory lies under the app's files directory; callers write it with and without a
     * leading separator.
     */
    public static void createDirectory(Context context, String relativeDirectory) {
        new File(context.getFilesDir(), relativeDirectory).mkdirs();
    }

    /**
     * The file's text, or null when it is missing or unreadable.
     */
    public static String readTxtFile(Context context, String fileName, String directory) {
        File file = new File(directory, fileName);
        if (!file.exists()) {
            return null;
        }
        try {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            copy(new FileInputStream(file), text);
            return text.toString("UTF-8");
        } catch (IOException e) {
            Logger.e("file not read: " + e.getMessage());
            return null;
        }
    }

    /**
     * Writes json as fileName in relativeDirectory under the app's files directory, replacing
     * what was there.
     */
    public static void saveData(Context context, String json, String relativeDirectory, String fileName) {
        createDirectory(context, relativeDirectory);
        try {
            copy(new ByteArrayInputStream(json.getBytes("UTF-8")),
                    new FileOutputStream(new File(new File(context.getFilesDir(), relativeDirectory), fileName)));
        } catch (IOException e) {
            Logger.e("file not saved: " + e.getMessage());
        }
    }

    public static void copyInputStreamToFile(InputStream in, File file) {
        try {
            copy(in, new FileOutputStream(file));
        } catch (IOException e) {
            Logger.e("file not saved: " + e.getMessage());
        }
    }

    private static void copy(InputStream in, OutputStream out) throws IOException {
        try {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    private static final String THUMBNAIL_DIRECTORY = "/offline/workout/thumbnail";

    /**
     * Stores a thumbnail as files/offline/workout/thumbnail/fileName for the next time it is shown;
     * callers show the remote picture meanwhile, so this runs in the background.
     */
    public static void downloadWorkoutThumbnail(final Context context, final SolderexUserService service,
                                                final String url, final String fileName) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Response<ResponseBody> response = service.fetchWorkoutThumbnail(url).execute();
                    if (!response.isSuccessful()) {
                        Logger.e("thumbnail " + url + ": " + response.code());
                        return;
                    }
                    createDirectory(context, THUMBNAIL_DIRECTORY);
                    File directory = new File(context.getFilesDir(), THUMBNAIL_DIRECTORY);
                    // Written under another name first: screens take any file of this name for a
                    // whole picture.
                    File part = new File(directory, fileName + ".part");
                    copy(response.body().byteStream(), new FileOutputStream(part));
                    part.renameTo(new File(directory, fileName));
                } catch (Exception e) {
                    // A thumbnail that cannot be had must not end the app from this thread.
                    Logger.e("thumbnail " + url + " not saved: " + e);
                }
            }
        }).start();
    }

    /**
     * Fetched afresh each time: a new picture comes at the user's same address, and a picture
     * Glide had kept would go back into its cache when the view drops it.
     */
    public static void loadUserProfilePic(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).asBitmap().skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
                .transform(new CircleTransformation(context)).into(imageView);
    }

    /**
     * Forgets the pictures Glide keeps, so a new avatar at the old address is fetched again. Glide
     * clears its memory on the main thread and its disk cache only off it.
     */
    public static void clearGlideCache(final Context context) {
        Glide.get(context).clearMemory();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
    }

    /**
     * A copy that shares nothing with the original, so a screen may change it freely. Callers pass
     * Serializable models (and a Calendar).
     */
    public static Object deepClone(Object object) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(object);
            out.close();
            return new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalArgumentException("cannot copy " + object, e);
        }
    }

    /**
     * Lower-case hex MD5 of text; it makes a workout's feedback id.
     */
    public static String md5Encrypt(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException | IOException e) {
            // Every Java platform has MD5 and UTF-8.
            throw new IllegalStateException(e);
        }
    }

    /**
     * True when one of this app's activities is in front, so a push or reminder need not show a
     * notification.
     */
    public static class ForegroundCheckTask extends AsyncTask<Context, Void, Boolean> {

        @Override
        protected Boolean doInBackground(Context... params) {
            Context context = params[0].getApplicationContext();
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            if (processes == null) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                        && process.processName.equals(context.getPackageName())) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * The local document store: one table per database name, each document a JSON text under its
     * id, in one SQLite file of the app.
     */
    public static class CBDatabase {
        final SQLiteDatabase database;
        final String table;

        CBDatabase(SQLiteDatabase database, String table) {
            this.database = database;
            this.table = table;
        }
    }

    private static SQLiteDatabase documentStore;

    public static synchronized CBDatabase getCBDatabase(Context context, String name) {
        String path = context.getDatabasePath("documents.db").getPath();
        if (documentStore == null || !documentStore.isOpen() || !documentStore.getPath().equals(path)) {
            documentStore = context.getApplicationContext().openOrCreateDatabase("documents.db", Context.MODE_PRIVATE, null);
        }
        documentStore.execSQL("CREATE TABLE IF NOT EXISTS \"" + name + "\" (id TEXT PRIMARY KEY, json TEXT NOT NULL)");
        return new CBDatabase(documentStore, name);
    }

    /**
     * Writes the document under id, or under a new id when id is null, and returns the id.
     */
    public static String createCBDocument(CBDatabase db, String id, Map<String, Object> properties) {
        String documentId = id != null ? id : UUID.randomUUID().toString();
        try {
            ContentValues values = new ContentValues();
            values.put("id", documentId);
            values.put("json", objectMapper.writeValueAsString(properties));
            db.database.insertWithOnConflict("\"" + db.table + "\"", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        } catch (IOException e) {
            Logger.e("document not saved: " + e.getMessage());
        }
        return documentId;
    }

    /**
     * The document's properties as a map, or null when there is no such document.
     */
    public static Object getCBDocument(CBDatabase db, String id) {
        if (id == null) {
            return null;
        }
        Cursor cursor = db.database.query("\"" + db.table + "\"", new String[]{"json"}, "id = ?", new String[]{id}, null, null, null);
        try {
            return cursor.moveToFirst() ? objectMapper.readValue(cursor.getString(0), Map.class) : null;
        } catch (IOException e) {
            Logger.e("document not read: " + e.getMessage());
            return null;
        } finally {
            cursor.close();
        }
    }

    /**
     * A part of the catalogue that OfflineFetchService keeps, or null before it has been fetched.
     */
    private static <T> T readCatalogue(Context context, OfflineFetchServiceEnum part, String database, Class<T> type) {
        Object document = getCBDocument(getCBDatabase(context, database), readPreferenceData(context, part.name(), null));
        return document == null ? null : objectMapper.convertValue(document, type);
    }

    private static WorkoutV2 findWorkout(Context context, String workoutId) {
        WorkoutV2s workouts = readCatalogue(context, OfflineFetchServiceEnum.ALL_WORKOUTS, Constants.allWorkoutDB, WorkoutV2s.class);
        if (workouts == null || workouts.getWorkouts() == null || workoutId == null) {
            return null;
        }
        for (WorkoutV2 workout : workouts.getWorkouts()) {
            if (workout.get_id() != null && workoutId.equals(workout.get_id().get$oid())) {
                return workout;
            }
        }
        return null;
    }

    /**
     * The workout's videos from the catalogue, each once, in the order the workout plays them; null
     * when the workout or one of its videos is not in the catalogue.
     */
    public static List<WorkoutVideoElement> getVideos(Context context, String workoutId) {
        WorkoutV2 workout = findWorkout(context, workoutId);
        WorkoutV2Videos videos = readCatalogue(context, OfflineFetchServiceEnum.ALL_VIDEOS, Constants.allVideosDB, WorkoutV2Videos.class);
        if (workout == null || workout.getWorkoutVideos() == null || videos == null || videos.getWorkoutVideoElementList() == null) {
            return null;
        }
        Map<String, WorkoutVideoElement> videosById = new HashMap<>();
        for (WorkoutVideoElement video : videos.getWorkoutVideoElementList()) {
            videosById.put(video.get_id().get$oid(), video);
        }
        // An ArrayList: the player hands it on as a Parcelable list.
        ArrayList<WorkoutVideoElement> workoutVideos = new ArrayList<>();
        // A video the workout plays twice (a rest) is listed once: the ids tell what is in already.
        Set<String> listed = new HashSet<>();
        for (WorkoutVideoV2 entry : workout.getWorkoutVideos()) {
            WorkoutVideoElement video = videosById.get(entry.getVideoid());
            if (video == null) {
                return null;
            }
            if (listed.add(entry.getVideoid())) {
                workoutVideos.add(video);
            }
        }
        return workoutVideos;
    }

    /**
     * The recommended-workout answer for this workout, built from the catalogue so the next workout
     * shows without the server; null when the catalogue cannot give all of it, since My Workout
     * needs every video and their types.
     */
    public static UserRecommendedWorkoutResponse getNextRecommWorkoutByID(Context context, String workoutId) {
        WorkoutV2 workout = findWorkout(context, workoutId);
        List<WorkoutVideoElement> videos = getVideos(context, workoutId);
        WorkoutVideoTypes types = readCatalogue(context, OfflineFetchServiceEnum.ALL_VIDEO_TYPES, Constants.allVideoTypesDB, WorkoutVideoTypes.class);
        if (workout == null || videos == null || types == null || types.getVideoTypes() == null) {
            return null;
        }
        VideoCategories categories = readCatalogue(context, OfflineFetchServiceEnum.ALL_VIDEO_CATEGORIES, Constants.allVideoCategoriesDB, VideoCategories.class);
        List<VideoCategoryElement> categoryList = categories == null || categories.getVideoCategoryElementList() == null
                ? Collections.<VideoCategoryElement>emptyList() : categories.getVideoCategoryElementList();
        return new UserRecommendedWorkoutResponse(workout, videos, categoryList, types.getVideoTypes(), null);
    }

    /**
     * The workout's name from the catalogue, or "" when it is not there.
     */
    public static String getWorkoutName(String workoutId) {
        WorkoutV2 workout = findWorkout(SolderexApplication.context(), workoutId);
        return workout == null ? "" : workout.getWorkoutName();
    }
}
