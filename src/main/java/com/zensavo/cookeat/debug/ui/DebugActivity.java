package com.zensavo.cookeat.debug.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.debug.api.DebugApi;
import com.zensavo.cookeat.debug.ui.adapter.DebugTabsPagerAdapter;

/**
 * The debug menu: a tab for each page that the app registered in {@link DebugApi}, in their
 * order. Opened by its link app_scheme://app_host/debug.
 */
public class DebugActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_debug);

        DebugTabsPagerAdapter adapter = new DebugTabsPagerAdapter(getSupportFragmentManager());
        adapter.addPages(DebugApi.getInstance().getPages());
        ViewPager pager = (ViewPager) findViewById(R.id.vp_debug);
        pager.setAdapter(adapter);
        ((TabLayout) findViewById(R.id.tl_debug)).setupWithViewPager(pager);
    }
}
