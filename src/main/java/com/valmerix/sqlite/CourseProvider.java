/*
 * Exposes one SQLite table, courses, through a ContentProvider at authority com.valmerix.mpsc.
 * Collection URIs pass the caller's filter through. Item URIs read the last segment with
 * ContentUris.parseId and select by course_id, not by _id. Inserts require course_id,
 * course_string and course_date, while updates only refuse null values for those columns. Writes
 * that change rows call notifyChange on the request URI, where query registers its cursors.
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
 * {@link ContentProvider} for offline courses.
 */

public class CourseProvider extends ContentProvider
{

    /**
     * Matcher for authority com.valmerix.mpsc. Codes 100 and 101 also appear in another provider's
     * matcher, which is fine because each matcher is independent.
     */
    public static final UriMatcher uriMatcher = new UriMatcher(UriMatcher.NO_MATCH);

    /**
     * Collection code; the item code below handles courses/<segment>.
     */
    private static final int OFFLINE_COURSE = 100;

    private static final int OFFLINE_COURSE_ID = 101;

    static {
        uriMatcher.addURI("com.valmerix.mpsc", "courses", OFFLINE_COURSE);
        uriMatcher.addURI("com.valmerix.mpsc", "courses/*", OFFLINE_COURSE_ID);
    }

    public CourseDbHelper dbHelper;

    @Override
    public final boolean onCreate() {
        Log.e("appstart", " CourseDbHelper");
        // The helper gets the file name offline_courses.db and version 4. dbHelper must exist
        // before any other method runs.
        dbHelper = new CourseDbHelper(getContext(), "offline_courses.db", null, 4);
        return true;
    }

    @Nullable
    @Override
    public final Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        SQLiteDatabase database = dbHelper.getReadableDatabase();

        Cursor cursor;
        final int match = uriMatcher.match(uri);
        switch(match)
        {
            case OFFLINE_COURSE:
                cursor = database.query("courses", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            case OFFLINE_COURSE_ID:
                selection = "course_id=?";
                // Example: courses/17 gives course_id=? with args {"17"}. The segment goes through
                // a long and back to a string, so courses/017 also looks up "17".
                selectionArgs = new String[] {String.valueOf(ContentUris.parseId(uri))};
                cursor = database.query("courses", projection, selection, selectionArgs, null, null, sortOrder);
                break;
            default:
                throw new IllegalArgumentException("Cannot query unknown URI " + uri);
        }
        cursor.setNotificationUri(getContext().getContentResolver(), uri);
        return cursor;
    }

    @Nullable
    @Override
    public final String getType(@NonNull Uri uri) {
        final int match = uriMatcher.match(uri);
        switch(match)
        {
            case OFFLINE_COURSE:
                return "vnd.android.cursor.dir/com.valmerix.mpsc/courses";
            case OFFLINE_COURSE_ID:
                return "vnd.android.cursor.item/com.valmerix.mpsc/courses";
            default:
                throw new IllegalStateException("Unknown URI " + uri + " with match " + match);
        }
    }

    @Nullable
    @Override
    public final Uri insert(@NonNull Uri uri, ContentValues values) {
        // The writable database is requested only after all three required columns pass their null
        // checks, so a rejected insert never reaches the helper.
        final int match = uriMatcher.match(uri);
        long id;
        switch(match)
        {
            case OFFLINE_COURSE:
                String courseId = values.getAsString("course_id");
                if(courseId == null)
                    throw new IllegalArgumentException("Course requires a course id");
                String content = values.getAsString("course_string");
                if(content == null)
                    throw new IllegalArgumentException("Course requires data string");
                String date = values.getAsString("course_date");
                if(date == null)
                    throw new IllegalArgumentException("Course requires a date");
                SQLiteDatabase database = dbHelper.getWritableDatabase();
                id = database.insert("courses", null, values);
                // -1 means SQLiteDatabase.insert failed. The method logs, returns null and does
                // not notify.
                if(id==-1)
                {
                    Log.e("CourseProvider", "Failed to insert row for "+uri);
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
        // On the collection URI a null selection deletes every course. On an item URI the caller's
        // filter is replaced with course_id from the URI.
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        int rowsDeleted;
        final int match = uriMatcher.match(uri);
        switch(match)
        {
            case OFFLINE_COURSE:
                rowsDeleted = database.delete("courses", selection, selectionArgs);
                break;
            case OFFLINE_COURSE_ID:
                selection = "course_id=?";
                selectionArgs = new String[] {String.valueOf(ContentUris.parseId(uri))};
                rowsDeleted = database.delete("courses", selection, selectionArgs);
                break;
            default:
                throw new IllegalArgumentException("Deletion is not supported for " + uri);
        }
        // Observers hear of the delete only when at least one row went away.
        if(rowsDeleted!=0)
        {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsDeleted;
    }

    @Override
    public final int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        final int match = uriMatcher.match(uri);
        switch(match)
        {
            case OFFLINE_COURSE:
                return updateCourses(uri, values, selection, selectionArgs);
            case OFFLINE_COURSE_ID:
                // The caller's selection and arguments are discarded in favour of the course_id
                // parsed from the URI.
                selection = "course_id=?";
                selectionArgs = new String[] {String.valueOf(ContentUris.parseId(uri))};
                return updateCourses(uri, values, selection, selectionArgs);
            default:
                throw new IllegalArgumentException("Update is not supported for " + uri);
        }
    }

    /**
     * Each of the three course columns is optional here but must not be null when given, e.g.
     * {course_date=null} throws. An empty ContentValues returns 0 before the database is
     * requested.
     */
    public final int updateCourses(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        if(values.containsKey("course_id"))
        {
            String courseId = values.getAsString("course_id");
            if(courseId==null)
                throw new IllegalArgumentException("Course requires a course id");
        }
        if(values.containsKey("course_string"))
        {
            String content = values.getAsString("course_string");
            if(content==null)
                throw new IllegalArgumentException("Course requires data string");
        }
        if(values.containsKey("course_date"))
        {
            String date = values.getAsString("course_date");
            if(date==null)
                throw new IllegalArgumentException("Course requires a date");
        }

        if(values.size()==0)
            return 0;
        SQLiteDatabase database = dbHelper.getWritableDatabase();
        int rowsUpdated = database.update("courses", values, selection, selectionArgs);
        // Notifies on the URI passed to update only when rows changed.
        if(rowsUpdated!=0)
        {
            getContext().getContentResolver().notifyChange(uri, null);
        }
        return rowsUpdated;
    }

}
