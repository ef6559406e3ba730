package app.club.hdvideoplayer.Model;

/**
 * A folder that holds videos, with the number and total size of the videos directly in it.
 */
public class Folder {

    private String name, path;
    private int totalVideos;
    private long totalSize;

    public Folder(String name, String path) {
        this.name = name;
        this.path = path;
    }

    /**
     * Counts one more video of the given size.
     */
    public void addVideo(long size) {
        totalVideos++;
        totalSize += size;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public int getTotalVideos() {
        return totalVideos;
    }

    public long getTotalSize() {
        return totalSize;
    }
}
