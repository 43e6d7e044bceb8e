// Stand-in for the Facebook SDK, which no registry serves and which can sign nobody in here:
// there is nothing to set up.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    public static void sdkInitialize(Context applicationContext) {
    }
}
