package androidx.activity;

import android.widget.EditText;

/**
 * Text helper that the screens call under this short name.
 */
public final class b {
    /** The field's text as a String, untrimmed. */
    public static String h(EditText editText) {
        return editText.getText().toString();
    }
}
