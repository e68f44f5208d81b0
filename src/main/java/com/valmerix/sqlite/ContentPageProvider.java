/*
 * Serves three SQLite tables (offline_content, offline_discuss_list and offline_question_list)
 * through a ContentProvider whose methods all dispatch on one UriMatcher. Item URIs replace the
 * caller's selection with a lookup built from the last path segment, used unchanged as a string.
 * Content pages are looked up by _id when that segment is all digits and by content_id otherwise;
 * discussion lists are looked up by list_name and question lists by post_id. insert, delete and
 * the update helpers call notifyChange on the request URI when rows change, and query registers
 * its cursors on that URI. update passes work to one helper per table, which refuses null required
 * columns and ignores empty value sets.
 */
package com.valmerix.sqlite;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * {@link ContentProvider} for offline content pages, discussion lists and question lists.
 */

public class ContentPageProvider extends ContentProvider
{

    /**
     * Matcher for authority com.valmerix.mpsccontent_page. The codes only need to be unique within
     * this matcher; other providers reuse the same numbers.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Codes 201 and 202 both address a single content page, one by content_id and one by _id,
     * which is why getType returns the same item type for both.
     */
    private static final int OFFLINE_CONTENT = 200;
    private static final int OFFLINE_CONTENT_GUID = 201;
    private static final int OFFLINE_CONTENT_ID = 202;
    private static final int OFFLINE_DISCUSS = 400;
    private static final int OFFLINE_DISCUSS_ID = 402;
    private static final int OFFLINE_QUES = 600;
    private static final int OFFLINE_QUES_ID = 601;
    static {
        uriMatcher.addURI("com.valmerix.mpsccontent_page", "content_page_offline", OFFLINE_CONTENT);
        // UriMatcher tries a segment against child patterns in the order they were added, so a
        // numeric segment, such as the row id that insert returns, is taken by this '#' entry
        // before the '*' entry below.
        uriMatcher.addURI("com.valmerix.mpsccontent_page", "content_page_offline/#", OFFLINE_CONTENT_ID);
        // A content id made only of digits never reaches this entry: content_page_offline/123 goes
        // to OFFLINE_CONTENT_ID and is looked up as _id 123, not content_id "123".
        uriMatcher.addURI("com.valmerix.mpsccontent_page", "content_page_offline/*", OFFLINE_CONTENT_GUID);

        uriMatcher.addURI("com.valmerix.mpsccontent_page", "discuss_offline", OFFLINE_DISCUSS);
        // Any segment is taken as a list name, e.g. discuss_offline/weekly selects rows with
        // list_name = "weekly".
        uriMatcher.addURI("com.valmerix.mpsccontent_page", "discuss_offline/*", OFFLINE_DISCUSS_ID);

        uriMatcher.addURI("com.valmerix.mpsccontent_page", "questions_offline", OFFLINE_QUES);
        // Any segment, digits or not, is compared as text against post_id.
        uriMatcher.addURI("com.valmerix.mpsccontent_page", "questions_offline/*", OFFLINE_QUES_ID);
    }

    /**
     * Created once in onCreate and used by every query and write, so none of them can run before
     * onCreate.
     */
    public ContentPageDbHelper dbHelper;

    @Override
    public final boolean onCreate() {
        Log.e("appstart", " ContentPageDbHelper");
        dbHelper = new ContentPageDbHelper(getContext());
        return true;
    }

    @Nullable
    @Override
    public final Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();

        Cursor cursor;
        // Unlike the item branches in the other providers, these pass uri.getLastPathSegment() as
        // it is instead of parsing a long, so the argument is compared exactly as it appears in
        // the URI.
        final int match = uriMatcher.match(uri);
        switch(match)
        {
            case OFFLINE_CONTENT:
                cursor = database.query("offline_content", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case OFFLINE_CONTENT_GUID:
                // Example: content_page_offline/abc-9 gives selection content_id=? with args
                // {"abc-9"}.
                selection = "content_id=?";
                selectionArgs = new String[] {uri.getLastPathSegment()};
                cursor = database.query("offline_content", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case OFFLINE_CONTENT_ID:
                selection = "_id=?";
                selectionArgs = new String[] {uri.getLastPathSegment()};
                cursor = database.query("offline_content", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case OFFLINE_DISCUSS:
                cursor = database.query("offline_discuss_list", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case OFFLINE_DISCUSS_ID:
                selection = "list_name=?";
                selectionArgs = new String[] {uri.getLastPathSegment()};
                cursor = database.query("offline_discuss_list", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case OFFLINE_QUES:
                cursor = database.query("offline_question_list", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case OFFLINE_QUES_ID:
                selection = "post_id=?";
                selectionArgs = new String[] {uri.getLastPathSegment()};
                cursor = database.query("offline_question_list", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            
            default:
                throw new IllegalArgumentException("Cannot query unknown URI " + uri);
        }
        // Registers the cursor on the request URI so that notifyChange calls from insert, delete
        // or the update helpers on that URI reach its observers.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Nullable
    @Override
    public final String getType(@NonNull Uri uri) {
        // Each table's collection code maps to a dir type and its item codes to an item type; the
        // two content-page item codes share one type.
        final int match = uriMatcher.match(uri);
        switch(match)
        {
            case OFFLINE_CONTENT:
                return "vnd.android.cursor.dir/com.valmerix.mpsccontent_page/content_page_offline";
            case OFFLINE_CONTENT_GUID:
            case OFFLINE_CONTENT_ID:
                return "vnd.android.cursor.item/com.valmerix.mpsccontent_page/content_page_offline";
            case OFFLINE_DISCUSS:
                return "vnd.android.cursor.dir/com.valmerix.mpsccontent_page/discuss_offline";
            case OFFLINE_DISCUSS_ID:
                return "vnd.android.cursor.item/com.valmerix.mpsccontent_page/discuss_offline";
            case OFFLINE_QUES:
                return "vnd.android.cursor.dir/com.valmerix.mpsccontent_page/questions_offline";
            case OFFLINE_QUES_ID:
                return "vnd.android.cursor.item/com.valmerix.mpsccontent_page/questions_offline";
            
            default:
                throw new IllegalStateException("Unknown URI " + uri + " with match " + match);
        }
    }

    @Nullable
    @Override
    public final Uri insert(@NonNull Uri uri, ContentValues values) {
        // Each case checks its two required columns, writes and returns inside the case, so
        // nothing follows the switch. Item URIs go to the default branch and throw.
        final int match = uriMatcher.match(uri);
        long id;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        switch(match)
        {
            case OFFLINE_CONTENT:
                Log.e("deeplink" + match, "_____");
                // getAsString is null for a missing key and for a null value alike, so both throw
                // before anything is written.
                String guid = values.getAsString("content_id");
                if(guid == null)
                    throw new IllegalArgumentException("Content requires a content id");
                String content = values.getAsString("content_page_data");
                if(content == null)
                    throw new IllegalArgumentException("Content requires data");
                id = database.insert("offline_content", null, values);
                // SQLiteDatabase.insert signals failure with -1. The caller then gets null, and no
                // notification is sent.
                if(id==-1)
                {
                    Log.e("ContentPageProvider", "Failed to insert row for "+uri);
                    return null;
                }
                getContext().getContentResolver().notifyChange(uri, null);
                // Example: row id 5 gives content_page_offline/5, which the '#' entry routes to
                // OFFLINE_CONTENT_ID, so querying the returned URI finds the row by _id.
                return ContentUris.withAppendedId(uri, id);

            case OFFLINE_DISCUSS:
                // list_name is checked before list_data, so when both are missing the list_name
                // message is the one thrown.
                String listName = values.getAsString("list_name");
                if(listName == null)
                    throw new IllegalArgumentException("Content requires a guid");
                String listData = values.getAsString("list_data");
                if(listData == null)
                    throw new IllegalArgumentException("Content requires this field");
                id = database.insert("offline_discuss_list", null, values);
                if(id==-1)
                {
                    Log.e("ContentPageProvider", "Failed to insert row for "+uri);
                    return null;
                }
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, id);

            case OFFLINE_QUES:
                // post_id and post_data are both required, and a missing or null post_id throws
                // first.
                String postId = values.getAsString("post_id");
                if(postId == null)
                    throw new IllegalArgumentException("Question requires a post id.");
                String postData = values.getAsString("post_data");
                if(postData == null)
                    throw new IllegalArgumentException("Question requires post data");
                id = database.insert("offline_question_list", null, values);
                if(id==-1)
                {
                    Log.e("ContentPageProvider", "Failed to insert row for "+uri);
                    return null;
                }
                getContext().getContentResolver().notifyChange(uri, null);
                return ContentUris.withAppendedId(uri, id);

            default:
                throw new IllegalArgumentException("Insertion is not supported for " + uri);
        }
    }

    @Override
    public final int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        int rowsDeleted;
        // Collection codes pass the caller's filter through, and there a null selection clears the
        // whole table. Item codes use the same key columns as query: _id, content_id, list_name or
        // post_id.
        final int match = uriMatcher.match(uri);
        switch(match)
        {
            case OFFLINE_CONTENT:
                rowsDeleted = database.delete("offline_content", selection, selectionArgs);
                break;
            case OFFLINE_CONTENT_GUID:
                selection = "content_id=?";
                selectionArgs = new String[] {uri.getLastPathSegment()};
                rowsDeleted = database.delete("offline_content", selection, selectionArgs);
                break;
            case OFFLINE_CONTENT_ID:
                selection = "_id=?";
                selectionArgs = new String[] {uri.getLastPathSegment()};
                rowsDeleted = database.delete("offline_content", selection, selectionArgs);
                break;

            case OFFLINE_DISCUSS:
                rowsDeleted = database.delete("offline_discuss_list", selection, selectionArgs);
                break;
            case OFFLINE_DISCUSS_ID:
                selection = "list_name=?";
                selectionArgs = new String[] {uri.getLastPathSegment()};
                rowsDeleted = database.delete("offline_discuss_list", selection, selectionArgs);
                break;

            case OFFLINE_QUES:
                rowsDeleted = database.delete("offline_question_list", selection, selectionArgs);
                break;
            case OFFLINE_QUES_ID:
                selection = "post_id=?";
                selectionArgs = new String[] {uri.getLastPathSegment()};
                rowsDeleted = database.delete("offline_question_list", selection, selectionArgs);
                break;

            default:
                throw new IllegalArgumentException("Deletion is not supported for " + uri);
        }
        // Notifies only when something was actually removed.
        if(rowsDeleted!=0)
        {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsDeleted;
    }

    @Override
    public final int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Item codes set the same key selection as query and delete, overwriting whatever the
        // caller passed, then hand off to that table's helper.
        final int match = uriMatcher.match(uri);
        switch(match)
        {
            case OFFLINE_CONTENT:
                return updateContent(uri, values, selection, selectionArgs);
            case OFFLINE_CONTENT_GUID:
                selection = "content_id=?";
                selectionArgs = new String[] {uri.getLastPathSegment()};
                return updateContent(uri, values, selection, selectionArgs);
            case OFFLINE_CONTENT_ID:
                selection = "_id=?";
                selectionArgs = new String[] {uri.getLastPathSegment()};
                return updateContent(uri, values, selection, selectionArgs);

            case OFFLINE_DISCUSS:
                return updateDiscussList(uri, values, selection, selectionArgs);
            case OFFLINE_DISCUSS_ID:
                selection = "list_name=?";
                selectionArgs = new String[] {uri.getLastPathSegment()};
                return updateDiscussList(uri, values, selection, selectionArgs);

            case OFFLINE_QUES:
                return updateQuestionList(uri, values, selection, selectionArgs);
            case OFFLINE_QUES_ID:
                selection = "post_id=?";
                selectionArgs = new String[] {uri.getLastPathSegment()};
                return updateQuestionList(uri, values, selection, selectionArgs);
            
            default:
                throw new IllegalArgumentException("Update is not supported for " + uri);
        }
    }

    /**
     * content_id and content_page_data are both optional in an update, but if present they must be
     * non-null. For example, {content_id=null} throws, while {content_page_data="x"} updates only
     * that column. An empty ContentValues returns 0 without a write or a notification.
     */
    public final int updateContent(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if(values.containsKey("content_id"))
        {
            String guid = values.getAsString("content_id");
            if(guid==null)
                throw new IllegalArgumentException("Content requires a guid");
        }

        if(values.containsKey("content_page_data"))
        {
            String content = values.getAsString("content_page_data");
            if(content==null)
                throw new IllegalArgumentException("Content requires this field");
        }

        if(values.size()==0)
            return 0;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        int rowsUpdated = database.update("offline_content", values, selection, selectionArgs);
        if(rowsUpdated!=0)
        {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsUpdated;
    }

    /**
     * Same checks for list_name and list_data on offline_discuss_list. Only null is refused, so a
     * new list_name value may be written to matched rows.
     */
    public final int updateDiscussList(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if(values.containsKey("list_name")) {
            String listName = values.getAsString("list_name");
            if(listName==null)
                throw new IllegalArgumentException("list requires a name");
        }

        if(values.containsKey("list_data")) {
            String listData = values.getAsString("list_data");
            if(listData==null)
                throw new IllegalArgumentException("list requires data");
        }

        if(values.size()==0)
            return 0;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        int rowsUpdated = database.update("offline_discuss_list", values, selection, selectionArgs);
        if(rowsUpdated!=0)
        {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsUpdated;
    }

    /**
     * Same checks for post_id and post_data on offline_question_list, again returning 0 for an
     * empty value set.
     */
    public final int updateQuestionList(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        if(values.containsKey("post_id"))
        {
            String postId = values.getAsString("post_id");
            if(postId==null)
                throw new IllegalArgumentException("question requires a post id");
        }
        if(values.containsKey("post_data"))
        {
            String postData = values.getAsString("post_data");
            if(postData==null)
                throw new IllegalArgumentException("question requires post data");
        }
        if(values.size()==0)
            return 0;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        int rowsUpdated = database.update("offline_question_list", values, selection, selectionArgs);
        // This helper alone skips the notification when getContext() returns null; the row count
        // is returned either way.
        if(rowsUpdated!=0 && getContext()!=null)
        {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsUpdated;
    }
}
