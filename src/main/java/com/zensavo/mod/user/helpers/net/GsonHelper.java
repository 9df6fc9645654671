package com.zensavo.mod.user.helpers.net;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The Gson that reads the parts of the JWT.
 */
public final class GsonHelper {

    public static final Gson customGson = new GsonBuilder().create();

    private GsonHelper() {
    }
}
