package codeGen.creator.bricks.components;

import java.util.List;
import java.util.Optional;
import java.util.regex.Pattern;

import belroZo.xmiObjects.XMIBrick;
import belroZo.xmiObjects.XMILink;

/**
 * Rewrites the connector constructor arguments in an existing Impl source and leaves all other
 * user code untouched.
 */
public class ComponentCodeSyncImpl {

	public static String updateComponentImpl(String implContent, XMIBrick component, List<XMILink> links) {

		// Matches one connector argument, for example @Named("X1Connector") ActorRef x. A named
		// value that does not end in "Connector" is never matched, and the "NoConnector" default
		// does match.
		Pattern pattern = Pattern.compile("(@Named\\(\"\\w*Connector\"\\) ActorRef \\w*)");

		String argsNamedTop = "";
		String argsNamedBottom = "";


		Optional<String> linkRefsTop = links.stream().
				filter(l -> l.getBottom().getId().equals(component.getId())).
				filter(l -> l.getTop().getBrickType().equals(XMIBrick.BrickType.CONNECTOR)).
				map(l -> l.getTop().getName()).
				findFirst();

		Optional<String> linkRefsBottom = links.stream().
				filter(l -> l.getTop().getId().equals(component.getId())).
				filter(l -> l.getBottom().getBrickType().equals(XMIBrick.BrickType.CONNECTOR)).
				map(l -> l.getBottom().getName()).
				findFirst();

		if (linkRefsTop.isPresent()) {
			// TOP connector linked to this component
			argsNamedTop = argsNamedTop.concat("@Named(\"" + linkRefsTop.get() + "\") ActorRef connectorTopDomain");
		} else {
			// no TOP connector linked
			argsNamedTop = argsNamedTop.concat("@Named(\"" + "NoConnector" + "\") ActorRef connectorTopDomain");
		}
		if (linkRefsBottom.isPresent()) {
			// BOTTOM connector linked to this component
			argsNamedBottom = argsNamedBottom.concat("@Named(\"" + linkRefsBottom.get() + "\") ActorRef connectorBottomDomain");
		} else {
			// no BOTTOM connector linked
			argsNamedBottom = argsNamedBottom.concat("@Named(\"" + "NoConnector" + "\") ActorRef connectorBottomDomain");
		}


		String placeHolderTop = "#TOP_CONN#";
		String placeHolderBottom = "#BOTTOM_CONN#";

		// first match is the top connector, second the bottom connector
		String updatedImplContent = implContent.replaceFirst(pattern.pattern(), placeHolderTop);
		updatedImplContent = updatedImplContent.replaceFirst(pattern.pattern(), placeHolderBottom);

		// Placeholders are used so that the first inserted text cannot be matched again by the
		// second pattern pass. The placeholder is used as a regex, so it must have no special
		// characters.
		updatedImplContent = updatedImplContent.replaceFirst(placeHolderTop, argsNamedTop);
		updatedImplContent = updatedImplContent.replaceFirst(placeHolderBottom, argsNamedBottom);

		return updatedImplContent;
	}

}
