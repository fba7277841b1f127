/*
 * Shows the signed-in user's profile and order counts, and turns taps on its rows into web pages
 * whose URLs come from the server. refreshView builds the image options and then fills the header
 * from the stored user, or resets everything to a signed-out state. getData and later events call
 * getUserInfo. Its answer, handled in onSuccess, fills the counters and is kept in info, the only
 * source of the links onClick opens. Returning from any opened page requests the info again, so
 * counts shown after a change stay current.
 */
package com.yk.qyy.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.yk.qyy.BaseInteractFragment;
import com.yk.qyy.R;
import com.yk.qyy.finals.InterfaceFinals;
import com.yk.qyy.net.BaseAsyncTask;
import com.yk.qyy.obj.BaseModel;
import com.yk.qyy.obj.UserCenterInfoObj;
import com.yk.qyy.obj.UserObj;
import com.yk.qyy.ui.HomeActivity;
import com.yk.qyy.ui.WebActivity;
import com.yk.qyy.ui.login.LoginActivity;
import com.yk.qyy.ui.setting.SettingActivity;
import com.yk.qyy.util.StrParseUtil;

import java.lang.reflect.Type;
import java.util.HashMap;

public class MineFragment extends BaseInteractFragment implements
		View.OnClickListener {
	private ImageView iv_setting;
	private ImageView iv_pic;
	private TextView tv_to_login;
	private TextView tv_phone;
	private TextView tv_product_num;
	private TextView tv_store_num;
	private TextView tv_all_order;
	private TextView tv_pay_num;
	private TextView tv_send_num;
	private TextView tv_arrive_num;
	private TextView tv_address;
	private TextView tv_recharge;
	private TextView tv_store_state;
	private RelativeLayout rl_to_pay;
	private RelativeLayout rl_to_send;
	private RelativeLayout rl_to_arrive;
	/**
	 * Last user-center answer. It stays null until the first USER_INFO success, and until then
	 * onClick opens nothing for signed-in users.
	 */
	private UserCenterInfoObj info;
	/**
	 * Built in refreshView and read by setUiMsg, so refreshView must run before the header shows a
	 * picture.
	 */
	private DisplayImageOptions options;

	public MineFragment() {
		super(R.layout.frag_my);
	}

	@Override
	protected void getData() {
		// getUserData returning non-null is what counts as signed in here, the same test isLogin
		// uses.
		if (getUserData() != null) {
			getUserInfo();
		}
	}

	public void getUserInfo() {
		Type t = UserCenterInfoObj.class;
		BaseAsyncTask<UserCenterInfoObj> task = new BaseAsyncTask<UserCenterInfoObj>(mActivity, t,
				InterfaceFinals.USER_INFO, false);
		task.setFragment(this);
		HashMap<String, String> params = new HashMap<String, String>();
		task.execute(params);
	}

	@Override
	protected void findView(View view) {
		iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
		iv_setting = (ImageView) view.findViewById(R.id.iv_setting);
		iv_setting.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Settings and login open without the sign-in check that onClick applies to the
				// other rows.
				startActivity(SettingActivity.class, null);
			}
		});
		tv_to_login = (TextView) view.findViewById(R.id.tv_to_login);
		tv_to_login.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				startActivity(LoginActivity.class, null);
			}
		});
		tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		tv_product_num = (TextView) view.findViewById(R.id.tv_product_num);
		tv_product_num.setOnClickListener(this);
		tv_store_num = (TextView) view.findViewById(R.id.tv_store_num);
		tv_store_num.setOnClickListener(this);
		tv_all_order = (TextView) view.findViewById(R.id.tv_all_order);
		tv_all_order.setOnClickListener(this);
		tv_pay_num = (TextView) view.findViewById(R.id.tv_pay_num);
		tv_send_num = (TextView) view.findViewById(R.id.tv_send_num);
		tv_arrive_num = (TextView) view.findViewById(R.id.tv_arrive_num);
		tv_address = (TextView) view.findViewById(R.id.tv_address);
		tv_address.setOnClickListener(this);
		tv_recharge = (TextView) view.findViewById(R.id.tv_recharge);
		tv_recharge.setOnClickListener(this);
		tv_store_state = (TextView) view.findViewById(R.id.tv_store_state);
		tv_store_state.setOnClickListener(this);
		rl_to_pay = (RelativeLayout) view.findViewById(R.id.rl_to_pay);
		rl_to_pay.setOnClickListener(this);
		rl_to_send = (RelativeLayout) view.findViewById(R.id.rl_to_send);
		rl_to_send.setOnClickListener(this);
		rl_to_arrive = (RelativeLayout) view.findViewById(R.id.rl_to_arrive);
		rl_to_arrive.setOnClickListener(this);
	}

	@Override
	public void refreshView() {
		// Options are rebuilt on every refresh before setUiMsg uses them. The default avatar
		// drawable covers empty, failed and loading states, and RGB_565 halves memory per pixel
		// against ARGB_8888.
		DisplayImageOptions.Builder build = new DisplayImageOptions.Builder();
		build.resetViewBeforeLoading(true).cacheOnDisk(true).cacheInMemory(true).considerExifParams(true)
				.bitmapConfig(Bitmap.Config.RGB_565);
		build.showImageForEmptyUri(R.drawable.ic_defualt_my).showImageOnFail(R.drawable.ic_defualt_my)
				.showImageOnLoading(R.drawable.ic_defualt_my).displayer(new RoundedBitmapDisplayer(1000));
		options = build.build();
		UserObj user = getUserData();
		if (user != null) {
			setUiMsg(user);
		} else {
			resetUi();
		}
	}

	@Override
	public void onSuccess(BaseModel res) {
		switch (res.getInfCode()) {
		case USER_INFO:
			// Each of the three waiting-order counts goes through the same badge rule.
			info = (UserCenterInfoObj) res.getDatas();
			tv_product_num.setText(info.getFav_product_qty() + "\n收藏商品");
			tv_store_num.setText(info.getFav_shop_qty() + "\n收藏店铺");
			// Counts arrive as strings and are parsed as floats, then truncated: "3.0" and "3.7"
			// both give 3.
			int wait_pay = (int) StrParseUtil.parseFloat(info.getWait_pay_order_qty());
			int wait_send = (int) StrParseUtil.parseFloat(info.getWait_ship_order_qty());
			int wait_arrive = (int) StrParseUtil.parseFloat(info.getWait_rec_order_qty());
			// A count above 99 shows "99+" (150 shows "99+", 42 shows "42"). Zero or less makes
			// the badge INVISIBLE, which keeps its space in the layout, whereas resetUi uses GONE.
			if (wait_pay > 0) {
				if (wait_pay > 99) {
					tv_pay_num.setText("99+");
				} else {
					tv_pay_num.setText(wait_pay + "");
				}
				tv_pay_num.setVisibility(View.VISIBLE);
			} else {
				tv_pay_num.setVisibility(View.INVISIBLE);
			}
			if (wait_send > 0) {
				if (wait_send > 99) {
					tv_send_num.setText("99+");
				} else {
					tv_send_num.setText(wait_send + "");
				}
				tv_send_num.setVisibility(View.VISIBLE);
			} else {
				tv_send_num.setVisibility(View.INVISIBLE);
			}
			if (wait_arrive > 0) {
				if (wait_arrive > 99) {
					tv_arrive_num.setText("99+");
				} else {
					tv_arrive_num.setText(wait_arrive + "");
				}
				tv_arrive_num.setVisibility(View.VISIBLE);
			} else {
				tv_arrive_num.setVisibility(View.INVISIBLE);
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// Signed-out users are sent to login whatever they tapped. Signed-in users get a page only
		// once info has arrived.
		if (!isLogin()) {
			startActivity(LoginActivity.class, null);
		} else if (info != null) {
			// user center links are only known once the info request has answered
			switch (v.getId()) {
			case R.id.tv_address:
				openWeb(info.getUser_rec_addr_url());
				break;
			case R.id.tv_product_num:
				openWeb(info.getFav_product_url());
				break;
			case R.id.tv_store_num:
				openWeb(info.getFav_shop_url());
				break;
			case R.id.tv_all_order:
				openWeb(info.getAll_orders_url());
				break;
			case R.id.rl_to_pay:
				openWeb(info.getWait_pay_order_url());
				break;
			case R.id.rl_to_send:
				openWeb(info.getWait_ship_order_url());
				break;
			case R.id.rl_to_arrive:
				openWeb(info.getWait_rec_order_url());
				break;
			case R.id.tv_recharge:
				openWeb(info.getUser_charge_url());
				break;
			case R.id.tv_store_state:
				// The shop status row opens the shop feeds URL from the same answer.
				openWeb(info.getShop_feeds());
				break;
			}
		}

	}

	/**
	 * Puts the header back to its signed-out look: the default picture, the login prompt visible,
	 * the phone hidden, zero favourites and no badges.
	 */
	private void resetUi() {
		iv_pic.setImageResource(R.drawable.ic_defualt_my);
		tv_to_login.setVisibility(View.VISIBLE);
		tv_phone.setVisibility(View.GONE);
		tv_product_num.setText("0\n收藏商品");
		tv_store_num.setText("0\n收藏店铺");
		tv_pay_num.setVisibility(View.GONE);
		tv_send_num.setVisibility(View.GONE);
		tv_arrive_num.setVisibility(View.GONE);
	}

	private void setUiMsg(UserObj user) {

		ImageLoader.getInstance().displayImage(user.getHead_img(), iv_pic, options);
		tv_phone.setText(user.getMobile());
		tv_to_login.setVisibility(View.GONE);
		tv_phone.setVisibility(View.VISIBLE);
	}

	/**
	 * Missing or empty links are ignored instead of opening a blank page. Pages open for a result
	 * with request code 1.
	 */
	private void openWeb(String url) {
		if (!TextUtils.isEmpty(url)) {
			startActivityForResult(WebActivity.class, url, 1);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		getUserInfo();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The host is cast to HomeActivity, so attaching this fragment to any other activity
		// throws ClassCastException.
		mActivity = (HomeActivity) activity;

	}

	private boolean isLogin() {
		return getUserData() != null;
	}

	/**
	 * Reacts only to the "user_state" action, reading the boolean extra "data". True shows the
	 * stored user and reloads the info; false resets to the signed-out look.
	 */
	public void onReceive(Context context, Intent intent) {
		if ("user_state".equals(intent.getAction())) {
			boolean isLogin = intent.getExtras().getBoolean("data");
			if (isLogin) {
				setUiMsg(getUserData());
				getUserInfo();
			} else {
				resetUi();
			}
		}

	}

}
