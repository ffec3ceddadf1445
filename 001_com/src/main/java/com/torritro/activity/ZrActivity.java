/*
 * Shows the receiving bank details from the User passed in the intent, copies any of them to the
 * clipboard, and submits a recharge request with an amount and an optional payment image. Tapping
 * the image opens the gallery under request code 1001, the result is cropped under 2001 into
 * cropFile, and a background thread uploads that file and hands the reply to handler, which stores
 * the address in imgurl. Submitting shows a progress dialog, queues an 8000 ms timeout on mHandler
 * and calls recharge(), whose reply reaches mHandler2. Whichever of these runs first decides the
 * outcome: mHandler2 hides the dialog, so a later timeout finds it hidden and does nothing.
 */
package com.torritro.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.torritro.Application.HTTPSUtils;
import com.torritro.Application.MyApplication;
import com.torritro.dialog.CommonDialog_del;
import com.torritro.dialog.CommonDialog_http;
import com.torritro.entity.User;
import com.torritro.http.HttpToPc;
import com.torritro.unit.MD5;
import com.torritro.unit.UploadUtil;
import com.torritro.unit.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class ZrActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Message code for the 8000 ms timeout; mHandler acts on it only while progressDialog is still
     * showing.
     */
    private static int MSG_DISMISS_DIALOG = 0;

    private TextView title;
    private TextView bankname;
    private TextView btn_one;
    private ImageView back;
    private TextView copybank;
    private TextView bankcard;
    private TextView name;
    private TextView copy;
    private TextView copy1;
    private TextView copy2;
    private TextView copy3;
    private TextView khbankname;
    private TextView bank;
    private ImageView img;
    private TextView tuichu;
    private TextView btn_two;
    private User user;
    private EditText price;
    private AlertDialog alertDialog1;
    private Dialog progressDialog;
    private Uri imageUri;
    public static final String IMAGE_FILE_NAME = "faceImage.jpg";
    public static final String IMAGE_FILE_NAME_TEMP = "faceImage_temp.jpg";
    private static final int CAMERA_REQUEST_CODE = 0x0008;
    private static final int IMAGE_REQUEST_CODE = 0x0006;
    private static final int RESULT_REQUEST_CODE = 0x0009;
    public static final int TO_SELECT_PHOTO = 3;
    private static final int IMAGE = 0x0007;
    /**
     * Passed as EXTRA_OUTPUT to the gallery picker when external storage is mounted; the upload
     * reads cropFile instead.
     */
    private File file = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);

    private File cropFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME_TEMP);
    /**
     * Built once from cropFile, so the crop step always writes to the same file that
     * setImageToView uploads.
     */
    private Uri imageCropUri = Uri.fromFile(cropFile);
    private String userid;

    protected static final int UPLOAD_FILE_DONE = 2;
    private static final int UPLOAD_INIT_PROCESS = 4;
    private static final int UPLOAD_IN_PROCESS = 5;
    protected static final int TO_UPLOAD_FILE = 1;
    //http
    private MyApplication myApp = MyApplication.getInstance();


    /**
     * Runs on the main thread when the delayed MSG_DISMISS_DIALOG arrives. A reply from mHandler2
     * dismisses progressDialog first, so this branch only fires when no reply came within 8000 ms,
     * including when the request failed, since onFailure only logs.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            if (MSG_DISMISS_DIALOG == msg.what) {
                if (progressDialog != null && progressDialog.isShowing() == true) {
                    progressDialog.dismiss();

                    // The title reads as a connection timeout asking to retry; declining just
                    // closes it and leaves the progress dialog hidden.
                    CommonDialog_http dialog = new CommonDialog_http(ZrActivity.this, R.style.dialogno, new CommonDialog_http.OnCloseListener() {
                        @Override
                        public void onClick(Dialog dialog, boolean confirm) {
                            if (confirm) {
                                // Retry reshows the progress dialog, restarts the 8000 ms
                                // timer and sends the request again.
                                progressDialog.show();
                                mHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 8000);
                                recharge();
                            }
                            dialog.dismiss();
                        }
                    }).setTitle("链接超时，请重试！");
                    dialog.show();
                }
            }
        }
    };
    /**
     * Sent as payimage by recharge(); it changes only when setImageShow sees code "0", so a
     * submission before a successful upload sends the value it already had.
     */
    private String imgurl = "";
    /**
     * Receives the upload result from the background thread; what == UPLOAD_FILE_DONE carries the
     * raw response text in obj.
     */
    private Handler handler = new Handler() {//图片上传
        public void handleMessage(android.os.Message msg) {//handlemessage处理接到的消息
            // Runs on the main thread, which lets setImageShow update the ImageView through Glide.
            if (msg.what == UPLOAD_FILE_DONE)
                setImageShow(msg.obj.toString());

            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zr);
        Utils.fullScreen(this);
        // userid starts as the stored token and is sent with image uploads; recharge() later
        // reads it again.
        SharedPreferences setting = getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        userid = setting.getString("token", "");
        title = (TextView) findViewById(R.id.title);
        title.setText("充值");
        btn_one = (TextView) findViewById(R.id.btn_one);
        btn_one.setText("记录");
        btn_one.setVisibility(View.GONE);
        tuichu = (TextView) findViewById(R.id.tuichu);
        tuichu.setOnClickListener(this);
        // The user extra must be present, because its getters are called unguarded right below.
        user = (User) getIntent().getSerializableExtra("user");
        btn_two = (TextView) findViewById(R.id.btn_two);
        btn_two.setVisibility(View.GONE);
        btn_two.setOnClickListener(this);
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        bank = (TextView) findViewById(R.id.bank);
        // bank shows the opening bank and khbankname shows the holder's phone; the copy buttons
        // read these views, not the User fields.
        bank.setText(user.getKhh());//开户行
        khbankname = (TextView) findViewById(R.id.khbankname);

        khbankname.setText(user.getPhone());//卡持有者联系电话
        bankcard = (TextView) findViewById(R.id.bankcard);
        bankcard.setText(user.getBankcode());//卡号
        name = (TextView) findViewById(R.id.name);
        name.setText(user.getName());//收款人姓名
        copy = (TextView) findViewById(R.id.copy);
        copy.setOnClickListener(this);
        copy1 = (TextView) findViewById(R.id.copy1);
        copy1.setOnClickListener(this);
        copy2 = (TextView) findViewById(R.id.copy2);
        copy2.setOnClickListener(this);
        copy3 = (TextView) findViewById(R.id.copy3);
        copy3.setOnClickListener(this);
        copybank = (TextView) findViewById(R.id.copybank);
        copybank.setOnClickListener(this);
        bankname = (TextView) findViewById(R.id.bankname);
        bankname.setText(user.getBank());//银行
        img = (ImageView) findViewById(R.id.img);
        img.setOnClickListener(this);
        price = (EditText) findViewById(R.id.price);
        // Allows digits and a decimal point only, so paymoney is sent as the typed text without
        // further parsing.
        price.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onClick(View view) {
        // Each copy case places the text currently shown in its view on the clipboard under the
        // label "simple text" and toasts which field was copied.
        ClipboardManager systemService = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        switch (view.getId()) {
            case R.id.back:
                this.finish();
                break;
            case R.id.copy:
                systemService.setPrimaryClip(ClipData.newPlainText("simple text", bank.getText().toString()));
                Toast.makeText(ZrActivity.this, "已复制到剪切板！", Toast.LENGTH_SHORT).show();
                break;
            case R.id.copy1:
                systemService.setPrimaryClip(ClipData.newPlainText("simple text", khbankname.getText().toString()));
                Toast.makeText(ZrActivity.this, "联系电话已复制到剪切板！", Toast.LENGTH_SHORT).show();
                break;
            case R.id.copy2:
                systemService.setPrimaryClip(ClipData.newPlainText("simple text", bankcard.getText().toString()));
                Toast.makeText(ZrActivity.this, "卡号已复制到剪切板！", Toast.LENGTH_SHORT).show();
                break;
            case R.id.copy3:
                systemService.setPrimaryClip(ClipData.newPlainText("simple text", name.getText().toString()));
                Toast.makeText(ZrActivity.this, "收款人姓名已复制到剪切板！", Toast.LENGTH_SHORT).show();
                break;
            case R.id.copybank:
                systemService.setPrimaryClip(ClipData.newPlainText("simple text", bankname.getText().toString()));
                Toast.makeText(ZrActivity.this, "银行已复制到剪切板！", Toast.LENGTH_SHORT).show();
                break;
            case R.id.img:
                showListAlertDialog(1001);
                break;
            case R.id.tuichu:
                // Only an empty field is rejected here; the confirm dialog opens for any other
                // input.
                if (price.getText().toString().equals("")) {
                    Toast.makeText(ZrActivity.this, "请输入充值金额！", Toast.LENGTH_SHORT).show();
                    return;
                }
                CommonDialog_del dialog = new CommonDialog_del(ZrActivity.this, R.style.dialogno, new CommonDialog_del.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {//8000毫秒后提示链接超时
                            // A new progress dialog is made for each confirmed submission; it
                            // cannot be cancelled by the user, so only mHandler2, the timeout
                            // handler or onDestroy closes it.
                            progressDialog = new Dialog(ZrActivity.this, R.style.progress_dialog);
                            progressDialog.setContentView(R.layout.dialog_show);
                            progressDialog.setCancelable(false);
                            progressDialog.getWindow().setBackgroundDrawableResource(
                                    android.R.color.transparent);
                            TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
                            msg.setText("正在保存");
                            progressDialog.show();
                            // Clears any timeout still pending from an earlier submission, so the
                            // new 8000 ms window starts fresh.
                            mHandler.removeMessages(MSG_DISMISS_DIALOG);
                            mHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 8000);
                            recharge();
                        }
                        dialog.dismiss();
                    }
                }).setTitle("确定购物吗？");
                dialog.show();
                break;
            default:
                break;
        }
    }

    /**
     * Offers a single "album" choice, so every tap falls to the default branch and opens the
     * gallery picker with the given request code; from the img click that code is 1001.
     */
    public void showListAlertDialog(final int requestCode) {
        final String[] items = {
                "相册"
        };
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("图片来源");

        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent;
                switch (i) {
                    default:
                        intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        //内存卡可用时指定图片输出位置
                        if (hasSdcard()) {
                            // return-data false together with EXTRA_OUTPUT asks the picker to
                            // write to file rather than return a bitmap in the intent.
                            intent.putExtra("return-data", false);
                            imageUri = Uri.fromFile(file);
                            intent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                            intent.putExtra("noFaceDetection", true); // no face detection
                        }
                        startActivityForResult(intent, requestCode);
                        break;
                }
                // alertDialog1 is kept as a field so this listener can close the dialog it belongs
                // to.
                alertDialog1.dismiss();
            }
        });
        alertDialog1 = builder.create();
        alertDialog1.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Returning on cancel means the branches below are not reached after a cancelled pick or
        // crop.
        if (resultCode == RESULT_CANCELED)
            return;
        switch (requestCode) {
            case CAMERA_REQUEST_CODE:
                // Saves the "data" thumbnail from the result extras as a JPEG at quality 100 to
                // faceImage.jpg on external storage.
                Bitmap bm = (Bitmap) data.getExtras().get("data");
                String strImgPath = Environment.getExternalStorageDirectory() + "/faceImage.jpg";
                FileOutputStream fout = null;
                try {
                    fout = new FileOutputStream(strImgPath);
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, fout);

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    try {
                        fout.flush();
                        fout.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                imageUri = Uri.fromFile(file);
                if (!hasSdcard()) {
                    Toast.makeText(ZrActivity.this, "未找到存储卡，无法存储照片！", Toast.LENGTH_SHORT).show();
                }
                break;
            case IMAGE_REQUEST_CODE:
                startPhotoZoom(data.getData(), TO_UPLOAD_FILE);
                break;

            case 1001:
                // The picked image goes to the crop step, whose result comes back as 2001.
                startPhotoZoom(data.getData(), 2001);
                break;

            case 2001:
                // The cropped picture is read from cropFile, not from data, so data here only
                // signals that the crop returned.
                if (data != null) {
                    setImageToView();
                }
                break;

            default:
                break;
        }
    }

    private void setImageToView() {
        try {

            // Network access runs off the main thread; the try around it only covers creating and
            // starting the thread.
            new Thread(new Runnable() {//子线程访问网络
                public void run() {

                    // Sends the cropped file together with the stored token to the upload endpoint
                    // and gets the reply as text.
                    String resurl = UploadUtil.uploadFile(cropFile, myApp.getNewURL() + HttpToPc.uploadImages, userid);
                    System.out.print(resurl);
                    Message msg = Message.obtain();//获得一个消息
                    msg.what = UPLOAD_FILE_DONE;
                    msg.arg1 = 11;
                    msg.obj = resurl;
                    // Hands the reply to the main thread; handler reads only what and obj.
                    handler.sendMessage(msg);
                }
            }).start();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private static final String PREFS_NAME = "MyUserInfo";

    /**
     * Starts the system crop activity for the given image and returns its result under codeType,
     * writing the crop to imageCropUri.
     */
    public void startPhotoZoom(Uri uri, int codeType) {
        // A null uri is only logged; the crop intent is still built and started.
        if (uri == null) {
            Log.i("tag", "========The uri is not exist.");
        }
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // 设置裁剪
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 2);
        intent.putExtra("scale", true);

        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 1500);
        intent.putExtra("outputY", 3000);
        //图片保存
        intent.putExtra("output", imageCropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        //是否返回uri
        intent.putExtra("return-data", false);
        startActivityForResult(intent, codeType);

    }

    private boolean hasSdcard() {
        // Only MEDIA_MOUNTED counts; any other state, such as read-only or removed, returns false.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        }
        return false;
    }

    private void setImageShow(String str) {
        try {
            JSONObject jsonObject = new JSONObject(str);
            // The code is compared as text, so only a string equal to "0" shows the image.
            String code = "" + jsonObject.getString("code");
            if (code.equals("0")) {
                // The address is domain followed by data with nothing in between; domain "D" and
                // data "p.jpg" give "Dp.jpg". Any parse error is caught below and leaves imgurl
                // and the view unchanged.
                imgurl = jsonObject.getString("domain") + jsonObject.getString("data");
                Glide.with(this).load(imgurl).placeholder(R.mipmap.icon_empty).error(R.mipmap.icon_empty).into(img);//加载上传后的图片到 img 上
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //提交充值申请
    private void recharge() {
        String url = myApp.getNewURL() + HttpToPc.recharge;
        Map<String, String> params = new HashMap<String, String>();
        params.put("sp_id", user.getId());
        params.put("paytype", "用户充值");
        params.put("bankcard", user.getBankcode());
        // The payment image address and the amount are read at send time, so a retry from the
        // timeout dialog sends the current field values.
        params.put("payimage", imgurl);
        params.put("paymoney", price.getText().toString());
        // Seconds since the epoch; 12345678 ms gives "12345".
        params.put("timestamp", "" + System.currentTimeMillis() / 1000);
        // The sign is computed before the put runs, so it covers every parameter above but not
        // itself; a parameter added after this line would not be covered.
        params.put("sign", MD5.md5(Utils.getSign(Utils.toUpperKey(params)) + Utils.yanzheng()));

        SharedPreferences sh = MyApplication.getAppContext().getSharedPreferences("MyUserInfo", MODE_PRIVATE);
        userid = sh.getString("token", "");

        FormBody.Builder builder = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            Log.i("参数:", entry.getKey() + ":" + entry.getValue());
            builder.add(entry.getKey(), entry.getValue().toString());
        }
        RequestBody body = builder.build();

        // The form carries the signed parameters, while the token goes in the usertoken header.
        final Request request = new Request.Builder()
                .post(body)
                .url(url)
                .addHeader("usertoken", userid)
                .build();

        // The callback runs on an OkHttp thread, so the reply is only read there and passed to
        // mHandler2 for any UI work.
        new HTTPSUtils(this).getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                System.out.println("--------------onFailure--------------" + e.toString());
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                Message message = new Message();
                // The body is read in full here as text; what = 100 is the code mHandler2 checks.
                message.obj = response.body().string();
                message.what = 100;
                mHandler2.sendMessage(message);
            }
        });
    }

    /**
     * Handles the recharge reply on the main thread: it parses the JSON, finishes the activity on
     * code "0", and toasts the server's "messgin" text.
     */
    private Handler mHandler2 = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                try {
                    String object = Utils.nullToempty(msg.obj.toString());
                    JSONObject obj = new JSONObject(object);
                    System.out.println(object);
                    String code = obj.getString("code");
                    // JSONObject.getString throws when the key is missing, so a reply without
                    // "messgin" skips the toast and goes to the catch.
                    String meeagin = obj.getString("messgin");
                    if (code.equals("0")) {
                        finish();
                    }
                    // The message is toasted on success and failure alike; it uses the application
                    // context so it still shows after finish().
                    Toast.makeText(getApplicationContext(), meeagin, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Hiding the dialog here makes a still-pending 8000 ms timeout message a
                    // no-op, because mHandler checks isShowing first.
                    if (progressDialog != null && progressDialog.isShowing() == true) {
                        progressDialog.dismiss();
                    }
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog that is still showing so it does not outlive the activity window it
        // is attached to.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
