/*
 * Loads catalogue.json from the class path, puts the server address in place of each {host}, and
 * records every /media/ path that follows that address so hasMedia can tell which media requests
 * name a catalogue file. The parsed lists are then indexed by their _id.$oid in insertion-ordered
 * maps. Each plan is completed in place with each group's workoutType and its flatAlgo, which
 * needs the workouts already indexed, as the constructor's order ensures. Lookups by a null id
 * give null, and placeholderPng and placeholderBytes build file content from a name alone.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

/**
 * The seed catalogue (catalogue.json beside this class): video types and categories, trainers,
 * videos, workouts, plans, payment options and songs, in the shapes of the app's models. Its
 * media URLs name "{host}", replaced at load by the server's own address, and the server makes
 * the placeholder files for them.
 */
final class Catalogue {
    final List<JsonObject> videoTypes;
    final List<JsonObject> videoCategories;
    final List<JsonObject> videos;
    final List<JsonObject> workouts;
    final List<JsonObject> songs;
    final String beginnersPlanId;
    private final Map<String, JsonObject> trainers = new LinkedHashMap<>();
    private final Map<String, JsonObject> videoById = new LinkedHashMap<>();
    private final Map<String, JsonObject> workoutById = new LinkedHashMap<>();
    private final Map<String, JsonObject> planById = new LinkedHashMap<>();
    private final Map<String, JsonObject> optionById = new LinkedHashMap<>();
    private final Set<String> mediaPaths = new HashSet<>();

    Catalogue(String host) throws IOException {
        String text = read("catalogue.json").replace("{host}", host);
        Matcher m = Pattern.compile(Pattern.quote(host) + "(/media/[^\"?]+)").matcher(text);
        while (m.find()) {
            mediaPaths.add(m.group(1));
        }
        JsonObject root = Json.parse(text);
        videoTypes = list(root, "videoTypes");
        videoCategories = list(root, "videoCategories");
        videos = list(root, "videos");
        workouts = list(root, "workouts");
        songs = list(root, "songs");
        beginnersPlanId = Json.str(root, "beginnersPlan");
        for (JsonObject t : list(root, "trainers")) {
            trainers.put(Json.idOf(t), t);
        }
        for (JsonObject v : videos) {
            videoById.put(Json.idOf(v), v);
        }
        for (JsonObject w : workouts) {
            workoutById.put(Json.idOf(w), w);
        }
        for (JsonObject p : list(root, "plans")) {
            planById.put(Json.idOf(p), completePlan(p));
        }
        for (JsonObject o : list(root, "paymentAmountOptions")) {
            optionById.put(Json.idOf(o), o);
        }
    }

    JsonObject workout(String id) {
        return id == null ? null : workoutById.get(id);
    }

    JsonObject plan(String id) {
        return id == null ? null : planById.get(id);
    }

    Iterable<JsonObject> plans() {
        return planById.values();
    }

    JsonObject paymentOption(String id) {
        return id == null ? null : optionById.get(id);
    }

    Iterable<JsonObject> paymentOptions() {
        return optionById.values();
    }

    static boolean isFree(JsonObject workout) {
        return "FREE".equals(Json.str(workout, "workoutSubscriptionType"));
    }

    /** The points a workout (workoutCost) or a plan (planCost) costs. */
    static int cost(JsonObject workoutOrPlan) {
        JsonObject cost = workoutOrPlan.has("planCost") ? Json.child(workoutOrPlan, "planCost") : Json.child(workoutOrPlan, "workoutCost");
        return Json.integer(cost, "value", 0);
    }

    static boolean isOrdered(JsonObject plan) {
        return "ORDERED".equals(Json.str(plan, "ordered"));
    }

    static List<String> flatAlgo(JsonObject plan) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : Json.array(plan, "flatAlgo")) {
            ids.add(e.getAsString());
        }
        return ids;
    }

    /** Distinct video ids of a workout, in order. */
    Set<String> videoIdsOf(JsonObject workout) {
        Set<String> ids = new LinkedHashSet<>();
        for (JsonElement e : Json.array(workout, "workoutVideos")) {
            ids.add(Json.str(e.getAsJsonObject(), "videoId"));
        }
        return ids;
    }

    List<JsonObject> videosOf(Iterable<String> workoutIds) {
        Set<String> ids = new LinkedHashSet<>();
        for (String workoutId : workoutIds) {
            ids.addAll(videoIdsOf(workout(workoutId)));
        }
        List<JsonObject> out = new ArrayList<>();
        for (String id : ids) {
            out.add(videoById.get(id));
        }
        return out;
    }

    /** The CreatedByElement of a trainer: {fullName, userId}. */
    JsonObject createdBy(String trainerId) {
        JsonObject t = trainers.get(trainerId);
        return t == null ? null : Json.obj("fullName", Json.str(t, "fullName"), "userId", Json.oid(trainerId));
    }

    /**
     * A workout in the older Workout shape the plan screens read: each entry carries its whole
     * video (Exercise) with its type and categories as objects.
     */
    JsonObject legacyWorkout(String id) {
        JsonObject w = workout(id);
        JsonArray entries = new JsonArray();
        for (JsonElement e : Json.array(w, "workoutVideos")) {
            JsonObject entry = e.getAsJsonObject();
            JsonObject v = videoById.get(Json.str(entry, "videoId"));
            JsonArray categories = new JsonArray();
            for (JsonElement c : Json.array(v, "videoCategories")) {
                categories.add(find(videoCategories, c.getAsString()));
            }
            JsonObject exercise = Json.obj("_id", v.get("_id"), "videoName", Json.str(v, "videoName"),
                    "videoCategories", categories, "videoType", find(videoTypes, Json.str(v, "videoType")),
                    "instructions", v.get("instructions"), "met", v.get("met"), "videoRating", v.get("videoRating"),
                    "videoUrl", Json.str(v, "videoUrl"), "videoFormats", v.get("videoFormats"));
            entries.add(Json.obj("video", exercise, "videoPlayTime", Json.str(entry, "videoPlayTime")));
        }
        return Json.obj("_id", w.get("_id"), "workoutName", Json.str(w, "workoutName"),
                "workoutDescription", Json.str(w, "workoutDescription"), "workoutThumbnail", Json.str(w, "workoutThumbnail"),
                "workoutVideos", entries, "workoutType", w.get("workoutType"), "workoutLevel", w.get("workoutLevel"),
                "workoutRating", w.get("workoutRating"), "workoutRatingByNoOfUsers", w.get("workoutRatingByNoOfUsers"));
    }

    boolean hasMedia(String path) {
        return mediaPaths.contains(path);
    }

    /** A small solid-colour PNG; the colour follows the name, so each picture keeps its own. */
    static byte[] placeholderPng(String name) throws IOException {
        float hue = (name.hashCode() & 0xffff) / 65536f;
        int rgb = Color.HSBtoRGB(hue, 0.55f, 0.8f);
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    /** Videos and songs are a few bytes: nothing here plays them, they are only fetched and kept. */
    static byte[] placeholderBytes(String name) {
        return ("placeholder " + name + "\n").getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Fills what a plan's algo implies: each group entry's workoutType from its workout, the
     * flat order of workout ids and, for ordered plans, their number.
     */
    private JsonObject completePlan(JsonObject plan) {
        JsonArray flat = new JsonArray();
        for (JsonElement algo : Json.array(plan, "algo")) {
            for (JsonElement g : Json.array(algo.getAsJsonObject(), "workoutGroup")) {
                JsonObject group = g.getAsJsonObject();
                group.add("workoutType", workout(Json.str(group, "workoutId")).get("workoutType"));
                flat.add(group.get("workoutId"));
            }
        }
        plan.add("flatAlgo", flat);
        if (isOrdered(plan)) {
            plan.addProperty("numberOfWorkouts", flat.size());
        }
        return plan;
    }

    private static JsonObject find(List<JsonObject> items, String id) {
        for (JsonObject item : items) {
            if (Json.idOf(item).equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static List<JsonObject> list(JsonObject root, String key) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : Json.array(root, key)) {
            out.add(e.getAsJsonObject());
        }
        return out;
    }

    private static String read(String resource) throws IOException {
        InputStream in = Catalogue.class.getResourceAsStream(resource);
        if (in == null) {
            throw new IOException("stubserver/" + resource + " is not on the class path");
        }
        try {
            return new String(StubServer.readAll(in), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
