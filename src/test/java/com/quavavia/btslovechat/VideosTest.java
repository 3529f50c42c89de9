/*
 * Checks the My videos screen against real files placed in the folder the record screen writes to.
 * openMyVideos seeds those files with fixed modification times and reaches the screen through
 * Home, and row and shown read back what the RecyclerView binds. The two tests cover playing,
 * sharing and deleting single videos, and the multi-select mode. The folder field is set by
 * openMyVideos, so that call must come before any assertion on the files.
 */
package com.quavavia.btslovechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.quavavia.btslovechat.ui.activity.HomeActivity;
import com.quavavia.btslovechat.ui.activity.MyCreationActivity;

import org.junit.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class VideosTest extends AppTest {
    private File folder;

    /** Places recordings where RecordVideoActivity writes them, then opens My videos from Home. */
    private MyCreationActivity openMyVideos() throws Exception {
        folder = new File(app.getFilesDir(), app.getString(R.string.str_app_folder_name));
        folder.mkdirs();
        // The modification times fix the expected order: new (3,000,000 ms) is the newest video,
        // then mid, then old. notes.txt is newest of all yet must not be listed, which shows the
        // non-video file is left out and that sorting follows time, not name.
        String[] names = {"old.mp4", "new.mp4", "mid.mp4", "notes.txt"};
        long[] times = {1_000_000, 3_000_000, 2_000_000, 4_000_000};
        for (int index = 0; index < names.length; index++) {
            File file = new File(folder, names[index]);
            file.createNewFile();
            file.setLastModified(times[index]);
        }
        HomeActivity home = startHome();
        later();
        click(home, R.id.iv_ic_videolist);
        return next(home, MyCreationActivity.class);
    }

    private static View row(MyCreationActivity videos, int position) {
        RecyclerView list = videos.findViewById(R.id.rv_videos);
        // A holder exists only for an attached position, so the list is scrolled there and the
        // looper idled before the lookup; otherwise findViewHolderForAdapterPosition can return
        // null.
        list.scrollToPosition(position);
        idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> shown(MyCreationActivity videos) {
        List<String> names = new ArrayList<>();
        RecyclerView list = videos.findViewById(R.id.rv_videos);
        // Reads the displayed name of each row in adapter order.
        for (int position = 0; position < list.getAdapter().getItemCount(); position++) {
            names.add(((TextView) row(videos, position).findViewById(R.id.fileName)).getText().toString());
        }
        return names;
    }

    @Test
    public void recordingsAreListedNewestFirstAndPlaySendAndDelete() throws Exception {
        MyCreationActivity videos = openMyVideos();
        assertEquals(List.of("new.mp4", "mid.mp4", "old.mp4"), shown(videos));

        // Tapping a card opens the video through a content URI from the app's file provider
        // authority, not through a file path.
        row(videos, 0).findViewById(R.id.videoCard).performClick();
        Intent play = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, play.getAction());
        assertEquals("content", play.getData().getScheme());
        assertEquals("com.quavavia.btslovechat.provider", play.getData().getAuthority());
        assertTrue(play.getData().getPath().endsWith("new.mp4"));

        // Sharing wraps a send intent in a chooser, and its stream is the same URI that playback
        // used.
        row(videos, 0).findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(videos).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(play.getData(), shared.getParcelableExtra(Intent.EXTRA_STREAM));
        ComponentName player = new ComponentName("com.example.player", "com.example.player.Share");
        // A single activity that accepts ACTION_SEND with a video MIME type is registered.
        // Resolving exactly that one activity proves the shared intent carries that action and a
        // video type.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(player);
        IntentFilter takesVideos = new IntentFilter(Intent.ACTION_SEND);
        takesVideos.addCategory(Intent.CATEGORY_DEFAULT);
        takesVideos.addDataType("video/*");
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(player, takesVideos);
        List<ResolveInfo> takers = app.getPackageManager().queryIntentActivities(shared, 0);
        assertEquals(List.of(player.getClassName()), takers.stream().map(info -> info.activityInfo.name).collect(Collectors.toList()));

        // Deleting the second row asks for confirmation, then removes mid.mp4 from disk and from
        // the list.
        row(videos, 1).findViewById(R.id.delete).performClick();
        idle();
        clickInDialog(R.id.dialog_ok);
        assertFalse(new File(folder, "mid.mp4").exists());
        assertEquals(List.of("new.mp4", "old.mp4"), shown(videos));
    }

    @Test
    public void selectModeSelectsAllUnselectsAllDeletesTheSelectedAndBackLeavesIt() throws Exception {
        MyCreationActivity videos = openMyVideos();
        // Select mode is tracked in static fields of MyCreationActivity, so they are read here
        // straight from the class.
        click(videos, R.id.txt_select);
        assertTrue(MyCreationActivity.ische);
        assertEquals(View.VISIBLE, videos.findViewById(R.id.lay_select_icon).getVisibility());
        assertEquals(View.VISIBLE, row(videos, 0).findViewById(R.id.multiselect_ll).getVisibility());

        // Back while selecting only leaves select mode: the screen stays open and the select
        // button comes back.
        videos.onBackPressed();
        idle();
        assertFalse(MyCreationActivity.ische);
        assertFalse(videos.isFinishing());
        assertEquals(View.VISIBLE, videos.findViewById(R.id.txt_select).getVisibility());

        click(videos, R.id.txt_select);
        // The select icon toggles between selecting all three videos and selecting none. The
        // delete bar is visible only while something is selected.
        click(videos, R.id.lay_select_icon);
        assertEquals(3, MyCreationActivity.SelectedSize);
        assertEquals(View.VISIBLE, videos.findViewById(R.id.lay_delete).getVisibility());
        click(videos, R.id.lay_select_icon);
        assertEquals(0, MyCreationActivity.SelectedSize);
        assertEquals(View.GONE, videos.findViewById(R.id.lay_delete).getVisibility());

        click(videos, R.id.lay_select_icon);
        // Deleting with all selected removes the three videos but leaves notes.txt, shows the
        // empty message and exits select mode, so the next back press finishes the screen.
        click(videos, R.id.lay_delete);
        clickInDialog(R.id.dialog_ok);
        assertEquals(List.of("notes.txt"), List.of(folder.list()));
        assertEquals(View.VISIBLE, videos.findViewById(R.id.txt_empty).getVisibility());
        assertFalse(MyCreationActivity.ische);

        videos.onBackPressed();
        assertTrue(videos.isFinishing());
    }
}
