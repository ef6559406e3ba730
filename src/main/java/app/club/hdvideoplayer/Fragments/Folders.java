/*
 * Shows the video folders on a background task and opens AllVideos for a tapped folder, putting it
 * on the back stack so Back returns here. A long press starts a modal multi-select mode that keeps
 * parallel lists of selected Folder objects and of their paths in step with the adapter. Its menu
 * deletes the checked folders by path through DeleteFolders, or shows details for one folder or
 * totals for several. The folders list is written by getAllFolders and then read both by the
 * adapter and by the tap handler.
 */
package app.club.hdvideoplayer.Fragments;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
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

import app.club.hdvideoplayer.Activities.MainActivity;
import app.club.hdvideoplayer.Adapters.FolderAdapter;
import app.club.hdvideoplayer.Model.Folder;
import app.club.hdvideoplayer.R;
import app.club.hdvideoplayer.Utils.TheUtility;
import app.club.hdvideoplayer.Utils.VideosAndFoldersUtility;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class Folders extends Fragment {

    private ListView listView;
    private FolderAdapter folderAdapter;
    /**
     * Replaced by getAllFolders and passed to the adapter; the tap handler indexes into it by row
     * position.
     */
    private List<Folder> folders = new ArrayList<>();
    /**
     * Feeds the details dialog; it is updated together with selectedFolderPaths on each check
     * change, so both hold the same folders in the same order.
     */
    private List<Folder> foldersSelected = new ArrayList<>();
    /**
     * Paths only, since DeleteFolders works on paths.
     */
    private List<String> selectedFolderPaths = new ArrayList<>();

    public Folders() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_folders, container, false);
        listView = view.findViewById(R.id.listview);
        new getAllFolders().execute();

        ((MainActivity)getActivity()).isHome=false;


        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The folder's path and name become the arguments of AllVideos, which then lists
                // only that folder and uses the name as its title; addToBackStack lets Back return
                // to this list.
                getFragmentManager().beginTransaction()
                        .replace(R.id.flContent, AllVideos.newInstance(folders.get(position).getPath(), folders.get(position).getName()))
                        .addToBackStack(null)
                        .commit();
            }
        });

        listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        // A long press opens the action mode; while it is open, taps toggle checks instead of
        // opening folders.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE_MODAL);
        listView.setMultiChoiceModeListener(new AbsListView.MultiChoiceModeListener() {
            // Number of checked rows shown as the mode title, for example "3 selected" after three
            // checks.
            private int selectedCount = 0;

            @Override
            public void onItemCheckedStateChanged(ActionMode mode, int position, long id, boolean checked) {
                if (checked) {
                    selectedCount++;
                    selectedFolderPaths.add(folderAdapter.getItem(position).getPath());
                    foldersSelected.add(folderAdapter.getItem(position));
                } else {
                    // List.remove(Object) removes the first equal entry from each list, so the two
                    // stay aligned when a folder is unchecked.
                    selectedFolderPaths.remove(folderAdapter.getItem(position).getPath());
                    foldersSelected.remove(folderAdapter.getItem(position));
                    selectedCount--;
                }
                // endSelection in onDestroyActionMode undoes this marking when the mode closes.
                folderAdapter.setSelection(position, checked);
                mode.setTitle(selectedCount + " selected");
            }

            @Override
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // A new mode starts with nothing selected: the list view clears its checks
                // without calling back, so the counter and both selection lists are reset here.
                selectedCount = 0;
                foldersSelected.clear();
                selectedFolderPaths.clear();
                getActivity().getMenuInflater().inflate(R.menu.menu_cab_folders, menu);
                return true;
            }

            @Override
            public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                // Returning false means the menu needs no update.
                return false;
            }

            @Override
            public void onDestroyActionMode(ActionMode mode) {
                folderAdapter.endSelection();
            }

            @Override
            public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_delete:


                        // Reset before the dialog opens, since confirming closes the mode.
                        selectedCount = 0;
                        View deleteView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_delete,null);

                        TextView message= deleteView.findViewById(R.id.message);
                        TextView title= deleteView.findViewById(R.id.title_text);
                        title.setText(getResources().getString(R.string.delete_folder));
                        message.setText(getResources().getString(R.string.this_will_delete_folder));

                        Button btnOk= deleteView.findViewById(R.id.btn_ok);
                        Button btnCancel= deleteView.findViewById(R.id.btn_cancel);
                        final Dialog deleteDialog=new Dialog(getActivity());
                        deleteDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        deleteDialog.setContentView(deleteView);
                        deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        //Set the divider in Dialog of same color as background
                        int titleDividerId = deleteDialog.getContext().getResources().getIdentifier("android:id/titleDivider", null,null);
                        View titleDivider = deleteDialog.findViewById(titleDividerId);
                        if (titleDivider != null) {
                            titleDivider.setBackgroundColor(Color.TRANSPARENT);
                        }
                        deleteDialog.show();

                        btnOk.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The task copies selectedFolderPaths in its constructor, which
                                // runs before mode.finish below, so a later mode's reset cannot
                                // change what it deletes.
                                new DeleteFolders().execute();
                                deleteDialog.dismiss();
                                // The mode closes at once here, while the deletion may still be
                                // running.
                                mode.finish();


                            }
                        });
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteDialog.dismiss();
                            }
                        });

                        // Returning false keeps the mode open while the dialog is up; cancelling
                        // leaves the selection as it was.
                        return false;
                    case R.id.menu_details:
                        View detailsView;
                        Button okBtn;
                        // One folder shows its name, path, video count and size; any other count
                        // shows how many were picked and their total size.
                        if (foldersSelected.size() == 1) {
                            detailsView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_details_folder, null);
                            TextView name = detailsView.findViewById(R.id.folder_name);
                            TextView path = detailsView.findViewById(R.id.folder_path);
                            TextView totalVideos = detailsView.findViewById(R.id.total_videos);
                            TextView size = detailsView.findViewById(R.id.size);
                            okBtn = detailsView.findViewById(R.id.btn_ok);
                            name.setText(foldersSelected.get(0).getName());
                            path.setText(foldersSelected.get(0).getPath());
                            // Locale.US keeps the count in ASCII digits whatever the device
                            // locale; 12 videos always show as "12".
                            totalVideos.setText(String.format(Locale.US, "%d", foldersSelected.get(0).getTotalVideos()));
                            size.setText(TheUtility.humanReadableByteCount(foldersSelected.get(0).getTotalSize(), false));

                        }else {
                            detailsView = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_box_details_multiple_folder, null);
                            TextView size = detailsView.findViewById(R.id.video_size);
                            okBtn = detailsView.findViewById(R.id.btn_ok);
                            TextView total_selected = detailsView.findViewById(R.id.total_selected);
                            total_selected.setText(foldersSelected.size() + "");
                            long totalSize = 0;
                            // For example folders of 300,000,000 and 700,000,000 bytes sum to
                            // 1,000,000,000 before formatting; the long sum holds totals past the
                            // int range.
                            for (int i = 0; i < foldersSelected.size(); i++) {
                                totalSize += foldersSelected.get(i).getTotalSize();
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

                        okBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                detailsDialog.dismiss();
                            }
                        });
                        // The mode stays open after details are shown, so the user can act on the
                        // same selection again.
                        return false;

                }
                return false;
            }
        });
        return view;
    }

    @Override
    public void onResume() {

        // Set on every resume so returning from a folder's AllVideos, which titles itself with the
        // folder name, restores this title.
        getActivity().setTitle("All Videos");
        super.onResume();
    }

    private class getAllFolders extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // One utility instance serves both calls: fetchAllVideos runs first, then
            // fetchAllFolders returns the list stored in folders; only that second result is kept.
            VideosAndFoldersUtility videosAndFoldersUtility= new VideosAndFoldersUtility(getActivity());
            videosAndFoldersUtility.fetchAllVideos();
            folders = videosAndFoldersUtility.fetchAllFolders();
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // Runs on the UI thread after the query; the list has no rows before this adapter
            // exists, so the tap and check handlers start working only from here.
            folderAdapter = new FolderAdapter(getActivity(), folders);
            listView.setAdapter(folderAdapter);
            super.onPostExecute(aVoid);
        }
    }
    private class DeleteFolders extends AsyncTask<Void, Void, Void> {
        // The folders selected when it was created: the mode closes at once, and a new one clears
        // and refills selectedFolderPaths while this task may still run.
        private final List<String> deleted = new ArrayList<>(selectedFolderPaths);

        @Override
        protected Void doInBackground(Void... params) {
            // The folders are removed from storage off the main thread. The adapter's data is
            // updated and notified afterwards, on the UI thread.
            new VideosAndFoldersUtility(getActivity()).deleteFolders(deleted);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            folderAdapter.deleteFolder(deleted);
            folderAdapter.notifyDataSetChanged();
            super.onPostExecute(aVoid);
        }
    }
}
