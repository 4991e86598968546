/*
 * Shows the signed-in user's StarLine bid history one page at a time, with Next/Prev paging,
 * pull-to-refresh and a bottom-sheet filter by result and market. getBidHistory does all the
 * loading. It sends currentPage, limit and the two filter lists game_result_list and
 * market_id_list, then rebuilds the list adapter, the page label and the Prev button from the
 * reply. The sheet's checkboxes and the market check callback edit those lists in place, and the
 * next load picks them up. getMarketNames supplies the sheet's market names, and getUserInfo
 * refreshes the stored user on create and on each resume.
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

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StrBdActivity extends BaseActivity implements MrkCheckListener {


    ImageView btn_back;
    SharedPrefrense sharedPrefrense;
    User user;
    List<BdHtrsModel> bdHtrsModelList;
    BdHtrAdapter bdHtrAdapter;
    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout not_found;
    TextView title;
    LinearLayout filter;
    MaterialButton btnNext,btnPrev;
    /**
     * currentPage is the 1-based page the next request asks for and limit is the page size.
     * totalPage is the count from the last applied reply, and stays 0 until one arrives.
     */
    int currentPage=1,limit=10,totalPage=0;
    /**
     * Last page whose reply was applied; a failed request rolls currentPage back to it.
     */
    int shownPage = 1;
    RecyclerView bd_history_recycler_view;
    BottomSheetDialog bottomSheetDialog;
    /**
     * Filter values sent with every history request; each is sent even when empty.
     */
    List<String> game_result_list,market_id_list;
    MrkNameCheckAdapter mrkNameCheckAdapter;
    /**
     * Market names shown in the filter sheet, replaced each time getMarketNames gets a reply.
     */
    List<MrkNameModel> mrkNameModelList;
    List<BdHtrSendList> bdHtrSendListList;

    DialogBox dialogBox;

    /**
     * Logs the message extra of local broadcasts with action MyIntentService. It is registered in
     * onStart and unregistered in onStop, so it only receives them while the screen is started.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver()
    {
        @Override
        public void onReceive(Context context, Intent intent) {
            //extract our message from intent
            String data =intent.getStringExtra("message");
            //log our message value
            Log.d("TAG", "onReceive Mbid: "+data);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_str_bd);
        dialogBox=new DialogBox(this);
        bottomSheetDialog=new BottomSheetDialog(this);
        game_result_list=new ArrayList<>();
        market_id_list=new ArrayList<>();
        bdHtrsModelList=new ArrayList<>();
        // Init must run before the listeners below, because it binds every view they use and loads
        // the user that getBidHistory reads.
        Init();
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
                // Prev lowers the page first; at 0 it only hides the button, otherwise it loads
                // the lower page.
                currentPage--;
                if (currentPage==0) btnPrev.setVisibility(View.GONE);
                else getBidHistory();

            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next moves forward only while a response has reported a later page.
                if (currentPage<totalPage) {
                    currentPage++;
                    getBidHistory();
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The pull spinner is stopped at once, because the loader dialog shown by
                // getBidHistory covers the wait.
                swipeRefreshLayout.setRefreshing(false);
                getBidHistory();
            }
        });

        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is inflated fresh on each open, so its checkboxes start from the
                // layout defaults. game_result_list and market_id_list keep what earlier opens put
                // in them until Cancel clears them.
                View sheetView= LayoutInflater.from(StrBdActivity.this).inflate(R.layout.bd_htr_str_bottom_sheet,null);
                MaterialCheckBox check_win=sheetView.findViewById(R.id.check_win);
                MaterialCheckBox check_loss=sheetView.findViewById(R.id.check_loss);
                MaterialCheckBox check_pending=sheetView.findViewById(R.id.check_pending);
                RelativeLayout btn_cancel=sheetView.findViewById(R.id.btn_cancel);
                RelativeLayout btn_submit=sheetView.findViewById(R.id.btn_submit);
                RecyclerView market_recycler_view=sheetView.findViewById(R.id.market_recycler_view);
                bottomSheetDialog.setContentView(sheetView);

                market_recycler_view.setLayoutManager(new LinearLayoutManager(StrBdActivity.this));
                // The adapter takes whatever mrkNameModelList holds when the sheet opens and
                // reports each market tick back through marketCheckInfo.
                mrkNameCheckAdapter =new MrkNameCheckAdapter(StrBdActivity.this,mrkNameModelList,StrBdActivity.this);
                market_recycler_view.setAdapter(mrkNameCheckAdapter);

                check_win.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (check_win.isChecked()) {
                            removeResultType("Win");
                        }else {
                            addResultType("Win");
                        }
                    }
                });

                check_loss.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (check_loss.isChecked()) {
                            removeResultType("Loss");
                        }else {
                            addResultType("Loss");
                        }
                    }
                });
                check_pending.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        if (check_pending.isChecked()) {
                            removeResultType("Pending");
                        }else {
                            addResultType("Pending");
                        }
                    }
                });
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel empties both filters but does not reload, so the rows on screen
                        // stay as last loaded until the next request.
                        clearData();
                        bottomSheetDialog.dismiss();
                    }
                });
                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Submit reloads page 1 with the current filter lists.
                        currentPage=1;
                        getBidHistory();
                        bottomSheetDialog.dismiss();
                    }
                });
                bottomSheetDialog.show();
            }
        });

        // Both requests are enqueued together; getBidHistory does not wait for the market names.
        getBidHistory();
        getMarketNames();
    }

    private void Init() {
        filter=findViewById(R.id.filter);
        btn_back=findViewById(R.id.btn_back);
        title=findViewById(R.id.title);
        sharedPrefrense=new SharedPrefrense(this);
        user=sharedPrefrense.getUser();
        bd_history_recycler_view=findViewById(R.id.bd_history_recycler_view);
        swipeRefreshLayout=findViewById(R.id.swipe_refresh);
        not_found=findViewById(R.id.not_found);
        btnNext=findViewById(R.id.btnNext);
        btnPrev=findViewById(R.id.btnPrev);
        bd_history_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        // For update user
        getUserInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        getUserInfo();
    }

    private void setUserProfile() {

        user = sharedPrefrense.getUser();
        final float pnt = Float.parseFloat(user.getPnt());
    }

    /**
     * Leaves both filter lists empty, so the next request is sent with no result or market values.
     */
    public void clearData(){
        game_result_list.clear();
        market_id_list.clear();
        game_result_list=new ArrayList<>();
        market_id_list=new ArrayList<>();
    }

    /**
     * Removes only the first matching entry. addResultType does not check for duplicates, so
     * adding Win twice and removing it once leaves one Win in the list.
     */
    public void removeResultType(String forWhere){
        for (int i=0;i<game_result_list.size();i++){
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
     * Same first-match removal as removeResultType, applied to market ids.
     */
    public void removeGame(String forWhere){
        for (int i=0;i<market_id_list.size();i++){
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
     * Fetches the StarLine market list for the filter sheet. A reply with no body leaves an empty
     * list, and a failure is only logged and keeps the previous list.
     */
    public void getMarketNames(){
        Call<MrkNameResponse> mrkNameResponseCall = NetworkClient.getmInstance().getApi().getStarlineMarkets(Variables.app_id);
        mrkNameResponseCall.enqueue(new Callback<MrkNameResponse>() {
            @Override
            public void onResponse(Call<MrkNameResponse> call, Response<MrkNameResponse> response) {
                mrkNameModelList =new ArrayList<>();
                if (response.body() == null) return;
                mrkNameModelList = response.body().getMarketListResponse();

            }
            @Override
            public void onFailure(Call<MrkNameResponse> call, Throwable t) {
                Log.d("", "onFailure: " + t.getMessage());
            }
        });
    }

    public void getBidHistory( ) {

        Log.d("TAG", "getBidHistory: Come Here...");
        // The request body is a one-element list. It carries the type StarLine, the page and limit
        // as strings, the user id, the app id, an empty list, then the result and market filters.
        bdHtrSendListList=new ArrayList<>();
        bdHtrSendListList.add(new BdHtrSendList("StarLine",String.valueOf(currentPage),
                String.valueOf(limit),user.getUr_id(), Variables.app_id,new ArrayList<>(),
                game_result_list, market_id_list));

        // The loader is closed in both callbacks, so every enqueued request closes it whether it
        // succeeds or fails.
        dialogBox.ShowLoader(false,false);
        Call<BdHtrsResponse> bdHtrsResponseCall = NetworkClient.getmInstance().getApi()
                .getBdHtr(
                        bdHtrSendListList
        );

        bdHtrsResponseCall.enqueue(new Callback<BdHtrsResponse>() {
            @Override
            public void onResponse(Call<BdHtrsResponse> call, Response<BdHtrsResponse> response) {
                dialogBox.CloseLoader();
                // A reply without a body or without total_pages leaves the list, the label and
                // shownPage unchanged.
                if (response.body() == null || response.body().total_pages == null) return;
                // Records the page now on screen; moving from page 2 to 3 and getting this reply
                // sets shownPage to 3.
                shownPage = currentPage;
                // total_pages arrives as a string and must parse as an int, or this throws.
                totalPage= Integer.parseInt(response.body().total_pages);
                bdHtrsModelList = response.body().getBdHtrsModelList();
                bdHtrAdapter = new BdHtrAdapter(StrBdActivity.this, bdHtrsModelList);
                bd_history_recycler_view.setAdapter(bdHtrAdapter);

                // The label shows the current page over the total, for example Next 3/5 on page 3
                // of 5.
                btnNext.setText("Next "+currentPage+"/"+totalPage );

                setPreviousStatus();
                Log.d("TAG", "getBidHistory: " + bdHtrsModelList.size());
                // An empty page swaps the list for the not-found view and hides the swipe layout
                // with it, so pull-to-refresh is unavailable until a later load returns rows.
                if (bdHtrsModelList.size() > 0) {
                    not_found.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                } else {
                    not_found.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<BdHtrsResponse> call, Throwable t) {
                dialogBox.CloseLoader();
                Log.d("TAG", "getBidHistory Error: "+t.getMessage());
                // Rolls the counter back so paging stays in step with the rows on screen. On page
                // 2, Next sets 3, the call fails, and currentPage returns to 2.
                currentPage = shownPage;
                Toast.makeText(StrBdActivity.this, "Unable to load history", Toast.LENGTH_SHORT).show();
            }
        });

    }

/**
 * Prev is shown only while currentPage is above 1.
 */
public void setPreviousStatus(){
        if (currentPage<=1) {
            btnPrev.setVisibility(View.GONE);
        }else {
            btnPrev.setVisibility(View.VISIBLE);
        }
}

    /**
     * Loads the user by the stored user id, saves the reply over the stored copy and re-reads it.
     * A null body or a failure leaves the stored user as it was. It runs from Init and again from
     * onResume, so a fresh start sends it twice.
     */
    public void getUserInfo(){
        User user = sharedPrefrense.getUser();
        Call<User> userCall = NetworkClient.getmInstance().getApi().getAllUser(user.getUserid(), Variables.app_id);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User user1 = response.body();
                if (user1 == null) return;
                sharedPrefrense.SaveUser(user1);
                setUserProfile();
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        //registering our receiver
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("MyIntentService"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        //Unregister our receiver
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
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
}
