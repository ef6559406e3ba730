/*
 * Reads videos from the external media store, derives folders from them, and deletes videos both
 * as files and as media-store rows. query builds the Video list, and fetchAllVideos keeps its
 * result in allVideos. fetchAllFolders groups allVideos by parent directory, so the folders
 * reflect the last fetchAllVideos call on this instance and are empty before one. Deleting a
 * folder queries the store again for the videos directly in it and deletes each of them.
 */
package app.club.hdvideoplayer.Utils;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import app.club.hdvideoplayer.Model.Folder;
import app.club.hdvideoplayer.Model.Video;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reads and deletes videos through the media store.
 */
public class VideosAndFoldersUtility {

    private Context context;
    /**
     * The videos of the last fetchAllVideos call. fetchAllFolders groups these.
     */
    private List<Video> allVideos = new ArrayList<>();

    public VideosAndFoldersUtility(Context context) {
        this.context = context;
    }

    public List<Video> fetchAllVideos() {
        allVideos = query();
        return allVideos;
    }

    /**
     * Only the videos directly in the folder, not those of its subfolders.
     */
    public List<Video> fetchVideosByFolder(String path) {
        List<Video> videos = new ArrayList<>();
        for (Video video : query()) {
            // An exact match on the parent path. For the path Movies, Movies/clip_one.mp4 matches
            // but Movies/Trips/clip_three.mp4 does not.
            if (path.equals(new File(video.getData()).getParent()))
                videos.add(video);
        }
        return videos;
    }

    /**
     * The folders of the videos that fetchAllVideos read on this instance, in the order of their
     * first video.
     */
    public List<Folder> fetchAllFolders() {
        // LinkedHashMap keeps the order in which each folder first appears. Videos in Trips,
        // Movies, Movies give Trips (1 video) and then Movies (2 videos, with their sizes summed).
        Map<String, Folder> folders = new LinkedHashMap<>();
        for (Video video : allVideos) {
            File parent = new File(video.getData()).getParentFile();
            Folder folder = folders.get(parent.getPath());
            if (folder == null) {
                folder = new Folder(parent.getName(), parent.getPath());
                folders.put(parent.getPath(), folder);
            }
            folder.addVideo(video.getSize());
        }
        return new ArrayList<>(folders.values());
    }

    public void deleteVideos(List<Video> videos) {
        for (Video video : videos)
            delete(video.getData());
    }

    /**
     * Deletes the videos directly in each folder.
     */
    public void deleteFolders(List<String> paths) {
        for (String path : paths)
            deleteVideos(fetchVideosByFolder(path));
    }

    private void delete(String data) {
        // The file is deleted first, then the media-store row whose DATA equals the same path. The
        // result of the file delete is not checked, so the row is removed either way.
        new File(data).delete();
        context.getContentResolver().delete(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                MediaStore.Video.Media.DATA + "=?", new String[]{data});
    }

    private List<Video> query() {
        List<Video> videos = new ArrayList<>();
        String[] projection = {MediaStore.Video.Media.TITLE, MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATA, MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.MIME_TYPE, MediaStore.Video.Media.RESOLUTION,
                MediaStore.Video.Media.DURATION, MediaStore.Video.Media.SIZE};
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection, null, null, null);
        if (cursor == null) return videos;
        // Column indexes follow the projection order: 0 title, 1 display name, 2 path, 3 date
        // added, 4 mime, 5 resolution, 6 duration, 7 size.
        while (cursor.moveToNext()) {
            // Date added is in seconds, duration in milliseconds.
            long seconds = cursor.getLong(6) / 1000;
            // Date added is multiplied by 1000 for Date and formatted in the default locale's date
            // style. A duration of 3725000 ms becomes 3725 s and shows as "01:02:05".
            videos.add(new Video(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    DateFormat.getDateInstance().format(new Date(cursor.getLong(3) * 1000)),
                    cursor.getString(4), cursor.getString(5),
                    String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60),
                    cursor.getLong(7)));
        }
        cursor.close();
        return videos;
    }
}
