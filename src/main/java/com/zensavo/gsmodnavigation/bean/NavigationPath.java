package com.zensavo.gsmodnavigation.bean;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/**
 * A screen that the NavigationManager opens by its tag: the path of the URI that the screen's
 * activity filters, under the app's scheme and host.
 */
public class NavigationPath {

    private final String mTag;
    private final String mPath;
    private final List<NavigationParameter> mParameters = new ArrayList<>();

    private NavigationPath(Builder builder) {
        mTag = builder.tag;
        mPath = builder.path;
    }

    public String getTag() {
        return mTag;
    }

    /**
     * The path alone, without scheme and host.
     */
    public Uri getUri() {
        return Uri.parse(mPath);
    }

    /**
     * The parameters that the path always carries.
     */
    public List<NavigationParameter> getParameters() {
        return mParameters;
    }

    public static class Builder {
        private final String tag;
        private final String path;

        public Builder(String tag, String path) {
            this.tag = tag;
            this.path = path;
        }

        public NavigationPath build() {
            return new NavigationPath(this);
        }
    }
}
