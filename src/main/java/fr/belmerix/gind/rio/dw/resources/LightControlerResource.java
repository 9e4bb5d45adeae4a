/*
 * Exposes a PUT endpoint that switches a networked light on and sets its brightness and xy colour
 * through an HTTPS request to a bridge. The bridge address and light id come from configuration
 * properties and the application key from the environment. isActivated checks that all three are
 * present before any call. The first exception sets a latch, and later calls then return an empty
 * JSON object without contacting the bridge.
 */
package fr.belmerix.gind.rio.dw.resources;

import fr.belmerix.gind.generic.application.users.DWUser;
import fr.belmerix.gind.launcher.Configuration;
import fr.belmerix.gind.rio.dw.resources.bo.LightInput;

import io.dropwizard.auth.Auth;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.PUT;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.core.MediaType;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;
import java.security.SecureRandom;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Path("/{app}/r-iota/lightcontroler")
@Produces(MediaType.APPLICATION_JSON)
public class LightControlerResource {

	private static Logger LOG = LoggerFactory.getLogger(LightControlerResource.class.getName());

	private String philips_hue_ip_brigde = null;
	private String philips_hue_light_id = null;
	/**
	 * Static, so the key is shared by every instance and set by any constructor that finds the
	 * environment variable.
	 */
	private static String PHILIPS_HUE_APPLICATION_KEY = null;

	/**
	 * Set on the first failure and never cleared here, so the light stays disabled for this
	 * instance's lifetime.
	 */
	private boolean lightErrorDetected = false;

	/**
	 * Settings that are absent stay null, which makes isActivated return false.
	 */
	public LightControlerResource(Configuration conf) throws Exception {
		if (conf.getProperties().get("philips_hue_ip_brigde") != null) {
			philips_hue_ip_brigde = (String) conf.getProperties().get("philips_hue_ip_brigde");
		}

		if (conf.getProperties().get("philips_hue_light_id") != null) {
			philips_hue_light_id = (String) conf.getProperties().get("philips_hue_light_id");
		}

		if (System.getenv("PHILIPS_HUE_APPLICATION_KEY") != null) {
			PHILIPS_HUE_APPLICATION_KEY = System.getenv().get("PHILIPS_HUE_APPLICATION_KEY");
		}
	}

	public boolean isActivated() {
		if (philips_hue_ip_brigde != null && PHILIPS_HUE_APPLICATION_KEY != null && philips_hue_light_id != null) {
			return true;
		}
		return false;
	}

	@PUT
	@Path("/controlLight")
	@Consumes(MediaType.APPLICATION_JSON)
	public String controlLight(@Auth DWUser user, LightInput parameters) throws Exception {

		JSONObject res = new JSONObject();

		if (!lightErrorDetected) {

			try {

				if (isActivated()) {
					// Placeholders are replaced by the configured bridge address and light id.
					String address = "https://<bridge ip address>/clip/v2/resource/light/<id>";
					address = address.replace("<bridge ip address>", philips_hue_ip_brigde);
					address = address.replace("<id>", philips_hue_light_id);

					// The body is
					// {"on":{"on":true},"dimming":{"brightness":b},"color":{"xy":{"x":x,"y":y}}},
					// so the light is always switched on.
					JSONObject payload = new JSONObject();

					JSONObject on = new JSONObject();
					on.put("on", true);
					payload.put("on", on);

					JSONObject dimming = new JSONObject();
					dimming.put("brightness", parameters.getBrightness());
					payload.put("dimming", dimming);

					JSONObject color = new JSONObject();
					JSONObject xy = new JSONObject();
					xy.put("x", parameters.getColorX());
					xy.put("y", parameters.getColorY());
					color.put("xy", xy);
					payload.put("color", color);

					SSLContext sslContext = SSLContext.getInstance("SSL");
					// Null key and trust managers make the context use the JVM's default ones.
					sslContext.init(null, null, new SecureRandom());

					HttpsURLConnection urlConnection = (HttpsURLConnection) new URL(address).openConnection();

					urlConnection.setSSLSocketFactory(sslContext.getSocketFactory());

					// The key is trimmed so that whitespace around the environment value is not
					// sent.
					urlConnection.setRequestProperty("hue-application-key", PHILIPS_HUE_APPLICATION_KEY.trim());
					urlConnection.setDoOutput(true);
					urlConnection.setRequestMethod("PUT");
					urlConnection.setUseCaches(false);

					// The body must be written before connect and getResponseCode send the
					// request. The stream is closed by try-with-resources.
					try (OutputStream os = urlConnection.getOutputStream()) {
						byte[] input = payload.toString().getBytes("utf-8");
						os.write(input, 0, input.length);
					}

					LOG.debug("Change light:  (color: [x:" + parameters.getColorX() + ", y:" + parameters.getColorY() + "]");
					System.out.println("Change light:  (color: [x:" + parameters.getColorX() + ", y:" + parameters.getColorY() + "]");
					urlConnection.connect();
					int responseCode = urlConnection.getResponseCode();
					// Only a 200 response body is read, and it is printed. Other codes are logged
					// with the requested colour.
					if (responseCode == HttpsURLConnection.HTTP_OK) {
						try (BufferedReader reader = new BufferedReader(new InputStreamReader(urlConnection.getInputStream(), "utf-8"))) {
							StringBuffer stringBuffer = new StringBuffer();
							String line = "";
							while ((line = reader.readLine()) != null) {
								stringBuffer.append(line);
							}
							System.out.println(stringBuffer.toString());
						}
					} else {
						LOG.warn("HTTP Error: " + responseCode + " (color: [x:" + parameters.getColorX() + ", y:" + parameters.getColorY() + "]");
					}
				} else {
					LOG.warn("Light controler (Philips hue not correctly configured) !!!");
				}
			} catch (Throwable e) {
				LOG.error("Light controler (Philips hue not correctly configured) !!!", e);
				res.put("error", "Light controler (Philips hue not correctly configured) !!!: " + e.getMessage());
				lightErrorDetected = true;
			}
		}
		return res.toString();
	}

}
