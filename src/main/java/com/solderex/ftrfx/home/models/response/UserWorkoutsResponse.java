package com.solderex.ftrfx.home.models.response;

/**
 * Reply of the old GET v1/user/workouts. Nothing calls it (the app reads v2/user/workouts into
 * UserWorkoutResponse), so it declares nothing.
 */
public class UserWorkoutsResponse {
}
