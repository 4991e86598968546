/*
 * Runs a jackpot odd/even bet screen where one stake is placed on every odd digit or every even
 * digit for a market. The bets are kept in a local cart and the whole cart is sent in one network
 * call. A local balance, wlt_amt, goes down as digits are added and back up as entries are
 * deleted. It is reset from the server's points whenever getUserInfo reloads the user: on create,
 * on resume, on a "balance" broadcast and after a successful submit. A background thread wakes
 * once a second to pick the play date and to block the screen with a closing dialog inside the
 * closed window. Additions, deletions and a successful submit all go through UpdateCartData, which
 * rebuilds the list and the totals.
 */
package com.lannomex.dreamgmapp.Activitys.Jpt;

import android.annotation.SuppressLint;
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
 * Implements CrtListner so it can be passed to each CrtAdapter as the listener that receives
 * DeleteCart calls with a row position.
 */
public class JptOddEvenActivity extends BaseActivity implements CrtListner {
    TextView play_date,game_type,title,amt,total_bd,total_amt;
    EditText point;
    MaterialCheckBox odd_check,even_check;
    /**
     * play_dates is the dd/MM/yyyy date shown in the preview dialog; game_types is the raw
     * "game_types" intent extra.
     */
    String play_dates,game_types;
    CrtAdapter crtAdapter;
    List<String> numberList;
    LinearLayout submit_area;
    String market_names;
    CardView select_gms_type;
    /**
     * This is the local balance. It drops as digits are added and is set to the stored points less
     * the cart total whenever the user is reloaded from storage.
     */
    float wlt_amt = 0;
    /**
     * Set equal to the cart total by UpdateStakedAmount after every cart update.
     */
    float stakedAmount = 0;
    /**
     * Sum of the points of all cart entries. UpdateCartData recomputes it, and setUserProfile
     * subtracts it from the stored points.
     */
    float total_pl_amt = 0;
    /**
     * newgame_types is the game type written into each new cart entry. endTime and resultTime are
     * "HH:mm:ss" strings and are compared as text.
     */
    String mrk_id ,gm_id,endTime,resultTime,newgame_types;
    int uid;
    /**
     * playDates is the yyyy-MM-dd date stored in each cart entry.
     */
    String gameName,gameInfo,playDates;
    ImageView btn_back;
    boolean odd,even;

    RecyclerView recyclerView;
    MaterialButton add_btn,submit_btn;
    SharedPrefrense sharedPrefrense;

    List<CrtModel> crtModelList;
    User user;
    /**
     * The once-a-second market checker started by checkMarketStatus. It is interrupted by the
     * closing dialog and in onDestroy.
     */
    Thread thread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jpt_oe);
        recyclerView = findViewById(R.id.cart_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        numberList = new ArrayList<>();
        even = false;
        odd = false;
        // Inits must run before game_type, title and play_date are set below. It also loads
        // wlt_amt through setUserProfile while total_pl_amt is still 0.
        Inits();
        // The cart list is created here, before cleareListAndAmount and any cart update uses it.
        crtModelList = new ArrayList<>();
        generateNumber();
        user = SharedPrefrense.getmInstance(this).getUser();
        // Integer.parseInt throws NumberFormatException if the stored user id is not a plain
        // integer.
        uid = Integer.parseInt(user.getUr_id());
        mrk_id = getIntent().getStringExtra("mrk_id");
        gm_id = getIntent().getStringExtra("gm_id");
        endTime = getIntent().getStringExtra("end_time");
        resultTime = getIntent().getStringExtra("result_time");
        game_types = getIntent().getStringExtra("game_types");
        gameName = getIntent().getStringExtra("gameName");
        gameInfo = getIntent().getStringExtra("gameInfo");
        // The "game_types" extra must be present. "both" starts on Ander and any other value
        // starts on Bahar.
        if (game_types.equals("both")){
            newgame_types = "Ander";
            game_type.setText("ANDER");
        }else{
            newgame_types = "Bahar";
            game_type.setText("BAHAR");
        }
        // setCurrentDate reads endTime and resultTime, so it has to follow the extras above.
        setCurrentDate();
        market_names = getIntent().getStringExtra("market_name");
        title.setText(market_names.toUpperCase()+" JACKPOT");
        title.setSelected(true);
        // The list was just created, so here this only zeroes total_pl_amt.
        cleareListAndAmount();
        // Asynchronous: the wlt_amt set by Inits stays in use until the server reply arrives.
        getUserInfo();
        checkMarketStatus(endTime,resultTime,game_types);
        select_gms_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switches newgame_types between the two types. Only entries added afterwards are
                // affected, because each CrtModel copies the type when it is built.
                Dialog dialog = new Dialog(JptOddEvenActivity.this,R.style.AlertDialogTheme);
                dialog.setContentView(R.layout.gms_type_dialog);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                TextView open_tv,close_tv;
                ImageView btn_close_dialog;
                RelativeLayout btnOpen,btnClose;

                open_tv = dialog.findViewById(R.id.open_tv);
                close_tv = dialog.findViewById(R.id.close_tv);
                btn_close_dialog = dialog.findViewById(R.id.btn_close_dialog);
                btnOpen = dialog.findViewById(R.id.btn_open);
                btnClose = dialog.findViewById(R.id.btn_close);
                open_tv.setText(market_names.toUpperCase()+" ANDER");
                close_tv.setText(market_names.toUpperCase()+" BAHAR");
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
                // Checks run in order: empty, then under 10, then neither box checked, and only
                // then is anything added.
                String points = point.getText().toString();
                if (points.equals("")){
                    point.setError("Point Required !");
                    point.requestFocus();
                    point.setFocusable(true);
                }else{
                    // Each digit needs at least 10 points, so "5" is rejected while "10" passes.
                    if (Integer.parseInt(points)<10){
                        point.setError("Minimum 10 Rs Required !");
                        point.requestFocus();
                        point.setFocusable(true);
                    }else{
                        // At least one box must be checked. If both are checked, addInCart uses
                        // only the odd digits.
                        if (even_check.isChecked() || odd_check.isChecked()){
                            addInCart();
                        }else{
                            Toast.makeText(JptOddEvenActivity.this, "Please Check Any One Check Box", Toast.LENGTH_SHORT).show();
                        }
                    }
                }

            }
        });
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shows a preview of the cart; the bets are sent only when its submit button is
                // pressed.
                Dialog dialog = new Dialog(JptOddEvenActivity.this,R.style.AlertDialogTheme);
                dialog.setContentView(R.layout.preview_dialog);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();

                TextView market_name_tv,ply_date_tv,total_bds,total_amt_tv,wlt_before_deduction,wlt_after_deduction;
                RelativeLayout btnSubmit,btnClose;
                RecyclerView cartRecyclerView;
                ImageView btn_close_dialog;

                market_name_tv = dialog.findViewById(R.id.market_name);
                ply_date_tv = dialog.findViewById(R.id.ply_date);
                btn_close_dialog = dialog.findViewById(R.id.btn_close_dialog);
                total_bds = dialog.findViewById(R.id.total_bds);
                total_amt_tv = dialog.findViewById(R.id.total_amts);
                wlt_before_deduction = dialog.findViewById(R.id.wlt_before_deduction);
                wlt_after_deduction = dialog.findViewById(R.id.wlt_after_deduction);
                btnSubmit = dialog.findViewById(R.id.btn_submit);
                btnClose = dialog.findViewById(R.id.btn_cancel);
                cartRecyclerView = dialog.findViewById(R.id.preview_cart_recycler_view);

                cartRecyclerView.setLayoutManager(new LinearLayoutManager(JptOddEvenActivity.this));
                CrtPreAdapter crtPreAdapter = new CrtPreAdapter(JptOddEvenActivity.this,crtModelList);
                cartRecyclerView.setAdapter(crtPreAdapter);
                ViewGroup.LayoutParams layoutParams = cartRecyclerView.getLayoutParams();
                // Up to 10 rows the list wraps its content. Beyond that the height is fixed at 500
                // pixels so the rows scroll inside the dialog.
                if (crtModelList.size() <= 10){
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    cartRecyclerView.setLayoutParams(layoutParams);
                }else{
                    layoutParams.height = 500;
                    cartRecyclerView.setLayoutParams(layoutParams);
                }

                market_name_tv.setText(market_names);
                ply_date_tv.setText(play_dates);
                total_bds.setText(""+crtModelList.size());
                // Recomputed from the cart's point strings, so it matches total_pl_amt as left by
                // the last UpdateCartData.
                int total_pl_amts = 0;
                for (int i = 0;i < crtModelList.size();i++){
                    total_pl_amts += Integer.parseInt(crtModelList.get(i).getPoint());
                }
                total_amt_tv.setText(""+total_pl_amts);
                // "Before" is the stored points text and "after" is wlt_amt, which already has the
                // cart taken off. With 500 points and five digits at 10, this shows 500 and 450.
                wlt_before_deduction.setText(user.getPnt());
                wlt_after_deduction.setText(""+wlt_amt);

                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // PlayGames works asynchronously, so the preview closes at once while the
                        // request is still running.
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
     * Walks the digits 0 to 9 and keeps 1,3,5,7,9 when odd is checked, otherwise 0,2,4,6,8. The
     * stake is taken from wlt_amt for each kept digit, and the walk stops at the first digit the
     * balance can't cover. Example: wlt_amt 35, stake 10, odd: digits 1, 3 and 5 are added,
     * wlt_amt ends at 5, and 7 and 9 are skipped. With wlt_amt below the stake nothing is added.
     */
    public void addInCart(){
        numberList.clear();
        numberList = new ArrayList<>();
        odd = odd_check.isChecked();
        even = even_check.isChecked();
        String pnts = point.getText().toString();
        if (odd){
            for(int i=0;i<10;i++){
                if(i%2!= 0){
                    // The test is greater-or-equal, so a balance exactly equal to the stake is
                    // accepted here.
                    if(wlt_amt >= Float.parseFloat(pnts)){
                        wlt_amt = wlt_amt - Float.parseFloat(pnts);
                        numberList.add(String.valueOf(i));
                    }else{
                        break;
                    }
                }
            }
        }else{
            for(int i=0;i<10;i++){
                if(i%2==0){
                    if(wlt_amt >= Float.parseFloat(pnts)){
                        wlt_amt = wlt_amt - Float.parseFloat(pnts);
                        numberList.add(String.valueOf(i));
                    }else{
                        break;
                    }
                }
            }
        }
        Log.d("TAG", "addInCart: "+numberList.size());
        for (int i=0;i<numberList.size();i++){
            // Each digit becomes its own cart entry with the same stake, the current newgame_types
            // and the yyyy-MM-dd playDates.
            InsertDataTmpData(playDates,newgame_types,numberList.get(i),pnts,uid,mrk_id,gameName,gameInfo);
        }
        // numberList is only a working list for this call and is left empty afterwards.
        numberList.clear();
        numberList = new ArrayList<>();
    }

    private void generateNumber(){

    }
    /**
     * Exact string match over numberList, so "3" and "03" count as different.
     */
    public boolean checkNumberExist(String num){
        boolean exist = false;
        for(int i=0;i<numberList.size();i++){
            String nn = numberList.get(i);
            if (nn.equals(num)){
                exist = true;
                break;
            }
        }
        return exist;
    }


    /**
     * Updates neither the adapter nor the labels; callers rely on UpdateCartData for the views.
     */
    private void cleareListAndAmount(){
        crtModelList.clear();
        total_pl_amt = 0;
    }
    /**
     * Picks the play date once at startup. "HH:mm:ss" strings are zero-padded 24-hour times, so
     * comparing them as text orders them by time of day.
     */
    @SuppressLint("SetTextI18n")
    private void setCurrentDate() {
        // get the current date

        Calendar currentTime = Calendar.getInstance();
        final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
        String start_time = addOneSecondToTime(resultTime);
        String currentTimeString = sdf.format(currentTime.getTime());
        // Before both endTime and resultTime plus one second, the date is yesterday. Example: with
        // endTime "12:00:00" and resultTime "13:00:00", "11:00:00" gives yesterday and "14:00:00"
        // gives today.
        if (currentTimeString.compareTo(endTime) < 0 && currentTimeString.compareTo(start_time) < 0)
        {
            // The dd/MM/yyyy form is for display and the yyyy-MM-dd form goes into cart entries.
            DateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
            DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date date = new Date();
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            cal.add(Calendar.DATE, -1);

            play_date.setText(inputFormat.format(cal.getTime()));
            play_dates = inputFormat.format(cal.getTime());
            playDates = outputFormat.format(cal.getTime());
        }else
        {
            DateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
            DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");

            Date date = new Date();
            play_date.setText(inputFormat.format(date));
            play_dates = inputFormat.format(date);
            playDates = outputFormat.format(date);
        }

    }



    /**
     * Posts the whole cart in one call. On code "success" the cart is emptied, the balance is
     * reloaded from the server and the rebuilt empty list hides the submit area. Any other code
     * shows the server's message, and an empty body shows a fixed error.
     */
    private void PlayGames(){
        dialogBox.ShowLoader(false,false);
        Call<ResultResponseModel> resultResponseModelCall = NetworkClient.getmInstance().getApi().playFinalGamePlay(crtModelList);
        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {
                if (response.body()!=null){
                    if (response.body().getCode().equals("success")){
                        crtModelList.clear();
                        // getUserInfo is asynchronous, so the refreshed balance arrives after
                        // UpdateCartData has already run on the emptied list and set the total to
                        // 0.
                        getUserInfo();
                        UpdateCartData();
                        cleareListAndAmount();
                        dialogBox.CloseLoader();
                        dialogBox.ShowDialogBox(response.body().getMessage(),"success");
                    }else{
                        dialogBox.ShowDialogBox(response.body().getMessage(),"error");
                    }

                }else{
                    dialogBox.ShowDialogBox("Sorry ! Error On Game Play !","error");
                }
            }

            @Override
            public void onFailure(Call<ResultResponseModel> call, Throwable t) {
                // On a network failure the loader is closed before the error dialog is shown.
                dialogBox.CloseLoader();
                Log.d("Error:",""+t.getMessage());
                dialogBox.ShowDialogBox("Sorry ! Error On Game Play !","error");
            }
        });
    }
    private void showSpinnerPayDate(String mrk_id, String sun, String mon, String tue, String wed, String thu, String fri, String sat) {
        List<String> playDateList = new ArrayList<>();
        List<String> playDayList = new ArrayList<>();
        final SimpleDateFormat sdf_ = new SimpleDateFormat("EEEE");
        Date date = new Date();
        sdf_.format(date);

        String now = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        String nowDay = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        playDateList.add(now);
        playDayList.add(nowDay);


        // Collect up to four play dates: today plus the next open days
        for (int i=1;i<30;i++){
            if (playDateList.size() == 4){
                break;
            }

            Date nextDates = new Date();
            String nextDate =  getCalculatedDate("dd-MM-yyyy", i);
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
            }else if(dayNames.equals("Monday")){
                if (mon.equals("Open")){
                    playDateList.add(nextDate);
                    playDayList.add(dayNames);
                }
            }
            else if(dayNames.equals("Tuesday")){
                if (tue.equals("Open")){
                    playDateList.add(nextDate);
                    playDayList.add(dayNames);
                }
            }
            else if(dayNames.equals("Wednesday")){
                if (wed.equals("Open")){
                    playDateList.add(nextDate);
                    playDayList.add(dayNames);
                }
            }
            else if(dayNames.equals("Thursday")){
                if (thu.equals("Open")){
                    playDateList.add(nextDate);
                    playDayList.add(dayNames);
                }
            }
            else if(dayNames.equals("Friday")){
                if (fri.equals("Open")){
                    playDateList.add(nextDate);
                    playDayList.add(dayNames);
                }
            }else if(dayNames.equals("Saturday")){
                if (sat.equals("Open")){
                    playDateList.add(nextDate);
                    playDayList.add(dayNames);
                }
            }
        }
        Dialog dialog = new Dialog(this,R.style.AlertDialogTheme);
        dialog.setContentView(R.layout.select_date_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        LinearLayout d_first_row,d_second_row,d_third_row,d_fourth_row;
        TextView d_first,d_second,d_third,d_fourth;
        TextView d_first_day,d_second_day,d_third_day,d_fourth_day;
        d_first_row= dialog.findViewById(R.id.d_first_row);
        d_second_row= dialog.findViewById(R.id.d_second_row);
        d_third_row= dialog.findViewById(R.id.d_third_row);
        d_fourth_row= dialog.findViewById(R.id.d_fourth_row);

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
                if (now.equals(playDateList.get(0))){
                    newgame_types = game_types;
                }else{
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
                }else{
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
                }else{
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
                }else{
                    newgame_types = "both";
                }
                play_date.setText(playDateList.get(3));
                dialog.dismiss();
            }
        });
    }
    /**
     * Adds the given number of days to today on the calendar, so months and years roll over: from
     * 31-12-yyyy, adding 1 gives 01-01 of the next year. Formats with the default locale.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    /**
     * The parameters shadow the fields of the same names, so the ticker uses the values passed
     * from onCreate.
     */
    private void checkMarketStatus(String endTime,String resultTime,String game_types) {
        final SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        // Sleeps first, so the first check happens one second after start. An
                        // interrupt during the sleep throws InterruptedException and ends the
                        // loop.
                        Thread.sleep(1000);
                        // Each tick posts its work to the UI thread because it touches views and
                        // may open a dialog.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());

                                Calendar currentTime = Calendar.getInstance();
                                final SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss", Locale.US);
                                String start_time = addOneSecondToTime(resultTime);
                                try {
                                    String currentTimeString = sdf.format(currentTime.getTime());
                                    // Between endTime and resultTime, or just after resultTime but
                                    // before resultTime plus one second, the market is treated as
                                    // closed. Example: with endTime "12:00:00" and resultTime
                                    // "13:00:00", "12:30:00" opens the closing dialog.
                                    if (currentTimeString.compareTo(endTime) > 0 && currentTimeString.compareTo(resultTime) < 0)
                                    {
                                        showCloseMarketDiloagbox();
                                    }else if(currentTimeString.compareTo(resultTime) > 0 && currentTimeString.compareTo(start_time) < 0){
                                        showCloseMarketDiloagbox();
                                    }
                                    else if(currentTimeString.compareTo(endTime) < 0 && currentTimeString.compareTo(start_time) < 0){
                                        DateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
                                        DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");

                                        Date date = new Date();
                                        Calendar cal = Calendar.getInstance();
                                        cal.setTime(date);
                                        cal.add(Calendar.DATE, -1);

                                        play_date.setText(inputFormat.format(cal.getTime()));
                                        play_dates = inputFormat.format(cal.getTime());
                                        playDates = outputFormat.format(cal.getTime());
                                    }
                                    else
                                    {
                                        DateFormat inputFormat = new SimpleDateFormat("dd/MM/yyyy");
                                        DateFormat outputFormat = new SimpleDateFormat("yyyy-MM-dd");

                                        Date date = new Date();
                                        play_date.setText(inputFormat.format(date));
                                        play_dates = inputFormat.format(date);
                                        playDates = outputFormat.format(date);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    // An interrupt is the normal way to stop, so it ends quietly; any other
                    // exception is shown as a toast.
                    if (e instanceof InterruptedException) return;
                    // Toasts can only be shown from the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(JptOddEvenActivity.this, ""+e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * Only the time of day is parsed, so "23:59:59" becomes "00:00:00". If the text can't be
     * parsed, it is returned unchanged.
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

    private void showCloseMarketDiloagbox() {
        // Stops the ticker first so that later ticks don't open more dialogs on top of this one.
        thread.interrupt();
        AlertDialog.Builder warning = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.wrn_mrk_close, null);

        MaterialButton ok_btn = view.findViewById(R.id.ok_btn);
        warning.setView(view);
        final AlertDialog alertDialog = warning.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog cannot be dismissed by touching outside it or by Back, so this button
                // is the way out, and it leaves the screen.
                onBackPressed();
                finish();
            }
        });
        alertDialog.show();
    }


    /**
     * The comparison is strictly greater, so a balance equal to the stake is refused. On success
     * the stake moves from wlt_amt to stakedAmount.
     */
    private boolean checkBalance(String points){
        if(wlt_amt>Integer.parseInt(points)){
            wlt_amt = wlt_amt - Float.parseFloat(points);
            stakedAmount = stakedAmount + Integer.parseInt(points);
            return true;
        }
        return false;
    }

    /**
     * The net effect is stakedAmount = total_pls_amt. With stakedAmount 50 and a total of 30, the
     * difference of 20 is subtracted, leaving 30.
     */
    private void UpdateStakedAmount(float total_pls_amt){
        if (stakedAmount != total_pls_amt){
            float diffrance_amt = stakedAmount - total_pls_amt;
            stakedAmount = stakedAmount - diffrance_amt;
        }

    }


    /**
     * Builds one cart entry. "Jackpot" and "automatic" are fixed values, the blank fields are sent
     * empty, and gm_id and Variables.app_id come from outside the arguments. Each single add
     * refreshes the whole cart.
     */
    private void InsertDataTmpData(String dateTime,String gameType,String single_digits,String points,int uid,String mrk_id,String gamename,String gameinfo){
        crtModelList.add(new CrtModel(
                String.valueOf(uid),
                mrk_id,
                "",
                gm_id,
                "Jackpot",
                ""+gameType,
                ""+gamename,
                ""+gameinfo,
                "automatic",
                ""+single_digits,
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

    private void UpdateCartData(){
        // A new adapter is built over the same list each time, so the view always shows the list's
        // current contents. The activity is passed as its DeleteCart listener.
        crtAdapter = new CrtAdapter(this,crtModelList,String.valueOf(uid),gameName,this);
        recyclerView.setAdapter(crtAdapter);
        total_pl_amt = 0;
        for (int i = 0;i<crtModelList.size();i++){
            // Points are parsed as integers; entries get their points from the point field, which
            // the add button has checked is a number of at least 10.
            total_pl_amt = total_pl_amt+Integer.parseInt(crtModelList.get(i).getPoint());
        }
        // Both branches set the same labels; a total of zero also hides the submit area.
        if(total_pl_amt != 0){
            submit_area.setVisibility(View.VISIBLE);
            total_bd.setText(""+crtModelList.size());
            total_amt.setText(""+total_pl_amt);
        }
        else {
            submit_area.setVisibility(View.GONE);
            total_bd.setText(""+crtModelList.size());
            total_amt.setText(""+total_pl_amt);
        }
        // Sets stakedAmount equal to the new cart total.
        UpdateStakedAmount(total_pl_amt);
        // Clears the stake field and returns focus to it for the next entry.
        point.setText("");
        point.setFocusable(true);
        point.requestFocus();
    }

    /**
     * Binds the views, so it must run after setContentView. It creates sharedPrefrense before
     * setUserProfile reads from it.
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
        sharedPrefrense = new SharedPrefrense(this);
        setUserProfile();
    }

    @SuppressLint("SetTextI18n")
    private void setUserProfile() {
        user  = sharedPrefrense.getUser();
        // Example: 500 stored points with 40 already in the cart shows 500 on the label and leaves
        // wlt_amt at 460. parseFloat throws if the points text is not a number.
        wlt_amt = Float.parseFloat(user.getPnt());
        amt.setText(""+wlt_amt);
        wlt_amt = wlt_amt - total_pl_amt;
    }

    /**
     * This stores the returned user and rereads it, which resets wlt_amt to the server points less
     * the current cart total. A failed call or an empty body changes nothing and
     * leaves the stored user as it was.
     */
    public void getUserInfo(){
        User user = sharedPrefrense.getUser();
        // Uses the stored user's id together with the app id. Retrofit on Android runs the
        // callback on the main thread, so setUserProfile can update views.
        Call<User> userCall = NetworkClient.getmInstance().getApi().getAllUser(user.getUserid(), Variables.app_id);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User user = response.body();
                if (user == null) return;
                sharedPrefrense.SaveUser(user);
                setUserProfile();
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });
    }

    @Override
    public void DeleteCart(int position) {
        wlt_amt = wlt_amt + Float.parseFloat(crtModelList.get(position).getPoint());
        crtModelList.remove(position);
        UpdateCartData();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Listens for "myCallBack" broadcasts while the screen is started; onStop removes the
        // listener again.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
                new IntentFilter("myCallBack"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticker so it doesn't keep posting work for a destroyed screen.
        thread.interrupt();
    }

    @Override
    protected void onResume() {
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        // Removing and re-adding leaves one registration even though onStart has already
        // registered the receiver.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
                new IntentFilter("myCallBack"));
        super.onResume();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only broadcasts whose forWhere is "balance" reload the user; forWhere must be
            // present because equals is called on it.
            String message = intent.getStringExtra("message");

            String forWhere = intent.getStringExtra("forWhere");

            if (forWhere.equals("balance")){
                getUserInfo();
            }
        }
    };
}
