/*
 * Checks playback from the all-videos list. Tapping a row starts the player on that video, and the
 * controller's next button moves on to the following one. When the write-settings permission is
 * missing, the tap leads to the system settings screen instead.
 */
package app.club.hdvideoplayer;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Process;
import android.provider.Settings;
import android.widget.MediaController;
import android.widget.VideoView;

import app.club.hdvideoplayer.Activities.VideoPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest extends RunningApp {

    @Test
    public void tapPlaysThatVideoAndNextMovesOn() throws Exception {
        start(2);
        // Row 1 of the list is clip_one, since rows come in the order clip_three, clip_one,
        // clip_two.
        tap(1);
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        VideoView video = player.findViewById(R.id.video_view);
        assertEquals(new File(movies, "clip_one.mp4").getPath(), shadowOf(video).getVideoPath());
        assertEquals("clip_one", player.getTitle().toString());

        // The controller is read from the VideoView's field, and its next button is found by the
        // platform's "next" id. The click therefore runs the activity's first listener, and index
        // goes from 1 to 2.
        MediaController controller = ReflectionHelpers.getField(video, "mMediaController");
        controller.findViewById(Resources.getSystem().getIdentifier("next", "id", "android")).performClick();
        assertEquals(new File(movies, "clip_two.mp4").getPath(), shadowOf(video).getVideoPath());
        assertEquals("clip_two", player.getTitle().toString());
    }

    @Test
    public void withoutWriteSettingsOpensItsScreen() throws Exception {
        start(2);
        // The app op is set to errored after start, so only the tap sees the permission as
        // missing.
        shadowOf(activity.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS,
                Process.myUid(), activity.getPackageName(), AppOpsManager.MODE_ERRORED);
        tap(1);
        assertEquals("Permission is required", ShadowToast.getTextOfLatestToast());
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, settings.getAction());
        assertEquals("package:app.club.hdvideoplayer", settings.getDataString());

        // Coming back from settings with RESULT_CANCELED is expected to show a second, different
        // toast.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        idle();
        assertEquals("This permission is required.", ShadowToast.getTextOfLatestToast());
    }
}
