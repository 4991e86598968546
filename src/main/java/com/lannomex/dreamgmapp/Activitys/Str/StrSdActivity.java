/*
 * Runs the screen where a user builds a cart of single-digit bets with points for one starline
 * market slot and then submits it. Each entry from the digit and point fields passes a local
 * balance check that deducts from wlt_amt. It then becomes a CrtModel row in crtModelList, and
 * UpdateCartData redraws the list and totals; deleting a row hands its points back. Submit opens a
 * preview dialog whose confirm button sends the whole list through PlayGames, which empties the
 * cart on success. getUserInfo refetches the user on resume, after a play and on a "balance"
 * broadcast, and a background thread checks the market close time every second.
 */
package com.lannomex.dreamgmapp.Activitys.Str;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannomex.dreamgmapp.Adapter.Crt.CrtAdapter;
import com.lannomex.dreamgmapp.Adapter.Crt.CrtPreAdapter;
import com.lannomex.dreamgmapp.Api.NetworkClient;
import com.lannomex.dreamgmapp.BaseActivity;
import com.lannomex.dreamgmapp.Model.Crt.CrtModel;
import com.lannomex.dreamgmapp.Model.Rst.ResultResponseModel;
import com.lannomex.dreamgmapp.Model.User;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.SpecialClesses.CrtListner;
import com.lannomex.dreamgmapp.SpecialClesses.Variables;
import com.lannomex.dreamgmapp.Storage.SharedPrefrense;
import com.google.android.material.button.MaterialButton;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements CrtListner so the cart adapter can call back into DeleteCart when a row is removed.
 */
public class StrSdActivity extends BaseActivity implements CrtListner {

    TextView play_date, game_type;
    TextView total_bd, total_amt;
    EditText digit, point;
    MaterialButton add_btn, submit_btn;
    //data instance variable from intent
    String market_names, mrk_id, st_id, gm_id,closeDateTime, game_types,gameName,gameInfo,show_time;
    String openDateTime, newgame_types;
    /**
     * playDates holds today as yyyy-MM-dd and is what each cart row carries; play_dates holds
     * dd/MM/yyyy for display. Both are set once by setCurrentDate.
     */
    String playDates, play_dates;
    LinearLayout submit_area;
    /**
     * Numeric user id, passed into every CrtModel and the cart adapter.
     */
    int uid;
    TextView play_time, title;
    User user;
    TextView amt;
    ImageView btn_back;
    SharedPrefrense sharedPrefrense;
    /**
     * Spendable balance: the stored points less every bet currently in the cart. It is lowered by
     * checkBalance, raised by DeleteCart and refunds, and reset by setUserProfile.
     */
    float wlt_amt = 0;

    /**
     * Market-close polling thread started by checkMarketStatus and interrupted by
     * showCloseMarketDiloagbox or onDestroy.
     */
    Thread thread;
    /**
     * These start at construction time and are overwritten on each tick; if a parse fails, the
     * previous value is kept.
     */
    Date curDate = new Date();
    Date openDateTimes = new Date();
    Date closeDateTimes = new Date();

    CrtAdapter crtAdapter;
    List<CrtModel> crtModelList;
    /**
     * stakedAmount rises in checkBalance and is forced back to the cart total by
     * UpdateStakedAmount; total_pl_amt is the sum of points in crtModelList.
     */
    float stakedAmount = 0, total_pl_amt = 0;

    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_str_sd);
        recyclerView = findViewById(R.id.cart_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Inits already runs setUserProfile, so wlt_amt is set here while total_pl_amt is still 0
        // and nothing is taken off.
        Inits();
        crtModelList = new ArrayList<>();
        setCurrentDate();
        user =  SharedPrefrense.getmInstance(this).getUser();
        // A non-numeric stored id throws NumberFormatException here.
        uid = Integer.parseInt(user.getUr_id());
        mrk_id = getIntent().getStringExtra("mrk_id");
        st_id = getIntent().getStringExtra("st_id");
        gm_id = getIntent().getStringExtra("gm_id");
        closeDateTime = getIntent().getStringExtra("closeDateTime");
        game_types = getIntent().getStringExtra("game_types");
        gameName = getIntent().getStringExtra("gameName");
        show_time = getIntent().getStringExtra("show_time");
        gameInfo = getIntent().getStringExtra("gameInfo");
        // This copy of game_types is the value sent as the game type of each cart row.
        newgame_types = game_types;
        market_names = getIntent().getStringExtra("market_name");
        // Expects the market_name extra to be present, because it is uppercased directly.
        title.setText(market_names.toUpperCase() +" STARLINE ("+show_time+")");
        title.setSelected(true);
        // The list was just created empty, so this only zeroes total_pl_amt.
        cleareListAndAmount();
        getUserInfo();
        // closeDateTime is expected in dd-MM-yyyy HH:mm:ss, the pattern the polling thread parses
        // with.
        checkMarketStatus(closeDateTime);
        play_time.setText(show_time);

        digit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only an exact length of 1 moves focus, so typing one digit jumps straight to the
                // point field.
                if (digit.getText().toString().length() == 1) {
                    point.requestFocus();
                }
            }
        });

        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String single_digits = digit.getText().toString();
                String points = point.getText().toString();

                if (single_digits.equals("")) {
                    digit.setError("Single Digits Required ! !");
                    digit.requestFocus();
                    digit.setFocusable(true);
                } else if (points.equals("")) {
                    point.setError("Point Required !");
                    point.requestFocus();
                    point.setFocusable(true);
                } else if (checkBalance(points)) {
                    if (isInternetConnction()) {
                        // checkBalance has already run and deducted the points by the time this
                        // minimum is checked, so a refusal gives them back.
                        if (Integer.parseInt(points) >= 10) {
                            // The bet is dated with playDates, today in yyyy-MM-dd.
                            InsertDataTmpData(playDates, newgame_types, single_digits, points, uid, mrk_id,gameName,gameInfo);
                        } else {
                            wlt_amt = wlt_amt + Float.parseFloat(points);
                            stakedAmount = stakedAmount - Integer.parseInt(points);
                            point.setError("Minimum 10 Rs Play !");
                            point.requestFocus();
                            point.setFocusable(true);
                        }
                    } else {
                        wlt_amt = wlt_amt + Float.parseFloat(points);
                        stakedAmount = stakedAmount - Integer.parseInt(points);
                        showNoNetworkConnection();
                    }
                } else {
                    // Also reached when points equal the balance, since checkBalance needs the
                    // balance to be strictly greater.
                    dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                }
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(StrSdActivity.this, R.style.AlertDialogTheme);
                dialog.setContentView(R.layout.preview_dialog);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();

                TextView market_name_tv = dialog.findViewById(R.id.market_name);
                TextView ply_date_tv = dialog.findViewById(R.id.ply_date);
                ImageView btn_close_dialog = dialog.findViewById(R.id.btn_close_dialog);

                TextView total_bds = dialog.findViewById(R.id.total_bds);
                TextView total_amt_tv = dialog.findViewById(R.id.total_amts);
                TextView wlt_before_deduction = dialog.findViewById(R.id.wlt_before_deduction);
                TextView wlt_after_deduction = dialog.findViewById(R.id.wlt_after_deduction);

                RelativeLayout btnSubmit = dialog.findViewById(R.id.btn_submit);
                RelativeLayout btnClose = dialog.findViewById(R.id.btn_cancel);

                RecyclerView cartRecyclerView = dialog.findViewById(R.id.preview_cart_recycler_view);

                cartRecyclerView.setLayoutManager(new LinearLayoutManager(StrSdActivity.this));

                CrtPreAdapter crtPreAdapter = new CrtPreAdapter(StrSdActivity.this, crtModelList);
                cartRecyclerView.setAdapter(crtPreAdapter);

                ViewGroup.LayoutParams layoutParams = cartRecyclerView.getLayoutParams();
                // Up to 10 rows the list sizes to its content; beyond that its height is fixed at
                // 500 pixels and it scrolls.
                if (crtModelList.size() <= 10) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    cartRecyclerView.setLayoutParams(layoutParams);

                } else {
                    layoutParams.height = 500;
                    cartRecyclerView.setLayoutParams(layoutParams);
                }

                market_name_tv.setText(market_names + " (" + show_time + " )");
                ply_date_tv.setText(play_dates);
                total_bds.setText(crtModelList.size() + "");
                // Recomputed from the rows themselves rather than read from total_pl_amt; both are
                // the same sum of each row's point.
                int total_pl_amts = 0;
                for (int i = 0; i < crtModelList.size(); i++) {
                    total_pl_amts += Integer.parseInt(crtModelList.get(i).getPoint());
                }

                total_amt_tv.setText(total_pl_amts + "");
                // The before figure is the stored balance string. The after figure is wlt_amt,
                // which already has the cart taken off: 500 stored with 120 in the cart shows
                // 380.0.
                wlt_before_deduction.setText(user.getPnt());
                wlt_after_deduction.setText(wlt_amt + "");

                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // PlayGames is asynchronous, so the dialog closes at once and the outcome
                        // is shown later by its callback.
                        PlayGames();
                        dialog.dismiss();
                    }
                });
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                btn_close_dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
            }
        });

        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });


    }

    private void cleareListAndAmount() {
        crtModelList.clear();
        // stakedAmount is left as is; UpdateCartData brings it back in line with the cart.
        total_pl_amt =0;
    }

    private void setCurrentDate() {
        // Both formats use the default locale; the view format is shown and the send format goes
        // to the server.
        DateFormat viewFormat = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat sendFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        play_date.setText(viewFormat.format(date));
        play_dates = viewFormat.format(date);
        playDates = sendFormat.format(date);
    }

    private void PlayGames() {
        dialogBox.ShowLoader(false, false);
        // The entire cart goes in one request, so the server receives all bets together.
        Call<ResultResponseModel> resultResponseModelCall = NetworkClient.getmInstance().getApi().playFinalGamePlay(crtModelList);
        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {
                // A null body ends here with the loader closed and no dialog.
                dialogBox.CloseLoader();
                if (response.body() != null) {
                    if (response.body().getCode().equals("success")) {
                        // The cart is emptied before getUserInfo's reply can arrive, so
                        // setUserProfile then takes off 0 and wlt_amt becomes the full refreshed
                        // balance. UpdateCartData hides the submit area and sets stakedAmount to
                        // 0.
                        crtModelList.clear();
                        getUserInfo();
                        UpdateCartData();
                        cleareListAndAmount();
                        dialogBox.ShowDialogBox(response.body().getMessage(), "success");
                    } else {
                        // A rejected play keeps the cart and wlt_amt unchanged, so the user can
                        // submit again.
                        dialogBox.ShowDialogBox(response.body().getMessage(), "error");
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultResponseModel> call, Throwable t) {
                dialogBox.CloseLoader();
                Log.d("Error:", "" + t.getMessage());
                dialogBox.ShowDialogBox("Sorry ! Error On Game Play !", "error");
            }
        });
    }

    /**
     * Shifts today by days and formats it, e.g. ("yyyy-MM-dd", -1) gives yesterday's date;
     * negative values go back and positive ones forward.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    private void checkMarketStatus(String closeDateTime) {
        // Reformatting the current time through this same pattern drops the milliseconds, so both
        // times are compared to the second.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        // Sleeps first, so the first check happens one second after start.
                        Thread.sleep(1000);
                        // The check runs on the UI thread because it may show a dialog.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String currentDateandTime = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
                                try {
                                    curDate = formatter.parse(currentDateandTime);
                                    // The close time is parsed again on every tick.
                                    closeDateTimes = formatter.parse(closeDateTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // The check is strictly after, so the market is still open during
                                // the closing second itself.
                                if (curDate.getTime() > closeDateTimes.getTime()) {
                                    showCloseMarketDiloagbox();
                                }

                            }
                        });
                    }
                } catch (InterruptedException e) {
                    // stopped by showCloseMarketDiloagbox once the market is closed
                } catch (Exception e) {
                    Toast.makeText(StrSdActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        };
        thread.start();
    }

    private void showCloseMarketDiloagbox() {
        // Interrupting wakes the sleeping loop with InterruptedException, so no further checks are
        // posted.
        thread.interrupt();
        AlertDialog.Builder warning = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.wrn_mrk_close, null);
        MaterialButton ok_btn = view.findViewById(R.id.ok_btn);
        warning.setView(view);
        final AlertDialog alertDialog = warning.create();
        alertDialog.setCanceledOnTouchOutside(false);
        // The dialog cannot be dismissed except through its OK button, which leaves the screen.
        alertDialog.setCancelable(false);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
                finish();
            }
        });
        alertDialog.show();
    }

    private boolean checkBalance(String points) {

        // The balance must be strictly greater than the points: 100 against 100 is refused, 101
        // against 100 passes and leaves 1.0. Non-numeric points throw NumberFormatException.
        if (wlt_amt > Integer.parseInt(points)) {
            wlt_amt = wlt_amt - Float.parseFloat(points);
            stakedAmount = stakedAmount + Integer.parseInt(points);
            return true;
        }
        return false;
    }

    private void UpdateStakedAmount(float total_pls_amt) {

        // After this runs, stakedAmount always equals total_pls_amt. For example, 150 against 100
        // gives a difference of 50, leaving 100.
        if (stakedAmount != total_pls_amt) {
            float diffrance_amt = stakedAmount - total_pls_amt;
            stakedAmount = stakedAmount - diffrance_amt;
        }
    }

    private void InsertDataTmpData(String dateTime, String gameType, String single_digits, String points, int uid, String mrk_id,String gamename ,String gameinfo) {
        // Rows are always marked "StarLine" and "automatic"; the four empty fields and the app id
        // are fixed. The row is added to the list before the redraw.
        crtModelList.add(new CrtModel(String.valueOf(uid), mrk_id, st_id, gm_id,"StarLine", "" + gameType, "" + gamename, "" + gameinfo, "automatic", "" + single_digits, "" + points, "", "", "", "", "" + dateTime, ""+ Variables.app_id));
        UpdateCartData();
    }

    private void UpdateCartData() {
        // A fresh adapter is built on every change, with this activity as the listener for
        // deletes.
        crtAdapter = new CrtAdapter(this, crtModelList, String.valueOf(uid), gameName,this);
        recyclerView.setAdapter(crtAdapter);

        total_pl_amt = 0;
        for (int i = 0; i < crtModelList.size(); i++) {
            total_pl_amt = total_pl_amt + Integer.parseInt(crtModelList.get(i).getPoint());
        }
        // A non-empty cart always has a positive total here, because each row holds at least 10
        // points.
        if (total_pl_amt != 0) {
            submit_area.setVisibility(View.VISIBLE);
            total_bd.setText("" + crtModelList.size());
            total_amt.setText("" + total_pl_amt);
        } else {
            submit_area.setVisibility(View.GONE);
            total_bd.setText("" + crtModelList.size());
            total_amt.setText("" + total_pl_amt);
        }

        // Keeps stakedAmount equal to the new cart total after adds, deletes and clears.
        UpdateStakedAmount(total_pl_amt);
        // Clearing the digit field fires afterTextChanged with length 0, which does not move
        // focus.
        digit.setText("");
        point.setText("");

        digit.setFocusable(true);
        digit.requestFocus();
    }

    private void Inits() {
        play_date = findViewById(R.id.play_date);
        game_type = findViewById(R.id.gms_type);

        total_bd = findViewById(R.id.total_bd);
        total_amt = findViewById(R.id.total_amt);

        digit = findViewById(R.id.digit);
        point = findViewById(R.id.point);

        add_btn = findViewById(R.id.btn_add);
        submit_btn = findViewById(R.id.btn_submit);

        submit_area = findViewById(R.id.submit_area);

        play_time = findViewById(R.id.play_time);
        btn_back = findViewById(R.id.btn_back);
        title = findViewById(R.id.title);
        // amt must be bound before setUserProfile below writes to it.
        amt = findViewById(R.id.amt);

        sharedPrefrense = new SharedPrefrense(this);
        // Runs after sharedPrefrense is created, because setUserProfile reads the user from it.
        setUserProfile();
    }

    private void setUserProfile() {
        user =sharedPrefrense.getUser();
        // The stored balance is a string; a non-numeric value throws NumberFormatException.
        wlt_amt=Float.parseFloat(user.getPnt());
        amt.setText(wlt_amt+"");
        // The label shows the full balance while wlt_amt excludes the cart: a stored 500 with 120
        // in the cart shows 500.0 and leaves 380.
        wlt_amt = wlt_amt - total_pl_amt;
    }

    public void getUserInfo() {
       User savedUser =sharedPrefrense.getUser();
        // The request uses the saved user's userid field together with the app id.
        Call<User> userCall = NetworkClient.getmInstance().getApi().getAllUser(savedUser.getUserid(), Variables.app_id);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User responseUser= response.body();
                if (responseUser == null) return;
                // The refreshed user is saved before setUserProfile re-reads it. That sets wlt_amt
                // to the stored balance less the bets still in the cart.
                sharedPrefrense.SaveUser(responseUser);
                setUserProfile();
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });
    }

    @Override
    public void DeleteCart(int position) {
        // position is an index into crtModelList. The entry's points go back to wlt_amt.
        wlt_amt = wlt_amt + Float.parseFloat(crtModelList.get(position).getPoint());
        // The row's points are read before it is removed; UpdateCartData then recomputes totals
        // and stakedAmount.
        crtModelList.remove(position);
        UpdateCartData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered again in onResume, after unregistering. onStop unregisters mReceiver.
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(mReceiver,
                        new IntentFilter("myCallBack"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Matches the registration in onStart and onResume, so broadcasts stop while the screen is
        // not visible.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    /**
     * Listens for "myCallBack" broadcasts and refreshes the balance when forWhere is "balance".
     * The forWhere extra is expected to be present.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getStringExtra("message");
            String forwhere = intent.getStringExtra("forWhere");
            if (forwhere.equals("balance")) {
                getUserInfo();
            }
        }
    };

    @Override
    protected void onResume() {
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        // Unregistering first keeps a single registration after onStart has already added one, so
        // a broadcast triggers one refresh.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(mReceiver,
                        new IntentFilter("myCallBack"));

        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // The thread is always created in onCreate, so it exists here; interrupting ends its loop
        // after the screen goes away.
        thread.interrupt();
        super.onDestroy();
    }
}
