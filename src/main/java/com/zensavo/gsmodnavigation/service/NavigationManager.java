package com.zensavo.gsmodnavigation.service;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.zensavo.gsmodnavigation.bean.AbsNavigationDictionary;
import com.zensavo.gsmodnavigation.bean.NavigationParameter;
import com.zensavo.gsmodnavigation.bean.NavigationPath;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Opens the screens of every module by tag: the activity of this app whose intent filter matches
 * scheme://host/path, with the parameters as query parameters. The app may replace a module's path
 * with its own; buildOriginalUri still gives the module's.
 */
public class NavigationManager {

    private static NavigationManager sInstance;

    private String mScheme = "";
    private String mHost = "";
    private final Map<String, NavigationPath> mPaths = new LinkedHashMap<>();
    private final Map<String, NavigationPath> mOriginalPaths = new HashMap<>();
    private final List<NavigationFlowListener> mFlowListeners = new CopyOnWriteArrayList<>();

    private NavigationManager() {
    }

    /**
     * The first call with a scheme sets scheme and host; modules call it with empty values to make
     * sure that the manager exists.
     */
    public static synchronized void init(String scheme, String host) {
        if (sInstance == null) {
            sInstance = new NavigationManager();
        }
        if (TextUtils.isEmpty(sInstance.mScheme) && !TextUtils.isEmpty(scheme)) {
            sInstance.mScheme = scheme;
            sInstance.mHost = host;
        }
    }

    public static synchronized NavigationManager getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("NavigationManager.init must be called before getInstance");
        }
        return sInstance;
    }

    public void addNavigationDictionary(AbsNavigationDictionary dictionary) {
        for (NavigationPath path : dictionary.getNavigationPaths()) {
            mPaths.put(path.getTag(), path);
            if (!mOriginalPaths.containsKey(path.getTag())) {
                mOriginalPaths.put(path.getTag(), path);
            }
        }
    }

    /**
     * The screen of that tag is now the one of the given path, which its own tag finds too.
     */
    public void replaceNavigationPath(String tag, NavigationPath path) {
        mPaths.put(tag, path);
        mPaths.put(path.getTag(), path);
    }

    public void registerNavigationFlowListener(NavigationFlowListener listener) {
        mFlowListeners.add(listener);
    }

    /**
     * The paths by tag, replacements included.
     */
    public Map<String, NavigationPath> getNavigationPathList() {
        return mPaths;
    }

    public void goTo(Activity activity, String tag, NavigationParameter... parameters) {
        goTo(activity, tag, 0, parameters);
    }

    public void goTo(Activity activity, String tag, int flags, NavigationParameter... parameters) {
        start(activity, tag, flags, null, parameters);
    }

    public void goToForResult(Activity activity, String tag, int requestCode, NavigationParameter... parameters) {
        start(activity, tag, 0, requestCode, parameters);
    }

    /**
     * The URI of the module's own path for that tag, whatever replaced it.
     */
    public Uri buildOriginalUri(String tag, NavigationParameter... parameters) {
        return buildUri(mOriginalPaths.get(tag), tag, parameters);
    }

    private void start(Activity activity, String tag, int flags, Integer requestCode, NavigationParameter... parameters) {
        Intent intent = new Intent(Intent.ACTION_VIEW, buildUri(mPaths.get(tag), tag, parameters))
                .setPackage(activity.getPackageName())
                .addFlags(flags);
        ComponentName target = intent.resolveActivity(activity.getPackageManager());
        String fromName = activity.getClass().getSimpleName();
        String toName = target != null ? target.getClassName().substring(target.getClassName().lastIndexOf('.') + 1) : tag;
        for (NavigationFlowListener listener : mFlowListeners) {
            listener.onBeforeActivityStarted(fromName, toName);
        }
        if (requestCode != null) {
            activity.startActivityForResult(intent, requestCode);
        } else {
            activity.startActivity(intent);
        }
        for (NavigationFlowListener listener : mFlowListeners) {
            listener.onAfterActivityStarted(fromName, toName);
        }
    }

    private Uri buildUri(NavigationPath path, String tag, NavigationParameter... parameters) {
        if (path == null) {
            throw new IllegalArgumentException("No navigation path for " + tag);
        }
        Uri.Builder builder = path.getUri().buildUpon().scheme(mScheme).authority(mHost);
        if (parameters != null) {
            for (NavigationParameter parameter : parameters) {
                // a parameter without value is left out, as if not given
                if (parameter.getValue() != null) {
                    builder.appendQueryParameter(parameter.getKey(), parameter.getValue());
                }
            }
        }
        return builder.build();
    }
}
