// GIND platform stand-in.
package fr.belmerix.gind.modeler.genericmodel;

import java.util.*;

import javax.xml.namespace.QName;

public class GJaxbNode {

	private String id = null;
	private QName type = null;
	private List<GJaxbProperty> property = new ArrayList<>();
	private BrokenEdges brokenEdges = new BrokenEdges();

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public QName getType() {
		return type;
	}

	public void setType(QName type) {
		this.type = type;
	}

	public List<GJaxbProperty> getProperty() {
		return property;
	}

	public BrokenEdges getBrokenEdges() {
		return brokenEdges;
	}

	public static class BrokenEdges {

		private List<BrokenEdge> brokenEdge = new ArrayList<>();

		public List<BrokenEdge> getBrokenEdge() {
			return brokenEdge;
		}

		public static class BrokenEdge {

			private GJaxbEdge edge = new GJaxbEdge();

			public GJaxbEdge getEdge() {
				return edge;
			}
		}
	}
}
