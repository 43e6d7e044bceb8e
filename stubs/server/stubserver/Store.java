/*
 * Keeps every account, login token, fitness profile, workout log, plan challenge and payment in
 * memory and applies the request rules to them. Every non-private method is synchronized on this
 * one object, so calls from separate request threads run one at a time. Requests the rules refuse
 * throw Fail with a status and message, while purchase and payment refusals come back as ordinary
 * replies carrying an error code. Tokens map to account ids. Several calls re-run recommend, which
 * can add the chosen workout to the user's list.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.Account.Assigned;
import stubserver.Account.Challenge;
import stubserver.Account.Payment;
import stubserver.Account.Profile;
import stubserver.Account.Progress;

/**
 * The server's state and rules: accounts and tokens, fitness profiles, progress, workouts,
 * purchases, plans and payments. Every reply is built from this state. One lock for all of it.
 */
final class Store {
    /** Enough to unlock the cheaper premium workout or plan, not the dearer ones. */
    static final int STARTING_POINTS = 100;
    /** Weight used for calories when the user has no fitness profile yet. */
    static final int DEFAULT_WEIGHT_KG = 70;

    final Catalogue catalogue;
    private final String host;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, String> tokens = new HashMap<>();

    /** A request the rules refuse: the status and message the client gets. */
    static final class Fail extends RuntimeException {
        final int status;

        Fail(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    Store(Catalogue catalogue, String host) {
        this.catalogue = catalogue;
        this.host = host;
    }

    synchronized Account byToken(String token) {
        String id = token == null ? null : tokens.get(token);
        return id == null ? null : accounts.get(id);
    }

    // Accounts

    synchronized JsonObject signUp(JsonObject form) {
        String email = normalEmail(Json.str(form, "email"));
        String password = Json.str(form, "password");
        if (email.isEmpty() || password == null || password.isEmpty()) {
            throw new Fail(400, "Email and password are required");
        }
        if (byEmail(email) != null) {
            throw new Fail(409, "An account with this email exists");
        }
        Account a = newAccount(Json.str(form, "firstName"), Json.str(form, "lastName"));
        a.email = email;
        a.providerId = "credentials";
        a.providerKey = email;
        String mobileNo = Json.str(form, "mobileNo");
        a.mobileNo = mobileNo == null ? "" : mobileNo;
        setPassword(a, password);
        return Json.obj("token", newToken(a));
    }

    synchronized JsonObject signIn(JsonObject form) {
        Account a = byEmail(normalEmail(Json.str(form, "email")));
        if (a == null) {
            throw new Fail(401, "Incorrect Email");
        }
        if (a.passwordHash == null || !a.passwordHash.equals(hash(a.salt, Json.str(form, "password")))) {
            throw new Fail(401, "Incorrect Password");
        }
        registerDevice(a, Json.child(form, "userDeviceModel"));
        return Json.obj("token", newToken(a), "userInfo", user(a));
    }

    /**
     * Facebook can't be asked who the token belongs to here, so the access token itself is the
     * account's provider key: the same token signs in the same account.
     */
    synchronized JsonObject facebook(JsonObject form) {
        String accessToken = Json.str(form, "accessToken");
        if (accessToken == null || accessToken.isEmpty()) {
            throw new Fail(401, "Facebook sign-in failed");
        }
        Account a = null;
        for (Account candidate : accounts.values()) {
            if ("facebook".equals(candidate.providerId) && accessToken.equals(candidate.providerKey)) {
                a = candidate;
            }
        }
        if (a == null) {
            a = newAccount("Facebook", "User");
            a.email = "";
            a.providerId = "facebook";
            a.providerKey = accessToken;
        }
        registerDevice(a, Json.child(form, "userDeviceModel"));
        return Json.obj("token", newToken(a), "userInfo", user(a));
    }

    /** Records a reset token; no mail leaves this machine. */
    synchronized JsonObject requestPasswordReset(JsonObject form) {
        Account a = byEmail(normalEmail(Json.str(form, "email")));
        if (a == null) {
            throw new Fail(404, "No account with this email");
        }
        a.resetToken = hex(16);
        return Json.obj("message", "Password reset link sent to " + a.email);
    }

    synchronized JsonObject signOut(String token) {
        tokens.remove(token);
        return Json.obj("message", "Signed out");
    }

    synchronized JsonObject user(Account a) {
        return Json.obj("_id", Json.oid(a.id), "userID", a.id, "fullName", a.fullName(), "email", a.email,
                "mobileNo", a.mobileNo, "avatarURL", avatarUrl(a), "solderexPoints", a.points,
                "challengeId", a.active == null ? "" : a.active.planId,
                "fitnessStats", a.profile == null ? "" : a.profile.id,
                "loginInfo", Json.obj("providerID", a.providerId, "providerKey", a.providerKey),
                // UserRole USER; AccountType PREMIUM once something was bought; AccountStatus OPEN after the wizard
                "userRole", "2", "accountType", a.purchased.isEmpty() ? "0" : "1",
                "accountStatus", a.profile == null ? "1" : "2");
    }

    synchronized JsonObject updatePassword(Account a, JsonObject body) {
        if (a.passwordHash == null || !a.passwordHash.equals(hash(a.salt, Json.str(body, "oldPassword")))) {
            throw new Fail(400, "Incorrect Password");
        }
        String newPassword = Json.str(body, "newPassword");
        if (newPassword == null || newPassword.length() < 8) {
            throw new Fail(400, "The new password needs at least 8 characters");
        }
        setPassword(a, newPassword);
        return Json.obj("message", "Password updated");
    }

    synchronized JsonObject updateProfile(Account a, JsonObject body) {
        String first = Json.str(body, "firstName");
        if (first == null || first.trim().isEmpty()) {
            throw new Fail(400, "A name is required");
        }
        a.firstName = first.trim();
        String last = Json.str(body, "lastName");
        a.lastName = last == null ? "" : last.trim();
        String mobileNo = Json.str(body, "mobileNo");
        if (mobileNo != null) {
            a.mobileNo = mobileNo.trim();
        }
        return user(a);
    }

    synchronized JsonObject updateContact(Account a, JsonObject body) {
        String number = Json.str(body, "updatedContactNumber");
        if (number == null || number.trim().isEmpty()) {
            throw new Fail(400, "A contact number is required");
        }
        a.mobileNo = number.trim();
        return Json.obj("mobileNo", a.mobileNo);
    }

    synchronized JsonObject setAvatar(Account a, byte[] picture) {
        if (picture == null || picture.length == 0) {
            throw new Fail(400, "No picture in the upload");
        }
        a.avatar = picture;
        return Json.obj("avatarURL", avatarUrl(a));
    }

    /**
     * The picture behind a user's avatar URL (file "<user id>.jpg"): the last upload, empty before
     * any; null when no user has that file.
     */
    synchronized byte[] avatar(String file) {
        for (Account a : accounts.values()) {
            if (file.equals(a.id + ".jpg")) {
                return a.avatar == null ? new byte[0] : a.avatar;
            }
        }
        return null;
    }

    synchronized JsonObject putDevice(Account a, JsonObject device) {
        return Json.obj("registered", registerDevice(a, device));
    }

    synchronized JsonObject removeDevice(Account a, String deviceId) {
        return Json.obj("removed", a.devices.remove(deviceId));
    }

    // Fitness

    synchronized JsonObject saveWizard(Account a, JsonObject wizard) {
        JsonObject height = Json.child(wizard, "height");
        JsonObject weight = Json.child(wizard, "weight");
        Profile p = new Profile(hex(12));
        p.foot = Json.integer(height, "foot", 0);
        p.inches = Json.integer(height, "inches", 0);
        p.weightKg = Json.integer(weight, "value", 0);
        p.gender = Json.str(wizard, "gender");
        p.dob = Json.lng(wizard, "dob", 0);
        p.fitnessGoal = Json.str(wizard, "fitnessGoal");
        p.workoutFrequency = Json.str(wizard, "workoutFrequency");
        checkProfile(p);
        p.initialLevel = Fitness.initialLevel(p.workoutFrequency);
        p.currentLevel = Json.copy(p.initialLevel);
        a.profile = p;
        recommend(a);
        return Json.obj("message", "Fitness profile saved", "fitnessStats", p.id);
    }

    /** The profile screen's edit: every value is replaced, and the target weight is the user's own. */
    synchronized JsonObject updateFitness(Account a, JsonObject update) {
        JsonObject height = Json.child(update, "height");
        Profile p = new Profile(a.profile == null ? hex(12) : a.profile.id);
        p.foot = Json.integer(height, "foot", 0);
        p.inches = Json.integer(height, "inches", 0);
        p.weightKg = Json.integer(Json.child(update, "currentWeight"), "value", 0);
        p.targetWeightKg = Json.integer(Json.child(update, "targetWeight"), "value", 0);
        p.gender = Json.str(update, "gender");
        p.dob = Json.lng(update, "dob", 0);
        p.fitnessGoal = Json.str(update, "fitnessGoal");
        p.workoutFrequency = Json.str(update, "workoutFrequency");
        checkProfile(p);
        p.initialLevel = a.profile == null ? Fitness.initialLevel(p.workoutFrequency) : a.profile.initialLevel;
        p.currentLevel = a.profile == null ? Json.copy(p.initialLevel) : a.profile.currentLevel;
        a.profile = p;
        return fitness(a);
    }

    synchronized JsonObject fitness(Account a) {
        Profile p = requireProfile(a);
        double metres = Fitness.heightMetres(p.foot, p.inches);
        int target = p.targetWeightKg > 0 ? p.targetWeightKg : Fitness.targetWeight(p.fitnessGoal, p.weightKg, metres);
        double months = Fitness.estimatedMonths(p.weightKg, target);
        double calories = 0;
        long time = 0;
        for (Progress progress : a.progress) {
            calories += progress.calories;
            time += progress.workoutTime;
        }
        Progress latest = a.progress.isEmpty() ? null : a.progress.get(a.progress.size() - 1);
        return Json.obj("height", Json.obj("foot", p.foot, "inches", p.inches),
                "weight", Json.obj("value", p.weightKg, "unit", "Kg"),
                "caloriesBurnt", Fitness.round1(calories),
                "userLatestProgressState", latest == null ? "" : latest.id,
                "totalWorkoutCompleted", a.progress.size(), "totalWorkoutTime", time,
                "workoutFrequency", p.workoutFrequency, "fitnessGoal", p.fitnessGoal, "dob", p.dob, "gender", p.gender,
                "initialWorkoutLevel", p.initialLevel, "currentWorkoutLevel", p.currentLevel,
                "targetStatement", Fitness.targetStatement(p.weightKg, target, months),
                "additionalStatement", Fitness.additionalStatement(p.workoutFrequency),
                "targetWeight", Json.obj("value", target, "unit", "Kg"),
                "currentBMI", Fitness.bmi(p.weightKg, metres), "targetBMI", Fitness.bmi(target, metres),
                "estimatedTimeInMonths", months);
    }

    // Progress

    /** The latest n logs, newest first. */
    synchronized JsonArray progressLog(Account a, int n) {
        if (n < 0) {
            throw new Fail(400, "The number of records can't be negative");
        }
        List<JsonObject> out = new ArrayList<>();
        for (int i = a.progress.size() - 1; i >= 0 && out.size() < n; i--) {
            out.add(progressJson(a, a.progress.get(i)));
        }
        return Json.arr(out);
    }

    /** The logs newer than the given one, newest first: what a client holding that one lacks. */
    synchronized JsonArray progressAfter(Account a, String progressId) {
        Progress since = progress(a, progressId);
        if (since == null) {
            throw new Fail(404, "No such progress");
        }
        List<JsonObject> out = new ArrayList<>();
        for (int i = a.progress.size() - 1; i >= 0 && a.progress.get(i) != since; i--) {
            out.add(progressJson(a, a.progress.get(i)));
        }
        return Json.arr(out);
    }

    /** Logs from the start of month `from` to the end of month `to`, both counted from this month (0). */
    synchronized JsonArray progressOfMonths(Account a, int from, int to) {
        if (from > to) {
            throw new Fail(400, "from must not be after to");
        }
        long start = monthStart(from);
        long end = monthStart(to + 1);
        List<JsonObject> out = new ArrayList<>();
        for (int i = a.progress.size() - 1; i >= 0; i--) {
            Progress p = a.progress.get(i);
            if (p.timestamp >= start && p.timestamp < end) {
                out.add(progressJson(a, p));
            }
        }
        return Json.arr(out);
    }

    // Workouts

    synchronized JsonObject userWorkouts(Account a) {
        String recommended = recommend(a);
        JsonArray free = new JsonArray();
        JsonArray bought = new JsonArray();
        Set<String> ids = new LinkedHashSet<>();
        for (Assigned w : a.userWorkouts) {
            free.add(userWorkoutElement(w, w.workoutId.equals(recommended)));
            ids.add(w.workoutId);
        }
        for (Assigned w : a.purchased) {
            bought.add(userWorkoutElement(w, false));
            ids.add(w.workoutId);
        }
        JsonArray workouts = new JsonArray();
        Set<String> trainers = new LinkedHashSet<>();
        for (String id : ids) {
            JsonObject w = workoutV2(a, catalogue.workout(id));
            w.addProperty("isRecommended", id.equals(recommended));
            workouts.add(w);
            trainers.add(Json.str(w, "createdBy"));
        }
        List<JsonObject> createdBy = new ArrayList<>();
        for (String trainer : trainers) {
            createdBy.add(catalogue.createdBy(trainer));
        }
        return Json.obj("videoTypes", Json.arr(catalogue.videoTypes), "userWorkouts", free,
                "userPurchasedWorkouts", bought, "videoCategory", Json.arr(catalogue.videoCategories),
                "workoutVideos", Json.arr(catalogue.videosOf(ids)), "createdBy", Json.arr(createdBy),
                "recommendedWorkout", recommended, "workouts", workouts);
    }

    synchronized JsonObject recommendedWorkout(Account a) {
        JsonObject w = catalogue.workout(recommend(a));
        List<String> one = new ArrayList<>();
        one.add(Json.idOf(w));
        return Json.obj("workout", workoutV2(a, w), "workoutVideos", Json.arr(catalogue.videosOf(one)),
                "videoCategories", Json.arr(catalogue.videoCategories), "videoTypes", Json.arr(catalogue.videoTypes),
                "createdByResponse", catalogue.createdBy(Json.str(w, "createdBy")));
    }

    synchronized JsonArray allWorkouts(Account a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : catalogue.workouts) {
            out.add(workoutV2(a, w));
        }
        return Json.arr(out);
    }

    synchronized JsonArray songs() {
        return Json.arr(catalogue.songs);
    }

    /**
     * Logs a finished workout: its time is what the user played plus rest, its calories come from
     * each exercise's MET and the user's weight. A feedback sent again (same unique id, e.g. from
     * the offline queue) is logged once.
     */
    synchronized JsonObject workoutFeedback(Account a, JsonObject feedback) {
        String workoutId = Json.str(feedback, "workoutId");
        if (catalogue.workout(workoutId) == null) {
            throw new Fail(404, "No such workout");
        }
        String uniqueId = Json.str(feedback, "userWorkoutUniqueID");
        if (uniqueId == null || progressByUniqueId(a, uniqueId) == null) {
            double kg = a.profile == null ? DEFAULT_WEIGHT_KG : a.profile.weightKg;
            long seconds = Json.lng(feedback, "workoutTotalRestTime", 0);
            double calories = 0;
            for (JsonElement e : Json.array(feedback, "userWorkoutFeedback")) {
                JsonObject exercise = e.getAsJsonObject();
                long played = Json.lng(exercise, "userDuration", 0);
                seconds += played;
                calories += Fitness.calories(Json.dbl(exercise, "met", 0), kg, played);
            }
            long timestamp = Json.lng(feedback, "timestamp", 0);
            Progress p = new Progress(hex(12), timestamp > 0 ? timestamp : System.currentTimeMillis(), workoutId,
                    uniqueId, seconds, Fitness.round1(calories));
            addProgress(a, p);
            countTowardPlan(a, p);
        }
        return Json.obj("nextWorkout", recommend(a));
    }

    synchronized JsonObject updateLevel(Account a, JsonObject feedback) {
        Profile p = requireProfile(a);
        String difficulty = Json.str(feedback, "workoutFeedbackLevel");
        if (!"-1".equals(difficulty) && !"0".equals(difficulty) && !"1".equals(difficulty)) {
            throw new Fail(400, "Unknown difficulty");
        }
        JsonArray types = Json.array(feedback, "workoutType");
        if (types.size() == 0 && catalogue.workout(Json.str(feedback, "workoutId")) != null) {
            types = Json.array(catalogue.workout(Json.str(feedback, "workoutId")), "workoutType");
        }
        int step = Fitness.levelStep(difficulty);
        for (JsonElement type : types) {
            String t = type.getAsString();
            if (p.currentLevel.has(t)) {
                int level = p.currentLevel.get(t).getAsInt() + step;
                p.currentLevel.addProperty(t, Math.max(0, Math.min(Fitness.MAX_LEVEL, level)));
            }
        }
        return Json.obj("currentWorkoutLevel", p.currentLevel, "recommendedWorkout", recommend(a));
    }

    // Marketplace

    synchronized JsonArray marketplace(Account a) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject w : catalogue.workouts) {
            if (!Catalogue.isFree(w)) {
                out.add(workoutV2(a, w));
            }
        }
        return Json.arr(out);
    }

    synchronized JsonObject purchaseWorkout(Account a, JsonObject request) {
        String workoutId = Json.str(request, "workoutID");
        String transactionId = Json.str(request, "transactionID");
        if (transactionId == null || transactionId.isEmpty()) {
            transactionId = hex(12);
        }
        JsonObject w = catalogue.workout(workoutId);
        if (w == null || Catalogue.isFree(w)) {
            return purchaseError(transactionId, workoutId, "1");
        }
        if (owns(a, workoutId)) {
            return purchaseError(transactionId, workoutId, "2");
        }
        int cost = Catalogue.cost(w);
        if (a.points < cost) {
            return purchaseError(transactionId, workoutId, "0");
        }
        a.points -= cost;
        a.purchased.add(new Assigned(workoutId, System.currentTimeMillis()));
        return purchased(transactionId, workoutId);
    }

    // Plans

    synchronized JsonObject plans(Account a) {
        List<JsonObject> plans = new ArrayList<>();
        for (JsonObject plan : catalogue.plans()) {
            plans.add(plan);
        }
        return Json.obj("plans", Json.arr(plans), "activePlan", a.active == null ? "" : a.active.planId);
    }

    /** All of the user's challenges, with every document they refer to. */
    synchronized JsonObject userChallenges(Account a) {
        List<Challenge> all = new ArrayList<>();
        if (a.active != null) {
            all.add(a.active);
        }
        all.addAll(a.inactive);
        all.addAll(a.complete);
        Set<String> planIds = new LinkedHashSet<>();
        Set<String> workoutIds = new LinkedHashSet<>();
        List<JsonObject> progressDocuments = new ArrayList<>();
        for (Challenge c : all) {
            planIds.add(c.planId);
            workoutIds.addAll(Catalogue.flatAlgo(catalogue.plan(c.planId)));
            for (String id : c.progressIds) {
                Progress p = progress(a, id);
                progressDocuments.add(progressJson(a, p));
                workoutIds.add(p.workoutId);
            }
        }
        List<JsonObject> plans = new ArrayList<>();
        for (String id : planIds) {
            plans.add(catalogue.plan(id));
        }
        List<JsonObject> workouts = new ArrayList<>();
        for (String id : workoutIds) {
            workouts.add(catalogue.legacyWorkout(id));
        }
        JsonObject active = a.active != null ? challengeJson(a.active)
                : Json.obj("challengeId", "", "dateAccepted", 0, "lastStatusUpdate", 0, "progressIds", new JsonArray());
        return Json.obj("activeChallenge", active, "inactiveChallenges", challengesJson(a.inactive),
                "completeChallenges", challengesJson(a.complete), "progressDocuments", Json.arr(progressDocuments),
                "planDocuments", Json.arr(plans), "workoutDocuments", Json.arr(workouts));
    }

    /** The active plan in full with its progress; without one, no challengeId and no progress. */
    synchronized JsonObject activePlan(Account a) {
        if (a.active == null) {
            return Json.obj("progressIds", new JsonArray());
        }
        List<JsonObject> progress = new ArrayList<>();
        for (String id : a.active.progressIds) {
            progress.add(progressJson(a, progress(a, id)));
        }
        return Json.obj("challengeId", catalogue.plan(a.active.planId), "dateAccepted", a.active.dateAccepted,
                "lastStatusUpdate", a.active.lastStatusUpdate, "progressIds", Json.arr(progress));
    }

    synchronized JsonObject activePlanOf(Account a, String userId) {
        if (!a.id.equals(userId)) {
            throw new Fail(403, "Only your own plan can be read");
        }
        return activePlan(a);
    }

    synchronized JsonObject purchasePlan(Account a, JsonObject request) {
        String planId = Json.str(request, "planId");
        JsonObject plan = catalogue.plan(planId);
        String transactionId = hex(12);
        if (plan == null || (a.active != null && a.active.planId.equals(planId))) {
            return purchaseError(transactionId, planId, "1");
        }
        int cost = Catalogue.cost(plan);
        if (a.points < cost) {
            return purchaseError(transactionId, planId, "0");
        }
        a.points -= cost;
        activate(a, planId);
        return purchased(transactionId, planId);
    }

    synchronized JsonObject startBeginners(Account a) {
        if (a.active != null && !a.active.planId.equals(catalogue.beginnersPlanId)) {
            throw new Fail(409, "Another plan is active");
        }
        if (a.active == null) {
            activate(a, catalogue.beginnersPlanId);
        }
        return activePlan(a);
    }

    // Payments

    synchronized JsonObject paymentOptions() {
        List<JsonObject> options = new ArrayList<>();
        for (JsonObject o : catalogue.paymentOptions()) {
            options.add(Json.obj("_id", o.get("_id"), "itemName", Json.str(o, "itemName"),
                    "description", Json.str(o, "description"), "amount", Json.integer(o, "amount", 0)));
        }
        return Json.obj("paymenAmountOptions", Json.arr(options));
    }

    /** Prices the chosen packs; the amount must be what they cost. Points come only on finish. */
    synchronized JsonObject initiatePayment(Account a, JsonObject request) {
        JsonArray breakup = Json.array(request, "paymentOptionBreakup");
        if (breakup.size() == 0) {
            return paymentError("1", "No points pack chosen");
        }
        int price = 0;
        int points = 0;
        for (JsonElement e : breakup) {
            JsonObject item = e.getAsJsonObject();
            JsonObject option = catalogue.paymentOption(Json.str(item, "paymentOptionId"));
            int quantity = Json.integer(item, "quantity", 0);
            // A pack added and taken off again comes with quantity 0.
            if (option == null || quantity < 0) {
                return paymentError("2", "Unknown points pack or quantity");
            }
            price += Json.integer(option, "amount", 0) * quantity;
            points += Json.integer(option, "points", 0) * quantity;
        }
        if (!"INR".equals(Json.str(request, "currency"))) {
            return paymentError("3", "Only INR is accepted");
        }
        if (price != Json.integer(request, "amount", -1)) {
            return paymentError("4", "The amount is not what the packs cost");
        }
        Payment p = new Payment(hex(12), "order_" + hex(8), price, points);
        a.payments.put(p.transactionId, p);
        return Json.obj("transactionID", p.transactionId, "orderID", p.orderId, "errorCode", "", "errorDescription", "");
    }

    /** Credits the points once, and only for a SUCCESSFUL payment of the initiated amount (in paise). */
    synchronized JsonObject finishPayment(Account a, JsonObject request) {
        Payment p = a.payments.get(Json.str(request, "transactionID"));
        if (p == null) {
            throw new Fail(404, "No such transaction");
        }
        if (!"INITIATED".equals(p.status)) {
            throw new Fail(409, "The payment is already finished");
        }
        String status = Json.str(request, "paymentStatus");
        if ("SUCCESSFUL".equals(status)) {
            if (!String.valueOf(p.amount * 100).equals(Json.str(request, "amount"))) {
                throw new Fail(400, "The amount is not the one initiated");
            }
            a.points += p.points;
        } else if (!"UNSUCCESSFUL".equals(status)) {
            throw new Fail(400, "Unknown payment status");
        }
        p.status = status;
        p.providerPaymentId = Json.str(request, "razorpayPaymentID");
        return Json.obj("transactionID", p.transactionId, "paymentStatus", p.status, "solderexPoints", a.points);
    }

    // Other

    synchronized JsonObject requestTrainer(Account a, JsonObject request) {
        String number = Json.str(request, "userContactNumber");
        if (number == null || number.trim().length() < 10) {
            throw new Fail(400, "A contact number of 10 or more digits is required");
        }
        a.trainerRequests.add(number.trim());
        return Json.obj("message", "A trainer will call " + number.trim());
    }

    synchronized JsonObject appFeedback(Account a, JsonObject request) {
        String text = Json.str(request, "feedback");
        if (text == null || text.trim().isEmpty()) {
            throw new Fail(400, "The feedback is empty");
        }
        a.feedback.add(text.trim());
        return Json.obj("message", "Thank you for your feedback");
    }

    synchronized List<String> appFeedbackOf(String email) {
        Account a = byEmail(normalEmail(email));
        return a == null ? new ArrayList<String>() : new ArrayList<>(a.feedback);
    }

    // Helpers

    private Account newAccount(String firstName, String lastName) {
        Account a = new Account(hex(12));
        a.firstName = firstName == null ? "" : firstName.trim();
        a.lastName = lastName == null ? "" : lastName.trim();
        a.points = STARTING_POINTS;
        accounts.put(a.id, a);
        return a;
    }

    private Account byEmail(String email) {
        for (Account a : accounts.values()) {
            if (email.equals(a.email)) {
                return a;
            }
        }
        return null;
    }

    private static String normalEmail(String email) {
        return email == null ? "" : email.trim().toLowerCase();
    }

    private String newToken(Account a) {
        String token = hex(32);
        tokens.put(token, a.id);
        return token;
    }

    private void setPassword(Account a, String password) {
        a.salt = hex(16);
        a.passwordHash = hash(a.salt, password);
    }

    private static String hash(String salt, String password) {
        try {
            MessageDigest sha = MessageDigest.getInstance("SHA-256");
            byte[] digest = sha.digest((salt + ":" + (password == null ? "" : password)).getBytes(StandardCharsets.UTF_8));
            return hex(digest);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private boolean registerDevice(Account a, JsonObject device) {
        String deviceId = Json.str(device, "deviceID");
        return deviceId != null && !deviceId.isEmpty() && a.devices.add(deviceId);
    }

    /**
     * One address per user that always serves the latest picture: after an upload the app clears
     * its picture cache and loads the address it already holds again.
     */
    private String avatarUrl(Account a) {
        return host + "/media/avatar/" + a.id + ".jpg";
    }

    private static void checkProfile(Profile p) {
        if (p.foot <= 0 || p.weightKg <= 0 || p.dob == 0) {
            throw new Fail(400, "Height, weight and date of birth are required");
        }
        if (!"M".equals(p.gender) && !"F".equals(p.gender)) {
            throw new Fail(400, "Gender must be M or F");
        }
        if (!isChoice(p.fitnessGoal) || !isChoice(p.workoutFrequency)) {
            throw new Fail(400, "Unknown fitness goal or workout frequency");
        }
    }

    private static boolean isChoice(String value) {
        return "0".equals(value) || "1".equals(value) || "2".equals(value);
    }

    private static Profile requireProfile(Account a) {
        if (a.profile == null) {
            throw new Fail(404, "No fitness profile yet");
        }
        return a.profile;
    }

    /**
     * Today's workout: the hardest free workout the user's level allows (the level for a workout
     * is the lowest of the user's levels over its types), the one done longest ago among equals;
     * the easiest free workout when none fits; with an ordered plan active, the plan's workout due
     * next, the only one that counts toward it. It joins the user's workouts when first chosen.
     */
    private String recommend(Account a) {
        JsonObject best = null;
        JsonObject easiest = null;
        for (JsonObject w : catalogue.workouts) {
            if (!Catalogue.isFree(w)) {
                continue;
            }
            int level = Json.integer(w, "workoutLevel", 0);
            if (easiest == null || level < Json.integer(easiest, "workoutLevel", 0)) {
                easiest = w;
            }
            if (level > userLevel(a, w)) {
                continue;
            }
            int bestLevel = best == null ? -1 : Json.integer(best, "workoutLevel", 0);
            if (best == null || level > bestLevel
                    || (level == bestLevel && lastDone(a, Json.idOf(w)) < lastDone(a, Json.idOf(best)))) {
                best = w;
            }
        }
        String id = Json.idOf(best != null ? best : easiest);
        JsonObject plan = a.active == null ? null : catalogue.plan(a.active.planId);
        if (plan != null && Catalogue.isOrdered(plan) && a.active.progressIds.size() < Catalogue.flatAlgo(plan).size()) {
            id = Catalogue.flatAlgo(plan).get(a.active.progressIds.size());
        }
        boolean assigned = false;
        for (Assigned w : a.userWorkouts) {
            assigned |= w.workoutId.equals(id);
        }
        if (!assigned) {
            a.userWorkouts.add(new Assigned(id, System.currentTimeMillis()));
        }
        return id;
    }

    private static int userLevel(Account a, JsonObject workout) {
        if (a.profile == null) {
            return 0;
        }
        int level = Integer.MAX_VALUE;
        for (JsonElement type : Json.array(workout, "workoutType")) {
            JsonElement l = a.profile.currentLevel.get(type.getAsString());
            level = Math.min(level, l == null ? 0 : l.getAsInt());
        }
        return level == Integer.MAX_VALUE ? 0 : level;
    }

    private static long lastDone(Account a, String workoutId) {
        long last = 0;
        for (Progress p : a.progress) {
            if (p.workoutId.equals(workoutId)) {
                last = Math.max(last, p.timestamp);
            }
        }
        return last;
    }

    private static boolean owns(Account a, String workoutId) {
        for (Assigned w : a.purchased) {
            if (w.workoutId.equals(workoutId)) {
                return true;
            }
        }
        return false;
    }

    private static JsonObject workoutV2(Account a, JsonObject workout) {
        JsonObject w = Json.copy(workout);
        w.addProperty("isPurchased", owns(a, Json.idOf(workout)));
        return w;
    }

    private JsonObject userWorkoutElement(Assigned w, boolean selected) {
        return Json.obj("isSelected", selected, "workoutId", w.workoutId,
                "workoutType", catalogue.workout(w.workoutId).get("workoutType"),
                "userWorkoutRating", 0, "dateAssigned", w.dateAssigned, "workoutVisible", true);
    }

    private static JsonObject purchased(String transactionId, String itemId) {
        return Json.obj("transactionID", transactionId, "orderID", "order_" + transactionId, "workoutID", itemId,
                "purchasedState", "COMPLETED");
    }

    private static JsonObject purchaseError(String transactionId, String itemId, String code) {
        return Json.obj("transactionID", transactionId, "workoutID", itemId, "purchasedState", "ERROR",
                "error", Json.obj("errorCode", code));
    }

    private static JsonObject paymentError(String code, String description) {
        return Json.obj("transactionID", "", "orderID", "", "errorCode", code, "errorDescription", description);
    }

    /** The plan that was active is marked complete as of now. */
    private void activate(Account a, String planId) {
        if (a.active != null) {
            a.active.lastStatusUpdate = System.currentTimeMillis();
            a.complete.add(a.active);
        }
        a.active = new Challenge(planId, System.currentTimeMillis());
    }

    /**
     * An unordered plan counts any workout finished since it began; an ordered one only the
     * workout due next in its algo. The plan completes when it has its number of workouts.
     */
    private void countTowardPlan(Account a, Progress p) {
        Challenge c = a.active;
        if (c == null || p.timestamp < c.dateAccepted) {
            return;
        }
        JsonObject plan = catalogue.plan(c.planId);
        if (Catalogue.isOrdered(plan)) {
            List<String> order = Catalogue.flatAlgo(plan);
            int due = c.progressIds.size();
            if (due >= order.size() || !order.get(due).equals(p.workoutId)) {
                return;
            }
        }
        c.progressIds.add(p.id);
        c.lastStatusUpdate = p.timestamp;
        if (c.progressIds.size() >= Json.integer(plan, "numberOfWorkouts", 0)) {
            a.complete.add(c);
            a.active = null;
        }
    }

    private static void addProgress(Account a, Progress p) {
        int i = a.progress.size();
        while (i > 0 && a.progress.get(i - 1).timestamp > p.timestamp) {
            i--;
        }
        a.progress.add(i, p);
    }

    private static Progress progress(Account a, String id) {
        for (Progress p : a.progress) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    private static Progress progressByUniqueId(Account a, String uniqueId) {
        for (Progress p : a.progress) {
            if (uniqueId.equals(p.uniqueId)) {
                return p;
            }
        }
        return null;
    }

    /** One log in the shape of UserProgress, ProgressDocument and ProgressId alike. */
    private static JsonObject progressJson(Account a, Progress p) {
        return Json.obj("_id", Json.oid(p.id), "timestamp", p.timestamp, "userId", a.id, "workoutId", p.workoutId,
                "userWorkoutProgressUniqueId", p.uniqueId, "workoutTime", p.workoutTime, "caloriesBurnt", p.calories);
    }

    private static JsonObject challengeJson(Challenge c) {
        return Json.obj("challengeId", c.planId, "dateAccepted", c.dateAccepted, "lastStatusUpdate", c.lastStatusUpdate,
                "progressIds", Json.arr(c.progressIds));
    }

    private static JsonArray challengesJson(List<Challenge> challenges) {
        List<JsonObject> out = new ArrayList<>();
        for (Challenge c : challenges) {
            out.add(challengeJson(c));
        }
        return Json.arr(out);
    }

    private static long monthStart(int monthsFromNow) {
        Calendar c = Calendar.getInstance();
        c.set(Calendar.DAY_OF_MONTH, 1);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        c.add(Calendar.MONTH, monthsFromNow);
        return c.getTimeInMillis();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return hex(b);
    }

    private static String hex(byte[] bytes) {
        StringBuilder s = new StringBuilder();
        for (byte b : bytes) {
            s.append(String.format("%02x", b & 0xff));
        }
        return s.toString();
    }
}
