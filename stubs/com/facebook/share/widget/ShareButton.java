// Stand-in for the Facebook SDK's share button (not available here): a click opens the share dialog.
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Context;
import android.widget.Button;

import com.facebook.share.model.ShareContent;

public class ShareButton extends Button {
    private ShareContent shareContent;

    public ShareButton(Context context) {
        super(context);
        setOnClickListener(v -> new ShareDialog((Activity) context).show(shareContent));
    }

    public void setShareContent(ShareContent shareContent) {
        this.shareContent = shareContent;
    }
}
