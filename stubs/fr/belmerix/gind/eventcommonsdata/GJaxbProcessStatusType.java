// GIND platform stand-in.
package fr.belmerix.gind.eventcommonsdata;

public enum GJaxbProcessStatusType {
	RUNNING, ENDED
}
