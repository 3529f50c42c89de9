/*
 * Stores fake chat contacts in the tb_fakechat table of the db_fakechat SQLite database and maps
 * its rows to FakeChatPOJO objects. SQLiteOpenHelper builds the table through onCreate on first
 * open, unless copyDatabase has already placed a prebuilt file of the same name from the app
 * assets in the databases folder. The query and write methods each take their connection from
 * getReadableDatabase or getWritableDatabase, and most close it before returning. openDatabase and
 * closeDataBase manage a separate connection held in a field that none of those methods read, and
 * openDatabase needs the file to exist already, either from copyDatabase or from an earlier helper
 * open.
 */
package com.quavavia.btslovechat.core.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Environment;
import android.util.Log;

import com.quavavia.btslovechat.core.pojo.FakeChatPOJO;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * copyDatabase and openDatabase use the file at this path, the app's databases folder, where
     * getReadableDatabase/getWritableDatabase also keep DATABASE_NAME.
     */
    private static final String DATABASE_PATH = Environment.getDataDirectory().getAbsolutePath() + "/data/com.quavavia.btslovechat/databases/";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which drops and
     * rebuilds the table.
     */
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "db_fakechat";
    public Context c;
    /**
     * Connection opened directly on the file by openDatabase and closed by closeDataBase; the
     * query and write methods below take their own connection from the helper instead.
     */
    private SQLiteDatabase sqLiteDatabase;

    // Table Names
    private static final String TABLE_NOTE = "tb_fakechat";

    // Common column names
    private static final String COLUMN_ID = "id";
    /**
     * The column is spelled avatart both here and in the raw SELECT strings below, so a rename
     * must change both together.
     */
    private static final String COLUMN_AVATAR = "avatart";
    private static final String COLUMN_CONTACT = "contact";
    private static final String COLUMN_MESSENGER = "messenger";
    private static final String COLUMN_DATE = "date";
    /**
     * Created by onCreate but never selected by the two list queries and never written by
     * insertNote or updateData.
     */
    private static final String COLUMN_URI = "uri";
    private static final String COLUMN_STATUS = "status";

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);

        this.c = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

        // id is an INTEGER PRIMARY KEY, so it aliases the SQLite rowid and gets a fresh value
        // whenever an insert leaves it out, as insertNote does.
        String CREATE_FAKECHAT_TABLE = "CREATE TABLE " + TABLE_NOTE + "("
                + COLUMN_ID + " INTEGER PRIMARY KEY NOT NULL ,"
                + COLUMN_AVATAR + " TEXT DEFAULT NULL,"
                + COLUMN_CONTACT + " TEXT,"
                + COLUMN_MESSENGER + " TEXT,"
                + COLUMN_DATE + " DATETIME,"
                + COLUMN_URI+ " TEXT,"
                + COLUMN_STATUS+ " TEXT"
                + ")";
        db.execSQL(CREATE_FAKECHAT_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Every stored contact is lost on an upgrade, because the table is dropped instead of
        // migrated.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_NOTE);
        onCreate(db);
    }

    public void closeDataBase() {
        if (sqLiteDatabase != null && sqLiteDatabase.isOpen())
            sqLiteDatabase.close();
    }

    public void openDatabase() {
        // OPEN_READWRITE without CREATE_IF_NECESSARY needs the file to exist already, so on a
        // fresh install copyDatabase must run first; a second call while the field is still open
        // does nothing.
        if (sqLiteDatabase == null || !sqLiteDatabase.isOpen()) {
            Log.e("DatabaseHelper", "openDatabase: " + DATABASE_PATH);
            sqLiteDatabase = SQLiteDatabase.openDatabase(DATABASE_PATH + DATABASE_NAME, null, SQLiteDatabase.OPEN_READWRITE);
        }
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
            // An existing file is kept as it is, so the asset only ever seeds a missing database
            // and never replaces stored rows.
            if (databaseFile.exists()) {
                return;
            } else {
                databaseFile.createNewFile();
                outputStream = new FileOutputStream(databaseFile);
                // Copies in 1024-byte chunks and writes only the count that read returns, so a
                // final chunk of, say, 300 bytes writes 300 bytes and not the whole buffer.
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
            // closeQuietly ignores null streams and close errors, which covers the early return,
            // where outputStream is still null, and the failure path.
            IOUtils.closeQuietly(databaseInput, outputStream);
        }
    }

    /**
     * Lists contacts that have a message, ordered by descending stored date value; rows whose
     * messenger is NULL are skipped.
     */
    public ArrayList<FakeChatPOJO> getAllItemFakeChatWithMsgId() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("SELECT id,avatart,contact,messenger,date,status FROM tb_fakechat WHERE messenger IS NOT NULL  ORDER BY date DESC", null);

        // Both empty paths return a new list instead of null, so callers can iterate the result
        // directly.
        if (c == null) {
            db.close();
            return new ArrayList<>();
        } else if (c.getCount() == 0) {
            c.close();
            db.close();
            return new ArrayList<>();
        }
        ArrayList<FakeChatPOJO> saveMsg = new ArrayList<>();
        c.moveToFirst();
        // Column positions are looked up once by name, so the loop does not depend on the column
        // order in the SELECT.
        int id = c.getColumnIndex(COLUMN_ID);
        int avatar = c.getColumnIndex(COLUMN_AVATAR);
        int contact = c.getColumnIndex(COLUMN_CONTACT);
        int msg = c.getColumnIndex(COLUMN_MESSENGER);
        int date = c.getColumnIndex(COLUMN_DATE);
        int status = c.getColumnIndex(COLUMN_STATUS);
        while (!c.isAfterLast()) {

            // uri is not selected, so the built objects carry no uri value.
            saveMsg.add(new FakeChatPOJO(c.getInt(id), c.getString(avatar), c.getString(contact), c.getString(msg), c.getString(date), c.getString(status)));
            c.moveToNext();
        }
        c.close();
        db.close();
        return saveMsg;
    }

    /**
     * Uses the same mapping as getAllItemFakeChatWithMsgId but takes every row, including those
     * without a message, in whatever order SQLite returns them.
     */
    public ArrayList<FakeChatPOJO> getAllItemFakeChat() {
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor c = db.rawQuery("SELECT id,avatart,contact,messenger,date,status FROM tb_fakechat", null);

        if (c == null) {
            db.close();
            return new ArrayList<>();
        } else if (c.getCount() == 0) {
            c.close();
            db.close();
            return new ArrayList<>();
        }
        ArrayList<FakeChatPOJO> saveMsg = new ArrayList<>();
        c.moveToFirst();
        int id = c.getColumnIndex(COLUMN_ID);
        int avatar = c.getColumnIndex(COLUMN_AVATAR);
        int contact = c.getColumnIndex(COLUMN_CONTACT);
        int msg = c.getColumnIndex(COLUMN_MESSENGER);
        int date = c.getColumnIndex(COLUMN_DATE);
        int status = c.getColumnIndex(COLUMN_STATUS);
        while (!c.isAfterLast()) {

            saveMsg.add(new FakeChatPOJO(c.getInt(id), c.getString(avatar), c.getString(contact), c.getString(msg), c.getString(date), c.getString(status)));
            c.moveToNext();
        }
        c.close();
        db.close();
        return saveMsg;
    }


    /**
     * Inserts a row without id, which SQLite assigns, and without uri. It returns true even when
     * fakeChatPOJO is null or insert reports failure, so the result says nothing about the
     * outcome.
     */
    public boolean insertNote(FakeChatPOJO fakeChatPOJO) {
        if (fakeChatPOJO != null) {
            SQLiteDatabase db = this.getWritableDatabase();
            ContentValues values = new ContentValues();
            values.put(COLUMN_AVATAR, fakeChatPOJO.getAvatar());
            values.put(COLUMN_CONTACT, fakeChatPOJO.getContact());
            values.put(COLUMN_MESSENGER, fakeChatPOJO.getMessenger());
            values.put(COLUMN_DATE, fakeChatPOJO.getDate());
            values.put(COLUMN_STATUS , fakeChatPOJO.getStatus());
            Log.d("Avatar", "" + fakeChatPOJO.getAvatar());
            db.insert(TABLE_NOTE, null, values);
            db.close();
        }
        return true;
    }


    /**
     * Counts rows by fetching every row and reading the cursor size; for example, three stored
     * contacts give 3.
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
     * Counts only rows whose messenger is not NULL, which matches the rows
     * getAllItemFakeChatWithMsgId returns.
     */
    public int getDataCountWITHMSG() {
        int result = 0;
        String countQuery = "SELECT  * FROM " + TABLE_NOTE + " WHERE messenger IS NOT NULL";
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(countQuery, null);
        result = cursor.getCount();
        cursor.close();

        return result;
    }

    /**
     * Reads only the id and avatart columns of the row with this id, passing the id as a bound
     * argument, and builds the two-field FakeChatPOJO from them.
     */
    public FakeChatPOJO getFakeChat(int id) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor cursor = db.query(TABLE_NOTE, new String[]{COLUMN_ID,
                        COLUMN_AVATAR}, COLUMN_ID + "=?",
                new String[]{String.valueOf(id)}, null, null, null, null);

        if (cursor != null)
            cursor.moveToFirst();

        // Index 0 is id and index 1 is avatart, following the projection array above and not the
        // table layout.
        FakeChatPOJO fakeChatPOJO = new FakeChatPOJO(Integer.parseInt(cursor.getString(0)),
                cursor.getString(1));

        cursor.close();
        db.close();
        return fakeChatPOJO;
    }

    /**
     * Deletes the row with this id and returns true whether or not a row matched.
     */
    public boolean deleteData(int id) {
        SQLiteDatabase db = this.getWritableDatabase();

        db.delete(TABLE_NOTE, COLUMN_ID + "=?",
                new String[]{String.valueOf(id)});
        db.close();
        return true;
    }

    /**
     * Overwrites the five editable columns of the row whose id matches getId(). uri keeps its
     * stored value, and the method returns true even when no row matched.
     */
    public boolean updateData(FakeChatPOJO fakeChatPOJO) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();
        values.put(COLUMN_AVATAR, fakeChatPOJO.getAvatar());
        values.put(COLUMN_CONTACT, fakeChatPOJO.getContact());
        values.put(COLUMN_MESSENGER, fakeChatPOJO.getMessenger());
        values.put(COLUMN_STATUS, fakeChatPOJO.getStatus());
        values.put(COLUMN_DATE, fakeChatPOJO.getDate());
        db.update(TABLE_NOTE, values, COLUMN_ID + "=?",
                new String[]{String.valueOf(fakeChatPOJO.getId())});
        db.close();
        return true;
    }
}
