package codeGen.creator;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class ProjectCreator {

    /**
     * Creates the project folder below the root when it is missing; returns null when it cannot.
     */
    public static Path setupProject(Path rootPath, String projectName) {
        // An existing folder is not an error. On failure the trace is only printed, so callers
        // must handle null.
        try {
            return Files.createDirectories(rootPath.resolve(projectName));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
