// GIND platform stand-in (options unused here).
package fr.belmerix.gind.gov.models_gov;

public class GJaxbOptionalParameters {

	private Publication publication = null;

	public Publication getPublication() {
		return publication;
	}

	public void setPublication(Publication publication) {
		this.publication = publication;
	}

	public static class Publication {

		private GJaxbPublishOptions publishOptions = null;

		public void setMode(GJaxbConnexionModeType mode) {
		}

		public GJaxbPublishOptions getPublishOptions() {
			return publishOptions;
		}

		public void setPublishOptions(GJaxbPublishOptions publishOptions) {
			this.publishOptions = publishOptions;
		}
	}
}
