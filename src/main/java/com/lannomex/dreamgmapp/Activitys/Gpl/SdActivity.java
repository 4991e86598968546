/*
 * Builds a cart of single-digit entries with point amounts for one market and submits the whole
 * cart in one network call. Market details and per-weekday open flags arrive as Intent extras, and
 * the balance comes from the stored user and is refreshed from the server. Each added entry
 * reserves its points against the local balance through checkBalance, UpdateCartData redraws the
 * list and totals, and the preview dialog's submit sends the list through PlayGames. A background
 * thread checks the clock every second and locks the screen with a closed-market dialog once the
 * relevant time passes, while a local broadcast whose forWhere is "balance" triggers a balance
 * refresh.
 */
package com.lannomex.dreamgmapp.Activitys.Gpl;

import android.annotation.SuppressLint;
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
import androidx.cardview.widget.CardView;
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

public class SdActivity extends BaseActivity implements CrtListner {

    TextView total_amt,total_bd;
    TextView play_date,game_type;
    CardView select_gms_type;
    EditText point,digit;
    MaterialButton add_btn,submit_btn;
    RecyclerView recyclerView;
    /**
     * Cart entries in the order they were added; an entry's index here is the position passed to
     * DeleteCart. It is created in onCreate after Inits has run.
     */
    List<CrtModel> crtModelList;
    CrtAdapter crtAdapter;
    LinearLayout submit_area;
    SharedPrefrense sharedPrefrense;
    ImageView btn_back;
    TextView title,amt;
    /**
     * newgame_types holds "Open" or "Close" and is stored in each new entry; playDates is the
     * yyyy-MM-dd form of today that goes into each entry.
     */
    String game_types,market_names,openDateTime,closeDateTime,playDates,newgame_types;
    String mrk_id,gm_id;
    /**
     * The dd/MM/yyyy form of today, shown in the preview dialog.
     */
    String play_dates;
    /**
     * Weekday flags from the Intent; showSpinnerPayDate treats a day as playable only when its
     * flag equals "Open".
     */
    String Sun,Mon,Tue,Wed,Thu,Fri,Sat;
    int uid;
    User user;
    /**
     * Available balance: the stored points minus the points held by cart entries. checkBalance
     * lowers it, and deletions or rejected adds raise it again.
     */
    float wlt_amt = 0;
    /**
     * These three are rewritten on every tick of the market-status check.
     */
    Date curDate = new Date();
    Date openDateTimes = new Date();
    Date closeDateTimes = new Date();
    Thread thread;
    /**
     * Running total of reserved points; UpdateStakedAmount resets it to the cart total after every
     * redraw.
     */
    float stakedAmount =0;
    /**
     * Sum of the points of all cart entries, recomputed in UpdateCartData.
     */
    float total_pl_amt = 0;
    String gameName,gameInfo;


    /**
     * Registered for the "myCallBack" action in onStart and onResume, and acts only when forWhere
     * is "balance".
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The message extra is read, but its value is not used.
            intent.getStringExtra("message");
            // Intents on this action must carry a forWhere extra, because equals is called
            // directly on its value.
            if (intent.getStringExtra("forWhere").equals("balance")){
                getUserInfo();
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the RecyclerView and the views in Inits are looked up.
        setContentView(R.layout.activity_sd);
        recyclerView = findViewById(R.id.cart_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Inits binds every view that the code below writes to, such as game_type and play_date,
        // and computes the first balance, so it has to run before them.
        Inits();
        crtModelList = new ArrayList<>();



        Sun = getIntent().getStringExtra("Sun");
        Mon = getIntent().getStringExtra("Mon");
        Tue = getIntent().getStringExtra("Tue");
        Wed = getIntent().getStringExtra("Wed");
        Thu = getIntent().getStringExtra("Thu");
        Fri = getIntent().getStringExtra("Fri");
        Sat = getIntent().getStringExtra("Sat");

        // Fills the date label and both date strings before any entry can be added.
        setCurrentDate();


        user =  SharedPrefrense.getmInstance(this).getUser();
        // The stored user id must be numeric, or parseInt throws NumberFormatException here.
        uid = Integer.parseInt(user.getUr_id());

        mrk_id = getIntent().getStringExtra("mrk_id");
        gm_id = getIntent().getStringExtra("gm_id");
        openDateTime = getIntent().getStringExtra("openDateTime");
        closeDateTime = getIntent().getStringExtra("closeDateTime");
        game_types = getIntent().getStringExtra("game_types");
        gameName = getIntent().getStringExtra("gameName");
        gameInfo = getIntent().getStringExtra("gameInfo");
        // The game_types extra must be present. For "both" the default is Open, and for any other
        // value it is Close.
        if (game_types.equals("both")) {
            newgame_types = "Open";
            game_type.setText("OPEN");
        }else {
            newgame_types = "Close";
            game_type.setText("CLOSE");
        }
        market_names = getIntent().getStringExtra("market_name");
        title.setText(market_names);
        title.setSelected(true);
        // The list is already empty here, so the only effect is to reset total_pl_amt to 0.
        cleareListAndAmount();

        // Refreshes the balance asynchronously; wlt_amt is recomputed when the reply arrives.
        getUserInfo();
        // Starts the once-a-second closing check with the market's open and close times.
        checkMarketStatus(openDateTime,closeDateTime,game_types);

        select_gms_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a "both" market offers the Open/Close choice; for any other value the click
                // does nothing, so Close stays fixed.
                if (game_types.equals("both")) {
                    final Dialog dialog = new Dialog(SdActivity.this, R.style.AlertDialogTheme);
                    dialog.setContentView(R.layout.gms_type_dialog);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();

                    TextView open_tv = dialog.findViewById(R.id.open_tv);
                    TextView close_tv = dialog.findViewById(R.id.close_tv);

                    ImageView btn_close_dialog = dialog.findViewById(R.id.btn_close_dialog);
                    RelativeLayout btnOpen = dialog.findViewById(R.id.btn_open);
                    RelativeLayout btnClose = dialog.findViewById(R.id.btn_close);

                    open_tv.setText(market_names+" OPEN");
                    close_tv.setText(market_names+" CLOSE");

                    btnOpen.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            game_type.setText("OPEN");
                            newgame_types = "Open";
                            dialog.dismiss();
                        }
                    });
                    btnClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            game_type.setText("CLOSE");
                            newgame_types = "Close";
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

            }
        });
        play_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        digit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Once the digit field holds exactly one character, for example "7", focus moves
                // to the points field so the entry can be finished without tapping.
                if (digit.getText().toString().length() == 1){
                    point.requestFocus();
                }
            }
        });

        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The checks run in order: digit present, points present, balance, network,
                // minimum. The first one that fails stops the add.
                String single_digits = digit.getText().toString();
                String points = point.getText().toString();
                if (single_digits.equals("")){
                    digit.setError("Single Digits Required ! !");
                    digit.requestFocus();
                    digit.setFocusable(true);
                }else if (points.equals("")){
                    point.setError("Point Required !");
                    point.requestFocus();
                    point.setFocusable(true);
                }else {
                    // On success checkBalance has already deducted the points, so each branch that
                    // rejects the entry after this point adds them back.
                    if (checkBalance(points)){
                        if (isInternetConnction()){
                            // Entries below 10 points are rejected here. This check runs after
                            // checkBalance, so the deducted points are given back on rejection.
                            if (Integer.parseInt(points) >= 10 ){
                                // The entry takes the yyyy-MM-dd date and the type currently
                                // chosen with the Open/Close selector.
                                InsertDataTmpData(playDates,newgame_types,single_digits, points,uid,mrk_id,gameName,gameInfo);
                            }else {
                                wlt_amt = wlt_amt + Float.parseFloat(points);
                                stakedAmount = stakedAmount - Integer.parseInt(points);
                                point.setError("Minimum 10 Rs Play !");
                                point.requestFocus();
                                point.setFocusable(true);
                            }

                        }else {
                            // The same give-back as the minimum check, this time for a missing
                            // connection.
                            wlt_amt = wlt_amt + Float.parseFloat(points);
                            stakedAmount = stakedAmount - Integer.parseInt(points);
                            showNoNetworkConnection();
                        }
                    }else {
                        // Nothing was deducted, because checkBalance returned false.
                        dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                    }
                }

            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Previews the cart and the balance before and after deduction, and submits only
                // when its submit button is pressed.
                final Dialog dialog = new Dialog(SdActivity.this, R.style.AlertDialogTheme);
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
                cartRecyclerView.setLayoutManager(new LinearLayoutManager(SdActivity.this));

                CrtPreAdapter crtPreAdapter = new CrtPreAdapter(SdActivity.this,crtModelList);
                cartRecyclerView.setAdapter(crtPreAdapter);

                ViewGroup.LayoutParams layoutParams = cartRecyclerView.getLayoutParams();
                // A cart of up to 10 entries wraps its content; a longer one gets a fixed height
                // of 500 pixels and scrolls inside the dialog.
                if (crtModelList.size() <= 10){
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    cartRecyclerView.setLayoutParams(layoutParams);
                }else {
                    layoutParams.height = 500;
                    cartRecyclerView.setLayoutParams(layoutParams);
                }

                market_name_tv.setText(market_names);
                ply_date_tv.setText(play_dates);
                total_bds.setText(""+crtModelList.size());

                // The total is summed again from each entry's point string, so every point must
                // parse as an int.
                int total_pl_amts = 0;
                for (int i = 0; i<crtModelList.size(); i++){
                    total_pl_amts = total_pl_amts + Integer.parseInt(crtModelList.get(i).getPoint());
                }
                total_amt_tv.setText(""+total_pl_amts);
                // The before value is the stored balance string, and the after value is wlt_amt,
                // which already excludes the cart. For example, a stored 500 with 120 in the cart
                // shows 500 and 380.0.
                wlt_before_deduction.setText(user.getPnt());
                wlt_after_deduction.setText(""+wlt_amt);

                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // PlayGames runs asynchronously, so the dialog closes without waiting for
                        // the server.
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

    /**
     * Touches only the list and the total; views and wlt_amt are left alone, and UpdateCartData
     * must run to redraw.
     */
    private void cleareListAndAmount() {
        crtModelList.clear();
        total_pl_amt = 0;
    }

    /**
     * Both formats describe the same day: dd/MM/yyyy for display and the preview, and yyyy-MM-dd
     * for the entries sent to the server.
     */
    private void setCurrentDate() {
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        play_date.setText(dateFormat.format(date));
        play_dates = dateFormat.format(date);
        playDates = dateFormat2.format(date);
    }

    /**
     * Sends the whole cart in one request, under a loader shown by dialogBox.
     */
    private void PlayGames() {
        dialogBox.ShowLoader(false,false);

        final Call<ResultResponseModel> resultResponseModelCall = NetworkClient.getmInstance().getApi().playFinalGamePlay(crtModelList);
        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {
                // On success the cart is emptied, the balance is refetched from the server, and
                // the list and totals are redrawn empty. If there is no response body, only the
                // loader is closed.
                if (response.body() != null){
                    if (response.body().getCode().equals("success")){
                        // With the list emptied, UpdateCartData hides the submit area and resets
                        // stakedAmount to 0, and getUserInfo replaces the balance with the
                        // server's figure.
                        crtModelList.clear();
                        getUserInfo();
                        UpdateCartData();
                        cleareListAndAmount();
                        dialogBox.CloseLoader();
                        dialogBox.ShowDialogBox(response.body().getMessage(),"success");
                    }else {
                        // With an error code the cart and the local balance are left as they were,
                        // so the same entries can be submitted again.
                        dialogBox.ShowDialogBox(response.body().getMessage(),"error");
                    }
                }else {
                    dialogBox.CloseLoader();
                }
            }

            @Override
            public void onFailure(Call<ResultResponseModel> call, Throwable t) {
                // The cart is kept after a network failure as well.
                dialogBox.CloseLoader();
                Log.d("Error:",""+t.getMessage());
                dialogBox.ShowDialogBox("Sorry ! Error On Game Play !","error");
            }
        });
    }


    /**
     * Builds up to four playable dates for a picker dialog. Today always comes first, followed by
     * the next days whose weekday flag is "Open", scanning at most 29 days ahead.
     */
    private void showSpinnerPayDate(String mrk_id, String sun, String mon, String tue, String wed, String thu, String fri, String sat) {

        final List<String> playDateList = new ArrayList<>();
        final List<String> playDayList = new ArrayList<>();

        // Weekday names are formatted in the default locale but compared with English names below,
        // so the flags match only when the default locale gives English day names.
        SimpleDateFormat sdf_ = new SimpleDateFormat("EEEE");
        Date date = new Date();
        // The formatted result is not kept.
        sdf_.format(date);

        final String now = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        String nowDay = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());

        final SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        playDateList.add(now);
        playDayList.add(nowDay);

        // When four dates have been collected, i is set to 30 and the loop ends. For example, from
        // a Wednesday with only Saturday and Sunday open, the list becomes today, +3, +4 and +10
        // days, and the loop stops at i = 11.
        for (int i = 1; i<30; i++){
            if (playDateList.size() == 4){
                i = 30;
            }else {
                Date nextDates = new Date();
                // The date for day i is formatted and then parsed back so its weekday name can be
                // read. If the parse fails, nextDates keeps the current moment.
                String nextDate = getCalculatedDate("dd-MM-yyyy", i);
                try {
                    nextDates = formatter.parse(nextDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String dayNames = sdf_.format(nextDates);

                    if (dayNames.equals("Sunday")){
                        if (sun.equals("Open")){
                            playDateList.add(nextDate);
                            playDayList.add(dayNames);
                        }
                    }else if (dayNames.equals("Monday")){
                        if (mon.equals("Open")){
                            playDateList.add(nextDate);
                            playDayList.add(dayNames);
                        }
                    }else if (dayNames.equals("Tuesday")){
                        if (tue.equals("Open")){
                            playDateList.add(nextDate);
                            playDayList.add(dayNames);

                        }
                    }else if (dayNames.equals("Wednesday")){
                        if (wed.equals("Open")){
                            playDateList.add(nextDate);
                            playDayList.add(dayNames);
                        }
                    }else if (dayNames.equals("Thursday")){
                        if (thu.equals("Open")){
                            playDateList.add(nextDate);
                            playDayList.add(dayNames);
                        }
                    }else if (dayNames.equals("Friday")){
                        if (fri.equals("Open")){
                            playDateList.add(nextDate);
                            playDayList.add(dayNames);
                        }
                    }else if (dayNames.equals("Saturday")){
                        if (sat.equals("Open")){
                            playDateList.add(nextDate);
                            playDayList.add(dayNames);
                        }
                    }
            }
        }

        // The rows below read indices 0 to 3, so at least three of the following 29 days must be
        // open; a single open weekday is enough, since 29 days always contain it four times.
        final Dialog dialog = new Dialog(SdActivity.this, R.style.AlertDialogTheme);
        dialog.setContentView(R.layout.select_date_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        LinearLayout d_first_row = dialog.findViewById(R.id.d_first_row);
        LinearLayout d_second_row = dialog.findViewById(R.id.d_second_row);
        LinearLayout d_third_row = dialog.findViewById(R.id.d_third_row);
        LinearLayout d_fourth_row = dialog.findViewById(R.id.d_fourth_row);

        TextView d_first = dialog.findViewById(R.id.d_first);
        TextView d_second = dialog.findViewById(R.id.d_second);
        TextView d_third = dialog.findViewById(R.id.d_third);
        TextView d_fourth = dialog.findViewById(R.id.d_fourth);

        TextView d_first_day = dialog.findViewById(R.id.d_first_day);
        TextView d_second_day = dialog.findViewById(R.id.d_second_day);
        TextView d_third_day = dialog.findViewById(R.id.d_third_day);
        TextView d_fourth_day = dialog.findViewById(R.id.d_fourth_day);

        d_first.setText(playDateList.get(0));
        d_first_day.setText(playDayList.get(0));

        d_second.setText(playDateList.get(1));
        d_second_day.setText(playDayList.get(1));

        d_third.setText(playDateList.get(2));
        d_third_day.setText(playDayList.get(2));

        d_fourth.setText(playDateList.get(3));
        d_fourth_day.setText(playDayList.get(3));

        d_first_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing today keeps the market's own game_types, and any later date sets
                // newgame_types to "both". The date label then shows the dd-MM-yyyy string.
                if (now.equals(playDateList.get(0))){
                    newgame_types = game_types;
                }else {
                    newgame_types = "both";
                }
            play_date.setText(playDateList.get(0));
            dialog.dismiss();
            }
        });

        d_second_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (now.equals(playDateList.get(1))){
                    newgame_types = game_types;
                }else {
                    newgame_types = "both";
                }
                play_date.setText(playDateList.get(1));
                dialog.dismiss();
            }
        });

        d_third_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (now.equals(playDateList.get(2))){
                    newgame_types = game_types;
                }else {
                    newgame_types = "both";
                }
                play_date.setText(playDateList.get(2));
                dialog.dismiss();
            }
        });

        d_fourth_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (now.equals(playDateList.get(3))){
                    newgame_types = game_types;
                }else {
                    newgame_types = "both";
                }
                play_date.setText(playDateList.get(3));
                dialog.dismiss();
            }
        });

    }

    /**
     * Calendar.add on DAY_OF_YEAR carries into the next month or year. For example, 1 gives
     * tomorrow in the requested pattern, and 0 gives today.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    // Checks the time every second and shows the closed-market dialog once betting time has passed.
    @SuppressLint("SimpleDateFormat")
    private void checkMarketStatus(final String openDateTime, final String closeDateTime, final String game_types) {
        // This formatter is shared by every tick; all ticks run on the UI thread through
        // runOnUiThread, so only one uses it at a time.
        final SimpleDateFormat formatter   = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        thread = new Thread() {
            @Override
            public void run() {
                try {

                    // The loop ends when the thread field is interrupted by
                    // showCloseMarketDiloagbox or onDestroy; an interrupt during sleep ends it
                    // through InterruptedException.
                    while (!thread.isInterrupted()) {
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                // The current time is formatted and parsed back, which drops
                                // milliseconds, so comparisons work in whole seconds. Both time
                                // extras must match dd-MM-yyyy HH:mm:ss, or the previous Date
                                // values are kept.
                                String now = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
                                try {
                                    curDate = formatter.parse(now);
                                    openDateTimes = formatter.parse(openDateTime);
                                    closeDateTimes = formatter.parse(closeDateTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // A "both" market closes for this screen at its open time, and any
                                // other market at its close time. The test is strictly greater, so
                                // the matching second itself still counts as open.
                                if (game_types.equals("both")){
                                    if (curDate.getTime() > openDateTimes.getTime()){
                                        showCloseMarketDiloagbox();
                                    }
                                }else {
                                    if (curDate.getTime() > closeDateTimes.getTime()){
                                        showCloseMarketDiloagbox();
                                    }
                                }

                            }
                        });
                    }
                } catch (InterruptedException e) {
                    // Interrupted by showCloseMarketDiloagbox; the check simply stops.
                } catch (Exception e) {
                    Toast.makeText(SdActivity.this,""+e.getMessage(),Toast.LENGTH_LONG).show();
                }
            }
        };

        thread.start();
    }

    private void showCloseMarketDiloagbox() {
        // Stops the polling before the dialog is shown; the dialog cannot be cancelled, so its OK
        // button is the only way to leave.
        thread.interrupt();
        AlertDialog.Builder warning = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.wrn_mrk_close,null);
        MaterialButton ok_btn = view.findViewById(R.id.ok_btn);
        warning.setView(view);
        final AlertDialog alertDialog = warning.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves the screen through the back action and then finishes the activity.
                onBackPressed();
                finish();
            }
        });
        alertDialog.show();
    }

    private boolean checkBalance(String points) {
        // The balance must be strictly greater than the points, so 100 points against a balance of
        // exactly 100 is refused. On success this check also deducts the points from wlt_amt and
        // adds them to stakedAmount, so calling it changes state, not just reports it.
        if (wlt_amt > Integer.parseInt(points)){
            // The comparison parses points as an int, so a non-integer string throws
            // NumberFormatException before any deduction is made.
            wlt_amt = wlt_amt - Float.parseFloat(points);
            stakedAmount = stakedAmount +  Integer.parseInt(points);
            return true;
        }else {
            return false;
        }
    }

    private void UpdateStakedAmount(float total_pls_amt) {

        // This always ends with stakedAmount equal to total_pls_amt, because d - (d - t) = t. For
        // example, 150 reserved against a cart total of 100 gives a difference of 50 and leaves
        // 100.
        if (stakedAmount != total_pls_amt){
            float diffrance_amt = stakedAmount - total_pls_amt;
            stakedAmount = stakedAmount - diffrance_amt;
        }
    }

    /**
     * The date parameter receives playDates, and the game id comes from the gm_id field, not from
     * a parameter. "MainGame" and "automatic" are fixed values, and the remaining blanks are
     * passed as empty strings.
     */
    private void InsertDataTmpData(String dateTime, String gameType, String single_digits, String points, int uid, String mrk_id, String gamename, String gameinfo) {

        crtModelList.add(new CrtModel(String.valueOf(uid),mrk_id,"",gm_id,
                "MainGame",""+gameType,""+gamename, ""+gameinfo,
                "automatic", ""+single_digits,""+points,"","",
                "","",""+dateTime, ""+Variables.app_id));
        UpdateCartData();
    }

    private void UpdateCartData() {
        // A new adapter is built on every redraw, with this activity as the CrtListner, so a
        // delete from a row comes back through DeleteCart.
        crtAdapter = new CrtAdapter(this,crtModelList,String.valueOf(uid),gameName,this);
        recyclerView.setAdapter(crtAdapter);
        total_pl_amt = 0;
        for (int i = 0; i<crtModelList.size(); i++){
            total_pl_amt = total_pl_amt + Integer.parseInt(crtModelList.get(i).getPoint());
        }
        // The submit area is shown only when the points total is not zero, so an empty cart hides
        // it. The counts are written in both cases.
        if (total_pl_amt != 0){
            submit_area.setVisibility(View.VISIBLE);
            total_bd.setText(""+crtModelList.size());
            total_amt.setText(""+total_pl_amt);
        }else {
            submit_area.setVisibility(View.GONE);
            total_bd.setText(""+crtModelList.size());
            total_amt.setText(""+total_pl_amt);
        }
        // After the totals are recomputed, stakedAmount is brought back to the cart total.
        UpdateStakedAmount(total_pl_amt);
        // Clears both inputs and puts focus back on the digit field, ready for the next entry.
        digit.setText("");
        point.setText("");
        digit.setFocusable(true);
        digit.requestFocus();
    }

    /**
     * Binds the views, opens SharedPrefrense, and computes the first balance; total_pl_amt is
     * still 0 at this point, so wlt_amt starts at the full stored balance.
     */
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
        select_gms_type = findViewById(R.id.select_gms_type);
        btn_back = findViewById(R.id.btn_back);
        title = findViewById(R.id.title);
        amt = findViewById(R.id.amt);

        sharedPrefrense = new SharedPrefrense(this);
        setUserProfile();
    }


    private void setUserProfile() {
        user = sharedPrefrense.getUser();
        // wlt_amt is the stored balance less the points of the entries still in the cart.
        float  amts = Float.parseFloat(user.getPnt());
        wlt_amt  = amts - total_pl_amt;
        // The label shows the stored balance, not wlt_amt. For example, a stored "500" with 120 in
        // the cart leaves wlt_amt at 380 and the label at 500.0.
        amt.setText(""+amts);
    }

    /**
     * Fetches the user from the server with the stored user id and app id. A null body and a
     * failed call both leave the stored user unchanged; a reply is saved and then passed through
     * setUserProfile.
     */
    public void getUserInfo() {

        final User user1 = sharedPrefrense.getUser();
        Call<User> getUserInfo = NetworkClient.getmInstance().getApi().getAllUser(user1.getUserid(), Variables.app_id);
        getUserInfo.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User user = response.body();
                if (user == null) {
                    return;
                }
                sharedPrefrense.SaveUser(user);
                setUserProfile();
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });

    }

    @Override
    public void DeleteCart(int possition) {
        // The entry's points are given back before the entry is removed; stakedAmount is corrected
        // in UpdateCartData. The position must be a valid index into crtModelList.
        wlt_amt = wlt_amt + Float.parseFloat(crtModelList.get(possition).getPoint());
        crtModelList.remove(possition);
        UpdateCartData();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // The receiver is registered only while the activity is started and removed again in
        // onStop.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
                new IntentFilter("myCallBack"));
    } @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }
        @Override
        protected void onResume() {
            getUserInfo();
            Log.d("TAG", "onResume: Hii Iam Come Again");
            // Unregistering before registering keeps a single registration, because onStart has
            // already registered the same receiver.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
            LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
                    new IntentFilter("myCallBack"));
            super.onResume();
        }

    @Override
    protected void onDestroy() {
        // Stops the closing check so it posts no further ticks once the activity is destroyed;
        // thread is set in onCreate through checkMarketStatus.
        thread.interrupt();
        super.onDestroy();
    }

}
