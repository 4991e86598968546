/*
 * Lets the user ask to withdraw points. onCreate loads the stored user and shows its balance. It
 * then asks the server, asynchronously, whether withdraw requests are open (wdr_request_info) and
 * what the minimum amount is (wdr_point). A tap on the withdraw card opens an amount dialog only
 * when the flag is "yes". The dialog's submit checks the amount against wdr_point and the stored
 * balance before calling saveWrd. The balance is refreshed on resume and on a "myCallBack"
 * broadcast with "forWhere" equal to "balance". Each refresh saves the fetched user and redraws
 * the point text.
 */
package com.lannomex.dreamgmapp.Activitys.Wlt;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lannomex.dreamgmapp.Api.NetworkClient;
import com.lannomex.dreamgmapp.BaseActivity;
import com.lannomex.dreamgmapp.Model.PntModel;
import com.lannomex.dreamgmapp.Model.Rst.ResultResponseModel;
import com.lannomex.dreamgmapp.Model.RstResponse;
import com.lannomex.dreamgmapp.Model.User;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.SpecialClesses.DialogBox;
import com.lannomex.dreamgmapp.SpecialClesses.Variables;
import com.lannomex.dreamgmapp.Storage.SharedPrefrense;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WdrFndsActivity extends BaseActivity {

    ImageView btn_back;
    TextView title;
    CardView btn_wdr_fnd;
    TextView point,contact_info;
    SharedPrefrense sharedPrefrense;
    User user;
    DialogBox dialogBox;
    /**
     * Minimum withdraw amount as a numeric string. It stays null until getPointData gets an
     * answer.
     */
    String wdr_point;
    /**
     * Starts as "" so a tap made before getWdrInfo answers counts as requests being closed.
     */
    String wdr_request_info="";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wdr_fnd);
        Init();
        dialogBox = new DialogBox(this);
        getWdrInfo();
        getPointData();
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        btn_wdr_fnd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the exact string "yes" from the server opens the dialog; any other value
                // shows the contact message.
                if(wdr_request_info.equals("yes")){
                    final android.app.Dialog dialog = new Dialog(WdrFndsActivity.this , R.style.AlertDialogTheme);
                    dialog.setContentView(R.layout.wdr_dialog);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();
                    RelativeLayout btnSubmit =  dialog.findViewById(R.id.btn_submit);
                    RelativeLayout btnClose =  dialog.findViewById(R.id.btn_cancel);
                    EditText wdr_amt = dialog.findViewById(R.id.wdr_amt);
                    btnSubmit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // The empty check comes first so the integer parses below never see an
                            // empty string.
                            if (wdr_amt.getText().toString().equals("")){
                                wdr_amt.setError("Amount Required !");
                            } else if (wdr_point == null){
                                getPointData();
                                dialogBox.ShowDialogBox("Please Try Again..","error");
                            } else if (Integer.parseInt(wdr_point) > Integer.parseInt(wdr_amt.getText().toString())){
                                wdr_amt.setError("Minimum "+wdr_point+" Accepted !");
                            } else if (Integer.parseInt(user.getPnt()) < Integer.parseInt(wdr_amt.getText().toString())){
                                dialogBox.ShowDialogBox("Insufficient Balance..","error");
                            } else {
                                // The dialog closes as soon as the request is sent; the outcome is
                                // shown later through dialogBox.
                                updateWdrRequest(wdr_amt.getText().toString());
                                dialog.dismiss();
                            }
                        }
                    });
                    btnClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                        }
                    });
                } else {
                    dialogBox.ShowDialogBox("Withdraw Request Off Please Contact","error");
                }
            }
        });
    }

    private void Init(){
        btn_back = findViewById(R.id.btn_back);
        title = findViewById(R.id.title);
        btn_wdr_fnd = findViewById(R.id.btn_wdr_fnd);
        point = findViewById(R.id.point);
        contact_info = findViewById(R.id.contact_info);
        sharedPrefrense = new SharedPrefrense(this);
        // This sets the user field that getUserInfo and updateWdrRequest read ids from, so Init
        // must run before either.
        setUserProfile();
    }
    private void setUserProfile(){
        user= sharedPrefrense.getUser();
        float amts = Float.parseFloat(user.getPnt());
        // The balance is shown exactly as stored, without float formatting.
        point.setText(user.getPnt());
    }
    public void  getUserInfo(){
        // This reads the id from the user field instead of reloading it from storage.
        Call<User> userCall = NetworkClient.getmInstance().getApi().getAllUser(user.getUserid(), Variables.app_id);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User user = response.body();
                sharedPrefrense.SaveUser(user);
                setUserProfile();
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });
    }

    public  void getWdrInfo(){
        Call<RstResponse> rstResponseCall = NetworkClient.getmInstance().getApi().getWdrRequest(Variables.app_id);
        rstResponseCall.enqueue(new Callback<RstResponse>() {
            @Override
            public void onResponse(Call<RstResponse> call, Response<RstResponse> response) {
                if (response.body() != null){
                    // The server's response string becomes the flag tested on each tap. On failure
                    // the flag keeps its last value and the error message is toasted.
                    wdr_request_info = response.body().getResponse();
                }

            }

            @Override
            public void onFailure(Call<RstResponse> call, Throwable t) {
                Toast.makeText(WdrFndsActivity.this ,""+t.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void updateWdrRequest(String amts){
        // The loader is closed in both callbacks, so every outcome removes it.
        dialogBox.ShowLoader(false , false);
        // The request sends the user's ur_id, not the userid used for fetching, along with the
        // amount string as typed.
        Call<ResultResponseModel> resultResponseModelCall = NetworkClient.getmInstance().getApi().
                saveWrd(user.getUr_id(),amts,Variables.app_id);
        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {
                dialogBox.CloseLoader();
                if (response.body() == null){
                    dialogBox.ShowDialogBox("Request Failed..","error");
                } else if (response.body().getCode().equals("success")){
                    dialogBox.ShowDialogBox(response.body().getMessage(),"success");
                }else {
                    dialogBox.ShowDialogBox(response.body().getMessage(),"error");

                }
            }

            @Override
            public void onFailure(Call<ResultResponseModel> call, Throwable t) {
                dialogBox.CloseLoader();
                Toast.makeText(WdrFndsActivity.this,""+t.getMessage(),Toast.LENGTH_SHORT).show();
            }
        });
    }
    private void getPointData(){
        Call<PntModel> pointModelCall = NetworkClient.getmInstance().getApi().getPointManagement(Variables.app_id);
        pointModelCall.enqueue(new Callback<PntModel>() {
            @Override
            public void onResponse(Call<PntModel> call, Response<PntModel> response) {
                PntModel pntModel = response.body();
                Log.d("TAG", "onResponse: "+response.body().getWp());
                // When the call fails, wdr_point stays null, and submit handles that by requesting
                // it again.
                wdr_point = pntModel.getWp();
            }

            @Override
            public void onFailure(Call<PntModel> call, Throwable t) {

            }
        });
    }



    /**
     * This works like the balance receiver in FndRstActivity: "balance" triggers getUserInfo, and
     * "message" goes unused.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String res = intent.getStringExtra("message");
            String F_W = intent.getStringExtra("forWhere");

            if(F_W.equals("balance")){
                getUserInfo();
            }
        }
    };
    @Override
    protected void onStart() {
        super.onStart();
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
                new IntentFilter("myCallBack"));
    }
    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }
    @Override
    protected void onResume() {
        // Each resume re-fetches the user so the shown balance and the balance checked on submit
        // pick up changes.
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
                new IntentFilter("myCallBack"));
        super.onResume();
    }



}
