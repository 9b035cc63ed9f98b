/*
 * Carries the values of one reported operation. The amount flag and the fiscal year are supplied
 * through the constructor, and the remaining fields are set one by one through setters. Until set,
 * the String, BigDecimal and Double fields stay null and the int counter stays 0.
 */
package ec.gov.sri.dimm.opre.validacion.modeloXml;

import ec.gov.sri.anexo.servicio.core.validacion.DigesterBeanSupport;

import java.math.BigDecimal;

public class OperacionXml extends DigesterBeanSupport{

	private String tipoOperacion;

	private String codTipoOperacion;

	/**
	 * Operation amount as a BigDecimal, so no binary rounding applies; it is null until setValor
	 * is called.
	 */
	private BigDecimal valor;

	private int numOperac;

	private String utilizaMetodo;

	private String metPlenaComp;

	private String cumplePlenaComp;

	private BigDecimal ajustePtf;

	private String margenObt;

	/**
	 * A boxed Double, so it can stay null when no margin percentage was set, unlike numOperac,
	 * which defaults to 0.
	 */
	private Double porcentMargen;

	private String montoTotalAnualAcumulado;

	private int anioFiscal;

	/**
	 * There is no no-argument constructor, so every instance must be given the amount flag and the
	 * fiscal year when it is created; the setters can change them later.
	 */
	public OperacionXml(String montoTotalAnualAcumulado, int anioFiscal){
		this.montoTotalAnualAcumulado = montoTotalAnualAcumulado;
		this.anioFiscal = anioFiscal;
	}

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

	public String getUtilizaMetodo(){
		return utilizaMetodo;
	}

	public void setUtilizaMetodo(String utilizaMetodo){
		this.utilizaMetodo = utilizaMetodo;
	}

	public String getMetPlenaComp(){
		return metPlenaComp;
	}

	public void setMetPlenaComp(String metPlenaComp){
		this.metPlenaComp = metPlenaComp;
	}

	public String getCumplePlenaComp(){
		return cumplePlenaComp;
	}

	public void setCumplePlenaComp(String cumplePlenaComp){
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

	public Double getPorcentMargen(){
		return porcentMargen;
	}

	public void setPorcentMargen(Double porcentMargen){
		this.porcentMargen = porcentMargen;
	}

	public String getMontoTotalAnualAcumulado(){
		return montoTotalAnualAcumulado;
	}

	public void setMontoTotalAnualAcumulado(String montoTotalAnualAcumulado){
		this.montoTotalAnualAcumulado = montoTotalAnualAcumulado;
	}

	public int getAnioFiscal(){
		return anioFiscal;
	}

	public void setAnioFiscal(int anioFiscal){
		this.anioFiscal = anioFiscal;
	}
}
