/*
 * Fetches manual contents for the appliances the user has selected and lists their titles.
 * onCreate gathers the selected appliance ids and asks the contents repository for MANUAL
 * contents, with the activity as callback. The answer comes back through onContentsLoaded or
 * onDataNotAvailable. The loaded list is kept for the click listener, so a tap opens the content
 * detail for that entry.
 */
package com.zensavo.cookeat.contents;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.zensavo.cookeat.R;
import com.zensavo.gsmodappliance.api.ApplianceApi;
import com.zensavo.gsmodappliance.data.model.ApplianceUserApplianceSelection;
import com.zensavo.mod.content.api.ContentApi;
import com.zensavo.mod.content.data.ContentDataSource;
import com.zensavo.mod.content.data.model.ContentObject;
import com.zensavo.mod.content.data.model.ContentType;

import java.util.ArrayList;
import java.util.List;

/**
 * The contents (CookeatNavigationDictionary.CktContentsPath, in place of the content module's
 * ContentsPath, which has no screen): the manuals of the user's appliances, each opening in the
 * content detail; a toast when there is none.
 */
public class CktContentsActivity extends AppCompatActivity implements ContentDataSource.LoadContentsCallback {

    private ListView mList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mList = new ListView(this);
        setContentView(mList);

        // An empty selection still sends the request, with an empty id list.
        ArrayList<String> applianceIds = new ArrayList<>();
        for (ApplianceUserApplianceSelection selection : ApplianceApi.getInstance().getSelectedAppliances()) {
            applianceIds.add(selection.getAppliance().getId());
        }
        // The activity is the callback, so the repository answers in onContentsLoaded or
        // onDataNotAvailable.
        ContentApi.getInstance().getContentsRepository().getContentsByType(ContentType.MANUAL, null, applianceIds, this);
    }

    @Override
    public void onContentsLoaded(final List<ContentObject> contents) {
        // A null or empty list goes down the same path as no data, so the toast shows instead of
        // an empty list.
        if (contents == null || contents.isEmpty()) {
            onDataNotAvailable();
            return;
        }
        // Titles are added in the order of contents, so a list position is also an index into
        // contents.
        List<String> titles = new ArrayList<>();
        for (ContentObject content : contents) {
            titles.add(content.getTitle());
        }
        mList.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, titles));
        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Reads the captured list, whose order matches the adapter's titles, so position 2
                // opens the third loaded content.
                ContentObject content = contents.get(position);
                ContentApi.getContentNavigator().startContentDetailActivity(CktContentsActivity.this,
                        ContentType.MANUAL, content.getId(), content.getTitle());
            }
        });
    }

    @Override
    public void onDataNotAvailable() {
        Toast.makeText(this, R.string.common_settings_manuals_not_found_android, Toast.LENGTH_LONG).show();
    }
}
