/*
 * Static helpers that send logs and analytics events through Crashlytics and Answers. Navigation
 * flow logs always go to Crashlytics. Content-view and custom events are sent only when
 * SebAnaPrefHelper reports that the user accepted the tracking policy. That check uses the context
 * stored by initialize.
 */
package com.zensavo.cookeat.fabric;

import android.content.Context;
import android.support.annotation.NonNull;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.CustomEvent;
import com.sollenia.datatracking.utils.SebAnaPrefHelper;

import java.util.Map;

/**
 * Helper managing Fabric tracking.
 */
public class FabricManager {
    private static Context mContext;

    private FabricManager(){

    }

    public static void initialize(Context context){
        // Must run before logContentView or logEvent, because both pass this stored context to the
        // consent check.
        mContext = context;
    }

    public static void logNavigationFlow(String srcTag, String destTag){
        Crashlytics.log("FROM " + srcTag + " TO " + destTag);
    }

    public static void logContentView(@NonNull String contentName, @NonNull String contentType, @NonNull String contentId){
        if (SebAnaPrefHelper.getUserTrackingPolicyAcceptance(mContext)) {
            Answers.getInstance().logContentView(new ContentViewEvent()
                    .putContentName(contentName)
                    .putContentType(contentType)
                    .putContentId(contentId));
        }
    }

    public static void logEvent(@NonNull String eventName, @NonNull Map<String, String> attributes){
        if (SebAnaPrefHelper.getUserTrackingPolicyAcceptance(mContext)) {
            CustomEvent event = new CustomEvent(eventName);
            for (Map.Entry<String, String> entry : attributes.entrySet()) {
                // Each map entry becomes one custom attribute. An empty map sends the event with
                // only its name.
                event.putCustomAttribute(entry.getKey(), entry.getValue());
            }

            Answers.getInstance().logCustom(event);
        }
    }
}
