/*
 * Holds one workout plan's details: its identifier, cost, schedule counts, text fields,
 * requirements, and the algo steps in both structured and flat string form. It is a mutable bean
 * that starts from the no-argument constructor and is filled through setters. It can travel
 * between Android components as a Parcelable, where writeToParcel flattens the fields in a fixed
 * sequence and the protected Parcel constructor, reached through CREATOR, reads them back in that
 * same sequence.
 */
package com.solderex.ftrfx.home.models.workoutplans;

import android.os.Parcel;
import android.os.Parcelable;

import com.solderex.ftrfx.core.models.Id;
import com.solderex.ftrfx.home.models.workoutv2.WorkoutCost;

import java.io.Serializable;
import java.util.Arrays;

public class PlanDocument implements Serializable, Parcelable {


    private Id _id;
    private String ordered,planThumbnail;
    private WorkoutCost planCost;
    private int gracePeriod;
    private String workoutStreak;
    private int numberOfWorkoutDaysPerWeek;
    private int numberOfWorkouts;
    private String goal;
    private Requirements requirements;
    private String description;
    private String name;
    private String howItWorks;
    /**
     * algo holds structured Algo entries and flatAlgo holds plain strings; the two are stored and
     * parcelled separately, and nothing in this class keeps them in step.
     */
    private Algo[] algo;
    private String[] flatAlgo;
    private int duration;
    private String activePlan;

    public String getActivePlan() {
        return activePlan;
    }

    public void setActivePlan(String activePlan) {
        this.activePlan = activePlan;
    }

    public Id get_id() {
        return _id;
    }

    public String getPlanThumbnail() {
        return planThumbnail;
    }

    public void setPlanThumbnail(String planThumbnail) {
        this.planThumbnail = planThumbnail;
    }

    public void set_id(Id _id) {
        this._id = _id;
    }

    /**
     * This getter and setWorkoutCost read and write the planCost field, and toString labels it
     * workoutCost, so the property name seen from outside differs from the field name.
     */
    public WorkoutCost getWorkoutCost() {
        return planCost;
    }

    public void setWorkoutCost(WorkoutCost workoutCost) {
        this.planCost = workoutCost;
    }

    public String getOrdered() {
        return ordered;
    }

    public void setOrdered(String ordered) {
        this.ordered = ordered;
    }

    public int getGracePeriod() {
        return gracePeriod;
    }

    public void setGracePeriod(int gracePeriod) {
        this.gracePeriod = gracePeriod;
    }

    public String getWorkoutStreak() {
        return workoutStreak;
    }

    public void setWorkoutStreak(String workoutStreak) {
        this.workoutStreak = workoutStreak;
    }

    public int getNumberOfWorkoutDaysPerWeek() {
        return numberOfWorkoutDaysPerWeek;
    }

    public void setNumberOfWorkoutDaysPerWeek(int numberOfWorkoutDaysPerWeek) {
        this.numberOfWorkoutDaysPerWeek = numberOfWorkoutDaysPerWeek;
    }

    public int getNumberOfWorkouts() {
        return numberOfWorkouts;
    }

    public void setNumberOfWorkouts(int numberOfWorkouts) {
        this.numberOfWorkouts = numberOfWorkouts;
    }

    public String getGoal() {
        return goal;
    }

    public void setGoal(String goal) {
        this.goal = goal;
    }

    public Requirements getRequirements() {
        return requirements;
    }

    public void setRequirements(Requirements requirements) {
        this.requirements = requirements;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getHowItWorks() {
        return howItWorks;
    }

    public void setHowItWorks(String howItWorks) {
        this.howItWorks = howItWorks;
    }

    /**
     * Returns the stored array itself rather than a copy, so element changes a caller makes are
     * seen by this object; setAlgo likewise keeps the caller's array.
     */
    public Algo[] getAlgo() {
        return algo;
    }

    public void setAlgo(Algo[] algo) {
        this.algo = algo;
    }

    public String[] getFlatAlgo() {
        return flatAlgo;
    }

    public void setFlatAlgo(String[] flatAlgo) {
        this.flatAlgo = flatAlgo;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        // Arrays.toString prints each Algo and flat string element, where plain concatenation
        // would print only the array's type and hash; a null array prints as null.
        return "PlanDocument{" +
                "_id=" + _id +
                ", ordered='" + ordered + '\'' +
                ", planThumbnail='" + planThumbnail + '\'' +
                ", workoutCost=" + planCost +
                ", gracePeriod=" + gracePeriod +
                ", workoutStreak='" + workoutStreak + '\'' +
                ", numberOfWorkoutDaysPerWeek=" + numberOfWorkoutDaysPerWeek +
                ", numberOfWorkouts=" + numberOfWorkouts +
                ", goal='" + goal + '\'' +
                ", requirements=" + requirements +
                ", description='" + description + '\'' +
                ", name='" + name + '\'' +
                ", howItWorks='" + howItWorks + '\'' +
                ", algo=" + Arrays.toString(algo) +
                ", flatAlgo=" + Arrays.toString(flatAlgo) +
                ", duration=" + duration +
                '}';
    }

    /**
     * Leaves every object field null and every int at 0 until setters run.
     */
    public PlanDocument() {
    }

    @Override
    public int describeContents() {
        // Zero declares that none of the written fields carries a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this._id, flags);
        dest.writeString(this.ordered);
        dest.writeString(this.planThumbnail);
        dest.writeParcelable(this.planCost, flags);
        dest.writeInt(this.gracePeriod);
        dest.writeString(this.workoutStreak);
        dest.writeInt(this.numberOfWorkoutDaysPerWeek);
        dest.writeInt(this.numberOfWorkouts);
        dest.writeString(this.goal);
        dest.writeParcelable(this.requirements, flags);
        dest.writeString(this.description);
        dest.writeString(this.name);
        dest.writeString(this.howItWorks);
        // A null array is written as -1 and comes back null from createTypedArray; a two-element
        // array writes the count 2, then each Algo through its own writeToParcel.
        dest.writeTypedArray(this.algo, flags);
        dest.writeStringArray(this.flatAlgo);
        dest.writeInt(this.duration);
        // activePlan is written last, so the constructor must read it last.
        dest.writeString(this.activePlan);
    }

    protected PlanDocument(Parcel in) {
        // The class loader of Id lets the Parcel instantiate the nested object's class; a null
        // written by writeParcelable reads back as null.
        this._id = in.readParcelable(Id.class.getClassLoader());
        this.ordered = in.readString();
        this.planThumbnail = in.readString();
        this.planCost = in.readParcelable(WorkoutCost.class.getClassLoader());
        this.gracePeriod = in.readInt();
        this.workoutStreak = in.readString();
        this.numberOfWorkoutDaysPerWeek = in.readInt();
        this.numberOfWorkouts = in.readInt();
        this.goal = in.readString();
        this.requirements = in.readParcelable(Requirements.class.getClassLoader());
        this.description = in.readString();
        this.name = in.readString();
        this.howItWorks = in.readString();
        // Algo.CREATOR rebuilds each element, pairing with writeTypedArray in writeToParcel.
        this.algo = in.createTypedArray(Algo.CREATOR);
        this.flatAlgo = in.createStringArray();
        this.duration = in.readInt();
        this.activePlan = in.readString();
    }

    /**
     * Android looks up this public static CREATOR field to rebuild PlanDocument objects and arrays
     * from a Parcel.
     */
    public static final Creator<PlanDocument> CREATOR = new Creator<PlanDocument>() {
        @Override
        public PlanDocument createFromParcel(Parcel source) {
            return new PlanDocument(source);
        }

        @Override
        public PlanDocument[] newArray(int size) {
            return new PlanDocument[size];
        }
    };
}
