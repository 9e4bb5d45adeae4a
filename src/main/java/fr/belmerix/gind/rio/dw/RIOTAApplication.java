/*
 * Boots the Dropwizard service with HTTP Basic authentication that yields a DWUser. It registers
 * the light controller and supervision resources with Jersey. It also builds a monitoring notifier
 * client from the riota_notifier_address property. The supervision engine gets the same
 * ModelsResource and SolutionResource objects that the notifier client receives.
 */
package fr.belmerix.gind.rio.dw;

import fr.belmerix.gind.generic.application.users.*;
import fr.belmerix.gind.launcher.Configuration;
import fr.belmerix.gind.r.iota.RIOTAMonitoringNotifierClient;
import fr.belmerix.gind.rio.dw.resources.LightControlerResource;
import fr.belmerix.gind.rio.dw.resources.gov.*;
import fr.belmerix.gind.rio.dw.resources.supervision.*;
import fr.belmerix.gind.websocket.command.WebsocketCommand;

import io.dropwizard.auth.*;
import io.dropwizard.auth.basic.BasicCredentialAuthFilter;
import io.dropwizard.core.Application;
import io.dropwizard.core.setup.Environment;

public class RIOTAApplication extends Application<Configuration> {

	public static void main(String[] args) throws Exception {
		new RIOTAApplication().run(args);
	}

	@Override
	public void run(Configuration conf, Environment environment) throws Exception {
		// AuthDynamicFeature applies this filter to resource methods that take an @Auth principal,
		// and DWAuthenticator turns the Basic credentials into that principal.
		environment.jersey().register(new AuthDynamicFeature(new BasicCredentialAuthFilter.Builder<DWUser>().setAuthenticator(new DWAuthenticator()).buildAuthFilter()));
		environment.jersey().register(new AuthValueFactoryProvider.Binder<DWUser>(DWUser.class));

		environment.jersey().register(new LightControlerResource(conf));

		ModelsResource modelsResource = new ModelsResource();
		SolutionResource solutionResource = new SolutionResource();
		// The cast throws if this property is not a String.
		new RIOTAMonitoringNotifierClient((String) conf.getProperties().get("riota_notifier_address"), new WebsocketCommand(), "r-iota", new CoreResource(), modelsResource, new SystemResource(), solutionResource);

		environment.jersey().register(new SupervisionResource(new SupervisionEngine(modelsResource, solutionResource)));
	}
}
