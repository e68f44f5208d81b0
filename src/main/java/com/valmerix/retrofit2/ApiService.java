package com.valmerix.retrofit2;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The app's web API. Each call posts its params as form fields and answers JSON with a status and
 * a message.
 */
public interface ApiService {
    @FormUrlEncoded
    @POST("changePassword")
    Call<ResponseBody> changePassword(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("applyForCourseCreation")
    Call<ResponseBody> applyForCourseCreation(@FieldMap Map<String, String> params);
}
