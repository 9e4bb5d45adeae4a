/*
 * Keeps a time series in which each measurement stores the time and the number of EXPECTED_FREEZE
 * Objective nodes under the selected solution's prefix. All save methods merge into one JSON
 * configuration through saveConfiguration. That method clears the series when supervision is
 * switched off and reschedules measurement while supervision and autoMode are both on. point()
 * reads or extrapolates the series, and state() derives the alert from it. The scheduler thread
 * runs measure under the same monitor as the synchronized methods.
 */
package fr.belmerix.gind.rio.dw.resources.supervision;

import fr.belmerix.gind.generic.application.users.DWUser;
import fr.belmerix.gind.gov.core.client.util.Neo4JReqConstant;
import fr.belmerix.gind.rio.dw.resources.gov.*;

import java.util.Map;
import java.util.concurrent.*;

import org.json.*;
import org.slf4j.*;

public class SupervisionEngine {

	private static Logger LOG = LoggerFactory.getLogger(SupervisionEngine.class.getName());

	private ModelsResource modelsResource = null;
	private SolutionResource solutionResource = null;

	/**
	 * Defaults are a 10-second period, no deadline, auto mode and supervision off, and linear
	 * extrapolation. A save replaces a whole section, so a section sent without 'activated' makes
	 * activated() throw.
	 */
	private JSONObject configuration = new JSONObject("{'periodSeconds':10, 'alertDefinition':{}, 'autoMode':{'activated':false}, 'supervision':{'activated':false}, 'extrapolation':{'strategy':'linear'}, 'memorizeDoneTasks':false}");
	/**
	 * Entries are {date: epoch millis, value: count}, and point() assumes dates never decrease
	 * along the array.
	 */
	private JSONArray points = new JSONArray();

	private ScheduledThreadPoolExecutor scheduler = new ScheduledThreadPoolExecutor(1);
	private ScheduledFuture<?> autoMeasure = null;

	public SupervisionEngine(ModelsResource modelsResource, SolutionResource solutionResource) {
		this.modelsResource = modelsResource;
		this.solutionResource = solutionResource;
	}

	public JSONArray describeStrategies(DWUser user) {
		return new JSONArray("[{'name':'linear', 'description':'The least-squares line through all the points'}, {'name':'lastSlope', 'description':'The line through the last two points'}]");
	}

	public synchronized JSONObject configuration(DWUser user) {
		return configuration;
	}

	private boolean activated(String key) {
		return configuration.getJSONObject(key).getBoolean("activated");
	}

	public synchronized JSONObject saveConfiguration(DWUser user, JSONObject changes) {
		boolean wasActivated = activated("supervision");
		for (String key : changes.keySet()) {
			configuration.put(key, changes.get(key));
		}
		// Cleared only when supervision goes from on (read before the merge) to off, and kept when
		// memorizeDoneTasks is true.
		if (wasActivated && !activated("supervision") && !configuration.getBoolean("memorizeDoneTasks")) {
			points.clear();
		}
		// Every save cancels and then reschedules, so a new period takes effect; cancel(false)
		// lets a running measurement finish.
		if (autoMeasure != null) {
			autoMeasure.cancel(false);
		}
		if (activated("supervision") && activated("autoMode")) {
			long period = configuration.getLong("periodSeconds");
			// The lambda keeps this save's user for every later run; a period of zero or less
			// makes scheduling throw.
			autoMeasure = scheduler.scheduleWithFixedDelay(() -> measure(user), period, period, TimeUnit.SECONDS);
		}
		return configuration;
	}

	public JSONObject savePeriod(DWUser user, long periodSeconds) {
		return saveConfiguration(user, new JSONObject().put("periodSeconds", periodSeconds));
	}

	public JSONObject saveAlertDefinition(DWUser user, JSONObject alertDefinition) {
		return saveConfiguration(user, new JSONObject().put("alertDefinition", alertDefinition));
	}

	public JSONObject saveAutoMode(DWUser user, JSONObject autoMode) {
		return saveConfiguration(user, new JSONObject().put("autoMode", autoMode));
	}

	public JSONObject saveSupervision(DWUser user, JSONObject supervision) {
		return saveConfiguration(user, new JSONObject().put("supervision", supervision));
	}

	public JSONObject saveExtrapolation(DWUser user, JSONObject extrapolation) {
		return saveConfiguration(user, new JSONObject().put("extrapolation", extrapolation));
	}

	public JSONObject memorizeBeforeCancel(DWUser user, boolean memorizeDoneTasks) {
		return saveConfiguration(user, new JSONObject().put("memorizeDoneTasks", memorizeDoneTasks));
	}

	private synchronized void measure(DWUser user) {
		try {
			String prefix = "expected_freeze##" + solutionResource._findSelectedSolution(user).getId() + "##";
			String query = "match (o:EXPECTED_FREEZE:" + Neo4JReqConstant.collab("Objective") + ") where o.modelNodeId starts with $prefix return o";
			points.put(new JSONObject().put("date", System.currentTimeMillis()).put("value", modelsResource.query(user, query, Map.of("prefix", prefix)).getNode().size()));
		} catch (Exception e) {
			// A failed run is only logged and adds no point.
			LOG.warn(e.getMessage(), e);
		}
	}

	public synchronized JSONObject computeNow(DWUser user) {
		if (!activated("supervision")) {
			return new JSONObject().put("error", "Supervision is not activated");
		}
		measure(user);
		return state(user);
	}

	public synchronized JSONObject state(DWUser user) {
		JSONObject alertDefinition = configuration.getJSONObject("alertDefinition");
		// A deadline before the first point yields no value, so optDouble gives 0 and no alert is
		// raised.
		boolean alert = alertDefinition.has("deadline") && point(user, alertDefinition.getLong("deadline")).optDouble("value", 0) > 0;
		return new JSONObject().put("activated", activated("supervision")).put("points", new JSONArray(points)).put("alert", alert);
	}

	public synchronized JSONObject point(DWUser user, long date) {
		JSONObject point = new JSONObject().put("date", date);
		int n = points.length();
		if (n == 0 || date < points.getJSONObject(0).getLong("date")) {
			return point;
		}
		long last = points.getJSONObject(n - 1).getLong("date");
		if (date <= last) {
			// Steps back to the latest point at or before date; for example, dates 100, 200, 300
			// and date 250 give the value at 200.
			while (points.getJSONObject(n - 1).getLong("date") > date) {
				n--;
			}
			return point.put("value", points.getJSONObject(n - 1).get("value")).put("extrapolated", false);
		}
		// least squares (on the last two points for lastSlope), dates taken from the last point
		int first = configuration.getJSONObject("extrapolation").getString("strategy").equals("lastSlope") ? Math.max(0, n - 2) : 0;
		double count = n - first, sx = 0, sy = 0, sxx = 0, sxy = 0;
		for (int i = first; i < n; i++) {
			// Offsets from the last date keep x*x small, so count*sxx - sx*sx keeps its precision.
			double x = points.getJSONObject(i).getLong("date") - last, y = points.getJSONObject(i).getDouble("value");
			sx += x;
			sy += y;
			sxx += x * x;
			sxy += x * y;
		}
		// When all x are equal (one point, or equal dates), the denominator is zero and the line
		// is flat at the mean.
		double slope = count * sxx == sx * sx ? 0 : (count * sxy - sx * sy) / (count * sxx - sx * sx);
		// For values 2 then 1, 10 ms apart: sx=-10, sy=3, sxx=100, sxy=-20, giving slope -0.1 per
		// ms and 1 at the last date, clamped to 0 an hour later.
		return point.put("value", Math.max(0, (sy - slope * sx) / count + slope * (date - last))).put("extrapolated", true);
	}
}
