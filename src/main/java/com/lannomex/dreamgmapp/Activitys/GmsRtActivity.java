/*
 * Loads three game-rate lists through separate asynchronous calls and shows each in its own
 * RecyclerView using GmsRtAdapter. onCreate binds the views, gives each RecyclerView a vertical
 * layout manager, then enqueues getMainRt, getStarLineRt and getJackpotRt one after another. Each
 * callback replaces its own list field and builds a new adapter, so the three lists fill
 * independently and in whatever order the responses arrive. While started, the screen also listens
 * for local "MyIntentService" broadcasts and only logs their message.
 */
package com.lannomex.dreamgmapp.Activitys;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannomex.dreamgmapp.Adapter.GmsRtAdapter;
import com.lannomex.dreamgmapp.Api.NetworkClient;
import com.lannomex.dreamgmapp.BaseActivity;
import com.lannomex.dreamgmapp.Model.GameRateResponse;
import com.lannomex.dreamgmapp.Model.GmsRtModel;
import com.lannomex.dreamgmapp.Model.User;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.Storage.SharedPrefrense;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class GmsRtActivity extends BaseActivity {
    ImageView btn_back;
    RecyclerView main_game_ratio, starline_game_ratio, jpt_game_ratio;
    /**
     * Start as empty lists in onCreate and are replaced wholesale by the server lists when
     * responses arrive.
     */
    List<GmsRtModel> gmsRtModelList, gmsStRtModelList, gmsJptRtModelList;
    GmsRtAdapter gmsRtAdapter, gmsStRtAdapter, gmsJptRtAdapter;
    User user;
    SharedPrefrense sharedPrefrense;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gms_rt);
        // Init looks up the views, so it must run after setContentView and before layout managers
        // are attached to them.
        Init();
        gmsRtModelList = new ArrayList<>();
        gmsStRtModelList = new ArrayList<>();
        gmsJptRtModelList = new ArrayList<>();
        // A RecyclerView lays out nothing without a layout manager, so each gets one before any
        // adapter can arrive.
        main_game_ratio.setLayoutManager(new LinearLayoutManager(this));
        starline_game_ratio.setLayoutManager(new LinearLayoutManager(this));
        jpt_game_ratio.setLayoutManager(new LinearLayoutManager(this));
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The three requests are enqueued back to back and do not wait on each other; a slow or
        // failed one only affects its own list.
        getMainRt();
        getStarLineRt();
        getJackpotRt();
    }

    private void Init() {
        btn_back = findViewById(R.id.btn_back);
        main_game_ratio = findViewById(R.id.main_game_ratio);
        starline_game_ratio = findViewById(R.id.starline_game_ratio);
        jpt_game_ratio = findViewById(R.id.jpt_game_ratio);
        sharedPrefrense = new SharedPrefrense(this);
        user = sharedPrefrense.getUser();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void getMainRt() {
        // Retrofit runs the request in the background and, on Android, delivers the callback on
        // the main thread, which is why the adapter can be set directly inside it.
        Call<GameRateResponse> gameRateResponseCall = NetworkClient.getmInstance().getApi().getGameRate();
        gameRateResponseCall.enqueue(new Callback<GameRateResponse>() {
            @Override
            public void onResponse(Call<GameRateResponse> call, Response<GameRateResponse> response) {
                // A null body, as with a non-success status, leaves this RecyclerView without an
                // adapter, so it stays blank.
                if (response.body() == null) return;
                // The field is reassigned to the response's list rather than filled, so the empty
                // list created in onCreate is dropped.
                gmsRtModelList = response.body().getGameRateList();
                gmsRtAdapter = new GmsRtAdapter(GmsRtActivity.this, gmsRtModelList);
                main_game_ratio.setAdapter(gmsRtAdapter);
            }

            @Override
            public void onFailure(Call<GameRateResponse> call, Throwable t) {

            }
        });
    }
    public void getStarLineRt() {
        // Same flow as getMainRt, but using the starline rate call and feeding the second
        // RecyclerView.
        Call<GameRateResponse> gameRateResponseCall = NetworkClient.getmInstance().getApi().getStGameRate();
        gameRateResponseCall.enqueue(new Callback<GameRateResponse>() {
            @Override
            public void onResponse(Call<GameRateResponse> call, Response<GameRateResponse> response) {
               if (response.body() == null) return;
               gmsStRtModelList = response.body().getGameRateList();
               gmsStRtAdapter = new GmsRtAdapter(GmsRtActivity.this,gmsStRtModelList);
                starline_game_ratio.setAdapter(gmsStRtAdapter);
            }
            @Override
            public void onFailure(Call<GameRateResponse> call, Throwable t) {

            }
        });
    }
    public void getJackpotRt() {
        // Same flow again for the jackpot rate call and the third RecyclerView.
        Call<GameRateResponse> gameRateResponseCall = NetworkClient.getmInstance().getApi().getJpGameRate();
        gameRateResponseCall.enqueue(new Callback<GameRateResponse>() {
            @Override
            public void onResponse(Call<GameRateResponse> call, Response<GameRateResponse> response) {
                if (response.body() == null) return;
                gmsJptRtModelList = response.body().getGameRateList();
                gmsJptRtAdapter = new GmsRtAdapter(GmsRtActivity.this,gmsJptRtModelList);
                jpt_game_ratio.setAdapter(gmsJptRtAdapter);
            }
            @Override
            public void onFailure(Call<GameRateResponse> call, Throwable t) {

            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Receives only between onStart and onStop; the sender must broadcast with this exact
        // action string.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
                new IntentFilter("MyIntentService"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            String temp = intent.getStringExtra("message");
            // The message is only logged; nothing on screen changes.
            Log.d("TAG", "onReceive Mbid: " + temp);

        }

    };



}
