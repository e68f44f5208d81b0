/*
 * Exposes three SQLite tables (offline_feed, offline_doc_video and offline_question) through a
 * ContentProvider. Every data method sends the URI through one UriMatcher and switches on the code
 * to choose a table. For item URIs it also swaps the caller's selection for _id=? with the id
 * taken from the last path segment. Inserts, deletes and updates that change rows call
 * notifyChange on the request URI, and query registers its cursor on that same URI so observers
 * see those changes. update passes work to one helper per table, which checks the data column and
 * skips empty updates. All methods use dbHelper, which only onCreate sets.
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

public class ActivityFeedProvider extends ContentProvider
{
    /**
     * Matcher shared by every method below. A URI matches only with authority
     * com.valmerix.mpscactivity_feed and one of these paths; anything else yields NO_MATCH and ends
     * in each method's default branch, which throws.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);
    /**
     * Each table has a collection code and an item code one higher. The values only have to be
     * distinct within this matcher, and every switch below dispatches on them.
     */
    private static final int OFFLINE_FEED = 100;
    private static final int OFFLINE_FEED_ID = 101;
    private static final int TIMELINE_DOC_VIDEO = 300;
    private static final int TIMELINE_DOC_VIDEO_ID = 301;
    private static final int TIMELINE_QUES = 500;
    private static final int TIMELINE_QUES_ID = 501;

    static
    {
        uriMatcher.addURI("com.valmerix.mpscactivity_feed", "activity_feed_offline", OFFLINE_FEED);
        // This pattern accepts any segment, unlike the '#' entries below, but the item branches
        // read it with ContentUris.parseId as a long. So activity_feed_offline/42 becomes row id
        // 42.
        uriMatcher.addURI("com.valmerix.mpscactivity_feed", "activity_feed_offline/*", OFFLINE_FEED_ID);
        uriMatcher.addURI("com.valmerix.mpscactivity_feed", "timeline_doc_video", TIMELINE_DOC_VIDEO);
        uriMatcher.addURI("com.valmerix.mpscactivity_feed", "timeline_doc_video/#", TIMELINE_DOC_VIDEO_ID);
        uriMatcher.addURI("com.valmerix.mpscactivity_feed", "timeline_question", TIMELINE_QUES);
        uriMatcher.addURI("com.valmerix.mpscactivity_feed", "timeline_question/#", TIMELINE_QUES_ID);
    }

    /**
     * Created once in onCreate and read by query, insert, delete and the update helpers, so none
     * of them can work before onCreate has run.
     */
    public ActivityFeedDbHelper dbHelper;

    @Override
    public final boolean onCreate()
    {
        Log.e("appstart", " ActivityFeedDbHelper");
        // The helper gets the file name saved_activity_feed.db and version 3. Returning true tells
        // the framework the provider loaded.
        dbHelper = new ActivityFeedDbHelper(getContext(), "saved_activity_feed.db", null, 3);
        return true;
    }

    @Nullable
    @Override
    public final Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        SQLiteDatabase database = dbHelper.getReadableDatabase();
        Cursor cursor;
        // Collection codes pass the caller's projection, selection, selectionArgs and sortOrder
        // straight to SQLiteDatabase.query. Item codes keep projection and sortOrder but throw
        // away the caller's selection and arguments.
        final int match = uriMatcher.match(uri);
        switch(match)
        {
            case OFFLINE_FEED:
                cursor = database.query("offline_feed", projection, selection, selectionArgs, null, null, sortOrder);
                break;

            case OFFLINE_FEED_ID:
                selection = "_id=?";
                // Example: .../activity_feed_offline/42 gives selection _id=? with args {"42"}, so
                // only rows whose _id is 42 come back.
                selectionArgs = new String[] {String.valueOf(ContentUris.parseId(uri))};
                cursor = database.query("offline_feed", projection, selection, selectionArgs, null, null, sortOrder);
                break;

            case TIMELINE_DOC_VIDEO:
                cursor = database.query("offline_doc_video", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case TIMELINE_DOC_VIDEO_ID:
                selection = "_id=?";
                selectionArgs = new String[] {String.valueOf(ContentUris.parseId(uri))};
                cursor = database.query("offline_doc_video", projection, selection, selectionArgs, null, null, sortOrder);
                break;

            case TIMELINE_QUES:
                cursor = database.query("offline_question", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case TIMELINE_QUES_ID:
                selection = "_id=?";
                selectionArgs = new String[] {String.valueOf(ContentUris.parseId(uri))};
                cursor = database.query("offline_question", projection, selection, selectionArgs, null, null, sortOrder);
                break;

            default:
                throw new IllegalArgumentException("Cannot query unknown URI " + uri);
        }
        // Ties the cursor to the request URI, so a notifyChange on that URI from insert, delete or
        // an update helper reaches whatever is observing this cursor.
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Nullable
    @Override
    public final String getType(@NonNull Uri uri)
    {
        // Collection codes map to vnd.android.cursor.dir types and item codes to
        // vnd.android.cursor.item types under the same path. An unmatched URI throws
        // IllegalStateException here, not the IllegalArgumentException the data methods use.
        final int match = uriMatcher.match(uri);
        switch(match)
        {
            case OFFLINE_FEED:
                return "vnd.android.cursor.dir/com.valmerix.mpscactivity_feed/activity_feed_offline";
            case OFFLINE_FEED_ID:
                return "vnd.android.cursor.item/com.valmerix.mpscactivity_feed/activity_feed_offline";

            case TIMELINE_DOC_VIDEO:
                return "vnd.android.cursor.dir/com.valmerix.mpscactivity_feed/timeline_doc_video";
            case TIMELINE_DOC_VIDEO_ID:
                return "vnd.android.cursor.item/com.valmerix.mpscactivity_feed/timeline_doc_video";

            case TIMELINE_QUES:
                return "vnd.android.cursor.dir/com.valmerix.mpscactivity_feed/timeline_question";
            case TIMELINE_QUES_ID:
                return "vnd.android.cursor.item/com.valmerix.mpscactivity_feed/timeline_question";
            default:
                throw new IllegalStateException("Unknown URI " + uri + " with match " + match);
        }
    }

    @Nullable
    @Override
    public final Uri insert(@NonNull Uri uri, ContentValues values)
    {
        // Only the three collection URIs can insert; item URIs fall to the default branch and
        // throw. getAsString returns null both for a missing key and for a null value, so either
        // one is rejected before any row is written.
        final int match = uriMatcher.match(uri);
        long id;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        switch(match)
        {
            case OFFLINE_FEED:
                String feedData = values.getAsString("feed_data");
                if(feedData == null)
                    throw new IllegalArgumentException("feed requires data");
                id = database.insert("offline_feed", null, values);
                break;
            case TIMELINE_DOC_VIDEO:
                String docVideoData = values.getAsString("doc_video_data");
                if(docVideoData == null)
                    throw new IllegalArgumentException("timeline requires data");
                id = database.insert("offline_doc_video", null, values);
                break;
            case TIMELINE_QUES:
                String questionData = values.getAsString("question_data");
                if(questionData == null)
                    throw new IllegalArgumentException("timeline requires data");
                id = database.insert("offline_question", null, values);
                break;
            
            default:
                throw new IllegalArgumentException("Insertion is not supported for " + uri);
        }
        // SQLiteDatabase.insert reports failure as -1 instead of throwing. In that case the method
        // logs, returns null and sends no notification.
        if(id==-1)
        {
            Log.e("ActivityFeedProvider", "Failed to insert row for "+uri);
            return null;
        }
        getContext().getContentResolver().notifyChange(uri, null);
        // On success the new row id is appended to the request URI, e.g. .../timeline_question
        // with id 7 gives .../timeline_question/7, which the matcher maps to TIMELINE_QUES_ID.
        return ContentUris.withAppendedId(uri, id);
    }

    @Override
    public final int delete(@NonNull Uri uri, String selection, String[] selectionArgs)
    {
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        int rowsDeleted;
        // Collection codes hand the caller's selection to SQLiteDatabase.delete, where a null
        // selection removes every row of the table. Item codes replace it with _id=? and the id
        // parsed from the URI.
        final int match = uriMatcher.match(uri);
        switch(match)
        {
            case OFFLINE_FEED:
                rowsDeleted = database.delete("offline_feed", selection, selectionArgs);
                break;
            case OFFLINE_FEED_ID:
                selection = "_id=?";
                selectionArgs = new String[] {String.valueOf(ContentUris.parseId(uri))};
                rowsDeleted = database.delete("offline_feed", selection, selectionArgs);
                break;
            case TIMELINE_DOC_VIDEO:
                rowsDeleted = database.delete("offline_doc_video", selection, selectionArgs);
                break;
            case TIMELINE_DOC_VIDEO_ID:
                selection = "_id=?";
                selectionArgs = new String[] {String.valueOf(ContentUris.parseId(uri))};
                rowsDeleted = database.delete("offline_doc_video", selection, selectionArgs);
                break;

            case TIMELINE_QUES:
                rowsDeleted = database.delete("offline_question", selection, selectionArgs);
                break;
            case TIMELINE_QUES_ID:
                selection = "_id=?";
                selectionArgs = new String[] {String.valueOf(ContentUris.parseId(uri))};
                rowsDeleted = database.delete("offline_question", selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Deletion is not supported for " + uri);
        }
        // Observers are told only when at least one row was removed. A delete that matched nothing
        // stays silent.
        if(rowsDeleted!=0)
        {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsDeleted;
    }

    @Override
    public final int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        // Item codes rewrite selection to _id=? before handing off. The helpers then validate,
        // write and notify on the URI the caller passed, whether it is a collection or an item
        // URI.
        final int match = uriMatcher.match(uri);
        switch(match)
        {
            case OFFLINE_FEED:
                return updateFeed(uri, values, selection, selectionArgs);
            case OFFLINE_FEED_ID:
                selection = "_id=?";
                selectionArgs = new String[] {String.valueOf(ContentUris.parseId(uri))};
                return updateFeed(uri, values, selection, selectionArgs);

            case TIMELINE_DOC_VIDEO:
                return updateDocVideo(uri, values, selection, selectionArgs);
            case TIMELINE_DOC_VIDEO_ID:
                selection = "_id=?";
                selectionArgs = new String[] {String.valueOf(ContentUris.parseId(uri))};
                return updateDocVideo(uri, values, selection, selectionArgs);

            case TIMELINE_QUES:
                return updateQuestion(uri, values, selection, selectionArgs);
            case TIMELINE_QUES_ID:
                selection = "_id=?";
                selectionArgs = new String[] {String.valueOf(ContentUris.parseId(uri))};
                return updateQuestion(uri, values, selection, selectionArgs);
            default:
                throw new IllegalArgumentException("Update is not supported for " + uri);
        }
    }

    /**
     * Unlike insert, the data column is optional here; it is checked only when present, and then
     * it must not be null. An empty ContentValues returns 0 before the database is asked for, so
     * there is no write and no notification. Example: {feed_data=null} throws, and {} returns 0.
     */
    public final int updateFeed(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        if(values.containsKey("feed_data"))
        {
            String feedData = values.getAsString("feed_data");
            if(feedData==null)
                throw new IllegalArgumentException("offline feed requires data");
        }
        if(values.size()==0)
            return 0;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        int rowsUpdated = database.update("offline_feed", values, selection, selectionArgs);
        // A notification goes out only when the update changed at least one row.
        if(rowsUpdated!=0)
        {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsUpdated;
    }
    
    /**
     * Same steps as updateFeed, applied to offline_doc_video. doc_video_data is checked only if
     * the caller included it.
     */
    public final int updateDocVideo(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        if(values.containsKey("doc_video_data"))
        {
            String docVideoData = values.getAsString("doc_video_data");
            if(docVideoData==null)
                throw new IllegalArgumentException("offline feed requires data");
        }
        if(values.size()==0)
            return 0;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        int rowsUpdated = database.update("offline_doc_video", values, selection, selectionArgs);
        if(rowsUpdated!=0)
        {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsUpdated;
    }
    
    /**
     * Same steps as updateFeed, applied to offline_question and its question_data column. An empty
     * value set still returns 0 without touching the table.
     */
    public final int updateQuestion(Uri uri, ContentValues values, String selection, String[] selectionArgs)
    {
        if(values.containsKey("question_data"))
        {
            String questionData = values.getAsString("question_data");
            if(questionData==null)
                throw new IllegalArgumentException("offline feed requires data");
        }
        if(values.size()==0)
            return 0;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        int rowsUpdated = database.update("offline_question", values, selection, selectionArgs);
        if(rowsUpdated!=0)
        {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsUpdated;
    }
}
