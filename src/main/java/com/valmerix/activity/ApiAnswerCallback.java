/*
 * Turns a Retrofit answer into one dialog: the message field of the JSON body when the call
 * succeeds, or the request_failed text when the call fails or its body cannot be read. Both
 * callbacks are final, so a subclass cannot change what is shown.
 */
package com.valmerix.activity;

import android.app.Activity;
import android.util.Log;

import com.valmerix.R;
import com.valmerix.commondialog.CommonDialogBuilder;

import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the web API's answer to a form: the message it sends back, or a dialog saying that the
 * server could not be reached.
 */
abstract class ApiAnswerCallback implements Callback<ResponseBody> {
    private final Activity activity;

    ApiAnswerCallback(Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        String message;
        try {
            // Any exception here goes to onFailure, so the user sees request_failed instead of a
            // message. That covers a null body, which Retrofit gives for a non-2xx status, as well
            // as unreadable JSON and a missing message key.
            message = new JSONObject(response.body().string()).getString("message");
        } catch (Exception e) {
            onFailure(call, e);
            return;
        }
        (new CommonDialogBuilder(activity))
          .showDialog(null, message, activity.getString(R.string.okay), true, null);
    }

    @Override
    public final void onFailure(Call<ResponseBody> call, Throwable t) {
        Log.e(getClass().getSimpleName(), "Request failed", t);
        (new CommonDialogBuilder(activity))
          .showDialog(null, activity.getString(R.string.request_failed), activity.getString(R.string.okay), true, null);
    }
}
