/*
 * Checks the multiple-choice selection mode on both lists. It covers the info and details dialogs
 * for one or several rows, deleting with cancel and with confirm, and what happens to rows checked
 * while a delete is still running. The helpers tap dialog buttons and count media-store rows. They
 * can also hold AsyncTask background work, so a test can change the selection between confirming a
 * delete and the delete running.
 */
package app.club.hdvideoplayer;

import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * All videos: clip_three (Trips, 2072 B), clip_one (1926 B), clip_two (1813 B). Folders: Trips,
 * Movies (3739 B).
 */
@RunWith(RobolectricTestRunner.class)
public class SelectionTest extends RunningApp {

    /**
     * Idling after the click runs the work the button posts before the test reads the result.
     */
    private void tapDialog(int id) {
        dialog().findViewById(id).performClick();
        idle();
    }

    /** Holds the background parts of the tasks started from now on until runHeld. */
    private final List<Runnable> held = new ArrayList<>();

    private void holdTasks() {
        // The executor only collects each task's background runnable. Nothing runs until runHeld
        // calls them in order and empties the list.
        ShadowPausedAsyncTask.overrideExecutor(held::add);
    }

    private void runHeld() {
        for (Runnable task : held) task.run();
        held.clear();
    }

    private int mediaStoreRows() {
        // A null projection reads every row of the video table, so the count shows deletes made
        // through the resolver.
        Cursor cursor = activity.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, null, null, null, null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }

    @Test
    public void videoInfoForOneAndSeveral() throws Exception {
        start(2);
        select(true, 1);
        assertEquals("1 selected", mode().getTitle().toString());
        // Row 1 is rebuilt through getView, so its background is the colour that mark sets for a
        // checked position.
        assertEquals(ContextCompat.getColor(activity, R.color.colorSelected), ((ColorDrawable) row(1).getBackground()).getColor());
        action(R.id.info);
        assertEquals("clip_one", dialogText(R.id.video_title));
        assertEquals("clip_one.mp4", dialogText(R.id.video_name));
        assertEquals(new File(movies, "clip_one.mp4").getPath(), dialogText(R.id.video_path));
        assertFalse(dialogText(R.id.video_date_added).isEmpty());
        assertEquals("video/mp4", dialogText(R.id.video_mime));
        assertEquals("160x90", dialogText(R.id.video_resolution));
        assertEquals("00:00:02", dialogText(R.id.video_duration));
        assertEquals("1.9 KiB", dialogText(R.id.video_size));
        tapDialog(R.id.btn_ok);
        assertFalse(dialog().isShowing());

        select(true, 2);
        assertEquals("2 selected", mode().getTitle().toString());
        action(R.id.info);
        assertEquals("2", dialogText(R.id.total_selected));
        // clip_one and clip_two total 1926 + 1813 = 3739 bytes, and 3739 / 1024 = 3.65, shown as
        // "3.7 KiB".
        assertEquals("3.7 KiB", dialogText(R.id.video_size));
    }

    @Test
    public void deleteVideosCancelKeepsOkDeletes() throws Exception {
        start(2);
        select(true, 1, 2);
        action(R.id.delete);
        assertEquals(activity.getString(R.string.delete_video), dialogText(R.id.title_text));
        tapDialog(R.id.btn_cancel);
        // Cancel must leave both the list and the three media-store rows unchanged.
        assertEquals(3, list().getCount());
        assertEquals(3, mediaStoreRows());

        action(R.id.delete);
        tapDialog(R.id.btn_ok);
        assertEquals("clip_three|\n", rows(R.id.video_title));
        assertFalse(new File(movies, "clip_one.mp4").exists());
        assertFalse(new File(movies, "clip_two.mp4").exists());
        assertTrue(new File(movies, "Trips/clip_three.mp4").exists());
        // Of the three rows only clip_three's remains, and the selection mode has closed.
        assertEquals(1, mediaStoreRows());
        assertNull(mode());
    }

    @Test
    public void rowsCheckedWhileVideosAreDeletedStay() throws Exception {
        start(2);
        holdTasks();
        select(true, 0);
        action(R.id.delete);
        tapDialog(R.id.btn_ok);
        // Row 1 is checked while the delete of clip_three is still held. After runHeld the deleted
        // file is gone, and clip_one, checked in the meantime, is still on disk.
        select(true, 1);
        runHeld();
        select(true, 2);
        assertFalse(new File(movies, "Trips/clip_three.mp4").exists());
        assertTrue(new File(movies, "clip_one.mp4").exists());
        assertEquals("clip_one|\nclip_two|\n", rows(R.id.video_title));
    }

    @Test
    public void folderDetailsForOneAndSeveral() throws Exception {
        start(1);
        select(true, 1);
        action(R.id.menu_details);
        assertEquals("Movies", dialogText(R.id.folder_name));
        assertEquals(movies.getPath(), dialogText(R.id.folder_path));
        assertEquals("2", dialogText(R.id.total_videos));
        // Movies counts only its direct videos, 3739 bytes. clip_three in Trips is not included.
        assertEquals("3.7 KiB", dialogText(R.id.size));
        tapDialog(R.id.btn_ok);

        select(true, 0);
        action(R.id.menu_details);
        assertEquals("2", dialogText(R.id.total_selected));
        // Adding Trips' 2072 bytes gives 5811 bytes, and 5811 / 1024 = 5.67, shown as "5.7 KiB".
        assertEquals("5.7 KiB", dialogText(R.id.video_size));
    }

    @Test
    public void deleteFoldersDeletesTheirVideos() throws Exception {
        start(1);
        select(true, 0);
        action(R.id.menu_delete);
        assertEquals(activity.getString(R.string.delete_folder), dialogText(R.id.title_text));
        tapDialog(R.id.btn_cancel);
        assertEquals(2, list().getCount());

        action(R.id.menu_delete);
        tapDialog(R.id.btn_ok);
        // Deleting Trips removes clip_three from disk and from the store, taking the store from 3
        // rows to 2, while Movies' videos stay.
        assertEquals("Movies|\n", rows(R.id.folder_name));
        assertFalse(new File(movies, "Trips/clip_three.mp4").exists());
        assertTrue(new File(movies, "clip_one.mp4").exists());
        assertEquals(2, mediaStoreRows());
    }

    @Test
    public void newFolderSelectionDuringDeleteIsKept() throws Exception {
        start(1);
        holdTasks();
        select(true, 0);
        action(R.id.menu_delete);
        tapDialog(R.id.btn_ok);
        // Movies is checked while the Trips delete is held. After the delete runs and Movies is
        // unchecked, its videos remain and it is still listed.
        select(true, 1);
        runHeld();
        select(false, 1);
        assertFalse(new File(movies, "Trips/clip_three.mp4").exists());
        assertTrue(new File(movies, "clip_one.mp4").exists());
        assertEquals("Movies|\n", rows(R.id.folder_name));
    }

    @Test
    public void newFolderSelectionForgetsTheClosedOne() throws Exception {
        start(1);
        select(true, 0);
        // Finishing the mode is expected to drop the Trips check. The details then show Movies
        // alone, in the single-folder form.
        mode().finish();
        idle();
        select(true, 1);
        action(R.id.menu_details);
        assertEquals("Movies", dialogText(R.id.folder_name));
    }
}
