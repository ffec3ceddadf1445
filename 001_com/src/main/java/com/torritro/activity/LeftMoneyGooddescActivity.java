/*
 * Shows one Good that arrives in the launching Intent under "good". onCreate fills the price,
 * stock, spec and original-price views, loads the image with Glide and shows the HTML content in a
 * WebView after pointing "/uploads" paths at myApp.getNewURL(). Tapping gotoorder opens a bottom
 * PopupWindow built from the pre-inflated bottomView, where the user picks one spec and sets a
 * quantity with delgood and addgood, which the shared onClick handles. The exchange button writes
 * the count and chosen spec back into the same Good and starts LeftMoneySytActivity with it.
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.torritro.R;
import com.torritro.Application.MyApplication;
import com.torritro.adapter.GoodTypeAdapter;
import com.torritro.entity.Good;
import com.torritro.entity.GoodType;
import com.torritro.unit.Utils;
import com.torritro.view.AblGridView;

import java.util.ArrayList;
import java.util.List;

public class LeftMoneyGooddescActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Name of the SharedPreferences file that onCreate reads "userid" from, with "" as the
     * default.
     */
    private static final String PREFS_NAME = "MyUserInfo";
    private TextView price,storenum,postpfice,yuanjia,title,btn_one,goodname,btn_two,show_name;
    private ImageView back1,showimage,delgood,addgood;
    private LinearLayout gotoorder,sy,yjfk;
    private WebView new_web;
    private Good good;
    private String userid;
    private MyApplication myApp=MyApplication.getInstance();
    //商品弹出层
    private View bottomView;
    /**
     * Quantity view inside the popup, assigned only in showPop. The delgood and addgood listeners
     * are also attached there, so their onClick cases only run after showPop has set this field.
     */
    private TextView count;
    /**
     * A new window is built on every showPop call, all sharing the same bottomView.
     */
    private PopupWindow mPopupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gooddesc);

        Utils.fullScreen(this);
        SharedPreferences settings =getSharedPreferences(PREFS_NAME, 0);
        userid=settings.getString("userid","");
        title=(TextView)findViewById(R.id.title);
        title.setText("商品详情");
        btn_one=(TextView)findViewById(R.id.btn_one);
        btn_one.setText("新增");
        btn_one.setVisibility(View.GONE);
        btn_two=(TextView)findViewById(R.id.btn_two);
        btn_two.setVisibility(View.GONE);
        back1=(ImageView)findViewById(R.id.back1);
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
        // The strike-through flag marks yuanjia as the old price next to the current price.
        yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        // The lines below use good at once, so the launching Intent must carry a Serializable Good
        // under "good".
        good= (Good) getIntent().getSerializableExtra("good");
        show_name=(TextView)findViewById(R.id.show_name);
        show_name.setText("立即兑换");
        storenum.setText("库存: "+good.getOKNum());
        price.setText("¥ "+good.getPrice());
        postpfice.setText("规格: "+good.getGoodStandard());
        yuanjia.setText("价格 ¥ "+good.getFirstprice());
        goodname.setText(good.getName());
        Glide.with(this).load(good.getUrl()).into(showimage);
        yjfk=(LinearLayout)findViewById(R.id.yjfk);
        yjfk.setOnClickListener(this);

        new_web=(WebView)findViewById(R.id.new_web);
        // Loads any tapped link in this same WebView and returns true, so navigation stays inside
        // the page instead of going to another app.
        new_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        // The pattern "\\/uploads" matches the literal "/uploads", and the "\\/" in the
        // replacement yields "/". For example, src="/uploads/a.jpg" becomes
        // src="<newURL>/uploads/a.jpg".
        String str=good.getGoodContent().replaceAll("\\/uploads",myApp.getNewURL()+"\\/uploads");
        System.out.println("str="+str);
        // The injected CSS caps each image at the WebView width and keeps its aspect ratio.
        String body = "<style>\n"+
                "img{\n max-width:100%;\n"+"height:auto\n}\n"+
                "</style>"+str;
        // The base URL is null, so relative paths would not resolve; the absolute prefix added
        // above is what lets upload images load.
        new_web.loadDataWithBaseURL(null, body, "text/html", "UTF-8", null);
        // Inflated once and reused by every popup, so text set inside it, such as the count,
        // carries over between openings.
        bottomView = View.inflate(this, R.layout.activity_select1, null);//填充弹出层布局
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    /**
     * 弹出提示阴影层
     */
    private void showPop() {
        //设置contentView
        mPopupWindow = new PopupWindow(bottomView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With a transparent background, outside touch and focus enabled, a tap outside the popup
        // or the back key dismisses it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        // Dims the activity window to half opacity while the popup shows; the dismiss listener
        // sets alpha back to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.5f;
        getWindow().setAttributes(lp);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        mPopupWindow.setAnimationStyle(R.style.DialogWindowStyle);
        mPopupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        ImageView goodurl=(ImageView)bottomView.findViewById(R.id.goodurl);
        Glide.with(this).load(good.getUrl()).into(goodurl);
        TextView price=(TextView)bottomView.findViewById(R.id.price);
        price.setText(good.getPrice());
        AblGridView shopgood=(AblGridView)bottomView.findViewById(R.id.shopgood);
        // The spec list is rebuilt on each showPop, so any earlier selection resets to the first
        // entry.
        final List<GoodType> goodTypeList=new ArrayList<>();

        // The spec is split on "&", and each part gets its index as its id. For "A&B&C", three
        // entries with ids "0", "1" and "2" are made, and only "A" is marked "是". Without "&", one
        // entry holds the whole spec.
        if(good.getSpec().contains("&")){
            String[] array=good.getSpec().split("&");
            for(int i=0;i<array.length;i++){
                GoodType goodType=new GoodType();
                goodType.setId(String.valueOf(i));
                goodType.setGoodtype(array[i]);
                if(i==0){
                    goodType.setIsshow("是");
                }else{
                    goodType.setIsshow("否");
                }
                goodTypeList.add(goodType);
            }
        }else{
            GoodType goodType=new GoodType();
            goodType.setId("0");
            goodType.setGoodtype(good.getSpec());
            goodType.setIsshow("是");
            goodTypeList.add(goodType);
        }

        final GoodTypeAdapter goodTypeAdapter=new GoodTypeAdapter(this,goodTypeList);
        shopgood.setAdapter(goodTypeAdapter);
        shopgood.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Leaves exactly one entry marked "是", the tapped one, and stores its text in good
                // at once. notifyDataSetChanged then redraws the grid.
                for(int i=0; i<goodTypeList.size();i++){
                    if(i==position){
                        goodTypeList.get(i).setIsshow("是");
                    }else{
                        goodTypeList.get(i).setIsshow("否");
                    }
                }
                good.setGoodStandard(goodTypeList.get(position).getGoodtype());
                goodTypeAdapter.notifyDataSetChanged();
            }
        });
        delgood=(ImageView)bottomView.findViewById(R.id.delgood);
        delgood.setOnClickListener(this);
        addgood=(ImageView)bottomView.findViewById(R.id.addgood);
        addgood.setOnClickListener(this);
        count=(TextView)bottomView.findViewById(R.id.count);
        TextView nowgiftordeer=(TextView)bottomView.findViewById(R.id.gotoorder);
        nowgiftordeer.setText("立即兑换");

        nowgiftordeer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quantity is stored as the raw text of count. The loop takes the entry marked
                // "是"; if several were marked, the last one would win.
                good.setCount(count.getText().toString());
                for(int i=0;i<goodTypeList.size();i++){
                    if("是".equals(goodTypeList.get(i).getIsshow())){
                        good.setGoodStandard(goodTypeList.get(i).getGoodtype());
                    }
                }
                Intent intent=new Intent();
                Bundle bundle=new Bundle();
                bundle.putSerializable("good", good);
                intent.putExtras(bundle);
                // The timestamp is seconds since the epoch, passed as a string.
                intent.putExtra("time", System.currentTimeMillis()/1000+"");
                intent.setClass(LeftMoneyGooddescActivity.this, LeftMoneySytActivity.class);
                // REORDER_TO_FRONT brings an existing LeftMoneySytActivity instance forward
                // instead of stacking a new one.
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                // Dismissing also fires the dismiss listener, which restores full window opacity.
                mPopupWindow.dismiss();

            }
        });
        ImageView del=(ImageView)bottomView.findViewById(R.id.del);
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               mPopupWindow.dismiss();
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Only the yjfk case uses this intent.
        Intent intent=new Intent();
        switch (view.getId()){
            case R.id.back1:
                finish();
                break;
            case R.id.sy:
                // sy leaves the screen the same way back1 does.
                finish();
                break;
            case R.id.gotoorder:
                showPop();
                break;
            case R.id.yjfk://意见反馈
                intent.setClass(this, LxkfActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            case R.id.delgood:
                // Unreadable text parses as 0. Any value below 2 is reset to "1", so this button
                // never takes the count below 1. For example, "3" becomes "2" and "1" stays "1".
                int delnum=Utils.convertToInt(count.getText().toString(),0);
                if(delnum<2){
                    count.setText("1");
                }else{
                    delnum--;
                    count.setText(""+delnum);
                }
                break;
            case R.id.addgood:
                // Unreadable text parses as 0, so it becomes "1" after the increment; "4" becomes
                // "5".
                int addnum=Utils.convertToInt(count.getText().toString(),0);
                addnum++;
                count.setText(""+addnum);
                break;
        }
    }

}
