/*
 * Shows one news article: the title goes in the toolbar and the HTML body goes in a WebView, and
 * both are read as query parameters of the launching intent's data URI. onCreate first locks the
 * orientation according to the device class and applies the news module theme. It then inflates
 * the layout, sets up the toolbar, and loads the page. A body that lacks both an opening and a
 * closing body tag is wrapped in a minimal HTML page that fits the screen width and shrinks wide
 * images.
 */
package com.zensavo.cookeat.inspiration.news;

import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.utils.Utils;
import com.zensavo.gsmodnavigation.utils.UriQueryParameterHelper;
import com.zensavo.modnews.api.NewsApi;

public class NewsArticleActivity extends AppCompatActivity {

    private Toolbar mToolbar;
    private WebView mWebView;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (Utils.isTablet(this)) {
            // Tablets rotate only between landscape orientations and phones only between portrait
            // ones, following the sensor.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        }

        // Apply the theme configured for the news module, if any
        if (NewsApi.getInstance().getModuleConfiguration().getTheme() != 0) {
            setTheme(NewsApi.getInstance().getModuleConfiguration().getTheme());
        }

        // This comes after setTheme so the inflated views use the module theme.
        setContentView(R.layout.activity_news_article);
        mToolbar = (Toolbar) findViewById(R.id.tb_news_article);
        mWebView = (WebView) findViewById(R.id.wv_news_article);
        Uri data = getIntent().getData();
        // A missing parameter falls back to the empty-string default, so title and contentBody
        // reach the setup methods as non-null strings.
        String title = UriQueryParameterHelper.getStringQueryParameter(data, "extra_title", "");
        String contentBody = UriQueryParameterHelper.getStringQueryParameter(data, "extra_body", "");

        setUpToolbar(title);
        setUpWebView(title, contentBody);
    }

    private void setUpToolbar(String title) {
        mToolbar.setTitle(title);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true); // show back button
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
    }

    private void setUpWebView(String title, String contentBody) {
        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
        // (?s) lets "." cross newlines, and the page is wrapped unless both an opening body tag
        // (optionally with attributes) and a closing body tag appear. For example, "<p>Hi</p>" is
        // wrapped, while "...<body class=\"x\">...</body>..." is loaded as it is.
        if (!TextUtils.isEmpty(contentBody) && !(contentBody.matches("(?s).*<body(\\s[^>]*)?>.*") &&
                contentBody.matches("(?s).*</body>.*"))) {
            // The title is HTML-encoded because it is placed inside <title>, while the body is
            // inserted exactly as received.
            contentBody = "<!doctype html><html><head><meta name=\"viewport\" content=\"width=device-width\"><title>" + TextUtils.htmlEncode(title) + "</title>"
                    + "<style>img{max-width: 100%; width:auto; height: auto;}</style>"
                    + "</head>"
                    + "<body>" + contentBody + "</body></html>";
        }
        // The content is loaded as UTF-8 HTML, with empty strings as the base URL and the history
        // URL.
        mWebView.loadDataWithBaseURL("", contentBody, "text/html", "utf-8", "");
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up arrow behaves like the back key, and returning true marks the
        // navigation as handled.
        onBackPressed();
        return true;
    }
}
