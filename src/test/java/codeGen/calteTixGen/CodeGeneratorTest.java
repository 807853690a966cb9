/*
 * Drives the generator end to end on the Shop.xmi test resource inside a temporary folder. It then
 * compiles every generated source with the JDK compiler against the tests' own class path, so a
 * project that does not compile fails the test. The second test edits generated Impl files by
 * hand, changes the model by plain text replacement and syncs. It then checks that the edits
 * survive and that constructors and module follow the new links.
 */
package codeGen.calteTixGen;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Generates the Shop project from the test model and compiles it against the runtime.
 */
public class CodeGeneratorTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void buildWritesAProjectThatCompiles() throws Exception {
        Path root = folder.getRoot().toPath();

        // The project folder is named after the model, so Shop.xmi yields root/Shop.
        CodeGenerator.createCodeBase(model(), root);

        Path project = root.resolve("Shop");
        assertTrue(Files.exists(project.resolve("build.gradle")));
        assertTrue(Files.exists(project.resolve("settings.gradle")));
        // the runtime's own message classes are not written
        assertEquals(List.of("notifications/ShippedNotification.java", "requests/OrderRequest.java"),
                relativeFiles(project.resolve("src/main/java/msg")));
        // The compiler returns 0 only when every source compiles.
        assertEquals(0, compile(project));
    }

    @Test
    public void syncKeepsHandEditsAndFollowsTheModel() throws Exception {
        Path root = folder.getRoot().toPath();
        CodeGenerator.createCodeBase(model(), root);
        Path java = root.resolve("Shop/src/main/java");
        Path storeImpl = java.resolve("components/store/StoreImpl.java");
        // Inserts a line into the handler body, found by its parameter text, so the sync must keep
        // method bodies.
        Files.writeString(storeImpl, Files.readString(storeImpl)
                .replace("OrderRequest orderRequest) {", "OrderRequest orderRequest) {\n\t\tSystem.out.println(orderRequest);"));
        Path connectorImpl = java.resolve("connectors/orderconnector/OrderConnectorImpl.java");
        // Adds a line after super() in the constructor, so the sync must keep constructor bodies
        // too.
        Files.writeString(connectorImpl, Files.readString(connectorImpl).replace("super();", "super();\n\t\tlog.info(\"open\");"));

        // an AuditConnector below the OrderConnector, an Auditor below it, and the Client moved there
        Path changed = folder.newFolder("changed").toPath().resolve("Shop.xmi");
        // The model is edited as text, so each replaced string must match Shop.xmi exactly. The
        // new elements go just before the closing uml:Model tag, inside the model.
        Files.writeString(changed, Files.readString(Paths.get(model()))
                .replace("client=\"client\" supplier=\"conn\"", "client=\"client\" supplier=\"audit\"")
                .replace("</uml:Model>",
                        "<packagedElement xmi:type=\"uml:Component\" xmi:id=\"audit\" name=\"AuditConnector\"/>"
                        + "<packagedElement xmi:type=\"uml:Component\" xmi:id=\"auditor\" name=\"Auditor\"/>"
                        + "<packagedElement xmi:type=\"uml:Dependency\" xmi:id=\"d3\" client=\"audit\" supplier=\"conn\"/>"
                        + "<packagedElement xmi:type=\"uml:Dependency\" xmi:id=\"d4\" client=\"auditor\" supplier=\"audit\"/>"
                        + "</uml:Model>"));

        // The changed model lives in another folder, but the sync writes into the same Shop
        // project under root.
        ProjectSync.updateCodeBase(changed.toString(), root);

        assertTrue(Files.readString(storeImpl).contains("System.out.println(orderRequest);"));
        assertTrue(Files.readString(connectorImpl).contains("log.info(\"open\");"));
        // The Client now names AuditConnector above it, and NoConnector below.
        assertTrue(Files.readString(java.resolve("components/client/ClientImpl.java"))
                .contains("(@Named(\"AuditConnector\") ActorRef connectorTopDomain, @Named(\"NoConnector\") ActorRef connectorBottomDomain)"));
        // The new connector's constructor takes the connector above it as a parameter named with
        // the lower-cased brick name.
        assertTrue(Files.readString(java.resolve("connectors/auditconnector/AuditConnectorImpl.java"))
                .contains("(@Named(\"OrderConnector\") ActorRef orderconnector)"));
        assertTrue(Files.readString(java.resolve("modules/ShopModule.java")).contains("AuditorImpl.class, \"Auditor\""));
        // The project must still compile after the sync.
        assertEquals(0, compile(root.resolve("Shop")));
    }

    private static String model() throws Exception {
        return Paths.get(CodeGeneratorTest.class.getResource("/Shop.xmi").toURI()).toString();
    }

    private static List<String> relativeFiles(Path dir) throws IOException {
        try (Stream<Path> files = Files.walk(dir)) {
            return files.filter(Files::isRegularFile).map(p -> dir.relativize(p).toString()).sorted().collect(Collectors.toList());
        }
    }

    private int compile(Path project) throws IOException {
        // Class files go to a fresh temporary folder, away from the project. The running tests'
        // class path supplies the runtime classes.
        List<String> args = new ArrayList<>(List.of("-d", folder.newFolder().toString(),
                "-cp", System.getProperty("java.class.path")));
        try (Stream<Path> files = Files.walk(project.resolve("src/main/java"))) {
            files.filter(p -> p.toString().endsWith(".java")).forEach(p -> args.add(p.toString()));
        }
        // Null streams make the compiler use the standard input, output and error streams.
        return ToolProvider.getSystemJavaCompiler().run(null, null, null, args.toArray(new String[0]));
    }
}
