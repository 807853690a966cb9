/*
 * Generates a Client Impl with one connector above, then syncs it against links that also add a
 * connector below. The synced text must equal a fresh generation for the new links.
 */
package codeGen.creator.bricks.components;

import java.util.List;

import org.junit.Test;

import belroZo.xmiObjects.XMIBrick;
import belroZo.xmiObjects.XMILink;

import static org.junit.Assert.assertEquals;

/**
 * A synced component Impl takes the constructor that generation would give for the new links.
 */
public class ComponentCodeSyncImplTest {

	@Test
	public void syncRewritesTheConnectorsAboveAndBelow() {
		XMIBrick component = new XMIBrick("client", "Client", XMIBrick.BrickType.COMPONENT);
		XMILink above = new XMILink(new XMIBrick("zone", "Zone1Connector", XMIBrick.BrickType.CONNECTOR), component);
		// The new list keeps the link above and adds one where the component is on top, so only
		// the bottom side changes.
		List<XMILink> after = List.of(above, new XMILink(component, new XMIBrick("low", "LowConnector", XMIBrick.BrickType.CONNECTOR)));

		String impl = ComponentCodeGenImpl.createJavaCodeFromTemplateForComponentImpl(component, List.of(above));
		assertEquals(ComponentCodeGenImpl.createJavaCodeFromTemplateForComponentImpl(component, after),
				ComponentCodeSyncImpl.updateComponentImpl(impl, component, after));
	}
}
