/*
 * Holds five integer levels, one for each body area: leg, core, upper body, cardio and stretching.
 * Unlike the other workout models here, it has no Parcel or serialization support. It can be built
 * all at once through the five-argument constructor, or built empty and filled by setters. Any
 * level that is not set stays zero.
 */
package com.solderex.ftrfx.home.models.workout;

public class WorkoutLevel {
    private int leg;
    private int core;
    private int upperBody;
    private int cardio;
    private int stretching;

    public WorkoutLevel() {
    }

    public WorkoutLevel(int leg, int core, int upperBody, int cardio, int stretching) {
        this.leg = leg;
        this.core = core;
        this.upperBody = upperBody;
        this.cardio = cardio;
        this.stretching = stretching;
    }

    public int getLeg() {
        return leg;
    }

    public void setLeg(int leg) {
        this.leg = leg;
    }

    public int getCore() {
        return core;
    }

    public void setCore(int core) {
        this.core = core;
    }

    public int getUpperBody() {
        return upperBody;
    }

    public void setUpperBody(int upperBody) {
        this.upperBody = upperBody;
    }

    public int getCardio() {
        return cardio;
    }

    public void setCardio(int cardio) {
        this.cardio = cardio;
    }

    public int getStretching() {
        return stretching;
    }

    public void setStretching(int stretching) {
        this.stretching = stretching;
    }
}
