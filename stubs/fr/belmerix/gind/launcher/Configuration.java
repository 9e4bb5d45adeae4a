// GIND platform stand-in.
package fr.belmerix.gind.launcher;

import java.util.*;

public class Configuration extends io.dropwizard.core.Configuration {

	private Map<String, Object> properties = new HashMap<>();

	public Map<String, Object> getProperties() {
		return properties;
	}
}
