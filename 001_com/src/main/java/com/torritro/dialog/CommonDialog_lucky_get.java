/*
 * Collects a contact name and phone, and, when type is "4", a province/city/district plus a street
 * address, then hands them to OnCloseListener on submit. The region is picked in a second dialog
 * holding three linked WheelViews. Their lists come from JSON text that Utils.getJson reads from
 * "areasJson.txt" and that is parsed once into a static tree of AreasBean (province, its subarea
 * cities, their subarea districts). Moving a wheel rewrites the selected indices, names and ids
 * held in fields and rebuilds the wheels below it. Confirming the picker writes the joined names
 * into the ssq view. Cancel reports confirm=false with empty strings and dismisses.
 */
package com.torritro.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torritro.activity.R;
import com.torritro.unit.Utils;
import com.torritro.wheellocationselect.utils.AreasBean;
import com.torritro.wheellocationselect.widget.CustomDialog;
import com.torritro.wheellocationselect.widget.OnWheelChangedListener;
import com.torritro.wheellocationselect.widget.WheelView;
import com.torritro.wheellocationselect.widget.adapters.ArrayWheelAdapter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommonDialog_lucky_get extends Dialog implements View.OnClickListener {
    private TextView titleTxt;
    private TextView cancelTxt;
    private OnCloseListener listener;
    private String positiveName;
    private String negativeName;
    private String title;
    private Context mContext;
    /**
     * Compared with "4" in initView and onClick. Only the four-argument constructor sets it, and
     * both places call equals on it, so it must be non-null.
     */
    private String type;
    private EditText userName;
    private TextView ssq;
    private EditText userPhoto;
    private EditText userAdr;
    private TextView submit;
    private Dialog mAreaDialog;
    private View mAreaView;
    private WheelView mViewProvince;
    private WheelView mViewCity;
    protected List<String> mProvinceArray;
    protected List<String> mCityArray;
    protected List<String> mAreaArray;
    private WheelView mViewArea;
    /**
     * Static, so text read for one instance is shared by every instance. onClick refuses to open
     * the picker while it is empty.
     */
    private static String areasJson = "";//地址信息json
    /**
     * Static parse result filled by getAreasData. Once it holds any entry it is returned as is,
     * and the JSON is not parsed again even if areasJson changes.
     */
    private static List<AreasBean> areadEntities = new ArrayList<>();
    /**
     * Indices into the province list, that province's city list and that city's district list. The
     * wheel listeners keep them in step with the wheels, and a change in a parent resets its
     * children to 0.
     */
    private int mSelectProvinceIndex = 0;
    private int mSelectCityIndex = 0;
    private int mSelectAreaIndex = 0;
    /**
     * Names and ids of the current selection. They are assigned only inside the wheel listeners,
     * and an empty string stands for a province or city with no children.
     */
    private String mSelectProvinceName;
    private String mSelectCityName;
    private String mSelectAreaName;
    private String mCityId;
    private String mProvinceId;
    private String mAreaId;
    private LinearLayout adrll;
    public CommonDialog_lucky_get(Context context) {
        super(context);
        this.mContext = context;
    }

    public CommonDialog_lucky_get(Context context, int themeResId) {
        super(context, themeResId);
        this.mContext = context;
    }

    public CommonDialog_lucky_get(Context context, int themeResId, String type, OnCloseListener listener) {
        super(context, themeResId);
        this.mContext = context;
        this.listener = listener;
        this.type=type;
    }

    protected CommonDialog_lucky_get(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.mContext = context;
    }

    public CommonDialog_lucky_get setTitle(String title) {
        this.title = title;
        return this;
    }

    public CommonDialog_lucky_get setPositiveButton(String name) {
        this.positiveName = name;
        return this;
    }

    public CommonDialog_lucky_get setNegativeButton(String name) {
        this.negativeName = name;
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_show_lucky_get);
        setCanceledOnTouchOutside(false);

        initView();
    }

    private void initView() {
        titleTxt = (TextView) findViewById(com.od.R.id.title);
        cancelTxt = (TextView) findViewById(R.id.cancel);
        cancelTxt.setOnClickListener(this);
        submit = (TextView) findViewById(R.id.submit);
        submit.setOnClickListener(this);
        userName = (EditText) findViewById(R.id.userName);
        userPhoto = (EditText) findViewById(R.id.userPhoto);
        userAdr = (EditText) findViewById(R.id.userAdr);
        ssq = (TextView) findViewById(R.id.ssq);
        ssq.setOnClickListener(this);
        areasJson();
        adrll = (LinearLayout) findViewById(R.id.adrll);

        // With type "4" the region and address row is shown. For any other type it is hidden and
        // submit skips all validation.
        if(type.equals("4")){
            adrll.setVisibility(View.VISIBLE);
        }else{
            adrll.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(negativeName)) {
            cancelTxt.setText(negativeName);
        }

        if (!TextUtils.isEmpty(title)) {
            titleTxt.setText(title);
        }
    }
    /**
     * Runs on every initView and overwrites the static text. getAreasData still returns its
     * earlier parse once that has been filled.
     */
    private void areasJson(){
        areasJson= Utils.getJson(mContext,"areasJson.txt");
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cancel:
                if (listener != null) {
                    // Cancel always reports confirm=false with three empty strings, then closes
                    // the dialog.
                    listener.onClick(this, false,"","","");
                }
                this.dismiss();
                break;
            case R.id.ssq:
                // The picker needs the area text, so an empty string shows a loading toast and
                // leaves the picker closed.
                if(areasJson.equals("")){
                    Toast.makeText(mContext,"数据正在加载中.....！",Toast.LENGTH_SHORT).show();
                    return;
                }
                showSelectAreaDialog();
                break;
            case R.id.submit:
                if(type.equals("4")) {
                    if (userName.getText().toString().equals("")) {
                        Toast.makeText(mContext, "请输入联系人！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (userPhoto.getText().toString().equals("")) {
                        Toast.makeText(mContext, "请输入联系电话！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The region counts as unpicked while ssq still shows its literal placeholder
                    // text. Confirming in the picker replaces that text.
                    if (ssq.getText().toString().equals("省、市、区")) {
                        Toast.makeText(mContext, "请选择省市区！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (userAdr.getText().toString().equals("")) {
                        Toast.makeText(mContext, "请输入详细地址！", Toast.LENGTH_SHORT).show();
                        return;
                    }
                }
               // The address argument is the picker text followed directly by the street address.
               // For example, names "A", "B", "C" and street "D 5" give "ABCD 5". The dialog is
               // not dismissed here, so closing it is left to the listener.
               if (listener != null) {
                    listener.onClick(this,
                            true,
                            userName.getText().toString(),
                            userPhoto.getText().toString(),
                            ssq.getText().toString()+userAdr.getText().toString());
                }
                break;
        }
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm,String userName,String userPhoto,String userAdr);
    }
    protected void showSelectAreaDialog() {
        // The picker view, wheels, listeners and dialog are built on the first tap only. Later
        // taps reshow mAreaDialog, so the last wheel positions carry over between openings.
        if (mAreaView == null) {
            mAreaView = LayoutInflater.from(mContext).inflate(R.layout.layout_dialog_area, null);
            mViewProvince = (WheelView) mAreaView.findViewById(R.id.wheel_province);
            mViewCity = (WheelView) mAreaView.findViewById(R.id.wheel_city);
            mViewArea = (WheelView) mAreaView.findViewById(R.id.wheel_area);

            // The first lists use the stored indices, which are 0 on the first build. The city and
            // district wheels therefore start with the first province's first city.
            mViewProvince.setViewAdapter(new ArrayWheelAdapter<>(mContext, getProvinceData()));
            mViewCity.setViewAdapter(new ArrayWheelAdapter<>(mContext, getCityData(mSelectProvinceIndex)));
            mViewArea.setViewAdapter(new ArrayWheelAdapter<>(mContext, getAreaData(mSelectProvinceIndex, mSelectCityIndex)));

            mViewProvince.setVisibleItems(6);
            mViewCity.setVisibleItems(6);
            mViewArea.setVisibleItems(6);

            mViewProvince.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // The city and district wheels are rebuilt for the new province and reset to
                    // their first entry; a province with no cities leaves the city and district
                    // names and ids empty.
                    mSelectProvinceIndex = newValue;
                    // getAreasData returns the static tree, so these get calls index the same
                    // lists the wheels were built from.
                    AreasBean provinceAreaBean = getAreasData().get(mSelectProvinceIndex);
                    mProvinceId = provinceAreaBean.getId();
                    mSelectProvinceName = provinceAreaBean.getName();

                    mViewCity.setViewAdapter(new ArrayWheelAdapter<>(mContext, getCityData(mSelectProvinceIndex)));
                    mViewCity.setCurrentItem(0,true);
                    mSelectCityIndex = 0;
                    List<AreasBean> cityBeanList = provinceAreaBean.getSubarea();
                    if (cityBeanList == null || cityBeanList.isEmpty()) {
                        mCityId = "";
                        mSelectCityName = "";
                        mViewArea.setViewAdapter(new ArrayWheelAdapter<>(mContext, new ArrayList<String>()));
                        mSelectAreaIndex = 0;
                        mSelectAreaName = "";
                        mAreaId = "";
                        return;
                    }
                    // Example: switching from province 0 to 3 sets mSelectCityIndex to 0 above.
                    // This line then reads province 3's first city, and the district wheel below
                    // lists that city's districts starting at the first.
                    AreasBean cityAreaBean = getAreasData().get(mSelectProvinceIndex).getSubarea().get(mSelectCityIndex);
                    mCityId = cityAreaBean.getId();
                    mSelectCityName = cityAreaBean.getName();

                    mViewArea.setViewAdapter(new ArrayWheelAdapter<>(mContext, getAreaData(mSelectProvinceIndex, mSelectCityIndex)));
                    mViewArea.setCurrentItem(0,true);
                    mSelectAreaIndex = 0;
                    List<AreasBean> areasBeanList = getAreasData().get(mSelectProvinceIndex).getSubarea().get(mSelectCityIndex).getSubarea();
                    if (areasBeanList != null && areasBeanList.size() > 0) {
                        AreasBean nextAreasBean = areasBeanList.get(mSelectAreaIndex);
                        mAreaId = nextAreasBean.getId();
                        mSelectAreaName = nextAreasBean.getName();
                    } else {
                        mSelectAreaName = "";
                        mAreaId = "";
                    }
                }
            });
            mViewCity.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // A city change keeps the province and rebuilds only the district wheel,
                    // resetting it to index 0. The district name and id come from the first
                    // district, or are empty strings when the city has none.
                    mSelectCityIndex = newValue;

                    AreasBean cityAreaBean = getAreasData().get(mSelectProvinceIndex).getSubarea().get(mSelectCityIndex);
                    mCityId = cityAreaBean.getId();
                    mSelectCityName = cityAreaBean.getName();

                    mViewArea.setViewAdapter(new ArrayWheelAdapter<>(mContext, getAreaData(mSelectProvinceIndex, mSelectCityIndex)));
                    mViewArea.setCurrentItem(0,true);
                    mSelectAreaIndex = 0;
                    List<AreasBean> areasBeanList = getAreasData().get(mSelectProvinceIndex).getSubarea().get(mSelectCityIndex).getSubarea();
                    if (areasBeanList != null && areasBeanList.size() > 0) {
                        AreasBean nextAreasBean = areasBeanList.get(mSelectAreaIndex);
                        mAreaId = nextAreasBean.getId();
                        mSelectAreaName = nextAreasBean.getName();
                    } else {
                        mSelectAreaName = "";
                        mAreaId = "";
                    }
                }
            });
            mViewArea.addChangingListener(new OnWheelChangedListener() {
                @Override
                public void onChanged(WheelView wheel, int oldValue, int newValue) {
                    // A district change only updates the district name and id. The province and
                    // city are read from the indices the other two listeners set.
                    mSelectAreaIndex = newValue;

                    AreasBean areaAreaBean = getAreasData().get(mSelectProvinceIndex).getSubarea().get(mSelectCityIndex).getSubarea().get(mSelectAreaIndex);
                    mAreaId = areaAreaBean.getId();
                    mSelectAreaName = areaAreaBean.getName();
                }
            });

            mViewProvince.setCurrentItem(0,true);
            mViewCity.setCurrentItem(0,true);
            mViewArea.setCurrentItem(0,true);
            // The names and ids are assigned only inside the changing listeners, so they stay null
            // until one runs. This notifies the province wheel's listeners before the picker first
            // opens.
            mViewProvince.notifyChangingListeners();

            CustomDialog.Builder builder = new CustomDialog.Builder(mContext);
            builder.setCancelListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            // OK writes the three names into ssq joined with no separator, so an empty city or
            // district adds nothing. Cancel closes the picker without touching ssq, but the wheels
            // keep their moved positions.
            builder.setOkListener(new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    ssq.setText(mSelectProvinceName+mSelectCityName+mSelectAreaName);
                    dialog.dismiss();
                }
            });
            builder.setContentView(mAreaView);
            mAreaDialog = builder.create();
        }
        if (mAreaDialog != null)mAreaDialog.show();
    }
    /**
     * Builds the province name list once and keeps it in mProvinceArray. An empty result is not
     * kept, so the next call tries again. If getAreasData returns null the loop throws, the
     * exception is printed and an empty list is returned.
     */
    protected List<String> getProvinceData() {
        if (mProvinceArray != null && mProvinceArray.size() > 0) {
            return mProvinceArray;
        }
        List<String> list = new ArrayList<>();
        try {
            //大声说出，数据结构嵌套！！！省 subarea 市
            List<AreasBean> provinceList = getAreasData();
            for (AreasBean areasBean : provinceList) {
                list.add(areasBean.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mProvinceArray = list;
        return list;
    }

    /**
     * Returns the city names of one province, rebuilt on each call and stored in mCityArray. A bad
     * index or a null tree gives an empty list instead of an exception.
     */
    protected List<String> getCityData(int provinceIndex) {
        List<String> list = new ArrayList<>();
        try {
            List<AreasBean> cityList = getAreasData().get(provinceIndex).getSubarea();
            for (AreasBean areasBean : cityList) {
                list.add(areasBean.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mCityArray = list;
        return list;
    }

    /**
     * Works like getCityData one level down: returns the district names of city cityIndex in
     * province provinceIndex, or an empty list on any failure.
     */
    protected List<String> getAreaData(int provinceIndex, int cityIndex) {
        List<String> list = new ArrayList<>();
        try {
            List<AreasBean> areaList = getAreasData().get(provinceIndex).getSubarea().get(cityIndex).getSubarea();
            for (AreasBean areasBean : areaList) {
                list.add(areasBean.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        mAreaArray = list;
        return list;
    }
    /**
     * Parses areasJson into the static tree on first use and returns that same list afterwards.
     * The top object needs "code" equal to "0" and a "data" array of provinces, each with a
     * "subarea" array of cities, each with a "subarea" array of districts. Every node needs id,
     * level, name, parent_id and area_code, and area_code is stored as postcode. A different code
     * or any parse error returns null, which the name-list methods turn into empty lists.
     */
    private static List<AreasBean> getAreasData() {
        try {
            if (areadEntities.size() > 0) return areadEntities;//单例模式，固定为areaEntities对象
            JSONObject joParent = new JSONObject(areasJson);
            if (joParent.getString("code").equals("0")) {
                areadEntities.clear();
                JSONArray jarrpipl = joParent.getJSONArray("data");
                for (int i = 0; i < jarrpipl.length(); i++) {
                    JSONObject joPipl = jarrpipl.getJSONObject(i);
                    AreasBean provinceEntity = new AreasBean();
                    provinceEntity.setId(joPipl.getString("id"));
                    provinceEntity.setIsChecked(false);
                    provinceEntity.setLevel(joPipl.getString("level"));
                    provinceEntity.setName(joPipl.getString("name"));
                    provinceEntity.setParent_id(joPipl.getString("parent_id"));
                    provinceEntity.setPostcode(joPipl.getString("area_code"));

                    // getJSONArray throws when a province lacks "subarea", so one such province
                    // sends the whole parse into the catch block.
                    JSONArray jarrcity = joPipl.getJSONArray("subarea");
                    List<AreasBean> cityEntityList = new ArrayList<>();
                    for (int j = 0; j < jarrcity.length(); j++) {
                        JSONObject joCity = jarrcity.getJSONObject(j);
                        AreasBean cityEntity = new AreasBean();
                        cityEntity.setId(joCity.getString("id"));
                        cityEntity.setIsChecked(false);
                        cityEntity.setLevel(joCity.getString("level"));
                        cityEntity.setName(joCity.getString("name"));
                        cityEntity.setParent_id(joCity.getString("parent_id"));
                        cityEntity.setPostcode(joCity.getString("area_code"));

                        JSONArray jarrcounty = joCity.getJSONArray("subarea");
                        List<AreasBean> countyEntityList = new ArrayList<>();

                        for (int k = 0; k < jarrcounty.length(); k++) {
                            JSONObject joCounty = jarrcounty.getJSONObject(k);
                            AreasBean countyEntity = new AreasBean();
                            countyEntity.setId(joCounty.getString("id"));
                            countyEntity.setIsChecked(false);
                            countyEntity.setLevel(joCounty.getString("level"));
                            countyEntity.setName(joCounty.getString("name"));
                            countyEntity.setParent_id(joCounty.getString("parent_id"));
                            countyEntity.setPostcode(joCounty.getString("area_code"));

                            countyEntityList.add(countyEntity);
                        }
                        cityEntity.setSubarea(countyEntityList);
                        cityEntityList.add(cityEntity);
                    }
                    provinceEntity.setSubarea(cityEntityList);
                    areadEntities.add(provinceEntity);
                }
                return areadEntities;
            } else {
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
