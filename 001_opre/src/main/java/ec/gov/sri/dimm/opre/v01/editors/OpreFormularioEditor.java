/*
 * Builds a two-column tree (Campo, Valor) for a stored form. createPartControl reloads the form by
 * the id in its OpreFormularioInput and adds the header rows. It then adds one top-level row per
 * company with that company's fields as children, and one child row per operation with that
 * operation's fields beneath it. Every row goes through agregar, which writes null values as empty
 * text, and the columns are sized only after all rows exist.
 */
package ec.gov.sri.dimm.opre.v01.editors;

import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlEmpresa;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlFormulario;
import ec.gov.sri.dimm.opre.v01.modeloxml.OpreXmlOperacion;
import ec.gov.sri.dimm.opre.v01.servicios.OpreFormularioService;
import ec.gov.sri.dimm.principal.factory.BeanFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.part.EditorPart;

/**
 * Muestra, de solo lectura, el formulario guardado: su cabecera y sus empresas con sus
 * operaciones.
 */
public class OpreFormularioEditor extends EditorPart {

	public static final String ID = "ec.gov.sri.dimm.opre.v01.editors.OpreFormularioEditor";

	@Override
	public void createPartControl(Composite parent){
		OpreFormularioInput input = (OpreFormularioInput) getEditorInput();
		// The input carries only the id for the body; the company and operation rows come from
		// this reload from the database.
		OpreXmlFormulario formulario = ((OpreFormularioService) BeanFactory.getBean("servicioFormularioOpre")).find(input.getId());
		Tree arbol = new Tree(parent, SWT.BORDER | SWT.FULL_SELECTION);
		arbol.setHeaderVisible(true);
		arbol.setLinesVisible(true);
		new TreeColumn(arbol, SWT.LEFT).setText("Campo");
		new TreeColumn(arbol, SWT.LEFT).setText("Valor");
		agregar(arbol, null, "RUC del informante", formulario.getInformante());
		// Year and amount come from the input as it was given when the editor opened, while the
		// RUC comes from the reloaded form.
		agregar(arbol, null, "Año fiscal", input.getAnioFiscal());
		agregar(arbol, null, "Monto total anual acumulado mayor a 15.000.000,00 USD", input.getMontoTotalAnualAcumulado());
		int numEmpresa = 1;
		for(OpreXmlEmpresa empresa : formulario.getEmpresas()){
			// Post-increment numbers companies from 1, so the second company's row reads "Empresa
			// 2" with its denominación as the value.
			TreeItem itemEmpresa = agregar(arbol, null, "Empresa " + numEmpresa++, empresa.getDenominacion());
			agregar(arbol, itemEmpresa, "Tipo de sujeto", empresa.getTipoSujeto());
			agregar(arbol, itemEmpresa, "Código de país", empresa.getCodigoPais());
			agregar(arbol, itemEmpresa, "Dirección", empresa.getDireccion());
			agregar(arbol, itemEmpresa, "Identificación tributaria", empresa.getIdentificacionTributaria());
			agregar(arbol, itemEmpresa, "Supuestos de relación", empresa.getSupuestos());
			itemEmpresa.setExpanded(true);
			// Reset for each company, so operations are numbered 1, 2, and so on within each
			// company.
			int numOperacion = 1;
			for(OpreXmlOperacion operacion : empresa.getOperaciones()){
				TreeItem item = agregar(arbol, itemEmpresa, "Operación " + numOperacion++, operacion.getTipoOperacion());
				agregar(arbol, item, "Código tipo de operación", operacion.getCodTipoOperacion());
				agregar(arbol, item, "Valor", operacion.getValor());
				agregar(arbol, item, "Número de operaciones", operacion.getNumOperac());
				agregar(arbol, item, "Utiliza método", operacion.getUtilizaMetodo());
				agregar(arbol, item, "Método de plena competencia", operacion.getMetPlenaComp());
				agregar(arbol, item, "Cumple plena competencia", operacion.getCumplePlenaComp());
				agregar(arbol, item, "Ajuste por precios de transferencia", operacion.getAjustePtf());
				agregar(arbol, item, "Margen obtenido", operacion.getMargenObt());
				agregar(arbol, item, "Porcentaje de margen", operacion.getPorcentMargen());
				item.setExpanded(true);
			}
		}
		// Packing after every row is added sizes each column to fit the text added above.
		for(TreeColumn columna : arbol.getColumns()){
			columna.pack();
		}
	}

	private static TreeItem agregar(Tree arbol, TreeItem padre, String campo, Object valor){
		TreeItem item = padre == null ? new TreeItem(arbol, SWT.NONE) : new TreeItem(padre, SWT.NONE);
		item.setText(new String[] { campo, valor == null ? "" : valor.toString() });
		return item;
	}
}
