/*
 * Collects the names of message classes supported by a brick's ports, split by the port's domain.
 * The two methods differ only in the domain they keep. Each returns a new set, so a name supported
 * by several ports appears once.
 */
package codeGen.creator.bricks.connectors;

import java.util.HashSet;
import java.util.Set;

import belroZo.xmiObjects.XMIBrick;
import belroZo.xmiObjects.XMIClass;
import belroZo.xmiObjects.XMIPort;

public class ConnectorUtils {

    static Set<String> getSupportedMessagesConnectorTopDomain(XMIBrick brick) {
        Set<String> supportedMessages = new HashSet<>();

        for(XMIPort port : brick.getPorts()) {
            // Ports with no interface add nothing. For the other ports, every supported class name
            // is added when the port's domain matches.
            if(port.getXmiInterface() == null) {
                continue;
            }

            for(XMIClass clazz : port.getXmiInterface().getSupportedMessageClasses()) {
                if(port.getDomain().equals(XMIPort.Domain.TOP)) {
                    supportedMessages.add(clazz.getName());
                }
            }
        }

        return supportedMessages;
    }

    static Set<String> getSupportedMessagesConnectorBottomDomain(XMIBrick brick) {
        Set<String> supportedMessages = new HashSet<>();

        for(XMIPort port : brick.getPorts()) {
            if(port.getXmiInterface() == null) {
                continue;
            }

            for(XMIClass clazz : port.getXmiInterface().getSupportedMessageClasses()) {
                if(port.getDomain().equals(XMIPort.Domain.BOTTOM)) {
                    supportedMessages.add(clazz.getName());
                }
            }
        }

        return supportedMessages;
    }
}
