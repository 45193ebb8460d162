/*
 * Gates paid features and ad removal behind points held on the DianJin platform, using dialogs,
 * toasts and the default SharedPreferences. Balance queries go through DianJinPlatform.getBalance
 * with a DianJinGetMoneyUtil callback. When a Handler is passed, its callback reads what == 1 as
 * success, arg1 as a result code and arg2 as the balance. openFunction and openVip lead to
 * openOneFunction, which shows a purchase dialog whose positive button calls consume with a
 * DianJinSpendMoneyUtil that carries preference key names. removeAdTips reads a publish date from
 * the assets and records under online_value whether a day has passed. While consume_all_jifen and
 * remove_ad are false, it then spends the whole balance.
 */
package com.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Handler.Callback;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.cc.eyiadlanjiedashi.R;
import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.DianJinPlatform.Oriention;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class JifenManagerDialog {
	private Activity context;
	/**
	 * online_key_string holds the UMENG_CHANNEL manifest metadata and gates removeAdTips;
	 * online_key_value holds the "true"/"false" publish status, which is set on a background
	 * thread.
	 */
	private String online_key_string, online_key_value;
	private SharedPreferences spf;

	/**
	 * 构造函数，第一个参数为页面的引用，如this
	 * 
	 * @param context
	 */
	public JifenManagerDialog(Activity context) {
		this.spf = PreferenceManager.getDefaultSharedPreferences(context);
		try {
			// Any failure reading the metadata, including a missing meta-data bundle, leaves
			// online_key_string empty, and removeAdTips then does nothing.
			online_key_string = context
					.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA).metaData
					.getString("UMENG_CHANNEL");
		} catch (Exception e) {
			e.printStackTrace();
			online_key_string = "";
		}

		// 应用ID与密钥
		DianJinPlatform.initialize(context, 0,
				"YOUR_APP_KEY");
		this.context = context;
	}

	/**
	 * 获取当前日期与指定日期的相隔天数，如果在指定日期之前，则返回负
	 * 
	 * @param publish_date
	 *            指的格式为 yyyy-MM-dd
	 * @return 相隔天数
	 */
	public static int getDiffDays(String publish_date) {
		Date date1 = null; // 定义时间类型1
		try {
			// The pattern parses to local midnight of the given day, so the difference below is
			// measured from that midnight.
			date1 = new SimpleDateFormat("yyyy-MM-dd").parse(publish_date);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		long datetime1 = date1.getTime(); // 发布时间
		long datetime2 = new Date().getTime();// 当前时间
		// Integer division truncates toward zero, so only whole days count: with today's date, any
		// time today gives 0; with tomorrow's date and 14 hours to midnight, it gives 0, not -1.
		long day = (datetime2 - datetime1) / (60 * 60 * 24 * 1000);// 获取两个时间相隔的时间
		System.out.println("publish_date=" + publish_date + ",iDay=" + day);
		return (int) day;
	}

	/**
	 * 判断网络是否打开
	 * 
	 * @param context
	 * @return 是否可用
	 */
	public static boolean isNetActive(Context context) {

		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (cm != null) {
			NetworkInfo ni = cm.getActiveNetworkInfo();
			if (ni != null) {
				return ni.isAvailable();
			}
		}
		return false;
	}

	/**
	 * The positive button compares the balance captured when the dialog was built with the cost:
	 * 75 against 60 consumes 60 points, while 40 against 60 shows the shortage toast with 40.
	 */
	private void showRemoveAdDialog(final int curentJifen,
			final int xiaohaoJifen, String button,
			final boolean add_offerwall_button, final String xml_nodes[],
			String Message) {
		LayoutInflater factory = LayoutInflater.from(context);
		final View view = factory.inflate(R.layout.jfdialog_tips, null);
		TextView info = (TextView) view.findViewById(R.id.dianjoy_tip_text);
		info.setText(Message);
		AlertDialog.Builder dialog = new AlertDialog.Builder(context)
				.setTitle("温馨提示")
				.setView(view)
				.setPositiveButton(button, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						if (curentJifen >= xiaohaoJifen) {
							DianJinPlatform.consume(
									context,
									new Float(xiaohaoJifen),
									new DianJinSpendMoneyUtil(context, xml_nodes));

						} else {
							Toast.makeText(context,
									"对不起，积分不足，您当前积分为" + curentJifen + "积分",
									Toast.LENGTH_LONG).show();
						}
					}
				});
		dialog.setNeutralButton("免费获积分",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
						DianJinPlatform.showOfferWall(context,
								Oriention.PORTRAIT);
					}
				});
		dialog.show();
	}

	public String getPublishDateFromAssets(Context context) {
		String res = "";
		try {
			InputStreamReader inputReader = new InputStreamReader(context
					.getAssets().open("publishdate"));
			BufferedReader bufReader = new BufferedReader(inputReader);
			String line = "";

			// Lines are joined with no separator and then trimmed, so the asset is read as a
			// single yyyy-MM-dd date.
			while ((line = bufReader.readLine()) != null)
				res += line;
			res = res.trim();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, such as a missing publishdate asset, falls back to today's date, which
			// getPublishStatus turns into "false".
			res = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
		}

		return res;
	}

	/**
	 * 根据发布日期判断是否已发布满一天，是则返回"true"，否则返回"false"
	 * 
	 * @param context
	 * @return
	 */
	public String getPublishStatus(Context context) {
		String publish_date = getPublishDateFromAssets(context);
		if (getDiffDays(publish_date) >= 1) {
			return "true";
		} else {
			return "false";
		}

	}

	/**
	 * 查询当前积分余额
	 */
	public void init() {
		// No Handler is passed here, so the result goes only to DianJinGetMoneyUtil itself.
		DianJinPlatform.getBalance(context, new DianJinGetMoneyUtil(context));
	}

	/**
	 * 统一打开功能入口，付费功能可以调用此函数，开启需要60积分
	 * 
	 * @param msg
	 *            付费提示信息，自行设定
	 * @param xml_nodes
	 *            开启成功后需要保存的节点
	 */
	public void openFunction(String msg, String xml_nodes[]) {
		// The cost is fixed at 60 points; openOneFunction takes any cost.
		openOneFunction(60, msg, xml_nodes);
	}

	/**
	 * 统一打开广告推荐中心
	 */
	public void openOfferWall() {
		DianJinPlatform
				.showOfferWall(context, Oriention.SENSOR);
	}

	/**
	 * 打开某一个功能，参数依次为要消耗的积分、提示信息和XML节点
	 * 
	 * @param xiaohao
	 */
	void openOneFunction(final int xiaohao, final String msg,
			final String xml_nodes[]) {
		// The Handler binds to the Looper of the calling thread, so this method needs a thread
		// that has one, such as the UI thread.
		Handler openOpHandler = new Handler(new Callback() {
			@Override
			public boolean handleMessage(Message message) {
				final int curentJifen = message.arg2;
				// Only what == 1 with arg1 == 0 opens the purchase dialog; other arg1 codes are
				// silently ignored, and any other what shows the failure toast.
				if (message.what == 1)
					switch (message.arg1) {
					case 0:// 查询余额成功 onBalanceQueryFinish
						// 弹出dialog提示购买
						showRemoveAdDialog(
								curentJifen,
								xiaohao,
								"立即开启",
								false,
								xml_nodes,
								msg
										+ "您当前积分为"
										+ curentJifen
										+ "积分，要永久开启该功能只需要"
										+ xiaohao
										+ "积分，一旦开启将永久有效，您可以完全免费获取积分!");
						break;
					default:
						break;
					}
				else
					Toast.makeText(context, "对不起，打开失败，请重试！", Toast.LENGTH_SHORT)
							.show();
				// Returning false lets the Handler's own handleMessage run after this callback.
				return false;
			}
		});

		DianJinPlatform.getBalance(context, new DianJinGetMoneyUtil(context,
				openOpHandler));

	}

	/**
	 * 提示用户完全开启功能，默认需要60积分
	 * 
	 * @param msg
	 */
	public void openVip(String msg) {
		AlertDialog.Builder dialog = new AlertDialog.Builder(context)
				.setTitle("提示")
				.setMessage(
						msg
								+ ",因为你还没有完全开启该功能，如果完全开启该功能，您可以使用本软件所有功能，并且永久有效，完全开启该功能只需要60积分，积分可以完全免费获取。")
				.setPositiveButton("我的积分", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int arg1) {
								dialog.dismiss();
								Toast.makeText(context, "正在获取你的积分，请稍等...",
										Toast.LENGTH_LONG).show();
								// An empty msg leaves only the balance text in the dialog; the
								// array names the preference node handed to the spend callback.
								openOneFunction(60, "",
										new String[] { "openvip_save_success" });
							}
						})
				.setNeutralButton("免费获积分",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int arg1) {
								dialog.dismiss();
								DianJinPlatform.showOfferWall(context,Oriention.PORTRAIT);

							}
						});
		dialog.show();
	}

	/**
	 * This Handler binds to the Looper of the thread that constructs the JifenManagerDialog.
	 */
	private Handler removeAdOphandler = new Handler(new Callback() {
		private int curentJifen = 0;

		@Override
		public boolean handleMessage(Message msg) {
			curentJifen = 0;
			curentJifen = msg.arg2;
			if (msg.what == 1) {
				System.out.println("curentJifen===>" + curentJifen);
				// 尚未扣除过积分时，扣除当前全部积分
				if (!spf.getBoolean("consume_all_jifen",false)) {
						DianJinPlatform.consume(
									context,
									curentJifen,
									new DianJinSpendMoneyUtil(context,
											new String[] { "consume_all_jifen"
											}));
						curentJifen = 0;
					}
				// Neither branch of this switch does anything.
				switch (msg.arg1) {
				case 0:// 查询余额成功 onBalanceQueryFinish
					break;
				}
			} else {
				Toast.makeText(context, "对不起，获取信息失败，请重试！", Toast.LENGTH_SHORT)
						.show();
			}
			return false;
		}
	});

	/**
	 * 检查发布状态，已发布且未去除广告时查询积分
	 */
	public void removeAdTips() {
		// Without a channel value, neither balance query is made and online_value stays unchanged.
		if (online_key_string != null && !online_key_string.trim().equals("")) {
			DianJinPlatform.getBalance(context, new DianJinGetMoneyUtil(
					context));
			// Reading the asset runs off the calling thread, and both preference writes use
			// commit, which returns only once the value is saved.
			new Thread(new Runnable() {
				public void run() {
					try {
						online_key_value = getPublishStatus(context);
						
						System.out.println(online_key_string + "=="
								+ online_key_value);
						if (online_key_value != null
								&& online_key_value.trim().equals("true")) {
							// online_value stores the publish status in the default preferences.
							spf.edit().putBoolean("online_value", true)
									.commit();
							// 尚未去除广告时查询积分
							if (!spf.getBoolean("remove_ad",false)) {
								DianJinPlatform.getBalance(context,
										new DianJinGetMoneyUtil(context,
												removeAdOphandler));
							}
						} else
							spf.edit().putBoolean("online_value", false)
									.commit();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}).start();
		}
	}
}
