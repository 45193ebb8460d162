/*
 * Static entry point to an offer-wall SDK, and initialize must run first. It keeps the context in
 * mContext, reads an optional channel from the app's meta-data, and hands the secret id and token
 * to SessionIdRequest. It then starts PackageChangedService, records the package name and
 * favourites path, refreshes download paths and registers the download receiver. destroy stops the
 * service, clears caches, pauses downloads and unregisters the receiver through that same
 * mContext. The showOfferWall methods launch OfferAppActivity with enum ordinals as extras.
 * getBalance and consume build a request and send it with the caller's listener through a new
 * RequestHelper.
 */
package com.nd.dianjin;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.nd.dianjin.activity.OfferAppActivity;
import com.nd.dianjin.appdownload.DownloadReceiver;
import com.nd.dianjin.broadcastreceiver.PackageChangedBroadcastReceiver;
import com.nd.dianjin.listener.AppActivatedListener;
import com.nd.dianjin.listener.OfferWallStateListener;
import com.nd.dianjin.other.AppConstants;
import com.nd.dianjin.other.ConsumeRequest;
import com.nd.dianjin.other.DownloadHelper;
import com.nd.dianjin.other.ImageCache;
import com.nd.dianjin.other.Logger;
import com.nd.dianjin.other.PlainRequest;
import com.nd.dianjin.other.RequestHelper;
import com.nd.dianjin.other.ServiceRequest;
import com.nd.dianjin.other.SessionIdRequest;
import com.nd.dianjin.service.PackageChangedService;
import com.nd.dianjin.webservice.WebServiceListener;

import java.io.File;

/**
 * 点金SDK对此类提供初始化接口，以及开启关闭本SDK提供一些控件的接口
 * 
 * 
 */
public class DianJinPlatform {

	/* 用于显示全部 */
	public static final int REQUEST_ALLAPP = 0;
	/* 用于显示软件 */
	public static final int REQUEST_SOFTWARE = 1;
	/* 用于显示游戏 */
	public static final int REQUEST_GAME = 2;

	/* 成功 */
	public static final int DIANJIN_SUCCESS = 0;
	/* 未知错误 */
	public static final int DIANJIN_ERROR = -1;
	/* 请求消费错误 */
	public static final int DIANJIN_ERROR_REQUES_CONSUNE = 6001;
	/* 余额不足 */
	public static final int DIANJIN_ERROR_BALANCE_NO_ENOUGH = 6002;
	/* 用户账号不存在 */
	public static final int DIANJIN_ERROR_ACCOUNT_NO_EXIST = 6003;
	/* 订单号重复 */
	public static final int DIANJIN_ERROR_ORDER_SERIAL_REPEAT = 6004;
	/* 超出最大的扣款额 */
	public static final int DIANJIN_ERROR_BEYOND_LARGEST_AMOUNT = 6005;

	/* 不存在于数据库中 */
	public static final int DIANJIN_RETURN_CONSUME_ID_NO_EXIST = 6006;

	/* 获取余额错误 */
	public static final int DIANJIN_ERROR_GET_BALANCE_FAILED = 5001;

	/* 应用程序激活处理成功 */
	public static final short APP_ACTIVATED_SUCESS = 7;
	/* 应用程序激活处理失败 */
	public static final short APP_ACTIVATED_ERROR = 8;

	public static final byte DIANJIN_OFFERWALL_START = 1; // 开启广告墙
	public static final byte DIANJIN_OFFERWALL_DESTROY = 0; // 关闭广告墙

	/*
	 * 向外界提供的常量，指明应用程序所允许的屏幕方向
	 */
	public enum Oriention {
		/**
		 * The ordinal is what travels in the "oriention" extra (LANDSCAPE 0, PORTRAIT 1, SENSOR
		 * 2), so reordering these values changes their meaning.
		 */
		LANDSCAPE, PORTRAIT, SENSOR
	}

	/**
	 * Set by initialize and read by destroy; if initialize never ran, it is still null when
	 * destroy uses it.
	 */
	public static Context mContext;

	/*
	 * 对点金SDK进行初始化的动作，包括开启后台服务
	 * 
	 * @param context 上下文对象
	 * 
	 * @param secretId 开发者ID
	 * 
	 * @param accessToken 密钥
	 */

	public static void initialize(Context context, int secretId,
			String accessToken) {
		mContext = context;
		try {
			ApplicationInfo appInfo = mContext.getPackageManager()
					.getApplicationInfo(context.getPackageName(),
							PackageManager.GET_META_DATA);
			String channelStr = null;
			try {
				// Bundle.getInt gives 0 when the key is absent, so a meta-data bundle without the
				// key yields "0". A value of 12 yields "12". A null metaData throws here, is
				// caught, and leaves channelStr null.
				channelStr = String.valueOf(appInfo.metaData
						.getInt("dianjin_channel"));
			} catch (Exception e) {
				// metaData 可能为空
			}
			Logger.debug("channel", "channel=" + channelStr);
			// Only a non-empty string reaches SessionIdRequest; the null left by missing meta-data
			// is skipped.
			if (!TextUtils.isEmpty(channelStr)) {
				SessionIdRequest.setChannel(channelStr);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		SessionIdRequest.setSecretId(secretId);
		SessionIdRequest.setAccessToken(accessToken);
		// The service is started on every initialize call; destroy stops it with an Intent for the
		// same class.
		Intent serviceIntent = new Intent(mContext, PackageChangedService.class);
		mContext.startService(serviceIntent);
		AppConstants.packageName = context.getPackageName();
		// Builds a relative path from the package name; for example, com.example.app gives
		// data/data/com.example.app/favrite.nd.
		AppConstants.favoriteFilePath = "data/data/" + AppConstants.packageName + File.separator + "favrite.nd";
		DownloadHelper.refreshDownloadPaths();
		registerDownLoadReceiver(context);
	}

	/**
	 * Registers the single DownloadReceiver instance for DownloadReceiver.actionName. destroy
	 * unregisters that same instance through mContext, which holds the same context.
	 */
	private static void registerDownLoadReceiver(Context context) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(DownloadReceiver.actionName);
		context.registerReceiver(DownloadReceiver.getInstance(), intentFilter);
	}
	
	public static void setAppActivatedListener(AppActivatedListener listener){
		PackageChangedBroadcastReceiver.setAppActivatedListener(listener);
	}

	

	/*
	 * 当开发者的退出应用程序的时候需要调用此方法
	 */
	public static void destroy() {
		// Steps run in this order: stop the service, clear image caches, pause downloads, then
		// unregister the receiver. A second destroy call makes unregisterReceiver throw
		// IllegalArgumentException, because the receiver is already removed.
		mContext.stopService(new Intent(mContext, PackageChangedService.class));
		ImageCache.getInstance().clearCaches();
		DownloadHelper.pauseAllDownloads(mContext);
		mContext.unregisterReceiver(DownloadReceiver.getInstance());
	}

	/*
	 * 使用系统提供的跳转，显示广告墙
	 * 
	 * @param context 上下文对象
	 * 
	 * @param oriention 应用程序下的广告墙的屏幕方向
	 */
	public static void showOfferWall(Context context, Oriention oriention) {
		Intent intent = new Intent(context, OfferAppActivity.class);
		// FLAG_ACTIVITY_NEW_TASK lets a context that is not an Activity start the screen.
		intent.putExtra("oriention", oriention.ordinal());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * 通过指定的样式，跳转到应用广告墙
	 * 
	 * @param context
	 *            上下文对象
	 * @param oriention
	 *            样式的屏幕的方向
	 * @param style
	 *            样式信息
	 */
	public static void showOfferWall(Context context, Oriention oriention,
			OfferWallStyle style) {
		Intent intent = new Intent(context, OfferAppActivity.class);
		intent.putExtra("oriention", oriention.ordinal());
		// Adds the style ordinal under "style" (for example, PINK is 2); the shorter overload
		// sends no style extra.
		intent.putExtra("style", style.ordinal());
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
	

	/**
	 * 定义了一些常量的等级 描述了跳转到广告墙显示的时候，样式颜色
	 */
	public enum OfferWallStyle {
		/**
		 * The ordinals travel in the "style" extra, so the order of these values must stay fixed.
		 */
		BLUE, BROWN, PINK, ORANGE
	}
	
	

	public static void setOfferWallStateListener(OfferWallStateListener listener) {
		OfferAppActivity.setOfferWallStateListener(listener);
	}

	/**
	 * 获取该用户账号的余额
	 * 
	 * @param context
	 *            上下文参数
	 */
	public static void getBalance(Context context, WebServiceListener<Float> listener) {
		
		// PlainRequest carries only the command and status set below. The listener's result type
		// is Float.
		ServiceRequest serviceRequest = new PlainRequest(context);
		serviceRequest.setCommand((short) 2005);
		serviceRequest.setStatus((byte) 2);

		RequestHelper requestHelper = new RequestHelper();
		
		
		Logger.debug("threadid", "SDK中的getBalance" + "--threadid--->" + Thread.currentThread().getId());
		
		requestHelper.send(context, serviceRequest, listener);
	}

	/**
	 * 扣款操作，调用者通过接口传入扣款的金额
	 * 
	 * @param context
	 *            上下文
	 * @param amount
	 *            扣款金额
	 */
	public static void consume(Context context, float amount, WebServiceListener<Integer> listener) {
		// A fresh request and RequestHelper are built on every call. The outcome goes to the
		// listener, whose result type is Integer.
		ConsumeRequest consumeRequest = new ConsumeRequest(context);
		consumeRequest.setOrderSerial("123");
		consumeRequest.setAmount(amount);
		consumeRequest.setTimeout(10000);
		consumeRequest.setCommand((short) 2006);
		consumeRequest.setStatus((byte) 2);

		RequestHelper requestHelper = new RequestHelper();
		requestHelper.send(context, consumeRequest, listener);
	}

	
	

}
