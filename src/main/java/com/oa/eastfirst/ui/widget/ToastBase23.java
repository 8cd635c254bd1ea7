/*
 * A toast built by hand: it adds its own view to the WindowManager as a TYPE_TOAST window.
 * makeText inflates a layout with a msg TextView and fills it in, and show hands the inner TN
 * object and the duration to NotificationManagerServiceBase23. TN posts show and hide work onto a
 * Handler owned by the toast. handleShow attaches mNextView when it differs from the attached
 * mView, and handleHide detaches mView and clears it.
 */
package com.oa.eastfirst.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.cyralin.eastnews.R;
import com.oa.eastfirst.util.AppContextHolder;

public class ToastBase23  {

	/**
	 * Looked up lazily by getService and kept for the life of this instance.
	 */
	private NotificationManagerServiceBase23 sService;
	public static final int LENGTH_SHORT = 0;
	public static final int LENGTH_LONG = 1;
	static final String TAG = "Toast";
	static final boolean localLOGV = false;
	/**
	 * Created on the thread that constructs the toast, so that thread needs a Looper; every show
	 * and hide that TN posts runs there.
	 */
	final Handler       mHandler   = new Handler();
	int                 mGravity   = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
	int                 mX, mY;
	float                 mHorizontalMargin;
	float                 mVerticalMargin;
	final TN mTN;

	final Context mContext;
	/**
	 * mView is the view now attached to the window manager and mNextView the one to show next;
	 * handleShow compares them and skips the work when they are the same.
	 */
	View          mView;
	View          mNextView;

	int           mDuration;

	public ToastBase23(Context context) {
		mContext = context;
		mTN = new TN();
		// Default vertical offset from the toast_y_offset dimension; setGravity replaces it.
		mY = context.getResources().getDimensionPixelSize(
		                                 R.dimen.toast_y_offset);
	}

	public void show() {
		if (mNextView == null) {
			throw new RuntimeException("setView must have been called");
		}
		// Queues TN under the app's package name with the raw duration code (LENGTH_SHORT 0 or
		// LENGTH_LONG 1); when TN is told to show or hide is up to the service.
		getService().enqueueToast(mContext.getPackageName(), mTN, mDuration);
	}

	public void cancel() {
		// Skips the service and posts the removal straight onto the handler.
		mTN.hide();
	}

	public void setView(View view) {
		mNextView = view;
	}

	public View getView() {
		return mNextView;
	}

	public void setDuration(int duration) {
		mDuration = duration;
	}

	public int getDuration() {
		
		return mDuration;
	}

	public void setMargin(float horizontalMargin, float verticalMargin) {
		mHorizontalMargin = horizontalMargin;
		mVerticalMargin = verticalMargin;
	}

	public float getHorizontalMargin() {
		
		return mHorizontalMargin;
	}

	public float getVerticalMargin() {

		return mVerticalMargin;
	}

	public void setGravity(int gravity, int xOffset, int yOffset) {
		mGravity = gravity;
		mX = xOffset;
		mY = yOffset;
	}

	public int getGravity() {

		return mGravity;
	}

	public int getXOffset() {

		return mX;
	}

	public int getYOffset() {

		return mY;
	}

	public static ToastBase23 makeText(Context context, CharSequence text, int duration) {

		ToastBase23 result = new ToastBase23(context);
		// Inflated with no parent so it can become a window's root view; the layout must hold a
		// TextView with id msg, or the setText call throws.
		result.mNextView = LayoutInflater.from(context).inflate(R.layout.toast_base23, null);
		result.setText(text);
		result.mDuration = duration;
		return result;
	}

	public static ToastBase23 makeText(Context context, int resId, int duration)
	                                                                               throws Resources.NotFoundException {
		return makeText(context, context.getResources().getText(resId),
		                                duration);
	}

	public void setText(int resId) {
		setText(mContext.getText(resId));
	}

	public void setText(CharSequence s) {
		if (mNextView == null) {
			throw new RuntimeException(
			                                "This Toast was not created with Toast.makeText()");
		}
		TextView tv = (TextView) mNextView.findViewById(R.id.msg);
		if (tv == null) {
			throw new RuntimeException(
			                                "This Toast was not created with Toast.makeText()");
		}
		tv.setText(s);
	}

	private NotificationManagerServiceBase23 getService() {
		if (sService != null) {
			return sService;
		}
		sService = NotificationManagerServiceBase23.getInstance(mContext);
		return sService;
	}

	class TN implements ITransientNotification {

		final Runnable mShow = new Runnable() {

			@Override
			public void run() {
				handleShow();
			}
		};
		final Runnable mHide = new Runnable() {

			@Override
			public void run() {
				handleHide();
			}
		};
		private final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();

		WindowManager                            mWM;

		TN() {
			final WindowManager.LayoutParams params = mParams;
			params.height = WindowManager.LayoutParams.WRAP_CONTENT;
			params.width = WindowManager.LayoutParams.WRAP_CONTENT;
			// The window can take neither focus nor touches, so input reaches whatever lies
			// beneath it, and it keeps the screen on while shown.
			params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
			                                | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
			                                | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
			params.format = PixelFormat.TRANSLUCENT;
			params.windowAnimations = android.R.style.Animation_Toast;
			params.type = WindowManager.LayoutParams.TYPE_TOAST;
			params.setTitle("Toast");
		}

		@Override
		public void show() {
			// Posting moves the window work onto mHandler's thread, whatever thread calls show or
			// hide.
			mHandler.post(mShow);
		}

		@Override
		public void hide() {
			mHandler.post(mHide);
		}

		public void handleShow() {
			if (mView != mNextView) {
				// Removes any earlier view first, so this toast has only one view attached at a
				// time.
				handleHide();
				mView = mNextView;
				// Takes the window manager from the context in AppContextHolder rather than from
				// mContext.
				mWM = (WindowManager) AppContextHolder.getContext().getSystemService(Context.WINDOW_SERVICE);
				final int gravity = mGravity;
				mParams.gravity = gravity;
				// A fill gravity also needs a weight of 1 to stretch: FILL_HORIZONTAL | TOP sets
				// horizontalWeight to 1.0 and leaves verticalWeight untouched.
				if ((gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.FILL_HORIZONTAL) {
					mParams.horizontalWeight = 1.0f;
				}
				if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.FILL_VERTICAL) {
					mParams.verticalWeight = 1.0f;
				}
				mParams.x = mX;
				mParams.y = mY;
				mParams.verticalMargin = mVerticalMargin;
				mParams.horizontalMargin = mHorizontalMargin;
				// A view that already has a parent is detached first, because the window manager
				// would reject adding it a second time.
				if (mView.getParent() != null) {
					mWM.removeView(mView);
				}
				mWM.addView(mView, mParams);
			}
		}

		public void handleHide() {
			// Does nothing when no view is attached. Clearing mView means a later handleShow sees
			// it differ from mNextView and adds the same view again.
			if (mView != null) {
				if (mView.getParent() != null) {
					mWM.removeView(mView);
				}
				mView = null;
			}
		}
	}

}
