/*
 * A static registry of asset image names and colours, keyed by offer wall style or banner style
 * and filled once by the static initializer. Helpers load assets by name into Drawables and
 * combine pressed, disabled and default images into StateListDrawables, which are either returned
 * or set as a Button's background. The AssetManager is cached from the first Context that
 * loadDrawable receives and is shared by all later calls. The getter methods return
 * ORANGE-specific asset names for ORANGE and shared names for every other style.
 */
package com.nd.dianjin.other;

import static com.nd.dianjin.DianJinPlatform.OfferWallStyle.BLUE;
import static com.nd.dianjin.DianJinPlatform.OfferWallStyle.BROWN;
import static com.nd.dianjin.DianJinPlatform.OfferWallStyle.ORANGE;
import static com.nd.dianjin.DianJinPlatform.OfferWallStyle.PINK;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.TextUtils;
import android.widget.Button;

import com.nd.dianjin.DianJinPlatform;
import com.nd.dianjin.OfferBanner.BackgroundStyle;
import com.nd.dianjin.other.AppConstants.AppStatus;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;

public class ResourceHelper {
	/**
	 * Set lazily by loadDrawable and never replaced, so later calls use the first caller's assets.
	 */
	static AssetManager assetManager = null;
	public static HashMap<BackgroundStyle, String> bannerImages = new HashMap<BackgroundStyle, String>();
	public static HashMap<DianJinPlatform.OfferWallStyle, Integer> backgroundColors = new HashMap<DianJinPlatform.OfferWallStyle, Integer>();
	
	public static HashMap<DianJinPlatform.OfferWallStyle, String> navbarImageNames = new HashMap<DianJinPlatform.OfferWallStyle, String>();
	public static HashMap<DianJinPlatform.OfferWallStyle, String> downloadIconImages = new HashMap<DianJinPlatform.OfferWallStyle, String>();
	public static HashMap<DianJinPlatform.OfferWallStyle, String> buttonPressImages = new HashMap<DianJinPlatform.OfferWallStyle, String>();
	public static HashMap<DianJinPlatform.OfferWallStyle, String> buttonImages = new HashMap<DianJinPlatform.OfferWallStyle, String>();
	public static HashMap<DianJinPlatform.OfferWallStyle, String> indicatorImages = new HashMap<DianJinPlatform.OfferWallStyle, String>();
	public static HashMap<DianJinPlatform.OfferWallStyle, String> downloadManagerImages = new HashMap<DianJinPlatform.OfferWallStyle, String>();
	public static HashMap<DianJinPlatform.OfferWallStyle, String> downloadManagerPressImages = new HashMap<DianJinPlatform.OfferWallStyle, String>();
	private static HashMap<AppStatus, String> appStatusImages;
	private static String TAG = "ResourceHelper";
	
	static {
		// Each init method fills its own maps, so the order of these calls does not affect the
		// result.
		initColors();
		initDownloadIconImages();
		initButtonImages();
		initIndicatorImages();
		initNavbarImages();
		initDownloadManagerImages();
		initBannerImages();
		appStatusImages = new HashMap<AppStatus, String>();
		
	}

	/**
	 * Opens the named asset and decodes it into a BitmapDrawable. If the asset cannot be opened,
	 * the IOException is printed and null is returned. If the data cannot be decoded, decodeStream
	 * gives a null bitmap, which is still wrapped.
	 */
	public static Drawable loadDrawable(Context context, String imageName){
		if(assetManager == null){
			assetManager = context.getResources().getAssets(); 		     
		}
		BitmapDrawable bitmapDrawable = null;
		try {
			InputStream is = assetManager.open(imageName);
			Bitmap bitmap = BitmapFactory.decodeStream(is);
			// Closed right after decoding, because the bitmap no longer needs the stream.
			is.close();
			bitmapDrawable = new BitmapDrawable(bitmap);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return bitmapDrawable;
	}
	
	public static void setButtonBackground(Context context, Button button, 
			String pressedImage, String normalImage){
		setButtonBackground(context, button, pressedImage, normalImage, null);
	} 
	
	/**
	 * StateListDrawable uses the first entry whose states match, so the order here matters.
	 * Pressed and enabled come first, then not-enabled, then the empty set, which matches any
	 * state. For example, a disabled button fails the first entry and matches the second, showing
	 * enableImage. If the empty set came first, it would match every state. A null or empty name
	 * skips its entry.
	 */
	public static void setButtonBackground(Context context, Button button, 
			String pressedImage, String normalImage, String enableImage){        
		StateListDrawable stateListDrawable = new StateListDrawable();
		if(!TextUtils.isEmpty(pressedImage)){
			Drawable drawable = loadDrawable(context, pressedImage); 
			stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, drawable);
		}
		if(!TextUtils.isEmpty(enableImage)){
			Drawable drawable = loadDrawable(context, enableImage);
		     stateListDrawable.addState(new int[] {-android.R.attr.state_enabled}, 
		    		 drawable);
		}
		if(!TextUtils.isEmpty(normalImage)){
			Drawable drawable = loadDrawable(context, normalImage);
			stateListDrawable.addState(new int[] {}, drawable);
		}
		button.setBackgroundDrawable(stateListDrawable);
	}
	
	/**
	 * Builds the same three-state drawable as setButtonBackground but returns it instead of
	 * applying it.
	 */
	public static StateListDrawable createStateDrawable(Context context, String pressedImage, String normalImage, String enableImage){
		StateListDrawable stateListDrawable = new StateListDrawable();
		if(!TextUtils.isEmpty(pressedImage)){
			Drawable drawable = loadDrawable(context, pressedImage); 
			stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
					drawable);
		}
		if(!TextUtils.isEmpty(enableImage)){
			Drawable drawable = loadDrawable(context, enableImage);
			stateListDrawable.addState(new int[] {-android.R.attr.state_enabled}, drawable);
		}
		if(!TextUtils.isEmpty(normalImage)){
			Drawable drawable = loadDrawable(context, normalImage);
			stateListDrawable.addState(new int[] {}, drawable);
		}
		return stateListDrawable;
	}
	
	public static StateListDrawable createStateDrawable(Context context, String pressedImage, String normalImage){
		return createStateDrawable(context, pressedImage, normalImage,null);
	}

	public static void setButtonBackgroundSafely(Context context, Button button, 
			String pressedImage, String normalImage){
		setButtonBackgroundSafely(context, button, pressedImage, normalImage, null);
	}
	
	/**
	 * Loads through NinePatchLoader. If any load throws, the exception is printed and the
	 * remaining states are skipped, but the states already added are still applied. For example,
	 * if the pressed image loads and the normal image throws, the button shows an image only while
	 * it is pressed.
	 */
	public static void setButtonBackgroundSafely(Context context, Button button, 
			String pressedImage, String normalImage, String enableImage){
		 
		StateListDrawable stateListDrawable = new StateListDrawable();
		try{
			if(!TextUtils.isEmpty(pressedImage)){
				Drawable drawable = NinePatchLoader.loadDrawable(context, pressedImage); 
				stateListDrawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled},
						drawable);
			}
			if(!TextUtils.isEmpty(enableImage)){
				Drawable drawable = NinePatchLoader.loadDrawable(context, enableImage);	
				stateListDrawable.addState(new int[] {-android.R.attr.state_enabled}, 
						drawable);
			}
			
			if(!TextUtils.isEmpty(normalImage)){
				Drawable drawable = NinePatchLoader.loadDrawable(context, normalImage);
				stateListDrawable.addState(new int[] {}, drawable);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		
		button.setBackgroundDrawable(stateListDrawable);
	}
	 
	/**
	 * Color.rgb packs each colour as an ARGB int with alpha 255.
	 */
	private static void initColors(){
		backgroundColors.put(ORANGE, Color.rgb(116,175,37));
		backgroundColors.put(BROWN, Color.rgb(134,72,40));
		backgroundColors.put(PINK, Color.rgb(206,73,119));
		backgroundColors.put(BLUE, Color.rgb(0,118,214));
		 
	}
	
	/**
	 * These getters need no map: ORANGE selects the orange asset, and any other style, including
	 * null, gets the shared default.
	 */
	public static String getUninstalledImage(DianJinPlatform.OfferWallStyle style){
		return style == ORANGE ? "dianjin_orange_install_normal.png" : "dianjin_uninstalled_normal.png";
	}
	
	public static String getCommonPressImage(DianJinPlatform.OfferWallStyle style){
		return style == ORANGE ? "dianjin_orange_install_normal.png" : "dianjin_common_bt_press.png";
	}
	
	public static String getInstallPressImage(DianJinPlatform.OfferWallStyle style){
		return style == ORANGE ? "dianjin_orange_install_press.png" : "dianjin_common_bt.png";
	}
	
	public static String getInstalledImage(DianJinPlatform.OfferWallStyle style){
		return style == ORANGE ? "dianjin_orange_install_disable.png" : "dianjin_installed.png";
	}

	public static String getUninstalledPressImage(DianJinPlatform.OfferWallStyle style){
		return style == ORANGE ? "dianjin_orange_install_press.png" : "dianjin_uninstalled_press.png";
	}
	
	private static void initNavbarImages(){
		navbarImageNames.put(BLUE, "dianjin_navbar_blue.png");
		navbarImageNames.put(BROWN, "dianjin_navbar_brown.png");
		navbarImageNames.put(ORANGE , "dianjin_navbar_orange.png");
		navbarImageNames.put(PINK, "dianjin_navbar_pink.png");
	}
	
	private static void initDownloadIconImages(){
		downloadIconImages.put(ORANGE, "dianjin_downloadIcon_orange.png");
		downloadIconImages.put(BROWN, "dianjin_downloadIcon_brown.png");
		downloadIconImages.put(PINK, "dianjin_downloadIcon_pink.png");
		downloadIconImages.put(BLUE, "dianjin_downloadIcon_blue.png");
	}
	
	private static void initButtonImages(){
		buttonPressImages.put(ORANGE, "dianjin_bt_orange_click.png");
		buttonImages.put(ORANGE, "dianjin_bt_orange.png");
		buttonPressImages.put(BROWN, "dianjin_bt_brown_click.png");
		buttonImages.put(BROWN, "dianjin_bt_brown.png");
		buttonPressImages.put(BLUE, "dianjin_bt_blue_click.png");
		buttonImages.put(BLUE, "dianjin_bt_blue.png");
		buttonPressImages.put(PINK, "dianjin_bt_pink_click.png");
		buttonImages.put(PINK, "dianjin_bt_pink.png");
	}
	
	private static void initIndicatorImages(){
		indicatorImages.put(BLUE, "dianjin_indicator_blue.png");
		indicatorImages.put(BROWN, "dianjin_indicator_brown.png");
		indicatorImages.put(ORANGE, "dianjin_indicator_green.png");
		indicatorImages.put(PINK, "dianjin_indicator_pink.png");
	}
	
	private static void initDownloadManagerImages(){
		downloadManagerImages.put(BLUE, "dianjin_bt_download_manager_blue.png");
		downloadManagerPressImages.put(BLUE, "dianjin_bt_download_manager_blue_click.png");
		downloadManagerImages.put(BROWN, "dianjin_bt_download_manager_brown.png");
		downloadManagerPressImages.put(BROWN, "dianjin_bt_download_manager_brown_click.png");
		downloadManagerImages.put(ORANGE, "dianjin_bt_download_manager_orange.png");
		downloadManagerPressImages.put(ORANGE, "dianjin_bt_download_manager_orange_click.png");
		downloadManagerImages.put(PINK, "dianjin_bt_download_manager_rosy.png");
		downloadManagerPressImages.put(PINK, "dianjin_bt_download_manager_rosy_click.png");
	}
	
	/**
	 * Banner styles use their own enum keys but point at the same navbar image files as
	 * navbarImageNames.
	 */
	private static void initBannerImages(){
		bannerImages.put(BackgroundStyle.BLUE, "dianjin_navbar_blue.png");
		bannerImages.put(BackgroundStyle.BROWN, "dianjin_navbar_brown.png");
		bannerImages.put(BackgroundStyle.PINK, "dianjin_navbar_pink.png");
		bannerImages.put(BackgroundStyle.ORANGE, "dianjin_navbar_orange.png");
	}
}
