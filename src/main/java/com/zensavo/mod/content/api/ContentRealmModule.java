package com.zensavo.mod.content.api;

import com.zensavo.mod.content.data.model.ContentObject;

import io.realm.annotations.RealmModule;

/**
 * The classes of the content module's Realm.
 */
@RealmModule(classes = {ContentObject.class}, library = true)
public class ContentRealmModule {
}
