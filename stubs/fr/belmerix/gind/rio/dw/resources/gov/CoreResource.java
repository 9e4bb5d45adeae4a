// GIND governance server stand-in.
package fr.belmerix.gind.rio.dw.resources.gov;

import fr.belmerix.gind.generic.application.users.DWUser;
import fr.belmerix.gind.gov.core.client.util.Neo4JId;
import fr.belmerix.gind.gov.core_gov.*;

import java.util.Map;

public class CoreResource {

	public GJaxbGetNodeResponse getNode(DWUser user, GJaxbGetNode req) throws Exception {
		String id = Neo4JId.createIdUsingCollaboration(req.getId(), user.getCurrentCollaborationName(), user.getCurrentKnowledgeSpaceName());
		return new GJaxbGetNodeResponse(new ModelsResource().query(user, "match (n { modelNodeId: $id }) return n", Map.of("id", id)).getNode().get(0));
	}
}
