/*
 * Builds a cart of three-digit entries from the digits a user types, takes each entry's points off
 * a locally held wallet balance, and sends the whole cart to the server in one call. onCreate
 * reads the market and game settings from the launching Intent, binds the views through Inits,
 * loads the stored user and starts a one-second polling thread that shows a blocking dialog once
 * the relevant market time has passed. The add button runs addInCart, which expands the digits
 * into combinations and passes each one through InsertDataTmpData and UpdateCartData, which
 * rebuild the list adapter and the totals; DeleteCart undoes one entry. The wallet field wlt_amt
 * is shared by all these paths and by setUserProfile, which resets it from the stored balance less
 * the cart total whenever fresh user data arrives, including through the local broadcast
 * "myCallBack" with forWhere "balance".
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
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Passes itself to CrtAdapter as the CrtListner, so a row in the cart can call back into
 * DeleteCart with its position.
 */
public class MtrActivity extends BaseActivity implements CrtListner {
    TextView play_date,game_type;
    TextView total_amt,total_bd,digit_title;
    AutoCompleteTextView digit;
    EditText point;
    MaterialButton add_btn,submit_btn;
    /**
     * Filled from Intent extras in onCreate. game_types decides whether the Open or Close session
     * can be picked and which market time the polling thread watches.
     */
    String gm_id, openDateTime, closeDateTime, game_types, gameName,gameInfo;
    String market_names, mrk_id;
    TextView title,amt;
    CardView select_gms_type;
    ImageView btn_back;
    List<String> numberList;
    RecyclerView recyclerView;
    CrtAdapter crtAdapter;
    List<CrtModel> crtModelList;
    /**
     * Points still free for new entries: set by setUserProfile, lowered by each entry addInCart
     * adds, raised again by DeleteCart.
     */
    float wlt_amt=0;
    User user;
    LinearLayout submit_area ;
    int uid;
    /**
     * Overwritten on every poll tick. They start as the creation time, so a failed parse leaves a
     * usable Date rather than null.
     */
    Date curDate=new Date(),openDateTimes=new Date(),closeDateTimes=new Date();
    /**
     * Polling thread created in checkMarketStatus; interrupted by showCloseMarketDiloagbox and
     * onDestroy.
     */
    Thread thread;
    /**
     * Per-weekday extras that showSpinnerPayDate compares with "Open".
     */
    String Sun,Mon,Tue,Wed,Thu,Fri,Sat;
    /**
     * UpdateCartData recomputes total_pl_amt as the sum of cart points, and UpdateStakedAmount
     * then sets stakedAmount equal to it.
     */
    float stakedAmount=0,total_pl_amt=0;
    SharedPrefrense sharedPrefrense;
    /**
     * newgame_types ("Open" or "Close") is written into each new entry; playDates (yyyy-MM-dd) is
     * stored on entries, and play_dates (dd/MM/yyyy) is shown in the preview dialog.
     */
    String newgame_types,playDates,play_dates;
    /**
     * Refreshes the user when forWhere is "balance". The intent must carry a forWhere extra,
     * because equals is called on it directly.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            intent.getStringExtra("message");
            String forWhere = intent.getStringExtra("forWhere");
            if (forWhere.equals("balance")) {
                getUserInfo();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mtr);

        // The cart list gets its adapter later, each time UpdateCartData runs.
        recyclerView = findViewById(R.id.cart_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Must exist before addInCart runs, which appends combinations to it and then replaces it.
        numberList = new ArrayList<>();
        // Runs before crtModelList exists. That works because setUserProfile, called from Inits,
        // only reads total_pl_amt, which is still 0. It must run before setCurrentDate, which
        // writes into play_date.
        Inits();
        crtModelList = new ArrayList<>();

        Sun = getIntent().getStringExtra("Sun");
        Mon = getIntent().getStringExtra("Mon");
        Tue = getIntent().getStringExtra("Tue");
        Wed = getIntent().getStringExtra("Wed");
        Thu = getIntent().getStringExtra("Thu");
        Fri = getIntent().getStringExtra("Fri");
        Sat = getIntent().getStringExtra("Sat");
        setCurrentDate();

        user = SharedPrefrense.getmInstance(this).getUser();
        // The stored user id must be numeric text, or parseInt throws here and onCreate fails.
        uid = Integer.parseInt(user.getUr_id());
        mrk_id = getIntent().getStringExtra("mrk_id");
        gm_id = getIntent().getStringExtra("gm_id");
        openDateTime = getIntent().getStringExtra("openDateTime");
        closeDateTime = getIntent().getStringExtra("closeDateTime");
        game_types = getIntent().getStringExtra("game_types");
        gameName = getIntent().getStringExtra("gameName");
        gameInfo = getIntent().getStringExtra("gameInfo");
        // "both" starts on the Open session and lets the user switch. Any other value fixes the
        // screen to Close.
        if (game_types.equals("both")){
            newgame_types = "Open";
            game_type.setText("OPEN");
        } else {
            newgame_types = "Close";
            game_type.setText("CLOSE");
        }
        // gameInfo must be present. It also selects the combination rule in addInCart.
        digit_title.setText(gameInfo.toUpperCase());
        market_names = getIntent().getStringExtra("market_name");
        title.setText(market_names);
        title.setSelected(true);
        // The list was just created, so this only resets total_pl_amt.
        cleareListAndAmount();
        // Fetches the balance from the server asynchronously; setUserProfile applies it when the
        // reply arrives.
        getUserInfo();
        // Both times must use the dd-MM-yyyy HH:mm:ss pattern that the polling thread parses with.
        checkMarketStatus(openDateTime,closeDateTime,game_types);

        select_gms_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a "both" market opens the session chooser; for any other type the click
                // does nothing.
                if (game_types.equals("both")){
                    final Dialog dialog = new Dialog(MtrActivity.this,R.style.AlertDialogTheme);
                    dialog.setContentView(R.layout.gms_type_dialog);
                    dialog.setCancelable(true);
                    dialog.setCanceledOnTouchOutside(true);
                    dialog.show();

                    TextView open_tv,close_tv;
                    open_tv = dialog.findViewById(R.id.open_tv);
                    close_tv = dialog.findViewById(R.id.close_tv);
                    ImageView btn_close_dialog = dialog.findViewById(R.id.btn_close_dialog);
                    RelativeLayout btnOpen,btnClose;
                    btnOpen = dialog.findViewById(R.id.btn_open);
                    btnClose= dialog.findViewById(R.id.btn_close);

                    open_tv.setText(market_names+" OPEN");
                    close_tv.setText(market_names+" CLOSE");

                    // Changes the session only for entries added after this; entries already in
                    // the cart keep the type they were built with.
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

        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String single_digits = digit.getText().toString();
                String points = point.getText().toString();
                // Checks run in order: digits empty, points empty, then fewer than three digits.
                // For example "12" shows "Invalid Pana !", while "123" reaches addInCart. Points
                // must also parse as a number there.
                if (single_digits.equals("")){
                    digit.setError("Digits Required ! !");
                    digit.requestFocus();
                    digit.setFocusable(true);
                } else if (points.equals("")){
                    point.setError("Point Required !");
                    point.requestFocus();
                    point.setFocusable(true);
                } else {
                    if (digit.getText().toString().length()>=3){
                        addInCart();
                    } else {
                        digit.setError("Invalid Pana !");
                        digit.requestFocus();
                        digit.setFocusable(true);
                    }
                }
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Preview of the cart before it is sent; the server call only happens from
                // btnSubmit.
                final Dialog dialog = new Dialog(MtrActivity.this,R.style.AlertDialogTheme);
                dialog.setContentView(R.layout.preview_dialog);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();

                TextView market_name_tv,ply_date_tv,total_bds,total_amt_tv,wlt_before_deduction,wlt_after_deduction;
                market_name_tv = dialog.findViewById(R.id.market_name);
                ply_date_tv = dialog.findViewById(R.id.ply_date);
                ImageView btn_close_dialog = dialog.findViewById(R.id.btn_close_dialog);
                total_bds = dialog.findViewById(R.id.total_bds);
                total_amt_tv = dialog.findViewById(R.id.total_amts);
                wlt_before_deduction = dialog.findViewById(R.id.wlt_before_deduction);
                wlt_after_deduction = dialog.findViewById(R.id.wlt_after_deduction);

                RelativeLayout btnSubmit,btnClose;
                btnSubmit = dialog.findViewById(R.id.btn_submit);
                btnClose = dialog.findViewById(R.id.btn_cancel);

                RecyclerView cartRecyclerView;
                cartRecyclerView = dialog.findViewById(R.id.preview_cart_recycler_view);
                cartRecyclerView.setLayoutManager(new LinearLayoutManager(MtrActivity.this));
                CrtPreAdapter crtPreAdapter = new CrtPreAdapter(MtrActivity.this,crtModelList);
                cartRecyclerView.setAdapter(crtPreAdapter);

                ViewGroup.LayoutParams layoutParams = cartRecyclerView.getLayoutParams();
                // Up to 10 rows size to their content. Longer carts get a fixed 500-pixel height,
                // so the dialog stays bounded and the list scrolls.
                if (crtModelList.size()<=10){
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    cartRecyclerView.setLayoutParams(layoutParams);
                } else {
                    layoutParams.height = 500;
                    cartRecyclerView.setLayoutParams(layoutParams);
                }

                market_name_tv.setText(market_names);
                ply_date_tv.setText(play_dates);
                total_bds.setText(""+crtModelList.size());
                // Same integer sum as total_pl_amt in UpdateCartData; every point must be integer
                // text.
                int total_pl_amts = 0;
                for (int i=0;i<crtModelList.size();i++){
                    total_pl_amts = total_pl_amts+ Integer.parseInt(crtModelList.get(i).getPoint());
                }
                total_amt_tv.setText(""+total_pl_amts);
                // Before shows the stored points string. After shows wlt_amt, which already has
                // every cart entry taken off.
                wlt_before_deduction.setText(user.getPnt());
                wlt_after_deduction.setText(""+wlt_amt);

                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Starts the asynchronous submit and closes the preview right away; the
                        // outcome is shown by PlayGames' own dialog.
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
                MtrActivity.this.finish();
            }
        });
    }

    // Builds every pana from the entered digits (three distinct digits for SP motor,
    // one doubled digit otherwise) and adds each one to the cart while points last.
    public void addInCart() {

        // Each character becomes its digit value as text, e.g. '7' - '0' = 7 gives "7".
        List<String> OGFillNo = new ArrayList<>();

        String pnts = point.getText().toString();
        String num = digit.getText().toString();

        for (int i = 0; i < num.length(); i++) {
            OGFillNo.add(String.valueOf(num.charAt(i) - '0'));
        }
        // Sorting and then removing duplicates turns "3121" into [1, 2, 3]; the LinkedHashSet
        // keeps the sorted order.
        Collections.sort(OGFillNo);
        List<String> fillNum = removeDuplicates(OGFillNo);
        // Zero counts as the highest digit in a pana
        if (fillNum.get(0).equals("0")){
            // Example: "105" sorts to [0, 1, 5] and becomes [1, 5, 0], so combinations end in
            // zero, such as 150.
            fillNum.remove(0);
            fillNum.add("0");
        }
        for (int i = 0; i<fillNum.size(); i++) {
            Log.d("t", "addInCart: "+fillNum.get(i));
        }


        // For SP motor, every triple i<j<k of distinct digits becomes one entry. [1, 2, 3, 4]
        // gives 123, 124, 134 and 234; exactly three digits give a single entry.
        if (gameInfo.equalsIgnoreCase("sp motor")) {
            // The k loop is empty when j is the last index, so only complete triples are produced.
            for (int i = 0; i < fillNum.size()-1; i++) {
                for (int j = i+1; j < fillNum.size(); j++) {
                    for (int k = j+1; k < fillNum.size(); k++) {
                        Log.d("TAG", "addInCart: " + fillNum.get(i) + fillNum.get(j) + fillNum.get(k));
                        numberList.add(fillNum.get(i)+fillNum.get(j)+ fillNum.get(k));
                    }
                }
            }
            Collections.sort(numberList);

        } else {
            // For any other game, each pair i<j gives two entries, first the smaller-index digit
            // doubled, then the other digit doubled. [1, 2, 3] gives 112, 122, 113, 133, 223 and
            // 233. A list that is just [0] gives none.
            for (int i = 0; i < fillNum.size()-1; i++) {
                for (int j = i+1; j < fillNum.size(); j++) {

                    Log.d("TAG", "addInCart: " + fillNum.get(i) + fillNum.get(i) + fillNum.get(j));
                    Log.d("TAG", "addInCart: " + fillNum.get(i) + fillNum.get(j) + fillNum.get(j));

                    // With zero moved last, [1, 5, 0] gives 115, 155, 110, 100, 550 and 500, which
                    // sort to 100, 110, 115, 155, 500, 550.
                    numberList.add(fillNum.get(i) + fillNum.get(i) + fillNum.get(j));
                    numberList.add(fillNum.get(i) + fillNum.get(j) + fillNum.get(j));

                }
            }
            // String sort, so entries are added and shown in lexical order.
            Collections.sort(numberList);

        }
        // Each entry costs the entered points. The loop stops at the first entry that no longer
        // fits and shows the toast once; entries added before that stay. For example, balance 250,
        // points 100 and four entries: two are added, 50 is left, and the toast appears. A balance
        // exactly equal to the points still fits here.
        for (int i = 0; i < numberList.size(); i++) {
            if (wlt_amt>=Float.parseFloat(pnts)){
                wlt_amt = wlt_amt - Float.parseFloat(pnts);
                // Every entry takes the current playDates and session. Each insert also rebuilds
                // the adapter and clears the input fields.
                InsertDataTmpData(playDates,newgame_types,numberList.get(i),pnts,uid,mrk_id,gameName,gameInfo);
            } else {
                Toast.makeText(this, "Sorry ! Insufficient Point Please Check it..", Toast.LENGTH_SHORT).show();
                break;
            }
        }
        // Replaced so that the next add starts from an empty list. checkNumberExist then searches
        // the new list.
        numberList.clear();
        numberList = new ArrayList<>();
    }

    /**
     * Drops later repeats and keeps the first occurrence of each value in the input order; an
     * empty list gives an empty list.
     */
    public static List<String> removeDuplicates(List<String> list) {

        Set<String> uniqueSet = new LinkedHashSet<>(list);
        List<String> result = new ArrayList<>(uniqueSet);

        return result;
    }

    /**
     * Fills numberList with "000" and every number from 100 to 999 whose digits fit one of three
     * patterns. The patterns are: strictly rising, or rising with a trailing 0 (123, 120); one
     * repeated pair in order, or 0 as the high digit (112, 122, 100, 110); and all three digits
     * equal (111). The three tests never match the same number, so each value is added at most
     * once.
     */
    private void generateNumber() {
        numberList.add("000");
        for (int i=100;i<1000;i++){
            String n = String.valueOf(i);
            int a = (n.charAt(0) - '0');
            int b = (n.charAt(1) - '0');
            int c = (n.charAt(2) - '0');
            Log.d("TAG", "checkNum: "+a+"-"+b+"-"+c);
            if ((a<b && b<c) || (a<b && c==0)){
                numberList.add(String.valueOf(i));
            }
            if ((a==b && b<c) || (a<b && b==c) || (b==0 && c==0) || (a==b && c==0)){
                numberList.add(String.valueOf(i));
            }
            if (a==b && b==c){
                numberList.add(String.valueOf(i));

            }
        }
    }

    /**
     * Linear search by string equality; stops at the first match and returns false on an empty
     * list.
     */
    public boolean checkNumberExist(String num){
        boolean exist = false;
        for (int i=0;i<numberList.size();i++){
            String nn = numberList.get(i);
            if (nn.equals(num)){
                exist = true;
                break;
            }
        }
        return exist;
    }

    /**
     * Clears only the cart entries and the running total; wlt_amt and stakedAmount are left as
     * they are.
     */
    private void cleareListAndAmount(){
        crtModelList.clear();
        total_pl_amt=0;
    }

    /**
     * Both formats use the default locale. The display form goes to play_date and the preview; the
     * yyyy-MM-dd form is stored with each entry.
     */
    private void setCurrentDate(){
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat dateFormat1= new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        play_date.setText(dateFormat.format(date));
        play_dates = dateFormat.format(date);
        playDates = dateFormat1.format(date);
    }

    private void PlayGames() {
        dialogBox.ShowLoader(false,false);
        // Sends the whole cart list in one request.
        Call<ResultResponseModel> resultResponseModelCall = NetworkClient.getmInstance().getApi().playFinalGamePlay(crtModelList);
        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {
                dialogBox.CloseLoader();
                // A null body only closes the loader, with no message and no change to the cart. A
                // server code other than "success" shows the message and keeps the cart, so the
                // user can retry.
                if (response.body()!=null){
                    if (response.body().getCode().equals("success")){
                        // The list is cleared first, so UpdateCartData sees an empty cart and
                        // hides the submit area. getUserInfo later resets wlt_amt from the
                        // refreshed balance.
                        crtModelList.clear();
                        getUserInfo();
                        UpdateCartData();
                        cleareListAndAmount();
                        dialogBox.ShowDialogBox(response.body().getMessage(),"success");
                    } else {
                        dialogBox.ShowDialogBox(response.body().getMessage(),"error");
                    }
                }
            }
            @Override
            public void onFailure(Call<ResultResponseModel> call, Throwable t) {
                // A network or parse failure keeps the cart and wlt_amt unchanged.
                dialogBox.CloseLoader();
                Log.d("Error:",""+t.getMessage());
                dialogBox.ShowDialogBox("Sorry ! Error On Game Play !","error");
            }
        });
    }

    /**
     * Collects today plus the following days, up to 29 ahead, whose weekday flag is "Open", and
     * stops at four dates. The dialog then reads indexes 0 to 3, so at least four dates must be
     * found; fewer make get throw. Weekday names come from the default locale and are compared
     * with English names.
     */
    private void showSpinnerPayDate(String mrk_id,String sun,String mon,String tue,String wed,String thu,String fri,String sat) {
        List<String> playDateList = new ArrayList<>();
        List<String> playDayList = new ArrayList<>();
        SimpleDateFormat sdf_ = new SimpleDateFormat("EEEE");
        Date date = new Date();
        sdf_.format(date);
        String now = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        String nowDay = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        playDateList.add(now);
        playDayList.add(nowDay);
        // Starts at 1 because today has already been added without checking its weekday flag.
        for (int i = 1; i < 30; i++) {
            if (playDateList.size() == 4) {
                break;
            } else {
                Date nextDates = new Date();
                // Tomorrow onward is formatted and then parsed back into a Date to read the
                // weekday. A parse failure leaves nextDates as the current time.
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
        final Dialog dialog = new Dialog(MtrActivity.this,R.style.AlertDialogTheme);
        dialog.setContentView(R.layout.select_date_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        LinearLayout d_first_row,d_second_row,d_third_row,d_fourth_row;

        d_first_row = dialog.findViewById(R.id.d_first_row);
        d_second_row = dialog.findViewById(R.id.d_second_row);
        d_third_row = dialog.findViewById(R.id.d_third_row);
        d_fourth_row = dialog.findViewById(R.id.d_fourth_row);

        TextView d_first,d_second,d_third,d_fourth,d_first_day,d_second_day,d_third_day,d_fourth_day;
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

        // Picking today keeps the market's own game_types; any later date sets "both". Only
        // play_date's text and newgame_types change here.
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
     * Adds the day offset to now and formats it. Calendar.add carries over month and year ends, so
     * 1 on the last day of a year gives the first day of the next year.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return formatter.format(new Date(cal.getTimeInMillis()));
    }

    // Checks every second whether the market has closed for the selected game type
    private void checkMarketStatus(String openDateTime,String closeDateTime,String game_types) {
        // Shared by the ticks. It is only used inside runOnUiThread runnables, so parses never
        // overlap.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    // Each pass sleeps one second and then posts a check to the UI thread. An
                    // interrupt during the sleep throws InterruptedException and ends the loop; an
                    // interrupt at another moment ends it at the next test.
                    while (!isInterrupted()) {
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Formatting and then parsing truncates now to whole seconds, in
                                // the same pattern as the market times.
                                String now = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
                                try {

                                    // If any parse fails, the Dates keep their previous values,
                                    // which at first are the creation time.
                                    curDate = formatter.parse(now);
                                    openDateTimes = formatter.parse(openDateTime);
                                    closeDateTimes = formatter.parse(closeDateTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // For "both" the cutoff is the open time; for any other type it is
                                // the close time. The test is strictly later, so at exactly the
                                // cutoff second nothing happens, and one second after it the
                                // dialog appears.
                                if (game_types.equals("both")) {
                                    if (curDate.getTime() > openDateTimes.getTime()) {
                                        showCloseMarketDiloagbox();
                                    }
                                } else {
                                    if (curDate.getTime() > closeDateTimes.getTime()) {
                                        showCloseMarketDiloagbox();
                                    }
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    // interrupted while sleeping: polling has ended normally
                } catch (Exception e) {
                    // Any other exception in the thread is shown as a toast on the UI thread, and
                    // polling stops.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(MtrActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };
        thread.start();
    }

    private void showCloseMarketDiloagbox() {
        // Stops further polling so no new checks are posted after the thread wakes.
        thread.interrupt();
        AlertDialog.Builder warning = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.wrn_mrk_close, null);
        MaterialButton ok_btn = view.findViewById(R.id.ok_btn);
        warning.setView(view);
        AlertDialog alertDialog = warning.create();
        // The dialog can't be dismissed by Back or by touching outside, so OK, which leaves the
        // screen, is the way out.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        ok_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes back and also finishes, so the screen is closed either way.
                onBackPressed();
                finish();
            }
        });
        alertDialog.show();
    }

    /**
     * Deducts only when the balance is strictly greater than the points, e.g. balance 50 and
     * points 50 gives false. It adds the points to stakedAmount on success.
     */
    private boolean checkBalance(String points) {
        boolean isSuccess = false;
        // Points must be integer text; the comparison uses parseInt, while the deduction uses
        // parseFloat.
        if (wlt_amt>Integer.parseInt(points)){
            wlt_amt = wlt_amt - Float.parseFloat(points);
            stakedAmount = stakedAmount + (float) Integer.parseInt(points);
            isSuccess = true;
        } else {
            isSuccess = false;
        }
        return isSuccess;
    }

    /**
     * Always leaves stakedAmount equal to total_pls_amt, up to float rounding. E.g. 80 and 50 give a
     * difference of 30, so 80 − 30 = 50.
     */
    private void UpdateStakedAmount(float total_pls_amt){
        if (stakedAmount==total_pls_amt){
        } else {
            float diffrance_amt = stakedAmount - total_pls_amt;
            stakedAmount = stakedAmount - diffrance_amt;
        }
    }

    /**
     * Adds one cart entry for a single combination, passed in as single_digits, tagged "MainGame"
     * and "automatic" with the app id. The blank fields are empty strings. It refreshes the list
     * straight away.
     */
    private void InsertDataTmpData(String dateTime, String gameType, String single_digits, String points, int uid, String mrk_id, String gamename, String gameinfo) {
        crtModelList.add(new CrtModel(String.valueOf(uid), mrk_id, "", gm_id, "MainGame", "" + gameType, "" + gamename, "" + gameinfo,
                "" + "automatic", "" + single_digits, "" + points, "", "", "",
                "", "" + dateTime, "" + Variables.app_id));

        UpdateCartData();
    }

    private void UpdateCartData() {
        // A new adapter is built on every change rather than notifying the old one, and this
        // activity is passed as the delete listener.
        crtAdapter = new CrtAdapter(this, crtModelList, String.valueOf(uid), gameName,this);
        recyclerView.setAdapter(crtAdapter);
        total_pl_amt = 0;
        // Each point must be integer text; for example, "10.5" makes parseInt throw.
        for (int i = 0; i < crtModelList.size(); i++) {
            total_pl_amt = total_pl_amt + Integer.parseInt(crtModelList.get(i).getPoint());
        }
        // The submit area shows only when the cart total is non-zero; both branches write the same
        // count and total texts.
        if (total_pl_amt != 0) {
            submit_area.setVisibility(View.VISIBLE);
            total_bd.setText("" + crtModelList.size());
            total_amt.setText("" + total_pl_amt);
        } else {
            submit_area.setVisibility(View.GONE);
            total_bd.setText("" + crtModelList.size());
            total_amt.setText("" + total_pl_amt);
        }
        // After this, stakedAmount equals the cart total.
        UpdateStakedAmount(total_pl_amt);
        // Clears the inputs after every insert and delete, so a multi-entry add ends with empty
        // fields and focus on the digits.
        digit.setText("");
        point.setText("");
        digit.setFocusable(true);
        digit.requestFocus();
    }

    /**
     * Needs setContentView to have run, since it looks up views. It creates sharedPrefrense before
     * setUserProfile reads from it.
     */
    private void Inits() {
        play_date = findViewById(R.id.play_date);
        game_type= findViewById(R.id.gms_type);
        total_bd = findViewById(R.id.total_bd);
        total_amt = findViewById(R.id.total_amt);

        digit = findViewById(R.id.digit);
        digit_title = findViewById(R.id.digit_title);
        point = findViewById(R.id.point);
        add_btn = findViewById(R.id.btn_add);
        submit_btn = findViewById(R.id.btn_submit);
        submit_area =findViewById(R.id.submit_area);
        select_gms_type = findViewById(R.id.select_gms_type);
        btn_back = findViewById(R.id.btn_back);
        title = findViewById(R.id.title);
        amt = findViewById(R.id.amt);
        sharedPrefrense = new SharedPrefrense(this);
        setUserProfile();
    }

    private void setUserProfile(){
        // Replaces the user field with whatever is stored now, which getUserInfo may just have
        // updated.
        user = sharedPrefrense.getUser();
        // Sets wlt_amt to the stored balance less the points of cart entries still in the list.
        // User points must be numeric text.
        wlt_amt = Float.parseFloat(user.getPnt()) - total_pl_amt;
        // Shows the full stored balance, not wlt_amt with the cart taken off.
        amt.setText(""+Float.parseFloat(user.getPnt()));
    }

    /**
     * Uses the stored user's id to request fresh data, saves the reply and reapplies it through
     * setUserProfile. A failure or an empty body keeps the previous values.
     */
    public void getUserInfo() {
        User user = sharedPrefrense.getUser();
        Call<User> userCall = NetworkClient.getmInstance().getApi().getAllUser(user.getUserid(), Variables.app_id);
        userCall.enqueue(new Callback<User>() {
            @Override
            public void onResponse(Call<User> call, Response<User> response) {
                // Local variable that shadows the field; the field is updated through
                // setUserProfile.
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
    public void DeleteCart(int position) {
        // position must be a valid index. The entry's points are credited back to wlt_amt.
        wlt_amt = wlt_amt + Float.parseFloat(crtModelList.get(position).getPoint());
        // Removed after the credit, because the points are read from this entry.
        crtModelList.remove(position);
        UpdateCartData();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so broadcasts arrive only while the screen is
        // started.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("myCallBack"));
    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);

    }

    @Override
    protected void onResume() {
        // Refreshes the balance every time the screen comes back to the front.
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        // Also registered in onStart, so it is unregistered first to be held only once.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, new IntentFilter("myCallBack"));
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Stops polling so no checks are posted after the activity is gone; the thread is always
        // created in onCreate.
        thread.interrupt();
        super.onDestroy();
    }
}
