/*
 * Exercises the activity feed provider through the application's ContentResolver under
 * Robolectric, using its three collection URIs. One test inserts, reads, updates and deletes rows
 * and checks the MIME types. The other lists inputs the provider must reject, whether by
 * exception, by a zero count or by a null URI.
 */
package com.valmerix.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ActivityFeedProviderTest {
    private static final Uri FEED = Uri.parse("content://com.valmerix.mpscactivity_feed/activity_feed_offline");
    private static final Uri DOC_VIDEO = Uri.parse("content://com.valmerix.mpscactivity_feed/timeline_doc_video");
    private static final Uri QUESTION = Uri.parse("content://com.valmerix.mpscactivity_feed/timeline_question");

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Builds a set of values with one column; a null value is stored as SQL NULL, which the
     * provider must refuse.
     */
    private static ContentValues values(String key, String value) {
        ContentValues values = new ContentValues();
        values.put(key, value);
        return values;
    }

    private String feedData(Uri uri) {
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            // Returns null when the cursor is empty, which is how a deleted row is told apart.
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow("feed_data")) : null;
        }
    }

    @Test
    public void keepsTheFeedThroughTheContentResolver() {
        Uri first = resolver.insert(FEED, values("feed_data", "{\"post\":1}"));
        resolver.insert(FEED, values("feed_data", "{\"post\":2}"));
        try (Cursor cursor = resolver.query(FEED, null, null, null, null)) {
            assertEquals(2, cursor.getCount());
        }
        // The first row of an empty AUTOINCREMENT table gets _id 1, so the returned URI is the
        // collection URI with /1 appended.
        assertEquals(ContentUris.withAppendedId(FEED, 1), first);
        assertEquals("{\"post\":1}", feedData(first));

        assertEquals(1, resolver.update(first, values("feed_data", "{\"post\":3}"), null, null));
        assertEquals("{\"post\":3}", feedData(first));
        assertEquals(1, resolver.delete(first, null, null));
        assertNull(feedData(first));

        Uri video = resolver.insert(DOC_VIDEO, values("doc_video_data", "clip"));
        assertEquals(1, resolver.delete(video, null, null));
        // Collection URIs answer the dir type and item URIs the item type, each ending in the
        // authority and the table path.
        assertEquals("vnd.android.cursor.dir/com.valmerix.mpscactivity_feed/activity_feed_offline", resolver.getType(FEED));
        assertEquals("vnd.android.cursor.item/com.valmerix.mpscactivity_feed/timeline_question",
                resolver.getType(resolver.insert(QUESTION, values("question_data", "why?"))));
    }

    @Test
    public void refusesWhatItCannotKeep() {
        // A null payload, an insert on an item URI, an update to a null payload and an item path
        // that is not a number each throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(QUESTION, values("question_data", null)));
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(ContentUris.withAppendedId(FEED, 1), values("feed_data", "x")));
        assertThrows(IllegalArgumentException.class, () -> resolver.update(DOC_VIDEO, values("doc_video_data", null), null, null));
        assertThrows(IllegalArgumentException.class,
                () -> resolver.query(Uri.withAppendedPath(DOC_VIDEO, "latest"), null, null, null, null));
        // An update with no values changes nothing and returns 0 instead of throwing, and an
        // unknown column makes insert return null.
        assertEquals(0, resolver.update(FEED, new ContentValues(), null, null));
        ContentValues unknownColumn = values("feed_data", "x");
        unknownColumn.put("feed_title", "y");
        assertNull(resolver.insert(FEED, unknownColumn));
    }
}
