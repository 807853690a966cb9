/*
 * Generates a new project from an XMI model file. The project folder is set up under rootPath and
 * named after the file. Components, connectors, message classes, a module, an application runner,
 * a main application and the Gradle settings and build files are then written into it from
 * templates. Bricks and links are parsed once from the same node list and shared by every creator.
 * The process exits with status -1 if the folder cannot be set up or its name differs from the
 * project name.
 */
package codeGen.calteTixGen;

import codeGen.creator.GradleFileCreator;
import codeGen.creator.MainCreator;
import codeGen.creator.ProjectCreator;
import codeGen.creator.app.ApplicationRunnerCreator;
import codeGen.creator.app.ModuleCreator;
import codeGen.creator.bricks.components.ComponentCreator;
import codeGen.creator.bricks.connectors.ConnectorCreator;
import codeGen.creator.msg.MessageCreator;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import org.w3c.dom.NodeList;

import belroZo.BelroZo;
import belroZo.xmiObjects.XMIBrick;
import belroZo.xmiObjects.XMIClass;
import belroZo.xmiObjects.XMILink;

public class CodeGenerator {
    public static void createCodeBase(String xmiPath, Path rootPath){
        NodeList nodeList = BelroZo.getNodeListFromFile(xmiPath);
        // Only the part of the file name before the first dot is kept, e.g. "Shop.v2.xmi" splits
        // into "Shop", "v2" and "xmi", giving the project name "Shop".
        String projectName = Paths.get(xmiPath).getFileName().toString().split("\\.")[0];

        //  create root folder for current project if such does not exist yet
        Path projectPath = ProjectCreator.setupProject(rootPath, projectName);

        if(projectPath == null){
            System.err.println("Could not create Project Root");
            System.exit(-1);
        } else if(!projectPath.getFileName().toString().equals(projectName)){
            System.err.println("Project Folder does not match xmi fileName");
            System.exit(-1);
        }

        List<XMIBrick> xmiBricks = BelroZo.parseXMIBricks(nodeList);
        List<XMILink> xmiLinks = BelroZo.parseXMILinks(nodeList);

        //  create component stubs
        List<XMIBrick> xmiComponents = xmiBricks.stream()
                .filter(b -> b.getBrickType().equals(XMIBrick.BrickType.COMPONENT))
                .collect(Collectors.toList());
        // Every component is given the whole link list, not only the links that touch it.
        xmiComponents.forEach(component -> ComponentCreator.createComponentFromTemplate(projectPath, component, xmiLinks));

        //  create connectors
        List<XMIBrick> xmiConnectors = xmiBricks.stream()
                .filter(b -> b.getBrickType().equals(XMIBrick.BrickType.CONNECTOR))
                .collect(Collectors.toList());
        // Connectors are generated only after all components, again each with the full link list.
        xmiConnectors.forEach(connector -> ConnectorCreator.createConnectorFromTemplate(projectPath, connector, xmiLinks));

        //  create message classes
        List<XMIClass> xmiMessages = BelroZo.parseClassInfo(nodeList);
        for(XMIClass xmiMessage:xmiMessages){
            // Each parsed class is handed on; the creator writes only the classes that are
            // messages.
            MessageCreator.createMessageFromTemplate(projectPath, xmiMessage);
        }

        //  create JavaModule
        ModuleCreator.createModuleFromTemplate(projectPath, projectName, xmiBricks);

        //  create current Application File
        ApplicationRunnerCreator.createApplicationFromTemplate(projectPath, projectName, xmiBricks);

        MainCreator.createMainAppFromTemplate(projectPath, projectName);

        //  create Gradle Files
        GradleFileCreator.createGradleSettingsFileForProject(projectPath, projectName);
        GradleFileCreator.createGradleBuildFileForProject(projectPath, projectName);
    }
}
