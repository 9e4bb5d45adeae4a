// GIND governance server stand-in.
package fr.belmerix.gind.rio.dw.resources.gov;

import fr.belmerix.gind.generic.application.users.DWUser;
import fr.belmerix.gind.gov.core.client.util.Neo4JId;
import fr.belmerix.gind.gov.models_gov.GJaxbOptionalParameters;
import fr.belmerix.gind.modeler.genericmodel.*;
import fr.belmerix.gind.models.generic.modeler.generic_model.GenericModelHelper;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;

import org.neo4j.dbms.api.*;
import org.neo4j.graphdb.*;

public class ModelsResource {

	private static GraphDatabaseService graph = null;

	private static synchronized GraphDatabaseService graph() throws Exception {
		if (graph == null) {
			DatabaseManagementService service = new DatabaseManagementServiceBuilder(Files.createTempDirectory("gov")).build();
			Runtime.getRuntime().addShutdownHook(new Thread(service::shutdown));
			graph = service.database("neo4j");
			graph.executeTransactionally(Files.readString(Path.of(System.getProperty("gov.models", "stubs/riota-models.cypher"))));
		}
		return graph;
	}

	private static GJaxbNode node(Node n) {
		GJaxbNode node = new GJaxbNode();
		node.setId(n.getProperty("modelNodeId").toString().replaceFirst("_c__.*_k__.*$", ""));
		for (Label label : n.getLabels()) {
			if (label.name().startsWith("collab_")) {
				node.setType(GenericModelHelper.collab(label.name().substring("collab_".length())));
			}
		}
		properties(n, node.getProperty());
		for (Relationship r : n.getRelationships()) {
			GJaxbNode.BrokenEdges.BrokenEdge brokenEdge = new GJaxbNode.BrokenEdges.BrokenEdge();
			brokenEdge.getEdge().setType(GenericModelHelper.collab(r.getType().name().replaceFirst("^collab_", "")));
			properties(r, brokenEdge.getEdge().getProperty());
			node.getBrokenEdges().getBrokenEdge().add(brokenEdge);
		}
		return node;
	}

	private static void properties(Entity entity, List<GJaxbProperty> properties) {
		entity.getAllProperties().forEach((name, value) -> properties.add(new GJaxbProperty(name, String.valueOf(value))));
	}

	public GJaxbGenericModel query(DWUser user, String cypher, Map<String, Object> params) throws Exception {
		return graph().executeTransactionally(cypher, params == null ? Map.of() : params, result -> {
			GJaxbGenericModel model = new GJaxbGenericModel();
			result.stream().flatMap(row -> row.values().stream()).filter(v -> v instanceof Node).distinct().forEach(n -> model.getNode().add(node((Node) n)));
			return model;
		});
	}

	public void unpublish(String collaborationName, String knowledgeName, GJaxbGenericModel model, GJaxbOptionalParameters options, List<String> labels) throws Exception {
		List<String> ids = model.getNode().stream().map(n -> Neo4JId.createIdUsingCollaboration(n.getId(), collaborationName, knowledgeName)).toList();
		graph().executeTransactionally("unwind $ids as id match (n { modelNodeId: id }) detach delete n", Map.of("ids", ids));
	}
}
