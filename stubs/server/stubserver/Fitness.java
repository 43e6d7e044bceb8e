package stubserver;

import com.google.gson.JsonObject;

/**
 * The server's fitness rules: BMI, target weight, time to reach it, workout levels and calories.
 * Goals and frequencies are the strings the app sends: goal "0" general fitness, "1" muscle gain,
 * "2" weight loss; frequency "0" never, "1" occasionally, "2" regularly.
 */
final class Fitness {
    static final String GENERAL_FITNESS = "0";
    static final String MUSCLE_GAIN = "1";
    static final String LOSE_FAT = "2";

    /** The workout types a level is kept for; workouts name them in workoutType. */
    static final String[] WORKOUT_TYPES = {"leg", "core", "upperBody", "cardio", "stretching"};
    static final int MAX_LEVEL = 3;

    static final double KG_PER_MONTH = 2.0;
    static final int MUSCLE_GAIN_KG = 4;
    static final double LOSE_FAT_BMI = 22.0;
    static final double HEALTHY_BMI_LOW = 18.5;
    static final double HEALTHY_BMI_HIGH = 25.0;

    private Fitness() {
    }

    static double heightMetres(int foot, int inches) {
        return (foot * 12 + inches) * 0.0254;
    }

    static double bmi(double kg, double metres) {
        return round1(kg / (metres * metres));
    }

    /**
     * Weight loss aims at BMI 22 when above it; muscle gain adds a few kilograms; general fitness
     * moves the weight into the healthy BMI range, or keeps it when already there.
     */
    static int targetWeight(String goal, int kg, double metres) {
        double bmi = kg / (metres * metres);
        if (LOSE_FAT.equals(goal)) {
            return bmi > LOSE_FAT_BMI ? weightAt(LOSE_FAT_BMI, metres) : kg;
        }
        if (MUSCLE_GAIN.equals(goal)) {
            return kg + MUSCLE_GAIN_KG;
        }
        if (bmi > HEALTHY_BMI_HIGH) {
            return weightAt(HEALTHY_BMI_HIGH, metres);
        }
        if (bmi < HEALTHY_BMI_LOW) {
            return weightAt(HEALTHY_BMI_LOW, metres);
        }
        return kg;
    }

    static int weightAt(double bmi, double metres) {
        return (int) Math.round(bmi * metres * metres);
    }

    static double estimatedMonths(int kg, int targetKg) {
        return Math.ceil(Math.abs(targetKg - kg) / KG_PER_MONTH);
    }

    static String targetStatement(int kg, int targetKg, double months) {
        int change = Math.abs(targetKg - kg);
        String time = (int) months + ((int) months == 1 ? " month" : " months");
        if (targetKg < kg) {
            return "Lose " + change + " kg in " + time;
        }
        if (targetKg > kg) {
            return "Gain " + change + " kg in " + time;
        }
        return "Keep your weight at " + kg + " kg";
    }

    /** Those who already train get more sessions a week. */
    static String additionalStatement(String frequency) {
        return "Work out " + (3 + frequencyLevel(frequency)) + " days a week";
    }

    static int frequencyLevel(String frequency) {
        return "2".equals(frequency) ? 2 : "1".equals(frequency) ? 1 : 0;
    }

    /** Every workout type starts at the level of how often the user trains. */
    static JsonObject initialLevel(String frequency) {
        JsonObject level = new JsonObject();
        for (String type : WORKOUT_TYPES) {
            level.addProperty(type, frequencyLevel(frequency));
        }
        return level;
    }

    /** "-1" too easy raises the level, "1" too hard lowers it, "0" keeps it. */
    static int levelStep(String difficulty) {
        return "-1".equals(difficulty) ? 1 : "1".equals(difficulty) ? -1 : 0;
    }

    /** Kilocalories from the exercise's MET: MET x kg x hours. */
    static double calories(double met, double kg, long seconds) {
        return met * kg * seconds / 3600.0;
    }

    static double round1(double value) {
        return Math.round(value * 10) / 10.0;
    }
}
