/*
 * Stand-in for the device's root shell ("su" running "sh") together with the ARM iptables and
 * busybox binaries that the app installs from res/raw (iptables_armv5, busybox_g1). Nothing here
 * touches this machine's own firewall or runs su/iptables: the script given to run() is read line
 * by line by a very small shell (commands, "cmd1 | cmd2", "cmd || alt", ">/dev/null", exit N),
 * the iptables commands are applied to an in-memory filter table, and busybox knows "grep -q".
 * A binary is only found if the app installed it (the file exists and may be executed).
 * Tests read back the table (rules, isBlocked) and can make su refuse (deny).
 */
package rootshell;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class RootShell {

	private static final Map<String, List<String>> chains = new LinkedHashMap<String, List<String>>();
	private static String denyMessage;
	private static int denyCode;

	static {
		reset();
	}

	private RootShell() {
	}

	/** Empty filter table (INPUT, FORWARD, OUTPUT, policy ACCEPT) and su granted. */
	public static synchronized void reset() {
		chains.clear();
		chains.put("INPUT", new ArrayList<String>());
		chains.put("FORWARD", new ArrayList<String>());
		chains.put("OUTPUT", new ArrayList<String>());
		denyMessage = null;
		denyCode = 0;
	}

	/** Makes su refuse every later script with this output and exit code (null message: grant again). */
	public static synchronized void deny(String message, int exitCode) {
		denyMessage = message;
		denyCode = exitCode;
	}

	/**
	 * Runs a script as root, as "su" fed with the script on its standard input would.
	 *
	 * @param script the shell script
	 * @param output receives what the script writes to stdout and stderr
	 * @return the exit code
	 */
	public static synchronized int run(String script, StringBuilder output) {
		if (denyMessage != null) {
			output.append(denyMessage).append('\n');
			return denyCode;
		}
		int code = 0;
		for (String line : script.split("\n")) {
			line = line.trim();
			if (line.length() == 0 || line.startsWith("#"))
				continue;
			for (String alternative : line.split("\\|\\|")) {
				String[] stages = alternative.split("\\|");
				String stdin = "";
				for (int i = 0; i < stages.length; i++) {
					List<String> args = new ArrayList<String>();
					boolean quietOut = false, quietErr = false;
					for (String token : stages[i].trim().split("\\s+")) {
						if (token.startsWith("2>"))
							quietErr = true;
						else if (token.startsWith(">"))
							quietOut = true;
						else if (token.length() > 0)
							args.add(token);
					}
					if (args.size() > 0 && args.get(0).equals("exit")) {
						return args.size() > 1 ? Integer.parseInt(args.get(1)) : code;
					}
					StringBuilder out = new StringBuilder();
					StringBuilder err = new StringBuilder();
					code = command(args, stdin, out, err);
					if (!quietErr)
						output.append(err);
					if (i < stages.length - 1)
						stdin = out.toString();
					else if (!quietOut)
						output.append(out);
				}
				if (code == 0)
					break;
			}
		}
		return code;
	}

	private static int command(List<String> args, String stdin, StringBuilder out, StringBuilder err) {
		if (args.isEmpty())
			return 0;
		String path = args.get(0);
		String name = path.substring(path.lastIndexOf('/') + 1);
		if (name.equals("true"))
			return 0;
		if (name.equals("false"))
			return 1;
		if (name.equals("echo")) {
			out.append(join(args.subList(1, args.size()))).append('\n');
			return 0;
		}
		if (name.startsWith("iptables") || name.startsWith("busybox")) {
			File file = new File(path);
			if (!file.isFile() || !file.canExecute()) {
				err.append("sh: ").append(path).append(": not found\n");
				return 127;
			}
			if (name.startsWith("iptables"))
				return iptables(args.subList(1, args.size()), out, err);
			return busybox(args.subList(1, args.size()), stdin, err);
		}
		err.append("sh: ").append(path).append(": not found\n");
		return 127;
	}

	private static int busybox(List<String> args, String stdin, StringBuilder err) {
		if (args.size() == 3 && args.get(0).equals("grep") && args.get(1).equals("-q"))
			return stdin.contains(args.get(2)) ? 0 : 1;
		err.append(args.isEmpty() ? "" : args.get(0)).append(": applet not found\n");
		return 127;
	}

	private static int iptables(List<String> args, StringBuilder out, StringBuilder err) {
		if (args.isEmpty()) {
			err.append("iptables v1.3.7: no command specified\n");
			return 2;
		}
		String op = args.get(0);
		if (op.equals("--version") || op.equals("-V")) {
			out.append("iptables v1.3.7\n");
			return 0;
		}
		String chain = args.size() > 1 ? args.get(1) : null;
		List<String> rule = args.size() > 2 ? args.subList(2, args.size()) : new ArrayList<String>();
		if ((op.equals("-N") || op.equals("--new")) && chain != null) {
			if (chains.containsKey(chain)) {
				err.append("iptables: Chain already exists\n");
				return 1;
			}
			chains.put(chain, new ArrayList<String>());
			return 0;
		}
		if (op.equals("-F") && chain == null) {
			for (List<String> rules : chains.values())
				rules.clear();
			return 0;
		}
		if (chain == null || !chains.containsKey(chain)) {
			err.append("iptables: No chain/target/match by that name\n");
			return 1;
		}
		if (op.equals("-F")) {
			chains.get(chain).clear();
			return 0;
		}
		if (op.equals("-L")) {
			out.append("Chain ").append(chain).append('\n');
			out.append("target     prot opt source               destination\n");
			for (String r : chains.get(chain))
				out.append(value(r, "-j")).append("  all  --  anywhere  anywhere  ").append(r).append('\n');
			return 0;
		}
		if (op.equals("-A") || op.equals("-D")) {
			String target = value(join(rule), "-j");
			if (target == null || !(chains.containsKey(target) || Arrays.asList("ACCEPT", "DROP", "REJECT", "RETURN").contains(target))) {
				err.append("iptables v1.3.7: Couldn't load target `").append(target).append("'\n");
				return 2;
			}
			if (op.equals("-A")) {
				chains.get(chain).add(join(rule));
				return 0;
			}
			if (chains.get(chain).remove(join(rule)))
				return 0;
			err.append("iptables: Bad rule (does a matching rule exist in that chain?)\n");
			return 1;
		}
		err.append("iptables v1.3.7: unknown option `").append(op).append("'\nTry `iptables -h' or 'iptables --help' for more information.\n");
		return 2;
	}

	/** The rules of a chain as given to iptables -A (after the chain name), or null if there is no such chain. */
	public static synchronized List<String> rules(String chain) {
		List<String> rules = chains.get(chain);
		return rules == null ? null : new ArrayList<String>(rules);
	}

	/** Whether a packet sent by this uid on this interface (e.g. "rmnet0", "wlan0") ends in DROP or REJECT. */
	public static synchronized boolean isBlocked(int uid, String iface) {
		String verdict = walk("OUTPUT", uid, iface, 0);
		return "DROP".equals(verdict) || "REJECT".equals(verdict);
	}

	private static String walk(String chain, int uid, String iface, int depth) {
		if (depth > 20)
			return null;
		for (String r : chains.get(chain)) {
			String o = value(r, "-o");
			if (o != null && !(o.endsWith("+") ? iface.startsWith(o.substring(0, o.length() - 1)) : iface.equals(o)))
				continue;
			String owner = value(r, "--uid-owner");
			if (owner != null && Integer.parseInt(owner) != uid)
				continue;
			String target = value(r, "-j");
			if (target.equals("RETURN"))
				return null;
			if (chains.containsKey(target)) {
				String verdict = walk(target, uid, iface, depth + 1);
				if (verdict != null)
					return verdict;
				continue;
			}
			return target;
		}
		return null;
	}

	private static String value(String rule, String option) {
		String[] tokens = rule.split(" ");
		for (int i = 0; i < tokens.length - 1; i++)
			if (tokens[i].equals(option))
				return tokens[i + 1];
		return null;
	}

	private static String join(List<String> args) {
		StringBuilder b = new StringBuilder();
		for (String a : args) {
			if (b.length() > 0)
				b.append(' ');
			b.append(a);
		}
		return b.toString();
	}
}
