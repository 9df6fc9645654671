package com.zensavo.cookeat.debug.api;

import com.zensavo.cookeat.debug.api.bean.DebugPage;

import java.util.ArrayList;
import java.util.List;

/**
 * The pages of the debug menu, which the app registers at its start.
 */
public class DebugApi {

    private static DebugApi sInstance;

    private final List<DebugPage> mPages = new ArrayList<>();

    private DebugApi() {
    }

    /**
     * Starts with no page; a second call drops the pages added before.
     */
    public static void initialize() {
        sInstance = new DebugApi();
    }

    public static DebugApi getInstance() {
        if (sInstance == null) {
            throw new IllegalStateException("DebugApi must be initialized before");
        }
        return sInstance;
    }

    public void addPage(DebugPage page) {
        mPages.add(page);
    }

    /**
     * The pages, in the order they were added.
     */
    public List<DebugPage> getPages() {
        return mPages;
    }
}
