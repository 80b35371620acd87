package com.hotel.roccoforte;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher screen: shows the splash, starts ContainerActivity and finishes.
 */
public class SplashScreen extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash_screen);
        startActivity(new Intent(this, ContainerActivity.class));
        // Finished so that Back from ContainerActivity does not return to the splash.
        finish();
    }
}
