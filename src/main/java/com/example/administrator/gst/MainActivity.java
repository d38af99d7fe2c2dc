/*
 * Hosts the app's five bottom-tab fragments and switches between them, routes deep-link extras to
 * detail pages, asks for location permissions and shows an app-update prompt. A RadioGroup check
 * change picks a fragment in onCheckedChanged, and swichPage shows it with a slide animation while
 * hiding the previous one. setTabByIndex is the single entry for switching tabs from code:
 * onNewIntent, onRestoreInstanceState and showContentPage all go through it. onNewIntent and
 * showContentPage also store a sub-page hint in shared static fields before switching. The last
 * tab index is saved under "position" and read back in onCreate so the same page is shown after
 * recreation.
 */
package com.example.administrator.gst;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.administrator.gst.bean.Data;
import com.example.administrator.gst.manager.Constants;
import com.example.administrator.gst.manager.HomeOtherPageManager;
import com.example.administrator.gst.manager.SystemParamManager;
import com.example.administrator.gst.ui.dialog.FashionSSFKDialog;
import com.example.administrator.gst.ui.fragment.HealthFragment;
import com.example.administrator.gst.ui.fragment.HomeFragment;
import com.example.administrator.gst.ui.fragment.MasterFragment;
import com.example.administrator.gst.ui.fragment.PersonalFragment;
import com.example.administrator.gst.ui.fragment.ServiceFragment;
import com.example.administrator.gst.ui.view.webview.JavaScriptBean;
import com.example.administrator.gst.ui.view.webview.WebviewActivity;
import com.example.administrator.gst.utils.LinkUtils;
import com.example.administrator.gst.utils.PermissionsChecker;
import com.example.administrator.gst.utils.PreferencesUtils;
import com.example.administrator.gst.utils.update.AppUpdateManager;
import com.example.administrator.gst.utils.update.UpdateProgressDialog;
import com.brinetor.app.base.BaseFragment;
import com.brinetor.app.base.BaseFragmentActivity;
import com.brinetor.app.utils.AndroidDevice;

public class MainActivity extends BaseFragmentActivity implements RadioGroup.OnCheckedChangeListener,
        HomeOtherPageManager.HomeOtherPageListener, AppUpdateManager.OnUpdateCallback {


    /**
     * Intent extra key holding the tab index as a decimal string; only onNewIntent reads it, while
     * onCreate looks only at "schemeUri".
     */
    public final static String GO_PAGE = "whichPage";
    /**
     * Tab indexes; getCurrentFragment and setTabByIndex both switch on these values, so the two
     * must stay in step with the radio buttons.
     */
    public final static int PAGE_HOME = 0;
    public final static int PAGE_SERVICE = 1;
    public final static int PAGE_HEALTH = 2;
    public final static int PAGE_MASTER = 3;
    public final static int PAGE_PERSONAL = 4;
    public final static int PAGE_AWEEK_NEWS = 101;

    /**
     * Sub-page hint for the chosen tab: a numeric one goes to mSubPage_I, anything else to
     * mSubPage_S; both are static, shared by every instance and reset in onDestroy.
     */
    public static String mSubPage_S = "";
    public static int mSubPage_I = 0;
    private HomeFragment mHomeFragment;
    private ServiceFragment mServiceFragment;
    private HealthFragment mHealthFragment;
    private MasterFragment mMasterFragment;
    private PersonalFragment mPersonalFragment;
    /**
     * Fragment now shown in fl_content; null until the first swichPage, which changes how that
     * first transaction is built.
     */
    private Fragment mCurrentFragment;
    /**
     * Index of the shown tab; obtainFragmentTransaction compares against it to pick the animation
     * direction before swichPage updates it.
     */
    private int mCurrentIndex = 0;
    private long mExitTime;
    /**
     * Static so the static setTabByIndex can reach them; they stay null until initView runs, so
     * setTabByIndex must not be called before that.
     */
    private static RadioButton mRbtnHome;  //首页
    private static RadioButton mRbtnCategroy;  //服务
    private static RadioButton mRbtnHealth;
    private static RadioButton mRbtnCart;//大师
    private static RadioButton mRbtnPersonal;
    private RadioGroup mRgMain;

    /**
     * Fine location uses 888 and coarse uses 999; these codes connect checkPermision,
     * onRequestPermissionsResult and the settings shortcut.
     */
    private static final int REQUEST_CODE_ASK_ACCESS_FINE_LOCATION = 888;
    private static final int REQUEST_CODE_ASK_ACCESS_COARSE_LOCATION = 999;

    /**
     * Order matters: requestPermisition checks index 0 (coarse) before index 1 (fine).
     */
    private static final String[] PERMISSIONS =
            new String[] {
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
            };  //所需要的权限

    private PermissionsChecker mChecker;

    /**
     * Update fields loaded from preferences in CompareVersion; mUpdateContent is the message shown
     * in the update dialog.
     */
    private String mUpdateContent, mIsUpdata, mDownUrl, mVersionNum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A deep-link bean passed under "schemeUri" can open a detail page at once, before the tab
        // layout is built.
        getDataFromIntent(getIntent());
        if (savedInstanceState != null) {
            // Restored before initView so initFragment first shows the page that was open before
            // recreation rather than home.
            mCurrentIndex = savedInstanceState.getInt("position", 0);
        }
        setContentView(R.layout.activity_main);
        initView();
        // requestPermisition calls initView again when both location permissions are already
        // granted; that second call returns at once.
        requestPermisition();
        // Runs on every onCreate, so the update dialog can come back each time the activity is
        // recreated.
        CompareVersion();
    }

    private void getDataFromIntent(Intent intent) {
        // Both a missing extra and a null bean end quietly, so a plain launch does nothing here.
        if (!intent.hasExtra("schemeUri")) {
            return;
        }
        JavaScriptBean jsBean = (JavaScriptBean) intent.getSerializableExtra("schemeUri");
        if (null == jsBean) {
            return;
        }
        jumpeActivity(jsBean);
    }

    private void initView() {
        // mRgMain serves as an "already built" flag; without it, a second call would create a new
        // set of fragments and add them over the ones already shown.
        if (mRgMain != null) {
            return;
        }
        mRbtnHome = (RadioButton) $(R.id.rb_home);
        mRbtnCategroy = (RadioButton) $(R.id.rb_service);
        mRbtnHealth = (RadioButton) $(R.id.rb_health);
        mRbtnCart = (RadioButton) $(R.id.rb_master);
        mRbtnPersonal = (RadioButton) $(R.id.rb_personal);

        mRgMain = (RadioGroup) $(R.id.rg_main);

        // Fragments must exist before the listener is set, and the first page is shown directly
        // rather than through a check change.
        initFragment();
        setListener();
    }

    private void setListener() {
        mRgMain.setOnCheckedChangeListener(this);
    }

    private void initFragment() {
        mHomeFragment = new HomeFragment();
        mServiceFragment = new ServiceFragment();
        mHealthFragment = new HealthFragment();
        mMasterFragment = new MasterFragment();
        mPersonalFragment = new PersonalFragment();
        swichPage(mCurrentIndex, getCurrentFragment(mCurrentIndex));
    }

    /**
     * Returns the cached fragment for the index, or a new instance that is not stored if the field
     * is still null; any unknown index falls back to home.
     */
    public Fragment getCurrentFragment(int position) {
        Fragment fragment = null;
        switch (position) {
            case PAGE_HOME:
                fragment = mHomeFragment == null ? new HomeFragment() : mHomeFragment;
                break;
            case PAGE_SERVICE:
                fragment = mServiceFragment == null ? new ServiceFragment() : mServiceFragment;
                break;
            case PAGE_HEALTH:
                fragment = mHealthFragment == null ? new HealthFragment() : mHealthFragment;
                break;
            case PAGE_MASTER:
                fragment = mMasterFragment == null ? new MasterFragment() : mMasterFragment;
                break;
            case PAGE_PERSONAL:
                fragment = mPersonalFragment == null ? new PersonalFragment() : mPersonalFragment;
                break;
            default:
                fragment = mHomeFragment == null ? new HomeFragment() : mHomeFragment;
                break;}
        return fragment;
    }

    //切换页面
    private void swichPage(int position, Fragment fragment){
        // Re-selecting the tab already shown does nothing, so no transaction or animation runs.
        if (fragment == mCurrentFragment){
            return;
        }
        // The animation is chosen before mCurrentIndex is updated below, so it compares the new
        // index with the old one.
        FragmentTransaction ft = obtainFragmentTransaction(position);
        // Fragments are shown and hidden instead of replaced, so each tab keeps its view state;
        // only one not yet added is added to fl_content.
        if (mCurrentFragment == null){
            if (fragment.isAdded()){
                ft.show(fragment);
            } else {
                ft.add(R.id.fl_content, fragment);
            }
        } else {
            if (fragment.isAdded()) {
                ft.show(fragment).hide(mCurrentFragment);
            } else {
                ft.add(R.id.fl_content, fragment).hide(mCurrentFragment);
            }
        }
        // Allows the commit even after state has been saved, for example when a tab is switched
        // from onNewIntent or a callback late in the lifecycle.
        ft.commitAllowingStateLoss();
        mCurrentFragment = fragment;
        mCurrentIndex = position;
    }

    //创建封装Fragment的事务的方法
    private FragmentTransaction obtainFragmentTransaction(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Moving right (for example from tab 1 to tab 3) slides left; moving left, or a first show
        // where index equals mCurrentIndex, uses the right-slide pair.
        if (index > mCurrentIndex) {
            // 向左移动移动的动画
            ft.setCustomAnimations(R.anim.slide_left_in, R.anim.slide_left_out);
        } else {
            // 向右移动 右进
            ft.setCustomAnimations(R.anim.slide_right_in, R.anim.slide_right_out);
        }
        return ft;
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
        // page starts as home, so only the home case leaves it unchanged; each case creates and
        // caches its fragment on first use.
        BaseFragment fragment = null;
        int page = PAGE_HOME;
        switch (checkedId) {
            case R.id.rb_home:
                if (mHomeFragment == null){
                    mHomeFragment = new HomeFragment();
                }
                fragment = mHomeFragment;
                break;
            case R.id.rb_service:
                page = PAGE_SERVICE;
                if (mServiceFragment == null){
                    mServiceFragment = new ServiceFragment();
                }
                fragment = mServiceFragment;
                break;
            case R.id.rb_health:
                page = PAGE_HEALTH;
                if (mHealthFragment == null){
                    mHealthFragment = new HealthFragment();
                }
                fragment = mHealthFragment;
                break;
            case R.id.rb_master:
                page = PAGE_MASTER;
                if (mMasterFragment == null){
                    mMasterFragment = new MasterFragment();
                }
                fragment = mMasterFragment;
                break;
            case R.id.rb_personal:
                page = PAGE_PERSONAL;
                if (mPersonalFragment == null){
                    mPersonalFragment = new PersonalFragment();
                }
                fragment = mPersonalFragment;
                break;
        }
        // Reached whenever setTabByIndex checks a different button, so code-driven and user-driven
        // tab changes follow the same path.
        swichPage(page, fragment);
    }

    /**
     * 提供静态方法，选择跳入哪个Fragment
     * @param context
     * @param page
     */
    public static void startMainActivity(Context context, String page){
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra(GO_PAGE, page);
        // NEW_TASK lets a non-activity context such as a service or receiver start this activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only acts when a tab extra is present; an empty value selects home (index 0), while a
        // non-numeric one makes parseInt throw.
        if (intent.hasExtra(GO_PAGE)){
            String currentTab = intent.getStringExtra(GO_PAGE);
            int index = 0;
            if (!TextUtils.isEmpty(currentTab)){
                index = Integer.parseInt(currentTab);
            }
            String subPageStr = intent.getStringExtra("subPage");

            // A digits-only sub-page such as "5" sets mSubPage_I = 5; any other value, including a
            // missing one, is stored as-is in mSubPage_S, so it can become null.
            if (!TextUtils.isEmpty(subPageStr) && TextUtils.isDigitsOnly(subPageStr)) {
                mSubPage_I = Integer.parseInt(subPageStr);
            } else {
                mSubPage_S = subPageStr;
            }
            // The sub-page fields are set first so the page opened by the tab switch can already
            // see them.
            setTabByIndex(index);
        }
    }

    @Override
    protected void onRestoreInstanceState( Bundle savedInstanceState) {
        // Checking the saved tab's button fires onCheckedChanged, which switches only if that
        // fragment isn't already shown.
        mCurrentIndex = savedInstanceState.getInt("position");
        setTabByIndex(mCurrentIndex );
    }


    @Override
    protected void onSaveInstanceState( Bundle outState) {
        // Pairs with the read in onCreate and onRestoreInstanceState under the same "position"
        // key.
        outState.putInt("position", mCurrentIndex);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The sub-page hints are static, so they are cleared here so the next instance doesn't
        // inherit them.
        mSubPage_S = "";
        mSubPage_I = 0;
        HomeOtherPageManager.getInstance().removeHomeOtherPageListener(this);
    }

    /**
     * 不需要该方法
     */
    @Override
    public void hide() {
    }

    @Override
    public void showContentPage(int page, Object value) {
        // Integer values go to mSubPage_I and String values to mSubPage_S; any other type leaves
        // both unchanged, and the tab still switches.
        if (value instanceof Integer){
            mSubPage_I = (int) value;
        } else if (value instanceof String){
            mSubPage_S = (String) value;
        }
        setTabByIndex(page);
    }

    /**
     * 选中底部Tab
     * @param index
     */
    public static void setTabByIndex(int index){
        // Selecting a button only triggers the switch through the RadioGroup listener; an already
        // checked button or an unknown index changes nothing.
        switch (index){
            case PAGE_HOME:
                mRbtnHome.setChecked(true);
                break;
            case PAGE_SERVICE:
                mRbtnCategroy.setChecked(true);
                break;
            case PAGE_HEALTH:
                mRbtnHealth.setChecked(true);
                break;
            case PAGE_MASTER:
                mRbtnCart.setChecked(true);
                break;
            case PAGE_PERSONAL:
                mRbtnPersonal.setChecked(true);
                break;
            default:
                break;
        }
    }

    private void jumpeActivity(JavaScriptBean jsBean) {
        // Only "share" and "zambia" beans open a page; the target depends on fromType.
        if ("productDetail".equals(jsBean.type)) {
        } else if ("share".equals(jsBean.type) || "zambia".equals(jsBean.type)) {
            TextUtils.isEmpty(jsBean.product_id);
            // fromType "2" opens a blog detail by articleId, "1" a news detail by newsId and "3" a
            // topic detail by topicId; any other value opens nothing.
            if ("2".equals(jsBean.fromType)) {
                WebviewActivity.startDetail(MainActivity.this, 3, "", jsBean.articleId, Constants.BLOG_DETAIL_URL);
            } else if ("1".equals(jsBean.fromType)) {
                WebviewActivity.startDetail(MainActivity.this, 4, "", jsBean.newsId, Constants.NEWS_DETAIL_URL);
            } else if ("3".equals(jsBean.fromType)) {
                WebviewActivity.startDetail(MainActivity.this, 2, "", jsBean.topicId, Constants.BLOCKBUSTER_DETAIL_URL);
            }
        }

    }

    private void requestPermisition() {
        if (mChecker == null) {
            mChecker = new PermissionsChecker(MainActivity.this);
        }
        // One permission is requested per call: if coarse location is missing, fine location is
        // not checked this time.
        if (mChecker.lacksPermissions(PERMISSIONS[0])) {
            checkPermision(PERMISSIONS[0], REQUEST_CODE_ASK_ACCESS_COARSE_LOCATION);
        } else if (mChecker.lacksPermissions(PERMISSIONS[1])) {
            checkPermision(PERMISSIONS[1], REQUEST_CODE_ASK_ACCESS_FINE_LOCATION);
        } else {
            initView();
        }
    }

        @Override
        public void onRequestPermissionsResult ( int requestCode, String[]permissions,int[] grantResults){
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            switch (requestCode) {
                case REQUEST_CODE_ASK_ACCESS_COARSE_LOCATION:
                    // Only a denial leads to the settings dialog; an empty result array, as when
                    // the request is cancelled, and a grant both do nothing further.
                    if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        toSettingPermision("客官，果善堂没有定位权限哟！请设置权限!");
                        return;
                    }
                    break;
                case REQUEST_CODE_ASK_ACCESS_FINE_LOCATION:
                    if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                        toSettingPermision("客官，果善堂没有定位相关权限哟！请设置权限!");
                        return;
                    }
                    break;
            }
        }

        /**
         * 检查 权限 并且 标明哪一个 权限
         *
         * @param data
         */
        private void checkPermision ( final String data, int code){
            // When the system says a rationale should be shown, the user has refused before, so
            // the settings dialog is shown instead of asking again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, data)) {
                switch (code) {
                    case REQUEST_CODE_ASK_ACCESS_COARSE_LOCATION:
                        toSettingPermision("客官，果善堂没有定位权限哟！请设置权限!");
                        break;
                    case REQUEST_CODE_ASK_ACCESS_FINE_LOCATION:
                        toSettingPermision("客官，果善堂没有定位相关权限哟！请设置权限!");
                        break;
                }
            } else  {
                ActivityCompat.requestPermissions(this, new String[]{data}, code);
            }
        }

        private void toSettingPermision ( final String msg){
            FashionSSFKDialog.showAlertDialog(MainActivity.this,
                    null,
                    msg,
                    false,
                    getString(R.string.setting),
                    "暂不设置",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The request code is found by matching the message text, so these
                            // strings must stay identical to those passed in checkPermision and
                            // onRequestPermissionsResult.
                            if (TextUtils.equals(msg, "客官，果善堂没有定位权限哟！请设置权限!")) {
                                LinkUtils.startAppSettings(MainActivity.this, REQUEST_CODE_ASK_ACCESS_COARSE_LOCATION);
                            } else if (TextUtils.equals(msg, "客官，果善堂没有定位相关权限哟！请设置权限!")) {
                                LinkUtils.startAppSettings(MainActivity.this, REQUEST_CODE_ASK_ACCESS_FINE_LOCATION);
                            }
                        }
                    },
                    null);
        }

        /**
         * 版本更新
         */
        private void CompareVersion () {
            // Update data is read from preferences, not fetched here, and then also passed on to
            // SystemParamManager.
            mIsUpdata = PreferencesUtils.getIsUpdate(this);
            mDownUrl = PreferencesUtils.getDownUrl(this);
            mVersionNum = PreferencesUtils.getVersionNum(this);

            Data mData = new Data();
            mData.isupdata = mIsUpdata;
            mData.downurl = mDownUrl;
            mData.versionnum = mVersionNum;


            SystemParamManager.getInstance(this).saveSystemParams(mData);
            if (!TextUtils.isEmpty(mVersionNum) && !TextUtils.isEmpty(mIsUpdata)) {
                // The first character of versionNum is dropped and the rest parsed as a double,
                // e.g. a stored "x25" gives 25.0, and the prompt shows when versionCode is lower;
                // a remainder that isn't a number makes parseDouble throw.
                if (AndroidDevice.getVersionCode(MainActivity.this) < Double.parseDouble(mVersionNum.substring(1))) {
                    mUpdateContent = "版本更新\n当前版本:" + AndroidDevice.getVersionName(MainActivity.this) + "\n最新版本:" + mVersionNum + "，请点击升级！";

                    // 1为强制更新
                    if (TextUtils.equals("1", mIsUpdata)) {
                        // A forced update clears the "remind later" choice so an optional prompt
                        // later isn't suppressed by it.
                        PreferencesUtils.putRemindVersionUpdate(this, false);
                        if (!TextUtils.isEmpty(mDownUrl)) {
                            toDownLoadApk(true, mUpdateContent, mDownUrl);
                        } else {
                            // With no download link the dialog is shown as optional, offering
                            // "later" instead of quitting; tapping upgrade then shows only a
                            // toast.
                            toDownLoadApk(false, mUpdateContent, null);
                        }
                    } else  if (TextUtils.equals("2", mIsUpdata)) {
                        // 2为自由更新
                        if (PreferencesUtils.getRemindVersionUpdate(this)) {
                            // When the user chose "remind later", the prompt is shown again only
                            // once the stored time is unset (zero or less) or not later than now.
                            if (PreferencesUtils.getRemindVilidTime(this) <= 0 || PreferencesUtils.getRemindVilidTime(this) <= System.currentTimeMillis()) {
                                toDownLoadApk(false, mUpdateContent, mDownUrl);
                            }
                        } else  {
                            toDownLoadApk(false, mUpdateContent, mDownUrl);
                        }
                    }
                }
            }
        }

        private void toDownLoadApk ( final boolean isForceUpdate, String message,
        final String downLoadLink){
            // Each prompt resets the stored remind time to 0 before the dialog appears.
            PreferencesUtils.putRemindVilidTime(this, 0L);
            String cancel = isForceUpdate ? "退出应用" : "暂不升级";
            try {
                FashionSSFKDialog.showUpdateVersionDialog(this, message, "立即升级", cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A forced update downloads inside a progress dialog; an optional one goes
                        // through AppUpdateManager with this activity as its callback.
                        if (!TextUtils.isEmpty(downLoadLink)) {
                            if (isForceUpdate) {
                                UpdateProgressDialog dialog2 = new UpdateProgressDialog(MainActivity.this);
                                dialog2.start(downLoadLink );
                            } else {
                                AppUpdateManager manager = new AppUpdateManager(MainActivity.this, MainActivity.this);
                                manager.startDownload(downLoadLink);
                            }
                        } else {
                            showShortToast("客官，暂时没有下载链接，请移步应用市场进行下载");
                        }
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // For a forced update the cancel button reads "quit app" and closes this
                        // activity.
                        if (isForceUpdate) {
                            MainActivity.this.finish();
                        }
                        dialog.dismiss();
                    }
                }, isForceUpdate ? null : new RadioButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        // The remind checkbox is offered only for optional updates; checking it
                        // stores the current time and the remind flag, while unchecking only
                        // stores the flag as false.
                        if (isChecked) {
                            PreferencesUtils.putRemindVilidTime(MainActivity.this, System.currentTimeMillis());
                        }
                        PreferencesUtils.putRemindVersionUpdate(MainActivity.this, isChecked);
                    }
                });
            } catch (Exception e) {
                // A failure while building or showing the update dialog is only printed, so the
                // app continues without a prompt.
                e.printStackTrace();
            }

        }

        @Override
        public void onPointerCaptureChanged ( boolean hasCapture){

        }

        @Override
        public void showOtherPage ( int type, int id){
        }

        /**
         * Download callbacks from AppUpdateManager; they report nothing in this activity.
         */
        @Override
        public void onUpdateStart () {

        }

        @Override
        public void onUpdateProgress ( int progress){

        }

        @Override
        public void onUpdateEnd () {

        }

    }
