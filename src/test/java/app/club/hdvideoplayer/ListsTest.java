/*
 * Checks what the all-videos and folders lists show for the test videos, and how byte counts
 * become text. The list tests open the home screen, click one entry and read each row's texts. The
 * last test calls TheUtility directly at the unit boundaries.
 */
package app.club.hdvideoplayer;

import app.club.hdvideoplayer.Fragments.AllVideos;
import app.club.hdvideoplayer.Fragments.Folders;
import app.club.hdvideoplayer.Utils.TheUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ListsTest extends RunningApp {

    @Test
    public void allVideosListsEveryVideo() throws Exception {
        start(0);
        click(R.id.allvideos);
        assertTrue(shown() instanceof AllVideos);
        assertEquals("All Videos", activity.getTitle().toString());
        // Rows come in the media store's order, with clip_three first. The sizes 2072, 1926 and
        // 1813 bytes divide by 1024 to 2.02, 1.88 and 1.77.
        assertEquals("clip_three|00:00:03|2.0 KiB|\nclip_one|00:00:02|1.9 KiB|\nclip_two|00:00:01|1.8 KiB|\n",
                rows(R.id.video_title, R.id.video_duration, R.id.video_size));
    }

    @Test
    public void foldersListEachFolderWithItsCount() throws Exception {
        start(0);
        click(R.id.folders);
        assertTrue(shown() instanceof Folders);
        assertEquals("Trips|1 video|\nMovies|2 videos|\n", rows(R.id.folder_name, R.id.total_videos));
    }

    @Test
    public void folderListsOnlyItsOwnVideosAndBackReturns() throws Exception {
        start(0);
        click(R.id.folders);
        // Row 1 is Movies. clip_three sits in Movies/Trips, so it is not listed here.
        tap(1);
        assertTrue(shown() instanceof AllVideos);
        assertEquals("Movies", activity.getTitle().toString());
        assertEquals("clip_one|\nclip_two|\n", rows(R.id.video_title));

        activity.onBackPressed();
        idle();
        assertTrue(shown() instanceof Folders);
        assertEquals(2, list().getCount());
    }

    @Test
    public void byteCountTextAtUnitBoundaries() {
        assertEquals("600 B", TheUtility.humanReadableByteCount(600, false));
        assertEquals("1023 B", TheUtility.humanReadableByteCount(1023, false));
        assertEquals("1.0 KiB", TheUtility.humanReadableByteCount(1024, false));
        assertEquals("1.0 MiB", TheUtility.humanReadableByteCount(1024 * 1024, false));
        // 3L << 29 is 1610612736 bytes, which divided by 1024 three times gives 1.5 with the third
        // prefix, G.
        assertEquals("1.5 GiB", TheUtility.humanReadableByteCount(3L << 29, false));
        assertEquals("999 B", TheUtility.humanReadableByteCount(999, true));
        assertEquals("1.0 kB", TheUtility.humanReadableByteCount(1000, true));
    }
}
