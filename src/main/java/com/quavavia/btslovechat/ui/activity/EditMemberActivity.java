/*
 * Edits one stored chat contact, chosen by the list position passed in the launching intent: it
 * shows the contact's image, name and status and lets the user change all three or delete the
 * contact. bindViews runs once from onCreate, reads the intent extras and the stored lists, and
 * fills the widgets. The radio group and the custom-status field feed str_selected_status, and the
 * storage-permission request, image picker and picker callback feed str_uriImg. Saving writes the
 * contact, and the chat's image when messages exist, then broadcasts the new name and opens the
 * chat screen. An interstitial ad and a countdown timer share the navigation path, and the timer's
 * remaining time is kept across pause and resume.
 */
package com.quavavia.btslovechat.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import c.c.b.b.a.AdError;
import c.c.b.b.a.AdRequest;
import c.c.b.b.a.FullScreenContentCallback;
import c.c.b.b.a.LoadAdError;
import c.c.b.b.a.d0.InterstitialAd;
import c.c.b.b.a.d0.InterstitialAdLoadCallback;
import c.d.a.a.ImagePicker;
import c.d.a.a.b.ImagePickerCallback;
import c.d.a.a.c.ChosenImage;

import com.quavavia.btslovechat.R;
import com.quavavia.btslovechat.core.ads.AdvertiseHandler;
import com.quavavia.btslovechat.core.database.DatabaseHelper;
import com.quavavia.btslovechat.core.database.SaveMessengerDataBaseHelper;
import com.quavavia.btslovechat.core.pojo.BTSChatMessage;
import com.quavavia.btslovechat.core.pojo.FakeChatPOJO;
import com.quavavia.btslovechat.ui.utils.Constants;
import com.google.android.material.snackbar.Snackbar;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

public class EditMemberActivity extends AppCompatActivity implements View.OnClickListener {
    public static String TAG = EditMemberActivity.class.getName();
    private static final String[] READ_WRITE_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Built during instance initialization, before onCreate runs; bindViews uses it to load every
     * contact, and the delete and save paths use it to write.
     */
    public DatabaseHelper manager = new DatabaseHelper(this);
    /**
     * Index into listFake taken from the "pos" extra, default 0; it must point at an existing
     * entry, because bindViews and the delete button both call listFake.get(pos).
     */
    public int pos;
    public ArrayList<FakeChatPOJO> listFake = new ArrayList<>();
    private TextView txtCreate;
    public LinearLayout layCustome;
    private ImageView imgBack, imgDelete, imgUserSelect, imgUser;
    public EditText editName;
    private EditText editCustomStatus;
    /**
     * 12-hour clock with an AM/PM marker, so a save at 14:05 stores "02:05 PM" (the marker text
     * follows the default locale).
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a");
    private FakeChatPOJO fakeChat;
    /**
     * Messages stored for this contact id; only its size is read, to decide whether the chat's
     * image must be updated on save.
     */
    private ArrayList<BTSChatMessage> listChat = new ArrayList<>();
    private BTSChatMessage message;
    public SaveMessengerDataBaseHelper saveMessengerDataBaseHelper;
    private int id;
    /**
     * The "uriPath" extra read into str_uriPath is overwritten in bindViews by the stored avatar,
     * so the stored value is what gets displayed and saved.
     */
    private String str_nameContact, str_uriPath, memberName;
    /**
     * Holds the checked radio button's label, or the custom text once saveChangeFake reads the
     * custom field; saving refuses an empty value.
     */
    public String str_selected_status;
    private RadioGroup rg_status;
    private RadioButton rb_online, rb_offline, rb_status_typing, rb_custom;
    private BroadcastReceiver broadcastReceiver;
    private SharedPreferences sharedPreferences;
    /**
     * Shared by the save, delete and image buttons, so a tap on any one of them blocks all three
     * for one second.
     */
    public long mLastClickTime = 0;
    private ImagePicker imagePicker;
    //ad container
    private FrameLayout adContainerView;

    /**
     * Countdown started after navigating without a loaded ad; gameIsInProgress and timeInmillis
     * let onResume restart it from where onPause stopped it.
     */
    private CountDownTimer countDownTimer;
    private static final long GAME_LENGTH_MILLISECONDS = 3000;
    private boolean gameIsInProgress;
    private long timeInmillis;

    public Boolean enableLoad = true;
    private long TIME_AD_LOADING = 1500L;
    private int typeUpdate;

    /**
     * Null until a load succeeds, and set back to null when the ad is dismissed or fails to show,
     * so one loaded ad is shown at most once.
     */
    private InterstitialAd mInterstitialAd;

    /**
     * Path of an image picked on this screen; null until a pick succeeds, and when set it takes
     * precedence over the stored avatar on save.
     */
    private String str_uriImg;
    /**
     * Created on first use and then reused by every later showProgressDialog call.
     */
    private ProgressDialog pd;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before bindViews looks up views, and saveMessengerDataBaseHelper
        // must exist before bindViews reads the contact's messages.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_chat);
        saveMessengerDataBaseHelper = new SaveMessengerDataBaseHelper(this);
        bindViews();

        // Attached after bindViews has checked the initial button, so that first check does not
        // reach this listener; that is why bindViews shows the custom layout itself.
        rg_status.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                RadioButton radioButton = group.findViewById(checkedId);
                if (radioButton != null) {
                    // The match is on the displayed label, so the custom field shows only for the
                    // button whose text equals str_custom; str_selected_status then holds that
                    // label until saveChangeFake replaces it with the typed text.
                    if (radioButton.getText().toString().equals(getResources().getString(R.string.str_custom))) {
                        layCustome.setVisibility(View.VISIBLE);
                    } else {
                        layCustome.setVisibility(View.GONE);
                    }
                    str_selected_status = radioButton.getText().toString();
                }
            }
        });

        if (Constants.IS_SHOW_ADMOB_ADS)
            loadBannerAds();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request code 3111 with data is handled; if the activity was
        // recreated while the picker was open, imagePicker is null, so a new one is built and
        // given the same callback before it reads the result.
        if (requestCode == 3111 && resultCode == RESULT_OK && data != null) {
            if (imagePicker == null) {
                imagePicker = new ImagePicker(this);
                imagePicker.setCallback(pickerCallback);
            }
            imagePicker.handleResult(data);
        }
    }

    public ImagePickerCallback pickerCallback = new ImagePickerCallback() {
        @Override
        public void onImagesChosen(List<ChosenImage> list) {
            try {
                Log.i(TAG, "onImagesChosen() " + list.size());
                if (list.size() == 0) {
                    Snackbar.make(imgBack, "Failed to load image", Snackbar.LENGTH_LONG).show();
                    return;
                }

                ChosenImage chosenImage = list.get(0);
                // The image load and the str_uriImg write are posted with runOnUiThread, so they
                // run on the UI thread whichever thread delivers this callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (chosenImage != null) {
                            Glide.with(EditMemberActivity.this).load(Uri.fromFile(new File(chosenImage.getPath()))).into(imgUser);
                            str_uriImg = chosenImage.getPath();
                        } else {
                            Snackbar.make(imgBack, "Failed to load image", Snackbar.LENGTH_LONG).show();
                        }
                    }
                });

            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        @Override
        public void onError(String s) {

        }
    };

    /**
     * A new picker is created on each call, and the callback is set before start so the result can
     * be delivered to it.
     */
    public void pickImage() {
        imagePicker = new ImagePicker(this);
        imagePicker.setCallback(pickerCallback);
        imagePicker.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // bindViews runs once, from onCreate, so its receiver is registered once and what the user
        // typed or picked stays when the screen returns from the picker or a permission prompt.
        // onPause cancels the timer, so the countdown restarts from the remaining time that onTick
        // saved.
        if (gameIsInProgress) {
            resumeGame(timeInmillis);
        }

    }

    /**
     * Unregisters the receiver registered in bindViews and stops any running countdown before the
     * activity goes away.
     */
    @Override
    public void onDestroy() {
        unregisterReceiver(broadcastReceiver);
        cancleTimer();
        super.onDestroy();
    }

    /**
     * Only the timer is cancelled; gameIsInProgress stays true and timeInmillis keeps the last
     * tick, which onResume uses to restart it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (countDownTimer != null)
            countDownTimer.cancel();
    }


    /**
     * Save, delete and image selection share the one-second guard on mLastClickTime; going back
     * has no guard.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.backbtn:
                onBackPressed();
                break;
            case R.id.tv_create:
                // Example: a tap at 5000 ms of elapsed real time followed by one at 5600 ms gives
                // 600 < 1000, so the second tap is ignored and mLastClickTime stays 5000.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                saveChangeFake();
                break;

            case R.id.deletebtn:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.dialog_delete_member);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // Not cancelable, so the dialog closes only through its cancel or OK buttons.
                dialog.setCancelable(false);
                CardView btn_cancel = dialog.findViewById(R.id.dialog_cancel);
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                CardView btnOk = dialog.findViewById(R.id.dialog_ok);
                btnOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Both the contact row and its messages are deleted by the id of the entry
                        // at pos; the "set_up_adapter" broadcast goes out before this screen
                        // starts the home screen and finishes.
                        manager.deleteData(listFake.get(pos).getId());
                        saveMessengerDataBaseHelper.deleteAll(listFake.get(pos).getId());
                        sendBroadcast(new Intent("set_up_adapter"));

                        dialog.dismiss();
                        startActivity(new Intent(EditMemberActivity.this, HomeActivity.class));
                        finish();
                    }
                });
                dialog.show();
                break;

            case R.id.iv_user_select:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                requestPermission();

                break;
        }
    }

    /**
     * Besides looking up views, this reads the intent extras, loads the stored contacts and
     * messages, and sets the initial image, name and status.
     */
    private void bindViews() {
        txtCreate = findViewById(R.id.tv_create);
        layCustome = findViewById(R.id.customalyout);
        imgBack = findViewById(R.id.backbtn);
        imgDelete = findViewById(R.id.deletebtn);
        imgUser = findViewById(R.id.iv_user);
        imgUserSelect = findViewById(R.id.iv_user_select);
        editName = findViewById(R.id.edt_enter_name);
        editCustomStatus = findViewById(R.id.edt_custom_status);
        rg_status = findViewById(R.id.status_radiogroup);
        rb_online = findViewById(R.id.status_onine);
        rb_offline = findViewById(R.id.status_offline);
        rb_status_typing = findViewById(R.id.status_typing);
        rb_custom = findViewById(R.id.status_custom);
        adContainerView = findViewById(R.id.ad_view_container);

        // The name field cannot take focus until it is touched; the touch then enables focus and
        // returns false so the normal touch handling still runs.
        editName.setFocusableInTouchMode(false);
        editName.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                editName.setFocusableInTouchMode(true);
                editName.requestFocus();
                return false;
            }
        });
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // Clears the name field whenever a "DELETE_ENTER_NAME" broadcast arrives; it is
        // unregistered in onDestroy.
        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                editName.setText("");
            }
        };
        registerReceiver(broadcastReceiver, new IntentFilter("DELETE_ENTER_NAME"));
        initClickEvent();


        Intent intent = getIntent();
        str_nameContact = intent.getStringExtra("contact");
        id = intent.getIntExtra("id", 0);
        pos = intent.getIntExtra("pos", 0);
        str_uriPath = intent.getStringExtra("uriPath");
        typeUpdate = intent.getIntExtra("type", 0);
        editName.setText(str_nameContact);
        // The entry at pos is read right after the list loads; an empty list or a pos past its end
        // throws here, even with the default pos of 0.
        listFake = manager.getAllItemFakeChat();
        listChat = saveMessengerDataBaseHelper.getMessage(id);
        fakeChat = listFake.get(pos);
        str_uriPath = fakeChat.getAvatar();
        // The image is set only when both the stored avatar and the "contact" extra are non-null;
        // otherwise imgUser keeps whatever the layout gives it.
        if (str_uriPath != null && str_nameContact != null) {
            // The extension check matches anywhere in the string, so "/storage/pics/a.png" is
            // loaded from the file through Glide.
            if (str_uriPath.contains(".jpg") || str_uriPath.contains(".png") || str_uriPath.contains(".jpeg")) {
                Glide.with(this).load(Uri.fromFile(new File(str_uriPath))).into(imgUser);

            } else if (str_uriPath.equals(String.valueOf(R.drawable.ic_user_default).trim())) {
                Log.i(TAG, "onBindViewHolder: IF ");
                imgUser.setImageResource(R.drawable.ic_user_default);

            } else if (str_nameContact.equals("Ishi")) {
                imgUser.setImageResource(R.drawable.ic_temp_1_bts_member);

            } else if (str_nameContact.equals("Jack")) {
                imgUser.setImageResource(R.drawable.ic_temp_2_bts_member);

            } else if (str_nameContact.equals("Isabella")) {
                imgUser.setImageResource(R.drawable.ic_temp_3_bts_member);

            } else if (str_nameContact.equals("Daniel")) {
                imgUser.setImageResource(R.drawable.ic_temp_4_bts_member);

            } else if (str_nameContact.equals("Michael")) {
                imgUser.setImageResource(R.drawable.ic_temp_bts_member);

            } else if (str_nameContact.equals("Jin")) {
                imgUser.setImageResource(R.drawable.bts_member_jin);

            } else if (str_nameContact.equals("Jhope")) {
                imgUser.setImageResource(R.drawable.bts_member_jhope);
            } else if (str_nameContact.equals("Jaimin")) {
                imgUser.setImageResource(R.drawable.bts_member_jaimin);

            } else if (str_nameContact.equals("Jungokook")) {
                imgUser.setImageResource(R.drawable.bts_member_jungkook);

            } else if (str_nameContact.equals("RM")) {
                imgUser.setImageResource(R.drawable.bts_member_rm);

            } else if (str_nameContact.equals("Suga")) {
                imgUser.setImageResource(R.drawable.bts_member_suga);

            } else if (str_nameContact.equals("V")) {
                imgUser.setImageResource(R.drawable.bts_member_v);

            } else {
                Log.i(TAG, "onBindViewHolder: ELSE ");

                Glide.with(this).load(Uri.fromFile(new File(str_uriPath))).into(imgUser);

            }
        }
        // The stored status must be non-null, because equals is called on it directly.
        str_selected_status = fakeChat.getStatus();
        if (str_selected_status.equals(getResources().getString(R.string.str_online))) {
            rb_online.setChecked(true);
        } else if (str_selected_status.equals(getResources().getString(R.string.str_offline))) {
            rb_offline.setChecked(true);
        } else if (str_selected_status.equals(getResources().getString(R.string.str_typing))) {
            rb_status_typing.setChecked(true);
        } else {
            rb_custom.setChecked(true);
            layCustome.setVisibility(View.VISIBLE);
            editCustomStatus.setText(str_selected_status);
        }
    }

    /**
     * Opens this app's system settings page; the result arrives with request code 123, which
     * onActivityResult does not handle, so returning from settings changes nothing here.
     */
    private void openSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivityForResult(intent, 123);
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    private void initClickEvent() {
        imgUserSelect.setOnClickListener(this);
        editName.setOnClickListener(this);
        txtCreate.setOnClickListener(this);
        imgBack.setOnClickListener(this);
        imgDelete.setOnClickListener(this);
    }

    /**
     * Validates the name and status, builds a new contact record with a fresh time, writes it,
     * updates the chat's image when messages exist, and then navigates.
     */
    public void saveChangeFake() {

        // The custom layout is visible only when the custom status is selected, so its typed text
        // replaces the button's label as the status.
        if (layCustome.getVisibility() == View.VISIBLE) {
            str_selected_status = editCustomStatus.getText().toString();
            Log.e("statusactive", "onClick: " + str_selected_status);
        }

        if (editName.getText().toString().equals("")) {
            Toast.makeText(EditMemberActivity.this, "Name should not be empty!", Toast.LENGTH_SHORT).show();
        } else if (str_selected_status.equals("")) {
            Toast.makeText(EditMemberActivity.this, "Status should not be empty!", Toast.LENGTH_SHORT).show();
        } else {
            // Picked image first, then the stored avatar, then "default"; for example no pick and
            // an avatar of "/x/a.jpg" saves "/x/a.jpg".
            String uriImg = str_uriImg == null ? str_uriPath == null ? "default" : str_uriPath : str_uriImg;
            String str_username = editName.getText().toString();
            String time = simpleDateFormat.format(new Date());
            fakeChat = new FakeChatPOJO(id, uriImg, str_username, null, time, str_selected_status);
            manager.updateData(fakeChat);
            // Only a contact with stored messages has its chat's image updated.
            if (listChat.size() != 0) {
                message = new BTSChatMessage(id, uriImg);
                saveMessengerDataBaseHelper.updateChat(message, id);
            }
            // Must be set before openNextScreen, which sends memberName both in the broadcast and
            // to the chat screen.
            memberName = str_username;
            openNextScreen();
        }

    }

    private void loadBannerAds() {
        AdvertiseHandler.getInstance().loadAdaptiveBannerAds(this, adContainerView);
    }

    /**
     * With ads on and an interstitial loaded, the ad is shown and its dismissal, or its failure to
     * show, opens the next screen. Without a loaded ad, the next screen opens and the countdown
     * starts, which also begins loading an ad.
     */
    public void showItemClickAd() {
        if (Constants.IS_SHOW_ADMOB_ADS) {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(this);
            } else {
                openNextScreen();
                startGame();
            }
        } else {
            openNextScreen();
        }
    }

    /**
     * Broadcasts the new name and picked image (null if nothing was picked), opens the chat screen
     * with the contact's id, position and status, and finishes this screen; finish does not stop
     * execution, so the flag is still set afterwards.
     */
    private void openNextScreen() {
        Intent intent = new Intent("EDIT_NAME");
        intent.putExtra("strNameContactt", memberName);
        intent.putExtra("newUri", str_uriImg);
        sendBroadcast(intent);
        Intent intent3 = new Intent(EditMemberActivity.this, ChatMessengerActivity.class);
        intent3.putExtra("id", id);
        intent3.putExtra("pos", pos);
        intent3.putExtra("url", str_uriImg);
        intent3.putExtra("namecontact", memberName);

        // The cast selects the putExtra(String, String) overload; a bare null would make the call
        // ambiguous.
        intent3.putExtra("messenger_main", (String) null);
        intent3.putExtra("status", str_selected_status);
        startActivity(intent3);
        finish();
        Constants.flag_experience = 1;
    }

    private void requestPermission() {
        Collection<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Write access is requested only below Android 10 (API 29); read access is always
        // requested.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Dexter.withContext(this)
                .withPermissions(permissions)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        // The two checks are independent: when all permissions are granted the
                        // picker opens, and when any is permanently denied the settings dialog
                        // shows; a plain denial does nothing.
                        if (report.areAllPermissionsGranted()) {
                            Log.i(TAG, "onPermissionsChecked: IF");
                            pickImage();
                        }

                        if (report.isAnyPermissionPermanentlyDenied()) {
                            showSettingsDialog();
                            Log.i(TAG, "onPermissionsChecked: DENIED");
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                        // Continues straight to the system prompt without showing any explanation
                        // first.
                        token.continuePermissionRequest();
                    }
                }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                Log.i(TAG, "onError: Error ");
                showSettingsDialog();
            }
        })
                .onSameThread()
                .check();
    }

    /**
     * Offers a jump to the app's settings, where permanently denied permissions can still be
     * granted.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.show();
    }


    /**
     * The load is asynchronous: the field is set only in onAdLoaded, where a content callback is
     * attached so that dismissing the ad, or failing to show it, opens the next screen.
     */
    public void loadInterstitialAd() {
        Log.i(TAG, "loadInterstitialAd: **** " + Constants.ADMOB_INTER_ADS);
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(this, Constants.ADMOB_INTER_ADS, adRequest,
                new InterstitialAdLoadCallback() {

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.i(TAG, loadAdError.getMessage());
                        // With no ad held, showItemClickAd takes its path that opens the next
                        // screen directly.
                        mInterstitialAd = null;
                    }

                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                        interstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {
                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        // Make sure to set your reference to null so you don't
                                        // show it a second time.
                                        mInterstitialAd = null;
                                        Log.d("TAG", "The ad was dismissed.");
                                        openNextScreen();
                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                                        // Called when fullscreen content failed to show.
                                        // Make sure to set your reference to null so you don't
                                        // show it a second time.
                                        mInterstitialAd = null;
                                        Log.d("TAG", "The ad failed to show.");
                                        // The deferred navigation still goes ahead.
                                        openNextScreen();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                        Log.d("TAG", "The ad was shown.");
                                        // pd may still be null here; hideProgressDialog checks for
                                        // that.
                                        hideProgressDialog();
                                    }
                                });
                    }
                });
    }

    //timer method
    private void startGame() {
        // A new ad is requested only when none is held, then a full 3000 ms countdown starts.
        if (mInterstitialAd == null) {
            loadInterstitialAd();
        }
        resumeGame(GAME_LENGTH_MILLISECONDS);
    }

    /**
     * Marks the countdown as running and records its length before building and starting a new
     * timer for that length.
     */
    private void resumeGame(long milliSeconds) {
        gameIsInProgress = true;
        timeInmillis = milliSeconds;
        createTimer(timeInmillis);
        countDownTimer.start();
    }

    /**
     * Any previous timer is cancelled first so two never run together; each 50 ms tick saves the
     * remaining time, so pausing at 1200 ms left makes onResume restart with 1200 ms.
     */
    private void createTimer(long milliSeconds) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = new CountDownTimer(milliSeconds, 50) {
            @Override
            public void onTick(long l) {
                timeInmillis = l;
            }

            @Override
            public void onFinish() {
                // Clearing the flag keeps onResume from restarting a countdown that has already
                // finished.
                gameIsInProgress = false;
            }
        };
    }

    /**
     * Cancels without touching gameIsInProgress; used when the activity is destroyed.
     */
    private void cancleTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    /**
     * Blocks the screen with a spinner that neither touches outside nor back can dismiss; it stays
     * up until hideProgressDialog runs.
     */
    private void showProgressDialog() {
        if (pd == null) {
            pd = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        }
        pd.setMessage("Loading Ads...");
        pd.setCanceledOnTouchOutside(false);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setIndeterminate(true);
        pd.setCancelable(false);
        pd.show();
    }

    /**
     * Stops the countdown but leaves gameIsInProgress and timeInmillis as they are.
     */
    private void pauseTimer() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }


    /**
     * Does nothing when no dialog has been created yet.
     */
    private void hideProgressDialog() {
        if (pd != null) {
            pd.dismiss();
        }

    }


}
