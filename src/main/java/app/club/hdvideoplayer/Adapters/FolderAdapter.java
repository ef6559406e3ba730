package app.club.hdvideoplayer.Adapters;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.club.hdvideoplayer.Model.Folder;
import app.club.hdvideoplayer.R;

import java.util.Iterator;
import java.util.List;

/**
 * Folder rows with name and number of videos. It works on the very list it is given.
 */
public class FolderAdapter extends BaseAdapter {

    private Context context;
    private List<Folder> folders;
    private SparseBooleanArray selection = new SparseBooleanArray();

    public FolderAdapter(Context context, List<Folder> folders) {
        this.context = context;
        this.folders = folders;
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Folder getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.row_folder, parent, false);
        Folder folder = folders.get(position);
        ((TextView) convertView.findViewById(R.id.folder_name)).setText(folder.getName());
        ((TextView) convertView.findViewById(R.id.total_videos)).setText(context.getResources()
                .getQuantityString(R.plurals.videos, folder.getTotalVideos(), folder.getTotalVideos()));
        convertView.setBackgroundColor(selection.get(position)
                ? ContextCompat.getColor(context, R.color.colorSelected) : Color.TRANSPARENT);
        return convertView;
    }

    public void setSelection(int position, boolean checked) {
        selection.put(position, checked);
        notifyDataSetChanged();
    }

    public void endSelection() {
        selection.clear();
        notifyDataSetChanged();
    }

    /**
     * Only removes the folders from the list; the caller notifies on the UI thread.
     */
    public void deleteFolder(List<String> paths) {
        Iterator<Folder> iterator = folders.iterator();
        while (iterator.hasNext()) {
            if (paths.contains(iterator.next().getPath()))
                iterator.remove();
        }
    }
}
