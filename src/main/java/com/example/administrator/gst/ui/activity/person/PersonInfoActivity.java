/*
 * Shows the signed-in user's profile and lets each field be changed on this screen before one save
 * request sends them. On creation the text views are filled from UserInfoManager. Each row then
 * opens one of four flows: an editor screen that returns a result, a date dialog, a
 * province/city/county picker, or a camera/gallery flow that uploads a new head image at once.
 * Changes live only in the text views and a few fields until the top-bar save button puts the
 * non-empty values into a POST to member/saveMemberInfo, and a successful response closes the
 * screen. Region data is parsed from an asset JSON on a background thread that the handler starts,
 * and the picker opens only after that thread posts a success message back.
 */
package com.example.administrator.gst.ui.activity.person;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.FileImgBean;
import com.example.administrator.gst.bean.SaveUserInfo;
import com.example.administrator.gst.bean.SortBean;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.ui.activity.pda.PictrueDisplayerActivity;
import com.example.administrator.gst.ui.view.country.OptionsPickerView;
import com.example.administrator.gst.utils.GetJsonDataUtil;
import com.example.administrator.gst.utils.LinkUtils;
import com.example.administrator.gst.utils.PreferencesUtils;
import com.example.administrator.gst.utils.loadimg.CameraGallaryUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.net.upload.DefaultProgressListener;
import com.brinetor.app.net.upload.UploadManager;
import com.brinetor.app.utils.SoftKeyBoardUtils;
import com.brinetor.app.utils.StatusBarUtil;
import com.brinetor.app.utils.frescoUtils.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONArray;

/**
 * Acts as its own click listener, as the image callback for CameraGallaryUtils and as the upload
 * listener, so the results of every flow come back to methods of this class.
 */
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener, CameraGallaryUtils.CameraGallaryBack, UploadManager.UploadListener {

    private ImageView mImgPhoto; // 更换头像
    private LinearLayout mLlytCode; // 二维码

    public static final String ACTION_FROM = "action_from";
    private static final String ACTION_CURRT_SEX = "action_currt_sex";

    /**
     * Set to today's date in initView and used only as the first selection of the date dialog; the
     * month is 0-based like Calendar.MONTH.
     */
    private int dayOfMonth;
    private int monthOfYear;
    private int year;
    /**
     * Each request code is used three ways: as the ACTION_FROM extra, as the request code, and as
     * the resultCode that onActivityResult requires before it accepts a value.
     */
    private static final int REQUEST_REALNAME_EDDITOR = 101; // 真实姓名
    private static final int REQUEST_PETNAME_EDDITOR = 102; // 昵称
    private static final int REQUEST_SEX_EDDITOR = 103; // 性别
    private static final int REQUEST_BIRTH_EDDITOR = 105; // 出生年月
    private static final int REQUEST_PHONE_EDDITOR = 106; // 手机号

    private TextView mEditNickName, mEditBirth, mEditRealName, mEditSex;  // 昵称、出生日期、真实姓名、性别
    private LinearLayout mLlytRealName, mLlytBirth, mLlytSex, mLlytPetname, mLlytCity; // 真实姓名、出生日期、性别布局、昵称布局、城市

    private TextView mEditPhone;  // 手机号
    private CameraGallaryUtils mCameraGallaryUtils;

    private SimpleDraweeView mUserHead; // 头像

    /**
     * Action ids passed with network calls so that callbacks can tell the requests apart;
     * onProcessData reacts only to ACTION_SAVE_USERINFO.
     */
    private static final int ACTION_UPLOAD_HEAD = 1;
    private static final int ACTION_SAVE_USERINFO = 2;
    private UserInfoManager userinfo;

    /**
     * Set only by a successful upload. It is sent as "pic" on save and is previewed in place of
     * the stored head URL when the head is tapped.
     */
    private String mUploadFileData; // 上传头像返回结果
    private TextView mEditCity; // 城市

    private String mToken;

    /**
     * Set together by the address picker; area_ids is sent only when all three are non-empty.
     */
    private String mProvinceId;
    private String mCityId;
    private String mContryId;
    private static final int MSG_LOAD_DATA = 0x0001;
    private static final int MSG_LOAD_SUCCESS = 0x0002;
    private static final int MSG_LOAD_FAILED = 0x0003;
    /**
     * The parse thread is created at most once; isLoaded turns true on the main thread only after
     * MSG_LOAD_SUCCESS.
     */
    private Thread thread;
    private boolean isLoaded = false;
    private OptionsPickerView pvOptions;


    /**
     * Indexed in parallel with options2Items and options3Items as [province][city] and
     * [province][city][county], so picker positions map straight to ids.
     */
    private ArrayList<ArrayList<String>> mSecondIDs = new ArrayList<>(); // 获取市id
    private ArrayList<ArrayList<ArrayList<String>>>  mThridIDs = new ArrayList<>(); // 获取县Id

    /**
     * Created with no Looper argument in a field initializer, so it binds to the thread that
     * builds the activity, and messages sent from the parse thread run there. Repeated
     * MSG_LOAD_DATA messages do nothing once the thread exists.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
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
                    // Opening the picker here means the tap that started loading still ends with
                    // the picker shown once parsing finishes.
                    showAddressPop();

                    Toast.makeText(PersonInfoActivity.this, getResources().getString(R.string.succeess_json), Toast.LENGTH_SHORT).show();
                    isLoaded = true;
                    break;

                case MSG_LOAD_FAILED:
                    Toast.makeText(PersonInfoActivity.this, getResources().getString(R.string.fail_json), Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    };
    /**
     * Filled on the parse thread. options1Items is replaced by assignment, while the other two
     * lists are appended to.
     */
    private ArrayList<SortBean> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<String>> options2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> options3Items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modifi_personal);
        initView();
    }

    /**
     * Users who are not logged in are sent to login instead of this screen.
     */
    public static void startPersonInfoActivity(Context context) {
        if (!UserInfoManager.getInstance(context).isLogin()) {
            LinkUtils.startToLogin(context);
        } else {
            context.startActivity(new Intent(context, PersonInfoActivity.class));
        }
    }


    private void initView() {
        initTitle();

        mLlytCode = (LinearLayout) findViewById(R.id.llyt_code);
        mLlytPetname = (LinearLayout) findViewById(R.id.llyt_nikename);
        mEditNickName = (TextView) findViewById(R.id.tv_petname);

        mImgPhoto = (ImageView) findViewById(R.id.img_photo);
        mUserHead = (SimpleDraweeView) findViewById(R.id.img_head);

        mLlytRealName = (LinearLayout) findViewById(R.id.llyt_realname);
        mEditRealName = (TextView) findViewById(R.id.edit_realname);


        mLlytSex = (LinearLayout) findViewById(R.id.llyt_sex);
        mEditSex = (TextView) findViewById(R.id.edit_sex);

        mLlytBirth = (LinearLayout) findViewById(R.id.llyt_birth);
        mEditBirth = (TextView) findViewById(R.id.edit_birth);
        mLlytCity = (LinearLayout) findViewById(R.id.llyt_city);
        mEditCity = (TextView) findViewById(R.id.edit_city);

        mEditPhone = (TextView) findViewById(R.id.edit_photo);


        // Runs before the listeners are attached, so the stored values are in place before any row
        // can be tapped.
        setUserInfo(); // 用户信息
        setListener();


        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        monthOfYear = c.get(Calendar.MONTH);
        dayOfMonth = c.get(Calendar.DAY_OF_MONTH);
    }


    /**
     * The nickname comes from getUserName and the phone from getPhone. Empty stored values leave
     * whatever text the layout already holds.
     */
    private void setUserInfo() {
        userinfo = UserInfoManager.getInstance(this);
        if (userinfo != null) {
            if (!TextUtils.isEmpty(userinfo.getHeadUrl())) {
                ImageLoader.loadImage(mUserHead, UserInfoManager.getInstance(this).getHeadUrl());
            } else {
                ImageLoader.loadDrawable(mUserHead,R.drawable.ic_head);
            }

            if (!TextUtils.isEmpty(userinfo.getUserName())) {
                mEditNickName.setText(userinfo.getUserName());
            }

            if (!TextUtils.isEmpty(userinfo.getUserBean().getRealname())) {
                mEditRealName.setText(userinfo.getUserBean().getRealname());
            }

            if (!TextUtils.isEmpty(userinfo.getUserBean().getBirthday())) {
                mEditBirth.setText(userinfo.getUserBean().getBirthday());
            }

            if (!TextUtils.isEmpty(userinfo.getUserBean().getCity())) {
                mEditCity.setText(userinfo.getUserBean().getCity());
            }

            if (!TextUtils.isEmpty(UserInfoManager.getInstance(this).getPhone())) {
                mEditPhone.setText(UserInfoManager.getInstance(this).getPhone());
            }

            if (!TextUtils.isEmpty(userinfo.getUserBean().getSex())) {
                mEditSex.setText(userinfo.getUserBean().getSex());
            }
        }
    }

    private void setListener() {
        mUserHead.setOnClickListener(this);
        mImgPhoto.setOnClickListener(this);
        mLlytPetname.setOnClickListener(this);
        mLlytRealName.setOnClickListener(this);
        mLlytSex.setOnClickListener(this);
        mLlytBirth.setOnClickListener(this);
        mLlytCity.setOnClickListener(this);
        mLlytCode.setOnClickListener(this);
    }

    private void initTitle() {
        setTopBarLeftButton(R.drawable.ic_white_back);
        setTopBarTitle(getString(R.string.personinfo));
        setTopBarRightButton(getResources().getString(R.string.save), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkrequestSaveinfo();
            }
        });
    }

    /**
     * 保存用户信息
     */

    private void checkrequestSaveinfo() {
        // Builds the save request from the displayed text, not from UserInfoManager. Realname is
        // sent trimmed; the other text fields are checked after trimming but sent as displayed.
        // Fields that are empty after trimming are left out.
        mToken = PreferencesUtils.getToken(this);
        Map<String, String> params = NetApi.getParams();
        params.put("login_token", mToken);
        if (!TextUtils.isEmpty(mEditRealName.getText().toString().trim())) {
            params.put("realname", mEditRealName.getText().toString().trim());
        }
        if (!TextUtils.isEmpty(mEditNickName.getText().toString().trim())) {
            params.put("nickname", mEditNickName.getText().toString());
        }

        if (!TextUtils.isEmpty(mEditBirth.getText().toString().trim())) {
            params.put("birthday", mEditBirth.getText().toString());
        }

        if (!TextUtils.isEmpty(mEditSex.getText().toString().trim())) {
            params.put("sex", mEditSex.getText().toString());
        }

        if (!TextUtils.isEmpty(mEditCity.getText().toString().trim())) {
            params.put("area_names", mEditCity.getText().toString());
        }

        // The ids are joined in province, city, county order; for example "1", "12" and "123" give
        // "1,12,123".
        if (!TextUtils.isEmpty(mProvinceId) && !TextUtils.isEmpty(mCityId) && !TextUtils.isEmpty(mContryId)) {
                params.put("area_ids", mProvinceId + "," + mCityId + "," + mContryId);
        }


        if (!TextUtils.isEmpty(mUploadFileData)) {
            params.put("pic", mUploadFileData);
        }


        // The response is parsed as SaveUserInfo and comes back through onProcessData with
        // ACTION_SAVE_USERINFO.
        connectionWithProgress(ACTION_SAVE_USERINFO, NetApi.getPostNetTask("member/saveMemberInfo", params, SaveUserInfo.class));

    }

    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);
        // Closes the progress shown by connectionWithProgress whatever the action or outcome.
        dismissLodingProgress();
        if (action == ACTION_SAVE_USERINFO) {
            if (response.isSuccess()) {
                showShortToast( getResources().getString(R.string.savesuccess));
                finish();
            } else {
                showLongToast( getResources().getString(R.string.savefail));
            }
        }
    }




    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.img_head:
                // A newly uploaded image is previewed before the stored head URL; when both are
                // empty the tap does nothing.
                if (!TextUtils.isEmpty(mUploadFileData)) {
                    PictrueDisplayerActivity.startPictrueDisplayerActivity(this, mUploadFileData);
                } else {
                    if (!TextUtils.isEmpty(UserInfoManager.getInstance(this).getHeadUrl())) {
                        PictrueDisplayerActivity.startPictrueDisplayerActivity(this, UserInfoManager.getInstance(this).getHeadUrl());
                    }
                }
                break;

            case R.id.img_photo:  //更换头像
                SoftKeyBoardUtils.hideSoftkeyboard(this);
                showPopupWindow();
                break;

            case R.id.llyt_nikename: // 昵称
                // The editor learns which field to edit from the ACTION_FROM extra; its answer is
                // read back in onActivityResult.
                Intent intent = new Intent(this, EditUserInfoActivity.class);
                intent.putExtra(ACTION_FROM, REQUEST_PETNAME_EDDITOR);
                startActivityForResult(intent, REQUEST_PETNAME_EDDITOR);
                break;

            case R.id.llyt_realname: // 真实姓名
                Intent intent1 = new Intent(this, EditUserInfoActivity.class);
                intent1.putExtra(ACTION_FROM, REQUEST_REALNAME_EDDITOR);
                startActivityForResult(intent1, REQUEST_REALNAME_EDDITOR);
                break;

            case R.id.llyt_sex: // 性别

                Intent intent3 = new Intent(this, EditUserInfoActivity.class);
                intent3.putExtra(ACTION_FROM, REQUEST_SEX_EDDITOR);
                // The current value is passed so the editor can start from it.
                intent3.putExtra(ACTION_CURRT_SEX, mEditSex.getText().toString().trim()); // 当前性别
                startActivityForResult(intent3, REQUEST_SEX_EDDITOR);
                break;

            case R.id.llyt_birth: // 出生年月
                initCalenderChoice();
                break;
            case R.id.llyt_city: // 地区选择
                // Every tap sends MSG_LOAD_DATA, but only the first starts parsing. When data is
                // already loaded the picker opens now; otherwise a toast shows and
                // MSG_LOAD_SUCCESS opens the picker later.
                mHandler.sendEmptyMessage(MSG_LOAD_DATA);
                if (isLoaded) {
                    showAddressPop();
                } else {
                    showShortToast(getResources().getString(R.string.doing_json));
                }

                break;
            case R.id.llyt_code: // 二维码
                startActivityWithoutExtras(CodeActivity.class);
                break;
        }
    }

    private void initCalenderChoice() {
        // The year, month and day fields are not updated after a pick, so the dialog always opens
        // on the date the screen was created. The text has no zero padding: 1990, month index 2,
        // day 5 becomes "1990-3-5".
        DatePickerDialog datePickerDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int day) {
                // DatePicker 的月份从 0 开始
                String dateText = year + "-" + (month + 1) + "-" + day;
                mEditBirth.setText(dateText);
            }
        }, year, monthOfYear, dayOfMonth);
        datePickerDialog.show();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Editor screens report success by returning their own request code as resultCode; any
        // other resultCode, including a cancel, leaves the field as it was.
        switch (requestCode) {
            // 拍照、相册、裁剪的结果交给 CameraGallaryUtils 处理
            case 222:
            case 444:
            case 777:
            case 888:
            case 999: {
                // Null until the photo popup has been opened in this instance, and in that case
                // the result is dropped.
                if (mCameraGallaryUtils != null) {
                    mCameraGallaryUtils.onActivityResult(requestCode, resultCode, data);
                }
                break;
            }
            case REQUEST_REALNAME_EDDITOR: // 真实姓名
                if (resultCode == REQUEST_REALNAME_EDDITOR) {
                    if (data != null) {
                        String realName = data.getStringExtra("key_realname");
                        mEditRealName.setText(realName);
                    }
                }
                break;

            case REQUEST_PETNAME_EDDITOR: // 昵称
                if (resultCode == REQUEST_PETNAME_EDDITOR) {
                    if (data != null) {
                        String nikeName = data.getStringExtra("key_nickname");
                        mEditNickName.setText(nikeName);
                    }
                }
                break;

            case REQUEST_SEX_EDDITOR: // 性别
                if (resultCode == REQUEST_SEX_EDDITOR) {
                    if (data != null) {
                        String currtSex = data.getStringExtra("key_sex");
                        mEditSex.setText(currtSex);
                    }
                }
                break;

            case REQUEST_BIRTH_EDDITOR: // 生日
                if (resultCode == REQUEST_BIRTH_EDDITOR) {
                    if (data != null) {
                        String birth = data.getStringExtra("key_birth");
                        mEditBirth.setText(birth);
                    }
                }
                break;
            case REQUEST_PHONE_EDDITOR: // 修改手机号
                if (resultCode == REQUEST_PHONE_EDDITOR) {
                    if (data != null) {
                        String currtPhone = data.getStringExtra("key_phone");
                        mEditPhone.setText(currtPhone);
                    }
                }
                break;
        }

    }

    @Override
    public void getImageAndFile(int action, Bitmap bitmap, File file) {
        // The picked file is posted under the form field "file" to other/uploadImageByForm with
        // the base params. Its result arrives in onUpload tagged ACTION_UPLOAD_HEAD.
        if (!UserInfoManager.getInstance(this).isLogin()) {
            LinkUtils.startToLogin(this);
        } else {
            UploadManager.getInstance()
                    .setUploadListener(this)
                    .upload(ACTION_UPLOAD_HEAD, "other/uploadImageByForm",
                            "file", NetApi.getParams(), file, new DefaultProgressListener(new Handler(), 0), FileImgBean.class);
        }
    }

    @Override
    public void onUpload(int action, Response result) {
        // The cast relies on FileImgBean having been passed as the response class to upload. The
        // new URL is only shown and kept here; it reaches the profile only when save is pressed.
        if (result.isSuccess()) {
            FileImgBean bean = (FileImgBean) result;
            if (bean.getRes() != null) {
                mUploadFileData = bean.getRes();
                ImageLoader.loadImage(mUserHead, mUploadFileData);
            }
        } else {
            showLongToast(result.getErrorMessage());
        }
    }

    /**
     * 弹出拍照/相册选择框
     */
    private void showPopupWindow() {
        // Created on first use and then kept, so the same instance that opened the camera or
        // gallery receives the later activity and permission results. Cropping is turned on, with
        // 320 and 320 passed as the first two size arguments.
        if (mCameraGallaryUtils == null) {
            mCameraGallaryUtils = new CameraGallaryUtils(this, 320, 320, 100);
            mCameraGallaryUtils.setGallaryBack(this);
            mCameraGallaryUtils.setCrop(true);
        }
        mCameraGallaryUtils.popSelectDialog(0, getWindow().getDecorView(), mUserHead);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarded so the camera or gallery flow can continue once permission is granted.
        if (mCameraGallaryUtils != null) {
            mCameraGallaryUtils.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }


    /**
     * 弹出省市县选择框
     */

    private void showAddressPop() {
        // Built once and given the three lists as they stand. It is reached only after
        // MSG_LOAD_SUCCESS, so the lists are already filled.
        if (pvOptions == null) {
            pvOptions = new OptionsPickerView.Builder(this, new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int options2, int options3, View v) {
                    // The same three positions index both the name lists and the id lists. For
                    // example, a pick of (0, 1, 2) joins province 0, its city 1 and that city's
                    // county 2 with commas. For a city with no counties the third entry is "", so
                    // the text ends in a comma and mContryId is empty, which keeps area_ids out of
                    // the save.
                    String tx = options1Items.get(options1).getPickerViewText()
                            + "," + options2Items.get(options1).get(options2)
                            + "," + options3Items.get(options1).get(options2).get(options3);

                    mEditCity.setText(tx);
                    mProvinceId = options1Items.get(options1).getId();
                    mCityId = mSecondIDs.get(options1).get(options2) ;
                    mContryId =  mThridIDs.get(options1).get(options2).get(options3);

                }
            })
                    .setDividerColor(Color.BLACK)
                    .setTextColorCenter(Color.BLACK)
                    .setContentTextSize(18)
                    .build();

            pvOptions.setPicker(options1Items, options2Items, options3Items);
        }
        pvOptions.show();
    }

    /**
     *  解析Json
     */
    private void initAddressData() {
        //解析数据
        String json = new GetJsonDataUtil().getJson(this, "sort.json");//获取assets目录下的json文件数据
         // Runs on the parse thread and reads sort.json from assets.
         options1Items = parseData(json);//用Gson 转成实体
        /**
         * 添加一级二级联动效果
         */
        for (int i = 0; i < options1Items.size(); i++) {//遍历省
            ArrayList<String> options2Items_0 = new ArrayList<>();
            ArrayList<String> mCityIds = new ArrayList<>();  // 获取、市
            ArrayList<ArrayList<String>> options3Items_0 = new ArrayList<>();
            ArrayList<ArrayList<String>> mCountryIds = new ArrayList<>();
            // For each city, the name and id lists are filled in the same order, which keeps
            // picker positions and ids aligned.
            for (int c = 0; c < options1Items.get(i).getChild().size(); c++) {  // 遍历市  类似省--市 遍历 ：市 --县
                String CityName = options1Items.get(i).getChild().get(c).getName();
                String CityId = options1Items.get(i).getChild().get(c).getId();
                options2Items_0.add(CityName);
                mCityIds.add(CityId);
                ArrayList<String> City_xian = new ArrayList<>();    //该城市对应县 名字组集合
                ArrayList<String> mXianIds = new ArrayList<>();  // ID集合
                /**
                 * 添加二级三级联动
                 */
                if (options1Items.get(i).getChild().get(c).getChild() == null
                        || options1Items.get(i).getChild().get(c).getChild().size() == 0) {
                    // A single blank entry keeps the third column non-empty and its indices
                    // aligned for cities that have no counties.
                    City_xian.add("");
                    mXianIds.add("");
                } else {
                    for (int d = 0; d < options1Items.get(i).getChild().get(c).getChild().size(); d++) {//遍历县
                        String AreaName = options1Items.get(i).getChild().get(c).getChild().get(d).getName();
                        String areaId = options1Items.get(i).getChild().get(c).getChild().get(d).getId();
                        City_xian.add(AreaName);
                        mXianIds.add(areaId);
                    }
                }
                options3Items_0.add(City_xian);
                mCountryIds.add(mXianIds);
            }
            mSecondIDs.add(mCityIds);
            mThridIDs.add(mCountryIds);
            options2Items.add(options2Items_0);
            options3Items.add(options3Items_0);
        }
        // Also sent after parseData has reported a failure; the picker then shows whatever entries
        // were parsed before the error.
        mHandler.sendEmptyMessage(MSG_LOAD_SUCCESS);
    }

    /**
     * 把Json数据转成实体
     */
    public ArrayList<SortBean> parseData(String result) {//Gson 解析
        // Each array element is turned into a SortBean on its own. On an exception, the entries
        // already added are still returned, and a failure message is queued.
        ArrayList<SortBean> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                SortBean entity = gson.fromJson(data.optJSONObject(i).toString(), SortBean.class);
                detail.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mHandler.sendEmptyMessage(MSG_LOAD_FAILED);
        }
        return detail;
    }

    @Override
    protected void setStatusBar() {
        // The status bar color and light mode are applied only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.color_f8), 30);
            StatusBarUtil.setLightMode(this);
        }
    }

}
