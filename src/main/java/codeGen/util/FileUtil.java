/*
 * Gathers the generator's file work: finding model and Java files, creating folders, writing
 * generated sources and Gradle files, and reading text. Templates are read through the class
 * loader, while everything written goes to the file system. A template path is therefore a
 * resource name, not a disk path.
 */
package codeGen.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * File access of the generator; a failing read or write throws {@link UncheckedIOException}.
 */
public class FileUtil {

    /**
     * The .xmi files directly in the folder.
     */
    public static List<Path> findXmiFilesInFolder(Path folder) {
        // Files.list is not recursive and holds a directory handle, so try-with-resources closes
        // it. The suffix check is case-sensitive, so "Model.XMI" is not found.
        try (Stream<Path> files = Files.list(folder)) {
            return files.filter(p -> p.getFileName().toString().endsWith(".xmi")).collect(Collectors.toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Every file named {@code <name>.java} below the root.
     */
    public static List<Path> findJavaFilePathsForName(Path root, String name) {
        // Files.walk descends to any depth. Files of the same name in different packages are all
        // returned.
        try (Stream<Path> files = Files.walk(root)) {
            return files.filter(p -> p.getFileName().toString().equals(name + ".java")).collect(Collectors.toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static void deleteFileAtPath(Path path) {
        try {
            // A path with no file is not an error.
            Files.deleteIfExists(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Creates the folder with any missing parents and returns it.
     */
    public static Path createDirectory(Path parent, String name) {
        try {
            // An existing folder is returned as is; creation fails if a plain file already
            // occupies the path.
            return Files.createDirectories(parent.resolve(name));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Writes {@code <className>.java} into the folder, replacing a file that is there.
     */
    public static void createNewJavaFile(Path folder, String className, String content) {
        writeFile(folder.resolve(className + ".java"), content);
    }

    public static void createGradleSettingsFile(Path projectDir, String content) {
        writeFile(projectDir.resolve("settings.gradle"), content);
    }

    public static void createGradleBuildFile(Path projectDir, String content) {
        writeFile(projectDir.resolve("build.gradle"), content);
    }

    /**
     * The lines of a template, read from the class path.
     */
    public static List<String> getFileContentsAsStringList(Path templatePath) {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(
                FileUtil.class.getClassLoader().getResourceAsStream(templatePath.toString()), StandardCharsets.UTF_8))) {
            // Lines come back without their terminators, so callers that join them choose the line
            // ending.
            return reader.lines().collect(Collectors.toList());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static String getFileContentsAsString(Path path) {
        try {
            // Decodes as UTF-8; malformed bytes raise an IOException, which is wrapped like any
            // other.
            return Files.readString(path);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    private static void writeFile(Path path, String content) {
        try {
            // The default open options create the file or truncate an existing one, and the text
            // is written as UTF-8.
            Files.writeString(path, content);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
