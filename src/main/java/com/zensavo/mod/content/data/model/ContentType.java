package com.zensavo.mod.content.data.model;

/**
 * Kind of a content: a manual shown in the app, or a link opened outside it.
 */
public enum ContentType {
    MANUAL, EXTERNAL_URL
}
