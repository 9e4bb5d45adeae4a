// GIND platform stand-in.
package fr.belmerix.gind.generic.application.users;

import fr.belmerix.gind.modeler.genericmodel.GJaxbNode;

import io.dropwizard.auth.Authenticator;
import io.dropwizard.auth.basic.BasicCredentials;

import java.util.Optional;

public class DWAuthenticator implements Authenticator<BasicCredentials, DWUser> {

	@Override
	public Optional<DWUser> authenticate(BasicCredentials credentials) {
		GJaxbNode node = new GJaxbNode();
		node.setId(credentials.getUsername());
		return Optional.of(new DWUser(node, false, null));
	}
}
