/*
 * Validates the change-password form and, only when every check passes, asks the server to change
 * the password. The checks run in a fixed order, and the first one that fails shows one OK dialog
 * and stops. When all pass, the listener sends the cached token, an API key, the old password and
 * the new password to the change-password endpoint without blocking. It hands the result to
 * ChangePasswordCallback together with this listener, the activity and the text form of the
 * parameters.
 */
package com.valmerix.activity;

import android.view.View;

import com.valmerix.R;
import com.valmerix.commondialog.CommonDialogBuilder;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.UserCacheManager;

public final class ChangePasswordClickListener implements View.OnClickListener {
    public final ChangePasswordActivity activity;

    public ChangePasswordClickListener(ChangePasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String oldPassword = activity.oldPasswordEditText.getText().toString();
        String newPassword = activity.newPasswordEditText.getText().toString();
        String confirmPassword = activity.confirmPasswordEditText.getText().toString();
        // An empty old password is reported first. All other checks sit in the else branch, so
        // they only run once this field has text.
        if (oldPassword.isEmpty()) {
            (new CommonDialogBuilder(activity))
              .showDialog(null, activity.getString(R.string.please_enter_old_password), activity.getString(R.string.okay), true, new OldPasswordRequiredDialogListener());
        } else {
            if (newPassword.isEmpty()) {
                (new CommonDialogBuilder(activity))
                  .showDialog(null, activity.getString(R.string.please_enter_new_password), activity.getString(R.string.okay), true, new NewPasswordRequiredDialogListener());
                return;
            }
            // A length below 6 is rejected, so at least 6 characters are needed. For example,
            // "abc12" (5) fails and "abc123" (6) passes.
            if (newPassword.length() < 6) {
                (new CommonDialogBuilder(activity))
                  .showDialog(null, activity.getString(R.string.must_be_greater_than_5_character), activity.getString(R.string.okay), true, new NewPasswordTooShortDialogListener());
                return;
            }
            if (confirmPassword.isEmpty()) {
                (new CommonDialogBuilder(activity))
                  .showDialog(null, activity.getString(R.string.please_re_enter_new_password), activity.getString(R.string.okay), true, new ConfirmPasswordRequiredDialogListener());
                return;
            }
            // The confirmation's length is checked before it is compared. For example, new
            // "abcdef" with confirm "abc" gets the length message, not the mismatch message.
            if (confirmPassword.length() < 6) {
                (new CommonDialogBuilder(activity))
                  .showDialog(null, activity.getString(R.string.must_be_greater_than_5_character), activity.getString(R.string.okay), true, new ConfirmPasswordTooShortDialogListener());
                return;
            }
            // The comparison is exact and case-sensitive on untrimmed text, so "Secret1" and
            // "secret1 " are a mismatch.
            if (!newPassword.equals(confirmPassword)) {
                (new CommonDialogBuilder(activity))
                  .showDialog(null, activity.getString(R.string.password_mismatch), activity.getString(R.string.okay), true, new PasswordMismatchDialogListener());
                return;
            }
            String token = UserCacheManager.Companion.getInstance(activity).getToken();
            // Builder entries are added as (value, key)
            CommonParams.Builder builder = new CommonParams.Builder();
            builder.add(token, "token");
            builder.add("YOUR_API_KEY", "apiKey");
            builder.add(oldPassword, "oldPassword");
            builder.add(newPassword, "newPassword");
            final CommonParams commonParams = new CommonParams(builder);
            // The call is queued, so onClick returns at once and ChangePasswordCallback handles
            // the reply.
            RestClient.getApi().changePassword(commonParams.getParams())
              .enqueue(new ChangePasswordCallback(this, activity, commonParams.toString()));
        }
    }
}
