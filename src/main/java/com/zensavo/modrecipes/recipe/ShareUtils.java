/*
 * Static helpers that share a recipe in three ways. The Facebook route posts an Open Graph likes
 * action built around an app link that carries the variant id. The mail route attaches a PNG of a
 * bitmap written to the cache directory and prefers a Gmail activity. The text route offers a
 * chooser of every text/plain target except packages whose name contains facebook. Mail and text
 * both put the title and text into EXTRA_TEXT through fillIntentToShareRecipe, and
 * saveBitmapToLocalFile writes every image to one fixed cache file, so each share overwrites the
 * previous image.
 */
package com.zensavo.modrecipes.recipe;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v4.content.FileProvider;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.ShareOpenGraphAction;
import com.facebook.share.model.ShareOpenGraphContent;
import com.facebook.share.model.ShareOpenGraphObject;
import com.facebook.share.widget.ShareDialog;
import com.zensavo.modrecipes.R;
import com.zensavo.modrecipes.api.RecipesApi;
import com.zensavo.modtimer.utils.SLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public class ShareUtils {

    /**
     * Request code the ShareDialog registers together with the caller's CallbackManager.
     */
    private static final int FACEBOOK_REQUEST_CODE_SHARING = 1001;
    private static final String FACEBOOK_HOST_APP_LINK_PREFIX = "https://fb.me/";
    private static final String FACEBOOK_QUERY_PARAMETER = "variantId";
    /**
     * Used both as a child name of the cache directory and joined to its path as plain text, and
     * both forms resolve to the same shares directory.
     */
    public static final String SHARED_CACHE_DIR = "/shares/";
    public static final String SHARED_IMAGE_FILENAME = "Shared_image.jpg";

    public static void shareRecipeOnFacebook(String pRecipeTitle,
                                             String pRecipeDescription, String pRecipeIconUrl,
                                             String pRecipeVariantId,
                                             CallbackManager pCallbackManager, Activity pActivity) {

        // When this check fails, the method returns without sharing and without logging anything.
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            ShareDialog shareDialog = new ShareDialog(pActivity);
            // All three callbacks only log the outcome and never report back to the caller.
            shareDialog.registerCallback(pCallbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result pResult) {
                    SLog.i("# GSDialogShareFragment - Facebook Sharing # onSuccess : "
                            + "result = [" + pResult + "]");
                }

                @Override
                public void onCancel() {
                    SLog.i("# GSDialogShareFragment - Facebook Sharing # onCancel : ");
                }

                @Override
                public void onError(FacebookException pFacebookException) {
                    SLog.w("# GSDialogShareFragment - Facebook Sharing # onError : "
                            + "error = [" + pFacebookException + "]");
                }
            }, FACEBOOK_REQUEST_CODE_SHARING);

            Uri appLinkUri = Uri.parse(FACEBOOK_HOST_APP_LINK_PREFIX + RecipesApi.getInstance()
                    .getModuleConfiguration().getFacebookHostAppLinkId()).buildUpon()
                    .appendQueryParameter(FACEBOOK_QUERY_PARAMETER, pRecipeVariantId)
                    .build();
            Uri imageUri = Uri.parse(pRecipeIconUrl);

            // og:url carries the app link and og:image carries the icon URL, passed through Uri
            // parsing unchanged in meaning.
            ShareOpenGraphObject likeObject = new ShareOpenGraphObject.Builder()
                    .putString("og:type", "object")
                    .putString("og:title", pRecipeTitle)
                    .putString("og:description", pRecipeDescription)
                    .putString("og:url", appLinkUri.toString())
                    .putString("og:image", imageUri.toString())
                    .build();

            // The object is stored under the key object, which setPreviewPropertyName below must
            // match for the preview to use it.
            ShareOpenGraphAction action = new ShareOpenGraphAction.Builder()
                    .setActionType("og.likes")
                    .putObject("object", likeObject)
                    .build();

            ShareOpenGraphContent content = new ShareOpenGraphContent.Builder()
                    .setPreviewPropertyName("object")
                    .setAction(action)
                    .build();

            // AUTOMATIC leaves the choice of dialog presentation to the Facebook SDK.
            shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
        }
    }

    public static void shareRecipeOnMail(String pRecipeTitle, String pRecipeText,
                                           Bitmap pBitmap, Context pContext) {
        Intent intent = new Intent(Intent.ACTION_SEND);

        //Fill the intent
        fillIntentToShareRecipe(pRecipeTitle, pRecipeText, intent);

        // saveBitmapToLocalFile returns null when writing fails. getUriForFile then throws
        // NullPointerException, which is logged here, and the intent goes out without
        // EXTRA_STREAM.
        File file = saveBitmapToLocalFile(pContext, pBitmap);
        try {
            intent.putExtra(Intent.EXTRA_STREAM,
                    FileProvider.getUriForFile(pContext,
                            pContext.getString(R.string.authority), file));
        } catch (NullPointerException e) {
            Timber.e(e);
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, pRecipeTitle);
        // Grants the receiving app read access to the attachment's content URI.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.setType("image/*");

        List<ResolveInfo> matches = pContext.getPackageManager().queryIntentActivities(intent, 0);
        ResolveInfo best = null;
        // Takes the first activity whose package ends in .gm or whose class name contains gmail in
        // any case, and stops searching at that match.
        for (ResolveInfo info : matches) {
            if (info.activityInfo.packageName.endsWith(".gm") ||
                    info.activityInfo.name.toLowerCase().contains("gmail")) {
                best = info;
                break;
            }
        }
        if (best != null) {
            // Makes the intent explicit for that activity. Without a match the intent stays
            // implicit and any mail-capable app can take it.
            intent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
        }

        // resolveActivity returns null only when no activity handles the intent, and in that case
        // an error is logged and nothing is started.
        if (intent.resolveActivity(pContext.getPackageManager()) != null) {
            // Send Intent
            pContext.startActivity(Intent.createChooser(intent, pContext.getString(
                    R.string.recipes_sharing_mail_choices_title_android)));
        } else {
            // Should not happen
            SLog.e("SHARE # Fail to find a mail application to share the recipe !");
        }
    }

    /**
     * Saves the image as PNG to the app's cache directory.
     * @param pContext The context for cache directory
     * @param pBitmap Image bitmap
     * @return The saved image file, or null if it could not be written
     */
    public static File saveBitmapToLocalFile(Context pContext, Bitmap pBitmap) {

        //Create the dir if not exists
        File myDir = new File(pContext.getCacheDir(), SHARED_CACHE_DIR);
        // The result of mkdirs is not checked. If creating the directory fails, opening the stream
        // below throws an IOException and the method returns null.
        if (!myDir.exists()) {
            myDir.mkdirs();
        }

        // Same directory as myDir, but built by string concatenation on the cache path.
        File file = new File(pContext.getCacheDir() + SHARED_CACHE_DIR, SHARED_IMAGE_FILENAME);
        // if old file already exist, we delete it and create a new (to avoid to send a previous image)
        if (file.exists()){
            file.delete();
            file = new File(pContext.getCacheDir() + SHARED_CACHE_DIR, SHARED_IMAGE_FILENAME);
        }

        // Any IOException, including failure to create the file, makes the method return null,
        // which callers must handle.
        try {
            FileOutputStream out = new FileOutputStream(file);
            // The data is always PNG whatever the file's extension, and quality 100 has no effect
            // because PNG is lossless.
            pBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return file;
    }



    /**
     * Builds one explicit text/plain intent per resolved activity and offers them in a chooser. If
     * no activity resolves at all, nothing is shown and nothing is logged.
     */
    public static void shareRecipeOnOthers(String pRecipeTitle, String pRecipeText, Context pContext) {

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        fillIntentToShareRecipe(pRecipeTitle, pRecipeText, sharingIntent);
        sharingIntent.setType("text/plain");

        List<Intent> targetedShareIntents = new ArrayList<>();

        PackageManager pm = pContext.getPackageManager();
        List<ResolveInfo> resInfo = pm.queryIntentActivities(sharingIntent, 0);

        if (!resInfo.isEmpty()){
            for (ResolveInfo appResInfo : resInfo) {

                String packageName = appResInfo.activityInfo.packageName;

                //On exclut FaceBook
                if (packageName.toLowerCase().contains("facebook")){
                    continue;
                }

                // Setting both the component and the package pins this intent to exactly one
                // activity.
                Intent targetedShareIntent = new Intent();
                targetedShareIntent.setComponent(new ComponentName(packageName, appResInfo.activityInfo.name));
                targetedShareIntent.setAction(Intent.ACTION_SEND);
                targetedShareIntent.setType("text/plain");
                targetedShareIntent.setPackage(packageName);

                //Fill the intent
                fillIntentToShareRecipe(pRecipeTitle, pRecipeText, targetedShareIntent);

                // Each targeted intent gets the same text as the base intent.
                targetedShareIntents.add(targetedShareIntent);
            }

            if (!targetedShareIntents.isEmpty()){

                //Let's take the first element to make the chooser
                Intent chooserIntent = Intent.createChooser(targetedShareIntents.remove(0),
                        pContext.getString(R.string.recipes_sharing_full_choices_title_android));

                // Example: with targets A, B and C, A becomes the chooser's base intent and B and
                // C are passed as initial intents, so all three are offered.
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS,
                        targetedShareIntents.toArray(new Parcelable[]{}));

                pContext.startActivity(chooserIntent);
            } else {
                // Unable to share
                // Should not happen
                Log.e("Error", "No Apps can perform recipe share");
            }
        }
    }

    private static Intent fillIntentToShareRecipe(String pRecipeTitle, String pRecipeText, Intent pIntent) {
        // Example: the title Soup and the text Hot appear on separate lines with one blank line
        // between them. The same intent that was passed in is returned after being changed.
        pIntent.putExtra(android.content.Intent.EXTRA_TEXT, pRecipeTitle + "\n\n" + pRecipeText);
        return pIntent;
    }
}
