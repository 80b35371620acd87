// Host part, compiled with the tests only, never into the app: the start. Run with
//   mvn -q test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
// It starts the backend stand-in, launches the manifest's launcher activity under Robolectric as
// Android would, follows it into ContainerActivity, waits for its first screen, prints the texts
// that screen shows and writes a screenshot to target/screen.png. Kept out of the normal test run.
package com.hotel.roccoforte.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.hotel.roccoforte.AppTestSupport;
import com.hotel.roccoforte.ContainerActivity;
import com.hotel.roccoforte.utils.CacheSystemUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.io.OutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        BackendServer.install();
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcherClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity splash = Robolectric.buildActivity(launcherClass, launcher).setup().get();
        Intent next = shadowOf(splash).getNextStartedActivity();
        ContainerActivity activity = Robolectric.buildActivity(ContainerActivity.class, next).setup().get();
        AppTestSupport.idleUntil(() -> !activity.mHelper.getmHotelList().isEmpty() && !CacheSystemUtils
                .readFromCacheFile(activity, CacheSystemUtils.CacheDataIndexes.ALL_HOTEL_PACKAGES).isEmpty());

        View root = activity.getWindow().getDecorView();
        System.out.println("First screen: " + activity.getSupportFragmentManager()
                .findFragmentById(android.R.id.tabcontent).getClass().getSimpleName());
        for (String text : AppTestSupport.shownTexts(root)) {
            System.out.println("  " + text);
        }
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        try (OutputStream out = new FileOutputStream("target/screen.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }
}
