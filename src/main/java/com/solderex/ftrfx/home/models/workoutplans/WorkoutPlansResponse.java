/*
 * Bundles what a workout-plans request returns into one object: the active challenge, inactive and
 * completed challenges, progress entries, plan details and workout documents. Unknown JSON
 * properties are skipped during Jackson binding rather than causing an error. The whole bundle can
 * be passed between Android components as a Parcelable, with each array handed to its element
 * type's CREATOR when it is read back.
 */
package com.solderex.ftrfx.home.models.workoutplans;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.solderex.ftrfx.home.models.workout.Workout;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class WorkoutPlansResponse implements Serializable, Parcelable {
    private ActiveChallenge activeChallenge;
    private InactiveChallenge[] inactiveChallenges;
    private CompleteChallenge[] completeChallenges;
    /**
     * Progress and plan arrays are parcelled element by element through ProgressDocument's and
     * PlanDocument's own writeToParcel and CREATOR.
     */
    private ProgressDocument[] progressDocuments;
    private PlanDocument[] planDocuments;
    private Workout[] workoutDocuments;

    public Workout[] getWorkoutDocuments() {
        return workoutDocuments;
    }

    public void setWorkoutDocuments(Workout[] workoutDocuments) {
        this.workoutDocuments = workoutDocuments;
    }

    public ActiveChallenge getActiveChallenge() {
        return activeChallenge;
    }

    public InactiveChallenge[] getInactiveChallenges() {
        return inactiveChallenges;
    }

    public CompleteChallenge[] getCompleteChallenges() {
        return completeChallenges;
    }

    public ProgressDocument[] getProgressDocuments() {
        return progressDocuments;
    }

    public PlanDocument[] getPlanDocuments() {
        return planDocuments;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.activeChallenge, flags);
        dest.writeTypedArray(this.inactiveChallenges, flags);
        dest.writeTypedArray(this.completeChallenges, flags);
        dest.writeTypedArray(this.progressDocuments, flags);
        dest.writeTypedArray(this.planDocuments, flags);
        dest.writeTypedArray(this.workoutDocuments, flags);
    }

    public WorkoutPlansResponse() {
    }

    protected WorkoutPlansResponse(Parcel in) {
        // ActiveChallenge's class loader rebuilds the single challenge; the arrays that follow are
        // rebuilt with createTypedArray, which returns null where -1 was written.
        this.activeChallenge = in.readParcelable(ActiveChallenge.class.getClassLoader());
        this.inactiveChallenges = in.createTypedArray(InactiveChallenge.CREATOR);
        this.completeChallenges = in.createTypedArray(CompleteChallenge.CREATOR);
        this.progressDocuments = in.createTypedArray(ProgressDocument.CREATOR);
        this.planDocuments = in.createTypedArray(PlanDocument.CREATOR);
        this.workoutDocuments = in.createTypedArray(Workout.CREATOR);
    }

    public static final Creator<WorkoutPlansResponse> CREATOR = new Creator<WorkoutPlansResponse>() {
        @Override
        public WorkoutPlansResponse createFromParcel(Parcel source) {
            return new WorkoutPlansResponse(source);
        }

        @Override
        public WorkoutPlansResponse[] newArray(int size) {
            return new WorkoutPlansResponse[size];
        }
    };
}
