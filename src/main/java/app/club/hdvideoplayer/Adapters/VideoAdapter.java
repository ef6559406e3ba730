/*
 * Shows each video as a row of title, duration text and size in binary units, coloured by the
 * inherited selection. It can also remove videos from the list it shares with the caller.
 */
package app.club.hdvideoplayer.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.club.hdvideoplayer.Model.Video;
import app.club.hdvideoplayer.R;

import java.util.List;

/**
 * Video rows with title, duration and size.
 */
public class VideoAdapter extends SelectableAdapter<Video> {

    public VideoAdapter(Context context, List<Video> videos) {
        super(context, videos);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null)
            convertView = LayoutInflater.from(context).inflate(R.layout.row_video, parent, false);
        Video video = items.get(position);
        ((TextView) convertView.findViewById(R.id.video_title)).setText(video.getTitle());
        ((TextView) convertView.findViewById(R.id.video_duration)).setText(video.getDuration());
        ((TextView) convertView.findViewById(R.id.video_size)).setText(video.getSizeReadable());
        return mark(position, convertView);
    }

    /**
     * Only removes the videos from the list; the caller notifies on the UI thread.
     */
    public void deleteVideo(List<Video> deleted) {
        // Video does not override equals, so removeAll drops only the very instances passed in.
        // Those instances must come from this adapter's own list.
        items.removeAll(deleted);
    }
}
