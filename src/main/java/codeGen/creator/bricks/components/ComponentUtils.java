/*
 * Collects message class names from the interfaces on a brick's ports and skips ports without an
 * interface. One set is filtered to the messages the component handles; the other two list every
 * message for each domain.
 */
package codeGen.creator.bricks.components;

import java.util.HashSet;
import java.util.Set;

import belroZo.xmiObjects.XMIBrick;
import belroZo.xmiObjects.XMIClass;
import belroZo.xmiObjects.XMIPort;

public class ComponentUtils {

	/**
	 * A class counts when its parent's name contains Request and the port is BOTTOM, or contains
	 * Notification and the port is TOP; a request on a TOP port is left out. The set drops names
	 * repeated across ports.
	 */
	public static Set<String> getSupportedMessageTypes(XMIBrick brick) {
		Set<String> supportedMessages = new HashSet<>();

		for (XMIPort port : brick.getPorts()) {

			if(port.getXmiInterface() == null) {
				continue;
			}

			for (XMIClass clazz : port.getXmiInterface().getSupportedMessageClasses()) {
				if ((clazz.getParent().getName().contains("Request") && port.getDomain().equals(XMIPort.Domain.BOTTOM)) ||
						(clazz.getParent().getName().contains("Notification") && port.getDomain().equals(XMIPort.Domain.TOP))) {
					supportedMessages.add(clazz.getName());
				}
			}
		}

		return supportedMessages;
	}

	public static Set<String> getSupportedMessagesTopDomain(XMIBrick brick) {
		Set<String> supportedMessages = new HashSet<>();

		for (XMIPort port : brick.getPorts()) {
			if(port.getXmiInterface() == null) {
				continue;
			}
			for (XMIClass clazz : port.getXmiInterface().getSupportedMessageClasses()) {
				if (port.getDomain().equals(XMIPort.Domain.TOP)) {
					supportedMessages.add(clazz.getName());
				}
			}
		}

		return supportedMessages;
	}

	/**
	 * Same as the top version but for BOTTOM ports, and package-private.
	 */
	static Set<String> getSupportedMessagesBottomDomain(XMIBrick brick) {
		Set<String> supportedMessages = new HashSet<>();

		for (XMIPort port : brick.getPorts()) {
			if(port.getXmiInterface() == null) {
				continue;
			}

			for (XMIClass clazz : port.getXmiInterface().getSupportedMessageClasses()) {
				if (port.getDomain().equals(XMIPort.Domain.BOTTOM)) {
					supportedMessages.add(clazz.getName());
				}
			}
		}

		return supportedMessages;
	}
}
