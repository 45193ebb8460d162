/*
 * Stand-in for the Umeng feedback SDK (com.umeng.fb.UMFeedbackService), which is not served by any
 * registry. openUmengFeedbackSDK shows a plain form; each sent text is appended as one line to the
 * file FEEDBACK_FILE in the app's files directory, where a run can read it back.
 */
package com.umeng.fb;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.widget.EditText;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class UMFeedbackService {

	private static final String TAG = "UMFeedbackService";

	/** 保存已发送反馈的文件（位于应用的files目录） */
	public static final String FEEDBACK_FILE = "umeng_feedback.txt";

	public static void enableNewReplyNotification(Context context, NotificationType type) {
		// No reply ever comes from the stand-in, so there is nothing to notify.
		Log.d(TAG, "enableNewReplyNotification " + type);
	}

	public static void openUmengFeedbackSDK(final Context context) {
		final EditText input = new EditText(context);
		input.setHint("请输入您的意见或建议");
		input.setMinLines(4);
		new AlertDialog.Builder(context)
				.setTitle("意见反馈")
				.setView(input)
				.setPositiveButton("发送", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						String text = input.getText().toString().trim();
						if (text.length() == 0) {
							Toast.makeText(context, "反馈内容不能为空", Toast.LENGTH_SHORT).show();
							return;
						}
						try {
							FileOutputStream out = new FileOutputStream(new File(context.getFilesDir(), FEEDBACK_FILE), true);
							try {
								out.write((text.replace('\n', ' ') + "\n").getBytes("UTF-8"));
							} finally {
								out.close();
							}
							Toast.makeText(context, "反馈已发送，谢谢！", Toast.LENGTH_SHORT).show();
						} catch (IOException e) {
							Log.e(TAG, "feedback not kept", e);
							Toast.makeText(context, "反馈发送失败", Toast.LENGTH_SHORT).show();
						}
					}
				})
				.setNegativeButton("取消", null)
				.show();
	}
}
