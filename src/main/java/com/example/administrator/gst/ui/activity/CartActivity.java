/*
 * Hosts the shopping cart screen by placing a CartFragment into the activity's container, passing
 * along an optional page tag that says where the user came from. Both startCart overloads first
 * check login through UserInfoManager and send the user to the login screen instead when not
 * logged in.
 */
package com.example.administrator.gst.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.example.administrator.gst.R;
import com.example.administrator.gst.manager.UserInfoManager;
import com.example.administrator.gst.ui.fragment.CartFragment;
import com.example.administrator.gst.utils.LinkUtils;
import com.brinetor.app.base.BaseFragmentActivity;
import com.brinetor.app.utils.StatusBarUtil;

public class CartActivity extends BaseFragmentActivity {
    public static final String FROM_PAGE = "from_page";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Intent intent = getIntent();
        String fromPage = intent.getStringExtra(FROM_PAGE);
        // fromPage is null when the activity was started by the startCart overload without a page
        // tag.
        transaction.replace(R.id.cartcontent, CartFragment.getInstance(fromPage));
        // commitAllowingStateLoss lets the transaction commit even if the activity's state has
        // already been saved, instead of throwing.
        transaction.commitAllowingStateLoss();
    }

    public static void startCart(Context context) {
        UserInfoManager mgr = UserInfoManager.getInstance(context);
        // Without a login the cart is never opened; the user goes to login and the method returns.
        if (!mgr.isLogin()) {
            LinkUtils.startToLogin(context);
            return;
        }
        Intent intent = new Intent(context, CartActivity.class);
        context.startActivity(intent);
    }

    public static void startCart(Context context, String fromPage) {
        UserInfoManager mgr = UserInfoManager.getInstance(context);
        if (!mgr.isLogin()) {
            LinkUtils.startToLogin(context);
            return;
        }
        Intent intent = new Intent(context, CartActivity.class);
        // Stored under FROM_PAGE, which onCreate reads back and passes to
        // CartFragment.getInstance.
        intent.putExtra(FROM_PAGE, fromPage);
        context.startActivity(intent);
    }

    @Override
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtil.setColor(this, getResources().getColor(R.color.color_f8),30);
            StatusBarUtil.setLightMode(this);
        }
    }
}
