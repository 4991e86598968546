/*
 * Builds a cart of odd or even single-digit bets for one market session and submits it to the
 * server. onCreate binds the views, reads the market and game details from the launching Intent,
 * stamps today's date and fetches the user's balance. It also starts a thread that checks the
 * clock each second against closeDateTime and blocks the screen with a dialog once that time
 * passes. The add button expands the chosen parity into digit rows at the entered points,
 * deducting each row from wlt_amt into crtModelList, and UpdateCartData redraws the list and
 * totals. DeleteCart refunds a row, and the submit button opens a preview whose confirm button
 * posts the whole list through PlayGames.
 */
package com.lannomex.dreamgmapp.Activitys.Str;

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

public class StrOeActivity extends BaseActivity implements CrtListner {

    MaterialCheckBox odd_check, even_check;
    TextView play_date, game_type, total_bd, total_amt, play_time, title, amt;
    EditText point;
    MaterialButton add_btn, submit_btn;
    /**
     * Copied from the two check boxes at the start of each addInCart call.
     */
    boolean odd, even;
    /**
     * Digits picked by the latest add; addInCart empties and replaces it at its start and end, and
     * checkNumberExist searches it.
     */
    List<String> numberList;
    /**
     * play_dates is dd/MM/yyyy and is shown in the preview, while playDates is yyyy-MM-dd and is
     * written into every new cart row. closeDateTime must parse as dd-MM-yyyy HH:mm:ss.
     */
    String market_names, game_types, closeDateTime, play_dates, playDates;
    /**
     * newgame_types starts equal to game_types and is the game type stored in each new row;
     * showSpinnerPayDate swaps it to "both" when a day other than today is picked.
     */
    String mrk_id, st_id, newgame_types, gm_id, show_time, gameName, gameInfo;
    SharedPrefrense sharedPrefrense;
    User user;
    RecyclerView recyclerView;
    LinearLayout submit_area;
    /**
     * One cart list is shared by the main list, the preview dialog and the request body in
     * PlayGames.
     */
    List<CrtModel> crtModelList;
    /**
     * Parsed from the stored user id, so onCreate throws NumberFormatException if that id is not
     * an integer.
     */
    int uid;
    CrtAdapter crtAdapter;
    ImageView btn_back;
    /**
     * Balance still free for new bets: addInCart lowers it, DeleteCart raises it, and
     * setUserProfile resets it to the stored balance less the cart total.
     */
    float wlt_amt = 0;


    /**
     * curDate and closeDateTimes are overwritten on every tick of checkMarketStatus.
     */
    Date curDate = new Date();
    Date openDateTimes = new Date();
    Date closeDateTimes = new Date();

    /**
     * The close-watch thread; showCloseMarketDiloagbox and onDestroy interrupt it.
     */
    Thread thread;
    /**
     * total_pl_amt is the summed points of the cart, recomputed by UpdateCartData; stakedAmount
     * changes only in checkBalance and UpdateStakedAmount.
     */
    float stakedAmount = 0, total_pl_amt = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_str_oe);

        recyclerView = findViewById(R.id.cart_recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(StrOeActivity.this);
        recyclerView.setLayoutManager(layoutManager);

        numberList = new ArrayList<>();
        odd = false;
        even = false;

        // Must run before anything that touches views. It also calls setUserProfile while
        // total_pl_amt is still 0, so wlt_amt starts at the full stored balance.
        Inits();

        // Created after Inits and before cleareListAndAmount, which clears it and would throw on a
        // null list.
        crtModelList = new ArrayList<>();

        generateNumber();
        setCurrentDate();


        user = SharedPrefrense.getmInstance(this).getUser();
        // Uses the user read from storage; the server refresh started at getUserInfo below arrives
        // later and does not change uid.
        uid = Integer.parseInt(user.getUr_id());

        // The Intent must carry market_name and show_time, because both are dereferenced below
        // without a null check.
        mrk_id = getIntent().getStringExtra("mrk_id");
        st_id = getIntent().getStringExtra("st_id");
        gm_id = getIntent().getStringExtra("gm_id");
        closeDateTime = getIntent().getStringExtra("closeDateTime");

        game_types = getIntent().getStringExtra("game_types");
        gameName = getIntent().getStringExtra("gameName");
        show_time = getIntent().getStringExtra("show_time");
        gameInfo = getIntent().getStringExtra("gameInfo");

        newgame_types = game_types;


        market_names = getIntent().getStringExtra("market_name");

        title.setText(market_names.toUpperCase() + " STARLINE (" + show_time + ")");
        title.setSelected(true);

        cleareListAndAmount();

        getUserInfo();


        // Starts the once-a-second watcher; from here on, passing closeDateTime locks the screen.
        checkMarketStatus(closeDateTime);


        play_time.setText(show_time.toUpperCase());

        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in order: empty, below 10, then at least one box ticked. For example,
                // "5" shows the minimum error, and "10" with even ticked goes to addInCart.
                String points = point.getText().toString();
                if (points.equals("")) {
                    point.setError("Point Required !");
                    point.requestFocus();
                    point.setFocusable(true);

                } else if (Integer.parseInt(points) < 10) {
                    point.setError("Minimum 10 Rs Required !");
                    point.requestFocus();
                    point.setFocusable(true);

                } else if (even_check.isChecked() || odd_check.isChecked()) {
                    addInCart();

                } else {
                    Toast.makeText(StrOeActivity.this, "Please Check Any One Check Box", Toast.LENGTH_SHORT).show();
                }

            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A fresh preview dialog and adapter are built on every tap, so it always reflects
                // the current cart.
                final Dialog dialog = new Dialog(StrOeActivity.this, R.style.AlertDialogTheme);
                dialog.setContentView(R.layout.preview_dialog);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();

                TextView market_name, ply_date, total_bds, total_amt, wlt_before_deduction, wlt_after_deduction;
                RelativeLayout btnSubmit, btnClose;
                RecyclerView cartRecyclerView;
                ImageView btn_close_dialog;

                market_name = dialog.findViewById(R.id.market_name);
                ply_date = dialog.findViewById(R.id.ply_date);
                btn_close_dialog =  dialog.findViewById(R.id.btn_close_dialog);
                total_bds = dialog.findViewById(R.id.total_bds);
                total_amt = dialog.findViewById(R.id.total_amts);
                wlt_before_deduction = dialog.findViewById(R.id.wlt_before_deduction);
                wlt_after_deduction = dialog.findViewById(R.id.wlt_after_deduction);

                btnSubmit = dialog.findViewById(R.id.btn_submit);
                btnClose = dialog.findViewById(R.id.btn_cancel);
                cartRecyclerView = dialog.findViewById(R.id.preview_cart_recycler_view);

                RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(StrOeActivity.this);
                cartRecyclerView.setLayoutManager(layoutManager);


                CrtPreAdapter crtPreAdapter = new CrtPreAdapter(StrOeActivity.this, crtModelList);
                cartRecyclerView.setAdapter(crtPreAdapter);

                // Carts of up to 10 rows wrap their content; longer carts get a fixed height of
                // 500 pixels so the dialog stays bounded and the list scrolls.
                ViewGroup.LayoutParams layoutParams = cartRecyclerView.getLayoutParams();
                if(crtModelList.size()<=10){
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    cartRecyclerView.setLayoutParams(layoutParams);
                }else{
                    layoutParams.height = 500;
                    cartRecyclerView.setLayoutParams(layoutParams);
                }

                market_name.setText(market_names + " (" + show_time + " )");
                ply_date.setText(play_dates);
                total_bds.setText("" + crtModelList.size());
                // The total is summed again from the rows here, and a point string that is not an
                // integer throws.
                int total_pl_amts = 0;
                for (int i = 0; i < crtModelList.size(); i++) {
                    total_pl_amts += Integer.parseInt(crtModelList.get(i).getPoint());
                }
                total_amt.setText("" + total_pl_amts);
                // Before shows the stored balance text; after shows wlt_amt, which already has the
                // cart deducted. For example, a balance of 100 with two rows of 10 shows 100 and
                // 80.0.
                wlt_before_deduction.setText(user.getPnt());
                wlt_after_deduction.setText("" + wlt_amt);


                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // PlayGames is asynchronous, so the dialog closes at once and the loader
                        // covers the wait.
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
     * Adds one cart row per digit 0 to 9 of the chosen parity at the entered points, paying each
     * from wlt_amt and stopping at the first digit it cannot cover. For example, with wlt_amt 35,
     * points 10 and odd ticked, digits 1, 3 and 5 are added, wlt_amt drops to 5, and 7 and 9 are
     * skipped.
     */
    public void addInCart() {
        numberList.clear();
        numberList = new ArrayList<>();
        odd = odd_check.isChecked();
        even = even_check.isChecked();

        String pnts = point.getText().toString();
        // The odd branch wins when both boxes are ticked; with only even ticked, the else branch
        // takes even digits.
        if (odd) {

            for (int i = 0; i < 10; i++) {
                if (i % 2 != 0) {

                    if (wlt_amt >= Float.parseFloat(pnts)) {
                        wlt_amt = wlt_amt - Float.parseFloat(pnts);
                        numberList.add(String.valueOf(i));
                    } else {
                        // Every digit costs the same, so once one is unaffordable no later digit
                        // can be paid and the loop ends.
                        break;
                    }

                }
            }


        } else {

            for (int i = 0; i < 10; i++) {
                if (i % 2 == 0) {
                    if (wlt_amt >= Float.parseFloat(pnts)) {
                        wlt_amt = wlt_amt - Float.parseFloat(pnts);
                        numberList.add(String.valueOf(i));
                    } else {
                        break;
                    }

                }
            }
        }

        Log.d("TAG", "addInCart: " + numberList.size());

        for (int i = 0; i < numberList.size(); i++) {
            // Each digit goes through InsertDataTmpData, which rebuilds the adapter and totals
            // after every single row.
            InsertDataTmpData(playDates, newgame_types, numberList.get(i), pnts, uid, mrk_id, gameName, gameInfo);

        }

        numberList.clear();
        numberList = new ArrayList<>();
    }


    private void generateNumber() {

    }

    /**
     * Linear scan with exact string equality that stops at the first match; an empty list gives
     * false.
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
     * Empties the cart and zeroes the total, but leaves wlt_amt and the adapter untouched.
     */
    private void cleareListAndAmount() {
        crtModelList.clear();
        total_pl_amt = 0;
    }

    private void setCurrentDate() {
        // Both formatters use the default locale; the first produces the label and play_dates, the
        // second produces playDates for the rows.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        play_date.setText(dateFormat.format(date));
        play_dates = dateFormat.format(date);
        playDates = dateFormat2.format(date);
    }

    /**
     * Posts the whole cart. On a "success" code it clears the cart, refreshes the balance,
     * rebuilds the now empty list and shows the message. Any other code shows the message as an
     * error and keeps the cart, so it can be resubmitted. A response with no body only closes the
     * loader.
     */
    private void PlayGames() {

        dialogBox.ShowLoader(false, false);
        Call<ResultResponseModel> resultResponseModelCall = NetworkClient.getmInstance().getApi().playFinalGamePlay(crtModelList);

        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {

                dialogBox.CloseLoader();
                if(response.body()!=null){

                    if(response.body().getCode().equals("success")){

                        // The cart is emptied before UpdateCartData, so the totals come out 0 and
                        // the submit area is hidden.
                        crtModelList.clear();
                        getUserInfo();
                        UpdateCartData();
                        cleareListAndAmount();

                        dialogBox.ShowDialogBox(response.body().getMessage(),"success");

                    }else{
                        dialogBox.ShowDialogBox(response.body().getMessage(),"error");

                    }

                }

            }

            @Override
            public void onFailure(Call<ResultResponseModel> call, Throwable t) {
                dialogBox.CloseLoader();
                Log.d("Error:",  "" + t.getMessage());
                // A network failure keeps the cart and wlt_amt as they were.
                dialogBox.ShowDialogBox("Sorry ! Error On Game Play !","error");
            }
        });

    }

    /**
     * Builds a list of four playable dates: today always comes first, then later days within the
     * next 29 whose weekday flag is exactly "Open". It then shows them in a four-row picker. The
     * list is read at indexes 0 to 3, so at least three open days must fall within that window.
     * Day names come from "EEEE" formatting in the default locale and are compared with English
     * names.
     */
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

        for (int i = 1; i < 30; i++) {

            // Setting i to 30 ends the loop as soon as four dates are collected.
            if (playDateList.size()==4){
                i = 30;
            }else {
                Date nextDates = new Date();
                // The offset date is formatted and parsed back to get its weekday name; if parsing
                // fails, nextDates keeps the current time.
                String nextDate = getCalculatedDate("dd-MM-yyyy", i);
                try {
                    nextDates = formatter.parse(nextDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String dayNames = sdf_.format(nextDates);

                if (dayNames.equals("Sunday")) {

                    if (sun.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Monday")) {
                    if (mon.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }

                } else if (dayNames.equals("Tuesday")) {
                    if (tue.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Wednesday")) {
                    if (wed.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Thursday")) {
                    if (thu.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Friday")) {
                    if (fri.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Saturday")) {
                    if (sat.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                }

            }
        }

        TextView d_first, d_second, d_third, d_fourth, d_first_day, d_second_day, d_third_day, d_fourth_day;

        LinearLayout d_first_row, d_second_row, d_third_row, d_fourth_row;

        final Dialog dialog = new Dialog(this, R.style.AlertDialogTheme);
        dialog.setContentView(R.layout.select_date_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        d_first_row = dialog.findViewById(R.id.d_first_row);
        d_second_row = dialog.findViewById(R.id.d_second_row);
        d_third_row = dialog.findViewById(R.id.d_third_row);
        d_fourth_row = dialog.findViewById(R.id.d_fourth_row);

        d_first = dialog.findViewById(R.id.d_first);
        d_second = dialog.findViewById(R.id.d_second);
        d_third = dialog.findViewById(R.id.d_third);
        d_fourth = dialog.findViewById(R.id.d_fourth);

        d_first_day = dialog.findViewById(R.id.d_first_day);
        d_second_day = dialog.findViewById(R.id.d_second_day);
        d_third_day = dialog.findViewById(R.id.d_third_day);
        d_fourth_day = dialog.findViewById(R.id.d_fourth_day);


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

                // Picking today keeps the session's game type, and any later day stores "both" in
                // new rows. Only the label text changes here.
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
     * Adds days to the current calendar and formats the result; DAY_OF_YEAR addition rolls over
     * into the next month or year, so adding 1 on the last day of a year gives the first day of
     * the next.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    /**
     * Runs a background loop that sleeps one second and then posts a check to the UI thread. Each
     * check formats and re-parses the current time, which drops milliseconds, and compares it with
     * the parsed closeDateTime. A close time of 14:00:00 shows no dialog on the 14:00:00 tick and
     * shows one on the 14:00:01 tick. If parsing fails, the previous Date values are compared.
     */
    private void checkMarketStatus(final String closeDateTime) {

        final SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        thread =
                new Thread() {
                    @Override
                    public void run() {
                        try {
                            // The loop runs until interrupted; an interrupt during the sleep
                            // raises InterruptedException and ends the thread.
                            while (!isInterrupted()) {
                                Thread.sleep(1000);
                                StrOeActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        String now = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());

                                        try {
                                            curDate = formatter.parse(now);
                                            closeDateTimes = formatter.parse(closeDateTime);
                                        } catch (ParseException e) {
                                            e.printStackTrace();
                                        }

                                        if (curDate.getTime() > closeDateTimes.getTime()) {

                                            showCloseMarketDiloagbox();

                                        }

                                    }
                                });
                            }
                        } catch (InterruptedException e) {
                            // stopped on purpose once the market has closed
                        } catch (Exception e) {

                            Toast.makeText(StrOeActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }


                    }
                };
        thread.start();
    }

    private void showCloseMarketDiloagbox() {
        // Interrupting first stops further ticks, so the dialog is not built again every second.
        thread.interrupt();
        AlertDialog.Builder Dialog;
        View viewer;
        AlertDialog alertdialog;
        MaterialButton ok_btn;

        Dialog = new AlertDialog.Builder(this);
        viewer = this.getLayoutInflater().inflate(R.layout.wrn_mrk_close, null);
        ok_btn = viewer.findViewById(R.id.ok_btn);

        Dialog.setView(viewer);
        alertdialog = Dialog.create();
        // Tapping outside or the back key does not dismiss the dialog, so the only way out is the OK
        // button, which leaves the screen.
        alertdialog.setCanceledOnTouchOutside(false);
        alertdialog.setCancelable(false);

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The OK button leaves the screen; back handling runs and finish closes the
                // activity.
                onBackPressed();
                finish();
            }
        });


        alertdialog.show();
    }

    /**
     * Strictly greater than, so an exact balance is refused: with wlt_amt 50, points 50 returns
     * false, while points 40 returns true, leaves 10 and adds 40 to stakedAmount.
     */
    private boolean checkBalance(String points) {
        boolean isCheck = false;

        if (wlt_amt > Integer.parseInt(points)) {

            isCheck = true;

            wlt_amt = wlt_amt - Float.parseFloat(points);

            stakedAmount = stakedAmount + (float) Integer.parseInt(points);


        } else {

            isCheck = false;
        }

        return isCheck;
    }

    /**
     * The net effect is that stakedAmount becomes total_pls_amt. For example, 30 and 20 give a
     * difference of 10, and 30 − 10 leaves 20.
     */
    private void UpdateStakedAmount(float total_pls_amt) {


        if (stakedAmount != total_pls_amt) {

            float diffrance_amt = stakedAmount - total_pls_amt;

            stakedAmount = stakedAmount - diffrance_amt;


        }
    }

    /**
     * Wraps one digit bet in a CrtModel with the fixed values "StarLine" and "automatic", four
     * empty fields, the app id and the given date string (callers pass playDates), then rebuilds
     * the cart view.
     */
    private void InsertDataTmpData(String dateTime, String gameType, String single_digits, String points, int uid, String mrk_id, String gamename, String gameinfo) {

        crtModelList.add(new CrtModel("" + uid, mrk_id, st_id, gm_id, "StarLine", "" + gameType, "" + gamename, "" + gameinfo, "automatic", "" + single_digits, "" + points, "", "", "", "", "" + dateTime, "" + Variables.app_id));
        UpdateCartData();
    }

    /**
     * Sets a new adapter on every call, passing this activity as the CrtListner so that row
     * deletions call DeleteCart. It then sums the points, shows the submit area only for a
     * non-zero total and clears the points field. For example, rows of 10 and 20 show 2 bids and
     * 30.
     */
    private void UpdateCartData() {

        crtAdapter = new CrtAdapter(this, crtModelList, String.valueOf(uid), gameName, this);
        recyclerView.setAdapter(crtAdapter);
        total_pl_amt = 0;
        for (int i = 0; i < crtModelList.size(); i++) {
            // Points are parsed as integers, so a row with a fractional point string throws here.
            total_pl_amt += Integer.parseInt(crtModelList.get(i).getPoint());
        }

        if (total_pl_amt != 0) {
            submit_area.setVisibility(View.VISIBLE);
            total_bd.setText("" + crtModelList.size());
            total_amt.setText("" + total_pl_amt);
        } else {
            submit_area.setVisibility(View.GONE);
            total_bd.setText("" + crtModelList.size());
            total_amt.setText("" + total_pl_amt);
        }

        // Leaves stakedAmount equal to the new cart total.
        UpdateStakedAmount(total_pl_amt);

        point.setText("");
        point.setFocusable(true);
        point.requestFocus();

    }

    /**
     * Binds every view field, including amt, which setUserProfile writes, and creates the
     * sharedPrefrense that setUserProfile and getUserInfo read. Nothing view-related may run
     * before it.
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
        play_time = findViewById(R.id.play_time);
        btn_back = findViewById(R.id.btn_back);
        title = findViewById(R.id.title);
        amt = findViewById(R.id.amt);
        sharedPrefrense = new SharedPrefrense(this);
        setUserProfile();

    }


    /**
     * Resets wlt_amt to the stored balance less the cart total, so the deductions addInCart made
     * for rows still in the cart are kept. amt shows the stored balance.
     */
    private void setUserProfile() {
        user = sharedPrefrense.getUser();
        // For example, a stored balance of 100 with a cart total of 30 sets wlt_amt to 70 while
        // amt shows 100.0.
        float amts = Float.parseFloat(user.getPnt());
        wlt_amt = amts - total_pl_amt;
        amt.setText(""+amts);
    }

    /**
     * Fetches the user from the server and saves it, then calls setUserProfile. Every completed
     * refresh with a body (on create, resume, a successful play or a "balance" broadcast) therefore
     * overwrites wlt_amt.
     */
    public void getUserInfo() {

        // The request is keyed by the id of the user already held in storage.
        User user = sharedPrefrense.getUser();

        Call<User> userCall = NetworkClient.getmInstance().getApi().getAllUser(user.getUserid(), Variables.app_id);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {

                User user = response.body();
                // A response with no body leaves the stored user, wlt_amt and amt as they were,
                // and a network failure is ignored.
                if (user == null) return;
                sharedPrefrense.SaveUser(user);
                setUserProfile();

            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });
    }



    /**
     * Removes one cart row, giving its points back to wlt_amt, and rebuilds, which recomputes the
     * totals and hides the submit area when the cart becomes empty.
     */
    @Override
    public void DeleteCart(int position) {

        // The refund is read before the row is removed, because removing it shifts the later
        // positions.
        wlt_amt = wlt_amt + Float.parseFloat(crtModelList.get(position).getPoint());
        crtModelList.remove(position);

        UpdateCartData();
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Registration is tied to the visible lifetime, so balance broadcasts sent while the
        // screen is stopped are not received.
        LocalBroadcastManager.getInstance(StrOeActivity.this).registerReceiver(mReceiver, new IntentFilter("myCallBack"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(StrOeActivity.this).unregisterReceiver(mReceiver);
    }

    @Override
    protected void onResume() {
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        // onStart has already registered this same receiver, so removing it first keeps a single
        // registration.
        LocalBroadcastManager.getInstance(StrOeActivity.this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(StrOeActivity.this).registerReceiver(mReceiver, new IntentFilter("myCallBack"));
        super.onResume();

    }

    @Override
    protected void onDestroy() {
        // The thread is always created in onCreate, so it exists here; interrupting it stops ticks
        // that would otherwise outlive the screen.
        thread.interrupt();
        super.onDestroy();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            String forWhere = intent.getStringExtra("forWhere");
            // Every broadcast on "myCallBack" must carry a forWhere extra, because a missing one
            // throws here; only "balance" triggers a refresh.
            if (forWhere.equals("balance")) {
                getUserInfo();
            }

        }
    };

}
