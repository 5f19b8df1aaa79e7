/*
 * Full-screen splash screen that first settles the phone-state and storage permissions, then fades
 * through a numbered series of drawable images, and finally launches the game activity by class
 * name. request() chooses one of three paths on Android 6.0 and later: ask the system directly,
 * show a PermissionDialog first, or, after repeated refusals, send the user to the app's system
 * settings. Each path that does not leave the screen ends in appendAnimation(). appendAnimation()
 * collects the images and builds the view, and start() shows one image per animation, moving on
 * from its end callback. onSplashStop() leaves the screen, either when the images run out or when
 * there are none.
 */
package com.caltero.sdk;

import android.Manifest;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.fensatia.sdkadapter.ChannelSplashActivity;
import com.caltero.sdk.abcd.PermissionDialog;
import com.caltero.sdk.abcd.PluginManager;
import com.caltero.sdk.abcd.SystemUtils;
import com.caltero.sdk.utils.LogHelper;

import java.util.ArrayList;
import java.util.List;

public class BZSplashActivity extends ChannelSplashActivity {
    /**
     * Counts calls to request() on Android 6.0 and later. Returning from the settings screen
     * re-enters request(), so that round trip increments it too.
     */
    private int requestCount = 0;
    /**
     * Matched in onActivityResult so that only the settings round trip runs request() again.
     */
    private static final int NOT_NOTICE = 2;//跳转应用设置页的请求码
    /**
     * Resource ids of the splash images in display order, filled by appendAnimation().
     */
    private List<Integer> splashImages = new ArrayList<>();
    private RelativeLayout relativeLayout;
    private ImageView imageView;
    /**
     * Makes start() ignore a call while an image is still fading; onAnimationEnd clears it before
     * moving to the next image.
     */
    private boolean animating = false;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Both window settings come before super.onCreate, since requestWindowFeature must run
        // before any content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        LogHelper.info("闪屏接入成功");
        request();
    }

    private void request(){
        // Below Android 6.0 permissions are granted at install, so the images start at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
              appendAnimation();
        } else {
            requestCount++;
            if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Once more than seven passes have ended without all three permissions (the eighth
                // call, for example), the app details settings screen opens. Its result comes back
                // with NOT_NOTICE and runs request() again.
                if (requestCount > 7){
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivityForResult(intent, NOT_NOTICE);
                }else {
                    // Uses this activity as SystemUtils.appContext when the SDK instance has no
                    // context yet.
                    if (BZSDK.getInstance().getContext()==null){
                        SystemUtils.appContext = this;
                    }
                    SharedPreferences preferences = getSharedPreferences("why", MODE_PRIVATE);
                    // The PermissionDialog is shown only while this flag in the "why" preferences
                    // is false; otherwise the system prompt is requested directly.
                    boolean hasShowPremissionDialog = preferences.getBoolean("hasShowPremissionDialog", false);
                    if (!hasShowPremissionDialog){
                        PermissionDialog permissionDialog = new PermissionDialog(this);
                        permissionDialog.listener = new PermissionDialog.PermissionListener() {
                            @Override
                            public void onCancel() {
                                appendAnimation();
                            }

                            @Override
                            public void onConfirm() {
                                // Request code 1; the answer arrives in
                                // onRequestPermissionsResult.
                                requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                            }
                        };
                        permissionDialog.show();
                    }else {
                        requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    }
                }
            } else {
                 appendAnimation();
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Whatever was granted, the splash goes on, plugins are loaded and the result is passed on
        // to the SDK.
        appendAnimation();
        PluginManager.instance.loadPlugins(BZSDK.getInstance().getApplication());
        BZSDK.getInstance().onRequestPermissionsResult(this, requestCode, permissions, grantResults);
    }

    private void start(final int index){
        // Ends the sequence once index passes the last image. With three images, for example,
        // start(3) calls onSplashStop().
        if(splashImages.size()<=index){
            onSplashStop();
            return;
        }
        if(!animating){
            animating = true;
            imageView.setImageResource(splashImages.get(index));
            // Each image fades in over 500 ms, holds, then fades out from 1500 ms for 500 ms, so
            // one image lasts about 2000 ms.
            AlphaAnimation fadeIn  = new AlphaAnimation(0f,1f);
            fadeIn.setInterpolator(new DecelerateInterpolator());
            fadeIn.setDuration(500);

            AlphaAnimation fadeOut  = new AlphaAnimation(1f,0f);
            fadeOut.setInterpolator(new AccelerateInterpolator());
            fadeOut.setStartOffset(1500);
            fadeOut.setDuration(500);

            // false lets each child animation keep its own interpolator.
            AnimationSet animationSet = new AnimationSet(false);
            animationSet.addAnimation(fadeIn);
            animationSet.addAnimation(fadeOut);
            animationSet.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // Hides the layout between images; the next start() makes it visible again
                    // with its animation.
                    relativeLayout.setVisibility(View.INVISIBLE);
                    animating = false;
                    // Calling start from the end callback moves ahead one image per finished
                    // animation.
                    start(index+1);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            relativeLayout.startAnimation(animationSet);
            relativeLayout.setVisibility(View.VISIBLE);
        }
    }

    public void appendAnimation(){
        // With no first image there is no splash at all, and the game starts at once.
        if(getResources().getIdentifier("bz_splash_img_0","drawable",getPackageName())==0){
            onSplashStop();
            return;
        }
        // Scans consecutive names until getIdentifier returns 0. A gap such as a missing _2
        // therefore stops the list after _0 and _1.
        for(int i=0;;i++){
            int imageId = getResources().getIdentifier("bz_splash_img_"+i,"drawable",getPackageName());
            if(imageId==0)break;
            splashImages.add(imageId);
        }
        relativeLayout = new RelativeLayout(this);
        relativeLayout.setBackgroundColor(Color.WHITE);
        // Starts invisible; start() makes it visible together with the first animation.
        relativeLayout.setVisibility(View.INVISIBLE);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        relativeLayout.addView(imageView,imageParams);
        setContentView(relativeLayout, params);
        start(0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == NOT_NOTICE) {
            request();
        }
    }

    /**
     * Starts the game activity found by class name and then always finishes the splash. If the
     * class is missing, the exception is only printed.
     */
    public void onSplashStop(){
        try {
            Class<?> gameActivity = Class.forName("com.fensatia.channel.game.GameActivity");
            Intent intent = new Intent(this, gameActivity);
            startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        finish();
    }
}
