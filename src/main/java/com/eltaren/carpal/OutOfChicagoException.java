/*
 * A checked exception type that adds nothing but a serialization ID.
 */
package com.eltaren.carpal;

class OutOfChicagoException extends Exception {

  private static final long serialVersionUID = -877290043500073333L;

}
