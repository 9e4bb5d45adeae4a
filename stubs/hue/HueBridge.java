// Philips Hue bridge stand-in (a device).
package hue;

import com.sun.net.httpserver.*;

import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.*;

import org.json.JSONObject;

public class HueBridge {

	public static final Map<String, JSONObject> LIGHTS = new ConcurrentHashMap<>();

	public static void main(String[] args) throws Exception {
		String keystore = "target/hue-bridge.p12";
		new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-keyalg", "RSA", "-dname", "CN=hue-bridge", "-ext", "san=ip:127.0.0.1", "-keystore", keystore, "-storepass", "hue-bridge").start().waitFor();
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
				// Each PUT body replaces the stored light whole, unlike a real Hue bridge, which
				// merges a PUT into the light's state and also answers GET; here a GET gets 403.
				LIGHTS.put(id, new JSONObject(new String(exchange.getRequestBody().readAllBytes(), "utf-8")));
				System.out.println("Light " + id + ": " + LIGHTS.get(id));
				answer = "{\"data\":[{\"rid\":\"" + id + "\"}]}";
			}
			exchange.sendResponseHeaders(answer.isEmpty() ? 403 : 200, answer.isEmpty() ? -1 : answer.length());
			exchange.getResponseBody().write(answer.getBytes());
			exchange.close();
		});
		server.start();
	}
}
