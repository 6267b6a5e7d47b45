/*
 * Stand-in for the analytics back end server, on this machine at the address that the manifest's
 * BASE_SERVER_ADDRESS names. It decodes the SDK's MessagePack bodies, answers the server-address
 * request with its own address, accepts the reports and prints what arrived.
 */
package backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.msgpack.core.MessageBufferPacker;
import org.msgpack.core.MessagePack;
import org.msgpack.value.ArrayValue;
import org.msgpack.value.Value;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class BackendServer {

	public static final int PORT = 18086;

	private final HttpServer server;
	private final List<String> received = new ArrayList<String>();
	private volatile int uploadStatus = 200;

	public BackendServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("localhost", PORT), 0);
		server.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange exchange) throws IOException {
				answer(exchange);
			}
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	/** Uploads are answered with this status from now on; 200 accepts them. */
	public void setUploadStatus(int status) {
		uploadStatus = status;
	}

	/** What arrived so far, one line each. */
	public synchronized List<String> received() {
		return new ArrayList<String>(received);
	}

	private synchronized void show(String line) {
		received.add(line);
		System.out.println("[backend] " + line);
	}

	private void answer(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().substring(1);
		ArrayValue params = MessagePack.newDefaultUnpacker(exchange.getRequestBody().readAllBytes())
				.unpackValue().asArrayValue();
		byte[] body = new byte[0];
		int status = 200;
		if (path.equals("config")) {
			show("server address asked by " + params + " in " + exchange.getRequestHeaders().getFirst("Accept-Language"));
			MessageBufferPacker packer = MessagePack.newDefaultBufferPacker();
			packer.packArrayHeader(2).packString("http://localhost:" + PORT + "/").packBoolean(false);
			body = packer.toByteArray();
		} else if (path.equals("activate")) {
			show("activation " + params);
		} else if (path.equals("plugin")) {
			show("plugin load " + params);
		} else if (path.equals("upload") && uploadStatus != 200) {
			status = uploadStatus;
			show("upload refused with " + status);
		} else if (path.equals("upload")) {
			showUpload(params.get(0).asArrayValue());
		} else {
			status = 404;
		}
		exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		OutputStream out = exchange.getResponseBody();
		out.write(body);
		out.close();
	}

	/** [app context, device, first launch of the day, items of [type, value]]. */
	private void showUpload(ArrayValue data) {
		ArrayValue app = data.get(0).asArrayValue();
		ArrayValue device = data.get(1).asArrayValue();
		show("upload from " + app.get(0) + " " + app.get(4) + " on device " + device.get(0));
		if (data.get(2).asBooleanValue().getBoolean()) {
			show("daily launch");
		}
		for (Value item : data.get(3).asArrayValue()) {
			int type = item.asArrayValue().get(0).asIntegerValue().toInt();
			Value payload = item.asArrayValue().get(1);
			if (type == 1) {
				show("device detail " + payload);
			} else if (type == 2) {
				ArrayValue value = payload.asArrayValue();
				String sessionId = value.get(0).toString();
				show("session " + sessionId + " start " + value.get(1) + " duration " + value.get(2) + "s interval "
						+ value.get(3) + " status " + value.get(5));
				for (Value page : value.get(6).asArrayValue()) {
					ArrayValue p = page.asArrayValue();
					show("page " + sessionId + " " + p.get(0) + " " + p.get(2) + "ms refer " + p.get(3));
				}
				for (Value event : value.get(7).asArrayValue()) {
					ArrayValue e = event.asArrayValue();
					show("event " + sessionId + " " + e.get(0) + " " + e.get(1) + " " + e.get(2));
				}
			} else if (type == 3) {
				ArrayValue value = payload.asArrayValue();
				String report = new String(value.get(2).asBinaryValue().asByteArray(), StandardCharsets.UTF_8);
				// The Build fields come first, one key=value a line; then the stack trace.
				for (String line : report.split("\n")) {
					if (!line.matches("\\w+=.*")) {
						show("exception " + value.get(0) + " " + line);
						break;
					}
				}
			}
		}
	}
}
