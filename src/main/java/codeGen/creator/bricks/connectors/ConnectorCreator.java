/*
 * Writes a connector's generated classes into a project, under src/main/java/connectors in a
 * folder named by the lowercased connector name. Creating produces the Base class in a base
 * subfolder and the Impl class beside it, both from templates. Updating regenerates the Base class
 * from scratch but keeps the existing Impl file's content, patching only its constructor
 * parameters and super call.
 */
package codeGen.creator.bricks.connectors;

import codeGen.creator.AbstractCreator;
import codeGen.util.FileUtil;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import belroZo.xmiObjects.XMIBrick;
import belroZo.xmiObjects.XMILink;

public class ConnectorCreator extends AbstractCreator {

    /**
     * Template locations are built from the inherited templateFolderPath. They are package-visible
     * so that the generator classes in this package can read them.
     */
    static final Path connectorBaseTemplatePath = Paths.get(templateFolderPath + "/bricks/connectors/ConnectorBase.template");
    static final Path connectorImplTemplatePath = Paths.get(templateFolderPath + "/bricks/connectors/ConnectorImpl.template");
    static final Path connectorTopConnPath = Paths.get(templateFolderPath + "/bricks/connectors/ConnectorTopRef.template");

    public static void createConnectorFromTemplate(Path projectDir, XMIBrick connector, List<XMILink> links) {
        String connectorName = connector.getName();
        Path connFolder = Paths.get(projectDir.toString() + "/src/main/java/connectors");
        Path connectorRoot = FileUtil.createDirectory(connFolder, connectorName.toLowerCase());
        Path baseFolder = FileUtil.createDirectory(connectorRoot, "base");

        FileUtil.createNewJavaFile(baseFolder, connectorName + "Base",
                ConnectorCodeGenBase.createJavaCodeFromTemplateForConnectorBase(connector, links));
        FileUtil.createNewJavaFile(connectorRoot, connectorName + "Impl",
                ConnectorCodeGenImpl.createJavaCodeFromTemplateForConnectorImpl(connector, links));
    }

    public static void updateConnectorFromTemplate(Path projectDir, XMIBrick connector, List<XMILink> links) {
        String connectorName = connector.getName();
        Path connFolder = Paths.get(projectDir.toString() + "/src/main/java/connectors");
        Path connectorRoot = FileUtil.createDirectory(connFolder, connectorName.toLowerCase());

        //Delete old base file
        Path basePath = Paths.get(connectorRoot.toString() + "/base/" + connectorName + "Base.java");
        // The old Base file is deleted before it is regenerated, so any edits made to it are lost,
        // whereas the Impl content is carried over below.
        FileUtil.deleteFileAtPath(basePath);

        //Update base file
        Path baseFolder = FileUtil.createDirectory(connectorRoot, "base");

        FileUtil.createNewJavaFile(baseFolder, connectorName + "Base",
                ConnectorCodeGenBase.createJavaCodeFromTemplateForConnectorBase(connector, links));

        //Get content of old impl file
        Path implPath = Paths.get(connectorRoot.toString() + "/" + connectorName + "Impl.java");
        // The Impl content must be read before the file is deleted below, since the patch works on
        // this text.
        String implContent = FileUtil.getFileContentsAsString(implPath);
        //Update Impl file as string
        String updatedImplContent = ConnectorCodeSyncImpl.updateConnectorImplCode(implContent, connector, links);

        //Delete old impl file and create the new one
        FileUtil.deleteFileAtPath(implPath);
        FileUtil.createNewJavaFile(connectorRoot, connectorName + "Impl", updatedImplContent);
    }
}
