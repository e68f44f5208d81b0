/*
 * Lays out the change password form and hands its button to a ChangePasswordClickListener built on
 * this activity, through which the listener reads the three fields.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.EditText;

import com.valmerix.R;

/**
 * The change password screen: the old password, the new one and its confirmation.
 */
public class ChangePasswordActivity extends Activity {
    /**
     * These are public so the listener and the tests can set and read them, and they stay null
     * until onCreate has run.
     */
    public EditText oldPasswordEditText;
    public EditText newPasswordEditText;
    public EditText confirmPasswordEditText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        oldPasswordEditText = findViewById(R.id.oldPasswordEditText);
        newPasswordEditText = findViewById(R.id.newPasswordEditText);
        confirmPasswordEditText = findViewById(R.id.confirmPasswordEditText);
        findViewById(R.id.changePasswordButton).setOnClickListener(new ChangePasswordClickListener(this));
    }
}
