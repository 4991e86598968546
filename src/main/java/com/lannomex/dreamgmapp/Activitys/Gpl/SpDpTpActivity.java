/*
 * Builds a cart of three-digit bets from one entered digit and a point stake, then submits the
 * whole cart to the server. The add button validates input and calls addInCart. addInCart scans
 * 100 to 999 and keeps each number whose digit sum ends in the entered digit and whose digit
 * pattern matches a checked SP, DP or TP box. For each kept number it deducts the stake from the
 * local balance wlt_amt and adds a cart entry through InsertDataTmpData. UpdateCartData rebuilds
 * the list and totals after every change, and the submit dialog sends crtModelList through
 * PlayGames. A background thread checks the clock and, once the market time from the intent has
 * passed, shows a warning that finishes the screen.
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

public class SpDpTpActivity extends BaseActivity implements CrtListner {

    SharedPrefrense sharedPrefrense;
    /**
     * Cart entries shared by the on-screen adapter, the preview dialog, the totals in
     * UpdateCartData and the PlayGames request body.
     */
    List<CrtModel> crtModelList;
    /**
     * Scratch list of numbers matched by one addInCart call; it is emptied before and after each
     * call, and checkNumberExist searches it.
     */
    List<String> numberList;
    ImageView btn_back;
    TextView play_date,title,amt,game_type;
    TextView total_bd,total_amt;
    AutoCompleteTextView digit;
    EditText point;
    MaterialButton add_btn,submit_btn;
    /**
     * newgame_types is the session ("Open" or "Close") stamped on each new cart entry; playDates
     * (yyyy-MM-dd) is sent with entries, while play_dates (dd/MM/yyyy) is only displayed.
     */
    String mrk_id,gm_id,gameName,gameInfo,openDateTime,closeDateTime,game_types,market_names,play_dates,newgame_types,playDates;
    LinearLayout submit_area;
    RecyclerView recyclerView;
    CrtAdapter crtAdapter;
    /**
     * Copies of the three check boxes, taken at the start of each addInCart call.
     */
    boolean sp,dp,tp;
    MaterialCheckBox sp_check,dp_check,tp_check;
    int uid;
    /**
     * Local balance left after the cart's stakes: setUserProfile resets it from the stored user
     * less total_pl_amt, addInCart lowers it per number and DeleteCart adds a removed entry's
     * points back.
     */
    float wlt_amt=0;
    CardView select_gms_type;
    User user;
    /**
     * Market-status poller started by checkMarketStatus and interrupted by
     * showCloseMarketDiloagbox and onDestroy.
     */
    Thread thread ;
    /**
     * Start as the creation time and are overwritten by each successful parse in the poller; a
     * failed parse leaves the previous values in use.
     */
    Date curDate,openDateTimes,closeDateTimes;
    /**
     * Weekday flags from the intent; showSpinnerPayDate offers a day only when its flag equals
     * "Open".
     */
    String Sun,Mon,Tue,Wed,Thu,Fri,Sat;
    float stakedAmount=0;
    /**
     * Sum of the points in crtModelList, recomputed from scratch in UpdateCartData.
     */
    float total_pl_amt=0;
    @SuppressLint("MissingInflatedId")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sp_dp_tp);
        curDate=new Date();openDateTimes=new Date();closeDateTimes=new Date();
        recyclerView=findViewById(R.id.cart_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        numberList=new ArrayList<>();
        sp=false;dp=false;tp=false;
        // Inits must run before anything below touches a view; it also calls setUserProfile, which
        // sees total_pl_amt as 0 here, so wlt_amt starts as the full stored balance.
        Inits();
        crtModelList=new ArrayList<>();
        generateNumber();
        Sun=getIntent().getStringExtra("Sun");
        Mon=getIntent().getStringExtra("Mon");
        Tue=getIntent().getStringExtra("Tue");
        Wed=getIntent().getStringExtra("Wed");
        Thu=getIntent().getStringExtra("Thu");
        Fri=getIntent().getStringExtra("Fri");
        Sat=getIntent().getStringExtra("Sat");
        // Needs play_date, which Inits has just bound.
        setCurrentDate();



        user= SharedPrefrense.getmInstance(this).getUser();
        // The stored user id must be a decimal integer string, or parseInt throws and creation
        // stops.
        uid=Integer.parseInt(user.getUr_id());

        mrk_id=getIntent().getStringExtra("mrk_id");
        gm_id=getIntent().getStringExtra("gm_id");
        openDateTime=getIntent().getStringExtra("openDateTime");
        closeDateTime=getIntent().getStringExtra("closeDateTime");
        game_types=getIntent().getStringExtra("game_types");
        gameName=getIntent().getStringExtra("gameName");
        gameInfo=getIntent().getStringExtra("gameInfo");

        // "both" means both sessions are still available, so Open is the default; any other value
        // fixes the session to Close. The extra must be present, because equals on a null throws
        // NullPointerException.
        if(game_types.equals("both")){
            newgame_types="Open";
            game_type.setText("OPEN");
        }else {
            newgame_types="Close";
            game_type.setText("CLOSE");
        }

        market_names=getIntent().getStringExtra("market_name");

        title.setText(market_names);
        title.setSelected(true);

        cleareListAndAmount();
        getUserInfo();
        // Started once here; the thread keeps the game_types captured now, not later changes to
        // newgame_types.
        checkMarketStatus(openDateTime,closeDateTime,game_types);
        select_gms_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The session picker opens only for "both"; otherwise the click does nothing and
                // Close stays fixed.
                if(game_types.equals("both")){
                    final Dialog dialog = new Dialog(SpDpTpActivity.this, R.style.AlertDialogTheme);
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
                            newgame_types="Open";
                            dialog.dismiss();
                        }
                    });
                    btnClose.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            game_type.setText("CLOSE");
                            newgame_types="Close";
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Moves to the points field as soon as one digit is typed, since the digit field
                // accepts only single digits.
                if(digit.getText().toString().length()==1){
                    point.requestFocus();
                }
            }
        });
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String single_digits=digit.getText().toString();
                String points=point.getText().toString();
                // Checked in order: the digit must be exactly one character, points must be
                // non-empty and at least one of SP, DP or TP must be ticked; only then does
                // addInCart run.
                if(single_digits.length()!=1){
                    digit.setError("Invalid Digit !");
                    digit.requestFocus();
                    digit.setFocusable(true);
                }else if(single_digits.equals("")){
                    digit.setError("Digits Required ! !");
                    digit.requestFocus();
                    digit.setFocusable(true);
                }else if(points.equals("")){
                    point.setError("Point Required !");
                    point.requestFocus();
                    point.setFocusable(true);
                }else if(!sp_check.isChecked()&&!dp_check.isChecked()&&!tp_check.isChecked()){
                    Toast.makeText(SpDpTpActivity.this, "Please Check Any One Check Box", Toast.LENGTH_SHORT).show();
                }
                else{
                    addInCart();
                }
            }
        });
        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(SpDpTpActivity.this, R.style.AlertDialogTheme);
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
                cartRecyclerView.setLayoutManager(new LinearLayoutManager(SpDpTpActivity.this));

                CrtPreAdapter crtPreAdapter = new CrtPreAdapter(SpDpTpActivity.this, crtModelList);
                cartRecyclerView.setAdapter(crtPreAdapter);

                ViewGroup.LayoutParams layoutParams = cartRecyclerView.getLayoutParams();
                // Up to 10 rows the list wraps its content; beyond that it is fixed at 500 pixels
                // so the dialog scrolls instead of growing.
                if (crtModelList.size() <= 10) {
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    cartRecyclerView.setLayoutParams(layoutParams);
                }else{
                    layoutParams.height = 500;
                    cartRecyclerView.setLayoutParams(layoutParams);
                }

                market_name_tv.setText(market_names);
                ply_date_tv.setText(play_dates);
                total_bds.setText(""+ crtModelList.size());
                // Recomputed here rather than read from total_pl_amt; every entry's point string
                // must parse as an int.
                int total_pl_amts=0;
                for(int i=0;i< crtModelList.size();i++){
                    total_pl_amts+= Integer.parseInt(crtModelList.get(i).getPoint());
                }
                total_amt_tv.setText(""+total_pl_amts);
                // Shows the stored balance, while the next line shows wlt_amt, which already has
                // the cart's stakes subtracted.
                wlt_before_deduction.setText(user.getPnt());
                wlt_after_deduction.setText(""+wlt_amt);
                btnSubmit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The request runs asynchronously, so the dialog closes before the server
                        // answers.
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
    public void addInCart(){
        // Starts from an empty list so numbers from an earlier add are not inserted again.
        numberList.clear();
        numberList=new ArrayList<>();
        sp=sp_check.isChecked();
        dp=dp_check.isChecked();
        tp=tp_check.isChecked();
        String check;
        String dg=digit.getText().toString();
        String pnts=point.getText().toString();

        // Every three-digit number is tested; 000 is outside the range, so no triple-zero entry
        // can arise.
        for(int i=100;i<1000;i++){
            String no=String.valueOf(i);
            // Subtracting 48 ('0') turns a digit character into its value, e.g. 258 gives 2, 5 and
            // 8, summing to 15.
            int n1=no.charAt(0)-48;
            int n2=no.charAt(1)-48;
            int n3=no.charAt(2)-48;
            int ans=n1+n2+n3;

            // last digit of the sum of the three digits
            if(ans<10){
                check=String.valueOf(ans);
            }else {
                String anss=String.valueOf(ans);
                check=String.valueOf(anss.charAt(1) - 48);
            }

            // SP accepts strictly rising digits such as 159 (sum 15, check 5), or a rising pair
            // followed by 0 such as 230 (sum 5). The two SP tests cannot both match, because n3
            // cannot be 0 when n3 > n2 > n1 >= 1.
            if(sp){
                if(n1<n2&&n2<n3&&check.equals(dg)) {
                    if(wlt_amt>=Float.parseFloat(pnts)) {
                        wlt_amt-=Float.parseFloat(pnts);
                        numberList.add(String.valueOf(i));
                    }else {
                        // Running short of balance ends the whole scan, not just this pattern, so
                        // later numbers of every ticked type are skipped. For example, 25 left
                        // with 10 points per number adds two numbers and stops at the third with 5
                        // left.
                        break;
                    }
                }if(n1<n2&&n3==0&&check.equals(dg)) {
                    if(wlt_amt>=Float.parseFloat(pnts)) {
                        wlt_amt-=Float.parseFloat(pnts);
                        numberList.add(String.valueOf(i));
                    }else {
                        break;
                    }
                }
            }
            if(dp){
                // DP accepts a repeated digit: a pair followed by a higher digit (447), a digit
                // followed by a higher pair (477), a pair followed by 0 (440) or a digit followed
                // by 00 (400). Checked case by case, no number matches both SP and DP.
                if((n1==n2&&n1<n3)||(n1<n2&&n2==n3)||(n1==n2&&n3==0)||(n2==0&&n3==0)) {
                    if (check.equals(dg)) {
                        if(wlt_amt>=Float.parseFloat(pnts)) {
                            wlt_amt-=Float.parseFloat(pnts);
                            numberList.add(String.valueOf(i));

                        }else {
                            break;
                        }
                    }
                }
            }
            if(tp){
                // TP accepts three equal digits such as 555 (sum 15, check 5); this cannot overlap
                // with SP or DP, so each number is added at most once per call.
                if(n1==n2&&n1==n3&&check.equals(dg)) {
                    if(wlt_amt>=Float.parseFloat(pnts)) {
                        wlt_amt-=Float.parseFloat(pnts);
                        numberList.add(String.valueOf(i));
                    }else {
                        break;
                    }
                }
            }
        }
        Log.d("TAG", "addInCart: "+numberList.size());
        // Each matched number becomes a separate cart entry with the same points, the current
        // session and the yyyy-MM-dd date; every insert refreshes the list.
        for(int i=0;i<numberList.size();i++) {
            InsertDataTmpData(playDates,newgame_types,numberList.get(i),pnts,uid,mrk_id,gameName,gameInfo);
        }
        numberList.clear();
        numberList=new ArrayList<>();
    }
    private void generateNumber(){

    }
    /**
     * Linear search that stops at the first equal string and returns false for an empty list.
     */
    public boolean checkNumberExist(String num){
        boolean exist=false;
        for(int i=0;i< numberList.size();i++){
            String nn= numberList.get(i);
            if(nn.equals(num)){
                exist=true;
                break;
            }
        }return  exist;
    }
    /**
     * Empties the cart and zeroes the total, but leaves wlt_amt as it is; setUserProfile later
     * subtracts the now-zero total from the stored balance.
     */
    private void cleareListAndAmount() {
        crtModelList.clear();
        total_pl_amt=0;

    }
    /**
     * One date is formatted twice: dd/MM/yyyy for the label and play_dates, and yyyy-MM-dd for
     * playDates, which goes into every cart entry.
     */
    private void setCurrentDate(){
        DateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy");
        DateFormat dateFormat2 = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        play_date.setText(dateFormat.format(date));
        play_dates=dateFormat.format(date);
        playDates=dateFormat2.format(date);
    }
    /**
     * Sends the whole cart in one request. On a "success" code it empties the cart, reloads the
     * balance and resets the totals, which hides the submit area. On another code it shows the
     * server's message as an error and keeps the cart. On an empty body it only closes the loader.
     */
    private void PlayGames(){
        dialogBox.ShowLoader(false,false);
        Call<ResultResponseModel> resultResponseModelCall = NetworkClient.getmInstance().getApi().playFinalGamePlay( crtModelList);
        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {
                if(response.body()!=null) {
                    if (response.body().getCode().equals("success")) {
                        crtModelList.clear();
                        getUserInfo();
                        UpdateCartData();
                        cleareListAndAmount();
                        dialogBox.CloseLoader();
                        dialogBox.ShowDialogBox(response.body().getMessage(),"success");
                    } else {
                        dialogBox.ShowDialogBox(response.body().getMessage(),"error");
                    }
                }else {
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
    @SuppressLint("SimpleDateFormat")
    private void showSpinnerPayDate(String mrk_id,String sun,String mon,String tue,String wed,String thu,String fri,String sat){

        // Parallel lists: index i of playDayList is the weekday name of playDateList's index i.
        List<String> playDateList=new ArrayList<>();
        List<String> playDayList=new ArrayList<>();

        SimpleDateFormat sdf_ = new SimpleDateFormat("EEEE");
        Date date = new Date();
        String dayName = sdf_.format(date);
        String dateNow = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        String dayNow = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());

        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");
        // Today is always the first choice, whatever its weekday flag says.
        playDateList.add(dateNow);
        playDayList.add(dayNow);
        // Walks forward up to 29 days and adds each day whose weekday flag is "Open". Setting i to
        // 30 ends the loop once four dates have been collected.
        for(int i=1;i<30;i++){
            if(playDateList.size()==4){
                i=30;
            }else{
                Date nextDates=new Date();
                String nextDate =  getCalculatedDate("dd-MM-yyyy",i);
                try {
                    nextDates=formatter.parse(nextDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Formatted with the default locale and compared with English names, so days match
                // only where that locale writes weekday names in English.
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


        // The dialog reads indexes 0 to 3, so the loop must have found four dates.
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
        // Choosing today keeps the session type from the intent; any later date switches to
        // "both", since no session has started yet.
        if(dateNow.equals(playDateList.get(0))){
            newgame_types=game_types;
        }else{
            newgame_types="both";
        }
                play_date.setText(playDateList.get(0));
                dialog.dismiss();
            }
        });
    d_second_row.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(dateNow.equals(playDateList.get(1))){
                newgame_types=game_types;
            }else{
                newgame_types="both";
            }
            play_date.setText(playDateList.get(1));

            dialog.dismiss();
        }
    });
    d_third_row.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(dateNow.equals(playDateList.get(2))){
                newgame_types=game_types;
            }else{
                newgame_types="both";
            }
            play_date.setText(playDateList.get(2));
            dialog.dismiss();
        }
    });
    d_fourth_row.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(dateNow.equals(playDateList.get(3))){
                newgame_types=game_types;
            }else{
                newgame_types="both";
            }
            play_date.setText(playDateList.get(3));
            dialog.dismiss();
        }
    });

    }
    /**
     * Adds the given number of days to the current time and formats the result with the given
     * pattern; Calendar.add carries over into the next month or year.
     */
    public static String getCalculatedDate(String dateFormat, int days) {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }
    private void checkMarketStatus(String openDateTime,String closeDateTime,String game_types){
        // openDateTime and closeDateTime must use this dd-MM-yyyy HH:mm:ss pattern to parse.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        thread = new Thread(){
            @Override
            public void run() {
                try {
                    while (!isInterrupted()) {
                        // Sleeps one second and then posts the comparison to the UI thread,
                        // because it writes fields and may show a dialog.
                        Thread.sleep(1000);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Formatting and re-parsing the current time drops milliseconds,
                                // so comparisons are at whole-second precision.
                                String dateNow = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
                                try {
                                    curDate= formatter.parse(dateNow);
                                    openDateTimes= formatter.parse(openDateTime);
                                    closeDateTimes= formatter.parse(closeDateTime);
                                } catch (ParseException e) {
                                    e.printStackTrace();
                                }
                                // With both sessions open, the screen locks once the open time
                                // passes; otherwise it locks once the close time passes. The
                                // comparison is strictly greater, so exactly equal times still
                                // allow play.
                                if(game_types.equals("both")) {
                                    if (curDate.getTime() > openDateTimes.getTime()) {
                                        showCloseMarketDiloagbox();
                                    }
                                }else{
                                    if (curDate.getTime() > closeDateTimes.getTime()) {
                                        showCloseMarketDiloagbox();
                                    }
                                }
                            }
                        });
                    }
                } catch (InterruptedException e) {
                    // The thread was stopped on purpose, so there is nothing to report.
                } catch (Exception e) {
                    // a toast can only be shown from the UI thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(SpDpTpActivity.this, ""+e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };
        thread.start();
    }
    /**
     * Shows a non-cancellable warning whose only exit is its button, which leaves the screen
     * through both onBackPressed and finish.
     */
    private void showCloseMarketDiloagbox() {
        // Interrupting ends the poll loop. If the thread is sleeping at that moment, the
        // InterruptedException lands in its own catch in run(), which shows nothing.
        thread.interrupt();
        AlertDialog.Builder warning = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.wrn_mrk_close,null);
        MaterialButton ok_btn = view.findViewById(R.id.ok_btn);
        warning.setView(view);
        AlertDialog alertDialog = warning.create();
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
     * Deducts only when the balance is strictly greater than the points; for example, a balance of
     * 100 with 100 points returns false and changes nothing.
     */
    private boolean checkBalance(String points){
        if(wlt_amt> Integer.parseInt(points)){
            wlt_amt-=Float.parseFloat(points);
            stakedAmount+= Integer.parseInt(points);
            return true;
        }else{
            return false;
        }
    }

    /**
     * The net effect is stakedAmount = total_pls_amt. For example, 150 with a total of 100 gives a
     * difference of 50, and 150 - 50 = 100.
     */
    private void UpdateStakedAmount(float total_pls_amt){
        if(stakedAmount!=total_pls_amt){
            float diffrance_amt=stakedAmount-total_pls_amt;
            stakedAmount-=diffrance_amt;
        }
    }
    /**
     * Wraps one bet in a CrtModel with the user, market, game, session, number, points, date and
     * app id, plus fixed type strings and blank fields, then refreshes the list and totals.
     */
    private void InsertDataTmpData(String dateTime, String gameType, String single_digits, String points, int uid,String mrk_id,String gamename,String gameinfo){
        crtModelList.add(new CrtModel(String.valueOf(uid),mrk_id,"",gm_id,"MainGame",""+gameType,""+gamename,""+gameinfo,"automatic",""+single_digits,""+points,"","","","",""+dateTime,""+ Variables.app_id));
        UpdateCartData();
    }
    /**
     * Runs after every insert, delete and successful submit. It replaces the adapter instead of
     * notifying the old one and passes this activity as the listener, so row deletions reach
     * DeleteCart.
     */
    private void UpdateCartData(){
        crtAdapter=new CrtAdapter(this,crtModelList,String.valueOf(uid),gameName,this);
        recyclerView.setAdapter(crtAdapter);
        total_pl_amt=0;
        // Entries of 10 and 20 points give a total of 30; every stored point must be an int
        // string.
        for(int i=0;i<crtModelList.size();i++){
            total_pl_amt= total_pl_amt+ Integer.parseInt(crtModelList.get(i).getPoint());
        }
        // The submit area is visible only while the cart holds points; the counts are written in
        // both branches so an emptied cart shows 0.
        if (total_pl_amt != 0) {
            submit_area.setVisibility(View.VISIBLE);
            total_bd.setText("" + crtModelList.size());
            total_amt.setText("" + total_pl_amt);
        }else{
            submit_area.setVisibility(View.GONE);
            total_bd.setText("" + crtModelList.size());
            total_amt.setText("" + total_pl_amt);
        }
        UpdateStakedAmount(total_pl_amt);
        // Clearing the inputs means every successful add leaves both fields empty with focus on
        // the digit field.
        digit.setText("");
        point.setText("");
        digit.setFocusable(true);
        digit.requestFocus();
    }
    /**
     * Binds every view used elsewhere and loads the stored user; onCreate must call it before
     * using any view field.
     */
    private void Inits(){
        sp_check=findViewById(R.id.sp_check);
        dp_check=findViewById(R.id.dp_check);
        tp_check=findViewById(R.id.tp_check);
        play_date=findViewById(R.id.play_date);
        game_type=findViewById(R.id.gms_type);
        total_bd=findViewById(R.id.total_bd);
        total_amt=findViewById(R.id.total_amt);
        digit=findViewById(R.id.digit);
        point=findViewById(R.id.point);
        add_btn=findViewById(R.id.btn_add);
        submit_btn=findViewById(R.id.btn_submit);
        submit_area=findViewById(R.id.submit_area);
        select_gms_type=findViewById(R.id.select_gms_type);
        btn_back=findViewById(R.id.btn_back);
        title=findViewById(R.id.title);
        amt=findViewById(R.id.amt);
        sharedPrefrense=new SharedPrefrense(SpDpTpActivity.this);
        setUserProfile();
    }
    private void setUserProfile() {
        user = sharedPrefrense.getUser();
        // wlt_amt becomes the stored balance less the points still held in the cart.
        wlt_amt=Float.parseFloat(user.getPnt());
        // The label shows the full stored balance; only the internal wlt_amt has the cart
        // subtracted. For example, 500 stored with 120 in the cart shows 500 and leaves wlt_amt at
        // 380.
        amt.setText("" + wlt_amt);
        wlt_amt-=total_pl_amt;
    }
    /**
     * Fetches the user by stored user id and app id. A non-null reply is saved and re-applied
     * through setUserProfile, which recalculates wlt_amt from the fresh balance and the current
     * cart total. A null body or a failure leaves everything unchanged.
     */
    public void getUserInfo() {

        User user = sharedPrefrense.getUser();
        Call<User> UserCall = NetworkClient.getmInstance().getApi().getAllUser(user.getUserid(), Variables.app_id);
        UserCall.enqueue(new Callback<User>() {
            @SuppressLint("WrongConstant")
            @Override
            public void onResponse(Call<User> call, Response<User> response) {

                User user = response.body();
                if(user==null){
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

    /**
     * Called by CrtAdapter through CrtListner; the refund must be read before the entry is removed
     * at the same position.
     */
    @Override
    public void DeleteCart(int position) {
        wlt_amt+=Float.parseFloat(crtModelList.get(position).getPoint());
        crtModelList.remove(position);
        UpdateCartData();
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Paired with onStop so local broadcasts reach the receiver only while the screen is
        // started.
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,new IntentFilter("myCallBack"));

    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);

    }

    @Override
    protected void onResume() {
        // Refreshes the balance each time the screen returns to the foreground.
        getUserInfo();
        Log.d("TAG", "onResume: Hii Iam Come Again");
        // Unregistering first stops a second registration of the same receiver here from stacking
        // on top of the one made in onStart.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver,new IntentFilter("myCallBack"));
        super.onResume();
    }
    /**
     * Expects a "forWhere" extra; the value "balance" triggers a balance reload, and other values
     * are ignored. An intent without that extra would throw when equals is called on null.
     */
    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String message = intent.getStringExtra("message");
            if(intent.getStringExtra("forWhere").equals("balance")){
                getUserInfo();
            }
        }
    };

    @Override
    protected void onDestroy() {
        // Stops the poller so it does not keep posting checks to a destroyed activity.
        thread.interrupt();
        super.onDestroy();
    }
}
