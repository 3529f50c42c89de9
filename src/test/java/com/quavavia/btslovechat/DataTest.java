/*
 * Exercises the two database helpers and four list adapters directly, without starting any screen.
 * Contacts and messages are written through one helper instance and read back through its query
 * methods, so the asserted ids and counts assume the tables start empty. The adapters are bound
 * against a themed context and a bare parent view. The checks then read the visibility or the
 * drawable resource of named views inside each bound row.
 */
package com.quavavia.btslovechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavavia.btslovechat.core.database.DatabaseHelper;
import com.quavavia.btslovechat.core.database.SaveMessengerDataBaseHelper;
import com.quavavia.btslovechat.core.pojo.BTSChatMessage;
import com.quavavia.btslovechat.core.pojo.FakeChatPOJO;
import com.quavavia.btslovechat.ui.adapter.BTSmemberAdapter;
import com.quavavia.btslovechat.ui.adapter.ChatAdapter;
import com.quavavia.btslovechat.ui.adapter.MemberItemAdapter;
import com.quavavia.btslovechat.ui.adapter.VideoRecordChatConversionAdapter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The rules the jobs rest on: what the two database helpers write and read, and the chat grouping. */
public class DataTest extends AppTest {

    /**
     * Renders each chat as contact:message, so one list comparison checks both which rows come
     * back and their order.
     */
    private static List<String> contactsOf(List<FakeChatPOJO> chats) {
        List<String> names = new ArrayList<>();
        for (FakeChatPOJO chat : chats) names.add(chat.getContact() + ":" + chat.getMessenger());
        return names;
    }

    @Test
    public void contactsAreWrittenFilteredOrderedCountedUpdatedAndDeleted() {
        // The test expects ids 1, 2 and 3 in insertion order, and the id and position lookups
        // below rely on that.
        DatabaseHelper db = new DatabaseHelper(app);
        // A null message marks a contact with no conversation yet: getDataCount still counts it,
        // but the with-message query and count leave it out.
        db.insertNote(new FakeChatPOJO("11", "Ann", null, "09:00 AM", "Online"));
        db.insertNote(new FakeChatPOJO("22", "Bob", "Hi", "09:00 AM", "Offline"));
        db.insertNote(new FakeChatPOJO("/a.png", "Cid", "Yo", "11:00 AM", "Busy"));

        // Index 2 of the full list is the third insert, so the full list keeps insertion order and
        // every constructor field comes back unchanged.
        FakeChatPOJO cid = db.getAllItemFakeChat().get(2);
        assertEquals(List.of(3, "/a.png", "Cid", "Yo", "11:00 AM", "Busy"),
                List.of(cid.getId(), cid.getAvatar(), cid.getContact(), cid.getMessenger(), cid.getDate(), cid.getStatus()));
        // Only rows with a message come back, later date first: the 11:00 AM row comes before the
        // 09:00 AM row although it was inserted last.
        assertEquals(List.of("Cid:Yo", "Bob:Hi"), contactsOf(db.getAllItemFakeChatWithMsgId()));
        assertEquals(3, db.getDataCount());
        assertEquals(2, db.getDataCountWITHMSG());
        // getFakeChat looks up by id, not by list index: id 2 is the second insert, whose avatar
        // is "22".
        assertEquals("22", db.getFakeChat(2).getAvatar());

        // Updating id 1 in place with a message and a 12:00 PM date moves it into the with-message
        // list, at its front.
        db.updateData(new FakeChatPOJO(1, "11", "Ann", "Hey", "12:00 PM", "Online"));
        assertEquals(List.of("Ann:Hey", "Cid:Yo", "Bob:Hi"), contactsOf(db.getAllItemFakeChatWithMsgId()));
        // Deleting id 2 removes the second contact from the full list, and the other two keep
        // their order.
        db.deleteData(2);
        assertEquals(List.of("Ann:Hey", "Cid:Yo"), contactsOf(db.getAllItemFakeChat()));
    }

    @Test
    public void messagesAreWrittenPerConversationAndDeletedByIdOrConversation() {
        // The first constructor argument is the conversation number; conversations 1 and 2 stay
        // apart in every query below except getDataCount.
        SaveMessengerDataBaseHelper db = new SaveMessengerDataBaseHelper(app);
        db.insertChat(new BTSChatMessage(1, "Hello", "false", "av", 7, 1, "09:00 AM"));
        // An image row keeps the picture path as its avatar and stores no body, so null is
        // expected where "ignored" was passed.
        db.insertImage(new BTSChatMessage(1, "ignored", "true", "/p.png", 8, 4, "09:01 AM"));
        db.insertChat(new BTSChatMessage(2, "Other", "true", "av2", 9, 2, "09:02 AM"));

        // Conversation 1 comes back in insertion order: the text first, then the image.
        List<BTSChatMessage> first = db.getMessage(1);
        BTSChatMessage text = first.get(0);
        assertEquals(List.of(1, 1, "Hello", "false", "av", 7, 1, "09:00 AM"), List.of(text.getId(), text.getPosition(),
                text.getBody(), text.getIsMe(), text.getUriAvatar(), text.getColor(), text.getType(), text.getDate()));
        assertNull(text.getSticker());
        assertNull(first.get(1).getBody());
        assertEquals("/p.png", first.get(1).getUriAvatar());
        // getDataCount counts messages across all conversations, so it gives 3 rather than 2.
        assertEquals(3, db.getDataCount());

        // The last row of conversation 1 is the image, so its body is null; a conversation with no
        // rows gives null rather than an empty message.
        BTSChatMessage last = db.getLastPositionChat(1);
        assertEquals(List.of(1, "true", "09:01 AM"), List.of(last.getPosition(), last.getIsMe(), last.getDate()));
        assertNull(last.getBody());
        assertNull(db.getLastPositionChat(3));

        // updateChat rewrites the avatar of conversation 1's messages and leaves conversation 2
        // untouched.
        db.updateChat(new BTSChatMessage(1, "new"), 1);
        assertEquals("new", db.getMessage(1).get(0).getUriAvatar());
        assertEquals("av2", db.getMessage(2).get(0).getUriAvatar());

        // deleteItemFake removes one message by its own id, whereas deleteAll clears a whole
        // conversation number.
        db.deleteItemFake(text.getId());
        assertEquals(1, db.getMessage(1).size());
        db.deleteAll(1);
        assertEquals(0, db.getMessage(1).size());
        assertEquals(1, db.getMessage(2).size());
    }

    @Test
    public void bothChatAdaptersShowNameAndAvatarOnTheOpeningBubbleOfEachIncomingRun() {
        // The type 2 rows at positions 1 and 5 split the list, so runs of type 1 rows begin at 0,
        // 2 and 6.
        int[] types = {1, 2, 1, 1, 1, 2, 1, 1};
        ArrayList<BTSChatMessage> messages = new ArrayList<>();
        for (int type : types) messages.add(new BTSChatMessage(1, "text", "false", "x", 0, type, "09:00 AM"));
        ContextThemeWrapper context = new ContextThemeWrapper(app, R.style.AppTheme);
        FrameLayout parent = new FrameLayout(context);
        List<RecyclerView.Adapter<? extends RecyclerView.ViewHolder>> adapters = List.of(
                new ChatAdapter(messages, context, "x", null, "Jin"),
                new VideoRecordChatConversionAdapter(context, messages, "Jin", "x"));
        for (RecyclerView.Adapter<? extends RecyclerView.ViewHolder> adapter : adapters) {
            StringBuilder shown = new StringBuilder();
            // Only the type 1 positions are checked, and each gets a fresh holder so nothing
            // carries over from an earlier bind.
            for (int position : new int[]{0, 2, 3, 4, 6, 7}) {
                if (position > 0) shown.append("|");
                shown.append(bind(adapter, parent, position));
            }
            // A run opener shows both name and avatar (V V); a follower hides the name with GONE
            // and the avatar with INVISIBLE (G I), so the avatar's space stays.
            assertEquals("V V|V V|G I|G I|V V|G I", shown.toString());
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void bothChatAdaptersPutTheSenderAvatarOnAnIncomingPictureRow() {
        ArrayList<BTSChatMessage> messages = new ArrayList<>();
        // A type 3 row with a null body and a picture path stands for an incoming picture.
        messages.add(new BTSChatMessage(1, null, "false", "/pictures/stage.png", 0, 3, "09:00 AM"));
        ContextThemeWrapper context = new ContextThemeWrapper(app, R.style.AppTheme);
        FrameLayout parent = new FrameLayout(context);
        for (RecyclerView.Adapter adapter : List.of(new ChatAdapter(messages, context, "x", null, "Jin"),
                new VideoRecordChatConversionAdapter(context, messages, "Jin", "x"))) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            adapter.onBindViewHolder(holder, 0);
            ImageView avatar = holder.itemView.findViewById(R.id.incomingimg_user_img);
            // The expected avatar is the member drawable for the name given to the adapter, not
            // the picture path stored on the message.
            assertEquals(R.drawable.bts_member_jin, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aContactWithoutAPictureOfItsOwnShowsTheDefaultInAReusedRowOfBothContactLists() {
        ArrayList<FakeChatPOJO> chats = new ArrayList<>();
        // Both contacts point at the same member drawable id, but the second contact's name only
        // begins like the seeded one.
        chats.add(new FakeChatPOJO(1, String.valueOf(R.drawable.bts_member_jin), "Jin", "Hi", "09:00 AM", "Online"));
        chats.add(new FakeChatPOJO(2, String.valueOf(R.drawable.bts_member_jin), "Jinny", "Hi", "09:00 AM", "Online"));
        ContextThemeWrapper context = new ContextThemeWrapper(app, R.style.AppTheme);
        FrameLayout parent = new FrameLayout(context);
        for (RecyclerView.Adapter adapter : List.of(new MemberItemAdapter(context, chats), new BTSmemberAdapter(context, chats))) {
            RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
            // Binding position 0 and then 1 on one holder mimics a recycled row, so the check also
            // proves the first avatar is replaced rather than left behind.
            adapter.onBindViewHolder(holder, 0);
            adapter.onBindViewHolder(holder, 1);
            ImageView avatar = holder.itemView.findViewById(R.id.iv_item_user);
            assertEquals(R.drawable.ic_user_default, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        }
    }

    @SuppressWarnings("unchecked")
    private static String bind(RecyclerView.Adapter adapter, FrameLayout parent, int position) {
        // View type 0 is always passed, so the row checked is the one the adapter builds for type
        // 0, whatever the message type.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, position);
        return letter(holder.itemView.findViewById(R.id.incoming_username)) + " " + letter(holder.itemView.findViewById(R.id.incoming_user_img));
    }

    private static String letter(View view) {
        return view.getVisibility() == View.VISIBLE ? "V" : view.getVisibility() == View.GONE ? "G" : "I";
    }
}
