// GIND platform stand-in.
package fr.belmerix.gind.gov.core.client.util;

public class Neo4JReqConstant {

	public static String collab(String type) {
		return "collab_" + type;
	}
}
