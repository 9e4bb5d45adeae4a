/*
 * Turns process-progression notifications into unpublish operations on collaborative model data.
 * When a running process reports an exchange that has produced output, notify loads that
 * exchange's task node. It follows the task's first Created_By broken edge to the objectives
 * listed in its "satisfies" property. For each objective it queries the expected-freeze objective
 * together with the actuality or potentiality it treats or prevents, then unpublishes them. A
 * target that other objectives also point at is kept, and only the objective is unpublished. All
 * reads and writes go through a system-backed user scoped to the exchange's collaboration and
 * knowledge space.
 */
package fr.belmerix.gind.r.iota;

import fr.belmerix.gind.commons.utils.regexp.RegExpHelper;
import fr.belmerix.gind.event.consumer.AbstractNotifierClient;
import fr.belmerix.gind.event.helper.WSNHelper;
import fr.belmerix.gind.eventcommonsdata.GJaxbProcessStatusType;
import fr.belmerix.gind.eventtype.GJaxbMonitoringProcessInstanceProgressionEvent;
import fr.belmerix.gind.generic.application.users.DWUser;
import fr.belmerix.gind.gov.core.client.util.Neo4JId;
import fr.belmerix.gind.gov.core.client.util.Neo4JReqConstant;
import fr.belmerix.gind.gov.core.service.CoreGovImpl;
import fr.belmerix.gind.gov.core_gov.GJaxbGetNode;
import fr.belmerix.gind.gov.models_gov.GJaxbConnexionModeType;
import fr.belmerix.gind.gov.models_gov.GJaxbOptionalParameters;
import fr.belmerix.gind.gov.models_gov.GJaxbPublishMode;
import fr.belmerix.gind.gov.models_gov.GJaxbPublishOptions;
import fr.belmerix.gind.marshaller.XMLJAXBContext;
import fr.belmerix.gind.modeler.genericmodel.GJaxbGenericModel;
import fr.belmerix.gind.modeler.genericmodel.GJaxbNode;
import fr.belmerix.gind.modeler.genericmodel.GJaxbProperty;
import fr.belmerix.gind.models.generic.modeler.generic_model.GenericModelHelper;
import fr.belmerix.gind.rio.PluginCollaborativeModel;
import fr.belmerix.gind.rio.dw.resources.gov.CoreResource;
import fr.belmerix.gind.rio.dw.resources.gov.ModelsResource;
import fr.belmerix.gind.rio.dw.resources.gov.SolutionResource;
import fr.belmerix.gind.rio.dw.resources.gov.SystemResource;
import fr.belmerix.gind.sharedOptions.GJaxbNotification;
import fr.belmerix.gind.sharedOptions.GJaxbPreAndPostTreatment;
import fr.belmerix.gind.websocket.command.WebsocketCommand;

import gind.org.oasis_open.docs.wsn.b_2.GJaxbNotify;

import jakarta.jws.WebService;

import java.util.Arrays;
import java.util.List;
import java.util.Optional;

import javax.xml.namespace.QName;

import org.json.JSONArray;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;

/**
 * Exposed as a SOAP notifier endpoint, so the broker calls notify for each delivered notification.
 */
@WebService(serviceName = "NotifierClientService", portName = "NotifierClientEndpoint", targetNamespace = "http://www.gind.belmerix.fr/notifier", wsdlLocation = "/wsdl/notifier.wsdl", endpointInterface = "fr.belmerix.gind.notifier.NotifierClient")
public class RIOTAMonitoringNotifierClient extends AbstractNotifierClient {

	private static Logger LOG = LoggerFactory.getLogger(RIOTAMonitoringNotifierClient.class.getName());

	private WebsocketCommand WEB_SOCKET_COMMAND = null;

	private String name = null;

	private CoreResource coreResource = null;
	private ModelsResource modelsResource = null;
	private SystemResource systemResource = null;
	private SolutionResource solutionResource = null;

	/**
	 * The address goes to the superclass. The resources are kept so that notify can read nodes,
	 * run queries, find the selected solution and unpublish.
	 */
	public RIOTAMonitoringNotifierClient(String address, WebsocketCommand webSocketCommand, String name, CoreResource coreResource, ModelsResource modelsResource, SystemResource systemResource, SolutionResource solutionResource) throws Exception {
		super(address);
		this.WEB_SOCKET_COMMAND = webSocketCommand;
		this.name = name;
		this.coreResource = coreResource;
		this.modelsResource = modelsResource;
		this.systemResource = systemResource;
		this.solutionResource = solutionResource;
	}

	@Override
	public void notify(GJaxbNotify notify) {
		try {

			LOG.debug("[R-IOTA Event] Received notif on R-IOTA");
			System.out.println("[R-IOTA Event] Received notif on R-IOTA");

			// Only the first message carried by the notification is unmarshalled, and any further
			// messages are ignored.
			Document doc = WSNHelper.getInstance().getFirstMessageInNotification(notify);

			GJaxbMonitoringProcessInstanceProgressionEvent me = XMLJAXBContext.getInstance().unmarshallDocument(doc, GJaxbMonitoringProcessInstanceProgressionEvent.class);

			// Acts only while the process is RUNNING and the last exchange has an out part. Any
			// other progression event is dropped without work.
			if (me.getMonitoringInstanceProgression().getProcessStatus() == GJaxbProcessStatusType.RUNNING && me.getMonitoringInstanceProgression().getLastExchange().getExchange().getOut() != null) {
				
				LOG.debug("[R-IOTA Event] process running and get last exchange ended");
				System.out.println("[R-IOTA Event] process running and get last exchange ended");

				String taskId = me.getMonitoringInstanceProgression().getLastExchange().getExchange().getTaskId();
				String collaborationName = RegExpHelper.toRegexFriendlyName(me.getMonitoringInstanceProgression().getLastExchange().getExchange().getCollaborationName());
				String knowledgeName = RegExpHelper.toRegexFriendlyName(me.getMonitoringInstanceProgression().getLastExchange().getExchange().getKnowledgeSpaceName());

				// A user built on an empty node with the system client. Setting its collaboration
				// and knowledge space below is what scopes the node lookup and queries that
				// follow.
				DWUser fictiveUser = new DWUser(new GJaxbNode(), true, systemResource.getSystemClient());
				fictiveUser.setCurrentCollaborationName(collaborationName);
				fictiveUser.setCurrentKnowledgeSpaceName(knowledgeName);

				GJaxbGetNode req = new GJaxbGetNode();
				req.setId(taskId);
				GJaxbNode task = coreResource.getNode(fictiveUser, req).getNode();

				LOG.debug("[R-IOTA Event] task ended: " + GenericModelHelper.getName(task));
				System.out.println("[R-IOTA Event] task ended: " + GenericModelHelper.getName(task));

				GJaxbGenericModel objModel = null;

				if (task.getBrokenEdges() != null) {
					// Only the first broken edge typed Created_By in the collaborative namespace
					// is used, and any later matches are ignored.
					Optional<GJaxbNode.BrokenEdges.BrokenEdge> beo = task.getBrokenEdges().getBrokenEdge().stream().filter(be -> be.getEdge().getType().equals(new QName(PluginCollaborativeModel.COLLABORATIVE_NAMESPACE, "Created_By"))).findFirst();
					if (beo.isPresent()) {

						GJaxbProperty satisfies = GenericModelHelper.findProperty("satisfies", beo.get().getEdge().getProperty());
						if (satisfies != null) {

							// The "satisfies" value is JSON array text, and each row becomes one
							// property list that describes one objective.
							List<List<GJaxbProperty>> props_table = GenericModelHelper.convertJSONArrayToTable(new JSONArray(satisfies.getValue()));

							for (List<GJaxbProperty> props : props_table) {

								String objId = GenericModelHelper.findProperty("id", props).getValue();

								// The selected solution is looked up again for every row with the
								// same scoped user.
								GJaxbNode selectedSolution = solutionResource._findSelectedSolution(fictiveUser);

								// Builds the frozen objective's node id, for example
								// "expected_freeze##" + solution id + "##" + objective id + "_c__"
								// + collaboration + "_k__" + knowledge. The names pass through
								// toRegexFriendlyName a second time here.
								String expectedObjId = "expected_freeze##" + selectedSolution.getId() + "##" + objId + "_c__" + RegExpHelper.toRegexFriendlyName(collaborationName) + "_k__" + RegExpHelper.toRegexFriendlyName(knowledgeName);

								// Returns the frozen objective, every node it Treats or Prevents,
								// and those relations, so objModel already holds everything that
								// would be unpublished.
								String objQuery = "match (o:EXPECTED_FREEZE:" + Neo4JReqConstant.collab("Objective") + " { modelNodeId: '" + expectedObjId + "' })-[r:" + Neo4JReqConstant.collab("Treats") + "|" + Neo4JReqConstant.collab("Prevents") + "]->(ap) return distinct o, ap, r ";
								// objModel is reassigned on each row, so after the loop it holds
								// only the last row's result, and the summary log at the end
								// reflects that.
								objModel = modelsResource.query(fictiveUser, objQuery, null);

								if (objModel != null && objModel.getNode() != null && !objModel.getNode().isEmpty()) {

									List<GJaxbNode> actualities = GenericModelHelper.findNodesByType(GenericModelHelper.collab("Actuality"), objModel.getNode());
									// An Actuality is preferred, and only when there is none is
									// the first Potentiality used.
									GJaxbNode actOrPot = actualities.isEmpty() ? null : actualities.get(0);
									if (actOrPot == null) {
										actOrPot = GenericModelHelper.findNodesByType(GenericModelHelper.collab("Potentiality"), objModel.getNode()).get(0);
									}

									String actOrPotId = actOrPot.getId();

									// Finds every Objective that treats or prevents this actuality
									// or potentiality, to learn whether it is shared.
									String actQuery = "match (ap:EXPECTED_FREEZE { modelNodeId: '" + Neo4JId.createIdUsingCollaboration(actOrPotId, collaborationName, knowledgeName) + "' })<-[r:" + Neo4JReqConstant.collab("Treats") + "|" + Neo4JReqConstant.collab("Prevents") + "]-(o:" + Neo4JReqConstant.collab("Objective") + ") return distinct o";
									GJaxbGenericModel actModel = modelsResource.query(fictiveUser, actQuery, null);

									List<GJaxbNode> objectivesAssociatedToActOrPot = GenericModelHelper.findNodesByType(GenericModelHelper.collab("Objective"), actModel.getNode());

									// With one objective (this one) the target is unpublished with
									// it. With two or more, the target is dropped from objModel so
									// that other objectives keep it.
									if (objectivesAssociatedToActOrPot.size() > 1) {
										// remove actOrPot from model to unpublish
										objModel.getNode().removeIf(n -> n.getId().equals(actOrPotId));
									}

									LOG.debug("[R-IOTA Event] unpublish start ");
									System.out.println("[R-IOTA Event] unpublish start ");

									// Skips the unpublish call when no nodes are left to send.
									if (!objModel.getNode().isEmpty()) {

										// Unpublish options: synchronous mode, a complete
										// transaction, notifications on, and pre- and
										// post-treatment on.
										GJaxbOptionalParameters gJaxbOptionalParameters = new GJaxbOptionalParameters();
										gJaxbOptionalParameters.setPublication(new GJaxbOptionalParameters.Publication());
										gJaxbOptionalParameters.getPublication().setMode(GJaxbConnexionModeType.SYNC);
										gJaxbOptionalParameters.getPublication().setPublishOptions(new GJaxbPublishOptions());
										gJaxbOptionalParameters.getPublication().getPublishOptions().setPublishMode(GJaxbPublishMode.COMPLETE_TRANSACTION);
										gJaxbOptionalParameters.getPublication().getPublishOptions().setNotification(new GJaxbNotification());
										gJaxbOptionalParameters.getPublication().getPublishOptions().getNotification().setActivateNotification(true);
										gJaxbOptionalParameters.getPublication().getPublishOptions().setPreAndPostTreatment(new GJaxbPreAndPostTreatment());
										gJaxbOptionalParameters.getPublication().getPublishOptions().getPreAndPostTreatment().setActivatePreAndPostTreatment(true);
										// The label list passed with the model is the process
										// instance id, the default instance label and the selected
										// solution id.
										modelsResource.unpublish(collaborationName, knowledgeName, objModel, gJaxbOptionalParameters, Arrays.asList(me.getMonitoringInstanceProgression().getProcessInstanceId(), CoreGovImpl.DEFAULT_INSTANCE_NODE_LABEL, selectedSolution.getId()));
										
										LOG.debug("[R-IOTA Event] unpublish ended ");
										System.out.println("[R-IOTA Event] unpublish ended ");
									}
								}
							}
						}
					}
				}
				// Reports on the last objModel only. A model can be non-empty here even if its
				// unpublish happened on an earlier row or was skipped.
				if (objModel != null && !objModel.getNode().isEmpty()) {
					String msg = "";
					for (GJaxbNode n : objModel.getNode()) {
						msg += "'" + GenericModelHelper.getName(n) + "'  ('" + n.getType().getLocalPart() + "'), ";
					}
					// Drops the trailing ", ", giving for example "'A'  ('Objective'), 'B'
					// ('Actuality')".
					if (msg.length() > 0) {
						msg = msg.substring(0, msg.length() - ", ".length());
					}
					LOG.debug("[R-IOTA Event] Nodes deleted from task '" + GenericModelHelper.getName(task) + "' : " + msg);
					System.out.println("[R-IOTA Event] Nodes deleted from task '" + GenericModelHelper.getName(task) + "' : " + msg);
				} else {
					LOG.debug("[R-IOTA Event] No objective to delete corresponding to task: " + GenericModelHelper.getName(task));
					System.out.println("[R-IOTA Event] No objective to delete corresponding to task: " + GenericModelHelper.getName(task));
				}
			}
		} catch (Exception e) {
			// Any failure, including a missing node or property, is logged and swallowed, so the
			// notification call itself never fails.
			LOG.warn(e.getMessage(), e);
		}

	}
}
