/*
 * Hosts four child activities in a TabHost and switches between them from a RadioGroup instead of
 * the tab widget. onCreate loads eight icon drawables, then init builds the tabs and clickevent
 * wires the group, so the drawables, buttons and host exist before any check change arrives. Each
 * radio case restyles all four buttons, giving the checked one its selected icon and ring_color
 * text and the others their plain icon and tab_color, then selects the tab by tag. On Android 6.0
 * and later it also asks for external storage write permission.
 */
package com.torritro.activity;

import android.Manifest;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.torritro.Application.MyApplication;
import com.torritro.unit.Utils;

public class TabMenu extends TabActivity {


    /**
     * Shared application object; this activity registers itself with it during onCreate.
     */
    private MyApplication myApp = MyApplication.getInstance();

    /**
     * Host returned by getTabHost; init fills it and the radio listener switches it by tag.
     */
    public TabHost mth;
    public RadioGroup radioGroup;
    RadioButton radio_button0,radio_button1,radio_button2,radio_button3;


    private TextView count;
    /**
     * Icon pairs per button, plain then selected: button0 uses drawable3 and drawable7, button1
     * uses drawable1 and drawable5, button2 uses drawable4 and drawable8, and button3 uses
     * drawable2 and drawable6.
     */
    Drawable drawable1,drawable2,drawable3,drawable4,drawable5,drawable6,drawable7,drawable8;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tab_menu);
        Utils.fullScreen(this);
        myApp.addActivity(this);
        drawable1= getResources().getDrawable(R.mipmap.icon_1_n);
        drawable2= getResources().getDrawable(R.mipmap.icon_2_n);
        drawable3= getResources().getDrawable(R.mipmap.icon_3_n);
        drawable4= getResources().getDrawable(R.mipmap.icon_4_n);
        drawable5= getResources().getDrawable(R.mipmap.icon_5_n);
        drawable6= getResources().getDrawable(R.mipmap.icon_6_n);
        drawable7= getResources().getDrawable(R.mipmap.icon_7_n);
        drawable8= getResources().getDrawable(R.mipmap.icon_8_n);

        // init must run before clickevent, because the listener reads the button fields and mth
        // that init assigns.
        init();
        clickevent();




        // Runtime permissions exist only from API 23, so older versions skip the check entirely.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {


            String[] PERMISSIONS = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            for (int i = 0; i < PERMISSIONS.length; i++) {

                // At the first permission not yet granted, the whole array is requested under code
                // 101 and the loop stops, so at most one request is made per onCreate.
                if ((checkSelfPermission(PERMISSIONS[i])) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(PERMISSIONS, 101);
                    return;
                }
            }

        }


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.tab_menu, menu);
        return true;
    }


    /**
     * Registers the listener that maps each checked radio id to one tab tag.
     */
    private void clickevent() {

        radioGroup = (RadioGroup) findViewById(R.id.main_radio);
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Every case sets the icon and text colour of all four buttons, so the previously
                // selected button is reset without being tracked. For example, checking
                // radio_button2 gives it drawable8 and ring_color, while button0, button1 and
                // button3 fall back to drawable3, drawable1 and drawable2.
                switch (checkedId) {
                    case R.id.radio_button0:

                        radio_button0.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable7, null, null);
                        radio_button3.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable2, null, null);
                        //改字体颜色
                        radio_button0.setTextColor(getResources().getColor(R.color.ring_color));
                        radio_button3.setTextColor(getResources().getColor(R.color.tab_color));

                        radio_button2.setTextColor(getResources().getColor(R.color.tab_color));
                        radio_button2.setCompoundDrawablesRelativeWithIntrinsicBounds(null,drawable4 , null, null);
                        radio_button1.setTextColor(getResources().getColor(R.color.tab_color));
                        radio_button1.setCompoundDrawablesRelativeWithIntrinsicBounds(null,drawable1 , null, null);

                        // Switching by tag keeps the button-to-tab mapping independent of addTab
                        // order: button0 goes to TAB_ABOUT, button1 to TAB_SHOP, button2 to
                        // TAB_KEHU and button3 to TAB_PAGE.
                        mth.setCurrentTabByTag(TAB_ABOUT);

                        break;
                    case R.id.radio_button1:
                        radio_button0.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable3, null, null);
                        radio_button3.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable2, null, null);
                        //改字体颜色
                        radio_button0.setTextColor(getResources().getColor(R.color.tab_color));
                        radio_button3.setTextColor(getResources().getColor(R.color.tab_color));
                        radio_button1.setTextColor(getResources().getColor(R.color.ring_color));
                        radio_button1.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable5, null, null);

                        radio_button2.setTextColor(getResources().getColor(R.color.tab_color));
                        radio_button2.setCompoundDrawablesRelativeWithIntrinsicBounds(null,drawable4 , null, null);

                        mth.setCurrentTabByTag(TAB_SHOP);
                        break;
                    case R.id.radio_button2:
                        radio_button0.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable3, null, null);
                        radio_button2.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable8, null, null);
                        radio_button3.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable2, null, null);
                        //改字体颜色
                        radio_button0.setTextColor(getResources().getColor(R.color.tab_color));
                        radio_button2.setTextColor(getResources().getColor(R.color.ring_color));
                        radio_button3.setTextColor(getResources().getColor(R.color.tab_color));

                        radio_button1.setTextColor(getResources().getColor(R.color.tab_color));
                        radio_button1.setCompoundDrawablesRelativeWithIntrinsicBounds(null,drawable1 , null, null);
                        mth.setCurrentTabByTag(TAB_KEHU);
                        break;
                    case R.id.radio_button3:
                        radio_button0.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable3, null, null);
                        radio_button3.setCompoundDrawablesRelativeWithIntrinsicBounds(null, drawable6, null, null);
                        //改字体颜色
                        radio_button0.setTextColor(getResources().getColor(R.color.tab_color));
                        radio_button3.setTextColor(getResources().getColor(R.color.ring_color));

                        radio_button2.setTextColor(getResources().getColor(R.color.tab_color));
                        radio_button2.setCompoundDrawablesRelativeWithIntrinsicBounds(null,drawable4 , null, null);
                        radio_button1.setTextColor(getResources().getColor(R.color.tab_color));
                        radio_button1.setCompoundDrawablesRelativeWithIntrinsicBounds(null,drawable1 , null, null);
                        mth.setCurrentTabByTag(TAB_PAGE);
                        break;
                }
            }

        });
    }


    /**
     * Looks up the four radio buttons and builds one tab per tag constant, each launching its own
     * activity as the tab content.
     */
    private void init() {
        radio_button0 = (RadioButton) findViewById(R.id.radio_button0);
        radio_button1 = (RadioButton) findViewById(R.id.radio_button1);
        radio_button2 = (RadioButton) findViewById(R.id.radio_button2);
        radio_button3 = (RadioButton) findViewById(R.id.radio_button3);
        count = (TextView) findViewById(R.id.count);



        mth = getTabHost();
        // 商品
        Intent shope_tab = new Intent();

        // The tag doubles as the indicator label; switching is driven by the radio buttons, not by
        // tapping these indicators.
        TabHost.TabSpec mspec = mth.newTabSpec(TAB_ABOUT).setIndicator(TAB_ABOUT);

        // HomeActivity receives show "1" and type "0" as string extras; no other tab passes
        // extras.
        shope_tab.putExtra("show", "1");
        shope_tab.putExtra("type", "0");
        shope_tab.setClass(this,HomeActivity.class);
        mspec.setContent(shope_tab);
        mth.addTab(mspec);

        // 订单
        TabHost.TabSpec oded = mth.newTabSpec(TAB_SHOP).setIndicator(TAB_SHOP);
        oded.setContent(new Intent(this, LeftMoneyGoodActivity.class));
        mth.addTab(oded);




        // 客户
        TabHost.TabSpec atta = mth.newTabSpec(TAB_KEHU).setIndicator(TAB_KEHU);
        Intent shope_tab2 = new Intent();
        shope_tab2.setClass(this,SchoolActivity.class);
        atta.setContent(shope_tab2);
        mth.addTab(atta);






        // 我的
        TabHost.TabSpec paru = mth.newTabSpec(TAB_PAGE).setIndicator(TAB_PAGE);
        paru.setContent(new Intent(this,MyActivity.class));
        mth.addTab(paru);

        // Index 0 is the first tab added, TAB_ABOUT, so the screen opens on HomeActivity.
        mth.setCurrentTab(0);

    }

    /**
     * These tags must match exactly between init and the radio listener, since both address tabs
     * only by these strings.
     */
    public static final String TAB_ABOUT = "商品";
    public static final String TAB_SHOP = "订单";
    public static final String TAB_KEHU = "客户";
    public static final String TAB_PAGE = "我的";


}
