/*
 * Shows one content: it sets the title from the URI, puts a WebView in as the whole layout, and
 * loads the stored external link into it. The content must already be in the module's Realm,
 * written there by ContentsRepository, because it is looked up by the id from the URI.
 */
package com.zensavo.mod.content.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;

import com.zensavo.gsmodnavigation.utils.UriQueryParameterHelper;
import com.zensavo.mod.content.api.ContentApi;
import com.zensavo.mod.content.data.model.ContentObject;
import com.zensavo.mod.content.navigation.ContentNavigationDictionary.ContentDetailPath;

import io.realm.Realm;

/**
 * The screen of {@link ContentDetailPath}: the title of the content and its document, for a
 * content that the repository has loaded.
 */
public class ContentDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A theme id of 0 means none is configured. The theme is set before super.onCreate so that
        // it applies.
        if (ContentApi.getInstance().getModuleConfiguration().getTheme() != 0) {
            setTheme(ContentApi.getInstance().getModuleConfiguration().getTheme());
        }
        super.onCreate(savedInstanceState);
        Uri uri = getIntent().getData();
        // A missing title gives an empty title.
        setTitle(UriQueryParameterHelper.getStringQueryParameter(uri, ContentDetailPath.EXTRA_TITLE, ""));
        WebView webView = new WebView(this);
        setContentView(webView);

        Realm realm = ContentApi.getInstance().getRealm();
        ContentObject content = realm.where(ContentObject.class)
                .equalTo("id", UriQueryParameterHelper.getStringQueryParameter(uri, ContentDetailPath.EXTRA_ID, ""))
                .findFirst();
        // When no stored content has that id, or it has no link, the WebView stays blank.
        if (content != null && content.getExternalLink() != null) {
            webView.loadUrl(content.getExternalLink());
        }
        // The link has already been read as a String before the Realm closes, so closing it does
        // not affect the page being loaded.
        realm.close();
    }
}
