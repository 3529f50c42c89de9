/*
 * Lists the recorded .mp4 files in the app's video folder, newest first, and lets the person
 * select some and delete them. The select state lives in public static fields that
 * MyCreationAdapter reads and changes. onCreate resets those fields each time the screen opens,
 * and leaveSelectMode resets them after a delete or a back press. Each load, including the one
 * after a delete, rebuilds the list and the adapter from the files on disk.
 */
package com.quavavia.btslovechat.ui.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quavavia.btslovechat.R;
import com.quavavia.btslovechat.core.pojo.RecordVideo;
import com.quavavia.btslovechat.ui.Interface.OnDeleteItemClickListener;
import com.quavavia.btslovechat.ui.adapter.MyCreationAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

/**
 * My videos: the recordings in the folder where RecordVideoActivity writes them, newest first.
 * The select state lives in the static fields below, which MyCreationAdapter reads and sets.
 */
public class MyCreationActivity extends AppCompatActivity implements OnDeleteItemClickListener {
    /**
     * The number of selected videos; the select-all toggle compares it with the list size.
     */
    public static int SelectedSize = 0;
    public static boolean isSelectCreation = false;
    public static boolean ische = false;
    public static TextView txtSelect;
    public static LinearLayout laySelecyIcon;
    public static ImageView imgSelectIcon;
    public static LinearLayout layDelete;
    private RecyclerView recyclerView;
    private TextView txtEmpty;
    private ArrayList<RecordVideo> recordVideoList = new ArrayList<>();
    private MyCreationAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_creation);
        // Static fields outlive the previous screen instance, so they are reset here.
        SelectedSize = 0;
        isSelectCreation = false;
        ische = false;
        txtSelect = findViewById(R.id.txt_select);
        laySelecyIcon = findViewById(R.id.lay_select_icon);
        imgSelectIcon = findViewById(R.id.img_select_icon);
        layDelete = findViewById(R.id.lay_delete);
        txtEmpty = findViewById(R.id.txt_empty);
        recyclerView = findViewById(R.id.rv_videos);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        findViewById(R.id.backbtn).setOnClickListener(v -> onBackPressed());
        txtSelect.setOnClickListener(v -> {
            ische = true;
            isSelectCreation = true;
            adapter.notifyDataSetChanged();
        });
        // The adapter leaves SelectedSize to its caller.
        laySelecyIcon.setOnClickListener(v -> {
            // When everything is selected, the toggle clears all marks; otherwise it selects all,
            // so 2 of 5 selected becomes 5.
            if (SelectedSize == recordVideoList.size()) {
                SelectedSize = 0;
                adapter.remove_all();
            } else {
                SelectedSize = recordVideoList.size();
                adapter.SelectAll();
            }
        });
        layDelete.setOnClickListener(v -> confirmDeleteSelected());
        loadVideos();
    }

    private void loadVideos() {
        String folderName = getString(R.string.str_app_folder_name);
        // From Android 10 (Q) this is the folder RecordVideoActivity makes in app storage. Below Q
        // it is a folder of that name at the root of external storage.
        File folder = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? new File(RecordVideoActivity.makeInternalDirectory(folderName, this))
                : new File(Environment.getExternalStorageDirectory(), folderName);
        recordVideoList = new ArrayList<>();
        // listFiles returns null for a missing or unreadable folder, which leaves the list empty
        // and shows the empty text.
        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                // Only names ending in .mp4 are listed; any other file or folder is skipped.
                if (file.getName().endsWith(".mp4")) {
                    recordVideoList.add(new RecordVideo(file.getAbsolutePath(), file.getName(), file, new Date(file.lastModified())));
                }
            }
        }
        // Comparing second to first puts later modification dates first.
        Collections.sort(recordVideoList, (first, second) -> second.getLastModDate().compareTo(first.getLastModDate()));
        // A new adapter is built because the list field was replaced above.
        adapter = new MyCreationAdapter(this, recordVideoList, this);
        recyclerView.setAdapter(adapter);
        txtEmpty.setVisibility(recordVideoList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void confirmDeleteSelected() {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.dialog_delete_member);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ((TextView) dialog.findViewById(R.id.dialog_headertext)).setText(R.string.str_dialog_delete_creation);
        ((TextView) dialog.findViewById(R.id.txt_dialog)).setText(R.string.str_dialog_delete_creation_subtext);
        dialog.findViewById(R.id.dialog_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.dialog_ok).setOnClickListener(v -> {
            // The result of delete is not checked, so the reload that follows shows whatever is
            // still in the folder.
            for (RecordVideo recordVideo : recordVideoList) {
                if (recordVideo.getSelected()) {
                    recordVideo.getFile().delete();
                }
            }
            leaveSelectMode();
            loadVideos();
            dialog.dismiss();
        });
        dialog.show();
    }

    private void leaveSelectMode() {
        SelectedSize = 0;
        isSelectCreation = false;
        ische = false;
        layDelete.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // In select mode, back leaves select mode and clears the marks instead of closing the
        // screen.
        if (ische) {
            leaveSelectMode();
            adapter.remove_all();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void deleteClick(int position) {
        adapter.deleteVideo(position);
    }
}
