// STAND-IN for the LanreVan stats web server, which can't be had here. It is not that server: a small
// working replacement of its one cgi, /cgi-bin/dorunmockservlets.cgi, with just what the app asks of it
// (login, getcomparestats, writememApplet, editmemApplet). It keeps the members and rounds of its seed
// file (stats-seed.txt beside it) in memory; what the app writes lasts until it stops.
//
// Run:  java stubs/StatsServer.java PORT [SEED_FILE]   (PORT 0 takes a free port; it prints the port)
// The app keeps its host names: start the app's JVM with -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=PORT,
// and this server answers by the cgi's path and the query, whatever the host.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StatsServer {

	// A member: login, name, golfer id, and whether the membership is disabled
	record Member(String username, String password, String first, String last, String id, boolean disabled) {}

	// Field order of a round, as the app reads it
	static final String[] FIELDS= {"golfer_id", "course", "dateplyd", "slope", "rating", "score", "par3s",
			"fairwayshit", "driveyard", "greensreg", "putts", "penalties"};

	final Map<String, Member> members= new LinkedHashMap<>();
	final List<String[]> rounds= new ArrayList<>();
	String pros= "";

	public static void main(String[] args) throws IOException {
		StatsServer stats= new StatsServer();
		stats.load(args.length > 1 ? args[1] : "stubs/stats-seed.txt");

		HttpServer server= HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/cgi-bin/dorunmockservlets.cgi", stats::handle);
		server.start();
		System.out.println("StatsServer listening on port " + server.getAddress().getPort());
	}

	// Seed lines: "pros F+D+G+P", "member username password first last golfer_id active|disabled",
	// and rounds as the app reads them (golfer_id+course+...+penalties)
	void load(String seedFile) throws IOException {
		for (String line : Files.readAllLines(Paths.get(seedFile))) {
			line= line.trim();
			if (line.isEmpty() || line.startsWith("#")) continue;
			String[] w= line.split("\\s+");
			if (w[0].equals("pros")) {
				pros= w[1];
			} else if (w[0].equals("member")) {
				members.put(w[1], new Member(w[1], w[2], w[3], w[4], w[5], w[6].equals("disabled")));
			} else {
				rounds.add(line.split("\\+"));
			}
		}
	}

	synchronized void handle(HttpExchange exchange) throws IOException {
		String query= exchange.getRequestURI().getRawQuery();
		byte[] body= answer(query == null ? "" : query).getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out= exchange.getResponseBody()) {
			out.write(body);
		}
	}

	// The query is "key:value;" pairs, the first of them "mode:" or "command:"
	String answer(String query) {
		Map<String, String> q= new LinkedHashMap<>();
		for (String pair : query.split(";")) {
			int colon= pair.indexOf(':');
			if (colon > 0) q.put(pair.substring(0, colon), pair.substring(colon + 1));
		}
		String mode= q.containsKey("mode") ? q.get("mode") : q.getOrDefault("command", "");
		switch (mode) {
		case "login":
			return login(q.getOrDefault("username", ""), q.getOrDefault("password", ""));
		case "getcomparestats":
			return "pros+" + pros + "|members+" + memberAverages();
		case "writememApplet":
		case "editmemApplet":
			return writeRound(q, mode.equals("editmemApplet"));
		default:
			return "__Unknown request";
		}
	}

	String login(String username, String password) {
		Member m= members.get(username);
		if (m == null) return "__NOTMEMBER: no member has that username";
		if (m.disabled()) return "__DISABLED: that membership is disabled";
		if (!m.password().equals(password)) return "__Wrong password";
		return m.first() + "+" + m.last() + "+" + roundsOf(m.id());
	}

	// Stores a round (or, for an edit, puts it in place of the round played on cond1 with score cond2)
	String writeRound(Map<String, String> q, boolean edit) {
		String id= q.getOrDefault("golfer_id", "");
		if (members.values().stream().noneMatch(m -> m.id().equals(id))) return "__No golfer with id " + id;

		String[] round= new String[FIELDS.length];
		for (int i= 0; i < FIELDS.length; i++) {
			String value= q.getOrDefault(FIELDS[i], "");
			boolean valid= i <= 2 || value.matches(i == 4 ? "\\d+(\\.\\d+)?" : "\\d+");
			if (i <= 5 && (value.isEmpty() || !valid)) return "__Please input all the required fields";
			if (!value.isEmpty() && !valid) return "__" + FIELDS[i] + " must be a number";
			round[i]= value.isEmpty() ? "-1" : value;
		}
		// The date is asked as mm/dd/yy and kept as year-month-day
		String[] mdy= round[2].split("/");
		try {
			if (!round[2].matches("\\d\\d?/\\d\\d?/\\d\\d")) throw new DateTimeException(round[2]);
			round[2]= LocalDate.of(2000 + Integer.parseInt(mdy[2]), Integer.parseInt(mdy[0]), Integer.parseInt(mdy[1])).toString();
		} catch (DateTimeException e) {
			return "__Date played must be mm/dd/yy";
		}

		if (edit) {
			String date= q.getOrDefault("cond1", ""), score= q.getOrDefault("cond2", "");
			String[] old= rounds.stream()
					.filter(r -> r[0].equals(id) && r[2].equals(date) && r[5].equals(score))
					.findFirst().orElse(null);
			if (old == null) return "__No round of " + date + " with score " + score;
			rounds.remove(old);
		}
		rounds.add(round);
		return roundsOf(id);
	}

	// The golfer's rounds, oldest first, each followed by '|'; with none yet, golfer_id+:
	String roundsOf(String id) {
		StringBuilder out= new StringBuilder();
		rounds.stream().filter(r -> r[0].equals(id)).sorted(Comparator.comparing(r -> r[2]))
				.forEach(r -> out.append(String.join("+", r)).append('|'));
		return out.length() == 0 ? id + "+:" : out.toString();
	}

	// The members' averages over all their rounds, as the app averages one golfer's:
	// fairway %, drive yards, GIR %, putts
	String memberAverages() {
		int accum_fair= 0, tot_fair= 0, tot_drive= 0, num_drive= 0, accum_green= 0, tot_green= 0, tot_putt= 0, num_putt= 0;
		for (String[] r : rounds) {
			int par3= Math.max(Integer.parseInt(r[6]), 0), fair= Integer.parseInt(r[7]), drive= Integer.parseInt(r[8]),
					green= Integer.parseInt(r[9]), putt= Integer.parseInt(r[10]);
			if (fair > 0) {
				accum_fair+= 10000 / ((18 - par3 != 0 ? (18 - par3) * 100 : 1800) / fair);
				tot_fair++;
			}
			if (drive != -1) {
				tot_drive+= drive;
				num_drive++;
			}
			if (green > 0) {
				accum_green+= 10000 / (1800 / green);
				tot_green++;
			}
			if (putt != -1) {
				tot_putt+= putt;
				num_putt++;
			}
		}
		return average(accum_fair, tot_fair) + "+" + average(tot_drive, num_drive) + "+"
				+ average(accum_green, tot_green) + "+" + average(tot_putt, num_putt);
	}

	static int average(int total, int count) {
		return count > 0 ? total / count : 0;
	}
}
