/*
 * Turns a page-load event into a screen name: the event context's language-market value, then up
 * to three parameter values (section label, element type and element label), each appended after a
 * slash with spaces changed to hyphens.
 */
package com.sollenia.datatracking.manager.mapper;

import com.sollenia.datatracking.EventParamKey;
import com.sollenia.datatracking.beans.events.internal.Event;
import com.sollenia.datatracking.beans.events.internal.EventParam;

public class EventGAMapper extends AbsEventMapper {
    
    public static String getScreenName(Event event) {
        final String applicationLangMarket = event.getContext().getApplicationLangMarket();

        final String[] screenName = new String[3];
        // Params with other keys are ignored, and a repeated key keeps its last value.
        for (EventParam param : event.getParams()) {
            if (param.getKey().equals(EventParamKey.MOBILEPAGELOAD_PARAM_SECTION_LABEL)) {
                screenName[0] = param.getValue();
            } else if (param.getKey().equals(EventParamKey.MOBILEPAGELOAD_PARAM_ELEMENT_TYPE)) {
                screenName[1] = param.getValue();
            } else if (param.getKey().equals(EventParamKey.MOBILEPAGELOAD_PARAM_ELEMENT_LABEL)) {
                screenName[2] = param.getValue();
            }
        }

        String result = applicationLangMarket;
        for (int i = 0; i < screenName.length; i++) {
            // Stops at the first missing part, so with a section label and element label but no
            // element type only the section is appended, e.g. "Home Page" gives
            // "<market>/Home-Page".
            if (screenName[i] == null) {
                break;
            }
            result += "/"+screenName[i].replace(" ","-");
        }
        return result;
    }
    
}
