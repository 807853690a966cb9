/*
 * Command-line entry point that reads one mode word and either generates a project or updates it
 * from an xmi model. Both modes run the same lookups in order: find the running jar and check that
 * its folder is named caltetix, take that folder as the search folder, take its grandparent as the
 * project root, and pick the single xmi file in the search folder. Build mode hands the xmi path
 * and the root to CodeGenerator, and sync mode hands them to ProjectSync. Any other argument count
 * or word only prints usage text.
 */
import codeGen.calteTixGen.CodeGenerator;
import codeGen.calteTixGen.ProjectSync;
import codeGen.util.FileUtil;

import java.io.File;
import java.net.URISyntaxException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

public class C2Project {

    public static void main(String[] args) {
        // Exactly one argument is accepted. Zero, or two or more, print the hint and do nothing
        // else.
        if (args.length == 1) {
            parseModeFromArgs(args);
        } else {
            System.out.println("Please select sync or build. (For more information run with arg 'help')");
        }
    }

    private static void parseModeFromArgs(String[] args) {
        // Matching is case-insensitive, so "SYNC" or "Build" select the same branch as the
        // lowercase words.
        switch (args[0].toLowerCase()) {
            case "sync" :
                System.out.println("Synchronizing Project using xmi File...");
                syncProject();
                break;
            case "build":
                System.out.println("Building Project using xmi File...");
                buildProject();
                break;
            case "help":
                System.out.println("Args: build - create project form xmi, sync - update project from xmi");
                break;
            default:
                System.out.println("Please select sync or build. (For more information run with arg 'help')");
                break;
        }
    }

    /**
     * The project root is two levels above the jar's folder, e.g. jar at /p/x/caltetix/gen.jar gives
     * project /p, and the xmi file must sit in the jar's folder.
     */
    private static void buildProject() {
        File jarFile = getThisJarFile();
        String jarPath = jarFile.getPath();
        Path parentPath = getParentDir(jarFile);
        String projectPath = getProjectDir(jarFile);
        Path xmiFile = getXmiFile(parentPath);
        System.out.println("Building Project...");
        System.out.println("Jar Path " + jarPath);
        System.out.println("Project Path " + projectPath);
        System.out.println("Parent dir: " + parentPath);
        System.out.println("Found XMI File " + xmiFile);
        CodeGenerator.createCodeBase(xmiFile.toString(), Paths.get(projectPath));
    }

    /**
     * Runs the same lookup sequence as buildProject but passes the results to ProjectSync, which
     * updates an existing code base instead of creating one.
     */
    private static void syncProject() {
        File jarFile = getThisJarFile();
        String jarPath = jarFile.getPath();
        Path parentPath = getParentDir(jarFile);
        String projectPath = getProjectDir(jarFile);
        Path xmiFile = getXmiFile(parentPath);
        System.out.println("Building Project...");
        System.out.println("Jar Path " + jarPath);
        System.out.println("Project Path " + projectPath);
        System.out.println("Parent dir: " + parentPath);
        System.out.println("Found XMI File " + xmiFile);
        ProjectSync.updateCodeBase(xmiFile.toString(), Paths.get(projectPath));
    }

    /**
     * Resolves the code source location to a file path; it throws IllegalArgumentException when
     * the jar's folder is not named caltetix, and returns null on a malformed URI.
     */
    private static File getThisJarFile() {
        try {
            // Converting through a URI turns percent-escapes such as %20 into literal characters
            // in the path. When run from a jar, this location is the jar file itself.
            File self = new File(C2Project.class.getProtectionDomain().getCodeSource().getLocation().toURI().getPath());
            if(jarIsInCorrectDir(self)) {
                return self;
            } else {
                // This is unchecked, so the URISyntaxException catch below does not handle it. It
                // propagates out of main.
                throw new IllegalArgumentException();
            }
        } catch (URISyntaxException use) {
            use.printStackTrace();
        }
        return null;
    }

    private static boolean jarIsInCorrectDir(File jarFile) {
        // This is a string suffix test on the whole parent path, for example parent /p/x/caltetix
        // passes.
        if(jarFile.getParent().endsWith("caltetix")) {
            return true;
        } else {
            System.out.println("Parent folder must be named 'caltetix', instead the name was: " + jarFile.getParent());
            return false;
        }
    }

    /**
     * Takes the grandparent of the jar's folder, e.g. /p/x/caltetix/gen.jar gives /p.
     */
    private static String getProjectDir(File jarPath) {
        System.out.println("Project dir is: " + Paths.get(jarPath.getParent()).getParent().getParent());
        // Path.getParent returns null once the filesystem root is reached. For /caltetix/gen.jar
        // the chain goes /caltetix, then /, then null, and toString then throws
        // NullPointerException.
        return Paths.get(jarPath.getParent()).getParent().getParent().toString();
    }

    /**
     * This is the folder containing the jar, and it is also the folder searched for the xmi file.
     */
    private static Path getParentDir(File jarPath) {
        return Paths.get(jarPath.getParent());
    }

    private static Path getXmiFile(Path jarDir) {
        try {
            System.out.println("Searching for xmi in file " + jarDir);
            List<Path> xmiFiles = FileUtil.findXmiFilesInFolder(jarDir);
            // Both zero matches and several matches are reported through the catch below as a
            // printed stack trace, and the method returns null. A path is returned only when
            // exactly one xmi file is found.
            if (xmiFiles.size() == 0) {
                throw new Exception("Could not find xmi file!");
            } else if (xmiFiles.size() != 1) {
                throw new Exception("There are multiple xmi files in this directory!");
            } else {
                System.out.println("Found xmi file " + xmiFiles.get(0));
                return xmiFiles.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
