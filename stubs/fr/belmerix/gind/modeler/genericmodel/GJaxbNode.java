// Stand-in for the GIND platform's generic model node.
package fr.belmerix.gind.modeler.genericmodel;

public class GJaxbNode {

	private String id = null;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
}
