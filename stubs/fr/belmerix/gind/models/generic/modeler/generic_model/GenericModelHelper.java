// GIND platform stand-in.
package fr.belmerix.gind.models.generic.modeler.generic_model;

import fr.belmerix.gind.modeler.genericmodel.*;
import fr.belmerix.gind.rio.PluginCollaborativeModel;

import java.util.*;

import javax.xml.namespace.QName;

import org.json.*;

public class GenericModelHelper {

	public static QName collab(String type) {
		return new QName(PluginCollaborativeModel.COLLABORATIVE_NAMESPACE, type);
	}

	public static String getName(GJaxbNode node) {
		GJaxbProperty name = findProperty("name", node.getProperty());
		return name == null ? null : name.getValue();
	}

	public static GJaxbProperty findProperty(String name, List<GJaxbProperty> properties) {
		return properties.stream().filter(p -> p.getName().equals(name)).findFirst().orElse(null);
	}

	public static List<GJaxbNode> findNodesByType(QName type, List<GJaxbNode> nodes) {
		return nodes.stream().filter(n -> type.equals(n.getType())).toList();
	}

	public static List<List<GJaxbProperty>> convertJSONArrayToTable(JSONArray array) {
		List<List<GJaxbProperty>> table = new ArrayList<>();
		for (int i = 0; i < array.length(); i++) {
			JSONObject row = array.getJSONObject(i);
			table.add(row.keySet().stream().map(key -> new GJaxbProperty(key, String.valueOf(row.get(key)))).toList());
		}
		return table;
	}
}
