// Stand-in for Fabric's Answers (com.crashlytics.android.answers.Answers), which no registry serves: events stay in memory.
package com.crashlytics.android.answers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Answers {

    private static final Answers INSTANCE = new Answers();

    /** The events logged, in order. */
    public final List<AnswersEvent<?>> logged = Collections.synchronizedList(new ArrayList<AnswersEvent<?>>());

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        logged.add(event);
    }

    public void logContentView(ContentViewEvent event) {
        logged.add(event);
    }
}
