// Stand-in for Fabric Answers (Crashlytics), which no registry serves: a named event, kept nowhere.
package com.crashlytics.android.answers;

public class CustomEvent {
    public CustomEvent(String eventName) {
    }
}
