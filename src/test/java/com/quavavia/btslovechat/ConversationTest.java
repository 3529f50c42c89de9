/*
 * Drives the conversation screen the way a person reaches it: Home, then editing the contact at
 * place 4 of the member strip, then saving. That contact's messages are read under id 5 and its
 * name shows as RM. One test checks that both sides' texts and a picked picture are stored as
 * types 1, 2 and 4, shown in the list, listed on Home, and deleted by a long press. The other two
 * check that empty text is never stored and the stored avatar fills in for a missing one, and that
 * the pretend call's timer counts and stops.
 */
package com.quavavia.btslovechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavavia.btslovechat.core.database.SaveMessengerDataBaseHelper;
import com.quavavia.btslovechat.core.pojo.BTSChatMessage;
import com.quavavia.btslovechat.ui.activity.ChatCallingActivity;
import com.quavavia.btslovechat.ui.activity.ChatMessengerActivity;
import com.quavavia.btslovechat.ui.activity.HomeActivity;
import com.quavavia.btslovechat.ui.activity.RecordVideoActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class ConversationTest extends AppTest {

    private ChatMessengerActivity openConversation() {
        return openConversation(4);
    }

    /**
     * The speaker's radio button is clicked first, because sendText reads rbMe at the moment of
     * sending.
     */
    static void send(ChatMessengerActivity chat, int speaker, String text) {
        click(chat, speaker);
        MemberTest.type(chat, R.id.edt_message, text);
        click(chat, R.id.iv_send);
    }

    static List<Integer> types(int contact, SaveMessengerDataBaseHelper db) {
        List<Integer> types = new ArrayList<>();
        // Types come back in the order getMessage returns the rows.
        for (BTSChatMessage message : db.getMessage(contact)) types.add(message.getType());
        return types;
    }

    @Test
    public void bothSidesAndAPictureAreStoredShownListedOnHomeAndDeletedByALongPress() throws Exception {
        SaveMessengerDataBaseHelper db = new SaveMessengerDataBaseHelper(app);
        ChatMessengerActivity chat = openConversation();
        send(chat, R.id.rb_contact, "Hello");
        send(chat, R.id.rb_me, "Hi RM");
        click(chat, R.id.iv_gallery);
        // Grants storage access and lets Dexter's screen report back, which starts the picker.
        grantAndAnswerPermissions();
        Intent chooser = shadowOf(chat).getNextStartedActivityForResult().intent;
        // Answers the chooser with a PNG file's URI as if it had been picked; the result passes
        // through onActivityResult to pickerCallback.
        shadowOf(chat).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(HomeTest.picture(chat))));
        idle();

        // 1 for the contact's text, 2 for mine and 4 for my picture.
        assertEquals(List.of(1, 2, 4), types(5, db));
        assertTrue(db.getMessage(5).get(2).getUriAvatar().endsWith(".png"));
        RecyclerView list = chat.findViewById(R.id.lv_message);
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(texts(list).contains("Hi RM"));
        // The first row may be off screen; scrolling and idling binds it so its texts can be read.
        list.scrollToPosition(0);
        idle();
        assertTrue(texts(list).containsAll(List.of("RM", "Hello")));

        HomeActivity home = startHome();
        RecyclerView chats = home.findViewById(R.id.rv_messenger);
        // Skips the first text in the chat list; the next two are the contact's name and its last
        // message, the add-photo string left by the picture.
        assertEquals(List.of("RM", chat.getString(R.string.str_add_photo)), texts(chats).subList(1, 3));

        // Rebuilt from the same intent, the screen loads its three rows from the database rather
        // than from the earlier instance.
        ChatMessengerActivity reopened = Robolectric.buildActivity(ChatMessengerActivity.class, chat.getIntent()).setup().get();
        idle();
        RecyclerView again = reopened.findViewById(R.id.lv_message);
        assertEquals(3, again.getAdapter().getItemCount());
        again.scrollToPosition(0);
        idle();
        // A long press on the contact's bubble in row 0 deletes the first text, leaving types 2
        // and 4.
        again.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.incoming).performLongClick();
        idle();
        assertEquals(List.of(2, 4), types(5, db));
        assertEquals(2, again.getAdapter().getItemCount());
    }

    @Test
    public void emptyTextIsNotSentAndTheStoredAvatarStandsInForAMissingOne() {
        ChatMessengerActivity chat = openConversation();
        // The edit-then-save path sends no url, so the screen uses the avatar stored for the
        // contact.
        assertEquals(null, chat.getIntent().getStringExtra("url"));
        send(chat, R.id.rb_me, "");
        assertTrue(new SaveMessengerDataBaseHelper(app).getMessage(5).isEmpty());

        click(chat, R.id.iv_record);
        Intent record = shadowOf(chat).getNextStartedActivity();
        assertEquals(RecordVideoActivity.class.getName(), record.getComponent().getClassName());
        // The stored avatar is the drawable id written as a string.
        assertEquals(String.valueOf(R.drawable.bts_member_rm), record.getStringExtra("messenger_url"));
        assertEquals(5, record.getIntExtra("messenger_id", 0));
        assertEquals("RM", record.getStringExtra("messenger_namecontact"));
    }

    @Test
    public void aPretendCallShowsTheContactAndATimerThatItsEndButtonStops() {
        ChatMessengerActivity chat = openConversation();
        click(chat, R.id.iv_call);
        Intent call = shadowOf(chat).getNextStartedActivity();
        assertEquals(ChatCallingActivity.class.getName(), call.getComponent().getClassName());
        ChatCallingActivity calling = Robolectric.buildActivity(ChatCallingActivity.class, call).create().get();
        assertEquals("RM", ((TextView) calling.findViewById(R.id.calling_name)).getText().toString());

        TextView timer = calling.findViewById(R.id.calling_duration);
        // 125,400 ms is 2 minutes 5.4 seconds, shown as 02:05; tasks run one at a time until the
        // timer reads that, at most 100 of them.
        ShadowSystemClock.advanceBy(Duration.ofMillis(125_400));
        for (int task = 0; task < 100 && !timer.getText().toString().equals("02:05"); task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
        assertEquals("02:05", timer.getText().toString());

        click(calling, R.id.calling_btn);
        assertTrue(calling.isFinishing());
        // After the end button the timer stays at 00:00 while the clock moves on ten seconds.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(10));
        idle();
        assertEquals("00:00", timer.getText().toString());

        ActivityController<ChatCallingActivity> rotated = Robolectric.buildActivity(ChatCallingActivity.class, call).create();
        // Destroying a created call screen must leave no pending tick on its handler.
        rotated.destroy();
        assertFalse(rotated.get().handler.hasCallbacks(rotated.get().runnable));
    }
}
