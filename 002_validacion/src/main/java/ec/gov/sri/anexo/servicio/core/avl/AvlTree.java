/*
 * Keeps distinct Comparable keys in a binary search tree balanced by AVL rotations. insert
 * recurses through insertar, which relinks children on the way back up, refreshes each node's
 * height and rotates wherever the two subtree heights differ by more than one. find walks down
 * without changing anything. Keys are compared only through compareTo, so all keys must be
 * mutually comparable.
 */
package ec.gov.sri.anexo.servicio.core.avl;

/**
 * Árbol AVL de claves comparables: se mantiene balanceado en cada inserción, así que buscar e
 * insertar cuestan O(log n).
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class AvlTree {

    private static class Nodo {
        Comparable clave;
        Nodo izquierdo;
        Nodo derecho;
        /**
         * Height of the subtree rooted here; a leaf has 0 because a missing child counts as -1.
         */
        int altura;

        Nodo(Comparable clave) {
            this.clave = clave;
        }
    }

    private Nodo raiz;

    /**
     * Inserta la clave; una clave ya presente no se inserta de nuevo.
     */
    public void insert(Comparable clave) {
        // A rotation can replace the root, so the result is reassigned.
        raiz = insertar(clave, raiz);
    }

    /**
     * Devuelve la clave igual a la buscada, o null si no está.
     */
    public Comparable find(Comparable clave) {
        Nodo nodo = raiz;
        while (nodo != null) {
            int comparacion = clave.compareTo(nodo.clave);
            if (comparacion == 0) {
                return nodo.clave;
            }
            nodo = comparacion < 0 ? nodo.izquierdo : nodo.derecho;
        }
        return null;
    }

    private static int altura(Nodo nodo) {
        return nodo == null ? -1 : nodo.altura;
    }

    private static Nodo actualizar(Nodo nodo) {
        nodo.altura = Math.max(altura(nodo.izquierdo), altura(nodo.derecho)) + 1;
        return nodo;
    }

    private static Nodo rotarDerecha(Nodo nodo) {
        Nodo hijo = nodo.izquierdo;
        nodo.izquierdo = hijo.derecho;
        // The lowered node's height is updated first because the new parent's height is computed
        // from it.
        hijo.derecho = actualizar(nodo);
        return actualizar(hijo);
    }

    private static Nodo rotarIzquierda(Nodo nodo) {
        Nodo hijo = nodo.derecho;
        nodo.derecho = hijo.izquierdo;
        hijo.izquierdo = actualizar(nodo);
        return actualizar(hijo);
    }

    private static Nodo insertar(Comparable clave, Nodo nodo) {
        if (nodo == null) {
            return new Nodo(clave);
        }
        int comparacion = clave.compareTo(nodo.clave);
        if (comparacion < 0) {
            nodo.izquierdo = insertar(clave, nodo.izquierdo);
        } else if (comparacion > 0) {
            nodo.derecho = insertar(clave, nodo.derecho);
        } else {
            // A duplicate key returns the node unchanged, and no heights or links are touched.
            return nodo;
        }
        actualizar(nodo);
        int balance = altura(nodo.izquierdo) - altura(nodo.derecho);
        if (balance > 1) {
            // Left-right case: a key that went into the left child's right subtree first needs a
            // left rotation of that child. Inserting 3, 1, 2 gives 3 a balance of 2, so 1 is
            // rotated left under 3, then 3 is rotated right, leaving 2 as root with children 1 and
            // 3.
            if (clave.compareTo(nodo.izquierdo.clave) > 0) {
                nodo.izquierdo = rotarIzquierda(nodo.izquierdo);
            }
            return rotarDerecha(nodo);
        }
        if (balance < -1) {
            if (clave.compareTo(nodo.derecho.clave) < 0) {
                nodo.derecho = rotarDerecha(nodo.derecho);
            }
            return rotarIzquierda(nodo);
        }
        return nodo;
    }
}
