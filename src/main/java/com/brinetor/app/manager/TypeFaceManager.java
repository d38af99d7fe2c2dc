/*
 * Applies one of two bundled asset fonts to a TextView, loading each Typeface from assets on its
 * first use and reusing it afterwards. getInstance keeps one shared instance built on the
 * application context.
 */
package com.brinetor.app.manager;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

public class TypeFaceManager {
	private static TypeFaceManager mInstance;
	private Context mContext;
	
	public static enum TYPEFACE {
		DSDigitalBold,
		BerthodlAkzidensGroteskCn,
	}
	
	public TypeFaceManager(Context context) {
		mContext = context;
	}
	
	public static TypeFaceManager getInstance(Context context) {
		if (mInstance == null) {
			// Keeps the application context rather than the caller's, so the long-lived shared
			// instance does not hold onto an Activity.
			mInstance = new TypeFaceManager(context.getApplicationContext());
		}
		return mInstance;
	}
	
	public void setTypeFace(TextView textView, TYPEFACE typeface) {
		// Each case loads its font file only while its cached field is null, so later calls reuse
		// the same Typeface.
		switch (typeface) {
		case DSDigitalBold:
			if (mDSDigitalBold == null) {
				mDSDigitalBold = Typeface.createFromAsset(mContext.getAssets(), "font/ds_digib.ttf");
			}
			textView.setTypeface(mDSDigitalBold);
			break;
		case BerthodlAkzidensGroteskCn:
			if (mBerthodlAkzidensGroteskCn == null) {
				mBerthodlAkzidensGroteskCn = Typeface.createFromAsset(mContext.getAssets(), "font/akzidenzgroteskbe_lightcn.otf");
			}
			textView.setTypeface(mBerthodlAkzidensGroteskCn);
			break;
		}
	}
	
	public Typeface mLanTingHei;
	public Typeface mLanTingXiHei;
	public Typeface mDSDigitalBold;
	public Typeface mBerthodlAkzidensGroteskCn;
	public Typeface mBerthodlAkzidensGroteskLight;
	public Typeface mCharteritcBold;
	private Typeface mCharter;

}
