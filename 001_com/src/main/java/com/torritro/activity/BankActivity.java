/*
 * Loads the member profile on open to prefill the four fields, checks that name, bank and card
 * number are filled, then posts a signed form to edit_bank and closes on a code 0 reply. Requests
 * run on OkHttp threads, and their reply bodies are passed as Messages to two Handler fields,
 * mHandler for the profile and mHandler2 for the save, which update the views on the main thread.
 * The branch bank field is the only one that may be submitted empty.
 */
package com.torritro.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torritro.Application.HTTPSUtils;
import com.torritro.Application.MyApplication;
import com.torritro.http.HttpToPc;
import com.torritro.unit.MD5;
import com.torritro.unit.Utils;

import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 银行卡绑定：显示会员资料里的银行卡，修改后保存（edit_bank）。
 * 由 HomeActivity（银行绑定）、MySocreActivity（bank）和 TxActivity（yinhangshoukuan）打开，带 "time" 参数。
 */
public class BankActivity extends AppCompatActivity implements View.OnClickListener {
    private static final String PREFS_NAME = "MyUserInfo";
    private MyApplication myApp = MyApplication.getInstance();
    private TextView title;
    private TextView btn_one;
    private TextView btn_two;
    private ImageView back;
    private EditText memname;
    private EditText bank;
    private EditText branchbank;
    private EditText bankcard;
    private Button btn_go;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank);
        Utils.fullScreen(this);
        myApp.addActivity(this);
        title = (TextView) findViewById(R.id.title);
        title.setText("银行卡");
        btn_one = (TextView) findViewById(R.id.btn_one);
        btn_one.setVisibility(View.GONE);
        btn_two = (TextView) findViewById(R.id.btn_two);
        btn_two.setVisibility(View.GONE);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        memname = (EditText) findViewById(R.id.memname);
        bank = (EditText) findViewById(R.id.bank);
        branchbank = (EditText) findViewById(R.id.branchbank);
        bankcard = (EditText) findViewById(R.id.bankcard);
        // Restricts the card number field to numeric input.
        bankcard.setInputType(InputType.TYPE_CLASS_NUMBER);
        btn_go = (Button) findViewById(R.id.btn_go);
        btn_go.setOnClickListener(this);
        meminfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.btn_go:
                // The checks run in field order and stop at the first empty field, so a tap shows
                // at most one toast; text made only of spaces passes.
                if (memname.getText().toString().equals("")) {
                    Toast.makeText(this, "持卡人姓名不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (bank.getText().toString().equals("")) {
                    Toast.makeText(this, "银行不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (bankcard.getText().toString().equals("")) {
                    Toast.makeText(this, "银行卡号不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                edit_bank();
                break;
        }
    }

    /**
     * Sends the entered card details; the memname field goes out under the key cardname.
     */
    private void edit_bank() {
        String url = myApp.getNewURL() + HttpToPc.edit_bank;
        Map<String, String> params = new HashMap<String, String>();
        params.put("cardname", memname.getText().toString());
        params.put("bank", bank.getText().toString());
        params.put("branchbank", branchbank.getText().toString());
        params.put("bankcard", bankcard.getText().toString());
        // Whole seconds, e.g. 12345678 ms gives "12345".
        params.put("timestamp", (System.currentTimeMillis() / 1000) + "");
        // Added last, so the sign is computed over the five other entries and not over itself.
        params.put("sign", MD5.md5(Utils.getSign(Utils.toUpperKey(params)) + Utils.yanzheng()));
        // Token from the login prefs, sent as a header outside the signed fields.
        String token = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getString("token", "");
        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            Log.i("参数:", entry.getKey() + ":" + entry.getValue());
            builder.add(entry.getKey(), entry.getValue().toString());
        }
        Request request = new Request.Builder().post(builder.build()).url(url).addHeader("usertoken", token).build();
        new HTTPSUtils(this).getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A failure is only printed; the form stays filled, so the user can tap again.
                System.out.println("--------------onFailure--------------" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message msg = new Message();
                msg.obj = response.body().string();
                msg.what = 100;
                // Forwarded to the main thread because the handler calls finish and shows a Toast.
                mHandler2.sendMessage(msg);
            }
        });
    }

    /**
     * Save reply: code 0 closes the page, and the server message is toasted whether or not the
     * save succeeded.
     */
    private Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                try {
                    String result = Utils.nullToempty(msg.obj.toString());
                    JSONObject json = new JSONObject(result);
                    System.out.println(result);
                    String code = json.getString("code");
                    // Read before the branch, so a reply missing messgin lands in the catch with
                    // no toast and no finish.
                    String messgin = json.getString("messgin");
                    if (code.equals("0")) {
                        finish();
                    }
                    Toast.makeText(getApplicationContext(), messgin, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Empty POST with only the token header; the profile reply goes to mHandler.
     */
    private void meminfo() {
        String url = myApp.getNewURL() + HttpToPc.meminfo;
        String token = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getString("token", "");
        Request request = new Request.Builder().post(new FormBody.Builder().build()).url(url).addHeader("usertoken", token).build();
        new HTTPSUtils(this).getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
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
                    // Only a code 0 reply prefills; otherwise the fields keep their current text
                    // and the server message is shown.
                    if (code.equals("0")) {
                        JSONObject data = json.getJSONObject("data");
                        setText(bankcard, data, "bankcard");
                        setText(bank, data, "bank");
                        setText(branchbank, data, "branchbank");
                        setText(memname, data, "memname");
                        // Applied after memname, so when both are set the card name wins, e.g.
                        // memname A and cardname B leave B in the field.
                        setText(memname, data, "cardname");
                    } else {
                        Toast.makeText(getApplicationContext(), messgin, Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    /**
     * Leaves the field untouched when the key is missing, empty or the literal text null, so a
     * blank value never wipes what is already there.
     */
    private void setText(EditText editText, JSONObject data, String key) throws Exception {
        if (data.has(key) && !data.getString(key).equals("") && !data.getString(key).equals("null")) {
            editText.setText(data.getString(key));
        }
    }
}
