// GIND platform stand-in.
package fr.belmerix.gind.gov.core.service;

public class CoreGovImpl {

	public static final String DEFAULT_INSTANCE_NODE_LABEL = "DEFAULT_INSTANCE";
}
