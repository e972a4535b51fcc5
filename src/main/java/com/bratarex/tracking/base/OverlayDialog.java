/*
 * A View subclass that never draws itself. Instead it owns a FrameLayout, which the constructor
 * adds directly to the WindowManager using the subclass's layout params, inflates the subclass
 * layout into and binds with ButterKnife, so the overlay is on screen as soon as it is
 * constructed. Two helpers make either the whole frame or one chosen view drag vertically: each
 * move rewrites the window's y and calls updateViewLayout. cancel notifies an optional listener,
 * then removes the frame from the window and clears the visible flag.
 */
package com.bratarex.tracking.base;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Calendar;

public abstract class OverlayDialog extends View {
    private FrameLayout rootLayout;
    private WindowManager windowManager;
    /**
     * True from construction until cancel; no other code changes it.
     */
    private boolean isVisible;
    /**
     * Optional. cancel calls it before removing the frame.
     */
    private CancelListener cancelListener;
    private FirebaseAnalytics firebaseAnalytics;

    public OverlayDialog(Context context) {
        super(context);
        rootLayout = new FrameLayout(context);
        isVisible = false;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        firebaseAnalytics = FirebaseAnalytics.getInstance(context);
        // Both abstract methods run inside this constructor, before the subclass's fields are
        // initialised, so their results must not depend on those fields. Binding comes after this
        // call because the layout is inflated inside it.
        addToWindowManager(getLayoutParamsForDialog());
        ButterKnife.bind(this, rootLayout);
    }

    private void addToWindowManager(WindowManager.LayoutParams layoutParamsForDialog) {
        // The frame is added to the window while still empty; inflating with rootLayout as root
        // then attaches the subclass's views to it.
        windowManager.addView(rootLayout, layoutParamsForDialog);
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(getLayoutResId(), rootLayout);
        isVisible = true;
    }

    /**
     * The given params object is changed in place on every move and reapplied to the frame, so it
     * should be the object the window is already using.
     */
    protected void addVerticalDragListener(final WindowManager.LayoutParams layoutParamsForDialog,
                                         @Nullable final View excludedViewFromTouch) {
        rootLayout.setOnTouchListener(new OnTouchListener() {
            // The window y and finger y are captured at ACTION_DOWN, so each move places the
            // window at the start position plus the total finger offset rather than adding up
            // steps.
            private int initY;
            private int initTouchY;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isEventHandled = false;
                int eventRawX = (int) event.getRawX();
                int eventRawY = (int) event.getRawY();

                // A touch inside the excluded view's rect on screen, where the raw coordinates
                // are measured, returns false, so this listener does not consume it.
                if(excludedViewFromTouch != null) {
                    int[] viewLocation = new int[2];
                    excludedViewFromTouch.getLocationOnScreen(viewLocation);
                    Rect viewRect = new Rect(viewLocation[0], viewLocation[1],
                            viewLocation[0] + excludedViewFromTouch.getWidth(),
                            viewLocation[1] + excludedViewFromTouch.getHeight());
                    if(viewRect.contains(eventRawX, eventRawY)){
                        return isEventHandled;
                    }
                }

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        initY = layoutParamsForDialog.y;
                        initTouchY = eventRawY;
                        isEventHandled = true;
                        break;

                    case MotionEvent.ACTION_UP:
                        isEventHandled = true;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        // Example: window y is 100 at ACTION_DOWN and the finger moves from raw y
                        // 500 to 560, so y becomes 100 + 60 = 160.
                        layoutParamsForDialog.y = initY + (eventRawY - initTouchY);
                        windowManager.updateViewLayout(rootLayout, layoutParamsForDialog);
                        isEventHandled = true;
                        break;
                }
                return isEventHandled;
            }
        });
    }

    /**
     * Works like addVerticalDragListener but is attached to one given view. It reads the root
     * frame's current params on every event and treats a short press as a tap.
     */
    protected void addVerticalDragListenerWithTapAction(View tappedView, final TapAction tapAction) {
        tappedView.setOnTouchListener(new OnTouchListener() {
            private int initY;
            private int initTouchY;
            private long clickStartTime;
            // A tap is decided by press time alone. Down at 1000 ms and up at 1150 ms gives 150,
            // which is within 200, so onActionTap runs even if the finger moved. Up at 1300 ms
            // gives 300, so there is no tap and the gesture only drags.
            private static final long MAXIMUM_CLICK_DURATION = 200L;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean isEventHandled = false;

                // The root frame holds the params it was added to the window with, so the caller
                // does not have to pass them in.
                WindowManager.LayoutParams layoutParams =
                        (WindowManager.LayoutParams) getRootLayout().getLayoutParams();

                int eventRawX = (int) event.getRawX();
                int eventRawY = (int) event.getRawY();

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        clickStartTime = Calendar.getInstance().getTimeInMillis();
                        initY = layoutParams.y;
                        initTouchY = eventRawY;
                        isEventHandled = true;
                        break;

                    case MotionEvent.ACTION_UP:
                        long touchDuration = Calendar.getInstance().getTimeInMillis() - clickStartTime;
                        if(touchDuration <= MAXIMUM_CLICK_DURATION) {
                            tapAction.onActionTap();
                        }
                        isEventHandled = true;
                        break;

                    case MotionEvent.ACTION_MOVE:
                        layoutParams.y = initY + (eventRawY - initTouchY);
                        getWindowManager().updateViewLayout(getRootLayout(), layoutParams);
                        isEventHandled = true;
                        break;
                }
                return isEventHandled;
            }
        });
    }

    protected abstract WindowManager.LayoutParams getLayoutParamsForDialog();

    protected abstract int getLayoutResId();

    public FirebaseAnalytics getFirebaseAnalytics() {
        return firebaseAnalytics;
    }

    public FrameLayout getRootLayout() {
        return rootLayout;
    }

    public WindowManager getWindowManager() {
        return windowManager;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }

    public boolean isVisible() {
        return isVisible;
    }

    /**
     * The listener runs before the frame is removed, so at that moment isVisible is still true.
     */
    public void cancel() {
        if(cancelListener != null){
            cancelListener.onCancel();
        }
        windowManager.removeView(rootLayout);
        isVisible = false;
    }

    public interface CancelListener {
        void onCancel();
    }

    public interface TapAction {
        void onActionTap();
    }
}
