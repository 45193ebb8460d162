/*
 * Holds shared static settings: a package name, a favourites file path, three index slots starting
 * at -1, and app install and download states.
 */
package com.nd.dianjin.other;

import java.io.File;

public class AppConstants {
   public static String packageName="";
   /**
    * Built once when the class loads, so a later assignment to packageName does not change this
    * path.
    */
   public static String favoriteFilePath = "data/data/" + packageName
			+ File.separator + "favrite.nd";
	
   public static int firstIndex = -1,  secondIndex =-1, thirdIndex =-1;
    
  public enum AppStatus{
		APP_NOT_INSTALLED, APP_INSTALLED, APP_CAN_UPDATE, APP_DOWNLOAD_PAUSE, APP_DOWNLOADING, APP_DOWNLOADED_NOT_INSTALL
	}
}
