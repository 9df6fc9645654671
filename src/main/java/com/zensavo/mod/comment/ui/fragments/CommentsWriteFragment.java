/*
 * A screen where the user writes a comment and/or sets a rating for one variant. Both edits go
 * into a single CommentWriteRequest, which is the source of truth: the views are refreshed from it
 * in onResume and whenever they change. A presenter, which must be supplied through setPresenter
 * before onResume, decides when the request is ready to send and performs the send. It then calls
 * back the view methods to show the progress dialog, success, error or the authentication screen.
 * Whether the submit item is enabled is cached in a flag, and the menu is rebuilt only when that
 * flag flips.
 */
package com.zensavo.mod.comment.ui.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.zensavo.gsmodeventcollector.GSEventCollector;
import com.zensavo.gsmodeventcollector.events.GSPageLoadEvent;
import com.zensavo.gsmodeventcollector.ui.GSTrackablePageLoadFragment;
import com.zensavo.mod_android_cookeat_charte.CharteUtils;
import com.zensavo.mod.comment.R;
import com.zensavo.mod.comment.analytics.AddCommentEvent;
import com.zensavo.mod.comment.analytics.AddRatingEvent;
import com.zensavo.mod.comment.api.CommentsApi;
import com.zensavo.mod.comment.utils.CommentUtils;
import com.zensavo.mod.comment.utils.Preconditions;

/**
 * Comments write fragment implementation for writing comments.
 * <p>
 * This fragment provides ability to submit a comment and/or rate.
 */

public class CommentsWriteFragment extends GSTrackablePageLoadFragment implements CommentWriteContract.View {
    /**
     * Set from outside through setPresenter; it must be non-null by onResume, because onResume
     * calls start on it and every readiness check goes through it.
     */
    private CommentWriteContract.Presenter mPresenter;
    private EditText mCommentText;
    private RatingBar mRatingBar;
    private TextView mRateAdjective;

    /**
     * Holds the rating and the trimmed comment; created fresh in each onCreate with a rate of 0,
     * so the screen opens empty.
     */
    private CommentWriteRequest mCommentWriteRequest;

    /**
     * Read from resources in onCreate, which runs before onCreateView, where
     * setTextChangedListener uses it as the length limit.
     */
    private int mCommentMaxLength = 0;
    private String mVariantId;

    private ProgressDialog mSubmitProgressDialog;
    /**
     * Last readiness state pushed to the menu; onCreateOptionsMenu reads it, and
     * updateOptionsMenuSubmitButton changes it.
     */
    private boolean mSubmitMenuItemEnabled = false;

    /**
     * Only the variant id is read back in onCreate; with no arguments the id becomes an empty
     * string.
     */
    public static CommentsWriteFragment newInstance(String variantId, float rate, int raters) {
        CommentsWriteFragment fragment = new CommentsWriteFragment();
        Bundle args = new Bundle();
        args.putString("extra_variantId", variantId);
        args.putFloat("extra_rate", rate);
        args.putInt("extra_raters", raters);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Fail early if no user information listener has been set.
        Preconditions.checkNotNull(CommentsApi.getInstance().getOnUserInformationListener());

        mCommentWriteRequest = new CommentWriteRequest();

        // A missing id falls back to an empty string, which is then passed to the presenter, the
        // page-load event and the analytics events.
        if (getArguments() != null) {
            mVariantId = getArguments().getString("extra_variantId", "");
        } else {
            mVariantId = "";
        }

        mCommentWriteRequest.setRate(0);

        mCommentMaxLength = getResources().getInteger(R.integer.comment_max_length);

        // Enable the options menu to show menu toolbar
        setHasOptionsMenu(true);
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable
    Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_comments_write, container, false);

        mCommentText = (EditText) root.findViewById(R.id.et_comments_write);

        mRatingBar = (RatingBar) root.findViewById(R.id.rb_comments);
        CharteUtils.stylizeRatingBar(getActivity(), mRatingBar);

        mRateAdjective = (TextView) root.findViewById(R.id.tv_comments_write_rate_adjective);

        // The length filter and text watcher are attached before onResume writes the request's
        // comment into the field, so that write also passes through them.
        setTextChangedListener();
        setRatingBarListener();

        Toolbar toolbar = (Toolbar) root.findViewById(R.id.tb_comments);
        toolbar.setTitle(R.string.comment_general_title);
        toolbar.setNavigationContentDescription(R.string.comment_generic_back_button_accessibility);
        toolbar.setNavigationIcon(CharteUtils.getTintedDrawable(getContext(),
            android.support.v7.appcompat.R.drawable.abc_ic_ab_back_material, R.attr.gs_content_color_reverse));

        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);

        // Announce the toolbar title for accessibility.
        getActivity().getWindow().getDecorView().announceForAccessibility(toolbar.getTitle());

        return root;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Pushes the request's state into the freshly created views and recomputes the submit
        // item's state.
        updateUiRate();
        updateUiComment();

        mPresenter.start();
    }

    @Override
    public void onDestroyView() {
        // Dismissing here stops a dialog that is still showing from outliving the view that owns
        // it; the reference is cleared so showSubmitProgressDialog builds a new one next time.
        if (mSubmitProgressDialog != null) {
            mSubmitProgressDialog.dismiss();
            mSubmitProgressDialog = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_write_comment, menu);

        super.onCreateOptionsMenu(menu, inflater);

        // The item's enabled state mirrors the cached flag, which is set before
        // supportInvalidateOptionsMenu triggers this rebuild.
        MenuItem submitItem = menu.findItem(R.id.action_submit);
        submitItem.setVisible(true);
        submitItem.setEnabled(mSubmitMenuItemEnabled);

        // Manage icon
        Drawable submitItemDrawable = CharteUtils.getTintedDrawable(getContext(), R.drawable.ic_done_white_24dp,
            R.attr.gs_content_color_reverse);

        // Manage alpha when item is disabled (4:5)
        if (!mSubmitMenuItemEnabled) {
            // 204 out of 255 is 80% opacity, which is the 4:5 ratio named above.
            submitItemDrawable.setAlpha(204);
        }

        submitItem.setIcon(submitItemDrawable);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar is installed as the support action bar, so its back arrow arrives here as
        // the home item.
        if (id == android.R.id.home) {
            exitCommentWrite();
            return true;
        }

        if (id == R.id.action_submit) {
            submitRatingComment();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void setRatingBarListener() {
        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                // Stores the bar's value in the request, then re-renders the bar, its description
                // and the adjective from that stored value.
                mCommentWriteRequest.setRate(rating);
                updateUiRate();
            }
        });
    }

    /**
     * A centralized method to update state of the submit ActionBar item.
     */
    private void updateOptionsMenuSubmitButton() {
        // Called after every keystroke and every rating change.
        boolean isReadyToSend = mPresenter.isReadyToSend(mCommentWriteRequest);

        // The early return means the menu is rebuilt only when readiness actually changes, not on
        // every character typed.
        if (isReadyToSend == mSubmitMenuItemEnabled) {
            return;
        }

        mSubmitMenuItemEnabled = isReadyToSend;
        getActivity().supportInvalidateOptionsMenu();
    }

    /**
     * Update the UI with RateBar and amend text with appropriate adjectives.
     */
    private void updateUiRate() {
        mRatingBar.setRating(mCommentWriteRequest.getRate());
        mRatingBar.setContentDescription(CommentUtils.getRatingForAccessibility(getContext(), mCommentWriteRequest
            .getRate()));
        // The adjective uses the bar's rating after setRating, so it matches whatever value the
        // bar actually displays.
        mRateAdjective.setText(rateToAdjective(mRatingBar.getRating()));

        updateOptionsMenuSubmitButton();
    }

    /**
     * Update the UI with the comment in edit text.
     */
    private void updateUiComment() {
        mCommentText.setText(mCommentWriteRequest.getComment());

        updateOptionsMenuSubmitButton();
    }

    /**
     * Generate amend rating text depending on rating value.
     *
     * @param rate rating value
     * @return Comment string adapted to the rating.
     */
    private String rateToAdjective(float rate) {
        // Each band includes its upper bound: 0 or below gives the no-rate text, 1.0 gives
        // rate_one, 2.5 is above 2 but not above 3 and so gives rate_three, and anything above 4
        // gives rate_five.
        if (rate <= 0) {
            return getString(R.string.comment_write_recipe_no_rate);
        } else if (rate <= 1) {
            return getString(R.string.comment_write_recipe_rate_one);
        } else if (rate <= 2) {
            return getString(R.string.comment_write_recipe_rate_two);
        } else if (rate <= 3) {
            return getString(R.string.comment_write_recipe_rate_three);
        } else if (rate <= 4) {
            return getString(R.string.comment_write_recipe_rate_four);
        }

        return getString(R.string.comment_write_recipe_rate_five);
    }

    /**
     * Limit the number of characters for anEdit Text and add TextWatcher
     */
    private void setTextChangedListener() {
        // The length filter rejects input that would push the field past mCommentMaxLength
        // characters.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(mCommentMaxLength);
        mCommentText.setFilters(FilterArray);

        mCommentText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String editableText = s.toString();

                // Leading whitespace is stripped by rewriting the field, and that rewrite fires
                // this watcher again with the trimmed text, which is then stored. For example, "
                // hi" is rewritten to "hi", and the second call stores "hi". The return stops the
                // untrimmed pass from also storing and updating.
                if (!editableText.isEmpty() && Character.isWhitespace(editableText.charAt(0))) {
                    mCommentText.setText(editableText.trim());
                    return;
                }

                // The stored comment is trimmed at both ends, while the field itself can still
                // show trailing spaces.
                mCommentWriteRequest.setComment(editableText.trim());
                updateOptionsMenuSubmitButton();
            }
        });
    }

    /**
     * Submit the review based on the current typed comment and rating
     */
    private void submitRatingComment() {
        mPresenter.sendRatingComment(mVariantId, mCommentWriteRequest);
    }

    /**
     * Reset comment text.
     */
    private void resetCommentText() {
        // Clears the request, then writes the empty value back into the field, which runs the
        // watcher once more.
        mCommentWriteRequest.setComment(null);
        updateUiComment();
    }

    /**
     * Show progress dialog when sending the review.
     *
     * @param show allows progress view to be displayed
     */
    private void showSubmitProgressDialog(boolean show) {
        if (show) {
            // The dialog is built once and reused; it cannot be cancelled, by back or by an
            // outside touch, while the send is in progress.
            if (mSubmitProgressDialog == null) {
                mSubmitProgressDialog = new ProgressDialog(getActivity());
                mSubmitProgressDialog.setMessage(getString(R.string.comment_write_submit_inprogress_android));
                mSubmitProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mSubmitProgressDialog.setCancelable(false);
                mSubmitProgressDialog.setCanceledOnTouchOutside(false);
            }
            mSubmitProgressDialog.show();
        } else {
            // Hiding keeps the instance, so a later show reuses it.
            if (mSubmitProgressDialog != null) {
                mSubmitProgressDialog.dismiss();
            }
        }
    }

    /**********************
     * V I E W  M E T H O D S
     **********************/

    @Override
    public void showSubmitSuccess() {
        // Both events must be sent before resetCommentText, because the comment event reads the
        // text field, and after the reset it would be empty and the event would be skipped.
        sendCommentEventToEventCollector();
        sendRatingEventToEventCollector();

        Toast.makeText(getContext(), getString(R.string.comment_write_submit_succeed), Toast.LENGTH_LONG).show();

        resetCommentText();

        // Hide keyboard in write comment view while user's typed comment
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context
            .INPUT_METHOD_SERVICE);
        // The soft keyboard is closed before the fragment is popped.
        inputManager.hideSoftInputFromWindow(mCommentText.getWindowToken(), 0);

        exitCommentWrite();
    }

    @Override
    public void showSubmitError() {
        Toast.makeText(getContext(), getString(R.string.comment_write_submit_failed), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showCommentSendingIndicator(boolean activate) {
        showSubmitProgressDialog(activate);
    }

    @Override
    public void showUserRating(float userRating) {
        // Writes only to the bar; because setRating notifies the change listener when the value
        // changes, the request's rate and the adjective follow as well.
        mRatingBar.setRating(userRating);
        mRatingBar.setContentDescription(CommentUtils.getRatingForAccessibility(getContext(), userRating));
    }

    @Override
    public void showUserRatingError() {
    }

    @Override
    public void showAuthentication() {
        CommentsApi.getInstance().getOnUserInformationListener().showAuthenticationScreen((AppCompatActivity)
            getActivity());
    }

    @Override
    public void exitCommentWrite() {
        getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void setPresenter(CommentWriteContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    public boolean isActive() {
        // The presenter can use this to avoid calling back into a fragment that is no longer
        // attached.
        return isAdded();
    }

    @Nullable
    @Override
    public GSPageLoadEvent createPageLoadEvent() {
        // The variant id is the only variable part of the page-load event.
        return new GSPageLoadEvent("RECIPE", "Recipe_Comment_Input", mVariantId, "");
    }

    @Nullable
    @Override
    public GSEventCollector getEventCollector() {
        return CommentsApi.getInstance().getModuleConfiguration().getEventCollector();
    }

    private void sendRatingEventToEventCollector() {
        // No rating event is sent when there is no collector or the bar shows 0; a rating of 4 is
        // reported as the string "4.0".
        if (null == getEventCollector() || mRatingBar.getRating() <= 0) {
            return;
        }

        AddRatingEvent addRatingEvent = new AddRatingEvent();
        addRatingEvent.setRecipeId(mVariantId);
        addRatingEvent.setRatingValue(String.valueOf(mRatingBar.getRating()));
        getEventCollector().collectEvent(addRatingEvent);
    }

    private void sendCommentEventToEventCollector() {
        // The comment event is skipped when the field is empty; it sends the field's text, which
        // may keep the trailing spaces that the request's trimmed copy does not.
        if (null == getEventCollector() || mCommentText.getText().toString().isEmpty()) {
            return;
        }

        AddCommentEvent addCommentEvent = new AddCommentEvent();
        addCommentEvent.setRecipeId(mVariantId);
        addCommentEvent.setCommentText(mCommentText.getText().toString());
        addCommentEvent.setCommentType(AddCommentEvent.COMMENT_TYPE_VALUE.COMMENT);
        getEventCollector().collectEvent(addCommentEvent);
    }
}
