// GIND platform stand-in.
package fr.belmerix.gind.commons.utils.regexp;

public class RegExpHelper {

	public static String toRegexFriendlyName(String name) {
		return name.replaceAll("[^\\p{L}\\p{Nd}_]", "_");
	}
}
