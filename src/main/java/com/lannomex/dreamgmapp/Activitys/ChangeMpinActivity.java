/*
 * Changes the user's MPIN after two checks made on the device. The first is a four-digit OTP
 * generated here and sent through sendOTP to the stored mobile number; the second compares the old
 * MPIN with the one held in the stored user. The otp field holds the code in effect: onCreate
 * generates one and each Request OTP click replaces it. getUserInfo refreshes the stored user on
 * creation, on resume and on "balance" broadcasts, and setUserProfile copies its MPIN into
 * olds_mpin and its getPnt value into the amt view. Save runs the checks in order and calls
 * changeMPIN only when every check passes.
 */
package com.lannomex.dreamgmapp.Activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lannomex.dreamgmapp.Api.NetworkClient;
import com.lannomex.dreamgmapp.BaseActivity;
import com.lannomex.dreamgmapp.Model.RstResponse;
import com.lannomex.dreamgmapp.Model.User;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.SpecialClesses.DialogBox;
import com.lannomex.dreamgmapp.SpecialClesses.Variables;
import com.lannomex.dreamgmapp.Storage.SharedPrefrense;
import com.google.android.material.button.MaterialButton;

import java.security.SecureRandom;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChangeMpinActivity extends BaseActivity {
    TextView amt;
    ImageView btn_back;
    TextView title;
    TextView btn_request_otp;
    EditText otp_tv,old_mpin,new_mpin,confirm_mpin;
    MaterialButton btnSave;
    SharedPrefrense sharedPrefrense;
    User user;
    DialogBox dialogBox;
    /**
     * The typed OTP must equal this code. Each requestOTP call replaces it, so only the most
     * recently generated code is accepted.
     */
    String otp ="";
    /**
     * Stays empty until setUserProfile runs after a successful getUserInfo. Until then only an
     * empty old MPIN would match, and the empty check rejects that first.
     */
    String olds_mpin ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_mpin);

        Init();
        dialogBox = new DialogBox(this);

        String titleName = getIntent().getStringExtra("title");
        title.setText(titleName);
        title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        title.setSelected(true);

        // A code exists before Request OTP is clicked, but it has not been sent; requestOTP
        // replaces it before sending.
        otp = getOtp();

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btn_request_otp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestOTP();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Checks run top to bottom and stop at the first failure, which sets an error on
                // that field and focuses it. For example, a correct OTP with a wrong old MPIN
                // stops at the old MPIN check.
                if(otp_tv.getText().toString().equals("")){
                    otp_tv.setError("OTP Required !");
                    otp_tv.requestFocus();
                    otp_tv.setFocusable(true);
                }else if(!otp_tv.getText().toString().equals(otp)){
                    otp_tv.setError("Invalid OTP !");
                    otp_tv.requestFocus();
                    otp_tv.setFocusable(true);
                }else if(old_mpin.getText().toString().equals("")){
                    old_mpin.setError("OLD MPIN Required !");
                    old_mpin.requestFocus();
                    old_mpin.setFocusable(true);
                }else if(!old_mpin.getText().toString().equals(olds_mpin)){
                    old_mpin.setError("Invalid OLD MPIN !");
                    old_mpin.requestFocus();
                    old_mpin.setFocusable(true);
                }else if(new_mpin.getText().toString().equals("")){
                    new_mpin.setError("NEW MPIN Required !");
                    new_mpin.requestFocus();
                    new_mpin.setFocusable(true);
                }else if(confirm_mpin.getText().toString().equals("")){
                    confirm_mpin.setError("CONFIRM MPIN Required !");
                    confirm_mpin.requestFocus();
                    confirm_mpin.setFocusable(true);
                }else if(!confirm_mpin.getText().toString().equals(new_mpin.getText().toString())){
                    confirm_mpin.setError("New mpin and confirm mpin not match !");
                    confirm_mpin.requestFocus();
                    confirm_mpin.setFocusable(true);
                }else{
                    changeMPIN();
                }

            }
        });

    }

    private void Init() {

        btn_back = findViewById(R.id.btn_back);
        title = findViewById(R.id.title);
        amt= findViewById(R.id.amt);
        btn_request_otp= findViewById(R.id.btn_request_otp);
        otp_tv = findViewById(R.id.otp_tv);
        old_mpin = findViewById(R.id.old_mpin);
        new_mpin = findViewById(R.id.new_mpin);
        confirm_mpin = findViewById(R.id.confirm_mpin);
        btnSave= findViewById(R.id.btnSave);

        sharedPrefrense = new SharedPrefrense(this);
        user = sharedPrefrense.getUser();

        // Starts the refresh that sets olds_mpin, so the old MPIN check depends on this call
        // succeeding.
        getUserInfo();

    }

    /**
     * Reloads the stored user, shows getPnt parsed as a float ("250" displays as "250.0") and
     * keeps its MPIN for the old MPIN check.
     */
    private void setUserProfile() {
        user = sharedPrefrense.getUser();
        float amts = Float.parseFloat(user.getPnt());
        amt.setText(amts+"");
        olds_mpin = user.getMpin();

    }


    /**
     * nextInt(10000) gives 0 to 9999, and %04d pads the result to four digits, e.g. 42 becomes
     * "0042".
     */
    public String getOtp(){
        // 4 digit random number, from 0000 to 9999
        SecureRandom rand = new SecureRandom();
        int rand_int1 = rand.nextInt(10000);

        return String.format("%04d", rand_int1);
    }


    public void requestOTP(){
        dialogBox.ShowLoader(false, false);

        // The new code is stored before sending, so Save compares against it even if sending
        // fails.
        otp = getOtp();
        // The code and the stored user's getMobile value are passed to sendOTP; no user id or app
        // id goes with this call.
        Call<RstResponse> responseCall = NetworkClient.getmInstance().getApi().sendOTP(otp,user.getMobile());
        responseCall.enqueue(new Callback<RstResponse>() {
            @Override
            public void onResponse(Call<RstResponse> call, Response<RstResponse> response) {
                dialogBox.CloseLoader();
                // The toast appears only when the response field equals "success"; any other reply
                // just closes the loader.
                if(response.body() != null && response.body().getResponse().equals("success")){
                    Toast.makeText(ChangeMpinActivity.this, "OTP Successful Send !", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<RstResponse> call, Throwable t) {
                dialogBox.CloseLoader();
                Toast.makeText(ChangeMpinActivity.this, ""+t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Sends only the new MPIN and the user id; the OTP and old MPIN were checked on the device
     * before this call.
     */
    public void changeMPIN(){

        dialogBox.ShowLoader(false, false);
        Call<RstResponse> responseCall = NetworkClient.getmInstance().getApi().updateMpin(user.getUr_id(),new_mpin.getText().toString(), Variables.app_id);
        responseCall.enqueue(new Callback<RstResponse>() {
            @Override
            public void onResponse(Call<RstResponse> call, Response<RstResponse> response) {
                dialogBox.CloseLoader();
                // Any reply other than "success", including an empty body, shows the failure
                // dialog.
                if(response.body() != null && response.body().getResponse().equals("success")){
                    dialogBox.ShowDialogBox("MPIN Successful Changed !","success");
                }else{
                    dialogBox.ShowDialogBox("MPIN Change Failed  !","error");
                }
            }

            @Override
            public void onFailure(Call<RstResponse> call, Throwable t) {
                dialogBox.CloseLoader();
                Toast.makeText(ChangeMpinActivity.this, "", Toast.LENGTH_SHORT).show();
            }
        });


    }



    public void getUserInfo() {
        User user1 = sharedPrefrense.getUser();


        Call<User> userCall = NetworkClient.getmInstance().getApi().getAllUser(user1.getUserid(), Variables.app_id);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {

                User mUser = response.body();
                // An empty body is skipped, so the stored user is not replaced by null.
                if (mUser == null) return;
                sharedPrefrense.SaveUser(mUser);

                setUserProfile();
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {


            }
        });
    }


    /**
     * Fetches the user again on a local "myCallBack" broadcast, but only when the forWhere extra
     * is "balance".
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Get extra data included in the Intent
            String message = intent.getStringExtra("message");
            String forWhere = intent.getStringExtra("forWhere");
            if(forWhere.equals("balance")){
                getUserInfo();
            }

        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so broadcasts are handled only while the
        // activity is started.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("myCallBack"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }


    @Override
    protected void onResume() {
        // Each return to the foreground refreshes the stored user, which also refreshes olds_mpin
        // and the amt text.
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("myCallBack"));
        super.onResume();
    }



}
