// Stand-in for the Facebook SDK's share dialog (not available here): starts the Facebook share
// screen for a result; OK is a post (its id in the extra post_id), CANCELED a cancel, else an error.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.util.ArrayList;

public class ShareDialog {
    public static final String ACTION_SHARE = "com.facebook.SHARE";
    public static final int SHARE_REQUEST_CODE = 7102;
    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * True for every ShareContent type here; the SDK also checks whether the Facebook app or web
     * dialog can show that type.
     */
    public static boolean canShow(Class<?> contentType) {
        return ShareContent.class.isAssignableFrom(contentType);
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<Sharer.Result> callback) {
        callbackManager.registerScreen(SHARE_REQUEST_CODE, callback,
                data -> new Sharer.Result(data == null ? null : data.getStringExtra(CallbackManager.EXTRA_POST_ID)));
    }

    /**
     * The share screen gets the link, the hashtag and each photo's address or caption as extras.
     */
    public void show(ShareContent content) {
        Intent intent = new Intent(ACTION_SHARE);
        if (content.getContentUrl() != null) {
            intent.putExtra("link", content.getContentUrl().toString());
        }
        if (content.getShareHashtag() != null) {
            intent.putExtra("hashtag", content.getShareHashtag().getHashtag());
        }
        if (content instanceof SharePhotoContent) {
            ArrayList<String> photos = new ArrayList<>();
            for (SharePhoto photo : ((SharePhotoContent) content).getPhotos()) {
                photos.add(photo.getBitmap() != null ? "bitmap:" + photo.getCaption() : photo.getImageUrl() + ":" + photo.getCaption());
            }
            intent.putStringArrayListExtra("photos", photos);
        }
        activity.startActivityForResult(intent, SHARE_REQUEST_CODE);
    }
}
