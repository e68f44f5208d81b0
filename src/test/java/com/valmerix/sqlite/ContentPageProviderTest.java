/*
 * Exercises the content page provider through the ContentResolver under Robolectric, using its
 * three collection URIs. Unlike the feed, its item URIs end in a text key (content_id, list_name
 * or post_id) rather than a row number. One test inserts, reads, updates, renames and deletes rows
 * and checks notifications and MIME types. The other lists inputs the provider must refuse.
 */
package com.valmerix.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContentPageProviderTest {
    private static final Uri CONTENT = Uri.parse("content://com.valmerix.mpsccontent_page/content_page_offline");
    private static final Uri DISCUSS = Uri.parse("content://com.valmerix.mpsccontent_page/discuss_offline");
    private static final Uri QUESTIONS = Uri.parse("content://com.valmerix.mpsccontent_page/questions_offline");

    private final ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();

    /**
     * Takes keys and values in alternation, so an odd count throws ArrayIndexOutOfBoundsException
     * at the last key.
     */
    private static ContentValues values(String... keysAndValues) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            values.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return values;
    }

    private String read(Uri uri, String column) {
        try (Cursor cursor = resolver.query(uri, null, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(cursor.getColumnIndexOrThrow(column)) : null;
        }
    }

    @Test
    public void keepsContentPagesDiscussionsAndQuestions() {
        resolver.insert(CONTENT, values("content_id", "intro", "content_page_data", "<p>intro</p>"));
        // The URI returned by insert reads back the same row's page, whatever form its last
        // segment takes.
        Uri row = resolver.insert(CONTENT, values("content_id", "ch1", "content_page_data", "<p>one</p>"));
        try (Cursor cursor = resolver.query(CONTENT, null, null, null, null)) {
            assertEquals(2, cursor.getCount());
        }
        assertEquals("<p>one</p>", read(row, "content_page_data"));
        // Built from the content_id rather than a row number, so it finds the first row inserted.
        Uri intro = Uri.withAppendedPath(CONTENT, "intro");
        assertEquals(1, resolver.update(intro, values("content_page_data", "<p>new</p>"), null, null));
        assertEquals("<p>new</p>", read(intro, "content_page_data"));
        assertEquals(1, resolver.delete(intro, null, null));
        assertNull(read(intro, "content_page_data"));

        resolver.insert(DISCUSS, values("list_name", "recent", "list_data", "[1]"));
        Uri recent = Uri.withAppendedPath(DISCUSS, "recent");
        // Updating list_name moves the item to a new key, so the row is then found under latest
        // with its list_data kept.
        assertEquals(1, resolver.update(recent, values("list_name", "latest"), null, null));
        assertEquals("[1]", read(Uri.withAppendedPath(DISCUSS, "latest"), "list_data"));

        // Clearing first makes index 0 the notification from this insert, which the provider sends
        // on the collection URI.
        shadowOf(resolver).getNotifiedUris().clear();
        resolver.insert(QUESTIONS, values("post_id", "p9", "post_data", "why?"));
        assertEquals(QUESTIONS, shadowOf(resolver).getNotifiedUris().get(0).uri);
        Uri p9 = Uri.withAppendedPath(QUESTIONS, "p9");
        assertEquals("why?", read(p9, "post_data"));
        assertEquals(1, resolver.delete(p9, null, null));

        // Keyed URIs such as intro and p9 still get the item type after their rows have been
        // deleted.
        assertEquals("vnd.android.cursor.item/com.valmerix.mpsccontent_page/content_page_offline", resolver.getType(intro));
        assertEquals("vnd.android.cursor.dir/com.valmerix.mpsccontent_page/discuss_offline", resolver.getType(DISCUSS));
        assertEquals("vnd.android.cursor.dir/com.valmerix.mpsccontent_page/questions_offline", resolver.getType(QUESTIONS));
        assertEquals("vnd.android.cursor.item/com.valmerix.mpsccontent_page/questions_offline", resolver.getType(p9));
    }

    @Test
    public void refusesWhatItCannotKeep() {
        // An insert missing its key or its payload, an update to a null payload and an unknown
        // path each throw IllegalArgumentException.
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(DISCUSS, values("list_name", "recent")));
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(QUESTIONS, values("post_data", "why?")));
        ContentValues nullData = new ContentValues();
        nullData.putNull("list_data");
        assertThrows(IllegalArgumentException.class, () -> resolver.update(DISCUSS, nullData, null, null));
        assertThrows(IllegalArgumentException.class,
                () -> resolver.delete(Uri.parse("content://com.valmerix.mpsccontent_page/answers_offline"), null, null));
        // An empty update returns 0, and a column the table lacks, author here, makes insert
        // return null.
        assertEquals(0, resolver.update(QUESTIONS, new ContentValues(), null, null));
        assertNull(resolver.insert(CONTENT, values("content_id", "x", "content_page_data", "y", "author", "z")));
    }
}
