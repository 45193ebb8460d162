/*
 * UI-thread step of AppLoader. It decodes the record's PNG bytes into the shared icon view, shows
 * the record's name and increments the loader's counter to show progress as count over total.
 */
package com.dortazo;

import android.graphics.BitmapFactory;

import com.model.Program;

import java.util.List;

final class LoaderUiUpdater
  implements Runnable
{
  final Program info;
  final List packageList;
  final AppLoader loader;

  LoaderUiUpdater(AppLoader loader, Program info, List packageList)
  {
	this.loader = loader;
	this.info = info;
	this.packageList = packageList;
  }

  public final void run()
  {
	loader.iconView.setImageBitmap(BitmapFactory.decodeByteArray(this.info.getIcon(), 0, this.info.getIcon().length));
	loader.nameView.setText(this.info.getName());
	loader.count++;
	// After the 7th of 120 packages, the view reads "7/120".
	loader.countView.setText(loader.count + "/" + this.packageList.size());
  }
}
