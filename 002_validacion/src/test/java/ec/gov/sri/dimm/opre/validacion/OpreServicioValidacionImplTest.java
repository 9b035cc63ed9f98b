/*
 * Runs OPRE validation end to end. Helpers build annex XML strings, validar writes each one to a
 * temporary file, and validarRuta hands the path to a new OpreServicioValidacionImpl that has the
 * year validator set, then collects the trimmed critique messages. The cases cover the header
 * (year, RUC, annual total declaration), company and operation catalogs, duplicate companies, the
 * 15000000.00 limit and the XSD on its own. The RUC rules are also checked directly against
 * DimmCoreUtilsCommon.
 */
package ec.gov.sri.dimm.opre.validacion;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ec.gov.sri.dimm.core.DimmCoreUtilsCommon;
import ec.gov.sri.dimm.opre.validacion.servicios.impl.OpreServicioValidacionAnioImpl;
import ec.gov.sri.dimm.opre.validacion.servicios.impl.OpreServicioValidacionImpl;
import ec.gov.sri.dimm.opre.validacion.servicios.utils.ValidacionSchema;
import ec.gov.sri.validacion.Analisis;
import ec.gov.sri.validacion.Critica;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class OpreServicioValidacionImplTest {

    /**
     * An informant RUC that isValidRuc accepts, as rucPorTipoDeContribuyente shows.
     */
    static final String RUC = "1790011674001";
    static final String OPERACION_N = operacion("1", "101", "1000.00", "<utilizaMetodo>N</utilizaMetodo>");
    /**
     * The baseline company that passes cleanly for 2017; the other cases change one value of it at
     * a time.
     */
    static final String EMPRESA = empresa("ACME", "02", "840", "1", OPERACION_N);

    @TempDir
    Path dir;

    /**
     * A null monto leaves out the montoTotalAnualAcumulado element entirely, which for 2018 gives
     * "El tag MontoTotalAnualAcumulado no existe.".
     */
    static String xml(String ruc, int anio, String monto, String... empresas) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<opre><informante>" + ruc + "</informante><anioFiscal>" + anio
                + "</anioFiscal>" + (monto == null ? "" : "<montoTotalAnualAcumulado>" + monto + "</montoTotalAnualAcumulado>")
                + "<empresasRelacionadas>" + String.join("", empresas) + "</empresasRelacionadas></opre>";
    }

    /**
     * The tax id is "ID-" plus the denominacion, so repeating a company's denominacion and country
     * repeats its full identity, as empresaDuplicada needs.
     */
    static String empresa(String denominacion, String tipoSujeto, String pais, String supuestos, String... operaciones) {
        return "<empresa><denominacion>" + denominacion + "</denominacion><tipoSujeto>" + tipoSujeto + "</tipoSujeto><codigoPais>"
                + pais + "</codigoPais><direccion>Calle 1</direccion><identificacionTributaria>ID-" + denominacion
                + "</identificacionTributaria><supuestos>" + supuestos + "</supuestos><operaciones>" + String.join("", operaciones)
                + "</operaciones></empresa>";
    }

    /**
     * numOperac is fixed at 1, and resto is appended after it, so the method elements follow the
     * base fields.
     */
    static String operacion(String tipo, String codigo, String valor, String resto) {
        return "<operacion><tipoOperacion>" + tipo + "</tipoOperacion><codTipoOperacion>" + codigo + "</codTipoOperacion><valor>"
                + valor + "</valor><numOperac>1</numOperac>" + resto + "</operacion>";
    }

    /**
     * Written as UTF-8 to match the XML declaration.
     */
    List<String> validar(String contenido) throws IOException {
        Path archivo = Files.createTempFile(dir, "opre", ".xml");
        Files.write(archivo, contenido.getBytes(StandardCharsets.UTF_8));
        return validarRuta(archivo.toString());
    }

    /**
     * A new service per call, so no state carries over from one case to the next; messages are
     * trimmed because some start with "\r\n".
     */
    List<String> validarRuta(String ruta) {
        OpreServicioValidacionImpl servicio = new OpreServicioValidacionImpl();
        servicio.setOpreServicioValidacionAnio(new OpreServicioValidacionAnioImpl());
        List<String> mensajes = new ArrayList<String>();
        for (Critica critica : servicio.validarArchivo(ruta)) {
            mensajes.add(critica.getMensaje().trim());
        }
        return mensajes;
    }

    static void assertContiene(List<String> mensajes, String texto) {
        // On failure, the assertion message lists every message that was received.
        assertTrue(mensajes.stream().anyMatch(m -> m.contains(texto)), texto + " no está en " + mensajes);
    }

    @Test
    void validarArchivoLimpioYConFallas() throws IOException {
        assertEquals(List.of(), validar(xml(RUC, 2017, null, EMPRESA)));
        // Country 999 is not in the catalog, and a valor of 0 is reported as null, so exactly two
        // critiques are expected.
        List<String> mensajes = validar(xml(RUC, 2017, null, empresa("ACME", "02", "999", "1",
                operacion("1", "101", "0", "<utilizaMetodo>N</utilizaMetodo>"))));
        assertEquals(2, mensajes.size(), mensajes.toString());
        assertContiene(mensajes, "El código de país: 999, no se encuentra registrado.");
        assertContiene(mensajes, "El valor de la operación 1 no puede ser nulo");
        // A missing file gives a critique instead of an exception.
        assertContiene(validarRuta(dir.resolve("no-existe.xml").toString()), "Error al obtener el archivo.");
        // Cutting the file to its first 150 characters leaves malformed XML.
        assertContiene(validar(xml(RUC, 2017, null, EMPRESA).substring(0, 150)), "Error en la validación del archivo.");
    }

    @Test
    void cabeceraAnioRucYMontoPorPeriodo() throws IOException {
        // 2004 is one year before the lower bound of 2005.
        assertContiene(validar(xml(RUC, 2004, null, EMPRESA)), "El año fiscal 2004 no es válido");
        // Differs from RUC in one digit and is rejected.
        assertContiene(validar(xml("1790011675001", 2017, null, EMPRESA)), "El ruc del informante no es válido.");
        assertContiene(validar(xml(RUC, 2018, null, EMPRESA)), "El tag MontoTotalAnualAcumulado no existe.");
        assertContiene(validar(xml(RUC, 2019, "TAL", EMPRESA)), "El valor MontoTotalAnualAcumulado no es válido.");
        // For 2017, a monto other than NA is reported.
        assertContiene(validar(xml(RUC, 2017, "SI", EMPRESA)), "debe informarse con NA");
        // The clean case just below differs only by the utilizaMetodo element, so under NO that
        // element alone is reported.
        assertContiene(validar(xml(RUC, 2019, "NO", EMPRESA)), "Usted consigno NO");
        // Under SI, an operation with no method elements is reported even though its value is
        // above 15000000.
        assertContiene(validar(xml(RUC, 2019, "SI", empresa("ACME", "02", "840", "1",
                operacion("1", "101", "16000000", "")))), "Usted consigno SI");
        assertEquals(List.of(), validar(xml(RUC, 2019, "NO", empresa("ACME", "02", "840", "1",
                operacion("1", "101", "1000", "")))));
    }

    @Test
    void rucPorTipoDeContribuyente() {
        assertTrue(DimmCoreUtilsCommon.isValidRuc("1710034065001"));
        assertTrue(DimmCoreUtilsCommon.isValidRuc("1760001040001"));
        assertTrue(DimmCoreUtilsCommon.isValidRuc("1790011674001"));
        assertFalse(DimmCoreUtilsCommon.isValidRuc("1710034064001"));
        assertFalse(DimmCoreUtilsCommon.isValidRuc("1710034065002"));
        // replace changes both occurrences, giving 1760011040011.
        assertFalse(DimmCoreUtilsCommon.isValidRuc("1760001040001".replace("0001", "0011")));
        // First two digits 25 are rejected.
        assertFalse(DimmCoreUtilsCommon.isValidRuc("2590011674001"));
        // Third digit 7 is rejected.
        assertFalse(DimmCoreUtilsCommon.isValidRuc("1770011674001"));
        // Twelve digits instead of thirteen.
        assertFalse(DimmCoreUtilsCommon.isValidRuc("179001167400"));
    }

    @Test
    void catalogosDeEmpresaYOperacion() throws IOException {
        // Country 840 is valid, so only the subject type and the relation premise produce
        // critiques.
        List<String> empresa = validar(xml(RUC, 2017, null, empresa("ACME", "99", "840", "9", OPERACION_N)));
        assertContiene(empresa, "El tipo de sujeto: 99, no se encuentra registrado.");
        assertContiene(empresa, "El supuesto de relación: 9, no se encuentra registrado.");
        assertEquals(2, empresa.size(), empresa.toString());
        // Each of the four operations carries exactly one fault, so four critiques are expected
        // and nothing else.
        List<String> operaciones = validar(xml(RUC, 2019, "SI", empresa("ACME", "02", "840", "1",
                operacion("7", "101", "16000000", "<utilizaMetodo>N</utilizaMetodo>"),
                operacion("1", "201", "10", "<utilizaMetodo>S</utilizaMetodo><metPlenaComp>5</metPlenaComp>"
                        + "<cumplePlenaComp>S</cumplePlenaComp><margenObt>1</margenObt><porcentMargen>2</porcentMargen>"),
                operacion("3", "307", "10", "<utilizaMetodo>N</utilizaMetodo>"))));
        assertContiene(operaciones, "El tipo de operación: 7, no se encuentra registrado.");
        // Code 201 passes with type 2 in totalDeOperacionesContra15000000, so here it fails only
        // because it is paired with type 1.
        assertContiene(operaciones, "El código de operación: 201, no se encuentra registrado o no pertenece");
        assertContiene(operaciones, "El código utilizado 5 / Residual de distribución de utilidades, no es permitido para el periodo 2019");
        assertContiene(operaciones, "El código utilizado 307 / Otros activos, no es permitido para el periodo 2019");
        assertEquals(4, operaciones.size(), operaciones.toString());
    }

    @Test
    void empresaDuplicada() throws IOException {
        // The duplicate is not adjacent to the first ACME, yet it is found, and it produces one
        // critique.
        List<String> mensajes = validar(xml(RUC, 2017, null, EMPRESA, empresa("OTRA", "02", "840", "1", OPERACION_N), EMPRESA));
        assertEquals(1, mensajes.size(), mensajes.toString());
        assertContiene(mensajes, "La empresa: denominación: ACME, código de país: 840 e identificación tributaria: ID-ACME está duplicada.");
    }

    @Test
    void totalDeOperacionesContra15000000() throws IOException {
        String operacionS = "<utilizaMetodo>S</utilizaMetodo><metPlenaComp>1</metPlenaComp>"
                + "<cumplePlenaComp>S</cumplePlenaComp><margenObt>1</margenObt><porcentMargen>2</porcentMargen>";
        // 15000000 plus 0.01, across two companies, gives 15000000.01 under NO, so the total sums
        // operations over all companies.
        assertContiene(validar(xml(RUC, 2019, "NO", empresa("A", "02", "840", "1", operacion("1", "101", "15000000", "")),
                empresa("B", "02", "840", "1", operacion("2", "201", "0.01", "")))), "es mayor a 15000000.00 USD");
        // The limit is inclusive under NO: exactly 15000000.00 passes.
        assertEquals(List.of(), validar(xml(RUC, 2019, "NO", empresa("A", "02", "840", "1", operacion("1", "101", "15000000.00", "")))));
        // Under SI, the same amount fails and 15000000.01 passes, so SI requires a total strictly
        // above 15000000.00.
        assertContiene(validar(xml(RUC, 2019, "SI", empresa("A", "02", "840", "1", operacion("1", "101", "15000000", operacionS)))),
                "es menor o igual a 15000000.00 USD");
        assertEquals(List.of(), validar(xml(RUC, 2019, "SI", empresa("A", "02", "840", "1", operacion("1", "101", "15000000.01", operacionS)))));
    }

    @Test
    void esquemaXsd() throws Exception {
        ValidacionSchema esquema = new ValidacionSchema();
        assertTrue(esquema.validarXml(new ByteArrayInputStream(xml(RUC, 2017, null, EMPRESA).getBytes(StandardCharsets.UTF_8))).isAceptado());
        // "mil" and X are not valid values; together with the other schema errors, four critiques
        // are expected.
        String malo = xml(RUC, 2017, null, empresa("A", "02", "840", "1", operacion("1", "101", "mil", "<utilizaMetodo>X</utilizaMetodo>")));
        Analisis analisis = esquema.validarXml(new ByteArrayInputStream(malo.replace("</opre>", "</opre>\n").getBytes(StandardCharsets.UTF_8)));
        assertFalse(analisis.isAceptado());
        assertEquals(4, analisis.getCriticas().size(), analisis.getCriticas().toString());
        assertTrue(analisis.getCriticas().get(0).getMensaje().startsWith("Línea 2: "));
        // An unclosed root raises a fatal error, which is recorded as a critique rather than
        // thrown.
        assertFalse(esquema.validarXml(new ByteArrayInputStream("<opre>".getBytes(StandardCharsets.UTF_8))).isAceptado());
    }
}
