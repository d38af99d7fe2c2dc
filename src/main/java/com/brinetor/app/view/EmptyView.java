/*
 * LinearLayout placeholder for empty or loading states, holding a message, an optional
 * sub-message, a button and an icon that are found by id after inflation. The layout must supply
 * views with ids msg, btn, icon and subMsg, and the setters work only after onFinishInflate has
 * bound them. The icon can be loaded through Fresco from a resource id or spun endlessly as a
 * loading indicator, and the spin is restarted and stopped as the view attaches to and detaches
 * from its window. Touches are swallowed until a click listener is set, so they do not pass on to
 * views behind it.
 */
package com.brinetor.app.view;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.brinetor.app.R;

public class EmptyView extends LinearLayout {

	private TextView mContentView;
	private TextView mSubView;
	private TextView mButtonView;
	private SimpleDraweeView mIconView;
	/**
	 * Set while the loading spin is wanted, so that attaching and detaching can resume or stop it.
	 */
	private boolean mIsPlayAnimation = false;
	/**
	 * True while no click listener is set; see setOnClickListener.
	 */
	private boolean mIsInterrupt = true;
	private Animation mRotateAnimation;
	private TextView mTopBtn;

	public EmptyView(Context context) {
		this(context, null);
	}

	public EmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
		mContentView = (TextView) findViewById(R.id.msg);
		mButtonView = (TextView) findViewById(R.id.btn);
		mIconView = (SimpleDraweeView) findViewById(R.id.icon);
		mSubView = (TextView) findViewById(R.id.subMsg);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		// stopAnimation on detach clears the spin, so it is started again here when the view comes
		// back.
		if (mIsPlayAnimation) {
			playAnimation();
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (mIsPlayAnimation) {
			stopAnimation();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Returning true consumes every touch, ACTION_DOWN included, so the event stops at this
		// view.
		if (mIsInterrupt) {
			return true;
		} else {
			return super.onTouchEvent(event);
		}
	}

	public void setMessage(String text) {
		mContentView.setText(text);
		mContentView.setVisibility(View.VISIBLE);
		mContentView.getMeasuredHeight();
	}

	public void setSubMsg(String text) {
		// Empty or null text hides the sub-message but keeps its space, since an INVISIBLE view
		// still takes part in layout.
		if (TextUtils.isEmpty(text))
			mSubView.setVisibility(View.INVISIBLE);
		else {
			mSubView.setText(text);
			mSubView.setVisibility(View.VISIBLE);
		}
	}

	public void setMessage(int resId) {
		mContentView.setText(resId);
		mContentView.setVisibility(View.VISIBLE);
	}

	public void setButtonText(String text) {
		mButtonView.setText(text);
	}

	public void setButtonText(int resId) {
		mButtonView.setText(resId);
	}

	public void setButtonClickListener(OnClickListener clickListener) {
		mButtonView.setOnClickListener(clickListener);
		mButtonView.setVisibility(View.VISIBLE);
	}

	public void setButtonVisibility(int visibility) {
		mButtonView.setVisibility(visibility);
	}

	public void setIcon(int resId) {
		// Fresco reads the path of a local resource URI as the numeric resource id.
		Uri uri = new Uri.Builder().scheme(UriUtil.LOCAL_RESOURCE_SCHEME).path(String.valueOf(resId)).build();
		// Zero width and height skip resizing, no postprocessor or listener is attached, and the
		// small disk cache is not chosen.
		loadImage(mIconView, uri, 0, 0, null, null, false);
		mIconView.setVisibility(View.VISIBLE);
	}

	public void setSubMsgClickLostener(OnClickListener clickListener) {
		mSubView.setOnClickListener(clickListener);
		mSubView.setVisibility(View.VISIBLE);
	}

	public void startIconAnimation() {
		// The flag is set before starting, so a later detach and reattach keep the spin going.
		mIsPlayAnimation = true;
		mIconView.setVisibility(View.VISIBLE);
		// The message stays hidden until setMessage is called again.
		mContentView.setVisibility(View.GONE);
		playAnimation();
	}

	private void playAnimation() {
		mRotateAnimation = getRotateAnimation();
		mIconView.startAnimation(mRotateAnimation);
	}

	public void stopIconAnimation() {
		mIsPlayAnimation = false;
		// The icon is hidden here, so setIcon or startIconAnimation is needed to show it again.
		mIconView.setVisibility(View.GONE);
		stopAnimation();
	}

	private void stopAnimation() {
		mIconView.clearAnimation();
		if (mRotateAnimation != null) {
			mRotateAnimation.cancel();
		}
	}

	private Animation getRotateAnimation() {
		// Built once and reused; stopAnimation cancels it but keeps the instance.
		if (mRotateAnimation == null) {
			// Turns from 360 to 0 degrees about the icon's centre, so it spins anticlockwise once
			// every 1500 ms without end.
			mRotateAnimation = new RotateAnimation(360, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			mRotateAnimation.setDuration(1500);
			mRotateAnimation.setInterpolator(new LinearInterpolator());
			mRotateAnimation.setRepeatCount(Animation.INFINITE);
		}
		return mRotateAnimation;
	}

	@Override
	public void setOnClickListener(OnClickListener l) {
		super.setOnClickListener(l);
		// Passing null brings back touch swallowing, and any other listener lets touches reach
		// normal click handling.
		mIsInterrupt = l == null;
	}

	/**
	 * Builds a Fresco request for the URI and installs a new controller on the given drawee view;
	 * isCache selects the small-image disk cache.
	 */
	public void loadImage(SimpleDraweeView draweeView, Uri uri, int width, int height, BasePostprocessor postprocessor, ControllerListener<ImageInfo> conListener,
			boolean isCache) {
		ImageRequest imageRequest;
		ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(uri);
		// 设置自动旋转
		builder.setAutoRotateEnabled(true);
		// 设置渐进式渲染
		builder.setProgressiveRenderingEnabled(true);
		// 设置磁盘缓存
		if (isCache) {
			builder.setCacheChoice(ImageRequest.CacheChoice.SMALL);
		}
		// Resizing applies only when both sides are positive; 0 in either keeps the decoded size.
		if (width > 0 && height > 0) {
			// 重设大小
			builder.setResizeOptions(new ResizeOptions(width, height));
		}
		// Local file URIs can show an embedded thumbnail first while the full image decodes.
		if (UriUtil.isLocalFileUri(uri)) {
			// 设置本地缩略
			builder.setLocalThumbnailPreviewsEnabled(true);
		}
		// 设置后处理器
		if (postprocessor != null) {
			builder.setPostprocessor(postprocessor);
		}
		imageRequest = builder.build();
		// 设置viewController模式
		PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder();
		// Handing over the old controller lets Fresco reuse it rather than build a new one.
		controller.setOldController(draweeView.getController());
		controller.setImageRequest(imageRequest);
		// 设置事件监听
		if (conListener != null) {
			controller.setControllerListener(conListener);
		}
		// 设置失败可重试
		controller.setTapToRetryEnabled(true);
		// 自动播放动画
		controller.setAutoPlayAnimations(true);
		draweeView.setController(controller.build());
	}
}
