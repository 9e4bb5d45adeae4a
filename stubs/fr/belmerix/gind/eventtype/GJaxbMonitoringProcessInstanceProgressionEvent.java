// GIND platform stand-in.
package fr.belmerix.gind.eventtype;

import fr.belmerix.gind.eventcommonsdata.GJaxbProcessStatusType;

public class GJaxbMonitoringProcessInstanceProgressionEvent {

	public MonitoringInstanceProgression monitoringInstanceProgression;

	public MonitoringInstanceProgression getMonitoringInstanceProgression() {
		return monitoringInstanceProgression;
	}

	public static class MonitoringInstanceProgression {

		public String processInstanceId;
		public GJaxbProcessStatusType processStatus;
		public LastExchange lastExchange;

		public String getProcessInstanceId() {
			return processInstanceId;
		}

		public GJaxbProcessStatusType getProcessStatus() {
			return processStatus;
		}

		public LastExchange getLastExchange() {
			return lastExchange;
		}
	}

	public static class LastExchange {

		public Exchange exchange;

		public Exchange getExchange() {
			return exchange;
		}
	}

	public static class Exchange {

		public String taskId;
		public String collaborationName;
		public String knowledgeSpaceName;
		public String out;

		public String getTaskId() {
			return taskId;
		}

		public String getCollaborationName() {
			return collaborationName;
		}

		public String getKnowledgeSpaceName() {
			return knowledgeSpaceName;
		}

		public String getOut() {
			return out;
		}
	}
}
