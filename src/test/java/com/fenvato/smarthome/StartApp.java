/*
 * Boots the app from its manifest and walks the chain of screens it opens, with the backend
 * running for the whole walk. The launcher activity is found through the package manager. Each
 * activity is then built from the intent the previous one started, until one starts nothing or ten
 * hops have passed. The last activity's decor view is walked for texts and drawn into a bitmap,
 * which needs the native graphics mode to produce real pixels. The platform is started in
 * @BeforeClass, before the application is created; the backend is started at the start of the test
 * and stopped at its end.
 */
package com.fenvato.smarthome;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import standin.backend.AppBackend;

/**
 * The start command (see README): starts the manifest's launcher activity under Robolectric,
 * follows the activities that it opens, prints the texts on the last screen and saves a
 * screenshot to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /** The SDK's platform stand-in; SDKInitializer reads its address when the app is created. */
    @BeforeClass
    public static void startPlatform() throws Exception {
        TestServers.platform();
    }

    @Test
    public void start() throws Exception {
        AppBackend backend = new AppBackend().start();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launch, 0);
        // Takes the first resolved launcher activity; if the package has none, get(0) throws
        // before any screen starts.
        Intent intent = launch.setClassName(RuntimeEnvironment.getApplication(), launchers.get(0).activityInfo.name);
        Activity activity = null;
        // Each hop consumes one started intent. The loop ends when the last screen started
        // nothing, or after ten hops if screens keep opening each other; activity keeps the last
        // one built.
        for (int hop = 0; intent != null && hop < 10; hop++) {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            System.out.println("START screen: " + type.getName());
            activity = Robolectric.buildActivity(type, intent).setup().get();
            // Runs the work the new screen posted during setup, so an activity it starts from a
            // posted task is seen by the next check.
            ShadowLooper.idleMainLooper();
            intent = shadowOf(activity).getNextStartedActivity();
        }
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        // Sized from the decor view as setup laid it out, so the drawing covers the whole window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("START screenshot: " + png.getAbsolutePath());
        backend.stop();
    }

    private static void printTexts(View view) {
        // A view that is not visible ends the walk for its whole subtree, so texts inside hidden
        // or gone containers are not printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("START text: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
