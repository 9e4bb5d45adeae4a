// GIND platform stand-in (options unused here).
package fr.belmerix.gind.gov.models_gov;

import fr.belmerix.gind.sharedOptions.*;

public class GJaxbPublishOptions {

	private GJaxbNotification notification = null;
	private GJaxbPreAndPostTreatment preAndPostTreatment = null;

	public void setPublishMode(GJaxbPublishMode publishMode) {
	}

	public GJaxbNotification getNotification() {
		return notification;
	}

	public void setNotification(GJaxbNotification notification) {
		this.notification = notification;
	}

	public GJaxbPreAndPostTreatment getPreAndPostTreatment() {
		return preAndPostTreatment;
	}

	public void setPreAndPostTreatment(GJaxbPreAndPostTreatment preAndPostTreatment) {
		this.preAndPostTreatment = preAndPostTreatment;
	}
}
