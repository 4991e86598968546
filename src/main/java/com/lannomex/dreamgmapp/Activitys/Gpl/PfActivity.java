/*
 * Lets a user build a cart of panna-family bids for one market and submit it to the server.
 * Entering a three-digit panna and points expands the panna into its family through cut digits.
 * Each family member becomes a cart row priced at the entered points, and the whole cost is held
 * back from the local balance. The balance is fetched asynchronously and reduced by the points
 * already held, so wallet_amount, stakedAmount and total_play_amount have to move together through
 * checkBalance, UpdateCartData and UpdateStakedAmount. A background thread checks the market times
 * every second and closes the screen through a blocking dialog once betting time has passed.
 */
package com.lannomex.dreamgmapp.Activitys.Gpl;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.MenuItemCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lannomex.dreamgmapp.Activitys.Wlt.WltActivity;
import com.lannomex.dreamgmapp.Adapter.Crt.CrtAdapter;
import com.lannomex.dreamgmapp.Api.NetworkClient;
import com.lannomex.dreamgmapp.BaseActivity;
import com.lannomex.dreamgmapp.Model.Crt.CrtModel;
import com.lannomex.dreamgmapp.Model.FamilyNumberModel;
import com.lannomex.dreamgmapp.Model.NumbersModel;
import com.lannomex.dreamgmapp.Model.Rst.ResultResponseModel;
import com.lannomex.dreamgmapp.Model.RstResponse;
import com.lannomex.dreamgmapp.Model.User;
import com.lannomex.dreamgmapp.R;
import com.lannomex.dreamgmapp.SpecialClesses.CrtListner;
import com.lannomex.dreamgmapp.SpecialClesses.DialogBox;
import com.lannomex.dreamgmapp.SpecialClesses.Variables;
import com.lannomex.dreamgmapp.Storage.SharedPrefrense;
import com.google.android.material.button.MaterialButton;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Screen for adding panna-family bids to a cart. Points are held back from wallet_amount as
 * entries are added, tracked in stakedAmount, and reconciled with the cart total after each
 * change.
 */
public class PfActivity extends BaseActivity implements CrtListner {
    /**
     * wallet_amount_tv is taken from the menu's action view, so it stays null until
     * onCreateOptionsMenu has run.
     */
    TextView wallet_amount_tv, play_date, game_type;
    /**
     * Spendable points, equal to the server balance minus stakedAmount. checkBalance lowers it and
     * UpdateStakedAmount raises it again.
     */
    int wallet_amount = 0;

    EditText point;
    AutoCompleteTextView single_digit;
    MaterialButton add_btn, submit_btn;
    RecyclerView recyclerView;
    /**
     * Cart rows, one per family number. CrtAdapter shows this list, and PlayGames sends it whole
     * to the server on submit.
     */
    List<CrtModel> crtModelList;
    CrtAdapter crtAdapter;
    Date curDate = new Date();


    /**
     * game_types is the market's session type from the intent. newgame_types starts equal to it
     * and decides whether the Open choice is offered.
     */
    String mrk_id, openDateTime, closeDateTime, game_types, newgame_types, market_names;
    /**
     * Parsed market times, refreshed by the polling thread; if parsing fails they keep their
     * previous values.
     */
    Date openDateTimes = new Date(), closeDateTimes = new Date();
    /**
     * stakedAmount holds the points reserved for cart rows; total_play_amount is the sum of the
     * rows' points, recomputed in UpdateCartData.
     */
    int uid, stakedAmount = 0, total_play_amount = 0;
    /**
     * Per-weekday flags from the intent; only the value "Open" lets showSpinnerPayDate offer that
     * day.
     */
    String Sun, Mon, Tue, Wed, Thu, Fri, Sat;
    /**
     * The accepted pannas in canonical form, used by isDigitExist to validate input.
     */
    List<NumbersModel> numbersModelList = new ArrayList<>();
    List<FamilyNumberModel> familynumbersModelList = new ArrayList<>();
    /**
     * getnumberlist holds the raw family members of one panna; tmp_number_list is scratch space
     * for sorting one member's digits.
     */
    List<NumbersModel> getnumberlist, tmp_number_list;
    /**
     * Cut-digit table: jodf.get(d) is the digit paired with d, filled by addInJodi.
     */
    List<String> jodf;
    /**
     * The polling thread started by checkMarketStatus, interrupted by the closed-market dialog and
     * by onDestroy.
     */
    Thread thread;
    /**
     * Suggestion strings for the panna field, appended in sorted order by ArrangeNumbers.
     */
    List<Object> numbers=new ArrayList<>();

    Toolbar mToolbar;
    User user;
    int counter=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pf);


        recyclerView = findViewById(R.id.cart_recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));


        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Inits has to run before any view field is used, because it assigns play_date, game_type,
        // single_digit, point and both buttons.
        Inits();
        crtModelList = new ArrayList<>();
        numbersModelList = new ArrayList<>();
        getnumberlist = new ArrayList<>();
        tmp_number_list = new ArrayList<>();
        // jodf must exist before addInJodi clears it, or that call would throw a
        // NullPointerException.
        jodf = new ArrayList<>();
        dialogBox = new DialogBox(PfActivity.this);

        Sun = getIntent().getStringExtra("Sun");
        Mon = getIntent().getStringExtra("Mon");
        Tue = getIntent().getStringExtra("Tue");
        Wed = getIntent().getStringExtra("Wed");
        Thu = getIntent().getStringExtra("Thu");
        Fri = getIntent().getStringExtra("Fri");
        Sat = getIntent().getStringExtra("Sat");
        addInJodi();

        user = SharedPrefrense.getmInstance(this).getUser();
        // The stored user id must be a decimal string, since parseInt throws otherwise.
        uid = Integer.parseInt(user.getUr_id());

        mrk_id = getIntent().getStringExtra("mrk_id");
        openDateTime = getIntent().getStringExtra("openDateTime");
        closeDateTime = getIntent().getStringExtra("closeDateTime");
        newgame_types = game_types = getIntent().getStringExtra("game_types");
        market_names = getIntent().getStringExtra("market_name");
        // Both the market_name and gameName extras must be present, because toUpperCase on a
        // missing one throws.
        getSupportActionBar().setTitle(market_names.toUpperCase() + " (" + getIntent().getStringExtra("gameName").toUpperCase() + ")");

        cleareListAndAmount();
        // The request is asynchronous. Until it answers, wallet_amount stays 0, so the add button
        // reports insufficient balance.
        getWalletAmount(uid);

        // Starts the one-second poll that can end this screen once the market closes.
        checkMarketStatus(openDateTime, closeDateTime, game_types);

        // Fills numbers, which the adapter below shows as suggestions for the panna field.
        getSinglePannaNumbers();

        ArrayAdapter<Object> adapter = new ArrayAdapter<>
                (this,
                        android.R.layout.simple_list_item_1,
                        numbers);

        single_digit.setAdapter(adapter);

        // Offers Open or Close in a dialog. The Open row is hidden unless newgame_types is "both",
        // so for any other value only Close can be chosen.
        game_type.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final Dialog dialog = new Dialog(PfActivity.this, R.style.AlertDialogTheme);
                dialog.setContentView(R.layout.open_or_close_layout);
                dialog.setCancelable(true);
                dialog.setCanceledOnTouchOutside(true);
                dialog.show();

                LinearLayout open = dialog.findViewById(R.id.open);
                LinearLayout close = dialog.findViewById(R.id.close);

                if (!newgame_types.equals("both")) {
                    open.setVisibility(View.GONE);
                }

                open.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        game_type.setText("Open");
                        dialog.dismiss();
                    }
                });

                close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        game_type.setText("Close");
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

        // Checks run in order and stop at the first failure: date, game type, panna, points,
        // balance, network, the 10-point minimum, then whether the panna is in numbersModelList.
        add_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String dateTime, gameType, single_digits, points;

                dateTime = play_date.getText().toString();
                gameType = game_type.getText().toString();
                single_digits = single_digit.getText().toString();
                points = point.getText().toString();

                if (dateTime.equals("SELECT DATE")) {
                    dialogBox.ShowDialogBox("Please Select Date", "error");
                } else if (gameType.equals("SELECT GAME TYPE")) {
                    dialogBox.ShowDialogBox("Please Select Game Type", "error");
                } else if (single_digits.equals("")) {
                    single_digit.setError("Panna Family Required ! !");
                    single_digit.requestFocus();
                    single_digit.setFocusable(true);
                } else if (points.equals("")) {
                    point.setError("Point Required !");
                    point.requestFocus();
                    point.setFocusable(true);
                } else if (wallet_amount > Integer.parseInt(points)) {
                    if (isInternetConnction()) {
                        if (Integer.parseInt(points) >= 10) {
                            // Only canonical pannas pass, so 211 is rejected while 112 is
                            // accepted. This also lets GetFamilyDatas rely on exactly three
                            // digits.
                            if (isDigitExist(single_digits)) {
                                GetFamilyDatas(dateTime, gameType, single_digits, points, uid, mrk_id);
                            } else {
                                single_digit.setError("Invalid Pana !");
                                single_digit.requestFocus();
                                single_digit.setFocusable(true);
                            }
                        } else {
                            point.setError("Minimum 10 Rs Play !");
                            point.requestFocus();
                            point.setFocusable(true);
                        }
                    } else {
                        showNoNetworkConnection();
                    }

                } else {
                    dialogBox.ShowDialogBox("Insufficient Balance Check Your Wallet", "error");
                }
            }
        });

        submit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // total_play_amount is 0 for an empty cart, so nothing is sent.
                if (total_play_amount != 0) {
                    if (isInternetConnction()) {
                        PlayGames(uid);
                    } else {
                        showNoNetworkConnection();
                    }
                } else {
                    dialogBox.ShowDialogBox("Please Play Games !", "error");
                }
            }
        });

    }

    // Builds the family of a panna by swapping digits with their cut digits, normalising each to sorted order
    private void GetFamilyDatas(String dateTime, String gameType, String single_digits, String points, int uid, String mrk_id) {
        // Rebuilds the cut table and empties the working lists so nothing from an earlier add is
        // carried over.
        addInJodi();
        getnumberlist.clear();
        tmp_number_list.clear();
        familynumbersModelList.clear();

        String a = String.valueOf(single_digits.charAt(0));
        String b = String.valueOf(single_digits.charAt(1));
        String c = String.valueOf(single_digits.charAt(2));
        // The eight variants replace different sets of digits with their cut digits. For 128,
        // whose cuts are 6, 7 and 3, the raw members are 128, 123, 173, 673, 628, 678, 178 and
        // 623.
        for(int i=0;i<8;i++){
            if(i==0){
                getnumberlist.add(new NumbersModel("",a+b+c,""));
            }else if(i==1){
                getnumberlist.add(new NumbersModel("",a+b+jodf.get(Integer.parseInt(c)),""));
            }else if(i==2){
                getnumberlist.add(new NumbersModel("",a+jodf.get(Integer.parseInt(b))+jodf.get(Integer.parseInt(c)),""));
            }else if(i==3){
                getnumberlist.add(new NumbersModel("",jodf.get(Integer.parseInt(a))+jodf.get(Integer.parseInt(b))+jodf.get(Integer.parseInt(c)),""));
                // For a triple such as 111, setting i to 9 ends the loop after four members: 111,
                // 116, 166 and 666.
                if(a.equals(b) && a.equals(c)){
                    i=9;
                }
            }else if(i==4){
                getnumberlist.add(new NumbersModel("",jodf.get(Integer.parseInt(a))+b+c,""));
            }else if(i==5){
                getnumberlist.add(new NumbersModel("",jodf.get(Integer.parseInt(a))+jodf.get(Integer.parseInt(b))+c,""));
                // For a panna with equal neighbours, such as 112, the loop ends after six members:
                // 112, 117, 167, 667, 612 and 662.
                if(a.equals(b)||b.equals(c)){
                    i=9;
                }
            }else if(i==6){
                getnumberlist.add(new NumbersModel("",a+jodf.get(Integer.parseInt(b))+c,""));
            }else if(i==7){
                getnumberlist.add(new NumbersModel("",jodf.get(Integer.parseInt(a))+b+jodf.get(Integer.parseInt(c)),""));
            }
        }

        // Each member's digits are sorted as strings, giving the canonical form used in
        // numbersModelList. For example, 673 becomes 367 and 623 becomes 236.
        for(int i=0;i<getnumberlist.size();i++){
            tmp_number_list.clear();
            for(int j=0;j<3;j++){
                tmp_number_list.add(new NumbersModel("",""+getnumberlist.get(i).getNum().charAt(j),""));
            }
            Collections.sort(tmp_number_list, new Comparator<NumbersModel>() {
                @Override
                public int compare(NumbersModel n1, NumbersModel n2) {
                    return n1.getNum().compareTo(n2.getNum());
                }
            });
            // Zeros count above 9, so they move to the end: sorted 0,0,1 becomes 100 and sorted
            // 0,1,5 becomes 150.
            if(tmp_number_list.get(0).getNum().equals("0") && tmp_number_list.get(1).getNum().equals("0")){
                familynumbersModelList.add(new FamilyNumberModel(tmp_number_list.get(2).getNum()+tmp_number_list.get(0).getNum()+tmp_number_list.get(1).getNum(),"s"));
            }else if(tmp_number_list.get(0).getNum().equals("0")){
                familynumbersModelList.add(new FamilyNumberModel(tmp_number_list.get(1).getNum()+tmp_number_list.get(2).getNum()+tmp_number_list.get(0).getNum(),"s"));
            }else{
                familynumbersModelList.add(new FamilyNumberModel(tmp_number_list.get(0).getNum()+tmp_number_list.get(1).getNum()+tmp_number_list.get(2).getNum(),"s"));
            }
        }
        // The list is not deduplicated, so members that normalise alike become repeated rows. For
        // 150, both 150 and 105 become 150, and both 605 and 650 become 560.
        GotoForAddTmpData(dateTime, gameType, points, uid, mrk_id, familynumbersModelList);
    }


    private void GotoForAddTmpData(String dateTime, String gameType, String points, int uid, String mrk_id, List<FamilyNumberModel> familynumbersModelList) {
        // The cost is points times family size, so 10 points on the eight members of 128 costs 80.
        int num = familynumbersModelList.size();
        int pamount = Integer.parseInt(points) * num;
        // checkBalance reserves the whole cost up front; each row then carries the per-number
        // points.
        if (checkBalance(String.valueOf(pamount))){
            for (int i = 0; i < familynumbersModelList.size(); i++) {
                String number = familynumbersModelList.get(i).getNumbers();
                String a = String.valueOf(number.charAt(0));
                String b = String.valueOf(number.charAt(1));
                String c = String.valueOf(number.charAt(2));
                // Equal digits sit side by side in a family number, so a == c only for a triple.
                String gm_id = "3", gameName = "SinglePanna";
                // The test reduces to a == b or b == c. Doubles such as 112 become game 4 and
                // triples such as 111 become game 5; all others stay single panna, game 3.
                if ((a.equals(b)) && (a.equals(c)) || (a.equals(b)) || (b.equals(c))) {
                    gm_id = a.equals(c) ? "5" : "4";
                    gameName = a.equals(c) ? "TriplePanna" : "DoublePanna";
                }
                // Each row records the entered points, the chosen session, the play-date text and
                // the intent's gameInfo extra.
                crtModelList.add(new CrtModel(String.valueOf(uid), mrk_id, "", gm_id, "MainGame", gameType, gameName,
                        "" + getIntent().getStringExtra("gameInfo"), "automatic", number, points, "", "", "", "", dateTime, "" + Variables.app_id));
                String timeStamp = new SimpleDateFormat("HH:mm:ss", Locale.getDefault()).format(new Date());
            }
            familynumbersModelList.clear();
            // Recomputing the total makes it equal the new stakedAmount, so the reservation made
            // above stays in place.
            UpdateCartData();
        }else{
            // Nothing has been reserved when the check fails, so the balance is unchanged.
            dialogBox.ShowDialogBox("Insufficient Balance Check Your Wallet", "error");
        }

    }

    private boolean isDigitExist(String single_digits) {
        // This is a linear search by exact string match, so "128" passes and "821" does not.
        for (int i = 0; i < numbersModelList.size(); i++) {
            if (numbersModelList.get(i).getNum().equals(single_digits)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the panna list used for suggestions and validation. Kept numbers have digits that
     * rise left to right with 0 counted above 9, such as 128, 112, 120, 550 and 100, and triples
     * like 111. Numbers like 121 and 211 are left out.
     */
    private void getSinglePannaNumbers() {
        // Only numbersModelList is cleared here. ArrangeNumbers appends to numbers, so a second
        // call would repeat every suggestion.
        numbersModelList.clear();

        for (int i = 100; i < 1000; i++) {
            String num = "" + i;
            String a = String.valueOf(num.charAt(0));
            String b = String.valueOf(num.charAt(1));
            String c = String.valueOf(num.charAt(2));

            // 128 is kept by this first test and 120 by the second.
            if (Integer.parseInt(a) < Integer.parseInt(b) && Integer.parseInt(b) < Integer.parseInt(c)) {
                numbersModelList.add(new NumbersModel(String.valueOf(i), String.valueOf(i), "s"));
            } else if (Integer.parseInt(a) < Integer.parseInt(b) && c.equals("0")) {
                numbersModelList.add(new NumbersModel(String.valueOf(i), String.valueOf(i), "s"));
            } else if (!a.equals(b) && !b.equals(c) || a.equals(c)) {
                if (a.equals(b) && a.equals(c)) {
                    numbersModelList.add(new NumbersModel(String.valueOf(i), String.valueOf(i), "s"));
                }
            } else if (Integer.parseInt(a) >= Integer.parseInt(b) && Integer.parseInt(b) >= Integer.parseInt(c)) {
                if (b.equals("0") && c.equals("0")) {
                    numbersModelList.add(new NumbersModel(String.valueOf(i), String.valueOf(i), "s"));
                } else if (a.equals(b) && c.equals("0")) {
                    numbersModelList.add(new NumbersModel(String.valueOf(i), String.valueOf(i), "s"));
                }
            } else {
                // What is left are rising numbers with one equal pair, such as 112 and 122.
                numbersModelList.add(new NumbersModel(String.valueOf(i), String.valueOf(i), "s"));
            }
        }
        // 000 lies outside the loop's range of 100 to 999, so it is added separately.
        numbersModelList.add(new NumbersModel("000","000","s"));
        ArrangeNumbers(numbersModelList);
    }

    private void ArrangeNumbers(List<NumbersModel> numbersModelList) {
        // String order puts 000 first. The sorted values are then copied into numbers for the
        // suggestion adapter.
        Collections.sort(numbersModelList, new Comparator<NumbersModel>() {
            @Override
            public int compare(NumbersModel o1, NumbersModel o2) {
                return o1.getNum().compareTo(o2.getNum());
            }
        });
        if (numbersModelList.size() > 0) {
            for (int i = 0; i < numbersModelList.size(); i++) {
                numbers.add(numbersModelList.get(i).getNum());
            }
        }
    }

    private void PlayGames(int uid) {
        dialogBox.ShowLoader(false, false);
        // The whole cart goes in one request.
        Call<ResultResponseModel> resultResponseModelCall = NetworkClient.getmInstance().getApi().playFinalGamePlay(crtModelList);
        resultResponseModelCall.enqueue(new Callback<ResultResponseModel>() {
            @Override
            public void onResponse(Call<ResultResponseModel> call, Response<ResultResponseModel> response) {
                if (response.body() != null) {
                    // On success the cart is emptied and UpdateCartData brings the total to 0,
                    // which returns stakedAmount to wallet_amount. The asynchronous wallet
                    // response, delivered later on the main thread, then replaces the balance with
                    // the new server value.
                    if (response.body().getCode().equals("success")) {
                        crtModelList.clear();
                        getWalletAmount(uid);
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
                dialogBox.CloseLoader();
                dialogBox.ShowDialogBox("Sorry ! Error On Game Play !", "error");
            }
        });
    }

    private void showSpinnerPayDate(String mrk_id, String sun, String mon, String tue, String wed, String thu, String fri, String sat) {

        final List<String> playDateList = new ArrayList<>();
        final List<String> playDayList = new ArrayList<>();

        final SimpleDateFormat sdf_ = new SimpleDateFormat("EEEE");
        Date date = new Date();
        String dayOfTheWeek = sdf_.format(date);

        final String now = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault()).format(new Date());
        final String nowDay = new SimpleDateFormat("EEEE", Locale.getDefault()).format(new Date());

        final SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

        // Today plus the next open days, up to four entries
        playDateList.add(now);
        playDayList.add(nowDay);
        // Walks forward from tomorrow across up to 29 days, adding each day whose weekday flag is
        // "Open". Once four dates are held, setting i to 30 ends the loop.
        for (int i = 1; i < 30; i++) {
            if (playDateList.size() == 4) {
                i = 30;
            } else {
                Date nextDates = new Date();
                String nextDate = getCalculatedDate("dd-MM-yyyy", i);

                try {
                    // If parsing fails, nextDates keeps the current date, so today's weekday
                    // decides that entry.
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


        final Dialog dialog = new Dialog(PfActivity.this, R.style.AlertDialogTheme);
        dialog.setContentView(R.layout.select_date_layout);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        LinearLayout d_first_row, d_second_row, d_third_row, d_fourth_row;

        TextView d_first,d_second,d_third,d_fourth;
        TextView d_first_day,d_second_day,d_third_day,d_fourth_day;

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

        // The four rows are filled by index, so at least three open days must fall within the next
        // 29 days, or get throws IndexOutOfBoundsException.
        d_first.setText(playDateList.get(0));
        d_first_day.setText(playDayList.get(0));
        d_second.setText(playDateList.get(1));
        d_second_day.setText(playDayList.get(1));
        d_third.setText(playDateList.get(2));
        d_third_day.setText(playDayList.get(2));
        d_fourth.setText(playDateList.get(3));
        d_fourth_day.setText(playDayList.get(3));

        // Picking today keeps the market's session type, while any later date sets "both" so the
        // Open choice appears.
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


        // The session must be picked again after a date change, because the allowed choices may
        // differ.
        game_type.setText("SELECT GAME TYPE");


    }

    public static String getCalculatedDate(String dateFormat, int days) {
        // Adds days to now in the default time zone. With "dd-MM-yyyy" and 1, it returns
        // tomorrow's date.
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat s = new SimpleDateFormat(dateFormat);
        cal.add(Calendar.DAY_OF_YEAR, days);
        return s.format(new Date(cal.getTimeInMillis()));
    }

    // Polls every second and shows the closed-market dialog once the relevant time has passed
    private void checkMarketStatus(String openDateTime, String closeDateTime, String game_types) {
        final SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
        thread = new Thread() {
            @Override
            public void run() {
                try {
                    // The loop ends only through interruption, which sleep reports as
                    // InterruptedException.
                    while (!isInterrupted()) {
                        // Because the thread sleeps first, the first check runs one second after
                        // start.
                        Thread.sleep(1000);

                        // The comparison runs on the UI thread because it may show a dialog.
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
                                // For a "both" market the opening time is the deadline, and for
                                // other markets the closing time is. With open at 10:00 and close
                                // at 12:00, a "both" market closes at 10:00:01, while the others
                                // stay open until 12:00.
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
                    // the closed-market dialog or onDestroy stopped the polling; nothing to show
                } catch (Exception e) {
                    // a Toast needs a Looper, so show it on the main thread
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(PfActivity.this, "" + e.getMessage(), Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        };
        thread.start();
    }

    private void showCloseMarketDiloagbox() {
        // Interrupting first stops the polling loop.
        thread.interrupt();
        AlertDialog.Builder warning = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.wrn_mrk_close, null);

        MaterialButton ok_btn = view.findViewById(R.id.ok_btn);

        warning.setView(view);
        final AlertDialog alertDialog = warning.create();
        // The dialog cannot be dismissed, so OK, which leaves the screen, is the only way out.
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
        // The balance must be strictly greater than the cost, so 80 points is refused when the
        // wallet holds 80. On success the cost moves from wallet_amount to stakedAmount.
        if (wallet_amount > Integer.parseInt(points)) {
            wallet_amount -= Integer.parseInt(points);
            stakedAmount += Integer.parseInt(points);
            return true;
        }
        return false;
    }

    /**
     * Makes stakedAmount equal the cart total and returns the surplus to the wallet. For
     * example, 90 held with a cart total of 80 gives 10 back.
     */
    private void UpdateStakedAmount(int total_play_amount) {
        // After deleting a 10-point row, stakedAmount is 80 and the total is 70. The difference of
        // 10 returns to wallet_amount, leaving stakedAmount at 70.
        if (stakedAmount != total_play_amount) {
            int diffrance_amount = stakedAmount - total_play_amount;
            wallet_amount += diffrance_amount;
            stakedAmount = stakedAmount - diffrance_amount;
        }
    }

    private void Inits() {
        play_date = findViewById(R.id.play_date);
        // Bids are for today; the cart rows carry this yyyy-MM-dd text as their play date.
        play_date.setText(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
        game_type = findViewById(R.id.game_type);
        single_digit = findViewById(R.id.single_digit);
        point = findViewById(R.id.point);
        add_btn = findViewById(R.id.btn_add);
        submit_btn = findViewById(R.id.btn_submit);
    }

    @Override
    protected void onStart() {

        // Refreshes the balance each time the screen returns, for example from WltActivity. uid is
        // already set because onCreate runs first.
        getWalletAmount(uid);
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        // Stops the polling thread so it no longer posts checks once the activity is gone.
        thread.interrupt();
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        finish();
        return super.onSupportNavigateUp();
    }

    private void getWalletAmount(int uid) {
        Call<RstResponse> walletCall = NetworkClient.getmInstance().getApi().getWalletAmount(uid, Variables.app_id);
        walletCall.enqueue(new Callback<RstResponse>() {
            @Override
            public void onResponse(Call<RstResponse> call, Response<RstResponse> response) {
                // Sets the local balance to the server value, which arrives as a numeric
                // string, less the points held for the cart; the label shows the server value.
                if (response.body() != null) {
                    wallet_amount = Integer.parseInt(response.body().getResponse()) - stakedAmount;
                    wallet_amount_tv.setText(Integer.parseInt(response.body().getResponse()) + "/-");
                }
            }

            // A failed request leaves the local balance and the label unchanged.
            @Override
            public void onFailure(Call<RstResponse> call, Throwable t) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.user_wallet_menu, menu);
        MenuItem menuItem = menu.findItem(R.id.wallet_amount);
        // The balance label lives inside the menu item's action view.
        wallet_amount_tv = MenuItemCompat.getActionView(menuItem).findViewById(R.id.wallet_am);
        getWalletAmount(uid);
        // Shows the local balance until the request above answers with the server value.
        String amount_is = "" + wallet_amount;
        wallet_amount_tv.setText(amount_is);
        // Tapping the balance opens the wallet screen.
        wallet_amount_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PfActivity.this, WltActivity.class));
            }
        });
        return true;
    }

    // Maps each digit to its cut digit ((d + 5) mod 10)
    private void addInJodi() {
        jodf.clear();
        // For example, 3 maps to 8 and 7 to 2. Clearing first keeps exactly ten entries across
        // repeated calls.
        for (int i = 0; i < 10; i++) {
            if (i >= 5) {
                jodf.add(String.valueOf(i - 5));
            } else {
                jodf.add(String.valueOf(i + 5));
            }
        }
    }

    private void UpdateCartData() {
        // A new adapter over the same list is set on each update.
        crtAdapter = new CrtAdapter(PfActivity.this, crtModelList, String.valueOf(uid), "Panna", this);
        recyclerView.setAdapter(crtAdapter);
        //UpdateTotalPlayAmount
        total_play_amount = 0;
        for (int i = 0; i < crtModelList.size(); i++) {
            // Points must be numeric strings. Eight rows of 10 give 80, and the button then reads
            // SUBMIT BID (80).
            total_play_amount += Integer.parseInt(crtModelList.get(i).getPoint());
        }
        if (total_play_amount != 0) {
            submit_btn.setText("SUBMIT BID (" + total_play_amount + ")");
        } else {
            submit_btn.setText("SUBMIT BID");
        }

        // This must follow the sum so stakedAmount is matched against the current total.
        UpdateStakedAmount(total_play_amount);
        // Clears the inputs and refocuses the panna field for the next entry.
        single_digit.setText("");
        point.setText("");
        single_digit.setFocusable(true);
        single_digit.requestFocus();
    }

    private void cleareListAndAmount() {
        // stakedAmount and wallet_amount are left as they are here.
        crtModelList.clear();
        total_play_amount = 0;
    }

    @Override
    public void DeleteCart(int position) {
        // Called by the cart adapter through CrtListner, so position must be a valid index into
        // crtModelList. The recompute that follows returns the removed row's points to
        // wallet_amount.
        crtModelList.remove(position);
        UpdateCartData();
    }

}
