/*
 * Builds the source text of a component's Impl class. The imports start with the component's
 * generated base class. Each request or notification name from ComponentUtils then adds an import
 * and a handler block. The first connector linked above and the first linked below the component
 * are found in the link list, and all these values fill the Impl template.
 */
package codeGen.creator.bricks.components;

import codeGen.util.FileUtil;

import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import belroZo.xmiObjects.XMIBrick;
import belroZo.xmiObjects.XMILink;

public class ComponentCodeGenImpl {

	public static String createJavaCodeFromTemplateForComponentImpl(XMIBrick component, List<XMILink> links) {
		List<String> implTemplateText = FileUtil.getFileContentsAsStringList(ComponentCreator.compImplPath);

		List<String> importTemplateText = FileUtil.getFileContentsAsStringList(ComponentCreator.importsPath);

		List<String> reqHandlerTemplate = FileUtil.getFileContentsAsStringList(ComponentCreator.implReqHandlerPath);
		List<String> notifHandlerTemplate = FileUtil.getFileContentsAsStringList(ComponentCreator.implNotifHandlerPath);

		// For a component Sensor this is import components.sensor.base.SensorBase; which matches
		// the folders ComponentCreator creates.
		String imports = "import components." + component.getName().toLowerCase() + ".base." + component.getName().concat("Base;\n");
		String requestHandlers = "";
		String notificationHandlers = "";

		// extract handlers
		for (String supportedMessage : ComponentUtils.getSupportedMessageTypes(component)) {
			if (supportedMessage.endsWith("Request")) {
				// Unlike the base generator, no newline is appended after each import here, and
				// only names ending in Request or Notification are imported.
				imports = imports.concat(
						importTemplateText.stream().
								map(i -> i.replace("TYPE", "requests")).
								map(i -> i.replace("NAME", supportedMessage)).
								collect(Collectors.joining()));

				// For StatusRequest, request_type becomes statusRequest; each block is followed by
				// a newline.
				requestHandlers = requestHandlers.concat(reqHandlerTemplate.stream().
						map(req -> req.replace("REQUEST_TYPE", supportedMessage)).
						map(req -> req.replace("request_type", supportedMessage.substring(0, 1).toLowerCase() + supportedMessage.substring(1))).
						collect(Collectors.joining("\n")) + "\n");
			} else if (supportedMessage.endsWith("Notification")) {
				imports = imports.concat(
						importTemplateText.stream().
								map(i -> i.replace("TYPE", "notifications")).
								map(i -> i.replace("NAME", supportedMessage)).
								collect(Collectors.joining()));

				notificationHandlers = notificationHandlers.concat(notifHandlerTemplate.stream().
						map(notif -> notif.replace("NOTIFICATION_TYPE", supportedMessage)).
						map(notif -> notif.replace("notification_type", supportedMessage.substring(0, 1).toLowerCase() + supportedMessage.substring(1))).
						collect(Collectors.joining("\n")) + "\n");
			}
		}

		// extract the first connector linked above and below the component
		Optional<String> topConnectorLink = links.stream().
				filter(l -> l.getBottom().getId().equals(component.getId())).
				filter(l -> l.getTop().getBrickType().equals(XMIBrick.BrickType.CONNECTOR)).
				map(l -> l.getTop().getName()).
				findFirst();

		// Mirrors the search above: the top connector comes from a link whose bottom end is this
		// component and whose top end is a connector, and the bottom connector from the reverse.
		// Only the first match in list order is kept.
		Optional<String> bottomConnectorLink = links.stream().
				filter(l -> l.getTop().getId().equals(component.getId())).
				filter(l -> l.getBottom().getBrickType().equals(XMIBrick.BrickType.CONNECTOR)).
				map(l -> l.getBottom().getName()).
				findFirst();

		// NoConnector is used when no connector is linked; its name ends in Connector, so
		// ComponentCodeSyncImpl can still match and rewrite it on a later update.
		String topConnector = topConnectorLink.orElse("NoConnector");
		String bottomConnector = bottomConnectorLink.orElse("NoConnector");

		String finalImports = imports;
		String finalRequestHandlers = requestHandlers;
		String finalNotificationHandlers = notificationHandlers;
		// Placeholders are replaced in this order on each line, so handler text inserted at
		// REQUEST_HANDLERS or NOTIFICATION_HANDLERS no longer has COMPONENT_NAME or connector
		// placeholders replaced.
		return implTemplateText.stream().
				map(template -> template.replace("PACKAGE_NAME", component.getName().toLowerCase())).
				map(template -> template.replace("DEPENDENCIES", finalImports)).
				map(template -> template.replace("COMPONENT_NAME", component.getName())).
				map(template -> template.replace("TOP_CONNECTOR", topConnector)).
				map(template -> template.replace("BOTTOM_CONNECTOR", bottomConnector)).
				map(template -> template.replace("REQUEST_HANDLERS", finalRequestHandlers)).
				map(template -> template.replace("NOTIFICATION_HANDLERS", finalNotificationHandlers)).
				collect(Collectors.joining("\n"));
	}
}
