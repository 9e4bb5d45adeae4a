/*
 * Starts the whole application on random ports and calls it over HTTP as a Basic-auth user. One
 * test drives the light controller against the local HueBridge server, covering TLS trust
 * failures, an update and a request without credentials. The other posts task notifications, reads
 * the EXPECTED_FREEZE nodes back and steps supervision through measuring, lookup, extrapolation,
 * alerts, auto mode and clearing.
 */
package fr.belmerix.gind.rio.dw;

import static org.junit.jupiter.api.Assertions.*;

import fr.belmerix.gind.launcher.Configuration;
import fr.belmerix.gind.models.generic.modeler.generic_model.GenericModelHelper;
import fr.belmerix.gind.rio.dw.resources.LightControlerResource;
import fr.belmerix.gind.rio.dw.resources.bo.LightInput;
import fr.belmerix.gind.rio.dw.resources.gov.ModelsResource;

import hue.HueBridge;

import io.dropwizard.testing.ConfigOverride;
import io.dropwizard.testing.junit5.*;

import jakarta.ws.rs.client.*;

import java.nio.file.*;
import java.util.*;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.ExtendWith;

@ExtendWith(DropwizardExtensionsSupport.class)
class RIOTAApplicationTest {

	static final DropwizardAppExtension<Configuration> APP = new DropwizardAppExtension<>(RIOTAApplication.class, "config.yml", ConfigOverride.randomPorts());

	private Invocation.Builder request(String route) {
		return APP.client().target("http://localhost:" + APP.getLocalPort() + "/riota/r-iota/" + route).request().header("Authorization", "Basic YWxpY2U6cHc=");
	}

	private JSONObject supervision(String route, String body) {
		Invocation.Builder request = request("supervision/" + route);
		return new JSONObject(body == null ? request.get(String.class) : request.post(Entity.json(body), String.class));
	}

	private List<String> notify(String notify) throws Exception {
		APP.client().target(APP.getConfiguration().getProperties().get("riota_notifier_address").toString()).request().post(Entity.xml(notify)).close();
		// A fresh ModelsResource sees the application's graph because that class keeps the graph
		// in a static field.
		return new ModelsResource().query(null, "match (n:EXPECTED_FREEZE) return n order by n.name", null).getNode().stream().map(GenericModelHelper::getName).toList();
	}

	private String controlLight(String bridge) throws Exception {
		Configuration conf = new Configuration();
		conf.getProperties().putAll(Map.of("philips_hue_ip_brigde", bridge, "philips_hue_light_id", "1"));
		return new LightControlerResource(conf).controlLight(null, new LightInput());
	}

	@Test
	void controlLightSetsTheBridgeLight() throws Exception {
		HueBridge.main(new String[] { "8443" });
		// Nothing trusts the bridge's self-signed certificate yet, so the result should report a
		// PKIX failure.
		assertTrue(controlLight("127.0.0.1:8443").contains("PKIX"));
		System.setProperty("javax.net.ssl.trustStore", "target/hue-bridge.p12");
		System.setProperty("javax.net.ssl.trustStorePassword", "hue-bridge");
		assertTrue(controlLight("localhost:8443").contains("localhost"));
		assertEquals("{}", request("lightcontroler/controlLight").put(Entity.json("{\"brightness\":80, \"colorX\":0.3, \"colorY\":0.6}"), String.class));
		// The bridge stores a light only if hue-application-key equals the
		// PHILIPS_HUE_APPLICATION_KEY environment variable.
		assertEquals(80, HueBridge.LIGHTS.get("1").getJSONObject("dimming").getInt("brightness"));
		// A null header value removes Authorization, so the auth filter answers 401.
		assertEquals(401, request("lightcontroler/controlLight").header("Authorization", null).put(Entity.json("{}")).getStatus());
	}

	@Test
	void endedTasksUnpublishTheirObjectivesAndSupervisionFollows() throws Exception {
		String notify = Files.readString(Path.of("stubs/task-ended-notify.xml"));
		assertEquals(List.of("Actuality 1", "Objective 1", "Objective 2"), notify(notify.replace("RUNNING", "ENDED")));
		assertTrue(supervision("compute", "{}").has("error"));
		supervision("activation", "{'activated':true}");
		long first = supervision("compute", "{}").getJSONArray("points").getJSONObject(0).getLong("date");
		// Keeps the next date apart from this one, since equal dates would make the fitted slope
		// 0.
		Thread.sleep(10);
		assertEquals(List.of("Actuality 1", "Objective 2"), notify(notify));
		JSONObject last = supervision("compute", "{}").getJSONArray("points").getJSONObject(1);
		assertEquals(1, last.getInt("value"));
		long hourLater = last.getLong("date") + 3600000;

		assertEquals(2, supervision("point?date=" + first, null).getInt("value"));
		// With values 2 then 1, the line falls 1 per gap between them, so an hour later it is
		// clamped to 0.
		assertEquals(0, supervision("point?date=" + hourLater, null).getInt("value"));
		// One millisecond past the last point the line is still near 1, which is above 0, so the
		// alert is on.
		supervision("alertDefinition", "{'deadline':" + (last.getLong("date") + 1) + "}");
		assertTrue(supervision("state", null).getBoolean("alert"));
		supervision("alertDefinition", "{'deadline':" + hourLater + "}");
		assertFalse(supervision("state", null).getBoolean("alert"));
		Thread.sleep(10);
		supervision("compute", "{}");
		supervision("extrapolation", "{'strategy':'lastSlope'}");
		// lastSlope fits only the last two points, both 1, so the line stays flat at 1.
		assertEquals(1, supervision("point?date=" + hourLater, null).getInt("value"));

		supervision("memorizeBeforeCancel", "{'memorizeDoneTasks':true}");
		supervision("period", "{'periodSeconds':1}");
		supervision("autoMode", "{'activated':true}");
		// The 1-second auto task should run once during this sleep, and memorizeDoneTasks keeps
		// the points through deactivation.
		Thread.sleep(1500);
		supervision("activation", "{'activated':false}");
		assertTrue(supervision("state", null).getJSONArray("points").length() > 3);
		supervision("memorizeBeforeCancel", "{'memorizeDoneTasks':false}");
		supervision("activation", "{'activated':true}");
		// Switching on and then off without memorizeDoneTasks clears the series.
		supervision("activation", "{'activated':false}");
		assertTrue(supervision("state", null).getJSONArray("points").isEmpty());

		assertEquals(List.of(), notify(notify.replace("task1", "task2")));
	}
}
