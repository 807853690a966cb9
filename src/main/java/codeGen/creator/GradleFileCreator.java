/*
 * Writes a Gradle settings file and a Gradle build file for a project. Each is made by reading its
 * own template, replacing every PROJECT_NAME on each line with the project name, and joining the
 * lines with "\n".
 */
package codeGen.creator;

import codeGen.util.FileUtil;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Collectors;

public class GradleFileCreator extends AbstractCreator{

    /**
     * Template paths are resolved once, when the class loads, from templateFolderPath inherited
     * from AbstractCreator.
     */
    private static final Path settingsTemplatePath = Paths.get(templateFolderPath + "/GradleSettings.template");
    private static final Path buildTemplatePath = Paths.get(templateFolderPath + "/GradleBuild.template");

    public static void createGradleSettingsFileForProject(Path projectDir, String projectName){
        FileUtil.createGradleSettingsFile(projectDir,
                createGradleSettingsContent(projectName));
    }

    public static void createGradleBuildFileForProject(Path projectDir, String projectName){
        FileUtil.createGradleBuildFile(projectDir,
                createGradleBuildContent(projectName));
    }

    private static String createGradleSettingsContent(String projectName){
        // Replacement is literal text, so every occurrence of PROJECT_NAME on a line is replaced,
        // including ones inside longer words.
        return FileUtil.getFileContentsAsStringList(settingsTemplatePath).stream()
                .map(s -> s.replace("PROJECT_NAME", projectName))
                .collect(Collectors.joining("\n"));
    }

    private static String createGradleBuildContent(String projectName){
        return FileUtil.getFileContentsAsStringList(buildTemplatePath).stream()
                .map(s -> s.replace("PROJECT_NAME", projectName))
                .collect(Collectors.joining("\n"));
    }
}
