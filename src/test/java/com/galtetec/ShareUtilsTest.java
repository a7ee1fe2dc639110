/*
 * Checks the Facebook share helpers in ShareUtils. Each call starts a share screen, answer
 * supplies its result, and the callback records the outcome as "posted:" plus the post id,
 * "cancelled", or "error:" plus the message. The intent returned by answer shows what was shared
 * through its action and its link, photos and hashtag extras.
 */
package com.galtetec;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.CallbackManager;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.widget.ShareDialog;
import com.galtetec.facebooksdk.FaceBookInit;
import com.galtetec.facebooksdk.ShareUtils;
import com.galtetec.facebooksdk.callBack.FacebookShareCallBack;
import com.galtetec.loginsdk.loginutils.LoginUtils;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class ShareUtilsTest extends SdkTestBase {
    private final List<String> results = new ArrayList<>();
    private final FacebookShareCallBack callBack = new FacebookShareCallBack() {
        @Override
        public void onSuccess(Sharer.Result result) {
            results.add("posted:" + result.getPostId());
        }

        @Override
        public void onCancel() {
            results.add("cancelled");
        }

        @Override
        public void onError(FacebookException error) {
            results.add("error:" + error.getMessage());
        }
    };

    @Before
    public void startFacebook() {
        // Facebook is initialised before loginInit, the same order ExampleActivity uses.
        FaceBookInit.init(activity.getApplication());
        LoginUtils.getInstance().loginInit();
    }

    @Test
    public void shareLinkOpensTheShareScreenAndReportsThePost() {
        ShareUtils.getInstance().facebookShareLink("https://example.com/game", callBack);
        // The post id goes in under CallbackManager.EXTRA_POST_ID and comes back as posted:post-1.
        Intent screen = answer(Activity.RESULT_OK, new Intent().putExtra(CallbackManager.EXTRA_POST_ID, "post-1"));

        assertEquals(ShareDialog.ACTION_SHARE, screen.getAction());
        assertEquals("https://example.com/game", screen.getStringExtra("link"));
        assertEquals(List.of("posted:post-1"), results);
    }

    @Test
    public void shareImagesAndHashtagOpenTheShareScreen() {
        ShareUtils.getInstance().facebookShareImage(Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888), "score", callBack);
        // A bitmap is listed in the photos extra as "bitmap:" plus its caption.
        assertEquals(List.of("bitmap:score"), answer(Activity.RESULT_OK, null).getStringArrayListExtra("photos"));

        ShareUtils.getInstance().facebookShareImage(Uri.parse("https://example.com/a.png"), "shot", callBack);
        // A Uri is listed as its text, a colon and the caption.
        assertEquals(List.of("https://example.com/a.png:shot"), answer(Activity.RESULT_OK, null).getStringArrayListExtra("photos"));

        ShareUtils.getInstance().shareHashTag("https://example.com/app", "Title", "Text", callBack);
        Intent screen = answer(Activity.RESULT_OK, null);
        assertEquals("https://example.com/app", screen.getStringExtra("link"));
        // The hashtag extra joins the title and the text with a space, a newline and a space.
        assertEquals("Title \n Text", screen.getStringExtra("hashtag"));
        // Each of the three screens was answered with RESULT_OK, and each produced one callback
        // entry.
        assertEquals(3, results.size());
    }

    @Test
    public void cancelledAndFailedSharesReachTheCallback() {
        ShareUtils.getInstance().facebookShareLink("https://example.com/game", callBack);
        // RESULT_CANCELED reaches onCancel.
        answer(Activity.RESULT_CANCELED, null);
        ShareUtils.getInstance().facebookShareLink("https://example.com/game", callBack);
        // RESULT_FIRST_USER with an EXTRA_ERROR message reaches onError with that message, and the
        // list keeps both outcomes in order.
        answer(Activity.RESULT_FIRST_USER, new Intent().putExtra(CallbackManager.EXTRA_ERROR, "network down"));

        assertEquals(List.of("cancelled", "error:network down"), results);
    }
}
