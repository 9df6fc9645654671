// Stand-in for Firebase's dynamic link (com.google.firebase.dynamiclinks.DynamicLink), which no registry serves: the long link.
package com.google.firebase.dynamiclinks;

import android.net.Uri;

import com.google.android.gms.tasks.Task;

/**
 * Builds long links locally. Unlike Firebase, the Android parameters add nothing to the link, and
 * a short link never resolves.
 */
public final class DynamicLink {

    private final Uri mUri;

    private DynamicLink(Uri uri) {
        mUri = uri;
    }

    public Uri getUri() {
        return mUri;
    }

    public static final class Builder {
        private Uri mLink;
        private String mDomain;
        private AndroidParameters mAndroidParameters;
        private IosParameters mIosParameters;

        Builder() {
        }

        public Builder setLink(Uri link) {
            mLink = link;
            return this;
        }

        public Builder setDynamicLinkDomain(String domain) {
            mDomain = domain;
            return this;
        }

        public Builder setAndroidParameters(AndroidParameters androidParameters) {
            mAndroidParameters = androidParameters;
            return this;
        }

        public Builder setIosParameters(IosParameters iosParameters) {
            mIosParameters = iosParameters;
            return this;
        }

        public DynamicLink buildDynamicLink() {
            Uri.Builder uri = new Uri.Builder().scheme("https").authority(mDomain).path("/")
                    .appendQueryParameter("link", mLink.toString());
            if (mIosParameters != null) {
                uri.appendQueryParameter("ibi", mIosParameters.mBundleId);
            }
            return new DynamicLink(uri.build());
        }

        public Task<ShortDynamicLink> buildShortDynamicLink() {
            // Always fails here, where Firebase would ask its server for a short link.
            return Task.forException(new IllegalStateException("no short links: Firebase's server is not reachable"));
        }
    }

    public static final class AndroidParameters {

        private AndroidParameters() {
        }

        public static final class Builder {

            public AndroidParameters build() {
                return new AndroidParameters();
            }
        }
    }

    public static final class IosParameters {
        final String mBundleId;

        private IosParameters(String bundleId) {
            mBundleId = bundleId;
        }

        public static final class Builder {
            private final String mBundleId;

            public Builder(String bundleId) {
                mBundleId = bundleId;
            }

            public IosParameters build() {
                return new IosParameters(mBundleId);
            }
        }
    }
}
