/*
 * Shows the StarLine market list with its four game rates, a notification preference switch and a
 * link to the bidding history screen. onCreate binds the views, restores the switch from stored
 * preferences, then starts two independent Retrofit requests: one fills the rate labels and the
 * other replaces the market adapter. A local broadcast receiver, held only while the screen is
 * started, reruns one of those loads or the user refresh according to the "forWhere" extra.
 * getUserInfo also runs on every resume, so the stored user is refreshed whenever the screen comes
 * back to the foreground.
 */
package com.lannomex.dreamgmapp.Activitys.Str;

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

import com.lannomex.dreamgmapp.Activitys.History.StrBdActivity;
import com.lannomex.dreamgmapp.Adapter.Str.StrMrkAdapter;
import com.lannomex.dreamgmapp.Api.NetworkClient;
import com.lannomex.dreamgmapp.BaseActivity;
import com.lannomex.dreamgmapp.Model.Str.StarlineGameRate;
import com.lannomex.dreamgmapp.Model.Str.StrMrkModel;
import com.lannomex.dreamgmapp.Model.Str.StrMrkModelResponse;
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

public class StrMrkActivity extends BaseActivity {

    RecyclerView recyclerView;
    TextView single_rate, single_pana_rate, double_pana_rate, triple_pana_rate;
    ImageView btn_back;
    LinearLayout view_history;
    Switch starLineSwitch;
    /**
     * Holds the list from the most recent market response; each successful load replaces it rather
     * than merging into it.
     */
    List<StrMrkModel>starLineMarketList;
    StrMrkAdapter strMrkAdapter;
    SharedPrefrense sharedPrefrense;
    DialogBox dialogBox;
    SwipeRefreshLayout swipeRefreshLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_str_mrks);

        // init must run before any code below touches the views, since every view field stays null
        // until findViewById assigns it.
        init();

        sharedPrefrense= new SharedPrefrense(this);
        dialogBox= new DialogBox(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        starLineMarketList= new ArrayList<>();

        // The switch is set here, before its listener is attached further down, so restoring the
        // stored value does not write it back. Any stored value other than "yes" leaves the switch
        // off.
        if (sharedPrefrense.getStarlineNotification().equals("yes")){
            starLineSwitch.setChecked(true);
        }else {
            starLineSwitch.setChecked(false);
        }

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        view_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(StrMrkActivity.this, StrBdActivity.class);
                intent.putExtra("title", "StarLine Bidding History");
                startActivity(intent);
            }
        });

        starLineSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                 // Reads the switch itself rather than the b argument, which carries the same new
                 // state; this listener stores only "yes" or "no".
                 if (starLineSwitch.isChecked()){
                     sharedPrefrense.saveStarlineNotification("yes");
                 }else {
                     sharedPrefrense.saveStarlineNotification("no");
                 }
            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is stopped at once; the dialog loader shown by
                // getAllStarLineMarket indicates progress instead.
                swipeRefreshLayout.setRefreshing(false);
                getAllStarLineMarket();
            }
        });


        // The two requests run in parallel and may finish in either order; each one updates its
        // own views.
        getStarlineGameRate();
        getAllStarLineMarket();

    }

    public void init(){
        view_history= findViewById(R.id.view_history);
        btn_back= findViewById(R.id.btn_back);
        single_rate= findViewById(R.id.single_digit_rate);
        single_pana_rate= findViewById(R.id.single_pana_rate);
        double_pana_rate= findViewById(R.id.double_pana_rate);
        triple_pana_rate= findViewById(R.id.triple_pana_rate);
        starLineSwitch= findViewById(R.id.starline_notification);
        swipeRefreshLayout= findViewById(R.id.swipe_refresh);
        recyclerView= findViewById(R.id.start_line_market_recycler_view);
    }


    private void getAllStarLineMarket(){
        // The loader is closed in both callbacks, including when the body is null, so it never
        // stays on screen after a reply or failure.
        dialogBox.ShowLoader(false,false);
        Call<StrMrkModelResponse> strMrkModelResponseCall = NetworkClient.getmInstance().getApi().getAllStarLineMarkets(Variables.app_id);
        strMrkModelResponseCall.enqueue(new Callback<StrMrkModelResponse>() {
            @Override
            public void onResponse(Call<StrMrkModelResponse> call, Response<StrMrkModelResponse> response) {
                dialogBox.CloseLoader();
                if (response.body() == null) {
                    return;
                }
                starLineMarketList.clear();
                starLineMarketList= new ArrayList<>();
                // A new adapter is built around the response list on each success, so the rows
                // shown match exactly the latest response.
                starLineMarketList= response.body().getStarLineMarketList();
                strMrkAdapter= new StrMrkAdapter(StrMrkActivity.this,starLineMarketList);
                recyclerView.setAdapter(strMrkAdapter);
                Log.d("TAG", "onResponse: Starline: "+ response.body().getStarLineMarketList());
            }
            @Override
            public void onFailure(Call<StrMrkModelResponse> call, Throwable t) {
                dialogBox.CloseLoader();
                Log.d("TAG", "onFailure: "+ t.getMessage());
            }
        });
    }

    public void getStarlineGameRate(){
        Call<StarlineGameRate> starlineGameRateCall = NetworkClient.getmInstance().getApi().getGameRates();
        starlineGameRateCall.enqueue(new Callback<StarlineGameRate>() {
            @Override
            public void onResponse(Call<StarlineGameRate> call, Response<StarlineGameRate> response) {
                StarlineGameRate starlineGameRate= response.body();
                // A null body, such as on an HTTP error, leaves the labels showing whatever they
                // held before.
                if (starlineGameRate == null) {
                    return;
                }
                // Each label shows its rate prefixed by "1-"; a rate of 95 is displayed as "1-95".
                single_rate.setText("1-"+starlineGameRate.getSingle_rate());
                single_pana_rate.setText("1-"+ starlineGameRate.getSingle_pana_rate());
                double_pana_rate.setText("1-"+starlineGameRate.getDouble_pana_rate());
                triple_pana_rate.setText("1-"+ starlineGameRate.getTriple_pana_rate());
            }

            @Override
            public void onFailure(Call<StarlineGameRate> call, Throwable t) {
                Log.d("TAG", "onFailure: "+t.getMessage());
            }
        });

    }

    /**
     * Fetches the user by the stored user id and overwrites the stored copy with the response. On
     * failure or an empty body the stored user is kept unchanged.
     */
    public void getUserInfo(){
        User user= sharedPrefrense.getUser();
        Call<User> userCall = NetworkClient.getmInstance().getApi().getAllUser(user.getUserid(),Variables.app_id);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                 User updatedUser= response.body();
                 if (updatedUser == null) {
                     return;
                 }
                 sharedPrefrense.SaveUser(updatedUser);
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });
    }

    // Refreshes the matching data when a "myCallBack" broadcast arrives
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getStringExtra("message");
            // The "forWhere" extra picks which load to rerun: "balance" refreshes the stored user,
            // "starline_market" reloads the list and "starline_rate" reloads the rates; any other
            // value does nothing.
            String forWhere= intent.getStringExtra("forWhere");
            if (forWhere.equals("balance")){
                getUserInfo();
            }

            if (forWhere.equals("starline_market")){
                getAllStarLineMarket();
            }

            if (forWhere.equals("starline_rate")){
                getStarlineGameRate();
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so broadcasts are handled only while the
        // screen is visible.
        LocalBroadcastManager.getInstance(this).
                registerReceiver(mReceiver,new IntentFilter("myCallBack"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    @Override
    protected void onResume() {
        // Refreshes the stored user each time the screen returns to the foreground, in addition to
        // refreshes triggered by a "balance" broadcast.
        getUserInfo();
          Log.d("TAG", "onResume: Hii Iam Come Again");
        // Unregistering first keeps a single registration when onResume follows onStart, which has
        // already registered the same receiver; a second registration would deliver each broadcast
        // twice.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).
                registerReceiver(mReceiver,new IntentFilter("myCallBack"));
        super.onResume();
    }

}
