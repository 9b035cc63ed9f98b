/*
 * Validates one OPRE annex file in two passes over the same path and returns the resulting error
 * critiques. validarArchivo loads the catalog maps from the cache into global variables, extracts
 * the header, and checks the year, the informant RUC and the amount flag; the first amount check
 * may default the flag to NA. Only a header with no critiques leads to the detail pass, which
 * parses a fresh stream with those variables and with a duplicate callback backed by a local AVL
 * tree of company hashes. Any exception becomes an error critique instead of propagating.
 */
package ec.gov.sri.dimm.opre.validacion.servicios.impl;

import ec.gov.sri.anexo.Anexo;
import ec.gov.sri.anexo.servicio.core.avl.AvlTree;
import ec.gov.sri.anexo.servicio.core.persistencia.ValidacionDuplicadosCallback;
import ec.gov.sri.anexo.servicio.core.utils.CriticasUtils;
import ec.gov.sri.anexo.servicio.core.utils.UtilidadesStream;
import ec.gov.sri.anexo.servicio.core.validacion.VariablesGlobales;
import ec.gov.sri.dimm.core.DimmCoreUtilsCommon;
import ec.gov.sri.dimm.opre.validacion.OpreCatalogosManager;
import ec.gov.sri.dimm.opre.validacion.Periodo;
import ec.gov.sri.dimm.opre.validacion.digester.ParserAnexoOpre;
import ec.gov.sri.dimm.opre.validacion.digester.ParserValidacionOpre;
import ec.gov.sri.dimm.opre.validacion.modeloXml.EmpresaXml;
import ec.gov.sri.dimm.opre.validacion.servicios.OpreServicioValidacion;
import ec.gov.sri.dimm.opre.validacion.servicios.OpreServicioValidacionAnio;
import ec.gov.sri.dimm.opre.validacion.utils.HashOpre;
import ec.gov.sri.validacion.Analisis;
import ec.gov.sri.validacion.Critica;
import ec.gov.sri.validacion.CriticaEstandar;
import ec.gov.sri.validacion.Severidad;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class OpreServicioValidacionImpl implements OpreServicioValidacion{
    private static final Logger log = Logger.getLogger(OpreServicioValidacionImpl.class);

    /**
     * The cache and the catalog manager come from the constructor, but opreServicioValidacionAnio
     * is set only through its setter. If it is missing, the year check throws a
     * NullPointerException, and the general catch turns that into an error critique.
     */
    private OpreManejadorCache manejadorCache;
    private OpreServicioValidacionAnio opreServicioValidacionAnio;
    private OpreCatalogosManager catalogoManager;
    
	public OpreServicioValidacionImpl(){
		manejadorCache = new OpreManejadorCache();
		catalogoManager = new OpreCatalogosManager();
	}

    @Override
	public Collection<Critica> validarArchivo(String path){
    	// Creación de las variables globales
		VariablesGlobales variables = new VariablesGlobales();
		// Each catalog is stored in the variables under the same key string it has in the cache.
		Map<?, ?> mapaTipoSujeto = manejadorCache.obtenerMapaCache("keyTiposSujeto");
		Map<?, ?> mapaPaises = manejadorCache.obtenerMapaCache("keyPaises");
		Map<?, ?> mapaSupuestosRelacion = manejadorCache.obtenerMapaCache("keySupuestosRelacion");
		Map<?, ?> mapaTiposOperacion = manejadorCache.obtenerMapaCache("keyTiposOperacion");
		Map<?, ?> mapaMetodosPlenaCompetencia = manejadorCache.obtenerMapaCache("keyMetodosPlenaCompetencia");
		Map<?, ?> mapaMargenUtilidadPerdida = manejadorCache.obtenerMapaCache("keyMargenUtilidadPerdida");

		variables.setVariable("keyTiposSujeto", mapaTipoSujeto);
		variables.setVariable("keyPaises", mapaPaises);
		variables.setVariable("keySupuestosRelacion", mapaSupuestosRelacion);
		variables.setVariable("keyTiposOperacion", mapaTiposOperacion);
		
		List<String> idsTipoOperacion = catalogoManager.obtenerIdsTiposOperacion();
		
		// One code map per operation type, stored under the type id itself rather than under a key
		// constant.
		for (String idTipoOperacion : idsTipoOperacion) {
			Map<?, ?> mapaCodigosOperacion = manejadorCache.obtenerMapaCacheCodigoOperacion(idTipoOperacion);
			variables.setVariable(idTipoOperacion, mapaCodigosOperacion);
		}

		variables.setVariable("keyMetodosPlenaCompetencia", mapaMetodosPlenaCompetencia);
		variables.setVariable("keyMargenUtilidadPerdida", mapaMargenUtilidadPerdida);
		List<Critica> criticas = new ArrayList<Critica>();
		FileInputStream xmlFile = null;
		// An exception is logged and added as an error critique to those built by then, so a file
		// that cannot be opened or parsed is never returned as valid.
		try{
			xmlFile = new FileInputStream(path);
			ParserAnexoOpre parserAnexoOpre = new ParserAnexoOpre();
			Anexo anexo = parserAnexoOpre.extraerAnexo(xmlFile);
			// The first stream is closed right after the header is read, because the detail pass
			// opens the file again.
			UtilidadesStream.cerrarStream(xmlFile);
	
			//---Validación de encabezado.
			criticas = opreServicioValidacionAnio.validarAnio(anexo.getAnio());
			if(!DimmCoreUtilsCommon.isValidRuc(anexo.getInformante())){
				criticas.add(new CriticaEstandar(1L, Severidad.ERROR, "El ruc del informante no es válido."));
			}
			
			// Runs before the field check below. For years before 2018 it may set the flag to NA,
			// and that value is later passed to the detail parser.
			validarMontoTotalAnualAcumulado(criticas, parserAnexoOpre);
			validarCamposMontoTotalAnualAcumulado(criticas, parserAnexoOpre);
	
			// Any header critique skips the detail pass, and the header critiques are returned as
			// they are.
			if(criticas.isEmpty()){
				//---Validación de detalle.
				final String hashCabecera = HashOpre.obtenerHashCabecera(anexo, new Date(), "OPRE");
				final AvlTree arbol = new AvlTree();
				ValidacionDuplicadosCallback callback = new ValidacionDuplicadosCallback(){
					
					@Override
					public boolean validate(Object... obj){
						// Stays 0 for objects other than EmpresaXml, so all such objects share one
						// tree key.
						int hashDetalle = 0;
						if(obj[0] instanceof EmpresaXml){
							EmpresaXml item = (EmpresaXml)obj[0];
							// A company is identified by its denomination, country code and tax id
							// concatenated and hashed with the header hash. Only the int hashCode
							// of that result goes into the tree.
							hashDetalle = HashOpre.obtenerHashDetalle(hashCabecera, "empresa", item.getDenominacion() + item.getCodigoPais() + item.getIdentificacionTributaria()).hashCode();
						}
	
						// Returns true for a key seen earlier in this file. A new key is inserted
						// and false is returned, so the first occurrence never counts as a
						// duplicate.
						if(arbol.find(hashDetalle) != null)
							return true;
	
						arbol.insert(hashDetalle);
						return false;
					}
				};
				// A second, fresh stream for the detail parse; the flag and year read in the first
				// pass go along as arguments.
				xmlFile = new FileInputStream(path);
				ParserValidacionOpre parser = new ParserValidacionOpre(variables);
				Analisis analisis = parser.parse(callback, xmlFile, parserAnexoOpre.getMontoTotalAnualAcumulado(), parserAnexoOpre.getAnioFiscal());
				UtilidadesStream.cerrarStream(xmlFile);
	
				//---Se extraen sólo las primeras 100 críticas
				criticas = CriticasUtils.extraer100Primeras(analisis);
			}
		}catch(FileNotFoundException e){
			log.error("Error al obtener el archivo. ", e);
			e.printStackTrace();
			criticas.add(new CriticaEstandar(1L, Severidad.ERROR, "Error al obtener el archivo. " + e.getMessage()));
		}catch(Exception e){
			log.error("Error en la validación el archivo. ", e);
			e.printStackTrace();
			criticas.add(new CriticaEstandar(1L, Severidad.ERROR, "Error en la validación del archivo. " + e.getMessage()));
		}finally{
			// Reached on every path, so the stream is released even when parsing throws partway
			// through.
			UtilidadesStream.cerrarStream(xmlFile);
		}
		
		return criticas;
	}

	/**
	 * For 2018 and later only, checks that the amount flag agrees with whether a method is
	 * reported: with NO no method may be given, and with SI one must be. For example, a 2019 file
	 * flagged NO that gives a method gets the first error. Any other flag value adds nothing here,
	 * because validarMontoTotalAnualAcumulado already reports it.
	 */
	private void validarCamposMontoTotalAnualAcumulado(List<Critica> criticas, ParserAnexoOpre parserAnexoOpre){
		if(Periodo.esMayorIgual2018(parserAnexoOpre.getAnioFiscal())){
			if("NO".equals(parserAnexoOpre.getMontoTotalAnualAcumulado()) && parserAnexoOpre.getUtilizaMetodo()!= null){
				criticas.add(new CriticaEstandar(1L, Severidad.ERROR, "Usted consigno NO en la pregunta, ¿El monto total anual acumulado de operaciones con partes relacionadas supera los 15.000.000 USD? por lo tanto, en la sección de operaciones solo debe informar los campos Tipo de operación, Código tipo de operación, Valor de la operación y Número de operaciones efectuadas"));			
			}
			if("SI".equals(parserAnexoOpre.getMontoTotalAnualAcumulado()) && parserAnexoOpre.getUtilizaMetodo()== null){
				criticas.add(new CriticaEstandar(1L, Severidad.ERROR, "Usted consigno SI en la pregunta ¿El monto total anual acumulado de operaciones con partes relacionadas supera los 15.000.000 USD?, por lo tanto, en la sección de operaciones debe completar la información."));			
			}
		}		
	}

	public void setOpreServicioValidacionAnio(OpreServicioValidacionAnio opreServicioValidacionAnio){
		this.opreServicioValidacionAnio = opreServicioValidacionAnio;
	}
	
	/**
	 * From 2018 on, the flag must be present and exactly SI or NO, case-sensitive, so si is
	 * rejected. Earlier years accept a flag only if it equals NA ignoring case, so na passes. For
	 * those years an absent flag is set to NA on the parser.
	 */
	public void validarMontoTotalAnualAcumulado(List<Critica> criticas, ParserAnexoOpre parserAnexoOpre){
		if(Periodo.esMayorIgual2018(parserAnexoOpre.getAnioFiscal())){
			if(parserAnexoOpre.getMontoTotalAnualAcumulado()== null){
				criticas.add(new CriticaEstandar(1L, Severidad.ERROR, "El tag MontoTotalAnualAcumulado no existe."));			
			}else{
				String existeValor = parserAnexoOpre.getMontoTotalAnualAcumulado();
				if(!"SI".equals(existeValor) && !"NO".equals(existeValor)){
					criticas.add(new CriticaEstandar(1L, Severidad.ERROR, "El valor MontoTotalAnualAcumulado no es válido."));			
				}
			}
		}else if(parserAnexoOpre.getMontoTotalAnualAcumulado()!= null){
			if(!"NA".equalsIgnoreCase(parserAnexoOpre.getMontoTotalAnualAcumulado())){
				criticas.add(new CriticaEstandar(1L, Severidad.ERROR, "Para el periodo informado " + parserAnexoOpre.getAnioFiscal()+", el campo montoTotalAnualAcumulado debe informarse con NA."));			
			}
		}else{
			// Writes the default back to the parser, so later reads, including the value handed to
			// the detail parse, see NA instead of null.
			parserAnexoOpre.setMontoTotalAnualAcumulado("NA");
		}
		
	}
}
