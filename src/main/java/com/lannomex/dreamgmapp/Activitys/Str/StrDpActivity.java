/*
 * Lets a user build a cart of three-digit StarLine bets for one market and time slot, preview it,
 * and send it to the server in one request. Typed digits are checked against a list that
 * generateNumber builds at start-up. Each accepted bet is first taken off the local wallet figure
 * wlt_amt. That figure is rebuilt from the server balance, less the cart total, whenever
 * getUserInfo gets an answer. Adding, deleting and submitting all end in UpdateCartData, which
 * redraws the list, recomputes totals and sets stakedAmount to the cart total. A background thread
 * checks the close time every second and blocks the screen once it has passed, and a local
 * broadcast can ask for a fresh balance.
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
import android.widget.ArrayAdapter;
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

public class StrDpActivity extends BaseActivity implements CrtListner {
    ImageView btn_back;
    TextView title;
    /**
     * play_date shows the dd/MM/yyyy play date, and amt shows the stored balance before cart
     * deductions.
     */
    TextView play_date,play_time,game_type,total_bd,total_amt,amt;
    AutoCompleteTextView digit;
    EditText point;
    MaterialButton add_btn,submit_btn;
    LinearLayout submit_area;
    SharedPrefrense sharedPrefrense;
    User user;
    /**
     * Spendable balance after the cart's stakes are taken off. Bets are checked against it and it
     * is shown as the after-deduction figure in the preview.
     */
    float wlt_amt=0;
    RecyclerView recyclerView;
    CrtAdapter crtAdapter;
    List<CrtModel> crtModelList;
    /**
     * Filled once by generateNumber; both the autocomplete list and checkNumberExist read it.
     */
    List<String>numberList;
    int uid;
    /**
     * play_dates (dd/MM/yyyy) is only displayed, while playDates (yyyy-MM-dd) is stored in every
     * cart entry.
     */
    String play_dates,playDates;
    /**
     * newgame_types starts as game_types and is the game type written into each new cart entry;
     * the date dialog can switch it to "both".
     */
    String mrk_id,st_id,game_types,gameName,show_time,newgame_types,closeDateTime,market_names,gm_id,gameInfo;
    /**
     * The poller overwrites these every tick. Their construction-time values stay in use only if
     * parsing fails.
     */
    Date curDate = new Date();
    Date openDateTimes = new Date();
    Date closeDateTimes = new Date();
    /**
     * The close-time poller. The close dialog and onDestroy interrupt it.
     */
    Thread thread;
    /**
     * checkBalance raises it, a refused bet lowers it again, and UpdateStakedAmount resets it to
     * the cart total on every redraw.
     */
    float stakedAmount=0;
    /**
     * Sum of the cart's points as of the last UpdateCartData. setUserProfile subtracts it from the
     * stored balance.
     */
    float total_pl_amt=0;
    /**
     * Setup order matters: views first, then the pana list, the date, the intent extras, the first
     * balance request and the close-time poller, and only then the input listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_str_dp);
        recyclerView = findViewById(R.id.cart_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // generateNumber adds to this list, so it must exist before that call.
        numberList=new ArrayList<>();
        // Must run before generateNumber, which attaches its adapter to digit. It also sets
        // wlt_amt from the stored balance while total_pl_amt is still 0.
        Inits();
        // Created after Inits. That is fine because setUserProfile there reads only total_pl_amt,
        // not the list.
        crtModelList=new ArrayList<>();
        generateNumber();
        setCurrentDate();
        user=SharedPrefrense.getmInstance(this).getUser();
        // The stored user id must be integer text, or parseInt throws and creation fails.
        uid = Integer.parseInt(user.getUr_id());
        mrk_id=getIntent().getStringExtra("mrk_id");
        st_id=getIntent().getStringExtra("st_id");
        gm_id=getIntent().getStringExtra("gm_id");
        closeDateTime=getIntent().getStringExtra("closeDateTime");
        game_types=getIntent().getStringExtra("game_types");
        gameName=getIntent().getStringExtra("gameName");
        show_time=getIntent().getStringExtra("show_time");
        gameInfo=getIntent().getStringExtra("gameInfo");
        newgame_types=game_types;
        market_names=getIntent().getStringExtra("market_name");
        // The "market_name" extra must be present, since toUpperCase is called on it directly.
        title.setText(market_names.toUpperCase()+" STARLINE ("+show_time+")");
        title.setSelected(true);
        // The list is brand new here, so in practice this only zeroes total_pl_amt.
        cleareListAndAmount();
        getUserInfo();
        // closeDateTime must use the "dd-MM-yyyy HH:mm:ss" pattern the poller parses with.
        checkMarketStatus(closeDateTime);
        play_time.setText(show_time);
        digit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            // Acts only when the text is exactly three characters. A valid pana moves focus to the
            // points box, and anything else raises an error. Shorter text, such as the empty
            // string set after each add, does nothing.
            @Override
            public void afterTextChanged(Editable editable) {
            if (digit.getText().toString().length()==3)
            {
                if(checkNumberExist(digit.getText().toString()))
                {
                    point.requestFocus();
                }else{
                    digit.setError("Invalid Pana !");
                    digit.requestFocus();
                }
            }
            }
        });

        // Checks run in order: pana, then points present, then balance (which already deducts),
        // then network, then the minimum of 10. A failure after the balance check gives the points
        // back.
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String single_digits=digit.getText().toString();
                String points=point.getText().toString();
                // Length and membership are both checked. For example, "111" is three digits but
                // is not in numberList, so it is refused.
                if (single_digits.length()!=3 || !checkNumberExist(single_digits))
                {
                    digit.setError("Invalid Pana !");
                    digit.requestFocus();
                    digit.setFocusable(true);
                }
                else if (single_digits.equals("")){
                    digit.setError("Digit Required ! !");
                    digit.requestFocus();
                    digit.setFocusable(true);
                }
                else if (points.equals(""))
                {
                    point.setError("Point Required !");
                    point.requestFocus();
                    point.setFocusable(true);
                }
                else
                {
                    // points must be integer text. A value like "10.5" makes parseInt throw here
                    // and inside checkBalance.
                    if (checkBalance(points))
                    {
                        if (isInternetConnction())
                        {
                            // Bets under 10 are refused. For example, 9 goes to the refund branch.
                            if (Integer.parseInt(points)>=10)
                            {
                                InsertDataTmpData(playDates,newgame_types,single_digits,points,uid,mrk_id,gameName,gameInfo);
                            }
                            else
                            {
                                // Undoes checkBalance. With a wallet of 500 and points 5, the
                                // check left 495 with 5 staked; this restores 500 and 0.
                                wlt_amt=wlt_amt+Float.parseFloat(points);
                                stakedAmount=stakedAmount-Integer.parseInt(points);
                                point.setError("Minimum 10 Rs Play !");
                                point.requestFocus();
                                point.setFocusable(true);
                            }
                        }
                        else
                        {
                            // Same refund as for a stake under the minimum, because checkBalance
                            // already deducted before the connectivity check.
                            wlt_amt=wlt_amt+Float.parseFloat(points);
                            stakedAmount=stakedAmount-Integer.parseInt(points);
                            showNoNetworkConnection();
                        }
                    }
                    else
                    {
                        // Also reached when the balance exactly equals the stake, because
                        // checkBalance needs strictly more.
                        dialogBox.ShowDialogBox("Insufficient point Check...","error");
                    }
                }
            }
        });

        // Opens a preview of the current cart. Nothing is sent until the dialog's submit row is
        // pressed.
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Dialog dialog=new Dialog(StrDpActivity.this,R.style.AlertDialogTheme);
                dialog.setContentView(R.layout.preview_dialog);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();
                TextView market_name_tv,ply_date_tv,total_bds,total_amt_tv,wlt_before_deduction,wlt_after_deduction;
                RelativeLayout btnSubmit,btnClose;
                RecyclerView cartRecyclerView;
                ImageView btn_close_dialog;
                market_name_tv=dialog.findViewById(R.id.market_name);
                ply_date_tv=dialog.findViewById(R.id.ply_date);
                btn_close_dialog=dialog.findViewById(R.id.btn_close_dialog);
                total_bds=dialog.findViewById(R.id.total_bds);
                total_amt_tv=dialog.findViewById(R.id.total_amts);
                wlt_before_deduction=dialog.findViewById(R.id.wlt_before_deduction);
                wlt_after_deduction=dialog.findViewById(R.id.wlt_after_deduction);
                btnSubmit=dialog.findViewById(R.id.btn_submit);
                btnClose=dialog.findViewById(R.id.btn_cancel);
                cartRecyclerView=dialog.findViewById(R.id.preview_cart_recycler_view);
                cartRecyclerView.setLayoutManager(new LinearLayoutManager(StrDpActivity.this));
                // The preview adapter reads the same crtModelList the main list uses.
                CrtPreAdapter crtPreAdapter=new CrtPreAdapter(StrDpActivity.this,crtModelList);
                cartRecyclerView.setAdapter(crtPreAdapter);
                ViewGroup.LayoutParams layoutParams = cartRecyclerView.getLayoutParams();
                // Up to 10 rows wrap their content. More rows get a fixed height of 500 pixels,
                // and the list scrolls inside the dialog.
                if (crtModelList.size()<=10)
                {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    cartRecyclerView.setLayoutParams(layoutParams);
                }
                else
                {
                    layoutParams.height = 500;
                    cartRecyclerView.setLayoutParams(layoutParams);
                }

                market_name_tv.setText(market_names+" ("+show_time+" )");
                ply_date_tv.setText(play_dates);
                total_bds.setText(""+crtModelList.size());
                // Recomputed from the cart here rather than taken from total_pl_amt. Each point
                // string must parse as an int.
                int total_pl_amts=0;
                for (int i = 0; i < crtModelList.size(); i++) {
                    total_pl_amts = total_pl_amts+ Integer.parseInt(crtModelList.get(i).getPoint());
                }
                total_amt_tv.setText(""+total_pl_amts);
                // Before shows the stored pnt string, and after shows wlt_amt, which already
                // excludes the cart. A stored 1000 with a 300 cart shows 1000 and 700.0.
                wlt_before_deduction.setText(user.getPnt());
                wlt_after_deduction.setText(""+wlt_amt);
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // PlayGames runs asynchronously, so the dialog closes at once and the
                        // loader reports progress.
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


    // Builds the list of valid double panas (three digits with a repeated digit)
    private void generateNumber() {
        // Walks every three-digit number, 100 to 999, and splits each into its digits a, b and c.
        for (int i = 100; i < 1000; i++) {
            String n=String.valueOf(i);
            int a = n.charAt(0) - '0';
            int b = n.charAt(1) - '0';
            int c = n.charAt(2) - '0';
            // Logs each of the 900 candidates on every creation.
            Log.d("TAG", "checkNum: "+a+"-"+b+"-"+c);
            // Accepts a pair followed by a higher digit (112), a lower digit followed by a pair
            // (122), a trailing 00 (100, 500) and a pair followed by 0 (110, 550). It rejects 111
            // and 211.
            if ((a == b && b < c ) || (( a < b && b == c )) || ((b == 0 && c==0 )) || ((a == b && c==0 )))
            {
                numberList.add(String.valueOf(i));
            }
        }
        // The same list feeds the dropdown suggestions, so every suggestion passes
        // checkNumberExist.
        ArrayAdapter<String>arrayAdapter=new ArrayAdapter<String>(this,R.layout.support_simple_spinner_dropdown_item,numberList);
        digit.setAdapter(arrayAdapter);
    }

    /**
     * Linear scan with exact string equality. A null or empty input, or one with a leading zero
     * like "012", returns false because every entry lies between 100 and 999.
     */
    public boolean checkNumberExist(String num)
    {
        boolean exist=false;
        for (int i = 0; i <numberList.size(); i++) {
            String nn=numberList.get(i);
            if (nn.equals(num))
            {
                exist=true;
                break;
            }
        }
        return exist;
    }

    /**
     * Does not redraw the list or touch stakedAmount and wlt_amt; callers that need the screen
     * updated call UpdateCartData as well.
     */
    private void cleareListAndAmount() {
        crtModelList.clear();
        total_pl_amt=0;
    }

    /**
     * Both strings come from one Date in the default locale and time zone, so the shown and stored
     * dates always describe the same day.
     */
    private void setCurrentDate() {

        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");

        Date date = new Date();
        play_date.setText(dateFormat.format(date));
        play_dates=dateFormat.format(date);
        playDates=dateFormat2.format(date);
    }

    /**
     * Sends the whole cart in one call. Only a body whose code equals "success" clears the cart. A
     * null body just closes the loader and shows nothing.
     */
    private void PlayGames() {
        dialogBox.ShowLoader(false,false);
        Call<ResultResponseModel> resultResponseModelCall= NetworkClient.getmInstance().getApi().playFinalGamePlay(crtModelList);
        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {
                dialogBox.CloseLoader();
                if (response.body()!=null)
                {
                    if (response.body().getCode().equals("success"))
                    {
                        crtModelList.clear();
                        // Fetches the server balance, which replaces wlt_amt once it arrives.
                        getUserInfo();
                        // Redrawing the now-empty cart hides the submit area and sets stakedAmount
                        // to 0. total_pl_amt is 0 before the balance response arrives, so wlt_amt
                        // becomes the server balance.
                        UpdateCartData();
                        cleareListAndAmount();
                        dialogBox.ShowDialogBox(response.body().getMessage(),"success");
                    }
                    else{
                        // On a refusal the cart and the reduced wlt_amt stay as they were, so the
                        // user can retry or delete entries.
                        dialogBox.ShowDialogBox(response.body().getMessage(),"error");
                    }

                }
            }

            @Override
            public void onFailure(Call<ResultResponseModel> call, Throwable t) {
                // Network failure leaves the cart untouched as well.
                dialogBox.CloseLoader();
                Log.d("Error:" ,""+t.getMessage());
                dialogBox.ShowDialogBox("Sorry ! Error On Game Play !","error");
            }
        });
    }

    /**
     * Builds four play dates: today, then the next three days whose weekday flag equals "Open". It
     * shows them in a dialog, and a tapped row sets the shown date and the game type.
     */
    private void showSpinnerPayDate(String mrk_id, String sun, String mon, String tue, String wed, String thu, String fri, String sat) {
        List<String> playDateList = new ArrayList<String>();
        List<String> playDayList = new ArrayList<String>();
        String dayNames;
        // Day names use the default locale, so the English comparisons below match only when that
        // locale gives English names.
        SimpleDateFormat sdf_ = new SimpleDateFormat("EEEE");
        Date date = new Date();
        String strDate = sdf_.format(date);
        String nextDate;
        final String now = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        final String nowDay = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
        SimpleDateFormat formatter = new SimpleDateFormat ("dd-MM-yyyy");
        // The list is new, so today is always added first, whatever its weekday flag says.
        if (playDateList.size()==0)
        {
            playDateList.add(now);
            playDayList.add(nowDay);
        }

        // Collect today plus the next three open days
        for (int i = 1; i < 30; i++) {
            // Looks ahead at most 29 days and stops adding once four dates are collected. Setting
            // i to 30 ends the loop.
            if (!(playDateList.size()==4)) {
                Date nextDates = new Date();
                nextDate = getCalculatedDate("dd-MM-yyyy", i);
                // Re-parses the formatted string only to get its weekday name. If the parse fails,
                // nextDates stays at the current time and takes today's name.
                try {
                    nextDates = formatter.parse(nextDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                dayNames = sdf_.format(nextDates);
                if (dayNames.equals("Sunday")) {
                    if (sun.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                }
                else if (dayNames .equals("Monday")) {
                    if (mon.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                }
                else if (dayNames.equals("Tuesday")) {
                    if (tue.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                }
                else if (dayNames.equals("Wednesday")) {
                    if (wed.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                }
                else if (dayNames.equals("Thursday")) {
                    if (thu.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                }
                else if (dayNames.equals("Friday")) {
                    if (fri.equals("Open")) {
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                }
                else if (dayNames.equals("Saturday")) {
                    if (sat.equals("Open")){
                    playDateList.add(nextDate);
                    playDayList.add(dayNames);
                }
                }
            }
            else
            {
                i=30;
            }
        }
        Dialog dialog=new Dialog(StrDpActivity.this,R.style.AlertDialogTheme);
        dialog.setContentView(R.layout.select_date_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        LinearLayout d_first_row,d_second_row,d_third_row,d_fourth_row;
        TextView d_first,d_second_date,d_third,d_fourth,d_first_day,d_second_day,d_third_day,d_fourth_day;
        d_first_row=dialog.findViewById(R.id.d_first_row);
        d_second_row=dialog.findViewById(R.id.d_second_row);
        d_third_row=dialog.findViewById(R.id.d_third_row);
        d_fourth_row=dialog.findViewById(R.id.d_fourth_row);

        d_first=dialog.findViewById(R.id.d_first);
        d_second_date=dialog.findViewById(R.id.d_second);
        d_third=dialog.findViewById(R.id.d_third);
        d_fourth=dialog.findViewById(R.id.d_fourth);

        d_first_day=dialog.findViewById(R.id.d_first_day);
        d_second_day=dialog.findViewById(R.id.d_second_day);
        d_third_day=dialog.findViewById(R.id.d_third_day);
        d_fourth_day=dialog.findViewById(R.id.d_fourth_day);

        // The rows read indices 0 to 3, so the lookahead must have found three open days besides
        // today.
        d_first.setText(playDateList.get(0));
        d_first_day.setText(playDayList.get(0));
        d_second_date.setText(playDateList.get(1));
        d_second_day.setText(playDayList.get(1));
        d_third.setText(playDateList.get(2));
        d_third_day.setText(playDayList.get(2));
        d_fourth.setText(playDateList.get(3));
        d_fourth_day.setText(playDayList.get(3));
        d_first_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picking today keeps the game type from the intent, and any later date sends
                // "both".
                if (now.equals(playDateList.get(0)))
                {
                    newgame_types=game_types;
                }
                else {
                    newgame_types="both";
                }
                play_date.setText(playDateList.get(0));
                dialog.dismiss();
            }
        });

        d_second_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (now.equals(playDateList.get(1)))
                {
                    newgame_types=game_types;
                }
                else {
                    newgame_types="both";
                }
                play_date.setText(playDateList.get(1));

                dialog.dismiss();
            }
        });

        d_third_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (now.equals(playDateList.get(2)))
                {
                    newgame_types=game_types;
                }
                else {
                    newgame_types="both";
                }
                play_date.setText(playDateList.get(2));
                dialog.dismiss();
            }
        });
        d_fourth_row.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (now.equals(playDateList.get(3)))
                {
                    newgame_types=game_types;
                }
                else {
                    newgame_types="both";
                }
                play_date.setText(playDateList.get(3));
                dialog.dismiss();

            }
        });
    }
    /**
     * Calendar.add rolls over month and year ends. For example, days=1 gives tomorrow in the given
     * pattern, using the default time zone.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    // Polls every second and shows the closed dialog once the close time has passed
    private void checkMarketStatus(String closeDateTime) {
        // One formatter is shared by all ticks. It is used only inside runOnUiThread, so it is
        // never used by two threads at once.
        SimpleDateFormat formatter = new SimpleDateFormat ("dd-MM-yyyy HH:mm:ss");
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        // Sleeps first, so the first check comes about a second after creation.
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                                // Formatting and re-parsing drops milliseconds, so times compare
                                // to the second. Because the test is strict, the market still
                                // counts as open during the closing second.
                                String now = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
                                try {
                                    curDate=formatter.parse(now);
                                    // A failed parse leaves closeDateTimes as it was. At first
                                    // that is the activity's construction time, so the closed
                                    // dialog appears on the first tick.
                                    closeDateTimes=formatter.parse(closeDateTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                if(curDate.getTime() > closeDateTimes.getTime())
                                {
                                    showCloseMarketDiloagbox();
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    // Stopped on purpose, so nothing is shown.
                } catch (Exception e) {
                    // Toasts must be shown from the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(StrDpActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };
        thread.start();
    }

    private void showCloseMarketDiloagbox() {
        // Stops the poller so the dialog is raised only once. A sleeping poller leaves through the
        // InterruptedException branch.
        thread.interrupt();
        AlertDialog.Builder warning=new AlertDialog.Builder(this);
        View view=getLayoutInflater().inflate(R.layout.wrn_mrk_close,null);
        MaterialButton ok_btn=view.findViewById(R.id.ok_btn);
        warning.setView(view);

        AlertDialog alertDialog=warning.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);

        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both calls close this activity. The OK button is the only way out because
                // outside touches and the back key are disabled.
                onBackPressed();
                finish();
            }
        });
        alertDialog.show();
    }
    private boolean checkBalance(String points) {
        boolean flag=false;
        // The wallet must be strictly greater than the stake, so a balance of 100 cannot cover a
        // bet of 100. On success this lowers wlt_amt and raises stakedAmount immediately, before the
        // minimum-stake and network checks in the caller run.
        if (wlt_amt> Integer.parseInt(points))
        {
            wlt_amt=wlt_amt-Float.parseFloat(points);
            stakedAmount=stakedAmount+Integer.parseInt(points);
            flag=true;
        }
        return flag;
    }
    /**
     * Called only from UpdateCartData, with the freshly summed cart total.
     */
    private void UpdateStakedAmount(float total_pls_amt) {
        if (stakedAmount!=total_pls_amt)
        {
            // This leaves stakedAmount equal to the cart total. For example, 150 with a total of 100
            // gives a difference of 50, so it becomes 100.
            float diffrance_amt=stakedAmount-total_pls_amt;
            stakedAmount=stakedAmount-diffrance_amt;
        }
    }

    /**
     * Appends one cart entry built from the current selection and redraws. dateTime receives
     * playDates in yyyy-MM-dd form, the entry carries the literals "StarLine" and "automatic", and
     * the app id comes from Variables.
     */
    private void InsertDataTmpData(String dateTime, String gameType, String single_digits, String points, int uid, String mrk_id, String gamename, String gameinfo) {
        crtModelList.add(new CrtModel(String.valueOf(uid),mrk_id,st_id,gm_id,"StarLine",""+gameType,""+gamename,""+gameinfo,"automatic",""+single_digits,""+points,"","","","",""+dateTime,""+ Variables.app_id));
        UpdateCartData();
    }
    /**
     * Builds a fresh adapter on every change and passes this activity as the listener, so row
     * deletions come back through DeleteCart. Totals are then summed from the list and each point
     * string must parse as an int.
     */
    private void UpdateCartData() {
        crtAdapter = new CrtAdapter(this, crtModelList,String.valueOf(uid),gameName,this);
        recyclerView.setAdapter(crtAdapter);
        total_pl_amt=0;
        for (int i = 0; i < crtModelList.size(); i++) {
            total_pl_amt = total_pl_amt+ Integer.parseInt(crtModelList.get(i).getPoint());
        }
        // A zero total hides the submit area. Both branches still refresh the bet count and total.
        if (!(total_pl_amt==0))
        {
            submit_area.setVisibility(View.VISIBLE);
            total_bd.setText(""+crtModelList.size());
            total_amt.setText(""+total_pl_amt);
        }
        else {
            submit_area.setVisibility(View.GONE);
            total_bd.setText(""+crtModelList.size());
            total_amt.setText(""+total_pl_amt);
        }
        UpdateStakedAmount(total_pl_amt);
        // Clearing digit fires the TextWatcher with empty text, which does nothing, and leaves the
        // inputs ready for the next bet.
        digit.setText("");
        point.setText("");
        digit.setFocusable(true);
        digit.requestFocus();
    }

    /**
     * Binds the main views and, through setUserProfile, sets amt and the first wlt_amt from the
     * stored user.
     */
    private void Inits() {
        play_date=findViewById(R.id.play_date);
        play_time=findViewById(R.id.play_time);
        game_type=findViewById(R.id.gms_type);
        total_bd=findViewById(R.id.total_bd);
        total_amt=findViewById(R.id.total_amt);
        digit=findViewById(R.id.digit);
        point=findViewById(R.id.point);
        add_btn=findViewById(R.id.btn_add);
        submit_btn=findViewById(R.id.btn_submit);
        submit_area=findViewById(R.id.submit_area);
        btn_back=findViewById(R.id.btn_back);
        title=findViewById(R.id.title);
        amt=findViewById(R.id.amt);
        sharedPrefrense=new SharedPrefrense(this);
        setUserProfile();
    }

    private void setUserProfile() {
        user=sharedPrefrense.getUser();
        // After every getUserInfo response wlt_amt equals the stored pnt less the cart total, while
        // amt shows the stored pnt. The stored pnt must parse as a number.
        wlt_amt= Float.parseFloat(user.getPnt());
        amt.setText(""+wlt_amt);
        wlt_amt=wlt_amt-total_pl_amt;

    }

    /**
     * Looks the user up by stored userid and app id. On an answer it saves it and recomputes
     * wlt_amt through setUserProfile, on the main thread where Retrofit delivers Android
     * callbacks.
     */
    public void getUserInfo()
    {

        User user2=sharedPrefrense.getUser();
        Call<User> userCall= NetworkClient.getmInstance().getApi().getAllUser(user2.getUserid(), Variables.app_id);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {

                User user=response.body();
                if (user==null) return;
                // The response body is saved as returned. A failed call or an empty body changes
                // nothing, so the last stored balance stays in use.
                sharedPrefrense.SaveUser(user);
                setUserProfile();

            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });
    }

    /**
     * Called back by CrtAdapter when a row's delete is pressed.
     */
    @Override
    public void DeleteCart(int position) {
        // position must be a valid index into crtModelList. The entry's points go back to wlt_amt,
        // and the redraw recomputes the totals and stakedAmount.
        wlt_amt=wlt_amt+Float.parseFloat(crtModelList.get(position).getPoint());
        crtModelList.remove(position);
        UpdateCartData();
    }
    /**
     * Listens for "myCallBack" broadcasts. Every such intent must carry forWhere, and only
     * "balance" triggers a refresh.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {

            String message = intent.getStringExtra("message");
            String forWhere=intent.getStringExtra("forWhere");

            if (forWhere.equals("balance"))
            {
                getUserInfo();
            }

        }
    };
    /**
     * Registered while the activity is visible and removed again in onStop.
     */
    @Override
    protected void onStart() {
        super.onStart();

        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
                new IntentFilter("myCallBack"));
    }
    @Override
    protected void onStop() {
        super.onStop();

        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    /**
     * Refreshes the balance on every return to the screen. Unregistering first keeps a single
     * registration, because LocalBroadcastManager records each register call, and a second one
     * after onStart would deliver every broadcast twice.
     */
    @Override
    protected void onResume() {
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,
                new IntentFilter("myCallBack"));
        super.onResume();

    }

    /**
     * Stops the close-time poller, which onCreate always started, so it does not keep posting to a
     * destroyed activity.
     */
    @Override
    protected void onDestroy() {
        thread.interrupt();
        super.onDestroy();
    }
}
