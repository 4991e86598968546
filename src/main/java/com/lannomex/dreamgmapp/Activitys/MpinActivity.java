/*
 * Offers the MPIN options, change or forgot, and shows the value from the cached user's getPnt(),
 * refreshed from the server. Init binds the views and starts getUserInfo, so amt is only filled
 * once a response with a body arrives. onResume starts another refresh, and so does a "myCallBack"
 * broadcast whose forWhere is "balance". Each usable response is saved through SharedPrefrense
 * before setUserProfile redraws from it.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.lannomex.dreamgmapp.Activitys.Forgot.ForgotMpinActivity;
import com.lannomex.dreamgmapp.Api.NetworkClient;
import com.lannomex.dreamgmapp.BaseActivity;
import com.lannomex.dreamgmapp.Model.User;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.SpecialClesses.Variables;
import com.lannomex.dreamgmapp.Storage.SharedPrefrense;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MpinActivity extends BaseActivity {

    RelativeLayout btn_change_mpin, btn_forgot_mpin;
    TextView title,amt;
    ImageView btn_back;
    SharedPrefrense sharedPrefrense;
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mpin);
        Init();

        String titleName = getIntent().getStringExtra("title");
        title.setText(titleName);

        title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        title.setSelected(true);

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Passes the title ChangeMpinActivity should show; the forgot screen below is started with
        // no extras.
        btn_change_mpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MpinActivity.this, ChangeMpinActivity.class);
                intent.putExtra("title", "Change MPIN");
                startActivity(intent);
            }
        });

        btn_forgot_mpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(MpinActivity.this, ForgotMpinActivity.class));
            }
        });

    }

    private void Init() {

        btn_back = findViewById(R.id.btn_back);
        title = findViewById(R.id.title);
        amt = findViewById(R.id.amt);
        btn_change_mpin = findViewById(R.id.btn_change_mpin);
        btn_forgot_mpin = findViewById(R.id.btn_forgot_mpin);

        sharedPrefrense = new SharedPrefrense(this);

        // Holds the stored user in the field; setUserProfile later overwrites it with the
        // refreshed copy.
        user = sharedPrefrense.getUser();

        getUserInfo();

    }

    /**
     * Rereads the user that was just saved and shows getPnt() as a float, e.g. "12.5" is shown as
     * "12.5" and "100" as "100.0".
     */
    private void setUserProfile() {
        user = sharedPrefrense.getUser();

        float amts = Float.parseFloat(user.getPnt());
        amt.setText(""+amts);
    }

    public void getUserInfo(){
        User user = sharedPrefrense.getUser();
        // Identifies the user by the stored userid plus Variables.app_id; the request runs
        // asynchronously and its result comes back through the callback below.
        Call<User> userCall = NetworkClient.getmInstance().getApi().getAllUser(user.getUserid(), Variables.app_id);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User user = response.body();
                // A null body, which Retrofit also gives for error statuses, leaves both the saved
                // user and amt as they were.
                if (user == null) return;
                sharedPrefrense.SaveUser(user);
                setUserProfile();
            }

            // Failures are dropped without notice, so amt keeps its previous text.
            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String message = intent.getStringExtra("message");
            String forWhere = intent.getStringExtra("forWhere");

            // Only "balance" notifications trigger a refresh; other forWhere values are ignored.
            if (forWhere.equals("balance")) {
                getUserInfo();
            }

        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so no broadcast reaches the activity once it
        // stops.
        LocalBroadcastManager.getInstance(this).registerReceiver((mReceiver), new IntentFilter("myCallBack"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    @Override
    protected void onResume() {
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        LocalBroadcastManager.getInstance(this).registerReceiver((mReceiver), new IntentFilter("myCallBack"));
        super.onResume();
    }
}
