/*
 * Generates "<project>ApplicationRunner" in a runner folder under src/main/java. For each
 * connector, then each component, an argument snippet and an add-brick snippet are filled from
 * templates with the brick's name. The collected snippets are spliced into the application
 * template at ARGS and ADD_BRICKS, and PROJECT_NAME is set there too. Connectors come before
 * components in both sections, whatever their order in the input list.
 */
package codeGen.creator.app;

import codeGen.creator.AbstractCreator;
import codeGen.util.FileUtil;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import belroZo.xmiObjects.XMIBrick;

public class ApplicationRunnerCreator extends AbstractCreator{

    private static final Path appTemplatePath = Paths.get(templateFolderPath + "/application/Application.template");
    private static final Path appArgsTemplatePath = Paths.get(templateFolderPath + "/application/ApplicationArgs.template");
    private static final Path appDependTemplatePath = Paths.get(templateFolderPath + "/application/ApplicationDependency.template");
    private static final Path appBrickTemplatePath = Paths.get(templateFolderPath + "/application/AddBrickTemplate.template");

    public static void createApplicationFromTemplate(Path projectDir, String projectName, List<XMIBrick> bricks){
        Path javaFolder = Paths.get(projectDir.toString() + "/src/main/java");

        Path archRoot = FileUtil.createDirectory(javaFolder, "runner");

        FileUtil.createNewJavaFile(archRoot, projectName + "ApplicationRunner",
                createJavaCodeFromTemplateForApplication(projectName, bricks));
    }

    public static String createJavaCodeFromTemplateForApplication(String projectName, List<XMIBrick> bricks){
        List<String> appTemplateText = FileUtil.getFileContentsAsStringList(appTemplatePath);
        List<String> appArgsTemplateText = FileUtil.getFileContentsAsStringList(appArgsTemplatePath);
        List<String> addBrickTemplateText = FileUtil.getFileContentsAsStringList(appBrickTemplatePath);

        String args = "";
        String addBricks = "";

        // Splitting by type here is what puts connectors ahead of components; within each type the
        // input order is kept.
        List<XMIBrick> connectors = bricks.stream().filter(b -> b.getBrickType().equals(XMIBrick.BrickType.CONNECTOR)).collect(Collectors.toList());
        List<XMIBrick> components = bricks.stream().filter(b -> b.getBrickType().equals(XMIBrick.BrickType.COMPONENT)).collect(Collectors.toList());

        for(XMIBrick connector: connectors){
            // Argument snippets are appended with no separator between bricks, while each
            // add-brick snippet is followed by "\n".
            args = args.concat(appArgsTemplateText.stream()
                    .map(a -> a.replace("BRICK_NAME", connector.getName()))
                    .map(a -> a.replace("brick_name", connector.getName().substring(0,1).toLowerCase() + connector.getName().substring(1)))
                    .collect(Collectors.joining("\n")));

            addBricks = addBricks.concat(addBrickTemplateText.stream()
                    .map(b -> b.replace("brick_name", connector.getName().substring(0, 1).toLowerCase() + connector.getName().substring(1)))
                    .collect(Collectors.joining("\n")) + "\n");
        }

        for(XMIBrick component: components){
            args = args.concat(appArgsTemplateText.stream()
                    .map(a -> a.replace("BRICK_NAME", component.getName()))
                    .map(a -> a.replace("brick_name", component.getName().substring(0,1).toLowerCase() + component.getName().substring(1)))
                    .collect(Collectors.joining("\n")));

            addBricks = addBricks.concat(addBrickTemplateText.stream()
                    .map(b -> b.replace("brick_name", component.getName().substring(0, 1).toLowerCase() + component.getName().substring(1)))
                    .collect(Collectors.joining("\n")) + "\n");
        }

        // Copies into effectively final locals are needed because the lambdas below cannot capture
        // the reassigned args and addBricks.
        String finalArgs = args;
        String finalAddBricks = addBricks;
        // PROJECT_NAME is replaced before the snippets are inserted, so any PROJECT_NAME text
        // inside the argument or add-brick templates is left as is.
        return appTemplateText.stream()
                .map(a -> a.replace("PROJECT_NAME", projectName))
                .map(a -> a.replace("ARGS", finalArgs))
                .map(a -> a.replace("ADD_BRICKS", finalAddBricks))
                .collect(Collectors.joining("\n"));
    }
}
