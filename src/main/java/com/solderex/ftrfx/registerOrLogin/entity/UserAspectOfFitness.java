/*
 * Fitness aspects a user can pick; toString gives the numeric code, e.g. GET_TONED prints "3", not
 * its name.
 */
package com.solderex.ftrfx.registerOrLogin.entity;

public enum UserAspectOfFitness
{
    BUILD_STRENGTH(0),
    INCREASE_STAMINA(1),
   IMPROVE_FLEXIBILITY(2),
    GET_TONED(3);

    private int userAspectOfFitness;

    UserAspectOfFitness(int x) {
        this.userAspectOfFitness = x;
    }

    @Override
    public String toString() {
        return String.valueOf(userAspectOfFitness);
    }
}
