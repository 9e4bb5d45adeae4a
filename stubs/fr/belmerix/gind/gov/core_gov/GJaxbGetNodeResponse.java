// GIND platform stand-in.
package fr.belmerix.gind.gov.core_gov;

import fr.belmerix.gind.modeler.genericmodel.GJaxbNode;

public class GJaxbGetNodeResponse {

	private GJaxbNode node = null;

	public GJaxbGetNodeResponse(GJaxbNode node) {
		this.node = node;
	}

	public GJaxbNode getNode() {
		return node;
	}
}
