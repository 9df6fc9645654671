/*
 * Holds the two text views of one navigation-path row. They are looked up once when the holder is
 * created, so binding only sets text: the tag in the first view and the URI in the second.
 */
package com.zensavo.cookeat.debug.navigation.bean;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.zensavo.cookeat.R;

public class ViewHolderNavigationPath extends RecyclerView.ViewHolder {
    public TextView textViewNavigationPathTag;
    public TextView textViewNavigationPathUri;

    public ViewHolderNavigationPath(View view) {
        super(view);
        this.textViewNavigationPathTag = (TextView) view.findViewById(R.id.tv_navigation_path_tag);
        this.textViewNavigationPathUri = (TextView) view.findViewById(R.id.tv_navigation_path_uri);
    }
}
