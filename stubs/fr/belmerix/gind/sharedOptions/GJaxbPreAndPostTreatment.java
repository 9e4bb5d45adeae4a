// GIND platform stand-in (options unused here).
package fr.belmerix.gind.sharedOptions;

public class GJaxbPreAndPostTreatment {

	public void setActivatePreAndPostTreatment(boolean activatePreAndPostTreatment) {
	}
}
