/*
 * MembServer - a stand-in for the membership server scripts (scripts/mill/Windata.dll,
 * millmoon.dll and Membisapi.dll), which can't be had here. It serves the applet's codebase at
 * /apps/memb/ (the jar Maven builds and the Images), the launch file /apps/memb/MembProcess.jnlp
 * in place of the page that embeds the applet, and answers every command the applet sends from
 * the seed data in stubs/data, keeping what the applet writes for as long as it runs.
 *
 *   java stubs/MembServer.java [port]      (from the project folder; loopback only, port 8080)
 */
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MembServer {

	static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.US);
	static final String[] PARAMS = { "userid", "membadm", "constid", "0000000101", "mtchamt", "",
			"trankey", "", "tranfile", "GIFT", "allnum", "1", "trangrp", "MEMB", "effdate", null,
			"xurl", "MembDone.html", "mkey", "", "pledge", "N", "insertflg", "M", "target", "_self",
			"delivery", "1", "source", "DUES" };

	/** A membership, as the applet stored it or as the seed data holds it. */
	static class Membership {
		String key, constid, type, status, source, joined, initial, typejoin, recent, expiration,
				renewed, active, comment = "";
		String allockey, file, mode, mkey, solic, pldgact, upgradeamt;
		List<String[]> cards = new ArrayList<>();
		List<Level> levels = new ArrayList<>();
	}

	/** A benefit (B) or subscription (S) level of a membership, and whom it was given to. */
	static class Level {
		String key, kind, type, name;
		int avail;
		List<String[]> given = new ArrayList<>();			// constituent, number, delivery date
	}

	final HttpServer server;
	final Path data;
	final Map<String, String> types = new LinkedHashMap<>();		// code -> 91-char row
	final Map<String, String> typeGroup = new HashMap<>();
	final Map<String, String[]> users = new HashMap<>();
	final Map<String, String[]> constituents = new LinkedHashMap<>();
	final List<String[]> typeLevels = new ArrayList<>();
	final List<Membership> memberships = new ArrayList<>();
	final Map<String, List<String>> lookups = new HashMap<>();		// JavaLookup table -> rows
	int nextKey = 1000;

	public static void main(String[] args) throws IOException {
		MembServer s = new MembServer(args.length > 0 ? Integer.parseInt(args[0]) : 8080, Paths.get("stubs/data"));
		System.out.println("MembServer: http://localhost:" + s.port() + "/apps/memb/MembProcess.jnlp");
	}

	public MembServer(int port, Path data) throws IOException {
		this.data = data;
		for (String l : seed("types.txt")) {
			types.put(l.substring(0, 6).trim(), l.substring(0, 91));
			typeGroup.put(l.substring(0, 6).trim(), l.substring(92).trim());
		}
		for (String l : seed("users.txt"))
			users.put(l.split("\\|")[0], l.split("\\|"));
		for (String l : seed("constituents.txt"))
			constituents.put(l.split("\\|")[0], l.split("\\|", -1));
		for (String l : seed("levels.txt"))
			typeLevels.add(l.split("\\|"));
		lookups.put("822", seed("status.txt"));
		lookups.put("820", seed("class.txt"));
		lookups.put("981", seed("source.txt"));
		for (String l : seed("memberships.txt")) {
			String[] f = l.split("\\|", -1);
			if (f[0].equals("M")) {
				Membership m = new Membership();
				m.key = f[1]; m.constid = f[2]; m.type = f[3]; m.status = f[4]; m.source = f[5];
				m.joined = f[6]; m.initial = f[7]; m.typejoin = f[8]; m.recent = f[9];
				m.expiration = f[10]; m.renewed = f[11]; m.active = f[12];
				memberships.add(m);
			} else if (f[0].equals("C"))
				find(f[1]).cards.add(new String[] { f[2], f[3], f[4] });
			else
				find(f[1]).levels.add(level(f[2], f[3], Integer.parseInt(f[4]), f[5]));
		}
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int port() {
		return server.getAddress().getPort();
	}

	public void stop() {
		server.stop(0);
	}

	List<String> seed(String name) throws IOException {
		List<String> lines = new ArrayList<>();
		for (String l : Files.readAllLines(data.resolve(name)))
			if (!l.startsWith("#") && !l.isEmpty())
				lines.add(l);
		return lines;
	}

	Membership find(String key) {
		for (Membership m : memberships)
			if (m.key.equals(key))
				return m;
		return null;
	}

	Level level(String kind, String type, int avail, String name) {
		Level v = new Level();
		v.key = String.valueOf(nextKey++);
		v.kind = kind; v.type = type; v.avail = avail; v.name = name;
		return v;
	}

	// ---------------------------------------------------------------- transport

	synchronized void handle(HttpExchange ex) throws IOException {
		String path = ex.getRequestURI().getRawPath();
		String query = decode(ex.getRequestURI().getRawQuery());
		byte[] body;
		String type = "text/plain";
		int status = 200;
		if (path.contains("/scripts/mill/")) {
			int q = query.indexOf('?');
			body = command(q < 0 ? query : query.substring(0, q), pairs(query.substring(q + 1))).getBytes(StandardCharsets.ISO_8859_1);
		} else if (path.endsWith("/apps/memb/MembProcess.jnlp")) {
			body = jnlp(ex.getRequestHeaders().getFirst("Host"), query).getBytes(StandardCharsets.UTF_8);
			type = "application/x-java-jnlp-file";
		} else {
			// the codebase: the jar Maven builds, the Images beside the main code
			Path root = Paths.get("src/main/resources");
			Path file = path.equals("/apps/memb/MembProcess.jar") ? Paths.get("target/MembProcess.jar")
					: root.resolve(path.replaceFirst("^/apps/memb/", "")).normalize();
			boolean served = path.startsWith("/apps/memb/") && (file.startsWith(root) || file.endsWith("MembProcess.jar"))
					&& Files.isRegularFile(file);
			body = served ? Files.readAllBytes(file) : "Not found".getBytes();
			status = served ? 200 : 404;
			type = path.endsWith(".gif") ? "image/gif" : "application/java-archive";
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.getResponseHeaders().set("Cache-Control", "no-cache");
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** The request line arrives as bytes: UTF-8 from current clients, Latin-1 from older ones. */
	static String decode(String raw) {
		if (raw == null)
			return "";
		byte[] b = raw.getBytes(StandardCharsets.ISO_8859_1);
		try {
			return StandardCharsets.UTF_8.newDecoder().decode(ByteBuffer.wrap(b)).toString();
		} catch (CharacterCodingException e) {
			return raw;
		}
	}

	/** Reverses go_tilde. */
	static String untilde(String s) {
		return s == null ? "" : s.replace('~', ' ').replace('\u00fa', '&').replace('\u00f9', '#').replace('\u00f8', '%');
	}

	static String pad(String s, int len) {
		s = s == null ? "" : s;
		return s.length() >= len ? s.substring(0, len) : s + " ".repeat(len - s.length());
	}

	/** name=value pairs split on '&', then on the first '='. */
	static Map<String, String> pairs(String query) {
		Map<String, String> p = new HashMap<>();
		for (String pair : query.split("&")) {
			int e = pair.indexOf('=');
			if (e > 0)
				p.put(pair.substring(0, e), pair.substring(e + 1));
		}
		return p;
	}

	String jnlp(String host, String query) {
		Map<String, String> q = pairs(query);
		StringBuilder s = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<jnlp spec=\"1.0+\" codebase=\"http://" + host + "/apps/memb/\">\n"
				+ "  <information><title>Membership Processing</title><vendor>MembServer stand-in</vendor></information>\n"
				+ "  <resources><j2se version=\"1.6+\"/><jar href=\"MembProcess.jar\" main=\"true\"/></resources>\n"
				+ "  <applet-desc name=\"MembProcess\" main-class=\"MembProcess\" width=\"562\" height=\"405\">\n");
		for (int i = 0; i < PARAMS.length; i += 2) {
			String v = q.containsKey(PARAMS[i]) ? URLDecoder.decode(q.get(PARAMS[i]), StandardCharsets.UTF_8)
					: PARAMS[i + 1] != null ? PARAMS[i + 1] : LocalDate.now().format(DATE);
			v = v.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
			s.append("    <param name=\"" + PARAMS[i] + "\" value=\"" + v + "\"/>\n");
		}
		return s.append("  </applet-desc>\n</jnlp>\n").toString();
	}

	// ---------------------------------------------------------------- commands

	String command(String cmd, Map<String, String> p) {
		StringBuilder out = new StringBuilder();
		String user = p.getOrDefault("User", "");
		switch (cmd) {
		case "MembershipType":
			String[] u = users.get(p.get("UserID"));
			if (u != null)
				out.append(u[1]).append("\r\n");
			break;
		case "JavaLookup":
			for (String l : lookups.getOrDefault(p.get("TableNum"), List.of()))
				out.append(l).append("\r\n");
			break;
		case "GetDates":
			LocalDate first = null;
			String mtype = p.getOrDefault("Mtype", "").trim();
			for (Membership m : memberships) {
				LocalDate d = date(mtype.isEmpty() ? m.initial : m.typejoin);
				if (m.constid.equals(p.get("ID")) && (mtype.isEmpty() || m.type.equals(mtype)) && d != null
						&& (first == null || d.isBefore(first)))
					first = d;
			}
			out.append(first == null ? "FALSE" : pad(first.format(DATE), 30)).append("\r\n");
			break;
		case "BestFitMembType":
			double amount = Double.parseDouble(p.get("Amount"));
			for (String row : types.values())
				if (Double.parseDouble(row.substring(36, 44).trim()) <= amount
						&& (row.charAt(85) == 'Y') == "Y".equals(p.get("Match")))
					out.append(row).append("\r\n");
			break;
		case "GetAllMembType":
			for (String row : types.values())
				out.append(row).append("\r\n");
			break;
		case "GetMembership":
			Membership g = find(untilde(p.get("Key")).trim());
			out.append(g == null ? "FALSE" : row(g)).append("\r\n");
			break;
		case "GetActBFMemb":
			out.append(select(p, p.get("BestFit")).isEmpty() ? "FALSE" : "TRUE").append("\r\n");
			break;
		case "ExistMembership":
		case "ExistExpireMembership":
			for (Membership m : select(p, p.get("Codes")))
				out.append(row(m)).append("\r\n");
			break;
		case "CheckPermission":
			String[] perm = users.get(user);
			String code = p.getOrDefault("Code", "").trim();
			boolean may = perm != null && (perm[2].equals("*") || List.of(perm[2].split(",")).contains(code));
			out.append(may ? "Y" : "N").append("\r\n");
			break;
		case "AddMembership":
			return add_membership(p);
		case "GetOldInfo":
			Membership old = find(p.getOrDefault("Key", ""));
			if (old != null) {
				for (String[] c : old.cards)
					out.append("65").append(pad(c[0], 50)).append(pad(c[1], 50)).append(pad(c[2], 50)).append("\r\n");
				for (Level v : old.levels)
					if (v.avail > 0)
						out.append(v.kind.equals("B") ? "63" : "64").append(pad(v.type, 6)).append(pad(String.valueOf(v.avail), 11)).append("\r\n");
			}
			if (out.length() == 0)
				out.append("FALSE\r\n");
			break;
		case "CreateCards":
			Membership c = find(p.getOrDefault("Key", ""));
			String name = pad(untilde(p.get("Name")), 258);
			if (c == null)
				return "Error: Membership " + p.get("Key") + " not found\r\n";
			if (!name.isBlank())
				c.cards.add(new String[] { name.substring(0, 85).trim(), name.substring(86, 171).trim(), name.substring(172, 257).trim() });
			out.append("Success\r\n");
			break;
		case "AddBenefitLevel":
		case "AddSubscriptionLevel":
			return add_levels(cmd.equals("AddBenefitLevel") ? "B" : "S", p);
		case "CreateBenefits":
			return create_benefits(p);
		case "LkUpID":
			Matcher w = Pattern.compile("coreid = '(.*)'").matcher(untilde(p.get("Where")));
			String[] who = w.find() ? constituents.get(w.group(1).replace("''", "'")) : null;
			out.append(who == null ? "FALSE" : "TRUE" + pad(who[1], 50)).append("\r\n");
			break;
		case "LkUpName":
			String text = untilde(p.get("nameid")).trim().toLowerCase();
			for (String[] k : constituents.values())
				if (k[1].toLowerCase().contains(text))
					out.append(pad(k[0], 10)).append(pad(k[1], 60)).append(pad(k[3], 50)).append(pad(k[4], 50)).append("\r\n");
			if (out.length() == 0)
				out.append("FALSE\r\n");
			break;
		default:
			out.append("Error: unknown command ").append(cmd).append("\r\n");
		}
		return out.toString();
	}

	static LocalDate date(String s) {
		try {
			return LocalDate.parse(s.trim(), DATE);
		} catch (RuntimeException e) {
			return null;
		}
	}

	/** A membership is active until its expiration; one with none never expires. */
	static boolean active(Membership m) {
		LocalDate exp = date(m.expiration);
		return exp == null || !exp.isBefore(LocalDate.now());
	}

	/** A constituent's memberships by user group, state, type codes and keys to leave out. */
	List<Membership> select(Map<String, String> p, String codes) {
		String crit = untilde(p.get("Crit")).trim(), act = untilde(p.get("Act")).trim();
		String types = untilde(codes);
		List<String> wanted = quoted(types);
		List<String> skip = List.of(untilde(p.get("Match")).replaceAll("[()\\s]", "").split(","));
		List<Membership> found = new ArrayList<>();
		for (Membership m : memberships)
			if (m.constid.equals(p.get("ID")) && (crit.isEmpty() || crit.equals(typeGroup.get(m.type)))
					&& (act.isEmpty() || act.equals("Y") == active(m))
					&& (types.isBlank() || wanted.contains(m.type)) && !skip.contains(m.key))
				found.add(m);
		return found;
	}

	static List<String> quoted(String list) {
		List<String> codes = new ArrayList<>();
		Matcher q = Pattern.compile("'([^']*)'").matcher(list);
		while (q.find())
			codes.add(q.group(1).trim());
		return codes;
	}

	/** The existing-membership row the applet reads (key, type, dates and level by column). */
	String row(Membership m) {
		StringBuilder r = new StringBuilder(" ".repeat(184));
		String level = types.containsKey(m.type) ? types.get(m.type).substring(67, 73) : "";
		r.replace(0, 13, pad(m.key, 13)).replace(13, 19, pad(m.type, 6)).replace(19, 31, pad(m.joined, 12));
		r.replace(76, 82, pad(level, 6)).replace(82, 94, pad(m.initial, 12)).replace(112, 124, pad(m.typejoin, 12));
		r.replace(142, 154, pad(m.recent, 12)).replace(172, 184, pad(date(m.expiration) == null ? "" : m.expiration, 12));
		return r.toString();
	}

	String add_membership(Map<String, String> p) {
		// Info: fields by position, separated (and padded) by tildes
		String info = pad(p.get("Info"), 367).replace('\u00fa', '&').replace('\u00f9', '#').replace('\u00f8', '%');
		int[] at = { 0, 10, 11, 6, 18, 6, 25, 6, 32, 12, 45, 12, 58, 12, 71, 12, 84, 12, 97, 12, 110, 1, 112, 255 };
		String[] f = new String[12];
		for (int i = 0; i < 12; i++)
			f[i] = info.substring(at[2 * i], at[2 * i] + at[2 * i + 1]).replace('~', ' ').trim();
		if (!types.containsKey(f[1]))
			return "Error: Invalid membership type '" + f[1] + "'\r\n";
		String[] who = constituents.get(f[0]);
		if (who == null)
			return "Error: Invalid constituent '" + f[0] + "'\r\n";
		Membership m = new Membership();
		m.key = String.format("%010d", nextKey++);
		m.constid = f[0]; m.type = f[1]; m.status = f[2].equals("blank") ? "" : f[2]; m.source = f[3];
		m.joined = f[4]; m.initial = f[5]; m.typejoin = f[6]; m.recent = f[7]; m.expiration = f[8];
		m.renewed = f[9]; m.active = f[10]; m.comment = f[11];
		m.allockey = p.get("Key"); m.file = p.get("File"); m.mode = p.get("Mode"); m.mkey = p.get("MKey");
		m.solic = untilde(p.get("Solic")).trim(); m.pldgact = p.get("PldgAct"); m.upgradeamt = p.get("UpgradeAmt");
		memberships.add(m);
		return "Success\r\n" + pad(m.key, 30) + pad(who[1], 80) + pad(who[1], 50) + pad(who[2], 80) + "\r\n";
	}

	String add_levels(String kind, Map<String, String> p) {
		Membership m = find(p.getOrDefault("Key", ""));
		if (m == null)
			return "Error: Membership " + p.get("Key") + " not found\r\n";
		if (m.levels.stream().noneMatch(v -> v.kind.equals(kind))) {
			// Info: the new membership's type, then the records carried over from the old one
			String info = untilde(p.get("Info"));
			String type = pad(info, 6).trim();
			for (String[] t : typeLevels)
				if (t[0].equals(type) && t[1].equals(kind))
					m.levels.add(level(kind, t[2], Integer.parseInt(t[3]), t[4]));
			for (int i = 6; i + 17 <= info.length(); i += 17) {
				String bt = info.substring(i, i + 6).trim();
				int more = Integer.parseInt(info.substring(i + 6, i + 17).trim());
				Level same = m.levels.stream().filter(v -> v.kind.equals(kind) && v.type.equals(bt)).findFirst().orElse(null);
				if (same != null)
					same.avail += more;
				else {
					String name = typeLevels.stream().filter(t -> t[2].equals(bt)).map(t -> t[4]).findFirst().orElse(bt);
					m.levels.add(level(kind, bt, more, name));
				}
			}
		}
		StringBuilder out = new StringBuilder();
		for (Level v : m.levels)
			if (v.kind.equals(kind))
				out.append(pad(v.key, 15)).append(pad(v.type, 6)).append(pad(String.valueOf(v.avail), 10)).append(pad(v.name, 30)).append("\r\n");
		return out.toString();
	}

	String create_benefits(Map<String, String> p) {
		String key = untilde(p.get("Key")).trim();
		boolean benefit = "40".equals(p.get("File"));
		for (Membership m : memberships)
			for (Level v : m.levels)
				if (v.key.equals(key)) {
					int num = Integer.parseInt(untilde(p.get("Num")).trim());
					if (!constituents.containsKey(p.getOrDefault("BenID", "").trim()))
						return "Error: Invalid constituent '" + p.get("BenID") + "'\r\n";
					if (num > v.avail)
						return "Error: Number used greater than number available in "
								+ (benefit ? "benefit_type" : "publication_name") + "\r\n";
					v.avail -= num;
					v.given.add(new String[] { p.get("BenID").trim(), String.valueOf(num), untilde(p.get("Delivery")).trim() });
					return "Success\r\n";
				}
		return "Error: Level " + key + " not found\r\n";
	}
}
