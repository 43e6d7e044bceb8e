package com.solderex.ftrfx.home.models.workoutplans;

/**
 * Body of POST /v1/challenge/purchase: the $oid of the plan to buy and make active.
 */
public class AddUserWorkoutPlanRequest {

    private String planId;

    public AddUserWorkoutPlanRequest(String planId) {
        this.planId = planId;
    }
}
