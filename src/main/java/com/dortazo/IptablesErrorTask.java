/*
 * Runnable that reports a failed iptables rule apply through Firewall.alert, given the captured
 * command output, the activity and the process exit code. It first removes the iptables help hint
 * from the output, then chooses a message by matching known error text.
 */
package com.dortazo;

import android.app.Activity;
import android.util.Log;

import com.cc.eyiadlanjiedashi.R;

/**
 * 应用iptables规则失败时显示错误信息
 *
 */
final class IptablesErrorTask implements Runnable {

    final StringBuilder output;             //结果
    final Activity activity;                 //当前Activity
    final int exitCode;                         //退出码

    IptablesErrorTask(StringBuilder output, Activity activity, int exitCode) {
        this.output = output;
        this.activity = activity;
        this.exitCode = exitCode;
    }

    @Override
    public final void run() {
        String s = output.toString();
        Log.e("WH", s);
        // Removing the hint keeps the generic usage tip out of the raw output shown in the last
        // branch.
        if (s.indexOf("\nTry `iptables -h' or 'iptables --help' for more information.") != -1) {
            s = s.replace("\nTry `iptables -h' or 'iptables --help' for more information.", "");
        }

        // This check runs first and is case-sensitive. If the output contains both texts, the su
        // message wins. The "permission denied" check lowercases the text first, so any
        // capitalization matches it.
        if (s.trim().contains("not allowed to su")) {
            Firewall.alert(activity, "Error applying iptables rules. Exit code: " + exitCode +
                    "\n\n获取Root权限失败，如果您确定您的手机已经获取Root权限，请在Root权限管理器(Supersuer或者其他Root管理器)中允许 《" + activity.getString(R.string.app_name) + "》获取最高权限。如果您的手机未获取Root权限，请先获取Root权限！如果遇到其他问题，请给我们反馈，我们会尽快修复您遇到的问题，谢谢！");
        } else if (s.toLowerCase().contains("permission denied")) {
            Firewall.alert(activity, "Error applying iptables rules. Exit code: " + exitCode +
                    "\n\n获取Root权限被拒绝，如果要禁止广告，必须先获取Root权限。如果您确定您的手机已经获取Root权限，请在Root权限管理器(Supersuer或者其他Root管理器)中允许 《" + activity.getString(R.string.app_name) + "》获取最高权限。如果您的手机未获取Root权限，请先获取Root权限！如果遇到其他问题，请给我们反馈，我们会尽快修复您遇到的问题，谢谢！");
        } else {
            Firewall.alert(activity, "Error applying iptables rules. Exit code: " + exitCode + "\n\n" + s.trim());
        }

    }

}
