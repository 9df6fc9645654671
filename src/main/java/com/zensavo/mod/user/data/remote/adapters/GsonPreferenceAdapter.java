package com.zensavo.mod.user.data.remote.adapters;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.zensavo.mod.user.data.model.Preference;

import java.io.IOException;

/**
 * Gson form of a {@link Preference}: the module keeps no value of it, so a preference is written
 * as an empty object and whatever the server sends for one is skipped.
 */
public class GsonPreferenceAdapter extends TypeAdapter<Preference> {

    @Override
    public void write(JsonWriter out, Preference value) throws IOException {
        if (value == null) {
            out.nullValue();
        } else {
            out.beginObject().endObject();
        }
    }

    @Override
    public Preference read(JsonReader in) throws IOException {
        in.skipValue();
        return new Preference();
    }
}
