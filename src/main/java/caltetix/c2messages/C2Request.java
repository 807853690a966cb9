package caltetix.c2messages;

import caltetix.util.C2MessageTypes;
import caltetix.util.DomainSource;

/**
 * Type for class of messages of type request.
 * This type of message is sent from top of C2 architecture and is used to represent
 * "Request" messages in C2 architecture.
 */
public class C2Request extends C2Message {

	/**
	 * Protected, so requests are built only through subclasses or this package; their source is
	 * always the top domain.
	 */
	protected C2Request() {
		super(DomainSource.TOP);
	}

	@Override
	public C2MessageTypes getMessageType() {
		return C2MessageTypes.REQUEST;
	}

}
