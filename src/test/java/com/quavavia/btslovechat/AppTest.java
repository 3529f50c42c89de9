package com.quavavia.btslovechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.karumi.dexter.DexterActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.quavavia.btslovechat.ui.activity.ChatMessengerActivity;
import com.quavavia.btslovechat.ui.activity.EditMemberActivity;
import com.quavavia.btslovechat.ui.activity.HomeActivity;
import com.quavavia.btslovechat.ui.utils.Constants;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Helpers that drive the app as a person would: the launcher intent, clicks, and the screens that
 * the app starts, each built from the intent that started it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected Application app;
    /** The screen that next built last, for pausing, resuming or destroying it. */
    protected static ActivityController<? extends Activity> lastScreen;

    @Before
    public void resetSession() {
        app = RuntimeEnvironment.getApplication();
        Constants.flag_experience = 0;
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected HomeActivity startHome() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, launch).setup().get();
        idle();
        return home;
    }

    /** Builds the screen that from started last, after checking that it is of the given class. */
    protected static <T extends Activity> T next(Activity from, Class<T> screen) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        lastScreen = controller;
        idle();
        return controller.get();
    }

    /** Lets two seconds pass, so that the screens' one-second tap guards let the next tap through. */
    protected static void later() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Waits for work that other threads (Glide, filters) hand back to the main thread. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int tries = 0; tries < 100 && !condition.getAsBoolean(); tries++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Taps the avatar of the contact at this place in Home's member strip. */
    protected EditMemberActivity openEdit(int place) {
        HomeActivity home = startHome();
        later();
        RecyclerView strip = home.findViewById(R.id.rv_bts_members);
        strip.scrollToPosition(place);
        idle();
        strip.findViewHolderForAdapterPosition(place).itemView.findViewById(R.id.iv_item_user).performClick();
        idle();
        return next(home, EditMemberActivity.class);
    }

    /** Opens a contact's conversation the way a person first reaches it: edit, then save. */
    protected ChatMessengerActivity openConversation(int place) {
        EditMemberActivity edit = openEdit(place);
        later();
        click(edit, R.id.tv_create);
        return next(edit, ChatMessengerActivity.class);
    }

    protected static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    protected static void clickInDialog(int id) {
        latestDialog().findViewById(id).performClick();
        idle();
    }

    /** Grants the storage permissions and lets Dexter's request screen answer the listener. */
    protected void grantAndAnswerPermissions(String... more) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (more.length > 0) shadowOf(app).grantPermissions(more);
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(DexterActivity.class.getName(), request.getComponent().getClassName());
        Robolectric.buildActivity(DexterActivity.class, request).setup();
        idle();
    }

    protected static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return texts;
        if (view instanceof TextView) texts.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int index = 0; index < ((ViewGroup) view).getChildCount(); index++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(index)));
            }
        }
        return texts;
    }
}
