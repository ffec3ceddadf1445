/*
 * Runs the login screen: it restores saved credentials, asks once for agreement consent, sends the
 * phone number and password as a form POST, and on success saves the returned token and opens
 * TabMenu. The login call runs on the OkHttp client, and its response body is passed to the main
 * thread through mHandler1. A separate delayed message on mHandler acts as a timeout that can
 * offer a retry. Each onResume also starts a version check; if the server reports a newer code, a
 * dialog offers to download the APK, check its signer against the installed app and hand it to the
 * package installer.
 */
package com.torritro.activity;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.torritro.Application.HTTPSUtils;
import com.torritro.Application.MyApplication;
import com.torritro.dialog.CommonDialog_del;
import com.torritro.dialog.CommonDialog_http;
import com.torritro.dialog.CommonDialog_xieyi;
import com.torritro.http.HttpToPc;
import com.torritro.unit.BaseActivity;
import com.torritro.unit.Common;
import com.torritro.unit.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class LogonActivity extends BaseActivity implements View.OnClickListener {
    public static final int EXTERNAL_STORAGE_REQ_CODE = 10;
    private TextView login_btn_register;
    private EditText login_phone;
    private EditText login_pwd;
    private CheckBox Login_Remember;
    private Button login_btn_login;
    private MyApplication myApp = MyApplication.getInstance();
    /**
     * Shared-preferences file that holds name, password, token, islogin and readid; the login
     * handler writes it and setView reads it back.
     */
    private final static String PREFS_NAME = "MyUserInfo";

    private TextView login_text_change_pwd;

    //显示进度对话框
    private Dialog progressDialog;
    /**
     * Only what value of mHandler; the timeout is posted with this code and removed with it before
     * each new login.
     */
    private static final int MSG_DISMISS_DIALOG = 0;
    /**
     * Created on the thread that builds the activity, so handleMessage runs there and can touch
     * the dialogs directly.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // The timeout acts only while a progress dialog is still up. A successful reply has
            // already set progressDialog to null, so a late timeout does nothing.
            if (MSG_DISMISS_DIALOG == msg.what && progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
                CommonDialog_http dialog_http = new CommonDialog_http(LogonActivity.this, R.style.dialogno,
                        new CommonDialog_http.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                // Retry reuses the existing progress dialog and arms a shorter
                                // 8000 ms timeout before sending the same login again.
                                if (confirm && progressDialog != null) {
                                    progressDialog.show();
                                    mHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 8000);
                                    login();
                                }
                                dialog.dismiss();
                            }
                        });

                dialog_http.setTitle("链接超时，请重试！").show();
            }
        }
    };
    private ImageView imageView;//设置密码是否输入可见

    /**
     * Starts false, so the password is masked on first display; each tap on imageView flips it.
     */
    private boolean isHideFirst = false;// 开始是隐藏密码还是显示密码,true代表显示输入.false代表隐藏输入


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_logon);
        Utils.fullScreen(this);
        login_btn_register = (TextView) findViewById(R.id.login_btn_register);
        login_btn_register.setOnClickListener(this);
        setView();


    }



    private void setView() {
        imageView = findViewById(R.id.imageView);
        login_phone = (EditText) findViewById(R.id.login_phone);
        login_pwd = (EditText) findViewById(R.id.login_pwd);
        Login_Remember = (CheckBox) findViewById(R.id.Login_Remember);
        login_btn_login = (Button) findViewById(R.id.login_btn_login);
        login_btn_login.setOnClickListener(this);
        login_text_change_pwd = (TextView) findViewById(R.id.login_text_change_pwd);
        login_text_change_pwd.setOnClickListener(this);
        // Saved fields fill the form only when islogin is true, and SaveUserDate stores true only
        // if "remember" was checked. Otherwise the form starts empty.
        SharedPreferences userInfo = getSharedPreferences(PREFS_NAME, 0);
        String name = userInfo.getString("name", "");
        String password = userInfo.getString("password", "");
        String shop_code = userInfo.getString("shop_code", "");
        boolean islogin = userInfo.getBoolean("islogin", false);
        if (islogin) {
            login_phone.setText(name);
            login_phone.setSelection(login_phone.getText().toString().length());
            login_pwd.setText(password);
            Login_Remember.setChecked(true);
        }
        //输入密码显示.隐藏切换
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag, then applies the matching eye icon and transformation, so icon
                // and masking always change together.
                if (isHideFirst == true) {
                    isHideFirst = false;
                } else {
                    isHideFirst = true;
                }
                if (isHideFirst) {
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.eyeon));
                    HideReturnsTransformationMethod method1 = HideReturnsTransformationMethod.getInstance();
                    login_pwd.setTransformationMethod(method1);
                } else {
                    imageView.setImageDrawable(getResources().getDrawable(R.mipmap.eyeoff));
                    PasswordTransformationMethod method = PasswordTransformationMethod.getInstance();
                    login_pwd.setTransformationMethod(method);
                }
            }
        });

        // Applies the starting state once so the field is masked before the user taps the eye
        // icon.
        if (isHideFirst) {
            imageView.setImageDrawable(getResources().getDrawable(R.mipmap.eyeon));
            HideReturnsTransformationMethod method1 = HideReturnsTransformationMethod.getInstance();
            login_pwd.setTransformationMethod(method1);
        } else {
            imageView.setImageDrawable(getResources().getDrawable(R.mipmap.eyeoff));
            PasswordTransformationMethod method = PasswordTransformationMethod.getInstance();
            login_pwd.setTransformationMethod(method);
        }
        // Moves the caret to the end of any restored password.
        int length = login_pwd.getText().toString().length();
        login_pwd.setSelection(length);


        // Runtime permission checks exist only from API 23. The write-storage permission is
        // requested with code 101 if it is not yet granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] PERMISSIONS_STORAGE = new String[1];
            PERMISSIONS_STORAGE[0] = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            for (int i = 0; i < PERMISSIONS_STORAGE.length; i++) {
                if (checkSelfPermission(PERMISSIONS_STORAGE[i]) != PackageManager.PERMISSION_GRANTED) {
                    // 未获得权限
                    requestPermissions(PERMISSIONS_STORAGE, 101);//自定义的code

                }
            }
        }
        SharedPreferences userInfo1 = getSharedPreferences(PREFS_NAME, 0);
        String islogin1 = userInfo1.getString("readid", "");
// The agreement dialog appears on every launch until the user confirms it once, which stores
// readid "1". Dismissing without confirming leaves it unset.
if(!islogin1.equals("1")){
    CommonDialog_xieyi commonDialog_del = new CommonDialog_xieyi(LogonActivity.this, R.style.dialogno, new
            CommonDialog_xieyi.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        SaveUserDate1("1");
                    }
                    dialog.dismiss();
                }
            });
    commonDialog_del.setTitle("温馨提示").show();


}
    }
/**
 * Writes only the readid key; commit writes synchronously, so the value is in place before the
 * dialog closes.
 */
public void SaveUserDate1(String readid){
    SharedPreferences userInfo = getSharedPreferences(PREFS_NAME, 0);
    SharedPreferences.Editor userInfoEdit = userInfo.edit();
    userInfoEdit.putString("readid", readid);
    userInfoEdit.commit();
}

    @Override
    public void onResume() {
        super.onResume();
        {
            m_mainHandler = new Handler();
            m_progressDlg = new ProgressDialog(LogonActivity.this);
            m_progressDlg.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            m_progressDlg.setIndeterminate(false);

            // File name used both when writing the download and when update looks for it; both
            // paths must stay the same.
            m_appNameStr = "煜见优品.apk";
            checkNewestVersionAsyncTask checkNeVa = new checkNewestVersionAsyncTask();
            checkNeVa.execute();
        }

    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.login_btn_login: {
                // Empty phone or password stops here with a toast, before any dialog or request is
                // created.
                if (login_phone.getText().toString().equals("")) {
                    Toast.makeText(this, "手机号不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (login_pwd.getText().toString().equals("")) {
                    Toast.makeText(this, "密码不能为空！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A new non-cancelable dialog is built for each attempt; the timeout handler and
                // the reply handler both act on this field.
                progressDialog = new Dialog(LogonActivity.this, R.style.progress_dialog);
                progressDialog.setContentView(R.layout.dialog_show);
                progressDialog.setCancelable(false);
                progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
                TextView msg = (TextView) progressDialog.findViewById(R.id.id_tv_loadingmsg);
                msg.setText("正在登陆");
                progressDialog.show();
                // Clears any timeout left from an earlier attempt so that only the 15000 ms one
                // for this request can fire.
                mHandler.removeMessages(MSG_DISMISS_DIALOG);
                mHandler.sendEmptyMessageDelayed(MSG_DISMISS_DIALOG, 15000);

                login();
            }
            break;
            case R.id.login_btn_register:
                intent = new Intent();
                // Current time in whole seconds, passed as the "time" extra; for example 1234567
                // ms becomes "1234".
                String st = "" + System.currentTimeMillis() / 1000;
                intent.putExtra("time", st);
                intent.setClass(this, RegisterActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;
            case R.id.login_text_change_pwd:
                intent = new Intent();
                String m_time = "" + System.currentTimeMillis() / 1000;
                intent.putExtra("time", m_time);
                intent.setClass(LogonActivity.this, ForgetProActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
                break;

        }

    }
    //登陆

    private void   login() {

        // Sends memphone and password as a form body to the login endpoint. The reply is handled
        // by mHandler1, and failures are left to the timeout.
        String url = myApp.getNewURL() + HttpToPc.login;
        Map<String, String> valuePairs = new HashMap<>();
        valuePairs.put("memphone", login_phone.getText().toString());
        valuePairs.put("password", login_pwd.getText().toString());
        SharedPreferences userInfo1 = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, 0);
        String token = userInfo1.getString("token", "");
        FormBody.Builder params = new FormBody.Builder();
        // Each pair is logged and added to the form; the password value is logged as "***".
        for (Map.Entry<String, String> vp : valuePairs.entrySet()) {
            // 密码不写入日志
            Log.i("参数:", vp.getKey() + ":" + ("password".equals(vp.getKey()) ? "***" : vp.getValue()));

            params.add(vp.getKey(), vp.getValue().toString());
        }
        RequestBody formBody = params.build();
        // The stored token, or "" if none is saved, goes in the usertoken header.
        Request request = new Request.Builder().post(formBody).url(url).addHeader("usertoken", token).build();
        Call call = new HTTPSUtils(this).getInstance().newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure only prints; the pending timeout message later closes the
                // progress dialog and offers a retry.
                System.out.println("--------------onFailure--------------" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {

                Message message = new Message();
                message.what = 100;

                // The body is read here on the OkHttp thread and posted as a string with what 100,
                // so mHandler1 parses it on the main thread.
                message.obj = response.body().string();
                mHandler1.sendMessage(message);
            }
        });

    }
    //处理登录返回
    private Handler mHandler1 = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            // Expects JSON with "code" and "messgin"; on success "data" carries the token.
            if (msg.what == 100) {
                System.out.println("jsonstr=" + msg.obj.toString());
                try {
                    // Parsing comes before the dismiss, so a reply that is not JSON leaves the
                    // dialog showing until the timeout fires.
                    JSONObject json = new JSONObject(msg.obj.toString());
                    progressDialog.dismiss();
                    // Setting the field to null makes the still-pending timeout message a no-op.
                    progressDialog = null;
                    String code = json.getString("code");
                    String messgin = json.getString("messgin");
                    if (code.equals("0")) {

                        // With "remember" checked the password and islogin true are stored;
                        // otherwise the password is stored as "" and islogin false, so the form
                        // will not be refilled.
                        if (Login_Remember.isChecked()) {
                            SaveUserDate(login_phone.getText().toString(),
                                    login_pwd.getText().toString(), json.getString("data"), true);

                        } else {
                            SaveUserDate(login_phone.getText().toString(),
                                    "", json.getString("data"), false);
                        }
                        Intent intent = new Intent();
                        intent.setClass(LogonActivity.this, TabMenu.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(intent);
                        // Finishing removes the login screen, so going back from TabMenu does not
                        // return here.
                        LogonActivity.this.finish();
                    } else {
                        // Any code other than "0" shows the server's messgin text as a toast and
                        // keeps the user on this screen.
                        Log.e("e", messgin);

                        Toast.makeText(getApplicationContext(), messgin, Toast.LENGTH_SHORT).show();

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes a progress dialog that is still showing so its window does not outlive the
        // activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Stores all four login keys in one commit; the token is whatever the server returned as
     * "data".
     */
    public void SaveUserDate(String name, String password, String token, Boolean islogin) {
        SharedPreferences userInfo = getSharedPreferences(PREFS_NAME, 0);
        SharedPreferences.Editor userInfoEdit = userInfo.edit();
        userInfoEdit.putString("name", name);
        userInfoEdit.putString("password", password);
        userInfoEdit.putString("token", token);
        userInfoEdit.putBoolean("islogin", islogin);

        userInfoEdit.commit();
    }


    ProgressDialog m_progressDlg;
    String m_newVerName, m_appNameStr;
    /**
     * m_newVerCode is filled from the server by postCheckNewestVersionCommand2Server and compared
     * with the installed code.
     */
    long m_newVerCode, oldm_newVerCode;
    String oldm_newVerName;
    String result;

    Handler m_mainHandler;

    /**
     * Queries the server off the main thread, then on the main thread shows the update dialog or
     * nothing.
     */
    class checkNewestVersionAsyncTask extends AsyncTask<Void, Void, Boolean> {
        @Override
        protected void onPreExecute() {


            super.onPreExecute();
        }

        @Override
        protected Boolean doInBackground(Void... params) {
            Boolean retValue = false;
            if (postCheckNewestVersionCommand2Server()) {

                int vercode = Common
                        .getVerCode(LogonActivity.this.getApplicationContext());

                // Updates are offered only when the server code is strictly greater; server 12
                // with installed 11 gives true, while equal codes give false.
                if (m_newVerCode > vercode) {


                    Log.e("e", "m_newVerCode=" + m_newVerCode + "----vercode="
                            + vercode);
                    retValue = true;

                }
            }
            return retValue;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            if (result) {
                doNewVersionUpdate(); // 提示有新版本对话框
            } else {
                notNewVersionDlgShow();
            }
            super.onPostExecute(result);
        }
    }

    private String downloadurl="";
    /**
     * Blocking call, run only from doInBackground. It fills m_newVerName, m_newVerCode and
     * downloadurl when code is "0".
     */
    private Boolean postCheckNewestVersionCommand2Server() {
        try {
            String returndata = Common.getdelorderr(HttpToPc.banben);
            System.out.println(returndata);
            JSONObject jsonObject = new JSONObject(returndata);
            String result1 = jsonObject.getString("code").toString();
            if (result1.equals("0")) {
                JSONObject jsonObject1 = jsonObject.getJSONObject("data");
                m_newVerName = jsonObject1.getString("vername");
                m_newVerCode = jsonObject1.getLong("vercode");
                downloadurl = jsonObject1.getString("url");
                return true;
            } else {
                return false;

            }
        } catch (Exception e) {
            // A code of -1 can never exceed the installed version code, so any exception means no
            // update is offered.
            m_newVerName = "";
            m_newVerCode = -1;
            return false;
        }
    }

    private void doNewVersionUpdate() {
        int verCode = Common.getVerCode(this.getApplicationContext());
        String verName = Common.getVerName(this.getApplicationContext());
        Random random = new Random();
        int i = random.nextInt(99);
        String str = "当前版本：" + verName + " Code:" + verCode + " ,发现新版本："
                + m_newVerName + " Code:" + m_newVerCode + " ,是否更新？";
        // Confirm starts the download; declining finishes the activity, so the login screen
        // closes.
        CommonDialog_del commonDialog_del = new CommonDialog_del(LogonActivity.this, R.style.dialogno, new
                CommonDialog_del.OnCloseListener() {
                    @Override
                    public void onClick(Dialog dialog, boolean confirm) {
                        if (confirm) {
                            m_progressDlg.setTitle("正在下载");
                            m_progressDlg.setMessage("请稍候...");
                            downFile(downloadurl);
                        } else {

                            LogonActivity.this.finish();
                        }
                        dialog.dismiss();
                    }
                });

        commonDialog_del.setTitle(str).show();
    }


    private void notNewVersionDlgShow() {

    }

    /**
     * Downloads on a new thread into the same file update later opens, then calls down to switch
     * back to the main thread.
     */
    private void downFile(final String url) {
        m_progressDlg.show();
        new Thread() {
            public void run() {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);

                HttpResponse response;
                try {
                    response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    long length = entity.getContentLength();
                    // The horizontal bar's maximum is the response length in bytes; an unknown
                    // length (-1) leaves the bar unmoved because of the check below.
                    m_progressDlg.setMax((int) length);
                    InputStream is = entity.getContent();
                    FileOutputStream fileOutputStream = null;
                    if (is != null) {
                        File file = null;
                        // From API 24 the APK goes to the app's cache directory, which
                        // FileProvider can share; earlier versions use external storage and a
                        // plain file URI.
                        if (android.os.Build.VERSION.SDK_INT >= 24) {
                            file = new File(getCacheDir().getPath(), m_appNameStr);
                        } else {
                            file = new File(Environment.getExternalStorageDirectory(), m_appNameStr);
                        }
                        fileOutputStream = new FileOutputStream(file);
                        byte[] buf = new byte[1024];
                        int ch = -1;
                        int count = 0;
                        while ((ch = is.read(buf)) != -1) {
                            fileOutputStream.write(buf, 0, ch);
                            // count is the running total of bytes written, used as the progress
                            // value.
                            count += ch;
                            if (length > 0) {
                                m_progressDlg.setProgress(count);
                            }
                        }
                    }
                    fileOutputStream.flush();
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    // Runs only after the stream is closed, so update sees the finished file.
                    down();
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                }catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }.start();
    }

    /**
     * Posts to the handler created in onResume so that the dialog cancel and startActivity run on
     * the main thread.
     */
    private void down() {
        m_mainHandler.post(new Runnable() {
            public void run() {
                m_progressDlg.cancel();
                LogonActivity.this.update();
            }
        });
    }


    /**
     * Rebuilds the same path as downFile and gives the APK to the installer only if it exists and
     * passes hasSameSigner.
     */
    void update() {
        File file = null;
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            file = new File(getCacheDir().getPath(), m_appNameStr);
        } else {
            file = new File(Environment.getExternalStorageDirectory(), m_appNameStr);
        }
        // A file that is missing or signed differently is deleted and nothing is installed.
        if (!file.exists() || !hasSameSigner(file)) {
            file.delete();
            return;
        }
        if (android.os.Build.VERSION.SDK_INT >= 24) {

            try {
                // The authority string must match the FileProvider declared for the app, or
                // getUriForFile throws and only the stack trace is printed.
                Uri uri = FileProvider.getUriForFile(LogonActivity.this,
                        "com.torritro.activity.fileprovider", file);
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // The installer needs read access to the content URI; the flag grants it for this
                // intent only.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
                intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            if (!file.exists()) {
                return;
            }
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            i.setDataAndType(Uri.parse("file://" + file.toString()),
                    "application/vnd.android.package-archive");
            startActivity(i);
            // Ends this process right after starting the installer.
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    /**
     * Returns true only when the archive has the same package name as this app and exactly the
     * same set of signatures as the installed package.
     */
    private boolean hasSameSigner(File apk) {
        try {
            PackageManager pm = getPackageManager();
            PackageInfo archive = pm.getPackageArchiveInfo(apk.getPath(), PackageManager.GET_SIGNATURES);
            // An unreadable archive gives null; a different package name is rejected before
            // signatures are compared.
            if (archive == null || !getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] archiveSigs = archive.signatures;
            Signature[] installedSigs = installed.signatures;
            // An archive with no signatures is rejected, so two empty sets can never count as a
            // match.
            if (archiveSigs == null || installedSigs == null || archiveSigs.length == 0) {
                return false;
            }
            // Set comparison ignores order and duplicates; for example [A,B] matches [B,A], but
            // [A] does not match [A,B].
            return new HashSet<>(Arrays.asList(archiveSigs)).equals(new HashSet<>(Arrays.asList(installedSigs)));
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


}
