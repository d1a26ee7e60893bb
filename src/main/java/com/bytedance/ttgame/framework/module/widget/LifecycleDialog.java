/*
 * Dialog bound to the lifecycle of the AppCompatActivity it is built with, so it closes when that
 * activity is destroyed and refuses to show afterwards. The constructors register it as a
 * lifecycle observer, and showDialog and dismissLifecycleDialog check the activity and the
 * destroyed flag before acting. When an animation view is set, showing plays a scale-and-fade-in
 * and dismissing plays the reverse, with the real dismiss deferred until the exit animation ends.
 */
package com.bytedance.ttgame.framework.module.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.animation.PathInterpolatorCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

public class LifecycleDialog extends Dialog implements LifecycleObserver {

    /**
     * Shared by all instances; the code here only ever sets it to null, after a dismiss.
     */
    public static LifecycleDialog currentDialog;
    /**
     * View that receives the enter and exit animations; while null, showing and dismissing happen
     * without animation.
     */
    protected View contentViewForAnimation = null;
    /**
     * Duration in milliseconds of the whole enter and exit animation sets.
     */
    private int animationDuration = 100;
    /**
     * Set when the host activity is destroyed and never cleared, so a destroyed dialog cannot be
     * shown again.
     */
    private boolean mStatusDestroyed;
    private AppCompatActivity activity;

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    void onActivityDestroy() {
        // With an animation view this only starts the exit animation and leaves the dialog
        // showing, so the check below dismisses it at once because the activity is going away.
        dismissLifecycleDialog();
        if (isShowing()) {
            dismiss();
            currentDialog = null;
        }
        mStatusDestroyed = true;
    }


    /**
     * Only an AppCompatActivity context is observed; for any other context activity stays null, so
     * showDialog and dismissLifecycleDialog never act.
     */
    public LifecycleDialog(@NonNull Context context) {
        super(context);
        if (context instanceof AppCompatActivity) {
            this.activity = (AppCompatActivity) context;
            this.activity.getLifecycle().addObserver(this);
        }

    }

    public LifecycleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        if (context instanceof AppCompatActivity) {
            this.activity = (AppCompatActivity) context;
            this.activity.getLifecycle().addObserver(this);
        }
    }

    protected LifecycleDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        if (context instanceof AppCompatActivity) {
            this.activity = (AppCompatActivity) context;
            this.activity.getLifecycle().addObserver(this);
        }
    }

    public boolean isDestroyed() {
        return mStatusDestroyed;
    }

    protected boolean canShowDialog() {
        // Also false while already showing, so a repeated showDialog does not restart the enter
        // animation.
        return activity != null && !activity.isFinishing() && !mStatusDestroyed && !isShowing();
    }

    public void showDialog() {
        if (canShowDialog()) {
            if (getContentViewForAnimation() != null) {
                getContentViewForAnimation().startAnimation(getEnterAnimation());
            }
            show();
        }
    }

    public void dismissLifecycleDialog() {
        if (activity != null && !activity.isFinishing() && !mStatusDestroyed && isShowing()) {
            if (getContentViewForAnimation() != null) {
                // The dialog stays open until the exit animation's end listener dismisses it.
                getContentViewForAnimation().startAnimation(getExitAnimation());
            } else {
                dismiss();
                currentDialog = null;
            }
        }
    }

    public Animation getEnterAnimation() {
        AnimationSet set = new AnimationSet(true);
        AlphaAnimation animation = new AlphaAnimation(0.0f, 1.0f);
        animation.setInterpolator(new LinearInterpolator());
        // Grows from zero to full size around the view's centre (pivot 0.5, 0.5 of its own size)
        // while alpha rises from 0 to 1, over 100 ms by default.
        ScaleAnimation scale = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setInterpolator(PathInterpolatorCompat.create(0.14f, 1.0f, 0.34f, 1.0f));
        set.addAnimation(scale);
        set.addAnimation(animation);
        set.setDuration(animationDuration);
        return set;
    }

    public Animation getExitAnimation() {
        AnimationSet exitAnim = new AnimationSet(true);
        AlphaAnimation animation = new AlphaAnimation(1.0f, 0.0f);
        animation.setInterpolator(new LinearInterpolator());
        ScaleAnimation scale = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scale.setInterpolator(PathInterpolatorCompat.create(0.14f, 1.0f, 0.34f, 1.0f));
        exitAnim.addAnimation(scale);
        exitAnim.addAnimation(animation);
        exitAnim.setDuration(animationDuration);
        // Holds the view at zero scale and alpha after the animation, so it does not reappear at
        // full size before the posted dismiss runs.
        exitAnim.setFillAfter(true);
        exitAnim.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (getContentViewForAnimation() != null) {
                    getContentViewForAnimation().post(new Runnable() {
                        @Override
                        public void run() {
                            // Goes through super, so a subclass override of dismiss is not invoked
                            // on this path.
                            LifecycleDialog.super.dismiss();
                            currentDialog = null;
                        }
                    });
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        return exitAnim;
    }

    public View getContentViewForAnimation() {
        return contentViewForAnimation;
    }

    /**
     * Must be set before showDialog for the enter animation to play; passing null turns animation
     * off for later calls.
     */
    public void setContextViewForAnimation(View view) {
        contentViewForAnimation = view;
    }
}
