package com.valmerix.util;

import android.util.Patterns;
import android.widget.EditText;

/**
 * Checks a form's fields on their trimmed text. Each check returns whether the field is valid and,
 * when it is not, shows its error on the field.
 */
public final class Validator {
    public final boolean validateName(EditText field) {
        return validateRequired(field, "Your name is required");
    }

    public final boolean validatePhone(EditText field) {
        return show(field, Patterns.PHONE.matcher(text(field)).matches(), "Please enter a valid contact number");
    }

    public final boolean validateEmail(EditText field) {
        return show(field, Patterns.EMAIL_ADDRESS.matcher(text(field)).matches(), "Please enter a valid email address");
    }

    public final boolean validateRequired(EditText field, String message) {
        return show(field, !text(field).isEmpty(), message);
    }

    private static String text(EditText field) {
        return field.getText().toString().trim();
    }

    private static boolean show(EditText field, boolean valid, String message) {
        field.setError(valid ? null : message);
        return valid;
    }
}
