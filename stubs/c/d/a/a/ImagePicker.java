/*
 * Stand-in for the image picker library (not served by any registry; see README): it opens the
 * system's image chooser and copies each picked image into the app's own storage.
 */
package c.d.a.a;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import c.d.a.a.b.ImagePickerCallback;
import c.d.a.a.c.ChosenImage;

public class ImagePicker {
    /** The request code of the chooser; the activity hands its result to handleResult. */
    public static final int PICK_IMAGE = 3111;
    private final Activity activity;
    private ImagePickerCallback callback;

    public ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public void setCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    public void start() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*").addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, PICK_IMAGE);
    }

    /**
     * Copies every picked image (the result's data, or each item of its clip data) and hands the
     * copies to onImagesChosen; nothing picked gives an empty list, an unreadable image onError.
     */
    public void handleResult(Intent data) {
        List<Uri> uris = new ArrayList<>();
        ClipData clipData = data.getClipData();
        if (clipData != null) {
            for (int index = 0; index < clipData.getItemCount(); index++) {
                uris.add(clipData.getItemAt(index).getUri());
            }
        } else if (data.getData() != null) {
            uris.add(data.getData());
        }
        List<ChosenImage> images = new ArrayList<>();
        File folder = new File(activity.getFilesDir(), "images");
        folder.mkdirs();
        for (Uri uri : uris) {
            File copy = new File(folder, "image_" + System.currentTimeMillis() + "_" + images.size() + "." + extensionOf(uri));
            try (InputStream in = activity.getContentResolver().openInputStream(uri);
                 OutputStream out = new FileOutputStream(copy)) {
                if (in == null) {
                    throw new IOException("Cannot read " + uri);
                }
                IOUtils.copy(in, out);
            } catch (IOException | SecurityException e) {
                copy.delete();
                if (callback != null) callback.onError(e.getMessage());
                return;
            }
            images.add(new ChosenImage(copy.getAbsolutePath()));
        }
        if (callback != null) callback.onImagesChosen(images);
    }

    private String extensionOf(Uri uri) {
        String type = activity.getContentResolver().getType(uri);
        String extension = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        if (extension == null || extension.isEmpty()) {
            extension = MimeTypeMap.getFileExtensionFromUrl(uri.toString());
        }
        return extension == null || extension.isEmpty() ? "jpg" : extension.toLowerCase();
    }
}
