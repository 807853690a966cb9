package codeGen.creator.msg;

import codeGen.creator.AbstractCreator;
import codeGen.util.FileUtil;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Collectors;

import belroZo.xmiObjects.XMIClass;

public class MessageCreator extends AbstractCreator {

    private static final Path messageTemplatePath = Paths.get(templateFolderPath + "/msg/Message.template");

    /**
     * Writes the message class under msg/requests or msg/notifications, as its parent's name says,
     * extending that parent. A class whose parent names neither, such as the runtime's own message
     * classes, is not written.
     */
    public static void createMessageFromTemplate(Path projectDir, XMIClass message) {
        XMIClass parent = message.getParent();
        String packageName;
        // The name is matched with contains, so "C2Request" and "OrderRequestBase" both go to
        // requests. Request is tested first, so a name holding both words goes to requests.
        if (parent != null && parent.getName().contains("Request")) {
            packageName = "requests";
        } else if (parent != null && parent.getName().contains("Notification")) {
            packageName = "notifications";
        } else {
            // A message without a parent is skipped as well.
            return;
        }

        Path msgFolder = Paths.get(projectDir.toString() + "/src/main/java/msg");
        // The msg folder and its package folder are created with any missing parents.
        Path packageRoot = FileUtil.createDirectory(msgFolder, packageName);

        // Placeholders are replaced line by line in this order. Lines are joined with "\n", so the
        // file has no trailing newline. An existing file is overwritten.
        FileUtil.createNewJavaFile(packageRoot, message.getName(),
                FileUtil.getFileContentsAsStringList(messageTemplatePath).stream()
                        .map(m -> m.replace("MESSAGE_PACKAGE", packageName))
                        .map(m -> m.replace("MESSAGE_NAME", message.getName()))
                        .map(m -> m.replace("PARENT_NAME", parent.getName()))
                        .collect(Collectors.joining("\n")));
    }
}
