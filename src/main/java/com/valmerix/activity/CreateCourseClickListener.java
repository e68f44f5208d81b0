/*
 * Checks the course-creation form and, when it is valid, sends an application to create a course.
 * A role must be chosen first. The contact fields and the three required text fields are then
 * validated in turn. The title, message, role and qualifications are joined into one message
 * string, which is sent with the user's details, the cached token and an API key. The call runs
 * without blocking, and its reply goes to CourseCreationCallback.
 */
package com.valmerix.activity;

import android.view.View;

import com.valmerix.R;
import com.valmerix.commondialog.CommonDialogBuilder;
import com.valmerix.retrofit2.CommonParams;
import com.valmerix.retrofit2.RestClient;
import com.valmerix.util.UserCacheManager;

public final class CreateCourseClickListener implements View.OnClickListener {
    public final CreateCourseActivity activity;

    public CreateCourseClickListener(CreateCourseActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        String role;
        // View.NO_ID means no radio button is checked. The role is checked before any field is validated.
        if (activity.roleRadioGroup.getCheckedRadioButtonId() == View.NO_ID) {
            (new CommonDialogBuilder(activity))
              .showDialog(null, "Please select whether you a student or a teacher", "OK", false, new RoleNotSelectedDialogListener());
            return;
        }
        // Because && short-circuits, checks stop at the first field that fails. The order is name,
        // phone, email, title, qualifications, message, so only the earliest invalid field is
        // flagged.
        if (activity.validator.validateName(activity.nameEditText) && activity.validator.validatePhone(activity.contactNumberEditText) && activity.validator.validateEmail(activity.emailEditText) && activity.validator.validateRequired(activity.titleEditText, "The title for the course is required") && activity.validator.validateRequired(activity.qualificationsEditText, "Your qualifications are required") && activity.validator.validateRequired(activity.messageEditText, "The message is required")) {
            // Any checked button other than rbStudent maps to "Teacher".
            if (activity.roleRadioGroup.getCheckedRadioButtonId() == R.id.rbStudent) {
                role = "Student";
            } else {
                role = "Teacher";
            }
            // For title "Java", message "Hi", role Student and qualifications "BSc", this gives
            // "Title: Java\nHi\n Student\nBSc". The role line starts with a space.
            String message = "Title: " + activity.titleEditText.getText().toString().trim() + "\n" + activity.messageEditText.getText().toString().trim() + "\n " + role + "\n" + activity.qualificationsEditText.getText().toString().trim();
            String token = UserCacheManager.Companion.getInstance(activity).getToken();
            // Builder entries are added as (value, key)
            CommonParams.Builder builder = new CommonParams.Builder();
            builder.add(token, "token");
            builder.add("YOUR_API_KEY", "apiKey");
            builder.add(activity.nameEditText.getText().toString().trim(), "UserName");
            builder.add(activity.emailEditText.getText().toString().trim(), "emailId");
            builder.add(message, "message");
            builder.add(activity.contactNumberEditText.getText().toString().trim(), "contactNumber");
            final CommonParams commonParams = new CommonParams(builder);
            // The call is queued and onClick returns at once.
            RestClient.getApi().applyForCourseCreation(commonParams.getParams())
              .enqueue(new CourseCreationCallback(this, activity, commonParams.toString()));
        }
    }
}
