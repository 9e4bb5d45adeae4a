// GIND platform stand-in (options unused here).
package fr.belmerix.gind.sharedOptions;

public class GJaxbNotification {

	public void setActivateNotification(boolean activateNotification) {
	}
}
