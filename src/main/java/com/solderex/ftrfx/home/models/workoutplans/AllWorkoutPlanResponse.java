/*
 * Carries a list of PlanDocument entries plus an activePlan String. Jackson's ignoreUnknown
 * setting makes extra JSON properties be skipped rather than failing the parse. Unlike most of the
 * challenge and workout classes, it implements only Parcelable and not Serializable.
 */
package com.solderex.ftrfx.home.models.workoutplans;

import android.os.Parcel;
import android.os.Parcelable;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AllWorkoutPlanResponse implements Parcelable {
    private List<PlanDocument> plans;
    private String activePlan;

    public List<PlanDocument> getPlans() {
        return plans;
    }

    public void setPlans(List<PlanDocument> plans) {
        this.plans = plans;
    }

    public String getActivePlan() {
        return activePlan;
    }

    public void setActivePlan(String activePlan) {
        this.activePlan = activePlan;
    }

    @Override
    public String toString() {
        return "AllWorkoutPlanResponse{" +
                "plans=" + plans +
                ", activePlan='" + activePlan + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The list is written first and the string second, and the Parcel constructor reads them in
     * that order. There, createTypedArrayList rebuilds each PlanDocument through its CREATOR into
     * a new ArrayList.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.plans);
        dest.writeString(this.activePlan);
    }

    public AllWorkoutPlanResponse() {
    }

    protected AllWorkoutPlanResponse(Parcel in) {
        this.plans = in.createTypedArrayList(PlanDocument.CREATOR);
        this.activePlan = in.readString();
    }

    public static final Parcelable.Creator<AllWorkoutPlanResponse> CREATOR = new Parcelable.Creator<AllWorkoutPlanResponse>() {
        @Override
        public AllWorkoutPlanResponse createFromParcel(Parcel source) {
            return new AllWorkoutPlanResponse(source);
        }

        @Override
        public AllWorkoutPlanResponse[] newArray(int size) {
            return new AllWorkoutPlanResponse[size];
        }
    };
}
