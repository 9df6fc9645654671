/*
 * Fetches contents through the content API's Retrofit service and answers through
 * LoadContentsCallback. Both public methods build the same request, one with no domain and one
 * with a domain, and both go through load. A successful, non-null answer is written into the
 * module's Realm before the callback gets the list. Any other outcome ends in onDataNotAvailable.
 */
package com.zensavo.mod.content.data;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.zensavo.mod.content.api.ContentApi;
import com.zensavo.mod.content.data.model.ContentObject;
import com.zensavo.mod.content.data.model.ContentType;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Loads the contents from the server of the module's configuration and keeps them in the
 * module's Realm, where the content screens read them by id.
 */
public class ContentsRepository implements ContentDataSource {

    @Override
    public void getContentsByType(@NonNull ContentType type, @Nullable Integer size,
                                  @Nullable ArrayList<String> applianceIds, @NonNull LoadContentsCallback callback) {
        // A null domain is left out of the query, so contents of every domain match; the type is
        // sent by its enum name, such as MANUAL.
        load(ContentApi.getInstance().getService().getContents(type.name(), null, applianceIds, size), callback);
    }

    @Override
    public void getContentsByTypeAndDomain(@NonNull ContentType type, @NonNull String domain, @Nullable Integer size,
                                           @Nullable ArrayList<String> applianceIds, @NonNull LoadContentsCallback callback) {
        load(ContentApi.getInstance().getService().getContents(type.name(), domain, applianceIds, size), callback);
    }

    private void load(Call<List<ContentObject>> call, final LoadContentsCallback callback) {
        call.enqueue(new Callback<List<ContentObject>>() {
            @Override
            public void onResponse(Call<List<ContentObject>> call, Response<List<ContentObject>> response) {
                // A success status with no body counts as no data, like an HTTP error.
                if (!response.isSuccessful() || response.body() == null) {
                    callback.onDataNotAvailable();
                    return;
                }
                Realm realm = ContentApi.getInstance().getRealm();
                realm.beginTransaction();
                // copyToRealmOrUpdate keys on the id primary key, so an existing content with the
                // same id is overwritten, not duplicated.
                realm.copyToRealmOrUpdate(response.body());
                realm.commitTransaction();
                // The Realm is closed once the write is committed. The callback gets the list from
                // the response, not the managed Realm copies, so it stays usable after close.
                realm.close();
                callback.onContentsLoaded(response.body());
            }

            @Override
            public void onFailure(Call<List<ContentObject>> call, Throwable t) {
                // A network or conversion failure is reported the same way as an empty answer; the
                // throwable is not passed on.
                callback.onDataNotAvailable();
            }
        });
    }
}
