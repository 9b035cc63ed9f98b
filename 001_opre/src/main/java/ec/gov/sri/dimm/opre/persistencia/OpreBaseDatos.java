/*
 * Runs single SQL statements against an embedded H2 database. insertar, ejecutar and consultar
 * each open their own connection through conectar, bind parameters through preparar, and close
 * everything with try-with-resources, rethrowing any SQLException as an unchecked
 * IllegalStateException. Calls are not grouped into a transaction, so a caller's series of inserts
 * runs as separate statements.
 */
package ec.gov.sri.dimm.opre.persistencia;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

/**
 * Base de datos H2 embebida de los formularios. El archivo está en ~/.opre/opre, o donde diga la
 * propiedad del sistema opre.db; las tablas se crean en el primer uso con opre.sql.
 */
public final class OpreBaseDatos {

    /**
     * Lee una fila del resultado de una consulta.
     */
    public interface Lector<T> {
        T leer(ResultSet fila) throws SQLException;
    }

    private OpreBaseDatos() {
    }

    private static Connection conectar() throws SQLException {
        String archivo = System.getProperty("opre.db", System.getProperty("user.home") + "/.opre/opre");
        // DB_CLOSE_DELAY=-1 keeps the database open until the JVM ends rather than closing it with
        // the last connection; INIT runs opre.sql again on every new connection.
        return DriverManager.getConnection("jdbc:h2:" + archivo + ";DB_CLOSE_DELAY=-1;INIT=RUNSCRIPT FROM 'classpath:/opre.sql'", "sa", "");
    }

    private static PreparedStatement preparar(Connection conexion, String sql, Object[] parametros) throws SQLException {
        PreparedStatement sentencia = conexion.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS);
        for (int i = 0; i < parametros.length; i++) {
            // JDBC parameters are 1-based: for {7, "x"} the first ? gets 7 and the second gets
            // "x".
            sentencia.setObject(i + 1, parametros[i]);
        }
        return sentencia;
    }

    /**
     * Ejecuta un INSERT y devuelve el id generado.
     */
    public static int insertar(String sql, Object... parametros) {
        try (Connection conexion = conectar(); PreparedStatement sentencia = preparar(conexion, sql, parametros)) {
            sentencia.executeUpdate();
            try (ResultSet claves = sentencia.getGeneratedKeys()) {
                claves.next();
                // Only the first key of the first generated row is returned.
                return claves.getInt(1);
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Error al guardar en la base de datos.", e);
        }
    }

    public static void ejecutar(String sql, Object... parametros) {
        try (Connection conexion = conectar(); PreparedStatement sentencia = preparar(conexion, sql, parametros)) {
            sentencia.executeUpdate();
        } catch (SQLException e) {
            throw new IllegalStateException("Error al actualizar la base de datos.", e);
        }
    }

    public static <T> List<T> consultar(String sql, Lector<T> lector, Object... parametros) {
        List<T> filas = new ArrayList<T>();
        try (Connection conexion = conectar(); PreparedStatement sentencia = preparar(conexion, sql, parametros);
                ResultSet resultado = sentencia.executeQuery()) {
            while (resultado.next()) {
                // The lector runs while this result set is still open, so a lector that queries
                // again opens a second connection alongside this one; a query with no rows gives
                // an empty list.
                filas.add(lector.leer(resultado));
            }
        } catch (SQLException e) {
            throw new IllegalStateException("Error al consultar la base de datos.", e);
        }
        return filas;
    }
}
