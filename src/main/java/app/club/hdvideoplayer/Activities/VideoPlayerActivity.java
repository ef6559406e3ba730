/*
 * Plays one video from the list in the launching intent's "video_info" bundle and lets the media
 * controller's next and previous buttons step through that list. onCreate reads the list and the
 * start index, wires the controller to the VideoView, then calls play. Each button moves index by
 * one and calls play again, which sets the screen title and the path from the video at index and
 * starts playback.
 */
package app.club.hdvideoplayer.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

import app.club.hdvideoplayer.Model.Video;
import app.club.hdvideoplayer.R;

import java.util.List;

/**
 * Plays one video of the list passed in the "video_info" bundle. The controller's previous and
 * next buttons move through that list.
 */
public class VideoPlayerActivity extends AppCompatActivity {

    private VideoView videoView;
    private List<Video> videos;
    private int index;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        videoView = findViewById(R.id.video_view);

        // The bundle and its "video_index" must both be present, and the index must lie within the
        // list, because play reads videos.get(index) straight away.
        Bundle bundle = getIntent().getBundleExtra("video_info");
        index = bundle.getInt("video_index");
        videos = (List<Video>) bundle.getSerializable("video_list");

        MediaController mediaController = new MediaController(this);
        mediaController.setAnchorView(videoView);
        // The first listener is the next button. With three videos at index 2 it does nothing, and
        // the second listener does nothing at index 0, so index stays inside the list.
        mediaController.setPrevNextListeners(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index < videos.size() - 1) {
                    index++;
                    play();
                }
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (index > 0) {
                    index--;
                    play();
                }
            }
        });
        videoView.setMediaController(mediaController);
        play();
    }

    private void play() {
        Video video = videos.get(index);
        setTitle(video.getTitle());
        videoView.setVideoPath(video.getData());
        videoView.start();
    }
}
