package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** One user of the server and everything it keeps for them. Guarded by the Store's lock. */
final class Account {
    final String id;
    String email;
    String firstName;
    String lastName;
    String mobileNo = "";
    /** Null for a Facebook account, which has no password. */
    String salt;
    String passwordHash;
    String providerId;
    String providerKey;
    String resetToken;
    int points;
    final Set<String> devices = new LinkedHashSet<>();
    /** The last picture uploaded, or null. */
    byte[] avatar;
    /** Null until the registration wizard is sent. */
    Profile profile;
    /** Oldest first. */
    final List<Progress> progress = new ArrayList<>();
    /** Free workouts recommended to the user so far. */
    final List<Assigned> userWorkouts = new ArrayList<>();
    /** Premium workouts bought with points. */
    final List<Assigned> purchased = new ArrayList<>();
    Challenge active;
    final List<Challenge> inactive = new ArrayList<>();
    final List<Challenge> complete = new ArrayList<>();
    final Map<String, Payment> payments = new LinkedHashMap<>();
    final List<String> trainerRequests = new ArrayList<>();
    final List<String> feedback = new ArrayList<>();

    Account(String id) {
        this.id = id;
    }

    String fullName() {
        return (firstName + " " + lastName).trim();
    }

    static final class Profile {
        final String id;
        int foot;
        int inches;
        int weightKg;
        /** 0 until the user sets one on the profile screen; the goal decides it until then. */
        int targetWeightKg;
        String gender;
        long dob;
        String fitnessGoal;
        String workoutFrequency;
        JsonObject initialLevel;
        JsonObject currentLevel;

        Profile(String id) {
            this.id = id;
        }
    }

    static final class Progress {
        final String id;
        final long timestamp;
        final String workoutId;
        final String uniqueId;
        final long workoutTime;
        final double calories;

        Progress(String id, long timestamp, String workoutId, String uniqueId, long workoutTime, double calories) {
            this.id = id;
            this.timestamp = timestamp;
            this.workoutId = workoutId;
            this.uniqueId = uniqueId;
            this.workoutTime = workoutTime;
            this.calories = calories;
        }
    }

    static final class Assigned {
        final String workoutId;
        final long dateAssigned;

        Assigned(String workoutId, long dateAssigned) {
            this.workoutId = workoutId;
            this.dateAssigned = dateAssigned;
        }
    }

    static final class Challenge {
        final String planId;
        final long dateAccepted;
        long lastStatusUpdate;
        final List<String> progressIds = new ArrayList<>();

        Challenge(String planId, long dateAccepted) {
            this.planId = planId;
            this.dateAccepted = dateAccepted;
            this.lastStatusUpdate = dateAccepted;
        }
    }

    static final class Payment {
        final String transactionId;
        final String orderId;
        final int amount;
        final int points;
        String status = "INITIATED";
        String providerPaymentId;

        Payment(String transactionId, String orderId, int amount, int points) {
            this.transactionId = transactionId;
            this.orderId = orderId;
            this.amount = amount;
            this.points = points;
        }
    }
}
