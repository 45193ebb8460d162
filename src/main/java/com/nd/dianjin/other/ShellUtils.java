/*
 * Executes one command string with Runtime.exec, which splits it on whitespace and uses no shell,
 * so pipes and redirection are not interpreted and a leading space is harmless.
 */
package com.nd.dianjin.other;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ShellUtils {

	// Runs the command and logs each line of its output
	public static void execCommand(String cmd) {
		Logger.debug("cmd", "cmd---->" + cmd);
		Runtime runtime = Runtime.getRuntime();
		Process proc = null;

		try {
			proc = runtime.exec(cmd);

			InputStream inputstream = proc.getInputStream();
			InputStreamReader inputstreamreader = new InputStreamReader(
					inputstream);
			BufferedReader bufferedreader = new BufferedReader(
					inputstreamreader);

			String line;
			// Blocks until the process closes its standard output; the process is destroyed
			// afterwards in every case.
			while ((line = bufferedreader.readLine()) != null) {
				Logger.debug("cmd", "strline---->" + line);
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		} finally {
			if (proc != null) {
				proc.destroy();
			}
		}
	}

}
