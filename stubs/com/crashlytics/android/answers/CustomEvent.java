// Stand-in for Answers' custom event (com.crashlytics.android.answers.CustomEvent), which no registry serves.
package com.crashlytics.android.answers;

public class CustomEvent extends AnswersEvent<CustomEvent> {

    public CustomEvent(String eventName) {
        super(eventName);
    }

    public CustomEvent putCustomAttribute(String key, String value) {
        return put(key, value);
    }

    public CustomEvent putCustomAttribute(String key, Number value) {
        return put(key, value);
    }
}
