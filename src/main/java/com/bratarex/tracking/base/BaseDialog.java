/*
 * Base class for the app's dialogs. The constructor removes the title bar, sets the subclass
 * layout, binds views and calls setupViews. Because getLayout and setupViews run inside the
 * superclass constructor, they run before any of the subclass's own field initializers and must
 * not depend on them.
 */
package com.bratarex.tracking.base;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;

public abstract class BaseDialog extends Dialog {

    public BaseDialog(@NonNull Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(getLayout());
        ButterKnife.bind(this);
        setupViews();
    }

    protected abstract int getLayout();

    protected abstract void setupViews();

    /**
     * Sizes the window to its content and centres it. Call it after construction, for example from
     * setupViews.
     */
    protected void alignDialogScreenInCenter () {
        Window dialogWindow = getWindow();
        dialogWindow.setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        dialogWindow.setGravity(Gravity.CENTER);
    }

    /**
     * Replaces the default dialog background so that only the layout's own drawing shows.
     */
    protected void makeBackgroundTransparent () {
        Window dialogWindow = getWindow();
        dialogWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

}
