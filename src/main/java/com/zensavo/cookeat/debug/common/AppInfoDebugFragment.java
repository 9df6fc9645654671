/*
 * Displays device, build and backend configuration values in the same two-column grid as the
 * analytics screen, reusing AppInfoAdapter and ItemAppInfo. All values are collected once in
 * onCreateView from Build, Constants and the ConfigurationManager singleton. The last cell, the
 * stored Firebase token, also carries a click listener that copies the token to the system
 * clipboard.
 */
package com.zensavo.cookeat.debug.common;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.zensavo.cookeat.R;
import com.zensavo.cookeat.configuration.service.ConfigurationManager;
import com.zensavo.cookeat.debug.common.adapter.AppInfoAdapter;
import com.zensavo.cookeat.debug.common.adapter.ItemAppInfo;
import com.zensavo.cookeat.utils.Constants;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.List;

public class AppInfoDebugFragment extends Fragment {

    public static AppInfoDebugFragment newInstance() {
        return new AppInfoDebugFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View layout = inflater.inflate(R.layout.fragment_debug_app_info, container, false);
        RecyclerView recyclerView = (RecyclerView) layout.findViewById(R.id.rv_fragment_demo_colors);
        // The list is filled before the adapter is set and is not modified afterwards, so a fixed
        // size holds.
        recyclerView.setHasFixedSize(true);
        GridLayoutManager manager = new GridLayoutManager(getContext(), 2);
        recyclerView.setLayoutManager(manager);

        List<ItemAppInfo> objects = new ArrayList<>();
        // Manufacturer and model are joined with a single space into one cell value.
        objects.add(new ItemAppInfo("Device name", Build.MANUFACTURER + " " + Build.MODEL));
        objects.add(new ItemAppInfo("Android version", Build.VERSION.RELEASE));
        objects.add(new ItemAppInfo("Version name", Constants.getVersionName(getActivity())));
        objects.add(new ItemAppInfo("Version code", Constants.getVersionCode(getActivity())));
        objects.add(new ItemAppInfo("LANG", ConfigurationManager.getInstance().getCurrentLang()));
        // getName() is called directly on the current market, so a current market must be set
        // before this screen opens.
        objects.add(new ItemAppInfo("MARKET", ConfigurationManager.getInstance().getCurrentMarket().getName()));
        objects.add(new ItemAppInfo("ENV", ConfigurationManager.getInstance().getCurrentEnvironmentUrl()));
        objects.add(new ItemAppInfo("Domain", ConfigurationManager.getInstance().getCurrentDomainName()));
        // The flag is negated, so DIRECT reads "true" when Constants reports the CDN as disabled
        // and "false" when it is enabled.
        objects.add(new ItemAppInfo("DIRECT", String.valueOf(!Constants.isCdnEnabled(getActivity()))));
        objects.add(new ItemAppInfo("Apikey", ConfigurationManager.getInstance().getCurrentApiKey()));


                // Hawk's default "None" is returned when nothing is stored under
                // FIREBASE_TOKEN_KEY, so in that case both the cell and the copied text read
                // "None".
                objects.add(new ItemAppInfo("Firebase token", Hawk.get("FIREBASE_TOKEN_KEY", "None"),new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                        // The token is read again at click time rather than reused from the cell,
                        // so the copy holds whatever value is stored when the cell is tapped.
                        ClipData clip = ClipData.newPlainText("Copied text", Hawk.get("FIREBASE_TOKEN_KEY", "None"));
                        // If the clipboard service is unavailable, nothing is copied and no toast
                        // is shown.
                        if(clipboard != null) {
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(getContext(), "Text copied", Toast.LENGTH_LONG).show();
                        }
                    }
                }));

        recyclerView.setAdapter(new AppInfoAdapter(objects));

        return layout;
    }
}
