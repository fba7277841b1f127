/*
 * Presents a bottom share dialog with four targets and a cancel button, and reports the tapped
 * target to the host activity. onCreateView inflates the layout, binds the views and sets the
 * panel width, in that order. onClick casts the host to ShareListener and passes it the tapped
 * view, then closes the dialog. The host must implement ShareListener, or any share tap throws
 * ClassCastException.
 */
package com.yk.qyy.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.yk.qyy.AppSession;
import com.yk.qyy.BaseActivity;
import com.yk.qyy.R;

public class ShareFragment extends DialogFragment implements View.OnClickListener {

	private View view;
	private TextView tv_wchat;
	private TextView tv_qzone;
	private TextView tv_sina;
	private TextView tv_copy;
	private TextView tv_cancle;
	private LinearLayout ll_share;
	private BaseActivity mActivity;
	public static ShareFragment newInstance() {
		ShareFragment frag = new ShareFragment();
		return frag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No title bar, and the dialog takes its look from the app's DialogStyles theme.
		setStyle(DialogFragment.STYLE_NO_TITLE, R.style.DialogStyles);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.dia_share, container, false);
		// findView must come first because refreshView reads ll_share.
		findView();
		refreshView();
		return view;
	}

	private void findView() {
		tv_wchat = (TextView) view.findViewById(R.id.tv_wchat);
		tv_wchat.setOnClickListener(this);
		tv_qzone = (TextView) view.findViewById(R.id.tv_qzone);
		tv_qzone.setOnClickListener(this);
		tv_sina = (TextView) view.findViewById(R.id.tv_sina);
		tv_sina.setOnClickListener(this);
		tv_copy = (TextView) view.findViewById(R.id.tv_copy);
		tv_copy.setOnClickListener(this);
		tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		tv_cancle.setOnClickListener(this);
		ll_share = (LinearLayout) view.findViewById(R.id.ll_share);
	}

	private void refreshView() {
		ViewGroup.LayoutParams lp = ll_share.getLayoutParams();
		// The panel width is set to AppSession.Wid, which overrides the layout's own width.
		lp.width = AppSession.Wid;
		ll_share.setLayoutParams(lp);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// After super.onAttach, getActivity returns the same activity passed in, cast here to
		// BaseActivity.
		mActivity = (BaseActivity)getActivity();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_wchat:
			((ShareListener) mActivity).ReturnShare(tv_wchat);
			this.dismiss();
			break;
		case R.id.tv_qzone:
			((ShareListener) mActivity).ReturnShare(tv_qzone);
			this.dismiss();
			break;
		case R.id.tv_sina:
			((ShareListener) mActivity).ReturnShare(tv_sina);
			this.dismiss();
			break;
		case R.id.tv_copy:
			((ShareListener) mActivity).ReturnShare(tv_copy);
			this.dismiss();
			break;
		case R.id.tv_cancle:
			// Cancel only closes the dialog. The listener is not called.
			this.dismiss();
			break;
		}
	}

	/**
	 * Implemented by the hosting activity to receive the tapped share view.
	 */
	public interface ShareListener {
		public void ReturnShare(View v);
	}
}
