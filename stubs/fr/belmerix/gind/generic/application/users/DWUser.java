// GIND platform stand-in.
package fr.belmerix.gind.generic.application.users;

import fr.belmerix.gind.modeler.genericmodel.GJaxbNode;

import java.security.Principal;

public class DWUser implements Principal {

	private GJaxbNode node = null;
	private String currentCollaborationName = null;
	private String currentKnowledgeSpaceName = null;

	public DWUser(GJaxbNode node, boolean system, Object systemClient) {
		this.node = node;
	}

	@Override
	public String getName() {
		return node.getId();
	}

	public String getCurrentCollaborationName() {
		return currentCollaborationName;
	}

	public void setCurrentCollaborationName(String currentCollaborationName) {
		this.currentCollaborationName = currentCollaborationName;
	}

	public String getCurrentKnowledgeSpaceName() {
		return currentKnowledgeSpaceName;
	}

	public void setCurrentKnowledgeSpaceName(String currentKnowledgeSpaceName) {
		this.currentKnowledgeSpaceName = currentKnowledgeSpaceName;
	}
}
