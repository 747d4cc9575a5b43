/*
 * Runs the exit sequence of the splash once its timed frame animation ends. Three stages are
 * chained through animation end listeners: the splash image slides up and fades over 1500 ms, then
 * the glow image grows 3.5 times around its centre and fades over 800 ms, then the whole frame
 * layout fades over 500 ms while welritiaLayout is hidden. Each stage starts only when the one
 * before it ends, and fill-after keeps every view in its final state instead of snapping back.
 */
package com.welritia.okey;

import android.graphics.drawable.AnimationDrawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.view.View;

import utils.DebugLog;

final class LoginSplashAnimationDrawable extends Login.WelritiaSplash.TimedAnimationDrawable {
    final Login.WelritiaSplash splashScreen;
    final ImageView welritiaSplash;
    final ImageView glowEffect;
    final FrameLayout layout;

    LoginSplashAnimationDrawable(Login.WelritiaSplash splashScreen, AnimationDrawable drawable, ImageView imageView, ImageView imageView2, FrameLayout frameLayout) {
        // TimedAnimationDrawable is an inner class of WelritiaSplash, so its constructor needs the
        // enclosing instance given by this qualified super call.
        splashScreen.super(drawable);
        this.splashScreen = splashScreen;
        this.welritiaSplash = imageView;
        this.glowEffect = imageView2;
        this.layout = frameLayout;
    }

    @Override
    final void onAnimationEnd2() {
        // false lets the translate and the fade keep their own interpolators.
        AnimationSet animation11 = new AnimationSet(false);
        // Moves the splash up by half the screen height plus 262/720 of it, in integer arithmetic.
        // Example: height 720 gives -(360 + 262) = -622 pixels.
        TranslateAnimation translateAnimation = new TranslateAnimation(0.0f, 0.0f, 0.0f, (float) (-((this.splashScreen.login.gameState.screenHeight / 2) + (((this.splashScreen.login.gameState.screenHeight * 262) / 720) / 1))));
        translateAnimation.setDuration(1500);
        translateAnimation.setFillAfter(true);
        Animation animation12 = new AlphaAnimation(1.0f, 0.0f);
        animation12.setDuration(1500);
        animation12.setFillAfter(true);
        animation11.addAnimation(translateAnimation);
        animation11.addAnimation(animation12);
        animation11.setAnimationListener(new Animation.AnimationListener() {
            public final void onAnimationStart(Animation animation) {
            }

            public final void onAnimationRepeat(Animation animation) {
            }

            // The splash stays hidden after its slide, and the glow animation starts next.
            public final void onAnimationEnd(Animation animation) {
                LoginSplashAnimationDrawable.this.welritiaSplash.setVisibility(View.INVISIBLE);
                AnimationSet animation13 = new AnimationSet(true);
                // Pivot type 1 is Animation.RELATIVE_TO_SELF, so with 0.5 on both axes the glow
                // scales from 1 to 3.5 around its own centre.
                Animation scaleAnimation = new ScaleAnimation(1.0f, 3.5f, 1.0f, 3.5f, 1, 0.5f, 1, 0.5f);
                scaleAnimation.setFillAfter(true);
                scaleAnimation.setDuration(800);
                Animation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
                alphaAnimation.setDuration(800);
                alphaAnimation.setFillAfter(true);
                animation13.addAnimation(scaleAnimation);
                animation13.addAnimation(alphaAnimation);
                animation13.setFillAfter(true);
                LoginSplashAnimationDrawable.this.glowEffect.startAnimation(animation13);
                animation13.setAnimationListener(new Animation.AnimationListener() {
                    public final void onAnimationStart(Animation animation) {
                    }

                    public final void onAnimationRepeat(Animation animation) {
                    }

                    public final void onAnimationEnd(Animation animation) {
                        // The glow is removed from layout before the final fade of the whole
                        // frame.
                        LoginSplashAnimationDrawable.this.glowEffect.setVisibility(View.GONE);
                        AlphaAnimation onet = new AlphaAnimation(1.0f, 0.0f);
                        onet.setFillAfter(true);
                        onet.setDuration(500);
                        LoginSplashAnimationDrawable.this.layout.startAnimation(onet);
                        // Called from an animation callback on the UI thread, so this runnable
                        // runs at once and welritiaLayout is hidden right after the fade starts.
                        LoginSplashAnimationDrawable.this.splashScreen.login.runOnUiThread(new Runnable() {
                            public final void run() {
                                LoginSplashAnimationDrawable.this.splashScreen.login.welritiaLayout.setVisibility(View.GONE);
                            }
                        });
                        // This last listener only logs when the fade starts; nothing follows its
                        // end.
                        onet.setAnimationListener(new Animation.AnimationListener() {
                            public final void onAnimationStart(Animation animation) {
                                DebugLog.logTagged("Login", "33333333333333");
                            }

                            public final void onAnimationRepeat(Animation animation) {
                            }

                            public final void onAnimationEnd(Animation animation) {
                            }
                        });
                    }
                });
            }
        });
        // Starting the splash animation begins the whole chain; every later stage is launched from
        // a listener above.
        this.welritiaSplash.startAnimation(animation11);
    }
}
