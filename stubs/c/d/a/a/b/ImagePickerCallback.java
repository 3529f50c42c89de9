/*
 * Stand-in for the image picker library (not served by any registry; see README): it opens the
 * system's image chooser and copies each picked image into the app's own storage.
 */
package c.d.a.a.b;

import java.util.List;

import c.d.a.a.c.ChosenImage;

public interface ImagePickerCallback {
    void onImagesChosen(List<ChosenImage> images);

    void onError(String message);
}
