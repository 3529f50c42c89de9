/*
 * Stand-in for the image picker library (not served by any registry; see README): it opens the
 * system's image chooser and copies each picked image into the app's own storage.
 */
package c.d.a.a.c;

public class ChosenImage {
    private final String path;

    public ChosenImage(String path) {
        this.path = path;
    }

    /** The copy of the picked image in the app's own storage. */
    public String getPath() {
        return path;
    }
}
