package fr.belmerix.gind.rio.dw.resources;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import fr.belmerix.gind.launcher.Configuration;
import fr.belmerix.gind.rio.dw.RIOTAApplication;
import fr.belmerix.gind.rio.dw.resources.bo.LightInput;

import hue.HueBridge;

import io.dropwizard.testing.ConfigOverride;
import io.dropwizard.testing.junit5.DropwizardAppExtension;
import io.dropwizard.testing.junit5.DropwizardExtensionsSupport;

import jakarta.ws.rs.client.Entity;
import jakarta.ws.rs.client.Invocation;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(DropwizardExtensionsSupport.class)
class LightControlerResourceTest {

	static final DropwizardAppExtension<Configuration> APP = new DropwizardAppExtension<Configuration>(RIOTAApplication.class, "config.yml", ConfigOverride.randomPorts());

	private Invocation.Builder controlLight() {
		return APP.client().target("http://localhost:" + APP.getLocalPort() + "/riota/r-iota/lightcontroler/controlLight").request();
	}

	@Test
	void controlLightSetsTheBridgeLight() throws Exception {
		HueBridge.main(new String[] { "8443" });
		for (int brightness : new int[] { 80, 20 }) {
			String answer = controlLight().header("Authorization", "Basic YWxpY2U6cHc=").put(Entity.json("{\"brightness\":" + brightness + ",\"colorX\":0.3,\"colorY\":0.6}"), String.class);
			assertEquals("{}", answer);
			JSONObject light = HueBridge.LIGHTS.get("1");
			assertEquals(brightness, light.getJSONObject("dimming").getInt("brightness"));
			assertEquals(0.6, light.getJSONObject("color").getJSONObject("xy").getDouble("y"));
			assertTrue(light.getJSONObject("on").getBoolean("on"));
		}
		assertEquals(401, controlLight().put(Entity.json("{}")).getStatus());
	}

	@Test
	void controlLightAnswersTheErrorWhenTheBridgeIsDown() throws Exception {
		Configuration conf = new Configuration();
		conf.getProperties().put("philips_hue_ip_brigde", "127.0.0.1:1");
		conf.getProperties().put("philips_hue_light_id", "1");
		String answer = new LightControlerResource(conf).controlLight(null, new LightInput());
		assertTrue(new JSONObject(answer).getString("error").contains("not correctly configured"));
	}
}
