/*
 * A reusable title bar that inflates its own layout into this RelativeLayout and exposes setters
 * for a left area (image plus label), a second left text button, a right area with either an image
 * or a text button, a background layer and a bottom divider. Every setter checks its view for null
 * before touching it. Taps on the left area, the second left button and the right area all pass
 * through one shared listener, which forwards them to whichever caller callback is set. The second
 * left button alone has a default action, ActivityUtil.finishActivity(), when no callback is set.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.oa.eastfirst.util.ActivityUtil;
import com.oa.eastfirst.util.AppContextHolder;
import com.cyralin.eastnews.R;
import com.cyralin.framework.util.ScreenUtil;

public class TitleBarForMessage extends RelativeLayout {

	private ImageView           mLeftImgBtn;
	private ImageView           mRightImgBtn;
	private TextView            mLeftImgBtnTextTv;
	private TextView            mLeftSecondBtnTv;
	private TextView            mRightBtnTv;
	private LinearLayout        mTitleRightLl;
	private LinearLayout        mTitleLeftLl;
	/**
	 * Separate background layer inside the inflated layout; the overridden background setters
	 * paint this view instead of the bar itself.
	 */
	private View                mTitleBarBgV;
	private View                mBottomDivider;
	private Context             mContext;
	
	
	public TitleBarForMessage(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);	
		
		
	}
	public TitleBarForMessage(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);	
		
		
	}
	public TitleBarForMessage(Context context) {
		super(context);
		initView(context);	
		
	}
	/**
	 * Called from every constructor, so the view fields exist before any outside setter runs;
	 * attachToRoot is true, so the returned view is this layout and each lookup below searches its
	 * inflated children.
	 */
	public void initView(Context context) {

		mContext = context;
		View view = LayoutInflater.from(mContext).inflate(R.layout.widget_title_bar_for_message, this,
		        true);
		mTitleBarBgV = view.findViewById(R.id.v_titleBarWidget_titleBarBg);
		mTitleLeftLl = (LinearLayout) view.findViewById(R.id.ll_widgetTitleBar_left);
		// The left container, the second left button and the right container share
		// mOnClickListener, which tells them apart by view id.
		mTitleLeftLl.setOnClickListener(mOnClickListener);
		mLeftImgBtn = (ImageView) view.findViewById(R.id.imgBtn_titleBarWidget_leftImgBtn);
		mLeftImgBtnTextTv = (TextView) view.findViewById(R.id.tv_titleBarWidget_leftImgBtnText);
		mLeftSecondBtnTv = (TextView) view.findViewById(R.id.tv_titleBarWidget_leftSecondBtn);
		mLeftSecondBtnTv.setOnClickListener(mOnClickListener);

		mTitleRightLl = (LinearLayout) view.findViewById(R.id.ll_widgetTitleBar_right);
		mTitleRightLl.setOnClickListener(mOnClickListener);
		mRightImgBtn = (ImageView) view.findViewById(R.id.imgBtn_titleBarWidget_rightImgBtn);
		mRightBtnTv = (TextView) view.findViewById(R.id.tv_titleBarWidget_rightBtn);
		mBottomDivider = view.findViewById(R.id.v_titleBarWidget_bottomDivider);
		// Smaller button text on small screens
		if (ScreenUtil.getScreenWidth(mContext) <= 480) {
			// dp2px has already converted 9 dp to pixels, so the unit must be COMPLEX_UNIT_PX;
			// passing SP here would scale the value a second time.
			mLeftImgBtnTextTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContextHolder.dp2px(9f));
			mLeftSecondBtnTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContextHolder.dp2px(9f));
			mRightBtnTv.setTextSize(TypedValue.COMPLEX_UNIT_PX, AppContextHolder.dp2px(9f));
		}
	}

	@Override
	public void setBackgroundResource(int resId) {

		// Before initView has assigned mTitleBarBgV the call falls through to this layout itself;
		// after that only the inner background view changes.
		if (mTitleBarBgV == null)
			super.setBackgroundResource(resId);
		else
			mTitleBarBgV.setBackgroundResource(resId);
	}

	@Override
	public void setBackgroundColor(int color) {

		// Same redirection as setBackgroundResource, for a plain color value.
		if (mTitleBarBgV == null)
			super.setBackgroundColor(color);
		else
			mTitleBarBgV.setBackgroundColor(color);
	}

	public View getTitleBarBackgroundView() {

		return mTitleBarBgV;
	}

	public void setLeftImgBtnImg(int image) {

		if (mLeftImgBtn != null)
			mLeftImgBtn.setImageResource(image);
	}

	public void setLeftImgBtnText(String text) {

		if (mLeftImgBtnTextTv != null)
			mLeftImgBtnTextTv.setText(text);
	}

	/**
	 * Takes a resolved color value, while setLeftTextColor takes a color resource ID for the same
	 * label.
	 */
	public void setLeftImgBtnTextColor(int color) {

		if (mLeftImgBtnTextTv != null) {
			mLeftImgBtnTextTv.setTextColor(color);
		}
	}

	/**
	 * 设置标题栏左边文字颜色，参数为颜色ID
	 *
	 * @param  colorResId
	 */
	public void setLeftTextColor(int colorResId) {

		if (mLeftImgBtnTextTv != null) {
			mLeftImgBtnTextTv.setTextColor(getResources().getColor(colorResId));
		}
	}

	public void setLeftSecondBtnText(String text) {

		if (mLeftSecondBtnTv != null) {
			mLeftSecondBtnTv.setText(text);
		}
	}

	public void setLeftSecondBtnTextColor(int color) {

		if (mLeftSecondBtnTv != null) {
			mLeftSecondBtnTv.setTextColor(color);
		}
	}

	/**
	 * Resource-ID variant of setLeftSecondBtnTextColor; both color the same second left button.
	 */
	public void setLeftCloseColor(int colorResId) {

		if (mLeftSecondBtnTv != null) {
			mLeftSecondBtnTv.setTextColor(getResources().getColor(colorResId));
		}
	}

	public void setRightImgBtn(int image) {

		if (mRightImgBtn != null)
			mRightImgBtn.setImageResource(image);
	}

	public void setRightBtnText(String text) {

		if (mRightBtnTv != null)
			mRightBtnTv.setText(text);
	}

	/**
	 * Takes a resolved color value, while setRightTextColor takes a color resource ID.
	 */
	public void setRightBtnTextColor(int color) {

		if (mRightBtnTv != null) {
			mRightBtnTv.setTextColor(color);
		}
	}

	/**
	 * 设置标题栏右边文字颜色，参数为颜色ID
	 *
	 * @param  colorResId
	 */
	public void setRightTextColor(int colorResId) {

		if (mRightBtnTv != null) {
			mRightBtnTv.setTextColor(getResources().getColor(colorResId));
		}
	}

	public void setRightBtnBackgroundResource(int resId) {

		if (mRightBtnTv != null) {
			mRightBtnTv.setBackgroundResource(resId);
		}
	}

	/**
	 * Values go straight to setPadding, so they are in pixels.
	 */
	public void setRightBtnPadding(int left, int top, int right, int bottom) {

		if (mRightBtnTv != null) {
			mRightBtnTv.setPadding(left, top, right, bottom);
		}
	}

	public void showLeftImgBtn(boolean status) {

		if (mLeftImgBtn != null) {
			// false uses GONE, not INVISIBLE, so the hidden view also gives up its space in the
			// layout.
			if (status)
				mLeftImgBtn.setVisibility(View.VISIBLE);
			else
				mLeftImgBtn.setVisibility(View.GONE);
		}
	}

	public void showLeftImgBtnText(boolean status) {

		if (mLeftImgBtnTextTv != null) {
			if (status)
				mLeftImgBtnTextTv.setVisibility(View.VISIBLE);
			else
				mLeftImgBtnTextTv.setVisibility(View.GONE);
		}
	}

	public void showLeftSecondBtn(boolean status) {

		if (mLeftSecondBtnTv != null) {
			if (status)
				mLeftSecondBtnTv.setVisibility(View.VISIBLE);
			else
				mLeftSecondBtnTv.setVisibility(View.GONE);
		}
	}

	public void showRightImgBtn(boolean status) {

		if (mRightImgBtn != null) {
			// Showing the image hides the text button, but hiding the image does not bring the
			// text back: showRightBtn(true) followed by showRightImgBtn(false) leaves the text
			// button showing.
			if (status) {
				mRightImgBtn.setVisibility(View.VISIBLE);
				mRightBtnTv.setVisibility(View.GONE);
			} else
				mRightImgBtn.setVisibility(View.GONE);
		}
	}

	public void showRightBtn(boolean status) {

		if (mRightBtnTv != null) {
			if (status) {
				// Mirror of showRightImgBtn: showing the text hides the image.
				mRightBtnTv.setVisibility(View.VISIBLE);
				mRightImgBtn.setVisibility(View.GONE);
			} else
				mRightBtnTv.setVisibility(View.GONE);
		}
	}

	public void showBottomDivider(boolean status) {

		if (mBottomDivider != null) {
			if (status)
				mBottomDivider.setVisibility(View.VISIBLE);
			else
				mBottomDivider.setVisibility(View.GONE);
		}
	}

	private View.OnClickListener mOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {

			// Only the three ids registered in initView lead anywhere here; any other id matches
			// no case and nothing happens.
			switch (v.getId()) {
				case R.id.ll_widgetTitleBar_left :
					// With no callback set, a tap on the left area does nothing.
					if (mLeftBtnOnClickListener != null)
						mLeftBtnOnClickListener.onClick();
					break;
				case R.id.tv_titleBarWidget_leftSecondBtn :
					if (mLeftSecondBtnOnClickListener != null) {
						mLeftSecondBtnOnClickListener.onClick();
					} else {
						// With no callback set, the second left button falls back to
						// ActivityUtil.finishActivity() instead of doing nothing.
						ActivityUtil.finishActivity();
					}
					break;
				case R.id.ll_widgetTitleBar_right :
					if (mRightBtnOnClickListener != null)
						mRightBtnOnClickListener.onClick();
					break;
			}
		}
	};
	/**
	 * Null until their setters run; each set replaces the earlier callback rather than adding
	 * another.
	 */
	LeftBtnOnClickListener       mLeftBtnOnClickListener;
	LeftSecondBtnOnClickListener mLeftSecondBtnOnClickListener;
	RightBtnOnClickListener      mRightBtnOnClickListener;

	/**
	 * Three separate no-argument interfaces, so a caller knows which area was tapped from the
	 * interface it implemented, not from a View argument.
	 */
	public interface LeftBtnOnClickListener {

		public void onClick();
	}

	public interface LeftSecondBtnOnClickListener {

		public void onClick();
	}

	public interface RightBtnOnClickListener {

		public void onClick();
	}

	public void setLeftBtnOnClickListener(LeftBtnOnClickListener leftBtnOnClickListener) {

		mLeftBtnOnClickListener = leftBtnOnClickListener;
	}

	/**
	 * Passing null here restores the default finishActivity behavior for this button.
	 */
	public void setLeftSecondBtnOnClickListener(
	        LeftSecondBtnOnClickListener leftSecondBtnOnClickListener) {

		mLeftSecondBtnOnClickListener = leftSecondBtnOnClickListener;
	}

	/**
	 * Passing null clears the callback, so right-area taps do nothing again.
	 */
	public void setRightBtnOnClickListener(RightBtnOnClickListener rightBtnOnClickListener) {

		mRightBtnOnClickListener = rightBtnOnClickListener;
	}

}
