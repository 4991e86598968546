/*
 * Shows the user's paged bid history, one page at a time, with optional filters on game type,
 * result and market. Three string lists hold the filter values: the bottom sheet's checkboxes and
 * the market adapter's callback add and remove entries, and getBidHistory sends them with the page
 * number and page size in each request. currentPage, totalPage and shownPage drive the Prev and
 * Next buttons: a failed request puts currentPage back to shownPage. Market names are fetched once
 * to fill the filter sheet. The stored user is refreshed on start, on resume and on "balance"
 * broadcasts.
 */
package com.lannomex.dreamgmapp.Activitys.History;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.lannomex.dreamgmapp.Adapter.Htr.BdHtrAdapter;
import com.lannomex.dreamgmapp.Adapter.Mrks.MrkNameCheckAdapter;
import com.lannomex.dreamgmapp.Api.NetworkClient;
import com.lannomex.dreamgmapp.BaseActivity;
import com.lannomex.dreamgmapp.Model.BdHtrSendList;
import com.lannomex.dreamgmapp.Model.Htr.BdHtrsModel;
import com.lannomex.dreamgmapp.Model.Htr.BdHtrsResponse;
import com.lannomex.dreamgmapp.Model.Mrks.MrkNameModel;
import com.lannomex.dreamgmapp.Model.Mrks.MrkNameResponse;
import com.lannomex.dreamgmapp.Model.User;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.SpecialClesses.DialogBox;
import com.lannomex.dreamgmapp.SpecialClesses.MrkCheckListener;
import com.lannomex.dreamgmapp.SpecialClesses.Variables;
import com.lannomex.dreamgmapp.Storage.SharedPrefrense;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BdHtrActivity extends BaseActivity implements MrkCheckListener  {
    /**
     * Filter values sent with every history request. The checkboxes and market checks change them,
     * and clearData empties them.
     */
    List<String> game_type_list, game_result_list, market_id_list;
    List<BdHtrsModel> bdHtrsModelList;
    List<MrkNameModel> mrkNameModelList;
    MrkNameCheckAdapter mrkNameCheckAdapter;
    List<BdHtrSendList> bdHtrSendListList;
    BdHtrAdapter bdHtrAdapter;
    RecyclerView bd_history_recycler_view;
    BottomSheetDialog bottomSheetDialog;
    LinearLayout filter;
    DialogBox dialogBox;
    MaterialButton btnNext, btnPrev;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * currentPage is the page being requested and limit is the page size sent to the server.
     * totalPage comes from the last successful response and stays 0 until one arrives.
     */
    int currentPage = 1, limit = 10, totalPage = 0;
    /**
     * Holds the page whose rows are on screen, so a failed request can set currentPage back to it.
     */
    int shownPage = 1;
    RelativeLayout not_found;
    ImageView btn_back;
    TextView title;
    User user;
    SharedPrefrense sharedPrefrense;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bd_htr);
        dialogBox = new DialogBox(this);
        bottomSheetDialog = new BottomSheetDialog(this);
        game_type_list = new ArrayList<>();
        game_result_list = new ArrayList<>();
        market_id_list = new ArrayList<>();
        bdHtrsModelList = new ArrayList<>();
        Init();
        title.setText(getIntent().getStringExtra("title"));
        // Winning history (option "Win") is this list with the other results left out.
        if ("Win".equals(getIntent().getStringExtra("option"))) {
            addResultType("Loss");
            addResultType("Pending");
        }

        // A marquee title only scrolls while the view is selected, so both calls are needed for a
        // long title to scroll.
        title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        title.setSelected(true);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page is decremented before anything else. From page 3 this requests page 2.
                // If the page reaches 0, the button is hidden and no request is sent.
                currentPage--;
                if (currentPage == 0){
                    btnPrev.setVisibility(View.GONE);
                } else {
                    getBidHistory();
                }
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next stops at the last page the server reported. With totalPage 3, presses on
                // pages 1 and 2 load pages 2 and 3, and a press on page 3 does nothing. Before any
                // response totalPage is 0, so Next does nothing.
                if (currentPage<totalPage){
                    currentPage++;
                    getBidHistory();
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull spinner is stopped at once, and the reload keeps the current page and
                // filters.
                swipeRefreshLayout.setRefreshing(false);
                getBidHistory();
            }
        });

        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is rebuilt on every open, so its checkboxes start in the layout's
                // default state. The three filter lists keep whatever earlier openings left in
                // them.
                View view = LayoutInflater.from(BdHtrActivity.this).inflate(R.layout.bd_htr_bottom_sheet,null);
                MaterialCheckBox check_open = view.findViewById(R.id.check_open);
                MaterialCheckBox check_close = view.findViewById(R.id.check_close);
                MaterialCheckBox check_win = view.findViewById(R.id.check_win);
                MaterialCheckBox check_loss = view.findViewById(R.id.check_loss);
                MaterialCheckBox check_pending = view.findViewById(R.id.check_pending);
                RelativeLayout btn_cancel = view.findViewById(R.id.btn_cancel);
                RelativeLayout btn_submit = view.findViewById(R.id.btn_submit);
                RecyclerView market_recycler_view = view.findViewById(R.id.market_recycler_view);
                bottomSheetDialog.setContentView(view);
                market_recycler_view.setLayoutManager(new LinearLayoutManager(BdHtrActivity.this));
                // The activity is passed as the MrkCheckListener, so ticking a market calls
                // marketCheckInfo. The adapter reads mrkNameModelList at this moment, as set by
                // getMarketNames' response.
                mrkNameCheckAdapter = new MrkNameCheckAdapter(BdHtrActivity.this,mrkNameModelList,BdHtrActivity.this);
                market_recycler_view.setAdapter(mrkNameCheckAdapter);
                check_open.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // Each checkbox removes its value when checked and adds it when unchecked,
                        // so the lists hold the options currently left unchecked. Unchecking and
                        // rechecking adds one copy and then removes it.
                        if (check_open.isChecked()){
                            removeGameType("Open");
                        }else {
                            addGameType("Open");
                        }
                    }
                });
                check_close.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (check_close.isChecked()){
                            removeGameType("Close");
                        }else {
                            addGameType("Close");
                        }
                    }
                });
                check_win.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (check_win.isChecked()){
                            removeResultType("Win");
                        }else {
                            addResultType("Win");
                        }
                    }
                });
                check_loss.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (check_loss.isChecked()){
                            removeResultType("Loss");
                        }else {
                            addResultType("Loss");
                        }
                    }
                });
                check_pending.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (check_pending.isChecked()){
                            removeResultType("Pending");
                        }else {
                            addResultType("Pending");
                        }
                    }
                });

                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel empties all filter lists, including the "Loss" and "Pending"
                        // entries preset for the winning view, and does not reload. The next
                        // request sends empty lists.
                        clearData();
                        bottomSheetDialog.dismiss();
                    }
                });
                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The filtered results start again from page 1.
                        currentPage = 1;
                        getBidHistory();
                        bottomSheetDialog.dismiss();
                    }
                });
                bottomSheetDialog.show();
            }
        });


        // The first page loads at once, and market names are fetched alongside for the filter
        // sheet.
        getBidHistory();
        getMarketNames();
    }



    /**
     * Must run after setContentView for the lookups to find views. It also loads the stored user,
     * whose id getBidHistory sends, and starts a user refresh.
     */
    private void Init() {
        filter = findViewById(R.id.filter);
        btn_back = findViewById(R.id.btn_back);
        title = findViewById(R.id.title);
        sharedPrefrense = new SharedPrefrense(this);
        user = sharedPrefrense.getUser();
        bd_history_recycler_view = findViewById(R.id.bd_history_recycler_view);
        swipeRefreshLayout =  findViewById(R.id.swipe_refresh);
        not_found = findViewById(R.id.not_found);
        btnNext = findViewById(R.id.btnNext);
        btnPrev = findViewById(R.id.btnPrev);
        bd_history_recycler_view.setLayoutManager(new LinearLayoutManager(BdHtrActivity.this));
        getUserInfo();
    }
    /**
     * Reads back the user saved by getUserInfo. The points value must parse as a float.
     */
    private void setUserProfile(){
        user = sharedPrefrense.getUser();
        float balance = Float.parseFloat(user.getPnt());
    }

    public void clearData(){
        game_type_list.clear();
        game_result_list.clear();
        market_id_list.clear();
        game_type_list = new ArrayList<>();
        game_result_list = new ArrayList<>();
        market_id_list = new ArrayList<>();
    }


    /**
     * Removes only the first matching entry and then stops. Two copies of "Open" leave one after a
     * call, and an absent value changes nothing.
     */
    public void removeGameType(String forWhere){
        for (int i = 0; i < game_type_list.size(); i++) {
            if (forWhere.equals(game_type_list.get(i))){
                game_type_list.remove(i);
                break;
            }
        }
    }
    /**
     * Appends without checking for an existing copy.
     */
    public void addGameType(String forWhere){
        game_type_list.add(forWhere);
    }

    /**
     * Removes the first match from the result filters, like removeGameType.
     */
    public void removeResultType(String forWhere){
        for (int i = 0; i < game_result_list.size(); i++) {
            if (forWhere.equals(game_result_list.get(i))){
                game_result_list.remove(i);
                break;
            }
        }
    }
    public void addResultType(String forWhere){
        game_result_list.add(forWhere);
    }



    /**
     * Removes the first match from the market ids. marketCheckInfo calls it when a market is
     * unticked.
     */
    public void removeGame(String forWhere){
        for (int i = 0; i < market_id_list.size(); i++) {
            if (forWhere.equals(market_id_list.get(i))){
                market_id_list.remove(i);
                break;
            }
        }
    }
    public void addGame(String forWhere){
        market_id_list.add(forWhere);
    }

    /**
     * Loads the market list used by the filter sheet. The sheet builds its adapter from
     * mrkNameModelList when opened, so names appear only if this response has already arrived.
     */
    public void getMarketNames(){
        Call<MrkNameResponse> mrkNameResponseCall = NetworkClient.getmInstance().getApi().getMarkets();
        mrkNameResponseCall.enqueue(new Callback<MrkNameResponse>() {
            @Override
            public void onResponse(Call<MrkNameResponse> call, Response<MrkNameResponse> response) {
                // The new list from the response body replaces this empty one. A null body keeps
                // the empty list.
                mrkNameModelList = new ArrayList<>();
                if (response.body() != null) {
                    mrkNameModelList = response.body().getMarketListResponse();
                }
            }

            @Override
            public void onFailure(Call<MrkNameResponse> call, Throwable t) {
                // A failure is only logged, and mrkNameModelList keeps its previous value.
                Log.d("", "onFailure: "+t.getMessage());
            }
        });
    }



    public void getBidHistory(){
        Log.d("TAG", "getBidHistory: Come Here...");
        // A new one-element list is built on each call, so the request carries the page and filter
        // lists as they stand at this moment.
        bdHtrSendListList = new ArrayList<>();
        bdHtrSendListList.add(new BdHtrSendList("MainGame", String.valueOf(currentPage), String.valueOf(limit), user.getUr_id(), Variables.app_id, game_type_list, game_result_list, market_id_list));

        Gson gson = new Gson();
        // This JSON is built only for the log. Retrofit serializes bdHtrSendListList itself when
        // sending.
        String jsonString = gson.toJson(bdHtrSendListList);
        Log.d("", "getBidHistory: "+jsonString);
        dialogBox.ShowLoader(false, false);
        Call<BdHtrsResponse> bdHtrsResponseCall = NetworkClient.getmInstance().getApi().getBdHtr(bdHtrSendListList);
        bdHtrsResponseCall.enqueue(new Callback<BdHtrsResponse>() {
            @Override
            public void onResponse(Call<BdHtrsResponse> call, Response<BdHtrsResponse> response) {
                dialogBox.CloseLoader();
                Log.d("d", "onResponse: "+ String.valueOf(response.body()));
                // Retrofit gives a null body for a non-success status. The loader is closed, and
                // the list, totalPage and currentPage are left as they were.
                if (response.body() == null) {
                    return;
                }
                // The requested page becomes the shown one only after a usable response. onFailure
                // relies on this to roll back.
                shownPage = currentPage;
                // total_pages arrives as a string and must parse as a whole number.
                totalPage = Integer.parseInt(response.body().total_pages);
                bdHtrsModelList = response.body().getBdHtrsModelList();
                bdHtrAdapter = new BdHtrAdapter(BdHtrActivity.this, bdHtrsModelList);
                bd_history_recycler_view.setAdapter(bdHtrAdapter);
                // The label shows the current page over the total, such as "Next 2/5" after
                // loading page 2 of 5.
                btnNext.setText("Next "+currentPage+"/"+totalPage);
                setPreviousStatus();
                Log.d("TAG", "getBidHistory: "+bdHtrsModelList.size());
                // An empty page shows the not-found view and hides the list together with its
                // pull-to-refresh.
                if (bdHtrsModelList.size() > 0){
                    not_found.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                }else {
                    not_found.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<BdHtrsResponse> call, Throwable t) {
                dialogBox.CloseLoader();
                Log.d("TAG", "getBidHistory Error: "+t.getMessage());
                // A failed Next from page 2 to page 3 leaves currentPage at 2, so paging matches
                // the rows still shown.
                currentPage = shownPage;
                Toast.makeText(BdHtrActivity.this, "Unable to load history", Toast.LENGTH_SHORT).show();
            }
        });

    }

    public void setPreviousStatus(){
        // Prev is shown only above page 1.
        if (!(currentPage > 1)){
            btnPrev.setVisibility(View.GONE);
        }else {
            btnPrev.setVisibility(View.VISIBLE);
        }
    }

    public void getUserInfo(){
        // The stored user supplies the id. The response body is saved over the stored user and
        // setUserProfile reads it back. On failure nothing changes.
        User user = sharedPrefrense.getUser();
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

    @Override
    public void marketCheckInfo(boolean checkInfo, String mrk_id) {
        if (checkInfo){
            addGame(mrk_id);
        }else {
            removeGame(mrk_id);
        }
        Log.d("TAG", "marketCheckInfo: Market Id: "+mrk_id+" is: "+checkInfo);
    }

    // Refreshes the user info when a balance update is broadcast
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Extract data included in the Intent
            String message = intent.getStringExtra("message");
            // Only a broadcast whose "forWhere" extra equals "balance" refreshes the user. Other
            // values are ignored.
            if (intent.getStringExtra("forWhere").equals("balance")) {
                getUserInfo();
            }
        }
    };

    @Override
    protected void onStart() {
        // mReceiver listens for "myCallBack" while the activity is started, and onStop unregisters
        // it.
        super.onStart();
        //Register Broadcast
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
                new IntentFilter("myCallBack"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        //Unregister broadcast
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    @Override
    protected void onResume() {
        // Each resume fetches the user again and registers mReceiver for "myCallBack" once more.
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
                new IntentFilter("myCallBack"));
        super.onResume();
    }
}
