/*
 * Fetches the member profile on open and, on a code 0 reply, shows the invitecode value both as
 * text and as a 400 by 400 pixel QR code built locally with ZXing. The network callback runs on an
 * OkHttp thread and hands the body to mHandler, which parses it and updates the views on the main
 * thread. The copy button puts the shown code, behind a fixed label, on the clipboard.
 */
package com.torritro.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.torritro.Application.HTTPSUtils;
import com.torritro.Application.MyApplication;
import com.torritro.http.HttpToPc;
import com.torritro.unit.Utils;

import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 分享好友：显示自己的邀请码和它的二维码，邀请码可复制（好友注册时填写）。
 * 由 HomeActivity（分享好友）和 MyActivity（分享好友）打开，带 "time" 参数。
 */
public class EwmActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String PREFS_NAME = "MyUserInfo";
    private MyApplication myApp = MyApplication.getInstance();
    private TextView title;
    private TextView btn_one;
    private TextView btn_two;
    private ImageView back;
    private ImageView ewm;
    private TextView invitecode;
    private TextView copy;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ewm);
        Utils.fullScreen(this);
        myApp.addActivity(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("分享好友");
        btn_one = (TextView) findViewById(R.id.btn_one);
        btn_one.setVisibility(View.GONE);
        btn_two = (TextView) findViewById(R.id.btn_two);
        btn_two.setVisibility(View.GONE);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        ewm = (ImageView) findViewById(R.id.ewm);
        invitecode = (TextView) findViewById(R.id.invitecode);
        copy = (TextView) findViewById(R.id.copy);
        copy.setOnClickListener(this);
        meminfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.copy:
                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // Copies whatever invitecode shows at the moment of the tap, so before the profile
                // reply arrives it copies the layout's initial text.
                cm.setPrimaryClip(ClipData.newPlainText("simple text", "邀请码:" + invitecode.getText().toString()));
                Toast.makeText(this, "已复制到剪切板！", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * Draws the matrix one pixel at a time: a set module becomes black and every other pixel
     * white.
     */
    private Bitmap createQRCode(String text, int size) throws Exception {
        // Throws for an empty text; the caller catches it, so the image stays unset while the text
        // is already shown.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        // Row-major buffer: pixel (x, y) sits at y * size + x, e.g. with size 400, x 3 and y 2
        // give index 803.
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
            }
        }
        Bitmap bitmap = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        // The stride equals size because each row of the buffer is exactly one bitmap row.
        bitmap.setPixels(pixels, 0, size, 0, 0, size, size);
        return bitmap;
    }

    /**
     * Empty POST carrying only the token header; the reply is posted to mHandler.
     */
    private void meminfo() {
        String url = myApp.getNewURL() + HttpToPc.meminfo;
        String token = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getString("token", "");
        Request request = new Request.Builder().post(new FormBody.Builder().build()).url(url).addHeader("usertoken", token).build();
        new HTTPSUtils(this).getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failed request is only printed, and the code and image stay as they were.
                System.out.println("--------------onFailure--------------" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg = new Message();
                msg.obj = response.body().string();
                msg.what = 100;
                mHandler.sendMessage(msg);
            }
        });
    }

    /**
     * Created with the activity on the main thread, so handleMessage runs there and may update
     * views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                try {
                    String result = Utils.nullToempty(msg.obj.toString());
                    JSONObject json = new JSONObject(result);
                    System.out.println(result);
                    String code = json.getString("code");
                    String messgin = json.getString("messgin");
                    if (code.equals("0")) {
                        // A missing data object or invitecode key throws and is caught, so neither
                        // view is updated.
                        String code_str = json.getJSONObject("data").getString("invitecode");
                        invitecode.setText(code_str);
                        // Set after the text, so if encoding fails the code can still be read and
                        // copied.
                        ewm.setImageBitmap(createQRCode(code_str, 400));
                    } else {
                        Toast.makeText(getApplicationContext(), messgin, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };
}
