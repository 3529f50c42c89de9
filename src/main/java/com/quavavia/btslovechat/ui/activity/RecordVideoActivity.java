/*
 * Replays a saved chat conversation on screen, one message at a time, while recording the
 * messenger layout into an MP4 file, then offers to save it. onCreate binds the views, reads the
 * contact and conversation from the intent and the database, and requests permissions; recording
 * starts once every permission is granted. It then builds the adapter, starts a handler-driven
 * replay loop, and shows a preparing dialog backed by a broadcast receiver. When the shown list
 * reaches the size of the loaded one, recording stops and a broadcast swaps the preparing dialog
 * for a save dialog. That dialog's OK button exports the file on Q and later, then shows an
 * interstitial ad or opens the creations screen.
 */
package com.quavavia.btslovechat.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;

import c.c.b.b.a.AdRequest;
import c.c.b.b.a.FullScreenContentCallback;
import c.c.b.b.a.LoadAdError;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import com.quavavia.btslovechat.R;
import com.quavavia.btslovechat.core.ads.AdvertiseHandler;
import com.quavavia.btslovechat.core.database.SaveMessengerDataBaseHelper;
import com.quavavia.btslovechat.core.pojo.BTSChatMessage;
import com.quavavia.btslovechat.ui.Interface.TypeWriterListener;
import com.quavavia.btslovechat.ui.adapter.VideoRecordChatConversionAdapter;
import com.quavavia.btslovechat.ui.utils.Constants;
import com.quavavia.btslovechat.ui.view.RecordViews.ViewRecorder;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.bumptech.glide.Glide;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Of the TypeWriterListener callbacks only onTypingEnd has a body; it appends finished text to the
 * shown list and, like the replay loop, stops recording once the shown and loaded lists are the
 * same size.
 */
public class RecordVideoActivity extends AppCompatActivity implements TypeWriterListener {

    /**
     * Backs the adapter and starts empty; each replayed message adds one entry, and its size
     * reaching messageArrayList.size() is the test both finishing paths use to stop recording.
     */
    public ArrayList<BTSChatMessage> BTSChatMessagesList;
    public VideoRecordChatConversionAdapter conversionAdapter;
    public Dialog dialogPreparePromt;
    public Dialog dialogPrompt;
    public EditText editAutoType;
    public FrameLayout layMain;
    public RecyclerView recycle;
    public ViewRecorder viewRecorder;
    /**
     * Built while the activity is constructed on the main thread, so every posted replay step runs
     * on the UI thread, and the runOnUiThread blocks inside addDataStepByStep therefore run at
     * once rather than later.
     */
    public Handler handler = new Handler();
    /**
     * Counts every onTypingEnd call, including calls with empty text; it is only used in a log
     * line.
     */
    public int count = 0;
    /**
     * Full conversation loaded for id in getIntentValues; the replay reads it in order by index
     * and never changes it.
     */
    public ArrayList<BTSChatMessage> messageArrayList = new ArrayList<>();
    /**
     * Body being typed out while isTextRunning is true; var_text_msg_typing is the number of its
     * characters currently visible in editAutoType.
     */
    public String strCurrentText;
    public boolean isTextRunning = false;
    public int var_text_msg_typing = 0;
    /**
     * Length of the countdown that startGame starts; the timer only records the time left so
     * onResume can carry on from there.
     */
    private static final long GAME_LENGTH_MILLISECONDS = 3000;
    /**
     * Attached to each recorder that startRecording builds, before prepare; what and extra are the
     * codes the recorder reports and are only logged.
     */
    private final MediaRecorder.OnErrorListener mOnErrorListener = new MediaRecorder.OnErrorListener() {
        @Override
        public void onError(MediaRecorder mr, int what, int extra) {
            Log.e(TAG, "MediaRecorder error: type = " + what + ", code = " + extra);
            viewRecorder.reset();
            viewRecorder.release();
            // The released recorder must not be paused or resumed any more.
            isRecording = false;
        }
    };
    /**
     * The single replay step. Every call to addDataStepByStep reposts this same runnable with a
     * delay, so removing it from handler, as onDestroy does, ends the loop.
     */
    public Runnable runnable_for_getting_msg = new Runnable() {
        @Override
        public void run() {
            addDataStepByStep();
        }
    };
    /**
     * Date of the most recent message added through onTypingEnd, taken from messageArrayList at
     * int_date.
     */
    public String str_date;
    /**
     * Conversation id from the intent, 0 when no extras arrive; it picks the messages loaded and
     * is stored on every message appended.
     */
    public int id;
    /**
     * Index into messageArrayList of the next message to replay; it is advanced only after an
     * append, so during the replay it equals the number of replayed messages.
     */
    public int total_getting_msg;
    public int position;
    public String str_url;
    public int screenHeight;
    public int videoSize;
    /**
     * Index of the next loaded message whose date onTypingEnd borrows; it moves forward once per
     * non-empty text.
     */
    public int int_date;
    private SaveMessengerDataBaseHelper saveMessageDataBase;
    private LinearLayout layMessenger;
    private ImageView imgBack;
    private RoundedImageView imgProfile;
    private ImageView imgSend;
    private String strNameContact;
    private TextView txtUsername;
    private String str_status;
    private TextView txtActivestatus;
    private CountDownTimer countDownTimer;
    private LinearLayoutManager layoutManager;
    /**
     * Set by resumeGame and cleared when the countdown finishes; while true, onResume restarts the
     * timer from timeInmillis, the last remaining time a tick stored.
     */
    private boolean gameIsInProgress;
    private long timeInmillis;
    private int contentHeight = 0;
    /**
     * True only between a successful start in startRecording and either stopRecording or a
     * recorder error; onPause, onResume and onDestroy check it before touching the recorder.
     */
    private boolean isRecording = false;
    private BroadcastReceiver broadcastReceiver;
    private ProgressDialog pd;
    /**
     * Output file of the current recording, set by startRecording and read again when the save
     * dialog's OK button exports it.
     */
    private String SAVEPATH;
    /**
     * Loaded interstitial or null; onAdLoaded sets it, and dismissal, a failure to show or a
     * failure to load clear it.
     */
    private c.c.b.b.a.d0.InterstitialAd mInterstitialAd;
    private long TIME_AD_LOADING = 1500;

    private ReviewInfo reviewInfo = null;
    private ReviewManager reviewManager = null;

    public static String TAG = "RecordVideoActivity";
    /**
     * Evaluated once, when the class is initialized; makeDirectory builds its pre-Q folder beneath
     * it.
     */
    public static String root = Environment.getExternalStorageDirectory().toString();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_video);
        // Keeps the display awake for the whole replay, since the recording captures what the
        // screen draws.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        saveMessageDataBase = new SaveMessengerDataBaseHelper(this);
        BTSChatMessagesList = new ArrayList<>();
        // Placeholder only; startRecording swaps in a new recorder with the full configuration.
        viewRecorder = new ViewRecorder();
        // Views must exist before getIntentValues, which writes the avatar, name and status into
        // them.
        bindView();
        getIntentValues();

        // Height and width are read from the default display in pixels, not from the video
        // settings, which are fixed in startRecording.
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        screenHeight = displaymetrics.heightPixels;
        videoSize = displaymetrics.widthPixels;
        contentHeight = findViewById(android.R.id.content).getHeight();
        // isRecording starts false on every new instance, so onCreate goes on to request
        // permissions, and their grant callback starts the recording.
        if (isRecording) {
            Log.i(TAG, "onCreate: IF ");
            resumeDelay();

        } else {
            Log.i(TAG, "onCreate: ELSE ");
            requestPermission();
        }

        //Populate The Adapter
        populateAdapter();

        // Non-cancelable dialog that stays up until the save-video broadcast arrives and the
        // receiver dismisses it.
        dialogPreparePromt = new Dialog(RecordVideoActivity.this);
        dialogPreparePromt.setContentView(R.layout.dialog_prepare_video);

        FrameLayout frameLayoutNativeAds = dialogPreparePromt.findViewById(R.id.layNativeAds);

        if (Constants.IS_SHOW_ADMOB_ADS) {
            AdvertiseHandler.getInstance().loadNAtiveAds(this, frameLayoutNativeAds);
        }

        // The receiver is registered only inside this check, so without a dialog window no save
        // dialog can follow stopRecording.
        if (dialogPreparePromt.getWindow() != null) {
            dialogPreparePromt.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
            dialogPreparePromt.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogPreparePromt.setCancelable(false);
            dialogPreparePromt.show();
            getSaveVideo();
        }

        // Loads the interstitial now so it may be ready when the user confirms the save dialog.
        if (Constants.IS_SHOW_ADMOB_ADS){
            loadInterstitialAd();
        }

    }

    @Override
    public void onDestroy() {
        // Pending replay steps are removed so none runs against a destroyed activity. The receiver
        // is unregistered only if it was created. A recording still running, as after back during
        // the replay, is stopped and released; with the receiver gone no save dialog follows.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (handler != null) {
            handler.removeCallbacks(runnable_for_getting_msg);
        }
        if (broadcastReceiver != null) {
            unregisterReceiver(broadcastReceiver);
        }
        if (isRecording) {
            stopRecording();
        }
    }

    /**
     * The countdown is cancelled here and rebuilt in onResume from the remaining time kept in
     * timeInmillis.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The recorder is paused only on API 26 and above; on lower levels onPause leaves it
        // untouched.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (isRecording) {
                viewRecorder.pause();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // gameIsInProgress is not cleared by onPause, so the timer restarts from what was left; a
        // pause with 1200 ms remaining restarts a 1200 ms countdown.
        if (gameIsInProgress) {
            resumeGame(timeInmillis);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (isRecording) {
                viewRecorder.resume();
            }
        }
    }

    /**
     * The default behaviour finishes the activity; onDestroy then stops a recording that is still
     * running.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Reached from onCreate only when isRecording is true, and resumes whichever recorder
     * viewRecorder holds at that time.
     */
    private void resumeDelay() {
        viewRecorder.resume();
    }

    /**
     * Serves both a fresh start from startGame and a continuation from onResume; storing millis
     * first lets a pause taken before the first tick resume from the full length.
     */
    private void resumeGame(long millis) {
        gameIsInProgress = true;
        timeInmillis = millis;
        // Create a new timer for the correct length.
        createTimer(millis);
        countDownTimer.start();
    }

    /**
     * Cancelling the old timer first means only one countdown is ever live; ticks every 50 ms
     * store the time left, and onFinish clears the flag so onResume no longer restarts it.
     */
    private void createTimer(long milliseconds) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        countDownTimer = new CountDownTimer(milliseconds, 50) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeInmillis = millisUntilFinished;
            }

            @Override
            public void onFinish() {
                gameIsInProgress = false;

            }
        };
    }

    /**
     * Reached from showItemClickAd when no ad is loaded: it requests another ad if none is held
     * and starts a countdown of GAME_LENGTH_MILLISECONDS.
     */
    private void startGame() {

        if (mInterstitialAd == null) {
            loadInterstitialAd();
        }
        // Start the game from the very beginning.
        resumeGame(GAME_LENGTH_MILLISECONDS);

    }

    /**
     * Returns the text after the last slash, for example "recording_5.mp4" from
     * "/files/app/recording_5.mp4"; with no slash lastIndexOf gives -1, so the whole string is
     * returned.
     */
    public static String getFileNameFromURL(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }
    /**
     * Asks for storage read and audio together; the listener runs on the calling thread because of
     * onSameThread.
     */
    private void requestPermission() {
        Collection<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        permissions.add(Manifest.permission.RECORD_AUDIO);
        // Write access is needed only below Q, where the file goes straight to a public folder; on
        // Q and later it goes to internal storage and is exported through MediaStore.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        Dexter.withContext(this).withPermissions(permissions).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                // Recording starts only when every permission is granted; if some are denied but
                // none permanently, neither branch runs and nothing is recorded.
                if (multiplePermissionsReport.areAllPermissionsGranted()) {
                    Log.i(TAG, "onPermissionsChecked: IF");
                    startRecording();
                }

                // Independent of the check above, so a permanent denial always leads to the
                // settings dialog.
                if (multiplePermissionsReport.isAnyPermissionPermanentlyDenied()) {
                    showSettingsDialog();
                    Log.i(TAG, "onPermissionsChecked: DENIED");

                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                // No rationale is shown; the request simply continues to the system prompt.
                permissionToken.continuePermissionRequest();
            }
        }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError dexterError) {
                Log.i(TAG, "onError: Error ");
                showSettingsDialog();
            }
        }).onSameThread().check();
    }
    /**
     * Opens this app's details page in system settings; the result with code 123 is not handled in
     * this class, and any Throwable is only printed.
     */
    private void openSettings() {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivityForResult(intent, 123);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
    /**
     * Both buttons cancel the dialog; only the positive one goes on to openSettings, and nothing
     * rechecks permissions on return.
     */
    private void showSettingsDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(RecordVideoActivity.this);
        builder.setTitle("Need Permissions");
        builder.setMessage("This app needs permission to use this feature. You can grant them in app settings.");
        builder.setPositiveButton("GOTO SETTINGS", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
                openSettings();
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
        builder.show();
    }

    /**
     * Unique per millisecond; at 1234 ms the name would be recording_1234, and the callers add
     * ".mp4".
     */
    private String getFileSaveName() {
        return "recording_" + System.currentTimeMillis();
    }

    /**
     * Picks the output path by API level, then builds, configures and starts a new recorder that
     * captures layMessenger.
     */
    private void startRecording() {
        String folderName = getFileSaveName() + ".mp4";
        // On Q and later the file lives in an app-private folder under getFilesDir, created on
        // demand by makeInternalDirectory.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            File folder = new File(makeInternalDirectory(getString(R.string.str_app_folder_name), RecordVideoActivity.this));
            String outPath = folder.getAbsolutePath() + File.separator + folderName;
            SAVEPATH = outPath;
            Log.i(TAG, "startRecording: SAVEPATH " + SAVEPATH);
        } else {
            String rootPath = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.str_app_folder_name);
            File rootFolder = new File(rootPath);
            // Only when storage is mounted is the folder created and checked; a folder that still
            // does not exist aborts before any recorder is built, leaving isRecording false.
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

                if (!rootFolder.isDirectory()) {
                    rootFolder.mkdirs();
                }

                if (!rootFolder.exists()) {
                    Log.w(TAG, "startViewRecord failed: " + rootFolder + " does not exist!");

                    return;
                }
            }
            SAVEPATH = rootPath + File.separator + getFileSaveName() + ".mp4";
            Log.i(TAG, "startRecording: SAVEPATH " + SAVEPATH);
        }


        // Surface source, MPEG-4 container, H.264 at 30 fps and 1080x1920, at 2,000,000 bit/s:
        // 2,000,000 / 8 = 250,000 bytes a second, about 15 MB per minute of video.
        viewRecorder = new ViewRecorder();
        viewRecorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        viewRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        viewRecorder.setVideoFrameRate(30);
        viewRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        viewRecorder.setVideoSize(1080, 1920);
        viewRecorder.setVideoEncodingBitRate(2000000);
        viewRecorder.setOutputFile(SAVEPATH);
        viewRecorder.setOnErrorListener(mOnErrorListener);
        viewRecorder.setRecordedView(layMessenger);
        // prepare must come before start; if either throws IOException the flag stays false, so
        // the lifecycle methods and onDestroy leave the recorder alone.
        try {
            viewRecorder.prepare();
            viewRecorder.start();
            Log.d("TAG", "startViewRecord successfully!");
            isRecording = true;
        } catch (IOException e) {
            Log.e("TAG", "startViewRecord failed", e);
        }
    }

    /**
     * Stopping ends in a broadcast that the receiver from getSaveVideo turns into the save dialog.
     * Exceptions from stop, reset or release are only logged, and the recorder is still released.
     * The flag is still cleared and the broadcast still sent, so the save dialog appears even when
     * stopping fails.
     */
    public void stopRecording() {

        // stop, reset, release is the teardown order; clearing the field after release leaves no
        // reference to a released recorder.
        try {
            viewRecorder.stop();
            viewRecorder.reset();
            viewRecorder.release();
            viewRecorder = null;
        } catch (Exception e) {
            e.printStackTrace();
            if (viewRecorder != null) {
                viewRecorder.release();
                viewRecorder = null;
            }
        }
        isRecording = false;

        // The action must match the one getSaveVideo filters on, since that receiver is what
        // reacts to the end of a recording.
        Intent intent = new Intent();
        intent.setAction("com.quavavia.chatwithjoke.SAVEVIDEO");
        sendBroadcast(intent);

        Log.d(TAG, "stopRecording successfully!");
    }

    /**
     * Called from the save dialog only on Q and later: it streams the internal file into a new
     * MediaStore video entry named after it; open or copy failures are logged, and finally closes
     * both streams quietly.
     */
    public void copyInternalToExternal(Activity activity, String outPath) {
        if (outPath == null || outPath.isEmpty()) {
            Log.i(TAG, "copyInternalToExternal: outPath : " + outPath);
        } else {
            File videoFile = new File(outPath);
            Log.i(TAG, "check scope storage exporting onComplete file Name: " + videoFile.getName() );
            InputStream fis = null;
            OutputStream output = null;
            try {
                fis = activity.getContentResolver().openInputStream(Uri.fromFile(videoFile));
                // The file name becomes the display name of the new entry, so an internal
                // recording_1234.mp4 is exported under that same name.
                String fileNameFromURL = getFileNameFromURL(outPath);
                String directoryPath = makeVideoDirectory(activity, getString(R.string.str_app_folder_name),fileNameFromURL ,
                        "video/mp4");
                Log.i(TAG, "check scope storage exporting onComplete Directory Path: " + directoryPath);
                // Uri.parse expects the content Uri string that makeVideoDirectory returns on Q
                // and later.
                output = activity.getContentResolver().openOutputStream(Uri.parse(directoryPath));

                IOUtils.copy(fis, output);

                output.flush();
                output.close();

                Log.i(TAG, "check scope storage exporting onComplete outPath : " + outPath);
                Log.i(TAG, "check scope storage exporting onComplete file Path() : " + videoFile.getPath());
            } catch (FileNotFoundException e) {
                Log.i(TAG, "check scope storage exporting onComplete error 1: " + e.getMessage());
                e.printStackTrace();
            } catch (IOException e) {
                Log.i(TAG, "check scope storage exporting onComplete Error 2: " + e.getMessage());
                e.printStackTrace();
            } finally {
                IOUtils.closeQuietly(fis, output);
            }
        }
    }

    /**
     * Looks up the views; the send button has an empty handler, and the back arrow goes through
     * onBackPressed.
     */
    public void bindView() {
        layMain = findViewById(R.id.ln_root);
        layMessenger = findViewById(R.id.ln_messenger);
        imgBack = findViewById(R.id.backbtn);
        txtUsername = findViewById(R.id.tv_username);
        txtActivestatus = findViewById(R.id.tv_activestatus);
        imgSend = findViewById(R.id.iv_send);
        imgProfile = findViewById(R.id.profile_btn);
        editAutoType = findViewById(R.id.autotypedTextView);
        recycle = findViewById(R.id.lv_message);

        imgSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    /**
     * Registers a receiver for the save-video action that stopRecording sends. Each broadcast
     * dismisses the preparing dialog if it is showing and builds a new non-cancelable save dialog.
     */
    public void getSaveVideo() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.quavavia.chatwithjoke.SAVEVIDEO");

        broadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                intent.getAction();

                if (dialogPreparePromt.isShowing()) {
                    dialogPreparePromt.dismiss();
                }

                dialogPrompt = new Dialog(RecordVideoActivity.this);
                dialogPrompt.setContentView(R.layout.dialog_save_video);
                if (dialogPrompt.getWindow() != null) {
                    dialogPrompt.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
                    dialogPrompt.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    dialogPrompt.setCancelable(false);
                    dialogPrompt.show();

                    FrameLayout frameLayoutNativeAds = dialogPrompt.findViewById(R.id.fl_adplaceholder);

                    CardView cv_ok = dialogPrompt.findViewById(R.id.dialog_ok);
                    cv_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Below Q the file was written directly into the public folder, so
                            // only Q and later need the export step.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                copyInternalToExternal(RecordVideoActivity.this, SAVEPATH);
                            }

                            dialogPrompt.dismiss();
                            // Runs after the dialog closes, so the ad, or the creations screen,
                            // appears once the save prompt is gone.
                            showItemClickAd();
                        }
                    });
                }
            }
        };
        registerReceiver(broadcastReceiver, intentFilter);
    }

    /**
     * Extras are read only when present; without them id stays 0 and str_url stays null, and the
     * avatar checks below require str_url and strNameContact to be non-null.
     */
    public void getIntentValues() {
        Intent intent = getIntent();

        if (intent.getExtras() != null) {
            id = intent.getIntExtra("messenger_id", 0);
            position = intent.getIntExtra("messenger_pos", 0);
            str_url = intent.getStringExtra("messenger_url");
            strNameContact=intent.getStringExtra("messenger_namecontact");
            str_status=intent.getStringExtra("messenger_status");
        }

        // Loads the whole conversation up front so the replay can step through it by index.
        messageArrayList = saveMessageDataBase.getMessage(id);
        Log.d(TAG, "onListchat: " + messageArrayList.size());

        // Avatar choice runs in order: a path containing an image extension is loaded with Glide;
        // text equal to the default drawable's id shows that drawable; known contact names map to
        // bundled drawables; anything else is loaded as a file path.
        if (str_url.contains(".jpg") || str_url.contains(".png") || str_url.contains(".jpeg")) {
            Glide.with(RecordVideoActivity.this).load(Uri.fromFile(new File(str_url))).into(imgProfile);
        } else if (str_url.equals(String.valueOf(R.drawable.ic_user_default).trim())) {
            imgProfile.setImageResource(R.drawable.ic_user_default);
        } else if (strNameContact.equals("Ishi")){
            imgProfile.setImageResource(R.drawable.ic_temp_1_bts_member);
        }else if (strNameContact.equals("Jack")){
            imgProfile.setImageResource(R.drawable.ic_temp_2_bts_member);
        }else if (strNameContact.equals("Isabella")){
            imgProfile.setImageResource(R.drawable.ic_temp_3_bts_member);
        }else if (strNameContact.equals("Daniel")){
            imgProfile.setImageResource(R.drawable.ic_temp_4_bts_member);
        }else if (strNameContact.equals("Michael")){
            imgProfile.setImageResource(R.drawable.ic_temp_bts_member);
        }else if (strNameContact.equals("Jin")){
            imgProfile.setImageResource(R.drawable.bts_member_jin);
        }else if (strNameContact.equals("Jhope")){
            imgProfile.setImageResource(R.drawable.bts_member_jhope);
        }else if (strNameContact.equals("Jaimin")){
            imgProfile.setImageResource(R.drawable.bts_member_jaimin);
        }else if (strNameContact.equals("Jungokook")){
            imgProfile.setImageResource(R.drawable.bts_member_jungkook);
        }else if (strNameContact.equals("RM")){
            imgProfile.setImageResource(R.drawable.bts_member_rm);
        }else if (strNameContact.equals("Suga")){
            imgProfile.setImageResource(R.drawable.bts_member_suga);
        }else if (strNameContact.equals("V")){
            imgProfile.setImageResource(R.drawable.bts_member_v);
        }  else {
            Glide.with(RecordVideoActivity.this).load(Uri.fromFile(new File(str_url))).into(imgProfile);
        }
        txtUsername.setText(strNameContact);
        txtActivestatus.setText(str_status);
    }
    /**
     * On Q and later this inserts a video entry into the MediaStore under Movies/appName with
     * directoryName as its display name, so callers pass a file name, and returns the new content
     * Uri as a string. Below Q it creates the folder on external storage and returns its path.
     */
    public static String makeVideoDirectory(Context context, String appName, String directoryName, String mediaType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues contentValues = new ContentValues();
            String mimeType = "video/mp4";
            Log.i(TAG, "check scope storage makeDirectory mimeType : " + mimeType);
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, directoryName);
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + File.separator + appName);
            final Uri videoCollection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mimeType);
            Uri openInputUri = null;
            if (videoCollection != null) {
                ContentResolver contentResolver = context.getContentResolver();
                openInputUri = contentResolver.insert(videoCollection, contentValues);
                // Applies the same values again to the inserted row before its Uri is returned.
                contentResolver.update(openInputUri, contentValues, null, null);
                Log.i("TAG", "check scope storage makeDirectory openInputUri :- :" + openInputUri.toString());
                return openInputUri.toString();
            } else {
                return "";
            }
        } else {
            // Below Q the return value is a plain folder path, not a Uri, so it is not suited to
            // openOutputStream with Uri.parse.
            File rootPath = new File(Environment.getExternalStorageDirectory().toString(), appName);
            if (!rootPath.exists()) {
                Log.i(TAG, "Making Folder ->" + rootPath.getName());
                rootPath.mkdirs();
            }
            Log.i(TAG, "check scope storage makeDirectory myDir :- :" + rootPath.getAbsolutePath());
            return rootPath.getAbsolutePath();
        }
    }
    /**
     * Creates filesDir/directory_Name when missing and returns its absolute path; a folder that
     * already exists is reused.
     */
    public static String makeInternalDirectory(String directory_Name, Context context) {
        File file = new File(context.getFilesDir().getAbsolutePath() + "/" + directory_Name);
        if (!file.exists()) {
            Log.i(TAG, "Making Folder ->" + file.getName());
            file.mkdirs();
        }
        return file.getAbsolutePath();
    }

    /**
     * Same steps as makeVideoDirectory, except the MIME type comes from mediaType and the pre-Q
     * folder sits under the static root.
     */
    public static String makeDirectory(Context context, String appName, String directory_Name, String mediaType) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, directory_Name);
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_MOVIES + File.separator + appName);
            final Uri videoCollection = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, mediaType);
            Uri openInputUri = null;
            if (videoCollection != null) {
                ContentResolver contentResolver = context.getContentResolver();
                openInputUri = contentResolver.insert(videoCollection, contentValues);
                contentResolver.update(openInputUri, contentValues, null, null);
                Log.i(TAG, "check scope storage makeDirectory openInputUri :- :" + openInputUri.toString());
                return openInputUri.toString();
            } else {
                return "";
            }
        } else {
            File rootPath = new File(root, appName);
            if (!rootPath.exists()) {
                rootPath.mkdirs();
            }
            return rootPath.getAbsolutePath();
        }
    }

    /**
     * The adapter holds the list itself, so later appends followed by notifyDataSetChanged show
     * up; the first replay step is posted 500 ms later.
     */
    public void populateAdapter() {
        conversionAdapter = new VideoRecordChatConversionAdapter(RecordVideoActivity.this, BTSChatMessagesList,strNameContact,str_url);
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        recycle.setLayoutManager(layoutManager);
        recycle.scrollToPosition(BTSChatMessagesList.size());
        recycle.setAdapter(conversionAdapter);
        conversionAdapter.notifyDataSetChanged();
        handler.postDelayed(runnable_for_getting_msg, 500);
    }

    /**
     * One replay step with two modes. While isTextRunning, it types strCurrentText a character at
     * a time every 100 ms. Otherwise it looks at the next message: it either finishes, appends the
     * message and waits 1500 ms, or starts typing. It always reposts runnable_for_getting_msg,
     * except when the lists match, when it schedules stopRecording instead.
     */
    public void addDataStepByStep() {

        if (isTextRunning) {
            Log.e("checkhandler", "if textrunning ");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Shows the first var_text_msg_typing characters with a "|" caret; once the
                    // count passes the length the box keeps its last text.
                    if (var_text_msg_typing <= strCurrentText.length()) {
                        editAutoType.setText(strCurrentText.subSequence(0, var_text_msg_typing) + "|");
                        Log.e("checkhandler", "if currenttext: " + editAutoType.getText().toString());
                    }

                    // Runs length + 2 ticks. For "Hi": 0 shows "|", 1 shows "H|", 2 shows "Hi|", 3
                    // keeps "Hi|", and the counter then reaches 4, above 3, so the typing ends.
                    if (++var_text_msg_typing <= strCurrentText.length() + 1) {
                        handler.postDelayed(runnable_for_getting_msg, 100);
                        Log.e("checkhandler", "if run");
                    } else if (var_text_msg_typing > strCurrentText.length()) {
                        Log.e("checkhandler", "else if run");
                        strCurrentText = "";
                        isTextRunning = false;
                        var_text_msg_typing = 0;
                        editAutoType.setText("");

                        // The finished text is appended only for types 1 and 2, then the index
                        // moves on; a 1000 ms pause follows before the next message.
                        if (messageArrayList.get(total_getting_msg).getType() == 1 || messageArrayList.get(total_getting_msg).getType() == 2) {
                            BTSChatMessagesList.add(new BTSChatMessage(id, messageArrayList.get(total_getting_msg).getBody(), "", str_url,
                                    Color.parseColor("#1E88E5"), messageArrayList.get(total_getting_msg).getType(), messageArrayList.get(total_getting_msg).getDate()));
                            recycle.scrollToPosition(BTSChatMessagesList.size());
                            conversionAdapter.notifyDataSetChanged();
                            total_getting_msg++;
                        }

                        handler.postDelayed(runnable_for_getting_msg, 1000);
                    } else {
                        handler.postDelayed(runnable_for_getting_msg, 300);
                        Log.e("checkhandler", "else run");
                    }

                }
            });

        } else {
            Log.e("checkhandler", "else textrunning " + total_getting_msg);
            // The end check compares sizes: once every loaded message has been appended,
            // stopRecording runs after 1000 ms and no further step is posted.
            if (total_getting_msg <= messageArrayList.size()) {
                if (messageArrayList.size() == BTSChatMessagesList.size()) {

                    // Every message is shown, finish the recording
                    new Handler().postDelayed((new Runnable() {
                        @Override
                        public void run() {
                            stopRecording();
                            Log.e("when last msg", "run: ");
                        }
                    }), 1000);
                } else {
                    // Type 1 is appended immediately as a text message, and the next step waits
                    // 1500 ms.
                    if (messageArrayList.get(total_getting_msg).getType() == 1) {
                        Log.e("checkhandler", "else textrunning--->if gettype 1 " + total_getting_msg);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BTSChatMessagesList.add(new BTSChatMessage(id, messageArrayList.get(total_getting_msg).getBody(), "", str_url,
                                        Color.parseColor("#1E88E5"), messageArrayList.get(total_getting_msg).getType(), messageArrayList.get(total_getting_msg).getDate()));
                                recycle.scrollToPosition(BTSChatMessagesList.size());
                                conversionAdapter.notifyDataSetChanged();
                                total_getting_msg++;
                            }
                        });

                        handler.postDelayed(runnable_for_getting_msg, 1500);
                    } else if (messageArrayList.get(total_getting_msg).getType() == 2) {
                        Log.e("checkhandler", "else textrunning--->if gettype 2 " + total_getting_msg);
                        strCurrentText = messageArrayList.get(total_getting_msg).getBody();
                        isTextRunning = true;
                        var_text_msg_typing = 0;
                        handler.postDelayed(runnable_for_getting_msg, 10);
                    } else if (messageArrayList.get(total_getting_msg).getType() == 3 || messageArrayList.get(total_getting_msg).getType() == 4) {
                        Log.e("checkhandler", "else textrunning--->if gettype 3 or 4 " + total_getting_msg);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                BTSChatMessagesList.add(new BTSChatMessage(id, "", messageArrayList.get(total_getting_msg).getUriAvatar(),
                                        Color.parseColor("#1E88E5"), messageArrayList.get(total_getting_msg).getType(), messageArrayList.get(total_getting_msg).getDate()));
                                recycle.scrollToPosition(BTSChatMessagesList.size());
                                conversionAdapter.notifyDataSetChanged();
                                total_getting_msg++;
                            }
                        });
                        handler.postDelayed(runnable_for_getting_msg, 1500);
                    }
                }
            }
        }
    }

    /**
     * Empty, like onTypingRemoved and onTypingStart; only onTypingEnd acts on typing events.
     */
    @Override
    public void onCharacterTyped(String text, int position, int length) {

    }

    /**
     * Non-empty text is appended with the date of the loaded message at int_date, and int_date
     * then advances. Once the two lists have the same size, stopRecording runs 2000 ms later.
     * Empty text is only logged.
     */
    @Override
    public void onTypingEnd(CharSequence text, int type) {
        if (!text.equals("")) {
            if (messageArrayList.size() > 0) {
                str_date = messageArrayList.get(int_date).getDate();
                int_date++;
            }
            BTSChatMessagesList.add(new BTSChatMessage(id, String.valueOf(text), "", str_url, Color.parseColor("#1E88E5"), type, str_date));
            recycle.scrollToPosition(BTSChatMessagesList.size());
            conversionAdapter.notifyDataSetChanged();

            if (messageArrayList.size() == BTSChatMessagesList.size()) {
                new Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                stopRecording();
                                Log.e("when last msg", "run: ");
                            }
                        },
                        2000);

            }
        }
        else {
            Log.e(TAG, "onTypingEnd: else " + count);
        }
        count++;
    }

    @Override
    public void onTypingRemoved(String text) {

    }

    @Override
    public void onTypingStart(String text) {

    }

    /**
     * The dialog is created once and reused; each call sets it up again as a non-cancelable
     * spinner.
     */
    private void showProgressDialog() {
        if (pd == null) {
            pd = new ProgressDialog(RecordVideoActivity.this, R.style.AppCompatAlertDialogStyle);
        }

        pd.setMessage("Loading Ads...");
        pd.setCanceledOnTouchOutside(false);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setIndeterminate(true);
        pd.setCancelable(false);

        pd.show();
    }

    /**
     * Does nothing if the dialog was never created; the ad callbacks call it once the ad is on
     * screen.
     */
    private void hideProgressDialog() {
        if (pd != null)
            pd.dismiss();
    }

    /**
     * With ads on and an ad loaded, the next screen opens when the ad is dismissed or fails to
     * show. With none loaded, the next screen opens at once and startGame loads another. With ads
     * off, navigation is immediate.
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
     * Finishing here runs onDestroy, which unregisters the receiver; Constants.flag_experience is
     * a shared static field set to 1 on every navigation.
     */
    public void openNextScreen() {
        startActivity(new Intent(RecordVideoActivity.this, MyCreationActivity.class));
        RecordVideoActivity.this.finish();

        Constants.flag_experience = 1;
    }

    /**
     * Loads asynchronously; until onAdLoaded runs, mInterstitialAd keeps its old value, so
     * showItemClickAd may navigate straight away.
     */
    public void loadInterstitialAd() {
        Log.i(TAG, "loadInterstitialAd: **** " + Constants.ADMOB_INTER_ADS);
        AdRequest adRequest = new AdRequest.Builder().build();

        c.c.b.b.a.d0.InterstitialAd.load(RecordVideoActivity.this, Constants.ADMOB_INTER_ADS, adRequest,
                new c.c.b.b.a.d0.InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(c.c.b.b.a.d0.InterstitialAd interstitialAd) {
                        // The mInterstitialAd reference will be null until
                        // an ad is loaded.
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                        // The callback belongs to this ad, so each newly loaded ad gets its own
                        // dismissal and failure handling, both of which end at openNextScreen.
                        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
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
                            public void onAdFailedToShowFullScreenContent(c.c.b.b.a.AdError adError) {
                                // Called when fullscreen content failed to show.
                                // Make sure to set your reference to null so you don't
                                // show it a second time.
                                mInterstitialAd = null;
                                // Like dismissal, this path goes on to the next screen.
                                Log.d("TAG", "The ad failed to show.");
                                openNextScreen();
                            }

                            @Override
                            public void onAdShowedFullScreenContent() {
                                // Called when fullscreen content is shown.
                                Log.d("TAG", "The ad was shown.");
                                hideProgressDialog();
                            }
                        });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error
                        Log.i(TAG, loadAdError.getMessage());
                        mInterstitialAd = null;
                    }
                });
    }

    /**
     * Requests review info asynchronously and launches the flow only when the request succeeds;
     * failures are only logged and clear reviewInfo.
     */
    private void requestReviewFlow() {
        reviewManager = ReviewManagerFactory.create(this);
        if (reviewManager == null) return;

        reviewManager.requestReviewFlow().addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                if (task.isSuccessful()) {
                    // We can get the ReviewInfo object
                    reviewInfo = task.getResult();
                    launchReviewFlow();
                } else {
                    // There was some problem,
                    reviewInfo = null;
                    Log.i(TAG, "onComplete: Error ");
                }
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.i(TAG, "onFailure: Error Review Dialog :- " + e.getMessage());
            }
        });

    }

    /**
     * Needs both fields, so it does nothing unless a request succeeded first; completion fires
     * whether or not the user left a review, and all three listeners only log.
     */
    public void launchReviewFlow() {
        if (reviewInfo == null || reviewManager == null) return;

        reviewManager.launchReviewFlow(this, reviewInfo).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                Log.i(TAG, "onComplete: Review Completed, Thank You!");
            }
        }).addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                Log.i(TAG, "onSuccess: Thanks for the feedback!");
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.i(TAG, "onFailure: Error Review Dialog :- " + e.getMessage());
            }
        });

    }
}
