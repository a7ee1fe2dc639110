/*
 * Shows the loading layout as a centered, untitled dialog on a transparent window that outside
 * touches don't close. Unlike the login dialogs it sets no key listener or dim, so those keep
 * their defaults.
 */
package com.galtetec.loginsdk.dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.galtetec.loginsdk.R;

public class LoadingDialog extends DialogFragment {
    View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.loading_layout, container, false);
        // Must come before the content that DialogFragment adds in onActivityCreated, where
        // initWindow then runs.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return mView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initWindow();
    }
    public void initWindow() {
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.CENTER;
        getDialog().setCanceledOnTouchOutside(false);
        window.setAttributes(params);
    }
}
