/*
 * Lays out the course application form and wires its apply button to a CreateCourseClickListener,
 * which reads the public fields below through this activity.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.valmerix.R;
import com.valmerix.util.Validator;

/**
 * The screen that applies to create a course: the applicant's role, their name, contact number and
 * email, and the course's title, their qualifications and a message.
 */
public class CreateCourseActivity extends Activity {
    /**
     * Holds the role choice, and CreateCourseActivityTest expects a dialog rather than a field
     * error when neither of its buttons is checked.
     */
    public RadioGroup roleRadioGroup;
    /**
     * One validator serves the whole screen, and each of its checks sets or clears the error on
     * its own field, so a corrected field loses its old error on the next click.
     */
    public final Validator validator = new Validator();
    public EditText nameEditText;
    public EditText contactNumberEditText;
    public EditText emailEditText;
    public EditText titleEditText;
    public EditText qualificationsEditText;
    public EditText messageEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_course);
        roleRadioGroup = findViewById(R.id.roleRadioGroup);
        nameEditText = findViewById(R.id.nameEditText);
        contactNumberEditText = findViewById(R.id.contactNumberEditText);
        emailEditText = findViewById(R.id.emailEditText);
        titleEditText = findViewById(R.id.titleEditText);
        qualificationsEditText = findViewById(R.id.qualificationsEditText);
        messageEditText = findViewById(R.id.messageEditText);
        findViewById(R.id.applyButton).setOnClickListener(new CreateCourseClickListener(this));
    }
}
