/*
 * Shows one text page whose kind comes from a string extra. "about" and "service" fetch a
 * rich-text document by POST, keyed by that type. "pin" fetches a message detail by id with GET,
 * and also shows its title and time. startInFoActivity writes the two extras, and getType reads
 * them back before initView, because initTitlebar branches on mType. Both requests go through
 * connectionWithProgress and return to onProcessData, which tells them apart by action code and
 * renders the content into mTvContent through RichHtmlUtil.
 */
package com.example.administrator.gst.ui.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.home.PinDetailBean;
import com.example.administrator.gst.bean.person.RuleBean;
import com.example.administrator.gst.net.NetApi;
import com.example.administrator.gst.utils.RichHtmlUtil;
import com.brinetor.app.base.BaseActivity;
import com.brinetor.app.bean.Response;
import com.brinetor.app.utils.StatusBarUtil;

import java.util.Map;

/*
消息详情页
 */

public class InFoActivity extends BaseActivity {
    /**
     * Intent extra keys shared by startInFoActivity and getType; both sides must use the same
     * constants.
     */
    private static final String ACTION_TYPE = "action_type";
    private static final String ACTION_ID = "action_id";
    /**
     * Request codes passed to connectionWithProgress and matched again in onProcessData to tell
     * which response arrived.
     */
    private static final int ACTION_GET_RICH = 0X02;
    private static final int ACTION_GET_DETAIL=0X03;
    private TextView mTvTitle,mTvTime,mTvContent;
    private String mType;
    private String mID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_info);
        // getType must run before initView, since initTitlebar reads mType to choose the title and
        // the request.
        getType();
        initView();
    }

    private void getType() {
        mType = getIntent().getStringExtra(ACTION_TYPE);
        mID=getIntent().getStringExtra(ACTION_ID);
    }

    private void initView() {
        mTvTitle = (TextView) findViewById(R.id.tv_title);
        mTvTime = (TextView) findViewById(R.id.tv_time);
        mTvContent = (TextView) findViewById(R.id.tv_content);
        initTitlebar();

    }

    private void initTitlebar() {
        // TextUtils.equals accepts null, so a missing or unknown type matches no branch: no
        // request is sent, but the back button is still set.
        if(TextUtils.equals("about",mType)){
            setTopBarTitle("关于我们");
            mTvTime.setVisibility(View.GONE);
            mTvTitle.setVisibility(View.GONE);
            // about and service differ only in title; requestRule sends mType itself as "type", so
            // the type string selects the document.
            requestRule();
        }else if(TextUtils.equals("service",mType)){
            setTopBarTitle("服务协议");
            mTvTime.setVisibility(View.GONE);
            mTvTitle.setVisibility(View.GONE);
            requestRule();
        }else if (TextUtils.equals("pin",mType)){
            setTopBarTitle("详情");
            mTvTime.setVisibility(View.VISIBLE);
            mTvTitle.setVisibility(View.VISIBLE);
            // Only this branch uses mID, which requestDetail sends as "id".
            requestDetail();
        }
        setTopBarLeftButton(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void requestDetail() {
        Map<String ,String > params= NetApi.getParams();
        params.put("id",mID);
        connectionWithProgress(ACTION_GET_DETAIL,NetApi.getGetNetTask(this,"http://app.shopserver.example/",params,"msgs_info/getRows",PinDetailBean.class));
    }

    private void requestRule() {
        Map<String ,String> params= NetApi.getParams();
        params.put("type",mType);
        connectionWithProgress(ACTION_GET_RICH,NetApi.getPostNetTask("docs_list/getPagesRows",params,RuleBean.class));
    }

    @Override
    public void onProcessData(int wahtAction, Response response) {
        super.onProcessData(wahtAction, response);
        // The loading dialog is dismissed for every action before branching, so it closes on
        // success and on failure.
        dismissLodingProgress();
        switch (wahtAction){
            case ACTION_GET_RICH:
                if (response.isSuccess()){
                    RuleBean mRuleBean= (RuleBean) response;
                    // Content is rendered only when the bean, its res and its content are all
                    // present; otherwise the page stays blank and no toast is shown.
                    if (mRuleBean !=null&& mRuleBean.getRes()!=null&&!TextUtils.isEmpty(mRuleBean.getRes().getContent())){
                        onGetSuccess(mRuleBean.getRes().getContent());
                    }
                }else {
                    // Rule failures show a fixed string resource, while detail failures show the
                    // response's own error message.
                    showLongToast(getResources().getString(R.string.error_get_detail));
                }
                break;
            case ACTION_GET_DETAIL:
                if (response.isSuccess()){
                    PinDetailBean mPinDetailBean= (PinDetailBean) response;
                    if (mPinDetailBean!= null&&mPinDetailBean.getRes()!=null&&!TextUtils.isEmpty(mPinDetailBean.getRes().getContent())){
                        onGetSuccess(mPinDetailBean.getRes().getContent());
                        // setData is reached only when content was non-empty, so a detail without
                        // content leaves title and time unset.
                        setData(mPinDetailBean.getRes());
                    }
                }else {
                    showLongToast(response.getErrorMessage());
                }
                break;
        }
    }

    private void setData(PinDetailBean.ResBean mDetailBean) {
        // Empty fields leave the TextView's existing text in place rather than clearing it.
        if (!TextUtils.isEmpty(mDetailBean.getCreat_at())){
            mTvTime.setText(mDetailBean.getCreat_at());
        }
        if (!TextUtils.isEmpty(mDetailBean.getName())){
            mTvTitle.setText(mDetailBean.getName());
        }
    }

    private void onGetSuccess(String content) {
        if (content!=null){
            initImgInfo(content);
        }
    }
    private void initImgInfo(String content){
        // The instance is not stored; rendering into mTvContent is left to RichHtmlUtil.
        new RichHtmlUtil(mTvContent,content,1);
    }

    @Override
    protected void setStatusBar() {
        // Tint and light mode are applied only on API 19 and above; older devices keep the default
        // bar.
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarUtil.setColor(this,  getResources().getColor(R.color.color_f8),30);
            StatusBarUtil.setLightMode(this);
        }
    }
    /**
     * type should be "about", "service" or "pin"; id is read only for "pin".
     */
    public static void startInFoActivity(Context mContext,String type,String id){
        Intent mIntent=new Intent(mContext,InFoActivity.class);
        mIntent.putExtra(ACTION_TYPE,type);
        mIntent.putExtra(ACTION_ID,id);
        mContext.startActivity(mIntent);
    }


}
