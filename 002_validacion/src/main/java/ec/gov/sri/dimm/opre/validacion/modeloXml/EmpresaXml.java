/*
 * Holds one related company while the digester fills it through the setters, and keeps a running
 * sum of its operations' values. ConceptoEmpresa later reads tipoSujeto, codigoPais and supuestos
 * from it for the catalog checks. EmpresaXmlFactory.reset clears the six text fields between
 * companies but never touches totalValorOperaciones.
 */
package ec.gov.sri.dimm.opre.validacion.modeloXml;

import ec.gov.sri.anexo.servicio.core.validacion.DigesterBeanSupport;

import java.math.BigDecimal;

/**
 * Empresa relacionada. El digester entrega cada operación a processOperaciones, que la valida y
 * suma su valor a totalValorOperaciones.
 */
public class EmpresaXml extends DigesterBeanSupport{

	private String denominacion;

	private String tipoSujeto;

	private String codigoPais;

	private String direccion;

	private String identificacionTributaria;

	private String supuestos;

	/**
	 * Starts at ZERO rather than null, so add can run on the first operation with no null check;
	 * BigDecimal keeps the scale, so 1000.00 plus 0.01 gives 1000.01.
	 */
	private BigDecimal totalValorOperaciones = BigDecimal.ZERO;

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

	public BigDecimal getTotalValorOperaciones(){
		return totalValorOperaciones;
	}

	/**
	 * The operation's own processNode runs before its valor is read.
	 */
	public void processOperaciones(OperacionXml item){
		item.processNode();
		// An operation without a valor is skipped, not counted as zero; for example, values
		// 1000.00, none and 5 give a total of 1005.00.
		if(item.getValor() != null){
			totalValorOperaciones = totalValorOperaciones.add(item.getValor());
		}
	}
}
