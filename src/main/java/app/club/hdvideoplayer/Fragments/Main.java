/*
 * Home screen that asks for external-storage read and write access through Dexter and finishes the
 * hosting activity unless both are granted. Two buttons replace it with AllVideos or Folders on
 * the back stack, and the value of Util.btnno can press one of them as soon as the view is built.
 */
package app.club.hdvideoplayer.Fragments;

import android.Manifest;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.club.hdvideoplayer.Activities.MainActivity;
import app.club.hdvideoplayer.R;
import app.club.hdvideoplayer.Util;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.Arrays;
import java.util.List;

public class Main extends Fragment {


    public Main() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);

        ((MainActivity)getActivity()).isHome=true;

        // The check runs each time this view is created, and the result reaches the listener
        // below.
        Dexter.withActivity(getActivity())
                .withPermissions(
                        Arrays.asList(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (!report.areAllPermissionsGranted())
                            getActivity().finish();
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Goes straight on to the system prompt without showing any rationale of
                        // its own.
                        token.continuePermissionRequest();
                    }
                })
                .check();

        view.findViewById(R.id.allvideos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A plain new AllVideos() has no arguments, so it lists every video.
                getFragmentManager().beginTransaction()
                        .replace(R.id.flContent, new AllVideos())
                        .addToBackStack(null)
                        .commit();
            }
        });
        view.findViewById(R.id.folders).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().beginTransaction()
                        .replace(R.id.flContent, new Folders())
                        .addToBackStack(null)
                        .commit();
            }
        });

        // A value of 1 opens Folders and 2 opens AllVideos at once by running the buttons'
        // listeners, leaving this fragment beneath on the back stack; any other value keeps this
        // screen shown.
        if (Util.btnno == 1) {
            view.findViewById(R.id.folders).performClick();
        } else if (Util.btnno == 2) {
            view.findViewById(R.id.allvideos).performClick();
        }


        return view;
    }

    @Override
    public void onResume() {
        getActivity().setTitle("HD Video Player");
        super.onResume();
    }
}
