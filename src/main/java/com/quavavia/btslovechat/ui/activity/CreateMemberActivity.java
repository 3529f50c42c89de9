/*
 * Collects a name, an optional avatar image and a status for a new chat contact, stores it through
 * DatabaseHelper and opens ChatMessengerActivity for it. Tapping the avatar asks for storage
 * permission through Dexter, then starts the image picker. The picked file path comes back through
 * onActivityResult and pickerCallback into strUri. Tapping create checks the fields and calls
 * openNextScreen, which inserts the row, reads all rows back and passes the last one's fields as
 * extras. A separate path through showItemClickAd can delay navigation until an interstitial ad
 * closes, while a short countdown's remaining time is saved in onPause and restarted in onResume.
 */
package com.quavavia.btslovechat.ui.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import c.c.b.b.a.AdRequest;
import c.c.b.b.a.FullScreenContentCallback;
import c.c.b.b.a.LoadAdError;

import com.quavavia.btslovechat.R;
import com.quavavia.btslovechat.core.ads.AdvertiseHandler;
import com.quavavia.btslovechat.core.database.DatabaseHelper;
import com.quavavia.btslovechat.core.pojo.FakeChatPOJO;
import com.quavavia.btslovechat.ui.utils.Constants;
import com.quavavia.btslovechat.utils.PreferenceUtils;
import com.google.android.material.snackbar.Snackbar;
import com.bumptech.glide.Glide;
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

public class CreateMemberActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Length of the countdown that startGame starts; the time left is kept in timeInmillis so
     * onResume can restart from there rather than from the full 3000 ms.
     */
    private static final long GAME_LENGTH_MILLISECONDS = 3000;
    public static String TAG = "CreateMemberActivity";
    private static final String[] READ_WRITE_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private FrameLayout adContainerView;
    private CountDownTimer countDownTimer;
    private EditText editCustomStatus;
    public EditText editName;
    private FakeChatPOJO fakeChatPOJO;
    private FrameLayout frameLayout;
    /**
     * Set true by resumeGame and false only by the timer's onFinish; onPause cancels the timer
     * without clearing it, which is how onResume knows to restart.
     */
    private boolean gameIsInProgress;
    /**
     * Created by pickImage, or lazily in onActivityResult when no picker instance exists at the
     * time the result arrives.
     */
    private c.d.a.a.ImagePicker imagePicker;
    private ImageView imgBack, imgUser, imgUserSelect;
    public LinearLayout layCustom;
    private c.c.b.b.a.d0.InterstitialAd mInterstitialAd;
    private ProgressDialog pd;
    private RadioButton rbCustom, rbOffline, rbOnline, rbTyping;
    private BroadcastReceiver receiverDeleteEnterName;
    private RadioGroup rgStatus;
    private SharedPreferences sharedPreferences;
    private String strUri;
    /**
     * Holds the online string from onCreate until a radio button is checked, then that button's
     * label, or the custom text when create is tapped with the custom row shown.
     */
    public String str_selected_status;
    private long timeInmillis;
    private TextView txtCreate;
    private DatabaseHelper manager = new DatabaseHelper(this);
    /**
     * Twelve-hour clock with an AM/PM marker, so a contact created at 14:05 gets the time "02:05
     * PM".
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("hh:mm a");
    private boolean isFakeChat = false;
    private ArrayList<FakeChatPOJO> listChat = new ArrayList<>();
    /**
     * Shared debounce stamp for the create and avatar taps: with a stamp at 5000 ms, a tap at 5600
     * ms is ignored and one at 6000 ms is accepted.
     */
    public long mLastClickTime = 0;

    private Boolean enableLoad = true;
    /**
     * Receives the picker's result; pickImage and onActivityResult both attach it, so each picker
     * instance reports here.
     */
    public c.d.a.a.b.ImagePickerCallback pickerCallback = new c.d.a.a.b.ImagePickerCallback() {
        public void onImagesChosen(List<c.d.a.a.c.ChosenImage> list) {
            try {
                Log.i(TAG, "onImagesChosen() " + list.size());
                // An empty result leaves strUri unchanged, so an earlier pick or the default
                // avatar still applies.
                if (list.size() == 0) {
                    Snackbar.make(imgBack, "Failed to load image", Snackbar.LENGTH_LONG).show();
                    return;
                }
                final c.d.a.a.c.ChosenImage chosenImage = list.get(0);
                // Posting to the UI thread keeps the Glide load into imgUser and the strUri update
                // on the main thread, whatever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    public void run() {
                        if (chosenImage != null) {
                            Glide.with(CreateMemberActivity.this).load(Uri.fromFile(new File(chosenImage.getPath()))).into(imgUser);
                            // A plain file path, not a URI string; openNextScreen stores it
                            // unchanged as the avatar.
                            strUri = chosenImage.getPath();
                            return;
                        }
                        Snackbar.make(imgBack, "Failed to load image", Snackbar.LENGTH_LONG).show();
                    }
                });
            } catch (Throwable throwable) {
                // Any failure here is only printed, so the user sees no message.
                throwable.printStackTrace();
            }
        }

        public void onError(String str) {

        }
    };

    /**
     * Looks up every view and registers the name-clearing receiver, so views must be bound before
     * any listener or validation uses them.
     */
    private void bindViews() {
        layCustom = findViewById(R.id.customalyout);
        imgBack = findViewById(R.id.backbtn);
        imgUser = findViewById(R.id.iv_user);
        imgUserSelect = findViewById(R.id.iv_user_select);
        editName = findViewById(R.id.edt_enter_name);
        editCustomStatus = findViewById(R.id.edt_custom_status);
        rgStatus = findViewById(R.id.status_radiogroup);
        rbOnline = findViewById(R.id.status_onine);
        rbOffline = findViewById(R.id.status_offline);
        rbTyping = findViewById(R.id.status_typing);
        rbCustom = findViewById(R.id.status_custom);
        txtCreate = findViewById(R.id.tv_create);
        adContainerView = findViewById(R.id.ad_view_container);
        frameLayout = findViewById(R.id.fl_adplaceholder);
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // bindViews also runs from onResume, so release the receiver registered before
        if (receiverDeleteEnterName != null) {
            unregisterReceiver(receiverDeleteEnterName);
        }
        // A "DELETE_ENTER_NAME" broadcast from elsewhere in the app empties the name field.
        receiverDeleteEnterName = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                editName.setText("");
            }
        };
        registerReceiver(receiverDeleteEnterName, new IntentFilter("DELETE_ENTER_NAME"));
        setClickEvent();
    }

    /**
     * Cancels any earlier timer first, so two timers never write timeInmillis at once; ticks come
     * every 50 ms.
     */
    private void createTimer(long millis) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        this.countDownTimer = new CountDownTimer(millis, 50) {
            public void onFinish() {
                gameIsInProgress = false;
            }

            public void onTick(long millisUntilFinished) {
                // After about 1200 ms of a 3000 ms run this holds about 1800, which onResume
                // passes back to resumeGame.
                timeInmillis = millisUntilFinished;
            }
        };
    }

    private void hideProgressDialog() {
        if (this.pd != null) {
            this.pd.dismiss();
        }
    }

    private void loadBannerAds() {
        AdvertiseHandler.getInstance().loadAdaptiveBannerAds(this, this.adContainerView);
    }

    /**
     * Builds the contact from the current fields, saves it and opens the chat screen for it, then
     * closes this screen.
     */
    private void openNextScreen() {
        String avatar = this.strUri;
        if (avatar == null) {
            // With no picked image, the drawable's resource id is stored as a decimal string, so
            // the avatar field holds either a file path or a numeric id.
            avatar = String.valueOf(R.drawable.ic_user_default);
        }
        // The messenger field starts as null, and the time is the moment of creation formatted as
        // above.
        this.fakeChatPOJO = new FakeChatPOJO(avatar, this.editName.getText().toString(), null, this.simpleDateFormat.format(new Date()), this.str_selected_status);
        this.isFakeChat = this.manager.insertNote(this.fakeChatPOJO);
        // The extras below rely on the newly inserted row being the last entry of this list.
        this.listChat = this.manager.getAllItemFakeChat();
        sendBroadcast(new Intent("HIDE_TEXT"));
        Intent intent = new Intent(this, ChatMessengerActivity.class);
        // With three rows in the list, the extras come from index 2 and "pos" is 2.
        intent.putExtra("id", this.listChat.get(this.listChat.size() - 1).getId());
        intent.putExtra("pos", this.listChat.size() - 1);
        intent.putExtra("url", this.listChat.get(this.listChat.size() - 1).getAvatar());
        intent.putExtra("namecontact", this.listChat.get(this.listChat.size() - 1).getContact());
        intent.putExtra("messenger_main", this.listChat.get(this.listChat.size() - 1).getMessenger());
        intent.putExtra("status", this.listChat.get(this.listChat.size() - 1).getStatus());
        startActivity(intent);
        // Records a successful add in preferences before this activity finishes.
        PreferenceUtils.save("ADD_SUCEESS", true, this);
        finish();
        Constants.flag_experience = 1;
    }

    private void openSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", getPackageName(), null));
            // The result for request code 123 is not handled, because onActivityResult only acts
            // on 3111.
            startActivityForResult(intent, 123);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Read access is always requested; write access is added only below Android 10, where the Q
     * check passes.
     */
    private void requestPermission() {
        Collection<String> arrayList = new ArrayList<>();
        arrayList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            arrayList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        Dexter.withContext(this).withPermissions(arrayList).withListener(new MultiplePermissionsListener() {
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                // Continuing without a custom rationale lets the system prompt appear again.
                permissionToken.continuePermissionRequest();
            }

            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                // The two checks are independent: a plain denial that is not permanent neither
                // opens the picker nor shows the settings dialog.
                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    Log.i(CreateMemberActivity.TAG, "onPermissionsChecked: IF");
                    pickImage();
                }
                if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                    showSettingsDialog();
                    Log.i(CreateMemberActivity.TAG, "onPermissionsChecked: DENIED");
                }
            }
        }).withErrorListener(new PermissionRequestErrorListener() {
            // Any Dexter error also sends the user toward the app settings screen.
            public void onError(DexterError dexterError) {
                Log.i(CreateMemberActivity.TAG, "onError: Error ");
                showSettingsDialog();
            }
        }).onSameThread().check();
    }

    /**
     * Marks the countdown active, records the starting time left and starts a fresh timer from it.
     */
    private void resumeGame(long millis) {
        this.gameIsInProgress = true;
        this.timeInmillis = millis;
        createTimer(millis);
        this.countDownTimer.start();
    }

    private void setClickEvent() {
        imgUserSelect.setOnClickListener(this);
        editName.setOnClickListener(this);
        txtCreate.setOnClickListener(this);
        imgBack.setOnClickListener(this);
    }

    private void showProgressDialog() {
        // The dialog is built once and reused; each call resets its message and flags before
        // showing it.
        if (this.pd == null) {
            this.pd = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        }
        this.pd.setMessage("Loading Ads...");
        this.pd.setCanceledOnTouchOutside(false);
        this.pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.pd.setIndeterminate(true);
        // Neither back nor an outside touch closes it, so it stays until hideProgressDialog runs,
        // which here happens when the interstitial is shown.
        this.pd.setCancelable(false);
        this.pd.show();
    }

    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.show();
    }

    /**
     * Loads an ad only when none is held, then starts the 3000 ms countdown.
     */
    private void startGame() {
        if (this.mInterstitialAd == null) {
            loadInterstitialAd();
        }
        resumeGame(GAME_LENGTH_MILLISECONDS);
    }

    public void loadInterstitialAd() {
        Log.i(TAG, "loadInterstitialAd: **** " + Constants.ADMOB_INTER_ADS);
        AdRequest adRequest = new AdRequest.Builder().build();
        // Loading is asynchronous; mInterstitialAd stays null until onAdLoaded runs and is set
        // back to null on failure.
        c.c.b.b.a.d0.InterstitialAd.load(this, Constants.ADMOB_INTER_ADS, adRequest, new c.c.b.b.a.d0.InterstitialAdLoadCallback() {
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i(TAG, loadAdError.getMessage());
                mInterstitialAd = null;
            }

            public void onAdLoaded(c.c.b.b.a.d0.InterstitialAd interstitialAd) {
                // Keeping the ad lets showItemClickAd show it on the next call instead of
                // navigating at once.
                mInterstitialAd = interstitialAd;
                Log.i(TAG, "onAdLoaded");
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    public void onAdDismissedFullScreenContent() {
                        // An interstitial object is shown once, so the field is cleared and the
                        // next startGame loads a new one.
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad was dismissed.");
                        openNextScreen();
                    }

                    public void onAdFailedToShowFullScreenContent(c.c.b.b.a.AdError adError) {
                        mInterstitialAd = null;
                        Log.d("TAG", "The ad failed to show.");
                        // The deferred navigation still goes ahead.
                        openNextScreen();
                    }

                    public void onAdShowedFullScreenContent() {
                        Log.d("TAG", "The ad was shown.");
                        hideProgressDialog();
                    }
                });
            }
        });
    }

    /**
     * Only request code 3111 with RESULT_OK and non-null data reaches the picker.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Only results for request code 3111 with RESULT_OK and data reach the picker.
        if (requestCode == 3111 && resultCode == RESULT_OK && intent != null) {
            // If no picker instance exists when the result arrives, a new one is created and given
            // the same callback before it handles the data.
            if (this.imagePicker == null) {
                this.imagePicker = new c.d.a.a.ImagePicker(this);
                this.imagePicker.setCallback(this.pickerCallback);
            }
            if (this.imagePicker != null) {
                this.imagePicker.handleResult(intent);
            }
        }
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Routes taps by view id: back, avatar select and create; a tap on the name field matches none
     * of these branches and does nothing.
     */
    public void onClick(View view) {
        String message;
        int id = view.getId();
        if (id == R.id.backbtn) {
            onBackPressed();
        } else if (id != R.id.iv_user_select) {
            // Both the create and avatar branches read and update the same mLastClickTime, so a
            // create tap just after an avatar tap is also ignored.
            if (id == R.id.tv_create && SystemClock.elapsedRealtime() - this.mLastClickTime >= 1000) {
                this.mLastClickTime = SystemClock.elapsedRealtime();
                // While the custom row is shown, its text replaces the radio label, so an empty
                // custom field fails the status check below.
                if (this.layCustom.getVisibility() == View.VISIBLE) {
                    this.str_selected_status = this.editCustomStatus.getText().toString();
                    Log.e("statusactive", "onClick: " + this.str_selected_status);
                }
                // The name is checked first, so with both fields empty only the name message
                // appears; the comparison is exact, so text made of spaces passes.
                if (this.editName.getText().toString().equals("")) {
                    message = "Name should not be empty!";
                } else if (this.str_selected_status.equals("")) {
                    message = "Status should not be empty!";
                } else {
                    openNextScreen();
                    return;
                }
                Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
            }
        } else if (SystemClock.elapsedRealtime() - this.mLastClickTime >= 1000) {
            this.mLastClickTime = SystemClock.elapsedRealtime();
            requestPermission();
        }
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_create_member);
        bindViews();
        // Sets the default before any radio button is checked, so create works even if the user
        // never touches the group.
        str_selected_status = getResources().getString(R.string.str_online);
        rgStatus.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                RadioButton radioButton = radioGroup.findViewById(checkedId);
                if (radioButton != null) {
                    // The custom choice is recognised by comparing the button label with the
                    // string resource; any other button hides the row.
                    if (radioButton.getText().toString().equals(getResources().getString(R.string.str_custom))) {
                        layCustom.setVisibility(View.VISIBLE);
                    } else {
                        layCustom.setVisibility(View.GONE);
                    }
                    // For the custom button this stores its label, which onClick replaces with the
                    // typed text while the custom row is visible.
                    str_selected_status = radioButton.getText().toString();
                }
            }
        });
        // The banner loads only when the ads flag is on; with it off the container stays empty.
        if (Constants.IS_SHOW_ADMOB_ADS) {
            loadBannerAds();
        }
    }

    public void onDestroy() {
        // Releases the receiver registered by the last bindViews call.
        unregisterReceiver(this.receiverDeleteEnterName);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onDestroy();
    }

    /**
     * Only the timer is cancelled; timeInmillis keeps its last tick and gameIsInProgress stays
     * true.
     */
    public void onPause() {
        super.onPause();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
    }

    public void onResume() {
        super.onResume();
        // Each resume binds the views again, which re-registers the receiver and resets the click
        // listeners.
        bindViews();
        if (this.gameIsInProgress) {
            resumeGame(this.timeInmillis);
        }
    }

    /**
     * A new picker is created for each pick, so a later result goes to the latest instance.
     */
    public void pickImage() {
        this.imagePicker = new c.d.a.a.ImagePicker(this);
        this.imagePicker.setCallback(this.pickerCallback);
        this.imagePicker.start();
    }

    /**
     * With a loaded ad, navigation waits for the ad's dismissal or failed-to-show callback; without
     * one, the next screen opens at once and a new ad load starts.
     */
    public void showItemClickAd() {
        // With the ads flag off, the next screen opens directly and no ad is loaded.
        if (Constants.IS_SHOW_ADMOB_ADS) {
            if (this.mInterstitialAd != null) {
                this.mInterstitialAd.show(this);
                return;
            } else {
                openNextScreen();
                startGame();
                return;
            }
        }
        openNextScreen();
    }
}
