/*
 * Start class for the app under Robolectric, its host here; not a test (its name matches none of
 * surefire's patterns). It does the device's part only: fills the media store stand-in from the
 * folder -Dvideos, grants the two storage permissions as a user tapping Allow would, starts the
 * real MainActivity, prints the screen's title and writes a PNG of the screen to -Dpng (default
 * target/screen.png). -Dbtnno sets Util.btnno before the start.
 *
 *   mvn -q test -Dtest=StartApp -Dvideos=<folder>
 */
package device;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import app.club.hdvideoplayer.Activities.MainActivity;
import app.club.hdvideoplayer.Util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    /**
     * Fills the media store from the folder and starts MainActivity with both storage permissions
     * granted. AsyncTasks run at once on the calling thread; their results arrive when the main
     * looper is idled, as here after the start.
     */
    public static MainActivity start(File videos) throws Exception {
        MediaProvider.install(videos);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void start() throws Exception {
        Util.btnno = Integer.getInteger("btnno", 0);
        MainActivity activity = start(new File(System.getProperty("videos")));
        System.out.println(activity.getTitle());

        View screen = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("png", "target/screen.png"));
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + png.getAbsolutePath());
    }
}
