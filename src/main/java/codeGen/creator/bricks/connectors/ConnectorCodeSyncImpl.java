/*
 * Rewrites an existing Impl source so its constructor parameters and super call match the current
 * links, leaving the rest of its code as it was. The parameter list is rebuilt from the top
 * connectors as @Named ActorRef parameters. It is put either over an existing run of such
 * parameters or at the start of the constructor's parameter list, with a "$" marker as a temporary
 * insertion point. Finally the first plain super call is replaced with one that passes the
 * lowercased names.
 */
package codeGen.creator.bricks.connectors;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import belroZo.xmiObjects.XMIBrick;
import belroZo.xmiObjects.XMILink;

public class ConnectorCodeSyncImpl {

    public static String updateConnectorImplCode(String implContent, XMIBrick connector, List<XMILink> links) {
        // Matches a run of one or more @Named ActorRef parameters whose @Named value ends in
        // Connector, together with the spaces and comma after each.
        Pattern argsPattern = Pattern.compile("(@Named\\(\"\\w*Connector\"\\) ActorRef \\w*\\s?,?\\s?)+");
        Pattern constructorPattern = Pattern.compile("public \\w*\\(");
        Pattern markerPattern = Pattern.compile("[$]+");
        Pattern superPattern = Pattern.compile("super\\([\\w\\s,]*\\);");
        String argsNamed = "";
        // For links to AConnector and BConnector this becomes "super(aconnector, bconnector);".
        // With no links it ends as "super();".
        String argsParent = "super(";
        boolean beginning = true;

        List<String> linkRefs = links.stream().filter(l -> l.getBottom().getId().equals(connector.getId()))
                .filter(l -> l.getTop().getBrickType().equals(XMIBrick.BrickType.CONNECTOR))
                .map(l -> l.getTop().getName()).collect(Collectors.toList());

        for(String link : linkRefs) {
            if(!beginning) {
                argsNamed = argsNamed.concat(", ");
                argsParent = argsParent.concat(", ");
            }
            argsNamed = argsNamed.concat("@Named(\"" + link + "\") ActorRef " + link.toLowerCase());
            argsParent = argsParent.concat(link.toLowerCase());
            beginning = false;
        }

        argsParent = argsParent.concat(");");

        String updatedImplContent;
        if(argsPattern.matcher(implContent).find()) {
            // The parameter run is first swapped for a "$" marker, then the marker is replaced
            // with the new list. The old run also consumed the comma before a parameter that
            // follows it, so ", " goes back only between the new list and such a parameter.
            updatedImplContent = implContent.replaceFirst(argsPattern.pattern(), "\\$");
            // Example: "Impl(@Named("AConnector") ActorRef aconnector, String s)" loses everything
            // up to "String", leaving "Impl($String s)". So followed is true, and the new list
            // gets ", " before String s.
            boolean followed = updatedImplContent.charAt(updatedImplContent.indexOf('$') + 1) != ')';
            updatedImplContent = updatedImplContent.replaceFirst(markerPattern.pattern(), argsNamed + (followed && !argsNamed.isEmpty() ? ", " : ""));
        }
        else {
            // Without an existing run, each "public" followed directly by a word and "(" is
            // rewritten to this connector's Impl constructor head, with the marker right after the
            // parenthesis.
            updatedImplContent = implContent.replaceAll(constructorPattern.pattern(), "public " + connector.getName() + "Impl(\\$");

            if(markerPattern.matcher(updatedImplContent).find()) {
                Pattern p = Pattern.compile("\\$");
                Matcher m = p.matcher(updatedImplContent);

                if (m.find()) {
                    int index = m.end();

                    // Inserts ", " after the first marker only when a parameter already follows it
                    // and there are new parameters to put before it. An empty list leaves the
                    // existing parameter first.
                    if(updatedImplContent.charAt(index) != ')' && !argsNamed.equals("")) {
                        updatedImplContent = updatedImplContent.substring(0, index) + ", " + updatedImplContent.substring(index);
                    }
                }
            }

            updatedImplContent = updatedImplContent.replaceFirst(markerPattern.pattern(), argsNamed);
        }
        // Only the first super call whose arguments are plain words, spaces and commas is matched.
        // A super call with any other argument text is left unchanged.
        updatedImplContent = updatedImplContent.replaceFirst(superPattern.pattern(), argsParent);

        return updatedImplContent;
    }
}
