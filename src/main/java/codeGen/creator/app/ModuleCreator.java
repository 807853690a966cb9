/*
 * Generates "<project>Module" in a modules folder under src/main/java from the module template.
 * Each connector adds a singleton snippet and an import for its implementation class, and each
 * component adds a binding snippet and an import. These are gathered into three strings and
 * substituted for DEPENDENCIES, SINGLETONS and BINDINGS, with PROJECT_NAME set to the project
 * name. All five templates are read again on every call.
 */
package codeGen.creator.app;

import codeGen.creator.AbstractCreator;
import codeGen.util.FileUtil;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

import belroZo.xmiObjects.XMIBrick;

public class ModuleCreator extends AbstractCreator {

    private static final Path moduleTemplatePath = Paths.get(templateFolderPath + "/modules/Module.template");

    private static final Path singletonTemplatePath = Paths.get(templateFolderPath + "/modules/Singleton.template");
    private static final Path bindingTemplatePath = Paths.get(templateFolderPath + "/modules/Binding.template");

    private static final Path connectorImportTemplatePath = Paths.get(templateFolderPath + "/modules/ConnectorImport.template");
    private static final Path componentImportTemplatePath = Paths.get(templateFolderPath + "/modules/ComponentImport.template");

    public static void createModuleFromTemplate(Path projectDir, String projectName, List<XMIBrick> bricks){
        Path javaFolder = Paths.get(projectDir.toString() + "/src/main/java");

        Path modulesRoot = FileUtil.createDirectory(javaFolder, "modules");

        FileUtil.createNewJavaFile(modulesRoot, projectName + "Module", 
            createJavaCodeFromTemplateForModule(projectName, bricks));
    }

    public static String createJavaCodeFromTemplateForModule(String projectName, List<XMIBrick> bricks){
        List<String> moduleTemplateText = FileUtil.getFileContentsAsStringList(moduleTemplatePath);
        List<String> singletonTemplateText = FileUtil.getFileContentsAsStringList(singletonTemplatePath);
        List<String> bindingTemplateText = FileUtil.getFileContentsAsStringList(bindingTemplatePath);
        List<String> connectorImportTemplateText = FileUtil.getFileContentsAsStringList(connectorImportTemplatePath);
        List<String> componentImportTemplateText = FileUtil.getFileContentsAsStringList(componentImportTemplatePath);

        String dependencies = "";
        String singletons = "";
        String bindings = "";

        List<XMIBrick> connectors = bricks.stream().filter(b -> b.getBrickType().equals(XMIBrick.BrickType.CONNECTOR)).collect(Collectors.toList());
        // Prints the number of connectors to standard output on every call.
        System.out.println(connectors.size());

        for(XMIBrick connector:connectors){
            // Each snippet is followed by a newline and two tabs, so successive snippets start on
            // new lines indented by two tabs.
            singletons = singletons.concat(singletonTemplateText.stream()
                    .map(s -> s.replace("CONNECTOR_NAME", connector.getName()))
                    .collect(Collectors.joining("\n")) + "\n\t\t");

            // For connector "OrderBus" the NAME placeholder becomes "orderbus.OrderBusImpl": the
            // lowercased name, a dot, the name, then "Impl".
            dependencies = dependencies.concat(connectorImportTemplateText.stream()
                    .map(i -> i.replace("NAME",
                            connector.getName().toLowerCase() + "." + connector.getName() + "Impl"))
                    .collect(Collectors.joining("\n")) + "\n");
        }

        List<XMIBrick> components = bricks.stream().filter(b -> b.getBrickType().equals(XMIBrick.BrickType.COMPONENT))
                .collect(Collectors.toList());

        for(XMIBrick component:components){
            bindings = bindings.concat(bindingTemplateText.stream()
                    .map(s -> s.replace("COMPONENT_NAME", component.getName()))
                    .collect(Collectors.joining("\n")) + "\n\t\t");

            // Lowercase "name" is replaced before "NAME"; for component "Cart" this gives "cart"
            // and "Cart". The other order would let a component such as "Username" have the "name"
            // inside its own inserted text replaced again.
            dependencies = dependencies.concat(componentImportTemplateText.stream()
                    .map(i -> i.replace("name", component.getName().toLowerCase()))
                    .map(i -> i.replace("NAME", component.getName()))
                    .collect(Collectors.joining("\n")) + "\n");
        }

        String finalSingletons = singletons;
        String finalBindings = bindings;
        String finalDependencies = dependencies;

        // DEPENDENCIES is inserted before PROJECT_NAME is replaced, so a PROJECT_NAME token inside
        // the import templates is filled too, unlike in the singleton and binding snippets
        // inserted afterwards.
        return moduleTemplateText.stream()
                .map(m -> m.replace("DEPENDENCIES", finalDependencies))
                .map(m -> m.replace("PROJECT_NAME", projectName))
                .map(m -> m.replace("SINGLETONS", finalSingletons))
                .map(m -> m.replace("BINDINGS", finalBindings))
                .collect(Collectors.joining("\n"));
    }
}
