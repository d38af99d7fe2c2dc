/*
 * A tab strip view that inflates its own radio group layout and builds one instance each of the
 * recommended, hot, new and price list fragments while it is constructed. Callers ask
 * getCurrentFragment for the fragment that matches a page index; the view itself never attaches or
 * swaps fragments. Checking a tab recreates that tab's fragment only if its field is null, so the
 * instances handed out stay the same across calls. setDatas stores an id and returns the view for
 * chaining.
 */
package com.example.administrator.gst.ui.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.administrator.gst.R;
import com.example.administrator.gst.ui.fragment.HotFragment;
import com.example.administrator.gst.ui.fragment.NewsFragment;
import com.example.administrator.gst.ui.fragment.PriceFragment;
import com.example.administrator.gst.ui.fragment.TJFragment;
import com.brinetor.app.base.BaseView;

public class NewProductChildListView extends BaseView implements RadioGroup.OnCheckedChangeListener {

    /**
     * Page indexes accepted by getCurrentFragment. PAGE_PERSONAL has no case there and falls to
     * the default, which returns the recommended fragment.
     */
    public static final int PAGE_TJ = 0;

    public static final int PAGE_HOT = 1;

    public static final int PAGE_NEWS = 2;

    public static final int PAGE_PRICE = 3;

    public static final int PAGE_PERSONAL = 4;

    private LayoutInflater mInflate;

    private RadioGroup mRgMain;

    private Fragment mCurrentFragment;

    /**
     * 店主推荐
     */
    private RadioButton mRbtnTJ;

    private int mCurrentIndex = 0;

    /**
     * 热门销售
     */
    private RadioButton mRbtnHot;

    /**
     * 上新时间
     */
    private RadioButton mRbtnNews;

    /**
     * 价格高低
     */
    private CheckBox mCBtnPrice;

    /**
     * 店主推荐
     */
    private TJFragment mTJFragment;

    private HotFragment mHotFragment;

    private NewsFragment mNewsFragment;

    private PriceFragment mPriceFragment;

    /**
     * The layout is inflated into this view before initView, because initView looks up the tab
     * controls by id inside it.
     */
    public NewProductChildListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        mInflate = LayoutInflater.from(context);
        mInflate.inflate(R.layout.layout_child_new, this);
        initView();
    }

    public NewProductChildListView(Context context) {
        this(context, null);
    }

    public NewProductChildListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    private void initView() {
        mRgMain = (RadioGroup) findViewById(R.id.rg_main);
        mRbtnTJ = (RadioButton) findViewById(R.id.rb_tj);
        mRbtnHot = (RadioButton) findViewById(R.id.rb_hot);
        mRbtnNews = (RadioButton) findViewById(R.id.rb_news);
        mCBtnPrice = (CheckBox) findViewById(R.id.cb_pirce);
        // Fragments are created before the listener is registered, so a checked-change event
        // always finds all four fields already set.
        initFragment();
        setListener();
    }

    private void setListener() {
        mRgMain.setOnCheckedChangeListener(this);
    }

    private void initFragment() {
        mTJFragment = new TJFragment();
        mHotFragment = new HotFragment();
        mNewsFragment = new NewsFragment();
        mPriceFragment = new PriceFragment();
    }

    /**
     * Returns the cached fragment for the index. The null fallback builds a fresh instance that is
     * not stored back, so in that state each call returns a different object. Example: index 3
     * gives mPriceFragment, and index 9 gives mTJFragment.
     */
    public Fragment getCurrentFragment(int index) {

        switch (index) {
            case NewProductChildListView.PAGE_TJ:
                return mTJFragment == null ? new TJFragment() : mTJFragment;

            case NewProductChildListView.PAGE_HOT:
                return mHotFragment == null ? new HotFragment() : mHotFragment;

            case NewProductChildListView.PAGE_NEWS:
                return mNewsFragment == null ? new NewsFragment() : mNewsFragment;

            case NewProductChildListView.PAGE_PRICE:
                return mPriceFragment == null ? new PriceFragment() : mPriceFragment;

            default:
                return mTJFragment == null ? new TJFragment() : mTJFragment;
        }

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // only makes sure the fragment for the checked tab exists
        switch (checkedId) {
            case R.id.rb_tj:
                if (mTJFragment == null)
                    mTJFragment = new TJFragment();
                break;

            case R.id.cb_pirce:
                if (mPriceFragment == null)
                    mPriceFragment = new PriceFragment();
                break;

            case R.id.rb_news:
                if (mNewsFragment == null)
                    mNewsFragment = new NewsFragment();
                break;

            case R.id.rb_hot:
                if (mHotFragment == null)
                    mHotFragment = new HotFragment();
                break;

        }

    }


    private String mPid;

    /**
     * Stores the given id in mPid and returns this view so the call can be chained.
     */
    public NewProductChildListView setDatas(String pid) {
        mPid = pid;
        return this;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
