/*
 * Builds the full source text of a component's base class from templates. It reads four template
 * files whose paths ComponentCreator holds and asks ComponentUtils for the component's message
 * names. From these it builds request and notification handler blocks, one import per message, and
 * lines that register message classes for the top and bottom domains. It then fills the base
 * template line by line with these pieces.
 */
package codeGen.creator.bricks.components;

import codeGen.util.FileUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import belroZo.xmiObjects.XMIBrick;

public class ComponentCodeGenBase {

	public static String createJavaCodeFromTemplateForComponentBase(XMIBrick component) {
		List<String> baseTemplateText = FileUtil.getFileContentsAsStringList(ComponentCreator.compBaseTemplatePath);

		List<String> importTemplateText = FileUtil.getFileContentsAsStringList(ComponentCreator.importsPath);

		List<String> reqHandlerTemplate = FileUtil.getFileContentsAsStringList(ComponentCreator.baseReqHandlerPath);
		List<String> notifHandlerTemplate = FileUtil.getFileContentsAsStringList(ComponentCreator.baseNotifHandlerPath);

		String imports = "";
		String requestHandlers = "";
		String notificationHandlers = "";
		String supportedMessagesTopDomain = "";
		String supportedMessagesBottomDomain = "";

		// handlers
		for (String supportedMessage : ComponentUtils.getSupportedMessageTypes(component)) {
			// Only names ending in Request or Notification produce a handler; ComponentUtils
			// already limits these to requests on bottom ports and notifications on top ports.
			if (supportedMessage.endsWith("Request")) {
				// For PingRequest, REQUEST_TYPE becomes PingRequest and request_type becomes
				// pingRequest; template lines are joined with newlines and each block ends with
				// one more.
				requestHandlers = requestHandlers.concat(reqHandlerTemplate.stream().
						map(req -> req.replace("REQUEST_TYPE", supportedMessage)).
						map(req -> req.replace("request_type", supportedMessage.substring(0, 1).toLowerCase() + supportedMessage.substring(1))).
						collect(Collectors.joining("\n")) + "\n");
			} else if (supportedMessage.endsWith("Notification")) {
				notificationHandlers = notificationHandlers.concat(notifHandlerTemplate.stream().
						map(notif -> notif.replace("NOTIFICATION_TYPE", supportedMessage)).
						map(notif -> notif.replace("notification_type", supportedMessage.substring(0, 1).toLowerCase() + supportedMessage.substring(1))).
						collect(Collectors.joining("\n")) + "\n");
			}
		}

		// The union removes a name found on both domains, so that name gets only one import.
		Set<String> supportedMessages = new HashSet<>();
		supportedMessages.addAll(ComponentUtils.getSupportedMessagesTopDomain(component));
		supportedMessages.addAll(ComponentUtils.getSupportedMessagesBottomDomain(component));

		// For a top message PingRequest this adds supportedMessagesTop.add(PingRequest.class);
		// indented by two tabs.
		for (String topMsg : ComponentUtils.getSupportedMessagesTopDomain(component)) {
			supportedMessagesTopDomain = supportedMessagesTopDomain.concat("\t\tsupportedMessagesTop.add(" + topMsg + ".class);\n");
		}

		for (String bottomMsg : ComponentUtils.getSupportedMessagesBottomDomain(component)) {
			supportedMessagesBottomDomain = supportedMessagesBottomDomain.concat("\t\tsupportedMessagesBottom.add(" + bottomMsg + ".class);\n");
		}

		// imports
		for (String msg : supportedMessages) {
			// TYPE becomes requests for names ending in Request and notifications for any other
			// name; import template lines are joined with no separator and a newline follows each
			// import.
			imports = imports.concat(
					importTemplateText.stream().
							map(i -> i.replace("TYPE", msg.endsWith("Request") ? "requests" : "notifications")).
							map(i -> i.replace("NAME", msg)).
							collect(Collectors.joining()) + "\n");
		}

		// Effectively final copies, since the lambdas below cannot capture the reassigned locals.
		String finalImports = imports;
		String finalRequestHandlers = requestHandlers;
		String finalNotificationHandlers = notificationHandlers;
		String finalSupportedMsgTop = supportedMessagesTopDomain;
		String finalSupportedMsgBottom = supportedMessagesBottomDomain;

		// Placeholders are replaced in this order on each line, so handler text inserted at
		// REQUEST_HANDLERS no longer has COMPONENT_NAME or COMPONENT_ID replaced inside it.
		return baseTemplateText.stream().
				map(template -> template.replace("PACKAGE_NAME", component.getName().toLowerCase())).
				map(template -> template.replace("DEPENDENCIES", finalImports)).
				map(template -> template.replace("COMPONENT_ID", component.getId())).
				map(template -> template.replace("COMPONENT_NAME", component.getName())).
				map(template -> template.replace("REQUEST_HANDLERS", finalRequestHandlers)).
				map(template -> template.replace("NOTIFICATION_HANDLERS", finalNotificationHandlers)).
				map(template -> template.replace("SUPPORTED_MSG_TOP", finalSupportedMsgTop)).
				map(template -> template.replace("SUPPORTED_MSG_BOTTOM", finalSupportedMsgBottom)).
				collect(Collectors.joining("\n"));
	}
}
