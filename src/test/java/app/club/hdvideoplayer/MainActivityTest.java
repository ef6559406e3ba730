/*
 * Checks how MainActivity starts: the home screen with both entries, the storage permission prompt
 * run through Dexter's activity, and btnno opening a list by itself. The permission tests answer
 * the prompt directly on the DexterActivity that the main activity started. They then check
 * whether the main activity is finishing.
 */
package app.club.hdvideoplayer;

import android.Manifest;
import android.content.pm.PackageManager;

import app.club.hdvideoplayer.Activities.MainActivity;
import app.club.hdvideoplayer.Fragments.AllVideos;
import app.club.hdvideoplayer.Fragments.Folders;
import app.club.hdvideoplayer.Fragments.Main;

import com.karumi.dexter.DexterActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest extends RunningApp {

    @Test
    public void startShowsHomeWithBothEntries() throws Exception {
        start(0);
        assertTrue(shown() instanceof Main);
        assertEquals("HD Video Player", activity.getTitle().toString());
        assertTrue(activity.findViewById(R.id.allvideos).isShown());
        assertTrue(activity.findViewById(R.id.folders).isShown());
        assertTrue(activity.isHome);
        assertFalse(activity.isFinishing());
    }

    /**
     * Starts MainActivity, answers the system's permission dialog (WRITE denied) and tells whether
     * it finished.
     */
    private boolean startAndAnswer(int readResult) {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        // The launched intent is taken from the application's queue of started activities and used
        // to build the Dexter activity. That activity asks for read and write storage in one
        // request.
        DexterActivity dexter = Robolectric.buildActivity(DexterActivity.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        ShadowActivity.PermissionsRequest request = shadowOf(dexter).getLastRequestedPermission();
        assertEquals(2, request.requestedPermissions.length);
        dexter.onRequestPermissionsResult(request.requestCode,
                new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{readResult, PackageManager.PERMISSION_DENIED});
        idle();
        return main.isFinishing();
    }

    @Test
    public void deniedStoragePermissionFinishes() {
        // Read is granted here but write is denied, and that denial alone is expected to finish
        // the activity.
        assertTrue(startAndAnswer(PackageManager.PERMISSION_GRANTED));
    }

    @Test
    public void deniedBeforeAsksAgainAndFinishesOnDenial() {
        // With the rationale flag set for read and both answers denied, the activity is still
        // expected to finish.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setShouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE, true);
        assertTrue(startAndAnswer(PackageManager.PERMISSION_DENIED));
    }

    @Test
    public void btnnoOpensFoldersOrAllVideos() throws Exception {
        start(1);
        assertTrue(shown() instanceof Folders);
        assertFalse(activity.isHome);
        // The folders list has two rows, Trips and Movies. The all-videos list below has three.
        assertEquals(2, list().getCount());

        start(2);
        assertTrue(shown() instanceof AllVideos);
        assertEquals(3, list().getCount());
    }
}
