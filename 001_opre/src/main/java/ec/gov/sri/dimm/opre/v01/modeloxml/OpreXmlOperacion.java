/*
 * JAXB binding for one operation with a related company, written as elements in propOrder order.
 * OpreOperacionService maps each field to a column of the operacion table and back, and
 * OpreFormularioEditor shows the fields as child rows.
 */
package ec.gov.sri.dimm.opre.v01.modeloxml;

import ec.gov.sri.anexo.opre.v02.SeleccionType;

import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Operación con una empresa relacionada. Los campos nulos no se escriben en el XML.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(propOrder = { "tipoOperacion", "codTipoOperacion", "valor", "numOperac", "utilizaMetodo", "metPlenaComp",
		"cumplePlenaComp", "ajustePtf", "margenObt", "porcentMargen" })
public class OpreXmlOperacion {

	private String tipoOperacion;

	private String codTipoOperacion;

	// BigDecimal holds decimal amounts exactly rather than as binary floating point; ajustePtf and
	// porcentMargen share this type.
	private BigDecimal valor;

	// The only primitive field, so it can never be null: it is always written, as 0 when unset.
	private int numOperac;

	// An enum from the anexo schema package; OpreOperacionService stores it as text, and null
	// stays null.
	private SeleccionType utilizaMetodo;

	private String metPlenaComp;

	private SeleccionType cumplePlenaComp;

	private BigDecimal ajustePtf;

	private String margenObt;

	private BigDecimal porcentMargen;

	public String getTipoOperacion(){
		return tipoOperacion;
	}

	public void setTipoOperacion(String tipoOperacion){
		this.tipoOperacion = tipoOperacion;
	}

	public String getCodTipoOperacion(){
		return codTipoOperacion;
	}

	public void setCodTipoOperacion(String codTipoOperacion){
		this.codTipoOperacion = codTipoOperacion;
	}

	public BigDecimal getValor(){
		return valor;
	}

	public void setValor(BigDecimal valor){
		this.valor = valor;
	}

	public int getNumOperac(){
		return numOperac;
	}

	public void setNumOperac(int numOperac){
		this.numOperac = numOperac;
	}

	public SeleccionType getUtilizaMetodo(){
		return utilizaMetodo;
	}

	public void setUtilizaMetodo(SeleccionType utilizaMetodo){
		this.utilizaMetodo = utilizaMetodo;
	}

	public String getMetPlenaComp(){
		return metPlenaComp;
	}

	public void setMetPlenaComp(String metPlenaComp){
		this.metPlenaComp = metPlenaComp;
	}

	public SeleccionType getCumplePlenaComp(){
		return cumplePlenaComp;
	}

	public void setCumplePlenaComp(SeleccionType cumplePlenaComp){
		this.cumplePlenaComp = cumplePlenaComp;
	}

	public BigDecimal getAjustePtf(){
		return ajustePtf;
	}

	public void setAjustePtf(BigDecimal ajustePtf){
		this.ajustePtf = ajustePtf;
	}

	public String getMargenObt(){
		return margenObt;
	}

	public void setMargenObt(String margenObt){
		this.margenObt = margenObt;
	}

	public BigDecimal getPorcentMargen(){
		return porcentMargen;
	}

	public void setPorcentMargen(BigDecimal porcentMargen){
		this.porcentMargen = porcentMargen;
	}
}
