/*
 * Exercises the course provider through the ContentResolver under Robolectric, using its courses
 * URI. Items are found by course_id read as a number, not by row id. One test takes a course
 * through query, update and delete, and the other lists inputs the provider must refuse.
 */
package com.valmerix.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CourseProviderTest {
    private static final Uri COURSES = Uri.parse("content://com.valmerix.mpsc/courses");

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    private static ContentValues course(String id, String data) {
        ContentValues values = new ContentValues();
        values.put("course_id", id);
        values.put("course_string", data);
        // Every course carries a date, because an insert without one is refused.
        values.put("course_date", "2026-12-16");
        return values;
    }

    private String courseString(Uri uri) {
        // Null marks an empty cursor, which is how a deleted course shows.
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow("course_string")) : null;
        }
    }

    @Test
    public void keepsCoursesThroughTheContentResolver() {
        resolver.insert(COURSES, course("7", "algebra"));
        resolver.insert(COURSES, course("8", "geometry"));
        try (Cursor cursor = resolver.query(COURSES, null, null, null, null)) {
            assertEquals(2, cursor.getCount());
        }
        // The path 007 finds the course inserted with id 7, so the segment is compared as a number
        // and not as text.
        Uri seven = Uri.withAppendedPath(COURSES, "007");
        assertEquals("algebra", courseString(seven));

        ContentValues change = new ContentValues();
        change.put("course_string", "calculus");
        assertEquals(1, resolver.update(seven, change, null, null));
        assertEquals("calculus", courseString(seven));

        assertEquals(1, resolver.delete(seven, null, null));
        assertNull(courseString(seven));
        assertEquals("vnd.android.cursor.dir/com.valmerix.mpsc/courses", resolver.getType(COURSES));
        // The item type still answers for 007 after its row is gone.
        assertEquals("vnd.android.cursor.item/com.valmerix.mpsc/courses", resolver.getType(seven));
    }

    @Test
    public void refusesWhatItCannotKeep() {
        ContentValues noDate = course("7", "algebra");
        noDate.remove("course_date");
        // A missing course_date on insert, a null course_string on update and an unknown path each
        // throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(COURSES, noDate));
        ContentValues nullData = new ContentValues();
        nullData.putNull("course_string");
        assertThrows(IllegalArgumentException.class, () -> resolver.update(COURSES, nullData, null, null));
        assertThrows(IllegalArgumentException.class,
                () -> resolver.query(Uri.parse("content://com.valmerix.mpsc/teachers"), null, null, null, null));
        // An empty update returns 0, and an unknown column such as teacher makes insert return
        // null.
        assertEquals(0, resolver.update(COURSES, new ContentValues(), null, null));

        ContentValues unknownColumn = course("9", "statistics");
        unknownColumn.put("teacher", "none");
        assertNull(resolver.insert(COURSES, unknownColumn));
    }
}
