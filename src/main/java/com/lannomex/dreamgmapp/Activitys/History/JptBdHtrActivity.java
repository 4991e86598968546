/*
 * Shows a paged list of the user's "Jackpot" bid history from the API, filtered by result type and
 * market through a bottom sheet. onCreate creates the filter lists, binds views in Init, wires the
 * back, prev, next, refresh and filter handlers, then requests the first page and the jackpot
 * market names. getBidHistory sends currentPage, limit, the user id and the two filter lists; the
 * filter handlers and marketCheckInfo fill those lists. Its callback updates totalPage, shownPage,
 * the adapter, the button labels and the empty-state view. The user record is fetched again on
 * Init and onResume and saved to SharedPrefrense, and a local broadcast receiver that only logs is
 * registered between onStart and onStop.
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

public class JptBdHtrActivity extends BaseActivity implements MrkCheckListener {

    DialogBox dialogBox ;
    SharedPrefrense sharedPrefrense;
    User user;

    ImageView btn_back;
    TextView title;
    RecyclerView bd_history_recycler_view;
    SwipeRefreshLayout swipeRefreshLayout;
    RelativeLayout not_found;

    BdHtrAdapter bdHtrAdapter;
    List<BdHtrsModel> bdHtrsModelList;
    List<BdHtrSendList> bdHtrSendListList;
    /**
     * 1-based page asked for next; Prev, Next and Submit change it before calling getBidHistory,
     * and a failed request sets it back to shownPage.
     */
    int currentPage = 1;
    int limit = 10;
    /**
     * Taken from total_pages of the last successful response; while it is 0, Next cannot advance
     * because currentPage is never below 1.
     */
    int totalPage = 0;
    /**
     * Page whose results are on screen, kept so a failed request can roll currentPage back: on
     * page 2, Next sets currentPage to 3, the call fails, and currentPage returns to 2.
     */
    int shownPage = 1;

    LinearLayout filter;

    BottomSheetDialog bottomSheetDialog;
    MrkNameCheckAdapter mrkNameCheckAdapter;
    List<MrkNameModel> mrkNameModelList;
    /**
     * Result labels and market ids picked in the filter sheet; getBidHistory passes these lists
     * into every request, so picks stay in force until Cancel clears them.
     */
    List<String> game_result_list;
    List<String> market_id_list;

    MaterialButton btnNext;
    MaterialButton btnPrev;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jpt_bd_htr);
        dialogBox = new DialogBox(this);
        bottomSheetDialog = new BottomSheetDialog(this);
        // The lists are created before Init(), and before the first getBidHistory(), so the
        // first request has non-null filter lists.
        game_result_list = new ArrayList<>();
        market_id_list = new ArrayList<>();
        bdHtrsModelList = new ArrayList<>();
        Init();
        title.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        title.setSelected(true);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // Goes back only while above page 1; setPreviousStatus also hides this button on page 1.
        btnPrev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentPage>1){
                    --currentPage;
                    getBidHistory();
                }
            }
        });

        // Compares against the totalPage of the last response, so on page 3 of 3 a tap does
        // nothing.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentPage<totalPage){
                    ++currentPage;
                    getBidHistory();
                }
            }
        });
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The spinner is stopped at once because the DialogBox loader shown by
                // getBidHistory() shows progress instead.
                swipeRefreshLayout.setRefreshing(false);
                getBidHistory();
            }
        });
        filter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each tap inflates a new sheet and a new adapter, so the checkboxes start from
                // the layout's defaults while game_result_list and market_id_list keep earlier
                // picks.
                View sheetView = LayoutInflater.from(JptBdHtrActivity.this).inflate(R.layout.bd_htr_str_bottom_sheet, null);
                MaterialCheckBox check_win = sheetView.findViewById(R.id.check_win);
                MaterialCheckBox check_loss = sheetView.findViewById(R.id.check_loss);
                MaterialCheckBox check_pending = sheetView.findViewById(R.id.check_pending);
                RelativeLayout btn_cancel = sheetView.findViewById(R.id.btn_cancel);
                RelativeLayout btn_submit = sheetView.findViewById(R.id.btn_submit);
                RecyclerView market_recycler_view = sheetView.findViewById(R.id.market_recycler_view);
                bottomSheetDialog.setContentView(sheetView);
                market_recycler_view.setLayoutManager(new LinearLayoutManager(JptBdHtrActivity.this));
                // Built from mrkNameModelList as loaded by getMarketNames; this activity is passed
                // as the MrkCheckListener, so market toggles arrive in marketCheckInfo.
                mrkNameCheckAdapter = new MrkNameCheckAdapter(JptBdHtrActivity.this,
                        mrkNameModelList,
                        JptBdHtrActivity.this);
                market_recycler_view.setAdapter(mrkNameCheckAdapter);
                check_win.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (check_win.isChecked()){
                            removeResultType("Win");
                        }else{
                            addResultType("Win");
                        }
                    }
                });
                check_loss.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (check_loss.isChecked()){
                            removeResultType("Loss");
                        }else{
                            addResultType("Loss");
                        }
                    }
                });
                check_pending.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                        if (check_pending.isChecked()){
                            removeResultType("Pending");
                        }else{
                            addResultType("Pending");
                        }
                    }
                });
                // Empties both filter lists without a new request, so the shown page stays until
                // the next fetch.
                btn_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        clearData();
                        bottomSheetDialog.dismiss();
                    }
                });
                btn_submit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The filtered request starts again from page 1.
                        currentPage = 1;
                        getBidHistory();
                        bottomSheetDialog.dismiss();
                    }
                });
                bottomSheetDialog.show();
            }
        });

        // Both requests are enqueued together and neither waits for the other.
        getBidHistory();
        getMarketNames();
    }

    private void Init() {

        filter = findViewById(R.id.filter);
        btn_back = findViewById(R.id.btn_back);
        title = findViewById(R.id.title);

        sharedPrefrense = new SharedPrefrense(this);
        // This user's ur_id is sent by getBidHistory, so Init must run before the first history
        // request; setUserProfile later replaces it after getUserInfo succeeds.
        user = sharedPrefrense.getUser();

        bd_history_recycler_view = findViewById(R.id.bd_history_recycler_view);
        swipeRefreshLayout = findViewById(R.id.swipe_refresh);
        not_found = findViewById(R.id.not_found);
        btnNext = findViewById(R.id.btnNext);
        btnPrev = findViewById(R.id.btnPrev);

        bd_history_recycler_view.setLayoutManager(new LinearLayoutManager(this));
        getUserInfo();

    }

    @Override
    protected void onResume() {
        super.onResume();

        getUserInfo();
    }
    private void setUserProfile() {
        user = sharedPrefrense.getUser();
        float points = Float.parseFloat(user.getPnt());
    }

    /**
     * Both lists are emptied and then swapped for new empty lists, so the next request sends no
     * result or market filter.
     */
    public void clearData() {
        game_result_list.clear();
        market_id_list.clear();
        game_result_list = new ArrayList<>();
        market_id_list = new ArrayList<>();
    }

    /**
     * Removes only the first matching entry. addResultType does not check for duplicates, so
     * ["Win","Win"] becomes ["Win"] after one call.
     */
    public void removeResultType(String forWhere) {
        for (int i = 0; i < game_result_list.size(); i++) {
            if (forWhere.equals(game_result_list.get(i))){
                game_result_list.remove(i);
                break;
            }
        }
    }
    public void addResultType(String forWhere) {
        game_result_list.add(forWhere);
    }
    /**
     * Same first-match removal as removeResultType, applied to market ids; addGame likewise
     * appends without a duplicate check.
     */
    public void removeGame(String forWhere) {
        for (int i = 0; i < market_id_list.size(); i++) {
            if (forWhere.equals(market_id_list.get(i))){
                market_id_list.remove(i);
                break;
            }
        }
    }
    public void addGame(String forWhere) {
        market_id_list.add(forWhere);
    }
    /**
     * On any response the list is reset, and a null body leaves it empty; on failure the error is
     * only logged and the field keeps its previous value.
     */
    public void getMarketNames() {

        Call<MrkNameResponse> mrkNameResponseCall = NetworkClient.getmInstance().getApi().getJackpotMarkets(Variables.app_id);
        mrkNameResponseCall.enqueue(new Callback<MrkNameResponse>() {
            @Override
            public void onResponse(Call<MrkNameResponse> call, Response<MrkNameResponse> response) {
                mrkNameModelList = new ArrayList<>();
                if (response.body() != null) {
                    mrkNameModelList = response.body().getMarketListResponse();
                }
            }
            @Override
            public void onFailure(Call<MrkNameResponse> call, Throwable t) {
                Log.d("", "onFailure: "+t.getMessage());
            }
        });
    }

    /**
     * Builds a one-element request list: type "Jackpot", page and limit as strings, the user id,
     * app id, an empty list, then the result and market filters.
     */
    public void getBidHistory() {
        Log.d("TAG", "getBidHistory: Come Here...");
        bdHtrSendListList = new ArrayList<>();
        bdHtrSendListList.add(new BdHtrSendList(
                "Jackpot",
                String.valueOf(currentPage),
                String.valueOf(limit),
                user.getUr_id(),
                Variables.app_id,
                new ArrayList<String>(),
                game_result_list,
                market_id_list));
        // The loader is shown before enqueue and closed at the top of both callbacks.
        dialogBox.ShowLoader(false, false);
        Call<BdHtrsResponse> bdHtrsResponseCall = NetworkClient.getmInstance().getApi().getBdHtr(bdHtrSendListList);
        bdHtrsResponseCall.enqueue(new Callback<BdHtrsResponse>() {
            @Override
            public void onResponse(Call<BdHtrsResponse> call, Response<BdHtrsResponse> response) {

                dialogBox.CloseLoader();
                // With no body, the loader closes and nothing else changes: list, labels and
                // shownPage stay as they were.
                if (response.body() == null) {
                    return;
                }
                // shownPage moves only here, on a successful body, so onFailure can return to the
                // last page actually shown.
                shownPage = currentPage;
                // total_pages arrives as a string and is parsed to an int for the Next bound and
                // label.
                totalPage = Integer.parseInt(response.body().total_pages);
                bdHtrsModelList = response.body().getBdHtrsModelList();

                // A new adapter per response replaces the shown rows instead of appending them.
                bdHtrAdapter = new BdHtrAdapter(JptBdHtrActivity.this,
                        bdHtrsModelList);
                bd_history_recycler_view.setAdapter(bdHtrAdapter);
                // Shows current over total, e.g. "Next 2/5" for page 2 of 5.
                btnNext.setText("Next "+currentPage+"/"+totalPage);
                setPreviousStatus();

                Log.d("TAG", "getBidHistory: "+bdHtrsModelList.size());
                // An empty page hides the list container and shows not_found; any rows reverse
                // this.
                if (bdHtrsModelList.size() > 0){
                    not_found.setVisibility(View.GONE);
                    swipeRefreshLayout.setVisibility(View.VISIBLE);
                }else{
                    not_found.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                }

            }
            @Override
            public void onFailure(Call<BdHtrsResponse> call, Throwable t) {
                dialogBox.CloseLoader();
                Log.d("TAG", "getBidHistory Error: "+t.getMessage());
                // Restores the page that is still on screen, so the next Prev or Next starts from
                // it.
                currentPage = shownPage;
                Toast.makeText(JptBdHtrActivity.this, "Unable to load history", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Prev is hidden at page 1 or below and shown on any later page.
     */
    public void setPreviousStatus() {
        if (currentPage<=1){
            btnPrev.setVisibility(View.GONE);
        }else{
            btnPrev.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Fetches the user by the stored userid, saves the body to SharedPrefrense, then
     * setUserProfile reads it back; failures are ignored.
     */
    public void getUserInfo() {
        User currentUser = sharedPrefrense.getUser();
        Call<User> userCall = NetworkClient.getmInstance().getApi().getAllUser(
                currentUser.getUserid(),
                Variables.app_id);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User responseUser = response.body();
                sharedPrefrense.SaveUser(responseUser);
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
        // Registering here and unregistering in onStop keeps the receiver active only while the
        // activity is started.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("MyIntentService"));
    }
    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    /**
     * Logs the "message" extra of each "MyIntentService" broadcast and changes no state.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            //=======Method for received message============
            String data = intent.getStringExtra("message");
            Log.d("TAG", "onReceive Mbid: "+data);
        }
    };

    /**
     * A checked market is added to market_id_list and an unchecked one removed; the change reaches
     * the server only when Submit calls getBidHistory.
     */
    @Override
    public void marketCheckInfo(boolean checkInfo, String mrk_id) {
        if (checkInfo){
            addGame(mrk_id);
        }else{
            removeGame(mrk_id);
        }
        Log.d("TAG", "marketCheckInfo: Market Id: "+mrk_id+" is: "+checkInfo);

    }

}
