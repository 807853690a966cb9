package caltetix.c2messages;

import caltetix.util.C2MessageTypes;
import caltetix.util.DomainSource;

/**
 * Type for class of messages of type notification.
 * This type of message is sent from bottom of C2 architecture and is used to represent
 * "Notification" messages in C2 architecture.
 */
public class C2Notification extends C2Message {

	/**
	 * Notifications always originate from the bottom domain, so no caller can choose a different
	 * source.
	 */
	public C2Notification(){
		super(DomainSource.BOTTOM);
	}

	@Override
	public C2MessageTypes getMessageType() {
		return C2MessageTypes.NOTIFICATION;
	}

}
