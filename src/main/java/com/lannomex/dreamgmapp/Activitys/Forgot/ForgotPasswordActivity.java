/*
 * Recovers a user's login by mobile number. The button checks that the field is not empty, looks
 * the number up on the server, and on a match sends the user's id and password by SMS to that same
 * number. Two requests started in onCreate fill the admin email and mobile labels, and a stored
 * session flag decides whether the email label shows. Every call is an asynchronous Retrofit call
 * whose callback updates the views, and the shared DialogBox shows the loader and the result
 * messages.
 */
package com.lannomex.dreamgmapp.Activitys.Forgot;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.lannomex.dreamgmapp.Api.NetworkClient;
import com.lannomex.dreamgmapp.Api.sendSMS;
import com.lannomex.dreamgmapp.Model.AdminInfoModel;
import com.lannomex.dreamgmapp.Model.RstResponse;
import com.lannomex.dreamgmapp.Model.SmsResponse;
import com.lannomex.dreamgmapp.Model.User;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.SpecialClesses.DialogBox;
import com.lannomex.dreamgmapp.SpecialClesses.Variables;
import com.lannomex.dreamgmapp.Storage.SharedPrefrenseSystem;
import com.google.android.material.button.MaterialButton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends AppCompatActivity {

    MaterialButton btn_forgot_password;
    TextView email_id,mobile_nos;
    EditText mobile;

    DialogBox dialogBox;
    SharedPrefrenseSystem sharedPrefrenseSystem;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);

        mobile = findViewById(R.id.mobile);
        email_id = findViewById(R.id.email_id);
        mobile_nos = findViewById(R.id.mobile_nos);
        btn_forgot_password = findViewById(R.id.btn_forgot_password);

        // The two admin lookups run side by side, and each label updates when its own response
        // lands; a failure leaves that label unchanged.
        getAdminEmail(email_id);
        getAdminMobile(mobile_nos);
        dialogBox = new DialogBox(this);
        sharedPrefrenseSystem = new SharedPrefrenseSystem(this);
        // The email label is shown only when the stored value is exactly "yes"; any other value,
        // including a different case, hides it with GONE so it takes no space.
        if(sharedPrefrenseSystem.getAllowSection().getNumber_session().equals("yes")){
            email_id.setVisibility(View.VISIBLE);
        }else {
            email_id.setVisibility(View.GONE);
        }

        btn_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final  String mobiles = mobile.getText().toString();
                // Only an empty field is rejected; a field holding just spaces passes this check
                // and is sent to the lookup as typed.
                if(mobiles.equals("")){
                    mobile.setError("Mobile No. Required !");
                    mobile.requestFocus();
                    mobile.setFocusable(true);
                }else {
                    sendUseridAndPassword(mobiles);
                }
            }
        });


    }

    private void getAdminMobile(TextView mobile_no) {

        Call<AdminInfoModel> adminInfoModelCall = NetworkClient.getmInstance().getApi().getAdminInfo(Variables.app_id);
        adminInfoModelCall.enqueue(new Callback<AdminInfoModel>() {
            @Override
            public void onResponse(Call<AdminInfoModel> call, Response<AdminInfoModel> response) {
                if(response.body()!=null){
                    mobile_no.setText("Mobile: "+response.body().getMobile_two());
                }
            }

            @Override
            public void onFailure(Call<AdminInfoModel> call, Throwable t) {

            }
        });

    }

    /**
     * First step of recovery: shows the loader, asks the server for the User registered to this
     * mobile and app id, and passes the id, name and password to sendPassword. A null body, which
     * Retrofit gives for an error status, is treated as an unknown number.
     */
    private void sendUseridAndPassword(final String mobiles) {

        dialogBox.ShowLoader(false,false);
        Call<User> userCall = NetworkClient.getmInstance().getApi().getUserByMobile(mobiles,Variables.app_id);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                dialogBox.CloseLoader();
                User users = response.body();
                if(users!=null){
                    final String userid = users.getUserid();
                    final String passwords= users.getPassword();
                    sendPassword(userid,users.getName(),passwords,mobiles);
                }else{
                    dialogBox.ShowDialogBox("Sorry Mobile No. Does Not Exist","error");
                }
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
                dialogBox.CloseLoader();
                dialogBox.ShowDialogBox("Network error. Please check your connection and try again.","error");
            }
        });
    }

    /**
     * Second step: builds the SMS text from the looked-up values and sends it through the separate
     * sendSMS client, with the number the user typed as the recipient.
     */
    private void sendPassword(String userid,String name ,String passwords,String mobiles) {

        String otp = "1111";
        String authkey = "YOUR_SMS_AUTH_KEY";
        // For example, name "Sam", userid "U12" and password "pw" give "Dear Sam Your userid:- U12
        // and password :- pw . Please do not share this information... ", followed by the otp
        // value and a full stop.
        String message = "Dear "+name+" Your userid:- "+userid+" and password :- "+passwords+" . Please do not share this information... "+otp+".";
        String sender = "MBAZAR";

        Call<SmsResponse> smsResponseCall = sendSMS.getmInstance().getApi().sendGetSms(authkey,mobiles,message,sender,otp);
        smsResponseCall.enqueue(new Callback<SmsResponse>() {
            @Override
            public void onResponse(Call<SmsResponse> call, Response<SmsResponse> response) {
                SmsResponse smsResponse = response.body();
                // Success means the reply's type equals "success". The literal is on the left so
                // that a null type simply counts as failure.
                if(smsResponse!=null && "success".equals(smsResponse.getType())){
                    dialogBox.ShowDialogBox("Userid And Password Successful Send Your Register Mobile.","success");
                }else{
                    // This branch shows no dialog. Only the reply type, or the HTTP status when
                    // there is no body, goes to the log.
                    Log.d("message",smsResponse!=null ? String.valueOf(smsResponse.getType()) : "HTTP "+response.code());
                }
            }

            @Override
            public void onFailure(Call<SmsResponse> call, Throwable t) {
                dialogBox.ShowDialogBox("Network error. Userid and password could not be sent, please try again.","error");
            }
        });
    }

    /**
     * Fills the email label from the server's admin-email reply; the label changes only when a
     * body arrives, and failures are ignored.
     */
    private void getAdminEmail(TextView email_id) {

        Call<RstResponse> responseCall  = NetworkClient.getmInstance().getApi().getAdminEmail(Variables.app_id);
        responseCall.enqueue(new Callback<RstResponse>() {
            @Override
            public void onResponse(Call<RstResponse> call, Response<RstResponse> response) {
                if(response.body()!=null){
                    email_id.setText("Email: "+response.body().getResponse());
                }
            }

            @Override
            public void onFailure(Call<RstResponse> call, Throwable t) {

            }
        });

    }
}
