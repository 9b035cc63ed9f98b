/*
 * JAXB root binding for a whole OPRE form. Fields are written in propOrder order under opre, and
 * companies go inside an empresasRelacionadas wrapper with one empresa element each.
 * OpreServicioPersistencia unmarshals it from files, OpreServicioGenerarXML marshals it, and
 * OpreFormularioService stores and reloads it.
 */
package ec.gov.sri.dimm.opre.v01.modeloxml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Formulario del anexo OPRE, mapeado con JAXB al XML del anexo (elemento raíz opre).
 */
@XmlRootElement(name = "opre")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = { "informante", "anioFiscal", "montoTotalAnualAcumulado", "empresas" })
public class OpreXmlFormulario {

	private String informante;

	// Primitive, so it is always written, and it holds 0 when unset.
	private int anioFiscal;

	private String montoTotalAnualAcumulado;

	@XmlElementWrapper(name = "empresasRelacionadas")
	@XmlElement(name = "empresa")
	private List<OpreXmlEmpresa> empresas = new ArrayList<OpreXmlEmpresa>();

	public String getInformante(){
		return informante;
	}

	public void setInformante(String informante){
		this.informante = informante;
	}

	public int getAnioFiscal(){
		return anioFiscal;
	}

	public void setAnioFiscal(int anioFiscal){
		this.anioFiscal = anioFiscal;
	}

	public String getMontoTotalAnualAcumulado(){
		return montoTotalAnualAcumulado;
	}

	public void setMontoTotalAnualAcumulado(String montoTotalAnualAcumulado){
		this.montoTotalAnualAcumulado = montoTotalAnualAcumulado;
	}

	public List<OpreXmlEmpresa> getEmpresas(){
		return empresas;
	}

	public void setEmpresas(List<OpreXmlEmpresa> empresas){
		this.empresas = empresas;
	}

	/**
	 * El nombre que muestra el editor: informante y año fiscal.
	 */
	public String getNombre(){
		// Not a field, so with field access it stays out of the XML. For example, informante "X"
		// and year 2021 give "OPRE X - 2021", and a null informante prints as "null".
		return "OPRE " + informante + " - " + anioFiscal;
	}
}
