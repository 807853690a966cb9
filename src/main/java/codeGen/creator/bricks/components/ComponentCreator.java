/*
 * Writes a component's generated Java files into a project and refreshes them on update. Creation
 * writes both the Impl class and the Base class using the generators in this package. An update
 * regenerates the Base but keeps the existing Impl, changing only its two connector arguments
 * through ComponentCodeSyncImpl. The template paths held here are read by those generators.
 */
package codeGen.creator.bricks.components;

import codeGen.creator.AbstractCreator;
import codeGen.util.FileUtil;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;

import belroZo.xmiObjects.XMIBrick;
import belroZo.xmiObjects.XMILink;

public class ComponentCreator extends AbstractCreator {


	/**
	 * Package-private so the generators in this package can read them; each is built once from
	 * AbstractCreator's templateFolderPath when the class loads.
	 */
	static final Path compBaseTemplatePath = Paths.get(templateFolderPath + "/bricks/components/ComponentBase.template");
	static final Path importsPath = Paths.get(templateFolderPath + "/bricks/components/ComponentBaseImport.template");
	static final Path baseReqHandlerPath = Paths.get(templateFolderPath + "/bricks/components/ComponentBaseRequestHandler.template");
	static final Path baseNotifHandlerPath = Paths.get(templateFolderPath + "/bricks/components/ComponentBaseNotificationHandler.template");

	static final Path compImplPath = Paths.get(templateFolderPath + "/bricks/components/impl/ComponentImpl.template");
	static final Path implReqHandlerPath = Paths.get(templateFolderPath + "/bricks/components/impl/ComponentImplRequestHandler.template");
	static final Path implNotifHandlerPath = Paths.get(templateFolderPath + "/bricks/components/impl/ComponentImplNotificationHandler.template");


	/**
	 * For component Sensor this yields components/sensor/SensorImpl and
	 * components/sensor/base/SensorBase under the project's src/main/java folder, matching the
	 * package and import lines the generators write.
	 */
	public static void createComponentFromTemplate(Path projectDir, XMIBrick component, List<XMILink> links) {
		System.out.println("Creating component " + component.getName() + " in " + projectDir);
		System.out.println("Using templates from " + templateFolderPath);

		String componentName = component.getName();

		// create component root in project java folder
		Path javaFolder = Paths.get(projectDir.toString() + "/src/main/java/components");
		Path componentRoot = FileUtil.createDirectory(javaFolder, componentName.toLowerCase());

		// create component impl class
		String implText = ComponentCodeGenImpl.createJavaCodeFromTemplateForComponentImpl(component, links);
		FileUtil.createNewJavaFile(componentRoot, componentName + "Impl", implText);

		// create component base
		Path baseRoot = FileUtil.createDirectory(componentRoot, "base");
		FileUtil.createNewJavaFile(baseRoot, componentName + "Base", ComponentCodeGenBase.createJavaCodeFromTemplateForComponentBase(component));
	}

	/**
	 * Expects an existing Impl file, which is read, rewritten and written back, so the code inside
	 * it is kept; the Base is regenerated from the templates on every call.
	 */
	public static void updateComponentFromTemplate(Path projectDir, XMIBrick component, List<XMILink> links) {
		String componentName = component.getName();

		// create component root in project java folder
		Path componentFolder = Paths.get(projectDir.toString() + "/src/main/java/components");
		Path componentRoot = FileUtil.createDirectory(componentFolder, componentName.toLowerCase());

		// create component base
		Path baseFolder = FileUtil.createDirectory(componentRoot, "base");
		FileUtil.createNewJavaFile(baseFolder, componentName + "Base", ComponentCodeGenBase.createJavaCodeFromTemplateForComponentBase(component));

		// get existing impl
		Path implPath = Paths.get(componentRoot.toString() + "/" + componentName + "Impl.java");

		// The content must be read before the file is deleted below, or it would be lost.
		String implContent = FileUtil.getFileContentsAsString(implPath);

		System.out.println("Updating Component: " + component.getName());

		String updatedImplContent = ComponentCodeSyncImpl.updateComponentImpl(implContent, component, links);

		FileUtil.deleteFileAtPath(implPath);

		FileUtil.createNewJavaFile(componentRoot, componentName + "Impl", updatedImplContent);

	}
}
