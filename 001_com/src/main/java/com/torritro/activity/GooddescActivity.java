/*
 * Shows one product received through the launching intent under "good": its text fields, an image
 * loaded with Glide, and its HTML description in a WebView with a style rule that scales images
 * down. Tapping show_name calls showPop, which opens a bottom popup on the bottomView inflated
 * once in onCreate, where the user picks a spec and a quantity. The same Good object is changed by
 * the spec choice and the quantity, then passed to SytActivity with a timestamp in seconds. One
 * onClick serves both the page buttons and the popup's minus and plus buttons, whose fields are
 * set only once showPop has run.
 */
package com.torritro.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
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

public class GooddescActivity extends AppCompatActivity implements OnClickListener{

	private MyApplication myApp = MyApplication.getInstance();
	private TextView title;
	private TextView btn_one;
	private TextView btn_two;
	private ImageView back1;
	private ImageView showimage;
	private TextView goodname;
	private TextView postpfice;
	private TextView price;
	private TextView yuanjia;

	private TextView storenum;
	private LinearLayout gotoorder;
	private LinearLayout yjfk;
	private LinearLayout sy;

	private TextView show_name;
	/**
	 * Product from the intent; the spec grid and the popup's buy button write into this same
	 * object before it is forwarded.
	 */
	private Good good;
	private  WebView new_web;
	//商品辅助窗口
	private View bottomView;
	//商品辅助窗口对象
	private PopupWindow mPopupWindow;

	/**
	 * Set only inside showPop; onClick's delgood and addgood branches read it, which works because
	 * those buttons exist only in the popup.
	 */
	private TextView count;
	private ImageView delgood;
	private ImageView addgood;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gooddesc);
		Utils.fullScreen(this);

		title = (TextView)findViewById(R.id.title);
		title.setText("商品详情");

		btn_one = (TextView)findViewById(R.id.btn_one);
		btn_one.setText("新增");
		btn_one.setVisibility(View.GONE);
		
		btn_two = (TextView)findViewById(R.id.btn_two);
		btn_two.setVisibility(View.GONE);
		
		back1 = (ImageView)findViewById(R.id.back1);
		back1.setOnClickListener(this);

		gotoorder = (LinearLayout)findViewById(R.id.gotoorder);
		gotoorder.setOnClickListener(this);

		yjfk = (LinearLayout)findViewById(R.id.yjfk);
		yjfk.setOnClickListener(this);

		sy = (LinearLayout)findViewById(R.id.sy);
		sy.setOnClickListener(this);

		goodname = (TextView)findViewById(R.id.goodname);
		price = (TextView)findViewById(R.id.price);

		showimage = (ImageView)findViewById(R.id.showimage);
		// Every line below calls getters on this object with no null check, so the launching
		// intent must carry a Good under "good".
		good = (Good) getIntent().getSerializableExtra("good");//接收传递过来的数据。
		show_name = (TextView)findViewById(R.id.show_name);
		postpfice = (TextView)findViewById(R.id.postpfice);

		yuanjia = (TextView)findViewById(R.id.yuanjia);
		storenum = (TextView)findViewById(R.id.storenum);
		// setFlags replaces the paint's flags with strike-through alone, so the yuanjia text (the
		// first price) is drawn crossed out.
		yuanjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		show_name.setText("立即购买");
		storenum.setText("库存: "+good.getOKNum());
		show_name.setOnClickListener(this);
		price.setText("¥ "+good.getPrice());
		yuanjia.setText("价格 ¥ "+good.getFirstprice());
		postpfice.setText("规格："+good.getGoodStandard());
		goodname.setText(good.getName());

		Glide.with(this)
				.load(good.getUrl())
				.into(showimage);

		new_web = (WebView)findViewById(R.id.new_web);
		// Loading the URL in this same view and returning true keeps link taps inside this WebView
		// instead of passing them to another app.
		new_web.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});
		String str = good.getGoodContent();
		System.out.println("str="+str);
		// The prepended CSS caps every img at the view width and keeps its aspect ratio, so wide
		// description images don't force horizontal scrolling.
		String html = "<style>\n" +
				"img{\n"+
				" max-width:100%;\n" +
				"height:auto\n}\n"+
				"</style>"+str;
		new_web.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

		//点击购买商品，弹出对话框
		bottomView = View.inflate(this, R.layout.activity_select1, null);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void showPop() {
		// A new PopupWindow is built on each call, but it always wraps the single bottomView
		// inflated in onCreate.
		mPopupWindow = new PopupWindow(bottomView,ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		//设置背景颜色
		mPopupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
		// Outside-touchable plus focusable lets a tap outside or the back key dismiss the popup;
		// the transparent background drawable is what lets outside touches reach it.
		mPopupWindow.setOutsideTouchable(true);
		mPopupWindow.setFocusable(true);

		WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Dims the activity window to half opacity while the popup is open; the dismiss listener
		// restores alpha 1 on every dismissal path (outside tap, del, buy).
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
		//设置动画
		mPopupWindow.setAnimationStyle(R.style.DialogWindowStyle);
		mPopupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

		ImageView goodurl = (ImageView) bottomView.findViewById(R.id.goodurl);
		Glide.with(this)
				.load(good.getUrl())
				.into(goodurl);

		TextView price = (TextView) bottomView.findViewById(R.id.price);
		price.setText(good.getPrice());
		//商品规格选择
		AblGridView shopgood = (AblGridView) bottomView.findViewById(R.id.shopgood);
		final List<GoodType> goodTypeList = new ArrayList<>();
		// Splits the spec on "&" into options, e.g. "S&M&L" gives ids "0","1","2" with only "0"
		// marked "是" (selected); a spec with no "&" becomes one selected option with id "0".
		if(good.getSpec().contains("&")){
			String[] strs = good.getSpec().split("&");
			for(int i=0;i<strs.length;i++){
				GoodType goodType = new GoodType();
				goodType.setId(i+"");
				goodType.setGoodtype(strs[i]);
				if(i==0){
					goodType.setIsshow("是");
				}
				else{
					goodType.setIsshow("否");
				}
				goodTypeList.add(goodType);
			}
		}
		else{
			GoodType goodType = new GoodType();
			goodType.setId("0");
			goodType.setGoodtype(good.getSpec());
			goodType.setIsshow("是");
			goodTypeList.add(goodType);
		}
		final GoodTypeAdapter goodTypeAdapter = new GoodTypeAdapter(this, goodTypeList);
		shopgood.setAdapter(goodTypeAdapter);

		shopgood.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Keeps exactly one option selected: the tapped position gets "是" and all others
				// "否", then its text overwrites goodStandard on good and the grid redraws.
				for(int i=0;i<goodTypeList.size();i++){
					if(i==position){
						goodTypeList.get(i).setIsshow("是");
					}
					else{
						goodTypeList.get(i).setIsshow("否");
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
		TextView gotoorder = (TextView)bottomView.findViewById(R.id.gotoorder);
		gotoorder.setText("立即购买");
		gotoorder.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The quantity is copied as the raw text of count, unparsed.
				good.setCount(count.getText().toString());
				Intent intent = new Intent();
				Bundle bundle=new Bundle();
				bundle.putSerializable("good", good);
				intent.putExtras(bundle);//传递参数到下一个界面
				// Whole seconds since the epoch, e.g. 12345678 ms gives "12345".
				String time = (System.currentTimeMillis()/1000)+"";
				intent.putExtra("time",time);
				intent.setClass(GooddescActivity.this, SytActivity.class);
				// REORDER_TO_FRONT brings an existing SytActivity instance forward rather than
				// stacking a new one.
				intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
				startActivity(intent);
				mPopupWindow.dismiss();//关闭对话框
			}
		});

		ImageView del = (ImageView) bottomView.findViewById(R.id.del);
		del.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mPopupWindow.dismiss();
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.delgood:
			// Minus floors at 1: any value below 2, including text that convertToInt resolves to
			// its default 0, resets the count to "1".
			if(Utils.convertToInt(count.getText().toString(), 0)<2){
				count.setText("1");
				return;
			}
			count.setText(""+(Utils.convertToInt(count.getText().toString(), 0)-1));
			break;
			
		case R.id.addgood:
			count.setText(""+(Utils.convertToInt(count.getText().toString(), 0)+1));
			break;
			
		case R.id.show_name:
			showPop();
			break;
		// Both back1 and sy just close this screen.
		case R.id.back1:
			finish();
			break;
		case R.id.yjfk:
			Intent order = new Intent();
			order.setClass(GooddescActivity.this, LxkfActivity.class);
			order.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(order);
			break;
		case R.id.sy:
			finish();
			break;
		}
	}
}
