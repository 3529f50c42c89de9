/*
 * Drives the chat-replay video recorder end to end under Robolectric. Chat rows are stored in the
 * database, the record screen is opened from a conversation, and the test steps main-looper time
 * to watch the rows replay, the recording stop and the save dialog put the video into the media
 * store. A second test checks that leaving early, or a recorder error, releases the MediaRecorder.
 * A third drives ViewRecorder directly and counts how often it draws its view. Each timed step
 * goes through pass, so callbacks run on the main looper in the order their delays fall due.
 */
package com.quavavia.btslovechat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentValues;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaRecorder;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.quavavia.btslovechat.core.database.SaveMessengerDataBaseHelper;
import com.quavavia.btslovechat.core.pojo.BTSChatMessage;
import com.quavavia.btslovechat.ui.activity.ChatMessengerActivity;
import com.quavavia.btslovechat.ui.activity.MyCreationActivity;
import com.quavavia.btslovechat.ui.activity.RecordVideoActivity;
import com.quavavia.btslovechat.ui.utils.Constants;
import com.quavavia.btslovechat.ui.view.RecordViews.ViewRecorder;

import org.junit.Test;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class RecordTest extends AppTest {

    /**
     * Advances the main looper's clock by the given time and runs each task that falls due within
     * it; the replay and recorder timers are stepped this way.
     */
    static void pass(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void theStoredChatReplaysIntoARecordingAndTheSavedVideoOpensMyVideos() throws Exception {
        ChatMessengerActivity chat = openConversation(4);
        // Three rows are stored for the same conversation: two text rows inserted as types 1 and 2
        // and one image row as type 3, and the replay must reproduce them in that order.
        SaveMessengerDataBaseHelper db = new SaveMessengerDataBaseHelper(app);
        int blue = Color.parseColor("#1E88E5");
        db.insertChat(new BTSChatMessage(5, "Hey", "false", "x", blue, 1, "10:00 AM"));
        db.insertChat(new BTSChatMessage(5, "Yo", "true", "x", blue, 2, "10:01 AM"));
        db.insertImage(new BTSChatMessage(5, null, "false", "/pictures/stage.png", blue, 3, "10:02 AM"));
        click(chat, R.id.iv_record);
        RecordVideoActivity record = next(chat, RecordVideoActivity.class);
        // The dialog shown on opening must still be up while recording runs; it only closes once
        // the replay has ended.
        Dialog prepare = latestDialog();
        assertTrue(prepare.isShowing());
        // Recording starts only after the audio permission is granted; from then on the recorder
        // must be recording into the app's folder under internal files.
        grantAndAnswerPermissions(Manifest.permission.RECORD_AUDIO);
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(record.viewRecorder).getState());
        String path = shadowOf(record.viewRecorder).getOutputPath();
        assertTrue(path.startsWith(new File(app.getFilesDir(), app.getString(R.string.str_app_folder_name)).getPath()));

        RecyclerView list = record.findViewById(R.id.lv_message);
        EditText field = record.findViewById(R.id.autotypedTextView);
        List<String> typed = new ArrayList<>();
        // Samples the typing field every 100 ms, for at most 80 steps (8 s of looper time), until
        // all three rows are replayed. Each distinct text is kept once, so a text that stays on
        // screen across several samples is recorded a single time.
        for (int step = 0; step < 80 && record.BTSChatMessagesList.size() < 3; step++) {
            pass(100);
            if (field.length() > 0 && !typed.contains(field.getText().toString())) typed.add(field.getText().toString());
        }
        List<Integer> replayed = new ArrayList<>();
        for (BTSChatMessage message : record.BTSChatMessagesList) replayed.add(message.getType());
        // Only the second row's text passes through the typing field, shown with a trailing cursor
        // bar, and the image row keeps its path.
        assertEquals(List.of(1, 2, 3), replayed);
        assertEquals("/pictures/stage.png", record.BTSChatMessagesList.get(2).getUriAvatar());
        assertEquals(List.of("|", "Y|", "Yo|"), typed);
        assertEquals(3, list.getAdapter().getItemCount());

        // Three more seconds after the last row let the recording end: the recorder field is
        // cleared, the preparing dialog closes and a save dialog opens.
        pass(3000);
        assertNull(record.viewRecorder);
        assertFalse(prepare.isShowing());
        Dialog save = latestDialog();
        assertTrue(save.isShowing());
        // Bytes are written to the output path so the save step has a real file to copy.
        try (FileOutputStream video = new FileOutputStream(path)) {
            video.write(new byte[]{1, 2, 3});
        }
        clickInDialog(R.id.dialog_ok);

        // Confirming saves into the media store: the first insert is named after the recording and
        // placed under Movies in the app's folder. The static experience flag becomes 1, and the
        // screen finishes into My videos.
        ContentValues saved = shadowOf(app.getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertEquals(new File(path).getName(), saved.getAsString(MediaStore.MediaColumns.DISPLAY_NAME));
        assertEquals("Movies/" + app.getString(R.string.str_app_folder_name), saved.getAsString(MediaStore.MediaColumns.RELATIVE_PATH));
        assertEquals(1, Constants.flag_experience);
        assertTrue(record.isFinishing());
        next(record, MyCreationActivity.class);
    }

    @Test
    public void leavingDuringTheReplayReleasesTheRecorderAndARecorderErrorEndsTheRecording() {
        ChatMessengerActivity chat = openConversation(4);
        new SaveMessengerDataBaseHelper(app).insertChat(new BTSChatMessage(5, "Hey", "false", "x", 0, 1, "10:00 AM"));
        click(chat, R.id.iv_record);
        RecordVideoActivity record = next(chat, RecordVideoActivity.class);
        grantAndAnswerPermissions(Manifest.permission.RECORD_AUDIO);
        // Kept in a local so its state can still be read after the screen is torn down.
        ViewRecorder recorder = record.viewRecorder;
        record.onBackPressed();
        // The full pause, stop and destroy sequence after the back press must leave the
        // MediaRecorder released.
        lastScreen.pause().stop().destroy();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());

        later();
        click(chat, R.id.iv_record);
        record = next(chat, RecordVideoActivity.class);
        recorder = record.viewRecorder;
        assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadowOf(recorder).getState());
        // Fires the recorder's own error listener with an unknown error. After a pause and resume
        // and one more 100 ms step, the recording has ended and the recorder is released.
        shadowOf(recorder).getErrorListener().onError(recorder, MediaRecorder.MEDIA_RECORDER_ERROR_UNKNOWN, 0);
        lastScreen.pause().resume();
        pass(100);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadowOf(recorder).getState());
    }

    @Test
    public void theRecorderDrawsTheViewIntoItsSurfaceOnlyWhileRecording() throws Exception {
        // An array cell lets the anonymous view's draw override count frames.
        int[] frames = {0};
        View view = new View(app) {
            @Override
            public void draw(Canvas canvas) {
                super.draw(canvas);
                frames[0]++;
            }
        };
        // Lays the view out at 100 by 200 px so it has a size to draw.
        view.layout(0, 0, 100, 200);
        ViewRecorder recorder = new ViewRecorder();
        recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        // At 10 frames per second a frame falls due every 100 ms, so one second of looper time
        // gives about 10 draws. The checks ask for 9, leaving room for where the first frame
        // falls.
        recorder.setVideoFrameRate(10);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        recorder.setVideoSize(50, 100);
        recorder.setOutputFile(new File(app.getCacheDir(), "view.mp4").getPath());
        recorder.setRecordedView(view);
        recorder.prepare();
        recorder.start();
        pass(1000);
        int started = frames[0];
        assertTrue(started >= 9);

        // While paused, the draw count must not change over a full second; after resume it must
        // grow by at least 9 again, and after stop it stays frozen.
        recorder.pause();
        pass(1000);
        assertEquals(started, frames[0]);
        recorder.resume();
        pass(1000);
        int resumed = frames[0];
        assertTrue(resumed >= started + 9);
        recorder.stop();
        pass(1000);
        assertEquals(resumed, frames[0]);
    }
}
