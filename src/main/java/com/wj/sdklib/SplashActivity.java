/*
 * Splash screen started by the showSplash command; when the splash ends it closes itself and sends
 * a finishSplash event with an empty payload to the runtime.
 */
package com.wj.sdklib;

import android.os.Bundle;
import android.util.Log;

import com.caltero.sdk.BZSplashActivity;

public class SplashActivity extends BZSplashActivity {

	@Override
	public void onSplashStop() {
		
		finish();
		NativeExtension.dispatchStatusEventAsync("finishSplash", "");
		Log.e("wj", "SplashActivity onSplashStop");
	}
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        Log.e("wj", "SplashActivity onCreate");
    }
}
