/*
 * Computes SHA-256 digests, as 64 lowercase hex digits, of strings built by joining values with
 * "|". A detail digest includes the header digest, so every detail digest changes whenever the
 * header changes.
 */
package ec.gov.sri.dimm.opre.validacion.utils;

import ec.gov.sri.anexo.Anexo;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

/**
 * Resúmenes SHA-256, en hexadecimal, de la cabecera y del detalle de un anexo.
 */
public final class HashOpre {

    private HashOpre() {
    }

    public static String obtenerHashCabecera(Anexo anexo, Date fecha, String tipoAnexo) {
        // Uses the annex's toString and the date in epoch milliseconds.
        return resumir(anexo + "|" + fecha.getTime() + "|" + tipoAnexo);
    }

    public static String obtenerHashDetalle(String hashCabecera, String elemento, String valor) {
        return resumir(hashCabecera + "|" + elemento + "|" + valor);
    }

    private static String resumir(String texto) {
        try {
            byte[] resumen = MessageDigest.getInstance("SHA-256").digest(texto.getBytes(StandardCharsets.UTF_8));
            // %064x pads to 64 digits, because BigInteger drops leading zeros; a digest that
            // starts with byte 0x00 would otherwise print only 62 digits.
            return String.format("%064x", new BigInteger(1, resumen));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
