/*
 * Shows one Good passed in by the list screen: its name, prices, stock, image and an HTML
 * description in a WebView. Tapping buy opens a bottom popup over a dimmed window, built on a view
 * inflated once in onCreate. The popup's order button copies the popup's count into the Good and
 * starts the order screen with that Good and a timestamp in seconds. The back1 and sy views close
 * the screen, and yjfk opens LxkfActivity.
 */
package com.torritro.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.torritro.Application.MyApplication;
import com.torritro.entity.Good;
import com.torritro.unit.Utils;

public class ScoreGooddescActivity extends AppCompatActivity implements View.OnClickListener {
    private MyApplication myApp = MyApplication.getInstance();
    private WebView new_web;
    private ImageView back1,showimage,delgood,addgood;
    private TextView title,btn_one,btn_two,goodname,price,storenum,yuanjia,postpfice,count,show_name;
    private LinearLayout gotoorder,sy,yjfk;
    private Good good;

    private View bottomView;
    private PopupWindow mPopupWindow;


    private static final String PREFS_NAME = "MyUserInfo";
    private String userid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gooddesc);
        Utils.fullScreen(this);
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, 0);
        userid=settings.getString("userid", "");

        title= (TextView) findViewById(R.id.title);
        title.setText("商品详情");

        btn_one= (TextView) findViewById(R.id.btn_one);
        btn_one.setText("新增");
        btn_one.setVisibility(View.GONE);
        btn_two= (TextView) findViewById(R.id.btn_two);
        btn_two.setVisibility(View.GONE);
        back1= (ImageView) findViewById(R.id.back1);
        back1.setOnClickListener(this);
        showimage=(ImageView)findViewById(R.id.showimage);
        gotoorder=(LinearLayout)findViewById(R.id.gotoorder);
        gotoorder.setOnClickListener(this);
        sy=(LinearLayout)findViewById(R.id.sy);
        sy.setOnClickListener(this);
        goodname=(TextView)findViewById(R.id.goodname);
        price=(TextView)findViewById(R.id.price);
        storenum=(TextView)findViewById(R.id.storenum);
        postpfice=(TextView)findViewById(R.id.postpfice);
        yuanjia=(TextView)findViewById(R.id.yuanjia);
        // The crossed-out text shows the market price from getFirstprice, next to the sale price.
        yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
        // Requires a Good under the "good" extra. The setters below dereference it, so starting
        // this screen without one throws.
        good=(Good) getIntent().getSerializableExtra("good");
        show_name=(TextView)findViewById(R.id.show_name);
        show_name.setText("立即购买");
        storenum.setText("库存: "+good.getOKNum());
        price.setText("¥ "+good.getPrice());
        postpfice.setText("规格: "+good.getGoodStandard());
        yuanjia.setText("价格 ¥ "+good.getFirstprice());
        goodname.setText(good.getName());
        // Glide loads the image off the main thread and binds it to showimage, tied to this
        // activity's lifecycle.
        Glide.with(ScoreGooddescActivity.this).load(good.getUrl()).into(showimage);
        yjfk=(LinearLayout)findViewById(R.id.yjfk);
        yjfk.setOnClickListener(this);


        new_web=(WebView)findViewById(R.id.new_web);

        new_web.setWebViewClient(new WebViewClient(){
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links open inside this WebView; returning true tells the WebView the load was
                // handled here.
                view.loadUrl(url);
                return true;
            }
        });
        String str=good.getGoodContent();
        // Rewrites each "/uploads" path to sit under the server base URL, because the page is loaded
        // with no base URL to resolve relative paths against. For example, src="/uploads/a.jpg" becomes
        // the base URL followed by /uploads/a.jpg.
        str=str.replaceAll("\\/uploads",myApp.getNewURL()+"\\/uploads");
        System.out.println("str="+str);
        // The prepended CSS caps each image at the WebView's width, and height:auto keeps its
        // aspect ratio, so wide images don't force sideways scrolling.
        str="<style>\n"+
                "img{\n"+
                " max-width:100%;\n"+
                "height:auto"+
                "\n"+
                "}\n</style>"+str;
        // The encoding is passed explicitly so non-ASCII description text decodes as UTF-8.
        new_web.loadDataWithBaseURL(null,str,"text/html","UTF-8",null);

        // Inflated once and reused by every showPop call; each call wraps it in a new PopupWindow.
        bottomView = View.inflate(this,R.layout.activity_select,null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        Intent intent=new Intent();
        switch (v.getId()) {
            case R.id.back1:
                finish();
                break;
            case R.id.gotoorder:
                showPop();
                break;
            // sy closes the screen just as back1 does, returning to whatever started it.
            case R.id.sy:
                finish();
                break;
            case R.id.yjfk:
                intent.setClass(ScoreGooddescActivity.this, LxkfActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
        }


    }

    //弹出框
    private void showPop(){
        // Fills the screen's width and wraps its content's height; it is shown at the bottom
        // below.
        mPopupWindow = new PopupWindow(bottomView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The transparent background, together with outside touch and focus turned on, lets a tap
        // outside or the back key dismiss the popup.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Dims the whole window to half opacity while the popup is up. The dismiss listener sets
        // it back to 1.0 however the popup closes.
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        //设置pop关闭监听，用于改变背景透明度
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
        mPopupWindow.setAnimationStyle(R.style.DialogWindowStyle);
        mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        // Filled from the current Good on each show, so the shared view always matches this
        // screen's item.
        ImageView goodurl=(ImageView)bottomView.findViewById(R.id.goodurl);
        Glide.with(ScoreGooddescActivity.this).load(good.getUrl()).into(goodurl);

        TextView kcprice=(TextView)bottomView.findViewById(R.id.price);
        kcprice.setText(good.getPrice());
        delgood=(ImageView)bottomView.findViewById(R.id.delgood);
        delgood.setOnClickListener(this);
        // Both quantity buttons are hidden, so count keeps whatever text the layout gives it.
        delgood.setVisibility(View.GONE);
        addgood=(ImageView)bottomView.findViewById(R.id.addgood);
        addgood.setOnClickListener(this);
        addgood.setVisibility(View.GONE);
        count=(TextView)bottomView.findViewById(R.id.count);

        TextView gotoorder=(TextView)bottomView.findViewById(R.id.gotoorder);
        gotoorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the shown quantity into the Good before it is serialized into the order
                // intent.
                good.setCount(count.getText().toString());
                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                bundle.putSerializable("good", good);
                intent.putExtras(bundle);
                // Seconds since the epoch, sent as a string.
                intent.putExtra("time",""+(System.currentTimeMillis() / 1000));//时间戳
                intent.setClass(ScoreGooddescActivity.this, ScoreSytActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                // Dismissing also restores full window opacity through the dismiss listener.
                mPopupWindow.dismiss();
            }
        });
        ImageView x1=(ImageView)bottomView.findViewById(R.id.del);
        x1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopupWindow.dismiss();
            }
        });
    }
}
