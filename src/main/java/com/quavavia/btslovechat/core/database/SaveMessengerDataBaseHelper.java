/*
 * Stores chat messages in the tb_savemsg table of the db_savemsg SQLite database and groups them
 * by an integer position column that the reads, updateChat and deleteAll filter on. Four insert
 * methods each write a different subset of columns and leave the rest NULL. getMessage and
 * getLastPositionChat turn rows back into BTSChatMessage objects. Most methods take a connection
 * from the helper and close it before returning, while openDatabase and closeDataBase manage a
 * separate connection kept in a field. copyDatabase can seed the file from an asset of the same
 * name before the helper first opens it.
 */
package com.quavavia.btslovechat.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.quavavia.btslovechat.core.pojo.BTSChatMessage;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class SaveMessengerDataBaseHelper extends SQLiteOpenHelper {

    private static final String DATABASE_PATH = Environment.getDataDirectory().getAbsolutePath() + "/data/com.quavavia.btslovechat/databases/";
    /**
     * Raising this number makes the helper run onUpgrade, which discards every saved message.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "db_savemsg";
    public Context c;
    /**
     * Used only by openDatabase and closeDataBase; getLastPositionChat declares a local of the
     * same name that hides it.
     */
    private SQLiteDatabase sqLiteDatabase;

    // Table Names
    private static final String TABLE_NOTE = "tb_savemsg";

    // Common column names
    private static final String COLUMN_ID = "id";
    private static final String COLUMN_POSITION = "position";
    private static final String COLUMN_BODY = "body";
    private static final String COLUMN_COLOR = "color";
    private static final String COLUMN_TYPE = "type";
    private static final String COLUMN_IS_ME = "isMe";
    private static final String COLUMN_AVATAR = "uriAvatar";
    private static final String COLUMN_DATE = "date";
    private static final String COLUMN_STICKER = "sticker";
    /**
     * getMessage reads this column, but none of the insert methods write it, so it stays NULL for
     * the rows they add.
     */
    private static final String COLUMN_LIKE = "likee";

    public SaveMessengerDataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        this.c = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // The column order here fixes the indexes that getLastPositionChat reads through SELECT *:
        // 0 id, 1 position, 2 body, 3 color, 4 type, 5 uriAvatar, 6 isMe, 7 sticker, 8 likee, 9
        // date.
        String CREATE_FAKECHAT_TABLE = "CREATE TABLE " + TABLE_NOTE + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY NOT NULL ,"
                + COLUMN_POSITION + " INTEGER,"
                + COLUMN_BODY + " TEXT,"
                + COLUMN_COLOR + " VARCHAR,"
                + COLUMN_TYPE + " INTEGER,"
                + COLUMN_AVATAR + " VARCHAR,"
                + COLUMN_IS_ME + " VARCHAR,"
                + COLUMN_STICKER + " TEXT DEFAULT NULL,"
                + COLUMN_LIKE + " INTEGER DEFAULT NULL,"
                + COLUMN_DATE + " DATETIME"
                + ")";
        db.execSQL(CREATE_FAKECHAT_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Drops the table instead of migrating it, so all saved messages are lost on a version
        // change.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTE);
        onCreate(db);
    }

    public void closeDataBase() {
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen())
            sqLiteDatabase.close();
    }

    /**
     * OPEN_READWRITE alone does not create the file, so copyDatabase or an earlier helper open
     * must have created it first.
     */
    public void openDatabase() {
        if (sqLiteDatabase == null || !sqLiteDatabase.isOpen())
            sqLiteDatabase = SQLiteDatabase.openDatabase(DATABASE_PATH + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
    }

    public void copyDatabase(Context context) {
        InputStream databaseInput = null;
        try {
            databaseInput = context.getAssets().open(DATABASE_NAME);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        String outputFileName = DATABASE_PATH + DATABASE_NAME;
        File databaseFile = new File(outputFileName);
        FileOutputStream outputStream = null;

        try {
            // An existing file is never overwritten, so saved messages survive repeated calls.
            if (databaseFile.exists()) {
                return;
            } else {
                databaseFile.createNewFile();
                outputStream = new FileOutputStream(databaseFile);
                // Copies in 1024-byte chunks and writes only the byte count each read returns.
                byte[] buffer = new byte[1024];
                int data;
                while ((data = databaseInput.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, data);
                    outputStream.flush();
                }
                databaseInput.close();
                outputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            // A partial copy is removed, so the next call copies the asset again.
            databaseFile.delete();
        } finally {
            IOUtils.closeQuietly(databaseInput, outputStream);
        }
    }

    /**
     * Returns the row at position i with the largest id, or null when no row matches, the
     * connection is null, or reading throws. For example, rows with ids 5 and 9 at position 2 give
     * the row with id 9.
     */
    public BTSChatMessage getLastPositionChat(int i) {
        // This local hides the field, so closeDataBase has no effect on it, and it is closed here
        // only when a row is found.
        SQLiteDatabase sqLiteDatabase = getReadableDatabase();

        if (sqLiteDatabase != null) {
            Cursor cursor = null;
            try {

                // i is an int, so concatenating it puts only digits and possibly a minus sign into
                // the SQL text.
                cursor = sqLiteDatabase.rawQuery("SELECT * FROM " + TABLE_NOTE + " WHERE  " + COLUMN_POSITION + " = " + i + " ORDER BY " + COLUMN_ID + " DESC LIMIT 1 ", null);

                if (cursor != null && cursor.moveToFirst()) {
                    cursor.moveToFirst();
                    Log.i("SaveMessengerDataBaseHelper", "getLastPositionChat: i " + i);

                    // Reads by fixed index instead of by name, so it relies on the onCreate column
                    // order: it takes position from index 1, parsed from text, then body, isMe,
                    // sticker and date.
                    BTSChatMessage getItemMsArrayList = new BTSChatMessage(Integer.parseInt(cursor.getString(1)), cursor.getString(2), cursor.getString(6), cursor.getString(7), cursor.getString(9));
                    sqLiteDatabase.close();

                    cursor.close();
                    return getItemMsArrayList;

                }
            } catch (Throwable throwable) {
                throwable.printStackTrace();

            } finally {
                // Also closes the cursor when no row matched or reading it threw.
                if (cursor != null) cursor.close();
            }
        }
        return null;
    }

    /**
     * Returns every row at this position in storage order, or an empty list when none match, and
     * locates each column by name once before the loop.
     */
    public ArrayList<BTSChatMessage> getMessage(int position) {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("SELECT * FROM " + TABLE_NOTE + " WHERE  " + COLUMN_POSITION + " = " + position, null);

        if (c == null) {
            db.close();
            return new ArrayList<>();
        } else if (c.getCount() == 0) {
            c.close();
            db.close();
            return new ArrayList<>();
        }
        ArrayList<BTSChatMessage> saveMsg = new ArrayList<>();
        c.moveToFirst();
        int id = c.getColumnIndex(COLUMN_ID);
        int position1 = c.getColumnIndex(COLUMN_POSITION);
        int body = c.getColumnIndex(COLUMN_BODY);
        int isme = c.getColumnIndex(COLUMN_IS_ME);
        int color = c.getColumnIndex(COLUMN_COLOR);
        int type = c.getColumnIndex(COLUMN_TYPE);
        int avatar = c.getColumnIndex(COLUMN_AVATAR);
        int sticker = c.getColumnIndex(COLUMN_STICKER);
        int like = c.getColumnIndex(COLUMN_LIKE);
        int date = c.getColumnIndex(COLUMN_DATE);


        while (!c.isAfterLast()) {

            // The column indexes are resolved by name, so this line stays correct even if a copied
            // database file orders its columns differently.
            saveMsg.add(new BTSChatMessage(c.getInt(id), c.getInt(position1), c.getString(body), c.getString(isme), c.getString(avatar), c.getInt(color), c.getInt(type), c.getString(sticker), c.getInt(like), c.getString(date)));
            c.moveToNext();
        }
        c.close();
        db.close();
        return saveMsg;
    }

    /**
     * Writes position, body, isMe, uriAvatar, color, type and date; sticker and likee stay NULL,
     * and SQLite assigns id.
     */
    public boolean insertChat(BTSChatMessage note) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put(COLUMN_POSITION, note.getPosition());
        values.put(COLUMN_BODY, note.getBody());
        values.put(COLUMN_IS_ME, note.getIsMe());
        values.put(COLUMN_AVATAR, note.getUriAvatar());
        values.put(COLUMN_COLOR, note.getColor());
        values.put(COLUMN_TYPE, note.getType());
        values.put(COLUMN_DATE, note.getDate());

        db.insert(TABLE_NOTE, null, values);
        db.close();
        return true;
    }

    /**
     * Writes the same columns as insertChat except body, which stays NULL.
     */
    public boolean insertImage(BTSChatMessage note) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_POSITION, note.getPosition());
        values.put(COLUMN_IS_ME, note.getIsMe());
        values.put(COLUMN_AVATAR, note.getUriAvatar());
        values.put(COLUMN_TYPE, note.getType());
        values.put(COLUMN_COLOR, note.getColor());
        values.put(COLUMN_DATE, note.getDate());
        db.insert(TABLE_NOTE, null, values);
        db.close();
        return true;
    }

    /**
     * Only position and color are set, so every other column of the new row is NULL.
     */
    public boolean insertColor(BTSChatMessage note) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_POSITION, note.getPosition());
        values.put(COLUMN_COLOR, note.getColor());

        db.insert(TABLE_NOTE, null, values);
        db.close();
        return true;
    }
    /**
     * Sets position, uriAvatar, type, color and sticker; body, isMe and date stay NULL.
     */
    public boolean insertSticker(BTSChatMessage note) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_POSITION, note.getPosition());
        values.put(COLUMN_AVATAR, note.getUriAvatar());
        values.put(COLUMN_TYPE, note.getType());
        values.put(COLUMN_COLOR, note.getColor());
        values.put(COLUMN_STICKER, note.getSticker());

        db.insert(TABLE_NOTE, null, values);
        db.close();
        return true;
    }

    /**
     * Changes uriAvatar on every row at this position, not on a single message, and returns true
     * however many rows changed.
     */
    public boolean updateChat(BTSChatMessage note,int position) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(COLUMN_AVATAR, note.getUriAvatar());
        db.update(TABLE_NOTE, values, COLUMN_POSITION + "=" + position,
                null);
        db.close();
        return true;
    }

    /**
     * Counts every message at every position by fetching all rows and reading the cursor size.
     */
    public int getDataCount() {
        int result = 0;
        String countQuery = "SELECT  * FROM " + TABLE_NOTE;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        result = cursor.getCount();
        cursor.close();

        return result;
    }

    /**
     * Deletes the single row with this id, passed as a bound argument, and returns true whether or
     * not it existed.
     */
    public boolean deleteItemFake(int id) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_NOTE, COLUMN_ID + "=?",
                new String[]{String.valueOf(id)});
        db.close();
        return true;
    }

    /**
     * A null where clause deletes every row at every position.
     */
    public void deleteAllChat() {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_NOTE, null, null);
        db.close();

    }

    /**
     * Removes all messages at one position and leaves the other positions untouched.
     */
    public void deleteAll(int position) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_NOTE, COLUMN_POSITION + "=" + position, null);
        db.close();

    }

}
