package com.zensavo.modnews.api;

import com.zensavo.modnews.beans.NewsObjects;
import com.zensavo.modnews.beans.NewsPack;
import com.zensavo.modnews.beans.NewsRecipe;
import com.zensavo.modnews.beans.NewsResourceMedias;

import io.realm.annotations.RealmModule;

/**
 * The model classes of the news Realm.
 */
@RealmModule(classes = {NewsObjects.class, NewsResourceMedias.class, NewsRecipe.class, NewsPack.class}, library = true)
public class NewsRealmModule {
}
