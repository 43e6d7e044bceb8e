/*
 * Subclass created only through getInstance_, storing a Context that rebind replaces; init_ is
 * empty, so both only store the context.
 */
package com.solderex.ftrfx.registerOrLogin.entity;

import android.content.Context;

public final class UserRegistrationInfo_
        extends UserRegistrationInfo
{

    /**
     * Transient, so the context is left out when the info is serialized.
     */
    private transient Context context_;

    private UserRegistrationInfo_(Context context) {
        context_ = context;
        init_();
    }

    public static UserRegistrationInfo_ getInstance_(Context context) {
        return new UserRegistrationInfo_(context);
    }

    private void init_() {
    }

    public void rebind(Context context) {
        context_ = context;
        init_();
    }

}
