/*
 * Declares the app's HTTP endpoints for Retrofit. Each method maps to a relative path on the base
 * URL of the client that creates it, and returns a Call that sends nothing until it is executed or
 * enqueued. Most requests are form-encoded POSTs; countryList is a plain GET and editProfile is
 * multipart. Retrofit leaves out any @Field whose boxed value is null, while primitive int and
 * boolean fields are always sent.
 */
package com.rendavik.retrofit;

import com.rendavik.apiresponseclasses.AllLessonResponse;
import com.rendavik.apiresponseclasses.CancelSubscriptionResponse;
import com.rendavik.apiresponseclasses.ChangePasswordResponse;
import com.rendavik.apiresponseclasses.CountryListResponse;
import com.rendavik.apiresponseclasses.EditProfileResponse;
import com.rendavik.apiresponseclasses.ForgotPasswordResponse;
import com.rendavik.apiresponseclasses.GameSubmitResponse;
import com.rendavik.apiresponseclasses.GetProfileResponse;
import com.rendavik.apiresponseclasses.GetSubscriptionResponse;
import com.rendavik.apiresponseclasses.LearnArabicResponse;
import com.rendavik.apiresponseclasses.LessonSubmitResponse;
import com.rendavik.apiresponseclasses.LoginResponse;
import com.rendavik.apiresponseclasses.PurchaseDetailResponse;
import com.rendavik.apiresponseclasses.SignupResponse;
import com.rendavik.apiresponseclasses.StatisticsResponse;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface ApiService {

    /**
     * All seven values go out as form fields. A null name, purchaseToken or isSocial is simply
     * left out of the body rather than sent empty.
     */
    @FormUrlEncoded
    @POST("login")
    Call<LoginResponse> login(
            @Field("email") String email,
            @Field("password") String password,
            @Field("type") String type,
            @Field("name") String name,
            @Field("purchaseToken") String purchaseToken,
            @Field("deviceType") String deviceType,
            @Field("isSocial") Integer isSocial);

    /**
     * Takes no parameters and sends no body, so the request is the same on every call.
     */
    @GET("countryList")
    Call<CountryListResponse> countryList();

    @FormUrlEncoded
    @POST("signup")
    Call<SignupResponse> signup(@FieldMap HashMap<String, String> map);

    /**
     * Same map rules as signup: each entry is one form field and none may be null.
     */
    @FormUrlEncoded
    @POST("forgotPassword")
    Call<ForgotPasswordResponse> forgot(@FieldMap HashMap<String, String> map);

    @FormUrlEncoded
    @POST("getProfile")
    Call<GetProfileResponse> getProfile(@Field("userId") String userId);

    /**
     * userId is an Integer here, while getProfile and cancelSub take a String. Both end up as the
     * same decimal text in the form.
     */
    @FormUrlEncoded
    @POST("changePassword")
    Call<ChangePasswordResponse> changePassword(
            @Field("userId") Integer userId,
            @Field("oldPassword") String oldPassword,
            @Field("newPassword") String newPassword);

    /**
     * The unnamed file part must be a MultipartBody.Part that carries its own part name. The
     * String parts go through the client's converter, while the RequestBody and the file are sent
     * as given.
     */
    @Multipart
    @POST("editProfile")
    Call<EditProfileResponse> editProfile(
        @Part("userId") String userId,
        @Part("name") String name,
        @Part("countryName") String countryName,
        @Part("isoCode") String isoCode,
        @Part("imageUrl") String imageUrl,
        @Part MultipartBody.Part file,
        @Part("profileImage") RequestBody body);

    @FormUrlEncoded
    @POST("cancelSubscription")
    Call<CancelSubscriptionResponse> cancelSub(@Field("userId") String userId);

    /**
     * Takes the same two fields as getAllLessons, posted to a different path with a different
     * reply type.
     */
    @FormUrlEncoded
    @POST("alpha_voca_conv_List")
    Call<LearnArabicResponse> alphaVocaConv(@Field("userId") String userId,
                                    @Field("deviceType") String deviceType);


    @FormUrlEncoded
    @POST("getAllLessons")
    Call<AllLessonResponse> getAllLessons(@Field("userId") String userId,
                                    @Field("deviceType") String deviceType);

    @FormUrlEncoded
    @POST("statistics")
    Call<StatisticsResponse> statistics(@Field("userId") Integer userId);

    /**
     * Takes the same four fields as lessonSubmit; only the path and the reply type differ.
     */
    @FormUrlEncoded
    @POST("gameSubmit")
    Call<GameSubmitResponse> gameSubmit(
            @Field("userId") Integer userId,
            @Field("lessonId") Integer lessonId,
            @Field("gameId") Integer gameId,
            @Field("status") Integer status);

    @FormUrlEncoded
    @POST("lessonSubmit")
    Call<LessonSubmitResponse> lessonSubmit(
            @Field("userId") Integer userId,
            @Field("lessonId") Integer lessonId,
            @Field("gameId") Integer gameId,
            @Field("status") Integer status);

    /**
     * A null purchaseTime or price_amount_micros drops that field. purchaseState and autoRenewing
     * are primitives, so they are always sent, autoRenewing as "true" or "false".
     */
    @FormUrlEncoded
    @POST("PurchaseDetail")
    Call<PurchaseDetailResponse> purchaseDetail(
            @Field("userId") String userId,
            @Field("orderId") String orderId,
            @Field("packageName") String packageName,
            @Field("productId") String productId,
            @Field("purchaseTime") Long purchaseTime,
            @Field("purchaseState") int purchaseState,
            @Field("purchaseToken") String purchaseToken,
            @Field("autoRenewing") boolean autoRenewing,
            @Field("type") String type,
            @Field("price") String price,
            @Field("price_amount_micros") Long price_amount_micros,
            @Field("price_currency_code") String price_currency_code,
            @Field("subscriptionPeriod") String subscriptionPeriod,
            @Field("title") String title,
            @Field("description") String description,
            @Field("developerPayload") String developerPayload);

    @FormUrlEncoded
    @POST("getSubscription")
    Call<GetSubscriptionResponse> getSubscription(@Field("userId") String userId);
}
