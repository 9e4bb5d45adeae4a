// GIND platform stand-in.
package fr.belmerix.gind.modeler.genericmodel;

public class GJaxbProperty {

	private String name = null;
	private String value = null;

	public GJaxbProperty(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
