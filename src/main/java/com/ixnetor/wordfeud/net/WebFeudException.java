/*
 * Checked exception base that carries either a wrapped cause exception or a plain message text.
 */
package com.ixnetor.wordfeud.net;

public class WebFeudException extends Exception {

  private static final long serialVersionUID = -5429810352113876567L;

  public WebFeudException(Exception e) {
    super(e);
  }

  public WebFeudException(String msg) {
    super(msg);
  }
}
