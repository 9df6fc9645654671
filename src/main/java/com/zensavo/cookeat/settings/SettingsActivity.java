/*
 * Builds the settings screen as a RecyclerView fed by a LegalAdapter, with the activity as the
 * adapter's click listener. Each resume adds the cookies entry when cookie data is available and
 * the adapter lacks it. A click on that entry opens the legal module's cookie screen, as a dialog
 * on tablets and full-screen otherwise.
 */
package com.zensavo.cookeat.settings;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.settings.legal.LegalAdapter;
import com.zensavo.cookeat.settings.legal.LegalModel;
import com.zensavo.cookeat.utils.Utils;
import com.zensavo.mod_android_legal.api.LegalApi;
import com.zensavo.mod_android_legal.presenter.fragments.LegalCookieDialogFragment;

/**
 * The settings: the legal list, where the user reviews his cookie consent (the legal module's
 * cookie dialog) when there are cookie trackers.
 */
public class SettingsActivity extends AppCompatActivity implements LegalAdapter.OnItemClickListener {

    private LegalAdapter mLegalAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        setTitle(R.string.ckt_settings_title);

        // Created here because onResume dereferences mLegalAdapter, and this activity receives its
        // item clicks.
        mLegalAdapter = new LegalAdapter(this);
        RecyclerView legalList = (RecyclerView) findViewById(R.id.rv_settings_legal);
        legalList.setLayoutManager(new LinearLayoutManager(this));
        legalList.setAdapter(mLegalAdapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each entry is added once, the first time the screen shows.
        if (LegalApi.getInstance().isCookiesAvailable() && !mLegalAdapter.hasAlreadyTheItem(R.string.ckt_settings_legal_cookies)) {
            mLegalAdapter.addItem(new LegalModel(R.string.ckt_settings_legal_cookies));
            // The whole list is redrawn after the single insertion.
            mLegalAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(LegalModel item) {
        // Entries are identified by their string resource, so the click is matched on that id
        // alone.
        if (item.getLegalStringId() == R.string.ckt_settings_legal_cookies) {
            // The presentation is chosen by Utils.isTablet: TYPE_DIALOG on tablets,
            // TYPE_FULL_SCREEN on other devices.
            LegalCookieDialogFragment.show(getSupportFragmentManager(),
                    Utils.isTablet(this) ? LegalCookieDialogFragment.TYPE_DIALOG : LegalCookieDialogFragment.TYPE_FULL_SCREEN);
        }
    }
}
