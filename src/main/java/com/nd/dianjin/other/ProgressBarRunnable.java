package com.nd.dianjin.other;

import com.nd.dianjin.customcontrol.CustomProgressBar;

public class ProgressBarRunnable  implements  Runnable {
   final CustomProgressBar progressBar;
   private final boolean visible;
    public ProgressBarRunnable (CustomProgressBar progressBar, boolean flag){
         this.progressBar = progressBar;
         visible = flag;
   }

   public void run(){
      CustomProgressBar.updateProgressOf(progressBar, visible);
   }

}
