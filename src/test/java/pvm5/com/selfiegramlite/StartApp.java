package pvm5.com.selfiegramlite;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start under Robolectric, its host: launches the activity that the manifest marks as
 * launcher, as a phone would, follows the screens it opens, prints the one that shows and saves a
 * screenshot of it. Run with: mvn -q test -Dtest=StartApp [-Dscreenshot=FILE]
 * Its launch, start, until and tap serve the tests too.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    /** Launches the launcher activity and follows what it starts until a screen stays open. */
    public static Activity launch() {
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(intent, 0).get(0);
        intent.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        Activity activity = null;
        while (intent != null) {
            activity = start(intent);
            intent = activity.isFinishing() ? shadowOf(activity).getNextStartedActivity() : null;
        }
        return activity;
    }

    @SuppressWarnings("unchecked")
    public static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().visible().get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Idles the main looper while other threads work, until done holds (at most tries x 25 ms). */
    public static void until(int tries, Callable<Boolean> done) throws Exception {
        for (int i = 0; i < tries && !done.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        assertTrue("timed out", done.call());
    }

    /** Brings item i of a strip into its layout and taps it. */
    public static void tap(RecyclerView recycler, int i) {
        recycler.scrollToPosition(i);
        shadowOf(Looper.getMainLooper()).idle();
        recycler.findViewHolderForAdapterPosition(i).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void start() throws Exception {
        Activity activity = launch();
        // The screens start their animations from threads that sleep up to a second first.
        Thread.sleep(1500);
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        String file = System.getProperty("screenshot", "target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen shown: " + activity.getClass().getSimpleName() + ", screenshot: " + file);
    }
}
