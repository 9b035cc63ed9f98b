/*
 * Stand-in del workbench de Eclipse (org.eclipse.ui): la ventana del programa. Su main es el
 * inicio: un Shell con un menú que tiene un ítem por cada asistente que declara plugin.xml
 * (org.eclipse.ui.newWizards y org.eclipse.ui.importWizards) y una pestaña por cada editor abierto.
 */
package org.eclipse.ui;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.help.IWorkbenchHelpSystem;
import org.eclipse.ui.part.EditorPart;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WorkbenchWindow implements IWorkbench, IWorkbenchWindow, IWorkbenchPage, IWorkbenchHelpSystem {

    private final Map<String, String> asistentes = new LinkedHashMap<String, String>();
    private final Map<String, String> editores = new LinkedHashMap<String, String>();
    private Shell shell;
    private CTabFolder pestanas;

    public static void main(String[] args) {
        Shell shell = ((WorkbenchWindow) PlatformUI.getWorkbench()).getShell();
        shell.open();
        while (!shell.isDisposed()) {
            if (!shell.getDisplay().readAndDispatch()) {
                shell.getDisplay().sleep();
            }
        }
    }

    /**
     * La ventana, creada en el primer uso con el menú de los asistentes de plugin.xml.
     */
    public Shell getShell() {
        if (shell == null) {
            leerPluginXml();
            shell = new Shell(Display.getDefault());
            shell.setText("Anexo OPRE");
            shell.setSize(900, 650);
            shell.setLayout(new FillLayout());
            pestanas = new CTabFolder(shell, SWT.BORDER | SWT.CLOSE);
            Menu barra = new Menu(shell, SWT.BAR);
            MenuItem archivo = new MenuItem(barra, SWT.CASCADE);
            archivo.setText("&Archivo");
            Menu menu = new Menu(shell, SWT.DROP_DOWN);
            archivo.setMenu(menu);
            for (Map.Entry<String, String> asistente : asistentes.entrySet()) {
                MenuItem item = new MenuItem(menu, SWT.PUSH);
                item.setText(asistente.getKey());
                item.addListener(SWT.Selection, e -> abrirAsistente(asistente.getValue()));
            }
            new MenuItem(menu, SWT.SEPARATOR);
            MenuItem salir = new MenuItem(menu, SWT.PUSH);
            salir.setText("Salir");
            salir.addListener(SWT.Selection, e -> shell.close());
            shell.setMenuBar(barra);
        }
        return shell;
    }

    private void leerPluginXml() {
        try {
            NodeList extensiones = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(Thread.currentThread().getContextClassLoader().getResourceAsStream("plugin.xml"))
                    .getElementsByTagName("extension");
            for (int i = 0; i < extensiones.getLength(); i++) {
                Element extension = (Element) extensiones.item(i);
                String punto = extension.getAttribute("point");
                NodeList hijos = extension.getElementsByTagName("*");
                for (int j = 0; j < hijos.getLength(); j++) {
                    Element hijo = (Element) hijos.item(j);
                    if ("org.eclipse.ui.editors".equals(punto)) {
                        editores.put(hijo.getAttribute("id"), hijo.getAttribute("class"));
                    } else if (punto.endsWith("Wizards")) {
                        asistentes.put(hijo.getAttribute("name"), hijo.getAttribute("class"));
                    }
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException("No se pudo leer plugin.xml", e);
        }
    }

    private static Object crear(String clase) throws ReflectiveOperationException {
        return Class.forName(clase, true, Thread.currentThread().getContextClassLoader()).getDeclaredConstructor().newInstance();
    }

    private void abrirAsistente(String clase) {
        try {
            INewWizard asistente = (INewWizard) crear(clase);
            asistente.init(this, StructuredSelection.EMPTY);
            new WizardDialog(shell, asistente).open();
        } catch (Exception e) {
            e.printStackTrace();
            MessageDialog.openError(shell, "Error", "No se pudo abrir el asistente: " + e);
        }
    }

    /**
     * Always returns this one window, whereas Eclipse's getActiveWorkbenchWindow returns null when
     * there is no active window or when called off the UI thread.
     */
    public IWorkbenchWindow getActiveWorkbenchWindow() {
        return this;
    }

    public IWorkbenchHelpSystem getHelpSystem() {
        return this;
    }

    public IWorkbenchPage getActivePage() {
        return this;
    }

    /**
     * Does nothing in this stub, whereas Eclipse's setHelp links the control to a help context
     * that F1 opens.
     */
    public void setHelp(Control control, String contextId) {
    }

    /**
     * Opens a new tab on every call and returns nothing, whereas Eclipse's openEditor returns the
     * IEditorPart and reactivates an open editor with an equal input and the same id instead of
     * opening another.
     */
    public void openEditor(IEditorInput input, String editorId) {
        getShell();
        EditorPart editor;
        try {
            editor = (EditorPart) crear(editores.get(editorId));
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Editor no declarado en plugin.xml: " + editorId, e);
        }
        editor.init(input);
        CTabItem pestana = new CTabItem(pestanas, SWT.CLOSE);
        pestana.setText(input.getName());
        Composite contenido = new Composite(pestanas, SWT.NONE);
        contenido.setLayout(new FillLayout());
        editor.createPartControl(contenido);
        pestana.setControl(contenido);
        pestanas.setSelection(pestana);
    }
}
