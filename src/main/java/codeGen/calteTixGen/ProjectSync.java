/*
 * Brings an existing generated project in line with an edited XMI model. The project folder is
 * rootPath plus the file name up to its first dot, and nothing here checks that it exists.
 * Components, connectors, messages and the module are handled in that order, and each is looked up
 * by Java file name anywhere in the project tree. Components with matching "<name>Base" files have
 * those files deleted and are regenerated through the update template. Connectors are updated
 * without deleting anything, messages are only created when missing, and the module file is always
 * deleted and rewritten. Only elements present in the model are visited, so nothing is removed for
 * bricks dropped from it.
 */
package codeGen.calteTixGen;

import codeGen.creator.app.ModuleCreator;
import codeGen.creator.bricks.components.ComponentCreator;
import codeGen.creator.bricks.connectors.ConnectorCreator;
import codeGen.creator.msg.MessageCreator;
import codeGen.util.FileUtil;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.w3c.dom.NodeList;

import belroZo.BelroZo;
import belroZo.xmiObjects.XMIBrick;
import belroZo.xmiObjects.XMIClass;
import belroZo.xmiObjects.XMILink;

public class ProjectSync {
    public static void updateCodeBase(String updatedXmiPath, Path rootPath) {
        NodeList nodeList = BelroZo.getNodeListFromFile(updatedXmiPath);
        String projectName = Paths.get(updatedXmiPath).getFileName().toString().split("\\.")[0];
        // Unlike CodeGenerator, no project folder is set up or checked here; the path is built by
        // joining rootPath and the project name with "/".
        Path projectPath = Paths.get(rootPath + "/" + projectName);

        List<XMIBrick> xmiBricks = BelroZo.parseXMIBricks(nodeList);
        List<XMILink> xmiLinks = BelroZo.parseXMILinks(nodeList);
        List<XMIClass> xmiMessages = BelroZo.parseClassInfo(nodeList);

        updateComponents(xmiBricks, xmiLinks, projectPath);

        updateConnectors(xmiBricks, xmiLinks, projectPath);

        updateMessages(xmiMessages, projectPath);

        updateModules(xmiBricks, projectPath, projectName);
    }

    private static void updateComponents(List<XMIBrick> xmiBricks, List<XMILink> xmiLinks, Path projectPath) {
        //  create component stubs
        List<XMIBrick> xmiComponents = xmiBricks.stream()
                .filter(b -> b.getBrickType().equals(XMIBrick.BrickType.COMPONENT))
                .collect(Collectors.toList());

        xmiComponents.forEach(component -> {
            // A component counts as existing when any Java file named "<name>Base" is found, e.g.
            // component "Cart" is looked up as "CartBase".
            List<Path> filesWithMatchingName = FileUtil.findJavaFilePathsForName(projectPath, component.getName() + "Base");
            if(filesWithMatchingName.isEmpty()){
                System.out.println("Found no matching base class, generating new Component in " + projectPath);
                ComponentCreator.createComponentFromTemplate(projectPath, component, xmiLinks);
            } else {
                //  component already exists
                System.out.println(component.getName() + " exists in path " + Arrays.toString(filesWithMatchingName.toArray()));
                // The update runs once per matching file, right after that file is deleted; with a
                // single match, the old Base file is removed and then written again from the
                // update template.
                for(Path path: filesWithMatchingName){
                    FileUtil.deleteFileAtPath(path);
                    ComponentCreator.updateComponentFromTemplate(projectPath, component, xmiLinks);
                }
            }
        });
    }

    private static void updateConnectors(List<XMIBrick> xmiBricks, List<XMILink> xmiLinks, Path projectPath) {
        //  create missing connectors
        List<XMIBrick> xmiConnectors = xmiBricks.stream()
                .filter(b -> b.getBrickType().equals(XMIBrick.BrickType.CONNECTOR))
                .collect(Collectors.toList());
        xmiConnectors.forEach(connector -> {
            // Connectors, like components, are detected by their generated "Base" class.
            List<Path> filesWithMatchingName = FileUtil.findJavaFilePathsForName(projectPath, connector.getName() + "Base");
            if(filesWithMatchingName.isEmpty()){
                System.out.println("Found no matching base class, generating new Component in " + projectPath);

                ConnectorCreator.createConnectorFromTemplate(projectPath, connector, xmiLinks);
            } else {
                //  connector already exists
                System.out.println(connector.getName() + " exists in path " + Arrays.toString(filesWithMatchingName.toArray()));
                // Unlike components, no existing file is deleted before the connector update runs.
                ConnectorCreator.updateConnectorFromTemplate(projectPath, connector, xmiLinks);
            }


        });
    }

    private static void updateMessages(List<XMIClass> xmiMessages, Path projectPath) {
        //  create message classes
        for(XMIClass xmiMessage:xmiMessages){
            // Messages are matched by their exact class name, with no Base suffix.
            List<Path> existingFiles = FileUtil.findJavaFilePathsForName(projectPath,xmiMessage.getName());
            if(existingFiles.isEmpty()){
                // The three C2 base message types are skipped when absent, and are only reported
                // when present, so this method never generates them.
                if(xmiMessage.getName().equals("C2Message") || xmiMessage.getName().equals("C2Request") ||
                   xmiMessage.getName().equals("C2Notification")){
                    continue;
                }
                System.out.println(xmiMessage.getName() + "Does not yet exist!");
                MessageCreator.createMessageFromTemplate(projectPath,xmiMessage);
            } else {
                System.out.println(xmiMessage.getName() + " exists in path " + Arrays.toString(existingFiles.toArray()));
            }
        }
    }

    private static void updateModules(List<XMIBrick> xmiBricks, Path projectPath, String projectName) {
        //  create Module
        List<Path> modulePaths = FileUtil.findJavaFilePathsForName(projectPath, projectName + "Module");
        // The module is keyed on "<project>Module", e.g. "ShopModule" for project "Shop".
        if(modulePaths.isEmpty()){
            //  create a new module
            System.out.println("No Module found, creating new...");
            ModuleCreator.createModuleFromTemplate(projectPath, projectName, xmiBricks);
        } else {
            System.out.println("Module already exists");
            //  replace existing module files
            for(Path path: modulePaths){
                // Every module file found is deleted first, so the single regenerated module
                // reflects the current brick list.
                FileUtil.deleteFileAtPath(path);
            }
            ModuleCreator.createModuleFromTemplate(projectPath, projectName, xmiBricks);
        }
    }
}
