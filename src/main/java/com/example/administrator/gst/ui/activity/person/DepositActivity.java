/*
 * Withdraws commission to a chosen account. On open it loads the user's accounts into the list.
 * Adding or editing an account goes through AddCountPop, whose result comes back to onBackData,
 * which posts the change and then reloads the list. The selection lives in two places that
 * selectCount keeps in step: the isCheck flags the adapter draws, and mSelBean, which the
 * withdrawal sends. Submitting checks the amount on the device, then posts it with the selected
 * account's id and closes the screen on success.
 */
package com.example.administrator.gst.ui.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.Data;
import com.example.administrator.gst.bean.person.AcountListBean;
import com.example.administrator.gst.interfaces.CallBack;
import com.example.administrator.gst.interfaces.OnItemClickListener;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.ui.adapter.DepositListAdpter;
import com.example.administrator.gst.ui.dialog.AddCountPop;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.OkResponse;
import com.brinetor.app.bean.Response;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 佣金提现：列出用户的提现账户（可添加、修改），选中一个账户后把输入的金额提现到该账户。
 * 可提现金额 ktx 由 CommissionActivity 传入，提现金额不能超过它
 */
public class DepositActivity extends BaseActivity implements View.OnClickListener, OnItemClickListener, CallBack {

    private static final String KEY_KTX = "key_ktx";

    /**
     * Request codes that onProcessData switches on; each network call passes one so that its reply
     * is routed to the right case.
     */
    private static final int ACTION_GET_COUNTLIST = 1;
    private static final int ACTION_ADD_COUNT = 2;
    private static final int ACTION_EDIT_COUNT = 3;
    private static final int ACTION_DEPOSIT = 4;

    /**
     * The available amount as passed in, a decimal string. It is null when the extra is missing,
     * and then the upper-bound check is skipped.
     */
    private String mKtx;
    private TextView mTvMoneyCan;
    private EditText mEditMoney;
    private TextView mTvAddCount;
    private TextView mTvNoCount;
    private Button mBtnDeposit;
    private DepositListAdpter mAdapter;
    /**
     * Backing list for the adapter. It is rebuilt in place on every reload, so the positions from
     * onItemClick index straight into it.
     */
    private List<AcountListBean.ResBean> mDatas = new ArrayList<>();
    private AcountListBean.ResBean mSelBean; // 选中的提现账户

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_deposit);
        mKtx = getIntent().getStringExtra(KEY_KTX);
        initView();
        requestCountList();
    }

    private void initView() {
        initTitleBar();
        mTvMoneyCan = $(R.id.tv_money_can);
        mEditMoney = $(R.id.edit_money);
        mTvAddCount = $(R.id.tv_addcount);
        mTvNoCount = $(R.id.tv_nocount);
        mBtnDeposit = $(R.id.btn_deposit);
        ListView listView = $(R.id.list_count);
        mAdapter = new DepositListAdpter(this);
        mAdapter.setOnItemClickListener(this);
        listView.setAdapter(mAdapter);
        // The empty view shows the no-account text whenever the adapter reports zero rows.
        listView.setEmptyView(mTvNoCount);

        // Shown exactly as passed, so "120.5" stays "120.5" with no rounding.
        if (!TextUtils.isEmpty(mKtx)) {
            mTvMoneyCan.setText("可提现金额 ¥" + mKtx);
        }
        mTvAddCount.setOnClickListener(this);
        mBtnDeposit.setOnClickListener(this);
    }

    private void initTitleBar() {
        setTopBarTitle("提现");
        setTopBarLeftButton(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    public static void startDepositActivity(Context context, String ktx) {
        Intent intent = new Intent(context, DepositActivity.class);
        intent.putExtra(KEY_KTX, ktx);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_addcount: // 添加账户
                showAddCountPop("add", null);
                break;
            case R.id.btn_deposit: // 确认提现
                requestDeposit();
                break;
        }
    }

    /**
     * 行上的编辑图标打开修改弹窗，勾选框选中该账户
     */
    @Override
    public void onItemClick(View view, View parentView, int position) {
        switch (view.getId()) {
            case R.id.tv_editor:
                showAddCountPop("editor", mDatas.get(position));
                break;
            case R.id.cb_selected_alone:
                selectCount(position);
                break;
        }
    }

    /**
     * 单选：选中的标 "1"，其余标 "0"
     */
    private void selectCount(int position) {
        // Example: with three accounts and position 1, the flags become "0", "1", "0". Setting
        // every row, not just the new one, clears the earlier choice.
        for (int i = 0; i < mDatas.size(); i++) {
            mDatas.get(i).isCheck = i == position ? "1" : "0";
        }
        mSelBean = mDatas.get(position);
        // Hands the adapter the same list so that the new flags are redrawn.
        mAdapter.setAddressData(mDatas);
    }

    private void showAddCountPop(String type, AcountListBean.ResBean bean) {
        AddCountPop pop = new AddCountPop(this, type, bean, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        pop.setCallBack(this);
        pop.show(findViewById(R.id.topbar));
    }

    /**
     * 添加/修改账户弹窗的结果：text1 姓名，text2 账号，text 账户类型，data2 为空是添加，否则是被修改账户的 id
     */
    @Override
    public void onBackData(int type, Object data) {
        // Other callback types are ignored, so only the account popup reaches the network.
        if (type != AddCountPop.ACTION_ADDCOUNT) {
            return;
        }
        Data count = (Data) data;
        Map<String, String> params = NetApi.getParams();
        // The same man, code and type fields go to both endpoints; only the edit request adds the
        // id.
        params.put("login_token", UserInfoManager.getInstance(this).getToken());
        params.put("man", count.text1);
        params.put("code", count.text2);
        params.put("type", count.text);
        if (TextUtils.isEmpty(count.data2)) {
            connectionWithProgress(ACTION_ADD_COUNT, NetApi.getPostNetTask("member_txcard/txCardAdd", params, OkResponse.class));
        } else {
            params.put("id", count.data2);
            connectionWithProgress(ACTION_EDIT_COUNT, NetApi.getPostNetTask("member_txcard/txCardEdit", params, OkResponse.class));
        }
    }

    private void requestCountList() {
        Map<String, String> params = NetApi.getParams();
        params.put("login_token", UserInfoManager.getInstance(this).getToken());
        connectionWithProgress(ACTION_GET_COUNTLIST, NetApi.getPostNetTask("member_txcard/txCardList", params, AcountListBean.class));
    }

    private void requestDeposit() {
        // The checks run in order and stop at the first failure: empty, not a number, not above
        // zero, above the available amount, no account chosen.
        String money = mEditMoney.getText().toString().trim();
        if (TextUtils.isEmpty(money)) {
            showShortToast("请输入提现金额");
            return;
        }
        double value;
        try {
            value = Double.parseDouble(money);
        } catch (NumberFormatException e) {
            showShortToast("请输入正确的提现金额");
            return;
        }
        // Rejects zero and negative amounts, for example "0" or "-5".
        if (value <= 0) {
            showShortToast("请输入正确的提现金额");
            return;
        }
        // Example: with ktx "100", "100" passes and "100.01" is stopped. The comparison is done on
        // doubles, so both sides are parsed.
        if (!TextUtils.isEmpty(mKtx) && value > Double.parseDouble(mKtx)) {
            showShortToast("提现金额不能大于可提现金额");
            return;
        }
        if (mSelBean == null) {
            showShortToast("请选择提现账户");
            return;
        }
        Map<String, String> params = NetApi.getParams();
        params.put("login_token", UserInfoManager.getInstance(this).getToken());
        // The trimmed text is sent rather than the parsed double, so the server gets the amount as
        // typed.
        params.put("money", money);
        params.put("txcard_id", mSelBean.getId());
        connectionWithProgress(ACTION_DEPOSIT, NetApi.getPostNetTask("member_ex/txAdd", params, OkResponse.class));
    }

    @Override
    public void onProcessData(int action, Response response) {
        super.onProcessData(action, response);
        // Dismissed first, so each reply clears the loading dialog whatever its action or outcome.
        dismissLodingProgress();
        switch (action) {
            case ACTION_GET_COUNTLIST:
                if (response.isSuccess()) {
                    AcountListBean bean = (AcountListBean) response;
                    onGetCountList(bean.getRes());
                } else if (TextUtils.equals(response.getErrorMessage(), "无数据")) {
                    // 和地址列表一样，没有账户时服务端按失败返回"无数据"
                    onGetCountList(null);
                } else {
                    showLongToast(response.getErrorMessage());
                }
                break;
            case ACTION_ADD_COUNT:
            case ACTION_EDIT_COUNT:
                if (response.isSuccess()) {
                    showShortToast(action == ACTION_ADD_COUNT ? "添加成功" : "修改成功");
                    // Reloading keeps the list in step with the server, and onGetCountList then
                    // restores the previous selection by id.
                    requestCountList();
                } else {
                    showLongToast(response.getErrorMessage());
                }
                break;
            case ACTION_DEPOSIT:
                if (response.isSuccess()) {
                    showShortToast("提现申请已提交");
                    // Closing on success keeps the same amount from being submitted a second time
                    // from this screen.
                    finish();
                } else {
                    showLongToast(response.getErrorMessage());
                }
                break;
        }
    }

    /**
     * 刷新账户列表；之前选中的账户仍在时保持选中，否则默认选中第一个
     */
    private void onGetCountList(List<AcountListBean.ResBean> list) {
        // The chosen id is captured before the clear, because mSelBean is reset next and the old
        // object need not be in the new list.
        String selId = mSelBean == null ? null : mSelBean.getId();
        mDatas.clear();
        // Reset so that an empty reply leaves nothing selected, and a withdrawal is then refused.
        mSelBean = null;
        if (list != null) {
            mDatas.addAll(list);
        }
        // Example: with new ids 7, 9 and 12 and 9 chosen before, the position is 1. If 9 is gone
        // it is 0, the first account, and an empty list gives -1.
        int selPosition = mDatas.isEmpty() ? -1 : 0;
        for (int i = 0; i < mDatas.size(); i++) {
            if (selId != null && TextUtils.equals(selId, mDatas.get(i).getId())) {
                selPosition = i;
            }
        }
        if (selPosition >= 0) {
            selectCount(selPosition);
        } else {
            // With an empty list there is no row to select, so the adapter is only refreshed,
            // which shows the empty view.
            mAdapter.setAddressData(mDatas);
        }
    }
}
