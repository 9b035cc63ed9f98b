/*
 * Immutable editor input. The id lets OpreFormularioEditor reload the stored form. The editor
 * displays the year and amount straight from here, and getName returns the name given at
 * construction.
 */
package ec.gov.sri.dimm.opre.v01.editors;

import org.eclipse.ui.IEditorInput;

/**
 * Entrada del editor: el formulario guardado con ese id.
 */
public class OpreFormularioInput implements IEditorInput {

	private final int id;

	private final int anioFiscal;

	private final String nombre;

	private final String montoTotalAnualAcumulado;

	public OpreFormularioInput(int id, int anioFiscal, String nombre, String montoTotalAnualAcumulado){
		this.id = id;
		this.anioFiscal = anioFiscal;
		this.nombre = nombre;
		this.montoTotalAnualAcumulado = montoTotalAnualAcumulado;
	}

	public int getId(){
		return id;
	}

	public int getAnioFiscal(){
		return anioFiscal;
	}

	public String getName(){
		return nombre;
	}

	public String getMontoTotalAnualAcumulado(){
		return montoTotalAnualAcumulado;
	}
}
