/*
 * Covers creating, editing and deleting a contact through the member screens. Each case checks the
 * rows the database helpers hold afterwards and the screen the action leads to. Every test reaches
 * its screen from a started home screen, so the seven seeded contacts are present and a new
 * contact lands at list index 7. A successful save also sets Constants.flag_experience to 1.
 */
package com.quavavia.btslovechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.RadioButton;

import com.quavavia.btslovechat.core.database.DatabaseHelper;
import com.quavavia.btslovechat.core.database.SaveMessengerDataBaseHelper;
import com.quavavia.btslovechat.core.pojo.FakeChatPOJO;
import com.quavavia.btslovechat.ui.activity.ChatMessengerActivity;
import com.quavavia.btslovechat.ui.activity.CreateMemberActivity;
import com.quavavia.btslovechat.ui.activity.EditMemberActivity;
import com.quavavia.btslovechat.ui.activity.HomeActivity;
import com.quavavia.btslovechat.ui.utils.Constants;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

public class MemberTest extends AppTest {

    /**
     * Home must be started first so the contacts are seeded before the create screen opens.
     */
    private CreateMemberActivity openCreate() {
        HomeActivity home = startHome();
        later();
        click(home, R.id.bt_create);
        return next(home, CreateMemberActivity.class);
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void aCreatedContactIsStoredWithItsPictureAndStatusAndItsConversationOpens() throws Exception {
        CreateMemberActivity create = openCreate();
        click(create, R.id.iv_user_select);
        // The picker intent is only sent after permissions are answered, and the red PNG from the
        // home tests is handed back as the picked picture.
        grantAndAnswerPermissions();
        Intent chooser = shadowOf(create).getNextStartedActivityForResult().intent;
        shadowOf(create).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(HomeTest.picture(create))));
        type(create, R.id.edt_enter_name, "Nora");
        click(create, R.id.status_offline);
        later();
        // Create stores the contact, finishes this screen and opens the new contact's
        // conversation.
        click(create, R.id.tv_create);

        List<FakeChatPOJO> contacts = new DatabaseHelper(app).getAllItemFakeChat();
        // The new contact is the last row of the full list.
        FakeChatPOJO nora = contacts.get(contacts.size() - 1);
        assertEquals("Nora", nora.getContact());
        assertEquals("Offline", nora.getStatus());
        assertTrue(nora.getAvatar().endsWith(".png"));
        // A new contact has no message yet.
        assertNull(nora.getMessenger());
        assertEquals(1, Constants.flag_experience);
        assertTrue(create.isFinishing());
        ChatMessengerActivity chat = next(create, ChatMessengerActivity.class);
        // The conversation is opened by the contact's id, passed as the "id" extra.
        assertEquals(nora.getId(), chat.getIntent().getIntExtra("id", 0));
        assertTrue(texts(chat.getWindow().getDecorView()).contains("Nora"));
    }

    @Test
    public void createNeedsANameAndACustomStatusText() {
        CreateMemberActivity create = openCreate();
        later();
        // With no name typed, create is refused before any status check.
        click(create, R.id.tv_create);
        assertEquals("Name should not be empty!", ShadowToast.getTextOfLatestToast());

        type(create, R.id.edt_enter_name, "Nora");
        click(create, R.id.status_custom);
        later();
        click(create, R.id.tv_create);
        assertEquals("Status should not be empty!", ShadowToast.getTextOfLatestToast());
        // Both refusals leave the table at the seven seeded contacts.
        assertEquals(7, new DatabaseHelper(app).getDataCount());

        type(create, R.id.edt_custom_status, "At the gym");
        later();
        click(create, R.id.tv_create);
        List<FakeChatPOJO> contacts = new DatabaseHelper(app).getAllItemFakeChat();
        // Index 7 is the eighth row, the new contact; with no picture picked, its avatar is the
        // default drawable id as a string.
        assertEquals("At the gym", contacts.get(7).getStatus());
        assertEquals(String.valueOf(R.drawable.ic_user_default), contacts.get(7).getAvatar());
    }

    @Test
    public void anEditedContactAndItsMessagesAreSavedAndItsConversationOpens() {
        DatabaseHelper db = new DatabaseHelper(app);
        startHome();
        // Contact id 2 gets a message so the save can be seen rewriting that conversation's
        // avatar.
        HomeTest.converse(db, 2, "Hi Jhope");
        // Edit index 1 is the second seeded contact, id 2, and the form opens filled with its name
        // and the online status.
        EditMemberActivity edit = openEdit(1);
        assertEquals("Jhope", ((EditText) edit.findViewById(R.id.edt_enter_name)).getText().toString());
        assertTrue(((RadioButton) edit.findViewById(R.id.status_onine)).isChecked());

        type(edit, R.id.edt_enter_name, "J-Hope");
        click(edit, R.id.status_custom);
        type(edit, R.id.edt_custom_status, "On stage");
        // Pausing and resuming must keep the typed name and leave exactly one receiver for the
        // name-clearing broadcast, not one for each resume.
        lastScreen.pause().resume();
        assertEquals("J-Hope", ((EditText) edit.findViewById(R.id.edt_enter_name)).getText().toString());
        assertEquals(1, shadowOf(app).getReceiversForIntent(new Intent("DELETE_ENTER_NAME")).size());
        later();
        click(edit, R.id.tv_create);

        FakeChatPOJO saved = db.getAllItemFakeChat().get(1);
        assertEquals("J-Hope", saved.getContact());
        assertEquals("On stage", saved.getStatus());
        // The avatar is kept and is copied onto the messages of conversation 2.
        assertEquals(String.valueOf(R.drawable.bts_member_jhope), saved.getAvatar());
        assertEquals(saved.getAvatar(), new SaveMessengerDataBaseHelper(app).getMessage(2).get(0).getUriAvatar());
        assertEquals(1, Constants.flag_experience);
        ChatMessengerActivity chat = next(edit, ChatMessengerActivity.class);
        assertTrue(texts(chat.getWindow().getDecorView()).contains("J-Hope"));
    }

    @Test
    public void editKeepsTheSameChecks() {
        EditMemberActivity edit = openEdit(0);
        type(edit, R.id.edt_enter_name, "");
        later();
        click(edit, R.id.tv_create);
        assertEquals("Name should not be empty!", ShadowToast.getTextOfLatestToast());

        type(edit, R.id.edt_enter_name, "Jin");
        click(edit, R.id.status_custom);
        later();
        click(edit, R.id.tv_create);
        assertEquals("Status should not be empty!", ShadowToast.getTextOfLatestToast());
        // The refused save leaves the stored status as it was.
        assertEquals("Online", new DatabaseHelper(app).getAllItemFakeChat().get(0).getStatus());
    }

    @Test
    public void aDeletedContactLosesItsMessagesAndHomeOpens() {
        DatabaseHelper db = new DatabaseHelper(app);
        startHome();
        // The last seeded contact, id 7, gets a message so the delete can be seen clearing it.
        HomeTest.converse(db, 7, "Hi V");
        EditMemberActivity edit = openEdit(6);
        later();
        click(edit, R.id.deletebtn);
        clickInDialog(R.id.dialog_ok);

        // Only the first six seeded contacts remain, in their order, and conversation 7 has no
        // messages left.
        assertEquals(HomeTest.SEEDED.subList(0, 6), HomeTest.contacts(db));
        assertTrue(new SaveMessengerDataBaseHelper(app).getMessage(7).isEmpty());
        assertTrue(edit.isFinishing());
        // Delete finishes the edit screen and opens home.
        next(edit, HomeActivity.class);
    }
}
