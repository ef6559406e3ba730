package app.club.hdvideoplayer;

/**
 * Values shared across screens.
 */
public class Util {

    /**
     * The entry the home screen opens by itself: 1 for folders, 2 for all videos, any other value
     * for none.
     */
    public static int btnno = 0;
}
