/*
 * How committed a user is to fitness; toString gives the numeric code, e.g. TOO_LAZY prints "2".
 */
package com.solderex.ftrfx.registerOrLogin.entity;

public enum  UserFitnessCommitted {
    BRING_IT_ON(0),
    GIVE_IT_A_TRY(1),
    TOO_LAZY(2);

    private int userFitnessCommittedCode;

    UserFitnessCommitted(int x) {
        this.userFitnessCommittedCode = x;
    }

    @Override
    public String toString() {
        return String.valueOf(userFitnessCommittedCode);
    }
}
