/*
 * Lists videos on a background task, either every video or those under one folder path given
 * through the factory arguments. A tapped row plays in VideoPlayerActivity, but on Android 6.0 and
 * later only once the app may write system settings. A long press starts a modal multi-select mode
 * whose callbacks keep videoSelected in step with the adapter's checked rows. Its menu either
 * deletes the selection through DeleteVideos or shows a details dialog for one or many videos. The
 * field videos is written by getAllVideos and then shared by the adapter and the tap handler, so
 * taps read whatever that task last stored.
 */
package app.club.hdvideoplayer.Fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import app.club.hdvideoplayer.Activities.MainActivity;
import app.club.hdvideoplayer.Activities.VideoPlayerActivity;
import app.club.hdvideoplayer.Adapters.VideoAdapter;
import app.club.hdvideoplayer.Model.Video;
import app.club.hdvideoplayer.R;
import app.club.hdvideoplayer.Utils.TheUtility;
import app.club.hdvideoplayer.Utils.VideosAndFoldersUtility;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AllVideos extends Fragment {

    /**
     * Bound in onCreateView; the adapter is attached only once getAllVideos finishes, so the list
     * shows no rows until then.
     */
    private ListView listView;

    /**
     * Replaced wholesale in getAllVideos.doInBackground; that same list object is then handed to
     * the adapter and sent to the player as the playlist.
     */
    private List<Video> videos = new ArrayList<>();
    private VideoAdapter videoAdapter;

    /**
     * Videos checked in the current selection mode, in the order they were checked; cleared when a
     * new mode starts and read by the info action and by DeleteVideos.
     */
    private List<Video> videoSelected = new ArrayList<>();

    /**
     * Both come from the arguments. When both are null the fragment lists every video and titles
     * itself "All Videos"; otherwise it lists the folder at path and uses name as the title.
     */
    private String name, path;
    /**
     * Set when delete is chosen so DeleteVideos can close the mode after it finishes, and so
     * onPause can close it.
     */
    private ActionMode actionMode;

    private boolean blnIsAdShow = false;
    private Handler handler = new Handler();

    public AllVideos() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment Fragment.
     */

    public static AllVideos newInstance(String path, String name) {
        // Either value may be null; Main creates the fragment with no arguments at all, which
        // leaves both fields null and selects the all-videos listing.
        Bundle args = new Bundle();
        args.putString("path", path);
        args.putString("name", name);
        AllVideos fragment = new AllVideos();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            name = getArguments().getString("name");
            path = getArguments().getString("path");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folders, container, false);
        listView = view.findViewById(R.id.listview);
        if (name != null)
            getActivity().setTitle(name);

        ((MainActivity)getActivity()).isHome=false;
        // Runs the query off the main thread; the adapter is created and attached only in
        // onPostExecute.
        new getAllVideos().execute();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Before Android 6.0 the player starts at once; from 6.0 the write-settings
                // permission must be granted first. Both paths put the tapped position in
                // video_index and the whole list in video_list inside the video_info bundle, so
                // the player gets index 3 of a 10-item list, for example.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                    Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("video_index", position);
                    bundle.putSerializable("video_list", (Serializable) videos);
                    intent.putExtra("video_info", bundle);
                    startActivity(intent);
                } else if (Settings.System.canWrite(getActivity())) {
                    Intent intent = new Intent(getActivity(), VideoPlayerActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putInt("video_index", position);
                    bundle.putSerializable("video_list", (Serializable) videos);
                    intent.putExtra("video_info", bundle);
                    startActivity(intent);
                } else {
                    Toast.makeText(getActivity(), "Permission is required",Toast.LENGTH_LONG).show();
                    // Opens the system screen where the user grants write-settings access to this
                    // package. The outcome returns in onActivityResult with request code 0, and
                    // the tapped video is not started afterwards, so the user must tap again.
                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                    intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                    startActivityForResult(intent, 0);
                }


            }
        });

        // Modal multi-choice makes a long press start an action mode and turns later taps into
        // check toggles while it is open.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            // Counts checked rows for the mode title; for example checking rows 2 and 5 shows "2
            // selected", and then unchecking row 5 shows "1 selected".
            private int selectedCount = 0;
            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                if (checked) {
                    videoSelected.add(videoAdapter.getItem(position));
                    selectedCount++;
                } else {
                    // List.remove(Object) drops the first element equal to the row's video,
                    // keeping the order of the rest of the selection.
                    videoSelected.remove(videoAdapter.getItem(position));
                    selectedCount--;
                }
                // Mirrors the check state into the adapter, which draws the selected rows;
                // endSelection in onDestroyActionMode undoes it.
                videoAdapter.setSelection(position, checked);
                mode.setTitle(selectedCount + " selected");
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // A new mode starts with nothing checked, so the counter and list are reset here
                // rather than through uncheck callbacks.
                selectedCount = 0;
                videoSelected.clear();
                getActivity().getMenuInflater().inflate(R.menu.menu_cab_videos, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false tells the framework the menu was not changed.
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                videoAdapter.endSelection();
            }

            @Override
            public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    // The return below leaves the mode open while the dialog is shown.
                    // DeleteVideos closes it once the files are removed; a cancelled dialog leaves
                    // it open.
                    case R.id.delete:
                        View deleteView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_delete,null);

                        TextView message= deleteView.findViewById(R.id.message);
                        TextView title= deleteView.findViewById(R.id.title_text);
                        title.setText(getResources().getString(R.string.delete_video));
                        message.setText(getResources().getString(R.string.this_will_delete_video));

                        Button btnOk= deleteView.findViewById(R.id.btn_ok);
                        Button btnCancel= deleteView.findViewById(R.id.btn_cancel);
                        final Dialog deleteDialog=new Dialog(getActivity());
                        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        deleteDialog.setContentView(deleteView);
                        deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        //Set the divider in Dialog of same color as background
                        int titleDividerId = deleteDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null,null);
                        // getIdentifier gives 0 when the platform has no such id, and the null
                        // check then skips the recolouring.
                        View titleDivider = deleteDialog.findViewById(titleDividerId);
                        if (titleDivider != null) {
                            titleDivider.setBackgroundColor(Color.TRANSPARENT);
                        }
                        deleteDialog.show();

                        // Kept in a field because the mode parameter is not reachable from
                        // DeleteVideos.
                        actionMode = mode;

                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The task copies videoSelected in its constructor, here, before
                                // the dialog closes.
                                new DeleteVideos().execute();
                                deleteDialog.dismiss();


                            }
                        });
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteDialog.dismiss();
                            }
                        });
                        return false;

                    case R.id.info:
                        View detailsView=null;
                        FloatingActionButton okBtn=null;
                        // With exactly one video checked its full metadata is shown; any other
                        // count shows the number of videos and their combined size.
                        if (videoSelected.size() == 1){
                            detailsView= LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_details_video,null);

                            TextView video_title = detailsView.findViewById(R.id.video_title);
                            TextView nameTxt = detailsView.findViewById(R.id.video_name);
                            TextView pathTxt = detailsView.findViewById(R.id.video_path);
                            TextView dateAddedTxt = detailsView.findViewById(R.id.video_date_added);
                            TextView mimeTxt = detailsView.findViewById(R.id.video_mime);
                            TextView resolutionTxt = detailsView.findViewById(R.id.video_resolution);
                            TextView durationTxt = detailsView.findViewById(R.id.video_duration);
                            TextView sizeTxt = detailsView.findViewById(R.id.video_size);

                            okBtn = detailsView.findViewById(R.id.btn_ok);
                            if (videoSelected.get(0) != null) {
                                video_title.setText(videoSelected.get(0).getTitle());
                                nameTxt.setText(videoSelected.get(0).getName());
                                pathTxt.setText(videoSelected.get(0).getData());
                                dateAddedTxt.setText(videoSelected.get(0).getDateAdded());
                                mimeTxt.setText(videoSelected.get(0).getMime());
                                resolutionTxt.setText(videoSelected.get(0).getResolution());
                                durationTxt.setText(videoSelected.get(0).getDuration());
                                sizeTxt.setText(videoSelected.get(0).getSizeReadable());
                            }else{
                                Toast.makeText(getActivity(),"Size "+videoSelected.size(),Toast.LENGTH_SHORT).show();
                            }

                        }else {
                            detailsView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_details_multiple_video, null);
                            TextView size = detailsView.findViewById(R.id.video_size);
                            okBtn = detailsView.findViewById(R.id.btn_ok);
                            TextView total_selected = detailsView.findViewById(R.id.total_selected);
                            total_selected.setText(videoSelected.size() + "");
                            // Sizes are summed as a long; for example videos of 1,500,000 and
                            // 2,500,000 bytes give 4,000,000 before
                            // TheUtility.humanReadableByteCount formats it.
                            long totalSize = 0;
                            for (Video video : videoSelected) {
                                totalSize += video.getSize();
                            }
                            size.setText(TheUtility.humanReadableByteCount(totalSize, false));
                        }
                        final Dialog detailsDialog=new Dialog(getActivity());
                        detailsDialog.setContentView(detailsView);
                        detailsDialog.getWindow().addFlags(Window.FEATURE_NO_TITLE);
                        detailsDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        //Set the divider in Dialog of same color as background
                        int detailsTitleDividerId = detailsDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null,null);
                        View detailsTitleDivider = detailsDialog.findViewById(detailsTitleDividerId);
                        if (detailsTitleDivider != null) {
                            detailsTitleDivider.setBackgroundColor(Color.TRANSPARENT);
                        }
                        detailsDialog.show();

                        // okBtn was assigned in whichever branch built detailsView.
                        okBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                detailsDialog.dismiss();
                            }
                        });
                        break;


                }

                // Returning false for info and any other item leaves the mode open, so the
                // selection survives closing the details dialog.
                return false;
            }
        });
        return view;
    }

    @SuppressLint("NewApi")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only reports a refusal; the video the user tapped is not started from here.
        if (!Settings.System.canWrite(getActivity())) {
            Toast.makeText(getActivity(), "This permission is required.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onResume() {
        // Reset on each resume because the other fragments set their own titles, so coming back
        // through the back stack restores this one.
        if (name != null)
            getActivity().setTitle(name);
        else getActivity().setTitle("All Videos");
        super.onResume();
    }

    @Override
    public void onPause() {
        // Closing the mode on pause also clears the adapter's selection through
        // onDestroyActionMode.
        if (actionMode != null)
            actionMode.finish();
        super.onPause();
    }

    private class getAllVideos extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Only the case with both fields null lists every video; any other case queries by
            // path.
            if (path == null && name == null) videos = new VideosAndFoldersUtility(getActivity()).fetchAllVideos();
            else videos = new VideosAndFoldersUtility(getActivity()).fetchVideosByFolder(path);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Created on the UI thread after the query; rows, and so the multi-choice callbacks
            // that use videoAdapter, exist only from here on.
            videoAdapter = new VideoAdapter(getActivity(), videos);
            listView.setAdapter(videoAdapter);
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Removes the videos selected when it was created from storage off the main thread. Rows
     * checked while it runs are not deleted. Removing them from the adapter's data, the change
     * notification and closing the mode happen in onPostExecute, on the UI thread.
     */
    private class DeleteVideos extends AsyncTask<Void, Void, Void> {
        private final List<Video> deleted = new ArrayList<>(videoSelected);

        @Override
        protected Void doInBackground(Void... params) {
            new VideosAndFoldersUtility(getActivity()).deleteVideos(deleted);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            videoAdapter.deleteVideo(deleted);
            videoAdapter.notifyDataSetChanged();
            actionMode.finish();
            super.onPostExecute(aVoid);
        }
    }
}
