/*
 * Shared helpers for the integrator. One makes a random number with a set count of digits. The
 * other writes an archive copy of XML content under the user's home, in one folder per module and
 * direction.
 */
package br.com.ralrenex.integrador;

import java.io.File;
import java.io.PrintWriter;
import java.util.Random;

public class Util {


  public enum LOCAL {INPUT, OUTPUT}
  public enum MODULO {SAT, MFE}


  /**
   * Gera um numero aleatório de acordo com o tamanho desejado
   */
  public static int getRandom(int tamanho) {
    // max becomes 10^tamanho, and draws below 10^(tamanho-1) are redrawn, so tamanho 3 gives a
    // value from 100 to 999; tamanho 0 gives max 1 and returns 0.
    int max = 1;
    for (int i = 0; i < tamanho; i++) {
      max = max * 10;
    }
    int resultado = (new Random()).nextInt(max);
    if (resultado < (max / 10)) {
      return getRandom(tamanho);
    } else {
      return resultado;
    }
  }


  /**
   * Any exception while building the folder or writing is only printed, so callers never see a
   * failure here.
   */
  public static void arquivar(String conteudo, LOCAL local, MODULO modulo) {
    try {
      String dir = System.getProperty("user.home") + 
          System.getProperty("file.separator") + 
          ".integradormfe" + 
          System.getProperty("file.separator") + 
          ((modulo.equals(MODULO.MFE))?"MFE":"SAT") + 
          System.getProperty("file.separator") + 
          local.name().toUpperCase();
      
      File diretorio = new File(dir);
      if(!diretorio.exists()) {
        diretorio.mkdirs();
      }      
      
      // Each copy is named after the current millisecond, as in <millis>.xml.
      PrintWriter out = new PrintWriter(dir+System.getProperty("file.separator")+System.currentTimeMillis()+".xml", "UTF-8");
      out.write(conteudo);
      out.flush();
      out.close();
      
    }catch(Exception e) {
      e.printStackTrace();
    }
  }

}
