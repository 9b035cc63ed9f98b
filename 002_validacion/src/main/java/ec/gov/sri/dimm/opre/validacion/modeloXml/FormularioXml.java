/*
 * Holds the form's header values and collects each company node the parser passes in.
 * processEmpresas asks the root parser's duplicate callback about the company and adds an error
 * critique to that root when the callback reports a repeat. It then lets the company process its
 * own node and appends it to the list, so repeated companies are still kept.
 */
package ec.gov.sri.dimm.opre.validacion.modeloXml;

import ec.gov.sri.anexo.servicio.core.validacion.DigesterBeanSupport;
import ec.gov.sri.dimm.opre.validacion.digester.ParserValidacionOpre;
import ec.gov.sri.validacion.Critica;
import ec.gov.sri.validacion.CriticaEstandar;
import ec.gov.sri.validacion.Severidad;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class FormularioXml extends DigesterBeanSupport{

	private String informante;

	private int anioFiscal;

	private String montoTotalAnualAcumulado;

	private BigDecimal totalAjuste;

	private List<EmpresaXml> listaEmpresas;

	public FormularioXml(){
		// Created here so processEmpresas can append from the first company on; setListaEmpresas
		// swaps in another list.
		listaEmpresas = new ArrayList<EmpresaXml>();
	}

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

	public BigDecimal getTotalAjuste(){
		return totalAjuste;
	}

	public void setTotalAjuste(BigDecimal totalAjuste){
		this.totalAjuste = totalAjuste;
	}

	public List<EmpresaXml> getListaEmpresas(){
		return listaEmpresas;
	}

	public void setListaEmpresas(List<EmpresaXml> listaEmpresas){
		this.listaEmpresas = listaEmpresas;
	}

	public void processEmpresas(EmpresaXml item){
		// The cast holds only when the item's root is a ParserValidacionOpre; otherwise a
		// ClassCastException is thrown before anything is added.
		ParserValidacionOpre root = (ParserValidacionOpre)item.getRoot();
		
		// True means the callback has already seen a company with the same denomination, country
		// code and tax id.
		if(root.getCallbackDuplicados().validate(item)){
			Critica c = new CriticaEstandar(1L, Severidad.ERROR, "\r\nLa empresa: denominación: "+item.getDenominacion()+", código de país: "+item.getCodigoPais()+" e identificación tributaria: " +item.getIdentificacionTributaria()+" está duplicada.");
			root.addCritica(c);
		}
			
		
		item.processNode();
		listaEmpresas.add(item);
	}
}
