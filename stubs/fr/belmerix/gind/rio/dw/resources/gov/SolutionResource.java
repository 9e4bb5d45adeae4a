// GIND governance server stand-in.
package fr.belmerix.gind.rio.dw.resources.gov;

import fr.belmerix.gind.generic.application.users.DWUser;
import fr.belmerix.gind.modeler.genericmodel.GJaxbNode;

public class SolutionResource {

	public GJaxbNode _findSelectedSolution(DWUser user) throws Exception {
		return new ModelsResource().query(user, "match (s:collab_Solution { selected: true }) return s", null).getNode().get(0);
	}
}
