/*
 * Generates the source text of a connector's Impl class from the impl template, using the same
 * link filter as the Base generator. Each top connector becomes a constructor parameter written by
 * the top-reference template, and the lowercased names form the argument list passed to the
 * parent. Unlike the Base generator, it fills no message or import placeholders.
 */
package codeGen.creator.bricks.connectors;

import codeGen.util.FileUtil;

import java.util.List;
import java.util.stream.Collectors;

import belroZo.xmiObjects.XMIBrick;
import belroZo.xmiObjects.XMILink;

public class ConnectorCodeGenImpl {

    public static String createJavaCodeFromTemplateForConnectorImpl(XMIBrick connector, List<XMILink> links) {
        List<String> implTemplateText = FileUtil.getFileContentsAsStringList(ConnectorCreator.connectorImplTemplatePath);
        List<String> connRefTemplateText = FileUtil.getFileContentsAsStringList(ConnectorCreator.connectorTopConnPath);
        List<String> linkRefs = links.stream().filter(l -> l.getBottom().getId().equals(connector.getId()))
                .filter(l -> l.getTop().getBrickType().equals(XMIBrick.BrickType.CONNECTOR))
                .map(l -> l.getTop().getName())
                .collect(Collectors.toList());
        String argsNamed = "";
        String argsParent = "";
        boolean beginning = true;

        for(String link : linkRefs) {
            if(!beginning) {
                argsNamed = argsNamed.concat(", ");
            }
            // The top-reference template is filled once per connector: CONNECTOR_REF_NAME gets the
            // name as given and connector_ref gets the lowercased name. Its lines are joined with
            // no separator, so each parameter becomes a single piece of the list.
            argsNamed = argsNamed.concat(connRefTemplateText.stream()
                    .map(template -> template.replace("CONNECTOR_REF_NAME", link))
                    .map(template -> template.replace("connector_ref", link.toLowerCase()))
                    .collect(Collectors.joining("")));
            argsParent = argsParent.concat((beginning ? "" : ", ") + link.toLowerCase());
            beginning = false;
        }


        String finalArgsNamed = argsNamed;
        String finalArgsParent = argsParent;
        // Lines are rejoined with newlines. An empty link list replaces both reference
        // placeholders with empty strings.
        return implTemplateText.stream()
                .map(template -> template.replace("connector_name", connector.getName().toLowerCase()))
                .map(template -> template.replace("CONNECTOR_ID", connector.getId()))
                .map(template -> template.replace("TOP_CONNECTOR_REFS_NAMED", finalArgsNamed))
                .map(template -> template.replace("top_connector_refs", finalArgsParent))
                .map(template -> template.replace("CONNECTOR_NAME", connector.getName()))
                .collect(Collectors.joining("\n"));
    }
}
