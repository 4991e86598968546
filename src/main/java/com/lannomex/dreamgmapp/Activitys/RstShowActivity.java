/*
 * Shows the market list fetched from the server in a RecyclerView inside a navigation drawer, with
 * header entries that open InfoActivity pages. onCreate binds the views and wires the listeners,
 * then starts two independent asynchronous requests. getAppLink fills the three link fields that
 * the menu listeners read later. getAllMarkets replaces the list and adapter when its response
 * arrives. The menu button and the header entries all share checkDrawer's toggle, so tapping an
 * entry both acts and shuts the open drawer.
 */
package com.lannomex.dreamgmapp.Activitys;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lannomex.dreamgmapp.Adapter.Mrks.MrkRstAdapter;
import com.lannomex.dreamgmapp.Api.NetworkClient;
import com.lannomex.dreamgmapp.Model.LinkModel;
import com.lannomex.dreamgmapp.Model.Mrks.MrkResponse;
import com.lannomex.dreamgmapp.Model.Mrks.MrksModel;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.SpecialClesses.DialogBox;
import com.lannomex.dreamgmapp.SpecialClesses.Variables;
import com.google.android.material.navigation.NavigationView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RstShowActivity extends AppCompatActivity {
    // Navigation & Navigation Button Ids
    DrawerLayout drawerLayout;
    NavigationView navigationView;
    ImageView btn_menu;
    LinearLayout menu_home,menu_privacy_policy,menu_about_us,menu_term_and_condition,menu_chart;

    // User data
    TextView userid,mobile;

    // Variables
    DialogBox dialogBox;

    // Markets Data
    RecyclerView mrk_recycle_view;
    /**
     * Replaced by the server's list on each successful market response, so the ArrayList built in
     * onCreate only serves until the first response.
     */
    List<MrksModel> marketsModelList;
    MrkRstAdapter mrkRstAdapter;
    SwipeRefreshLayout swipe_refresh;

    // Links
    String privacy_policy,about_us,term_and_condition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rst_show);

        // Initializing Variables
        dialogBox = new DialogBox(RstShowActivity.this);

        // Navigation View Initialization
        drawerLayout = findViewById(R.id.drawer_layout);
        btn_menu = findViewById(R.id.btn_menu_nav);

        // Markets list views
        mrk_recycle_view = findViewById(R.id.mrk_recycler_view);
        swipe_refresh = findViewById(R.id.swipe_refresh);

        // User nav menu
        navigationView = findViewById(R.id.nav_view);
        userid = navigationView.getHeaderView(0).findViewById(R.id.userid);
        mobile = navigationView.getHeaderView(0).findViewById(R.id.mobile);

        // Menus
        menu_home = navigationView.getHeaderView(0).findViewById(R.id.btn_home);
        menu_privacy_policy = navigationView.getHeaderView(0).findViewById(R.id.menu_privacy_policy);
        menu_about_us = navigationView.getHeaderView(0).findViewById(R.id.menu_about_us);
        menu_term_and_condition = navigationView.getHeaderView(0).findViewById(R.id.menu_term_and_condition);
        menu_chart = navigationView.getHeaderView(0).findViewById(R.id.menu_chart);

        // Markets list setup
        mrk_recycle_view.setLayoutManager(new LinearLayoutManager(this));
        marketsModelList = new ArrayList<>();

        // Version Code
        String versionCode = "1.0.1";
        // The header's mobile view shows this fixed version text rather than user data;
        // SplashScreenActivity compares its own copy of the same string with the server's version.
        mobile.setText("Version Code: "+versionCode);

        btn_menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkDrawer();
            }
        });

        menu_privacy_policy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RstShowActivity.this,InfoActivity.class);
                intent.putExtra("title","Privacy Policy");
                intent.putExtra("link",privacy_policy);
                startActivity(intent);
                // The entry sits in the drawer header, so the drawer is open here and the toggle
                // closes it behind the new screen.
                checkDrawer();
            }
        });

        menu_about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RstShowActivity.this,InfoActivity.class);
                intent.putExtra("title","About Us");
                intent.putExtra("link",about_us);
                startActivity(intent);
                checkDrawer();
            }
        });

        menu_term_and_condition.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(RstShowActivity.this,InfoActivity.class);
                intent.putExtra("title","Term And Condition");
                intent.putExtra("link",term_and_condition);
                startActivity(intent);
                checkDrawer();
            }
        });

        menu_chart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only toggles the drawer; no screen is opened for the chart entry.
                checkDrawer();
            }
        });

        swipe_refresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            // The swipe spinner is stopped at once, and progress for the reload is shown by the
            // dialog loader that getAllMarkets opens instead.
            @Override
            public void onRefresh() {
                // On Refreshing
                swipe_refresh.setRefreshing(false);

                // Getting Markets
                getAllMarkets();
            }
        });

        // Get App Link
        getAppLink();

        // Loading All Markets
        getAllMarkets();
    }


    /**
     * Shows the loader, then requests all markets asynchronously; Retrofit on Android delivers the
     * callback on the main thread, so views can be touched there directly.
     */
    private void getAllMarkets() {
        dialogBox.ShowLoader(true,true);
        final Call<MrkResponse> marketResponseCall = NetworkClient.getmInstance().getApi()
                .getAllMarkets();
        marketResponseCall.enqueue(new Callback<MrkResponse>() {
            @Override
            public void onResponse(Call<MrkResponse> call, Response<MrkResponse> response) {
                dialogBox.CloseLoader();
                // The loader is already closed; a null body, as Retrofit gives for a non-2xx
                // status, leaves the list and adapter on screen untouched.
                if (response.body() == null) {
                    return;
                }
                // The old list is emptied, then the field points at the server's list and a fresh
                // adapter is built on it; a refresh returning 12 markets logs 12 and shows 12
                // rows.
                marketsModelList.clear();
                marketsModelList = response.body().getMarketsModelList();
                Log.d("TAG", "onResponse Market Count : "+marketsModelList.size());
                mrkRstAdapter = new MrkRstAdapter(RstShowActivity.this,marketsModelList);
                mrk_recycle_view.setAdapter(mrkRstAdapter);
            }

            @Override
            public void onFailure(Call<MrkResponse> call, Throwable t) {
                // On a network or parsing failure the loader is closed and the message logged; the
                // earlier list stays on screen.
                dialogBox.CloseLoader();
                Log.d("M", "onFailure: "+t.getMessage());
            }
        });
    }

    /*
    Navigation Drawer Function
     */
    public void checkDrawer(){
        // Closes the start-side drawer when it is open, opens it otherwise.
        if(drawerLayout.isDrawerOpen(GravityCompat.START)){
            drawerLayout.closeDrawer(GravityCompat.START);
        }else{
            drawerLayout.openDrawer(GravityCompat.START);
        }
    }

    /**
     * Asks the server for the app's links using Variables.app_id and stores them in the three link
     * fields; nothing changes on a null body or a failure.
     */
    public void getAppLink() {
        Call<LinkModel> linkModelCall = NetworkClient.getmInstance().getApi().getAppLink(Variables.app_id);
        linkModelCall.enqueue(new Callback<LinkModel>() {
            @Override
            public void onResponse(Call<LinkModel> call, Response<LinkModel> response) {
                LinkModel linkModel = response.body();
                if (linkModel == null) {
                    return;
                }
                privacy_policy = linkModel.getPrivacy_policy();
                about_us = linkModel.getAbout_us();
                term_and_condition = linkModel.getTerm_condition();
            }

            @Override
            public void onFailure(Call<LinkModel> call, Throwable t) {

            }
        });
    }
}
