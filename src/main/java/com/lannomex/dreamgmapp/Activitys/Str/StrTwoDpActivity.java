/*
 * Lets the user bet on a two-digit starline pair by expanding it into every matching panna from a
 * precomputed list and adding each one to a local cart at the entered points. The cart list,
 * crtModelList, is one object shared by the on-screen CrtAdapter, the preview dialog's
 * CrtPreAdapter and PlayGames, which sends it whole to the server. A local balance, wlt_amt, drops
 * as pannas are carted, is refunded by DeleteCart, and is recomputed from the stored user whenever
 * a profile refresh arrives. A background thread checks once a second whether the close time from
 * the intent has passed, then blocks the screen with a dialog that leads back out. Inits must run
 * before any view is written, because setUserProfile already sets the balance label.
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
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements CrtListner so the cart adapter can hand row deletions back through DeleteCart, which
 * refunds the points and rebuilds the cart.
 */
public class StrTwoDpActivity extends BaseActivity implements CrtListner {

    TextView play_date, game_type, total_bd, total_amt, amt,title;
    AutoCompleteTextView digit;
    EditText point;
    /**
     * Ids from the launching intent. InsertDataTmpData overwrites gm_id with the kind of each
     * panna it carts.
     */
    String mrk_id, gm_id,st_id,  gameInfo;
    String gameName;
    MaterialButton add_btn, submit_btn;
    TextView play_time;

    /**
     * Today's date in two forms: play_dates as dd/MM/yyyy for the screen and the preview dialog,
     * playDates as yyyy-MM-dd for the date stored in each cart entry.
     */
    String play_dates;
    String playDates;
    /**
     * Passed to InsertDataTmpData as its game type. It starts as game_types from the intent, and
     * the date picker switches it to "both" for any day other than today.
     */
    String newgame_types;

    CrtAdapter crtAdapter;
    LinearLayout submit_area;

    /**
     * The cart. The same list object is handed to both adapters and to the play request, so
     * clearing or removing here shows up everywhere.
     */
    List<CrtModel> crtModelList;
    String game_types;
    String market_names;
    String closeDateTime;
    String show_time;

    /**
     * Local balance. addInCart deducts from it as pannas are carted, and setUserProfile sets it
     * to the stored balance less the cart total.
     */
    float wlt_amt = 0F;
    int uid;
    SharedPrefrense sharedPrefrense;
    User user;
    RecyclerView recyclerView;
    /**
     * Every panna built by generateNumber, as three-character strings in ascending order;
     * addInCart scans it for matches.
     */
    List<String>numberList;

    /**
     * Scratch values for the once-a-second close check. If a parse fails they keep their last
     * value, which starts as the time the screen was created.
     */
    Date curDate = new Date();
    Date openDateTimes = new Date();
    Date closeDateTimes = new Date();
    /**
     * Running stake. UpdateCartData brings it back into line with the cart total through
     * UpdateStakedAmount.
     */
    float stakedAmount = 0F;
    ImageView btn_back;
    /**
     * Sum of the cart's points. UpdateCartData rebuilds it from the entries, and
     * cleareListAndAmount resets it to zero.
     */
    float total_pl_amt = 0F;
    /**
     * Close-time watcher started by checkMarketStatus, interrupted when the close dialog appears
     * and in onDestroy.
     */
    Thread thread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_str_two_dp);

        recyclerView = findViewById(R.id.cart_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        numberList = new ArrayList<>();
        // Inits binds the views and calls setUserProfile. Since total_pl_amt is still zero at this
        // point, wlt_amt starts as the full stored balance.
        Inits();
        crtModelList = new ArrayList<>();
        // The panna list must be filled before the add button can be used, since addInCart scans
        // it.
        generateNumber();

        /*Set Current Date*/
        setCurrentDate();

        // get user id
        user = SharedPrefrense.getmInstance(this).getUser();
        // The stored user id must be numeric, or parseInt throws and the screen fails to open. uid
        // goes into every cart entry.
        uid = Integer.parseInt(user.getUr_id());

        //get prev page data
        mrk_id = getIntent().getStringExtra("mrk_id");
        st_id = getIntent().getStringExtra("st_id");
        gm_id = getIntent().getStringExtra("gm_id");
        closeDateTime = getIntent().getStringExtra("closeDateTime");
        game_types = getIntent().getStringExtra("game_types");
        gameName = getIntent().getStringExtra("gameName");
        show_time = getIntent().getStringExtra("show_time");
        gameInfo= getIntent().getStringExtra("gameInfo");
        newgame_types=game_types;

        market_names = getIntent().getStringExtra("market_name");
        // market_name and show_time must both be present in the intent, as toUpperCase is called
        // on them here and below.
        title.setText(market_names.toUpperCase()+" STARLINE ("+show_time+")");
        title.setSelected(true);
        /*clear list and amount*/
        cleareListAndAmount();

        // Asynchronous. When the fresh profile arrives, setUserProfile resets wlt_amt against the
        // cart total at that moment.
        getUserInfo();  //get user data

        // Watch for the market closing
        checkMarketStatus(closeDateTime);

        play_time.setText(show_time.toUpperCase());

        digit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Moves focus to the points field as soon as two digits are typed.
                if(digit.getText().toString().length() == 2){
                    point.requestFocus();
                }
            }
        });

        /*When Add Btn Click*/

        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String single_digits = digit.getText().toString();
                String points = point.getText().toString();

                // Anything but exactly two characters, empty input included, is rejected here with
                // "Invalid Digit !".
                if (single_digits.length() != 2) {
                    digit.setError("Invalid Digit !");
                    digit.requestFocus();
                    digit.setFocusable(true);
                } else if (single_digits.equals("")){
                    digit.setError("Digits Required ! !");
                    digit.requestFocus();
                    digit.setFocusable(true);
                } else if (points.equals("")){
                    point.setError("Point Required !");
                    point.requestFocus();
                    point.setFocusable(true);
                }else {

                    // Subtracting '0' turns each character into its digit value; for "37" this
                    // gives 3 and 7.
                    int n = digit.getText().toString().charAt(0) - '0';
                    int n1 = digit.getText().toString().charAt(1) - '0';

                    // Accepts pairs whose digits rise, repeat, or end in zero, the same ordering
                    // the panna list uses with 0 read as ten. "37", "44" and "50" pass; "73" is
                    // refused with a dialog.
                    if (n < n1 || n1 == 0 || n == n1) {
                        addInCart();
                    } else {
                        dialogBox.ShowDialogBox("Invalid Digit","error");
                    }
                }

            }
        });

        /*When Submit Btn Click*/
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                /*Show Alert Dialog Box */

                final Dialog dialog = new Dialog(StrTwoDpActivity.this, R.style.AlertDialogTheme);
                dialog.setContentView(R.layout.preview_dialog);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();

                TextView market_name_tv, ply_date_tv, total_bds, total_amt_tv, wlt_before_deduction, wlt_after_deduction;
                ImageView btn_close_dialog;
                RelativeLayout btnSubmit, btnClose;

                RecyclerView cartRecyclerView;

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
                cartRecyclerView.setLayoutManager(new LinearLayoutManager(StrTwoDpActivity.this));

                // The preview adapter gets the same list as the cart, so it shows exactly what
                // PlayGames will send.
                CrtPreAdapter crtPreAdapter= new CrtPreAdapter(StrTwoDpActivity.this, crtModelList);
                cartRecyclerView.setAdapter(crtPreAdapter);

                /*
                 *
                 * RecylerView Height Dymic Increse
                 *
                 * */

                ViewGroup.LayoutParams layoutParams = cartRecyclerView.getLayoutParams();
                // Up to ten entries the list wraps its content. Beyond that its height is fixed at
                // 500 pixels and it scrolls.
                if (crtModelList.size() <= 10) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    cartRecyclerView.setLayoutParams(layoutParams);
                } else {
                    layoutParams.height = 500;
                    cartRecyclerView.setLayoutParams(layoutParams);
                }

                /*set Data To UI*/

                market_name_tv.setText(market_names+" ("+show_time+" )");
                ply_date_tv.setText(play_dates);
                total_bds.setText(crtModelList.size() + "");

                // Totals the points afresh from the entries, and each point string must parse as
                // an int. Three entries of 10 show 30.
                int total_pl_amts = 0;

                for (int i = 0; i < crtModelList.size(); i++) {
                    int poins = Integer.parseInt(crtModelList.get(i).getPoint());
                    total_pl_amts += poins;
                }
                total_amt_tv.setText(total_pl_amts + "");
                // Before shows the stored balance. After shows wlt_amt, which addInCart has
                // already reduced by the carted points, so nothing is deducted here.
                wlt_before_deduction.setText(user.getPnt());
                wlt_after_deduction.setText(wlt_amt + "");

                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // PlayGames only enqueues the request, so the dialog closes at once and
                        // the loader covers the wait.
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


    /* Adds every panna matching the entered two digits to the cart while the wallet covers the points */
    public void addInCart(){
        // Both fields are read once before the scan, because each insert clears them through
        // UpdateCartData.
        String nums = digit.getText().toString();
        String pnts= point.getText().toString();
        List<String> finalNumberList= new ArrayList<>();
        for (int i = 0; i < numberList.size(); i++) {
            String dNumm=numberList.get(i);
           // The digits are kept as one-character strings, so concatenations such as n+n1 compare
           // directly with the entered pair.
           String n= String.valueOf(dNumm.charAt(0) - '0');
           String n1= String.valueOf(dNumm.charAt(1) - '0');
           String n2= String.valueOf(dNumm.charAt(2) - '0');

           String dLeft=String.valueOf(nums.charAt(0)-'0');
           String dRight=String.valueOf(nums.charAt(1)-'0');


            // A panna matches when the pair equals its first two digits, its last two digits, or
            // its outer digits with the middle digit in order. For "12": 123 matches on the first
            // two, 112 on the last two, and 132 on its outer digits through the second branch,
            // since 1<3.
            if (nums.equals(n+n1) || nums.equals(n1+n2) || dLeft.equals(n) && dRight.equals(n2) && Integer.parseInt(n1)<Integer.parseInt(n2)) {
                // Each match costs the points from wlt_amt. The first match the balance cannot
                // cover stops the whole scan, so later matches are not carted. With 25 left and 10
                // points, only the first two matches are taken.
                if(wlt_amt >= Float.parseFloat(pnts)){
                    wlt_amt -= Float.parseFloat(pnts);
                    finalNumberList.add(dNumm);
                }else {
                    break;
                }
            }else if(nums.equals(n+n1) || nums.equals(n1+n2) || dLeft.equals(n) && dRight.equals(n2) && Integer.parseInt(n)<Integer.parseInt(n1)){
                if(wlt_amt >= Float.parseFloat(pnts)){
                    wlt_amt -= Float.parseFloat(pnts);
                    finalNumberList.add(dNumm);
                }else {
                    break;
                }
            }
        }
        Log.d("TAG", "addInCart: "+finalNumberList.size());
        // Entries are written only after the scan ends, and each insert redraws the cart.
        for (int i = 0; i <finalNumberList.size() ; i++) {
            InsertDataTmpData(playDates, newgame_types, finalNumberList.get(i), pnts,uid,mrk_id,gameName,gameInfo);

        }
    }


    /* Builds the list of single, double and triple panna numbers */
    private void generateNumber() {
        int num = 0;
        // Added by hand because the loop starts at 100. 000 is the one panna whose first digit is
        // 0.
        numberList.add("000");
        for (int i = 100; i < 1000; i++) {
            num = i;
            String n = String.valueOf(num);
            int a = n.charAt(0) - '0';
            int b = n.charAt(1) - '0';
            int c = n.charAt(2) - '0';
            Log.d("TAG", "checkNum: " + a + "-" + b + "-" + c);
            // Single panna: three different digits in ascending order with 0 read as ten, such as
            // 128 or 230.
            if ((a < b) && (b < c) || ((a < b) && (c == 0))) {
                numberList.add(String.valueOf(i));
            }
            // Double panna: one digit repeated, again in ascending order with 0 last, such as 118,
            // 122, 100 or 110. These tests and the triple test never hold for the same number, so
            // nothing is added twice.
            if ((a == b) && (b < c) || ((a < b) && (b == c)) || (b == 0) && (c == 0) || ((a == b) && (c == 0))) {
                numberList.add(String.valueOf(i));
            }
            // Triple panna, such as 555. The list ends with 220 entries: 120 singles, 90 doubles
            // and 10 triples, counting 000.
            if ((a == b) && (b == c)) {
                numberList.add(String.valueOf(i));
            }


        }
        // Every entry has three characters, so string order equals numeric order.
        Collections.sort(numberList);
    }

    /**
     * Exact string match against the panna list, stopping at the first hit. Input must be three
     * characters: "123" is found, "23" is not.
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

    private void cleareListAndAmount() {
        // Empties the cart in place, which both adapters see because they hold the same list.
        // wlt_amt is left untouched.
        crtModelList.clear();
        total_pl_amt=0F;
    }

    /*Set Current Date*/
    private void setCurrentDate() {
        // dd/MM/yyyy is for the screen and the preview; yyyy-MM-dd goes into each cart entry.
        DateFormat df = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");

        Date date = new Date();

        play_date.setText(df.format(date));

        play_dates = df.format(date);
        playDates = df1.format(date);
    }

    /*Play Game Api Call*/
    private void PlayGames() {
        dialogBox.ShowLoader(false,false);
        // Sends the whole cart in one request. The loader stays up until a response or a failure
        // arrives.
        Call<ResultResponseModel> resultResponseModelCall =NetworkClient.getmInstance().getApi().playFinalGamePlay(crtModelList);
        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {
                if(response.body() != null){
                    // On success the cart is emptied and redrawn, which hides the submit area and
                    // brings the staked amount back to zero. The profile is refetched so the
                    // balance matches the server.
                    if(response.body().getCode().equals("success")){
                        crtModelList.clear();
                        getUserInfo();
                        UpdateCartData();
                        cleareListAndAmount();
                        dialogBox.CloseLoader();
                        dialogBox.ShowDialogBox(response.body().getMessage(),"success");
                    }else{
                        dialogBox.CloseLoader();
                        dialogBox.ShowDialogBox(response.body().getMessage(),"error");
                    }
                }else{
                    // A response without a body only closes the loader and shows no message.
                    dialogBox.CloseLoader();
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

    /*Show Dialog Play Date Selection */
    private void showSpinnerPayDate(String mrk_id, String sun, String mon, String tue, String wed,
                                    String thu, String fri, String sat) {

        // Parallel lists of date strings and their weekday names, kept index for index.
        final List<String> playDateList = new ArrayList<>();
        final List<String> playDayList = new ArrayList<>();

        SimpleDateFormat sdf_ = new SimpleDateFormat("EEEE");
        Date date = new Date();
        sdf_.format(date);

        String now = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        String nowDay = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());

        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

        // Today is always offered first, whatever its weekday status.
        playDateList.add(now);
        playDayList.add(nowDay);

        // Looks ahead up to 29 days and keeps the days whose weekday argument equals "Open".
        // Setting i to 30 ends the loop once four dates are held.
        for (int i = 1; i < 30; i++) {
            if (playDateList.size() == 4) {
                i = 30;
            } else {

                Date nextDates = new Date();
                String nextDate = getCalculatedDate("dd-MM-yyyy", i);
                try {
                    // Parsing the formatted string back gives a Date to take the weekday name
                    // from. If parsing failed, nextDates would keep today's date.
                    nextDates = formatter.parse(nextDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                String dayNames = sdf_.format(nextDates);

                // The weekday name is compared with the full English names.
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
        final Dialog dialog = new Dialog(this, R.style.AlertDialogTheme);
        dialog.setContentView(R.layout.select_date_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        LinearLayout d_first_row, d_second_row, d_third_row, d_fourth_row;
        TextView d_first, d_second, d_third, d_fourth;
        TextView d_first_day, d_second_day, d_third_day, d_fourth_day;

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


        // The dialog has exactly four rows, filled from entries 0 to 3.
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
            public void onClick(View view) {
                // Picking today keeps the intent's game type; any later day sets it to "both". The
                // label then shows the dd-MM-yyyy string.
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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

    public static String getCalculatedDate(String dateFormat, int days) {
        // Adds the given number of days to now and formats the result. Calendar.add carries across
        // month and year ends, so 1 gives tomorrow and 0 gives today.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));


    }

    private void checkMarketStatus(String closeDateTime) {

        // closeDateTime must use the same dd-MM-yyyy HH:mm:ss pattern, or every check keeps
        // comparing stale values.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        Thread.sleep(1000);
                        // The parsing runs inside the posted Runnable on the UI thread, so the
                        // shared formatter is never used from two threads at once.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The current time is formatted and parsed back with the same
                                // pattern, which drops milliseconds, so both sides compare to the
                                // whole second.
                                String now = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
                                try {
                                    curDate = formatter.parse(now);
                                    closeDateTimes = formatter.parse(closeDateTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // The check is strictly after: at the exact close second the
                                // market still counts as open, and one second later the dialog
                                // appears.
                                if (curDate.getTime() > closeDateTimes.getTime()) {
                                    showCloseMarketDiloagbox();
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    // Interrupted on purpose; the loop simply ends.
                } catch (Exception e) {
                    // Toasts must be shown from the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(StrTwoDpActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };
        thread.start();

    }

    private void showCloseMarketDiloagbox() {
        // Interrupting first stops further checks. The sleeping thread wakes with
        // InterruptedException and its loop ends.
        thread.interrupt();
        AlertDialog.Builder warning = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.wrn_mrk_close, null);
        MaterialButton ok_btn = view.findViewById(R.id.ok_btn);
        warning.setView(view);
        final AlertDialog alertDialog = warning.create();
        // The dialog cannot be dismissed by touch or back; the only way out is OK, which leaves
        // the screen.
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
        // The balance must exceed the points strictly: with 50 left, 50 points returns false and
        // changes nothing. On success the points move from wlt_amt to stakedAmount. Points must be
        // whole numbers, because Integer.parseInt throws on "10.5".
        if (wlt_amt > Integer.parseInt(points)) {
            wlt_amt = wlt_amt - Float.parseFloat(points);
            stakedAmount = stakedAmount + Integer.parseInt(points);
            return true;
        }
        return false;
    }

    /**
     * Leaves stakedAmount equal to total_pls_amt: 30 and 20 give a difference of 10, so 30 becomes
     * 20.
     */
    private void UpdateStakedAmount(float total_pls_amt) {

        if (stakedAmount != total_pls_amt) {
            float diffrance_amt = stakedAmount - total_pls_amt;
            stakedAmount = stakedAmount - diffrance_amt;
        }
    }

    /*Insert Data In Cart Table*/
    private void InsertDataTmpData(String dateTime, String gameType, String single_digits, String points,
                                   int uid, String mrk_id, String gamename, String gameinfo) {

        // Classifies the panna with the same digit rules as generateNumber. The double test runs
        // first (a double never has equal first and last digits, so 000 stays a triple), and
        // anything matching neither double nor single is filed as triple.
        int a = single_digits.charAt(0) - '0';
        int b = single_digits.charAt(1) - '0';
        int c = single_digits.charAt(2) - '0';

        String gm_name = "";
        if ((a != c) && ((a == b) && (b < c) || ((a < b) && (b == c)) || (b == 0) && (c == 0) || ((a == b) && (c == 0)))) {
            // This writes the shared gm_id field, so after a batch it holds the kind of the last
            // panna carted: 4 double, 3 single, 5 triple.
            gm_id = 4 + "";
            gm_name = "DoublePanna";
        } else if ((a < b) && (b < c) || ((a < b) && (c == 0))) {
            gm_id = 3 + "";
            gm_name = "SinglePanna";
        } else {
            gm_id = 5 + "";
            gm_name = "TriplePanna";
        }

        // Each entry is tagged StarLine and automatic and carries the date passed in and the app
        // id. The cart is redrawn after every single add.
        crtModelList.add(new CrtModel(String.valueOf(uid),mrk_id,st_id, gm_id, "StarLine", "" + gm_name, "" + gm_name, "" + gameinfo, "automatic", "" + single_digits, "" + points, "", "", "", "", "" + dateTime, "" + Variables.app_id));
        UpdateCartData();
    }

    private void UpdateCartData() {
        // Builds a new adapter on the current list, with this screen as its delete listener, then
        // recomputes the total from zero.
        crtAdapter = new CrtAdapter(this, crtModelList,String.valueOf(uid),gameName,this);
        recyclerView.setAdapter(crtAdapter);
        total_pl_amt = 0;

        for (int i = 0; i < crtModelList.size(); i++) {
            int poins = Integer.parseInt(crtModelList.get(i).getPoint());
            total_pl_amt = total_pl_amt + poins;
        }

        // An empty cart hides the submit area. The count and total are updated in both cases.
        if (total_pl_amt != 0) {
            submit_area.setVisibility(View.VISIBLE);
            total_bd.setText("" + crtModelList.size());
            total_amt.setText("" + total_pl_amt);

        } else {
            submit_area.setVisibility(View.GONE);
            total_bd.setText("" + crtModelList.size());
            total_amt.setText("" + total_pl_amt);
        }
        // Brings stakedAmount into line with the new total, then clears both inputs and returns
        // focus to the digit field for the next pair.
        UpdateStakedAmount(total_pl_amt);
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
        title=findViewById(R.id.title);
        amt = findViewById(R.id.amt);
        // Must exist before setUserProfile, which reads the user from it.
        sharedPrefrense = new SharedPrefrense(this);
        setUserProfile();
    }


    private void setUserProfile() {

        user = sharedPrefrense.getUser();
        // Resets wlt_amt to the stored balance less the pannas still in the cart.
        float amts = Float.parseFloat(user.getPnt());
        wlt_amt = amts - total_pl_amt;
        // The label shows the full stored balance, not wlt_amt: with 500 stored and 30 in the cart
        // it reads 500.0 while wlt_amt is 470.
        amt.setText("" + amts);

    }


    /*Refresh User Information From Server*/
    public void getUserInfo() {
        User user1 = sharedPrefrense.getUser();
        // The user is looked up by getUserid rather than the ur_id used for uid, together with the
        // app id.
        Call<User> userCall = NetworkClient.getmInstance().getApi().getAllUser(user1.getUserid(), Variables.app_id);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                User userss = response.body();
                // An empty body leaves the stored user and balance as they were, and a network
                // failure is likewise ignored.
                if (userss == null) {
                    return;
                }
                // Saving first matters, because setUserProfile reads the user back from storage.
                sharedPrefrense.SaveUser(userss);
                setUserProfile();
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {
            }
        });
    }

    @Override
    public void DeleteCart(int position) {
        // The points are read and refunded before the entry is removed, since the position would
        // no longer point at it afterwards.
        wlt_amt += Float.parseFloat(crtModelList.get(position).getPoint());
        crtModelList.remove(position);
        UpdateCartData();
    }



    @Override
    protected void onStart() {
        super.onStart();
        // Registered only while the screen is started; onStop removes it again.
        LocalBroadcastManager.getInstance(StrTwoDpActivity.this).registerReceiver(mReceiver, new IntentFilter("myCallBack"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    @Override
    protected void onResume() {
        // Refreshes the balance each time the screen comes back to the front.
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        // Unregistering first drops the registration made in onStart, so the receiver is held once
        // and a broadcast triggers one refresh.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("myCallBack"));
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the watcher so it no longer posts checks for a screen that is gone.
        thread.interrupt();
    }

    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getStringExtra("message");
            // Only broadcasts whose forWhere extra is "balance" trigger a refresh, and that extra
            // must be present.
            if(intent.getStringExtra("forWhere").equals("balance")){
                getUserInfo();
            }
        }
    };


}
