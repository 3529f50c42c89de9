/*
 * Runs the home screen: on first launch it seeds seven preset chat rows into the local database,
 * then shows every row in a horizontal strip and the rows that have messages in a searchable
 * vertical list. Each tap that leaves the screen stores a destination code in the static
 * SELECT_TYPE and calls showItemClickAd, which either shows a cached interstitial and opens the
 * screen from its callbacks, or opens it at once. bindViews rebuilds both lists from
 * DatabaseHelper on start, resume, broadcasts, deletes and exit, and showSearchView followed by
 * searchEmptyClock then picks the visible layouts from the database counts. The profile name and
 * picture path share one preference file, and the picture comes from an image picker after a
 * storage permission check. Back press runs an in-app review request or goes straight to an exit
 * dialog whose OK closes the task.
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
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.ItemTouchHelper;

import c.c.b.b.a.FullScreenContentCallback;
import c.c.b.b.a.LoadAdError;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import com.quavavia.btslovechat.R;
import com.quavavia.btslovechat.core.ads.AdvertiseHandler;
import com.quavavia.btslovechat.core.database.DatabaseHelper;
import com.quavavia.btslovechat.core.pojo.FakeChatPOJO;
import com.quavavia.btslovechat.ui.adapter.BTSmemberAdapter;
import com.quavavia.btslovechat.ui.adapter.MemberItemAdapter;
import com.quavavia.btslovechat.ui.utils.Constants;
import com.quavavia.btslovechat.utils.PreferenceUtils;
import com.google.android.material.snackbar.Snackbar;
import com.bumptech.glide.Glide;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import d.a.a.a.g_2;
import d.a.a.a.h_2;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Implements four listener interfaces so this activity is the click target for its own views, both
 * adapters and the popup menu.
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener, MemberItemAdapter.onClickListener, BTSmemberAdapter.onClickListener, PopupMenu.OnMenuItemClickListener {

    /**
     * Static editor and preferences for the file named by BOOM_SHOT_PREFERENCES; initViews
     * reassigns both on every call, so they hold whatever the latest instance set.
     */
    public static SharedPreferences.Editor editor;
    public static SharedPreferences sharedPreferences;
    /**
     * Destination codes that openNextScreen reads from SELECT_TYPE; each click path stores one of
     * them before calling showItemClickAd.
     */
    public static final int ADD_MEMBER = 1;
    public static final int EDIT_MEMBER = 2;
    public static final int START_CHAT = 3;
    public static final int MY_CREATION = 4;
    /**
     * Preference file that holds NAME, the header text, and PROFILE_PIC, an image file path or
     * absent when the default drawable is used.
     */
    public static final String PROFILE_PREFERENCES = "my_profile_preference";
    public static final String PROFILE_PIC = "my_profile_pic";
    public static final String NAME = "my_name";
    public static final String TAG = "HomeActivity";
    private static final String[] READ_WRITE_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Time of the last accepted tap, taken from SystemClock.elapsedRealtime; several buttons in
     * onClick share it, so one debounce window covers all of them.
     */
    public long mLastClickTime = 0;
    /**
     * Static, so every instance shares it; it must still hold the wanted destination when an ad
     * callback later calls openNextScreen.
     */
    public static int SELECT_TYPE = ADD_MEMBER;
    public Drawable icon;
    public ColorDrawable colorBackground;
    public LinearLayout layAddText;
    /**
     * Rows that have messages, shown in the vertical list; openNextScreen reads the row at
     * select_id from it.
     */
    public ArrayList<FakeChatPOJO> listFackChat;
    public TextView txtHeader;
    public EditText editSearch;
    public BTSmemberAdapter btsMemberAdapter;
    public MemberItemAdapter memberItemAdapter;
    public LinearLayout cardSearchView;
    public ImageView imgVideolist;
    public SharedPreferences.Editor editor1;
    public String myname;
    public SharedPreferences sharedPreferences1;
    /**
     * All rows, shown in the horizontal strip; bindViews replaces this with a new list on each
     * call.
     */
    public ArrayList<FakeChatPOJO> listMember = new ArrayList<>();
    private SharedPreferences preferences;
    /**
     * Milliseconds left on the countdown, updated every 50 ms tick so onResume can restart from
     * the point where onPause stopped it.
     */
    private long timerMilliseconds;
    private long TIME_AD_LOADING = 1500l;
    private static final int REQUEST_CODE_OPEN_GALLERY = 444;
    private static final int RC_WRITE_READ_EXTERNAL_STORAGE_IMG = 562;
    private ImageView imgCreate;
    private LinearLayout layMembers;
    private LinearLayout layAddBtn;
    private CardView cardAddMember;
    private RecyclerView recycleBTSmember;
    private RecyclerView recyclerView;
    private LinearLayout layTextBottom;
    /**
     * Position passed in by the list adapter through selected, later used as an index into
     * listFackChat.
     */
    private int select_id;
    private ImageView imgSettings;
    private CountDownTimer countDownTimer;
    private ImageView imgProfilepic, imgSearchProfilepic;
    private DatabaseHelper databaseHelper;
    /**
     * Set by resumeGame and cleared by the timer's onFinish; onResume restarts the timer only
     * while this is true.
     */
    private boolean gameIsInProgress;
    private int selectPosition;
    /**
     * Holds the picker whose callback receives the chosen images; pickImage and onActivityResult
     * both assign it.
     */
    private c.d.a.a.ImagePicker imagePicker;
    private BroadcastReceiver receiverEditName;
    /**
     * Strip entry chosen in onItemSelected; openNextScreen opens nothing for EDIT_MEMBER while
     * this is null.
     */
    private FakeChatPOJO selectFakeChatPOJO;
    private BroadcastReceiver receivewHideText;
    private BroadcastReceiver receiverNotify;
    /**
     * Hold the seven preset rows only while onCreate seeds the database.
     */
    private FakeChatPOJO chat1, chat2, chat3, chat4, chat5, chat6, chat7;
    private String strUrl;
    private RelativeLayout laySearch;
    private LinearLayout layDefault;
    private ImageView imgItemUser;
    private ProgressDialog pd;
    /**
     * Loaded interstitial, or null; it is cleared when dismissed, when it fails to show or when
     * loading fails, so a loaded ad is shown at most once.
     */
    private c.c.b.b.a.d0.InterstitialAd mInterstitialAd;
    private FrameLayout adContainerView;
    private ReviewInfo reviewInfo = null;
    private ReviewManager reviewManager = null;
    private ItemTouchHelper itemTouchHelper;
    private TextWatcher searchWatcher;
    /**
     * Length in milliseconds of the countdown that startGame begins.
     */
    private static final long GAME_LENGTH_MILLISECONDS = 3000;
    private String BOOM_SHOT_PREFERENCES = "100";
    /**
     * Cached result of isFirstTime; null until the first call in this instance.
     */
    private Boolean firstTime = null;

    public HomeActivity() {
    }

    /**
     * Reads the stored flag once per instance and caches it. On the first read ever it returns
     * true and at once writes false, so later launches get false while this instance keeps
     * answering true; commit writes synchronously, so the flag is stored before seeding begins.
     */
    private boolean isFirstTime() {

        if (firstTime == null) {
            SharedPreferences mPreferences = this.getSharedPreferences("first_time", Context.MODE_PRIVATE);
            firstTime = mPreferences.getBoolean("firstTime", true);
            if (firstTime) {
                SharedPreferences.Editor editor = mPreferences.edit();
                editor.putBoolean("firstTime", false);
                editor.commit();
            }
        }
        return firstTime;
    }

    /**
     * Cached result of isNewUser, kept apart from firstTime.
     */
    private Boolean firstTimeNEW = null;

    /**
     * Same read-once, clear-on-read scheme as isFirstTime, with its own file and key. Calling it
     * consumes the flag, so the two calls in onCreate decide between them which branch seeds the
     * rows.
     */
    private boolean isNewUser() {

        if (firstTimeNEW == null) {
            SharedPreferences mPreferences = this.getSharedPreferences("first_time_for_new_user", Context.MODE_PRIVATE);
            firstTimeNEW = mPreferences.getBoolean("firstTimeNEW", true);
            if (firstTimeNEW) {
                SharedPreferences.Editor editor = mPreferences.edit();
                editor.putBoolean("firstTimeNEW", false);
                editor.commit();
            }
        }
        return firstTimeNEW;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        databaseHelper = new DatabaseHelper(this);
        preferences = getSharedPreferences(PROFILE_PREFERENCES, Context.MODE_PRIVATE);
        editor1 = preferences.edit();
        // Worked cases: on a fresh install isFirstTime is true, so the rows are inserted here; the
        // next launch finds both flags false and inserts nothing. When only the "first_time" flag
        // is already false, the else branch inserts the rows once and clears the second flag.
        if (isFirstTime()) {
            // Every preset row gets the same "hh:mm a" stamp in the default locale, for example
            // "09:05 PM", together with the online status string.
            String currentTime = new SimpleDateFormat("hh:mm a").format(new Date());
            String onlineStr = getResources().getString(R.string.str_online);


            // The avatar is stored as a drawable resource id turned into a string, not as a file
            // path.
            chat1 = new FakeChatPOJO(String.valueOf(R.drawable.bts_member_jin), "Jin", null, currentTime, onlineStr);
            chat2 = new FakeChatPOJO(String.valueOf(R.drawable.bts_member_jhope), "Jhope", null, currentTime, onlineStr);
            chat3 = new FakeChatPOJO(String.valueOf(R.drawable.bts_member_jaimin), "Jaimin", null, currentTime, onlineStr);
            chat4 = new FakeChatPOJO(String.valueOf(R.drawable.bts_member_jungkook), "Jungokook", null, currentTime, onlineStr);
            chat5 = new FakeChatPOJO(String.valueOf(R.drawable.bts_member_rm), "RM", null, currentTime, onlineStr);
            chat6 = new FakeChatPOJO(String.valueOf(R.drawable.bts_member_suga), "Suga", null, currentTime, onlineStr);
            chat7 = new FakeChatPOJO(String.valueOf(R.drawable.bts_member_v), "V", null, currentTime, onlineStr);


            databaseHelper.insertNote(chat1);
            databaseHelper.insertNote(chat2);
            databaseHelper.insertNote(chat3);
            databaseHelper.insertNote(chat4);
            databaseHelper.insertNote(chat5);
            databaseHelper.insertNote(chat6);
            databaseHelper.insertNote(chat7);

            // Called for its side effect of clearing the second flag, so the else branch cannot
            // insert a second copy of the rows on a later launch.
            isNewUser();

        } else if(isNewUser()){
            String currentTime = new SimpleDateFormat("hh:mm a").format(new Date());
            String onlineStr = getResources().getString(R.string.str_online);
            chat1 = new FakeChatPOJO(String.valueOf(R.drawable.bts_member_jin), "Jin", null, currentTime, onlineStr);
            chat2 = new FakeChatPOJO(String.valueOf(R.drawable.bts_member_jhope), "Jhope", null, currentTime, onlineStr);
            chat3 = new FakeChatPOJO(String.valueOf(R.drawable.bts_member_jaimin), "Jaimin", null, currentTime, onlineStr);
            chat4 = new FakeChatPOJO(String.valueOf(R.drawable.bts_member_jungkook), "Jungokook", null, currentTime, onlineStr);
            chat5 = new FakeChatPOJO(String.valueOf(R.drawable.bts_member_rm), "RM", null, currentTime, onlineStr);
            chat6 = new FakeChatPOJO(String.valueOf(R.drawable.bts_member_suga), "Suga", null, currentTime, onlineStr);
            chat7 = new FakeChatPOJO(String.valueOf(R.drawable.bts_member_v), "V", null, currentTime, onlineStr);


            databaseHelper.insertNote(chat1);
            databaseHelper.insertNote(chat2);
            databaseHelper.insertNote(chat3);
            databaseHelper.insertNote(chat4);
            databaseHelper.insertNote(chat5);
            databaseHelper.insertNote(chat6);
            databaseHelper.insertNote(chat7);
        }

        initViews();
        bindViews();
        initClickEvent();
        receiver();

        // Falls back to a string resource when no name has been saved.
        myname = preferences.getString(NAME, getResources().getString(R.string.str_listitem_header));
        // An empty stored path selects the bundled default picture for both profile views; any
        // other value is loaded from a file URI.
        String img = preferences.getString(PROFILE_PIC, "");

        ((img.equals("")) ? Glide.with(this).load(getResources().getDrawable(R.drawable.ic_user_default_girl))
                : Glide.with(this).load(Uri.fromFile(new File(img)))).into(this.imgProfilepic);
        ((img.equals("")) ? Glide.with(this).load(getResources().getDrawable(R.drawable.ic_user_default_girl))
                : Glide.with(this).load(Uri.fromFile(new File(img)))).into(this.imgSearchProfilepic);
        txtHeader.setText(myname);
        /*Share Preference For Tools Tip*/
        sharedPreferences1 = getSharedPreferences("prefs_listview", Context.MODE_PRIVATE);
        // The two tips appear only while "firstrun_listview" is unset, and commit clears it right
        // away, so they show on a single launch.
        boolean firstRunListView = sharedPreferences1.getBoolean("firstrun_listview", true);
        if (firstRunListView) {
            displayBTSmemberToolTip(layMembers, "Tap to you can edit, delete or add new BTS members");
            displayMyVideoToolTip(imgVideolist, "Tap button to you can play, delete and share videos which you have created by pressing this button");
            sharedPreferences1.edit().putBoolean("firstrun_listview", false).commit();
        }


        // Ads are set up and both the banner and the interstitial requested only when the build
        // constant enables them; otherwise mInterstitialAd stays null and showItemClickAd opens
        // screens directly.
        if (Constants.IS_SHOW_ADMOB_ADS) {
            AdvertiseHandler.getInstance().initAdvertiseHandler(getApplicationContext());
            loadBannerAds();
            loadInterstitialAd();
        }


    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3111 is the request code the image picker starts the gallery with
        if (requestCode == 3111 && resultCode == RESULT_OK && data != null) {
            // A new picker is built when the field is null, as in a fresh instance of this
            // activity, so the result still reaches pickerCallback.
            if (imagePicker == null) {
                imagePicker = new c.d.a.a.ImagePicker(this);
                imagePicker.setCallback(pickerCallback);
            }
            if (imagePicker != null) {
                imagePicker.handleResult(data);
            }
        }
    }

    @Override
    public void onDestroy() {
        // receiverNotify stays registered across onStop, so broadcasts from other screens still
        // rebuild the lists; it is released only here or when onStart registers a new one.
        super.onDestroy();
        unregisterReceiver(receivewHideText);
        if (receiverNotify != null) {
            unregisterReceiver(receiverNotify);
        }
    }

    /**
     * Runs only after requestReviewFlow has stored both the manager and a ReviewInfo. Success and
     * failure each show the exit dialog, so a back press ends at that dialog whatever the review
     * outcome; the complete listeners only log.
     */
    public void launchReviewFlow() {
        if (reviewInfo != null && reviewManager != null) {
            Task<Void> flow = reviewManager.launchReviewFlow(this, reviewInfo);
            flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    Log.i(TAG, "onComplete: Review Completed, Thank You! " + task.isSuccessful());

                    Log.i(TAG, "onComplete: ******** " + task.isComplete());
                }
            }).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void aVoid) {
                    Log.i(TAG, "onSuccess: Thanks for the feedback!");
                    showExitDialog();

                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e1) {
                    Log.i(TAG, "onFailure: Error Review Dialog :- " + e1.getMessage());
                    showExitDialog();
                }
            }).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                }
            });

        }
    }

    /**
     * A new ReviewManager is created on each back press. The failure listener only logs, because
     * the complete listener already shows the exit dialog for a failed request, so one failure
     * leads to one dialog.
     */
    private void requestReviewFlow() {

        reviewManager = ReviewManagerFactory.create(this);
        if (reviewManager != null) {
            Task<ReviewInfo> reviewInfoTask = reviewManager.requestReviewFlow();
            reviewInfoTask.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
                @Override
                public void onComplete(Task<ReviewInfo> task) {

                    // Launches the flow only after the ReviewInfo request succeeds. Otherwise the
                    // stored info is cleared so launchReviewFlow stays a no-op, and the exit
                    // dialog shows at once.
                    if (task.isSuccessful()) {
                        reviewInfo = task.getResult();
                        launchReviewFlow();
                    } else {
                        reviewInfo = null;
                        Log.i(TAG, "onComplete: Error ");
                        showExitDialog();
                    }
                }
            }).addOnFailureListener(new OnFailureListener() {
                @Override
                public void onFailure(Exception e) {
                    Log.i(TAG, "onFailure: Error Review Dialog :- " + e.getMessage());
                }
            });
        }
    }

    public void initViews() {
        // The preference file is named by BOOM_SHOT_PREFERENCES; the static fields are overwritten
        // on every call.
        sharedPreferences = getSharedPreferences(BOOM_SHOT_PREFERENCES, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        cardSearchView = findViewById(R.id.listitem_searchview);
        editSearch = findViewById(R.id.edit_search);
        imgCreate = findViewById(R.id.bt_create);
        imgItemUser = findViewById(R.id.iv_item_user);
        imgSettings = findViewById(R.id.iv_settings);
        recyclerView = findViewById(R.id.rv_messenger);
        recycleBTSmember = findViewById(R.id.rv_bts_members);
        layAddText = findViewById(R.id.tv_text);
        layTextBottom = findViewById(R.id.tv_toggle_bottomview_text);
        cardAddMember = findViewById(R.id.addmember);
        txtHeader = findViewById(R.id.headertext);
        imgProfilepic = findViewById(R.id.listitem_profilepic);
        imgSearchProfilepic = findViewById(R.id.imgSearchProfilepic);
        layAddBtn = findViewById(R.id.ll_addbutton);
        layMembers = findViewById(R.id.ll_membersview);
        imgVideolist = findViewById(R.id.iv_ic_videolist);
        adContainerView = findViewById(R.id.ad_view_container);
        laySearch = findViewById(R.id.laySearch);
        layDefault = findViewById(R.id.layDefault);

        // "ADD_SUCEESS" takes precedence over "save_addtext" when both are set. bindViews runs
        // straight after in onCreate and resets these views through showSearchView and
        // searchEmptyClock.
        if (PreferenceUtils.getBooleanFromPreference("ADD_SUCEESS", HomeActivity.this)) {
            layAddText.setVisibility(View.GONE);
            cardSearchView.setVisibility(View.VISIBLE);
            layDefault.setVisibility(View.GONE);
            laySearch.setVisibility(View.VISIBLE);
        } else if (PreferenceUtils.getBooleanFromPreference("save_addtext", HomeActivity.this)) {
            layAddText.setVisibility(View.VISIBLE);
            cardSearchView.setVisibility(View.GONE);
            layDefault.setVisibility(View.VISIBLE);
            laySearch.setVisibility(View.GONE);
        }

    }

    private void initClickEvent() {
        // All eight views route to onClick, which tells them apart by id.
        this.imgVideolist.setOnClickListener(this);
        this.imgCreate.setOnClickListener(this);
        this.imgSettings.setOnClickListener(this);
        this.imgProfilepic.setOnClickListener(this);
        this.imgSearchProfilepic.setOnClickListener(this);
        this.txtHeader.setOnClickListener(this);
        this.cardAddMember.setOnClickListener(this);
        imgItemUser.setOnClickListener(this);

    }

    /**
     * Requests a replacement interstitial when none is cached, then starts the countdown from
     * GAME_LENGTH_MILLISECONDS.
     */
    private void startGame() {

        if (mInterstitialAd == null) {
            loadInterstitialAd();
        }

        resumeGame(GAME_LENGTH_MILLISECONDS);
    }

    // swipe-to-delete on the chat list, left swipes only
    public ItemTouchHelper.SimpleCallback simpleItemTouchCallback = new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT) {
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
            return false;
        }
        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            // The position is read when the swipe ends and captured by both dialog buttons, so
            // they act on the row that was swiped.
            final int position = viewHolder.getAdapterPosition();
            if (direction == ItemTouchHelper.LEFT) {
                final Dialog dialog = new Dialog(HomeActivity.this);
                dialog.setContentView(R.layout.dialog_delete_member);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                // Not cancelable, so only the two buttons close the dialog, and each of them
                // redraws the row.
                dialog.setCancelable(false);
                TextView txtHeader = dialog.findViewById(R.id.dialog_headertext);
                txtHeader.setText(getResources().getString(R.string.str_dialog_delete_listconvo));
                TextView txtMsg = dialog.findViewById(R.id.txt_dialog);
                txtMsg.setText(getResources().getString(R.string.str_dialog_delete_text_listrconvo));
                CardView dialogCancel = dialog.findViewById(R.id.dialog_cancel);
                CardView dialogOk = dialog.findViewById(R.id.dialog_ok);
                dialogCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Rebinding the row makes ItemTouchHelper draw it back in place instead of
                        // leaving it swiped out.
                        memberItemAdapter.notifyItemChanged(position);
                    }
                });
                dialogOk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The layout methods run after the delete, so the database counts they
                        // read are taken afterwards; notifyItemChanged then redraws whatever now
                        // sits at that position.
                        memberItemAdapter.deleteMember(position);
                        showSearchView();
                        searchEmptyClock();
                        memberItemAdapter.notifyItemChanged(position);
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }
        @Override
        public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
            View itemView = viewHolder.itemView;

            // The icon and background are rebuilt on every draw call.
            icon = ContextCompat.getDrawable(HomeActivity.this, R.drawable.ic_swipe_delete);
            colorBackground = new ColorDrawable(getResources().getColor(R.color.color_light_pink));
            // the row only moves while swiped left, and by at most a third of its width
            float translationX = 0;
            if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE) {
                // The icon is centred vertically: a 120 px row with a 48 px icon gives iconTop =
                // top + 36 and iconBottom = top + 84.
                int iconTop = itemView.getTop() + (itemView.getHeight() - icon.getIntrinsicHeight()) / 2;
                int iconBottom = iconTop + icon.getIntrinsicHeight();
                if (dX < 0) {
                    // Worked example: width 900 and dX -500 give max(-500, -300) = -300, so the
                    // row stops 300 px to the left while the finger keeps moving. The icon sits
                    // the same 36 px from the right edge as from the top.
                    translationX = Math.max(dX, viewHolder.itemView.getWidth() * -1 / 3);
                    int iconMargin = (itemView.getHeight() - icon.getIntrinsicHeight()) / 2;
                    icon.setBounds(itemView.getRight() - iconMargin - icon.getIntrinsicWidth(), iconTop, itemView.getRight() - iconMargin, iconBottom);
                    // The background's left edge follows the raw dX plus 10 px, not the clamped
                    // shift.
                    colorBackground.setBounds(itemView.getRight() + (int) dX - 10, itemView.getTop(), itemView.getRight(), itemView.getBottom());
                } else {
                    // Only left swipes are enabled, and a zero-sized background draws nothing.
                    colorBackground.setBounds(0, 0, 0, 0);
                }
                colorBackground.draw(c);
                icon.draw(c);
            }
            // Passing the clamped translationX instead of dX is what limits how far the row moves.
            super.onChildDraw(c, recyclerView, viewHolder, translationX, dY, actionState, isCurrentlyActive);
        }
    };

    /**
     * Rebuilds both adapters from fresh database queries on every call. It runs from onCreate,
     * onStart, onResume, broadcasts and the exit dialog, so everything it attaches has to tolerate
     * repeated calls.
     */
    public void bindViews() {
        ArrayList<FakeChatPOJO> listitem = databaseHelper.getAllItemFakeChat();
        Log.i(TAG, "bindViews: size " + listitem.size());
        // The list is replaced, not updated, so an adapter built earlier keeps the old list.
        listMember = listitem;
        btsMemberAdapter = new BTSmemberAdapter(this, listMember);
        btsMemberAdapter.setClickListener(this);
        recycleBTSmember.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        recycleBTSmember.setAdapter(btsMemberAdapter);
        btsMemberAdapter.notifyDataSetChanged();

        listFackChat = new ArrayList<>();
        ArrayList<FakeChatPOJO> list = databaseHelper.getAllItemFakeChatWithMsgId();
        listFackChat.addAll(list);
        // A new adapter on each call; the search watcher and the swipe dialog reach it through the
        // field, so they always act on the latest one.
        memberItemAdapter = new MemberItemAdapter(this, listFackChat);
        memberItemAdapter.setClickListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(memberItemAdapter);
        memberItemAdapter.notifyDataSetChanged();

        // The swipe helper is attached once, so a swipe opens one dialog.
        if (itemTouchHelper == null) {
            itemTouchHelper = new ItemTouchHelper(simpleItemTouchCallback);
            itemTouchHelper.attachToRecyclerView(recyclerView);
        }

        Log.e(TAG, String.valueOf(listFackChat.size()));

        // The counts are checked after the adapters are set, and searchEmptyClock runs second so
        // its choices win on the views that both methods touch.
        showSearchView();
        searchEmptyClock();

        // The field takes no focus when the layout appears; the first touch makes it focusable and
        // focuses it, and returning false lets the EditText still handle that touch.
        editSearch.setFocusableInTouchMode(false);
        editSearch.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                editSearch.setFocusableInTouchMode(true);
                editSearch.requestFocus();
                return false;
            }
        });
        // The watcher added by an earlier call is replaced, so each keystroke filters once.
        editSearch.removeTextChangedListener(searchWatcher);
        editSearch.addTextChangedListener(searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                if (memberItemAdapter != null) {
                    // The adapter's Filter gets the whole current text, for example "ji" after two
                    // letters are typed, not only the changed part.
                    memberItemAdapter.getFilter().filter(s.toString());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

    }

    @Override
    public void selected(int position, String url) {

        select_id = position;
        strUrl = url;
        SELECT_TYPE = START_CHAT;
        showItemClickAd();
    }

    private void requestPermission() {
        // READ_EXTERNAL_STORAGE is requested on every version, WRITE_EXTERNAL_STORAGE only below
        // API 29.
        Collection<String> perms = new ArrayList<>();
        perms.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            perms.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        // onSameThread has Dexter deliver the listener calls on the thread that called check.
        Dexter.withContext(this)
                .withPermissions(perms).withListener(new MultiplePermissionsListener() {
            // The two checks are independent: a report can match neither, and then nothing happens
            // until the next tap.
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                // check if all permissions are granted
                if (report.areAllPermissionsGranted()) {
                    Log.i(TAG, "onPermissionsChecked: IF");
                    pickImage();
                }
                // check for permanent denial of any permission
                if (report.isAnyPermissionPermanentlyDenied()) {
                    // permission is denied permanently, navigate user to app settings
                    showSettingsDialog();
                    Log.i(TAG, "onPermissionsChecked: DENIED");
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // The request goes on without showing any explanation first.
                token.continuePermissionRequest();
            }
        }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                // Any Dexter error also ends in the settings dialog.
                Log.i(TAG, "onError: Error ");
                showSettingsDialog();
            }
        }).onSameThread().check();
    }

    public void pickImage() {
        // A new picker is built each time so the callback is attached before start;
        // onActivityResult hands the gallery result back to it.
        imagePicker = new c.d.a.a.ImagePicker(this);
        imagePicker.setCallback(pickerCallback);
        imagePicker.start();
    }

    public c.d.a.a.b.ImagePickerCallback pickerCallback = new c.d.a.a.b.ImagePickerCallback() {


        @Override
        public void onImagesChosen(List<c.d.a.a.c.ChosenImage> images) {
            try {
                Log.i(TAG, "onImagesChosen() " + images.size());
                // An empty selection shows a message and leaves the stored picture unchanged.
                if (images.size() == 0) {
                    Snackbar.make(imgCreate, "Failed to load image", Snackbar.LENGTH_LONG).show();
                    return;
                }
                // Only the first chosen image is used.
                c.d.a.a.c.ChosenImage userPhoto = images.get(0);
                // The image is loaded into both profile views on the UI thread, and its path is
                // kept under PROFILE_PIC for the next start.
                runOnUiThread(() -> {
                    if (userPhoto != null) {
                        // commit writes the path synchronously, and the same path is then loaded
                        // into both views; onCreate reads it again on the next start.
                        editor1.putString(PROFILE_PIC, userPhoto.getPath()).commit();
                        Glide.with(HomeActivity.this).load(userPhoto.getPath()).into(imgProfilepic);
                        Glide.with(HomeActivity.this).load(userPhoto.getPath()).into(imgSearchProfilepic);

                    } else {
                        Snackbar.make(imgCreate, "Failed to load image", Snackbar.LENGTH_LONG).show();
                    }
                });

            } catch (Throwable e) {
                // Any failure while handling the chosen images is printed and swallowed, so the
                // activity stays open.
                e.printStackTrace();
            }
        }

        @Override
        public void onError(String message) {

        }
    };

    /*Open Setting Intent*/
    private void openSettings() {
        // Opens this app's system details page, addressed by a "package" URI with the package
        // name, where permissions can be granted by hand; any failure is printed and ignored.
        try {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            Uri uri = Uri.fromParts("package", getPackageName(), null);
            intent.setData(uri);
            startActivityForResult(intent, 123);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /*Permission*/
    private void showSettingsDialog() {
        // Shown on a permanent denial or a Dexter error; only the positive button leaves for the
        // settings page.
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

    public void onPermissionsGranted(int requestCode, List<String> list) {

    }

    public void onRationaleAccepted(int requestCode) {
    }

    public void onRationaleDenied(int requestCode) {
    }

    @Override
    public void onItemSelected(int position, FakeChatPOJO item) {

        // From the member strip; keeps the entry and its position for EDIT_MEMBER, then goes
        // through showItemClickAd.
        this.selectFakeChatPOJO = item;
        this.selectPosition = position;
        SELECT_TYPE = EDIT_MEMBER;
        showItemClickAd();
    }

    /**
     * Picks layouts from two database counts, rows with messages first, then all rows. Worked
     * cases: 7 rows with 2 having messages shows the list and search; 7 rows with none shows the
     * default layout and bottom text and hides the list; 0 rows hides the strip and add button and
     * shows laySearch with the add text.
     */
    public void searchEmptyClock() {
        int countsearch = databaseHelper.getDataCountWITHMSG();
        if (countsearch > 0) {
            layDefault.setVisibility(View.GONE);
            laySearch.setVisibility(View.VISIBLE);
            layAddText.setVisibility(View.GONE);
            cardSearchView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            layTextBottom.setVisibility(View.GONE);
        } else {
            Log.e(TAG, "searchEmptyClock: ");
            layAddText.setVisibility(View.GONE);
            cardSearchView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.GONE);
            layTextBottom.setVisibility(View.VISIBLE);
            layDefault.setVisibility(View.VISIBLE);
            laySearch.setVisibility(View.GONE);
            // Checked only when no row has messages, and it undoes some of the settings just made
            // above.
            int count = databaseHelper.getDataCount();
            if (count <= 0) {
                Log.e(TAG, "searchEmptyClock: 1");
                layAddText.setVisibility(View.VISIBLE);
                layTextBottom.setVisibility(View.GONE);
                cardSearchView.setVisibility(View.GONE);
                recycleBTSmember.setVisibility(View.GONE);
                layAddBtn.setVisibility(View.GONE);
                layDefault.setVisibility(View.GONE);
                laySearch.setVisibility(View.VISIBLE);
            }
        }
    }

    public void showSearchView() {
        // Shows search, the strip and the add button when any row exists, otherwise the default
        // layout with the add text. It hides layTextBottom in both cases; searchEmptyClock, called
        // after it, may show it again.
        int count = databaseHelper.getDataCount();
        if (count > 0) {
            layAddText.setVisibility(View.GONE);
            layDefault.setVisibility(View.GONE);
            laySearch.setVisibility(View.VISIBLE);
            cardSearchView.setVisibility(View.VISIBLE);
            recycleBTSmember.setVisibility(View.VISIBLE);
            layAddBtn.setVisibility(View.VISIBLE);
        } else {
            layDefault.setVisibility(View.VISIBLE);
            laySearch.setVisibility(View.GONE);
            layAddText.setVisibility(View.VISIBLE);
            cardSearchView.setVisibility(View.GONE);
            recycleBTSmember.setVisibility(View.GONE);
            layAddBtn.setVisibility(View.GONE);
        }
        layTextBottom.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        // Registers the list receiver and rebinds; onResume, which follows, calls bindViews once
        // more.
        super.onStart();
        setUpAdpterAction();
    }

    public void setUpAdpterAction() {
        // The two pairs of actions act alike here apart from the preference write at the end of
        // onReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction("notify");
        filter.addAction("notifyy");
        filter.addAction("set_up_adapter");
        filter.addAction("SETUP_ADAPTER_LAST_POS");
        // onStart runs again after every return to this screen, so release the receiver registered before
        if (receiverNotify != null) {
            unregisterReceiver(receiverNotify);
        }
        receiverNotify = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // "notify" and "set_up_adapter" break out of the switch and reach the
                // "save_addtext" write; "notifyy" and "SETUP_ADAPTER_LAST_POS" return before it
                // and only rebuild the lists.
                switch (intent.getAction()) {
                    case "notify":
                        bindViews();
                        break;
                    case "notifyy":
                        bindViews();
                        return;
                    case "set_up_adapter":
                        bindViews();
                        showSearchView();
                        searchEmptyClock();
                        break;
                    case "SETUP_ADAPTER_LAST_POS":
                        bindViews();
                        return;
                    default:
                        return;
                }
                // initViews reads this on a later start to pick the default layout when
                // "ADD_SUCEESS" is unset.
                PreferenceUtils.save("save_addtext", true, HomeActivity.this);
            }
        };
        registerReceiver(receiverNotify, filter);
        // The lists are rebuilt after registration, and both adapters are then handed the lists
        // that bindViews just created.
        bindViews();
        btsMemberAdapter.setFakeChats(listMember);
        memberItemAdapter.setChatItem(listFackChat);
    }

    @Override
    public void onClick(View v) {
        // The create button, member card and user icon all lead to ADD_MEMBER; only the user icon
        // is debounced.
        switch (v.getId()) {
            case R.id.bt_create:
            case R.id.addmember:
                SELECT_TYPE = ADD_MEMBER;
                showItemClickAd();
                break;
            case R.id.iv_item_user:
                // Debounce: a tap within 1000 ms of the last accepted one is dropped. For example,
                // a header tap at 5000 ms and then a video-list tap at 5600 ms give 600 < 1000, so
                // the second tap is ignored.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                SELECT_TYPE = ADD_MEMBER;
                showItemClickAd();
                break;
            case R.id.iv_ic_videolist:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                pickIntent();

                break;
            case R.id.iv_settings:
                // Settings records the time without checking it, so it never debounces itself but
                // still blocks the three debounced buttons for a second.
                mLastClickTime = SystemClock.elapsedRealtime();
                startActivity(new Intent(this, SettingActivity.class));
                break;
            case R.id.listitem_profilepic:
                // Both profile pictures start the permission check, which opens the image picker
                // once access is granted.
                requestPermission();
                break;
            case R.id.imgSearchProfilepic:
                requestPermission();
                break;
            case R.id.headertext:
                if (SystemClock.elapsedRealtime() - mLastClickTime < 1000) {
                    return;
                }
                mLastClickTime = SystemClock.elapsedRealtime();
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.dialog_edit_member_name);
                dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.setCancelable(false);
                final EditText editText = dialog.findViewById(R.id.edit_name_label);
                editText.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                        String input = s.toString();
                        // Text past 30 characters shows a message on each change but is not cut,
                        // and OK still accepts it.
                        if (input.length() > 30) {
                            Toast.makeText(HomeActivity.this, getResources().getString(R.string.str_edittext_maxlenth), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                    }
                });
                // Prefilled with the name currently in the header.
                editText.setText(txtHeader.getText().toString());
                editText.setFocusable(true);
                editText.requestFocus();

                editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {
                        if (hasFocus) {
                            // The soft keyboard is forced visible once the field gains focus.
                            dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        }
                    }
                });
                dialog.findViewById(R.id.dialog_cancel).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only an empty string is refused; a name made of spaces is saved as
                        // typed.
                        if (editText.getText().toString().equals("")) {
                            Toast.makeText(HomeActivity.this, getResources().getString(R.string.str_name_validation), Toast.LENGTH_SHORT).show();
                            return;
                        } else {
                            // Saved with commit and shown in the header; onCreate reads this key
                            // on the next start.
                            editor1.remove(NAME);
                            editor1.putString(NAME, editText.getText().toString());
                            editor1.commit();
                            txtHeader.setText(editText.getText().toString());
                            dialog.dismiss();
                        }

                    }
                });
                dialog.show();
                dialog.getWindow().clearFlags(13108);
                break;
        }
    }

    public void showPopup(View v) {
        // The menu's clicks go to onMenuItemClick on this activity.
        PopupMenu popup = new PopupMenu(this, v);
        MenuInflater inflater = popup.getMenuInflater();
        popup.setOnMenuItemClickListener(this);
        inflater.inflate(R.menu.menu_items, popup.getMenu());
        popup.show();
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Returns false for every item.
        switch (item.getItemId()) {
            // Rate opens a custom dialog whose OK hands this package's store listing to a market
            // URI.
            case R.id.action_rate:
                final Dialog dialog = new Dialog(this);
                dialog.setContentView(R.layout.dialog_rateus);
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                dialog.show();

                CardView button = dialog.findViewById(R.id.dialog_ok);
                CardView button1 = dialog.findViewById(R.id.dialog_cancel);
                button.setOnClickListener(view1 -> {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName())));
                    dialog.cancel();
                });
                button1.setOnClickListener(view1 -> dialog.dismiss());
                break;
            case R.id.action_invite:
                // Any failure while building or launching the share chooser is swallowed.
                try {
                    Intent i = new Intent(Intent.ACTION_SEND);
                    i.setType("text/plain");
                    i.putExtra(Intent.EXTRA_SUBJECT, getApplicationContext().getResources()
                            .getString(R.string.app_name));
                    String sAux = "Download " + getApplicationContext().getResources().getString(R.string.app_name) + " application from   - ";
                    sAux += "https://play.google.com/store/apps/details?id=" + getPackageName();
                    i.putExtra(Intent.EXTRA_TEXT, sAux);
                    startActivity(Intent.createChooser(i, "Share Application"));
                } catch (Exception e) {

                }
                break;
            case R.id.action_privacy_policy:

                // Privacy opens a fixed web page through a view intent.
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://privacy-policy.example/privacy-policy.html")));

                break;
        }
        return false;
    }

    /**
     * Registered once from onCreate and released in onDestroy. HIDE_TEXT forces the search layout
     * whatever the current counts are.
     */
    public void receiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("HIDE_TEXT");
        receivewHideText = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                switch (intent.getAction()) {
                    case "HIDE_TEXT":

                        // Only the four layout views are switched; the list and the member strip
                        // keep their visibility.
                        layAddText.setVisibility(View.GONE);
                        cardSearchView.setVisibility(View.VISIBLE);
                        layDefault.setVisibility(View.GONE);
                        laySearch.setVisibility(View.VISIBLE);
                        break;
                }
            }
        };
        registerReceiver(receivewHideText, filter);
    }

    /**
     * Passes the anchor view and text, a custom layout with its text view, white and dark pink
     * colours and BOTTOM gravity to a chained builder; any Throwable is printed and swallowed so
     * onCreate carries on.
     */
    private void displayBTSmemberToolTip(View v, String txt) {
        try {
            new g_2
                    .j(HomeActivity.this)
                    .F(v)
                    .R(txt)
                    .G(true)
                    .N(true)
                    .O(true)
                    .I(h_2.f(10f))
                    .H(1500)
                    .P(Gravity.BOTTOM)
                    .G(true)
                    .Q(true)
                    .M(R.layout.tooltip_custom, R.id.tv_text)
                    .S(Color.WHITE)
                    .J(getResources().getColor(R.color.color_dark_pink))
                    .K(20f)
                    .L()
                    .P();

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Same chain as displayBTSmemberToolTip but with TOP gravity and one call fewer.
     */
    private void displayMyVideoToolTip(View v, String txt) {
        try {
            new g_2
                    .j(HomeActivity.this)
                    .F(v)
                    .R(txt)
                    .G(true)
                    .N(true)
                    .O(true)
                    .H(1500)
                    .P(Gravity.TOP)
                    .G(true)
                    .Q(true)
                    .M(R.layout.tooltip_custom, R.id.tv_text)
                    .S(Color.WHITE)
                    .J(getResources().getColor(R.color.color_dark_pink))
                    .K(20f)
                    .L()
                    .P();

        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Starts no intent itself; it sets MY_CREATION and goes through showItemClickAd like every
     * other navigation.
     */
    public void pickIntent() {

        SELECT_TYPE = MY_CREATION;
        showItemClickAd();
    }

    @Override
    public void onResume() {
        super.onResume();
        bindViews();
        if (gameIsInProgress) {
            resumeGame(timerMilliseconds);
        }
    }

    @Override
    public void onPause() {

        // Cancelling leaves gameIsInProgress true, which is what lets onResume restart the
        // countdown.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        super.onPause();
    }

    // Reusable countdown timer.
    private void createTimer(long milliseconds) {
        // Any running timer is cancelled first so only one counts down at a time.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // Ticks every 50 ms, so a 3000 ms run updates timerMilliseconds about 60 times.
        countDownTimer = new CountDownTimer(milliseconds, 50) {
            public void onTick(long millisUnitFinished) {
                timerMilliseconds = millisUnitFinished;
            }

            public void onFinish() {

                gameIsInProgress = false;
            }
        };
    }

    private void resumeGame(long milliseconds) {
        // Example: a 3000 ms run paused with 1200 ms left comes back here with 1200, and onFinish
        // clears the flag when it reaches zero.
        gameIsInProgress = true;
        timerMilliseconds = milliseconds;
        createTimer(milliseconds);
        countDownTimer.start();
    }


    private void loadBannerAds() {

        // AdvertiseHandler places the banner into adContainerView.
        AdvertiseHandler.getInstance().loadAdaptiveBannerAds(this, adContainerView);

    }


    public void loadInterstitialAd() {

        Log.i(TAG, "loadInterstitialAd: **** " + Constants.ADMOB_INTER_ADS);
        // A default request for the ad unit from Constants; loading is asynchronous and
        // mInterstitialAd is set only in onAdLoaded.
        c.c.b.b.a.AdRequest adRequest = new c.c.b.b.a.AdRequest.Builder().build();
        c.c.b.b.a.d0.InterstitialAd.load(
                HomeActivity.this,
                Constants.ADMOB_INTER_ADS,
                adRequest,
                new c.c.b.b.a.d0.InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(c.c.b.b.a.d0.InterstitialAd interstitialAd) {
                        mInterstitialAd = interstitialAd;
                        Log.i(TAG, "onAdLoaded");
                        // Callbacks are set on each loaded ad; dismissal and failure to show both
                        // clear the field and finish the navigation that showItemClickAd deferred.
                        mInterstitialAd.setFullScreenContentCallback(
                                new FullScreenContentCallback() {

                                    @Override
                                    public void onAdDismissedFullScreenContent() {
                                        // Called when fullscreen content is dismissed.
                                        mInterstitialAd = null;
                                        Log.d("TAG", "The ad was dismissed.");
                                        openNextScreen();

                                    }

                                    @Override
                                    public void onAdFailedToShowFullScreenContent(c.c.b.b.a.AdError adError) {
                                        // Called when fullscreen content failed to show. The
                                        // deferred navigation still goes ahead.
                                        mInterstitialAd = null;
                                        Log.d("TAG", "The ad failed to show.");
                                        openNextScreen();
                                    }

                                    @Override
                                    public void onAdShowedFullScreenContent() {
                                        // Called when fullscreen content is shown.
                                        Log.d("TAG", "The ad was shown.");
                                        // Does nothing when pd was never created.
                                        hideProgressDialog();
                                    }
                                });
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.i(TAG, loadAdError.getMessage());
                        // After a load failure the next tap opens its screen directly, and
                        // startGame asks for another ad.
                        mInterstitialAd = null;
                    }
                });
    }

    private void showProgressDialog() {
        // Created once and reused; it cannot be cancelled by the user, so only hideProgressDialog
        // closes it.
        if (pd == null)
            pd = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);

        pd.setMessage("Loading Ads...");
        pd.setCanceledOnTouchOutside(false);
        pd.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pd.setIndeterminate(true);
        pd.setCancelable(false);
        pd.show();

    }

    private void hideProgressDialog() {
        if (pd != null)
            pd.dismiss();

    }

    /**
     * Every navigation from this screen ends here, and the destination is read from SELECT_TYPE,
     * so callers must set SELECT_TYPE before calling. With a cached interstitial, nothing opens
     * immediately. The next screen opens from the ad's dismiss or failed-to-show callback. Without
     * one, the screen opens at once and startGame asks for a new ad.
     */
    public void showItemClickAd() {

        if (Constants.IS_SHOW_ADMOB_ADS) {
            if (mInterstitialAd != null) {
                mInterstitialAd.show(HomeActivity.this);
            } else {
                openNextScreen();
                startGame();
            }
        } else {
            openNextScreen();
        }

    }

    private void openNextScreen() {

        // Switches on the static SELECT_TYPE; a value outside the four codes opens nothing.
        switch (SELECT_TYPE) {
            case ADD_MEMBER:
                startActivity(new Intent(HomeActivity.this, CreateMemberActivity.class));
                // The "DELETE_ENTER_NAME" broadcast is sent after the create screen has been
                // started.
                sendBroadcast(new Intent("DELETE_ENTER_NAME"));
                break;
            case EDIT_MEMBER:
                if (selectFakeChatPOJO == null)
                    return;
                Intent i = new Intent(HomeActivity.this, EditMemberActivity.class);
                // Passes the id, contact, avatar and strip position of the chosen entry.
                i.putExtra("id", selectFakeChatPOJO.getId());
                i.putExtra("contact", selectFakeChatPOJO.getContact());
                i.putExtra("uriPath", selectFakeChatPOJO.getAvatar());
                i.putExtra("pos", selectPosition);
                startActivity(i);
                break;
            case START_CHAT:
                Intent i1 = new Intent(HomeActivity.this, ChatMessengerActivity.class);
                // Reads the row at select_id from listFackChat as it stands when this runs, which
                // can be after an ad has closed.
                i1.putExtra("id", listFackChat.get(select_id).getId());
                i1.putExtra("pos", select_id);
                i1.putExtra("url", listFackChat.get(select_id).getAvatar());
                i1.putExtra("namecontact", listFackChat.get(select_id).getContact());
                i1.putExtra("status", listFackChat.get(select_id).getStatus());
                startActivity(i1);
                break;
            case MY_CREATION:
                Intent myCreation = new Intent(HomeActivity.this, MyCreationActivity.class);
                startActivity(myCreation);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not call super; it reaches the exit dialog either directly or after the review
        // request, and only that dialog's OK closes the screen.
        if (Constants.flag_experience == 1) {
            SharedPreferences pref = getSharedPreferences("app_rater", Context.MODE_PRIVATE);

            long launch_count = pref.getInt("total_launch_count", 1);
            long never_count = pref.getInt("never_count", 1);
            long rate_count = pref.getInt("rate_count", 1);

            long first_launch_date_time = pref.getLong("first_launch_date_time", 0);
            long launch_date_time = pref.getLong("launch_date_time", 0);

            requestReviewFlow();

        } else {
            showExitDialog();
        }
    }

    public void showExitDialog() {
        // Not cancelable, so back and outside taps leave it open; Cancel keeps the user on this
        // screen.
        final Dialog dialog1 = new Dialog(this);
        dialog1.setContentView(R.layout.dialog_exit);
        dialog1.setCancelable(false);

        if (!dialog1.isShowing()) {
            dialog1.show();
        }

        FrameLayout flView = dialog1.findViewById(R.id.fl_adplaceholder);

        if (Constants.IS_SHOW_ADMOB_ADS) {
            // The native ad goes into the dialog's placeholder only when ads are enabled.
            AdvertiseHandler.getInstance().loadNAtiveAds(HomeActivity.this, flView);
        }

        dialog1.findViewById(R.id.dialog_cancel)
                .setOnClickListener((new View.OnClickListener() {

                    public void onClick(View it) {
                        dialog1.dismiss();
                    }
                }));
        dialog1.findViewById(R.id.dialog_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK rebinds, broadcasts "FINISH_ACT_MAIN" to any listener, then finishAffinity
                // closes this activity and those below it in the task that share its affinity.
                bindViews();
                dialog1.dismiss();
                memberItemAdapter.setChatItem(listFackChat);
                btsMemberAdapter.setFakeChats(listMember);
                sendBroadcast(new Intent("FINISH_ACT_MAIN"));
                finishAffinity();
                HomeActivity.this.finish();
            }
        });
    }

}
