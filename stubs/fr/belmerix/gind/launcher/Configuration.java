// Stand-in for the GIND platform launcher's Configuration: the properties: block of config.yml.
package fr.belmerix.gind.launcher;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

public class Configuration extends io.dropwizard.core.Configuration {

	@JsonProperty
	private Map<String, Object> properties = new HashMap<String, Object>();

	public Map<String, Object> getProperties() {
		return properties;
	}
}
