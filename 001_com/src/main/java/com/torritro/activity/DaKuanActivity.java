/*
 * Shows the details of one sell order and lets the user copy its bank fields, dial the seller and
 * upload a payment receipt image before confirming the payment. The order arrives as a serialized
 * SellLog in the intent, and onCreate copies its fields into the views. A gallery pick comes back
 * through onActivityResult, is resolved to a file path and uploaded by setImageToView on a
 * background thread. The upload reply is posted to handler and parsed by setImageShow, which
 * stores the image path in imgurl. The confirm button refuses until imgurl is set, then shows a
 * progress dialog whose 8-second timeout is run by mHandler.
 */
package com.torritro.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torritro.Application.MyApplication;
import com.torritro.dialog.CommonDialog_del;
import com.torritro.dialog.CommonDialog_http;
import com.torritro.entity.SellLog;
import com.torritro.http.HttpToPc;
import com.torritro.unit.BaseActivity;
import com.torritro.unit.UploadUtil;
import com.torritro.unit.Utils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONObject;

public class DaKuanActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Name of the private preferences file; onCreate reads "userid" from it and the upload thread
     * reads "token", both defaulting to "" when the key is absent.
     */
    private static final String PREFS_NAME = "MyUserInfo";
    private MyApplication myApp = MyApplication.getInstance();
    private TextView title;
    private TextView btn_one;
    private TextView btn_two;
    private ImageView back;
    private SellLog log;
    private TextView khbankname;
    private TextView bankcard;
    private TextView name;
    private TextView money;
    private TextView needmoney;
    private TextView phone;
    private TextView bank;
    private TextView flag;
    private TextView time;
    private TextView orderid;
    private TextView image_zm;
    private ImageView iv_zm;
    private ImageView goodimage;
    private AlertDialog alertDialog1;
    private TextView copy;
    private TextView copy1;
    private TextView copy2;
    private TextView copy3;
    private TextView copy5;
    private TextView copy8;
    private String userid;
    public static final String IMAGE_FILE_NAME = "faceImage.jpg";
    public static final String IMAGE_FILE_NAME_TEMP = "faceImage_temp.jpg";

    private static final int IMAGE = 7;
    //请求相机
    private static final int CAMERA_REQUEST_CODE = 8;
    //请求相册
    public static final int TO_SELECT_PHOTO = 3;
    private static final int UPLOAD_INIT_PROCESS = 4;
    private static final int UPLOAD_IN_PROCESS = 5;
    /**
     * Created on the first confirmation and then reused by the timeout retry; onDestroy and
     * mHandler dismiss it only when it exists and is showing.
     */
    private Dialog progressDialog;
    String result;
    private static final int MSG_DISMISS_DIALOG = 0;

    private Uri imageUri;
    private static final int IMAGE_REQUEST_CODE = 6;
    private static final int RESULT_REQUEST_CODE = 9;
    /**
     * Both files sit at the root of external storage; the camera branch of onActivityResult writes
     * its bitmap to the same path as file.
     */
    private File file = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME);
    private File cropFile = new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME_TEMP);
    private File cropFile1;
    private Uri imageCropUri = Uri.fromFile(cropFile);
    /**
     * Stays "" until an upload reply carries code "0"; the confirm button checks it to decide
     * whether a receipt has been uploaded.
     */
    private String imgurl = "";
    protected static final int TO_UPLOAD_FILE = 1;
    protected static final int UPLOAD_FILE_DONE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dakuan);
        Utils.fullScreen(this);
        myApp.addActivity(this);
        SharedPreferences settings = this.getSharedPreferences(PREFS_NAME, MODE_PRIVATE);
        userid = settings.getString("userid", "");

        title = (TextView) findViewById(R.id.title);
        title.setText("订单详情");
        btn_one = (TextView) findViewById(R.id.btn_one);
        btn_one.setText("确认打款");
        btn_one.setOnClickListener(this);
        btn_two = (TextView) findViewById(R.id.btn_two);
        btn_two.setVisibility(View.GONE);
        // Every setText below reads from log, so opening this screen without a "log" extra throws
        // a NullPointerException at the first getter.
        log = (SellLog) getIntent().getSerializableExtra("log");
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);

        khbankname = (TextView) findViewById(R.id.khbankname);
        khbankname.setText(log.getBranchBank());
        bankcard = (TextView) findViewById(R.id.bankcard);
        bankcard.setText(log.getBankCard());
        name = (TextView) findViewById(R.id.name);
        name.setText(log.getSell_MemName());
        money = (TextView) findViewById(R.id.money);
        // money and needmoney both show the same price value.
        money.setText(log.getPrice());
        needmoney = (TextView) findViewById(R.id.needmoney);
        needmoney.setText(log.getPrice());
        phone = (TextView) findViewById(R.id.phone);
        phone.setText(log.getSell_MemPhone());

        image_zm = (TextView) findViewById(R.id.image_zm);
        image_zm.setOnClickListener(this);
        iv_zm = (ImageView) findViewById(R.id.iv_zm);
        copy = (TextView) findViewById(R.id.copyphone);
        copy.setOnClickListener(this);
        copy1 = (TextView) findViewById(R.id.copy1);
        copy1.setOnClickListener(this);
        copy2 = (TextView) findViewById(R.id.copy2);
        copy2.setOnClickListener(this);
        copy3 = (TextView) findViewById(R.id.copy3);
        copy3.setOnClickListener(this);
        copy5 = (TextView) findViewById(R.id.copy5);
        copy5.setOnClickListener(this);
        copy8 = (TextView) findViewById(R.id.copy8);
        copy8.setOnClickListener(this);
        bank = (TextView) findViewById(R.id.bank);
        bank.setText(log.getBank());
        flag = (TextView) findViewById(R.id.flag);
        flag.setText(log.getRecFlag());
        time = (TextView) findViewById(R.id.time);
        time.setText(log.getMatchTime());
        orderid = (TextView) findViewById(R.id.orderid);
        orderid.setText(log.getId());

        goodimage = (ImageView) findViewById(R.id.goodimage);
        // Loads the goods picture asynchronously from the order's URL through the shared image
        // loader.
        BaseActivity.imageLoader.displayImage(log.getUrl(), goodimage, MyApplication.getOptions(), myApp.getAnimateFirstListener());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onClick(View v) {
        // Fetched on every click but used only by the copy cases.
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        switch (v.getId()) {
            case R.id.btn_one://确认打款
                // No receipt uploaded yet, so the confirmation dialog is never shown.
                if (imgurl.equals("")) {
                    Toast.makeText(DaKuanActivity.this, "凭证不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Only the confirm choice starts the progress dialog; the confirmation dialog is
                // dismissed on either choice.
                new CommonDialog_del(this, R.style.dialogno, new CommonDialog_del.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            progressDialog = new Dialog(DaKuanActivity.this, R.style.progress_dialog);
                            progressDialog.setContentView(R.layout.dialog_show);
                            progressDialog.setCancelable(false);  //不可以用“返回键”取消
                            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                            TextView textView = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
                            textView.setText("正在保存");
                            progressDialog.show();
                            // Starts the timeout: after 8000 ms mHandler dismisses the progress
                            // dialog and offers a retry, which restarts the same 8000 ms wait.
                            mHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 8000);
                        }
                        dialog.dismiss();
                    }
                }).setTitle("确定打款吗？").show();
                break;
            case R.id.copyphone:  //android 6.0
                // On API 23 and above CALL_PHONE is requested when missing, but the request does
                // not block, so the dial intent below starts right away either way.
                if (Build.VERSION.SDK_INT >= 23) {
                    String[] mPermissionList = new String[]{Manifest.permission.CALL_PHONE,};
                    for (int i = 0; i < mPermissionList.length; i++) {
                        if (this.checkSelfPermission(mPermissionList[i]) != PackageManager.PERMISSION_GRANTED) {
                            requestPermissions(mPermissionList, 101);
                        }
                    }
                }
                // ACTION_DIAL only opens the dialer with the number filled in; the call itself is
                // left to the user.
                Intent inphone = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone.getText().toString()));
                startActivity(inphone);
                //手机号
                break;
            case R.id.copy1:
                // Each copy case puts the text currently shown in its view on the clipboard as
                // plain text labelled "simple text".
                clipboard.setPrimaryClip(ClipData.newPlainText("simple text", khbankname.getText().toString()));
                Toast.makeText(DaKuanActivity.this, "开户支行已复制到剪切板！", Toast.LENGTH_SHORT).show();
                break;
            case R.id.copy2:
                clipboard.setPrimaryClip(ClipData.newPlainText("simple text", bankcard.getText().toString()));
                Toast.makeText(DaKuanActivity.this, "卡号已复制到剪切板！", Toast.LENGTH_SHORT).show();
                break;
            case R.id.copy3:
                clipboard.setPrimaryClip(ClipData.newPlainText("simple text", name.getText().toString()));
                Toast.makeText(DaKuanActivity.this, "收款人姓名已复制到剪切板！", Toast.LENGTH_SHORT).show();
                break;
            case R.id.copy5:
                clipboard.setPrimaryClip(ClipData.newPlainText("simple text", needmoney.getText().toString()));
                //金额
                Toast.makeText(DaKuanActivity.this, "金额已复制到剪切板！", Toast.LENGTH_SHORT).show();
                break;
            case R.id.copy8:
                clipboard.setPrimaryClip(ClipData.newPlainText("simple text", bank.getText().toString()));
                Toast.makeText(DaKuanActivity.this, "银行已复制到剪切板！", Toast.LENGTH_SHORT).show();
                break;
            case R.id.image_zm:
                // Opens the gallery picker; the picked image comes back under request code 1006.
                Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent1, 1006);
                break;
            case R.id.back:
                finish();
                break;
        }
    }

    /**
     * Offers a single "拍照" item that opens the camera with request code i + 200, so i = 1 gives
     * 201.
     */
    public void showListAlertDialog(final int i) {
        final String[] items = {"拍照"};
        //返回一个AlertDialog.Builder对象，它可以用来使用构建器设计接口建造一个AlertDialog
        AlertDialog.Builder listAlertDialog = new AlertDialog.Builder(this);
        listAlertDialog.setTitle("图片来源");
        listAlertDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int which) {
                switch (which) {
                    case 0: //点击拍照
                        Intent intentCamera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);  //调用android的相机
                        startActivityForResult(intentCamera, i + 200);
                        break;
                }
                // The dialog is kept in a field so that this listener, built before the dialog
                // exists, can dismiss it.
                alertDialog1.dismiss();

            }
        });
        //使用构建器创建出对话框对象
        alertDialog1 = listAlertDialog.create();
        //显示对话框
        alertDialog1.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results stop here, before any case reads data.
        if (resultCode == RESULT_CANCELED)
            return;
        switch (requestCode) {
            case IMAGE_REQUEST_CODE:
                startPhotoZoom(data.getData(), 1);
                break;
            case CAMERA_REQUEST_CODE: //相机
                // The camera's "data" extra is a Bitmap; it is written as JPEG at quality 100 to
                // faceImage.jpg in external storage.
                Bitmap m = (Bitmap) data.getExtras().get("data");
                //此处可以把Bitmap保存到sd卡中

                String dirpath = Environment.getExternalStorageDirectory() + "/faceImage.jpg";
                FileOutputStream b = null;
                try {
                    b = new FileOutputStream(dirpath);
                    m.compress(Bitmap.CompressFormat.JPEG, 100, b);
                    //把数据写入文件
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    // The stream is flushed and closed in finally, and only if it was opened.
                    try {
                        if (b != null) {
                            b.flush();
                            b.close();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                // imageUri points at that file whether or not the write succeeded.
                imageUri = Uri.fromFile(file);

                // The storage check comes after the write and only shows a message.
                if (!hasSdcard()) {
                    Toast.makeText(DaKuanActivity.this, "未找到存储卡，无法存储照片！",
                            Toast.LENGTH_SHORT).show();
                }

                break;
            case 1006:
                // -1 equals RESULT_OK; a null data intent skips the branch.
                if (requestCode == 1006 && resultCode == -1 && data != null) {
                    //获取图片路径
                    Uri namUri = data.getData();
                    // The path is read from the MediaStore DATA column; a null cursor or a missing
                    // path shows a message and skips the upload.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};
                    // The picked content Uri is resolved to a filesystem path through its DATA
                    // column so that the file can be uploaded directly.
                    Cursor cursor = DaKuanActivity.this.getContentResolver().query(namUri, filePathColumn, null, null, null);
                    String picturePath = null;
                    if (cursor != null) {
                        if (cursor.moveToFirst()) {
                            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                            if (columnIndex >= 0) {
                                picturePath = cursor.getString(columnIndex);
                            }
                        }
                        cursor.close();
                    }
                    if (picturePath == null) {
                        Toast.makeText(DaKuanActivity.this, "无法读取所选图片！", Toast.LENGTH_SHORT).show();
                        break;
                    }
                    // cropFile1 is the file setImageToView uploads, so it must be set before that
                    // call.
                    cropFile1 = new File(picturePath);
                    setImageToView();
                }
                break;
            case 1001:
                // Results 1001 and 1002 go through the crop activity, whose reply returns as 2001
                // and 2002.
                startPhotoZoom(data.getData(), 2001);
                break;
            case 1002:
                startPhotoZoom(data.getData(), 2002);
                break;
            case 2001:
                // After cropping, an upload starts only when the crop activity returned a result
                // intent.
                if (data != null) {
                    setImageToView();
                }
                break;
            case 2002:
                if (data != null) {
                    setImageToView();
                }
                break;
        }
    }

    /**
     * Each call starts a new thread that uploads cropFile1 to the base URL plus HttpToPc.uploadimg
     * with the stored token. The reply string is posted to handler as UPLOAD_FILE_DONE, because
     * the worker thread must not touch views.
     */
    private void setImageToView() {
        try {
            // 在后台线程上传所选图片，结果交给handler处理
            new Thread(new Runnable() {
                @Override
                public void run() {

                    String token = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, MODE_PRIVATE).getString("token", "");

                    String result = UploadUtil.uploadFile(cropFile1, myApp.getNewURL() + HttpToPc.uploadimg, token);
                    System.out.print(result);

                    Message msg = Message.obtain();
                    msg.what = UPLOAD_FILE_DONE;
                    msg.arg1 = 11;
                    msg.obj = result;
                    // handler was created with the activity on the main thread, so the reply is
                    // handled on the UI thread.
                    handler.sendMessage(msg);

                }
            }).start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reacts only to UPLOAD_FILE_DONE and hands the raw reply to setImageShow.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 要做的事情
            if (msg.what == UPLOAD_FILE_DONE) {
                setImageShow(msg.obj.toString());
            }

            super.handleMessage(msg);
        }
    };

    /**
     * Launches the system crop action for uri; requestCode decides which onActivityResult case
     * receives the reply.
     */
    public void startPhotoZoom(Uri uri, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        // crop为true是设置在开启的intent中设置显示的view可以剪裁
        intent.putExtra("crop", "true");

        // aspectX aspectY 是宽高的比例，这里设置的是宽高比为1:2
        intent.putExtra("aspectX", 1);
        // Asks for a 1:2 aspect ratio while outputX and outputY below both request 1500 pixels.
        intent.putExtra("aspectY", 2);

        intent.putExtra("scale", true);

        // outputX,outputY 是剪裁图片的宽高
        intent.putExtra("outputX", 1500);
        intent.putExtra("outputY", 1500);
        // The cropped JPEG goes to imageCropUri, and return-data false keeps the bitmap out of the
        // reply intent.
        intent.putExtra("output", imageCropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        // 设置为不返回数据
        intent.putExtra("return-data", false);
        startActivityForResult(intent, requestCode);
    }

    /***
     * 检查是否存在SDCard
     **/
    private boolean hasSdcard() {
        // Returns true only for MEDIA_MOUNTED; a read-only mount such as MEDIA_MOUNTED_READ_ONLY
        // counts as absent.
        String state = Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Only code "0" changes state: with domain "D" and data "P" the preview loads "DP" into iv_zm
     * while imgurl stores just "P". Any other code, or a reply that is not JSON or lacks a key,
     * leaves imgurl as it was and only prints the stack trace.
     */
    private void setImageShow(String result) {
        JSONObject json = null;
        try {
            System.out.print("------" + result);
            json = new JSONObject(result);
            String code = json.getString("code");
            if ((code + "").equals("0")) {
                imgurl = json.getString("data");
                BaseActivity.imageLoader.displayImage(json.getString("domain") + json.getString("data"), iv_zm, MyApplication.getOptions(), myApp.getAnimateFirstListener());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still on screen so its window does not outlive the activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Returns the device's Settings.Secure ANDROID_ID string.
     */
    private String getAndroidId() {
        return Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID);
    }

    /**
     * Handles only the timeout message scheduled at confirmation and on retry.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_DISMISS_DIALOG:
                    // When the dialog is already gone the timeout does nothing, so a late message
                    // is harmless.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                        new CommonDialog_http(DaKuanActivity.this, R.style.dialogno, new CommonDialog_http.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    // Retry shows the same dialog again and schedules a fresh 8000
                                    // ms timeout; cancel leaves it closed.
                                    progressDialog.show();
                                    mHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 8000);
                                }
                                dialog.dismiss();
                            }
                        }).setTitle("链接超时，请重试！").show();
                    }
                    break;
            }
        }
    };

}
