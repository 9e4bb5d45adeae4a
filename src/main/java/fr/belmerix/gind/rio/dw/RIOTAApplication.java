package fr.belmerix.gind.rio.dw;

import fr.belmerix.gind.generic.application.users.DWAuthenticator;
import fr.belmerix.gind.generic.application.users.DWUser;
import fr.belmerix.gind.launcher.Configuration;
import fr.belmerix.gind.rio.dw.resources.LightControlerResource;

import io.dropwizard.auth.AuthDynamicFeature;
import io.dropwizard.auth.AuthValueFactoryProvider;
import io.dropwizard.auth.basic.BasicCredentialAuthFilter;
import io.dropwizard.core.Application;
import io.dropwizard.core.setup.Environment;

public class RIOTAApplication extends Application<Configuration> {

	public static void main(String[] args) throws Exception {
		new RIOTAApplication().run(args);
	}

	@Override
	public void run(Configuration conf, Environment environment) throws Exception {
		environment.jersey().register(new AuthDynamicFeature(new BasicCredentialAuthFilter.Builder<DWUser>().setAuthenticator(new DWAuthenticator()).setRealm("R-IOTA").buildAuthFilter()));
		environment.jersey().register(new AuthValueFactoryProvider.Binder<DWUser>(DWUser.class));

		environment.jersey().register(new LightControlerResource(conf));
	}
}
