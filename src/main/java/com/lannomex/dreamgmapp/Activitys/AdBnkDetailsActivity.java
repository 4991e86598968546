/*
 * Lets the stored user view and edit four bank detail fields, prefilled from the user kept in
 * SharedPrefrense. Save sends the four field values and the user id through the Ubndt API call. On
 * a "success" code, getUserInfo fetches the user again, saves it, and setUserProfile refills the
 * fields from it. The same refresh runs on resume and when a local "myCallBack" broadcast with
 * forWhere "balance" arrives while the activity is started.
 */
package com.lannomex.dreamgmapp.Activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lannomex.dreamgmapp.Api.NetworkClient;
import com.lannomex.dreamgmapp.BaseActivity;
import com.lannomex.dreamgmapp.Model.Rst.ResultResponseModel;
import com.lannomex.dreamgmapp.Model.User;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.SpecialClesses.DialogBox;
import com.lannomex.dreamgmapp.SpecialClesses.Variables;
import com.lannomex.dreamgmapp.Storage.SharedPrefrense;
import com.google.android.material.button.MaterialButton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AdBnkDetailsActivity extends BaseActivity {
    ImageView btn_back;
    TextView title;
    EditText holder_name,ac_number,bnk_name,fc_code;
    SharedPrefrense sharedPrefrense;
    User user;
    DialogBox dialogBox;
    MaterialButton btnSave;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_bnk_details);
        // Init only looks up views and fills fields, so it can run before the DialogBox exists.
        Init();
        dialogBox = new DialogBox(this);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        btnSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                updateBnkInfo();

            }
        });
    }

    private void Init() {

        btn_back = findViewById(R.id.btn_back);
        title = findViewById(R.id.title);

        //Edit Text Boxes
        holder_name = findViewById(R.id.holder_name);
        ac_number = findViewById(R.id.ac_number);
        bnk_name = findViewById(R.id.bnk_name);
        fc_code = findViewById(R.id.fc_code);

        btnSave = findViewById(R.id.btnSave);


        sharedPrefrense = new SharedPrefrense(this);
        // Fills the fields at once from the stored copy, before any refresh from the API.
        setUserProfile();

    }

    /**
     * Reloads the stored user and writes getHn, getBa, getBn and getIc into holder_name,
     * ac_number, bnk_name and fc_code. Parsing getPnt throws if that value is not numeric.
     */
    private void setUserProfile() {
        user = sharedPrefrense.getUser();
        float amt = Float.parseFloat(user.getPnt());

        holder_name.setText(user.getHn());
        ac_number.setText(user.getBa());
        bnk_name.setText(user.getBn());
        fc_code.setText(user.getIc());

    }

    /**
     * Sends the current text of all four fields, even empty ones, in the order bank name, fc_code,
     * account number, holder name, after the user id.
     */
    public void updateBnkInfo() {
        dialogBox.ShowLoader(false, false);

        Call<ResultResponseModel> resultResponseModelCall = NetworkClient.getmInstance().getApi().Ubndt(user.getUr_id(),bnk_name.getText().toString(),fc_code.getText().toString(),ac_number.getText().toString(),holder_name.getText().toString(), Variables.app_id);

        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {
                dialogBox.CloseLoader();
                // A null body, as on an HTTP error, shows the status code and message as a toast,
                // e.g. "500 Internal Server Error".
                if(response.body() == null){
                    Toast.makeText(AdBnkDetailsActivity.this, ""+response.code()+" "+response.message(), Toast.LENGTH_SHORT).show();
                }else if("success".equals(response.body().getCode())){
                    // Fetches the user again so the fields show the values now held by the server.
                    getUserInfo();
                    dialogBox.ShowDialogBox(response.body().getMessage(),"success");
                }else{
                    dialogBox.ShowDialogBox(response.body().getMessage(),"error");
                }

            }

            @Override
            public void onFailure(Call<ResultResponseModel> call, Throwable t) {
                dialogBox.CloseLoader();
                Toast.makeText(AdBnkDetailsActivity.this, ""+t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void getUserInfo() {
        // Uses the user field set by setUserProfile, so Init must have run first. The fetched user
        // is saved and its values replace any text typed into the fields before the response
        // arrives; failures are ignored.
        Call<User> userCall = NetworkClient.getmInstance().getApi().getAllUser(user.getUserid(), Variables.app_id);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {

                User mUser = response.body();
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
        // Registered here and unregistered in onStop, so broadcasts arrive only while the activity
        // is started.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("myCallBack"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }


    @Override
    protected void onResume() {
        // Each return to the foreground starts a fetch whose response refills the four fields.
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("myCallBack"));
        super.onResume();
    }
}
