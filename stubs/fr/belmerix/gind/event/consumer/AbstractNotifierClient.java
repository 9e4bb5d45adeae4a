// GIND platform stand-in.
package fr.belmerix.gind.event.consumer;

import com.sun.net.httpserver.HttpServer;

import gind.org.oasis_open.docs.wsn.b_2.GJaxbNotify;

import java.net.*;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.*;

public abstract class AbstractNotifierClient {

	public AbstractNotifierClient(String address) throws Exception {
		URI uri = new URI(address);
		HttpServer server = HttpServer.create(new InetSocketAddress(uri.getHost(), uri.getPort()), 0);
		server.createContext(uri.getPath(), exchange -> {
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				factory.setNamespaceAware(true);
				Document doc = factory.newDocumentBuilder().parse(exchange.getRequestBody());
				notify(new GJaxbNotify((Element) doc.getElementsByTagNameNS("http://docs.oasis-open.org/wsn/b-2", "Notify").item(0)));
				exchange.sendResponseHeaders(200, -1);
			} catch (Exception e) {
				exchange.sendResponseHeaders(400, -1);
			}
			exchange.close();
		});
		server.start();
	}

	public abstract void notify(GJaxbNotify notify);
}
