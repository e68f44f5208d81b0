package com.valmerix.activity;

/**
 * Shows the web API's answer to a change of password.
 */
public final class ChangePasswordCallback extends ApiAnswerCallback {
    public final ChangePasswordClickListener listener;
    public final String params;

    public ChangePasswordCallback(ChangePasswordClickListener listener, ChangePasswordActivity activity, String params) {
        super(activity);
        this.listener = listener;
        this.params = params;
    }
}
