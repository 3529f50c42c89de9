/*
 * Shows a calling screen that reads a picture path and a name from the launching Intent, picks a
 * profile image and runs an mm:ss elapsed-time counter. onCreate records StartTime and posts
 * runnable on handler. runnable recomputes the elapsed time from SystemClock.uptimeMillis and
 * reposts itself, so it keeps running on the main looper until onStopHandler removes it.
 * onStopHandler resets the counters and the text, and runs from both onBackPressed and onDestroy.
 * Both on-screen controls route to onBackPressed.
 */
package com.quavavia.btslovechat.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import androidx.appcompat.app.AppCompatActivity;

import com.quavavia.btslovechat.R;
import com.bumptech.glide.Glide;

import java.io.File;

public class ChatCallingActivity extends AppCompatActivity {
    public Handler handler;
    /**
     * StartTime is the uptime when counting began. TimeBuff is added to each reading but is only
     * ever 0, so UpdateTime equals MillisecondTime.
     */
    public long MillisecondTime, StartTime, TimeBuff, UpdateTime = 0L;
    public int Seconds, Minutes, MilliSeconds;
    private TextView calling_name;
    private CardView card_calling_btn;
    private FrameLayout frameLayout;
    private ImageView imgDownarrow;
    private ImageView img_profile_view;
    private Intent intent_from_messenger;
    public TextView txt_calling_duration;

    /**
     * Must run after setContentView, since findViewById searches the inflated layout and returns
     * null before it.
     */
    private void initViews() {
        this.img_profile_view = findViewById(R.id.profile_view);
        this.calling_name = findViewById(R.id.calling_name);
        this.txt_calling_duration = findViewById(R.id.calling_duration);
        this.card_calling_btn = findViewById(R.id.calling_btn);
        this.imgDownarrow = findViewById(R.id.downarrow);
        this.frameLayout = findViewById(R.id.ad_view_container);

    }

    /**
     * The null check covers a call made before onCreate has assigned the handler; removeCallbacks
     * drops any pending post of runnable, which ends the repeating loop.
     */
    public void onStopHandler() {
        this.MillisecondTime = 0;
        this.StartTime = 0;
        this.TimeBuff = 0;
        this.UpdateTime = 0;
        this.Seconds = 0;
        this.Minutes = 0;
        this.MilliSeconds = 0;
        // Puts back the str_calling_numbers text in place of the last mm:ss value.
        this.txt_calling_duration.setText(getResources().getString(R.string.str_calling_numbers));
        if (this.handler != null) {
            this.handler.removeCallbacks(this.runnable);
        }
    }

    public final Runnable runnable = new Runnable() {
        public void run() {
            // Example: StartTime 10000 and uptime 135500 give MillisecondTime 125500 and
            // UpdateTime 125500, so Seconds is 125, Minutes is 2, and Seconds becomes 5 after the
            // modulo, shown as "02:05".
            MillisecondTime = SystemClock.uptimeMillis() - StartTime;
            UpdateTime = TimeBuff + MillisecondTime;
            Seconds = (int) (UpdateTime / 1000);
            Minutes = Seconds / 60;
            // Taken modulo 60 only after Minutes has been derived from the full second count.
            Seconds %= 60;
            MilliSeconds = (int) (UpdateTime % 1000);
            txt_calling_duration.setText("" + String.format("%02d", Minutes) +
                    ":" + String.format("%02d", Seconds)
            );
            // A zero delay queues the next run behind pending main-thread work, so the text
            // refreshes as often as the looper allows, and only removeCallbacks stops it.
            handler.postDelayed(this, 0);
        }
    };


    /**
     * super.onBackPressed finishes the screen; onStopHandler then removes the pending runnable so
     * it stops updating the view.
     */
    public void onBackPressed() {
        super.onBackPressed();
        onStopHandler();
    }

    // A screen destroyed without back, as on rotation, stops the runnable too.
    public void onDestroy() {
        super.onDestroy();
        onStopHandler();
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_calling);
        // Clearing translucency and enabling system bar backgrounds lets the window draw its own
        // status bar, and the light-status-bar flag switches its icons to dark.
        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        this.intent_from_messenger = getIntent();
        initViews();

        // new Handler() binds to the calling thread's Looper, the main thread here, so runnable
        // updates views on the UI thread.
        this.handler = new Handler();

        // With no extras, the name and picture stay as the layout defines them.
        if (intent_from_messenger.getExtras() != null) {
            if (intent_from_messenger.hasExtra("calling_url")) {
                String getimg = intent_from_messenger.getStringExtra("calling_url");
                String getName = intent_from_messenger.getStringExtra("calling_name");
                // A value containing .jpg, .png or .jpeg is treated as a local file path and
                // loaded through Glide; any other value falls to the resource and name checks
                // below.
                if (getimg != null && (getimg.contains(".jpg") || getimg.contains(".png") || getimg.contains(".jpeg"))) {
                    Glide.with(ChatCallingActivity.this).load(Uri.fromFile(new File(getimg))).into(img_profile_view);
                } else {

                    if (img_profile_view != null && getimg != null && getName != null) {
                        // Compares against the decimal string of the ic_user_default resource id,
                        // which takes priority over every name match; a name that matches none of
                        // the branches leaves the layout's image.
                        if (getimg.equals(String.valueOf(R.drawable.ic_user_default).trim())) {
                            img_profile_view.setImageResource(R.drawable.ic_user_default);
                        } else if (getName.equals("Ishi")) {
                            img_profile_view.setImageResource(R.drawable.ic_temp_1_bts_member);

                        } else if (getName.equals("Jack")) {
                            img_profile_view.setImageResource(R.drawable.ic_temp_2_bts_member);

                        } else if (getName.equals("Isabella")) {
                            img_profile_view.setImageResource(R.drawable.ic_temp_3_bts_member);

                        } else if (getName.equals("Daniel")) {
                            img_profile_view.setImageResource(R.drawable.ic_temp_4_bts_member);

                        } else if (getName.equals("Michael")) {
                            img_profile_view.setImageResource(R.drawable.ic_temp_bts_member);

                        } else if (getName.equals("Jin")) {
                            img_profile_view.setImageResource(R.drawable.bts_member_jin);

                        } else if (getName.equals("Jhope")) {
                            img_profile_view.setImageResource(R.drawable.bts_member_jhope);

                        } else if (getName.equals("Jaimin")) {
                            img_profile_view.setImageResource(R.drawable.bts_member_jaimin);

                        } else if (getName.equals("Jungokook")) {
                            img_profile_view.setImageResource(R.drawable.bts_member_jungkook);

                        } else if (getName.equals("RM")) {
                            img_profile_view.setImageResource(R.drawable.bts_member_rm);

                        } else if (getName.equals("Suga")) {
                            img_profile_view.setImageResource(R.drawable.bts_member_suga);

                        } else if (getName.equals("V")) {
                            img_profile_view.setImageResource(R.drawable.bts_member_v);

                        }
                    }

                }
            }
            // Checked separately from calling_url, so a name arriving without a picture is still
            // shown.
            if (intent_from_messenger.hasExtra("calling_name")) {
                this.calling_name.setText(intent_from_messenger.getStringExtra("calling_name"));
            }
        }

        // Routing through onBackPressed means closing by either control also stops the timer.
        this.card_calling_btn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        this.imgDownarrow.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // StartTime is taken just before the first post, so the first tick shows about 00:00.
        this.StartTime = SystemClock.uptimeMillis();
        this.handler.postDelayed(this.runnable, 0);
    }
}
