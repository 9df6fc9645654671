/*
 * Reports the subclass's page load event to its collector on every resume, so returning to the
 * dialog counts as a new load.
 */
package com.zensavo.gsmodeventcollector.ui;

import android.support.v4.app.DialogFragment;

import com.zensavo.gsmodeventcollector.GSEventCollector;
import com.zensavo.gsmodeventcollector.GSTrackablePageLoad;
import com.zensavo.gsmodeventcollector.events.GSPageLoadEvent;

/**
 * A dialog fragment that reports its page load each time it is shown.
 */
public abstract class GSTrackablePageLoadDialogFragment extends DialogFragment implements GSTrackablePageLoad {

    @Override
    public void onResume() {
        super.onResume();
        GSEventCollector collector = getEventCollector();
        GSPageLoadEvent event = createPageLoadEvent();
        // A null collector or a null event skips the report without error.
        if (collector != null && event != null) {
            collector.collectPageLoad(event);
        }
    }
}
