/*
 * Backs a screen's common UI: toasts, the top-bar views button_left, button_right, top_title and
 * topbar, and an empty/loading/error view inflated from a ViewStub. Each instance serves one host,
 * chosen by its constructor. getContext and findViewById reach that host through whichever field
 * is set, checking the activity, then the view, then the fragment, then the fragment activity.
 * Top-bar setters look their view up on every call and do nothing if it is missing. The empty-view
 * show methods instead need a ViewStub with id empty in the layout. One Toast and one EmptyView
 * are created lazily and then reused.
 */
package com.brinetor.app.base;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.brinetor.app.R;
import com.brinetor.app.view.EmptyView;
import com.brinetor.app.view.dialog.LoadingProgressDialog;

/**
 * 通用控件管理类
 */
public class BaseCommonImpl implements IBaseCommon {

	/**
	 * One Toast is shared by the long and short methods. Its duration is fixed when it is created,
	 * because later calls only replace the text.
	 */
	private Toast mToast;

	/** 无网络或者加载失败 控件 **/
	private EmptyView mEmptyView;

	/** 进度Dialog **/
	private LoadingProgressDialog mLoadingProgressDialog = null;

	/**
	 * Each constructor sets exactly one of these four host fields.
	 */
	private BaseActivity mBaseActivity;
	private BaseFragmentActivity mBaseFragmentActivity;
	private BaseFragment mBaseFragment;
	private BaseView mBaseView;

	public BaseCommonImpl(BaseActivity mBaseActivity) {
		this.mBaseActivity = mBaseActivity;
	}

	public BaseCommonImpl(BaseFragment mBaseFragment) {
		this.mBaseFragment = mBaseFragment;
	}

	public BaseCommonImpl(BaseFragmentActivity mBaseFragmentActivity) {
		this.mBaseFragmentActivity = mBaseFragmentActivity;
	}

	public BaseCommonImpl(BaseView mBaseView) {
		this.mBaseView = mBaseView;
	}

	private Context getContext() {
		if (mBaseActivity != null) {
			return mBaseActivity;
		}

		if (mBaseView != null) {
			return mBaseView.getContext();
		}
		
		if (mBaseFragment != null) {
			// getActivity returns null while the fragment is detached, and getContext then returns
			// null.
			return mBaseFragment.getActivity();
		}

		if (mBaseFragmentActivity != null) {
			return mBaseFragmentActivity;
		}

		return null;
	}
	private View findViewById(int id){
		if (mBaseActivity != null) {
			return mBaseActivity.findViewById(id);
		}
		if (mBaseView != null) {
			return mBaseView.findViewById(id);
		}
		if (mBaseFragment != null) {
			View root = mBaseFragment.getView();
			// A fragment has no root view before onCreateView or after its view is destroyed.
			// Returning null lets the callers' null checks skip the update.
			return root == null ? null : root.findViewById(id);
		}
		if (mBaseFragmentActivity != null) {
			return mBaseFragmentActivity.findViewById(id);
		}

		return null;
	}
	private String getString(int txt){
		// Needs a host that yields a context; if getContext returns null, this call throws.
		return getContext().getResources().getString(txt);
	}

	@Override
	public void initTopBarLeftButton() {
		View vLeft =findViewById(R.id.button_left);
		if (vLeft != null) {
			// The click closes only activity hosts, and only when canFinish agrees. For fragment
			// or view hosts the click does nothing.
			vLeft.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mBaseActivity != null) {
						if (mBaseActivity.canFinish()){
							mBaseActivity.finish();
						}
					}  else if (mBaseFragmentActivity != null) {
						if (mBaseFragmentActivity.canFinish()){
							mBaseFragmentActivity.finish();
						}
					}
				}
			});
		}
	}

	@Override
	public void setTopBarLeftButton(final int srcid) {
		// Casts to ImageButton, so button_left must be an ImageButton here. initTopBarLeftButton
		// and hideLeftButton accept any View.
		ImageButton img = (ImageButton) findViewById(R.id.button_left);
		if (img != null) {
			img.setImageResource(srcid);
			img.setOnClickListener(new View.OnClickListener() {
				// Like initTopBarLeftButton, this listener closes activity hosts only when
				// canFinish allows it.
				@Override
				public void onClick(View v) {
					if (mBaseActivity != null) {
						if (mBaseActivity.canFinish()){
							mBaseActivity.finish();
						}
					} else if (mBaseFragmentActivity != null) {
						if (mBaseFragmentActivity.canFinish()){
							mBaseFragmentActivity.finish();
						}
					}
				}
			});
		}
	}

	@Override
	public void setTopBarLeftButton(int srcid, View.OnClickListener listener) {
		ImageButton img = (ImageButton) findViewById(R.id.button_left);
		if (img != null) {
			img.setImageResource(srcid);
			// The caller's listener replaces the default canFinish-and-finish behaviour.
			img.setOnClickListener(listener);
		}
	}

	@Override
	public void hideLeftButton() {
		View vLeft =findViewById(R.id.button_left);
		if (vLeft != null) {
			vLeft.setVisibility(View.GONE);
		}
	}

	@Override
	public void setTopBarRightButton(int txt, OnClickListener listener) {
		setTopBarRightButton(getString(txt), listener);

	}

	@Override
	public void setTopBarRightButton(String txt, OnClickListener listener) {
		// -1 means the button keeps its current text colour.
		setTopBarRightButton(txt, -1, listener);
	}

	@Override
	public void setTopBarRightButton(int txt, int textColor, OnClickListener listener) {
		setTopBarRightButton(getString(txt), textColor, listener);

	}

	@Override
	public void setTopBarRightButton(String txt, int textColor, OnClickListener listener) {
		TextView btn = (TextView) findViewById(R.id.button_right);
		if (btn != null) {
			btn.setOnClickListener(listener);
			btn.setText(txt);
			// -1 表示保留默认文字颜色
			if (textColor != -1){
				// Opaque white as a packed colour is also -1 (0xFFFFFFFF), so white cannot be
				// applied through this check.
				btn.setTextColor(textColor);
			}
			// Removes any icon left by setTopBarRightIconButton. That method clears the text in
			// the same way, so the button shows either text or an icon, never both.
			btn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
		}
	}

	@Override
	public void setTopBarRightIconButton(int srcId, OnClickListener listener) {
		TextView btn = (TextView) findViewById(R.id.button_right);
		if (btn != null) {
			btn.setOnClickListener(listener);
			btn.setText(null);
			// The icon is placed on the left side of the button's text area.
			btn.setCompoundDrawablesWithIntrinsicBounds(srcId, 0, 0, 0);
		}

	}

	@Override
	public void setRightBtnVisiblle(boolean b){
		TextView btn = (TextView) findViewById(R.id.button_right);
		if (btn != null) {
			if (b){
				btn.setVisibility(View.VISIBLE);
			}else {
				btn.setVisibility(View.GONE);
			}
		}
	}
	@Override
	public void setTopBarTitle(int title) {
		setTopBarTitle(getString(title));
	}

	@Override
	public void setTopBarTitle(String title) {
		TextView txt = (TextView) findViewById(R.id.top_title);
		if (txt != null) {
			txt.setText(title);
		}
	}

	@Override
	public void setTopBarTitle(String title, int iconId, OnClickListener listener) {
		TextView txt = (TextView) findViewById(R.id.top_title);
		if (txt != null) {
			// For iconId 0 no icon is drawn and the padding is 0. Otherwise dp_7 of spacing
			// separates the title from the icon, which sits to its right.
			if (iconId == 0){
				txt.setCompoundDrawablePadding(0);
			}else {
				txt.setCompoundDrawablePadding(getContext().getResources().getDimensionPixelOffset(R.dimen.dp_7));
			}
			txt.setOnClickListener(listener);
			txt.setCompoundDrawablesWithIntrinsicBounds(0, 0, iconId, 0);
			txt.setText(title);
		}

	}

	@Override
	public void setTopBarTitle(int title, int titleColor) {
		setTopBarTitle(getString(title), titleColor);

	}

	@Override
	public void setTopBarTitle(String title, int titleColor) {
		TextView txt = (TextView) findViewById(R.id.top_title);
		if (txt != null) {
			txt.setText(title);
			txt.setTextColor(titleColor);
		}
	}

	@Override
	public void setTopBarBackgroundColor(int resId) {
		View vTop = findViewById(R.id.topbar);
		if (vTop != null) {
			// The argument is used directly as a packed colour value, not looked up as a resource.
			vTop.setBackgroundColor(resId);
		}

	}

	@Override
	public void setTopBarBackground(Drawable drawable) {
		View vTop = findViewById(R.id.topbar);
		if (vTop != null) {
			vTop.setBackgroundDrawable(drawable);
		}
	}

	@Override
	public void setTopBarBackgroundResource(int resId) {
		View vTop = findViewById(R.id.topbar);
		if (vTop != null) {
			vTop.setBackgroundResource(resId);
		}
	}

	/**
	 * 显示长时间提示框
	 * 
	 * @param msg
	 */
	@Override
	public void showLongToast(String msg) {
		if (getContext() == null) {
			return;
		}
		// Reuses the shared Toast. For example, after a long toast, a later showShortToast only
		// changes the text and still shows for the long duration.
		if (mToast == null) {
			mToast = Toast.makeText(getContext(), msg, Toast.LENGTH_LONG);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}

	@Override
	public void showLongToast(int msgResourceId) {
		showLongToast(getString(msgResourceId));
	}

	/**
	 * 显示短时间提示框
	 * 
	 * @param msg
	 */
	@Override
	public void showShortToast(String msg) {
		if (getContext() == null) {
			return;
		}
		if (mToast == null) {
			mToast = Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(msg);
		}
		mToast.show();
	}

	@Override
	public void showShortToast(int msgResourceId) {
		showShortToast(getString(msgResourceId));
	}

	private EmptyView getEmptyView() {
		if (mEmptyView == null) {
			View emptyView = findViewById(R.id.empty);
			if (emptyView != null) {
				// Only an uninflated stub is handled. If the view is missing or is not a ViewStub,
				// mEmptyView stays null and the next call looks again.
				if (emptyView instanceof ViewStub) {
					mEmptyView = ((EmptyView) ((ViewStub) emptyView).inflate());
				}
			}
		}
		return mEmptyView;

	}

	@Override
	public void showEmpty(String msg) {
		showEmpty(R.drawable.base_ic_empty, msg, null, null, false);
	}

	@Override
	public void showEmpty(int msgResourceId) {
		showEmpty(R.drawable.base_ic_empty, getString(msgResourceId), null, null, false);
	}

	@Override
	public void setEmptyBg(int EmptyBg) {
		// Inflates the stub if needed; this requires a ViewStub with id empty in the layout.
		getEmptyView().setBackgroundResource(EmptyBg);
	}

	@Override
	public void hideEmpty() {
		// Returns early so that hiding never forces the stub to be inflated.
		if (mEmptyView == null) {
			return;
		}
		getEmptyView().setVisibility(View.GONE);
		getEmptyView().setOnClickListener(null);

	}

	@Override
	public void showEmpty(int icon, int msgResourceId, int retryResourceId, View.OnClickListener listener) {
		// Passes true for netSeeting, so the full overload takes its network-settings branch for
		// the button.
		showEmpty(icon, getString(msgResourceId), null, getString(retryResourceId), listener,true);
	}

	//支持网络设置
	@Override
	public void showEmpty(int icon,String msg,String retryResourceId,OnClickListener listener,boolean netSeeting){
		showEmpty(icon, msg, null, retryResourceId, listener,netSeeting);
	}

	@Override
	public void showEmpty(int icon,String msg,String subMsg,String retryResourceId,OnClickListener subClickListener,OnClickListener listener,boolean netSeeting){
		// Stops any loading animation started by showLoadViewAnimation, so it does not keep
		// running behind the empty message.
		getEmptyView().stopIconAnimation();
		// Clears any whole-view click listener left by showErrorWithRetry.
		getEmptyView().setOnClickListener(null);
		getEmptyView().setVisibility(View.VISIBLE);
		getEmptyView().setMessage(msg);
		getEmptyView().setSubMsg(subMsg);
		getEmptyView().setIcon(icon);
		getEmptyView().setSubMsgClickLostener(subClickListener);
		// netSeeting takes priority: when it is true, the button opens settings whatever listener
		// is passed.
		if (netSeeting) {
			getEmptyView().setButtonText(getString(R.string.settingNet2));
			getEmptyView().setButtonClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = null;
					// Above API 10 the general settings screen opens. Otherwise the intent names
					// the wireless settings component explicitly.
					if (Build.VERSION.SDK_INT > 10) {
						intent = new Intent(Settings.ACTION_SETTINGS); // 跳转到系统设置界面
					} else {
						intent = new Intent();
						ComponentName comp = new ComponentName("com.android.settings",
								"com.android.settings.WirelessSettings");
						intent.setComponent(comp);
					}
					getContext().startActivity(intent);
				}
			});
		} else if (listener == null) {
			// With no listener the button is hidden; setButtonClickListener shows it again.
			getEmptyView().setButtonVisibility(View.GONE);
		} else {
			// Only in this branch are the caller's listener and retry text applied to the button.
			getEmptyView().setButtonClickListener(listener);
			getEmptyView().setButtonText(retryResourceId);
		}
	}

	@Override
	public void showEmpty(int icon, String msg, String subMsg, String retryResourceId, OnClickListener listener, boolean netSeeting) {
		// Same steps as the seven-argument overload, except it does not set a sub-message click
		// listener.
		getEmptyView().stopIconAnimation();
		getEmptyView().setOnClickListener(null);
		getEmptyView().setVisibility(View.VISIBLE);
		getEmptyView().setMessage(msg);
		getEmptyView().setSubMsg(subMsg);
		getEmptyView().setIcon(icon);
		if (netSeeting) {
			getEmptyView().setButtonText(getString(R.string.settingNet2));
			getEmptyView().setButtonClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					Intent intent = null;
					if (Build.VERSION.SDK_INT > 10) {
						intent = new Intent(Settings.ACTION_SETTINGS); // 跳转到系统设置界面
					} else {
						intent = new Intent();
						ComponentName comp = new ComponentName("com.android.settings",
								"com.android.settings.WirelessSettings");
						intent.setComponent(comp);
					}
					getContext().startActivity(intent);
				}
			});
		} else if (listener == null) {
			getEmptyView().setButtonVisibility(View.GONE);
		} else {
			getEmptyView().setButtonClickListener(listener);
			getEmptyView().setButtonText(retryResourceId);
		}
	}

	@Override
	public void showLoadViewAnimation(int msgResourceId) {
		showLoadViewAnimation(getContext().getString(msgResourceId));
	}

	@Override
	public void showLoadViewAnimation(String msg) {
		// Reuses the empty view as a loading indicator: the loading icon, no button, and a running
		// icon animation until hideLoadViewAnimation.
		getEmptyView().setOnClickListener(null);
		getEmptyView().setVisibility(View.VISIBLE);
		getEmptyView().setMessage(msg);
		getEmptyView().setIcon(R.drawable.progress_loading_icon);
		getEmptyView().setButtonVisibility(View.GONE);
		getEmptyView().startIconAnimation();

	}

	@Override
	public void hideLoadViewAnimation() {
		if (mEmptyView == null) {
			return;
		}
		// Returns early when the view is already hidden, so the animation is not stopped a second
		// time.
		if (getEmptyView().getVisibility() == View.GONE) {
			return;
		}
		getEmptyView().setOnClickListener(null);
		getEmptyView().stopIconAnimation();
		getEmptyView().setVisibility(View.GONE);

	}

	@Override
	public void showErrorWithRetry(int msgResourceId, View.OnClickListener listener) {
		showErrorWithRetry(getString(msgResourceId), listener);
	}

	@Override
	public void showErrorWithRetry(String msg, View.OnClickListener listener) {
		showErrorWithRetry(R.drawable.base_ic_empty, msg, listener);
	}

	@Override
	public void showErrorWithRetry(int icon, String msg, View.OnClickListener listener) {
		getEmptyView().setVisibility(View.VISIBLE);
		getEmptyView().stopIconAnimation();
		getEmptyView().setMessage(msg);
		// The button is hidden here. Instead, the whole view becomes the retry target through the
		// listener set below, which the other show methods clear again.
		getEmptyView().setButtonVisibility(View.GONE);
		getEmptyView().setIcon(icon);
		getEmptyView().setOnClickListener(listener);
	}

}
