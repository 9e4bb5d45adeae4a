/*
 * Exposes supervision settings and state over HTTP as JSON, passing every request to one shared
 * SupervisionEngine. Each endpoint requires an authenticated DWUser, which Dropwizard resolves
 * before the method runs, and hands that user to the engine. POST bodies arrive as raw strings and
 * are parsed into JSONObject here, so the engine only receives parsed JSON or single extracted
 * values. Every response is the engine's result turned into a string.
 */
package fr.belmerix.gind.rio.dw.resources.supervision;

import fr.belmerix.gind.generic.application.users.DWUser;

import io.dropwizard.auth.Auth;

import jakarta.ws.rs.Consumes;
import jakarta.ws.rs.GET;
import jakarta.ws.rs.POST;
import jakarta.ws.rs.Path;
import jakarta.ws.rs.Produces;
import jakarta.ws.rs.QueryParam;
import jakarta.ws.rs.core.MediaType;

import org.json.JSONObject;

@Path("/{app}/r-iota/supervision")
@Consumes(MediaType.APPLICATION_JSON)
@Produces(MediaType.APPLICATION_JSON)
public class SupervisionResource {

	/**
	 * The one engine instance serves all requests, and it is the resource's only state.
	 */
	private final SupervisionEngine engine;

	public SupervisionResource(SupervisionEngine engine) {
		this.engine = engine;
	}

	@GET
	@Path("/strategies")
	public String strategies(@Auth DWUser user) throws Exception {
		return engine.describeStrategies(user).toString();
	}

	@GET
	@Path("/configuration")
	public String configuration(@Auth DWUser user) throws Exception {
		return engine.configuration(user).toString();
	}

	@POST
	@Path("/configuration")
	public String saveConfiguration(@Auth DWUser user, String body) throws Exception {
		// A malformed body makes the JSONObject constructor throw before the engine is called.
		return engine.saveConfiguration(user, new JSONObject(body)).toString();
	}

	@POST
	@Path("/period")
	public String period(@Auth DWUser user, String body) throws Exception {
		// A body without periodSeconds, such as {}, calls savePeriod(user, 10).
		return engine.savePeriod(user, new JSONObject(body).optLong("periodSeconds", 10)).toString();
	}

	@POST
	@Path("/alertDefinition")
	public String alertDefinition(@Auth DWUser user, String body) throws Exception {
		return engine.saveAlertDefinition(user, new JSONObject(body)).toString();
	}

	@POST
	@Path("/autoMode")
	public String autoMode(@Auth DWUser user, String body) throws Exception {
		return engine.saveAutoMode(user, new JSONObject(body)).toString();
	}

	@POST
	@Path("/activation")
	public String activation(@Auth DWUser user, String body) throws Exception {
		return engine.saveSupervision(user, new JSONObject(body)).toString();
	}

	@POST
	@Path("/extrapolation")
	public String extrapolation(@Auth DWUser user, String body) throws Exception {
		return engine.saveExtrapolation(user, new JSONObject(body)).toString();
	}

	@GET
	@Path("/state")
	public String state(@Auth DWUser user) throws Exception {
		return engine.state(user).toString();
	}

	@GET
	@Path("/point")
	public String point(@Auth DWUser user, @QueryParam("date") long date) throws Exception {
		return engine.point(user, date).toString();
	}

	@POST
	@Path("/memorizeBeforeCancel")
	public String memorizeBeforeCancel(@Auth DWUser user, String body) throws Exception {
		// If memorizeDoneTasks is absent, false is passed.
		return engine.memorizeBeforeCancel(user, new JSONObject(body).optBoolean("memorizeDoneTasks", false)).toString();
	}

	@POST
	@Path("/compute")
	public String compute(@Auth DWUser user) throws Exception {
		// This endpoint reads no body; the engine runs the computation from the user alone.
		return engine.computeNow(user).toString();
	}
}
