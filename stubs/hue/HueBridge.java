// Stand-in for a Philips Hue bridge (a device): the light resource of its CLIP v2 API, over HTTPS on 127.0.0.1.
package hue;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;

public class HueBridge {

	public static final Map<String, JSONObject> LIGHTS = new ConcurrentHashMap<String, JSONObject>();

	public static void main(String[] args) throws Exception {
		String keystore = "target/hue-bridge.p12";
		new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA", "-dname", "CN=localhost", "-storetype", "PKCS12", "-keystore", keystore, "-storepass", "hue-bridge").start().waitFor();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		keyStore.load(new FileInputStream(keystore), "hue-bridge".toCharArray());
		KeyManagerFactory keyManagerFactory = KeyManagerFactory.getInstance("SunX509");
		keyManagerFactory.init(keyStore, "hue-bridge".toCharArray());
		SSLContext sslContext = SSLContext.getInstance("TLS");
		sslContext.init(keyManagerFactory.getKeyManagers(), null, null);

		HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(sslContext));
		server.createContext("/clip/v2/resource/light/", exchange -> {
			String id = exchange.getRequestURI().getPath().replace("/clip/v2/resource/light/", "");
			String key = exchange.getRequestHeaders().getFirst("hue-application-key");
			String answer = "";
			if (exchange.getRequestMethod().equals("PUT") && key != null && key.equals(System.getenv("PHILIPS_HUE_APPLICATION_KEY"))) {
				LIGHTS.put(id, new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "utf-8")));
				System.out.println("Light " + id + ": " + LIGHTS.get(id));
				answer = "{\"data\":[{\"rid\":\"" + id + "\",\"rtype\":\"light\"}]}";
			}
			exchange.sendResponseHeaders(answer.isEmpty() ? 403 : 200, answer.isEmpty() ? -1 : answer.length());
			try (OutputStream os = exchange.getResponseBody()) {
				os.write(answer.getBytes());
			}
		});
		server.start();
		System.out.println("Hue bridge stand-in on https://127.0.0.1:" + args[0]);
	}
}
