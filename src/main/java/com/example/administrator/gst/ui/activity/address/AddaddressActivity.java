/*
 * Screen for entering a new delivery address or editing an existing one, chosen by the mode number
 * and address bean passed in the launching Intent. In edit mode the form is filled from the bean.
 * Tapping the area row starts a single background load of a three-level province/city/area list
 * from the bundled "sort.json". That load reports back through mHandler, which then opens the
 * cascading picker; a pick writes both the area text and the three area ids. Saving runs the field
 * checks and posts an edit or add request, and onProcessData closes the screen on success.
 */
package com.example.administrator.gst.ui.activity.address;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.AddAddress;
import com.example.administrator.gst.bean.AddressListBean;
import com.example.administrator.gst.bean.SortBean;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.ui.view.country.OptionsPickerView;
import com.example.administrator.gst.utils.GetJsonDataUtil;
import com.example.administrator.gst.utils.PreferencesUtils;
import com.google.gson.Gson;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.OkResponse;
import com.brinetor.app.bean.Response;
import com.brinetor.app.utils.StatusBarUtil;
import com.brinetor.app.view.ClearEditText;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONArray;

/**
 * 新增/修改收货地址
 */
public class AddaddressActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Message codes handled by mHandler: 1 starts the background region load, 2 marks it loaded
     * and opens the picker, 3 reports a parse failure. ACTION_ADD_ADDINFO also equals 2, but it
     * goes to onProcessData rather than the handler, so the two never meet.
     */
    private static final int MSG_LOAD_DATA = 1;
    private static final int MSG_LOAD_SUCCESS = 2;
    private static final int MSG_LOAD_FAILED = 3;


    private OptionsPickerView pvOptions;
    private TextView mTvSaveinfo;
    private TextView mTvCity;
    private LinearLayout mLlytCity;
    private ClearEditText mEditName;
    private ClearEditText mEditPhone;
    private ClearEditText mEditNumber;
    private ClearEditText mEditAddressDetail;
    /**
     * mProvinceId, mCityId and mContryId stay null until the picker is used or an edited address
     * supplies a three-part area_ids; requestMdiAdd tests mProvinceId for null to decide which ids
     * to send.
     */
    private String mToken, mCodeNum, mName, mPhone, mDetailAddress, mProvinceId, mCityId, mContryId;
    private static final int ACTION_ADD_ADDINFO = 2;

    /**
     * Filled once by initAddressData. options1Items holds provinces, options2Items[p] the city
     * names of province p, and options3Items[p][c] the area names of city c. mSecondIDs and
     * mThridIDs mirror those name lists index for index, so one picker position (p, c, a) yields
     * both the text and the id.
     */
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();
    private ArrayList<SortBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> mSecondIDs = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> mThridIDs = new ArrayList<>();


    /**
     * Loader thread, created at most once by the MSG_LOAD_DATA case; isLoaded is only set on the
     * main thread after the success message.
     */
    private Thread thread;
    private boolean isLoaded = false;
    private static final int ACTION_MODIFY_ADDINFO = 3;
    /**
     * Extra key for the mode number; 11 means edit, and a missing extra falls back to 1, which
     * means new.
     */
    private static final String KEYFROM = "1";
    private static final String KEY_CURRENT_BEAN = "key_current_bean";
    private int mFrom;
    private AddressListBean.ResBean mAddressInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editoraddress);
        // getDataFrom must run before initView because initTitle reads mFrom, and initModifData
        // must come after initView because it writes into the views found there.
        getDataFrom();
        initView();
        initModifData();
    }


    private void getDataFrom() {
        Intent intent = getIntent();
        mFrom = intent.getIntExtra(KEYFROM, 1);
        mAddressInfo = (AddressListBean.ResBean) intent.getSerializableExtra(KEY_CURRENT_BEAN);
    }

    /**
     * 页面展示 从修改收货地址进来
     * 页面的赋值
     */
    private void initModifData() {

        if (mAddressInfo != null) {
            if (!TextUtils.isEmpty(mAddressInfo.getMan())) {
                mEditName.setText(mAddressInfo.getMan());
            }
            if (!TextUtils.isEmpty(mAddressInfo.getTel())) {
                mEditPhone.setText(mAddressInfo.getTel());
            }
            if (!TextUtils.isEmpty(mAddressInfo.getArea_names())) {
                mTvCity.setText(mAddressInfo.getArea_names());
            }
            if (!TextUtils.isEmpty(mAddressInfo.getArea_ids())) {
                // Only an exactly three-part value such as "11,1101,110101" fills the ids;
                // "11,1101" splits into two parts and leaves all three ids null.
                String[] ids = mAddressInfo.getArea_ids().split(",");
                if (ids.length == 3) {
                    mProvinceId = ids[0];
                    mCityId = ids[1];
                    mContryId = ids[2];
                }
            }
            if (!TextUtils.isEmpty(mAddressInfo.getPostal_code())) {
                mEditNumber.setText(mAddressInfo.getPostal_code());
            }
            if (!TextUtils.isEmpty(mAddressInfo.getAddress())) {
                mEditAddressDetail.setText(mAddressInfo.getAddress());
            }

        } else {
            // With no bean, the screen is in add mode and starts with empty fields, so the area
            // text can only come from the picker.
            mEditName.setText("");
            mEditPhone.setText("");
            mTvCity.setText("");
            mEditNumber.setText("");
        }
    }

    /**
     * init初始化页面
     */
    private void initView() {
        initTitle();
        mTvSaveinfo = (TextView) findViewById(R.id.tv_saveaddinfo);
        mTvCity = (TextView) findViewById(R.id.edit_address);
        mLlytCity = (LinearLayout) findViewById(R.id.llyt_city);
        mEditName = (ClearEditText) findViewById(R.id.edit_men);
        mEditPhone = (ClearEditText) findViewById(R.id.edit_phone);
        mEditNumber = (ClearEditText) findViewById(R.id.edit_num);
        mEditAddressDetail = (ClearEditText) findViewById(R.id.edit_addressdetail);
        setListener();
    }

    /**
     * 设置标题
     */
    private void initTitle() {

        // Same mode test as in onClick: 11 titles the page for editing, any other value for a new
        // address.
        if (mFrom == 11) {
            setTopBarTitle("修改收货地址");
        } else {
            setTopBarTitle("新建收货地址");
        }

        setTopBarLeftButton(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setListener() {
        mLlytCity.setOnClickListener(this);
        mTvSaveinfo.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            /**
             * 城市的切换
             */
            case R.id.llyt_city:
                // Every tap posts MSG_LOAD_DATA, but the handler starts a loader only while thread
                // is null, so later taps do nothing there. On the first tap isLoaded is still
                // false, so a toast is shown and the picker opens later from MSG_LOAD_SUCCESS.
                mHandler.sendEmptyMessage(MSG_LOAD_DATA);
                if (isLoaded) {
                    showAddressPop();
                } else {
                    showShortToast(getResources().getString(R.string.doing_json));
                }
                break;
            /**
             * 保存完善地址
             */
            case R.id.tv_saveaddinfo:
                // The && chain stops at the first failing check, so only one toast shows, tested
                // in the order phone, name, area, detail address, postal code.
                if (checkPhone() && checkName() && checkaddress() && checkdetailaddress() && checkCode()) {
                    if (mFrom == 11) {
                        requestMdiAdd();
                    } else {
                        checkrequestAddAddress();
                    }
                }
                break;

            default:
                break;
        }
    }

    private void showAddressPop() {
        // The picker is built once and reused; it is only reached after loading succeeded, so the
        // lists it is given are already filled.
        if (pvOptions == null) {
            pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3, View v) {
                    //返回的分别是三个级别的选中位置
                    String str = options1Items.get(options1).getPickerViewText()
                            + "," +
                            options2Items.get(options1).get(option2)
                            + "," +
                            options3Items.get(options1).get(option2).get(options3);
                    mTvCity.setText(str);
                    // These three ids are sent as area_ids, for example "11,1101,110101" for
                    // province 11, city 1101, area 110101. They are set here, or from the saved
                    // address when editing.
                    mProvinceId = options1Items.get(options1).getId();
                    mCityId = mSecondIDs.get(options1).get(option2);
                    mContryId = mThridIDs.get(options1).get(option2).get(options3);

                }
            })
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(18)
                    .build();


            pvOptions.setPicker(options1Items, options2Items, options3Items);//三级选择器
        }
        pvOptions.show();
    }

    private void initAddressData() {
        //获取区域json数据
        String strJson = new GetJsonDataUtil().getJson(this, "sort.json");
        options1Items = parseData(strJson);

        for (int i = 0; i < options1Items.size(); i++) {
            ArrayList<String> options2Items_01 = new ArrayList<String>();
            ArrayList<String> mSecondIDs_item = new ArrayList<String>();
            ArrayList<ArrayList<String>> Province_AreaList = new ArrayList<ArrayList<String>>();
            ArrayList<ArrayList<String>> ThridIDs_items = new ArrayList<ArrayList<String>>();
            //遍历该省份的所有城市
            for (int c = 0; c < options1Items.get(i).getChild().size(); c++) {

                String CityName = options1Items.get(i).getChild().get(c).getName();
                String CityId = options1Items.get(i).getChild().get(c).getId();

                options2Items_01.add(CityName);
                mSecondIDs_item.add(CityId);
                ArrayList<String> City_AreaList = new ArrayList<>();
                ArrayList<String> ThridIDs_items_item = new ArrayList<>();

                // A city whose child list is null or empty gets one "" entry in both the name and
                // the id list, so every city has at least one third-level item and the name and id
                // indexes stay aligned.
                if (options1Items.get(i).getChild().get(c).getChild() == null || options1Items.get(i).getChild().get(c).getChild().size() == 0) {
                    City_AreaList.add("");//该城市无地区数据时占位
                    ThridIDs_items_item.add("");
                } else {
                    for (int j = 0; j < options1Items.get(i).getChild().get(c).getChild().size(); j++) {
                        String AreaName = options1Items.get(i).getChild().get(c).getChild().get(j).getName();
                        String AreaId = options1Items.get(i).getChild().get(c).getChild().get(j).getId();
                        City_AreaList.add(AreaName);//添加该城市所有地区数据
                        ThridIDs_items_item.add(AreaId);
                    }
                }
                Province_AreaList.add(City_AreaList);//添加该省所有地区数据
                ThridIDs_items.add(ThridIDs_items_item);
            }
            // All four outer lists are appended once per province in the same order, so index p
            // means the same province in each.
            mSecondIDs.add(mSecondIDs_item);
            mThridIDs.add(ThridIDs_items);
            /**
             * 添加城市数据
             */
            options2Items.add(options2Items_01);
            /**
             * 添加地区数据
             */
            options3Items.add(Province_AreaList);
        }
        // Posted to mHandler so that the picker is opened and isLoaded is set on the main thread.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }


    public ArrayList<SortBean> parseData(String result) {//Gson 解析
        ArrayList<SortBean> Json = new ArrayList<>();
        try {
            // Each array element is turned into a SortBean by Gson on its own. On an exception the
            // beans parsed so far are kept, MSG_LOAD_FAILED is posted and that partial list is
            // returned.
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                SortBean entity = gson.fromJson(data.optJSONObject(i).toString(), SortBean.class);
                Json.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return Json;
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that builds the activity, which is
     * the main thread, so messages posted from the loader thread are handled there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_DATA:
                    if (thread == null) {
                        thread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                initAddressData();
                            }
                        });
                        thread.start();
                    }
                    break;

                case MSG_LOAD_SUCCESS:
                    // Opening the picker here means the first tap on the area row ends with the
                    // picker shown once the load finishes, without a second tap.
                    showAddressPop();
                    Toast.makeText(AddaddressActivity.this, getResources().getString(R.string.succeess_json), Toast.LENGTH_SHORT).show();
                    isLoaded = true;
                    break;

                case MSG_LOAD_FAILED:
                    Toast.makeText(AddaddressActivity.this, getResources().getString(R.string.fail_json), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };

    /**
     * 修改收货地址
     */
    private void requestMdiAdd() {

        // When editing, the area text and ids come from the saved address unless the area is
        // re-picked; stored ids that are not three parts are sent back as they are.
        String mArea = mProvinceId == null ? mAddressInfo.getArea_ids() : mProvinceId + "," + mCityId + "," + mContryId;
        Map<String, String> params = NetApi.getParams();
        params.put("login_token", PreferencesUtils.getToken(this));
        // Edit mode uses the bean passed to startAddaddressActivity; its id selects the record to
        // overwrite.
        params.put("id", mAddressInfo.getId());
        // The edit request trims each text field; the add request in checkrequestAddAddress sends
        // the raw text.
        params.put("man", mEditName.getText().toString().trim());
        params.put("address", mEditAddressDetail.getText().toString().trim());
        params.put("tel", mEditPhone.getText().toString().trim());
        params.put("postal_code", mEditNumber.getText().toString().trim());
        params.put("area_ids", mArea);
        params.put("area_names", mTvCity.getText().toString());


        connectionWithProgress(ACTION_MODIFY_ADDINFO,
                NetApi.getPostNetTask("member_address/memberAddressSave", params, OkResponse.class));
    }

    /**
     * 新增完善收货地址
     */
    private void checkrequestAddAddress() {
        mToken = PreferencesUtils.getToken(this);
        mName = mEditName.getText().toString();
        mPhone = mEditPhone.getText().toString();
        mDetailAddress = mEditAddressDetail.getText().toString();
        mCodeNum = mEditNumber.getText().toString();
        // In add mode only the picker writes mTvCity, and it sets the three ids at the same time,
        // so passing checkaddress means these ids were set.
        String mArea = mProvinceId + "," + mCityId + "," + mContryId;

        Map<String, String> params = NetApi.getParams();
        params.put("login_token", mToken);
        params.put("man", mName);
        params.put("tel", mPhone);
        params.put("address", mDetailAddress);
        params.put("postal_code", mCodeNum);
        params.put("area_ids", mArea);
        params.put("area_names", mTvCity.getText().toString());


        connectionWithProgress(ACTION_ADD_ADDINFO,
                NetApi.getPostNetTask("member_address/memberAddreeAdd", params, AddAddress.class));

    }


    @Override
    public void onProcessData(int action, Response resp) {
        // The progress dialog opened by connectionWithProgress is dismissed before either result
        // is handled, on success or failure.
        super.onProcessData(action, resp);
        dismissLodingProgress();
        switch (action) {
            case ACTION_ADD_ADDINFO:
                if (resp.isSuccess()) {
                    AddAddress addAddress = (AddAddress) resp;
                    // On success the screen closes and the toast is still shown after finish.
                    finish();
                    showShortToast(getResources().getString(R.string.saveaddressscuuess));
                } else {
                    showLongToast(getResources().getString(R.string.savefailaddress));
                }

                break;
            case ACTION_MODIFY_ADDINFO:
                if (resp.isSuccess()) {
                    finish();
                    showShortToast(getResources().getString(R.string.savemoaddressscuuess));
                } else {
                    showLongToast(getResources().getString(R.string.savefailaddress));
                }
                break;


            default:
                break;
        }
    }


    /**
     * 进入当前页面
     *
     * @param from :  为 11 时为修改收货地址，否则为新建
     */

    public static void startAddaddressActivity(Context context, int from, AddressListBean.ResBean addressInfo) {
        Intent intent = new Intent(context, AddaddressActivity.class);
        intent.putExtra(KEYFROM, from);
        intent.putExtra(KEY_CURRENT_BEAN, addressInfo);
        context.startActivity(intent);
    }


    /**
     * 检查手机号输入
     */

    protected boolean checkPhone() {
        // Only the length is tested: any trimmed value of exactly 11 characters passes, and 10 or
        // 12 characters give the "输入有误" toast.
        if (TextUtils.isEmpty(mEditPhone.getText().toString().trim())) {
            showLongToast("客官，手机号码不能为空哦");
            return false;
        } else if (!(mEditPhone.getText().toString().trim().length() == 11)) {
            showLongToast("客官，手机号码输入有误哦");
            return false;
        }
        return true;
    }

    /**
     * 详细地址
     */

    private boolean checkdetailaddress() {
        if (TextUtils.isEmpty(mEditAddressDetail.getText().toString().trim())) {
            showLongToast("客官，详细地址不能为空哦");
            return false;
        }
        return true;
    }

    /**
     * 省市区
     */
    private boolean checkaddress() {
        // Checks the area text shown to the user, not the stored ids.
        if (TextUtils.isEmpty(mTvCity.getText().toString().trim())) {
            showLongToast("客官，地址不能为空哦");
            return false;
        }
        return true;
    }


    /**
     * 收货人
     */

    private boolean checkName() {
        if (TextUtils.isEmpty(mEditName.getText().toString().trim())) {
            showLongToast("客官，收货人不能为空哦");
            return false;
        }
        return true;
    }

    /**
     * 邮编
     */

    private boolean checkCode() {
        if (TextUtils.isEmpty(mEditNumber.getText().toString().trim())) {
            showLongToast("客官，邮编不能为空哦");
            return false;
        }
        return true;
    }

    @Override
    protected void setStatusBar() {
        // From API 19 on, the status bar takes color_f8 with light mode set; on older versions it
        // is left unchanged.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.color_f8), 30);
            StatusBarUtil.setLightMode(this);
        }
    }
}
