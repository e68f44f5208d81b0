package com.valmerix.activity;

import android.util.Log;

import com.valmerix.R;
import com.valmerix.commondialog.CommonDialogBuilder;

import org.json.JSONObject;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the web API's answer to a change of password: the message it sends back, or a dialog
 * saying that the server could not be reached.
 */
public final class ChangePasswordCallback implements Callback<ResponseBody> {
    public final ChangePasswordClickListener listener;
    public final ChangePasswordActivity activity;
    public final String params;

    public ChangePasswordCallback(ChangePasswordClickListener listener, ChangePasswordActivity activity, String params) {
        this.listener = listener;
        this.activity = activity;
        this.params = params;
    }

    @Override
    public final void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
        String message;
        try {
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
        Log.e("ChangePasswordCallback", "changePassword failed", t);
        (new CommonDialogBuilder(activity))
          .showDialog(null, activity.getString(R.string.request_failed), activity.getString(R.string.okay), true, null);
    }
}
