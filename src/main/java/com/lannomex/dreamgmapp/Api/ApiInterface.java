/*
 * Declares the server calls as Retrofit methods. NetworkClient builds the implementation, and
 * nothing is sent until a caller executes or enqueues the returned Call. @FormUrlEncoded methods
 * send their @Field arguments as a name=value form body. The three @Body methods send their list
 * as a JSON array through the Gson converter, and the @GET methods take no arguments. Every path
 * is relative, so it is resolved against the base URL that NetworkClient was built with.
 */
package com.lannomex.dreamgmapp.Api;

import com.lannomex.dreamgmapp.Model.AdminInfoModel;
import com.lannomex.dreamgmapp.Model.AppInfoModel;
import com.lannomex.dreamgmapp.Model.Bdn.BdnRstResponse;
import com.lannomex.dreamgmapp.Model.BdHtrSendList;
import com.lannomex.dreamgmapp.Model.Crt.CrtModel;
import com.lannomex.dreamgmapp.Model.GameRateResponse;
import com.lannomex.dreamgmapp.Model.Htr.BdHtrsResponse;
import com.lannomex.dreamgmapp.Model.Jpt.JptGameRate;
import com.lannomex.dreamgmapp.Model.Jpt.JptHtrModelResponse;
import com.lannomex.dreamgmapp.Model.Jpt.JptMrkResponse;
import com.lannomex.dreamgmapp.Model.KeywordResponse;
import com.lannomex.dreamgmapp.Model.LinkModel;
import com.lannomex.dreamgmapp.Model.Mrks.MrkNameResponse;
import com.lannomex.dreamgmapp.Model.Mrks.MrkResponse;
import com.lannomex.dreamgmapp.Model.NoticeResponse;
import com.lannomex.dreamgmapp.Model.NoticeboardRules;
import com.lannomex.dreamgmapp.Model.PntModel;
import com.lannomex.dreamgmapp.Model.Psb.PassbookResponse;
import com.lannomex.dreamgmapp.Model.Rst.ResultResponseModel;
import com.lannomex.dreamgmapp.Model.RstResponse;
import com.lannomex.dreamgmapp.Model.Stmt.StmtResponse;
import com.lannomex.dreamgmapp.Model.Str.StarlineGameRate;
import com.lannomex.dreamgmapp.Model.Str.StrCrtModel;
import com.lannomex.dreamgmapp.Model.Str.StrHtrModelResponse;
import com.lannomex.dreamgmapp.Model.Str.StrMrkModelResponse;
import com.lannomex.dreamgmapp.Model.Str.StrTimeLineModelResponse;
import com.lannomex.dreamgmapp.Model.TransactionResponse;
import com.lannomex.dreamgmapp.Model.UpdateInfoModel;
import com.lannomex.dreamgmapp.Model.User;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

/**
 * The app's server: one POST form call per method (String fields), JSON bodies for the lists,
 * GET for the calls without arguments.
 */
public interface ApiInterface {

    // Start
    @FormUrlEncoded @POST("getWelcomeMessage")
    Call<RstResponse> getWelcomeMessage(@Field("app_id") String app_id);

    /**
     * Each of these start-up calls sends only app_id and gets back one model. Gson maps the
     * reply's JSON keys onto the model's field names.
     */
    @FormUrlEncoded @POST("getKeyWords")
    Call<KeywordResponse> getKeyWords(@Field("app_id") String app_id);

    @FormUrlEncoded @POST("getAppInfo")
    Call<AppInfoModel> getAppInfo(@Field("app_id") String app_id);

    @FormUrlEncoded @POST("getAppLink")
    Call<LinkModel> getAppLink(@Field("app_id") String app_id);

    @FormUrlEncoded @POST("getUpdateInfo")
    Call<UpdateInfoModel> getUpdateInfo(@Field("app_id") String app_id);

    // Users
    @FormUrlEncoded @POST("login")
    Call<User> login(@Field("userid") String userid, @Field("password") String password, @Field("app_id") String app_id);

    /**
     * All seven values go as separate form fields. The reply is parsed as ResultResponseModel, not
     * as a User the way login's is.
     */
    @FormUrlEncoded @POST("registerUser")
    Call<ResultResponseModel> registerUser(@Field("name") String name, @Field("userid") String userid, @Field("email") String email,
                                           @Field("mobile") String mobile, @Field("password") String password,
                                           @Field("mpin") String mpin, @Field("app_id") String app_id);

    /**
     * getAllUser and getUserByMobile both return a User, looked up by userid or by mobile.
     */
    @FormUrlEncoded @POST("getAllUser")
    Call<User> getAllUser(@Field("userid") String userid, @Field("app_id") String app_id);

    @FormUrlEncoded @POST("getUserByMobile")
    Call<User> getUserByMobile(@Field("mobile") String mobile, @Field("app_id") String app_id);

    /**
     * The caller produces the otp value and sends it with the mobile number; app_id is not sent
     * here.
     */
    @FormUrlEncoded @POST("sendOTP")
    Call<RstResponse> sendOTP(@Field("otp") String otp, @Field("mobile") String mobile);

    /**
     * Unlike the lookups above, updateMpin keys the user by ur_id.
     */
    @FormUrlEncoded @POST("updateMpin")
    Call<RstResponse> updateMpin(@Field("ur_id") String ur_id, @Field("mpin") String mpin, @Field("app_id") String app_id);

    /**
     * Sends the bank details as four form fields plus app_id under the path Ubndt.
     */
    @FormUrlEncoded @POST("Ubndt")
    Call<ResultResponseModel> Ubndt(@Field("ur_id") String ur_id, @Field("bank_name") String bank_name, @Field("ifsc") String ifsc,
                                    @Field("account_no") String account_no, @Field("holder_name") String holder_name,
                                    @Field("app_id") String app_id);

    /**
     * Sends the token and authorization_key together with ur_id and email.
     */
    @FormUrlEncoded @POST("insertRegistrationToken")
    Call<RstResponse> insertRegistrationToken(@Field("ur_id") String ur_id, @Field("email") String email, @Field("token") String token,
                                              @Field("app_id") String app_id, @Field("authorization_key") String authorization_key);

    @FormUrlEncoded @POST("submitIdea")
    Call<ResultResponseModel> submitIdea(@Field("ur_id") String ur_id, @Field("idea") String idea, @Field("app_id") String app_id);

    // Admin
    @FormUrlEncoded @POST("getAdminInfo")
    Call<AdminInfoModel> getAdminInfo(@Field("app_id") String app_id);

    /**
     * getAdminEmail returns the plain RstResponse shape rather than a model of its own.
     */
    @FormUrlEncoded @POST("getAdminEmail")
    Call<RstResponse> getAdminEmail(@Field("app_id") String app_id);

    /**
     * getNoticeBoardRules and getAllNoticeBoard each send only app_id but return different models.
     */
    @FormUrlEncoded @POST("getNoticeBoardRules")
    Call<NoticeboardRules> getNoticeBoardRules(@Field("app_id") String app_id);

    @FormUrlEncoded @POST("getAllNoticeBoard")
    Call<NoticeResponse> getAllNoticeBoard(@Field("app_id") String app_id);

    // Wallet
    @FormUrlEncoded @POST("getWalletAmount")
    Call<RstResponse> getWalletAmount(@Field("ur_id") int ur_id, @Field("app_id") String app_id);

    /**
     * Paged by page and limit, both sent as text.
     */
    @FormUrlEncoded @POST("getAcStmtRecord")
    Call<StmtResponse> getAcStmtRecord(@Field("ur_id") String ur_id, @Field("page") String page, @Field("limit") String limit,
                                       @Field("app_id") String app_id);

    /**
     * Returns the same StmtResponse shape as the statement, filtered by option and status and
     * paged the same way.
     */
    @FormUrlEncoded @POST("getFndRequestHistory")
    Call<StmtResponse> getFndRequestHistory(@Field("ur_id") String ur_id, @Field("option") String option, @Field("status") String status,
                                            @Field("page") String page, @Field("limit") String limit, @Field("app_id") String app_id);

    @FormUrlEncoded @POST("getPassbook")
    Call<PassbookResponse> getPassbook(@Field("ur_id") String ur_id, @Field("app_id") String app_id);

    @FormUrlEncoded @POST("getWdrRequest")
    Call<RstResponse> getWdrRequest(@Field("app_id") String app_id);

    @FormUrlEncoded @POST("getPointManagement")
    Call<PntModel> getPointManagement(@Field("app_id") String app_id);

    /**
     * saveWrd and saveDpt send the same three fields and differ only in path.
     */
    @FormUrlEncoded @POST("saveWrd")
    Call<ResultResponseModel> saveWrd(@Field("ur_id") String ur_id, @Field("amount") String amount, @Field("app_id") String app_id);

    @FormUrlEncoded @POST("saveDpt")
    Call<ResultResponseModel> saveDpt(@Field("ur_id") String ur_id, @Field("amount") String amount, @Field("app_id") String app_id);

    /**
     * getAllTransiactionHistory adds a date field to what getAllTransaction sends; both return
     * TransactionResponse.
     */
    @FormUrlEncoded @POST("getAllTransiactionHistory")
    Call<TransactionResponse> getAllTransiactionHistory(@Field("ur_id") String ur_id, @Field("date") String date, @Field("option") String option,
                                                        @Field("app_id") String app_id);

    @FormUrlEncoded @POST("getAllTransaction")
    Call<TransactionResponse> getAllTransaction(@Field("ur_id") String ur_id, @Field("option") String option, @Field("app_id") String app_id);

    // Markets and rates
    @GET("getAllMarkets")
    Call<MrkResponse> getAllMarkets();

    /**
     * getMarkets, getStarlineMarkets and getJackpotMarkets share the MrkNameResponse shape; only
     * the last two send app_id.
     */
    @GET("getMarkets")
    Call<MrkNameResponse> getMarkets();

    @FormUrlEncoded @POST("getStarlineMarkets")
    Call<MrkNameResponse> getStarlineMarkets(@Field("app_id") String app_id);

    @FormUrlEncoded @POST("getJackpotMarkets")
    Call<MrkNameResponse> getJackpotMarkets(@Field("app_id") String app_id);

    @FormUrlEncoded @POST("getAllStarLineMarkets")
    Call<StrMrkModelResponse> getAllStarLineMarkets(@Field("app_id") String app_id);

    /**
     * Returns the slots of one market, keyed by the same st_mrk_id that StrMrkAdapter passes on.
     */
    @FormUrlEncoded @POST("getAllStarLineResultDatas")
    Call<StrTimeLineModelResponse> getAllStarLineResultDatas(@Field("st_mrk_id") String st_mrk_id, @Field("app_id") String app_id);

    @FormUrlEncoded @POST("getJackpotMrk")
    Call<JptMrkResponse> getJackpotMrk(@Field("app_id") String app_id);

    /**
     * getGameRate, getStGameRate and getJpGameRate share GameRateResponse, while getGameRates and
     * getJptGameRates each have their own model.
     */
    @GET("getGameRate")
    Call<GameRateResponse> getGameRate();

    @GET("getStGameRate")
    Call<GameRateResponse> getStGameRate();

    @GET("getJpGameRate")
    Call<GameRateResponse> getJpGameRate();

    @GET("getGameRates")
    Call<StarlineGameRate> getGameRates();

    @GET("getJptGameRates")
    Call<JptGameRate> getJptGameRates();

    // Bids
    @POST("playFinalGamePlay")
    Call<ResultResponseModel> playFinalGamePlay(@Body List<CrtModel> crtModelList);

    /**
     * Both bid calls send the whole list as one JSON array, one element per bid, with keys taken
     * from the model's field names. The StarLine call answers with RstResponse rather than
     * ResultResponseModel.
     */
    @POST("playFinalStarLineGamePlay")
    Call<RstResponse> playFinalStarLineGamePlay(@Body List<StrCrtModel> strCrtModelList);

    /**
     * Also takes a JSON array body, made of BdHtrSendList filters.
     */
    @POST("getBdHtr")
    Call<BdHtrsResponse> getBdHtr(@Body List<BdHtrSendList> bdHtrSendLists);

    /**
     * The three history calls below all filter by option and date, besides the user and the market
     * or slot.
     */
    @FormUrlEncoded @POST("getAllBidingHistory")
    Call<BdnRstResponse> getAllBidingHistory(@Field("ur_id") String ur_id, @Field("mrk_id") String mrk_id, @Field("date") String date,
                                             @Field("option") String option, @Field("app_id") String app_id);

    /**
     * st_id and st_mrk_id are the two slot ids that StrMrkTimesAdapter passes to StHtrActivity.
     */
    @FormUrlEncoded @POST("getStarLineHistory")
    Call<StrHtrModelResponse> getStarLineHistory(@Field("ur_id") String ur_id, @Field("st_id") String st_id, @Field("st_mrk_id") String st_mrk_id,
                                                 @Field("option") String option, @Field("date") String date, @Field("app_id") String app_id);

    @FormUrlEncoded @POST("getJackpotHistory")
    Call<JptHtrModelResponse> getJackpotHistory(@Field("ur_id") String ur_id, @Field("jt_id") String jt_id, @Field("option") String option,
                                                @Field("date") String date, @Field("app_id") String app_id);
}
