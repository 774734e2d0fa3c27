/*
 * Retrofit service declaration for the backend. Every method is a POST to a path relative to the
 * Retrofit base URL and returns a Call for the caller to execute or enqueue. Form-encoded methods
 * send each @Field as a name=value pair in the request body. The two multipart methods send a
 * MultipartBody.Part file alongside named parts. Replies are converted to ResponseUser,
 * ResponseData or Appointment.
 */
package com.belvenix.applets.easydictate.helper;

import com.belvenix.applets.easydictate.dao.Appointment;
import com.belvenix.applets.easydictate.dao.ResponseData;
import com.belvenix.applets.easydictate.dao.ResponseUser;

import okhttp3.MultipartBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

public interface RequestInterface
{
    /**
     * Login is one of two calls whose reply converts to ResponseUser rather than ResponseData.
     */
    @FormUrlEncoded
    @POST("CheckLogin")
    Call<ResponseUser> loginDetails(@Field("email_id") String emailid, @Field("password") String password);

        /**
         * Posts the push token as fcm_id next to the user ID sent as phy_id.
         */
        @FormUrlEncoded
    @POST("UpdateFCM")
    Call<ResponseData> sendFCMKey(@Field("phy_id") String userId, @Field("fcm_id") String token);

    @FormUrlEncoded
    @POST("ForgetPassword")
    Call<ResponseData> forgetPassword(@Field("email_id") String emailId);

    @POST("UpdateUser")
    @FormUrlEncoded
    Call<ResponseUser> sendProfile(@Field("first_name") String fname,
                                   @Field("last_name") String lname,
                                   @Field("phone") String phone,
                                   @Field("address") String address,
                                   @Field("user_id") String userid);

    @FormUrlEncoded
    @POST("PatientsByPhysician")
    Call<ResponseData> patientList(@Field("phy_id") String phyId);

    /**
     * dob, ssn and img_url go as plain strings in whatever format the caller supplies.
     */
    @FormUrlEncoded
    @POST("CreatePatient")
    Call<ResponseData> addPatient(@Field("img_url") String imgurl,
                                  @Field("gender") String gender,
                                  @Field("first_name") String firstname,
                                  @Field("last_name") String lastname,
                                  @Field("dob") String dob, @Field("ssn") String ssn,
                                  @Field("phy_id") String phyId);

    @Multipart
    @POST("Voicefile/")
    Call<ResponseData> uplaoadAudioFile(@Part("phy_id") String phy_id,
                                        @Part MultipartBody.Part file,
                                        @Part("duration") String duration,
                                        @Part("file_name") String filename,
                                        @Part("template_id") String templateId,
                                        @Part("dos") String dos,
                                        @Part("pat_id") String patId);

    /**
     * The reply converts to Appointment; app_type and app_date pass through unchanged.
     */
    @FormUrlEncoded
    @POST("getappoinments/")
    Call<Appointment> getAppointment(@Field("phy_id") String phyId,
                                     @Field("app_type") String apptype,
                                     @Field("app_date") String appdate);

    @Multipart
    @POST("UploadTemplate")
    Call<ResponseData> uploadDetails(@Part MultipartBody.Part file,
                                     @Part("template_name") String templateName,
                                     @Part("phy_id") String phyid);

    @FormUrlEncoded
    @POST("TemplateByPhysician")
    Call<ResponseData> templateList(@Field("phy_id") String phyId);

    @FormUrlEncoded
    @POST("GetTranscripts")
    Call<ResponseData> transcriptList(@Field("phy_id") String phyId);


    @POST("gettranscriptcount/")
    @FormUrlEncoded
    Call<ResponseData> gettranscriptcount(@Field("phy_id") String phyid);

    /**
     * Same phy_id field as the count call, plus a type field.
     */
    @POST("gettranscriptlist/")
    @FormUrlEncoded
    Call<ResponseData> gettranscriptlist(@Field("phy_id") String phyid, @Field("type") String type);

    /**
     * file_id is an int sent as decimal text; its type differs from phy_id, so swapped arguments
     * will not compile.
     */
    @POST("getfileprocess")
    @FormUrlEncoded
    Call<ResponseData> fileProces(@Field("phy_id") String phyId, @Field("file_id") int fileId);

    /**
     * Sign and Archive take file_id first, the reverse of getfileprocess.
     */
    @POST("Sign")
    @FormUrlEncoded
    Call<ResponseData> signDetails(@Field("file_id") int fileId, @Field("phy_id") String phyId);

    @POST("Archive")
    @FormUrlEncoded
    Call<ResponseData> archiveDetails(@Field("file_id") int fileId, @Field("phy_id") String phyId);

    /**
     * The old and new passwords travel together in one form body with user_id.
     */
    @POST("ChangePass")
    @FormUrlEncoded
    Call<ResponseData> changePassword(@Field("user_id") String uid,
                                      @Field("old_password") String oldpass,
                                      @Field("new_password") String newpass);

    /**
     * The parameter clientId goes out as the form field signup_voice_type; the server sees only
     * the field name.
     */
    @POST("RegisterUser")
    @FormUrlEncoded
    Call<ResponseData> registerDetails(@Field("first_name") String fname,
                                       @Field("last_name") String lname,
                                       @Field("email_id") String email,
                                       @Field("password") String password,
                                       @Field("regtype") String regtype,
                                       @Field("signup_voice_type") String clientId);
}
