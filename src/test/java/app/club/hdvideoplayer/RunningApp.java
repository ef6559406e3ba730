package app.club.hdvideoplayer;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ActionMode;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.club.hdvideoplayer.Activities.MainActivity;

import device.StartApp;

import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts MainActivity on a copy of the test videos (Movies: clip_one 2 s 160x90, clip_two 1 s
 * 320x180; Movies/Trips: clip_three 3 s) and acts on its screens as a user would.
 */
public abstract class RunningApp {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    protected File movies;
    protected MainActivity activity;

    protected void start(int btnno) throws Exception {
        movies = new File(tmp.newFolder(), "Movies");
        Path from = Paths.get("src/test/resources/videos");
        for (Path path : (Iterable<Path>) Files.walk(from)::iterator) {
            Files.copy(path, movies.toPath().resolve(from.relativize(path).toString()));
        }
        Util.btnno = btnno;
        activity = StartApp.start(movies);
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected void click(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    protected Fragment shown() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    protected ListView list() {
        return activity.findViewById(R.id.listview);
    }

    /** The row at the position, as the list shows it. */
    protected View row(int position) {
        return list().getAdapter().getView(position, null, list());
    }

    /** The rows' texts, each row's views joined by "|". */
    protected String rows(int... ids) {
        StringBuilder text = new StringBuilder();
        for (int position = 0; position < list().getCount(); position++) {
            for (int id : ids) text.append(((TextView) row(position).findViewById(id)).getText()).append('|');
            text.append('\n');
        }
        return text.toString();
    }


    protected void tap(int position) {
        list().performItemClick(null, position, position);
        idle();
    }

    /** Checks or unchecks rows as long presses do; the first starts the selection mode. */
    protected void select(boolean checked, int... positions) {
        for (int position : positions) list().setItemChecked(position, checked);
        idle();
    }

    protected ActionMode mode() {
        return ReflectionHelpers.getField(list(), "mChoiceActionMode");
    }

    /** Taps an entry of the selection mode's menu. */
    protected void action(int itemId) {
        ActionMode.Callback callback = ReflectionHelpers.getField(list(), "mMultiChoiceModeCallback");
        callback.onActionItemClicked(mode(), mode().getMenu().findItem(itemId));
        idle();
    }

    protected static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static String dialogText(int id) {
        return ((TextView) dialog().findViewById(id)).getText().toString();
    }
}
