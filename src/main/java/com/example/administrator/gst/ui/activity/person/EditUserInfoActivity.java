/*
 * Edits one profile field, chosen by the integer passed under action_from. The two text cases
 * share one EditText with different hints. The sex case hides the EditText and shows a radio group
 * instead, and the title is set only after the switch has picked it. save runs the same switch,
 * checks that something was entered or chosen, and returns the value in an Intent extra. An
 * unknown code opens a blank screen whose save does nothing.
 */
package com.example.administrator.gst.ui.activity.person;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.example.administrator.gst.R;
import com.brinetor.app.base.BaseActivity;

/**
 * 修改个人资料中的一项：真实姓名、昵称或性别。
 * 由 PersonInfoActivity 以 startActivityForResult 打开，action_from 即请求码；
 * 保存时以同一个请求码作为 resultCode 返回（key_realname / key_nickname / key_sex）
 */
public class EditUserInfoActivity extends BaseActivity {

    /**
     * Public so that the opening screen can put the request code under this same key.
     */
    public static final String ACTION_FROM = "action_from";
    /**
     * Extra holding the current sex as text; it is matched against the radio button labels, not
     * against a code.
     */
    private static final String ACTION_CURRT_SEX = "action_currt_sex";

    /**
     * These values must match the request codes the opening screen uses, because the same number
     * selects the field here.
     */
    private static final int REQUEST_REALNAME_EDDITOR = 101; // 真实姓名
    private static final int REQUEST_PETNAME_EDDITOR = 102; // 昵称
    private static final int REQUEST_SEX_EDDITOR = 103; // 性别

    private int mFrom;
    private EditText mEditContent;
    private RadioGroup mRgSex;
    private RadioButton mRbMan, mRbWoman;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edituserinfo);
        // Defaults to 0 when the extra is missing, which matches no case and falls to the default.
        mFrom = getIntent().getIntExtra(ACTION_FROM, 0);
        initView();
    }

    private void initView() {
        mEditContent = $(R.id.edit_content);
        mRgSex = $(R.id.rg_sex);
        mRbMan = $(R.id.rb_man);
        mRbWoman = $(R.id.rb_woman);

        String title;
        switch (mFrom) {
            case REQUEST_REALNAME_EDDITOR:
                title = "真实姓名";
                mEditContent.setHint("请输入真实姓名");
                break;
            case REQUEST_PETNAME_EDDITOR:
                title = "昵称";
                mEditContent.setHint("请输入昵称");
                break;
            case REQUEST_SEX_EDDITOR:
                title = "性别";
                mEditContent.setVisibility(View.GONE);
                mRgSex.setVisibility(View.VISIBLE);
                // 选中当前性别
                String sex = getIntent().getStringExtra(ACTION_CURRT_SEX);
                // Example: a passed value equal to the woman button's label checks that button. A
                // value matching neither label leaves both unchecked, and save then asks for a
                // choice.
                if (TextUtils.equals(sex, mRbWoman.getText())) {
                    mRbWoman.setChecked(true);
                } else if (TextUtils.equals(sex, mRbMan.getText())) {
                    mRbMan.setChecked(true);
                }
                break;
            default:
                title = "";
                break;
        }
        initTitleBar(title);
    }

    private void initTitleBar(String title) {
        setTopBarTitle(title);
        setTopBarLeftButton(R.drawable.ic_back, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        setTopBarRightButton("保存", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
    }

    private void save() {
        Intent data = new Intent();
        switch (mFrom) {
            case REQUEST_REALNAME_EDDITOR:
                String realName = mEditContent.getText().toString().trim();
                if (TextUtils.isEmpty(realName)) {
                    showShortToast("请输入真实姓名");
                    return;
                }
                data.putExtra("key_realname", realName);
                break;
            case REQUEST_PETNAME_EDDITOR:
                String nickName = mEditContent.getText().toString().trim();
                if (TextUtils.isEmpty(nickName)) {
                    showShortToast("请输入昵称");
                    return;
                }
                data.putExtra("key_nickname", nickName);
                break;
            case REQUEST_SEX_EDDITOR:
                int checkedId = mRgSex.getCheckedRadioButtonId();
                // -1 is what RadioGroup returns when no button is checked.
                if (checkedId == -1) {
                    showShortToast("请选择性别");
                    return;
                }
                // The checked button's own label is returned, the same text form that was matched
                // when the screen opened.
                RadioButton checked = $(checkedId);
                data.putExtra("key_sex", checked.getText().toString());
                break;
            default:
                return;
        }
        // Reached only when the chosen case passed its check, because every failing case returns
        // before this line.
        setResult(mFrom, data);
        finish();
    }
}
