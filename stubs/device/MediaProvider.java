/*
 * Stand-in for the device's media store, which Robolectric lacks: a ContentProvider for authority
 * "media" over an in-memory SQLite table of videos. It answers the app's queries and deletes with
 * their own projection, selection and arguments, and is filled from a folder of video files as the
 * device's media scanner would (mime type, duration and width x height read with
 * metadata-extractor). Not part of the app.
 */
package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import com.drew.imaging.ImageMetadataReader;
import com.drew.imaging.ImageProcessingException;
import com.drew.metadata.Metadata;
import com.drew.metadata.file.FileTypeDirectory;
import com.drew.metadata.mp4.Mp4Directory;
import com.drew.metadata.mp4.media.Mp4VideoDirectory;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;

public class MediaProvider extends ContentProvider {

    private SQLiteDatabase db;

    /**
     * Registers a new, empty media store and scans the folder and its subfolders into it.
     */
    public static void install(File folder) throws IOException {
        Robolectric.setupContentProvider(MediaProvider.class, "media").scan(folder);
    }

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE video (_id INTEGER PRIMARY KEY, _data TEXT, title TEXT,"
                + " _display_name TEXT, date_added INTEGER, mime_type TEXT, resolution TEXT,"
                + " duration INTEGER, _size INTEGER)");
        return true;
    }

    private void scan(File folder) throws IOException {
        File[] files = folder.listFiles();
        Arrays.sort(files);
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file);
                continue;
            }
            Metadata metadata;
            try {
                metadata = ImageMetadataReader.readMetadata(file);
            } catch (ImageProcessingException e) {
                continue; // not a media file
            }
            FileTypeDirectory type = metadata.getFirstDirectoryOfType(FileTypeDirectory.class);
            String mime = type == null ? null : type.getString(FileTypeDirectory.TAG_DETECTED_FILE_MIME_TYPE);
            if (mime == null || !mime.startsWith("video/")) continue;
            String name = file.getName();
            ContentValues values = new ContentValues();
            values.put("_data", file.getAbsolutePath());
            values.put("title", name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name);
            values.put("_display_name", name);
            values.put("date_added", System.currentTimeMillis() / 1000);
            values.put("mime_type", mime);
            values.put("_size", file.length());
            Mp4Directory mp4 = metadata.getFirstDirectoryOfType(Mp4Directory.class);
            if (mp4 != null && mp4.containsTag(Mp4Directory.TAG_DURATION)) {
                values.put("duration", mp4.getLongObject(Mp4Directory.TAG_DURATION) * 1000
                        / mp4.getLongObject(Mp4Directory.TAG_TIME_SCALE));
            }
            Mp4VideoDirectory video = metadata.getFirstDirectoryOfType(Mp4VideoDirectory.class);
            if (video != null && video.containsTag(Mp4VideoDirectory.TAG_WIDTH)) {
                values.put("resolution", video.getString(Mp4VideoDirectory.TAG_WIDTH) + "x"
                        + video.getString(Mp4VideoDirectory.TAG_HEIGHT));
            }
            db.insert("video", null, values);
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query("video", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete("video", selection, selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
