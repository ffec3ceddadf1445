/*
 * Lists Order records in item_luckylog rows and lets the user claim an unclaimed one. Tapping the
 * claim label opens a dialog. On confirm, the row's holder, position and the entered name, phone
 * and address are saved in fields, and then a signed form POST goes out through OkHttp. The
 * response reaches a Handler. On code "0" it hides the claim label and writes the contact details
 * and new flag into the list entry; on any other code it toasts the server's message. The fields
 * must be set before the request so the Handler knows which row to update.
 */
package com.torritro.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.torritro.Application.HTTPSUtils;
import com.torritro.Application.MyApplication;
import com.torritro.activity.R;
import com.torritro.dialog.CommonDialog_lucky_get;
import com.torritro.entity.Order;
import com.torritro.http.HttpToPc;
import com.torritro.unit.MD5;
import com.torritro.unit.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class LuckyLogAdapter extends BaseAdapter {

    private Context context;
    private List<Order> datas = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private MyApplication myApp = MyApplication.getInstance();
    /**
     * Name of the SharedPreferences file holding the login token that setData reads.
     */
    private static final String PREFS_NAME = "MyUserInfo";//文档名称
    public LuckyLogAdapter(Context context, List<Order> datas) {

        this.datas = datas;
        this.context=context;
        layoutInflater = LayoutInflater.from(context);
    }


    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Order getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_luckylog, null);
            convertView.setTag(new ViewHolder(convertView));

        }
        initViews(getItem(position), (ViewHolder) convertView.getTag(),position);
        return convertView;
    }

    private void initViews(final Order data, final ViewHolder holder, final int position) {
        holder.goodname.setText(data.getGoodname());
        holder.oper_date.setText("时间:"+data.getBuyTime());

        Glide.with(context).load(data.getImageurl()).into(holder.goodimage);
        // Only "未领取" orders show the claim label; a claimed order of type "4" shows its order type
        // text, and any other claimed order shows "已领取".
        if(data.getFlag().equals("未领取")){
            holder.flag.setText("未领取");
            holder.getgood.setVisibility(View.VISIBLE);
        }else{
            if(data.getType().equals("4")){
                holder.flag.setText(data.getOrdertype());
            }else{
                holder.flag.setText("已领取");
            }


            holder.getgood.setVisibility(View.GONE);
        }
        // The listener is reattached on every bind, so it captures the current data, holder and
        // position for the dialog callback.
        holder.getgood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog also receives the order type. Its callback returns the confirm choice
                // with the typed name, phone and address, and the dialog is dismissed either way.
                new CommonDialog_lucky_get(context,R.style.dialogno,data.getType(),new CommonDialog_lucky_get.OnCloseListener(){
                    @Override
                    public void onClick(Dialog dialog, boolean confirm, String name, String tel, String adr){
                        if(confirm){
                            vholder=holder;
                            vpro=position;
                            usernames=name;
                            userphone=tel;
                            useradrs=adr;
                            setData(data.getId(),name,tel,adr);
                        }
                        dialog.dismiss();
                    }
                }).setTitle("确定领取吗？")
                        .show();

            }
        });
    }

    /**
     * Remember the last confirmed claim between the request and its response, so the Handler can
     * apply it on code "0".
     */
    private ViewHolder vholder;
    private int vpro;
    private String usernames;
    private String userphone;
    private String useradrs;

    /**
     * Builds the claim POST for an order id with the given contact details. The map with
     * upper-cased keys goes to Utils.getSign, and that result is joined with Utils.yanzheng and
     * MD5-hashed. Only then is it added as "sign", so the sign is not part of its own input.
     */
    private void setData(String id,String linkname,String phone,String adr) {

        // 请求地址
        String url = myApp.getNewURL() + HttpToPc.luck_good_receive;
        Map<String, String> map = new HashMap<String, String>();

        map.put("id",id);
        map.put("linkman",linkname);
        map.put("phone",phone);
        map.put("address",adr);

        map.put("timestamp", System.currentTimeMillis() / 1000 + "");
        String sgin = Utils.getSign(Utils.toUpperKey(map));
        sgin = MD5.md5(sgin + Utils.yanzheng());
        map.put("sign", sgin);

        SharedPreferences preferences = MyApplication.getAppContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // Falls back to an empty token when none is stored; the token goes in the usertoken
        // header.
        String token = preferences.getString("token", "");
        FormBody.Builder addParams = new FormBody.Builder();
        // 请求参数
        for (Map.Entry<String, String> entry : map.entrySet()) {
            // Logs every parameter, including phone, address and sign.
            Log.i("参数:", entry.getKey() + ":" + entry.getValue());
            addParams.add(entry.getKey(), entry.getValue().toString());
        }
        FormBody postBody = addParams.build();

        Request request = new Request.Builder()
                .post(postBody)
                .url(url)
                .addHeader("usertoken", token)
                .build();

        new HTTPSUtils(context).getInstance().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A network failure is only printed; the claim label stays visible and no message
                // reaches the user.
                System.out.println("--------------onFailure--------------" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Message message = new Message();
                // The body is read to a string on OkHttp's callback thread and then passed to the
                // Handler with what 100.
                message.obj = response.body().string();
                message.what = 100;
                mHandler3.sendMessage(message);

            }
        });
    }

    /**
     * Built with the no-argument constructor, this Handler runs on the looper of the thread that
     * creates the adapter, which lets it touch views that OkHttp's thread must not.
     */
    private Handler mHandler3 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 100) {
                try {
                    // Any failure, such as a body that is not JSON or lacks "code", is caught and
                    // printed below, leaving the row unchanged.
                    String result=Utils.nullToempty(msg.obj.toString());
                    System.out.println( result);
                    //解析Json对象
                    JSONObject jsonObject = new JSONObject(result);
                    if (jsonObject.getString("code").equals("0")){
                        vholder.getgood.setVisibility(View.GONE);
                        datas.get(vpro).setFlag("已领取");
                        datas.get(vpro).setAdr(useradrs);
                        datas.get(vpro).setBuyPhone(userphone);
                        datas.get(vpro).setLinkName(usernames);
                    }else{
                        Toast.makeText(context,jsonObject.getString("messgin"), Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        }
    };



    /**
     * Holds the five row views, found once per inflated row.
     */
    protected class ViewHolder {

        private TextView goodname;
        private TextView oper_date;
        private TextView flag;

        private ImageView goodimage;
        private TextView getgood;


        public ViewHolder(View view) {

            this.goodimage = (ImageView) view.findViewById(R.id.goodimage);
            this.goodname = (TextView) view.findViewById(R.id.goodname);
            this.oper_date = (TextView) view.findViewById(R.id.oper_date);
            this.getgood = (TextView) view.findViewById(R.id.getgood);
            this.flag = (TextView) view.findViewById(R.id.flag);
        }
    }
}
