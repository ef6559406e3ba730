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

import app.club.hdvideoplayer.Model.Video;
import app.club.hdvideoplayer.R;

import java.util.List;

/**
 * Video rows with title, duration and size. It works on the very list it is given.
 */
public class VideoAdapter extends BaseAdapter {

    private Context context;
    private List<Video> videos;
    private SparseBooleanArray selection = new SparseBooleanArray();

    public VideoAdapter(Context context, List<Video> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getCount() {
        return videos.size();
    }

    @Override
    public Video getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.row_video, parent, false);
        Video video = videos.get(position);
        ((TextView) convertView.findViewById(R.id.video_title)).setText(video.getTitle());
        ((TextView) convertView.findViewById(R.id.video_duration)).setText(video.getDuration());
        ((TextView) convertView.findViewById(R.id.video_size)).setText(video.getSizeReadable());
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
     * Only removes the videos from the list; the caller notifies on the UI thread.
     */
    public void deleteVideo(List<Video> deleted) {
        videos.removeAll(deleted);
    }
}
