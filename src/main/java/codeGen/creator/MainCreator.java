/*
 * Generates the project's "<project>Application" Java file directly under src/main/java from the
 * Main template.
 */
package codeGen.creator;

import codeGen.util.FileUtil;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.stream.Collectors;

public class MainCreator extends AbstractCreator{

    private static final Path appTemplatePath = Paths.get(templateFolderPath + "/Main.template");

    public static void createMainAppFromTemplate(Path projectDir, String projectName){
        Path javaFolder = Paths.get(projectDir.toString() + "/src/main/java");

        FileUtil.createNewJavaFile(javaFolder, projectName + "Application", createJavaCodeFromTemplateForMainApplication(projectName));
    }

    private static String createJavaCodeFromTemplateForMainApplication(String projectName){
        List<String> templateLines = FileUtil.getFileContentsAsStringList(appTemplatePath);

        // Both casings are filled: PROJECT_NAME with the name as given and project_name with its
        // lowercase form, e.g. "Shop" and "shop".
        return templateLines.stream()
                .map(p -> p.replace("PROJECT_NAME", projectName))
                .map(p -> p.replace("project_name", projectName.toLowerCase()))
                .collect(Collectors.joining("\n"));
    }

}
