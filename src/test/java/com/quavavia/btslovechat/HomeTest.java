/*
 * Drives the home screen end to end under Robolectric. Each test starts the screen, reads its
 * views and popups through the shadow application, and follows intents into the next activity.
 * Conversations are set up with converse, which writes a message and the matching contact update
 * straight into the two database helpers; the home screen is then started again so its lists
 * reload. The static helpers are shared with the member tests, which rely on the seven seeded
 * contacts in SEEDED order.
 */
package com.quavavia.btslovechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.quavavia.btslovechat.core.database.DatabaseHelper;
import com.quavavia.btslovechat.core.database.SaveMessengerDataBaseHelper;
import com.quavavia.btslovechat.core.pojo.BTSChatMessage;
import com.quavavia.btslovechat.core.pojo.FakeChatPOJO;
import com.quavavia.btslovechat.ui.activity.ChatMessengerActivity;
import com.quavavia.btslovechat.ui.activity.CreateMemberActivity;
import com.quavavia.btslovechat.ui.activity.HomeActivity;
import com.quavavia.btslovechat.ui.activity.SettingActivity;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

public class HomeTest extends AppTest {
    /**
     * The order in which the first start writes the contacts; a contact's id is its index here
     * plus one.
     */
    static final List<String> SEEDED = Arrays.asList("Jin", "Jhope", "Jaimin", "Jungokook", "RM", "Suga", "V");

    static List<String> contacts(DatabaseHelper db) {
        List<String> names = new ArrayList<>();
        for (FakeChatPOJO chat : db.getAllItemFakeChat()) names.add(chat.getContact());
        return names;
    }

    /** Gives a contact a message the way the conversation screen does. */
    static void converse(DatabaseHelper db, int id, String text) {
        // The message goes into conversation number id, the same number as the contact's id.
        new SaveMessengerDataBaseHelper(db.c).insertChat(new BTSChatMessage(id, text, "false", "x", 0, 1, "10:00 AM"));
        // Index id - 1 is only right while the contacts keep ids 1 to 7 in order, as they do after
        // seeding with nothing deleted.
        FakeChatPOJO chat = db.getAllItemFakeChat().get(id - 1);
        // Copying the message and time onto the contact is what puts it into the home chat list.
        db.updateData(new FakeChatPOJO(id, chat.getAvatar(), chat.getContact(), text, "10:00 AM", chat.getStatus()));
    }

    static File picture(Activity activity) throws Exception {
        File file = new File(activity.getCacheDir(), "picked.png");
        // A 4 by 3 image filled with pure red, so any scaled copy still shows red at its centre.
        BufferedImage image = new BufferedImage(4, 3, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 4; x++) for (int y = 0; y < 3; y++) image.setRGB(x, y, 0xFF0000);
        // Written as a PNG into the activity's cache, so a file Uri to it can be handed back as a
        // picker result.
        ImageIO.write(image, "png", file);
        return file;
    }

    @Test
    public void firstStartSeedsTheSevenContactsOnceAndShowsTheDefaultLayout() {
        HomeActivity home = startHome();
        RecyclerView strip = home.findViewById(R.id.rv_bts_members);
        // The strip holds seven members on first start, one for each seeded contact.
        assertEquals(7, strip.getAdapter().getItemCount());
        assertEquals(SEEDED, contacts(new DatabaseHelper(home)));
        assertTrue(texts(strip).contains("Jin"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.layDefault).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.laySearch).getVisibility());
        // The first start also shows a tooltip popup carrying the edit hint.
        PopupWindow tooltip = shadowOf(app).getLatestPopupWindow();
        assertTrue(tooltip.isShowing());
        assertEquals(List.of("Tap to you can edit, delete or add new BTS members"), texts(tooltip.getContentView()));

        // A second start must neither add the contacts again nor show a new tooltip; assertSame
        // checks the second point by finding the same popup still latest.
        startHome();
        assertEquals(SEEDED, contacts(new DatabaseHelper(home)));
        assertSame(tooltip, shadowOf(app).getLatestPopupWindow());
    }

    @Test
    public void theProfileNameIsEditedKeptAndNeverEmpty() {
        HomeActivity home = startHome();
        later();
        click(home, R.id.headertext);
        EditText name = latestDialog().findViewById(R.id.edit_name_label);
        // The name field starts at the default text before any edit.
        assertEquals("My Name", name.getText().toString());
        name.setText("Ana");
        clickInDialog(R.id.dialog_ok);
        assertEquals("Ana", ((TextView) home.findViewById(R.id.headertext)).getText().toString());

        later();
        click(home, R.id.headertext);
        ((EditText) latestDialog().findViewById(R.id.edit_name_label)).setText("");
        clickInDialog(R.id.dialog_ok);
        // An empty name is refused with the validation toast, and the dialog stays open.
        assertEquals(home.getString(R.string.str_name_validation), ShadowToast.getTextOfLatestToast());
        assertTrue(latestDialog().isShowing());

        // A fresh start shows the stored name, so the name outlives the activity.
        HomeActivity restarted = startHome();
        assertEquals("Ana", ((TextView) restarted.findViewById(R.id.headertext)).getText().toString());
    }

    /**
     * Native graphics mode gives decoded bitmaps real pixels, which the colour check at the end
     * needs.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedProfilePictureShowsInBothProfileViewsAndIsKept() throws Exception {
        HomeActivity home = startHome();
        ImageView header = home.findViewById(R.id.listitem_profilepic);
        ImageView search = home.findViewById(R.id.imgSearchProfilepic);
        // Both views already hold a drawable, and these are kept so the wait below can tell a
        // replaced drawable from the old one.
        waitFor(() -> header.getDrawable() != null && search.getDrawable() != null);
        Drawable headerBefore = header.getDrawable();
        Drawable searchBefore = search.getDrawable();

        click(home, R.id.listitem_profilepic);
        // The content chooser is only started after the permission prompt is answered.
        grantAndAnswerPermissions();
        Intent chooser = shadowOf(home).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, chooser.getAction());
        assertEquals("image/*", chooser.getType());

        // Hands the red PNG back as the picked content; both the header and the search profile
        // view must then show a new drawable.
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture(home))));
        waitFor(() -> header.getDrawable() != null && header.getDrawable() != headerBefore
                && search.getDrawable() != null && search.getDrawable() != searchBefore);

        // A result without data cannot be loaded, so it shows an error text and the picture stays
        // as it was.
        shadowOf(home).receiveResult(chooser, Activity.RESULT_OK, new Intent());
        idle();
        assertTrue(texts(home.getWindow().getDecorView()).contains("Failed to load image"));

        HomeActivity restarted = startHome();
        for (int id : new int[] {R.id.listitem_profilepic, R.id.imgSearchProfilepic}) {
            ImageView view = restarted.findViewById(id);
            waitFor(() -> view.getDrawable() != null);
            Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
            // Reads the centre pixel of the shown bitmap; the loose bounds allow for scaling or
            // recompression of the red.
            int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
            assertTrue(Color.red(pixel) > 240 && Color.green(pixel) < 16 && Color.blue(pixel) < 16);
        }
    }

    @Test
    public void theMenuRatesInvitesAndOpensThePrivacyPolicy() {
        HomeActivity home = startHome();
        // Expected data for each menu item; index 1 goes unused because the invite item is checked
        // through its chooser instead.
        String[] expected = {"market://details?id=com.quavavia.btslovechat", null, "https://privacy-policy.example/privacy-policy.html"};
        for (int item = 0; item < 3; item++) {
            click(home, R.id.iv_more);
            // Items are clicked by position in the list found inside the popup: 0 rate, 1 invite,
            // 2 privacy policy.
            findList(shadowOf(app).getLatestPopupWindow().getContentView()).performItemClick(null, item, item);
            idle();
            // Rating first asks in a dialog, and only its OK starts the store intent.
            if (item == 0) {
                clickInDialog(R.id.dialog_ok);
            }
            Intent started = shadowOf(home).getNextStartedActivity();
            if (item == 1) {
                assertEquals(Intent.ACTION_CHOOSER, started.getAction());
                // The share intent wrapped by the chooser must carry the store link in its text.
                Intent share = started.getParcelableExtra(Intent.EXTRA_INTENT);
                assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("details?id=com.quavavia.btslovechat"));
            } else {
                assertEquals(Intent.ACTION_VIEW, started.getAction());
                assertEquals(expected[item], started.getDataString());
            }
        }
    }

    /**
     * Depth-first search for the first ListView under a view, returning null if there is none,
     * since the popup's content view need not be the list itself.
     */
    static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof android.view.ViewGroup) {
            for (int index = 0; index < ((android.view.ViewGroup) view).getChildCount(); index++) {
                ListView list = findList(((android.view.ViewGroup) view).getChildAt(index));
                if (list != null) return list;
            }
        }
        return null;
    }

    @Test
    public void searchKeepsTheChatsWhoseNameHoldsTheTextAndOpensTheTappedOne() throws Exception {
        DatabaseHelper db = new DatabaseHelper(app);
        HomeActivity home = startHome();
        // Three of the seven contacts get a conversation after the first start has seeded them.
        converse(db, 1, "Hi Jin");
        converse(db, 2, "Hi Jhope");
        converse(db, 5, "Hi RM");
        // Starting again reloads the chat list, which then holds only the three contacts with a
        // message.
        home = startHome();
        RecyclerView chats = home.findViewById(R.id.rv_messenger);
        EditText search = home.findViewById(R.id.edit_search);
        assertEquals(3, chats.getAdapter().getItemCount());

        // The search ignores case: each query keeps one chat, clearing the text brings all three
        // back, and each wait lasts until the count settles.
        search.setText("jH");
        waitFor(() -> chats.getAdapter().getItemCount() == 1);
        search.setText("");
        waitFor(() -> chats.getAdapter().getItemCount() == 3);
        search.setText("rm");
        waitFor(() -> chats.getAdapter().getItemCount() == 1);
        idle();

        // The click goes to the view holding the contact text, and the chat it opens must be the
        // only one the filter left.
        later();
        ((View) chats.getChildAt(0).findViewById(R.id.tv_contact).getParent()).performClick();
        idle();
        ChatMessengerActivity chat = next(home, ChatMessengerActivity.class);
        assertEquals("RM", ((TextView) chat.findViewById(R.id.tv_username)).getText().toString());
    }

    @Test
    public void aSwipedConversationLeavesTheListOnceConfirmed() {
        DatabaseHelper db = new DatabaseHelper(app);
        startHome();
        converse(db, 1, "Hi Jin");
        HomeActivity home = startHome();
        RecyclerView chats = home.findViewById(R.id.rv_messenger);

        // The swipe callback is called directly rather than through a touch gesture, and it must
        // ask for confirmation before removing anything.
        home.simpleItemTouchCallback.onSwiped(chats.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        assertEquals(home.getString(R.string.str_dialog_delete_listconvo),
                ((TextView) latestDialog().findViewById(R.id.dialog_headertext)).getText().toString());
        // Cancel leaves the conversation listed.
        clickInDialog(R.id.dialog_cancel);
        assertEquals(1, ((RecyclerView) home.findViewById(R.id.rv_messenger)).getAdapter().getItemCount());

        home.simpleItemTouchCallback.onSwiped(chats.findViewHolderForAdapterPosition(0), ItemTouchHelper.LEFT);
        // OK removes the conversation from the list and deletes its messages, but the contact
        // itself stays, so the strip still counts seven.
        clickInDialog(R.id.dialog_ok);
        assertEquals(0, ((RecyclerView) home.findViewById(R.id.rv_messenger)).getAdapter().getItemCount());
        assertTrue(new SaveMessengerDataBaseHelper(app).getMessage(1).isEmpty());
        assertEquals(7, ((RecyclerView) home.findViewById(R.id.rv_bts_members)).getAdapter().getItemCount());
    }

    @Test
    public void theSettingsScreenOpensAndGoesBack() {
        HomeActivity home = startHome();
        click(home, R.id.iv_settings);
        SettingActivity settings = next(home, SettingActivity.class);
        assertTrue(texts(settings.getWindow().getDecorView()).contains("Settings"));
        // The back button finishes the settings screen.
        click(settings, R.id.backbtn);
        assertTrue(settings.isFinishing());
    }

    @Test
    public void backAsksBeforeExitingAndFirstAsksForAReviewAfterAConversation() {
        HomeActivity home = startHome();
        // Back at first only shows an exit dialog, and that dialog has an ad slot.
        home.onBackPressed();
        Dialog exit = latestDialog();
        FrameLayout adSlot = exit.findViewById(R.id.fl_adplaceholder);
        clickInDialog(R.id.dialog_cancel);
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());
        // The ad slot never gets a child view, which fits ads ending in no fill.
        assertEquals(0, adSlot.getChildCount());

        // Confirming the exit dialog finishes home.
        home.onBackPressed();
        clickInDialog(R.id.dialog_ok);
        assertTrue(home.isFinishing());

        // Creating a contact leads to a conversation; after that, back first tries the review
        // flow.
        home = startHome();
        later();
        click(home, R.id.bt_create);
        CreateMemberActivity create = next(home, CreateMemberActivity.class);
        ((EditText) create.findViewById(R.id.edt_enter_name)).setText("Nora");
        click(create, R.id.tv_create);
        Dialog before = latestDialog();
        home.onBackPressed();
        idle();
        // A new dialog must still appear although the review request fails, and the log entry
        // checked below records that failure.
        assertTrue(latestDialog() != before && latestDialog().isShowing());
        clickInDialog(R.id.dialog_ok);
        assertTrue(home.isFinishing());
        assertTrue(ShadowLog.getLogsForTag(HomeActivity.TAG).stream().anyMatch(log -> log.msg.startsWith("onFailure: Error Review Dialog")));
    }

    @Test
    public void adsEndInNoFillSoTheirFramesHideAndScreensOpenAtOnce() {
        HomeActivity home = startHome();
        // With no fill the banner container is hidden, both on home and on the create screen
        // opened next.
        assertEquals(View.GONE, home.findViewById(R.id.ad_view_container).getVisibility());
        later();
        click(home, R.id.bt_create);
        CreateMemberActivity create = next(home, CreateMemberActivity.class);
        assertEquals(View.GONE, create.findViewById(R.id.ad_view_container).getVisibility());
    }
}
