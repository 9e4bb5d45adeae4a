// GIND platform stand-in.
package fr.belmerix.gind.modeler.genericmodel;

import java.util.*;

import javax.xml.namespace.QName;

public class GJaxbEdge {

	private QName type = null;
	private List<GJaxbProperty> property = new ArrayList<>();

	public QName getType() {
		return type;
	}

	public void setType(QName type) {
		this.type = type;
	}

	public List<GJaxbProperty> getProperty() {
		return property;
	}
}
