package com.zensavo.modrecipes.events;

/**
 * State and progress (in percent) of a recipe or pack transfer to an appliance.
 */
public class DownloadEvent {

    public enum DownloadState {
        NONE,
        IN_PROGRESS,
        SUCCESS
    }

    public final DownloadState downloadState;
    public final int progress;

    public DownloadEvent(DownloadState state) {
        this(state, 0);
    }

    public DownloadEvent(DownloadState state, int progress) {
        this.downloadState = state;
        this.progress = progress;
    }
}
