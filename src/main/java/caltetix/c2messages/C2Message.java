package caltetix.c2messages;

import caltetix.util.C2MessageTypes;
import caltetix.util.DomainSource;

/**
 * Common class to represent C2 messages.
 * All C2 message classes extend this class.
 */
public abstract class C2Message {

	/**
	 * Set once at construction and never changed, so a message's origin side stays fixed for its
	 * lifetime.
	 */
	private final DomainSource domainSource;

	protected C2Message(DomainSource domainSource){
		this.domainSource = domainSource;
	}

	public DomainSource getDomainSource(){
		return domainSource;
	}

	/**
	 * Each subclass reports its own kind, which need not agree with the domain source by any
	 * enforced rule.
	 */
	public abstract C2MessageTypes getMessageType();
}
