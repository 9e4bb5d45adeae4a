// GIND platform stand-in.
package fr.belmerix.gind.gov.core.client.util;

import fr.belmerix.gind.commons.utils.regexp.RegExpHelper;

public class Neo4JId {

	public static String createIdUsingCollaboration(String id, String collaborationName, String knowledgeName) {
		return id + "_c__" + RegExpHelper.toRegexFriendlyName(collaborationName) + "_k__" + RegExpHelper.toRegexFriendlyName(knowledgeName);
	}
}
