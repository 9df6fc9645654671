package com.zensavo.mod.user.data.model;

import io.realm.RealmObject;

/**
 * {@link RealmObject} holding a media of a user. Part of the schema of {@link com.zensavo.mod.user.api.UserRealmModule};
 * no field of it is read or written by this module.
 */
public class UserMedia extends RealmObject {
}
