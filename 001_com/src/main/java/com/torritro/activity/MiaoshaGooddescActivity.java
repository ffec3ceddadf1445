/*
 * Shows a detail page for one flash-sale item that arrives as a serialized Good in the launching
 * Intent, along with a "setMsflag" status string. onCreate fills the labels, image and an HTML
 * description WebView from that Good. It also inflates a bottom-sheet view once. When the status
 * allows buying, the shared onClick opens that sheet through showPop. The sheet lets the user pick
 * one spec and a quantity, then forwards the updated Good to MiaoshaSytActivity. The quantity
 * buttons inside the sheet reuse the same onClick as the page buttons, so the count field is only
 * set once showPop has run.
 */
package com.torritro.activity;

import android.content.Intent;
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
import com.torritro.Application.MyApplication;
import com.torritro.adapter.GoodTypeAdapter;
import com.torritro.entity.Good;
import com.torritro.entity.GoodType;
import com.torritro.unit.Utils;
import com.torritro.view.AblGridView;

import java.util.ArrayList;
import java.util.List;

public class MiaoshaGooddescActivity extends AppCompatActivity implements View.OnClickListener {

    private ImageView back1;
    private TextView  title;
    private TextView  btn_one;
    private TextView  btn_two;
    private WebView   new_web;
    private ImageView showimage;
    private Good      good;
    private TextView  show_name;

    private TextView goodname;
    private TextView storenum;
    private TextView price;
    private TextView postpfice;
    private TextView yuanjia;
    private LinearLayout sy;
    /**
     * Supplies the base URL that onCreate puts in front of relative "/uploads" paths in the HTML
     * description.
     */
    private MyApplication   myApp   = MyApplication.getInstance();
    private PopupWindow     mPopupWindow;
    /**
     * Inflated once in onCreate and handed to every new PopupWindow that showPop creates. Its
     * child views and listeners are therefore looked up and attached again on each opening.
     */
    private View            bottomView;
    private LinearLayout gotoorder;
    private ImageView    delgood;
    private ImageView    addgood;
    /**
     * Quantity label inside the bottom sheet. It is only assigned in showPop, so the delgood and
     * addgood branches of onClick depend on the sheet having been shown first.
     */
    private TextView     count;
    private static final String PREFS_NAME = "MyUserInfo";
    private String               userid;
    private LinearLayout yjfk;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gooddesc);
        Utils.fullScreen(this);
        // Reads the user id from the "MyUserInfo" preferences in private mode, defaulting to an
        // empty string when none is stored.
        userid = getSharedPreferences(PREFS_NAME, 0).getString("userid", "");
        title = (TextView) findViewById(R.id.title);
        title.setText("商品详情");
        btn_one = (TextView) findViewById(R.id.btn_one);
        btn_one.setText("新增");
        btn_one.setVisibility(View.GONE);
        btn_two = (TextView) findViewById(R.id.btn_two);
        btn_two.setVisibility(View.GONE);
        back1 = (ImageView) this.findViewById(R.id.back1);
        back1.setOnClickListener(this);
        showimage = findViewById(R.id.showimage);

        gotoorder = (LinearLayout) findViewById(R.id.gotoorder);
        gotoorder.setOnClickListener(this);
        sy = (LinearLayout) findViewById(R.id.sy);
        sy.setOnClickListener(this);
        goodname = (TextView) findViewById(R.id.goodname);
        price = (TextView) findViewById(R.id.price);
        storenum = (TextView) findViewById(R.id.storenum);
        postpfice = (TextView) findViewById(R.id.postpfice);

        yuanjia = (TextView) findViewById(R.id.yuanjia);
        // setFlags replaces the paint's whole flag set with strike-through alone, which marks this
        // as the crossed-out original price.
        yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // The Good extra is required: every label below, the description and the sheet read from
        // it.
        good = (Good) getIntent().getSerializableExtra("good");
        show_name = findViewById(R.id.show_name);
        show_name.setText(getIntent().getStringExtra("setMsflag"));
        // The badge keeps the passed status text unless the status is "抢购中" and the item's own
        // flag is "已售罄". In that case the badge shows "已售罄" in grey. The item still being on sale
        // gives a red badge, and any other status gives grey.
        if (getIntent().getStringExtra("setMsflag").equals("抢购中")) {
            if (good.getFlag().equals("已售罄")) {
                show_name.setText("已售罄");
                show_name.setBackgroundResource(R.drawable.bg_round_huise);
            } else {
                show_name.setBackgroundResource(R.drawable.bg_round_red);

            }
        } else {
            show_name.setBackgroundResource(R.drawable.bg_round_huise);
        }

        storenum.setText("库存: " + good.getOKNum());
        price.setText("¥ " + good.getPrice());
        postpfice.setText("规格: " + good.getGoodStandard());
        yuanjia.setText("价格 ¥ " + good.getFirstprice());
        goodname.setText(good.getName());
        Glide.with(this).load(good.getUrl()).into(showimage);
        yjfk = findViewById(R.id.yjfk);
        yjfk.setOnClickListener(this);
        new_web = findViewById(R.id.new_web);
        // Returning true after loadUrl keeps every followed link inside this WebView instead of
        // handing it to another app.
        new_web.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);// 在当前的webview中跳转到新的url
                return true;
            }
        });
        // The regex "\\/uploads" matches "/uploads", and in the replacement "\\/" gives a plain
        // "/". So src="/uploads/a.jpg" becomes src="BASE/uploads/a.jpg", where BASE is
        // getNewURL().
        String str = good.getGoodContent().replaceAll("\\/uploads", myApp.getNewURL() + "\\/uploads");

        System.out.println("str=" + str);
        // The style rule makes images in the description shrink to the WebView width while keeping
        // their aspect ratio.
        String summary = "<style>\n" + "img{\n" + " max-width:100%;\n" + "height:auto\n" + "}\n" + "</style>" + str;

        // The base URL is null, so only the rewritten absolute "/uploads" links can resolve.
        new_web.loadDataWithBaseURL(null, summary, "text/html", "UTF-8", null);
        bottomView = View.inflate(this, R.layout.activity_select1, null);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void showPop() {
        mPopupWindow = new PopupWindow(bottomView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set together with outside-touchable and focusable, so a tap
        // outside the sheet or the back key closes it.
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setFocusable(true);
        WindowManager.LayoutParams lp = MiaoshaGooddescActivity.this.getWindow().getAttributes();
        // Dims the activity window to half opacity while the sheet is open. The dismiss listener
        // restores alpha 1 on every way the sheet closes.
        lp.alpha = 0.5f;

        getWindow().setAttributes(lp);
        mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = MiaoshaGooddescActivity.this.getWindow().getAttributes();
                lp.alpha = 1f;
                MiaoshaGooddescActivity.this.getWindow().setAttributes(lp);

            }
        });
        mPopupWindow.setAnimationStyle(R.style.DialogWindowStyle);
        mPopupWindow.showAtLocation(MiaoshaGooddescActivity.this.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        ImageView goodurl = (ImageView) bottomView.findViewById(R.id.goodurl);
        Glide.with(this).load(good.getUrl()).into(goodurl);
        TextView price = (TextView) bottomView.findViewById(R.id.price);
        price.setText(good.getPrice());

        AblGridView shopgood = (AblGridView) bottomView.findViewById(R.id.shopgood);
        final List<GoodType> goodTypeList = new ArrayList<GoodType>();
        // Builds one selectable option per "&"-separated part of the spec, with the first one
        // pre-selected. For example, "A&B&C" gives ids "0", "1" and "2", with only "0" marked "是".
        // A spec without "&", even an empty one, gives a single pre-selected option.
        if (good.getGoodStandard().contains("&")) {
            String[] type = good.getGoodStandard().split("&");
            for (int j = 0; j < type.length; j++) {
                GoodType goodType = new GoodType();
                goodType.setId("" + j);
                goodType.setGoodtype(type[j]);
                if (j == 0) {
                    goodType.setIsshow("是");
                } else {
                    goodType.setIsshow("否");
                }
                goodTypeList.add(goodType);
            }
        } else {
            GoodType goodType = new GoodType();
            goodType.setId("0");
            goodType.setGoodtype(good.getGoodStandard());
            goodType.setIsshow("是");
            goodTypeList.add(goodType);
        }
        final GoodTypeAdapter goodTypeAdapter = new GoodTypeAdapter(this, goodTypeList);
        shopgood.setAdapter(goodTypeAdapter);
        shopgood.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // Keeps exactly one option marked "是" and writes its text into the Good at once.
                // The adapter is then told to redraw the highlight.
                for (int j = 0; j < goodTypeList.size(); j++) {
                    if (j == position) {
                        goodTypeList.get(j).setIsshow("是");
                    } else {
                        goodTypeList.get(j).setIsshow("否");

                    }
                }
                good.setGoodStandard(goodTypeList.get(position).getGoodtype());
                goodTypeAdapter.notifyDataSetChanged();
            }
        });

        delgood = (ImageView) bottomView.findViewById(R.id.delgood);
        delgood.setOnClickListener(this);
        addgood = (ImageView) bottomView.findViewById(R.id.addgood);
        addgood.setOnClickListener(this);
        count = (TextView) bottomView.findViewById(R.id.count);
        TextView gotoorder = (TextView) bottomView.findViewById(R.id.gotoorder);
        gotoorder.setText("立即购买");
        gotoorder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The quantity is taken from the label as it stands, which is the layout's initial
                // text if +/- was never pressed.
                good.setCount(count.getText().toString());
                // The chosen spec is taken again from the "是" entry, so the default first option
                // is used even if the user never tapped an option.
                for (int j = 0; j < goodTypeList.size(); j++) {
                    if ("是".equals(goodTypeList.get(j).getIsshow())) {
                        good.setGoodStandard(goodTypeList.get(j).getGoodtype());
                    }
                }
                Intent intent_one = new Intent();
                Bundle bundle = new Bundle();
                bundle.putSerializable("good", good);
                intent_one.putExtras(bundle);
                // Sends the current time in whole seconds as a string. For example, 1234567 ms
                // gives "1234".
                intent_one.putExtra("time", "" + (System.currentTimeMillis() / 1000));

                intent_one.setClass(MiaoshaGooddescActivity.this, MiaoshaSytActivity.class);
                // If MiaoshaSytActivity is already in the task, it is brought to the front instead
                // of being started again.
                intent_one.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent_one);
                mPopupWindow.dismiss();
            }
        });
        ImageView del = (ImageView) bottomView.findViewById(R.id.del);
        del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mPopupWindow.dismiss();
            }
        });

    }


    @Override
    public void onClick(View view) {
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.back1:
                finish();
                //销毁当前activity
                break;
            case R.id.gotoorder:
                //抢购中才可以立即购买
                if (getIntent().getStringExtra("setMsflag").equals("抢购中")) {
                    if (good.getFlag().equals("抢购中")) {
                        showPop();
                    }
                }
                break;
            // This button closes the page just as back1 does.
            case R.id.sy:
                finish();
                //销毁当前activity
                break;

            case R.id.delgood:
                // Quantities below 2 are held at 1, so the count never drops under one. For
                // example, "5" becomes "4", while "1" or a text that converts to 0 becomes "1".
                int count1 = Utils.convertToInt(count.getText().toString(), 0);

                if (count1 < 2) {
                    count.setText("1");
                    break;

                }
                count.setText((--count1) + "");

                break;
            case R.id.addgood:
                // The count is raised by one with no upper limit applied here, even against the
                // stock shown in storenum.
                int count2 = Utils.convertToInt(count.getText().toString(), 0);

                count.setText((++count2) + "");

                break;
            case R.id.yjfk:

                // Opens LxkfActivity, bringing an existing instance forward if there is one.
                intent.setClass(MiaoshaGooddescActivity.this, LxkfActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;

            default:
                break;
        }
    }


}
