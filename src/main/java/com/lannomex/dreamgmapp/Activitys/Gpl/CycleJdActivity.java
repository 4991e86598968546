/*
 * Runs a betting screen where the user builds a cart of two-digit entries by pairing every digit
 * typed in the open field with every digit in the close field, each at the same point stake, then
 * sends the whole cart to the server. onCreate reads market, game and weekday data from the
 * launching Intent, binds the views and starts a poll that closes the screen once the market's
 * cut-off time passes. addInCart builds the pairs, InsertDataTmpData adds one CrtModel per pair,
 * and UpdateCartData redraws the list and its totals. Submit opens a preview dialog whose confirm
 * button calls PlayGames. The wlt_amt field is shared: setUserProfile sets it to the stored
 * balance less the cart total, addInCart lowers it, and DeleteCart raises it again.
 */
package com.lannomex.dreamgmapp.Activitys.Gpl;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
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
 * Implements CrtListner so that the CrtAdapter built in UpdateCartData can call DeleteCart on this
 * screen when an entry is removed.
 */
public class CycleJdActivity extends BaseActivity implements CrtListner {

    TextView play_date,amt,total_bd,total_amt,game_type ,title;
    MaterialButton submit_btn,add_btn;
    ImageView btn_back;
    LinearLayout submit_area;
    AutoCompleteTextView open_digit,close_digit;
    EditText point;
    SharedPrefrense sharedPrefrense;
    User user;
    /**
     * Spendable balance kept on the device. It already has the points of every entry in the cart
     * taken off, so it can be lower than the balance the server reports.
     */
    float wlt_amt =0;
    int uid;
    /**
     * play_dates holds today in dd/MM/yyyy for the preview dialog, while playDates holds the same
     * day in yyyy-MM-dd and is stored on every cart entry. newgame_types is the game type written
     * into new entries.
     */
    String market_names,play_dates,gm_id,playDates,mrk_id,game_types,newgame_types,openDateTime,closeDateTime,gameName,gameInfo,Sun,Mon,Tue,Wed,Thu,Fri,Sat;
    /**
     * These three dates are overwritten once a second by the market-status poll. Their initial
     * values stay in use if a parse fails.
     */
    Date curDate = new Date();
    Date openDateTimes = new Date();
    Date closeDateTimes = new Date();
    /**
     * Background poller started by checkMarketStatus. Both showCloseMarketDiloagbox and onDestroy
     * interrupt it.
     */
    Thread thread;
    /**
     * stakedAmount is kept equal to total_pl_amt by UpdateStakedAmount. total_pl_amt is the sum of
     * the points of all cart entries.
     */
    float stakedAmount =0,total_pl_amt=0;
    List<CrtModel> crtModelList;
    CrtAdapter crtAdapter;
    RecyclerView recyclerView;
    /**
     * Scratch list of the pairs built by a single addInCart call. It is empty again once that call
     * returns.
     */
    List<String > numberList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cycle_jd);

        recyclerView = findViewById(R.id.cart_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        numberList = new ArrayList<>();

        // Inits has to run first because it binds play_date and title, which are used below. It
        // also calls setUserProfile, which reads total_pl_amt while that is still 0, so wlt_amt
        // starts at the full stored balance.
        Inits();
        crtModelList = new ArrayList<>();
        generateNumber();
        Sun = getIntent().getStringExtra("Sun");
        Mon = getIntent().getStringExtra("Mon");
        Tue = getIntent().getStringExtra("Tue");
        Wed = getIntent().getStringExtra("Wed");
        Thu = getIntent().getStringExtra("Thu");
        Fri = getIntent().getStringExtra("Fri");
        Sat = getIntent().getStringExtra("Sat");

        setCurrentDate();
        user = SharedPrefrense.getmInstance(this).getUser();
        // Integer.parseInt throws if the stored user id is not a plain integer.
        uid = Integer.parseInt(user.getUr_id());


        mrk_id = getIntent().getStringExtra("mrk_id");
        gm_id = getIntent().getStringExtra("gm_id");
        openDateTime = getIntent().getStringExtra("openDateTime");
        closeDateTime = getIntent().getStringExtra("closeDateTime");
        game_types = getIntent().getStringExtra("game_types");
        gameName = getIntent().getStringExtra("gameName");
        gameInfo = getIntent().getStringExtra("gameInfo");
        // Entries start with the game type passed in the Intent. Only the date picker rows in
        // showSpinnerPayDate change newgame_types later.
        newgame_types = game_types;
        market_names = getIntent().getStringExtra("market_name");
        title.setText(market_names);
        title.setSelected(true);

        // This must come after crtModelList is created on the line that sets it to a new list;
        // clearing a null list would throw.
        cleareListAndAmount();

        getUserInfo();


        // Starts the once-a-second poll. It keeps running until the closed-market dialog appears
        // or the activity is destroyed.
        checkMarketStatus(openDateTime,closeDateTime,game_types);


        play_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });


        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String single_digits = open_digit.getText().toString();
                String double_digits = close_digit.getText().toString();
                String points = point.getText().toString();

                // The fields are checked in order: open digits, then close digits, then points.
                // Only the first empty field gets an error and focus, and the cart is built only
                // when all three have text.
                if (single_digits.equals("")){

                    open_digit.setError("Digits Required ! !");
                    open_digit.requestFocus();
                    open_digit.setFocusable(true);

                }else if (double_digits.equals("")){
                    close_digit.setError("Digits Required ! !");
                    close_digit.requestFocus();
                    close_digit.setFocusable(true);
                }else if (points.equals("")){

                    point.setError("Point Required !");
                    point.requestFocus();
                    point.setFocusable(true);
                }else {
                    addInCart();
                }

            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The preview dialog shows the cart as it is now and sends nothing on its own.
                // Only its submit button starts the network call.
                final Dialog dialog=new Dialog(CycleJdActivity.this,R.style.AlertDialogTheme);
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

                //Set Recycler View For Preview
                RecyclerView cartRecyclerView = dialog.findViewById(R.id.preview_cart_recycler_view);
                cartRecyclerView.setLayoutManager(new LinearLayoutManager(CycleJdActivity.this));

                CrtPreAdapter crtPreAdapter = new CrtPreAdapter(CycleJdActivity.this,crtModelList);
                cartRecyclerView.setAdapter(crtPreAdapter);


                //Set height for recycler view
                ViewGroup.LayoutParams layoutParams = cartRecyclerView.getLayoutParams();

                // Up to 10 entries, the list wraps its content. Above 10, its height is fixed at
                // 500 pixels (the raw layout-param unit) so the list scrolls inside the dialog.
                if (crtModelList.size()<=10){
                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    cartRecyclerView.setLayoutParams(layoutParams);
                }else {
                    layoutParams.height = 500;
                    cartRecyclerView.setLayoutParams(layoutParams);
                }

                market_name_tv.setText(market_names);
                ply_date_tv.setText(play_dates);

                total_bds.setText(crtModelList.size()+"");

                // Adds up each entry's points with Integer.parseInt. For example, entries of 10,
                // 10 and 5 show 25. The result matches total_pl_amt as long as every entry's
                // points are whole numbers.
                int total_pl_amts = 0;
                for (int i = 0; i<crtModelList.size();i++){
                    total_pl_amts =total_pl_amts + Integer.parseInt(crtModelList.get(i).getPoint());
                }
                total_amt_tv.setText(total_pl_amts+"");

                // The before value is the balance string stored with the user. The after value is
                // wlt_amt, which already has the cart deducted.
                wlt_before_deduction.setText(user.getPnt());
                wlt_after_deduction.setText(wlt_amt+"");

                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // PlayGames only queues the request, so the dialog closes at once. The
                        // loader and the result dialog from PlayGames then cover the screen.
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
     * Builds every open×close digit pair, taking one stake from wlt_amt for each pair and only
     * while the balance still covers it. A balance equal to the stake is enough. For example, open
     * "12", close "34", points 10 and wlt_amt 25 give 13 (wlt_amt 15) and 14 (wlt_amt 5); 23 and
     * 24 are skipped because 5 < 10. Repeated digits give repeated pairs: "11" with "2" adds 12
     * twice.
     */
    public void  addInCart(){
        numberList.clear();
        numberList = new ArrayList<>();
        // The three inputs are read into locals before the loop. The first InsertDataTmpData call
        // runs UpdateCartData, which clears these fields.
        String opendigit = open_digit.getText().toString();
        String closedigit = close_digit.getText().toString();
        String pnts = point.getText().toString();
        for (int i = 0; i < opendigit.length(); i++) {
            for (int j = 0; j < closedigit.length(); j++) {
                // Float.parseFloat throws on points text that is not numeric. If the open or close
                // text is empty, the loop body never runs and nothing is added.
                if(wlt_amt >= Float.parseFloat(pnts)) {
                    wlt_amt = wlt_amt - Float.parseFloat(pnts);
                    // Subtracting '0' turns a digit character into its value, for example '7'
                    // becomes 7. The two values are then joined as text, so 0 and 5 give "05".
                    int d = opendigit.charAt(i) - '0';
                    int c = closedigit.charAt(j) - '0';
                    numberList.add(String.valueOf(d) + "" + String.valueOf(c));
                }

            }
        }

        Log.d("TAG", "addInCart: "+numberList.size());
        // Each pair becomes its own cart entry with the full stake. Every insert redraws the whole
        // list.
        for (int i = 0;i<numberList.size();i++){

            InsertDataTmpData(playDates,newgame_types, numberList.get(i), pnts,uid,mrk_id,gameName,gameInfo);
        }

        numberList.clear();
        numberList = new ArrayList<>();
    }

    private void generateNumber() {


    }

    /**
     * Linear search of numberList for an exact string match. It returns false when the list is
     * empty, which is its state outside addInCart.
     */
    public boolean checkNumberExist(String num){
        boolean isExist = false;
        for (int i = 0; i < numberList.size(); i++) {
            String nn = numberList.get(i);
            if(nn.equals(num)){
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * Resets only the cart list and its total. It leaves wlt_amt, stakedAmount and the on-screen
     * totals unchanged.
     */
    private void cleareListAndAmount() {

        crtModelList.clear();
        total_pl_amt = 0;
    }

    private void setCurrentDate() {

        // Both formatters use the device's default locale. The first gives the dd/MM/yyyy shown to
        // the user, the second the yyyy-MM-dd stored on entries.
        DateFormat df_medium_us = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat df_medium_usa= new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        play_date.setText(df_medium_us.format(date));
        play_dates = df_medium_us.format(date);
        playDates = df_medium_usa.format(date);
    }

    /**
     * Posts the whole crtModelList in a single request. A null response body only closes the
     * loader. A body whose code is "success" empties the cart; any other code shows the server's
     * message as an error.
     */
    private void PlayGames() {
        dialogBox.ShowLoader(false,false);
        Call<ResultResponseModel> resultResponseModelCall = NetworkClient.getmInstance().getApi().playFinalGamePlay(crtModelList);
        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {
                dialogBox.CloseLoader();
                if (response.body() != null){

                    if (response.body().getCode().equals("success")){
                        // The list is emptied before UpdateCartData, so the redraw shows zero
                        // totals, hides the submit area and sets stakedAmount back to 0.
                        // getUserInfo later resets wlt_amt from the new server balance.
                        crtModelList.clear();
                        getUserInfo();
                        UpdateCartData();
                        cleareListAndAmount();
                        dialogBox.ShowDialogBox(response.body().getMessage(),"success");
                    }else {
                        dialogBox.ShowDialogBox(response.body().getMessage(),"error");
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultResponseModel> call, Throwable t) {
                dialogBox.CloseLoader();
                Log.d("Error:",""+t.getMessage());
                dialogBox.ShowDialogBox("Sorry ! Error On Game Play !","error");
            }
        });
    }

    /**
     * Builds a list of up to four play dates. Today is always the first one. After it come the
     * following days, up to 29 ahead, whose weekday flag equals "Open". Each date is shown in a
     * dialog row. Choosing a row sets play_date, and newgame_types becomes game_types for today or
     * "both" for any later day.
     */
    private void showSpinnerPayDate(String mrk_id, String sun, String mon, String tue, String wed, String thu, String fri, String sat ) {

        List<String> playDateList = new ArrayList<>();
        List<String> playDayList = new ArrayList<>();

        // sdf_ uses the default locale, while the branches below compare against English weekday
        // names. A day is added only when the name it produces matches one of those English names.
        SimpleDateFormat sdf_ = new SimpleDateFormat("EEEE");
        Date date = new Date();
        sdf_.format(date);
        String now = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());


        //get day name
        String nowDay = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
        // set date format
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        //add current date to list
        playDateList.add(now);
        playDayList.add(nowDay);


        for(int i =1; i<30;i++){

            // Once four dates are collected, setting i to 30 makes the loop condition fail after
            // the next increment, which ends the search.
            if (playDateList.size()==4){
                i = 30;
            }else {
                Date dateFor = new Date();
                // The date is built as text and parsed back so sdf_ can give its weekday name. If
                // parsing fails, dateFor keeps the current date.
                String nextDate = getCalculatedDate("dd-MM-yyyy",i);

                try {
                    dateFor = formatter.parse(nextDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                String dayNames = sdf_.format(dateFor);

                //check wholeday open or not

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



        final Dialog dialog=new Dialog(CycleJdActivity.this,R.style.AlertDialogTheme);
        dialog.setContentView(R.layout.select_date_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        LinearLayout d_first_row=dialog.findViewById(R.id.d_first_row);
        LinearLayout d_second_row=dialog.findViewById(R.id.d_second_row);
        LinearLayout d_third_row=dialog.findViewById(R.id.d_third_row);
        LinearLayout d_fourth_row=dialog.findViewById(R.id.d_fourth_row);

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

                // Each row compares its date with the today string computed above. Only today's
                // row keeps the market's own game type.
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
     * Calendar.add on DAY_OF_YEAR carries over into the next month or year. For example, 1 day
     * after the last day of a month gives the first day of the next month. The result is formatted
     * with the pattern passed in.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }
    private void checkMarketStatus(String openDateTime, String closeDateTime, String game_types) {

        // This formatter is shared by every tick. Each tick formats the current time with it and
        // parses it back, which drops milliseconds, and it also parses both market times, which
        // must use the dd-MM-yyyy HH:mm:ss pattern.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");

        // Polls once a second. The comparison runs on the UI thread because it can open a dialog.
        // The loop ends when showCloseMarketDiloagbox or onDestroy interrupts the thread, which
        // makes sleep throw.
        thread = new Thread(){
            @Override
            public void run() {
                try {
                    while (!isInterrupted()){

                        Thread.sleep(1000);

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                String now = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());

                                try {
                                    curDate = formatter.parse(now);
                                    openDateTimes = formatter.parse(openDateTime);
                                    closeDateTimes = formatter.parse(closeDateTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                // For the "both" game type, the cut-off is the open time; for any
                                // other type it is the close time. The checks use a strict
                                // greater-than, so the screen stays open during the exact second
                                // of the cut-off.
                                if (game_types.equals("both")){
                                    if(curDate.getTime() > openDateTimes.getTime()){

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

                }catch (InterruptedException e){
                    // stopped once the market-closed dialog is shown or the screen is destroyed
                }catch (Exception e){
                    Toast.makeText(CycleJdActivity.this,""+e.getMessage(),Toast.LENGTH_LONG).show();
                }
            }
        };

        thread.start();
    }

    /**
     * Interrupts the poll before building the dialog so that no further ticks are scheduled.
     * Pressing OK then calls onBackPressed and finish to leave the screen.
     */
    private void showCloseMarketDiloagbox() {

        thread.interrupt();
        AlertDialog.Builder warning = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.wrn_mrk_close,null);

        MaterialButton ok_btn = view.findViewById(R.id.ok_btn);

        warning.setView(view);
        AlertDialog alertDialog = warning.create();
        // Only the OK button leaves the screen; neither Back nor touching outside dismisses it.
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

    /**
     * Passes only when the balance is strictly greater than the points. On a pass it moves the
     * points from wlt_amt to stakedAmount.
     */
    private boolean checkBalance(String points) {

        boolean plAmt = false;
        // The points are parsed as an int here, so a value with a decimal part throws
        // NumberFormatException. The subtraction, by contrast, uses Float.parseFloat.
        if (wlt_amt > Integer.parseInt(points)){

            plAmt =true;
            float wlt = wlt_amt - Float.parseFloat(points);
            wlt_amt =wlt;
            stakedAmount = stakedAmount + Integer.parseInt(points);
        }

        return plAmt;
    }

    /**
     * Leaves stakedAmount equal to total_pls_amt. Example: stakedAmount 50 and total 30 give a
     * difference of 20, so stakedAmount becomes 30.
     */
    private void UpdateStakedAmount(float total_pls_amt) {

        // Subtracting the difference is the same as assigning total_pls_amt directly. For example,
        // stakedAmount 20 and total 35 give a difference of -15, so stakedAmount becomes 35.
        if (stakedAmount != total_pls_amt){

            float diffrance_amt = stakedAmount - total_pls_amt;
            stakedAmount = stakedAmount - diffrance_amt;
        }
    }

    /**
     * Creates one cart entry. The uid is turned into a string, gm_id comes from the field rather
     * than a parameter, and fixed values such as "MainGame" and "automatic" sit in set positions
     * of the constructor. The entry is appended and the cart redrawn after every insert.
     */
    private void InsertDataTmpData(String dateTime, String gameType, String single_digit, String points, int uid, String mrk_id, String gamename, String gameinfo) {

        crtModelList.add(new CrtModel(
                String.valueOf(uid),
                mrk_id,
                "",
                gm_id,
                "MainGame",
                ""+gameType,
                ""+gamename,
                ""+gameinfo,
                "automatic",
                ""+single_digit,
                ""+points,
                "",
                "",
                "",
                "",
                ""+dateTime,
                ""+Variables.app_id
        ));

        UpdateCartData();
    }

    /**
     * Builds a new CrtAdapter on each call, passing this as the listener, so the list always shows
     * crtModelList as it is now. It then recomputes total_pl_amt from scratch with
     * Integer.parseInt.
     */
    private void UpdateCartData() {

        crtAdapter = new CrtAdapter(this, crtModelList, String.valueOf(uid), gameName , this);
        recyclerView.setAdapter(crtAdapter);



        total_pl_amt = 0;
        for (int i = 0;i<crtModelList.size();i++){
            total_pl_amt = total_pl_amt + Integer.parseInt(crtModelList.get(i).getPoint());
        }

        // The submit area is shown only when the summed points are not zero. For example, two
        // entries of 10 and 15 show a count of 2 and a total of 25. A cart made only of zero-point
        // entries keeps the area hidden while still showing its count.
        if (total_pl_amt != 0){
            submit_area.setVisibility(View.VISIBLE);
            total_bd.setText(""+crtModelList.size());
            total_amt.setText(""+total_pl_amt);
        }else {

            submit_area.setVisibility(View.GONE);
            total_bd.setText(""+crtModelList.size());
            total_amt.setText(""+total_pl_amt);
        }

        UpdateStakedAmount(total_pl_amt);

        // Clearing the inputs here means every insert, delete and successful submit leaves the
        // entry fields empty.
        open_digit.setText("");
        close_digit.setText("");
        point.setText("");

    }

    /**
     * amt and the SharedPrefrense instance have to be set before setUserProfile runs at the end of
     * this method, because that method uses both.
     */
    private void Inits() {

        play_date = findViewById(R.id.play_date);
        game_type = findViewById(R.id.gms_type);
        total_bd = findViewById(R.id.total_bd);
        total_amt = findViewById(R.id.total_amt);
        open_digit = findViewById(R.id.open_digit);
        close_digit = findViewById(R.id.close_digit);
        point = findViewById(R.id.point);
        add_btn = findViewById(R.id.btn_add);
        submit_btn = findViewById(R.id.btn_submit);
        submit_area = findViewById(R.id.submit_area);
        btn_back = findViewById(R.id.btn_back);
        title = findViewById(R.id.title);
        amt = findViewById(R.id.amt);
        sharedPrefrense = new SharedPrefrense(this);

        setUserProfile();

    }

    private void setUserProfile() {

        user = sharedPrefrense.getUser();
        // This sets wlt_amt to the stored balance less the cart total, so deductions made by
        // addInCart for entries still in the cart stay in it. Throws if the stored balance is not
        // a number.
        float amts =Float.parseFloat(user.getPnt());
        wlt_amt = amts - total_pl_amt;
        amt.setText(amts+"");
    }

    /**
     * Fetches the user again using the id stored in preferences. On success it saves the new user
     * and recomputes wlt_amt; on failure or a null body nothing changes. The local user shadows
     * the field of the same name.
     */
    public void getUserInfo() {

        User user =sharedPrefrense.getUser();

        Call<User> userCall = NetworkClient.getmInstance().getApi().getAllUser(user.getUserid(), Variables.app_id);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User user = response.body();
                if (user == null){
                    return;
                }
                // The user is saved first because setUserProfile reads the user back from
                // preferences, not from this response.
                sharedPrefrense.SaveUser(user);
                setUserProfile();
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });

    }

    @Override
    public void DeleteCart(int i) {
        // The index comes from the adapter. Its points go back to wlt_amt; redrawing recomputes the
        // totals from the list that remains.
        wlt_amt = wlt_amt + Float.parseFloat(crtModelList.get(i).getPoint());
        crtModelList.remove(i);
        UpdateCartData();
    }



    @Override
    protected void onStart() {
        super.onStart();
        // onResume unregisters before registering again, so the receiver is held once.
        // unregisterReceiver in onStop removes it.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("myCallBack"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    @Override
    protected void onResume() {
        // Refreshes the balance every time the screen comes back to the front, so a change made on
        // another screen shows up in wlt_amt.
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("myCallBack"));

        super.onResume();
    }

    /**
     * Listens for local "myCallBack" broadcasts. Only an Intent whose "forWhere" extra equals
     * "balance" triggers a fresh balance fetch.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            intent.getStringExtra("message");

            if (intent.getStringExtra("forWhere").equals("balance")){

                getUserInfo();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // The thread field is set in onCreate through checkMarketStatus. Interrupting it ends the
        // poll loop so no ticks run after the activity is gone.
        thread.interrupt();
        super.onDestroy();
    }
}
