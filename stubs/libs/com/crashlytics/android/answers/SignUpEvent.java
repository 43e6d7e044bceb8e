// Stand-in for Fabric Answers (Crashlytics), which no registry serves: a sign-up event, kept nowhere.
package com.crashlytics.android.answers;

public class SignUpEvent {
    public SignUpEvent putMethod(String method) {
        return this;
    }

    public SignUpEvent putSuccess(boolean success) {
        return this;
    }
}
