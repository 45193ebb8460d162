/*
 * A Runnable that, when run, calls CustomProgressBar.updateProgressOf with the bar and the refresh
 * flag captured at construction.
 */
package com.nd.dianjin.other;

import com.nd.dianjin.customcontrol.CustomProgressBar;

public class ProgressBarRunnable  implements  Runnable {
   final CustomProgressBar progressBar;
   private final boolean needRefresh;
    public ProgressBarRunnable (CustomProgressBar progressBar, boolean needRefresh){
         this.progressBar = progressBar;
         this.needRefresh = needRefresh;
   }

   public void run(){
      CustomProgressBar.updateProgressOf(progressBar, needRefresh);
   }

}
