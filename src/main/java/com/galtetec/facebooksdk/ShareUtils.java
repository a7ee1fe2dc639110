/*
 * Opens Facebook share dialogs for links, photos and links tagged with a hashtag, and passes each
 * dialog's outcome to a callback the caller supplies. The first getInstance call builds one
 * callback manager and one dialog bound to the activity current at that moment. It also registers
 * a listener that forwards to a static callback field. Each share method overwrites that field
 * before it shows content, so only the most recent caller is notified. The hosting activity must
 * forward its results through onActivityResultFacebook, or the dialog's outcome never reaches the
 * listener.
 */
package com.galtetec.facebooksdk;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareHashtag;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareButton;
import com.facebook.share.widget.ShareDialog;
import com.galtetec.facebooksdk.callBack.FacebookShareCallBack;
import com.galtetec.interactivesdk.config.GameConfig;

public class ShareUtils {
    private static ShareUtils shareUtils;
    private static CallbackManager callbackManager;
    private static ShareDialog shareDialog;
    /**
     * Shared by every share call; while it is null, results are only logged.
     */
    private static FacebookShareCallBack facebookShareCallBack;
    public static ShareUtils getInstance(){
        if (shareUtils==null){
            shareUtils = new ShareUtils();
            callbackManager = CallbackManager.Factory.create();
            // The dialog keeps the activity that is present at the first call, and later calls
            // reuse it even if the activity has changed.
            shareDialog = new ShareDialog(GameConfig.getActivity());
            shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
                @Override
                public void onSuccess(Sharer.Result result) {
                    Log.e("share","onSuccess");
                    // Each branch checks for null, so a result that arrives before any callback
                    // has been stored is only logged.
                    if (facebookShareCallBack==null){
                        return;
                    }
                    facebookShareCallBack.onSuccess(result);
                }

                @Override
                public void onCancel() {
                    Log.e("share","onCancel");
                    if (facebookShareCallBack==null){
                        return;
                    }
                    facebookShareCallBack.onCancel();
                }

                @Override
                public void onError(FacebookException error) {
                    Log.e("share","onError");
                    if (facebookShareCallBack==null){
                        return;
                    }
                    facebookShareCallBack.onError(error);
                }
            });
        }
        return shareUtils;
    }

    /**
     * Shares a link by building a share button in code and clicking it, so the result does not
     * pass through the callback registered on shareDialog.
     */
    private void facebookShareLike(String urlLink){
        Log.e("facebookshare",urlLink);
        ShareLinkContent localShareLinkContent = (new ShareLinkContent.Builder()).setContentUrl(Uri.parse(urlLink)).build();
        ShareButton localShareButton = new ShareButton(GameConfig.getActivity());
        localShareButton.setShareContent(localShareLinkContent);
        localShareButton.performClick();
    }
    //互动分享
    public void facebookShareLink(String urlLink, FacebookShareCallBack facebookShareCallBack){
        Log.e("facebookshare",urlLink);
        // Assigns the static field, which replaces any callback from an earlier share.
        this.facebookShareCallBack = facebookShareCallBack;
        ShareLinkContent localShareLinkContent = (new ShareLinkContent.Builder()).setContentUrl(Uri.parse(urlLink)).build();
        showDialog(localShareLinkContent);
    }
    //分享回传
    public void onActivityResultFacebook(int requestCode, int resultCode, Intent data){
        // Needs getInstance to have run, since callbackManager is created there; call this from
        // the activity's onActivityResult so the dialog result reaches the listener registered in
        // getInstance.
        callbackManager.onActivityResult(requestCode,resultCode,data);
    }
    //图片分享
    public void facebookShareImage(Bitmap bitmap, String caption, FacebookShareCallBack facebookShareCallBack){
        this.facebookShareCallBack = facebookShareCallBack;
        SharePhoto photo = new SharePhoto.Builder()
                .setBitmap(bitmap)
                .setCaption(caption)
                .build();
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();
        // Shows the dialog directly, without the canShow check that the other share methods go
        // through.
        shareDialog.show(content);
    }
    //图片分享
    public void facebookShareImage(Uri uri, String caption, FacebookShareCallBack facebookShareCallBack){
        this.facebookShareCallBack = facebookShareCallBack;
        SharePhoto photo = new SharePhoto.Builder()
                .setImageUrl(uri)
                .setCaption(caption)
                .build();
        SharePhotoContent content = new SharePhotoContent.Builder()
                .addPhoto(photo)
                .build();
        showDialog(content);
    }

    private void showDialog(ShareContent shareContent){
        // When this check returns false, nothing is shown and no callback fires, so the caller
        // gets no result.
        if(ShareDialog.canShow(ShareLinkContent.class)){
            shareDialog.show(shareContent);
        }
    }

    public void shareHashTag(String appId,String title,String content,FacebookShareCallBack facebookShareCallBack){
        this.facebookShareCallBack = facebookShareCallBack;
        // Joins title and content with a space, a newline and another space, e.g. "Win" and "Now"
        // give "Win \n Now"; the result becomes the hashtag text.
        String contents = title + " \n"+" "+content;
        ShareHashtag id = new ShareHashtag.Builder()
                .setHashtag(contents)
                .build();
        // The appId string is parsed as the link that is shared.
        ShareLinkContent localShareLinkContent = new ShareLinkContent.Builder().setContentUrl(Uri.parse(appId))
                .setShareHashtag(id)
                .build();
        showDialog(localShareLinkContent);
    }

}
