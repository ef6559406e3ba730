package app.club.hdvideoplayer.Activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import app.club.hdvideoplayer.Fragments.Main;
import app.club.hdvideoplayer.R;

/**
 * Hosts the fragments in flContent. The home screen is shown on first create.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * True while the home screen is shown. Each fragment sets it in onCreateView.
     */
    public boolean isHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.flContent, new Main())
                    .commit();
        }
    }
}
