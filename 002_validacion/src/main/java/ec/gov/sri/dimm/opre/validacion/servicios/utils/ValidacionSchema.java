/*
 * Validates an annex stream against opre.xsd from the classpath. A SAX error handler collects
 * schema errors as ERROR critiques, and EvaluadorEstricto turns the list into the acceptance
 * decision. Warnings are dropped, and the stream is closed in every case.
 */
package ec.gov.sri.dimm.opre.validacion.servicios.utils;

import ec.gov.sri.anexo.servicio.core.utils.UtilidadesStream;
import ec.gov.sri.validacion.Analisis;
import ec.gov.sri.validacion.AnalisisEstandar;
import ec.gov.sri.validacion.Critica;
import ec.gov.sri.validacion.CriticaEstandar;
import ec.gov.sri.validacion.EvaluadorEstricto;
import ec.gov.sri.validacion.Severidad;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import javax.xml.XMLConstants;
import javax.xml.transform.stream.StreamSource;
import javax.xml.validation.SchemaFactory;
import javax.xml.validation.Validator;

import org.xml.sax.ErrorHandler;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Valida un anexo OPRE contra su esquema XSD (opre.xsd). Cada error del esquema es una crítica
 * con su línea; el anexo se acepta solo sin críticas.
 */
public class ValidacionSchema {

    public Analisis validarXml(InputStream xml) throws SAXException, IOException {
        final List<Critica> criticas = new ArrayList<Critica>();
        SchemaFactory factory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
        // The schema is built again on each call.
        Validator validator = factory.newSchema(ValidacionSchema.class.getResource("/opre.xsd")).newValidator();
        validator.setErrorHandler(new ErrorHandler() {

            // Warnings add no critique, so they never cause a rejection.
            public void warning(SAXParseException e) {
            }

            public void error(SAXParseException e) {
                // The message carries the parser's line number; for example, "Línea 2: " followed
                // by the SAX message.
                criticas.add(new CriticaEstandar(1L, Severidad.ERROR, "L\u00ednea " + e.getLineNumber() + ": " + e.getMessage()));
            }

            public void fatalError(SAXParseException e) {
                error(e);
            }
        });
        try {
            // Non-fatal errors do not throw, so validation goes on and can collect several
            // critiques from one document; only a fatal error stops it.
            validator.validate(new StreamSource(xml));
        } catch (SAXParseException e) {
            // The fatal error was already recorded by the handler.
        } finally {
            // Closes the caller's stream even after an error, so the caller cannot reuse it.
            UtilidadesStream.cerrarStream(xml);
        }
        // An empty list gives ACEPTADO; one or more critiques give RECHAZADO.
        return new AnalisisEstandar(criticas, new EvaluadorEstricto().evaluar(criticas));
    }
}
