/*
 * Holds one constant, the namespace URI for collaborative model types.
 */
package fr.belmerix.gind.rio;

public class PluginCollaborativeModel {

	public static final String COLLABORATIVE_NAMESPACE = "http://www.gind.belmerix.fr/r-iota/collaborative";
}
