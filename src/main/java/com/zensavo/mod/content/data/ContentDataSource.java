package com.zensavo.mod.content.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zensavo.mod.content.data.model.ContentObject;
import com.zensavo.mod.content.data.model.ContentType;

import java.util.ArrayList;
import java.util.List;

/**
 * Contents of the content server, by type, for appliances or a domain.
 */
public interface ContentDataSource {

    interface LoadContentsCallback {

        void onContentsLoaded(List<ContentObject> contents);

        void onDataNotAvailable();
    }

    /**
     * @param size         at most that many contents, or all when null
     * @param applianceIds contents for any of these appliances, or for all when null
     */
    void getContentsByType(@NonNull ContentType type, @Nullable Integer size,
                           @Nullable ArrayList<String> applianceIds, @NonNull LoadContentsCallback callback);

    /**
     * As {@link #getContentsByType}, for one domain only.
     */
    void getContentsByTypeAndDomain(@NonNull ContentType type, @NonNull String domain, @Nullable Integer size,
                                    @Nullable ArrayList<String> applianceIds, @NonNull LoadContentsCallback callback);
}
