// GIND platform stand-in.
package fr.belmerix.gind.modeler.genericmodel;

import java.util.*;

public class GJaxbGenericModel {

	private List<GJaxbNode> node = new ArrayList<>();

	public List<GJaxbNode> getNode() {
		return node;
	}
}
