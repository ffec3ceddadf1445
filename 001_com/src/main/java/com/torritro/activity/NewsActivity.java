/*
 * Displays the HTML body of a NewsData received as an intent extra in a WebView. It rewrites
 * "/uploads" paths to absolute ones, then adds a style block so images fit the screen width.
 */
package com.torritro.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torritro.Application.MyApplication;
import com.torritro.entity.NewsData;
import com.torritro.unit.Utils;

public class NewsActivity extends AppCompatActivity{
	/*返回按钮*/
	private ImageView back;
	private TextView title;
	/*右侧按钮*/
	private TextView btn_one;
	/*右侧按钮*/
	private TextView btn_two;
	/**
	 * Replaced in onCreate by the "NewsData" extra.
	 */
	NewsData newsData =new NewsData();
	private WebView new_web;
	private MyApplication myApp = MyApplication.getInstance();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or Android throws an AndroidRuntimeException.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.news_web);
		Utils.fullScreen(this);
		// Registers this screen in the application's activity list.
		myApp.addActivity(this);
		newsData = (NewsData) getIntent().getSerializableExtra("NewsData");
		title = (TextView) findViewById(R.id.title);
		btn_one = (TextView) findViewById(R.id.btn_one);
		btn_one.setText("新增");
		btn_one.setVisibility(View.GONE);
		btn_two = (TextView) findViewById(R.id.btn_two);
		btn_two.setVisibility(View.GONE);
		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				NewsActivity.this.finish();
			}
		});
		title.setText("详细内容");
		new_web = (WebView) findViewById(R.id.new_web);
		// 相对路径的图片地址补全为完整地址
		String str = newsData.getTextcox().replaceAll("\\/uploads",System.getProperty("torritro.news_url", "http://news.example/") + "/uploads" );
		System.out.println("str="+str);
		// The prepended CSS caps images at the WebView width and keeps their aspect ratio.
		String webData = "<style>\n" +
				"img{\n" +
				" max-width:100%;\n" +
				"height:auto\n" +
				"}\n" +
				"</style>" +
				str ;
		// No base URL is given, so relative links do not resolve; this is why the image paths
		// are made absolute above.
		new_web.loadDataWithBaseURL(null, webData, "text/html", "UTF-8", null);
	}
}
