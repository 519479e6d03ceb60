// Replacement for the mailing-list server (api.developer.example:8003) and the promotion page
// server, on the JDK's HTTP server at 127.0.0.1:8003. POST /addEmail answers {"result":N}: 0 added,
// 1 already on the list, 4 no email address; the Stay Connected promotion page answers 200.
package com.example.mailinglist;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class MailingListServer {

	public static final int PORT = 8003;
	private static final String EMAIL = "[^@\\s]+@[^@\\s]+\\.[^@\\s]+";

	private final Set<String> mList = ConcurrentHashMap.newKeySet();
	private HttpServer mServer;

	public static void main(String[] args) throws IOException {
		new MailingListServer().start();
	}

	public void start() throws IOException {
		mServer = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		mServer.createContext("/addEmail", this::addEmail);
		mServer.createContext("/mobileappads/StayConnectedPromotion/", this::promotion);
		mServer.start();
	}

	public void stop() {
		mServer.stop(0);
	}

	private void addEmail(HttpExchange exchange) throws IOException {
		if (!"POST".equals(exchange.getRequestMethod())) {
			send(exchange, 405, "text/plain", "POST only");
			return;
		}
		String email = null;
		String form = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		for (String pair : form.split("&")) {
			String[] field = pair.split("=", 2);
			if (field.length == 2 && field[0].equals("emailAddress"))
				email = URLDecoder.decode(field[1], StandardCharsets.UTF_8).trim().toLowerCase();
		}
		int result = email == null || !email.matches(EMAIL) ? 4 : mList.add(email) ? 0 : 1;
		send(exchange, 200, "application/json", "{\"result\":" + result + "}");
	}

	private void promotion(HttpExchange exchange) throws IOException {
		if (exchange.getRequestURI().getPath().endsWith("/promotion.php"))
			send(exchange, 200, "text/html", "<html><body><h2>Stay connected</h2>"
					+ "<p>Sign up for pregnancy tips and news of our apps.</p></body></html>");
		else
			send(exchange, 404, "text/plain", "Not found");
	}

	private static void send(HttpExchange exchange, int status, String type, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.getResponseHeaders().set("Content-Type", type + "; charset=utf-8");
		exchange.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(bytes);
		}
	}
}
