/*
 * Builds a cart of CrtModel entries for one market and one user, shows it in a list with its entry
 * count and point total, and sends the whole list to the server in one call. Intent extras give
 * the market and game ids, the end and result times, the starting side and the game labels; the
 * stored user gives the id and the balance. wlt_amt holds the balance left after the cart total:
 * setUserProfile sets it, addInCart lowers it for each number added and DeleteCart adds it back. A
 * background thread ticks once a second to keep the play date current and to show a blocking
 * closed-market dialog. checkMarketStatus must have run in onCreate before onDestroy interrupts
 * that thread.
 */
package com.lannomex.dreamgmapp.Activitys.Jpt;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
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
import com.google.android.material.checkbox.MaterialCheckBox;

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
 * Screen that builds a cart of jackpot entries for one market from the odd or even checkbox
 * (digits 1 to 5 or 6 to 9 and 0). It previews and submits the cart, and it watches the clock to
 * set the play date and block play while the market is closed.
 */
public class JptSlActivity extends BaseActivity implements CrtListner {
    /**
     * The checked box decides which five numbers addInCart adds. When both are checked, odd takes
     * priority.
     */
    MaterialCheckBox odd_check, even_check;
    /**
     * play_date shows the date as dd/MM/yyyy, amt shows the full stored balance, and total_bd and
     * total_amt show the cart's entry count and point sum.
     */
    TextView play_date, game_type, total_bd, total_amt, title, amt;
    EditText point;
    MaterialButton add_btn, submit_btn;
    CardView select_gms_type;
    LinearLayout submit_area;
    CrtAdapter crtAdapter;
    ImageView btn_back;
    /**
     * The cart. The list adapter, the preview dialog adapter and the submit call all read this one
     * list. Entries are added only through InsertDataTmpData and removed by DeleteCart or cleared
     * after a successful submit.
     */
    List<CrtModel> crtModelList;
    User user;
    RecyclerView recyclerView;
    /**
     * newgame_types is the side written into each new entry, either "Ander" or "Bahar". playDates
     * is the yyyy-MM-dd play date stored in entries.
     */
    String mrk_id, game_types, newgame_types, gameName, gameInfo, playDates;
    String endTime, resultTime;
    /**
     * Ticker thread created by checkMarketStatus. Both showCloseMarketDiloagbox and onDestroy
     * interrupt it.
     */
    Thread thread;
    /**
     * total_pl_amt is the sum of cart points, recomputed by UpdateCartData. UpdateStakedAmount
     * keeps stakedAmount equal to that sum.
     */
    float wlt_amt = 0.0f, stakedAmount = 0.0f, total_pl_amt = 0.0f;
    SharedPrefrense sharedPrefrense;
    /**
     * Holds the numbers picked by one addInCart call. The call replaces it at the start and
     * empties it at the end.
     */
    List<String> numberList;
    /**
     * play_dates is the dd/MM/yyyy form of the play date, shown in the preview dialog.
     */
    String gm_id, play_dates;
    /**
     * Copies of the checkbox states, taken at the start of each addInCart call.
     */
    boolean odd, even;
    int uid;
    String market_names;

    //    Define Receiver
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            String forWhere = intent.getStringExtra("forWhere");
            // Reloading the user from the server resets wlt_amt through setUserProfile, so the
            // shown balance follows changes made elsewhere in the app.
            if (forWhere.equals("balance")) {
                getUserInfo();
            }
        }
    };

    //    For Refreshing The Amount
    @Override
    protected void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so broadcasts reach the screen only while it
        // is started.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("myCallBack"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    @Override
    protected void onDestroy() {
        // Stops the ticker so it no longer posts checks to the UI of a destroyed screen. thread is
        // assigned by checkMarketStatus during onCreate.
        thread.interrupt();
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        // Refreshes the balance each time the screen comes back to the front.
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        // LocalBroadcastManager keeps a separate record for each registration of the same
        // receiver. Unregistering first removes the one made in onStart, so each broadcast is
        // handled once.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("myCallBack"));
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jpt_sl);

        recyclerView = findViewById(R.id.cart_recycler_view);
        // The list needs its layout manager before UpdateCartData attaches an adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        numberList = new ArrayList<>();
        even = false;
        odd = false;
        // Inits binds the views and calls setUserProfile. total_pl_amt is still 0 at that point,
        // so wlt_amt starts at the full stored balance.
        Inits();
        crtModelList = new ArrayList<>();
        generateNumber();

        user = SharedPrefrense.getmInstance(this).getUser();
        // The stored user id must be numeric; Integer.parseInt throws NumberFormatException
        // otherwise.
        uid = Integer.parseInt(user.getUr_id());
        mrk_id = getIntent().getStringExtra("mrk_id");
        gm_id = getIntent().getStringExtra("gm_id");
        endTime = getIntent().getStringExtra("end_time");
        resultTime = getIntent().getStringExtra("result_time");
        game_types = getIntent().getStringExtra("game_types");
        gameName = getIntent().getStringExtra("gameName");
        gameInfo = getIntent().getStringExtra("gameInfo");

        // A game_types of "both" starts on Ander. Any other value starts on Bahar.
        if (game_types.equals("both")) {
            newgame_types = "Ander";
            game_type.setText("ANDER");
        } else {
            newgame_types = "Bahar";
            game_type.setText("BAHAR");
        }

        // Needs endTime and resultTime, read above. It sets the play date right away instead of
        // waiting a second for the ticker's first check.
        setCurrentDate();
        market_names = getIntent().getStringExtra("market_name");
        // The market_name extra is required here, and the title and the side dialog reuse it.
        title.setText(market_names.toUpperCase() + " JACKPOT");
        // Selecting the TextView is what lets a marquee-ellipsized title scroll.
        title.setSelected(true);

        // The list is already empty at this point; this also zeroes total_pl_amt before the first
        // balance reload.
        cleareListAndAmount();

        getUserInfo();
        // Starts the once-a-second ticker. Its first check runs one second after this call.
        checkMarketStatus(endTime, resultTime, game_types);

        // Switching the side changes only entries added afterwards. Entries already in the cart
        // keep the side they were created with.
        select_gms_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(JptSlActivity.this, R.style.AlertDialogTheme);
                dialog.setContentView(R.layout.gms_type_dialog);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();

                final TextView open_tv = dialog.findViewById(R.id.open_tv);
                final TextView close_tv = dialog.findViewById(R.id.close_tv);
                final ImageView btn_close_dialog = dialog.findViewById(R.id.btn_close_dialog);
                final RelativeLayout btnOpen = dialog.findViewById(R.id.btn_open);
                final RelativeLayout btnClose = dialog.findViewById(R.id.btn_close);

                open_tv.setText(market_names.toUpperCase() + " ANDER");
                close_tv.setText(market_names.toUpperCase() + " BAHAR");


                btnOpen.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        game_type.setText("ANDER");
                        newgame_types = "Ander";
                        dialog.dismiss();
                    }
                });

                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        game_type.setText("BAHAR");
                        newgame_types = "Bahar";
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

        play_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation order: an empty field is rejected first, then any value below 10. For
                // example, "9" is rejected and "10" passes to the checkbox test.
                String points = point.getText().toString();
                if (points.equals("")) {
                    point.setError("Point Required !");
                    point.requestFocus();
                    point.setFocusable(true);
                } else if (Integer.parseInt(points) < 10) {
                    point.setError("Minimum 10 Rs Required !");
                    point.requestFocus();
                    point.setFocusable(true);
                } else {
                    // Either box is enough to add numbers. When both are checked, addInCart adds
                    // the odd set.
                    if (even_check.isChecked() || odd_check.isChecked()) {
                        addInCart();
                    } else {
                        Toast.makeText(JptSlActivity.this, "Please Check Any One Check Box", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preview is rebuilt from crtModelList each time it opens, so it always
                // matches the current cart.
                final Dialog dialog = new Dialog(JptSlActivity.this, R.style.AlertDialogTheme);
                dialog.setContentView(R.layout.preview_dialog);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();

                final TextView market_name_tv = dialog.findViewById(R.id.market_name);
                final TextView ply_date_tv = dialog.findViewById(R.id.ply_date);
                final ImageView btn_close_dialog = dialog.findViewById(R.id.btn_close_dialog);
                final TextView total_bds = dialog.findViewById(R.id.total_bds);
                final TextView total_amt_tv = dialog.findViewById(R.id.total_amts);
                final TextView wlt_before_deduction = dialog.findViewById(R.id.wlt_before_deduction);
                final TextView wlt_after_deduction = dialog.findViewById(R.id.wlt_after_deduction);
                final RelativeLayout btnSubmit = dialog.findViewById(R.id.btn_submit);
                final RelativeLayout btnClose = dialog.findViewById(R.id.btn_cancel);
                final RecyclerView cartRecyclerView = dialog.findViewById(R.id.preview_cart_recycler_view);
                cartRecyclerView.setLayoutManager(new LinearLayoutManager(JptSlActivity.this));
                CrtPreAdapter crtPreAdapter = new CrtPreAdapter(JptSlActivity.this, crtModelList);
                cartRecyclerView.setAdapter(crtPreAdapter);

                ViewGroup.LayoutParams layoutParams = cartRecyclerView.getLayoutParams();
                // Up to 10 rows, the list wraps its content. With more rows it gets a fixed height
                // of 500 pixels and scrolls, so the dialog buttons stay reachable.
                if (crtModelList.size() <= 10) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    cartRecyclerView.setLayoutParams(layoutParams);
                } else {
                    layoutParams.height = 500;
                    cartRecyclerView.setLayoutParams(layoutParams);
                }

                market_name_tv.setText(market_names);
                ply_date_tv.setText(play_dates);
                total_bds.setText("" + crtModelList.size());

                // The same sum that UpdateCartData keeps in total_pl_amt, recomputed here as an
                // int from each entry's point string.
                int total_pl_amts = 0;
                for (int i = 0; i < crtModelList.size(); i++) {
                    total_pl_amts += Integer.parseInt(crtModelList.get(i).getPoint());
                }

                total_amt_tv.setText("" + total_pl_amts);
                // "Before" is the stored balance string. "After" is wlt_amt, which already
                // excludes the cart total: a balance of 100 with a cart of 50 shows 100 and 50.0.
                wlt_before_deduction.setText(user.getPnt());
                wlt_after_deduction.setText("" + wlt_amt);

                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The request runs in the background. The preview closes at once, and the
                        // result appears later in dialogBox.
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
     * Adds one cart entry per chosen number. Every entry gets the same points, play date and side,
     * and the list and totals are redrawn after each insert.
     */
    public void addInCart() {
        numberList.clear();
        // A fresh list for each call, so numbers from an earlier add never carry over.
        numberList = new ArrayList<>();
        odd = odd_check.isChecked();
        even = even_check.isChecked();

        // Already checked by the add button to be at least 10.
        String pnts = point.getText().toString();
        // Odd wins when both boxes are checked; 6 to 9 and 0 are used only when odd is
        // unchecked. Each number costs the full point value and is added only while wlt_amt still
        // covers it. Example: wlt_amt 35 and points 10 add 1, 2 and 3 and leave wlt_amt at 5;
        // numbers 4 and 5 are dropped without a message.
        if (odd) {
            for (int i = 1; i <= 5; i++) {
                if (wlt_amt >= Float.parseFloat(pnts)) {
                    wlt_amt = wlt_amt - Float.parseFloat(pnts);
                    numberList.add(String.valueOf(i));
                }
            }
        } else {
            // The loop runs 6 to 10, and 10 is stored as "0". The entries are added in the order
            // 6, 7, 8, 9, 0.
            for (int i = 6; i <= 10; i++) {
                if (wlt_amt >= Float.parseFloat(pnts)) {
                    if (i == 10) {
                        wlt_amt = wlt_amt - Float.parseFloat(pnts);
                        numberList.add("0");
                    } else {
                        wlt_amt = wlt_amt - Float.parseFloat(pnts);
                        numberList.add(String.valueOf(i));
                    }
                }
            }
        }

        Log.d("TAG", "addInCart: " + numberList.size());

        for (int i = 0; i < numberList.size(); i++) {
            // Each number becomes its own entry. playDates supplies the yyyy-MM-dd form of the
            // date.
            InsertDataTmpData(playDates, newgame_types, numberList.get(i), pnts, uid, mrk_id, gameName, gameInfo);
        }

        numberList.clear();
        numberList = new ArrayList<>();
    }

    private void generateNumber() {

    }

    /**
     * Linear search of numberList that stops at the first equal string. An empty list gives false.
     */
    public boolean checkNumberExist(String num) {
        boolean exist = false;
        for (int i = 0; i < numberList.size(); i++) {
            String nn = numberList.get(i);
            if (nn.equals(num)) {
                exist = true;
                break;
            }
        }
        return exist;
    }

    /**
     * Leaves wlt_amt and the views as they are. The caller redraws through UpdateCartData or a
     * later balance reload.
     */
    private void cleareListAndAmount() {
        crtModelList.clear();
        total_pl_amt = 0.0f;
    }

    /**
     * Compares times as HH:mm:ss strings. This matches clock order only when both extras are
     * zero-padded 24-hour times. Example: endTime "23:30:00" and resultTime "00:30:00" give
     * start_time "00:30:01". At "00:10:00" the time is below both, so the play date is yesterday;
     * at "09:00:00" it is today.
     */
    private void setCurrentDate() {
        Calendar currentTime = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
        // addOneSecondToTime returns the input unchanged when it cannot parse it.
        String start_time = addOneSecondToTime(resultTime);
        String currentTimeString = sdf.format(currentTime.getTime());
        if (currentTimeString.compareTo(endTime) < 0 && currentTimeString.compareTo(start_time) < 0) {
            // Two forms of one date: dd/MM/yyyy for display and the preview, yyyy-MM-dd for cart
            // entries.
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            DateFormat dateFormats = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Calendar rolls back across month and year ends, so 1 March gives the last day of
            // February.
            cal.add(Calendar.DATE, -1);
            play_date.setText(dateFormat.format(cal.getTime()));
            play_dates = dateFormat.format(cal.getTime());
            playDates = dateFormats.format(cal.getTime());
        } else {
            DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
            DateFormat dateFormats = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            play_date.setText(dateFormat.format(date));
            play_dates = dateFormat.format(date);
            playDates = dateFormats.format(date);
        }
    }

    /**
     * Sends the whole cart in one request. Only a "success" code clears the cart; any other reply
     * leaves it in place so it can be sent again.
     */
    private void PlayGames() {
        dialogBox.ShowLoader(false, false);
        Call<ResultResponseModel> resultResponseModelCall = NetworkClient.getmInstance().getApi().playFinalGamePlay(crtModelList);
        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {
                if (response.body() != null) {
                    if (response.body().getCode().equals("success")) {
                        // The cart is emptied before UpdateCartData, so the redraw shows 0
                        // entries, hides the submit area and sets stakedAmount to 0. getUserInfo
                        // replies later and then sets wlt_amt from the new balance with a zero
                        // cart total.
                        crtModelList.clear();
                        getUserInfo();
                        UpdateCartData();
                        cleareListAndAmount();
                        dialogBox.CloseLoader();
                        dialogBox.ShowDialogBox(response.body().getMessage(), "success");
                    } else {
                        dialogBox.ShowDialogBox(response.body().getMessage(), "error");
                    }
                } else {
                    dialogBox.ShowDialogBox("Sorry ! Error On Game Play !", "error");
                }
            }

            @Override
            public void onFailure(Call<ResultResponseModel> call, Throwable t) {
                // A network failure leaves the cart and wlt_amt untouched.
                dialogBox.CloseLoader();
                Log.d("Error:", "" + t.getMessage());
                dialogBox.ShowDialogBox("Sorry ! Error On Game Play !", "error");

            }
        });
    }

    private void showSpinnerPayDate(String mrk_id, String sun, String mon, String tue, String wed, String thu, String fri, String sat) {
        List<String> playDateList = new ArrayList<>();
        List<String> playDayList = new ArrayList<>();
        SimpleDateFormat sdf_ = new SimpleDateFormat("EEEE");
        Date date = new Date();
        String day = sdf_.format(date);
        String now = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        String nowDay = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");


        playDateList.add(now);
        playDayList.add(nowDay);
        Date nextDate;
        String dayNames;
        String nextDates;
        for (int i = 1; i < 30; i++) {
            if (playDateList.size() == 4) {
                i = 30;
            } else {
                nextDate = new Date();
                nextDates = getCalculatedDate("dd-MM-yyyy", i);

                try {
                    nextDate = formatter.parse(nextDates);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                dayNames = sdf_.format(nextDate);
                if (dayNames.equals("Sunday")) {
                    if (sun.equals("Open")) {
                        playDateList.add(nextDates);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Monday")) {
                    if (mon.equals("Open")) {
                        playDateList.add(nextDates);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Tuesday")) {
                    if (tue.equals("Open")) {
                        playDateList.add(nextDates);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Wednesday")) {
                    if (wed.equals("Open")) {
                        playDateList.add(nextDates);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Thursday")) {
                    if (thu.equals("Open")) {
                        playDateList.add(nextDates);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Friday")) {
                    if (fri.equals("Open")) {
                        playDateList.add(nextDates);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Saturday")) {
                    if (sat.equals("Open")) {
                        playDateList.add(nextDates);
                        playDayList.add(dayNames);
                    }
                }
            }
        }

        final Dialog dialog = new Dialog(JptSlActivity.this, R.style.AlertDialogTheme);
        dialog.setContentView(R.layout.select_date_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        LinearLayout d_first_row, d_second_row, d_third_row, d_fourth_row;
        TextView d_first, d_second_date, d_third, d_fourth;
        TextView d_first_day, d_second_day, d_third_date, d_fourth_day;
        d_first_row = dialog.findViewById(R.id.d_first_row);
        d_second_row = dialog.findViewById(R.id.d_second_row);
        d_third_row = dialog.findViewById(R.id.d_third_row);
        d_fourth_row = dialog.findViewById(R.id.d_fourth_row);
        d_first = dialog.findViewById(R.id.d_first);
        d_second_date = dialog.findViewById(R.id.d_second);
        d_third = dialog.findViewById(R.id.d_third);
        d_fourth = dialog.findViewById(R.id.d_fourth);
        d_first_day = dialog.findViewById(R.id.d_first_day);
        d_second_day = dialog.findViewById(R.id.d_second_day);
        d_third_date = dialog.findViewById(R.id.d_third_day);
        d_fourth_day = dialog.findViewById(R.id.d_fourth_day);

        d_first.setText(playDateList.get(0));
        d_first_day.setText(playDayList.get(0));
        d_second_date.setText(playDateList.get(1));
        d_second_day.setText(playDayList.get(1));
        d_third.setText(playDateList.get(2));
        d_third_date.setText(playDayList.get(2));
        d_fourth.setText(playDateList.get(3));
        d_fourth_day.setText(playDayList.get(3));

        d_first_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (now.equals(playDateList.get(0))) {
                    newgame_types = game_types;
                } else {
                    newgame_types = "both";
                }

                play_date.setText(playDateList.get(0));
                dialog.dismiss();
            }
        });

        d_second_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (now.equals(playDateList.get(1))) {
                    newgame_types = game_types;
                } else {
                    newgame_types = "both";
                }

                play_date.setText(playDateList.get(1));
                dialog.dismiss();
            }
        });

        d_third_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (now.equals(playDateList.get(2))) {
                    newgame_types = game_types;
                } else {
                    newgame_types = "both";
                }

                play_date.setText(playDateList.get(2));
                dialog.dismiss();
            }
        });

        d_fourth_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (now.equals(playDateList.get(3))) {
                    newgame_types = game_types;
                } else {
                    newgame_types = "both";
                }

                play_date.setText(playDateList.get(3));
                dialog.dismiss();
            }
        });
    }

    /**
     * Adds days (which may be negative) to the current date and formats it with the given pattern.
     * DAY_OF_YEAR rolls into the next year, so 30 December plus 3 days gives 2 January.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    /**
     * Each loop sleeps one second and then posts one check to the UI thread, because views may
     * only be changed there. The first matching branch wins. Example: endTime "14:00:00" and
     * resultTime "15:00:00" give start_time "15:00:01". At 14:30:00 the first branch shows the
     * closed-market dialog; at 15:30:00 no earlier branch matches, so the play date is today.
     */
    private void checkMarketStatus(String endTime, String resultTime, String game_types) {
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        final Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    // The interrupt flag is checked before each sleep. An interrupt during the
                    // sleep ends the loop through InterruptedException instead.
                    while (!thread.isInterrupted()) {
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault());
                                Date date = new Date();
                                Calendar currentTime = Calendar.getInstance();
                                SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
                                // Recomputed on each tick from the resultTime passed in.
                                String start_time = addOneSecondToTime(resultTime);
                                try {
                                    String currentTimeString = sdf.format(currentTime.getTime());
                                    if (currentTimeString.compareTo(endTime) > 0 && currentTimeString.compareTo(resultTime) < 0){
                                        // showCloseMarketDiloagbox interrupts the ticker first, so
                                        // the loop stops posting further checks once the market is
                                        // closed.
                                        showCloseMarketDiloagbox();
                                    }else if (currentTimeString.compareTo(resultTime) > 0 && currentTimeString.compareTo(start_time) < 0) {
                                        showCloseMarketDiloagbox();
                                    } else if (currentTimeString.compareTo(endTime) < 0 && currentTimeString.compareTo(start_time) < 0) {
                                        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                                        DateFormat dateFormats = new SimpleDateFormat("yyyy-MM-dd");
                                        Date dates = new Date();
                                        Calendar cal = Calendar.getInstance();
                                        cal.setTime(dates);
                                        cal.add(Calendar.DATE, -1);
                                        // Rewriting all three date fields each second keeps the
                                        // display, the preview and new entries on the same date
                                        // when the day changes.
                                        play_date.setText(dateFormat.format(cal.getTime()));
                                        play_dates = dateFormat.format(cal.getTime());
                                        playDates = dateFormats.format(cal.getTime());
                                    } else {

                                        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
                                        DateFormat dateFormats = new SimpleDateFormat("yyyy-MM-dd");
                                        Date dates = new Date();
                                        play_date.setText(dateFormat.format(dates));
                                        play_dates = dateFormat.format(dates);
                                        playDates = dateFormats.format(dates);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    // Interrupted when the market-closed dialog is shown or the screen is destroyed; stop quietly
                } catch (Exception e) {
                    Toast.makeText(JptSlActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        };

        thread = new Thread(runnable);
        thread.start();
    }

    /**
     * Parses HH:mm:ss, adds one second and formats only the time, so "23:59:59" becomes
     * "00:00:00". Input it cannot parse comes back as it was.
     */
    private String addOneSecondToTime(String time) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
            Date date = sdf.parse(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.SECOND, 1);
            return sdf.format(calendar.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
            return time;
        }
    }

    /**
     * The dialog cannot be cancelled by back or by tapping outside, so its OK button is the only
     * way to leave, and it closes the screen.
     */
    private void showCloseMarketDiloagbox() {
        thread.interrupt();
        AlertDialog.Builder warning = new AlertDialog.Builder(JptSlActivity.this);
        View view = getLayoutInflater().inflate(R.layout.wrn_mrk_close, null);
        MaterialButton ok_btn = view.findViewById(R.id.ok_btn);

        warning.setView(view);
        final AlertDialog alertDialog = warning.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });
        alertDialog.show();
    }

    private boolean checkBalance(String points) {
        if (wlt_amt > Integer.parseInt(points)) {
            wlt_amt = wlt_amt - Float.parseFloat(points);
            stakedAmount = stakedAmount + Integer.parseInt(points);
            return true;
        }
        return false;
    }

    /**
     * Net effect is stakedAmount = total_pls_amt. Example: stakedAmount 50 and a total of 30 give a
     * difference of 20, leaving 30.
     */
    private void UpdateStakedAmount(float total_pls_amt) {
        if (stakedAmount != total_pls_amt) {
            float diffrance_amt = stakedAmount - total_pls_amt;
            stakedAmount = stakedAmount - diffrance_amt;
        }
    }

    /**
     * Builds one cart entry through CrtModel's positional constructor. It uses the fixed values
     * "Jackpot" and "automatic", blank fields and the app id, and the numbers are passed as
     * strings. dateTime receives the yyyy-MM-dd play date.
     */
    private void InsertDataTmpData(String dateTime, String gameType, String single_digits, String points, int uid, String mrk_id, String gamename, String gameinfo) {
        crtModelList.add(new CrtModel(String.valueOf(uid),
                mrk_id,
                "",
                gm_id,
                "Jackpot",
                "" + gameType,
                "" + gamename,
                "" + gameinfo,
                "automatic",
                "" + single_digits,
                "" + points,
                "",
                "",
                "",
                "",
                "" + dateTime,
                "" + Variables.app_id));
        // Redraws after every insert, so one odd or even add of five numbers redraws five times.
        UpdateCartData();
    }

    /**
     * Replaces the adapter on each call instead of notifying the old one. It recomputes the total
     * from each entry's point string; points are whole numbers because the add button accepts only
     * values Integer.parseInt can read. Example: entries of "10" and "25" give 35.0, and the
     * submit area is shown.
     */
    private void UpdateCartData() {
        crtAdapter = new CrtAdapter(this, crtModelList, String.valueOf(uid), gameName, this);
        recyclerView.setAdapter(crtAdapter);
        total_pl_amt = 0.0f;
        for (int i = 0; i < crtModelList.size(); i++) {
            total_pl_amt = total_pl_amt + Integer.parseInt(crtModelList.get(i).getPoint());
        }

        // An empty cart has a total of 0, so the submit area is hidden and nothing can be sent.
        if (total_pl_amt != 0) {
            submit_area.setVisibility(View.VISIBLE);
            total_bd.setText("" + crtModelList.size());
            total_amt.setText("" + total_pl_amt);
        } else {
            submit_area.setVisibility(View.GONE);
            total_bd.setText("" + crtModelList.size());
            total_amt.setText("" + total_pl_amt);
        }

        // Keeps stakedAmount equal to the new cart total.
        UpdateStakedAmount(total_pl_amt);
        // Clears the points field and focuses it for the next entry.
        point.setText("");
        point.setFocusable(true);
        point.requestFocus();
    }

    /**
     * Binds every view field, so it must run before any code that touches them.
     */
    private void Inits() {
        odd_check = findViewById(R.id.odd_check);
        even_check = findViewById(R.id.even_check);
        play_date = findViewById(R.id.play_date);
        game_type = findViewById(R.id.gms_type);
        total_bd = findViewById(R.id.total_bd);
        total_amt = findViewById(R.id.total_amt);
        point = findViewById(R.id.point);
        add_btn = findViewById(R.id.btn_add);
        submit_btn = findViewById(R.id.btn_submit);
        submit_area = findViewById(R.id.submit_area);
        select_gms_type = findViewById(R.id.select_gms_type);
        btn_back = findViewById(R.id.btn_back);
        title = findViewById(R.id.title);
        amt = findViewById(R.id.amt);
        // This instance backs both setUserProfile and getUserInfo.
        sharedPrefrense = new SharedPrefrense(this);

        // Runs after amt is bound above, because setUserProfile writes to it.
        setUserProfile();

    }

    /**
     * Sets wlt_amt to the stored balance less the cart total. Every call, including each
     * getUserInfo response, keeps the addInCart deductions of the entries still in the cart.
     */
    private void setUserProfile() {
        user = sharedPrefrense.getUser();
        // The stored balance is a string. Example: "100" with a cart total of 35 gives wlt_amt
        // 65.0.
        float amts = Float.parseFloat(user.getPnt());
        wlt_amt = amts - total_pl_amt;
        // Shows the full stored balance, not what is left after the cart.
        amt.setText("" + amts);
    }

    //    Get User Details For Wallet
    public void getUserInfo() {
        // Fetches the current user, stores it and reloads the shown balance. On failure nothing
        // changes, nor does an empty body: the stored user and wlt_amt keep their previous values.
        User user = sharedPrefrense.getUser();
        // The request uses the stored user's id and the app id from Variables.
        Call<User> userCall = NetworkClient.getmInstance().getApi().getAllUser(user.getUserid(), Variables.app_id);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User currentUser = response.body();
                if (currentUser == null) return;
                // Saved before setUserProfile runs, because setUserProfile reads the user back
                // from storage.
                sharedPrefrense.SaveUser(currentUser);
                setUserProfile();
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });
    }

    /**
     * Called by CrtAdapter, which receives this screen as its CrtListner in UpdateCartData.
     */
    @Override
    public void DeleteCart(int position) {
        // The refund is read before the removal, while position still points at the entry being
        // deleted. Example: wlt_amt 65 and an entry of "10" give 75.
        wlt_amt = wlt_amt + Float.parseFloat(crtModelList.get(position).getPoint());
        crtModelList.remove(position);
        UpdateCartData();
    }
}
