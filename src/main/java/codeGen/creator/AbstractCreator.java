package codeGen.creator;

/**
 * Base of the creators. Templates are class-path resources below this folder.
 */
public abstract class AbstractCreator {

    /**
     * Resolved against the class path by FileUtil.getFileContentsAsStringList, not against the
     * working directory.
     */
    protected static final String templateFolderPath = "templates";
}
