// GIND platform stand-in.
package fr.belmerix.gind.gov.models_gov;

public enum GJaxbPublishMode {
	COMPLETE_TRANSACTION
}
