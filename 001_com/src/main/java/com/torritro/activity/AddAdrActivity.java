/*
 * Collects a recipient name, phone, a province/city/district picked on three linked wheels and a
 * street address, then posts them as a signed form to the address-editing endpoint. onCreate wires
 * the buttons and the default-address switch. initView fills the fields from intent extras in edit
 * mode and loads the area JSON text. Tapping the area field opens the wheel dialog, and tapping
 * save validates the fields and calls Addaddress. The OkHttp callback passes the response body to
 * a main-thread Handler, which closes the screen when the reply's code is "0" and shows the
 * decoded message. The parsed area tree is kept in a static list that every instance of the
 * activity shares.
 */
package com.torritro.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.torritro.Application.HTTPSUtils;
import com.torritro.Application.MyApplication;
import com.torritro.http.HttpToPc;
import com.torritro.unit.MD5;
import com.torritro.unit.Utils;
import com.torritro.wheellocationselect.utils.AreasBean;
import com.torritro.wheellocationselect.widget.CustomDialog;
import com.torritro.wheellocationselect.widget.OnWheelChangedListener;
import com.torritro.wheellocationselect.widget.WheelView;
import com.torritro.wheellocationselect.widget.adapters.ArrayWheelAdapter;

import java.io.IOException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements the click listener itself, so the back button, the save button and the area field all
 * go through onClick, which tells them apart by view id.
 */
public class AddAdrActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView title;
    private TextView btn_one;
    private TextView btn_two;
    private ImageView back;
    private Switch s_v;
    private EditText get_name;
    private EditText get_phone;
    private TextView shop_adr;
    private EditText shop_adr_desc;
    /**
     * Supplies the base URL that Addaddress prefixes to the endpoint path.
     */
    private MyApplication myApp = MyApplication.getInstance();
    /**
     * Overwritten in initView by the "addressid" extra; only the value "1" turns on edit mode,
     * which prefills the fields and adds "memadrid" to the request.
     */
    private String isedit ="0";//默认是添加地址
    /**
     * Sent as the "isdefaut" parameter, so it holds one of two literal strings rather than a
     * boolean; the switch listener and initView keep it in step with the switch.
     */
    private String ismoren ="否";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mean_add_adr);
        Utils.fullScreen(this);
        // Stored in a static field because the static getAreasData needs a Context for its Toast;
        // the wheel adapters use it too, and it is set before any of them can run.
        mContext = this;
        title = (TextView) findViewById(R.id.title);
        title.setText("添加地址");
        btn_one = (TextView) findViewById(R.id.btn_one);
        btn_one.setText("保存");
        btn_one.setOnClickListener(this);
        btn_two = (TextView) findViewById(R.id.btn_two);
        // Only the first toolbar button is used on this screen.
        btn_two.setVisibility(View.GONE);


        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);
        s_v = (Switch) findViewById(R.id.s_v);
        // Maps the checked state onto the same literal strings the server expects in "isdefaut".
        s_v.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked)
                {
                    ismoren ="是";
                }
                else
                {
                    ismoren ="否";
                }
            }
        });
        // Runs after the switch listener is attached, so the setChecked calls made in edit mode
        // also pass through that listener.
        this.initView();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(this);

        get_name = (EditText) findViewById(R.id.get_name);
        get_phone = (EditText) findViewById(R.id.get_phone);
        shop_adr_desc = (EditText) findViewById(R.id.shop_adr_desc);

        shop_adr = (TextView) findViewById(R.id.shop_adr);
        shop_adr.setOnClickListener(this);
        // The caller must pass this extra; any value other than "1" leaves the screen in add mode
        // with empty fields.
        isedit = getIntent().getStringExtra("addressid");
        if (isedit.equals("1"))
        {
            shop_adr_desc.setText(getIntent().getStringExtra("address"));
            get_name.setText(getIntent().getStringExtra("man"));
            get_phone.setText(getIntent().getStringExtra("phone"));
            // In edit mode these ids are submitted unchanged unless the user confirms a new choice
            // in the area dialog.
            mProvinceId =getIntent().getStringExtra("storeidinprovinceid");
            mCityId =getIntent().getStringExtra("storeidincityid");
            mAreaId =getIntent().getStringExtra("storeidindistrictid");
            // The three names are joined with no separator, the same format the dialog's OK button
            // writes, so the placeholder check in onClick passes for an edited address.
            shop_adr.setText(getIntent().getStringExtra("storeidinprovincename")
                    +getIntent().getStringExtra("storeidincityname")
                    +getIntent().getStringExtra("storeidindistrictname"));
            mSelectProvinceName =getIntent().getStringExtra("storeidinprovincename");
            mSelectCityName =getIntent().getStringExtra("storeidincityname");
            mSelectAreaName =getIntent().getStringExtra("storeidindistrictname");

            // In edit mode the "isdefaut" extra is also required, and it is compared against the
            // same literal that the switch writes.
            if (getIntent().getStringExtra("isdefaut").equals("是"))
            {
                ismoren ="是";
                s_v.setChecked(true);
            }else {
                ismoren ="否";
                s_v.setChecked(false);
            }
        }
        // Only loads the raw text here; parsing into AreasBean objects is deferred until the
        // dialog first asks for data.
        this.areasJson();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回
                finish();
                break;
            case R.id.btn_one://保存
                    // Checks run in this order and stop at the first empty field, so the user sees
                    // one message at a time.
                    if (get_name.getText().toString().equals("")) {
                        Toast.makeText(AddAdrActivity.this, "收货人不能为空！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (get_phone.getText().toString().equals("")) {
                        Toast.makeText(AddAdrActivity.this, "收货人电话不能为空！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Compares against the literal placeholder text; when no area has been chosen
                    // yet, the dialog opens straight away besides the warning.
                    if (shop_adr.getText().toString().equals("请选择")) {
                        Toast.makeText(AddAdrActivity.this, "区域不能为空！", Toast.LENGTH_SHORT).show();
                        showSelectAreaDialog();
                        return;
                    }
                    if (shop_adr_desc.getText().toString().equals("")) {
                        Toast.makeText(AddAdrActivity.this, "详细地址人不能为空！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                Addaddress();

                break;
            case R.id.shop_adr://区域
                // areasJson is static and stays empty until areasJson() has read the file, so an
                // earlier instance may already have filled it.
                if (areasJson.equals(""))
                {
                    Toast.makeText(AddAdrActivity.this, "数据正在加载中.....！", Toast.LENGTH_SHORT).show();
                    return;
                }
                showSelectAreaDialog();
                break;
        }
    }

    private void Addaddress()
    {
        // Every value below is read from the views and fields at the moment save is tapped.
        String URLstr = myApp.getNewURL() + HttpToPc.edit_address;
        Map<String, String> map = new HashMap<>();
        map.put("getman", get_name.getText().toString());
        map.put("getphone", get_phone.getText().toString());
        map.put("adr", shop_adr_desc.getText().toString());
        map.put("isdefaut", ismoren);
        map.put("provincecode", mProvinceId);
        map.put("citycode", mCityId);
        map.put("districtcode", mAreaId);
        // Only edit mode sends an address id; in add mode the form carries none.
        if(isedit.equals("1"))
         map.put("memadrid", getIntent().getStringExtra("id"));
        // The timestamp comes from the "time" extra passed in by the caller, not from the device
        // clock.
        map.put("timestamp", getIntent().getStringExtra("time"));

        // The signature covers only the parameters put so far; "sign" is added afterwards, so any
        // parameter added after this line would be sent unsigned.
        String sign = Utils.getSign(Utils.toUpperKey(map));//签名生成
        String signs = Utils.yanzheng();//盐
        // The final sign is the MD5 of the signature string joined with the value from
        // Utils.yanzheng.
        String m = MD5.md5(sign + signs);
        map.put("sign", m);
        SharedPreferences mysharedPreferences = MyApplication.getAppContext().getSharedPreferences("MyUserInfo", Activity.MODE_PRIVATE);
        // Falls back to an empty token when none is stored; the token travels in the "usertoken"
        // header, not in the signed form.
        String uStr= mysharedPreferences.getString("token", "");

        FormBody formBody;
        FormBody.Builder builder = new FormBody.Builder();
        // Every map entry, including "sign", becomes a form field, and each one is logged before
        // it is sent.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            Log.i("参数:", entry.getKey()+":"+entry.getValue());
            builder.add(entry.getKey(), entry.getValue().toString());
        }
        formBody = builder.build();
        //创建request对象，设置URL地址，将RequestBody作为post方法的参数传入
        Request request = new Request.Builder().post(formBody).url(URLstr).addHeader("usertoken", uStr).build();

        HTTPSUtils okHttpUtils = new HTTPSUtils(this);
        OkHttpClient mClient = okHttpUtils.getInstance();
        Call call = mClient.newCall(request);
        // enqueue runs the request on an OkHttp worker thread, where views cannot be touched, so
        // the callback only hands the result to mHandler.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call arg0, IOException arg1) {
                System.out.println("--------------onFailure--------------" + arg1.toString());
            }
            @Override
            public void onResponse(Call arg0, Response response) throws IOException {
                Message msg = new Message();
                // The body is read to a string on the worker thread because it can be consumed
                // only once; what 100 is the code handleMessage looks for.
                msg.obj = response.body().string();
                msg.what = 100;
                mHandler.sendMessage(msg);
            }
        });
    }
    /**
     * Created with the no-argument constructor while the activity is built, so it runs on the main
     * thread's looper and may show Toasts and call finish.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message m) {
            super.handleMessage(m);
            switch (m.what) {
                case 100:
                    try {
                        JSONObject Jobj = new JSONObject(m.obj.toString());
                        // finish does not end this method, so the server message below is shown
                        // both after success and after an error code.
                        if (Jobj.getString("code").equals("0")) {
                            finish();
                        }
                        // The "messgin" value arrives URL-encoded and is decoded as UTF-8 before
                        // display; a missing field throws and is only printed by the catch.
                        String str =URLDecoder.decode(Jobj.getString("messgin"),"UTF-8");
                        Toast.makeText(AddAdrActivity.this, str, Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 选择区域
     */
    private static   String areasJson = "";
    private void areasJson() {
        // Utils.getJson reads the file named areasJson.txt; its content replaces the shared static
        // string.
        areasJson = Utils.getJson(this, "areasJson.txt");
        System.out.println(areasJson);
    }
    private static Context mContext;
    private Dialog mAreaDialog;
    /**
     * Static cache of the parsed tree of provinces, then cities, then districts; getAreasData
     * fills it once and every later instance reuses it.
     */
    private static List<AreasBean> areadEntities = new ArrayList<AreasBean>();
    private View mAreaView;
    private WheelView mViewProvince;
    private WheelView mViewCity;
    private WheelView mViewArea;
    /**
     * These indices start at 0 and always point into the three levels of areadEntities; the wheel
     * listeners update them.
     */
    private int mSelectProvinceIndex;
    private int mSelectCityIndex;
    private int mSelectAreaIndex;
    private String mProvinceId, mCityId, mAreaId;
    private String mSelectProvinceName, mSelectCityName, mSelectAreaName;
    /**
     * Holds the three ids and three names from the moment the dialog opened, in that order, so a
     * cancel can put them back.
     */
    private String[] mSavedArea;
    protected void showSelectAreaDialog() {
        // The snapshot is retaken on every opening, even when the dialog is reused, so a cancel
        // restores the values from this opening.
        mSavedArea = new String[]{mProvinceId, mCityId, mAreaId,
                mSelectProvinceName, mSelectCityName, mSelectAreaName};
        // The view, wheels, listeners and dialog are built only on the first opening; later
        // openings show the same dialog with the wheels where they were left.
        if (mAreaView == null) {
            mAreaView = LayoutInflater.from(this).inflate(R.layout.layout_dialog_area, null);
            mViewProvince = (WheelView) mAreaView.findViewById(R.id.wheel_province);
            mViewCity = (WheelView) mAreaView.findViewById(R.id.wheel_city);
            mViewArea = (WheelView) mAreaView.findViewById(R.id.wheel_area);

            // On first build the indices are still 0, so the city and district wheels show the
            // children of the first province and its first city.
            mViewProvince.setViewAdapter(new ArrayWheelAdapter(AddAdrActivity.mContext, getProvinceData()));
            mViewCity.setViewAdapter(new ArrayWheelAdapter(AddAdrActivity.mContext,
                    getCityData(mSelectProvinceIndex)));
            mViewArea.setViewAdapter(new ArrayWheelAdapter(AddAdrActivity.mContext,
                    getAreaData(mSelectProvinceIndex, mSelectCityIndex)));
            // Each wheel shows six rows at once.
            mViewProvince.setVisibleItems(6);
            mViewCity.setVisibleItems(6);
            mViewArea.setVisibleItems(6);
            mViewProvince.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // A province change cascades downward: it resets the city wheel to its first
                    // entry and then the district wheel, keeping the ids and names consistent with
                    // the wheels.
                    mSelectProvinceIndex = newValue;
                    AreasBean areaEntity = getAreasData().get(mSelectProvinceIndex);
                    mProvinceId = areaEntity.getId();
                    mSelectProvinceName = areaEntity.getName();
                    mViewCity.setViewAdapter(new ArrayWheelAdapter(AddAdrActivity.mContext,
                            getCityData(mSelectProvinceIndex)));
                    mViewCity.setCurrentItem(0, true);
                    mSelectCityIndex = 0;
                    List<AreasBean> cities = getAreasData().get(mSelectProvinceIndex).getSubarea();
                    // A province with no cities clears all city and district ids and names; the
                    // district wheel is given an empty list, since getAreaData hits an exception
                    // and returns nothing.
                    if (cities == null || cities.isEmpty()) {
                        mCityId = "";
                        mSelectCityName = "";
                        mAreaId = "";
                        mSelectAreaName = "";
                        mViewArea.setViewAdapter(new ArrayWheelAdapter(AddAdrActivity.mContext, getAreaData(mSelectProvinceIndex, mSelectCityIndex)));
                        return;
                    }
                    // For example, picking province 2 whose first city has three districts sets
                    // mCityId to that city's id and, below, mAreaId to the id of its district 0.
                    AreasBean cityEntity = getAreasData().get(mSelectProvinceIndex)
                            .getSubarea().get(mSelectCityIndex);
                    mCityId = cityEntity.getId();
                    mSelectCityName = cityEntity.getName();

                    mViewArea.setViewAdapter(new ArrayWheelAdapter(AddAdrActivity.mContext, getAreaData(mSelectProvinceIndex, mSelectCityIndex)));
                    mViewArea.setCurrentItem(0, true);
                    mSelectAreaIndex = 0;
                    List<AreasBean> list = getAreasData().get(mSelectProvinceIndex)
                            .getSubarea().get(mSelectCityIndex).getSubarea();
                    // A city without districts leaves the district id and name empty rather than
                    // stale.
                    if (list != null && list.size() > 0) {
                        AreasBean areaEntityn = list.get(mSelectAreaIndex);
                        mAreaId = areaEntityn.getId();
                        mSelectAreaName = areaEntityn.getName();
                    } else {
                        mSelectAreaName = "";
                        mAreaId = "";
                    }
                }
            });
            // Same downward reset as the province listener, starting one level lower with the new
            // city index.
            mViewCity.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    mSelectCityIndex = newValue;
                    AreasBean cityEntity = getAreasData().get(mSelectProvinceIndex)
                            .getSubarea().get(mSelectCityIndex);
                    mCityId = cityEntity.getId();
                    mSelectCityName = cityEntity.getName();

                    mViewArea.setViewAdapter(new ArrayWheelAdapter(AddAdrActivity.mContext, getAreaData(mSelectProvinceIndex, mSelectCityIndex)));
                    mViewArea.setCurrentItem(0, true);
                    mSelectAreaIndex = 0;
                    List<AreasBean> list = getAreasData().get(mSelectProvinceIndex)
                            .getSubarea().get(mSelectCityIndex).getSubarea();
                    if (list != null && list.size() > 0) {
                        AreasBean areaEntity = list.get(mSelectAreaIndex);
                        mAreaId = areaEntity.getId();
                        mSelectAreaName = areaEntity.getName();
                    } else {
                        mSelectAreaName = "";
                        mAreaId = "";
                    }
                }
            });
            // Only updates the district id and name; the province and city choices are left
            // unchanged.
            mViewArea.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    mSelectAreaIndex = newValue;
                    AreasBean areaEntity = getAreasData().get(mSelectProvinceIndex)
                            .getSubarea().get(mSelectCityIndex).getSubarea().get(mSelectAreaIndex);
                    mAreaId = areaEntity.getId();
                    mSelectAreaName = areaEntity.getName();
                }
            });

            mViewProvince.setCurrentItem(0, true);
            mViewCity.setCurrentItem(0, true);
            mViewArea.setCurrentItem(0, true);
            // Fires the province listener once so that the ids and names for the first province,
            // city and area are filled in before the user touches a wheel. In edit mode this
            // replaces the ids and names that initView copied from the intent; cancelling the
            // dialog puts back the ones saved when it opened.
            mViewProvince.notifyChangingListeners();
            CustomDialog.Builder builder = new CustomDialog.Builder(this);
            // The cancel button calls cancel, which triggers the OnCancelListener below and
            // restores the snapshot; the OK button uses dismiss, which does not, so the wheel
            // choice is kept.
            builder.setCancelListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.setOkListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    // Empty names add nothing here; for a province without cities the text is just
                    // the province name.
                    shop_adr.setText(mSelectProvinceName + mSelectCityName + mSelectAreaName);
                    dialog.dismiss();
                }
            });
            builder.setContentView(mAreaView);
            mAreaDialog = builder.create();
            // Runs on any cancel of the dialog, not only from the cancel button, and copies back
            // the six values saved when it opened.
            mAreaDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mProvinceId = mSavedArea[0];
                    mCityId = mSavedArea[1];
                    mAreaId = mSavedArea[2];
                    mSelectProvinceName = mSavedArea[3];
                    mSelectCityName = mSavedArea[4];
                    mSelectAreaName = mSavedArea[5];
                }
            });
        }
        // Guards against create having produced no dialog.
        if (null != mAreaDialog) {
            mAreaDialog.show();
        }
    }
    /**
     * Lists of display names for the wheel adapters; only the province list is cached across
     * calls.
     */
    protected List<String> mProvinceArray;
    protected List<String> mCityArray;
    protected List<String> mAreaArray;

    protected List<String> getProvinceData() {
        // Returns the cached province list once it holds names; an empty result is not cached, so
        // a later call tries again.
        if (null != mProvinceArray && mProvinceArray.size() > 0) {
            return mProvinceArray;
        }
        List<String> list = new ArrayList<String>();
        // If getAreasData returns null the loop throws, the exception is printed, and an empty
        // list is returned.
        try {
            for (AreasBean areasBean : getAreasData()) {
                list.add(areasBean.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mProvinceArray = list;
        return mProvinceArray;
    }

    //根据省下标 获取市列表数据
    protected List<String> getCityData(int selectProvinceIndex) {
        // Rebuilt on every call; an out-of-range index or a missing subarea ends in the catch and
        // yields an empty list.
        List<String> list = new ArrayList<String>();

        try {
            for (AreasBean cityArea : getAreasData().get(selectProvinceIndex).getSubarea()) {
                list.add(cityArea.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCityArray = list;
        return mCityArray;
    }

    //根据市下标 获取区域列表数据
    protected List<String> getAreaData(int selectProvinceIndex, int selectCityIndex) {
        // Same pattern one level deeper; for example, indices (0, 1) list the district names of
        // the second city of the first province.
        List<String> list = new ArrayList<String>();
        try {
            for (AreasBean area : getAreasData().get(selectProvinceIndex).getSubarea()
                    .get(selectCityIndex).getSubarea()) {
                list.add(area.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAreaArray = list;
        return mAreaArray;
    }

    /**
     * Parses areasJson lazily into three nested levels: top-level entries under "data", then their
     * "subarea" lists, then the "subarea" lists of those.
     */
    private static List<AreasBean> getAreasData() {
        try {
            // A non-empty cache returns straight away, so the JSON text is parsed at most once per
            // process while the list stays filled.
            if (areadEntities.size() > 0) {
                return areadEntities;
            }
            JSONObject company=new JSONObject(areasJson);
            // Builds the tree only when the file's "code" is "0"; otherwise it shows the file's
            // message and returns null.
            if (company.getString("code").equals("0")){
                areadEntities.clear();
                JSONArray provice =  company.getJSONArray("data");
                for (int i = 0; i < provice.length(); i++) {
                    JSONObject jsonObject = provice.getJSONObject(i);
                    AreasBean areasBean = new AreasBean();
                    areasBean.setId(jsonObject.getString("id"));
                    areasBean.setIsChecked(false);
                    areasBean.setLevel(jsonObject.getString("level"));
                    areasBean.setName(jsonObject.getString("name"));
                    areasBean.setParent_id(jsonObject.getString("parent_id"));
                    // The JSON "area_code" is stored through setPostcode; each level reads the
                    // same six fields.
                    areasBean.setPostcode(jsonObject.getString("area_code"));
                    JSONArray jsonArray = jsonObject.getJSONArray("subarea");
                    List<AreasBean> list = new ArrayList<AreasBean>();
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonObject2 = jsonArray.getJSONObject(j);
                        AreasBean areasBean2 = new AreasBean();
                        areasBean2.setId(jsonObject2.getString("id"));
                        areasBean2.setIsChecked(false);
                        areasBean2.setLevel(jsonObject2.getString("level"));
                        areasBean2.setName(jsonObject2.getString("name"));
                        areasBean2.setParent_id(jsonObject2.getString("parent_id"));
                        areasBean2.setPostcode(jsonObject2.getString("area_code"));
                        JSONArray jsonArray2 = jsonObject2.getJSONArray("subarea");
                        List<AreasBean> list2 = new ArrayList<AreasBean>();
                        for (int k = 0; k < jsonArray2.length(); k++) {
                            JSONObject jsonObject3 = jsonArray2.getJSONObject(k);
                            AreasBean areasBean3 = new AreasBean();
                            areasBean3.setId(jsonObject3.getString("id"));
                            areasBean3.setIsChecked(false);
                            areasBean3.setLevel(jsonObject3.getString("level"));
                            areasBean3.setName(jsonObject3.getString("name"));
                            areasBean3.setParent_id(jsonObject3.getString("parent_id"));
                            areasBean3.setPostcode(jsonObject3.getString("area_code"));
                            list2.add(areasBean3);
                        }
                        areasBean2.setSubarea(list2);
                        list.add(areasBean2);
                    }
                    areasBean.setSubarea(list);
                    areadEntities.add(areasBean);
                }
            }else {
                // Uses the static mContext, so it depends on an activity having run onCreate
                // first.
                Toast.makeText(AddAdrActivity.mContext, company.getString("messgin"), Toast.LENGTH_SHORT).show();
                return null;
            }
        } catch (Exception e) {
            // Any parse error, such as a missing key, is printed and null is returned; the callers
            // then catch that and show empty wheels.
            e.printStackTrace();
            return null;
        }
        return areadEntities;
    }

}
