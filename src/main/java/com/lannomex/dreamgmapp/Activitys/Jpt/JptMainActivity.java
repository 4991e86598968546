/*
 * Shows the jackpot market list and the jackpot bid rates from two server requests. It also has a
 * switch that stores a yes or no jackpot notification setting in preferences, and a link to the
 * bidding history screen. onCreate binds the views and listeners, then starts the rate request and
 * the market request. While the screen is visible, a local broadcast receiver listens for
 * myCallBack intents. Depending on their forWhere extra, it reloads the stored user, the market
 * list or the rates. The receiver is registered in onStart and again in onResume and removed in
 * onStop.
 */
package com.lannomex.dreamgmapp.Activitys.Jpt;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lannomex.dreamgmapp.Activitys.History.JptBdHtrActivity;
import com.lannomex.dreamgmapp.Adapter.Jpt.JptMrkAdapter;
import com.lannomex.dreamgmapp.Api.NetworkClient;
import com.lannomex.dreamgmapp.BaseActivity;
import com.lannomex.dreamgmapp.Model.Jpt.JptGameRate;
import com.lannomex.dreamgmapp.Model.Jpt.JptMrkModel;
import com.lannomex.dreamgmapp.Model.Jpt.JptMrkResponse;
import com.lannomex.dreamgmapp.Model.User;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.SpecialClesses.DialogBox;
import com.lannomex.dreamgmapp.SpecialClesses.Variables;
import com.lannomex.dreamgmapp.Storage.SharedPrefrense;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class JptMainActivity extends BaseActivity {

    ImageView btn_back;
    LinearLayout view_history;
    TextView single_rate;
    TextView jodi_rate;
    Switch starLineSwitch;
    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    List<JptMrkModel> jptMrkModelList;
    JptMrkAdapter jptMrkAdapter;
    /**
     * Created in onCreate; the market request shows and closes its loader through it.
     */
    DialogBox dialogBox;
    SharedPrefrense sharedPrefrense;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jpt_main);

        //Assign View Id's
        init();

        // Preferences wrapper shared by the notification switch and by getUserInfo, which reads
        // and saves the stored user.
        sharedPrefrense = new SharedPrefrense(this);
        dialogBox=new DialogBox(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        jptMrkModelList = new ArrayList<>();

        // Shows the stored Jackpot setting, the one the listener below saves. Set before the
        // listener is attached, so restoring the stored state does not write it back.
        if (sharedPrefrense.getJackpotNotification().equals("yes")) {
            starLineSwitch.setChecked(true);
        } else {
            starLineSwitch.setChecked(false);
        }

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        view_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the bidding history screen and passes its title text in the title extra.
                Intent intent=new Intent(JptMainActivity.this, JptBdHtrActivity.class);
                intent.putExtra("title","Jackpot Bidding History");
                startActivity(intent);
            }
        });

        starLineSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // The saved value follows the switch's current state, so each toggle stores yes or
                // no, the same strings onCreate reads back to set the switch.
                if (starLineSwitch.isChecked()) {
                    sharedPrefrense.saveJackpotNotification("yes");
                } else {
                    sharedPrefrense.saveJackpotNotification("no");
                }
            }
        });

        //By Pulling Down This Can Refresh List (JackPot Market List)
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only the market list reloads on pull; rates reload only on start or through the
                // jackpot_rate broadcast.
                swipeRefreshLayout.setRefreshing(false);
                getAllStarLineMarket();
            }
        });

        // Both requests start together and may answer in any order, since each fills only its own
        // views.
        getStarlineGameRate();
        getAllStarLineMarket();
    }

    //Assign View ID
    public void init() {
        view_history = findViewById(R.id.view_history);
        btn_back = findViewById(R.id.btn_back);

        single_rate = findViewById(R.id.single_digit_rate);
        jodi_rate = findViewById(R.id.double_pana_rate);

        starLineSwitch=findViewById(R.id.starline_notification);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        recyclerView = findViewById(R.id.start_line_market_recycler_view);
    }

    //Method To Get Jackpot Market List
    private void getAllStarLineMarket(){
        // The loader is closed in both callbacks, including before the empty-body return, so it is
        // dismissed whatever the call's outcome.
        dialogBox.ShowLoader(false,false);
        Call<JptMrkResponse> jptMrkResponseCall= NetworkClient.getmInstance().getApi().getJackpotMrk(Variables.app_id);
        jptMrkResponseCall.enqueue(new Callback<JptMrkResponse>() {
            @Override
            public void onResponse(Call<JptMrkResponse> call, Response<JptMrkResponse> response) {
                dialogBox.CloseLoader();
                if (response.body()==null) return;
                jptMrkModelList.clear();
                jptMrkModelList=new ArrayList<>();
                jptMrkModelList=response.body().getJptMrkModelList();

                // A fresh adapter is built around each response's list and set on the view,
                // replacing the previous one.
                jptMrkAdapter=new JptMrkAdapter(JptMainActivity.this,jptMrkModelList);
                recyclerView.setAdapter(jptMrkAdapter);

                Log.d("TAG", "onResponse: Starline: "+response.body().getJptMrkModelList());
            }
            @Override
            public void onFailure(Call<JptMrkResponse> call, Throwable t) {
                // A failed market request only logs its message and keeps the list already shown.
                dialogBox.CloseLoader();
                Log.d("TAG", "onFailure: "+t.getMessage());
            }
        });

    }

    //Method To Get Bidding Rates Of Jackpot Game
    public void getStarlineGameRate(){
        Call<JptGameRate> jptGameRateCall=NetworkClient.getmInstance().getApi().getJptGameRates();
        jptGameRateCall.enqueue(new Callback<JptGameRate>() {
            @Override
            public void onResponse(Call<JptGameRate> call, Response<JptGameRate> response) {
                JptGameRate jptGameRate=response.body();
                if (jptGameRate==null) return;
                // Each rate is shown after a 1- prefix, so a single rate of 9 reads 1-9.
                single_rate.setText("1-"+jptGameRate.getSingle_rate());
                jodi_rate.setText("1-"+jptGameRate.getJodi_rate());
            }

            @Override
            public void onFailure(Call<JptGameRate> call, Throwable t) {
                // A failed rate request only logs, and both rate fields keep their previous text.
                Log.d("TAG", "onFailure: "+t.getMessage());
            }
        });
    }

    //To Get And Save User InFo
    public void getUserInfo(){
        // Reloads the stored user from the server by its userid and saves the result. A failure
        // or an empty body keeps the stored copy.
        User user1= sharedPrefrense.getUser();
        // The lookup sends the stored userid with the app id, so a saved user must already exist
        // in preferences.
        Call<User> userCall= NetworkClient.getmInstance().getApi().getAllUser(user1.getUserid(), Variables.app_id);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User user=response.body();
                if (user==null) return;
                // The fresh copy overwrites the stored user; both onResume and the balance
                // broadcast reach this path.
                sharedPrefrense.SaveUser(user);
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });
    }

    //To Update Wallet Balance And MarketList If Admin Made Changes
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getStringExtra("message");
            // forWhere picks the action: balance reloads the user, jackpot_market the list, and
            // jackpot_rate the rates, while any other value does nothing.
            String forWhere = intent.getStringExtra("forWhere");
            if (forWhere.equals("balance")){
                getUserInfo();
            }
            if (forWhere.equals("jackpot_market")){
                //its For Jackpot Market Updation
                getAllStarLineMarket();
            }
            if (forWhere.equals("jackpot_rate")){
                //its For Jackpot Rates Updation
                getStarlineGameRate();
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        //I am Registering Reciver BroadCast
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,new IntentFilter("myCallBack"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        //I am UnRegistering Reciver BroadCast when stopped
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    @Override
    protected void onResume() {
        // Every return to the foreground reloads the stored user from the server.
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        //I am Registering Reciver BroadCast now, once only
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        // Unregistering first drops the registration made in onStart, so this register leaves a
        // single entry and each broadcast is handled once.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,new IntentFilter("myCallBack"));
        super.onResume();
    }
}
