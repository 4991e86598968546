/*
 * Lets the user build a cart of starline entries for one market and submit the whole cart in one
 * network call; each entry is a three-digit number from a fixed list plus a point stake. onCreate
 * reads the market fields from the launching intent, builds the allowed number list for the
 * autocomplete box and starts a background thread that checks once a second whether the close time
 * has passed. A local wallet figure, wlt_amt, is kept in step with the cart: adding an entry
 * deducts its points through checkBalance, and deleting one adds them back. After every cart
 * change, UpdateCartData recomputes the total and stakedAmount. The balance is fetched from the
 * server by getUserInfo at creation, on resume, on a "balance" broadcast and after a successful
 * submit, and each fetch that returns a user resets wlt_amt to the stored balance less the cart
 * total.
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

/**
 * Implements CrtListner so the cart adapter, which receives this activity in UpdateCartData, can
 * call DeleteCart when an entry is removed.
 */
public class StrTpActivity extends BaseActivity implements CrtListner {

    //Defining the Views
    TextView play_date,total_bd, game_type,total_amt,amt;
    /**
     * Entry box for the three-digit number; its suggestions come from numberList through the
     * adapter set in generateNumber.
     */
    AutoCompleteTextView digit;
    /**
     * Point stake for the entry; the add handler parses it as an int, and values below 10 are
     * refused.
     */
    EditText point;
    MaterialButton add_btn,submit_btn;
    LinearLayout submit_area;
    /**
     * Two forms of the play date are kept: playDates uses the yyyy-MM-dd pattern and goes into
     * every cart entry, while play_dates uses dd/MM/yyyy and is shown in the preview dialog.
     */
    String st_id,gm_id,mrk_id,game_types,gameName,playDates,market_names,show_time,closeDateTime,play_dates;
    //Creating the Object of Model Class for holding data and maintain the list
    List<CrtModel> crtModelList;
    /**
     * Allowed entry numbers, filled once by generateNumber and searched by checkNumberExist.
     */
    List<String> numberList;
    /**
     * Numeric user id parsed from the stored user; it is written into each cart entry and passed
     * to the cart adapter.
     */
    int uid;
    //Some variable for proper working
    float wlt_amt = 0, stakedAmount = 0, total_pl_amt = 0;
    /**
     * Reassigned every second by the close-time thread, which compares curDate with
     * closeDateTimes.
     */
    Date curDate = new Date(),openDateTimes = new Date(),closeDateTimes =  new Date();;
    //Defining the our main cart adapter
    CrtAdapter crtAdapter;
    //Defining the game type used for the selected play date
    String newgame_types;
    /**
     * Back arrow; it simply finishes the activity.
     */
    ImageView btn_back;
    //Defning the main Crt list view
    RecyclerView recyclerView;
    //Defining the user which will get info for shared preferance
    User user;
    //Defining the tv for sinows time on top
    TextView play_time;
    //Defining the shared preferance for getting and seting the user information
    SharedPrefrense sharedPrefrense;
    //Defining the title and tv
    TextView title;
    //Defining the tread to maintain The closing and all other type of things
    Thread thread;
    /**
     * Extra game text from the intent, copied into each cart entry.
     */
    String gameInfo;

    //declerationt for listening broadcast;
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            String where = intent.getStringExtra("forWhere");
            // Only a broadcast whose forWhere extra is "balance" triggers a balance refresh; any
            // other value is ignored.
            if(where.equals("balance")){
                getUserInfo();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_str_tp);

        // The cart list uses a vertical linear layout, and its adapter is replaced on every
        // UpdateCartData call.
        recyclerView = findViewById(R.id.cart_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // numberList must exist before generateNumber runs, because generateNumber fills it.
        numberList = new ArrayList<>();

        //initing all elements ere
        Inits();

        //creating the list
        crtModelList = new ArrayList<>();
        // generateNumber needs the digit view found by Inits, so this call must stay after Inits.
        generateNumber();
        //set current date as a play date
        setCurrentDate();

        //getting and saving the user here
        user = SharedPrefrense.getmInstance(this).getUser();
        // The stored user id must be numeric, or parseInt throws here.
        uid = Integer.parseInt(user.getUr_id());

        //getting intent here
        mrk_id = getIntent().getStringExtra("mrk_id");
        st_id = getIntent().getStringExtra("st_id");
        gm_id = getIntent().getStringExtra("gm_id");
        closeDateTime = getIntent().getStringExtra("closeDateTime");
        game_types = getIntent().getStringExtra("game_types");
        gameName = getIntent().getStringExtra("gameName");
        show_time = getIntent().getStringExtra("show_time");
        gameInfo = getIntent().getStringExtra("gameInfo");
        // Starts as the intent's game type; the date picker switches it to "both" for any date
        // other than today.
        newgame_types = game_types;
        market_names = getIntent().getStringExtra("market_name");
        // market_name must be present in the intent, because toUpperCase is called on it directly.
        title.setText(market_names.toUpperCase() + " STARLINE (" + show_time + ")");
        title.setSelected(true);

        // The list is still empty at this point, so the only effect is setting total_pl_amt to 0.
        cleareListAndAmount();
        getUserInfo();
        // closeDateTime must follow the dd-MM-yyyy HH:mm:ss pattern that the checking thread
        // parses.
        checkMarketStatus(closeDateTime);
        play_time.setText(show_time.toUpperCase());

        //for pana listener here
        digit.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Validation starts once exactly three characters are typed. A listed number moves
                // focus to the points box, so "111" jumps ahead while "123" shows the error.
                if (digit.getText().toString().length() == 3) {
                    if (checkNumberExist(digit.getText().toString())) {
                        point.requestFocus();
                    } else {
                        digit.setError("Invalid Pana !");
                        digit.requestFocus();
                    }
                }
            }
        });

        //add btn on quick0
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //getting single digits and points for game play
                String single_digits = digit.getText().toString();
                String points = point.getText().toString();
                //handinling all toput by using validation
                if (single_digits.length() != 3 || !checkNumberExist(single_digits)) {
                    digit.setError("Invalid Pana !");
                    digit.requestFocus();
                    digit.setFocusable(true);
                } else if (single_digits.equals("")) {
                    digit.setError("Digits Required ! !");
                    digit.requestFocus();
                    digit.setFocusable(true);
                } else if (points.equals("")) {
                    point.setError("Point Required !");
                    point.requestFocus();
                    point.setFocusable(true);
                } else if (checkBalance(points)){
                    if (isInternetConnction()) {
                        // Entries below 10 points are refused. This check runs after checkBalance
                        // has already deducted the points, so a refused entry gives them back.
                        if (Integer.parseInt(points) >= 10) {
                            // The cart entry gets the yyyy-MM-dd date and the current
                            // newgame_types.
                            InsertDataTmpData(playDates, newgame_types, single_digits, points,uid, mrk_id,gameName,gameInfo);
                        } else {
                            wlt_amt += Float.parseFloat(points);
                            stakedAmount -= Integer.parseInt(points);
                            point.setError("Minimum 10 Rs Play !");
                            point.requestFocus();
                            point.setFocusable(true);
                        }
                    } else {
                        // An entry made while offline is refunded the same way. For example, a
                        // wallet of 100 with a stake of 40 drops to 60 in checkBalance and returns
                        // to 100 here, and stakedAmount goes back down by 40.
                        wlt_amt += Float.parseFloat(points);
                        stakedAmount -= Integer.parseInt(points);
                        showNoNetworkConnection();
                    }

                } else {
                    // checkBalance changed nothing on this path, so no refund is needed.
                    dialogBox.ShowDialogBox("Insufficient point Check...", "error");
                }
            }
        });


        //for summa dialog box
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preview dialog of the cart before final submission; confirming it calls
                // PlayGames.
                final Dialog dialog = new Dialog(StrTpActivity.this, R.style.AlertDialogTheme);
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
                cartRecyclerView.setLayoutManager(new LinearLayoutManager(StrTpActivity.this));
                CrtPreAdapter crtPreAdapter = new CrtPreAdapter(StrTpActivity.this, crtModelList);
                cartRecyclerView.setAdapter(crtPreAdapter);
                ViewGroup.LayoutParams layoutParams = cartRecyclerView.getLayoutParams();
                // Up to 10 entries the list wraps its content; with more, its height is fixed at
                // 500 pixels so the dialog stays on screen and the list scrolls.
                if (crtModelList.size() <= 10){
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    cartRecyclerView.setLayoutParams(layoutParams);
                } else {
                    layoutParams.height = 500;
                    cartRecyclerView.setLayoutParams(layoutParams);
                }

                market_name_tv.setText(market_names + " (" + show_time + " )");
                ply_date_tv.setText(play_dates);
                total_bds.setText("" + crtModelList.size());
                // The total is summed again from each entry's point string, for example entries of
                // 10 and 20 give 30.
                int total_pl_amts = 0;
                for (int i = 0; i < crtModelList.size(); i++)
                    total_pl_amts += Integer.parseInt(crtModelList.get(i).getPoint());
                total_amt_tv.setText("" + total_pl_amts);
                // The before figure is the stored balance string. The after figure is wlt_amt,
                // which already has the cart points taken out, so a stored 500 with a 30-point
                // cart shows 470.
                wlt_before_deduction.setText(user.getPnt());
                wlt_after_deduction.setText("" + wlt_amt);

                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // PlayGames sends the cart asynchronously; the dialog closes right away,
                        // and the loader stays up until the response arrives.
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


        //Button Back Funtionality
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Builds the allowed list: "000" first, then each number from 100 to 999 whose three digits
     * are all equal. For example, 111 is added and 112 is skipped, which leaves ten entries, 000
     * and 111 through 999.
     */
    private void generateNumber() {
        numberList.add("000");
        int i = 100;
        while (i < 1000) {
            String n = String.valueOf(i);
            // Subtracting '0' turns each digit character into its numeric value.
            int first = (int) (n.charAt(0) - '0');
            int second = (int) (n.charAt(1) - '0');
            int third = (int) (n.charAt(2) - '0');
            // Logs the split digits on every one of the 900 iterations.
            Log.d("TAG", "checkNum: " + first + "-" + second + "-" + third);
            if (first == second && second == third) {
                numberList.add(String.valueOf(i));
            }
            i++;
        }

        // The same list feeds the autocomplete suggestions, so the suggestions always match what
        // checkNumberExist accepts.
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this,R.layout.support_simple_spinner_dropdown_item,numberList);
        digit.setAdapter(arrayAdapter);

    }

    /**
     * Linear search for an exact string match: "111" is found, while "11" and "0111" are not.
     */
    public boolean checkNumberExist(String num) {
        boolean exists = false;
        for (int i = 0; i < numberList.size(); i++) {
            String nn = numberList.get(i);
            if (nn.equals(num)) {
                exists = true;
                break;
            }
        }
        return exists;
    }


    //function for clearing and deduction all Amount Here and for Saving it
    private void cleareListAndAmount() {
        // Resets only the list and total_pl_amt; wlt_amt and stakedAmount are left as they are.
        crtModelList.clear();
        total_pl_amt = 0;
    }


    //function for setting the current Date
    private void setCurrentDate() {
        // Both formats use the device's current date, one pattern for display and one for the
        // entries sent to the server.
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat my_date_format = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        play_date.setText(dateFormat.format(date));
        play_dates = dateFormat.format(date);
        playDates = my_date_format.format(date);
    }


    //Calling over play Method to play all Game
    private void PlayGames() {
        // The loader is closed in the success, null-body and failure branches of the callback
        // below.
        dialogBox.ShowLoader(false, false);
        // The whole cart goes to the server in a single request.
        Call<ResultResponseModel> resultResponseModelCall = NetworkClient.getmInstance().getApi().playFinalGamePlay(crtModelList);
        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {
                if (response.body() != null) {
                    // On success the cart is emptied before UpdateCartData runs, so the submit
                    // area hides and stakedAmount falls to 0. getUserInfo then reloads the wallet
                    // from the server.
                    if (response.body().getCode().equals("success")) {
                        crtModelList.clear();
                        getUserInfo();
                        UpdateCartData();
                        cleareListAndAmount();
                        dialogBox.CloseLoader();
                        dialogBox.ShowDialogBox(response.body().getMessage(), "success");
                    } else {
                        // The server's own message is shown for any code other than "success", and
                        // the cart is kept.
                        dialogBox.ShowDialogBox(response.body().getMessage(), "error");
                    }
                } else {
                    // An empty body only closes the loader; no message is shown, and the cart is
                    // kept.
                    dialogBox.CloseLoader();
                }
            }

            @Override
            public void onFailure(Call<ResultResponseModel> call, Throwable t) {
                dialogBox.CloseLoader();
                // A network or parsing failure keeps the cart intact so the user can submit again.
                Log.d("Error:", "" + t.getMessage());
                dialogBox.ShowDialogBox("Sorry ! Error On Game Play !", "error");
            }
        });
    }


    //Fucntion for showing the drop Down of Date Here and playing the game on Selected date
    private void showSpinnerPayDate(String mrk_id,String sun,String mon,String tue,String wed,
                                    String thu,String fri,String sat) {
        // Builds up to four playable dates: today always comes first, followed by the next days
        // whose weekday flag equals "Open", scanning at most 29 days ahead. If only sun is "Open",
        // the list is today plus the next three Sundays.
        List<String> playDateList = new ArrayList<>();
        List<String> playDayList = new ArrayList<>();
        // Weekday names are formatted with the default locale and compared with English names
        // below, so a day matches only when the device formats weekdays in English.
        SimpleDateFormat sdf_ = new SimpleDateFormat("EEEE");
        Date date = new Date();
        String str = sdf_.format(date);
        String now = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        String nowDay = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
        final SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        playDateList.add(now);
        playDayList.add(nowDay);
        for (int i = 1; i < 30; i++) {
            // Scanning ends as soon as four dates are collected.
            if(playDateList.size() == 4){
                i = 30;
                break;
            } else {
                Date nextDates = new Date();
                // The offset date is formatted and then parsed back so its weekday can be read. If
                // parsing fails, nextDates keeps the current time, and that day's name is used
                // instead.
                String nextDate = getCalculatedDate("dd-MM-yyyy", i);
                try {
                    nextDates = formatter.parse(nextDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                String dayNames = sdf_.format(nextDates);
                if(dayNames.equals("Sunday")){
                    if(sun.equals("Open")){
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                }else if(dayNames.equals("Monday")){
                    if(mon.equals("Open")){
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                }else if(dayNames.equals("Tuesday")){
                    if(tue.equals("Open")){
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                }else if(dayNames.equals("Wednesday")){
                    if(wed.equals("Open")){
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                }else if(dayNames.equals("Thursday")){
                    if(thu.equals("Open")){
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                }else if(dayNames.equals("Friday")){
                    if(fri.equals("Open")){
                        playDateList.add(nextDate);
                        playDayList.add(dayNames);
                    }
                }else if(dayNames.equals("Saturday")){
                    if(sat.equals("Open")){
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

        // The four rows read indices 0 to 3, so the list must hold four dates by this point.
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
                // Choosing today keeps the intent's game type, and choosing any later date sets it
                // to "both". Each of the four rows repeats this rule for its own index.
                if(now.equals(playDateList.get(0))){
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
                if(now.equals(playDateList.get(1))){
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
                if(now.equals(playDateList.get(2))){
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
                if(now.equals(playDateList.get(3))){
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
     * Adds the given number of days to the current time and formats the result. DAY_OF_YEAR
     * addition rolls over month and year ends, so days = 1 on the last day of a year gives the
     * first day of the next.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    //function for centerment the market open close
    private void checkMarketStatus(final String closeDateTime) {
        // This parser is used only on the UI thread by the posted runnables, never by the
        // background thread itself.
        final SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
            thread = new Thread(){
                public void run(){
                    try {
                        // Each pass waits one second and then posts the check to the UI thread,
                        // because the dialog it may open must be built there.
                        while (!isInterrupted()){
                            Thread.sleep(1000);
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    String now = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
                                    try {
                                        // The current time is formatted and parsed again, which
                                        // drops the milliseconds so both sides are compared at
                                        // whole-second precision.
                                        curDate = formatter.parse(now);
                                        closeDateTimes = formatter.parse(closeDateTime);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                    // The market counts as closed only once the current second is
                                    // strictly later than the close time.
                                    if(curDate.getTime() > closeDateTimes.getTime()){
                                        showCloseMarketDiloagbox();
                                    }
                                }
                            });
                        }
                    } catch (InterruptedException e) {
                        // interrupted on purpose, the loop simply ends
                    } catch (final Exception e){
                        //toasts must be shown from the main thread
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The exception message is shown as a long toast; the loop has
                                // already ended by this point.
                                Toast.makeText(StrTpActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }
            };
            // The thread runs until it is interrupted, either by the close dialog or by onDestroy.
            thread.start();
    }

    //function for shwoing the close market dialoug
    private void showCloseMarketDiloagbox() {
        // Interrupting first ends the loop, so no further checks are posted once the close warning
        // is shown.
        thread.interrupt();
        AlertDialog.Builder warning = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.wrn_mrk_close,null);
        MaterialButton ok_btn = view.findViewById(R.id.ok_btn);
        warning.setView(view);
        AlertDialog alertDialog = warning.create();
        // The warning cannot be dismissed by a back press or an outside touch; only the OK button
        // leaves, and it also leaves the screen.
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

    //funvction for checing the balance
    private boolean checkBalance(String points) {
        // The wallet must be strictly greater than the stake. With 100 available, 40 passes and
        // leaves 60 with stakedAmount raised by 40, while 100 is refused.
        if (wlt_amt > Integer.parseInt(points)){
            wlt_amt -= Float.parseFloat(points);
            stakedAmount += Integer.parseInt(points);
            return true;
        } else {
            return false;
        }
    }

    //syncing the staked amount with the cart total
    private void UpdateStakedAmount( float total_pls_amt) {
        if (stakedAmount != total_pls_amt) {
            // The difference is subtracted from stakedAmount, which leaves stakedAmount equal to
            // the total. For example, a staked 70 against a cart total of 50 gives a difference of
            // 20 and a result of 50.
            float diffrance_amt = stakedAmount - total_pls_amt;
            stakedAmount -= diffrance_amt;
        }
    }


    //funcvtion for inserting the dta to pana cart
    private void InsertDataTmpData(String dateTime,String gameType,String single_digits,String points,int uid,String mrk_id,
                                   String gamename,String gameinfo) {
        // Each entry carries the fixed labels "StarLine" and "automatic", the four blank fields as
        // given, and the app id from Variables.
        crtModelList.add(new CrtModel("" + uid, mrk_id, st_id, gm_id, "StarLine"
                , "" + gameType, "" + gamename,"" + gameinfo,"automatic", "" + single_digits,
                "" + points,
                "","","",""
                ,"" + dateTime, "" + Variables.app_id));
        // Refreshes the list, the totals and the inputs so the new entry shows at once.
        UpdateCartData();


    }


    //function for update cart data
    private void UpdateCartData() {
        // A fresh adapter is built on every change, with this activity passed in so deletions
        // reach DeleteCart.
        crtAdapter = new CrtAdapter(this, crtModelList, String.valueOf(uid), gameName, this);
        recyclerView.setAdapter(crtAdapter);
        total_pl_amt = 0;
        // Every entry's point string must parse as an int for the sum.
        for (int i = 0; i < crtModelList.size(); i++)
            total_pl_amt += Integer.parseInt(crtModelList.get(i).getPoint());

        // The submit area is shown only while the cart holds a non-zero total; the count and
        // amount labels are updated either way.
        if (total_pl_amt != 0) {
            submit_area.setVisibility(View.VISIBLE);
            total_bd.setText("" + crtModelList.size());
            total_amt.setText("" + total_pl_amt);
        } else {
            submit_area.setVisibility(View.GONE);
            total_bd.setText("" + crtModelList.size());
            total_amt.setText("" + total_pl_amt);
        }
        // Keeps stakedAmount equal to the recalculated total after any add, delete or clear.
        UpdateStakedAmount(total_pl_amt);

        // Clears both inputs and returns focus to the number box, ready for the next entry.
        digit.setText("");
        point.setText("");
        digit.setFocusable(true);
        digit.requestFocus();
    }

    //initing all variabels here
    private void Inits() {
        // Every view used later is looked up here, so Inits must run before any other setup that
        // touches views.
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
        amt = findViewById(R.id.amt);
        sharedPrefrense = new SharedPrefrense(this);
        // Runs while total_pl_amt is still 0, so wlt_amt starts as the full stored balance.
        setUserProfile();
    }


    //function for setting here the user profile from shared preferance
    private void setUserProfile() {
        // Reads whatever user getUserInfo last saved.
        user = sharedPrefrense.getUser();
        // The stored balance string must be numeric. This resets wlt_amt to the stored value less
        // the cart total.
        float amts = Float.parseFloat(user.getPnt());
        wlt_amt = amts - total_pl_amt;
        // The header shows the full stored balance, not the figure reduced by the cart.
        amt.setText("" + amts);
    }

    //get all ther user info from server and store to shared preferance
    public void getUserInfo() {
        // This local copy supplies the user id for the request and is separate from the field of
        // the same name.
        User user = sharedPrefrense.getUser();
        // The request runs asynchronously, and the callback reloads the profile only when a user
        // comes back.
        Call<User> userCall = NetworkClient.getmInstance().getApi().getAllUser(user.getUserid(), Variables.app_id);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // Saves the body that arrives and then reloads the wallet from storage. Failures
                // and empty bodies are ignored and the last stored user stays.
                User user1 = response.body();
                if (user1 == null) {
                    return;
                }
                sharedPrefrense.SaveUser(user1);
                setUserProfile();
            }

            @Override
            public void onFailure(Call<User> call, Throwable t) {

            }
        });
    }

    //delete a singel item from the cart
    @Override
    public void DeleteCart(int position) {
        // The position comes from the cart adapter. The totals and the staked amount are recomputed
        // right after.
        wlt_amt += Float.parseFloat(crtModelList.get(position).getPoint());
        // The entry's points are read and refunded before it is removed, because the position is
        // no longer valid after removal.
        crtModelList.remove(position);
        UpdateCartData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Receives "myCallBack" broadcasts only while the activity is started.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,new IntentFilter("myCallBack"));
    }

    //function for unregistering the broadcast receiver
    @Override
    protected void onStop() {
        super.onStop();
        // Paired with the registration in onStart so the receiver is not left registered after the
        // activity stops.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
    }

    @Override
    protected void onResume() {
        // Every return to the screen fetches the balance again.
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        // Removing the receiver before adding it again keeps it registered at most once, even
        // though onStart has already registered it.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,new IntentFilter("myCallBack"));
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Ends the close-time loop so it stops posting checks after the activity is gone.
        thread.interrupt();
        super.onDestroy();
    }
}
