/*
 * Sets up a fixed contact-customer-service screen: it inflates activity_zxkf, goes full screen,
 * registers itself with the application object, sets the title and hides both header buttons. Only
 * the back icon reacts to clicks, and it finishes the activity.
 */
package com.torritro.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torritro.Application.MyApplication;
import com.torritro.unit.BaseActivity;
import com.torritro.unit.Utils;

public class ZxkfActivity extends BaseActivity implements View.OnClickListener {
    private TextView title;
    private TextView btn_one;
    private TextView btn_two;
    private ImageView back;
    private String userid;
    private static final String PREFS_NAME = "MyUserInfo";
    private MyApplication myApp =  MyApplication.getInstance();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zxkf);
        Utils.fullScreen(this);

        myApp.addActivity(this);

        SharedPreferences settingss = getSharedPreferences(PREFS_NAME, 0);
        userid =  settingss.getString("userid", "");
        title = (TextView) findViewById(R.id.title);
        title.setText("联系客服");
        btn_one = (TextView) findViewById(R.id.btn_one);
        btn_one.setVisibility(View.GONE);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        btn_two = (TextView) findViewById(R.id.btn_two);
        btn_two.setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        // Nothing is reloaded when the screen returns to the foreground; this only defers to the
        // superclass.
        super.onResume();
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                this.finish();
                break;

            default:
                break;
        }
    }
}
