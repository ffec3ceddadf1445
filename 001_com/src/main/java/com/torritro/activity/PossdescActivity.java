/*
 * Shows a location-trail web page, loading the address passed in the "trailUrl" extra into a
 * WebView with single-column layout. Its WebViewClient keeps every followed link inside the same
 * WebView, and the back button closes the screen.
 */
package com.torritro.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.torritro.Application.MyApplication;
import com.torritro.unit.Utils;

public class PossdescActivity extends AppCompatActivity implements OnClickListener {	
	private TextView title;
	private ImageView back;
	private TextView btn_one,btn_two;
	private MyApplication myApp = MyApplication.getInstance();
	private WebView new_web;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_possdesc);
        Utils.fullScreen(this);
        myApp.addActivity(this);
             
        title=(TextView)findViewById(R.id.title);
        title.setText("位置详情");
        
        btn_one=(TextView)findViewById(R.id.btn_one);
        btn_one.setText("新增");
        btn_one.setVisibility(View.GONE);
        btn_two=(TextView)findViewById(R.id.btn_two);
        btn_two.setVisibility(View.GONE);
               
        back=(ImageView)findViewById(R.id.back);
        back.setOnClickListener(this);
        
        new_web=(WebView) findViewById(R.id.new_web);
        // SINGLE_COLUMN makes the WebView lay content out to fit the screen width in one column.
        new_web.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
      	String trailUrl = getIntent().getStringExtra("trailUrl");
      	System.out.println(trailUrl);
  		new_web.loadUrl(trailUrl);
  		// The client is set after loadUrl but applies to every navigation that happens after this
  		// point.
  		new_web.setWebViewClient(new WebViewClient(){
  	          @Override
  	          public boolean shouldOverrideUrlLoading(WebView view, String url) {
  	                  // Loading the link here and returning true keeps navigation inside this
  	                  // WebView instead of passing the link to another app.
  	                  view.loadUrl(url);
  	                  return true;
  	          }
        });		
        
	}

	    @Override
	    protected void onDestroy() {
	        super.onDestroy();
	     
	    }
	
    public void onClick(View v) {
    	switch (v.getId()) {
           case R.id.back:
           	finish();           	
           break;
        }
      
    }

}
