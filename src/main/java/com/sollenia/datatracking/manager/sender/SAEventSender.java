/*
 * Posts events as one JSON object over HTTPS to an endpoint chosen by environment and ssid.
 * initialize builds the URL once into a static instance, and getInstance throws
 * IllegalStateException until that has happened. Both public send methods map their list to JSON
 * through EventSAMapper. They then share one private method that writes the body, reads the status
 * code and reduces every outcome to true or false.
 */
package com.sollenia.datatracking.manager.sender;

import android.content.Context;

import com.sollenia.datatracking.SebAnaTrackerModuleConfig;
import com.sollenia.datatracking.beans.SebAnaEvent;
import com.sollenia.datatracking.beans.events.internal.Event;
import com.sollenia.datatracking.manager.mapper.EventSAMapper;
import com.sollenia.datatracking.utils.SebAnaLogger;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;
import java.util.Scanner;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

public class SAEventSender {

    private final static String SEB_ANALYTICS_ENVIRONMENT_DEV = "dev";
    private final static String SEB_ANALYTICS_ENVIRONMENT_QUAL = "qual";
    private final static String SEB_ANALYTICS_ENVIRONMENT_PROD = "prod";
    private final static String TAG = "SAEventSender";
    /**
     * The same limit applies to connecting and to reading, so a request waits at most five seconds
     * for the connection and five seconds for each read.
     */
    private final static int SEND_TIMEOUT = 5 * 1000; // 5 seconds

    private final static String SEB_ANALYTICS_URL_DEV = "https://dev.receiver.analytics.example/events/";
    private final static String SEB_ANALYTICS_URL_QUAL = "https://int.receiver.analytics.example/events/";
    private final static String SEB_ANALYTICS_URL_PROD = "https://receiver.analytics.example/events/";

    private static SAEventSender instance;

    private String urlStr = null;

    private SAEventSender(String url) {
        urlStr = url;
    }

    public static void initialize(Context context, SebAnaTrackerModuleConfig config) {
        // Only the first call with a non-null context builds the instance, and the URL stays fixed
        // from then on.
        if (context != null && instance == null) {
            String url = buildSebAnaUrl(config.getEnvironment(), config.getSsid());
            instance = new SAEventSender(url);
        }
    }

    public static synchronized SAEventSender getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Impossible to get the instance. This class must be initialized before");
        }

        return instance;
    }

    /**
     * Environment matching ignores case, and anything other than "qual" or "prod" falls back to
     * the dev base. For example, "PROD" with ssid "abc" yields the prod base followed by "abc". A
     * null environment throws NullPointerException here.
     */
    private static String buildSebAnaUrl(String environment, String ssid) {
        if (environment.equalsIgnoreCase(SEB_ANALYTICS_ENVIRONMENT_QUAL)) {
            return SEB_ANALYTICS_URL_QUAL + ssid;

        } else if (environment.equalsIgnoreCase(SEB_ANALYTICS_ENVIRONMENT_PROD)) {
            return SEB_ANALYTICS_URL_PROD + ssid;

        } else {
            return SEB_ANALYTICS_URL_DEV + ssid;
        }
    }


    /**
     * Send a list of event to SebAnalytics server
     *
     * @param events List of {@link SebAnaEvent} to send to server
     * @return True if sending is a success
     */
    @Deprecated
    public boolean sendEventsLegacy(List<SebAnaEvent> events) {
        return sendEvents(EventSAMapper.transformToSebAnalyticsJsonLegacy(events));
    }

    /**
     * Send a list of event to SebAnalytics server
     *
     * @param events List of {@link Event} to send to server
     * @return True if sending is a success
     */
    public boolean sendEvents(List<Event> events) {
        return sendEvents(EventSAMapper.transformToSebAnalyticsJson(events));
    }

    /**
     * Returns true only for status codes 200 through 299. Any other code, and any exception along
     * the way, is logged and turned into false, and the connection is disconnected in every case.
     */
    private boolean sendEvents(JSONObject jsonObject) {
        HttpsURLConnection con = null;
        try {
            final URL url = new URL(urlStr);
            con = (HttpsURLConnection) url.openConnection();

            con.setRequestMethod("POST");
            con.setRequestProperty("Content-Type", "Application/json");
            con.setDoOutput(true);
            con.setConnectTimeout(SEND_TIMEOUT);
            con.setReadTimeout(SEND_TIMEOUT);

            // The body is written as UTF-8 bytes. The stream is closed in the finally block even
            // if the write fails, and always before the status code is requested.
            DataOutputStream wr = new DataOutputStream(con.getOutputStream());
            try {
                wr.write(jsonObject.toString().getBytes("UTF-8"));
                wr.flush();
            } finally {
                wr.close();
            }

            // The payload is logged once it has been written, whatever the response turns out to
            // be.
            SebAnaLogger.d(TAG, jsonObject.toString());

            int responseCode = con.getResponseCode();

            if (responseCode >= 200 && responseCode < 300) { // result is 2xx
                return true;
            } else {
                // Any failure while reading a body in the non-2xx branch is swallowed and replaced
                // by a fixed message, so logging never prevents the false result.
                String message = "";
                try {
                    InputStream is = con.getInputStream();
                    // The "\\A" delimiter makes the Scanner return the whole stream as one token;
                    // an empty body leaves the message as "".
                    Scanner s = new Scanner(is).useDelimiter("\\A");
                    message = s.hasNext() ? s.next() : "";
                    is.close();
                } catch (Exception e) {
                    message = "no message returned";
                }

                SebAnaLogger.d(TAG, "event sending fails with http code: " + responseCode + ", message: " + message + ", url: " + urlStr);

                return false;
            }
        } catch (MalformedURLException ex) {
            SebAnaLogger.e(TAG, "Fail to send events --> URL is malformed : [" + urlStr + "]");
            ex.printStackTrace();
            return false;
        } catch (IOException ex) {
            SebAnaLogger.e(TAG, "Fail to send events to server : " + ex.getMessage());
            ex.printStackTrace();
            return false;
        } catch (Exception ex) {
            SebAnaLogger.e(TAG, "Fail to send events to server : " + ex.getMessage());
            ex.printStackTrace();
            return false;
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
    }
}
