/*
 * Generates the source text of a connector's Base class by filling placeholders in the base
 * template. The connectors at the top end of links whose bottom end is this connector become
 * constructor parameters and a parent argument list. The message class names from the connector's
 * top and bottom ports become registration lines and imports. Every placeholder is replaced on
 * each template line, and the lines are rejoined with newlines, so the result has no trailing
 * newline. ConnectorCreator writes the returned string to the Base Java file.
 */
package codeGen.creator.bricks.connectors;

import codeGen.util.FileUtil;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import belroZo.xmiObjects.XMIBrick;
import belroZo.xmiObjects.XMILink;

public class ConnectorCodeGenBase {

        public static String createJavaCodeFromTemplateForConnectorBase(XMIBrick connector, List<XMILink> links)  {

                List<String> baseTemplateText = FileUtil.getFileContentsAsStringList(ConnectorCreator.connectorBaseTemplatePath);
                // Keeps only links whose bottom end is this connector and whose top end is also a
                // connector, and takes the top brick's name. The list keeps link order, so the
                // generated parameters follow that order.
                List<String> linkRefs = links.stream().filter(l -> l.getBottom().getId().equals(connector.getId()))
                        .filter(l -> l.getTop().getBrickType().equals(XMIBrick.BrickType.CONNECTOR))
                        .map(l -> l.getTop().getName()).collect(Collectors.toList());
                String argsNamed = "";
                String argsParent = "";
                String supportedMsgTop = "";
                String supportedMsgBottom = "";
                String dependencies = "";
                // Tracks whether a separator is needed. For top connectors AConnector and
                // BConnector the loop yields "ActorRef aconnector, ActorRef bconnector" and
                // "aconnector, bconnector". With no such link both strings stay empty.
                boolean beginning = true;

                for(String link : linkRefs) {
                    if(!beginning) {
                        argsNamed = argsNamed.concat(", ");
                    }
                    argsNamed = argsNamed.concat("ActorRef " + link.toLowerCase());
                    argsParent = argsParent.concat((beginning ? "" : ", ") + link.toLowerCase());
                    beginning = false;
                }

                // The union holds each message name once even when both domains support it, so the
                // import block below has no duplicate lines. HashSet iteration gives no fixed
                // order for the imports or for the add lines.
                Set<String> supportedMessages = new HashSet<>();
                supportedMessages.addAll(ConnectorUtils.getSupportedMessagesConnectorTopDomain(connector));
                supportedMessages.addAll(ConnectorUtils.getSupportedMessagesConnectorBottomDomain(connector));

                for(String topMsg : ConnectorUtils.getSupportedMessagesConnectorTopDomain(connector)) {
                    supportedMsgTop = supportedMsgTop.concat("\t\tsupportedMessagesTop.add(" + topMsg + ".class);\n");
                }

                for(String bottomMsg : ConnectorUtils.getSupportedMessagesConnectorBottomDomain(connector)) {
                    supportedMsgBottom = supportedMsgBottom.concat("\t\tsupportedMessagesBottom.add(" + bottomMsg + ".class);\n");
                }

                // Only names ending in Request or Notification get an import, from msg.requests or
                // msg.notifications respectively; any other message name gets no import.
                for(String msg : supportedMessages) {
                    if(msg.endsWith("Request")) {
                        dependencies = dependencies.concat("import msg.requests." + msg + ";\n");
                    }
                    else if(msg.endsWith("Notification")) {
                        dependencies = dependencies.concat("import msg.notifications." + msg + ";\n");
                    }
                }

                // The lambdas below need effectively final locals, and the builders above were
                // reassigned in the loops, so each value is copied once here.
                String finalArgsNamed = argsNamed;

                String finalArgsParent = argsParent;
                String finalSupportedMsgTop = supportedMsgTop;
                String finalSupportedMsgBottom = supportedMsgBottom;
                String finalDependencies = dependencies;
                // Replacements run in sequence on each line, so text inserted by an earlier
                // replacement is still scanned by later ones. The lowercase connector_name and
                // uppercase CONNECTOR_NAME stay distinct because replace is case-sensitive.
                return baseTemplateText.stream()
                        .map(template -> template.replace("connector_name", connector.getName().toLowerCase()))
                        .map(template -> template.replace("CONNECTOR_ID", connector.getId()))
                        .map(template -> template.replace("TOP_CONNECTOR_REFS_NAMED", finalArgsNamed))
                        .map(template -> template.replace("top_connector_refs", finalArgsParent))
                        .map(template -> template.replace("CONNECTOR_NAME", connector.getName()))
                        .map(template -> template.replace("SUPPORTED_MSG_TOP", finalSupportedMsgTop))
                        .map(template -> template.replace("SUPPORTED_MSG_BOTTOM", finalSupportedMsgBottom))
                        .map(template -> template.replace("DEPENDENCIES", finalDependencies))
                        .collect(Collectors.joining("\n"));

        }


}
