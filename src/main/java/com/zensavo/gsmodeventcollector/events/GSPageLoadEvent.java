package com.zensavo.gsmodeventcollector.events;

/**
 * A page shown: its category and name, and for a page about one item, that item's id and name.
 */
public class GSPageLoadEvent {

    private final String mCategory;
    private final String mPageName;
    private final String mItemId;
    private final String mItemName;

    public GSPageLoadEvent(String category, String pageName) {
        this(category, pageName, null, null);
    }

    public GSPageLoadEvent(String category, String pageName, String itemId, String itemName) {
        mCategory = category;
        mPageName = pageName;
        mItemId = itemId;
        mItemName = itemName;
    }

    public String getCategory() {
        return mCategory;
    }

    public String getPageName() {
        return mPageName;
    }

    public String getItemId() {
        return mItemId;
    }

    public String getItemName() {
        return mItemName;
    }
}
