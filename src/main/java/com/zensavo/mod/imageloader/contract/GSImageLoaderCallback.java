package com.zensavo.mod.imageloader.contract;

/**
 * Tells the end of a load: the image is shown (or fetched), or it could not be.
 */
public interface GSImageLoaderCallback {

    void onResourceReady();

    void onFailed();
}
