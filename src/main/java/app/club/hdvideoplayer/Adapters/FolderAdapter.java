/*
 * Shows each folder as a row with its name and a plural-aware video count, coloured when the
 * selection marks it. It can also drop folders from its list by path. getView fills a reused or
 * newly inflated row and passes it to mark. deleteFolder edits the list it shares with the caller,
 * so the caller must notify the adapter afterwards.
 */
package app.club.hdvideoplayer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.club.hdvideoplayer.Model.Folder;
import app.club.hdvideoplayer.R;

import java.util.Iterator;
import java.util.List;

/**
 * Folder rows with name and number of videos.
 */
public class FolderAdapter extends SelectableAdapter<Folder> {

    public FolderAdapter(Context context, List<Folder> folders) {
        super(context, folders);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.row_folder, parent, false);
        Folder folder = items.get(position);
        ((TextView) convertView.findViewById(R.id.folder_name)).setText(folder.getName());
        ((TextView) convertView.findViewById(R.id.total_videos)).setText(context.getResources()
                .getQuantityString(R.plurals.videos, folder.getTotalVideos(), folder.getTotalVideos()));
        return mark(position, convertView);
    }

    /**
     * Only removes the folders with these paths from the list; the caller notifies on the UI
     * thread.
     */
    public void deleteFolder(List<String> paths) {
        // Removing through the iterator avoids the ConcurrentModificationException that calling
        // list.remove inside the loop would raise. Each folder whose path is in paths is dropped,
        // and paths that match no folder are ignored.
        Iterator<Folder> iterator = items.iterator();
        while (iterator.hasNext()) {
            if (paths.contains(iterator.next().getPath()))
                iterator.remove();
        }
    }
}
