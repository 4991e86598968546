/*
 * Lets the user build a list of three-digit number bids with point stakes and send the whole list
 * to the server in one call. onCreate binds the views, builds the set of accepted numbers, reads
 * the market and game data from the launching Intent, loads the balance and starts a loop that
 * checks the market time once per second. Adding a bid first reserves its points from the
 * in-memory balance wlt_amt through checkBalance, then appends a CrtModel and rebuilds the list
 * views through UpdateCartData, and deleting a bid returns its points. The submit dialog previews
 * the list and calls PlayGames, and on success the list is emptied and the balance is fetched
 * again. The balance is also fetched again on every onResume and whenever a local "myCallBack"
 * broadcast marked "balance" arrives.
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
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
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

//Single Panna
public class SpActivity extends BaseActivity implements CrtListner{

    /**
     * Closes the screen without submitting anything.
     */
    ImageView btn_back;

    /**
     * Visible only while the bids in crtModelList add up to a nonzero total, and UpdateCartData
     * switches it.
     */
    LinearLayout submit_area;

    //Variable for bid information
    TextView play_date, game_type, total_bd, total_amt,title,amt;
    /**
     * Takes the three-digit number, and its dropdown suggestions come from numberList through the
     * adapter set in generateNumber.
     */
    AutoCompleteTextView digit;
    /**
     * Must hold an integer, because checkBalance, the minimum check and UpdateCartData all pass
     * its text to Integer.parseInt.
     */
    EditText point;

    MaterialButton add_btn,submit_btn;

    //Card View Object
    CardView select_gms_type;


    RecyclerView recyclerView;


    //CalenderView Implement Variable
    String Mon,Tue,Wed,Thu,Fri,Sat,Sun;

    /**
     * Mostly Intent extras. play_dates (dd/MM/yyyy) is only displayed, while playDates
     * (yyyy-MM-dd) is stored with every bid. newgame_types holds the Open or Close choice that
     * becomes each bid's betOn value.
     */
    String closeDateTime,openDateTime,gameInfo,gameName,game_types,newgame_types,gm_id,mrk_id,market_names,play_dates,playDates;

    SharedPrefrense sharedPrefrense;
    User user;
    int uid;
    /**
     * The balance still free for new bids, which is the stored balance minus the points already in
     * the list. For example, a balance of 1000 with bids of 100 and 50 gives 850.
     */
    float wlt_amt = 0;

    //Market Running time Validation
    Thread thread;
    /**
     * These three are overwritten on each tick of checkMarketStatus. If parsing fails they keep
     * their previous values, which start at the time the activity was created.
     */
    Date curDate = new Date();
    Date openDateTimes = new Date();
    Date closeDateTimes= new Date();


    /**
     * Replaced by a new instance each time UpdateCartData runs.
     */
    CrtAdapter crtAdapter;
    List<CrtModel>crtModelList;
    /**
     * Points reserved by checkBalance. UpdateCartData sets it back to the list total after each
     * change.
     */
    float stakedAmount = 0;
    /**
     * The point total of crtModelList, recomputed by UpdateCartData. setUserProfile subtracts it
     * from a freshly loaded balance.
     */
    float total_pl_amt = 0;

    /**
     * The accepted numbers, filled once by generateNumber and then read by checkNumberExist.
     */
    List<String> numberList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp);

        // The main list of pending bids, which UpdateCartData fills with a new CrtAdapter after
        // each change.
        recyclerView = findViewById(R.id.cart_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(SpActivity.this));

        numberList = new ArrayList<>();

        // Must run before generateNumber and every setText below, because it binds the views they
        // use. It also loads the cached balance before any bids exist.
        Inits();
        // Created after Inits, so setUserProfile in Inits runs while total_pl_amt is still 0.
        crtModelList = new ArrayList<>();
        generateNumber();

        // Per-weekday status strings. showSpinnerPayDate compares values like these with "Open".
        Sun = getIntent().getStringExtra("Sun");
        Mon = getIntent().getStringExtra("Mon");
        Tue = getIntent().getStringExtra("Tue");
        Wed = getIntent().getStringExtra("Wed");
        Thu = getIntent().getStringExtra("Thu");
        Fri = getIntent().getStringExtra("Fri");
        Sat = getIntent().getStringExtra("Sat");

        // Dates every bid with today, since nothing in the shown flow changes playDates
        // afterwards.
        setCurrentDate();



        user = SharedPrefrense.getmInstance(SpActivity.this).getUser();
        // The cached user id must parse as an int, or onCreate throws NumberFormatException.
        uid = Integer.parseInt(user.getUr_id());

        //--------------Get All Data From Intent Classes----------------------
        mrk_id = getIntent().getStringExtra("mrk_id");
        gm_id = getIntent().getStringExtra("gm_id");
        openDateTime = getIntent().getStringExtra("openDateTime");
        closeDateTime = getIntent().getStringExtra("closeDateTime");
        game_types = getIntent().getStringExtra("game_types");
        gameName = getIntent().getStringExtra("gameName");
        gameInfo = getIntent().getStringExtra("gameInfo");

        // A market with game_types "both" starts on the Open choice, and any other value fixes it
        // to Close. A null extra would throw here.
        if (game_types.equals("both")){
            newgame_types = "Open";
            game_type.setText("OPEN");
        }else{
            newgame_types = "Close";
            game_type.setText("CLOSE");
        }

        market_names = getIntent().getStringExtra("market_name");
        title.setText(market_names);
        title.setSelected(true);


        // The list is still empty here, so the call only resets total_pl_amt.
        cleareListAndAmount();
        // The balance request runs asynchronously, and its result reaches the views later through
        // setUserProfile.
        getUserInfo();
        // Starts the watcher thread that closes the screen once the relevant market time has
        // passed.
        checkMarketStatus(openDateTime,closeDateTime,game_types);


        //Game Select Open or Close
        select_gms_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "both" markets get the picker. For other markets a tap does nothing and the
                // choice stays Close.
                if (game_types.equals("both")){
                    Dialog dialog = new Dialog(SpActivity.this,R.style.AlertDialogTheme);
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

        //playing date
        play_date.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        digit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Checks as soon as exactly three characters are present. A listed number moves
                // focus to the points field, and anything else gets an error. Inputs of other
                // lengths are left alone here.
                if (digit.getText().toString().length()==3){
                    boolean checkNum = checkNumberExist(digit.getText().toString());
                    if (checkNum){
                        point.requestFocus();
                    }else{
                        digit.setError("Invalid Pana !");
                        digit.requestFocus();
                    }
                }
            }
        });


        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String single_digits = digit.getText().toString();
                String points = point.getText().toString();

                // Rejects any entry that is not exactly three characters long or not in
                // numberList. An empty field has length 0, so it lands here too.
                if (single_digits.length()!=3 || !checkNumberExist(single_digits)){
                    digit.setError("Invalid Pana !");
                    digit.requestFocus();
                    digit.setFocusable(true);
                }else if (single_digits.equals("")){
                    digit.setError("Digits Required ! !");
                    digit.requestFocus();
                    digit.setFocusable(true);
                }else if (points.equals("")){
                    point.setError("Point Required !");
                    point.requestFocus();
                    point.setFocusable(true);
                }else{
                    // checkBalance deducts the points from wlt_amt before the network and minimum
                    // checks. That is why the branches that do not add the bid put the points
                    // back. For example, with 500 available, a stake of 5 leaves 495 and then
                    // returns to 500.
                    boolean checkBalance = checkBalance(points);
                    if (checkBalance) {
                        if(isInternetConnction()) {
                            // Stakes below 10 points are refused after the balance check.
                            if (Integer.parseInt(points) >=10){
                                // Only this branch keeps the reservation. UpdateCartData then sets
                                // stakedAmount to the new list total.
                                InsertDataTmpData(playDates, newgame_types,single_digits,points,uid,mrk_id,gameName,gameInfo);
                            }else{
                                wlt_amt = wlt_amt + Float.parseFloat(points);
                                stakedAmount = stakedAmount - Integer.parseInt(points);
                                point.setError("Minimum 10 Rs Play !");
                                point.requestFocus();
                                point.setFocusable(true);
                            }
                        }else{
                            wlt_amt = wlt_amt + Float.parseFloat(points);
                            stakedAmount = stakedAmount - Integer.parseInt(points);
                            showNoNetworkConnection();
                        }
                    }else{
                        dialogBox.ShowDialogBox("Insufficient point Check...","error");
                    }
                }
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //Seting All Data to Dialog Box 
                Dialog dialog = new Dialog(SpActivity.this,R.style.AlertDialogTheme);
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

                RelativeLayout btnSubmit =dialog.findViewById(R.id.btn_submit);
                RelativeLayout btnClose = dialog.findViewById(R.id.btn_cancel);

                //Seting All data to Recyclearview Layout
                RecyclerView cartRecyclerView = dialog.findViewById(R.id.preview_cart_recycler_view);
                cartRecyclerView.setLayoutManager(new LinearLayoutManager(SpActivity.this));

                CrtPreAdapter crtPreAdapter = new CrtPreAdapter(SpActivity.this,crtModelList);
                cartRecyclerView.setAdapter(crtPreAdapter);
                final ViewGroup.LayoutParams layoutParams = cartRecyclerView.getLayoutParams();

                // Lists of up to 10 entries wrap their content. Longer lists get a fixed height of
                // 500 pixels so the dialog stays bounded and the list scrolls.
                if (crtModelList.size()<=10){
                    layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    cartRecyclerView.setLayoutParams(layoutParams);
                }else{
                    int hits = 500;
                    layoutParams.height = hits;
                    cartRecyclerView.setLayoutParams(layoutParams);
                }

                //set data to Text View

                market_name_tv.setText(market_names);
                ply_date_tv.setText(play_dates);
                total_bds.setText(""+crtModelList.size() );

                // Sums the points again from the entries, which gives the same total as
                // UpdateCartData. Each stored point must parse as an int.
                int total_pl_amts = 0;
                for(int i =0; i< crtModelList.size();i++) {
                    total_pl_amts = total_pl_amts + Integer.parseInt(crtModelList.get(i).getPoint());
                }

                total_amt_tv.setText(""+total_pl_amts);
                // "Before" shows the cached balance string, and "after" shows wlt_amt with the
                // listed stakes already removed. For example, 1000 with bids of 100 and 50 shows
                // 850.
                wlt_before_deduction.setText(user.getPnt());
                wlt_after_deduction.setText(""+wlt_amt);


                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The request is asynchronous, so the preview closes right away while
                        // PlayGames shows its own loader.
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
     * Scans 100 through 999. A number is kept when its digits strictly increase (84 numbers, such
     * as 123), or when the first digit is below the second and the last is 0 (36 numbers, such as
     * 190). That makes 120 entries. Numbers like 112, 321 and 100 are rejected.
     */
    private void generateNumber() {
        for (int i = 100; i < 1000; i++) {
            String number = String.valueOf(i);
            // Subtracting 48, the code of the character '0', turns each digit character into its
            // value.
            int dighit1 = number.charAt(0) - 48;
            int dighit2 = number.charAt(1) - 48;
            int dighit3 = number.charAt(2) - 48;

            Log.d("TAG", "checkNum: "+dighit1+"-"+dighit2+"-"+dighit3);
            if ((dighit1 < dighit2 && dighit2 < dighit3) || (dighit1 < dighit2 && dighit3 == 0)) numberList.add(String.valueOf(i));
        }
        // Serves as the dropdown source for the digit field, so the suggestions match the numbers
        // add_btn accepts.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(this, R.layout.support_simple_spinner_dropdown_item,numberList);
        digit.setAdapter(arrayAdapter);
    }

    /**
     * A linear scan for an exact string match. Leading spaces or a different length never match.
     */
    public boolean checkNumberExist(String num){
        boolean exist = false;
        for(int i =0; i< numberList.size();i++) {
            String nn = numberList.get(i);
            if (nn.equals(num)){
                exist = true;
                break;
            }
        }
        return exist;
    }

    /**
     * Leaves wlt_amt and stakedAmount untouched, so those amounts have to be handled by the
     * caller.
     */
    private void cleareListAndAmount() {
        crtModelList.clear();
        total_pl_amt= 0;
    }

    private void setCurrentDate(){
        // The same moment in two formats: dd/MM/yyyy for display and yyyy-MM-dd to be stored with
        // each bid.
        @SuppressLint("SimpleDateFormat") DateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
        @SuppressLint("SimpleDateFormat") DateFormat DP = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        play_date.setText(sdf.format(date));
        play_dates = sdf.format(date);
        playDates = DP.format(date);
    }

    /**
     * Sends every entry of crtModelList in one request. A response with an empty body closes the
     * loader and shows nothing. A non-"success" code shows the server message as an error and
     * keeps the list as it is.
     */
    private void PlayGames(){

        dialogBox.ShowLoader(false,false);
        Call<ResultResponseModel>resultResponseModelCall = NetworkClient.getmInstance().getApi().playFinalGamePlay(crtModelList);
        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {

                dialogBox.CloseLoader();
                if (response.body()!=null) {
                    if (response.body().getCode().equals("success")) {

                        // The list is emptied before UpdateCartData, so the views show 0 and the
                        // submit area is hidden. Resetting total_pl_amt means the later
                        // setUserProfile call from getUserInfo subtracts no stake from the new
                        // balance.
                        crtModelList.clear();
                        getUserInfo();
                        UpdateCartData();
                        cleareListAndAmount();
                        dialogBox.ShowDialogBox(response.body().getMessage(), "success");
                    } else {
                        dialogBox.ShowDialogBox(response.body().getMessage(), "error");
                    }
                }
            }

            @Override
            public void onFailure(Call<ResultResponseModel> call, Throwable t) {
                dialogBox.CloseLoader();
                Log.d("Error:", ""+t.getMessage());
                dialogBox.ShowDialogBox("Sorry ! Error On Game Play !","error");
            }
        });
    }


    /**
     * Builds up to four dates: today, plus the next days within offsets 1 to 29 whose weekday
     * parameter equals "Open". The dialog below reads four entries, so fewer than three open days
     * in that window throws IndexOutOfBoundsException. Weekday names come from the default locale
     * and are compared with English names.
     */
    private void showSpinnerPayDate(String mrk_id,String sun,String mon,String tue,String wed,String thu,String fri,String sat){
        List<String> playDateList;
        playDateList = new ArrayList<>();
        List<String> playDayList;
        playDayList = new ArrayList<>();

        final SimpleDateFormat sdf_ = new SimpleDateFormat("EEEE");
        Date d = new Date();
        String dayOfTheWeek = sdf_.format(d);
        String now = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        String nowDay = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        playDateList.add(now);
        playDayList.add(nowDay);

        // Stops the scan as soon as four dates are collected.
        for ( int i = 1; i < 30; i++) {
            if (playDateList.size()==4) {
                break;
            }else {
                Date date = new Date();
                // The offset date is formatted and then parsed back so its weekday name can be
                // read. If parsing fails, date stays at the current time.
                String dates = getCalculatedDate("dd-MM-yyyy", i);
                try {
                    date = formatter.parse(dates);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String dayNames = sdf_.format(date);
                if (dayNames.equals("Sunday")){
                    if (sun.equals("Open")){
                        playDateList.add(dates);
                        playDayList.add(dayNames);
                    }
                }else if (dayNames.equals("Monday")){
                    if (mon.equals("Open")){
                        playDateList.add(dates);
                        playDayList.add(dayNames);
                    }
                }else if (dayNames.equals("Tuesday")){
                    if (tue.equals("Open")){
                        playDateList.add(dates);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Wednesday")){
                    if (wed.equals("Open")){
                        playDateList.add(dates);
                        playDayList.add(dayNames);
                    }
                }else if (dayNames.equals("Thursday")){
                    if (thu.equals("Open")){
                        playDateList.add(dates);
                        playDayList.add(dayNames);
                    }
                }else if (dayNames.equals("Friday")){
                    if (fri.equals("Open")){
                        playDateList.add(dates);
                        playDayList.add(dayNames);
                    }
                } else if (dayNames.equals("Saturday")){
                    if (sat.equals("Open")){
                        playDateList.add(dates);
                        playDayList.add(dayNames);
                    }
                }
            }

        }

        final Dialog dialog = new Dialog(SpActivity.this,R.style.AlertDialogTheme);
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
            public void onClick(View view) {
                // Choosing today restores the market's game_types, and any later date sets "both".
                // The same rule applies to each row below.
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
            public void onClick(View view) {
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
     * Adds days to the current time through DAY_OF_YEAR, which also rolls over months and years.
     * For example, 1 day after 31-12 formats as 01-01 of the next year.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }


    /**
     * Both times must be in dd-MM-yyyy HH:mm:ss format. For "both" markets the open time is
     * checked, and for all others the close time. For example, with an open time of 10:00:00 the
     * dialog appears on the first tick after that second.
     */
    @SuppressLint("SimpleDateFormat")
    private void checkMarketStatus(String openDateTime, String closeDateTime, String game_types) {
        final SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        thread = new Thread() {
            @SuppressLint("SimpleDateFormat")
            @Override
            public void run() {
                try {
                    // Interrupting the thread while it sleeps throws InterruptedException, which
                    // ends the loop. This is how showCloseMarketDiloagbox and onDestroy stop it.
                    while (!thread.isInterrupted()) {
                        Thread.sleep(1000);
                        // The comparison runs on the UI thread because it may show a dialog and
                        // writes fields that the UI reads.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The current time is formatted and parsed again, so it is
                                // compared at whole-second precision, the same as the market
                                // times.
                                String now = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
                                try {
                                    curDate = formatter.parse(now);
                                    openDateTimes = formatter.parse(openDateTime);
                                    closeDateTimes = formatter.parse(closeDateTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }

                                if (game_types.equals("both")){
                                    if(curDate.getTime()>openDateTimes.getTime()){
                                        showCloseMarketDiloagbox();
                                    }
                                }else{
                                    if(curDate.getTime()>closeDateTimes.getTime()){
                                        showCloseMarketDiloagbox();
                                    }
                                }



                            }
                        });
                    }
                } catch (InterruptedException e) {
                    // The thread was stopped on purpose, so there is nothing to report.
                } catch (Exception e) {
                    // Toasts must be shown from the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SpActivity.this, ""+e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };
        thread.start();
    }

    /**
     * Interrupting first stops further ticks from opening more warning dialogs.
     */
    private void showCloseMarketDiloagbox() {

        thread.interrupt();

        final AlertDialog.Builder warning = new AlertDialog.Builder(SpActivity.this);
        final View view = getLayoutInflater().inflate(R.layout.wrn_mrk_close,null);
        MaterialButton ok_btn = view.findViewById(R.id.ok_btn);
        warning.setView(view);
        final AlertDialog alertDialog = warning.create();
        // Neither touching outside nor Back dismisses the dialog. The only way out is the OK
        // button, which leaves the screen.
        alertDialog.setCanceledOnTouchOutside(false);
        // The OK button's handler both calls onBackPressed and finishes the activity.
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
     * Passes only when the balance is strictly greater than the stake. With a balance of 100, a
     * stake of 100 fails and 99 passes, leaving 1. On success the stake is moved from wlt_amt into
     * stakedAmount.
     */
    private boolean checkBalance(String points) {
        // Points must be an integer string. The comparison uses the int value, and the deduction
        // uses the same amount parsed as a float.
        if(wlt_amt>Integer.parseInt(points)){
            wlt_amt = wlt_amt -  Float.parseFloat(points);
            stakedAmount = stakedAmount+Integer.parseInt(points);
            return true;
        }
        return false;
    }




    /**
     * When the two differ, this sets stakedAmount to total_pls_amt. For example, 150 and 100 give a
     * difference of 50, and 150 - 50 = 100.
     */
    private void UpdateStakedAmount(float total_pls_amt){
        if (stakedAmount!=total_pls_amt){
            float diffrance_amt = stakedAmount - total_pls_amt;
            stakedAmount = stakedAmount - diffrance_amt;

        }
    }

    //--------------Insert Data To  Tmp Area----------------
    private void InsertDataTmpData(String nowday,String betOn, String Number,
                                   String Point, int uid, String mrk_id,String gameName,String gameInfo){


        // Values go into the CrtModel constructor by position. Besides the passed arguments, it
        // fixes the literals shown and Variables.app_id.
        crtModelList.add(new CrtModel(String.valueOf(uid),mrk_id,"",gm_id,"MainGame",""+betOn,""+gameName,""+gameInfo,"automatic",""+Number,
                ""+Point,"","","","",""+nowday,""+ Variables.app_id));

        UpdateCartData();

    }

    /**
     * Rebuilds the adapter from crtModelList and passes this activity as the CrtListner, so
     * deletes come back to DeleteCart. It then recomputes the total, shows or hides the submit
     * area, updates stakedAmount and clears the input fields.
     */
    private void UpdateCartData(){


        crtAdapter = new CrtAdapter(this,crtModelList,String.valueOf(uid),gameName,this);
        recyclerView.setAdapter(crtAdapter);


        total_pl_amt = 0;
        for (int i =0; i<crtModelList.size();i++){
            total_pl_amt = total_pl_amt + Integer.parseInt(crtModelList.get(i).getPoint());
        }

        // Both branches update the count and total labels. Only the visibility of the submit area
        // differs.
        if (total_pl_amt!=0){
            submit_area.setVisibility(View.VISIBLE);
            total_bd.setText(""+crtModelList.size());
            total_amt.setText(""+total_pl_amt);
        }else{
            submit_area.setVisibility(View.GONE);
            total_bd.setText(""+crtModelList.size());
            total_amt.setText(""+total_pl_amt);

        }

        // Sets stakedAmount to the recomputed list total. For example, 150 reserved with a list
        // total of 100 becomes 100.
        UpdateStakedAmount(total_pl_amt);

        // Clearing digit fires its TextWatcher with length 0, which performs no check.
        digit.setText("");
        point.setText("");
        digit.setFocusable(true);
        digit.requestFocus();
    }


    /**
     * sharedPrefrense must exist before setUserProfile runs, because setUserProfile reads the
     * cached user from it.
     */
    private void Inits(){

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
        sharedPrefrense = new SharedPrefrense(SpActivity.this);
        setUserProfile();
    }

    /**
     * Replaces the user field with the cached one, so submit's "before" label also reflects the
     * latest saved balance.
     */
    private void setUserProfile(){
        user = sharedPrefrense.getUser();
        // Overwrites wlt_amt with the stored balance, then takes off the stakes of bids not yet
        // submitted, so it stays correct whenever this runs, for example after getUserInfo returns.
        // The stored point value must parse as a float.
        wlt_amt = Float.parseFloat(user.getPnt());
        amt.setText(""+wlt_amt);
        wlt_amt = wlt_amt - total_pl_amt;
    }

    /**
     * The response body is saved as returned and the balance is reloaded from it. On failure or an
     * empty body the cached user stays unchanged.
     */
    public void getUserInfo(){
        // The request uses the cached user's id. The onResume and broadcast triggers can start
        // overlapping requests, and each one saves its result and updates the profile when it
        // returns.
        User user = sharedPrefrense.getUser();
        final Call<User> userCall = NetworkClient.getmInstance().getApi().getAllUser(user.getUserid(), Variables.app_id);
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

    /**
     * Returns the deleted entry's points to wlt_amt before removing it. position must be a valid
     * index in crtModelList.
     */
    @Override
    public void DeleteCart(int position) {
        wlt_amt = wlt_amt + Float.parseFloat(crtModelList.get(position).getPoint());
        crtModelList.remove(position);
        UpdateCartData();

    }


    /**
     * Reacts only to a "forWhere" extra equal to "balance". If that extra is missing, the equals
     * call throws.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            String where = intent.getStringExtra("forWhere");
            if (where.equals("balance")){
               getUserInfo();
            }
        }
    };

    @Override
    protected void onStart() {
        super.onStart();
        // Registered while the activity is started and removed in onStop.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
                new IntentFilter("myCallBack"));
    }
    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    @Override
    protected void onResume() {
        // Fetches the balance each time the screen returns to the foreground.
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        // Unregistering first keeps a single registration alongside the one made in onStart.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver
                (mReceiver, new IntentFilter("myCallBack"));
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops the once-per-second loop so it does not keep posting work to a destroyed activity.
        if (thread != null) {
            thread.interrupt();
        }
        super.onDestroy();
    }
}
