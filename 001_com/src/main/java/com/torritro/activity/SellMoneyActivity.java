/*
 * Shows a list of sell records under four status tabs, where the selected tab decides which status
 * every listed record carries. onCreate binds the tab buttons, their underline views and the list,
 * then installs the tab listener. Both onResume and every tab change call setData1. setData1 reads
 * the shared type field, rebuilds logList and attaches a new JgLogAdapter. The listener reads the
 * view fields, so those fields must be bound before clickevent runs.
 */
package com.torritro.activity;

import android.os.Bundle;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torritro.R;
import com.torritro.Application.MyApplication;
import com.torritro.adapter.JgLogAdapter;
import com.torritro.entity.SellLog;
import com.torritro.unit.Utils;

import java.util.ArrayList;
import java.util.List;

public class SellMoneyActivity extends AppCompatActivity {


    public RadioGroup radioGroup;
    private MyApplication myApp = MyApplication.getInstance();

    private JgLogAdapter adapter;
    private ListView list;

    /**
     * Reused across rebuilds; setData1 clears it first, so entries never pile up across tab
     * switches or resumes.
     */
    private List<SellLog> logList = new ArrayList<>();

    int page=1;
    int limit=10;
    RadioButton tab0;
    RadioButton tab1;
    RadioButton tab2;
    RadioButton tab3;
    TextView line0;
    TextView line1;
    TextView line2;
    TextView line3;
    /**
     * Status label stamped on every built record. It starts as "待付款", the same label tab1 sets, so
     * the first onResume lists that status before any tab is touched.
     */
    private String type="待付款";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain tab0 to tab3, line0 to line3, loglist and main_radio, or the
        // lookups below return null and the later calls on them fail.
        setContentView(R.layout.activity_buy_money);
        Utils.fullScreen(this);
        tab0=findViewById(R.id.tab0);
        tab1=findViewById(R.id.tab1);
        tab2=findViewById(R.id.tab2);
        tab3=findViewById(R.id.tab3);
        line0 = findViewById(R.id.line0);
        line1 = findViewById(R.id.line1);
        line2 = findViewById(R.id.line2);
        line3 = findViewById(R.id.line3);
        list = findViewById(R.id.loglist);
        // Must come after the lookups above, because the listener it installs colours tab0 to tab3
        // and line0 to line3 through these fields.
        clickevent();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs after onCreate and again on every return to this screen, so the list is rebuilt
        // each time for whatever type is current.
        setData1();
    }


    public void changescore(String userscore) {
    }
    public void make_collections(String goodsid,String type){

    }

    private void clickevent() {
        radioGroup = (RadioGroup) this.findViewById(R.id.main_radio);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each case colours its own tab text and underline red, sets the other three tabs
                // black and their underlines to bai, stores its status in type, then reloads. A
                // checkedId matching none of the four ids changes nothing.
                switch (checkedId) {
                    case R.id.tab0:
                        tab0.setTextColor(getResources().getColor(R.color.red));
                        line0.setBackgroundColor(getResources().getColor(R.color.red));
                        tab1.setTextColor(getResources().getColor(R.color.black));
                        tab2.setTextColor(getResources().getColor(R.color.black));
                        tab3.setTextColor(getResources().getColor(R.color.black));

                        line1.setBackgroundColor(getResources().getColor(R.color.bai));
                        line2.setBackgroundColor(getResources().getColor(R.color.bai));
                        line3.setBackgroundColor(getResources().getColor(R.color.bai));
                        // tab0 maps to "待分配", a status that differs from the initial value of
                        // type.
                        type="待分配";
                        setData1();
                        break;
                    case R.id.tab1:
                        tab1.setTextColor(getResources().getColor(R.color.red));
                        tab2.setTextColor(getResources().getColor(R.color.black));
                        tab3.setTextColor(getResources().getColor(R.color.black));
                        line1.setBackgroundColor(getResources().getColor(R.color.red));
                        line2.setBackgroundColor(getResources().getColor(R.color.bai));
                        line3.setBackgroundColor(getResources().getColor(R.color.bai));

                        tab0.setTextColor(getResources().getColor(R.color.black));
                        line0.setBackgroundColor(getResources().getColor(R.color.bai));
                        type="待付款";
                        setData1();
                        break;
                    case R.id.tab2:
                        tab1.setTextColor(getResources().getColor(R.color.black));
                        tab2.setTextColor(getResources().getColor(R.color.red));
                        tab3.setTextColor(getResources().getColor(R.color.black));

                        line1.setBackgroundColor(getResources().getColor(R.color.bai));
                        line2.setBackgroundColor(getResources().getColor(R.color.red));
                        line3.setBackgroundColor(getResources().getColor(R.color.bai));

                        tab0.setTextColor(getResources().getColor(R.color.black));
                        line0.setBackgroundColor(getResources().getColor(R.color.bai));
                        type="待收款";
                        setData1();
                        break;
                    case R.id.tab3:
                        tab1.setTextColor(getResources().getColor(R.color.black));
                        tab2.setTextColor(getResources().getColor(R.color.black));
                        tab3.setTextColor(getResources().getColor(R.color.red));

                        line1.setBackgroundColor(getResources().getColor(R.color.bai));
                        line2.setBackgroundColor(getResources().getColor(R.color.bai));
                        line3.setBackgroundColor(getResources().getColor(R.color.red));

                        tab0.setTextColor(getResources().getColor(R.color.black));
                        line0.setBackgroundColor(getResources().getColor(R.color.bai));
                        type="已完成";
                        setData1();
                        break;
                }
            }
        });

    }

    private void setData1() {
        logList.clear();
        // Builds exactly ten records with ids "0" through "9"; only id and type vary between them.
        // For example, after tab3 is picked all ten carry "已完成".
        for (int i = 0; i < 10; i++) {
            SellLog jgLog = new SellLog();
            jgLog.setId(""+i);
            jgLog.setUrl("https://upload-images.jianshu.io/upload_images/5809200-a99419bb94924e6d.jpg?imageMogr2/auto-orient/strip%7CimageView2/2/w/1240");
            jgLog.setGoodname("1000购物券");
            jgLog.setMatchTime("2022-04-16 12:34:33");
            jgLog.setPrice("1000");
            jgLog.setRecFlag("已审核");
            jgLog.setPaiFlag("已支付");
            jgLog.setBank("农业银行永夜支行1");
            jgLog.setBankCard("62000000000000001");
            jgLog.setBranchBank("农业银行永夜支行1");
            jgLog.setMemName("张三1");
            jgLog.setPayTime("2022-04-16 12:34:33");
            jgLog.setConfirmGetTime("2022-04-16 12:34:33");
            jgLog.setAuction_Price("1000");
            jgLog.setSell_MemID("2");
            jgLog.setSell_MemName("张三1");
            jgLog.setSell_MemPhone("13800000001");
            jgLog.setBuy_MemID("3");
            jgLog.setBuy_MemName("李四");
            jgLog.setBuy_MemPhone("13800000002");
            jgLog.setPayVoucher("");
            jgLog.setJinbuyorderid("6");
            jgLog.setTurnno("JSH932843-234242");
            // The status is copied when the record is built, so a later tab change does not alter
            // existing records; it rebuilds the whole list instead.
            jgLog.setType(type);
            logList.add(jgLog);
        }
        // A fresh adapter is created on every call instead of notifying the old one. The activity
        // is passed both as the context and as the third argument.
        adapter = new JgLogAdapter(this, logList, this);
        list.setAdapter(adapter);
    }


}
