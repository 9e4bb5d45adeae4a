// GIND platform stand-in.
package fr.belmerix.gind.gov.core_gov;

public class GJaxbGetNode {

	private String id = null;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
