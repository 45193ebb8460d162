/*
 * Toggles the download list between normal and edit mode when clicked. The adapter's flag is
 * flipped first, and the new value chooses the button's background pair: the finish images while
 * editing, the edit images otherwise, each looked up by the activity's current style. The adapter
 * is then told to redraw so every row rebinds its button for the new mode.
 */
package com.nd.dianjin.other;

import android.view.View;
import android.widget.Button;

import com.nd.dianjin.activity.DownloadManagerActivity;

public class EditModeToggleListener implements View.OnClickListener {
	final DownloadManagerActivity activity;
	private final Button button;

	public EditModeToggleListener(DownloadManagerActivity activity,
			Button button) {
		this.activity = activity;
		this.button = button;
	}

	@Override
	public void onClick(View view) {
		// The adapter is fetched through the activity on each use rather than cached.
		DownloadManagerActivity.getListAdapter(activity).setEditMode(
				!DownloadManagerActivity.getListAdapter(activity).isEditMode());
		if (DownloadManagerActivity.getListAdapter(activity).isEditMode()) {
			ResourceHelper.setButtonBackground(
					activity,
					button,
					DownloadManagerActivity.getFinishClickNames(activity).get(
							DownloadManagerActivity.getStyle(activity)),
					DownloadManagerActivity.getFinishNames(activity).get(
							DownloadManagerActivity.getStyle(activity)));
		} else {
			ResourceHelper.setButtonBackground(
					activity,
					button,
					DownloadManagerActivity.getEditClickNames(activity).get(
							DownloadManagerActivity.getStyle(activity)),
					DownloadManagerActivity.getEditNames(activity).get(
							DownloadManagerActivity.getStyle(activity)));
		}
		DownloadManagerActivity.getListAdapter(activity).notifyDataSetChanged();
	}
}
