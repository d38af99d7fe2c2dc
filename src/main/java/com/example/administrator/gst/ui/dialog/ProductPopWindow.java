/*
 * Builds a product dialog that shows a product's name, optional tag, SKU and sell price, lets the
 * user change a quantity with plus and minus buttons, and keeps a running total of price times
 * quantity. The constructor stores its inputs and at once inflates the layout, binds the views and
 * creates the Dialog, so callers only need setCallBack and then showAtLocation. The field num is
 * the shared quantity: the plus and minus listeners change it, the total is recomputed from it,
 * and the confirm button passes it to the ItemClickCallBack before closing.
 */
package com.example.administrator.gst.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.administrator.gst.MyApplication;
import com.example.administrator.gst.R;
import com.example.administrator.gst.bean.product.ProductDetailBean;
import com.example.administrator.gst.utils.PlusMinusZeroView;
import com.brinetor.app.utils.Utils;

public class ProductPopWindow implements View.OnClickListener{

    private View view;
    private Dialog popWindow;
    private ImageView mImgDismiss;
    private Context mContext;
    private long num;
    private ProductDetailBean.ResBean bean;
    private String type;
    private int width;
    private int height;
    private ItemClickCallBack callBack;
    private PlusMinusZeroView mPlusMinus;
    private TextView mAllMoney;
    private double totalMoney;
    private String mAllPrice;
    private String money;
    private Long countnum;


    /**
     * The quantity arrives as a boxed Long and is unboxed into num, so a null value throws here;
     * the whole dialog is built inside this constructor.
     */
    public ProductPopWindow(final Context context, Long num, ProductDetailBean.ResBean
            productDetailBean, String type, int width, int height) {
        this.mContext = context;
        this.num=num;
        this.bean=productDetailBean;
        this.type=type;
        this.width=width;
        this.height=height;
        initPopView();
    }

    public void setCallBack(ItemClickCallBack callBack) {
        this.callBack = callBack;
    }

    /**
     * Receives the quantity chosen in the dialog when the confirm button is pressed.
     */
    public interface ItemClickCallBack {
        void onItemClick(long goodsCounts);
    }
    /**
     * At construction popWindow is still null, so this path always builds the dialog.
     */
    private void initPopView() {
        if (popWindow != null&&popWindow.isShowing()){
            popWindow.dismiss();
        }else {
            getPop();
        }
    }
    private void getPop() {
        // The view is inflated and bound before the Dialog exists, because initView reads and
        // wires the widgets inside it.
        view = View.inflate(mContext, R.layout.layout_producydetail_pop, null);
        initView();
        popWindow = new Dialog(mContext, R.style.alertDialog);
        popWindow.setContentView(this.view);
        popWindow.setCanceledOnTouchOutside(true);
        popWindow.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                popWindow.dismiss();
            }
        });
    }
    private void initView() {
        if (view!=null){
            TextView tvTitle = (TextView) view.findViewById(R.id.tv_title);
            TextView tvTagGy = (TextView) view.findViewById(R.id.tv_tag_gy);
            TextView tvMoney = (TextView) view.findViewById(R.id.tv_momey);
            TextView tvSku = (TextView) view.findViewById(R.id.tv_sku);
            mImgDismiss = (ImageView) view.findViewById(R.id.img_dismiss);
            mPlusMinus = (PlusMinusZeroView) view.findViewById(R.id.cartCount_cart);
            mAllMoney= (TextView) view.findViewById(R.id.tv_momeyall);
            Button btnAddCart = (Button) view.findViewById(R.id.btn_addcart);

            // Seeds the counter with the incoming quantity so the view and num start in step.
            mPlusMinus.setCount(num);
            if (null != bean) {
                // The tag line appears only for products whose lx is "lx2" and that have a
                // non-empty name1; every other case hides it.
                if (TextUtils.equals(bean.getLx(), "lx2")) {
                    if (!TextUtils.isEmpty(bean.getName1())) {
                        tvTagGy.setVisibility(View.VISIBLE);
                        tvTagGy.setText(bean.getName1());

                    } else {
                        tvTagGy.setVisibility(View.GONE);
                    }
                } else {
                    tvTagGy.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(bean.getName())) {
                    tvTitle.setText(bean.getName());
                }
                if (!TextUtils.isEmpty(bean.getNum_sku())) {
                    tvSku.setText(mContext.getResources().getString(R.string.sku) + bean.getNum_sku());
                }
                // mAllPrice is set only when a sell price is present; otherwise it stays null and
                // the total computed below comes out as zero.
                if (!TextUtils.isEmpty(bean.getPrice().getPrice_sell())) {
                    mAllPrice=bean.getPrice().getPrice_sell();
                    tvMoney.setText(bean.getPrice().getPrice_sell());
                }
            }
            // Types other than "cart", "buy" and "buyx" keep the button label from the layout.
            if (TextUtils.equals(type,"cart")){
                btnAddCart.setText(mContext.getResources().getString(R.string.addcart));
            }else if (TextUtils.equals(type,"buy")||TextUtils.equals(type,"buyx")){
                btnAddCart.setText(mContext.getResources().getString(R.string.buy));
            }

            //初始化总价
            setTotalNumaValue(mAllPrice,num);

            mPlusMinus.setPlusOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Increments the shared quantity, then pushes it to the counter and refreshes
                    // the total so all three stay in step.
                    num++;
                    mPlusMinus.setCount(num);
                    setTotalNumaValue(mAllPrice,num);
                }
            });
            mPlusMinus.setMinusOnclickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The check reads the counter view, not num: at 1 a toast is shown and num is
                    // left unchanged, so this button cannot take the quantity from 1 to 0.
                    if (mPlusMinus.getCurrentCount()==1){
                        Toast.makeText(mContext,"客官，商品数量不能再少了哦",Toast.LENGTH_SHORT).show();
                    }else{
                        num--;
                        mPlusMinus.setCount(num);
                        setTotalNumaValue(mAllPrice,num);
                    }


                }
            });
            // Both the confirm button and the close icon are routed to onClick below.
            btnAddCart.setOnClickListener(this);
            mImgDismiss.setOnClickListener(this);
        }
    }

    private void setTotalNumaValue(String allPrice, long num) {
        mAllMoney.setText("");
        // The text is the formatted product of unit price and quantity returned by getTotalMoney.
        mAllMoney.setText(Utils.formatDoubleSecond(getTotalMoney(allPrice, num)));
    }

    /**
     * 获取购物车总金额
     *
     * @return
     */
    private double getTotalMoney(String money,long countNum) {
        // totalMoney is reset on every call, so the result depends only on the arguments; commas
        // are stripped before parsing, e.g. "1,299.50" with count 3 gives 1299.5 × 3 = 3898.5. A
        // null price returns 0, and a non-numeric price throws NumberFormatException.
        totalMoney = 0;
        if (null != money && mPlusMinus != null) {
            totalMoney += Double.parseDouble(money.replace(",", "")) *countNum;
        }else if (null != money) {
            totalMoney += Double.parseDouble(money.replace(",", "")) * 1;
        }
        return totalMoney;
    }

    /**
     * Callable any time after construction, since the Dialog is always created there.
     */
    public boolean isShowing() {
        return popWindow.isShowing();
    }
    /**
     * 手机屏幕 0~1
     */
    public void backgroundAlpha(float bgAlpha) {
        // The cast requires the context to be an Activity; the value goes into the host Activity
        // window's alpha, not the dialog's.
        WindowManager.LayoutParams lp = ((Activity) mContext).getWindow().getAttributes();
        lp.alpha = bgAlpha;
        ((Activity) mContext).getWindow().setAttributes(lp);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_dismiss:
                dismiss();
                break;
            case R.id.btn_addcart:
                //点击添加购物车的接口
                if (callBack!=null){
                    // The callback gets the quantity as it stands after any plus and minus clicks;
                    // the dialog then closes whether or not a callback was set.
                    callBack.onItemClick(num);
                }
                dismiss();
            default:
                break;
        }
    }

    public void showAtLocation(int gravity, int x, int y) {
        // Window attributes are set before show so the animation, transparent background and
        // position apply on first display.
        Window window = popWindow.getWindow();
        window.setWindowAnimations(R.style.mypopwindow_anim_style);
        window.setBackgroundDrawableResource(R.color.transparent);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.x = x;
        wl.y = y;
        wl.gravity = gravity;
        // The width spans MyApplication.mScreenWidth and the height wraps the content; x and y
        // offset the window relative to the given gravity.
        wl.width = MyApplication.mScreenWidth;
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(wl);
        popWindow.show();
    }

    public void dismiss() {
        popWindow.dismiss();
    }

}
