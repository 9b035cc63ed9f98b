/*
 * JAXB binding for one related company. With field access, each private field is written as an
 * element of the same name, in propOrder sequence. operaciones becomes an operaciones wrapper that
 * holds one operacion element per entry. OpreEmpresaService fills the object from database rows,
 * and OpreFormularioEditor reads it for display.
 */
package ec.gov.sri.dimm.opre.v01.modeloxml;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlElementWrapper;
import javax.xml.bind.annotation.XmlType;

/**
 * Empresa relacionada del anexo OPRE, con sus operaciones.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = { "denominacion", "tipoSujeto", "codigoPais", "direccion", "identificacionTributaria", "supuestos", "operaciones" })
public class OpreXmlEmpresa {

	// Renaming any field changes its XML element name and must be matched in propOrder, which JAXB
	// checks against the bound fields when the context is built.
	private String denominacion;

	private String tipoSujeto;

	private String codigoPais;

	private String direccion;

	private String identificacionTributaria;

	private String supuestos;

	// Starts as an empty list so callers can add to it and loop over it without a null check;
	// setOperaciones replaces the list object itself.
	@XmlElementWrapper(name = "operaciones")
	@XmlElement(name = "operacion")
	private List<OpreXmlOperacion> operaciones = new ArrayList<OpreXmlOperacion>();

	public String getDenominacion(){
		return denominacion;
	}

	public void setDenominacion(String denominacion){
		this.denominacion = denominacion;
	}

	public String getTipoSujeto(){
		return tipoSujeto;
	}

	public void setTipoSujeto(String tipoSujeto){
		this.tipoSujeto = tipoSujeto;
	}

	public String getCodigoPais(){
		return codigoPais;
	}

	public void setCodigoPais(String codigoPais){
		this.codigoPais = codigoPais;
	}

	public String getDireccion(){
		return direccion;
	}

	public void setDireccion(String direccion){
		this.direccion = direccion;
	}

	public String getIdentificacionTributaria(){
		return identificacionTributaria;
	}

	public void setIdentificacionTributaria(String identificacionTributaria){
		this.identificacionTributaria = identificacionTributaria;
	}

	public String getSupuestos(){
		return supuestos;
	}

	public void setSupuestos(String supuestos){
		this.supuestos = supuestos;
	}

	public List<OpreXmlOperacion> getOperaciones(){
		return operaciones;
	}

	public void setOperaciones(List<OpreXmlOperacion> operaciones){
		this.operaciones = operaciones;
	}
}
