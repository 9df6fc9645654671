package com.zensavo.mod.user.data.model;

import io.realm.RealmObject;

/**
 * {@link RealmObject} holding a parameter of a {@link Preference}. Part of the schema of {@link com.zensavo.mod.user.api.UserRealmModule};
 * no field of it is read or written by this module.
 */
public class PreferenceParameter extends RealmObject {
}
