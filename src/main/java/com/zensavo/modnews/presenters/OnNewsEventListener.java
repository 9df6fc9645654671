package com.zensavo.modnews.presenters;

import com.zensavo.modnews.beans.NewsObjects;

/**
 * Told when the user selects a news that isn't a video (videos open the player themselves).
 */
public interface OnNewsEventListener {

    void onNewsSelected(NewsObjects news);
}
