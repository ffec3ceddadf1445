/*
 * Shows the details of one prize order that the caller passes as a serializable "order" extra.
 * onCreate fills every label from that Order once, hides the two header buttons and wires two
 * clicks: back closes the screen, and PassMag opens PossMagActivity for this order. The screen
 * does no network work of its own.
 */
package com.torritro.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.torritro.Application.MyApplication;
import com.torritro.entity.Order;
import com.torritro.unit.Utils;

public class LuckydescActivity extends AppCompatActivity implements View.OnClickListener {
    private TextView title, btn_one, btn_two, name, count, orderflag, addtime, express_no, express_name;
    private ImageView back, image;
    private MyApplication myApp = MyApplication.getInstance();
    private final static String PREFS_NAME = "MyUserInfo";
    private String userid;
    private TextView userName, userPhoto, userAdr, paytime, PassMag;
    private Order order;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_luckydesc);
        Utils.fullScreen(this);
        // Hands this activity to the application object's addActivity.
        myApp.addActivity(this);
        SharedPreferences userInfo1 = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        userid = userInfo1.getString("userid", "");
        title = (TextView) findViewById(R.id.title);
        title.setText("订单详情");
        btn_one = (TextView) findViewById(R.id.btn_one);
        btn_one.setText("新增");
        btn_one.setVisibility(View.GONE);
        btn_two = (TextView) findViewById(R.id.btn_two);
        btn_two.setVisibility(View.GONE);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        // The caller must put an Order under "order"; every label filled below reads from it.
        order = (Order) getIntent().getSerializableExtra("order");
        name = (TextView) findViewById(R.id.name);
        name.setText(order.getGoodname());
        image = (ImageView) findViewById(R.id.image);
        // Glide loads the order's image URL into the view asynchronously.
        Glide.with(this).load(order.getImageurl()).into(image);
        userName = (TextView) findViewById(R.id.userName);
        userName.setText(order.getLinkName());
        userPhoto = (TextView) findViewById(R.id.userPhoto);
        userPhoto.setText(order.getBuyPhone());
        userAdr = (TextView) findViewById(R.id.userAdr);
        userAdr.setText(order.getAdr());
        count = (TextView) findViewById(R.id.count);
        // The quantity is always shown as one portion and is not read from the order.
        count.setText("1份");
        orderflag = (TextView) findViewById(R.id.orderflag);
        orderflag.setText(order.getOrdertype());
        addtime = (TextView) findViewById(R.id.addtime);
        addtime.setText(order.getBuyTime());
        paytime = (TextView) findViewById(R.id.paytime);
        paytime.setText(order.getSend_time());

        PassMag = findViewById(R.id.PassMag);
        PassMag.setOnClickListener(this);
        express_name = (TextView) findViewById(R.id.express_name);
        express_name.setText(order.getExpress_name());
        express_no = (TextView) findViewById(R.id.express_no);
        express_no.setText(order.getExpress_no());


    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.PassMag:
                Intent intent = new Intent();
                // Passes the order id under "shoporderd" and the fixed type "抽奖" so
                // PossMagActivity can tell this is a prize order.
                intent.putExtra("shoporderd", order.getId());
                intent.putExtra("type", "抽奖");
                intent.setClass(this, PossMagActivity.class);
                startActivity(intent);
                break;

        }

    }

}
