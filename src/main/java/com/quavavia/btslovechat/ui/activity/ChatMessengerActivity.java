/*
 * Shows and extends one contact's stored conversation, with the person writing both sides.
 * onCreate reads the contact's id, name, status and avatar from the intent, builds the
 * ChatAdapter, and loads that contact's messages from SaveMessengerDataBaseHelper by id. Each
 * send, pick or delete changes the database first and then reloads the list. A send or pick also
 * rewrites the contact's row through DatabaseHelper in updateLastMessage. Picking a picture first
 * asks for storage permissions through Dexter; the picker's result comes back in onActivityResult
 * and reaches pickerCallback.
 */
package com.quavavia.btslovechat.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import c.d.a.a.ImagePicker;
import c.d.a.a.b.ImagePickerCallback;
import c.d.a.a.c.ChosenImage;

import com.quavavia.btslovechat.R;
import com.quavavia.btslovechat.core.database.DatabaseHelper;
import com.quavavia.btslovechat.core.database.SaveMessengerDataBaseHelper;
import com.quavavia.btslovechat.core.pojo.BTSChatMessage;
import com.quavavia.btslovechat.core.pojo.FakeChatPOJO;
import com.quavavia.btslovechat.ui.Interface.DeleteItem;
import com.quavavia.btslovechat.ui.adapter.ChatAdapter;
import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * The conversation with one contact. The person writes both sides: each text or picture is stored
 * as the contact's (types 1 and 3, incoming) or as mine (types 2 and 4, outgoing), and the
 * contact's row then holds the last text, which puts it in Home's chat list.
 */
public class ChatMessengerActivity extends AppCompatActivity implements View.OnClickListener, DeleteItem {
    public static String TAG = "ChatMessengerActivity";
    /**
     * CONTACT_NAMES and CONTACT_PICTURES are parallel arrays of twelve entries each: a name's
     * index picks the picture at the same index, so both must keep the same order and length.
     */
    private static final String[] CONTACT_NAMES = {"Ishi", "Jack", "Isabella", "Daniel", "Michael", "Jin", "Jhope",
            "Jaimin", "Jungokook", "RM", "Suga", "V"};
    private static final int[] CONTACT_PICTURES = {R.drawable.ic_temp_1_bts_member, R.drawable.ic_temp_2_bts_member,
            R.drawable.ic_temp_3_bts_member, R.drawable.ic_temp_4_bts_member, R.drawable.ic_temp_bts_member,
            R.drawable.bts_member_jin, R.drawable.bts_member_jhope, R.drawable.bts_member_jaimin,
            R.drawable.bts_member_jungkook, R.drawable.bts_member_rm, R.drawable.bts_member_suga, R.drawable.bts_member_v};
    /**
     * Every text and picture row is stored with this one colour.
     */
    private static final int BUBBLE_COLOR = Color.parseColor("#1E88E5");
    private ImageView imgProfile;
    private TextView txtUsername, txtActivestatus;
    private EditText editMessage;
    private RadioButton rbContact, rbMe;
    private RecyclerView recycle;
    private ChatAdapter chatAdapter;
    private ArrayList<BTSChatMessage> messageArrayList = new ArrayList<>();
    private SaveMessengerDataBaseHelper saveMessengerDataBaseHelper;
    private DatabaseHelper databaseHelper;
    /**
     * A 12-hour time with an AM/PM marker: a message sent at 14:05 is stored as 02:05 PM, and the
     * date itself is not kept.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a");
    private ImagePicker imagePicker;
    /**
     * id is the contact's row id and the key for all its messages; pos is only passed on to the
     * record screen.
     */
    private int id, pos;
    private String strUrl, strNameContact, strStatus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_messenger);
        saveMessengerDataBaseHelper = new SaveMessengerDataBaseHelper(this);
        databaseHelper = new DatabaseHelper(this);
        bindViews();

        Intent intent = getIntent();
        id = intent.getIntExtra("id", 0);
        pos = intent.getIntExtra("pos", 0);
        strUrl = intent.getStringExtra("url");
        strNameContact = intent.getStringExtra("namecontact");
        strStatus = intent.getStringExtra("status");
        // EditMemberActivity sends no url when no new picture was picked: the stored one stays.
        if (strUrl == null) {
            // strUrl must be non-null after this line, because showAvatar calls contains and
            // equals on it.
            strUrl = databaseHelper.getFakeChat(id).getAvatar();
        }
        txtUsername.setText(strNameContact);
        txtActivestatus.setText(strStatus);
        rbContact.setText(strNameContact);
        showAvatar();

        // The adapter starts over the field's empty list; loadMessages then hands it the list read
        // from the database.
        chatAdapter = new ChatAdapter(messageArrayList, this, strUrl, this, strNameContact);
        recycle.setLayoutManager(new LinearLayoutManager(this));
        recycle.setAdapter(chatAdapter);
        loadMessages();
    }

    private void bindViews() {
        imgProfile = findViewById(R.id.profile_btn);
        txtUsername = findViewById(R.id.tv_username);
        txtActivestatus = findViewById(R.id.tv_activestatus);
        editMessage = findViewById(R.id.edt_message);
        rbContact = findViewById(R.id.rb_contact);
        rbMe = findViewById(R.id.rb_me);
        recycle = findViewById(R.id.lv_message);
        findViewById(R.id.backbtn).setOnClickListener(this);
        findViewById(R.id.iv_call).setOnClickListener(this);
        findViewById(R.id.iv_record).setOnClickListener(this);
        findViewById(R.id.iv_gallery).setOnClickListener(this);
        findViewById(R.id.iv_send).setOnClickListener(this);
    }

    /**
     * The avatar is chosen as the other screens choose it: an image path is loaded as a file, the
     * default id shows the default picture, and the bundled contacts get their pictures by name.
     */
    private void showAvatar() {
        // indexOf gives -1 for a name outside the bundled contacts, which rules out the last
        // branch. For example, "RM" gives 9 and so CONTACT_PICTURES[9], bts_member_rm.
        int index = Arrays.asList(CONTACT_NAMES).indexOf(strNameContact);
        // An extension anywhere in the string counts, not only at its end. The path test runs
        // before the default-id test, so a path always takes priority.
        if (strUrl.contains(".jpg") || strUrl.contains(".png") || strUrl.contains(".jpeg")) {
            Glide.with(this).load(Uri.fromFile(new File(strUrl))).into(imgProfile);
        } else if (strUrl.equals(String.valueOf(R.drawable.ic_user_default))) {
            imgProfile.setImageResource(R.drawable.ic_user_default);
        } else if (index >= 0) {
            imgProfile.setImageResource(CONTACT_PICTURES[index]);
        }
    }

    private void loadMessages() {
        // The field is replaced with a fresh list on each load, and the same list is given to the
        // adapter so its rows match the database.
        messageArrayList = saveMessengerDataBaseHelper.getMessage(id);
        chatAdapter.setMessageArrayList(messageArrayList);
        chatAdapter.notifyDataSetChanged();
        // Scrolls to the last index of the list just loaded.
        recycle.scrollToPosition(messageArrayList.size() - 1);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backbtn:
                onBackPressed();
                break;
            case R.id.iv_send:
                sendText();
                break;
            case R.id.iv_gallery:
                requestPermission();
                break;
            case R.id.iv_call:
                Intent call = new Intent(this, ChatCallingActivity.class);
                call.putExtra("calling_url", strUrl);
                call.putExtra("calling_name", strNameContact);
                startActivity(call);
                break;
            case R.id.iv_record:
                Intent record = new Intent(this, RecordVideoActivity.class);
                record.putExtra("messenger_id", id);
                record.putExtra("messenger_pos", pos);
                record.putExtra("messenger_url", strUrl);
                record.putExtra("messenger_namecontact", strNameContact);
                record.putExtra("messenger_status", strStatus);
                startActivity(record);
                break;
        }
    }

    /**
     * Empty text is not sent. The contact's text is type 1 and mine type 2.
     */
    private void sendText() {
        String text = editMessage.getText().toString();
        // Only the exact empty string is rejected; a text made only of spaces is still stored.
        if (text.equals("")) {
            return;
        }
        String time = simpleDateFormat.format(new Date());
        // The same rbMe check stores isMe as the string "true" or "false" and picks type 2 for me
        // or 1 for the contact. Each text row also carries the contact's avatar string.
        saveMessengerDataBaseHelper.insertChat(new BTSChatMessage(id, text, String.valueOf(rbMe.isChecked()), strUrl,
                BUBBLE_COLOR, rbMe.isChecked() ? 2 : 1, time));
        // The box is cleared before the list reloads, so the next message starts empty.
        editMessage.setText("");
        updateLastMessage(text, time);
    }

    /**
     * The contact's picture is type 3 and mine type 4; the picture's path is stored as its avatar.
     */
    public ImagePickerCallback pickerCallback = new ImagePickerCallback() {
        @Override
        public void onImagesChosen(List<ChosenImage> images) {
            // An empty pick shows the same message as onError and stores nothing.
            if (images.size() == 0) {
                Snackbar.make(recycle, "Failed to load image", Snackbar.LENGTH_LONG).show();
                return;
            }
            String time = simpleDateFormat.format(new Date());
            // Only the first chosen image is stored. Its body is null, and its file path goes into
            // uriAvatar in place of the contact's avatar.
            saveMessengerDataBaseHelper.insertImage(new BTSChatMessage(id, null, String.valueOf(rbMe.isChecked()),
                    images.get(0).getPath(), BUBBLE_COLOR, rbMe.isChecked() ? 4 : 3, time));
            // The contact's last message becomes the add-photo string rather than the path; the
            // list then reloads inside updateLastMessage.
            updateLastMessage(getString(R.string.str_add_photo), time);
        }

        @Override
        public void onError(String message) {
            Snackbar.make(recycle, "Failed to load image", Snackbar.LENGTH_LONG).show();
        }
    };

    private void updateLastMessage(String messenger, String time) {
        // Rewrites the contact's row with its current avatar, name and status plus this text and
        // time, which is what Home's chat list shows. loadMessages then redraws the conversation.
        databaseHelper.updateData(new FakeChatPOJO(id, strUrl, strNameContact, messenger, time, strStatus));
        loadMessages();
    }

    @Override
    public void deleted(int messageId) {
        // Deletes by the message's row id and reloads, so the adapter loses the row too.
        saveMessengerDataBaseHelper.deleteItemFake(messageId);
        loadMessages();
    }

    private void requestPermission() {
        Collection<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Write access is requested only below Android 10 (Q); from Q on, only read access is
        // asked for.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Dexter.withContext(this).withPermissions(permissions).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // The picker starts only when every permission was granted. A permanently denied
                // one also opens the settings dialog, and a plain denial does nothing.
                if (report.areAllPermissionsGranted()) {
                    imagePicker = new ImagePicker(ChatMessengerActivity.this);
                    imagePicker.setCallback(pickerCallback);
                    imagePicker.start();
                }
                if (report.isAnyPermissionPermanentlyDenied()) {
                    showSettingsDialog();
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken token) {
                // The request continues at once, without showing any rationale.
                token.continuePermissionRequest();
            }
        }).onSameThread().check();
    }

    private void showSettingsDialog() {
        new AlertDialog.Builder(this)
                .setTitle("Need Permissions")
                .setMessage("This app needs permission to use this feature. You can grant them in app settings.")
                .setPositiveButton("GOTO SETTINGS", (dialog, which) -> startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getPackageName(), null))))
                .setNegativeButton("Cancel", null)
                .show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this request code with RESULT_OK and non-null data is handled; a cancelled pick is
        // ignored.
        if (requestCode == 3111 && resultCode == RESULT_OK && data != null) {
            // imagePicker is null when this instance never ran requestPermission, for example
            // after recreation. A new picker with the same callback is made so the result still
            // gets stored.
            if (imagePicker == null) {
                imagePicker = new ImagePicker(this);
                imagePicker.setCallback(pickerCallback);
            }
            imagePicker.handleResult(data);
        }
    }
}
